/*
 * Lists product search results as plain text rows and runs new searches. The starting results come
 * from the list PrefUtils.getPrefFilterResult holds, and the searchText extra fills the search
 * box. Both the keyboard's search action and the search icon call searchToProduct, which needs at
 * least three characters before it starts SearchToProductAsync. A successful reply refills
 * productList in place, and bindList rebuilds the adapter's strings from it. A tapped row's entry
 * and position go to the detail screen, and the returned quantity and in-cart flag are written
 * back into that same entry.
 */
package com.ralrarix.eurofresh;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrarix.eurofresh.Utils.AlertUtil;
import com.ralrarix.eurofresh.Utils.PrefUtils;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.async.BaseRestAsyncTask;
import com.ralrarix.eurofresh.async.Result;
import com.ralrarix.eurofresh.models.CommonPostRequest;
import com.ralrarix.eurofresh.models.SearchProductInfoResponse;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * Product search results. The first results come through PrefUtils.getPrefFilterResult (null from
 * the drawer); the search box searches again. A row opens ProductSearchDetailsActivity.
 */
public class ProductSearchActivity extends BaseActivity implements View.OnClickListener {

    Context context;
    EditText edt_search_product;
    ImageView imgSearch;
    ListView productSearchList;
    TextView txtNoData;
    /**
     * Null means no search has been made yet. It is set from the extra or after a successful
     * search, and bindList uses it to decide whether an empty list shows the no-data text.
     */
    String searchText;
    /**
     * The row data: adapter rows are built in the same order, so a clicked position indexes this
     * list directly. Every change to it is followed by bindList.
     */
    ArrayList<SearchProductInfoResponse.ProductInfo> productList;
    /**
     * Holds only display strings derived from productList; product data is never read back from
     * the adapter.
     */
    ArrayAdapter<String> listAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_product_search, frameLayout);
        initializeUIControl();
    }

    private void initializeUIControl() {
        context = this;
        txtToolbarTitle.setText(getString(R.string.menu_product_search));
        txtToolbarTitle.setVisibility(View.VISIBLE);
        searchContainer.setVisibility(View.GONE);
        // Null when the screen is opened without a query.
        searchText = getIntent().getStringExtra("searchText");
        productList = PrefUtils.getPrefFilterResult(context);
        // An empty list stands in for a missing stored result, so bindList and later clear and
        // addAll calls never meet null.
        if (productList == null) {
            productList = new ArrayList<>();
        }
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        imgSearch = (ImageView) findViewById(R.id.imgSearch);
        imgSearch.setOnClickListener(this);
        edt_search_product = (EditText) findViewById(R.id.edt_search_product);
        if (searchText != null) {
            edt_search_product.setText(searchText);
        }
        edt_search_product.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Other actions return false, so the default
                // editor handling still runs.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The text is trimmed before the length check, so "  ab " counts as two
                    // characters and is rejected.
                    searchToProduct(edt_search_product.getText().toString().trim());
                    return true;
                }
                return false;
            }
        });
        productSearchList = (ListView) findViewById(R.id.productSearchList);
        // Starts with an empty list, and bindList at the end of this method fills it.
        listAdapter = new ArrayAdapter<>(context, R.layout.simple_list_item_1, new ArrayList<String>());
        productSearchList.setAdapter(listAdapter);
        productSearchList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Utility.trackEvent(ProductSearchActivity.this.getClass().getSimpleName(), "Open product details", "open product search details");
                Intent intent = new Intent(context, ProductSearchDetailsActivity.class);
                // The entry is sent as an extra. The position is sent too, so the result can be
                // written back into the same list entry.
                intent.putExtra("productSearch", productList.get(position));
                intent.putExtra("position", position);
                intent.putExtra("requestCode", Utility.KEY_PRODUCT_SEARCH_DETAILS);
                startActivityForResult(intent, Utility.KEY_PRODUCT_SEARCH_DETAILS);
            }
        });
        // The first render, done after the adapter and click listener are in place.
        bindList();
    }

    /**
     * Rebuilds the row texts: the product name, with the quantity when it is in the list.
     */
    private void bindList() {
        ArrayList<String> rows = new ArrayList<>();
        for (SearchProductInfoResponse.ProductInfo product : productList) {
            // For example, a product with IsInCart "true" shows its name, two spaces and the
            // shopping_list_qty text with its quantity. Any other value, null included, shows the
            // name alone, because equalsIgnoreCase is called on the literal.
            rows.add("true".equalsIgnoreCase(product.getIsInCart()) ? product.getProductName() + "  " + getString(R.string.shopping_list_qty, product.getQuantity()) : product.getProductName());
        }
        // The adapter is cleared and refilled rather than replaced, so the ListView keeps the same
        // adapter.
        listAdapter.clear();
        listAdapter.addAll(rows);
        // Opened from the drawer there is no search yet, so no "nothing found" text.
        txtNoData.setVisibility(productList.size() == 0 && searchText != null ? View.VISIBLE : View.GONE);
    }

    public void searchToProduct(String text) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is hidden first, whether or not the search goes ahead.
        imm.hideSoftInputFromWindow(edt_search_product.getWindowToken(), 0);
        // Three characters is the minimum: "egg" is searched, while "eg" shows the minimum-length
        // dialog.
        if (text.length() >= 3) {
            Utility.trackEvent(getClass().getSimpleName(), "Search product is " + text, "Search product");
            // "N" is sent as the product type, the same value ScannerActivity sends for its
            // product search.
            new SearchToProductAsync(text, "N").execute();
        } else {
            AlertUtil.showInfoDialog(context, getString(R.string.enter_minimum_3_character));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgSearch:
                searchToProduct(edt_search_product.getText().toString().trim());
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == Utility.KEY_PRODUCT_SEARCH_DETAILS && resultCode == Utility.KEY_PRODUCT_SEARCH_DETAILS_CODE) {
            // -1 is the fallback when the position extra is missing, and the check below skips it.
            int position = data.getIntExtra("position", -1);
            if (position >= 0) {
                // The returned quantity and in-cart flag replace the tapped entry's values, and
                // the redraw updates its quantity suffix without a new search.
                productList.get(position).setQuantity(data.getStringExtra("quantity"));
                productList.get(position).setIsInCart(data.getStringExtra("isInCart"));
                bindList();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isHomeScreenOpen = false;
    }

    /**
     * Takes the query and product type when created, and shows a blocking progress dialog from
     * onPreExecute until one of the two callbacks dismisses it.
     */
    public class SearchToProductAsync extends BaseRestAsyncTask<Void, SearchProductInfoResponse> {
        String text, productType;
        Dialog progressbarfull;

        public SearchToProductAsync(String text, String productType) {
            this.text = text;
            this.productType = productType;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // The dialog cannot be cancelled, so the screen stays blocked until a callback closes
            // it.
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();
            // Dismisses once and nulls the field. Anything thrown by dismiss is printed rather
            // than rethrown.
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
            // A null text from showError means no dialog is shown.
            String error = Utility.showError(e, context);
            if (error != null) {
                AlertUtil.showInfoDialog(context, error);
            }
        }

        @Override
        public void onSuccess(SearchProductInfoResponse response) {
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
            // For this call "0" is success.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("0")) {
                // searchText changes only on success, so a failed search keeps the previous query
                // and the previous empty-list behaviour.
                searchText = text;
                // The list is cleared in place, so the item click listener and bindList keep
                // working on the same object.
                productList.clear();
                // Null product info counts as zero results. Because searchText is now set,
                // bindList then shows the no-data text.
                if (response.getProductInfo() != null) {
                    productList.addAll(response.getProductInfo());
                }
                bindList();
            } else {
                // The error branch is wrapped in a try block, so an exception while reading the
                // error details is printed instead of thrown.
                try {
                    if (response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<SearchProductInfoResponse> doInBackground(Void... voids) {
            // The token, type and text are sent as separate arguments, and the request body is an
            // empty CommonPostRequest.
            return PetesFreshApiService.getInstance().searchProductInfoResponse(PrefUtils.getPrefUserToken(context), productType, text, new CommonPostRequest());
        }
    }
}
