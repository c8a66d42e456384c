/*
 * Holds process-wide static state and helpers. Mutable flags and a tab index are shared between
 * screens, alongside numeric code constants. Helpers cover Retrofit error messages, connectivity
 * checks, currency formatting, Picasso image loading and dp-to-px conversion. The date helpers
 * read millisecond values between parentheses, such as "x(1000+0500)". setDefaultValue resets most
 * flags and clears update-related preferences through PrefUtils. The before-login helpers pick
 * tokens and store ids by comparing the fixed text "GreenHills" with other names.
 */
package com.ralrarix.eurofresh.Utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ralrarix.eurofresh.MyApplication;
import com.ralrarix.eurofresh.R;

import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

import retrofit.RetrofitError;

public class Utility {

	/**
	 * Static and not persisted, so it returns to 0 on a new process or through setDefaultValue.
	 */
	public static int currentSelectTab=0;
	public static String device_id = "3";
	public static String notification="";
	public static double appVersion =0;

	public static String english_local = "en";
	public static String spanish_local = "es";
	/**
	 * The before-login helpers below compare their own "GreenHills" literal, not this field.
	 */
	public static String appName = "GreenHills", BFL = "BuyForLess", SS = "SmartSaver", SF = "SuperFreshMarket", Kesslers = "Kesslers",
			BrinksMarket = "BrinksMarket", Baeslers = "Baeslers", GoodHarvest = "GoodHarvest", MillersMarkets = "MillersMarkets";

	/**
	 * Plain statics that live only as long as the process. setDefaultValue resets all of them
	 * except the three isDisplayExistingCardLink flags.
	 */
	public static boolean isCouponChangedNouUpdateShopping = false,
										isMakeMyStoreChange = false,
										isCouponActivityResume = false,
										isJustForYouFragmentResume = false,
										isItemChanged = false,
										isRewardsItemChanged = false,
										isDisplayExistingCardLinkInBaeslers = true,
										isDisplayExistingCardLinkInWhitesFoodliner = true,
										isDisplayExistingCardLinkInKesslers = true;

	/**
	 * All thirteen values are distinct, so no two codes collide when compared.
	 */
	public static int	KEY_COUPON_DETAILS_CODE = 100,
							KEY_DEPT_COUPON_DETAILS_CODE = 200,
							KEY_PRODUCT_SEARCH_DETAILS_CODE = 2001,
							KEY_SHOPPING_COUPON_DETAILS_CODE = 1001,
							KEY_CHANGE_STORE_PROFILE = 1000,
							KEY_CHANGE_STORE = 900, KEY_JUST_FOR_YOU_DETAILS = 800,
							KEY_SHOPPING_PRODUCT_DETAILS = 700,
							KEY_PRODUCT_SEARCH_DETAILS = 600,
							KEY_SHOPPING_LIST_CODE = 500,
							KEY_WEEKLY_DEPT_PRODUCT_CODE = 400,
							KEY_WEEKLY_PRODUCT_CODE = 300,
							KEY_COUPON_SEARCH_CODE = 3001;

	/**
	 * Boxed and null until assigned, so unboxing either one before it is set throws
	 * NullPointerException.
	 */
	public static Integer MemberCardMinLength, MemberCardMaxLength;

	/**
	 * Network failures are logged and mapped to the connection message. Any other kind gets the
	 * server-error text only for HTTP 500. A missing response or any other status gets the
	 * unknown-error text.
	 */
	public static String showError(RetrofitError error, Context context) {

		String message = "";

		if (error.getKind().equals(RetrofitError.Kind.NETWORK)) {

			Log.e(context.getClass().getSimpleName(), "network error", error);

			message = context.getString(R.string.un_able_to_connect_at_this_time);

		} else {

			if (error.getResponse() != null && error.getResponse().getStatus() == 500) {
				message = context.getString(R.string.internal_server_error);
			} else {
				message = context.getString(R.string.an_unknown_error_has_occurred);
			}
		}

		return message;

	}

	/**
	 * Returns false when there is no active network, or when one exists but is not connected.
	 */
	public static boolean isNetworkAvailable(Context con) {

		ConnectivityManager connectivityManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
		return activeNetworkInfo != null && activeNetworkInfo.isConnected();
	}

