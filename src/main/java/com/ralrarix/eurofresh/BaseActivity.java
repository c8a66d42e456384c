/*
 * Provides a shared base screen with a toolbar and a left navigation drawer, whose content area
 * subclasses fill through the content frame. onCreate builds the drawer entries, each with a
 * numeric id, and routes taps to openActivity, which maps that id to an Intent plus side effects
 * such as the stored home tab index or static weekly-ad settings. The Intent is not started at
 * once: openActivity hands it to runWhenIdle, and the drawer toggle runs it from
 * onDrawerStateChanged once the closing drawer reaches the idle state. Back presses close an open
 * drawer before anything else, and the locale is applied in attachBaseContext before any view or
 * string is loaded.
 */
package com.ralrarix.eurofresh;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrarix.eurofresh.Utils.AlertUtil;
import com.ralrarix.eurofresh.Utils.LocaleHelper;
import com.ralrarix.eurofresh.Utils.PrefUtils;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.adapter.NavigationDrawerListAdapter;
import com.ralrarix.eurofresh.models.NavigationDrawerItem;

import java.util.ArrayList;

public class BaseActivity extends AppCompatActivity {

    public DrawerLayout mDrawerLayout;
    ListView mDrawerList;
    public RelativeLayout leftDrawer;
    protected FrameLayout frameLayout;
    NavigationDrawerListAdapter menuAdapter;
    ImageView menu, logo, cancel, imgVoiceSearch;
    RelativeLayout searchLayout, topLayout;
    EditText edt_search;
    LinearLayout voiceSearchContainer;
    LinearLayout searchContainer;
    TextView txtToolbarTitle, txtAllProductClearList_, txtWeeklyDate;
    ImageView txtBaseBack, icMenuLogo;


    /**
     * Static, so these outlive this instance and keep the last values written by openActivity
     * until the next weekly-ad tap overwrites them.
     */
    public static String fenrolor_access_token;
    public static String fenrolor_defaultstoreid;
    public static String fenrolor_MerchantID;

    private ActionBarDrawerToggle actionBarDrawerToggle;
    private Context context;
    /**
     * Holds at most one pending navigation action; a later runWhenIdle call replaces an earlier
     * one that has not yet run, and it is cleared after running so it fires once.
     */
    private Runnable runnable;
    /**
     * Drawer entries in display order; the click listener indexes this list by row position, so it
     * must stay in the same order as the adapter's data.
     */
    protected ArrayList<NavigationDrawerItem> _items;

    /**
     * Chooses in onBackPressed between a logout confirmation and finishing; it is never set in
     * this class.
     */
    public static boolean isHomeScreenOpen = false;
    public static boolean isFirstTime = true;
    public static boolean isLaunch = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be inflated before any findViewById call below, or each lookup returns
        // null.
        setContentView(R.layout.navigation_drawer_base_layout);

        context = this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Removes the toolbar's default start and end insets so its custom views reach the screen
        // edges.
        toolbar.setContentInsetsAbsolute(0,0);
        setSupportActionBar(toolbar);
        menu = (ImageView) findViewById(R.id.menu);

        frameLayout = (FrameLayout) findViewById(R.id.content_frame);
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        // A transparent scrim leaves the content behind an open drawer undimmed.
        mDrawerLayout.setScrimColor(Color.TRANSPARENT);
        mDrawerList = (ListView) findViewById(R.id.left_drawer_list);
        leftDrawer = (RelativeLayout) findViewById(R.id.left_Drawer_Container);
        txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtWeeklyDate = (TextView) findViewById(R.id.txtWeeklyDate);
        // The weekly date and back button start hidden; nothing in this class shows them again.
        txtWeeklyDate.setVisibility(View.GONE);
        txtBaseBack = (ImageView) findViewById(R.id.txtBaseBack);
        txtBaseBack.setVisibility(View.GONE);
        searchContainer = (LinearLayout) findViewById(R.id.searchContainer);
        txtAllProductClearList_ = (TextView) findViewById(R.id.txtAllProductClearList_);
        icMenuLogo = (ImageView) findViewById(R.id.icMenuLogo);
        String appName = "GreenHills";
        switch (appName) {
            case "Grosenbachs":
                icMenuLogo.setImageResource(R.mipmap.ic_menu_logo);
                break;
            case "VowellsMarketplace":
                icMenuLogo.setImageResource(R.mipmap.ic_menu_logo);
                break;
            case "RSAGrocery":
                icMenuLogo.setImageResource(R.mipmap.ic_menu_logo);
                break;
            case "BuyForLess":
                icMenuLogo.setImageResource(R.mipmap.ic_menu_logo);
                break;
        }

