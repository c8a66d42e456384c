/*
 * Shows one shopping-list item received as the Serializable "Details" extra, lets the user remove
 * it through a background REST call, and returns the outcome to the launching screen. initilaizeUI
 * reads the extras, fills the views, puts the button in its remove state and installs an
 * addToCardInterface whose removeProduct starts RemoveToCardAsync. onClick picks the add or remove
 * path by comparing the button's current text with the two label fields. The field
 * isAddRemoveToCard stays empty until an add or remove call succeeds; back navigation sends a
 * result Intent with that flag and the position only when it is non-empty.
 */
package com.ralrarix.eurofresh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrarix.eurofresh.Utils.AlertUtil;
import com.ralrarix.eurofresh.Utils.LocaleHelper;
import com.ralrarix.eurofresh.Utils.PrefUtils;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.async.BaseRestAsyncTask;
import com.ralrarix.eurofresh.async.Result;
import com.ralrarix.eurofresh.models.CommonPostRequest;
import com.ralrarix.eurofresh.models.CommonResponse;
import com.ralrarix.eurofresh.models.GetShoppingListResponse;
import com.ralrarix.eurofresh.models.RequestAddToCardProduct;
import com.ralrarix.eurofresh.models.SaveAddToProductResponse;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import java.math.RoundingMode;
import java.text.NumberFormat;

import retrofit.RetrofitError;

public class ShoppingListDetailsActivity extends Activity implements View.OnClickListener {

