/*
 * Shows one coupon or weekly-ad item passed in the launching intent and lets the user add it to or
 * remove it from the cart. initilaizeUI reads the intent extras, picks the toolbar title and
 * button labels from requestCode, fills the views and installs an addToCardInterface whose two
 * methods start AddToCardAsync or RemoveToCardAsync. onClick picks which method to call by
 * comparing the button's current text with those labels. Each task's success handler flips the
 * button's text and background and records the change in isAddRemoveToCard. On back, a changed
 * state is returned to the caller with the item's position, and an unchanged one finishes without
 * setting a result.
 */
package com.ralrarix.eurofresh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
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
import com.ralrarix.eurofresh.models.ProductSearchCouponDetailsResponse;
import com.ralrarix.eurofresh.models.RequestAddToCardProduct;
import com.ralrarix.eurofresh.models.SaveAddToProductResponse;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import java.math.RoundingMode;
import java.text.NumberFormat;

import retrofit.RetrofitError;

public class SearchProductCouponDetailsActivity extends Activity implements View.OnClickListener {

	ImageView txtBack;
	LinearLayout  disclaimersConatinerDetails;
	TextView txtProductTitle, txtProductName, txtProductDetails, txtExpires, txtProductOff, txtAddRemoveCoupon, txtToolbarTitle;
	TextView disclaimersdetails;
	ImageView specialProductImage;
	Context context;
	/**
	 * Default labels, replaced in initilaizeUI by localized strings; the button text must equal
	 * one of these two fields for onClick to dispatch anything.
	 */
	String addToCardProduct = "Add Coupon +";
	String removeToCardProduct = "Remove Coupon -";
	addToCardInterface addToCardInterface;
	/**
	 * Empty means nothing changed on this screen; "true" or "false" records the last successful
	 * add or remove and is sent back to the caller.
	 */
	String isAddRemoveToCard = "";
	/**
	 * Read from the "Details" extra; when it is null the views stay mostly empty and the
	 * add/remove button never gets its click listener.
	 */
	ProductSearchCouponDetailsResponse.CouponsInfo specials;
	/**
	 * position comes back to the caller unchanged; requestCode chooses weekly-ad or coupon mode
	 * here and is also used as the result code.
	 */
	int position, requestCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_details);
		initilaizeUI();
	}

	private void initilaizeUI() {
		// Kept as a field because the inner async tasks and the Utility helpers need a Context.
		context = this;
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		toolbar.setContentInsetsAbsolute(0, 0);
		specials = (ProductSearchCouponDetailsResponse.CouponsInfo) getIntent().getSerializableExtra("Details");
		// -1 when the caller sends no position; requestCode falls back to 0, which selects coupon
		// mode unless 0 equals one of the weekly codes.
		position = getIntent().getIntExtra("position", -1);
		requestCode = getIntent().getIntExtra("requestCode", 0);
        disclaimersConatinerDetails=(LinearLayout)findViewById(R.id.disclaimersConatinerDetails);
		disclaimersConatinerDetails.setVisibility(View.GONE);
		txtBack = (ImageView) findViewById(R.id.txtBack);
		txtBack.setOnClickListener(this);
        disclaimersdetails=(TextView)findViewById(R.id.disclaimersdetails);
		txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
		// Weekly-ad mode uses cart wording; every other request code uses coupon wording, and the
		// same test later decides how the savings text and title are shown.
		if (requestCode == Utility.KEY_WEEKLY_PRODUCT_CODE || requestCode == Utility.KEY_WEEKLY_DEPT_PRODUCT_CODE) {
			txtToolbarTitle.setText(R.string.weekly_ad_items);
			addToCardProduct = getString(R.string.add_to_cart);
			removeToCardProduct = getString(R.string.remove);
		} else {
			addToCardProduct = getString(R.string.add_coupons);
			removeToCardProduct = getString(R.string.remove_coupons);
			txtToolbarTitle.setText(R.string.coupon_details);
		}
		txtProductTitle = (TextView) findViewById(R.id.txtProductTitle);
		txtProductName = (TextView) findViewById(R.id.txtProductName);
		txtProductDetails = (TextView) findViewById(R.id.txtProductDetails);
		txtExpires = (TextView) findViewById(R.id.txtExpires);
		txtProductOff = (TextView) findViewById(R.id.txtProductOffers);
		if (("GreenHills".equals("BuyForLess") && Utility.spanish_local.equals(PrefUtils.getPrefLocale(context))) || ("GreenHills".equals("SmartSaver") && Utility.spanish_local.equals(PrefUtils.getPrefLocale(context)))) {
			txtProductOff.setTextSize(TypedValue.COMPLEX_UNIT_PT, 7);
			RelativeLayout.LayoutParams prams = (RelativeLayout.LayoutParams) txtProductOff.getLayoutParams();
			prams.width = Utility.dpToPx(context, 90);
			txtProductOff.setLayoutParams(prams);
		}
		// Tints the savings badge's background green while keeping its shape.
		setTextViewDrawableColor(txtProductOff, R.color.app_green);
		txtAddRemoveCoupon = (TextView) findViewById(R.id.txtAddRemoveCoupon);
		specialProductImage = (ImageView) findViewById(R.id.specialProductImage);

		if (specials != null) {
             if(specials.getDetails()!=null){
				 // Only category "4" may carry a disclaimer inside the details text; every other
				 // category shows the details as they are and hides the disclaimer box.
				 if(specials.getNewsCategoryId().equalsIgnoreCase("4")) {
					 disclaimersConatinerDetails.setVisibility(View.VISIBLE);
					 try {
						 // For "Offer||Terms", "Offer" goes to the details and "Terms" to
						 // the disclaimer. An empty part falls back to the whole string or hides
						 // the disclaimer.
						 if (specials.getDetails().indexOf("||") != -1) {

							 // Only the first "||" splits the text, so any later "||" stays inside
							 // the disclaimer; the +2 skips the two separator characters.
							 String disclaimersText = specials.getDetails().substring(specials.getDetails().indexOf("||") + 2, specials.getDetails().length());
							 String detailsText = specials.getDetails().substring(0, specials.getDetails().indexOf("||"));
							 if (disclaimersText != null && !disclaimersText.equalsIgnoreCase("")) {
								 disclaimersdetails.setText(disclaimersText);
							 } else {
								 disclaimersConatinerDetails.setVisibility(View.GONE);
							 }
							 if (detailsText != null && !detailsText.equalsIgnoreCase("")) {
								 txtProductDetails.setText(detailsText);
							 }else {
								 txtProductDetails.setText(specials.getDetails());
							 }

							}else{
							 txtProductDetails.setText(specials.getDetails());
							 disclaimersConatinerDetails.setVisibility(View.GONE);
						 }
					 }catch(Exception e){
						 e.printStackTrace();
					 }
					 }else{
					 txtProductDetails.setText(specials.getDetails());
					 disclaimersConatinerDetails.setVisibility(View.GONE);
				 }
			 }else{
				 // Without details the text is cleared and there is no disclaimer to show.
				 txtProductDetails.setText("");
				 disclaimersConatinerDetails.setVisibility(View.GONE);
			 }
			// The image is loaded only for a non-empty path; otherwise the layout's own image
			// content stays.
			if (specials.getImagePath() != null && !specials.getImagePath().equalsIgnoreCase(""))
				Utility.bindImage(context, specials.getImagePath(), specialProductImage);
			// Weekly items show the special price as the server sent it, with no number
			// formatting.
			if (requestCode == Utility.KEY_WEEKLY_PRODUCT_CODE || requestCode == Utility.KEY_WEEKLY_DEPT_PRODUCT_CODE) {
				txtProductOff.setText(getString(R.string.SAVE) + " " + specials.getSpecialPrice());
			} else {
				// The discount amount must be a numeric string. Amounts of one or more keep no
				// decimals when whole and exactly two otherwise: 2 gives "SAVE $2", 2.5 gives
				// "SAVE $2.50", and with the percentage flag "true" 2 gives "SAVE 2 %". The
				// formatter follows the current locale.
				Double value = Double.parseDouble(specials.getDiscountAmount());
				NumberFormat decimalFormat;
				decimalFormat = NumberFormat.getInstance();
				decimalFormat.setRoundingMode(RoundingMode.HALF_UP);
				if (value >= 1) {
					if (value % 1 == 0) {
						decimalFormat.setMaximumFractionDigits(0);
						decimalFormat.setMinimumFractionDigits(0);
					} else {
						decimalFormat.setMaximumFractionDigits(2);
						decimalFormat.setMinimumFractionDigits(2);
					}
					if (specials.getIsDiscountPercentage().equalsIgnoreCase("true")) {
						txtProductOff.setText(getString(R.string.SAVE) + " " + decimalFormat.format(value) + " %");
					} else {
						txtProductOff.setText(getString(R.string.SAVE) + " $" + decimalFormat.format(value));
					}
				} else {

					// Amounts below one are shown as whole cents, rounded half up: 0.25 becomes 25
					// and the text "SAVE 25¢".
					decimalFormat.setMaximumFractionDigits(0);
					decimalFormat.setMinimumFractionDigits(0);
					String cent = decimalFormat.format(value * 100);
					txtProductOff.setText(context.getString(R.string.SAVE) + " " + cent + "¢");
				}
			}

			// Categories "3" and "5" take the offer title, others the product name, both in upper
			// case.
			if (specials.getNewsCategoryId().equalsIgnoreCase("3")) {
				txtProductTitle.setText(specials.getTitle().toUpperCase());
			} else if (specials.getNewsCategoryId().equalsIgnoreCase("5")) {
				txtProductTitle.setText(specials.getTitle().toUpperCase());
			} else {
				txtProductTitle.setText(specials.getProductName().toUpperCase());
			}

			// Weekly items keep the title's original case.
			if (requestCode == Utility.KEY_WEEKLY_PRODUCT_CODE || requestCode == Utility.KEY_WEEKLY_DEPT_PRODUCT_CODE) {
				txtProductTitle.setText(specials.getTitle());
			}
			// The starting button state comes from the item's cart flag; any value other than
			// "false" shows the remove label on a red background.
			if (specials.getIsInCart().equalsIgnoreCase("false")) {
				txtAddRemoveCoupon.setText(addToCardProduct);
				// setBackground exists from API 16; older devices use the deprecated
				// setBackgroundDrawable with the same drawable.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					txtAddRemoveCoupon.setBackground(Utility.getDrawable(context, R.drawable.add_to_cart_btn_bg));
				} else {
					txtAddRemoveCoupon.setBackgroundDrawable(Utility.getDrawable(context, R.drawable.add_to_cart_btn_bg));
				}
			} else {
				txtAddRemoveCoupon.setText(removeToCardProduct);
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					txtAddRemoveCoupon.setBackground(Utility.getDrawable(context, R.drawable.red_btn_bg));
				} else {
					txtAddRemoveCoupon.setBackgroundDrawable(Utility.getDrawable(context, R.drawable.red_btn_bg));
				}
			}
			txtAddRemoveCoupon.setOnClickListener(this);
			// With a product name shown above it, the title's top margin is cleared; without one,
			// the name view is hidden and the title gets a 20dp top margin instead.
			if (!TextUtils.isEmpty(specials.getProductName())) {
				txtProductName.setVisibility(View.VISIBLE);
				txtProductName.setText(specials.getProductName());
				LinearLayout.LayoutParams prams = (LinearLayout.LayoutParams) txtProductTitle.getLayoutParams();
				prams.setMargins(0, 0, 0, 0);
				txtProductTitle.setLayoutParams(prams);
			}else {
				txtProductName.setVisibility(View.GONE);
				LinearLayout.LayoutParams prams = (LinearLayout.LayoutParams) txtProductTitle.getLayoutParams();
				prams.setMargins(0, Utility.dpToPx(context, 20), 0, 0);
				txtProductTitle.setLayoutParams(prams);
			}
			// Whatever title was chosen above, the offer's title is what is finally displayed.
			txtProductTitle.setText(specials.getTitle());
			// Replaces any savings text set above with "SAVE" and the PLU code on a second line;
			// with no PLU code the badge is hidden.
			if (!TextUtils.isEmpty(specials.getPLUCode())) {
				txtProductOff.setText(context.getString(R.string.SAVE) + "\n" + specials.getPLUCode());
			} else {
				txtProductOff.setVisibility(View.GONE);
			}
			txtExpires.setText("Expires " + Utility.getDateOFExpires(specials.getExpiresOn()));
			// add product to card
			setAddToCardInterface(new addToCardInterface() {
				@Override
				public void addToCardProduct() {
					Utility.trackEvent(SearchProductCouponDetailsActivity.this.getClass().getSimpleName(), "Add To Card", "Press on add To Card");
					RequestAddToCardProduct requestAddToCardProduct = new RequestAddToCardProduct();
					// The add request copies the offer fields from the item and the member number
					// and first name from the stored user; UPC is always sent empty.
					requestAddToCardProduct.setOfferId(specials.getSSNewsId());
					requestAddToCardProduct.setCategoryId(specials.getNewsCategoryId());
					requestAddToCardProduct.setMemberNumber(PrefUtils.getUser(context).getMemberNumber());
					requestAddToCardProduct.setUserFirstName(PrefUtils.getUser(context).getFirstName());
					requestAddToCardProduct.setNCRPromotionCode(specials.getNCRPromotionCode());
					requestAddToCardProduct.setIsInNCRImpressions(specials.getIsInNCRImpressions());
					requestAddToCardProduct.setTitle(specials.getTitle());
					requestAddToCardProduct.setDetails(specials.getDetails());
					requestAddToCardProduct.setAmount(specials.getAmount());
					requestAddToCardProduct.setProductName(specials.getProductName());
					requestAddToCardProduct.setValidFrom(specials.getValidFromDate());
					requestAddToCardProduct.setExpiresOn(specials.getExpiresOn());
					requestAddToCardProduct.setUPC("");
					requestAddToCardProduct.setUserToken(PrefUtils.getPrefUserToken(context));
					new AddToCardAsync(requestAddToCardProduct).execute();
				}

				@Override
				public void removeProduct() {
					Utility.trackEvent(SearchProductCouponDetailsActivity.this.getClass().getSimpleName(), "Remove From List", "Press on remove from list");
					// Prefers the coupon id, falls back to the news id, and sends an empty id when
					// both are missing.
					String id = "";
					if (specials.getCouponId() != null && !specials.getCouponId().equalsIgnoreCase("")) {
						id = specials.getCouponId();
					} else if (specials.getSSNewsId() != null && !specials.getSSNewsId().equalsIgnoreCase("")) {
						id = specials.getSSNewsId();
					}
					new RemoveToCardAsync(id, specials.getTitle()).execute();
				}
			});
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.txtBack:
				// Finishes with no result when nothing changed; otherwise returns the change and
				// the item's position under requestCode as the result code.
				if (isAddRemoveToCard.equalsIgnoreCase(""))
					finish();
				else {
					Intent returnIntent = new Intent();
					returnIntent.putExtra("isAddRemoveToCard", isAddRemoveToCard);
					returnIntent.putExtra("position", position);
					setResult(requestCode, returnIntent);
					finish();
				}
				break;
			case R.id.txtAddRemoveCoupon:
				// The label the button currently shows decides the action, so the success handlers
				// must set exactly addToCardProduct or removeToCardProduct for the next tap to
				// work.
				if (txtAddRemoveCoupon.getText().toString().equalsIgnoreCase(addToCardProduct)) {
					addToCardInterface.addToCardProduct();
				} else if (txtAddRemoveCoupon.getText().toString().equalsIgnoreCase(removeToCardProduct)) {
					addToCardInterface.removeProduct();
				}
				break;
		}
	}

	@Override
	public void onBackPressed() {
		// Same result handling as the on-screen back button, so the system back key also reports a
		// change.
		if (isAddRemoveToCard.equalsIgnoreCase(""))
			finish();
		else {
			Intent returnIntent = new Intent();
			returnIntent.putExtra("isAddRemoveToCard", isAddRemoveToCard);
			returnIntent.putExtra("position", position);
			setResult(requestCode, returnIntent);
			finish();
		}
	}


	public class AddToCardAsync extends BaseRestAsyncTask<Void, SaveAddToProductResponse> {

		Dialog progressbarfull;
		RequestAddToCardProduct requestAddToCardProduct;

		public AddToCardAsync(RequestAddToCardProduct requestAddToCardProduct) {
			this.requestAddToCardProduct = requestAddToCardProduct;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// A full-screen, non-cancelable dialog with a transparent, undimmed background blocks
			// input until the request finishes.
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
			// Sends the add request through the API service singleton.
			return PetesFreshApiService.getInstance().addToCardProduct(requestAddToCardProduct);
		}

		@Override
		public void onSuccess(SaveAddToProductResponse requestProductResponse) {
			// Setting the field to null after dismissing keeps the dialog from being dismissed
			// twice; dismiss errors are only logged.
			if (progressbarfull != null) {
				try {
					progressbarfull.dismiss();
					progressbarfull = null;
				} catch (final Exception e) {
					e.printStackTrace();
				} catch (final Error e) {
					e.printStackTrace();
				}
			}
			// Error code "1" is treated as success: the button turns red with the remove label and
			// the change is recorded as "true".
			if (requestProductResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
				isAddRemoveToCard = "true";
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					txtAddRemoveCoupon.setBackground(Utility.getDrawable(context, R.drawable.red_btn_bg));
				} else {
					txtAddRemoveCoupon.setBackgroundDrawable(Utility.getDrawable(context, R.drawable.red_btn_bg));
				}
				txtAddRemoveCoupon.setText(removeToCardProduct);
				Utility.trackEvent("Search product coupon details", "product " + requestAddToCardProduct.getTitle() + " is added", "product is added");
				Utility.setIsItemChanged();
			} else {
				// Any other code shows the server's error details, but only when they are
				// non-empty.
				try {
					if (requestProductResponse.getErrorMessage().getErrorDetails() != null && !requestProductResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase(""))
						AlertUtil.showInfoDialog(context, requestProductResponse.getErrorMessage().getErrorDetails());
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(RetrofitError e) {
			e.printStackTrace();
			if (progressbarfull != null) {
				try {
					progressbarfull.dismiss();
					progressbarfull = null;
				} catch (final Exception e1) {
					e1.printStackTrace();
				} catch (final Error e1) {
					e1.printStackTrace();
				}
			}
			// showError may return null, and then no dialog is shown.
			String errorMessage = Utility.showError(e, context);
			if (errorMessage != null) {
				AlertUtil.showInfoDialog(context, errorMessage);
			}
		}
	}

	public class RemoveToCardAsync extends BaseRestAsyncTask<Void, CommonResponse> {

		/**
		 * productId may be empty when the item had neither a coupon id nor a news id.
		 */
		String productId, productTitle;
		Dialog progressbarfull;

		public RemoveToCardAsync(String productId, String productTitle) {
			this.productId = productId;
			this.productTitle = productTitle;
		}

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
		protected Result<CommonResponse> doInBackground(Void... params) {
			CommonPostRequest commonPostRequest = new CommonPostRequest();
			// The id and user token go as separate arguments; the body is an empty
			// CommonPostRequest.
			return PetesFreshApiService.getInstance().removeToCardProduct(productId, PrefUtils.getPrefUserToken(context), commonPostRequest);
		}

		@Override
		public void onSuccess(CommonResponse removeProductResponse) {
			if (progressbarfull != null) {
				try {
					progressbarfull.dismiss();
					progressbarfull = null;
				} catch (final Exception e) {
					e.printStackTrace();
				} catch (final Error e) {
					e.printStackTrace();
				}
			}
			if (removeProductResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
				Utility.trackEvent("Search product coupon details", "product " + productTitle + " is removed", "product is removed");
				// Records the removal so the caller is told "false" when this screen closes.
				isAddRemoveToCard = "false";
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
					txtAddRemoveCoupon.setBackground(Utility.getDrawable(context, R.drawable.add_to_cart_btn_bg));
				} else {
					txtAddRemoveCoupon.setBackgroundDrawable(Utility.getDrawable(context, R.drawable.add_to_cart_btn_bg));
				}
				txtAddRemoveCoupon.setText(addToCardProduct);
				Utility.setIsItemChanged();
			} else {
				try {
					if (removeProductResponse.getErrorMessage().getErrorDetails() != null && !removeProductResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase(""))
						AlertUtil.showInfoDialog(context, removeProductResponse.getErrorMessage().getErrorDetails());
				} catch (final Exception e) {
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onFailure(RetrofitError e) {
			e.printStackTrace();
			if (progressbarfull != null) {
				try {
					progressbarfull.dismiss();
					progressbarfull = null;
				} catch (final Exception e1) {
					e1.printStackTrace();
				} catch (final Error e1) {
					e1.printStackTrace();
				}
			}
			String errorMessage = Utility.showError(e, context);
			if (errorMessage != null) {
				AlertUtil.showInfoDialog(context, errorMessage);
			}
		}
	}

	public void setAddToCardInterface(addToCardInterface addToCardInterface) {
		this.addToCardInterface = addToCardInterface;
	}

	/**
	 * SRC_IN keeps the background's shape and alpha but replaces its colors with the given color
	 * resource; views with no background are left as they are.
	 */
	private void setTextViewDrawableColor(TextView textView, int color) {
		Drawable background = textView.getBackground();
		if (background != null) {
			// Context.getColor exists from API 23; older devices use the deprecated
			// Resources.getColor.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				background.setColorFilter(new PorterDuffColorFilter(getColor(color), PorterDuff.Mode.SRC_IN));
			} else {
				background.setColorFilter(new PorterDuffColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_IN));
			}
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context through LocaleHelper so getString and the layouts use the locale
		// chosen in the app.
		super.attachBaseContext(LocaleHelper.onAttach(newBase));
	}

	/**
	 * Implemented inline in initilaizeUI and called from onClick; its two methods start the add
	 * and remove requests.
	 */
	public interface addToCardInterface {
		void addToCardProduct();

		void removeProduct();
	}

}