        // Entries are gated by comparing the hardcoded app name with other names; as written, the
        // rewards entry is added, the profile entry uses the string resource, and ids 11 and 12
        // are left out. Ids therefore differ from positions: the list holds ids 1 to 10 then 13,
        // 14, 15, so position 10 maps to id 13.
        _items = new ArrayList<NavigationDrawerItem>();
        _items.add(new NavigationDrawerItem(1, getString(R.string.menu_home), R.mipmap.ic_ic_home, false));
        _items.add(new NavigationDrawerItem(2, getString(R.string.menu_coupons), R.mipmap.ic_menucoupons, false));
        _items.add(new NavigationDrawerItem(3, getString(R.string.menu_shopping_list), R.mipmap.ic_menushoppinglist, false));
        _items.add(new NavigationDrawerItem(4, getString(R.string.menu_weekly_ad), R.mipmap.ic_menuweeklyad, false));
        if(!"GreenHills".equals("WilliamsFoods")) {
            _items.add(new NavigationDrawerItem(5, getString(R.string.menu_rewards), R.mipmap.ic_menurewards, false));
        }
        _items.add(new NavigationDrawerItem(6, getString(R.string.menu_product_search), R.mipmap.ic_menuproductsearch, false));
        _items.add(new NavigationDrawerItem(7, getString(R.string.menu_store), R.mipmap.ic_menumystore, false));
        _items.add(new NavigationDrawerItem(8, getString(R.string.menu_locations), R.mipmap.ic_menulocation, false));
        if ("GreenHills".equals("Kesslers")) {
            _items.add(new NavigationDrawerItem(9, "Account", R.mipmap.ic_menuprofile, false));
        } else {
            _items.add(new NavigationDrawerItem(9, getString(R.string.menu_profile), R.mipmap.ic_menuprofile, false));
        }
        _items.add(new NavigationDrawerItem(10, getString(R.string.menu_my_card), R.mipmap.ic_menumycard, false));
        if("GreenHills".equals("Kesslers")) {
            _items.add(new NavigationDrawerItem(11, "Pump Perks", R.mipmap.ic_menu_pumpperks, false));
        }if("GreenHills".equals("CaseysFoods")) {
            _items.add(new NavigationDrawerItem(12, "Shop",  R.mipmap.ic_menu_shop, false));
        }

        _items.add(new NavigationDrawerItem(13, getString(R.string.menu_contact), R.mipmap.ic_menucontact, false));
        _items.add(new NavigationDrawerItem(14, getString(R.string.menu_messages), R.mipmap.ic_menumessage, false));
        _items.add(new NavigationDrawerItem(15, getString(R.string.menu_logout), R.mipmap.ic_menulogout, false));

        menuAdapter = new NavigationDrawerListAdapter(context, _items);
        mDrawerList.setAdapter(menuAdapter);
        mDrawerList.setAdapter(new NavigationDrawerListAdapter(this, _items));

