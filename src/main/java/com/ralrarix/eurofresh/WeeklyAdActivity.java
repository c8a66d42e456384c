/*
 * Shows the weekly ad in one of two modes: a tabbed list of fragments with product search and
 * barcode scanning, or a paged image gallery fetched from the server. initializeUIControl reads
 * intent extras to pick the mode. Gallery mode starts GetWeeklyAdGalleryAsync, whose callbacks
 * either bind GalleryWeeklyAdPagerAdapter or fall back to list mode, or to a no-data label when
 * the screen was opened without login. The withoutLogin flag is set once from the intent and
 * shared by the setup code, both async tasks, back handling and onResume; it hides the menu, locks
 * the drawer and selects which token and store id are sent. Both async tasks show a non-cancelable
 * progress dialog in onPreExecute and dismiss it in their callbacks.
 */
package com.ralrarix.eurofresh;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrarix.eurofresh.Utils.AlertUtil;
import com.ralrarix.eurofresh.Utils.LocaleHelper;
import com.ralrarix.eurofresh.Utils.PrefUtils;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.adapter.GalleryWeeklyAdPagerAdapter;
import com.ralrarix.eurofresh.async.BaseRestAsyncTask;
import com.ralrarix.eurofresh.fragment.AllWeeklyItemFragment;
import com.ralrarix.eurofresh.fragment.GalleryWeeklyAdFragment;
import com.ralrarix.eurofresh.fragment.WeeklyDepartmentsFragment;
import com.ralrarix.eurofresh.models.CommonPostRequest;
import com.ralrarix.eurofresh.models.ResponseWeeklyAdGallery;
import com.ralrarix.eurofresh.models.SearchProductInfoResponse;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import java.util.ArrayList;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Uses fields inherited from BaseActivity (frameLayout, searchContainer, txtToolbarTitle, menu,
 * txtBaseBack, mDrawerLayout, txtWeeklyDate, isHomeScreenOpen). The activity is its own click
 * listener for the four image buttons and its own page listener for the gallery pager.
 */
public class WeeklyAdActivity extends BaseActivity implements View.OnClickListener, ViewPager.OnPageChangeListener {

