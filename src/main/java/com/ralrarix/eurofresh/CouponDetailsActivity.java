/*
 * Shows one special or coupon passed in by the launching intent and lets the user add it to or
 * remove it from their list through server calls. initilaizeUI reads the intent extras, fills the
 * views, picks the button labels from the request code, and installs an anonymous
 * addToCardInterface whose two methods start AddToCardAsync or RemoveToCardAsync. onClick picks
 * the action by comparing the button's current text with the two label fields, so the label text
 * also serves as state. On success each task flips the button and sets isAddRemoveToCard. The back
 * image and onBackPressed return that flag and the position to the caller only once it is
 * non-empty.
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
import com.ralrarix.eurofresh.models.GetAllProductListResponse;
import com.ralrarix.eurofresh.models.RequestAddToCardProduct;
import com.ralrarix.eurofresh.models.SaveAddToProductResponse;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import java.math.RoundingMode;
import java.text.NumberFormat;

import retrofit.RetrofitError;

public class CouponDetailsActivity extends Activity implements View.OnClickListener {
	Context context;
	/**
	 * Defaults that initilaizeUI replaces with string resources chosen by requestCode. onClick
	 * matches the button text against these two values, so they must differ from each other.
	 */
	String addToCardProduct = "Add Coupon +";
	String removeToCardProduct = "Remove Coupon -";
	ImageView txtBack;
	TextView txtExpires, txtProductOff, txtToolbarTitle,
			txtProductName, txtProductDetails, txtProductTitle,txtAddRemoveCoupon;
	ImageView specialProductImage;
	LinearLayout disclaimersConatinerDetails;
	TextView disclaimersdetails;
	/**
	 * The item being shown, read from the "Details" serializable extra. When it is null, most
	 * views stay unfilled and the add/remove button gets no listener.
	 */
	GetAllProductListResponse.Specials specials;
	/**
	 * Stays empty until an add or remove succeeds, then holds "true" or "false". Back navigation
	 * sends a result only when it is non-empty.
	 */
	String isAddRemoveToCard = "";
	/**
	 * position defaults to -1 and is handed back unchanged. requestCode defaults to 0, picks the
	 * wording, and is returned as the result code.
	 */
	int position,requestCode;
	/**
	 * When true, both add and remove show a login prompt instead of calling the server.
	 */
	boolean withoutLogin;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupon_details);
		// The layout must be set first, because initilaizeUI looks up its views by id.
		initilaizeUI();
	}

	private void initilaizeUI() {
		context = this;
		Toolbar toolBar = (Toolbar) findViewById(R.id.toolbar);
		// Sets the toolbar's start and end content insets to zero.
		toolBar.setContentInsetsAbsolute(0, 0);
		specials = (GetAllProductListResponse.Specials) getIntent().getSerializableExtra("Details");
		position = getIntent().getIntExtra("position", -1);
		requestCode = getIntent().getIntExtra("requestCode", 0);
		withoutLogin=getIntent().getBooleanExtra("WithoutLogin", false);

		disclaimersConatinerDetails = (LinearLayout) findViewById(R.id.disclaimersConatinerDetails);
		// Hidden by default. Only category "4" with a non-empty disclaimer part makes it visible.
		disclaimersConatinerDetails.setVisibility(View.GONE);
		txtBack = (ImageView) findViewById(R.id.txtBack);
		txtBack.setOnClickListener(this);
		disclaimersdetails = (TextView) findViewById(R.id.disclaimersdetails);
		txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
		// The two weekly-ad request codes use list wording and the weekly title. Any other code,
		// including the default 0, uses coupon wording.
		if (requestCode==Utility.KEY_WEEKLY_PRODUCT_CODE || requestCode==Utility.KEY_WEEKLY_DEPT_PRODUCT_CODE) {
			txtToolbarTitle.setText(R.string.weekly_ad_items);
			addToCardProduct=getString(R.string.add_to_list);
			removeToCardProduct=getString(R.string.remove_from_list);
		} else {
			addToCardProduct=getString(R.string.add_coupons);
			removeToCardProduct=getString(R.string.remove_coupons);
			txtToolbarTitle.setText(R.string.coupon_details);
		}
		txtProductTitle = (TextView) findViewById(R.id.txtProductTitle);

		txtProductName = (TextView) findViewById(R.id.txtProductName);

		txtProductDetails = (TextView) findViewById(R.id.txtProductDetails);
		txtExpires = (TextView) findViewById(R.id.txtExpires);
		txtProductOff = (TextView) findViewById(R.id.txtProductOffers);
		

		
		if(("GreenHills".equals("BuyForLess")
				&&
				(Utility.spanish_local.equals(PrefUtils.getPrefLocale(context))))
				|| (("GreenHills".equals("SmartSaver")
				&&(
				Utility.spanish_local.equals(PrefUtils.getPrefLocale(context)))
			)))
		{
			txtProductOff.setTextSize(TypedValue.COMPLEX_UNIT_PT,7);
		       RelativeLayout.LayoutParams parms = (RelativeLayout.LayoutParams) txtProductOff.getLayoutParams();
		       parms.width = Utility.dpToPx(context,90);
			txtProductOff.setLayoutParams(parms);
		}
		// Tints the offer view's background in the app green. See setTextViewDrawableColor.
		setTextViewDrawableColor(txtProductOff, R.color.app_green);
		txtAddRemoveCoupon = (TextView) findViewById(R.id.txtAddRemoveCoupon);
		specialProductImage = (ImageView) findViewById(R.id.specialProductImage);
		if (specials != null) {
			if (specials.getDetails() != null) {
				// Only category "4" items split their details into a details part and a disclaimer
				// part. Every other category shows the raw details text and hides the disclaimer
				// box.
				if (specials.getNewsCategoryId().equalsIgnoreCase(
						"4")) {
					disclaimersConatinerDetails.setVisibility(View.VISIBLE);
					try {
						// details and disclaimers are separated by "||"
						if (specials.getDetails().indexOf("||") != -1) {
							// indexOf plus 2 skips both separator characters. Example: "Buy
							// 2||Limit one" has the separator at 5, so the disclaimer is
							// substring(7) "Limit one" and the details are substring(0,5) "Buy 2".
							// Only the first "||" splits.
							String tempDisclaimers = specials
									.getDetails()
									.substring(
											(specials.getDetails().indexOf("||") + 2),
											specials.getDetails().length());
							String tempDetails = specials.getDetails()
									.substring(0,
											specials.getDetails().indexOf("||"));
							if (tempDisclaimers != null
									&& !tempDisclaimers
											.equalsIgnoreCase("")) {
								disclaimersdetails
										.setText(tempDisclaimers);
							} else {
								// Text that ends in "||" leaves an empty disclaimer, so the box is
								// hidden again after being made visible.
								disclaimersConatinerDetails
										.setVisibility(View.GONE);
							}
							if (tempDetails != null
									&& !tempDetails.equalsIgnoreCase("")) {
								txtProductDetails.setText(tempDetails);
							} else {
								// With an empty details part, as in "||Limit one", the whole raw
								// string, separator included, is shown as details.
								txtProductDetails.setText(specials
										.getDetails());
							}
						} else {
							txtProductDetails.setText(specials.getDetails());
							disclaimersConatinerDetails.setVisibility(View.GONE);
						}
					} catch (Exception e) {
						// Any exception here is only logged, and the views keep whatever was set
						// before it.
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
			// The image is bound only for a non-empty path. Otherwise the layout's own image
			// stays.
			if (specials.getImagePath() != null
					&& !specials.getImagePath().equalsIgnoreCase("")) {
				Utility.bindImage(context, specials.getImagePath(),
						specialProductImage);
			}

            if(requestCode == Utility.KEY_WEEKLY_PRODUCT_CODE
                    || requestCode == Utility.KEY_WEEKLY_DEPT_PRODUCT_CODE) {
                // Weekly items show the special price text exactly as given.
                txtProductOff.setText(specials.getSpecialPrice());
            } else {
                // Other items build the saving from discountAmount. Rounding is HALF_UP, and
                // grouping and decimal marks follow NumberFormat's default locale.
                Double amount = Double.parseDouble(specials.getDiscountAmount());
                NumberFormat formatterForDollar =
                        NumberFormat.getInstance();
                formatterForDollar.setRoundingMode(RoundingMode.HALF_UP);

                // Whole amounts drop decimals, fractional ones always show two. Example: 2.0 gives
                // "$2" or "2 %", 1.5 gives "$1.50". The percent form is used only when
                // isDiscountPercentage equals "true", ignoring case.
                if(amount >= 1) {
                    if (amount % 1 == 0) {
                        formatterForDollar.setMaximumFractionDigits(0);
                        formatterForDollar.setMinimumFractionDigits(0);
                    } else {
                        formatterForDollar.setMaximumFractionDigits(2);
                        formatterForDollar.setMinimumFractionDigits(2);
                    }

                    if (specials.getIsDiscountPercentage().equalsIgnoreCase("true")) {
                        txtProductOff.setText(context.getString(R.string.SAVE) + " " + formatterForDollar.format(amount) + " %");
                    } else {

                        txtProductOff.setText(context.getString(R.string.SAVE) + " $" + formatterForDollar.format(amount));
                    }
                } else {
                    // amounts below one dollar are shown in cents
                    formatterForDollar.setMaximumFractionDigits(0);
                    formatterForDollar.setMinimumFractionDigits(0);
                    // Amounts under 1, including zero and negatives, are scaled to cents with no
                    // decimals. Example: 0.5 becomes 50, shown as "50¢" after the SAVE label.
                    String amt = formatterForDollar.format(amount*100);
                    txtProductOff.setText(context.getString(R.string.SAVE) +
                            " "+amt+"¢");
                }
            }

			// Category "1" replaces the computed saving with the special price and retitles the
			// screen as weekly ad items, whatever the requestCode.
			if(specials.getNewsCategoryId().equalsIgnoreCase("1")) {
				txtProductOff.setText(specials.getSpecialPrice());
				txtToolbarTitle.setText(R.string.weekly_ad_items);
			}

			if (requestCode == Utility.KEY_WEEKLY_PRODUCT_CODE
					|| requestCode == Utility.KEY_WEEKLY_DEPT_PRODUCT_CODE) {
				txtProductTitle.setText(specials.getTitle());
			}

			// With a product name shown, the title loses its margins. Without one, the name view
			// is hidden and the title gets a 20dp top margin.
			if (!TextUtils.isEmpty(specials.getProductName())) {
				txtProductName.setVisibility(View.VISIBLE);
				txtProductName.setText(specials.getProductName());
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
						txtProductTitle.getLayoutParams();
				params.setMargins(0, 0, 0, 0);
				txtProductTitle.setLayoutParams(params);
			} else {
				txtProductName.setVisibility(View.GONE);
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams)
						txtProductTitle.getLayoutParams();
				params.setMargins(0,
						Utility.dpToPx(context, 20), 0, 0);
				txtProductTitle.setLayoutParams(params);
			}

			// This step sets the offer view last. A non-empty PLU code replaces its text with the
			// SAVE label and the code on a second line, and an empty one hides the view.
			if(!TextUtils.isEmpty(specials.getPLUCode())) {
				txtProductOff.setText(context.getString(R.string.SAVE)+
						"\n"+specials.getPLUCode() );

			} else {
				txtProductOff.setVisibility(View.GONE);
			}


			// The title is set here for every item, not only for the weekly case above.
			txtProductTitle.setText(specials.getTitle());
			// Only isInCart equal to "false", ignoring case, shows the add label on the add
			// background. Any other value shows the remove label on the red background.
			if (specials.getIsInCart().equalsIgnoreCase("false")) {
				txtAddRemoveCoupon.setText(addToCardProduct);
				txtAddRemoveCoupon.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.add_to_cart_btn_bg));
			} else {
				txtAddRemoveCoupon.setText(removeToCardProduct);
				txtAddRemoveCoupon.setBackgroundDrawable(getResources()
						.getDrawable(R.drawable.red_btn_bg));
			}
			txtAddRemoveCoupon.setOnClickListener(this);
			// The expiry date text comes from Utility.getDateOFExpires and follows the expires
			// label.
			txtExpires.setText(getString(R.string.lbl_expires)
					+ " "
					+ Utility.getDateOFExpires(specials
							.getExpiresOn()));

			// The anonymous implementation reads specials and withoutLogin from the activity. It
			// is stored through the setter so onClick can call it.
			setAddToCardInterface(new addToCardInterface() {

				@Override
				public void removeProduct() {
					if (withoutLogin) {
						AlertUtil.showInfoDialog(context, getString(R.string.please_do_login));
					} else {
					Utility.trackEvent(
							CouponDetailsActivity.this.getClass()
									.getSimpleName(),
							"Remove From List",
							"Press on remove from list");
					// The id sent for removal prefers the coupon id, then falls back to the SSNews
					// id. If both are null or empty, an empty string is sent.
					String productId = "";
					if (specials.getCouponId() != null
							&& !specials.getCouponId().equalsIgnoreCase("")) {
						productId = specials.getCouponId();
					} else if (specials.getSSNewsId() != null
							&& !specials.getSSNewsId().equalsIgnoreCase("")) {
						productId = specials.getSSNewsId();
					}
					RemoveToCardAsync removeAsync = new RemoveToCardAsync(
							productId,specials.getTitle());
					removeAsync.execute();
				}
				}

				@Override
				public void addToCardProduct() {
					// Unlike removeProduct, the event is tracked before the login check, so it is
					// recorded even for users who are not logged in.
					Utility.trackEvent(CouponDetailsActivity.this.getClass().getSimpleName(), "Add To Card",
							"Press on add To Card");
					if (withoutLogin) {
						AlertUtil.showInfoDialog(context, getString(R.string.please_do_login));
					} else {
					// The request is filled from the special and from the stored user and token.
					// The UPC is always sent empty.
					RequestAddToCardProduct requestAddToCardProduct = new RequestAddToCardProduct();
					requestAddToCardProduct.setOfferId(specials
							.getSSNewsId());
					requestAddToCardProduct.setCategoryId(specials
							.getNewsCategoryId());
					requestAddToCardProduct.setMemberNumber(PrefUtils
							.getUser(context).getMemberNumber());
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
				}
			});
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txtBack:
			// Does the same as onBackPressed, so both exits return the same result.
			if (isAddRemoveToCard.equalsIgnoreCase("")) {
				finish();
			} else {
				Intent intentCoupon = new Intent();
				intentCoupon.putExtra("isAddRemoveToCard", isAddRemoveToCard);
				intentCoupon.putExtra("position", position);
				setResult(requestCode, intentCoupon);
				finish();
			}
			break;
		case R.id.txtAddRemoveCoupon:
			// The label match ignores case. Text matching neither label does nothing. This only
			// works because the success callbacks keep the text in step with the cart state.
			if (txtAddRemoveCoupon.getText().toString()
					.equalsIgnoreCase(addToCardProduct)) {
				addToCardInterface.addToCardProduct();
			} else if (txtAddRemoveCoupon.getText().toString()
					.equalsIgnoreCase(removeToCardProduct)) {
				addToCardInterface.removeProduct();
			}
		}
	}

	@Override
	public void onBackPressed() {
		if (isAddRemoveToCard.equalsIgnoreCase("")) {
			finish();
		} else {
			Intent intentCoupon = new Intent();
			intentCoupon.putExtra("isAddRemoveToCard", isAddRemoveToCard);
			intentCoupon.putExtra("position", position);
			setResult(requestCode, intentCoupon);
			finish();
		}
	}

	public interface addToCardInterface {
		void removeProduct();

		void addToCardProduct();
	}

	/**
	 * Null until initilaizeUI installs it. It stays null when no special was passed, but then the
	 * button has no click listener either.
	 */
	addToCardInterface addToCardInterface;

	/**
	 * It is used to set addToCard interface
	 * 
	 * @param addToCardInterfaceaddToCardListener
	 */
	public void setAddToCardInterface(
			addToCardInterface addToCardInterfaceaddToCardListener) {
		this.addToCardInterface = addToCardInterfaceaddToCardListener;

	}
	/**
	 * Shows a modal progress dialog in onPreExecute, posts the request through the API service
	 * singleton in doInBackground, and closes the dialog in whichever callback runs.
	 */
	public class AddToCardAsync extends
			BaseRestAsyncTask<Void, SaveAddToProductResponse> {
		Dialog progressbarfull;
		RequestAddToCardProduct requestAddToCardProduct;

		public AddToCardAsync(RequestAddToCardProduct requestAddToCardProduct) {
			this.requestAddToCardProduct = requestAddToCardProduct;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressbarfull = new Dialog(context);
			progressbarfull.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressbarfull.setContentView(R.layout.full_process_dialog);
			progressbarfull.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			// A non-cancelable dialog blocks the screen while the request runs. Only onSuccess or
			// onFailure dismiss it.
			progressbarfull.setCancelable(false);
			progressbarfull.show();

		}

		@Override
		protected Result<SaveAddToProductResponse> doInBackground(Void... voids) {
			return PetesFreshApiService.getInstance().addToCardProduct(
					requestAddToCardProduct);
		}

		@Override
		public void onFailure(RetrofitError ex) {
			ex.printStackTrace();
			if (progressbarfull != null) {
				// Catches Error as well as Exception so a failed dismiss cannot crash the
				// callback. Setting the field to null stops a second dismissal.
				try {
					progressbarfull.dismiss();
					progressbarfull = null;
				} catch (Exception e) {
					e.printStackTrace();
				} catch (Error e) {
					e.printStackTrace();
				}
			}
			// A null message from Utility.showError means no dialog is shown.
			String errorMessage = Utility.showError(ex, context);
			if (errorMessage != null) {
				AlertUtil.showInfoDialog(context, errorMessage);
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
			// Error code "1" counts as success. The button switches to remove and "true" is
			// recorded so back navigation reports the change. Any other code shows the error
			// details, but only if they are non-empty.
			if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
				Utility.trackEvent("Coupon Details",
						"Coupon " + requestAddToCardProduct.getTitle() + " is added", "coupon is added");
				isAddRemoveToCard = "true";
				txtAddRemoveCoupon
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.red_btn_bg));
				txtAddRemoveCoupon.setText(removeToCardProduct);
				Utility.setIsItemChanged();
			} else {
				try {
					if (response.getErrorMessage().getErrorDetails() != null
							&& !response.getErrorMessage().getErrorDetails()
									.equalsIgnoreCase("")) {
						AlertUtil.showInfoDialog(context, response
								.getErrorMessage().getErrorDetails());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

		}

	}

	// remove from cart api
	public class RemoveToCardAsync extends
			BaseRestAsyncTask<Void, CommonResponse> {
		Dialog progressbarfull;
		String productId,productTitle;

		public RemoveToCardAsync(String productId,String productTitle) {
			this.productId = productId;
			this.productTitle = productTitle;

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			progressbarfull = new Dialog(context);
			progressbarfull.getWindow().setBackgroundDrawable(
					new ColorDrawable(android.graphics.Color.TRANSPARENT));
			progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
			progressbarfull.setContentView(R.layout.full_process_dialog);
			progressbarfull.getWindow().clearFlags(
					WindowManager.LayoutParams.FLAG_DIM_BEHIND);
			progressbarfull.setCancelable(false);
			progressbarfull.show();

		}

		@Override
		protected Result<CommonResponse> doInBackground(Void... voids) {
			// Sends an empty request body. The item id and the stored user token are passed as
			// separate arguments.
			CommonPostRequest commonPostRequest = new CommonPostRequest();
			return PetesFreshApiService.getInstance().removeToCardProduct(
					productId,
					PrefUtils.getPrefUserToken(context),
					commonPostRequest);
		}

		@Override
		public void onFailure(RetrofitError ex) {
			ex.printStackTrace();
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
			String errorMessage = Utility.showError(ex, context);
			if (errorMessage != null) {
				AlertUtil.showInfoDialog(context, errorMessage);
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
			// Mirrors the add task. Code "1" switches the button back to add and records "false".
			// Other codes show the non-empty error details.
			if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
				Utility.trackEvent("Coupon Details","Coupon "+productTitle+" is removed", "coupon is removed");
				isAddRemoveToCard = "false";
				txtAddRemoveCoupon
						.setBackgroundDrawable(getResources().getDrawable(
								R.drawable.add_to_cart_btn_bg));
				txtAddRemoveCoupon.setText(addToCardProduct);
				Utility.setIsItemChanged();
			} else {
				try {
					if (response.getErrorMessage().getErrorDetails() != null
							&& !response.getErrorMessage().getErrorDetails()
									.equalsIgnoreCase("")) {
						AlertUtil.showInfoDialog(context, response
								.getErrorMessage().getErrorDetails());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}

	}
	/**
	 * color is a resource id resolved here: through Context.getColor on API 23 and up, and through
	 * Resources.getColor below that. SRC_IN keeps the drawable's shape and alpha but replaces its
	 * colours. A view with no background is left unchanged.
	 */
	private void setTextViewDrawableColor(TextView textView, int color) {
	    Drawable drawable = textView.getBackground();
	    if (drawable != null) {
			 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
				 drawable.setColorFilter(
							 new PorterDuffColorFilter(
									 getColor(color),
									 PorterDuff.Mode.SRC_IN));
			 } else {
				 drawable.setColorFilter(
						 new PorterDuffColorFilter(
								 getResources().getColor(color),
								 PorterDuff.Mode.SRC_IN));
			 }
	    }
	}
	@Override
	protected void attachBaseContext(Context newBase) {
	    // Wraps the base context through LocaleHelper before anything uses it, so the layout and
	    // getString read resources for the chosen locale.
	    super.attachBaseContext(LocaleHelper.onAttach(newBase));
	}
}
