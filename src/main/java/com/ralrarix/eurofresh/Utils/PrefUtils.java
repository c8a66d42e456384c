/*
 * Keeps app and session state in the Context's default SharedPreferences. Flags, locale, tokens,
 * ids, location strings and update-dialog counters are stored as plain values. Login, store,
 * search results and weekly-ad settings are stored as Gson JSON strings. Every method reopens the
 * same default preferences, so all screens share one store keyed by the constants below. Writes go
 * through commit(), which writes to disk before returning. getUser and getStore return null until
 * setUser or setStore has run.
 */
package com.ralrarix.eurofresh.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ralrarix.eurofresh.models.GetAllProductListResponse;
import com.ralrarix.eurofresh.models.GetWeeklyAddSettingsResponse;
import com.ralrarix.eurofresh.models.ProductSearchCouponDetailsResponse;
import com.ralrarix.eurofresh.models.ResponseGetClientStore;
import com.ralrarix.eurofresh.models.ResponseLogin;
import com.ralrarix.eurofresh.models.SearchProductInfoResponse;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class PrefUtils {

	private static final String TAG = "PrefUtils";
	/**
	 * Key for the first-run flag; its getter treats a missing value as true.
	 */
	public static final String PREF_isAppFirstTime = "pref_isappfirsttime";

	public static final String PREF_LOCALE = "pref_locale";
	public static final String PREF_FB_ID = "pref_fb_id";
	public static final String PREF_TOKEN = "pref_token";
	public static final String PREF_DEVICE_TOKEN = "pref_device_token";
	public static final String PREF_USER_PIN = "pref_user_pin";
	public static final String PREF_USER_EMAIL = "pref_user_email";
	public static final String PREF_USER_ID = "pref_user_id";
	public static final String PREF_USER_LOGOUT = "pref_user_logout";
	/**
	 * Keys from here to PREF_COUPON_RESULT hold whole lists as JSON arrays, not single values.
	 */
	public static final String PREF_FILTER_RESULT = "pref_filter_result";
	public static final String PREF_COUPON_SEARCH_RESULT = "pref_coupon_search_result";
	public static final String PREF_COUPON_RESULT = "pref_coupon_result";
	/**
	 * In this class, only logoutUser touches this key, and it only removes it.
	 */
	public static final String PREF_PAY_CUSTOMER_ID = "pref_pay_customer_id";
	public static final String PREF_ORDER_ID = "pref_order_id";

	public static final String PREF_LAT = "pref_lat";  // used for keep latitude
	public static final String PREF_LNG = "pref_lng";

	public static final String PREF_IS_REMINDER = "pref_is_reminder";
	public static final String PREF_BANNER_LIST = "pref_banner_list";


	public static final String PREF_WEEKLY_FLIP_DETAILS = "pref_weekly_flip_details";

	public static final String PREF_PLAYSTORE_VERSION = "pref_playstore_version";
	public static final String PREF_UPDATE_DIALOG_APP_DATE = "pref_update_dialog_app_date";
	public static final String PREF_UPDATE_DIALOG_APP_COUNT = "pref_update_dialog_app_count";
	public static final String PREF_WEEKLY_SETTINGS_UPDATE_DATE = "pref_weekly_settings_update_date";

	/**
	 * Uses commit() rather than apply(), so the value is on disk when this returns.
	 */
	public static void setPrefIsAppFirstTime(Context context, boolean isAppFirstTime) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(PREF_isAppFirstTime, isAppFirstTime).commit();
	}

	/**
	 * The default of true makes a fresh install, or one after clearPreference, read as a first
	 * run.
	 */
	public static boolean getPrefIsAppFirstTime(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
				PREF_isAppFirstTime, true);
	}

	/**
	 * Falls back to "en", the same value as Utility.english_local, when no locale was saved.
	 */
	public static String getPrefLocale(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				PREF_LOCALE, "en");
	}

	public static void setPrefLocale(Context context, String locale) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(PREF_LOCALE, locale).commit();
	}



	/**
	 * Returns "" until a date is saved, and again after ClearSettingsDataWhileLogoutUser removes
	 * it.
	 */
	public static String getPrefUpdateDialogAppDate(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_UPDATE_DIALOG_APP_DATE,"");
	}

	public static void setPrefUpdateDialogAppDate(Context context,String date){
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(PREF_UPDATE_DIALOG_APP_DATE,date).commit();
	}



	/**
	 * Returns the stored int boxed, with 0 when absent.
	 */
	public static Integer getPrefUpdateDialogAppCount(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getInt(PREF_UPDATE_DIALOG_APP_COUNT,0);
	}

	/**
	 * putInt takes a primitive int, so passing a null count throws NullPointerException during
	 * unboxing.
	 */
	public static void setPrefUpdateDialogAppCount(Context context,Integer count){
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putInt(PREF_UPDATE_DIALOG_APP_COUNT,count).commit();
	}



	/**
	 * Returns "" until set, and is reset to "" when the logout cleanup removes the key.
	 */
	public static String getPrefWeeklySettingsUpdateDate(Context context){
		return PreferenceManager.getDefaultSharedPreferences(context).getString
				(PREF_WEEKLY_SETTINGS_UPDATE_DATE,"");
	}

	public static void setPrefWeeklySettingsUpdateDate(Context context,String date){
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(PREF_WEEKLY_SETTINGS_UPDATE_DATE,date).commit();
	}




	/**
	 * Returns "" when no version string has been stored.
	 */
	public static String getPrefPlayStoreVersion(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(
				PREF_PLAYSTORE_VERSION, "");
	}

	public static void setPrefPlayStoreVersion(Context context, String version) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(PREF_PLAYSTORE_VERSION, version).commit();
	}


	/**
	 * Latitude is kept as text, and "0" is returned when unset. A caller that parses it gets 0.0
	 * rather than an error.
	 */
	public static String getPrefUserLat(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_LAT, "0");
	}

	public static void setPrefUserLat(Context context, String lat) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(PREF_LAT, lat).commit();
	}

	/**
	 * Same storage rule as latitude: a String under PREF_LNG, defaulting to "0".
	 */
	public static String getPrefUserLong(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_LNG, "0");
	}

	public static void setPrefUserLong(Context context, String lng) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(PREF_LNG, lng).commit();
	}

	/**
	 * Returns "" when no token is saved. setUser writes it and logoutUser removes it.
	 */
	public static String getPrefUserToken(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_TOKEN, "");
	}

	public static void setPrefUserToken(Context context, String token) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_TOKEN, token)
				.commit();
	}

	/**
	 * Stored apart from the user token, so logoutUser leaves it in place.
	 */
	public static String getPrefDeviceToken(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_DEVICE_TOKEN, "");
	}

	public static void setPrefDeviceToken(Context context, String token) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString(PREF_DEVICE_TOKEN, token)
				.commit();
	}

	/**
	 * Returns "" when no PIN has been stored.
	 */
	public static String getPrefUserPIN(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_USER_PIN, "");
	}

	public static void setPrefUserPIN(Context context, String pin) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(PREF_USER_PIN, pin).commit();
	}

	/**
	 * Defaults to false when the reminder flag was never written.
	 */
	public static boolean getPrefIsReminder(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(
				PREF_IS_REMINDER, false);
	}

	public static void setPrefIsReminder(Context context, boolean isReminder) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(PREF_IS_REMINDER, isReminder).commit();
	}

	/**
	 * Defaults to true, so with nothing stored the user counts as logged out. setUser stores
	 * false.
	 */
	public static boolean getPrefIsLogout(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context)
				.getBoolean(PREF_USER_LOGOUT, true);
	}

	public static void setPrefIsLogout(Context context, boolean isLogout) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putBoolean(PREF_USER_LOGOUT, isLogout).commit();
	}

	public static String getPrefUserEmail(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_USER_EMAIL,
				"");
	}

	public static void setPrefUserEmail(Context context, String email) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(PREF_USER_EMAIL, email).commit();
	}

	public static String getPrefUserId(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString(PREF_USER_ID, "");
	}

	public static void setPrefUserId(Context context, String userId) {
		PreferenceManager.getDefaultSharedPreferences(context).edit()
				.putString(PREF_USER_ID, userId).commit();
	}

	/**
	 * Removes only the token, user id and pay-customer id, each with its own commit. The
	 * "customer" JSON, email, PIN and logout flag keep their values, so getUser still returns the
	 * last login after this.
	 */
	public static void logoutUser(Context context) {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		sp.edit().remove(PREF_TOKEN).commit();
		sp.edit().remove(PREF_USER_ID).commit();
		sp.edit().remove(PREF_PAY_CUSTOMER_ID).commit();

	}

	/**
	 * Removes every key in the default preferences file, including the "customer" and "store"
	 * JSON. It is wider than logoutUser.
	 */
	public static void clearPreference(Context context) {
		PreferenceManager.getDefaultSharedPreferences(context).edit().clear().commit();
	}

	/**
	 * Writes the whole login response as JSON under "customer", then copies token, id and username
	 * into their own keys so the plain getters need no JSON parsing. The username goes to the
	 * email key. customer must be non-null, since its getters are called after serializing.
	 */
	public static void setUser(Context context, ResponseLogin customer){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Gson gson = new Gson();
		String cust = gson.toJson(customer);
		sp.edit().putString("customer", cust).commit();

		setPrefUserToken(context, customer.getUserToken());
		setPrefUserId(context, customer.getUserId());
		setPrefUserEmail(context, customer.getUsername());
		setPrefIsLogout(context, false);
	}

	/**
	 * Before any setUser, getString yields null, and Gson.fromJson returns null for a null string,
	 * so callers get null rather than an empty object.
	 */
	public static ResponseLogin getUser(Context context){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Gson gson = new Gson();
		String customer = sp.getString("customer", null);

		return gson.fromJson(customer, ResponseLogin.class);
	}


	/**
	 * Stored under the literal key "store", which has no constant.
	 */
	public static void setStore(Context context, ResponseGetClientStore store){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Gson gson = new Gson();
		String json = gson.toJson(store);
		sp.edit().putString("store", json).commit();
	}

	/**
	 * Returns null if setStore never ran or clearPreference removed the key.
	 */
	public static ResponseGetClientStore getStore(Context context){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Gson gson = new Gson();
		String json = sp.getString("store", null);

		return gson.fromJson(json, ResponseGetClientStore.class);
	}



	/**
	 * Overwrites any earlier list, and Gson turns a null list into the JSON text "null".
	 */
	public static void setPrefFilterResult(Context context, ArrayList<SearchProductInfoResponse.ProductInfo> filterResult){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Gson gson = new Gson();
		String json = gson.toJson(filterResult);
		sp.edit().putString(PREF_FILTER_RESULT, json).commit();
	}

	/**
	 * The anonymous TypeToken subclass keeps the generic element type. With plain ArrayList.class,
	 * Gson would build LinkedTreeMap elements instead of ProductInfo. Returns null when nothing
	 * was saved.
	 */
	public static ArrayList<SearchProductInfoResponse.ProductInfo> getPrefFilterResult(Context context){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Gson gson = new Gson();
		String json = sp.getString(PREF_FILTER_RESULT, null);

		Type type = new TypeToken<ArrayList<SearchProductInfoResponse.ProductInfo>>()
		{
		}.getType();

		return gson.fromJson(json, type);
	}




	/**
	 * Despite the parameter name, this writes Specials items under the coupon-search key, not the
	 * filter key.
	 */
	public static void setPrefCouponSearchResult(Context context, ArrayList<GetAllProductListResponse.Specials> filterResult){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Gson gson = new Gson();
		String json = gson.toJson(filterResult);
		sp.edit().putString(PREF_COUPON_SEARCH_RESULT, json).commit();
	}

	/**
	 * Same TypeToken pattern as getPrefFilterResult, with Specials as the element type.
	 */
	public static ArrayList<GetAllProductListResponse.Specials> getPrefCouponSearchResult(Context context){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Gson gson = new Gson();
		String json = sp.getString(PREF_COUPON_SEARCH_RESULT, null);

		Type type = new TypeToken<ArrayList<GetAllProductListResponse.Specials>>()
		{
		}.getType();

		return gson.fromJson(json, type);
	}




	/**
	 * The data is a CouponsInfo list stored under PREF_COUPON_RESULT; the method name does not
	 * match either.
	 */
	public static void setProductCategories(Context context, ArrayList<ProductSearchCouponDetailsResponse.CouponsInfo> categories){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Gson gson = new Gson();
		String json = gson.toJson(categories);
		sp.edit().putString(PREF_COUPON_RESULT, json).commit();
	}

	/**
	 * Reads the PREF_COUPON_RESULT JSON back into CouponsInfo items, or returns null when the key
	 * is absent.
	 */
	public static ArrayList<ProductSearchCouponDetailsResponse.CouponsInfo>  getProductCategories(Context context){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Gson gson = new Gson();
		String categories = sp.getString(PREF_COUPON_RESULT, null);

		Type type = new TypeToken<ArrayList<ProductSearchCouponDetailsResponse.CouponsInfo>>()
		{
		}.getType();

		return gson.fromJson(categories, type);
	}






	/**
	 * Stores one WeeklyAdSettings object as JSON under PREF_WEEKLY_FLIP_DETAILS.
	 */
	public static void setPrefFlipDetails(Context context, GetWeeklyAddSettingsResponse.WeeklyAdSettings addDetails){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Gson gson = new Gson();
		String json = gson.toJson(addDetails);
		sp.edit().putString(PREF_WEEKLY_FLIP_DETAILS, json).commit();
	}

	/**
	 * A plain class token is enough here because the target type is not generic.
	 */
	public static GetWeeklyAddSettingsResponse.WeeklyAdSettings getPrefFlipDetails(Context context) {

		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		Gson gson = new Gson();
		String json = sp.getString(PREF_WEEKLY_FLIP_DETAILS, null);

		return gson.fromJson(json, GetWeeklyAddSettingsResponse.WeeklyAdSettings.class);

	}


	/**
	 * Removes the weekly-settings date and both update-dialog keys, so their getters return "" and
	 * 0 again. Utility.setDefaultValue calls this.
	 */
	public static void ClearSettingsDataWhileLogoutUser(Context context){
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		sp.edit().remove(PREF_WEEKLY_SETTINGS_UPDATE_DATE).commit();
		sp.edit().remove(PREF_UPDATE_DIALOG_APP_COUNT).commit();
		sp.edit().remove(PREF_UPDATE_DIALOG_APP_DATE).commit();
	}

}
