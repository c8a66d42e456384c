/*
 * Shows a landing screen for users who are not signed in. It offers sign-in, new-user, coupon,
 * weekly-ad, location, about and contact entries, and each one opens another activity. On creation
 * it records in preferences that the first launch has passed and that the user is logged out,
 * wires every entry to onClick, and starts a background request for company settings. That
 * request's success handler sets isvisible_btn_registerwith_card and the member-card length limits
 * held in Utility. Until it finishes, a tap on the new-user entry sees the flag as false and opens
 * registration directly. All labels are re-read from the saved locale on every resume.
 */
package com.ralrarix.eurofresh;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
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
import com.ralrarix.eurofresh.webapi.EnvironmentConfig;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import java.util.Map;

import retrofit.RetrofitError;

public class FirstVersionActivity extends Activity implements View.OnClickListener {

    /**
     * Assigned in setContent. The click handler and both inner tasks read it, so it is null until
     * onCreate has reached setContent.
     */
    Context context;

    /**
     * Set only by the settings tasks. When true, the new-user tap shows a link-card confirmation
     * dialog instead of opening RegisterActivity. It starts false and stays false if the request
     * fails or the field is missing.
     */
    boolean isvisible_btn_registerwith_card;


    TextView lblWelcomeApp, txt_btn_signin, txt_btn_new_user_sign_up, txt_btn_coupons,
            txt_btn_weekly_ad, txt_btn_location, txt_btn_about_us, txt_btn_contact_us;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_first);
        // SYSTEM_UI_FLAG_LIGHT_STATUS_BAR exists only from API 23. It asks for dark status-bar
        // icons so they stay readable over a light background.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // On API 21 and above, setStatusBarGradiant runs next and replaces this background with
        // white_bg, so lewis_bg remains only on older devices.
        getWindow().setBackgroundDrawableResource(R.mipmap.lewis_bg);
        setStatusBarGradiant(this);

        setContent();
    }

    public void setContent() {
        context = this;

        // These writes happen on every creation of this screen, including recreation after a
        // configuration change, because setContent is called from onCreate.
        PrefUtils.setPrefIsAppFirstTime(context, false);
        PrefUtils.setPrefIsLogout(context, true);

        Utility.currentSelectTab = 0;

        lblWelcomeApp = (TextView) findViewById(R.id.lblWelcomeApp);
        txt_btn_signin = (TextView) findViewById(R.id.txt_btn_signin);
        txt_btn_new_user_sign_up = (TextView) findViewById(R.id.txt_btn_new_user_sign_up);
        txt_btn_coupons = (TextView) findViewById(R.id.txt_btn_coupons);
        txt_btn_weekly_ad = (TextView) findViewById(R.id.txt_btn_weekly_ad);
        txt_btn_location = (TextView) findViewById(R.id.txt_btn_location);
        txt_btn_about_us = (TextView) findViewById(R.id.txt_btn_about_us);
        txt_btn_contact_us = (TextView) findViewById(R.id.txt_btn_contact_us);

        txt_btn_signin.setOnClickListener(this);
        txt_btn_new_user_sign_up.setOnClickListener(this);
        txt_btn_coupons.setOnClickListener(this);
        txt_btn_weekly_ad.setOnClickListener(this);
        txt_btn_location.setOnClickListener(this);
        txt_btn_about_us.setOnClickListener(this);
        txt_btn_contact_us.setOnClickListener(this);

        // A new request starts on each onCreate. Its result only updates fields and redraws no
        // view, so the labels never wait on it.
        new GetGlobalContactSettingsAsync().execute();
    }

    @Override
    public void onClick(View v) {
        // Resources are resolved on each tap from the saved locale. Dialog text and the titles
        // passed as extras therefore follow the language stored in preferences, even if it changed
        // after this activity was created.
        Resources resources = LocaleHelper.setLocale(this, PrefUtils.getPrefLocale(context)).getResources();
        switch (v.getId()) {

            case R.id.txt_btn_signin:
                startActivity(new Intent(context, LoginActivity.class));
                break;

            case R.id.txt_btn_new_user_sign_up:
                // While the settings request is pending, or after it has failed, the flag is false
                // and this falls through to plain registration.
                if (isvisible_btn_registerwith_card) {
                    // Store-specific wording for the link-card prompt
                    if ("Maplewood".equals("Oakridge")) {
                        AlertUtil.createConfirmDialogForLinkCard(context, resources.getString(R.string.have_pump_perks_card));
                    } else if ("Maplewood".equals("Pinehurst")) {
                        AlertUtil.createConfirmDialogForLinkCard(context, resources.getString(R.string.have_perks_card));
                    } else if ("Maplewood".equals("Riverton")) {
                        AlertUtil.createConfirmDialogForLinkCard(context, resources.getString(R.string.have_ECO_card));
                    } else if ("Maplewood".equals("Stonebay")) {
                        AlertUtil.createConfirmDialogForLinkCard(context, resources.getString(R.string.have_Miller_card));
                    } else {
                        AlertUtil.createConfirmDialogForLinkCard(context, resources.getString(R.string.loyalty_card));
                    }
                } else {
                    startActivity(new Intent(context, RegisterActivity.class));
                }
                break;

            case R.id.txt_btn_coupons:
                // productId is passed as the string "-1", not a number, together with the
                // localized coupon title. The receiving activity decides how to read these extras.
                Intent intent = new Intent(context, GetDepartmentWiseProductListActivity.class);
                intent.putExtra("productId", "-1");
                intent.putExtra("productName", resources.getString(R.string.lbl_coupons));
                intent.putExtra("WithoutLogin", true);
                startActivity(intent);
                break;

            case R.id.txt_btn_weekly_ad:
                // Gallery and WithoutLogin are passed as boolean extras for WeeklyAdActivity to
                // read.
                Intent weeklyAdIntent = new Intent(context, WeeklyAdActivity.class);
                weeklyAdIntent.putExtra("Gallery", true);
                weeklyAdIntent.putExtra("WithoutLogin", true);
                startActivity(weeklyAdIntent);
                break;

            case R.id.txt_btn_location:
                startActivity(new Intent(context, LocationWithoutLoginActivity.class));
                break;

            case R.id.txt_btn_about_us:
                // The about-us and contact entries open the same contact activity and differ only
                // in the toolBarTitle extra.
                Utility.trackEvent(getClass().getSimpleName(), "Contact", "Press on contact tab in login screen");
                if ("Maplewood".equals("Ashford")) {
                    intent = new Intent(context, BrinksContactActivity.class);
                } else {
                    intent = new Intent(context, DynimicContactActivity.class);
                }
                intent.putExtra("toolBarTitle", resources.getString(R.string.lbl_about_us));
                intent.putExtra("WithoutLogin", true);
                startActivity(intent);
                break;

            case R.id.txt_btn_contact_us:
                Utility.trackEvent(getClass().getSimpleName(), "Contact", "Press on contact tab in login screen");
                if ("Maplewood".equals("Ashford")) {
                    intent = new Intent(context, BrinksContactActivity.class);
                } else {
                    intent = new Intent(context, DynimicContactActivity.class);
                }
                intent.putExtra("toolBarTitle", resources.getString(R.string.txt_contact_us));
                intent.putExtra("WithoutLogin", true);
                startActivity(intent);
                break;
        }
    }

    /**
     * Re-applies every button label and the welcome text from the saved locale. It is called from
     * onResume, so a language change made on another screen is shown when the user comes back
     * here.
     */
    private void setLocalization() {
        Resources resources = LocaleHelper.setLocale(this, PrefUtils.getPrefLocale(context)).getResources();

        txt_btn_signin.setText(resources.getString(R.string.txt_signin));
        txt_btn_new_user_sign_up.setText(resources.getString(R.string.txt_newuser));

        txt_btn_contact_us.setText(resources.getString(R.string.txt_contact_us));
        txt_btn_weekly_ad.setText(resources.getString(R.string.lbl_weekly_ad));
        txt_btn_coupons.setText(resources.getString(R.string.lbl_coupons));
        txt_btn_about_us.setText(resources.getString(R.string.lbl_about_us));
        txt_btn_location.setText(resources.getString(R.string.lbl_locations));

        // The welcome line joins the welcome_to text and the app name with a newline, giving two
        // lines of text.
        lblWelcomeApp.setText(resources.getString(R.string.welcome_to) + "\n" + context.getString(R.string.app_name));

        // In the Spanish locale, every button reserves at least two text lines. Any other locale
        // resets the minimum to one. The same views are reused across resumes, so switching back
        // from Spanish undoes the two-line setting.
        if (Utility.spanish_local.equals(PrefUtils.getPrefLocale(context))) {
            txt_btn_signin.setMinLines(2);
            txt_btn_new_user_sign_up.setMinLines(2);
            txt_btn_coupons.setMinLines(2);
            txt_btn_weekly_ad.setMinLines(2);
            txt_btn_contact_us.setMinLines(2);
            txt_btn_about_us.setMinLines(2);
            txt_btn_location.setMinLines(2);
        } else {
            txt_btn_signin.setMinLines(1);
            txt_btn_new_user_sign_up.setMinLines(1);
            txt_btn_coupons.setMinLines(1);
            txt_btn_weekly_ad.setMinLines(1);
            txt_btn_contact_us.setMinLines(1);
            txt_btn_about_us.setMinLines(1);
            txt_btn_location.setMinLines(1);
        }
    }

    /**
     * Does nothing below API 21. From API 21 it lets the window draw its own status-bar
     * background, makes the status bar transparent, and sets white_bg as the window background so
     * that drawable shows beneath the status bar.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            Drawable background = activity.getResources().getDrawable(R.mipmap.white_bg);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.transparent));
            window.setBackgroundDrawable(background);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The base context is wrapped by LocaleHelper before the activity attaches it, so
        // resources read through this activity follow the stored locale from the first layout
        // onward.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate on first display and again on each return to this screen, so labels
        // always reflect the current stored locale.
        setLocalization();
    }

    /**
     * First shows a blocking progress dialog. It then posts a company-settings request built from
     * app string resources, the client store group and the pre-login store id. On success it reads
     * three values from the CompanySettings object. On failure it shows an error dialog and leaves
     * the flag unchanged.
     */
    public class GetGlobalContactSettingsAsync extends BaseRestAsyncTask<Void, JsonElement> {

        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // The dialog is not cancelable and is modal, so the entries behind it cannot be tapped
            // until the success or failure handler dismisses it.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            // Clearing FLAG_DIM_BEHIND keeps the screen behind the dialog at full brightness, so
            // only the dialog's own layout marks the wait.
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<JsonElement> doInBackground(Void... params) {
            // Runs on a background thread. The request fields come from the outer activity's
            // string resources and from the store ids held by EnvironmentConfig and Utility.
            RequestGetCompanySettingsByStoreGroup request = new RequestGetCompanySettingsByStoreGroup();
            request.setClientAppName(getString(R.string.app_name));
            request.setClientId(getString(R.string.client_id));
            request.setStoreGroupId(EnvironmentConfig.GetClientStore());
            request.setStoreId(Utility.getStoreIdForContactBeforeLogin());

            return PetesFreshApiService.getInstance().GetCompanySettingsAndContactInfoByStoreGroup(request);
        }

        @Override
        public void onSuccess(JsonElement result) {
            // The dialog is set to null after dismissal. The catches keep a dismiss that throws,
            // for example after the window has gone, from stopping the parsing below.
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

            try {
                // If the result is not a JSON object, getAsJsonObject throws, and the outer catch
                // leaves the flag and the limits unchanged.
                JsonObject topLevel = result.getAsJsonObject();

                // Every top-level key is logged, but only CompanySettings, matched without regard
                // to case, is read. If that key is absent, the flag and both limits keep their
                // previous values.
                for (Map.Entry<String, JsonElement> entry : topLevel.entrySet()) {
                    String key = entry.getKey();
                    Log.v("list key", key);

                    if (key.equalsIgnoreCase("CompanySettings")) {
                        if (entry.getValue().isJsonObject()) {
                            JsonObject jsonObject = entry.getValue().getAsJsonObject();

                            boolean AllowLinkCardRegistration = false;
                            try {
                                // A missing field makes get return null, and calling getAsBoolean
                                // on it throws. The catch keeps the value false, so the new-user
                                // entry opens RegisterActivity.
                                AllowLinkCardRegistration = jsonObject.get("AllowLinkCardRegistration").getAsBoolean();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            if (AllowLinkCardRegistration) {
                                isvisible_btn_registerwith_card = true;
                            } else {
                                isvisible_btn_registerwith_card = false;
                            }


                            try {
                                // Gson's getAsInt also parses a numeric string. For example, "12"
                                // gives 12, while "abc" or a missing field throws, and the catch
                                // stores -1 in the static Utility field instead.
                                Utility.MemberCardMinLength = jsonObject.get("MemberCardMinLength").getAsInt();
                            } catch (Exception e) {
                                Utility.MemberCardMinLength = -1;
                                e.printStackTrace();
                            }

                            try {
                                Utility.MemberCardMaxLength = jsonObject.get("MemberCardMaxLength").getAsInt();
                            } catch (Exception e) {
                                Utility.MemberCardMaxLength = -1;
                                e.printStackTrace();
                            }
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            // The flag is not touched on failure, so it keeps its prior value, which is false on a
            // fresh screen.
            error.printStackTrace();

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

            // When Utility.showError returns null, no dialog is shown and the failure is only
            // printed.
            String message = Utility.showError(error, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }
    }

    /**
     * Uses the same blocking progress dialog as the settings task, but fetches contact info in
     * which the card limits and the link-card permission arrive as strings.
     */
    public class GetContactInfoAsync extends BaseRestAsyncTask<Void, GetContactInfo> {

        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<GetContactInfo> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().GetContactInfo();
        }


        @Override
        public void onSuccess(GetContactInfo getContactInfo) {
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


            // A null or empty string gives -1, and "16" gives 16. Text that is not numeric makes
            // Integer.parseInt throw a NumberFormatException, which is not caught here.
            if (getContactInfo.getMemberCardMinLength() != null && !getContactInfo.getMemberCardMinLength().equals("")) {
                Utility.MemberCardMinLength = Integer.parseInt(getContactInfo.getMemberCardMinLength());
            } else {
                Utility.MemberCardMinLength = -1;
            }

            // Follows the same rule as the minimum: null or empty stores -1, and otherwise the
            // string is parsed as a decimal int.
            if (getContactInfo.getMemberCardMaxLength() != null && !getContactInfo.getMemberCardMaxLength().equals("")) {
                Utility.MemberCardMaxLength = Integer.parseInt(getContactInfo.getMemberCardMaxLength());
            } else {
                Utility.MemberCardMaxLength = -1;
            }

            // Only the text "true", in any letter case, sets the flag. Null, "false", "yes" or any
            // other value clear it.
            if (getContactInfo.getAllowLinkCardRegistration() != null && getContactInfo.getAllowLinkCardRegistration().equalsIgnoreCase("true")) {
                isvisible_btn_registerwith_card = true;
            } else {
                isvisible_btn_registerwith_card = false;
            }
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();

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

            String message = Utility.showError(error, context);
            if (message != null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }
    }
}
