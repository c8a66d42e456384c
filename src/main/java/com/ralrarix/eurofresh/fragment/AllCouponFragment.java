/*
 * Lists the items of one category in a ListView. Each row can be clipped to or removed from the
 * member's card, and tapping a row opens a details screen whose result updates that row. A load
 * runs GetAllProductListAsync, whose reply passes through showItems into bindItems, which fills
 * specialsArrayList and the single WeeklyAllProductListAdapter. Clip and unclip run AddToCardAsync
 * or RemoveToCardAsync; on error code "1" they flip the row's IsInCart and notify the adapter.
 * Every position used by the adapter, the click handlers and the tasks indexes specialsArrayList.
 */
package com.ralrarix.eurofresh.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ralrarix.eurofresh.CouponDetailsActivity;
import com.ralrarix.eurofresh.MyApplication;
import com.ralrarix.eurofresh.R;
import com.ralrarix.eurofresh.Utils.AlertUtil;
import com.ralrarix.eurofresh.Utils.PrefUtils;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.adapter.WeeklyAllProductListAdapter;
import com.ralrarix.eurofresh.async.BaseRestAsyncTask;
import com.ralrarix.eurofresh.async.Result;
import com.ralrarix.eurofresh.models.CommonPostRequest;
import com.ralrarix.eurofresh.models.CommonResponse;
import com.ralrarix.eurofresh.models.GetAllProductListResponse;
import com.ralrarix.eurofresh.models.RequestAddToCardProduct;
import com.ralrarix.eurofresh.models.SaveAddToProductResponse;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * CouponActivity page "All Coupons": every digital coupon, clipped or unclipped from its row, and
 * details for a result that updates the row. Loads like AllWeeklyItemFragment, when the page is
 * shown. The pages beside it (My Deals, Departments, the weekly-ad Departments) extend it and
 * change the category, the details code or what is shown of the reply.
 */
public class AllCouponFragment extends Fragment implements AllWeeklyItemFragment.addToCardInterface, AdapterView.OnItemClickListener {
    Context context;
    ListView allProductListView;
    Spinner departmentSpinner;
    TextView txtNoData;
    /**
     * Starts empty and is replaced by bindItems after every successful load.
     */
    ArrayList<GetAllProductListResponse.Specials> specialsArrayList = new ArrayList<>();
    /**
     * Created on the first bind and reused afterwards, so later loads only swap its list.
     */
    WeeklyAllProductListAdapter allProductListAdapter;

    /**
     * NewsCategoryId of the items asked for ("2" coupons, "1" weekly ad) and the request code the
     * details screen echoes as its result code.
     */
    String categoryId = "2";
    int detailsCode = Utility.KEY_COUPON_DETAILS_CODE;

