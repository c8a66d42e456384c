/*
 * Shows the weekly-ad specials in a list, loaded from the REST service when the tab becomes
 * visible, and lets the user add each special to their card or remove it. initializeUIControls
 * wires the views and an addToCardInterface callback that the list adapter calls with a row
 * position. That callback builds a request from specialsArrayList and starts AddToCardAsync or
 * RemoveToCardAsync, whose results flip that row's in-cart flag and redraw the list. A first
 * successful list load also starts GetStoreWeeklyAdPDFFileUrlsAsync, which reveals the View PDF
 * link when an entry matches the user's store. The static isViewShownAllWeekly flag ties
 * setUserVisibleHint, view creation and the load task together, so that a load is not started
 * again while one is still running.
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
import android.widget.TextView;

import com.ralrarix.eurofresh.CouponDetailsActivity;
import com.ralrarix.eurofresh.MyApplication;
import com.ralrarix.eurofresh.R;
import com.ralrarix.eurofresh.Utils.AlertUtil;
import com.ralrarix.eurofresh.Utils.PrefUtils;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.ViewWebViewActivity;
import com.ralrarix.eurofresh.adapter.WeeklyAllProductListAdapter;
import com.ralrarix.eurofresh.async.BaseRestAsyncTask;
import com.ralrarix.eurofresh.async.Result;
import com.ralrarix.eurofresh.models.CommonPostRequest;
import com.ralrarix.eurofresh.models.CommonResponse;
import com.ralrarix.eurofresh.models.GetAllProductListResponse;
import com.ralrarix.eurofresh.models.GetWeeklySalePDFResponse;
import com.ralrarix.eurofresh.models.RequestAddToCardProduct;
import com.ralrarix.eurofresh.models.SaveAddToProductResponse;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class AllWeeklyItemFragment extends Fragment {
    Context context;
    ListView allProductListView;
    /**
     * Rows behind the adapter, replaced on each successful load. The positions that the adapter,
     * row clicks and activity results pass back are indexes into this list, so they only hold
     * against the most recently loaded one.
     */
    ArrayList<GetAllProductListResponse.Specials> specialsArrayList;
    /**
     * Null until the first load that returns rows. Once set, later loads count as background
     * refreshes: they show no progress dialog and no error dialogs, and they skip the PDF lookup.
     */
    WeeklyAllProductListAdapter allDepartmentListAdapter;
    /**
     * Callback given to the adapter when it is created; the adapter reports add and remove taps
     * through it by row position.
     */
    addToCardInterface addToCardInterface;
    TextView txtNoData;

    /**
     * Static, so every instance shares it. True means a load may start the next time the tab
     * becomes visible. It is cleared when a load starts, or when the tab becomes visible before
     * its view exists. It is set back to true when a load finishes, whether it succeeded or
     * failed.
     */
    public static boolean isViewShownAllWeekly = true;
    TextView txtViewPDF, txtEventsDate;
    /**
     * Filled only when the PDF lookup finds an entry for the user's store, and txtViewPDF becomes
     * visible only at that point, so its click handler reads a value that has been set.
     */
    GetWeeklySalePDFResponse.StoreWeeklyAdPDFFiles storeWeeklyAdPDFFile;

    public AllWeeklyItemFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_all_weekly_add, container, false);
        // Views must be looked up after inflation, because initializeUIControls searches the
        // inflated root.
        initializeUIControls(view);
        return view;
    }

    private void initializeUIControls(View view) {
        // The host activity is kept as the context that every task below uses for dialogs,
        // preferences and error messages.
        context = getActivity();
        txtEventsDate = (TextView) view.findViewById(R.id.txtEventsDate);
        // Hidden here and never shown again by this class.
        txtEventsDate.setVisibility(View.GONE);
        
        txtViewPDF = (TextView) view.findViewById(R.id.txtViewPDF);
        // Stays hidden until GetStoreWeeklyAdPDFFileUrlsAsync finds a PDF for the user's store.
        txtViewPDF.setVisibility(View.GONE);
        txtViewPDF.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the matched PDF in the in-app web view, passing its title and URL as
                // extras.
                Intent intent = new Intent(context, ViewWebViewActivity.class);
                intent.putExtra("title", storeWeeklyAdPDFFile.getTitle());
                intent.putExtra("url", storeWeeklyAdPDFFile.getPDFFileUrl());
                startActivity(intent);
            }
        });
        
        txtNoData = (TextView) view.findViewById(R.id.txtNoData);
        txtNoData.setVisibility(View.GONE);
        
        allProductListView = (ListView) view.findViewById(R.id.allProductListView);

        // The adapter calls these two methods with a row position, and each one starts a network
        // task that reports back through its own onSuccess.
        setAddToCardInterface(new addToCardInterface() {
            @Override
            public void addToCardProduct(int position) {
                Utility.trackEvent(AllWeeklyItemFragment.this.getClass().getSimpleName(), "Add To Card", "Press on add To Card");

                // The position indexes the current specialsArrayList, so the row must still be in
                // the list that the adapter shows.
                GetAllProductListResponse.Specials coupon = specialsArrayList.get(position);

                RequestAddToCardProduct requestAddToCardProduct = new RequestAddToCardProduct();
                requestAddToCardProduct.setOfferId(coupon.getSSNewsId());
                requestAddToCardProduct.setCategoryId(coupon.getNewsCategoryId());
                // The member number and first name come from the user stored in preferences, so a
                // signed-in user is expected here.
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
                // The UPC is always sent empty from this screen; the offer is identified by its
                // news id and its category.
                requestAddToCardProduct.setUPC("");
                requestAddToCardProduct.setUserToken(PrefUtils.getPrefUserToken(context));

                // The position travels with the task, so that on success the same row can be
                // marked as in the cart.
                new AddToCardAsync(position, requestAddToCardProduct).execute();
            }

            @Override
            public void removeProduct(int position) {
                Utility.trackEvent(AllWeeklyItemFragment.this.getClass().getSimpleName(), "Remove From List", "Press on remove from list");
                GetAllProductListResponse.Specials specials = specialsArrayList.get(position);
                // The coupon id wins when it is non-null and non-empty; otherwise the news id is
                // used. If both are empty, the request goes out with an empty id. Example: a
                // couponId of "" and an SSNewsId of "42" give a productId of "42".
                String productId = "";

                if (specials.getCouponId() != null && !specials.getCouponId().equalsIgnoreCase(""))
                    productId = specials.getCouponId();
                else if (specials.getSSNewsId() != null && !specials.getSSNewsId().equalsIgnoreCase(""))
                    productId = specials.getSSNewsId();
                // The title is passed only so that the success handler can include it in the
                // tracked event.
                new RemoveToCardAsync(position, productId, specials.getTitle()).execute();
            }
        });

        // Deferred first load. If setUserVisibleHint ran before this view existed, it cleared the
        // flag without loading, so the load starts here. If the flag is still true, nothing loads
        // until the tab is shown.
        if (!isViewShownAllWeekly) {
            isViewShownAllWeekly = false;
            new GetCategoriesForCouponsAsync().execute();
        }
    }

    public void setAddToCardInterface(AllWeeklyItemFragment.addToCardInterface addToCardInterface) {
        this.addToCardInterface = addToCardInterface;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The details screen is started with this code as the request code, and it answers with
        // the same value as its result code.
        if (requestCode == Utility.KEY_WEEKLY_PRODUCT_CODE && resultCode == Utility.KEY_WEEKLY_PRODUCT_CODE) {
            String isAddToCard = data.getStringExtra("isAddRemoveToCard");
            // Position of the row opened from the list; the details screen hands it back
            // unchanged.
            int position = data.getIntExtra("position", -1);
            // The details screen sends back the new in-cart value as text, and this row copies it
            // so its add/remove state matches without a reload.
            specialsArrayList.get(position).setIsInCart(isAddToCard);
            allDepartmentListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Fired by the pager whenever this tab's visibility changes, which can happen before or after
     * onCreateView.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // A load starts only if the view exists and no load is under way. Clearing the flag
            // first stops a second visibility event from starting another load until this one
            // finishes.
            if (getView() != null && isViewShownAllWeekly) {
                isViewShownAllWeekly = false;
                new GetCategoriesForCouponsAsync().execute();
            } else {
                // The tab is visible but the view is missing, or a load is running. Clearing the
                // flag lets initializeUIControls start the load once the view is built.
                isViewShownAllWeekly = false;
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Logs a screen view each time the fragment resumes.
        MyApplication.getInstance().trackScreenView(getActivity(), "All Weekly Ad Items Fragment");
    }


    // To Get All Categories For coupons Asynctask
    public class GetCategoriesForCouponsAsync extends BaseRestAsyncTask<Void, GetAllProductListResponse> {
        /**
         * Shown only for the first, foreground load; null on background refreshes.
         */
        Dialog progressbarfull;
        /**
         * Fixed in onPreExecute from whether an adapter already exists, and checked in both
         * callbacks to keep background refreshes quiet.
         */
        boolean isInBackgroundAPI = false;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // An existing adapter means the list is already on screen, so this run refreshes it
            // without a blocking dialog.
            if (allDepartmentListAdapter != null) {
                isInBackgroundAPI = true;
            } else {
                progressbarfull = new Dialog(context);
                progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
                progressbarfull.setContentView(R.layout.full_process_dialog);
                progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                // The dialog cannot be cancelled, so the screen stays blocked until a callback
                // dismisses it.
                progressbarfull.setCancelable(false);
                progressbarfull.show();
            }
        }

        @Override
        protected Result<GetAllProductListResponse> doInBackground(Void... params) {
            CommonPostRequest alloffer = new CommonPostRequest();
            // Fetches all specials with the stored user token and an empty post body.
            return PetesFreshApiService.getInstance().getAllProductListResponse("0", PrefUtils.getPrefUserToken(context), "1", alloffer);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();

            // Reopens the flag so the next time the tab becomes visible the load is tried again.
            isViewShownAllWeekly = true;
            if (!isInBackgroundAPI && progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error1) {
                    error1.printStackTrace();
                }
            }
            // Error dialogs appear only on foreground loads; background refreshes fail silently.
            String errorMessage = Utility.showError(error, context);
            if (errorMessage != null && !isInBackgroundAPI)
                AlertUtil.showInfoDialog(context, errorMessage);
        }

        @Override
        public void onSuccess(GetAllProductListResponse getAllProductListResponse) {
            // Reopens the flag for the next visit as soon as a response arrives, before the
            // response is checked.
            isViewShownAllWeekly = true;

            if (!isInBackgroundAPI && progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error1) {
                    error1.printStackTrace();
                }
            }
            // An offline message counts only when it is non-null, non-empty and not the literal
            // text "null". It is shown even on background refreshes, and the method returns so the
            // list and the PDF link stay as they were.
            if (getAllProductListResponse.getErrorMessage().getOfflineMessage() != null && !getAllProductListResponse.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !getAllProductListResponse.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, getAllProductListResponse.getErrorMessage().getOfflineMessage());
                return;
            }

            // An error code of "1" is treated as success; any other code goes to the error-details
            // branch.
            if (getAllProductListResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // The PDF lookup runs only with the first foreground load, so background refreshes
                // do not block the screen again.
                if (!isInBackgroundAPI)
                    new GetStoreWeeklyAdPDFFileUrlsAsync().execute();
                // A null or empty specials list shows the no-data text in place of the list.
                if (getAllProductListResponse.getSpecials() != null && getAllProductListResponse.getSpecials().size() > 0) {
                    txtNoData.setVisibility(View.GONE);
                    allProductListView.setVisibility(View.VISIBLE);
                    // On a refresh a new list is filled from the response and handed to the
                    // existing adapter, so the field and the adapter work from the same rows.
                    specialsArrayList = new ArrayList<>();
                    if (allDepartmentListAdapter != null) {
                        specialsArrayList.clear();
                        specialsArrayList.addAll(getAllProductListResponse.getSpecials());
                        allDepartmentListAdapter.refreshWeeklyAdItems(specialsArrayList);
                    } else {
                        // On the first load the field holds the response's own list, and the
                        // adapter is created with the callback set up in initializeUIControls.
                        specialsArrayList = getAllProductListResponse.getSpecials();
                        allDepartmentListAdapter = new WeeklyAllProductListAdapter(context, specialsArrayList, addToCardInterface);
                        allProductListView.setAdapter(allDepartmentListAdapter);
                    }
                    // The listener is set again on every load. It reads specialsArrayList when
                    // clicked, so it always sees the latest rows.
                    allProductListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, final View view, final int position, long id) {
                            Utility.trackEvent("All Weekly Item Fragment", "Press on coupon and go to details screen ", "Open details screen from all weekly item fragment");
                            Intent intent = new Intent(context, CouponDetailsActivity.class);
                            // The details screen gets the row and its position, and is started for
                            // a result so that onActivityResult can update that row's cart state.
                            intent.putExtra("Details", specialsArrayList.get(position));
                            intent.putExtra("position", position);
                            intent.putExtra("requestCode", Utility.KEY_WEEKLY_PRODUCT_CODE);
                            startActivityForResult(intent, Utility.KEY_WEEKLY_PRODUCT_CODE);
                        }
                    });
                } else {
                    // An empty or missing result hides the list and shows the no-data text.
                    txtNoData.setVisibility(View.VISIBLE);
                    allProductListView.setVisibility(View.GONE);
                }

            } else {
                // Server error details are shown only for foreground loads, and only when they are
                // non-empty.
                if (!isInBackgroundAPI) {
                    try {
                        if (getAllProductListResponse.getErrorMessage().getErrorDetails() != null && !getAllProductListResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                            AlertUtil.showInfoDialog(context, getAllProductListResponse.getErrorMessage().getErrorDetails());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Contract between the adapter and this fragment: each method receives the tapped row's
     * position in specialsArrayList.
     */
    public interface addToCardInterface {
        void addToCardProduct(int position);

        void removeProduct(int position);
    }

    // AddToCard API Asyntask
    public class AddToCardAsync extends BaseRestAsyncTask<Void, SaveAddToProductResponse> {

        /**
         * One blocking dialog per add request, dismissed in either callback.
         */
        Dialog progressbarfull;
        RequestAddToCardProduct requestAddToCardProduct;
        /**
         * Row index to mark as added once the server confirms.
         */
        int position;

        public AddToCardAsync(int position, RequestAddToCardProduct requestAddToCardProduct) {
            this.position = position;
            this.requestAddToCardProduct = requestAddToCardProduct;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Blocks the screen while the add request runs, so the same row cannot be tapped again
            // meanwhile.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<SaveAddToProductResponse> doInBackground(Void... params) {
            // Sends the prebuilt add request.
            return PetesFreshApiService.getInstance().addToCardProduct(requestAddToCardProduct);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();

            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error1) {
                    error1.printStackTrace();
                }
            }
            // Unlike the load task, failures here always show an error dialog.
            String errorMessage = Utility.showError(error, context);
            if (errorMessage != null)
                AlertUtil.showInfoDialog(context, errorMessage);
        }

        @Override
        public void onSuccess(SaveAddToProductResponse saveAddToProductResponse) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }

            // Only an error code of "1" changes local state. Any other code leaves the row
            // unchanged and shows the server's details, if there are any.
            if (saveAddToProductResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // Marks the row as added with the text "true", the same form that onActivityResult
                // receives from the details screen.
                specialsArrayList.get(position).setIsInCart("true");
                allDepartmentListAdapter.notifyDataSetChanged();
                Utility.trackEvent("All Weekly Items Fragment", "Item " + requestAddToCardProduct.getTitle() + " is added.", "Item is added in cart");
                // Called after each confirmed change to the cart.
                Utility.setIsItemChanged();
            } else {
                try {
                    if (saveAddToProductResponse.getErrorMessage().getErrorDetails() != null && !saveAddToProductResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, saveAddToProductResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // Remove AddToCard API Asyntask
    public class RemoveToCardAsync extends BaseRestAsyncTask<Void, CommonResponse> {

        /**
         * One blocking dialog per remove request.
         */
        Dialog progressbarfull;
        String productId, productTitle;
        /**
         * Row index to mark as removed once the server confirms.
         */
        int position;

        public RemoveToCardAsync(int position, String productId, String productTitle) {
            this.position = position;
            this.productId = productId;
            this.productTitle = productTitle;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Same blocking dialog as the add task, shown for the whole request.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... params) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // Removes by the id chosen in removeProduct, with the stored user token and an empty
            // body.
            return PetesFreshApiService.getInstance().removeToCardProduct(productId, PrefUtils.getPrefUserToken(context), commonPostRequest);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();

            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error1) {
                    error1.printStackTrace();
                }
            }
            // Failures always show the message that Utility.showError derives, when it is not
            // null.
            String errorMessage = Utility.showError(error, context);
            if (errorMessage != null)
                AlertUtil.showInfoDialog(context, errorMessage);
        }

        @Override
        public void onSuccess(CommonResponse coreResponse) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }

            // An error code of "1" confirms the removal; other codes keep the row as it was and
            // show the server's details.
            if (coreResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent("All Weekly Items Fragment", productTitle + " is removed.", "Item is removed from cart");
                // Marks the row as not in the cart with the text "false", matching the form used
                // by the add task.
                specialsArrayList.get(position).setIsInCart("false");
                allDepartmentListAdapter.notifyDataSetChanged();
                // Called after each confirmed change to the cart, the same as in the add task.
                Utility.setIsItemChanged();
            } else {
                try {
                    if (coreResponse.getErrorMessage().getErrorDetails() != null && !coreResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, coreResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    // To Get View PDF Icon Show or Not
    public class GetStoreWeeklyAdPDFFileUrlsAsync extends BaseRestAsyncTask<Void, GetWeeklySalePDFResponse> {
        /**
         * Blocking dialog for the PDF lookup, which runs right after the first foreground list
         * load.
         */
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The list load has already dismissed its own dialog, so this is a second blocking
            // dialog shown during the lookup.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<GetWeeklySalePDFResponse> doInBackground(Void... params) {
            CommonPostRequest allStoreWeeklyPDF = new CommonPostRequest();
            // Fetches the weekly-ad PDF entries for all stores with the stored user token.
            return PetesFreshApiService.getInstance().GetStoreWeeklyAdPDFFileUrls(PrefUtils.getPrefUserToken(context), allStoreWeeklyPDF);
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error1) {
                    error1.printStackTrace();
                }
            }
            // Lookup failures show an error dialog, and the View PDF link stays hidden.
            String errorMessage = Utility.showError(error, context);
            if (errorMessage != null)
                AlertUtil.showInfoDialog(context, errorMessage);
        }

        @Override
        public void onSuccess(GetWeeklySalePDFResponse getWeeklySalePDFResponse) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }

            // On success the user's store is searched for; on any other code the link stays hidden
            // and the server's details are shown.
            if (getWeeklySalePDFResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                GetWeeklySalePDFResponse responseaddstore = new GetWeeklySalePDFResponse();
                // Builds a probe entry that holds only the user's client store id.
                GetWeeklySalePDFResponse.StoreWeeklyAdPDFFiles storeWeekly = responseaddstore.new StoreWeeklyAdPDFFiles();
                storeWeekly.setStoreId(PrefUtils.getUser(context).getClientStoreId());
                // List.indexOf compares each element to the probe with equals, so whether an entry
                // matches depends on how StoreWeeklyAdPDFFiles defines equals. A result of -1
                // means no match, and the link stays hidden.
                if (getWeeklySalePDFResponse.getStoreWeeklyAdPDFFiles().indexOf(storeWeekly) != -1) {
                    storeWeeklyAdPDFFile = getWeeklySalePDFResponse.getStoreWeeklyAdPDFFiles().get(getWeeklySalePDFResponse.getStoreWeeklyAdPDFFiles().indexOf(storeWeekly));
                    // Revealed only after storeWeeklyAdPDFFile is set, so the click handler can
                    // use it.
                    txtViewPDF.setVisibility(View.VISIBLE);
                }
            } else {
                try {
                    // Only non-empty error details are shown; an empty or null detail is skipped.
                    if (getWeeklySalePDFResponse.getErrorMessage().getErrorDetails() != null && !getWeeklySalePDFResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, getWeeklySalePDFResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
