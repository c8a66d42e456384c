/*
 * Runs the pre-login landing screen: tiles open the weekly ad, coupons, locations, about, rewards
 * and contact screens, and two entries lead to sign-in and registration. Most screens it starts
 * are given a WithoutLogin flag. On creation it records first-run and logout preferences, binds
 * the views, fills the labels and starts GetGlobalContactSettingsAsync. That task's response sets
 * the shared member-card length limits in Utility and the isvisible_btn_registerwith_card field,
 * which onClick reads when the new-user entry is tapped. Labels come from the resources of the
 * object LocaleHelper returns for the stored locale, so every setLocalization call re-reads that
 * preference; the language dialog writes actionName, and its OK button turns that into a stored
 * locale.
 */
package com.ralrarix.eurofresh;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ralrarix.eurofresh.Utils.AlertUtil;
import com.ralrarix.eurofresh.Utils.LocaleHelper;
import com.ralrarix.eurofresh.Utils.PrefUtils;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.async.BaseRestAsyncTask;
import com.ralrarix.eurofresh.async.Result;
import com.ralrarix.eurofresh.models.GetContactInfo;
import com.ralrarix.eurofresh.models.RequestGetCompanySettingsByStoreGroup;
import com.ralrarix.eurofresh.view.SquareView;
import com.ralrarix.eurofresh.webapi.EnvironmentConfig;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import java.util.Map;

import retrofit.RetrofitError;

/**
 * Acts as the click listener for every tile and entry, so onClick dispatches on the clicked view's
 * id.
 */
public class ThirdVersionActivity extends Activity implements View.OnClickListener {

    /**
     * Holds this activity; it is set in setContent, which onCreate calls before any click, dialog,
     * resume or task can read it.
     */
    Context context;

    LinearLayout linSignIn, linNewUser, linLocalization;

    SquareView couponContainer, weeklyAdContainer, locationContainer, aboutUsContainer, rewardsContainer, contactUsContainer;

    TextView lbSignIn, lblNewUser, lblContactUs, lblAboutUs, lblRewards, lblLocation, lblWeeklyAd, lblCoupons, lblWelcome, lblDescription, lblChooseLan;

    /**
     * Holds the language picked in the dialog, either "English" or "Spanish". It is a field and is
     * never cleared, so a later dialog whose OK is pressed without a new pick reapplies the
     * earlier choice.
     */
    String actionName;

    /**
     * Stays false until a settings response allows link-card registration; while false, the
     * new-user entry opens RegisterActivity directly.
     */
    boolean isvisible_btn_registerwith_card = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before setContent looks up views, or every findViewById returns
        // null.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_third);

        // The light-status-bar flag exists only on API 23 and above; it asks for dark status icons
        // over the light background.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        getWindow().setBackgroundDrawableResource(R.mipmap.lewis_bg);

