/*
 * Shows the coupon screen: three tabbed pages for deals, all coupons and departments, a product
 * search field with a search icon, and a barcode button that opens the scanner. Typing or tapping
 * search checks the text length, then runs a background REST search whose progress dialog blocks
 * the screen until it finishes. A successful search stores the returned specials in preferences
 * and opens CouponSearchActivity; a failure shows an info dialog. Each time the activity resumes,
 * it copies its home flag to the base class and sets static Utility flags that record which coupon
 * tab is visible.
 */
package com.ralrarix.eurofresh;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrarix.eurofresh.Utils.AlertUtil;
import com.ralrarix.eurofresh.Utils.PrefUtils;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.async.BaseRestAsyncTask;
import com.ralrarix.eurofresh.fragment.AllCouponFragment;
import com.ralrarix.eurofresh.fragment.DepartmentsFragment;
import com.ralrarix.eurofresh.fragment.JustForYouFragment;
import com.ralrarix.eurofresh.models.CommonPostRequest;
import com.ralrarix.eurofresh.models.GetAllProductListResponse;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit.RetrofitError;

/**
 * Relies on BaseActivity for frameLayout, txtToolbarTitle, searchContainer and isHomeScreenOpen,
 * none of which are declared here.
 */
public class CouponActivity extends BaseActivity implements View.OnClickListener {
    Context context;
    EditText edt_search_product;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Read once from the launching intent in initializeUIControl and applied to isHomeScreenOpen
     * on every onResume.
     */
    boolean IsHome;
    ImageView imgBarcode, imgSearch;
    TextView txtGreetingText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout is inflated into the base class's frameLayout, and this must happen before
        // initializeUIControl because every findViewById below looks up views from this layout.
        getLayoutInflater().inflate(R.layout.activity_coupon, frameLayout);
        initializeUIControl();
    }

    private void initializeUIControl() {
        context = this;
        txtToolbarTitle.setVisibility(View.GONE);
        searchContainer.setVisibility(View.VISIBLE);
        try {
            // getBooleanExtra returns false when the intent has no IsHome extra, so only an
            // explicit true marks this as the home screen.
            IsHome = getIntent().getBooleanExtra("IsHome", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        txtGreetingText = findViewById(R.id.txtGreetingText);
        imgBarcode = findViewById(R.id.imgBarcode);
        imgBarcode.setOnClickListener(this);
        imgSearch = findViewById(R.id.imgSearch);
        imgSearch.setOnClickListener(this);
        edt_search_product = findViewById(R.id.edt_search_product);
        edt_search_product.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                // Identifier of the action. This will be either the identifier you supplied,
                // or EditorInfo.IME_NULL if being called due to the enter key being pressed.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is trimmed first, so "  ab " counts as two characters and is
                    // rejected by the minimum length check.
                    searchToProduct(edt_search_product.getText().toString().trim());
                    return true;
                }
                // Returning false for other actions leaves them to the default editor handling.
                return false;
            }
        });
        viewPager = findViewById(R.id.viewpager);
        // The adapter must be set before setupWithViewPager, because the tabs are built from the
        // adapter's page titles.
        setupViewPager(viewPager);

        tabLayout = findViewById(R.id.tabs);
        tabLayout.setupWithViewPager(viewPager);

        // Each tab gets a custom view from tab_layout that shows the page title copied from the
        // tab.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);

            RelativeLayout relativeLayout = (RelativeLayout) LayoutInflater.from(this)
                    .inflate(R.layout.tab_layout, tabLayout, false);

            TextView tabTextView = relativeLayout.findViewById(R.id.tab_title);
            tabTextView.setText(tab.getText());

            tab.setCustomView(relativeLayout);
        }
        // Marks the first tab's custom view as selected at start. This relies on at least one tab
        // existing, which setupViewPager ensures by adding three pages.
        tabLayout.getTabAt(0).getCustomView().setSelected(true);
        if ("GreenHills".equals("RSAGrocery")){
            txtGreetingText.setVisibility(View.VISIBLE);
            Calendar calendar = Calendar.getInstance();
            int timeOfDay = calendar.get(Calendar.HOUR_OF_DAY);
            if (0 <= timeOfDay && timeOfDay < 12) {
                txtGreetingText.setText("Good Morning, " + PrefUtils.getUser(context).getFirstName());
            } else if (12 <= timeOfDay && timeOfDay < 16) {
                txtGreetingText.setText("Good Afternoon, " + PrefUtils.getUser(context).getFirstName());
            } else if (16 <= timeOfDay && timeOfDay < 21) {
                txtGreetingText.setText("Good Evening, " + PrefUtils.getUser(context).getFirstName());
            } else if (21 <= timeOfDay && timeOfDay < 24) {
                txtGreetingText.setText("Good Night, " + PrefUtils.getUser(context).getFirstName());
            }
        }else{
            txtGreetingText.setVisibility(View.GONE);
        }
    }

    /**
     * product search function
     *
     * @param searchText
     */
    public void searchToProduct(String searchText) {
        hideKeyboard();

        //enable search for all coupon if length is 3 or more
        if (searchText.length() >= 3) {
            Utility.trackEvent(this.getClass().getSimpleName(),"Search to "+searchText+" product", "search to product");
            // "N" is passed to the API as the product type. For example, "milk" (4 characters)
            // starts the search, while "mi" shows the minimum-length dialog instead.
            new SearchToProductAsync(searchText, "N").execute();
        } else {
            AlertUtil.showInfoDialog(context, getString(R.string.enter_minimum_3_character));
        }
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The search field's window token is used, so the keyboard is hidden whether the search
        // came from the editor action or from the icon.
        inputManager.hideSoftInputFromWindow(edt_search_product.getWindowToken(), InputMethodManager.RESULT_UNCHANGED_SHOWN);
    }

    private void setupViewPager(ViewPager viewPager) {

        // The order of addFragment calls sets the tab positions: 0 is deals, 1 is all coupons and
        // 2 is departments. onResume depends on positions 0 and 1.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getSupportFragmentManager());
        adapter.addFragment(new JustForYouFragment(), getString(R.string.my_deals));
        adapter.addFragment(new AllCouponFragment(), getString(R.string.lbl_all_coupons));
        adapter.addFragment(new DepartmentsFragment(), getString(R.string.lbl_departments));
        viewPager.setAdapter(adapter);
    }

    class ViewPagerAdapter extends FragmentPagerAdapter {
        /**
         * These two lists are kept in step by addFragment, so the title at index i belongs to the
         * fragment at index i.
         */
        private final List<Fragment> mFragmentList = new ArrayList<>();
        private final List<String> mFragmentTitleList = new ArrayList<>();

        public ViewPagerAdapter(FragmentManager manager) {
            super(manager);
        }

        public Fragment getItem(int position) {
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

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // super is not called here, so pages still within getCount stay attached to the
            // fragment manager when swiped off screen. A fragment is removed only when its
            // position is at or beyond the current count.
            if (position >= getCount()) {
                FragmentManager manager = ((Fragment) object).getFragmentManager();
                FragmentTransaction trans = manager.beginTransaction();
                trans.remove((Fragment) object);
                trans.commit();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBarcode:
                Utility.trackEvent(this.getClass().getSimpleName(),"Search product via barcode", "search to product via barcode");
                Intent scannerIntent = new Intent(context, ScannerActivity.class);
                scannerIntent.putExtra("hasCouponSearch", true);
                startActivity(scannerIntent);
                break;
            case R.id.imgSearch:
                // Unlike the editor action, this path does not trim the text, so spaces around the
                // text count toward the three-character minimum.
                searchToProduct(edt_search_product.getText().toString());
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen restores the home flag even after
        // another activity has changed it.
        if (IsHome) {
            isHomeScreenOpen = true;
        } else {
            isHomeScreenOpen = false;
        }

        // When Utility.currentSelectTab is 0, the visible coupon tab decides the flags: position 0
        // sets isJustForYouFragmentResume, position 1 sets isCouponActivityResume, and position 2
        // clears both. Any other currentSelectTab clears both, so at most one flag is ever true.
        if (Utility.currentSelectTab == 0) {
            int position = tabLayout.getSelectedTabPosition();
            if (position == 0) {
                Utility.isJustForYouFragmentResume = true;
                Utility.isCouponActivityResume = false;
            } else if (position == 1) {
                Utility.isJustForYouFragmentResume = false;
                Utility.isCouponActivityResume = true;
            } else {
                Utility.isJustForYouFragmentResume = false;
                Utility.isCouponActivityResume = false;
            }
        } else {
            Utility.isJustForYouFragmentResume = false;
            Utility.isCouponActivityResume = false;
        }
    }

    /**
     * Shows a blocking dialog in onPreExecute and calls the search API in doInBackground. Its
     * result goes to onSuccess or onFailure, and both dismiss the dialog.
     */
    public class SearchToProductAsync extends BaseRestAsyncTask<Void, GetAllProductListResponse> {
        String searchText;
        String productType;
        Dialog progressbarfull;

        public SearchToProductAsync(String searchText, String productType) {
            this.searchText = searchText;
            this.productType = productType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog is built and shown on the UI thread, cannot be cancelled, and has no
            // dimmed background. The user can't interact with the screen until a callback
            // dismisses it.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();

        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // The field is set to null after dismissing, so the dismissal runs only once. Any
            // Exception or Error from dismiss is caught and only printed.
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }

            }
            // Utility.showError turns the Retrofit error into a message. When it returns null, no
            // dialog is shown.
            String errormsg = Utility.showError(error, context);
            if (errormsg != null) {
                AlertUtil.showInfoDialog(context, errormsg);
            }
        }

        @Override
        protected com.ralrarix.eurofresh.async.Result<GetAllProductListResponse> doInBackground(Void... params) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // Sends the stored user token, the product type and the search text, along with an
            // empty CommonPostRequest body.
            return PetesFreshApiService.getInstance().searchCouponInfoResponse(PrefUtils.getPrefUserToken(context), productType, searchText, commonPostRequest);
        }

        @Override
        public void onSuccess(GetAllProductListResponse getAllProductListResponse) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            // An error code of "1" is treated as success. The check assumes the response and its
            // error message are not null.
            if (getAllProductListResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // clear the search field
                edt_search_product.setText("");

                // open search result activity
                Intent couponScreenIntent = new Intent(context, CouponSearchActivity.class);
                couponScreenIntent.putExtra("searchText", searchText);
                // The results go to preferences rather than the intent. They are written before
                // startActivity, so CouponSearchActivity can read them when it opens.
                PrefUtils.setPrefCouponSearchResult(context, getAllProductListResponse.getSpecials());

                startActivity(couponScreenIntent);
            } else {
                try {
                    // A null or empty error detail shows nothing. Any exception thrown while
                    // reading the error is caught, so the user sees no message in that case.
                    if (getAllProductListResponse.getErrorMessage().getErrorDetails() != null && !getAllProductListResponse.getErrorMessage().getErrorDetails()
                            .equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, getAllProductListResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }
    }
}
