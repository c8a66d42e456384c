/*
 * Shows one searched product passed in through the intent and lets the user pick a quantity and
 * then add, save or remove the product on the server. It also lists the coupons tied to that
 * product, with add, remove and detail actions on each row. initilaizeUI fills the views from the
 * product and wires one addToCardInterface callback set. When the product id is not "0", it starts
 * GetProductCouponListAsync, which fills the shared coupons list and builds the adapter. After a
 * successful add with coupons present, SearchProductAddRemoveQuantity walks AddToCardAsync through
 * the coupons using currentCouponCount and isClearAllItem, then calls sendToNextScreen. Both
 * sendToNextScreen and onBackPressed report the outcome in a form chosen by the caller's
 * requestCode.
 */
package com.ralrarix.eurofresh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrarix.eurofresh.Utils.AlertUtil;
import com.ralrarix.eurofresh.Utils.LocaleHelper;
import com.ralrarix.eurofresh.Utils.PrefUtils;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.adapter.CouponProductListAdapter1;
import com.ralrarix.eurofresh.async.BaseRestAsyncTask;
import com.ralrarix.eurofresh.async.Result;
import com.ralrarix.eurofresh.models.CommonPostRequest;
import com.ralrarix.eurofresh.models.CommonResponse;
import com.ralrarix.eurofresh.models.ProductSearchCouponDetailsResponse;
import com.ralrarix.eurofresh.models.RequestAddToCardProduct;
import com.ralrarix.eurofresh.models.RequestAddedProductQuantity;
import com.ralrarix.eurofresh.models.SaveAddToProductResponse;
import com.ralrarix.eurofresh.models.SearchProductInfoResponse;
import com.ralrarix.eurofresh.view.SimpleDividerItemDecoration;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

