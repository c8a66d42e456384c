/*
 * Loads the user's shopping list from the API and shows it as one text row per offer or product,
 * then keeps it in step with the detail screens. GetShoppingListAsync fills cartItems, offers
 * first and then products, each tagged, and bindList turns them into adapter rows. A tap starts a
 * detail screen for a result, passing the row position. onActivityResult then removes or updates
 * that entry in cartItems and rebinds. onResume fetches again when the change flags in Utility are
 * set, and every fetch clears those flags first.
 */
package com.ralrarix.eurofresh;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrarix.eurofresh.Utils.AlertUtil;
import com.ralrarix.eurofresh.Utils.PrefUtils;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.async.BaseRestAsyncTask;
import com.ralrarix.eurofresh.async.Result;
import com.ralrarix.eurofresh.models.GetShoppingListResponse;
import com.ralrarix.eurofresh.models.SearchProductInfoResponse;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * The user's shopping list: the clipped offers first, then the product lines. An offer opens
 * ShoppingListDetailsActivity, a product opens ProductSearchDetailsActivity; both answer through
 * onActivityResult with the row's position.
 */
public class ShoppingListActivity extends BaseActivity {

    Context context;
    ListView shoppingList;
    TextView txtNoData;
    /**
     * Read once from the launching intent and copied into the shared isHomeScreenOpen flag on
     * every resume.
     */
    boolean IsHome;
    /**
     * Offers and products in one list. isProduct() tells them apart and is set here after loading.
     */
    ArrayList<GetShoppingListResponse.MyCartInfo> cartItems = new ArrayList<>();
    /**
     * Holds only display strings. Row positions equal cartItems indices because bindList builds
     * the rows in cartItems order, and both the click handler and onActivityResult rely on that to
     * find the entry.
     */
    ArrayAdapter<String> listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_shopping_list, frameLayout);
        initializeUIControl();
    }

    private void initializeUIControl() {
        context = ShoppingListActivity.this;
        txtToolbarTitle.setText(getString(R.string.menu_shopping_list));
        txtToolbarTitle.setVisibility(View.VISIBLE);
        searchContainer.setVisibility(View.GONE);
        // If reading the extra throws, the error is only logged and IsHome stays false.
        try {
            IsHome = getIntent().getBooleanExtra("IsHome", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        txtNoData.setVisibility(View.GONE);
        shoppingList = (ListView) findViewById(R.id.shoppingList);
        // Starts empty; rows appear after the first successful load calls bindList.
        listAdapter = new ArrayAdapter<>(context, R.layout.simple_list_item_1, new ArrayList<String>());
        shoppingList.setAdapter(listAdapter);
        shoppingList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The clicked position indexes cartItems directly, which is valid only while the
                // adapter rows mirror cartItems one to one.
                GetShoppingListResponse.MyCartInfo item = cartItems.get(position);
                if (item.isProduct()) {
                    Utility.trackEvent(ShoppingListActivity.this.getClass().getSimpleName(), "Open product details", "open shopping list product");
                    // The details screen reads a search ProductInfo, so one is built from the row.
                    SearchProductInfoResponse.ProductInfo productInfo = new SearchProductInfoResponse().new ProductInfo();
                    productInfo.setProductId(item.getProductId());
                    productInfo.setProductName(item.getProductName());
                    productInfo.setProductImage(item.getProductImage());
                    productInfo.setQuantity(item.getQuantity());
                    productInfo.setIsChecked(item.getIsChecked());
                    productInfo.setMyCartProductId(item.getMyCartProductId());
                    // Every row came from the user's cart list, so the product is marked as
                    // already in the cart.
                    productInfo.setIsInCart("true");
                    Intent intent = new Intent(context, ProductSearchDetailsActivity.class);
                    intent.putExtra("productSearch", productInfo);
                    // The position travels to the details screen and back in its result, so
                    // onActivityResult knows which cartItems entry to change.
                    intent.putExtra("position", position);
                    intent.putExtra("requestCode", Utility.KEY_SHOPPING_PRODUCT_DETAILS);
                    startActivityForResult(intent, Utility.KEY_SHOPPING_PRODUCT_DETAILS);
                } else {
                    Utility.trackEvent(ShoppingListActivity.this.getClass().getSimpleName(), "Open offer details", "open shopping list offer");
                    Intent intent = new Intent(context, ShoppingListDetailsActivity.class);
                    intent.putExtra("Details", item);
                    intent.putExtra("position", position);
                    intent.putExtra("requestCode", Utility.KEY_SHOPPING_LIST_CODE);
                    startActivityForResult(intent, Utility.KEY_SHOPPING_LIST_CODE);
                }
            }
        });
        // Only the first load starts here; later loads come from onResume and from
        // onActivityResult.
        new GetShoppingListAsync().execute();
    }

    /**
     * Rebuilds the row texts from cartItems: the offer title, or the product name and quantity.
     */
    private void bindList() {
        ArrayList<String> rows = new ArrayList<>();
        for (GetShoppingListResponse.MyCartInfo item : cartItems) {
            // For example, a product row reads its name, two spaces, then the localized quantity
            // text built from getQuantity(); an offer row is just its title.
            rows.add(item.isProduct() ? item.getProductName() + "  " + getString(R.string.shopping_list_qty, item.getQuantity()) : item.getTitle());
        }
        listAdapter.clear();
        // Clearing and refilling the adapter lets the list redraw from the new rows in one pass.
        listAdapter.addAll(rows);
        // After the last entry is removed, the empty-list message appears.
        txtNoData.setVisibility(cartItems.size() > 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A details screen that finishes without setting a result returns no data, and then
        // nothing in the list changes.
        if (data == null) {
            return;
        }
        // -1 marks a missing position, and the position >= 0 checks below skip any change in that
        // case.
        int position = data.getIntExtra("position", -1);
        // Both codes must match the key, because the details screens report with the key as the
        // result code rather than RESULT_OK.
        if (requestCode == Utility.KEY_SHOPPING_LIST_CODE && resultCode == Utility.KEY_SHOPPING_LIST_CODE) {
            // "false" means the offer was removed from the card, so it leaves the list.
            if ("false".equalsIgnoreCase(data.getStringExtra("isAddRemoveToCard")) && position >= 0) {
                // Removing shifts the later entries down by one; rebinding right after keeps the
                // row positions aligned with them.
                cartItems.remove(position);
                bindList();
            }
        } else if (requestCode == Utility.KEY_SHOPPING_PRODUCT_DETAILS && resultCode == Utility.KEY_SHOPPING_PRODUCT_DETAILS && position >= 0) {
            String action = data.getStringExtra("action");
            if ("remove".equals(action)) {
                cartItems.remove(position);
            } else if ("add".equals(action)) {
                // "add" updates the stored quantity string in place, and bindList shows it in the
                // row text.
                cartItems.get(position).setQuantity(data.getStringExtra("quantity"));
            }
            bindList();
            // The product's coupons were clipped or removed, so the offers are fetched again.
            if (data.getBooleanExtra("isCouponChange", false)) {
                // The reload clears and refills cartItems, replacing the local changes made just
                // above.
                new GetShoppingListAsync().execute();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both flags are cleared when the request starts, so one change gives one reload.
        if (Utility.isItemChanged || Utility.isCouponChangedNouUpdateShopping) {
            new GetShoppingListAsync().execute();
        }
        if (IsHome) {
            // isHomeScreenOpen is shared base-class state, so each screen sets it on resume to
            // describe itself.
            isHomeScreenOpen = true;
        } else {
            isHomeScreenOpen = false;
        }
    }

    public class GetShoppingListAsync extends BaseRestAsyncTask<Void, GetShoppingListResponse> {
        /**
         * A full-screen progress dialog made for each run; both callbacks dismiss it and set it to
         * null.
         */
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            Utility.isItemChanged = false;
            Utility.isCouponChangedNouUpdateShopping = false;
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            // Without dimming, the screen behind stays undarkened under the transparent loader.
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Not cancelable, so Back cannot dismiss the loader while the request is still
            // running.
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // dismiss can throw if the window has gone; whatever is thrown is only logged, so the
            // error message below is still reached.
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
            // A dialog appears only when Utility.showError returns a message; null means nothing
            // is shown.
            String message = Utility.showError(error, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }

        @Override
        public void onSuccess(GetShoppingListResponse result) {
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
            // The offline message is checked first and counts only if it is not null, not empty
            // and not the text "null" in any case. Otherwise ErrorCode "1" means success, and
            // anything else shows ErrorDetails.
            if (result.getErrorMessage().getOfflineMessage() != null && !result.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !result.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null")) {
                AlertUtil.showInfoDialog(context, result.getErrorMessage().getOfflineMessage());
            } else if (result.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // Clearing first makes each load replace the list instead of appending to it, with
                // offers placed before products and the isProduct tag set on each.
                cartItems.clear();
                if (result.getMyCartInfo() != null) {
                    for (GetShoppingListResponse.MyCartInfo offer : result.getMyCartInfo()) {
                        offer.setProduct(false);
                        cartItems.add(offer);
                    }
                }
                if (result.getMyCartProductInfo() != null) {
                    for (GetShoppingListResponse.MyCartInfo product : result.getMyCartProductInfo()) {
                        product.setProduct(true);
                        cartItems.add(product);
                    }
                }
                bindList();
            } else {
                // A failure while reading the error details is only logged, so no dialog appears.
                try {
                    if (result.getErrorMessage().getErrorDetails() != null && !result.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, result.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<GetShoppingListResponse> doInBackground(Void... params) {
            // The user token stored in preferences selects whose list the API returns.
            return PetesFreshApiService.getInstance().getShoppingList(PrefUtils.getPrefUserToken(context));
        }
    }
}