	/**
	 * Takes the text between the first "(" and the first ")", then cuts at "+" or else "-". For
	 * example, "(1000-0500)" gives 1000 ms, and the offset is dropped. The date is then formatted
	 * in the device time zone. Without parentheses, substring(0, -1) throws. A leading "-" leaves
	 * "", and parseLong then throws.
	 */
	public static String getDateOFExpires(String input) {
		String get_date = input.substring(
				input.indexOf("(") + 1,
				input.indexOf(")"));
		if(get_date.contains("+")){
			get_date = get_date.substring(0, get_date.indexOf("+"));
		}else if(get_date.contains("-")){
			get_date = get_date.substring(0, get_date.indexOf("-"));
		}
		Calendar mon_cal = Calendar.getInstance();
		mon_cal.setTimeInMillis(Long.parseLong(get_date));

		// "MMMM" prints the month name in the default locale, for example "January 05, 2020".
		SimpleDateFormat formatter = new SimpleDateFormat("MMMM dd, yyyy");
		return formatter.format(mon_cal.getTime());
	}

	/**
	 * Same parsing as getDateOFExpires, with numeric "MM/dd/yyyy" output.
	 */
	public static String getDateOFWeeklyGallery(String input) {
		String get_date = input.substring(
				input.indexOf("(") + 1,
				input.indexOf(")"));
		if(get_date.contains("+")){
			get_date = get_date.substring(0, get_date.indexOf("+"));
		}else if(get_date.contains("-")){
			get_date = get_date.substring(0, get_date.indexOf("-"));
		}
		Calendar mon_cal = Calendar.getInstance();
		mon_cal.setTimeInMillis(Long.parseLong(get_date));

		SimpleDateFormat formatter = new SimpleDateFormat("MM/dd/yyyy");
		return formatter.format(mon_cal.getTime());
	}

	/**
	 * Subtracts now from the parsed time. toDays truncates toward zero, so 36 hours ahead gives
	 * "1", 20 hours past gives "0", and 2 days past gives "-2".
	 */
	public static String remainDays(String input) {
		String get_date = input.substring(
				input.indexOf("(") + 1,
				input.indexOf(")"));
		if (get_date.contains("+")) {
			get_date = get_date.substring(0, get_date.indexOf("+"));
		} else if (get_date.contains("-")) {
			get_date = get_date.substring(0, get_date.indexOf("-"));
		}

		Calendar future = Calendar.getInstance();
		future.setTimeInMillis(Long.parseLong(get_date));
		long remaining_time = future.getTimeInMillis() - Calendar.getInstance().getTimeInMillis();

		return String.valueOf(TimeUnit.MILLISECONDS.toDays(remaining_time));
	}