        mDrawerList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                mDrawerLayout.closeDrawers();
                // The drawer only starts closing here; openActivity queues the Intent, which is
                // started when the drawer settles idle, so the new screen does not open
                // mid-animation.
                openActivity(_items.get(position).getId());
            }
        });

        actionBarDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, toolbar, R.string.open_drawer, R.string.close_drawer) {

            public void onDrawerClosed(View view) {
                // Invalidating makes the system call onPrepareOptionsMenu again, so the options
                // menu can reflect the drawer's open or closed state.
                invalidateOptionsMenu();
                super.onDrawerClosed(view);
            }

            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
                super.onDrawerOpened(drawerView);
            }

            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
                super.onDrawerSlide(drawerView, slideOffset);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);

                // Run the pending action once the drawer has settled
                if (BaseActivity.this.runnable != null && newState == DrawerLayout.STATE_IDLE) {
                    // The action runs before the field is cleared, so if the action itself called
                    // runWhenIdle, the next line would discard that newly queued action.
                    BaseActivity.this.runnable.run();
                    BaseActivity.this.runnable = null;
                }
            }
        };
        mDrawerLayout.addDrawerListener(actionBarDrawerToggle);

        menu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the drawer from the start edge only; unlike openDrawer(View), it does not
                // move the content frame or hide the keyboard.
                mDrawerLayout.openDrawer(GravityCompat.START);
            }
        });
    }
    /**
     * Only stores the action; nothing runs until the drawer reports STATE_IDLE, so if no drawer
     * state change follows, the action waits until the next drawer movement.
     */
    public void runWhenIdle(Runnable action) {
        this.runnable = action;
    }

    /**
     * Maps a drawer id to a tracking event and an Intent. Ids 1, 2, 3, 5, 10 and 11 all open
     * HomeActivity and differ only in the value stored in Utility.currentSelectTab first; ids 1
     * and 2 both store 0, while 9 and 11 both store 4. An unknown id leaves intent null and queues
     * nothing.
     */
    protected void openActivity(int itemId) {
        Intent intent = null;
        switch (itemId) {
            case 1:
                Utility.trackEvent("Sliding Drawer", "Home", "Press on home option");
                Utility.currentSelectTab = 0;
                intent = new Intent(context, HomeActivity.class);
                break;
            case 2:
                Utility.trackEvent("Sliding Drawer", "Coupon", "Press on coupon option");
                Utility.currentSelectTab = 0;
                intent = new Intent(context, HomeActivity.class);
                break;
            case 3:
                Utility.trackEvent("Sliding Drawer", "Shopping List", "Press on shopping list option");
                Utility.currentSelectTab = 2;
                intent = new Intent(context, HomeActivity.class);

                break;
            case 4:
                Utility.trackEvent("Sliding Drawer", "Weekly Ad", "Press on weekly ad option");
                // The null checks keep a missing saved record or missing type from throwing;
                // either case falls through to the plain WeeklyAdActivity below. Type matching
                // ignores case.
                if (PrefUtils.getPrefFlipDetails(context) != null
                        && PrefUtils.getPrefFlipDetails(context).getWeeklyAdType() != null) {
                    String weeklyAdType = PrefUtils.getPrefFlipDetails(context).getWeeklyAdType();
                    if (weeklyAdType.equalsIgnoreCase("Fenrolor")) {
                        // These static fields carry the Fenrolor settings to WeeklyAdFlyerActivity
                        // and must be set before it starts.
                        fenrolor_access_token = PrefUtils.getPrefFlipDetails(context).getAccessToken();
                        fenrolor_defaultstoreid = PrefUtils.getPrefFlipDetails(context).getDefaultStoreID();
                        fenrolor_MerchantID = PrefUtils.getPrefFlipDetails(context).getMerchantID();
                        intent = new Intent(context, WeeklyAdFlyerActivity.class);
                    } else if (weeklyAdType.equalsIgnoreCase("Gallery")) {
                        intent = new Intent(context, WeeklyAdActivity.class);
                        // Gallery and List open the same activity and differ only by this boolean
                        // extra.
                        intent.putExtra("Gallery", true);
                    } else if (weeklyAdType.equalsIgnoreCase("List")) {
                        intent = new Intent(context, WeeklyAdActivity.class);
                    } else {
                        intent = new Intent(context, WeeklyAdActivity.class);

                    }
                } else {
                    intent = new Intent(context, WeeklyAdActivity.class);
                }
                break;
            case 5:
                Utility.trackEvent("Sliding Drawer", "Rewards", "Press on rewards option");
                Utility.currentSelectTab = 1;
                intent = new Intent(context, HomeActivity.class);
                break;
            case 6:
                Utility.trackEvent("Sliding Drawer", "Product Search", "Press on product search option");
                intent = new Intent(context, ProductSearchActivity.class);
                // Clears the saved filter result so product search opens without earlier filters.
                PrefUtils.setPrefFilterResult(context, null);
                break;
            case 7:
                Utility.trackEvent("Sliding Drawer", "My Store", "Press on my store option");
                intent = new Intent(context, MyStoreActivity.class);
                break;
            case 8:
                Utility.trackEvent("Sliding Drawer", "Location", "Press on location option");
                intent = new Intent(context, LocationActivity.class);
                break;
            case 9:
                Utility.trackEvent("Sliding Drawer", "Profile", "Press on profile option");
                if ("GreenHills".equals("Kesslers")) {
                    intent = new Intent(context, ProfileActivity.class);
                } else {
                    Utility.currentSelectTab = 4;
                    intent = new Intent(context, HomeActivity.class);
                }
                break;
            case 10:
                Utility.trackEvent("Sliding Drawer", "My Card", "Press on my card option");
                Utility.currentSelectTab = 3;
                intent = new Intent(context, HomeActivity.class);
                break;
            case 11:
                Utility.trackEvent("Sliding Drawer", "Pump Perks", "Press on pump perks option");
                Utility.currentSelectTab = 4;
                intent = new Intent(context, HomeActivity.class);
                break;
            case 12:
                Utility.trackEvent("Sliding Drawer", "Shop", "Press on shop option");
                // This case starts the browser at once instead of through runWhenIdle, and leaves
                // intent null so nothing more is queued.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://store-front.example/shop"));
                startActivity(browserIntent);
                break;
            case 13:
                Utility.trackEvent("Sliding Drawer", "Contact", "Press on contact option");
                if ("GreenHills".equals("BrinksMarket")) {
                    intent = new Intent(context, BrinksContactActivity.class);
                } else {
                    intent = new Intent(context, DynimicContactActivity.class);
                }
                break;
            case 14:
                Utility.trackEvent("Sliding Drawer", "Message", "Press on message option");
                intent = new Intent(context, MessageActivity.class);
                break;
            case 15:
                Utility.trackEvent("Sliding Drawer", "Logout", "Press on logout option");
                // The logout destination depends on Utility.appVersion; any value other than the
                // two compared here leads to LoginActivity.
                if (Utility.appVersion == 1.1) {
                    intent = new Intent(context, FirstVersionActivity.class);
                } else if (Utility.appVersion == 1.4) {
                    intent = new Intent(context, ThirdVersionActivity.class);
                } else {
                    intent = new Intent(context, LoginActivity.class);
                }
                // NEW_TASK with CLEAR_TASK removes every existing activity in the task, so Back
                // cannot return to screens reached before logout.
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                break;
            default:
                break;
        }
        if (intent != null) {
            // The anonymous Runnable can capture only effectively final locals, and intent is
            // reassigned above, so a final copy is taken.
            final Intent finalIntent = intent;
            runWhenIdle(new Runnable() {
                @Override
                public void run() {
                    startActivity(finalIntent);
                }
            });
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }


    @Override
    public void onBackPressed() {
        // An open drawer is only closed; the logout prompt or finish() waits for the next press.
        if (mDrawerLayout.isDrawerOpen(leftDrawer)) {
            mDrawerLayout.closeDrawer(leftDrawer);
            return;
        }
        // On the home screen Back asks to confirm logout; on any other screen it simply finishes
        // this activity.
        if (isHomeScreenOpen) {
            AlertUtil.showConfirmDialogWithLogoutActivity(context, getString(R.string.logout_confirmation));
        } else {
            finish();
        }
    }

    /**
     * Public with a single View parameter, matching the signature of a layout onClick handler. It
     * opens the drawer, pushes the content frame's top margin below the first three drawer rows,
     * and hides the keyboard.
     */
    public void openDrawer(View v) {
        mDrawerLayout.openDrawer(leftDrawer);

        DrawerLayout.LayoutParams param = new DrawerLayout.LayoutParams(DrawerLayout.LayoutParams.WRAP_CONTENT, DrawerLayout.LayoutParams.WRAP_CONTENT);
        int totalHeight = 0;

        // Exactly three rows are measured; the first four entries are always added, so index 2
        // always exists.
        for (int i = 0; i < 3; i++) {
            // Get the child list item
            View mView = menuAdapter.getView(i, null, mDrawerList);
            // A measure spec of 0 is UNSPECIFIED with size 0 in each dimension, so each freshly
            // inflated row reports its natural height.
            mView.measure(0, 0);
            totalHeight += mView.getMeasuredHeight();

        }
        //This is to add margin below list
        totalHeight += mDrawerList.getDividerHeight() * 2;
        // Margins are in pixels, and the extra 100 is not scaled for density. Example: three rows
        // of 120 px and a divider of 2 px give 360 + 4 = 364, so the top margin becomes 464.
        param.setMargins(0, totalHeight + 100, 0, 0);
        frameLayout.setLayoutParams(param);

        // Uses the window token of the tapped view, so the keyboard is hidden for the window that
        // view belongs to.
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before super receives it, so every resource lookup in this
        // activity, including the getString calls in onCreate, uses the locale chosen by
        // LocaleHelper.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