public class ProductSearchDetailsActivity extends Activity implements View.OnClickListener {
    Context context;
    SearchProductInfoResponse.ProductInfo productInfo;
    TextView txtProductTitle, txtQuantity;
    ImageView imgRemoveProductQuantity, imgAddProductQuantity;
    ImageView specialProductImage;
    /**
     * Quantity shown in txtQuantity and sent with save or remove. It stays 0 when the product
     * carries no quantity, because the plus and minus buttons only change it once it is at least
     * 1.
     */
    int currentQuantity = 0;
    TextView txt_btn_save, txt_btn_remove;
    ImageView txtBack;
    /**
     * Set to "add" or "remove" after a successful save or remove, and empty before that. It is
     * returned to the caller as the "action" extra.
     */
    String actionName = "";
    /**
     * Row index the caller sent as the "position" extra, or -1 if absent. It is only handed back
     * in result intents and never used to index coupons.
     */
    int position;
    /**
     * Decides how leaving the screen reports back: KEY_SHOPPING_PRODUCT_DETAILS gives the
     * shopping-details result, and any other value, including the default 0, gives the
     * search-details result.
     */
    int requestCode;
    RecyclerView couponList;
    /**
     * Starts empty and is replaced by the server list on a successful fetch. Every callback
     * position, the add chain index and the list saved on exit refer to it.
     */
    ArrayList<ProductSearchCouponDetailsResponse.CouponsInfo> coupons;
    CouponProductListAdapter1 couponProductListAdapter;
    LinearLayout couponListContainer;
    /**
     * Index of the coupon the add chain is working on. Each new SearchProductAddRemoveQuantity
     * task resets it to 0.
     */
    int currentCouponCount = 0;
    addToCardInterface addToCardInterface;
    /**
     * True only while the add chain runs, so each successful AddToCardAsync moves on to the next
     * coupon instead of stopping at one row.
     */
    boolean isClearAllItem;
    /**
     * Set when a coupon is added or removed here or changed on the coupon detail screen. It is
     * passed back to the caller as "isCouponChange".
     */
    boolean isCouponChange;
    /**
     * Quantity and id taken from the last successful save or remove request, kept as strings for
     * the result intent. Both stay empty until one succeeds.
     */
    String curProductQuantity = "";
    String curProductId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_product_search_details);
        // All view lookups, listeners, product binding and the first network call happen here,
        // after the layout is set.
        initilaizeUI();
    }

    /**
     * Reads the "productSearch", "requestCode" and "position" extras, binds views, sets up the
     * coupon callbacks, and fetches coupons for real product ids.
     */
    private void initilaizeUI() {
        context = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);
        // Starts as an empty list so the size checks in the save flow and the list saved on exit
        // work before any fetch returns or when none is made.
        coupons = new ArrayList<>();
        productInfo = (SearchProductInfoResponse.ProductInfo) getIntent().getSerializableExtra("productSearch");
        requestCode = getIntent().getIntExtra("requestCode", 0);
        position = getIntent().getIntExtra("position", -1);
        txtBack = (ImageView) findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);
        couponListContainer = (LinearLayout) findViewById(R.id.couponListContainer);
        // Stays hidden unless the fetch returns at least one coupon.
        couponListContainer.setVisibility(View.GONE);
        specialProductImage = (ImageView) findViewById(R.id.specialProductImage);
        txtProductTitle = (TextView) findViewById(R.id.txtProductTitle);
        txtQuantity = (TextView) findViewById(R.id.txtQuantity);
        txt_btn_save = (TextView) findViewById(R.id.txt_btn_save);
        txt_btn_save.setOnClickListener(this);
        txt_btn_remove = (TextView) findViewById(R.id.txt_btn_remove);
        txt_btn_remove.setOnClickListener(this);
        imgRemoveProductQuantity = (ImageView) findViewById(R.id.imgRemoveProductQuantity);
        imgRemoveProductQuantity.setColorFilter(ContextCompat.getColor(context, R.color.red));
        imgRemoveProductQuantity.setOnClickListener(this);
        imgAddProductQuantity = (ImageView) findViewById(R.id.imgAddProductQuantity);
        imgAddProductQuantity.setColorFilter(ContextCompat.getColor(context, R.color.add_to_cart_bg));
        imgAddProductQuantity.setOnClickListener(this);
        couponList = (RecyclerView) findViewById(R.id.couponList);
        // With nested scrolling off, the coupon list does not take part in nested scrolling with
        // its parent layout.
        couponList.setNestedScrollingEnabled(false);
        couponList.setLayoutManager(new LinearLayoutManager(context));
        couponList.addItemDecoration(new SimpleDividerItemDecoration(context));
        // Product fields are bound only when the extra was present. An empty or null image or name
        // leaves what the layout shows by default.
        if (productInfo != null) {
            if (productInfo.getProductImage() != null && !productInfo.getProductImage().equalsIgnoreCase("")) {
                Utility.bindImage(context, productInfo.getProductImage(), specialProductImage);
            }
            if (productInfo.getProductName() != null && !productInfo.getProductName().equalsIgnoreCase("")) {
                txtProductTitle.setText(productInfo.getProductName());
            }
            // An isInCart of "false" shows only the add button. Any other value shows both save
            // and remove, since the product is already on the list.
            if (productInfo.getIsInCart().equalsIgnoreCase("false")) {
                txt_btn_save.setText(R.string.add_product_to_list);
                txt_btn_save.setVisibility(View.VISIBLE);
                txt_btn_remove.setVisibility(View.GONE);
            } else {
                txt_btn_save.setText(R.string.product_save);
                txt_btn_remove.setText(R.string.product_remove);
                txt_btn_save.setVisibility(View.VISIBLE);
                txt_btn_remove.setVisibility(View.VISIBLE);
            }
            // A stored quantity of "0" is shown and kept as 1, so a first add never sends 0; "3",
            // for example, gives 3. A null or empty quantity leaves currentQuantity at 0.
            if (productInfo.getQuantity() != null && !productInfo.getQuantity().equalsIgnoreCase("")) {
                if (productInfo.getQuantity().equalsIgnoreCase("0")) {
                    currentQuantity = 1;
                    txtQuantity.setText("1");
                } else {
                    currentQuantity = Integer.parseInt(productInfo.getQuantity());
                    txtQuantity.setText(productInfo.getQuantity());
                }
            }
        }
        // These callbacks are passed to the coupon adapter. Every position they receive indexes
        // coupons, the same list the adapter shows.
        setAddToCardInterface(new addToCardInterface() {
            @Override
            public void addToCardProduct(int position) {
                // Builds the add request from the coupon at position plus the stored user's member
                // number, first name and token, with an empty UPC. The coupon add chain calls this
                // directly as well as the adapter.
                isCouponChange = true;
                Utility.trackEvent(ProductSearchDetailsActivity.this.getClass().getSimpleName(), "Add To Card", "Press on add To Card");
                ProductSearchCouponDetailsResponse.CouponsInfo details = coupons.get(position);
                RequestAddToCardProduct Product = new RequestAddToCardProduct();
                Product.setOfferId(details.getSSNewsId());
                Product.setCategoryId(details.getNewsCategoryId());
                Product.setMemberNumber(PrefUtils.getUser(context).getMemberNumber());
                Product.setUserFirstName(PrefUtils.getUser(context).getFirstName());
                Product.setNCRPromotionCode(details.getNCRPromotionCode());
                Product.setIsInNCRImpressions(details.getIsInNCRImpressions());
                Product.setTitle(details.getTitle());
                Product.setDetails(details.getDetails());
                Product.setAmount(details.getAmount());
                Product.setProductName(details.getProductName());
                Product.setValidFrom(details.getValidFromDate());
                Product.setExpiresOn(details.getExpiresOn());
                Product.setUPC("");
                Product.setUserToken(PrefUtils.getPrefUserToken(context));
                new AddToCardAsync(position, Product).execute();
            }

            @Override
            public void removeProduct(int position) {
                Utility.trackEvent(ProductSearchDetailsActivity.this.getClass().getSimpleName(), "Remove From List", "Press on remove from list");
                isCouponChange = true;
                ProductSearchCouponDetailsResponse.CouponsInfo details = coupons.get(position);
                // Prefers the coupon id, falls back to the SSNewsId and stays empty if both are
                // missing. For example, an empty coupon id with SSNewsId "12" removes by "12".
                String CouponId = "";
                if (details.getCouponId() != null && !details.getCouponId().equalsIgnoreCase("")) {
                    CouponId = details.getCouponId();
                } else if (details.getSSNewsId() != null && !details.getSSNewsId().equalsIgnoreCase("")) {
                    CouponId = details.getSSNewsId();
                }
                new RemoveToCardAsync(position, CouponId, details.getTitle()).execute();
            }

            @Override
            public void openDetails(int position) {
                // Opens the coupon detail screen with the coupon and its index. The answer comes
                // back to onActivityResult under the same request code.
                Intent intent = new Intent(context, SearchProductCouponDetailsActivity.class);
                intent.putExtra("Details", coupons.get(position));
                intent.putExtra("position", position);
                intent.putExtra("requestCode", Utility.KEY_SHOPPING_COUPON_DETAILS_CODE);
                startActivityForResult(intent, Utility.KEY_SHOPPING_COUPON_DETAILS_CODE);
            }
        });

        // A product id of "0" skips the coupon lookup, so coupons stays empty and the coupon
        // section stays hidden.
        if (!productInfo.getProductId().equals("0")) {
            new GetProductCouponListAsync(productInfo.getProductId()).execute();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtBack:
                onBackPressed();
                break;
            case R.id.imgRemoveProductQuantity:
                // The minus button stops at 1: 2 becomes 1, and 1 stays 1. The tracking event is
                // sent even when nothing changed.
                if (currentQuantity > 1) {
                    currentQuantity = currentQuantity - 1;
                    txtQuantity.setText(String.valueOf(currentQuantity));
                }
                Utility.trackEvent(getClass().getSimpleName(), "remove product qty and total is: " + currentQuantity, "Qty is removed");
                break;
            case R.id.imgAddProductQuantity:
                // The plus button only counts up from 1, so a quantity left at 0 stays 0.
                if (currentQuantity >= 1) {
                    currentQuantity = currentQuantity + 1;
                    txtQuantity.setText(String.valueOf(currentQuantity));
                }
                Utility.trackEvent(getClass().getSimpleName(), "Add product qty and total is: " + currentQuantity, "Qty is added");
                break;

            case R.id.txt_btn_save:
                // The save request goes out with code 0 and removal flag "0". A missing isChecked
                // or MyCartProductId is sent as "0", as for a product not yet on the list.
                RequestAddedProductQuantity requestData = new RequestAddedProductQuantity();
                if (productInfo.getIsChecked() != null && !productInfo.getIsChecked().equalsIgnoreCase("")) {
                    requestData.setIsChecked(productInfo.getIsChecked());
                } else {
                    requestData.setIsChecked("0");
                }
                requestData.setProductId(productInfo.getProductId());
                requestData.setQuantity(String.valueOf(currentQuantity));
                requestData.setUserAddedItem("0");
                if (productInfo.getMyCartProductId() != null && !productInfo.getMyCartProductId().equalsIgnoreCase("")) {
                    requestData.setMyCartProductId(productInfo.getMyCartProductId());
                } else {
                    requestData.setMyCartProductId("0");
                }
                requestData.setUserToken(PrefUtils.getPrefUserToken(context));
                requestData.setIsRemoveProductFromMyCart("0");
                new SearchProductAddRemoveQuantity(requestData, 0).execute();
                break;
            case R.id.txt_btn_remove:
                // Same fields as save, but with removal flag "1" and code 1. The current quantity
                // is still sent.
                RequestAddedProductQuantity removeRequestData = new RequestAddedProductQuantity();
                if (productInfo.getIsChecked() != null && !productInfo.getIsChecked().equalsIgnoreCase("")) {
                    removeRequestData.setIsChecked(productInfo.getIsChecked());
                } else {
                    removeRequestData.setIsChecked("0");
                }
                removeRequestData.setProductId(productInfo.getProductId());
                removeRequestData.setQuantity(String.valueOf(currentQuantity));
                removeRequestData.setUserAddedItem("0");
                if (productInfo.getMyCartProductId() != null && !productInfo.getMyCartProductId().equalsIgnoreCase("")) {
                    removeRequestData.setMyCartProductId(productInfo.getMyCartProductId());
                } else {
                    removeRequestData.setMyCartProductId("0");
                }
                removeRequestData.setUserToken(PrefUtils.getPrefUserToken(context));
                removeRequestData.setIsRemoveProductFromMyCart("1");
                new SearchProductAddRemoveQuantity(removeRequestData, 1).execute();
                break;
        }
    }

    /**
     * Sends the product save or remove request. code 0 means save or add, and any other value
     * means remove. On success it records the action, updates isInCart and either starts the
     * coupon chain or leaves the screen.
     */
    public class SearchProductAddRemoveQuantity extends BaseRestAsyncTask<Void, CommonResponse> {
        RequestAddedProductQuantity requestAddedProductQuantity;
        Dialog progressbarfull;
        int code;

        public SearchProductAddRemoveQuantity(RequestAddedProductQuantity requestAddedProductQuantity, int code) {
            this.requestAddedProductQuantity = requestAddedProductQuantity;
            this.code = code;
            // Resetting here makes every product save start the coupon chain at the first coupon.
            currentCouponCount = 0;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Full-screen progress dialog with a transparent, untitled, non-dimming window that
            // cannot be cancelled, so no other action can start during the request.
            // requestWindowFeature must come before setContentView, as Android requires.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull
                    .setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // The dialog is dismissed and dropped first. Anything thrown by dismiss is only
            // printed, so the error message still appears.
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
            // Utility.showError turns the Retrofit error into text. A null result shows no dialog.
            String message = Utility.showError(error, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }

        @Override
        public void onSuccess(CommonResponse data) {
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
            // A non-empty offline message that is not the text "null" is shown instead, and the
            // cart state is left untouched.
            if (data.getErrorMessage().getOfflineMessage() != null && !data.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !data.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, data.getErrorMessage().getOfflineMessage());
            } else {
                // For this call, error code "1" means success, unlike the coupon list fetch, which
                // expects "0".
                if (data.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                    // Taken from the request that was sent, not from the response.
                    curProductQuantity = requestAddedProductQuantity.getQuantity();
                    curProductId = requestAddedProductQuantity.getProductId();

                    if (code == 0) {
                        actionName = "add";
                        productInfo.setIsInCart("true");
                    } else {
                        actionName = "remove";
                        productInfo.setIsInCart("false");
                    }

                    // When the product is added, its coupons are added too, starting with the first one
                    if (coupons.size() > 0) {
                        // An add with coupons sets isClearAllItem and starts at index 0. The
                        // screen is left only when AddToCardAsync finishes the last coupon, and a
                        // failed coupon add ends the chain without leaving. A remove does not
                        // touch the coupons.
                        if (actionName.equals("add")) {
                            isClearAllItem = true;
                            addToCardInterface.addToCardProduct(currentCouponCount);
                        } else {
                            sendToNextScreen();
                        }
                    } else {
                        sendToNextScreen();
                    }
                } else {
                    // Any other code shows the server's error details, if present, and changes no
                    // state.
                    try {
                        if (data.getErrorMessage().getErrorDetails() != null && !data.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                            AlertUtil.showInfoDialog(context, data.getErrorMessage().getErrorDetails());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().SearchProductAddRemoveQuantity(requestAddedProductQuantity);
        }
    }

    /**
     * Actions the coupon adapter triggers on a row. Each position is an index into
     * coupons.
     */
    public interface addToCardInterface {
        void addToCardProduct(int position);

        void removeProduct(int position);

        void openDetails(int position);
    }

    /**
     * The stored callbacks are handed to the adapter when it is built and are also used by the add
     * chain. initilaizeUI sets them before the coupon fetch starts.
     */
    public void setAddToCardInterface(addToCardInterface addToCardInterface) {
        this.addToCardInterface = addToCardInterface;
    }

    /**
     * Removes one coupon from the list by id. On success it marks that row as not in the cart,
     * refreshes the adapter and flags the change through Utility.setIsItemChanged.
     */
    public class RemoveToCardAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        int position;
        String productId;
        Dialog progressbarfull;
        String productTitle;

        /**
         * productId holds the coupon id or SSNewsId chosen in removeProduct, and position is the
         * coupons index to update.
         */
        public RemoveToCardAsync(int position, String productId, String title) {
            this.position = position;
            this.productId = productId;
            this.productTitle = title;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull
                    .setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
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
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            String message = Utility.showError(error, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }

        @Override
        public void onSuccess(CommonResponse data) {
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
            // Error code "1" means success, and only then is the row changed.
            if (data.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent("Product Search Details Page", "Product " + productTitle + "is removed", "Product is removed");
                coupons.get(position).setIsInCart("false");
                couponProductListAdapter.notifyDataSetChanged();
                Utility.setIsItemChanged();
            } else {
                try {
                    if (data.getErrorMessage().getErrorDetails() != null && !data.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, data.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... voids) {
            // The body is an empty CommonPostRequest. The id and the user token go as separate
            // arguments.
            CommonPostRequest request = new CommonPostRequest();
            return PetesFreshApiService.getInstance().removeToCardProduct(productId, PrefUtils.getPrefUserToken(context), request);
        }
    }


    /**
     * Adds one coupon to the list. When the add chain is running, each success triggers the add
     * for the next coupon until the list is done.
     */
    public class AddToCardAsync extends BaseRestAsyncTask<Void, SaveAddToProductResponse> {
        int position;
        RequestAddToCardProduct requestAddToCardProduct;
        Dialog progressbarfull;

        public AddToCardAsync(int position, RequestAddToCardProduct requestAddToCardProduct) {
            this.position = position;
            this.requestAddToCardProduct = requestAddToCardProduct;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull
                    .setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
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
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            String message = Utility.showError(error, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }

        @Override
        public void onSuccess(SaveAddToProductResponse data) {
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

            if (data.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // Only a successful response marks the row as in the cart and redraws the list.
                coupons.get(position).setIsInCart("true");
                couponProductListAdapter.notifyDataSetChanged();
                Utility.trackEvent("Product Search Details Page", "Product " + requestAddToCardProduct.getTitle() + "is added", "Product is added");

                // Adds the remaining coupons one after another, then leaves the screen
                if (isClearAllItem) {
                    // With 3 coupons the chain adds index 0, raises the count to 1 and adds 1,
                    // then 2. Once the count reaches 3, which is not below the size, it clears the
                    // flag and leaves the screen. A single row tap leaves isClearAllItem false, so
                    // only that row updates.
                    currentCouponCount = currentCouponCount + 1;
                    if (coupons.size() > currentCouponCount) {
                        addToCardInterface.addToCardProduct(currentCouponCount);
                    } else {
                        isClearAllItem = false;
                        sendToNextScreen();
                    }
                }
                // Runs after every successful coupon add, chained or not.
                Utility.setIsItemChanged();
            } else {
                try {
                    if (data.getErrorMessage().getErrorDetails() != null && !data.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, data.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<SaveAddToProductResponse> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().addToCardProduct(requestAddToCardProduct);
        }
    }

    /**
     * Fetches the coupons for a product. On success with at least one coupon, it replaces coupons,
     * builds the adapter with the shared callbacks and shows the coupon section.
     */
    public class GetProductCouponListAsync extends BaseRestAsyncTask<Void, ProductSearchCouponDetailsResponse> {
        Dialog progressbarfull;
        String productId;

        public GetProductCouponListAsync(String productId) {
            // An id of "0" is sent as "-1"; any other id is sent unchanged.
            this.productId = productId.equals("0") ? "-1" : productId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull
                    .setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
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
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            String message = Utility.showError(error, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }

        @Override
        public void onSuccess(ProductSearchCouponDetailsResponse data) {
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
            // For this call, error code "0" means success.
            if (data.getErrorMessage().getErrorCode().equalsIgnoreCase("0")) {
                // An empty result leaves coupons as the initial empty list and the coupon section
                // hidden.
                if (data.getCouponsInfo().size() > 0) {
                    coupons = data.getCouponsInfo();
                    couponProductListAdapter = new CouponProductListAdapter1(context, data.getCouponsInfo(), addToCardInterface);
                    couponList.setAdapter(couponProductListAdapter);
                    couponListContainer.setVisibility(View.VISIBLE);
                }
            } else {
                try {
                    if (data.getErrorMessage().getErrorDetails() != null && !data.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, data.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<ProductSearchCouponDetailsResponse> doInBackground(Void... voids) {
            CommonPostRequest request = new CommonPostRequest();
            // The token and product id go as arguments with an empty request body.
            return PetesFreshApiService.getInstance().getCouponList(PrefUtils.getPrefUserToken(context), productId, request);
        }
    }

    /**
     * Leaves the screen after a save or remove finishes. When opened for shopping details, it
     * returns the result, stores the coupons and finishes. Otherwise it stays open and resets the
     * buttons from the product's isInCart.
     */
    public void sendToNextScreen() {
        if (requestCode == Utility.KEY_SHOPPING_PRODUCT_DETAILS) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("quantity", curProductQuantity);
            intent.putExtra("ProductId", curProductId);
            intent.putExtra("action", actionName);
            intent.putExtra("isCouponChange", isCouponChange);
            setResult(Utility.KEY_SHOPPING_PRODUCT_DETAILS, intent);
            // The whole coupons list is stored through PrefUtils.setProductCategories, even when
            // it is empty.
            PrefUtils.setProductCategories(context, coupons);
            finish();
        } else {
            if (productInfo.getIsInCart().equalsIgnoreCase("false")) {
                txt_btn_save.setText("ADD PRODUCT TO LIST");
                txt_btn_save.setVisibility(View.VISIBLE);
                txt_btn_remove.setVisibility(View.GONE);
                // After a remove on this path, the quantity goes back to 1 for the next add.
                currentQuantity = 1;
                txtQuantity.setText("1");
            } else {
                txt_btn_save.setText("SAVE");
                txt_btn_remove.setText("REMOVE");
                txt_btn_save.setVisibility(View.VISIBLE);
                txt_btn_remove.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Acts only when the coupon detail screen returns with its own code as the result code. It
     * copies "isAddRemoveToCard" onto the coupon at the returned position and redraws the list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Utility.KEY_SHOPPING_COUPON_DETAILS_CODE) {
            if (resultCode == Utility.KEY_SHOPPING_COUPON_DETAILS_CODE) {
                isCouponChange = true;
                String isInCart = data.getStringExtra("isAddRemoveToCard");
                // Defaults to -1 when the extra is missing. The value is used directly as the
                // coupons index.
                int position = data.getIntExtra("position", -1);
                coupons.get(position).setIsInCart(isInCart);
                couponProductListAdapter.notifyDataSetChanged();
            }
        }
    }


    /**
     * On the shopping-details path, it reports the same extras as sendToNextScreen and stores the
     * coupons. On the other path, it sets Utility.isCouponChangedNouUpdateShopping and returns the
     * shown quantity and isInCart under KEY_PRODUCT_SEARCH_DETAILS_CODE. Both paths finish the
     * screen.
     */
    @Override
    public void onBackPressed() {
        if (requestCode == Utility.KEY_SHOPPING_PRODUCT_DETAILS) {
            Intent intent = new Intent();
            intent.putExtra("position", position);
            intent.putExtra("quantity", curProductQuantity);
            intent.putExtra("ProductId", curProductId);
            intent.putExtra("action", actionName);
            intent.putExtra("isCouponChange", isCouponChange);
            setResult(Utility.KEY_SHOPPING_PRODUCT_DETAILS, intent);
            PrefUtils.setProductCategories(context, coupons);
        } else {
            Utility.isCouponChangedNouUpdateShopping = true;
            Intent intent = new Intent();
            intent.putExtra("position", position);
            // Read from the view, so it carries the quantity last chosen even if it was never
            // saved.
            intent.putExtra("quantity", txtQuantity.getText().toString());
            intent.putExtra("isInCart", productInfo.getIsInCart());
            setResult(Utility.KEY_PRODUCT_SEARCH_DETAILS_CODE, intent);
        }
        finish();
    }

    /**
     * The base context is replaced with the one LocaleHelper.onAttach returns, so this screen
     * loads its resources through that context.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