	public static Drawable getDrawable(Context context, int drawableId) {
		// From API 21, the drawable is loaded through ContextCompat. Older devices call
		// Resources.getDrawable(int) directly.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			return ContextCompat.getDrawable(context, drawableId);
		} else {
			return context.getResources().getDrawable(drawableId);
		}
	}

	/**
	 * Rounds half up to whole units and uses the default locale's grouping. For example, "1234.5"
	 * gives "$1,235" in a US locale. null or "" returns "0" with no "$". Non-numeric text throws
	 * NumberFormatException.
	 */
	public static String convertAmountToString(String amount) {

		if (amount != null && !amount.equalsIgnoreCase("")) {
			Double amountValue = Double.parseDouble(amount);

			NumberFormat formatter = NumberFormat.getInstance();
			formatter.setMaximumFractionDigits(0);
			formatter.setMinimumFractionDigits(0);
			formatter.setRoundingMode(RoundingMode.HALF_UP);
			return "$" + formatter.format(amountValue);

		} else {
			return "0";
		}
	}

	/**
	 * Passes straight to the application singleton, so MyApplication must be created before this
	 * is called.
	 */
	public static void trackEvent(String screenName, String category, String action) {
		MyApplication.getInstance().trackEvent(screenName, category, action);
	}

	/**
	 * Only ever sets the flag to true. It goes back to false only in setDefaultValue.
	 */
	public static void setIsItemChanged(){
		if(!Utility.isItemChanged){
			Utility.isItemChanged = true;
		}
	}

	public static void bindImage(Context context, String path, ImageView view) {
		// The same placeholder shows while loading and when the load fails.
		Picasso.get().load(path).placeholder(R.mipmap.ic_placeholder) .error(R.mipmap.ic_placeholder).into(view);
	}

	/**
	 * Resets the tab index and six change flags, then removes the update-dialog and
	 * weekly-settings preferences. It does not touch the login keys.
	 */
	public static void setDefaultValue(Context context){
		Utility.currentSelectTab = 0;

		Utility.isCouponChangedNouUpdateShopping = false;
		Utility.isMakeMyStoreChange = false;
		Utility.isCouponActivityResume = false;
		Utility.isJustForYouFragmentResume = false;
		isItemChanged = false;
		isRewardsItemChanged = false;
		PrefUtils.ClearSettingsDataWhileLogoutUser(context);
	}

	public static String getWeeklyAdTokenBeforeLogin() {
		// Every branch compares the literal "GreenHills" with another literal, so as written no
		// branch matches and the final value is returned.
		if ("GreenHills".equals("MoonsHometownFoods"))
			return "WEEKLY_AD_TOKEN_PLACEHOLDER_1";
		else  if ("GreenHills".equals("DevonMarket"))
			return "WEEKLY_AD_TOKEN_PLACEHOLDER_2";
		else if ("GreenHills".equals("SuperFreshMarket"))
			return "WEEKLY_AD_TOKEN_PLACEHOLDER_3";
		else if ("GreenHills".equals("OrdGroceryKart"))
			return "WEEKLY_AD_TOKEN_PLACEHOLDER_4";
		else if ("GreenHills".equals("GarysSuperFoods"))
			return "WEEKLY_AD_TOKEN_PLACEHOLDER_5";
		else if ("GreenHills".equals("Supervalu"))
			return "WEEKLY_AD_TOKEN_PLACEHOLDER_6";
		else if ("GreenHills".equals("BucheFoods"))
			return "WEEKLY_AD_TOKEN_PLACEHOLDER_7";
		else if ("GreenHills".equals("EldensFreshFoods"))
			return "WEEKLY_AD_TOKEN_PLACEHOLDER_8";
		else if ("GreenHills".equals("QuillinsQualityFoods"))
			return "WEEKLY_AD_TOKEN_PLACEHOLDER_9";
		else if ("GreenHills".equals("TownAndCountryMarket"))
			return "WEEKLY_AD_TOKEN_PLACEHOLDER_10";
		else if ("GreenHills".equals("ValliProduce"))
			return "WEEKLY_AD_TOKEN_PLACEHOLDER_11";
		else if ("GreenHills".equals("VowellsMarketplace"))
			return "WEEKLY_AD_TOKEN_PLACEHOLDER_12";
		else if ("GreenHills".equals("WaltsFoods"))
			return "WEEKLY_AD_TOKEN_PLACEHOLDER_13";
		else if ("GreenHills".equals("WhitesFoodliner"))
			return "WEEKLY_AD_TOKEN_PLACEHOLDER_14";
		else if ("GreenHills".equals("Mosers"))
			return "WEEKLY_AD_TOKEN_PLACEHOLDER_15";
		else if ("GreenHills".equals("PrengerFoods"))
			return "WEEKLY_AD_TOKEN_PLACEHOLDER_16";
		else if ("GreenHills".equals("LewisDrug"))
			return "WEEKLY_AD_TOKEN_PLACEHOLDER_17";
		else return "WEEKLY_AD_TOKEN_PLACEHOLDER_DEFAULT";
	}

	public static String getStoreIdBeforeLogin() {
		// With the literal "GreenHills", none of the named cases match, so this returns "1".
		if ("GreenHills".equals("Supervalu") || "GreenHills".equals("GoodHarvest"))
			return "2";
		else if ("GreenHills".equals("JRMarket"))
			return "5";
		else if ("GreenHills".equals("SmartSaver"))
			return "7";
		else return "1";
	}

	public static String getStoreIdForContactBeforeLogin() {
		// "GreenHills" differs from "SmartSaver", so this returns "1".
		if ("GreenHills".equals("SmartSaver"))
			return "6";
		else return "1";
	}

	/**
	 * Scales by the display density. For example, 10 dp at a density of 2 gives 20 px.
	 */
	public static int dpToPx(Context context, int dp) {
		DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
		// Math.round rounds halves up. For example, 3 dp at density 1.5 is 4.5 px, which becomes
		// 5.
		return Math.round(dp * displayMetrics.density);
	}

	/**
	 * Returns the text before the first "||". For example, "Fresh||promo" gives "Fresh", a leading
	 * "||" gives "", and text without "||" is returned whole. Null content throws
	 * NullPointerException.
	 */
	public static String getDetails(String content) {
		if(content.indexOf("||")!=-1) {
			int end = content.indexOf("||");
			return content.substring(0, end);
		}
		return content;
	}

}