        // Lets the background drawable show behind transparent system bars on API 21 and above.
        setStatusBarGradiant(ThirdVersionActivity.this);
        setContent();
    }

    public void setContent() {
        context = this;

        // Marks the app as past its first run and as logged out, and resets the shared
        // selected-tab index to 0 for later screens.
        PrefUtils.setPrefIsAppFirstTime(context, false);
        PrefUtils.setPrefIsLogout(context, true);
        Utility.currentSelectTab = 0;

        linLocalization = (LinearLayout) findViewById(R.id.linLocalization);
        couponContainer = (SquareView) findViewById(R.id.couponContainer);
        weeklyAdContainer = (SquareView) findViewById(R.id.weeklyAdContainer);
        locationContainer = (SquareView) findViewById(R.id.locationContainer);
        aboutUsContainer = (SquareView) findViewById(R.id.aboutUsContainer);
        rewardsContainer = (SquareView) findViewById(R.id.rewardsContainer);
        contactUsContainer = (SquareView) findViewById(R.id.contactUsContainer);

        linNewUser = (LinearLayout) findViewById(R.id.linNewUser);
        linSignIn = (LinearLayout) findViewById(R.id.linSignIn);

        lbSignIn = (TextView) findViewById(R.id.lbSignIn);
        lblNewUser = (TextView) findViewById(R.id.lblNewUser);
        lblContactUs = (TextView) findViewById(R.id.lblContactUs);
        lblRewards = (TextView) findViewById(R.id.lblRewards);
        lblAboutUs = (TextView) findViewById(R.id.lblAboutUs);
        lblLocation = (TextView) findViewById(R.id.lblLocation);
        lblDescription = (TextView) findViewById(R.id.lblDescription);
        lblWelcome = (TextView) findViewById(R.id.lblWelcome);
        lblChooseLan = (TextView) findViewById(R.id.lblChooseLan);

        lblWeeklyAd = (TextView) findViewById(R.id.lblWeeklyAd);
        lblCoupons = (TextView) findViewById(R.id.lblCoupons);

        // All tiles and both entries share this activity's onClick, which tells them apart by view
        // id.
        linLocalization.setOnClickListener(this);
        couponContainer.setOnClickListener(this);
        weeklyAdContainer.setOnClickListener(this);
        locationContainer.setOnClickListener(this);
        aboutUsContainer.setOnClickListener(this);
        rewardsContainer.setOnClickListener(this);
        contactUsContainer.setOnClickListener(this);

        linNewUser.setOnClickListener(this);
        linSignIn.setOnClickListener(this);

        // Labels are filled before the network call, so the screen is readable while the progress
        // dialog is up.
        setLocalization();
        // Fetches company settings at once; its progress dialog cannot be cancelled and blocks the
        // screen until a response or failure arrives.
        new GetGlobalContactSettingsAsync().execute();
    }

    @Override
    public void onClick(View view) {

        Intent mIntent;
        // Resolved on each click so the titles passed to other screens use the locale stored at
        // that moment.
        Resources parentResources = LocaleHelper.setLocale(ThirdVersionActivity.this, PrefUtils.getPrefLocale(context)).getResources();
        switch (view.getId()) {
            case R.id.weeklyAdContainer:
                mIntent = new Intent(context, WeeklyAdActivity.class);
                // Passes the gallery flag and WithoutLogin to the weekly ad screen.
                mIntent.putExtra("Gallery", true);
                mIntent.putExtra("WithoutLogin", true);
                startActivity(mIntent);
                break;
            case R.id.couponContainer:
                mIntent = new Intent(context, GetDepartmentWiseProductListActivity.class);
                // Sends productId "-1" with the localized coupons title to the department product
                // list.
                mIntent.putExtra("productId", "-1");
                mIntent.putExtra("productName", parentResources.getString(R.string.lbl_coupons));
                mIntent.putExtra("WithoutLogin", true);
                startActivity(mIntent);

                break;
            case R.id.locationContainer:
                startActivity(new Intent(context, LocationWithoutLoginActivity.class));

                break;
            case R.id.linLocalization:
                chooseLanguageDialog();
                break;

            case R.id.aboutUsContainer:
                Utility.trackEvent(this.getClass().getSimpleName(), "Contact",
                        "Press on contact tab in login screen");
                if ("NorthMeadow".equals("RiverShop")) {
                    mIntent = new Intent(context, BrinksContactActivity.class);
                } else {
                    mIntent = new Intent(context, DynimicContactActivity.class);
                }
                // About us and contact us open the same contact screen; only the toolbar title
                // differs.
                mIntent.putExtra("toolBarTitle",
                        parentResources.getString(R.string.lbl_about_us));
                mIntent.putExtra("WithoutLogin", true);
                startActivity(mIntent);
                break;
            case R.id.rewardsContainer:
                startActivity(new Intent(context, RewardsBeforeLoginActivity.class));

                break;
            case R.id.contactUsContainer:
                Utility.trackEvent(this.getClass().getSimpleName(), "Contact",
                        "Press on contact tab in login screen");
                if ("NorthMeadow".equals("RiverShop")) {
                    mIntent = new Intent(context, BrinksContactActivity.class);
                } else {
                    mIntent = new Intent(context, DynimicContactActivity.class);
                }
                mIntent.putExtra("toolBarTitle",
                        parentResources.getString(R.string.txt_contact_us));
                mIntent.putExtra("WithoutLogin", true);
                startActivity(mIntent);
                break;
            case R.id.linNewUser:
                // When the settings allow link-card registration, a confirm dialog is shown in
                // place of registration. Its message is the localized card question picked by the
                // name comparisons below, with loyalty_card as the default.
                if (isvisible_btn_registerwith_card) {
                    if ("NorthMeadow".equals("OakGrocers")) {
                        AlertUtil.createConfirmDialogForLinkCard(context, parentResources.getString(R.string.have_pump_perks_card));
                    } else if ("NorthMeadow".equals("PineGrocers")) {
                        AlertUtil.createConfirmDialogForLinkCard(context, parentResources.getString(R.string.have_perks_card));
                    } else if ("NorthMeadow".equals("SunnyFields")) {
                        AlertUtil.createConfirmDialogForLinkCard(context, parentResources.getString(R.string.have_ECO_card));
                    } else if ("NorthMeadow".equals("HillTopStores")) {
                        AlertUtil.createConfirmDialogForLinkCard(context, parentResources.getString(R.string.have_Miller_card));
                    } else {
                        AlertUtil.createConfirmDialogForLinkCard(context, parentResources.getString(R.string.loyalty_card));
                    }
                } else {
                    // Without link-card registration, the new-user entry goes straight to
                    // RegisterActivity.
                    startActivity(new Intent(context, RegisterActivity.class));
                }
                break;

            case R.id.linSignIn:
                startActivity(new Intent(context, LoginActivity.class));
                break;
        }
    }

    public void chooseLanguageDialog() {
        // Builds a fresh dialog each time it is opened; the selection is kept in the actionName
        // field, not in the dialog.
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        // The animation is set on the window's attribute object, which is then read back, dimmed
        // and applied again.
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        // A dim of 0.2 only darkens the screen lightly, and it takes effect only with
        // FLAG_DIM_BEHIND added below.
        params.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(params);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_action);
        // A transparent window background lets the custom layout's own shape show without the
        // default frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        // The font is loaded from assets on every open and applied to the title and both buttons.
        Typeface font = Typeface.createFromAsset(context.getAssets(), "avenir_heavy.otf");
        final TextView txtDialogTitle = (TextView) dialog.findViewById(R.id.txtDialogTitle);
        txtDialogTitle.setTypeface(font);

        // The layout's two reminder text views serve as the Spanish and English options, as their
        // listeners below show.
        final TextView txtDeleteReminder = (TextView) dialog.findViewById(R.id.txtDeleteReminder);
        final TextView txtEditReminder = (TextView) dialog.findViewById(R.id.txtEditReminder);
        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);
        btnOk.setTypeface(font);
        Button btnCancel = (Button) dialog.findViewById(R.id.btnCancel);
        btnCancel.setTypeface(font);

        Resources parentResources = LocaleHelper.setLocale(ThirdVersionActivity.this, PrefUtils.getPrefLocale(context)).getResources();
        txtDialogTitle.setText(parentResources.getString(R.string.lbl_choose_language));
        btnOk.setText(parentResources.getString(R.string.lbl_ok));
        btnCancel.setText(parentResources.getString(R.string.lbl_cancel));

        txtEditReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records English and marks it green on white text while resetting Spanish to
                // white with black text, so only one option looks selected.
                actionName = "English";
                txtEditReminder.setBackgroundColor(ContextCompat.getColor(context, R.color.app_green));
                txtEditReminder.setTextColor(ContextCompat.getColor(context, R.color.white));

                txtDeleteReminder.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                txtDeleteReminder.setTextColor(ContextCompat.getColor(context, R.color.black));

            }
        });

        txtDeleteReminder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the English handler: records Spanish and swaps the highlight colours.
                actionName = "Spanish";
                txtDeleteReminder.setBackgroundColor(ContextCompat.getColor(context, R.color.app_green));
                txtDeleteReminder.setTextColor(ContextCompat.getColor(context, R.color.white));

                txtEditReminder.setBackgroundColor(ContextCompat.getColor(context, R.color.white));
                txtEditReminder.setTextColor(ContextCompat.getColor(context, R.color.black));
            }
        });
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the dialog closes whether or not a language was picked.
                dialog.dismiss();
                // No language picked: keep the current locale
                if (actionName == null) {
                    return;
                }
                // Any value other than "English" maps to the Spanish locale.
                if (actionName.equalsIgnoreCase("English")) {
                    PrefUtils.setPrefLocale(context, Utility.english_local);
                } else {
                    PrefUtils.setPrefLocale(context, Utility.spanish_local);
                }

                // Relabels in place; the activity is not recreated, so only the labels set in
                // setLocalization change language.
                setLocalization();
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Showing a dialog for a finishing activity fails on Android, so the dialog is shown only
        // while this activity is still active.
        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }

    /**
     * Looks up each string through the resources of the object LocaleHelper returns for the stored
     * locale, rather than this activity's own resources.
     */
    private void setLocalization() {
        Resources parentResources = LocaleHelper.setLocale(ThirdVersionActivity.this, PrefUtils.getPrefLocale(context)).getResources();
        lbSignIn.setText(parentResources.getString(R.string.txt_signin));
        lblNewUser.setText(parentResources.getString(R.string.txt_newuser));
        lblContactUs.setText(parentResources.getString(R.string.txt_contact_us));
        lblWeeklyAd.setText(parentResources.getString(R.string.lbl_weekly_ad));
        lblCoupons.setText(parentResources.getString(R.string.lbl_coupons));
        lblRewards.setText(parentResources.getString(R.string.lbl_rewards));
        lblAboutUs.setText(parentResources.getString(R.string.lbl_about_us));
        lblLocation.setText(parentResources.getString(R.string.lbl_locations));
        lblDescription.setText(parentResources.getString(R.string.txt_launcher_description));
        lblWelcome.setText(parentResources.getString(R.string.lbl_welcome));
        lblChooseLan.setText(parentResources.getString(R.string.lbl_choose_language));
    }

    // This code for status bar
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarGradiant(Activity activity) {
        // The window calls used below exist only from API 21. Below that, the window keeps the
        // background set in onCreate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.mipmap.lewis_bg);
            // The bar colours are applied only when the window draws the system bar backgrounds,
            // so this flag is set before the transparent colours.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.transparent));
            // The same background image covers the whole window, so it shows through the
            // transparent status and navigation bars.
            window.setBackgroundDrawable(background);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper before the activity uses it, so resources
        // follow the saved locale from the start.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Relabels on every resume, so labels follow a locale preference that was changed while
        // another screen was in front.
        setLocalization();

    }

    //<editor-fold desc="GetContactInfoAsync">
    public class GetContactInfoAsync extends
            BaseRestAsyncTask<Void, GetContactInfo> {

        /**
         * Holds the blocking progress dialog; it is set to null after dismissal, so only the first
         * callback tries to dismiss it.
         */
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Builds a titleless, undimmed, transparent dialog from full_process_dialog before the
            // request starts.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(
                    new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Not cancellable, so only onSuccess or onFailure can remove it.
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<GetContactInfo> doInBackground(Void... params) {
            // Runs the contact-info request and hands its Result back to the base task, which then
            // calls onSuccess or onFailure.
            return PetesFreshApiService.getInstance().GetContactInfo();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // Exceptions and Errors from dismissal are both caught, so failing to close the dialog
            // does not crash the screen.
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
            // Utility.showError turns the Retrofit error into a message; a dialog is shown only
            // when that message is not null.
            String errorMsg = Utility.showError(error, context);
            if (errorMsg != null) {
                AlertUtil.showInfoDialog(context, errorMsg);
            }
        }

        @Override
        public void onSuccess(GetContactInfo GetContactInfo) {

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
            // A null or empty minimum length is stored as -1; for example "8" becomes 8.
            if (GetContactInfo.getMemberCardMinLength() != null && !GetContactInfo.getMemberCardMinLength().equals(""))
                Utility.MemberCardMinLength = Integer.parseInt(GetContactInfo.getMemberCardMinLength());                // Minimum length
            else
                Utility.MemberCardMinLength = -1;


            // The maximum length follows the same rule: null or empty gives -1, and "19" gives 19.
            if (GetContactInfo.getMemberCardMaxLength() != null && !GetContactInfo.getMemberCardMaxLength().equals(""))
                Utility.MemberCardMaxLength = Integer.parseInt(GetContactInfo.getMemberCardMaxLength());                // Maximum length
            else
                Utility.MemberCardMaxLength = -1;


            // Only the text "true", in any case, enables the link-card path; for example "TRUE"
            // enables it, while null or "yes" turns it off.
            if (GetContactInfo.getAllowLinkCardRegistration() != null && GetContactInfo.getAllowLinkCardRegistration().equalsIgnoreCase("true"))                // For Display Button "Register With Loyalty Card"
                isvisible_btn_registerwith_card = true;
            else
                isvisible_btn_registerwith_card = false;

        }
    }

    //</editor-fold>

    //<editor-fold desc="GetGlobalContactSettingsAsync">
    public class GetGlobalContactSettingsAsync extends BaseRestAsyncTask<Void, JsonElement> {

        /**
         * Same dismiss-once progress dialog as in GetContactInfoAsync.
         */
        Dialog progressbarfull;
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
        protected Result<JsonElement> doInBackground(Void... params) {
            // Builds the request from the app name and client id string resources, the store group
            // from EnvironmentConfig and the store id chosen for contact before login.
            RequestGetCompanySettingsByStoreGroup mRequestGetSettingsByStoreGroup = new RequestGetCompanySettingsByStoreGroup();
            mRequestGetSettingsByStoreGroup.setClientAppName(getString(R.string.app_name));
            mRequestGetSettingsByStoreGroup.setClientId(getString(R.string.client_id));
            mRequestGetSettingsByStoreGroup.setStoreGroupId(EnvironmentConfig.GetClientStore());
            mRequestGetSettingsByStoreGroup.setStoreId(Utility.getStoreIdForContactBeforeLogin());
            return PetesFreshApiService.getInstance().GetCompanySettingsAndContactInfoByStoreGroup(mRequestGetSettingsByStoreGroup);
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
            String errorMsg = Utility.showError(error, context);
            if (errorMsg != null) {
                AlertUtil.showInfoDialog(context, errorMsg);
            }
        }

        @Override
        public void onSuccess(JsonElement jsonElement) {
            // The dialog is closed before parsing, so a malformed response cannot leave the screen
            // blocked.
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
            try {
                // If the response is not a JSON object, getAsJsonObject throws; the outer catch
                // logs it and no shared value changes.
                JsonObject obj = jsonElement.getAsJsonObject();
                // Only the top-level "CompanySettings" key, matched in any case, is read; the loop
                // logs and skips every other key.
                for (Map.Entry<String, JsonElement> entry : obj.entrySet()) {
                    String key = entry.getKey();
                    Log.v("list key", key);

                    // Reset for each key, so the flag below depends only on this entry's own
                    // value.
                    boolean isLinkCardRegistration = false;
                    if (key.equalsIgnoreCase("CompanySettings")) {

                        if (entry.getValue().isJsonObject()) {
                            JsonObject jsonObject = entry.getValue().getAsJsonObject();

                            try {
                                // A missing key makes get return null, so getAsBoolean throws; the
                                // catch logs it and the flag stays false.
                                isLinkCardRegistration = jsonObject.get("AllowLinkCardRegistration").getAsBoolean();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // Overwrites the field even when the value was missing, so the
                                // new-user entry then falls back to plain registration.
                                if (isLinkCardRegistration)                // For Display Button "Register With Loyalty Card"
                                    isvisible_btn_registerwith_card = true;
                                else
                                    isvisible_btn_registerwith_card = false;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            try {
                                // A missing or non-numeric minimum length is stored as -1. For
                                // example,
                                // {"CompanySettings":{"AllowLinkCardRegistration":true,"MemberCardMinLength":8}}
                                // gives the flag true, a minimum of 8 and a maximum of -1.
                                Utility.MemberCardMinLength = jsonObject.get("MemberCardMinLength").getAsInt();

                            } catch (Exception e) {
                                Utility.MemberCardMinLength = -1;
                                e.printStackTrace();
                            }
                            try {
                                // The maximum length follows the same rule, falling back to -1
                                // when absent or unreadable.
                                Utility.MemberCardMaxLength = jsonObject.get("MemberCardMaxLength").getAsInt();
                            } catch (Exception e) {
                                Utility.MemberCardMaxLength = -1;
                                e.printStackTrace();
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // Catches any failure the inner handlers miss, so a bad response never reaches the
                // activity as a crash.
                e.printStackTrace();
            }
        }

    }
    //</editor-fold>
}