    /**
     * True means the next time the page becomes visible it may start a load; the load clears it
     * and sets it back when it ends (the AllWeeklyItemFragment rule, kept per page).
     */
    boolean isViewShown = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_all_coupon, container, false);
        // Set from getActivity(); every dialog, preference read and adapter below uses it.
        context = getActivity();
        txtNoData = (TextView) view.findViewById(R.id.txtNoData);
        // Hidden until a load finds no items.
        txtNoData.setVisibility(View.GONE);
        departmentSpinner = (Spinner) view.findViewById(R.id.departmentSpinner);
        allProductListView = (ListView) view.findViewById(R.id.allProductListView);
        // Row taps go to onItemClick; the add or remove button has its own listener in the
        // adapter.
        allProductListView.setOnItemClickListener(this);

        // setUserVisibleHint ran before the view existed: the load starts here.
        if (!isViewShown) {
            // Example: the page becomes visible before its view exists, so setUserVisibleHint only
            // clears the flag and the load starts here instead.
            new GetAllProductListAsync().execute();
        }
        return view;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Only becoming visible acts; hiding the page changes nothing.
        if (isVisibleToUser) {
            // With a view in place and no load running, a load starts, so each return to the page
            // refreshes it once the previous load has ended. While a load runs the flag is already
            // false, so nothing new starts.
            if (getView() != null && isViewShown) {
                isViewShown = false;
                new GetAllProductListAsync().execute();
            } else {
                isViewShown = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The runtime class name is used, so each page that extends this one is tracked under its
        // own name.
        MyApplication.getInstance().trackScreenView(getActivity(), getClass().getSimpleName());
    }

    /**
     * Shows the items of a successful reply. The pages beside this one override it.
     */
    protected void showItems(GetAllProductListResponse getAllProductListResponse) {
        bindItems(getAllProductListResponse.getSpecials());
    }

    /**
     * Puts the items in the list, or the no-data text when there are none. The adapter's positions
     * index specialsArrayList.
     */
    void bindItems(ArrayList<GetAllProductListResponse.Specials> items) {
        // A null list in the reply becomes an empty one, so the code below and later position
        // lookups never see null.
        specialsArrayList = items != null ? items : new ArrayList<GetAllProductListResponse.Specials>();
        // Exactly one of the no-data text and the list is visible.
        txtNoData.setVisibility(specialsArrayList.isEmpty() ? View.VISIBLE : View.GONE);
        allProductListView.setVisibility(specialsArrayList.isEmpty() ? View.GONE : View.VISIBLE);
        // The adapter is attached to the ListView only once. Later calls swap its list and notify,
        // so the view keeps a non-null adapter, and GetAllProductListAsync uses that to tell a
        // refresh from a first load.
        if (allProductListAdapter != null) {
            allProductListAdapter.refreshWeeklyAdItems(specialsArrayList);
        } else {
            allProductListAdapter = new WeeklyAllProductListAdapter(context, specialsArrayList, this);
            allProductListView.setAdapter(allProductListAdapter);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openDetails(position);
    }

    void openDetails(int position) {
        Utility.trackEvent(getClass().getSimpleName(), "Press on coupon and go to details screen", "Open details screen");
        Intent intent = new Intent(context, CouponDetailsActivity.class);
        // The position goes with the item and comes back in the result, which is how
        // onActivityResult finds the row to update.
        intent.putExtra("Details", specialsArrayList.get(position));
        intent.putExtra("position", position);
        intent.putExtra("requestCode", detailsCode);
        // Started from the fragment, so the result is delivered to this fragment's
        // onActivityResult.
        startActivityForResult(intent, detailsCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The details screen returns its request code only when the clip state changed.
        if (requestCode == detailsCode && resultCode == detailsCode) {
            // The returned "isAddRemoveToCard" text becomes the row's IsInCart, and the adapter
            // redraws the add or remove label from it.
            specialsArrayList.get(data.getIntExtra("position", -1)).setIsInCart(data.getStringExtra("isAddRemoveToCard"));
            allProductListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void addToCardProduct(int position) {
        Utility.trackEvent(getClass().getSimpleName(), "Add To Card", "Press on add To Card");
        // The position comes from the adapter, which shows specialsArrayList, so it indexes the
        // same item.
        GetAllProductListResponse.Specials coupon = specialsArrayList.get(position);

        RequestAddToCardProduct requestAddToCardProduct = new RequestAddToCardProduct();
        requestAddToCardProduct.setOfferId(coupon.getSSNewsId());
        requestAddToCardProduct.setCategoryId(coupon.getNewsCategoryId());
        // The member number and first name come from the user saved in preferences.
        requestAddToCardProduct.setMemberNumber(PrefUtils.getUser(context).getMemberNumber());
        requestAddToCardProduct.setUserFirstName(PrefUtils.getUser(context).getFirstName());
        requestAddToCardProduct.setNCRPromotionCode(coupon.getNCRPromotionCode());
        requestAddToCardProduct.setIsInNCRImpressions(coupon.getIsInNCRImpressions());
        requestAddToCardProduct.setTitle(coupon.getTitle());
        requestAddToCardProduct.setDetails(coupon.getDetails());
        requestAddToCardProduct.setAmount(coupon.getAmount());
        requestAddToCardProduct.setProductName(coupon.getProductName());
        requestAddToCardProduct.setValidFrom(coupon.getValidFromDate());
        requestAddToCardProduct.setExpiresOn(coupon.getExpiresOn());
        requestAddToCardProduct.setUPC("");
        requestAddToCardProduct.setUserToken(PrefUtils.getPrefUserToken(context));

        // The position travels with the task so that its reply updates the same row.
        new AddToCardAsync(position, requestAddToCardProduct).execute();
    }

    @Override
    public void removeProduct(int position) {
        Utility.trackEvent(getClass().getSimpleName(), "Remove From List", "Press on remove from list");
        GetAllProductListResponse.Specials specials = specialsArrayList.get(position);
        // The coupon id, else the news id, as AllWeeklyItemFragment sends it.
        String productId = !specials.getCouponId().equalsIgnoreCase("") ? specials.getCouponId() : specials.getSSNewsId();
        new RemoveToCardAsync(position, productId).execute();
    }

    /**
     * The full-screen, non-cancelable loader every task of this page shows.
     */
    static Dialog showProgress(Context context) {
        // Builds, styles and shows the dialog in one step, then returns it so the caller can
        // dismiss it. requestWindowFeature has to come before setContentView, or Android throws.
        // The transparent background and the cleared dim flag leave the page visible behind the
        // loader.
        Dialog progressbarfull = new Dialog(context);
        progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressbarfull.setContentView(R.layout.full_process_dialog);
        progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // It cannot be cancelled, so Back does not close it while a task runs.
        progressbarfull.setCancelable(false);
        progressbarfull.show();
        return progressbarfull;
    }

    static void dismissProgress(Dialog progressbarfull) {
        // The dialog is null when none was shown, as for a background refresh.
        if (progressbarfull != null) {
            // Dismissing can throw if the window is already gone, for example when the activity
            // finished before the task ended; such errors are only logged.
            try {
                progressbarfull.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error error) {
                error.printStackTrace();
            }
        }
    }

    static void showErrorDetails(Context context, String errorDetails) {
        // Null or empty details show nothing.
        if (errorDetails != null && !errorDetails.equalsIgnoreCase("")) {
            AlertUtil.showInfoDialog(context, errorDetails);
        }
    }

    // Loads the page's items: a dialog on the first load, a quiet refresh once something is shown.
    public class GetAllProductListAsync extends BaseRestAsyncTask<Void, GetAllProductListResponse> {
        Dialog progressbarfull;
        /**
         * True when the list already has an adapter: no dialog is shown and error dialogs stay
         * silent, so a refresh does not interrupt the user.
         */
        boolean isInBackgroundAPI = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The flag is cleared here too, so setUserVisibleHint cannot start a second load while
            // this one runs.
            isViewShown = false;
            if (allProductListView.getAdapter() != null) {
                isInBackgroundAPI = true;
            } else {
                progressbarfull = showProgress(context);
            }
        }

        @Override
        protected Result<GetAllProductListResponse> doInBackground(Void... params) {
            // Runs on the background thread and returns the service's Result, which
            // BaseRestAsyncTask routes to onSuccess or onFailure.
            return PetesFreshApiService.getInstance().getAllProductListResponse("0", PrefUtils.getPrefUserToken(context), categoryId, new CommonPostRequest());
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // The flag is set back on failure as well, so showing the page again retries the load.
            isViewShown = true;
            dismissProgress(progressbarfull);
            // Utility.showError turns the error into text; null text shows nothing.
            String errorMessage = Utility.showError(error, context);
            if (errorMessage != null && !isInBackgroundAPI)
                AlertUtil.showInfoDialog(context, errorMessage);
        }

        @Override
        public void onSuccess(GetAllProductListResponse getAllProductListResponse) {
            isViewShown = true;
            dismissProgress(progressbarfull);
            // An offline message takes precedence over any error code: it is shown and the list is
            // left as it was. The text "null" counts as no message.
            String offlineMessage = getAllProductListResponse.getErrorMessage().getOfflineMessage();
            if (offlineMessage != null && !offlineMessage.equalsIgnoreCase("") && !offlineMessage.equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, offlineMessage);
            } else if (getAllProductListResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                showItems(getAllProductListResponse);
            } else if (!isInBackgroundAPI) {
                showErrorDetails(context, getAllProductListResponse.getErrorMessage().getErrorDetails());
            }
        }
    }

    // Clips one item to the card and marks its row.
    public class AddToCardAsync extends BaseRestAsyncTask<Void, SaveAddToProductResponse> {
        Dialog progressbarfull;
        RequestAddToCardProduct requestAddToCardProduct;
        int position;

        public AddToCardAsync(int position, RequestAddToCardProduct requestAddToCardProduct) {
            this.position = position;
            this.requestAddToCardProduct = requestAddToCardProduct;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = showProgress(context);
        }

        @Override
        protected Result<SaveAddToProductResponse> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().addToCardProduct(requestAddToCardProduct);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            dismissProgress(progressbarfull);
            String errorMessage = Utility.showError(error, context);
            if (errorMessage != null)
                AlertUtil.showInfoDialog(context, errorMessage);
        }

        @Override
        public void onSuccess(SaveAddToProductResponse saveAddToProductResponse) {
            dismissProgress(progressbarfull);
            if (saveAddToProductResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // The row is marked as in the cart, so the adapter redraws it with the remove
                // label; Utility.setIsItemChanged is then called.
                specialsArrayList.get(position).setIsInCart("true");
                allProductListAdapter.notifyDataSetChanged();
                // AllCouponFragment.this is needed here, because a bare getClass() inside the task
                // would name the task's class.
                Utility.trackEvent(AllCouponFragment.this.getClass().getSimpleName(), "Item " + requestAddToCardProduct.getTitle() + " is added.", "Item is added in cart");
                Utility.setIsItemChanged();
            } else {
                showErrorDetails(context, saveAddToProductResponse.getErrorMessage().getErrorDetails());
            }
        }
    }

    // Unclips one item from the card and marks its row.
    public class RemoveToCardAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        String productId;
        int position;

        public RemoveToCardAsync(int position, String productId) {
            this.position = position;
            this.productId = productId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = showProgress(context);
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().removeToCardProduct(productId, PrefUtils.getPrefUserToken(context), new CommonPostRequest());
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            dismissProgress(progressbarfull);
            String errorMessage = Utility.showError(error, context);
            if (errorMessage != null)
                AlertUtil.showInfoDialog(context, errorMessage);
        }

        @Override
        public void onSuccess(CommonResponse coreResponse) {
            dismissProgress(progressbarfull);
            if (coreResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent(AllCouponFragment.this.getClass().getSimpleName(), specialsArrayList.get(position).getTitle() + " is removed.", "Item is removed from cart");
                // Setting "false" makes the adapter show the add label again on this row.
                specialsArrayList.get(position).setIsInCart("false");
                allProductListAdapter.notifyDataSetChanged();
                Utility.setIsItemChanged();
            } else {
                showErrorDetails(context, coreResponse.getErrorMessage().getErrorDetails());
            }
        }
    }
}