    /**
     * imgBack and imgNext are looked up only in gallery setup, and imgSearch and imgBarcode only
     * in list setup, so each pair stays null until its mode's setup runs.
     */
    ImageView imgSearch, imgBack, imgNext, imgBarcode;
    RelativeLayout galleryTypeWeeklyAd;
    TextView currentPageNo, txtNoData;
    /**
     * viewPager holds the list-mode fragment tabs; viewPagerGalleryType holds the fetched gallery
     * pages.
     */
    private ViewPager viewPager, viewPagerGalleryType;
    private TabLayout tabLayout;
    EditText edt_search_product;
    FrameLayout bottomContainer;
    /**
     * The activity itself, kept so the inner tasks and dialogs can use it as their Context.
     */
    Context context;
    /**
     * Read from the WithoutLogin extra before either setup method runs, which matters because the
     * gallery task's doInBackground reads it to choose credentials.
     */
    boolean withoutLogin;
    /**
     * Page count from the last successful gallery fetch, compared in onPageSelected to hide the
     * next arrow on the last page; it stays 0 until a fetch succeeds.
     */
    int totalGallerySize;
    /**
     * Read from the IsHome extra; onResume copies it into isHomeScreenOpen.
     */
    boolean IsHome;
    LinearLayout listTypeWeeklyAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated into the base activity's frameLayout, so every findViewById below
        // depends on this running first.
        getLayoutInflater().inflate(R.layout.activity_weekly_ad_gallery, frameLayout);
        initializeUIControl();
    }

    private void initializeUIControl() {
        context = this;
        Utility.isCouponChangedNouUpdateShopping = true;
        searchContainer.setVisibility(View.GONE);
        // Any exception while reading the extra is printed and leaves IsHome false.
        try {
            IsHome = getIntent().getBooleanExtra("IsHome", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        listTypeWeeklyAd = (LinearLayout) findViewById(R.id.listTypeWeeklyAd);
        // Both containers and the no-data label start hidden; the chosen setup path or the gallery
        // task's callbacks reveal one of them.
        listTypeWeeklyAd.setVisibility(View.GONE);
        galleryTypeWeeklyAd = (RelativeLayout) findViewById(R.id.galleryTypeWeeklyAd);
        galleryTypeWeeklyAd.setVisibility(View.GONE);
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        txtNoData.setVisibility(View.GONE);
        //opened without login
        withoutLogin = getIntent().getBooleanExtra("WithoutLogin", false);
        boolean IsWeeklyAddFromGalary = getIntent().getBooleanExtra("Gallery", false);
        // The second operand compares two different string literals and is false, so the list
        // layout is used whenever the Gallery extra is absent or false, and the gallery layout
        // only when it is true.
        if (!IsWeeklyAddFromGalary || "GreenHills".equals("FreshFarms")) {
            txtToolbarTitle.setText(R.string.title_weekly_ad_items);
            setupListTYpeWeeklyAd();
        } else {
            txtToolbarTitle.setText(R.string.title_weekly_ad);
            setUpGalleryTypeWeeklyAd();
        }
        // In anonymous mode the menu is replaced by a back control and the drawer is locked
        // closed. Both this back control and onBackPressed finish the activity and unlock the
        // drawer again.
        if (withoutLogin) {
            menu.setVisibility(View.GONE);
            txtBaseBack.setVisibility(View.VISIBLE);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            txtBaseBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                }
            });
        }
    }

    //<editor-fold desc="gallery type weekly ad">
    private void setUpGalleryTypeWeeklyAd() {
        Utility.trackEvent(getClass().getSimpleName(), "set up gallery type weekly ad", "set up gallery type weekly ad");
        currentPageNo = (TextView) findViewById(R.id.currentPageNo);
        bottomContainer = (FrameLayout) findViewById(R.id.bottomContainer);
        if ("GreenHills".equals("WilliamsFoods")) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) bottomContainer.getLayoutParams();
            params.setMargins(0, 0, 0, Utility.dpToPx(context, 12));
            bottomContainer.setLayoutParams(params);
        }
        imgNext = (ImageView) findViewById(R.id.imgNext);
        imgNext.setOnClickListener(this);
        imgBack = (ImageView) findViewById(R.id.imgBack);
        imgBack.setOnClickListener(this);
        viewPagerGalleryType = (ViewPager) findViewById(R.id.viewPagerGalleryType);
        viewPagerGalleryType.setOnPageChangeListener(this);
        // The back arrow starts hidden because the pager opens on page 0; onPageSelected only
        // takes over arrow visibility after the first page change.
        imgBack.setVisibility(View.GONE);
        // The fetch runs asynchronously. The gallery container stays hidden until onSuccess has
        // usable items.
        new GetWeeklyAdGalleryAsync().execute();
    }
    //</editor-fold>

    //<editor-fold desc="list type weekly ad">
    private void setupListTYpeWeeklyAd() {
        Utility.trackEvent(getClass().getSimpleName(), "set up list type weekly ad", "set up list type weekly ad");
        // Shows the list container and hides the gallery one, which lets this method also serve as
        // the fallback when the gallery fetch fails or returns nothing.
        listTypeWeeklyAd.setVisibility(View.VISIBLE);
        galleryTypeWeeklyAd.setVisibility(View.GONE);
        imgBarcode = (ImageView) findViewById(R.id.imgBarcode);
        imgBarcode.setOnClickListener(this);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        imgSearch.setOnClickListener(this);
        edt_search_product = (EditText) findViewById(R.id.edt_search_product);
        // The keyboard's search action runs the same search as the search icon, with the text
        // trimmed. Returning true consumes that action; any other action returns false and is left
        // to default handling.
        edt_search_product.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchToProduct(edt_search_product.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        // The adapter must be attached before setupWithViewPager, because the tab layout builds
        // one tab per adapter page from its titles.
        setupViewPager(viewPager);
        tabLayout = (TabLayout) findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);
        // Replaces each tab's default view with a tab_layout view carrying the same title. With
        // the two fragments from setupViewPager, this loop runs twice.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.tab_layout, tabLayout, false);
            TextView tabTextView = (TextView) relativeLayout.findViewById(R.id.tab_title);
            tabTextView.setText(tab.getText());
            tab.setCustomView(relativeLayout);
        }
        // Marks the first tab's custom view as selected to match the pager's starting page.
        // getTabAt(0) requires at least one page.
        tabLayout.getTabAt(0).getCustomView().setSelected(true);
    }
    //</editor-fold>

    //<editor-fold desc="Search to product">
    public void searchToProduct(String searchText) {
        hideKeyboard();
        if (searchText.length() >= 3) {
            Utility.trackEvent(getClass().getSimpleName(), "Search product is " + searchText, "Search product");
            new SearchToProductAsync(searchText, "N").execute();
        } else {
            AlertUtil.showInfoDialog(context, getString(R.string.enter_minimum_3_character));
        }
    }

    /**
     * Runs one product search. onPreExecute shows a blocking progress dialog, doInBackground calls
     * the API, and onFailure or onSuccess dismisses the dialog and reports the outcome.
     */
    public class SearchToProductAsync extends BaseRestAsyncTask<Void, SearchProductInfoResponse> {
        String searchText, productType;
        Dialog progressbarfull;

        public SearchToProductAsync(String searchText, String productType) {
            this.searchText = searchText;
            this.productType = productType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog has a transparent background, no title and no dimming, and cannot be
            // cancelled, so the user waits until a callback dismisses it.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();

            // The null check and the nulling afterward skip a second dismissal. Error is caught as
            // well as Exception, so a failed dismiss cannot prevent the message below.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e1) {
                    e1.printStackTrace();
                } catch (Error e1) {
                    e1.printStackTrace();
                }
            }
            // Utility.showError turns the Retrofit error into text; a null result means no dialog
            // is shown.
            final String error = Utility.showError(e, context);
            if (error != null) {
                AlertUtil.showInfoDialog(context, error);
            }
        }

        @Override
        public void onSuccess(SearchProductInfoResponse searchProductInfoResponse) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e1) {
                    e1.printStackTrace();
                } catch (Error e1) {
                    e1.printStackTrace();
                }
            }
            // Error code "0" marks success: the box is cleared, the product list is stored and
            // ProductSearchActivity starts with the search text. Any other code shows the error
            // details, but only if they are non-empty.
            if (searchProductInfoResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("0")) {
                edt_search_product.setText("");
                Intent intent = new Intent(context, ProductSearchActivity.class);
                intent.putExtra("searchText", searchText);
                // The results travel through PrefUtils rather than as an intent extra, and are
                // written before the activity is started.
                PrefUtils.setPrefFilterResult(context, searchProductInfoResponse.getProductInfo());
                startActivity(intent);
            } else {
                // Any exception while reading the details is printed, and no dialog appears.
                try {
                    if (searchProductInfoResponse.getErrorMessage().getErrorDetails() != null && !searchProductInfoResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, searchProductInfoResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected com.ralrarix.eurofresh.async.Result<SearchProductInfoResponse> doInBackground(Void... voids) {
            CommonPostRequest postRequest = new CommonPostRequest();
            // The search uses the saved user token in both login modes, together with a newly
            // constructed CommonPostRequest that has no fields set.
            return PetesFreshApiService.getInstance().searchProductInfoResponse(PrefUtils.getPrefUserToken(context), productType, searchText, postRequest);
        }
    }

    private void hideKeyboard() {
        // Needs edt_search_product, which is only assigned during list setup.
        InputMethodManager imm = (InputMethodManager) getSystemService(android.content.Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edt_search_product.getWindowToken(), 0);
    }
    //</editor-fold>

    private void setupViewPager(ViewPager viewPager) {
        // The order of the addFragment calls sets the tab order. Because the literal comparison is
        // false, the pager gets All Ad Items first, then Departments.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        if ("GreenHills".equals("FreshFarms")) {
            adapter.addFragment(new WeeklyDepartmentsFragment(), getString(R.string.lbl_departments));
            adapter.addFragment(new GalleryWeeklyAdFragment(), getString(R.string.lbl_gallery));
        } else {
            adapter.addFragment(new AllWeeklyItemFragment(), getString(R.string.lbl_all_ad_items));
            adapter.addFragment(new WeeklyDepartmentsFragment(), getString(R.string.lbl_departments));
        }
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onClick(View view) {
        // Dispatches on the view id. The arrows move the gallery pager by one page; ViewPager
        // clamps the index to the valid range, so pressing back on page 0 stays on page 0.
        switch (view.getId()) {
            case R.id.imgBack:
                Utility.trackEvent(getClass().getSimpleName(), "press to show previous gallery page", "display previous gallery page");
                viewPagerGalleryType.setCurrentItem(viewPagerGalleryType.getCurrentItem() - 1);
                break;
            case R.id.imgNext:
                Utility.trackEvent(getClass().getSimpleName(), "press to show next gallery page", "display next gallery page");
                viewPagerGalleryType.setCurrentItem(viewPagerGalleryType.getCurrentItem() + 1);
                break;
            case R.id.imgSearch:
                // The search icon passes the untrimmed text, so surrounding spaces count toward
                // the three-character minimum.
                searchToProduct(edt_search_product.getText().toString());
                break;
            case R.id.imgBarcode:
                Utility.trackEvent(getClass().getSimpleName(), "Start scanner", "Goes to scanner page");
                // Opens the barcode scanner screen; no result comes back to this activity.
                startActivity(new Intent(context, ScannerActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Arrow visibility and the label follow the position. With 3 pages: position 0 hides back,
        // shows next and labels page 1; position 2 shows back, hides next and labels page 3. The
        // label is the lbl_page string, a space, then position + 1.
        if (position != totalGallerySize - 1) {
            imgNext.setVisibility(View.VISIBLE);
        } else {
            imgNext.setVisibility(View.GONE);
        }
        if (position == 0) {
            imgBack.setVisibility(View.GONE);
        } else {
            imgBack.setVisibility(View.VISIBLE);
        }
        currentPageNo.setText(getString(R.string.lbl_page) + " " + (position + 1));
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    //<editor-fold desc="Get weekly ad gallery async task">
    public class GetWeeklyAdGalleryAsync extends BaseRestAsyncTask<Void, ResponseWeeklyAdGallery> {
        /**
         * Each task instance owns its own dialog, created in onPreExecute.
         */
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e1) {
                    e1.printStackTrace();
                } catch (Error e1) {
                    e1.printStackTrace();
                }
            }
            // The fallback only runs when showError returns text: logged-in users get the list
            // layout, and anonymous users get the no-data label.
            String error = Utility.showError(e, context);
            if (error != null) {
                Utility.trackEvent(getClass().getSimpleName(), "got error so set up list type weekly ad", "got error set up list type weekly ad");
                if (!withoutLogin)
                    setupListTYpeWeeklyAd();
                else
                    txtNoData.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onSuccess(ResponseWeeklyAdGallery responseWeeklyAdGallery) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e1) {
                    e1.printStackTrace();
                } catch (Error e1) {
                    e1.printStackTrace();
                }
            }
            // An offline message takes priority over everything else; null, empty and the literal
            // text "null" all count as absent. When one is shown nothing else changes, so both
            // containers stay hidden.
            if (responseWeeklyAdGallery.getErrorMessage().getOfflineMessage() != null && !responseWeeklyAdGallery.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !responseWeeklyAdGallery.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, responseWeeklyAdGallery.getErrorMessage().getOfflineMessage());
            } else if (responseWeeklyAdGallery.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // A null or empty item list is handled like an error: list layout when logged in,
                // no-data label otherwise.
                if (responseWeeklyAdGallery.getGalleryItems() != null && responseWeeklyAdGallery.getGalleryItems().size() > 0) {
                    listTypeWeeklyAd.setVisibility(View.GONE);
                    txtNoData.setVisibility(View.GONE);
                    galleryTypeWeeklyAd.setVisibility(View.VISIBLE);
                    // Stored for onPageSelected. The next arrow is set here because onPageSelected
                    // does not run for the initial page; with one page, both arrows stay hidden.
                    totalGallerySize = responseWeeklyAdGallery.getGalleryItems().size();
                    if (totalGallerySize > 1)
                        imgNext.setVisibility(View.VISIBLE);
                    else
                        imgNext.setVisibility(View.GONE);
                    //bind ad date range
                    if (responseWeeklyAdGallery.getAdEndDate() != null && !responseWeeklyAdGallery.getAdEndDate().equalsIgnoreCase("") && responseWeeklyAdGallery.getAdStartDate() != null && !responseWeeklyAdGallery.getAdStartDate().equalsIgnoreCase("")) {
                        // The date range appears only when both dates are non-empty; each is
                        // formatted by Utility.getDateOFWeeklyGallery, and the two are joined with
                        // " - ".
                        txtWeeklyDate.setVisibility(View.VISIBLE);
                        txtWeeklyDate.setText(Utility.getDateOFWeeklyGallery(responseWeeklyAdGallery.getAdStartDate()) + " - " + Utility.getDateOFWeeklyGallery(responseWeeklyAdGallery.getAdEndDate()));
                    } else {
                        txtWeeklyDate.setVisibility(View.GONE);
                    }
                    //bind pager adapter
                    GalleryWeeklyAdPagerAdapter galleryWeeklyAdPagerAdapter = new GalleryWeeklyAdPagerAdapter(context, responseWeeklyAdGallery.getGalleryType(), responseWeeklyAdGallery.getGalleryItems());
                    viewPagerGalleryType.setAdapter(galleryWeeklyAdPagerAdapter);
                } else {
                    Utility.trackEvent(getClass().getSimpleName(), "gallery item is blank so set up list type weekly ad", "gallery item is blank");
                    if (!withoutLogin)
                        setupListTYpeWeeklyAd();
                    else
                        txtNoData.setVisibility(View.VISIBLE);
                }
            } else {
                // For any other code, logged-in users fall back to the list layout. Anonymous
                // users see the no-data label when the details equal "No WeeklyAds available."
                // ignoring case, or a dialog with any other non-empty details; empty details show
                // nothing.
                Utility.trackEvent(getClass().getSimpleName(), "got error code so set up list type weekly ad", "got error code in gallery item fetch");
                if (!withoutLogin) {
                    setupListTYpeWeeklyAd();
                } else {
                    //show the no-data text or the error details
                    try {
                        if (responseWeeklyAdGallery.getErrorMessage().getErrorDetails() != null && !responseWeeklyAdGallery.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                            if (responseWeeklyAdGallery.getErrorMessage().getErrorDetails().equalsIgnoreCase("No WeeklyAds available."))
                                txtNoData.setVisibility(View.VISIBLE);
                            else
                                AlertUtil.showInfoDialog(context, responseWeeklyAdGallery.getErrorMessage().getErrorDetails());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected com.ralrarix.eurofresh.async.Result<ResponseWeeklyAdGallery> doInBackground(Void... voids) {
            // Anonymous requests use the token and store id from Utility's before-login helpers;
            // logged-in requests use the saved token and the stored user's client store id.
            if (withoutLogin)
                return PetesFreshApiService.getInstance().GetWeeklyAdGallery(Utility.getWeeklyAdTokenBeforeLogin(), Utility.getStoreIdBeforeLogin());
            else
                return PetesFreshApiService.getInstance().GetWeeklyAdGallery(PrefUtils.getPrefUserToken(context), PrefUtils.getUser(context).getClientStoreId());
        }
    }
    //</editor-fold>

    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * Fragments and titles are kept in parallel lists. addFragment appends to both, so index i
         * in one list matches index i in the other.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions outside 0 to count - 1 throw from ArrayList.get.
            return mFragmentList.get(position);
        }

        @Override
        public int getCount() {
            return mFragmentList.size();
        }

        public void addFragment(Fragment fragment, String title) {
            mFragmentList.add(fragment);
            mFragmentTitleList.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return mFragmentTitleList.get(position);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The if/else that follows overwrites the value, so isHomeScreenOpen ends equal to IsHome
        // in both login modes.
        if (!withoutLogin)
            isHomeScreenOpen = false;
        if (IsHome)
            isHomeScreenOpen = true;
        else
            isHomeScreenOpen = false;
    }

    @Override
    public void onBackPressed() {
        // Anonymous back presses skip the base activity's handling: they finish directly and
        // unlock the drawer locked in initializeUIControl.
        if (!withoutLogin) {
            super.onBackPressed();
        } else {
            finish();
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with LocaleHelper.onAttach before attaching, so this activity's
        // resources and strings resolve through the returned context.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
