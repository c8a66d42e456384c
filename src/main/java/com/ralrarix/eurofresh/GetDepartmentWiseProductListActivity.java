/*
 * Lists one department's coupons fetched from the server. initializeUIControl reads the productId,
 * productName and WithoutLogin extras, sets up the toolbar and list, and starts
 * GetDepartmentCouponsAsync at once. That task shows a non-cancelable progress dialog, calls
 * getAllProductListResponse, and on success replaces specialsArrayList and builds the adapter;
 * offline messages and error details are shown in dialogs instead. Row taps and the row buttons
 * open CouponDetailsActivity for a result, and a matching result updates that row's isInCart.
 */
package com.ralrarix.eurofresh;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrarix.eurofresh.Utils.AlertUtil;
import com.ralrarix.eurofresh.Utils.PrefUtils;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.adapter.WeeklyAllProductListAdapter;
import com.ralrarix.eurofresh.async.BaseRestAsyncTask;
import com.ralrarix.eurofresh.async.Result;
import com.ralrarix.eurofresh.fragment.AllWeeklyItemFragment;
import com.ralrarix.eurofresh.models.CommonPostRequest;
import com.ralrarix.eurofresh.models.GetAllProductListResponse;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * The coupons of one department (productId, "-1" = all), titled productName. With WithoutLogin it
 * is opened before login: no token is sent and the drawer is locked, as on WeeklyAdActivity.
 */
public class GetDepartmentWiseProductListActivity extends BaseActivity {

    Context context;
    ListView departmentProductList;
    TextView txtNoData;
    String productId;
    boolean withoutLogin;
    /**
     * Empty, with no adapter set, until a successful response; rows, and so openDetails and
     * onActivityResult, exist only after couponListAdapter is set.
     */
    ArrayList<GetAllProductListResponse.Specials> specialsArrayList = new ArrayList<>();
    WeeklyAllProductListAdapter couponListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_get_department_wise_product_list, frameLayout);
        initializeUIControl();
    }

    private void initializeUIControl() {
        context = this;
        productId = getIntent().getStringExtra("productId");
        txtToolbarTitle.setText(getIntent().getStringExtra("productName"));
        txtToolbarTitle.setVisibility(View.VISIBLE);
        searchContainer.setVisibility(View.GONE);
        withoutLogin = getIntent().getBooleanExtra("WithoutLogin", false);
        // Before login the drawer menu is replaced by a back button that just finishes, and the
        // drawer stays locked closed.
        if (withoutLogin) {
            menu.setVisibility(View.GONE);
            txtBaseBack.setVisibility(View.VISIBLE);
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            txtBaseBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        // Hidden until the response decides whether the list is empty.
        txtNoData.setVisibility(View.GONE);
        departmentProductList = (ListView) findViewById(R.id.departmentProductList);
        departmentProductList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openDetails(position);
            }
        });
        // The request runs every time the activity is created, including when it is recreated.
        new GetDepartmentCouponsAsync().execute();
    }

    void openDetails(int position) {
        Utility.trackEvent(getClass().getSimpleName(), "Open coupon details", "open department coupon details");
        Intent intent = new Intent(context, CouponDetailsActivity.class);
        intent.putExtra("Details", specialsArrayList.get(position));
        intent.putExtra("position", position);
        intent.putExtra("requestCode", Utility.KEY_DEPT_COUPON_DETAILS_CODE);
        // Forwarded so the details screen also knows it was opened before login.
        intent.putExtra("WithoutLogin", withoutLogin);
        startActivityForResult(intent, Utility.KEY_DEPT_COUPON_DETAILS_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Utility.KEY_DEPT_COUPON_DETAILS_CODE && resultCode == Utility.KEY_DEPT_COUPON_DETAILS_CODE) {
            // The result must carry the position that openDetails sent; the item at that index
            // takes the returned isAddRemoveToCard value and the list is redrawn.
            specialsArrayList.get(data.getIntExtra("position", -1)).setIsInCart(data.getStringExtra("isAddRemoveToCard"));
            couponListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isHomeScreenOpen = false;
    }

    @Override
    public void onBackPressed() {
        // In no-login mode Back finishes directly instead of going through
        // BaseActivity.onBackPressed.
        if (withoutLogin) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public class GetDepartmentCouponsAsync extends BaseRestAsyncTask<Void, GetAllProductListResponse> {
        /**
         * Created in onPreExecute and dismissed by whichever callback runs.
         */
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // Dismissed once and nulled; a throwing dismiss is only logged so the error dialog
            // still appears.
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
            // No dialog when Utility.showError returns null.
            String errorMessage = Utility.showError(error, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }

        @Override
        public void onSuccess(GetAllProductListResponse response) {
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
            // An offline message wins over the error code: it is shown whenever it is non-null,
            // non-empty and not the text "null", and the list is then left as it was.
            if (response.getErrorMessage().getOfflineMessage() != null && !response.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !response.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, response.getErrorMessage().getOfflineMessage());
            } else if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // A null specials list keeps the earlier list, at first empty, so the no-data text
                // appears.
                if (response.getSpecials() != null) {
                    specialsArrayList = response.getSpecials();
                }
                // The row's add and remove buttons open the details too, where the coupon is clipped.
                couponListAdapter = new WeeklyAllProductListAdapter(context, specialsArrayList, new AllWeeklyItemFragment.addToCardInterface() {
                    @Override
                    public void addToCardProduct(int position) {
                        openDetails(position);
                    }

                    @Override
                    public void removeProduct(int position) {
                        openDetails(position);
                    }
                });
                // Each success creates a new adapter around the new list object, which is the same
                // list onActivityResult edits.
                departmentProductList.setAdapter(couponListAdapter);
                txtNoData.setVisibility(specialsArrayList.size() > 0 ? View.GONE : View.VISIBLE);
            } else {
                try {
                    // Other codes show errorDetails when non-empty; the list and no-data text are
                    // left unchanged.
                    if (response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<GetAllProductListResponse> doInBackground(Void... params) {
            // Category "2" = digital coupons. Before login no user token is sent.
            String token = withoutLogin ? "" : PrefUtils.getPrefUserToken(context);
            // withoutLogin and productId are set in initializeUIControl before execute is called,
            // so they are ready when this runs off the UI thread.
            return PetesFreshApiService.getInstance().getAllProductListResponse(productId, token, "2", new CommonPostRequest());
        }
    }
}