    /**
     * Default labels; initilaizeUI replaces both with localized strings chosen by category, and
     * onClick matches the button text against these fields, so the text put on the button must
     * come from them.
     */
    String addToCardProduct = "Add To List";
    String removeToCardProduct = "Remove from List";
    Context context;
    TextView txtProductTitle, txtProductDetails, txtAddRemoveCoupon, txtExpires, txtProductOff, txtToolbarTitle, txtProductName, disclaimersdetails;
    ImageView txtBack, specialProductImage;
    /**
     * Empty means nothing changed; a successful removal sets "false" and a successful add sets
     * "true", and back navigation reads it to decide whether to return a result.
     */
    String isAddRemoveToCard = "";
    /**
     * Item from the "Details" extra; when it is null the details, price, title and button stay
     * unfilled and no listener interface is set.
     */
    GetShoppingListResponse.MyCartInfo specials;
    /**
     * Read from the "requestCode" extra with a default of 0; it is reused as the result code
     * passed to setResult and compared with Utility.KEY_WEEKLY_PRODUCT_CODE to choose the title.
     */
    int requestCode;
    /**
     * Row index from the "position" extra with a default of -1, echoed back in the result so the
     * caller can find the changed row.
     */
    int position;
    /**
     * Assigned only inside the specials != null branch of initilaizeUI.
     */
    addToCardInterface addToCardInterface;
    LinearLayout disclaimersConatinerDetails;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_coupon_details);
        initilaizeUI();
    }

    /**
     * Reads the launch extras, binds every view, then fills the views from specials in a fixed
     * order: details and disclaimer, image, saving label, button labels and toolbar title, product
     * title, button state, expiry and product name.
     */
    private void initilaizeUI() {
        context = this;
        requestCode = getIntent().getIntExtra("requestCode", 0);
        specials = (GetShoppingListResponse.MyCartInfo) getIntent().getSerializableExtra("Details");
        position = getIntent().getIntExtra("position", -1);
        disclaimersConatinerDetails = (LinearLayout) findViewById(R.id.disclaimersConatinerDetails);
        // Hidden by default; only category "4" with a non-empty text after the "||" separator
        // makes it visible.
        disclaimersConatinerDetails.setVisibility(View.GONE);
        txtBack =  (ImageView) findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);
        disclaimersdetails= (TextView) findViewById(R.id.disclaimersdetails);
        txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        txtToolbarTitle.setText(R.string.shopping_product_details);
        txtProductName = (TextView) findViewById(R.id.txtProductName);
        txtProductTitle = (TextView) findViewById(R.id.txtProductTitle);
        txtProductDetails = (TextView) findViewById(R.id.txtProductDetails);
        txtExpires = (TextView) findViewById(R.id.txtExpires);
        txtProductOff = (TextView) findViewById(R.id.txtProductOffers);
        if (("GreenHills".equals("BuyForLess") && Utility.spanish_local.equals(PrefUtils.getPrefLocale(context)))
                || ("GreenHills".equals("SmartSaver") && Utility.spanish_local.equals(PrefUtils.getPrefLocale(context)))) {
            txtProductOff.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) txtProductOff.getLayoutParams();
            params.width = Utility.dpToPx(context, 90);
            txtProductOff.setLayoutParams(params);
        }
        // Tints the saving label's background green; the label's text is set further down once the
        // price is known.
        setTextViewDrawableColor(txtProductOff, R.color.app_green);
        txtAddRemoveCoupon = (TextView) findViewById(R.id.txtAddRemoveCoupon);
        specialProductImage = (ImageView) findViewById(R.id.specialProductImage);

        if (specials != null) {
            if (specials.getDetails() != null) {
                // Only category "4" items split their details into a description and a disclaimer;
                // every other category shows the raw details text.
                if (specials.getNewsCategoryId().equalsIgnoreCase("4")) {
                    disclaimersConatinerDetails.setVisibility(View.VISIBLE);
                    try {
                        // details text is "<description>||<disclaimer>"
                        if (specials.getDetails().indexOf("||") != -1) {
                            // The +2 skips the two-character separator, so "Fresh apples||While
                            // supplies last" gives the disclaimer "While supplies last" and the
                            // details "Fresh apples".
                            String disclaimertext = specials.getDetails().substring(specials.getDetails().indexOf("||") + 2, specials.getDetails().length());
                            String details = specials.getDetails().substring(0, specials.getDetails().indexOf("||"));
                            if (disclaimertext != null && !disclaimertext.equalsIgnoreCase("")) {

                                disclaimersdetails.setText(disclaimertext);
                            } else {
                                // Text that ends with "||" leaves an empty disclaimer, so the
                                // container is hidden again after being shown above.
                                disclaimersConatinerDetails.setVisibility(View.GONE);

                            }

                            if (details != null && !details.equalsIgnoreCase("")) {
                                txtProductDetails.setText(details);
                            } else {
                                // When nothing precedes the separator, as in "||Terms apply", the
                                // whole raw string, separator included, is shown as the details.
                                txtProductDetails.setText(specials.getDetails());
                            }
                        } else {
                            txtProductDetails.setText(specials.getDetails());
                            disclaimersConatinerDetails.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                } else {
                    txtProductDetails.setText(specials.getDetails());
                    disclaimersConatinerDetails.setVisibility(View.GONE);
                }
            } else {
                txtProductDetails.setText("");
                disclaimersConatinerDetails.setVisibility(View.GONE);
            }


            if (specials.getImagePath() != null && !specials.getImagePath().equalsIgnoreCase("")) {
                Utility.bindImage(context, specials.getImagePath(), specialProductImage);
            }

            // A special price of "0" means the label is built from the discount amount; any other
            // value is shown verbatim after the SAVE prefix.
            if (specials.getSpecialPrice().equals("0")) {

                // getDiscountAmount must hold a numeric string here, since Double.parseDouble
                // throws NumberFormatException otherwise and nothing in this branch catches it.
                Double discPrice = Double.parseDouble(specials.getDiscountAmount());
                NumberFormat formatter = NumberFormat.getInstance();
                formatter.setRoundingMode(RoundingMode.HALF_UP);
                // Amounts of one or more are shown as whole numbers when they have no fraction and
                // with exactly two decimals otherwise: 2.0 gives "2" and 2.5 gives "2.50", using
                // the default locale's separators.
                if (discPrice>=1) {
                    if (discPrice%1 == 0) {
                        formatter.setMaximumFractionDigits(0);
                        formatter.setMinimumFractionDigits(0);
                    } else {
                        formatter.setMaximumFractionDigits(2);
                        formatter.setMinimumFractionDigits(2);
                    }

                    // The flag string decides the unit, for example "SAVE 15 %" when percentage is
                    // "true" and "SAVE $2.50" for any other value.
                    if (specials.getIsDiscountPercentage().equalsIgnoreCase("true")) {
                        txtProductOff.setText(getString(R.string.SAVE) + " " + formatter.format(discPrice) + " %");
                    } else {
                        txtProductOff.setText(getString(R.string.SAVE) + " $" + formatter.format(discPrice));
                    }
                } else {
                    // amounts below one dollar are shown in cents
                    formatter.setMaximumFractionDigits(0);
                    formatter.setMinimumFractionDigits(0);
                    // Scales to cents and formats with no decimals, so a discount of 0.5 becomes
                    // "SAVE 50¢".
                    Double doubleDiscprice = discPrice * 100;
                    String discountVal = formatter.format(doubleDiscprice);
                    txtProductOff.setText(context.getString(R.string.SAVE) + " " + discountVal + "\u00A2");
                }
            } else {
                txtProductOff.setText(getString(R.string.SAVE) + " " + specials.getSpecialPrice());
            }
            // Weekly-ad items (category "1") drop the "SAVE " prefix so "SAVE $2.50" reads
            // "$2.50", and they use the list labels and weekly-ad title instead of the coupon
            // ones.
            if (specials.getNewsCategoryId().equalsIgnoreCase("1")) {
                if (txtProductOff.getText().toString().contains(getString(R.string.SAVE)+" ")) {
                    txtProductOff.setText(txtProductOff.getText().toString().replace(getString(R.string.SAVE)+" ", ""));
                }
                addToCardProduct = getString(R.string.add_to_list);
                removeToCardProduct = getString(R.string.remove_from_list);
                txtToolbarTitle.setText(R.string.weekly_ad_items);
            } else {
                addToCardProduct = getString(R.string.add_coupons);
                removeToCardProduct = getString(R.string.remove_coupons);
                txtToolbarTitle.setText(R.string.coupon_details);
            }
            // Categories "3" and "5" show the title in upper case, "1" shows it unchanged, and any
            // other category shows the product name in upper case.
            if (specials.getNewsCategoryId().equalsIgnoreCase("3")) {
                txtProductTitle.setText(specials.getTitle().toUpperCase());
            } else if (specials.getNewsCategoryId().equalsIgnoreCase("5")) {
                txtProductTitle.setText(specials.getTitle().toUpperCase());
            } else if (specials.getNewsCategoryId().equalsIgnoreCase("1")) {
                txtProductTitle.setText(specials.getTitle());
            } else {
                txtProductTitle.setText(specials.getProductName().toUpperCase());
            }

            // The weekly-product request code overrides the category choice above and always shows
            // the unaltered title.
            if (requestCode == Utility.KEY_WEEKLY_PRODUCT_CODE) {
                txtProductTitle.setText(specials.getTitle());
            }

            // View.setBackground exists only from API 16, so older devices use the deprecated
            // setBackgroundDrawable; the same split appears wherever the button background
            // changes.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                txtAddRemoveCoupon.setBackground(Utility.getDrawable(context, R.drawable.red_btn_bg));
            } else {
                txtAddRemoveCoupon.setBackgroundDrawable(Utility.getDrawable(context, R.drawable.red_btn_bg));
            }
            // The item is already on the list, so the button starts with the remove label and red
            // background, and onClick will take the remove path.
            txtAddRemoveCoupon.setText(removeToCardProduct);
            txtAddRemoveCoupon.setOnClickListener(this);
            txtExpires.setText(getString(R.string.lbl_expires) + " " + Utility.getDateOFExpires(specials.getExpiresOn()));

            // With a product name, it appears on its own line and the title's margins are cleared;
            // without one, the name view is hidden and the title gets a 20 dp top margin instead.
            if (!TextUtils.isEmpty(specials.getProductName())) {
                txtProductName.setVisibility(View.VISIBLE);
                txtProductName.setText(specials.getProductName());
                LinearLayout.LayoutParams txtProductTitleParams = (LinearLayout.LayoutParams) txtProductTitle.getLayoutParams();
                txtProductTitleParams.setMargins(0, 0, 0, 0);
                txtProductTitle.setLayoutParams(txtProductTitleParams);
            } else {
                txtProductName.setVisibility(View.GONE);
                LinearLayout.LayoutParams txtProductTitleParams = (LinearLayout.LayoutParams) txtProductTitle.getLayoutParams();
                txtProductTitleParams.setMargins(0, Utility.dpToPx(context, 20), 0, 0);
                txtProductTitle.setLayoutParams(txtProductTitleParams);
            }

            // Only the remove callback does work; it sends the item's offer id and passes the
            // title for event tracking.
            setAddToCardInterface(new ShoppingListDetailsActivity.addToCardInterface() {
                @Override
                public void addToCardProduct() {
                }

                @Override
                public void removeProduct() {
                    new RemoveToCardAsync(specials.getOfferId(),specials.getTitle()).execute();
                }
            });
        }
    }

    /**
     * Routes taps on the action button and the back arrow; the back arrow behaves exactly like
     * onBackPressed.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtAddRemoveCoupon:
                // The branch depends on the visible label, so changing a label without updating
                // the matching field sends taps nowhere.
                if (txtAddRemoveCoupon.getText().toString().equalsIgnoreCase(addToCardProduct)) {
                    addToCardInterface.addToCardProduct();
                } else if (txtAddRemoveCoupon.getText().toString().equalsIgnoreCase(removeToCardProduct)) {
                    addToCardInterface.removeProduct();
                }
                break;
            case R.id.txtBack:
                // With no change the activity just finishes without calling setResult, so the
                // caller gets Activity's default RESULT_CANCELED.
                if (isAddRemoveToCard.equalsIgnoreCase("")) {
                    finish();
                } else {
                    Intent intent = new Intent();
                    intent.putExtra("isAddRemoveToCard", isAddRemoveToCard);
                    intent.putExtra("position", position);
                    // The incoming request code is passed as the result code, which the caller can
                    // use to tell which screen answered.
                    setResult(requestCode, intent);
                    finish();
                }
                break;
        }
    }

    /**
     * Same result logic as the back arrow in onClick; both copies must stay in step.
     */
    @Override
    public void onBackPressed() {
        if (isAddRemoveToCard.equalsIgnoreCase("")) {
            finish();
        } else {
            Intent intent = new Intent();
            intent.putExtra("isAddRemoveToCard", isAddRemoveToCard);
            intent.putExtra("position", position);
            setResult(requestCode, intent);
            finish();
        }
    }

    public void setAddToCardInterface(addToCardInterface addToCardInterface) {
        this.addToCardInterface = addToCardInterface;
    }

    public interface addToCardInterface {
        void addToCardProduct();

        void removeProduct();
    }

    /**
     * Removes one item: onPreExecute shows a blocking progress dialog, doInBackground calls the
     * remove endpoint with the user token, and the onSuccess and onFailure overrides of
     * BaseRestAsyncTask dismiss the dialog before handling the outcome.
     */
    public class RemoveToCardAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        String productId;
        String productTitle;
        Dialog progressbarfull;

        public RemoveToCardAsync(String productId, String productTitle) {
            this.productId = productId;
            this.productTitle=productTitle;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            // requestWindowFeature has to run before setContentView, as Android rejects window
            // features once content is set; the transparent, undimmed, non-cancelable dialog
            // blocks input until the call ends.
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // The reference is cleared after dismissing so a second dismiss is skipped; Error is
            // caught as well as Exception so a failing dismiss does not stop the message below.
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
            // Utility.showError returns the message to show, and only a non-null message opens a
            // dialog.
            String erroMSg = Utility.showError(error, context);
            if (erroMSg != null) {
                AlertUtil.showInfoDialog(context, erroMSg);
            }
        }

        @Override
        public void onSuccess(CommonResponse response) {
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
            // An error code of "1" is the success case: the event is tracked, the flag becomes
            // "false", the item is marked changed and the result is returned at once, so the
            // add-style background is set just before the screen closes.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent("Shopping List Details Page", "Removed item "+productTitle, "remove item from cart");
                isAddRemoveToCard = "false";
                Utility.setIsItemChanged();
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    txtAddRemoveCoupon.setBackground(Utility.getDrawable(context, R.drawable.add_to_cart_btn_bg));
                } else {
                    txtAddRemoveCoupon.setBackgroundDrawable(Utility.getDrawable(context, R.drawable.add_to_cart_btn_bg));
                }
                Intent intent = new Intent();
                intent.putExtra("isAddRemoveToCard", isAddRemoveToCard);
                intent.putExtra("position", position);
                setResult(requestCode, intent);
                finish();
            } else {
                // Any other code shows the server's error details when they are non-empty, and the
                // screen stays open with the flag unchanged.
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
        protected Result<CommonResponse> doInBackground(Void... params) {
            CommonPostRequest commonRequest = new CommonPostRequest();
            // The request body is an empty CommonPostRequest; the product id and the stored user
            // token identify what to remove.
            return PetesFreshApiService.getInstance().removeToCardProduct(productId, PrefUtils.getPrefUserToken(context), commonRequest);
        }
    }

    /**
     * Adds an item with the same dialog and error handling as RemoveToCardAsync, but sends a
     * prepared RequestAddToCardProduct with no separate token argument.
     */
    public class AddToCardAsync extends BaseRestAsyncTask<Void, SaveAddToProductResponse> {
        RequestAddToCardProduct requestAddToCardProduct;
        Dialog progressbarfull;

        public AddToCardAsync(RequestAddToCardProduct requestAddToCardProduct) {
            this.requestAddToCardProduct = requestAddToCardProduct;
        }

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
            String erroMSg = Utility.showError(error, context);
            if (erroMSg != null) {
                AlertUtil.showInfoDialog(context, erroMSg);
            }

        }

        @Override
        public void onSuccess(SaveAddToProductResponse response) {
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
            // On success the flag becomes "true" and the button switches back to the remove label
            // and red background; unlike removal, the activity stays open.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                isAddRemoveToCard = "true";
                txtAddRemoveCoupon.setText(removeToCardProduct);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                    txtAddRemoveCoupon.setBackground(Utility.getDrawable(context, R.drawable.red_btn_bg));
                } else {
                    txtAddRemoveCoupon.setBackgroundDrawable(Utility.getDrawable(context, R.drawable.red_btn_bg));
                }
                Utility.setIsItemChanged();
            } else {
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
        protected Result<SaveAddToProductResponse> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().addToCardProduct(requestAddToCardProduct);
        }
    }

    /**
     * SRC_IN keeps the background's shape and alpha but replaces its colors with the given color;
     * Context.getColor(int) exists from API 23, so older devices go through Resources.getColor.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
        Drawable drawable = textView.getBackground();
        if (drawable != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                drawable.setColorFilter(new PorterDuffColorFilter(getColor(color), PorterDuff.Mode.SRC_IN));
            } else {
                drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_IN));
            }
        }
    }

    /**
     * Wraps the base context with LocaleHelper.onAttach before the activity uses it, so every
     * getString call here, including the button labels compared in onClick, resolves in the stored
     * locale.
     */
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
