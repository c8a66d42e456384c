/*
 * Runs the sign-in screen: setContent wires every view and click handler, then
 * GetGlobalContactSettingsAsync asks the server for company settings. Those settings decide
 * whether the register link shows, whether registering first offers card linking, and the
 * member-card length limits kept in Utility. Sign-in, from the button or the PIN field's Done key,
 * passes checkValidation and then runs loginAsync, which sends the credentials with the stored
 * push token. On a success code with a member number, loginAsync saves the user to preferences and
 * opens HomeActivity. onResume reapplies every label in the locale kept in preferences.
 */
package com.ralrarix.eurofresh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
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
import com.ralrarix.eurofresh.models.RequestLogin;
import com.ralrarix.eurofresh.models.ResponseLogin;
import com.ralrarix.eurofresh.webapi.EnvironmentConfig;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import java.util.Map;

import retrofit.RetrofitError;

public class LoginActivity extends Activity implements View.OnClickListener {
    Context context;
    EditText edt_username, edt_pin;
    TextView txt_btn_signin, txt_btn_register,
            txt_btn_registerwith_card, txt_btn_forgot_pin, txt_btn_location, txt_btn_weekly_ad,
            txt_btn_contact,txtToolbarTitle,lblChooseLan;
    CheckBox check_remember_me;
    /**
     * Set only by the settings responses and read by the register click; while false, which is its
     * default until a response arrives, register opens RegisterActivity directly instead of the
     * card-link confirm dialog.
     */
    boolean isvisible_btn_registerwith_card;
    Toolbar loginToolbar;
    ImageView txtBack;
    LinearLayout linLocalization;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setContent();

    }

    /**
     * Must run after setContentView, since every findViewById here reads the activity_login
     * layout; it also starts the settings request, so each onCreate issues one.
     */
    public void setContent() {
        context = this;

        // Reaching this screen marks the user as logged out in preferences.
        PrefUtils.setPrefIsLogout(context, true);
        // Resets the shared static tab index to 0.
        Utility.currentSelectTab = 0;
        loginToolbar = (Toolbar) findViewById(R.id.loginToolbar);
        loginToolbar.setVisibility(View.GONE);
        txtBack = (ImageView)findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);


        edt_username = (EditText) findViewById(R.id.edt_username);
        edt_pin = (EditText) findViewById(R.id.edt_pin);
        txt_btn_forgot_pin = (TextView) findViewById(R.id.txt_btn_forgot_pin);
        txt_btn_forgot_pin.setOnClickListener(this);

        // The label is wrapped in u tags and passed through Html.fromHtml so the link text renders
        // underlined; setLocalization rebuilds it the same way.
        String text_forgot_pin = "<u>" + getString(R.string.forgot_pin) + "</u>";
        txt_btn_forgot_pin.setText(Html.fromHtml(text_forgot_pin));

        txt_btn_signin = (TextView) findViewById(R.id.txt_btn_signin);
        txt_btn_signin.setOnClickListener(this);

        txt_btn_register = (TextView) findViewById(R.id.txt_btn_register);
        txt_btn_register.setOnClickListener(this);

        String text_signup = getString(R.string.new_user) + "<u>" + getString(R.string.register_here) + "</u>";
        txt_btn_register.setText(Html.fromHtml(text_signup));

        // The language picker row starts hidden and is shown only for the two app names tested
        // below.
        linLocalization = (LinearLayout)findViewById(R.id.linLocalization);
        linLocalization.setVisibility(View.GONE);
        linLocalization.setOnClickListener(this);
        if (Utility.appName.equals(Utility.BFL) || Utility.appName.equals(Utility.SS)
                ) {
            linLocalization.setVisibility(View.VISIBLE);
        }

        check_remember_me = (CheckBox) findViewById(R.id.check_remember_me);

        // Only the remember-me checkbox gets the light font loaded from assets.
        Typeface faceLight = Typeface.createFromAsset(getAssets(),
                "roboto_light.ttf");
        check_remember_me.setTypeface(faceLight);


        txt_btn_location = (TextView) findViewById(R.id.txt_btn_location);
        txt_btn_location.setOnClickListener(this);

        txt_btn_contact = (TextView) findViewById(R.id.txt_btn_contact);
        txt_btn_contact.setOnClickListener(this);


        // Kept hidden on this screen; its text and click handler are still set below, and a click
        // opens RegisterWithMyCardActivity.
        txt_btn_registerwith_card = (TextView) findViewById(R.id.txt_btn_registerwith_card);
        txt_btn_registerwith_card.setVisibility(View.GONE);

        txt_btn_weekly_ad = (TextView) findViewById(R.id.txt_btn_weekly_ad);

        // The weekly ad link is shown and clickable only for one app name; for any other it stays
        // gone with no listener.
        if (Utility.appName.equals(Utility.SF)) {
            txt_btn_weekly_ad.setVisibility(View.VISIBLE);
            txt_btn_weekly_ad.setOnClickListener(this);
        } else {
            txt_btn_weekly_ad.setVisibility(View.GONE);
        }

        // Its progress dialog cannot be cancelled, and its onSuccess changes the register link's
        // visibility and the card-link flag once the response arrives.
        new GetGlobalContactSettingsAsync().execute();

        // The text is app_name placed between two fixed labels; one app name replaces it with a
        // single card label, the same choice setLocalization makes.
        txt_btn_registerwith_card.setText(getString(R.string.lbl_link_with) + context.getString(R.string.app_name) + getString(R.string.lbl_reward_card));
        if (Utility.appName.equals(Utility.Kesslers)) {
            txt_btn_registerwith_card.setText(R.string.lbl_pump_card);
        }
        txt_btn_registerwith_card.setOnClickListener(this);

        // The Done key on the PIN keyboard behaves like the sign-in button; returning true
        // consumes the action even when validation fails, so the keyboard gets no default
        // handling.
        edt_pin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (checkValidation())
                        new loginAsync().execute();
                    return true;
                }
                return false;
            }
        });

        // With remember-me saved, the email and the stored PIN are both restored and the box is
        // checked again; otherwise only the email is prefilled.
        if (PrefUtils.getPrefIsReminder(context)) {
            check_remember_me.setChecked(true);
            edt_username.setText(PrefUtils.getPrefUserEmail(context));
            edt_pin.setText(PrefUtils.getPrefUserPIN(context));
        } else
            edt_username.setText(PrefUtils.getPrefUserEmail(context));


        // A token is fetched only when none is stored. loginAsync reads the stored token when it
        // is built, and one started before this listener fires waits for the token itself.
        if (PrefUtils.getPrefDeviceToken(context).equalsIgnoreCase("")) {
            // The listener is bound to this activity, so Firebase removes it when the activity
            // stops; on success the token goes into preferences for later logins.
            FirebaseInstanceId.getInstance().getInstanceId()
                    .addOnSuccessListener(this, new OnSuccessListener<InstanceIdResult>() {
                        @Override
                        public void onSuccess(InstanceIdResult instanceIdResult) {
                            String registrationId = instanceIdResult.getToken();
                            PrefUtils.setPrefDeviceToken(context,registrationId);
                            Log.d("Registration id", registrationId);
                        }
                    });

        }

        Log.v("TAG","Utility.appVersion ==>"+Utility.appVersion);
        // these versions show the toolbar and hide the pre-login tabs
        if (Utility.appVersion == 1.4 || Utility.appVersion == 1.1) {
            loginToolbar.setVisibility(View.VISIBLE);
            txt_btn_weekly_ad.setVisibility(View.GONE);
            txt_btn_contact.setVisibility(View.GONE);
            txt_btn_location.setVisibility(View.GONE);
        }

        // Looked up last but still before onResume, which reads both views in setLocalization.
        lblChooseLan = (TextView)findViewById(R.id.lblChooseLan);
        txtToolbarTitle = (TextView)findViewById(R.id.txtToolbarTitle);
    }

    /**
     * Dispatches on view id; an id with no case does nothing. Each navigation case starts a new
     * activity without finishing this one, so back returns to the login screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linLocalization:
                Intent intent = new Intent(context, ChooseLanguageActivity.class);
                // Passes fromHome as false for the opened activity to read.
                intent.putExtra("fromHome",false);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_top, R.anim.stay);
                break;

            case R.id.txtBack:
                onBackPressed();
                break;
            case R.id.txt_btn_signin:
                Utility.trackEvent(getClass().getSimpleName(), "Sign In", "Press On Sign In");
                if (checkValidation())
                    new loginAsync().execute();
                break;
            case R.id.txt_btn_forgot_pin:
                Utility.trackEvent(getClass().getSimpleName(), "Forgot PIN", "Press On Forgot Pin");
                startActivity(new Intent(context, ForgotPinActivity.class));
                break;
            case R.id.txt_btn_contact:
                Utility.trackEvent(getClass().getSimpleName(), "Contact", "Press on contact tab in login screen");

                // The contact screen class depends on one app name; either way the intent carries
                // WithoutLogin set to true.
                Intent intnt = null;
                if (Utility.appName.equals(Utility.BrinksMarket))
                    intnt = new Intent(context, BrinksContactActivity.class);
                else
                    intnt = new Intent(context, DynimicContactActivity.class);
                intnt.putExtra("WithoutLogin", true);
                startActivity(intnt);
                break;
            case R.id.txt_btn_registerwith_card:
                startActivity(new Intent(context, RegisterWithMyCardActivity.class));
                break;
            case R.id.txt_btn_register:
                Utility.trackEvent(getClass().getSimpleName(), "Register", "Press On Register");
                // With card linking enabled by the settings response, register shows a confirm
                // dialog whose message string depends on the app name, falling back to the generic
                // loyalty card string; otherwise it goes straight to RegisterActivity.
                if (isvisible_btn_registerwith_card) {
                    if (Utility.appName.equals(Utility.Kesslers))
                        AlertUtil.createConfirmDialogForLinkCard(context, context.getString(R.string.have_pump_perks_card));
                    else if (Utility.appName.equals(Utility.Baeslers)) {
                        AlertUtil.createConfirmDialogForLinkCard(context, context.getString(R.string.have_perks_card));
                    }
                    else if (Utility.appName.equals(Utility.GoodHarvest)) {
                        AlertUtil.createConfirmDialogForLinkCard(context, context.getString(R.string.have_ECO_card));
                    }
                    else if (Utility.appName.equals(Utility.MillersMarkets)) {
                        AlertUtil.createConfirmDialogForLinkCard(context, context.getString(R.string.have_Miller_card));
                    }

                    else
                        AlertUtil.createConfirmDialogForLinkCard(context, context.getString(R.string.loyalty_card));
                } else
                    startActivity(new Intent(context, RegisterActivity.class));

                break;
            case R.id.txt_btn_location:
                Utility.trackEvent(getClass().getSimpleName(), "Location", "Press on location tab in login screen");
                startActivity(new Intent(context, LocationWithoutLoginActivity.class));
                break;
            case R.id.txt_btn_weekly_ad:
                Utility.trackEvent(getClass().getSimpleName(), "Weekly Ad Before Login", "Press on weekly ad before login in login screen");
                startActivity(new Intent(context, WeeklyAdBeforeLoginActivity.class));
                break;
        }
    }


    /**
     * Applies the same four settings as GetGlobalContactSettingsAsync, reading them from a contact
     * info response whose fields are strings.
     */
    public class GetContactInfoAsync extends BaseRestAsyncTask<Void, GetContactInfo> {

        /**
         * Full-screen progress dialog owned by this task; it is set to null after dismissal so a
         * second dismiss attempt is skipped.
         */
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A transparent background, no title and no dimming leave only the full_process_dialog
            // layout visible over the screen; setCancelable(false) stops back presses from closing
            // it while the call runs.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<GetContactInfo> doInBackground(Void... voids) {
            return PetesFreshApiService.getInstance().GetContactInfo();

        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();
            // Dismissal is guarded against both exceptions and errors, so a failed dismiss cannot
            // stop the error alert below.
            try {
                if (progressbarfull != null) {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

            // Utility.showError turns the failure into message text; a null result means no dialog
            // is shown.
            String errorMessage = Utility.showError(retrofitError, context);
            if (errorMessage != null)
                AlertUtil.showInfoDialog(context, errorMessage);
        }

        @Override
        public void onSuccess(GetContactInfo contactInfo) {
            try {
                if (progressbarfull != null) {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }


            // A null or empty length becomes -1 in Utility; for example a MemberCardMinLength of
            // "12" stores 12 while "" stores -1.
            if (contactInfo.getMemberCardMinLength() != null && !contactInfo.getMemberCardMinLength().equals("")) {
                Utility.MemberCardMinLength = Integer.parseInt(contactInfo.getMemberCardMinLength());
            } else
                Utility.MemberCardMinLength = -1;

            if (contactInfo.getMemberCardMaxLength() != null && !contactInfo.getMemberCardMaxLength().equals("")) {
                Utility.MemberCardMaxLength = Integer.parseInt(contactInfo.getMemberCardMaxLength());
            } else
                Utility.MemberCardMaxLength = -1;

            // Only a case-insensitive "true" shows register; null or any other text hides it.
            if (contactInfo.getAllowNewRegistration() != null && contactInfo.getAllowNewRegistration().equalsIgnoreCase("true")) {
                txt_btn_register.setVisibility(View.VISIBLE);
            } else
                txt_btn_register.setVisibility(View.GONE);

            // Same rule for card linking: only "true" in any letter case enables the confirm
            // dialog on register.
            if (contactInfo.getAllowLinkCardRegistration() != null && contactInfo.getAllowLinkCardRegistration().equalsIgnoreCase("true")) {
                isvisible_btn_registerwith_card = true;
            } else
                isvisible_btn_registerwith_card = false;


        }
    }


    /**
     * Runs on screen creation; builds a store-group settings request and reads CompanySettings
     * from the JSON reply.
     */
    public class GetGlobalContactSettingsAsync extends BaseRestAsyncTask<Void, JsonElement> {

        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<JsonElement> doInBackground(Void... voids) {

            // The request names the app, the client id, the store group from EnvironmentConfig and
            // the store used for contact before login.
            RequestGetCompanySettingsByStoreGroup request = new RequestGetCompanySettingsByStoreGroup();

            request.setClientAppName(context.getString(R.string.app_name));
            request.setClientId(getString(R.string.client_id));
            request.setStoreGroupId(EnvironmentConfig.GetClientStore());
            request.setStoreId(Utility.getStoreIdForContactBeforeLogin());

            return PetesFreshApiService.getInstance().GetCompanySettingsAndContactInfoByStoreGroup(request);

        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();
            try {
                if (progressbarfull != null) {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

            String errorMessage = Utility.showError(retrofitError, context);
            if (errorMessage != null)
                AlertUtil.showInfoDialog(context, errorMessage);
        }

        @Override
        public void onSuccess(JsonElement success) {
            try {
                if (progressbarfull != null) {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

            try {

                // Walks every top-level key of the reply and acts only on a CompanySettings key,
                // in any letter case, whose value is an object; a reply that is not an object
                // throws here and is caught below, leaving all settings unchanged.
                JsonObject jsonobj = success.getAsJsonObject();
                for (Map.Entry<String, JsonElement> entry : jsonobj.entrySet()) {
                    String key = entry.getKey();
                    Log.v("list key", key);

                    if (key.equalsIgnoreCase("CompanySettings") && entry.getValue().isJsonObject()) {

                        JsonObject jobj = entry.getValue().getAsJsonObject();

                        // Each flag starts false, so a missing field (get returns null) or a value
                        // that is not a boolean throws, is caught, and hides register or disables
                        // card linking.
                        boolean status = false;

                        try {
                            status = jobj.get("AllowNewRegistration").getAsBoolean();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (status) {
                            txt_btn_register.setVisibility(View.VISIBLE);
                        } else
                            txt_btn_register.setVisibility(View.GONE);

                        // Reset before the second read so the register result cannot carry over
                        // into the card-link flag.
                        status = false;
                        try {
                            status = jobj.get("AllowLinkCardRegistration").getAsBoolean();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (status) {
                            isvisible_btn_registerwith_card = true;
                        } else
                            isvisible_btn_registerwith_card = false;

                        // A missing or non-numeric length stores -1, matching GetContactInfoAsync;
                        // for example a MemberCardMinLength of 16 stores 16.
                        try {
                            Utility.MemberCardMinLength = jobj.get("MemberCardMinLength").getAsInt();
                        } catch (Exception e) {
                            Utility.MemberCardMinLength = -1;
                            e.printStackTrace();
                        }

                        try {
                            Utility.MemberCardMaxLength = jobj.get("MemberCardMaxLength").getAsInt();
                        } catch (Exception e) {
                            Utility.MemberCardMaxLength = -1;
                            e.printStackTrace();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Checks trimmed input in order: username present, PIN present, then PIN length. Only the
     * first failing field is marked and focused. For example " 123 " trims to 3 characters and
     * fails the length check, and "12345" fails too, since exactly four are needed.
     */
    private boolean checkValidation() {
        String username = edt_username.getText().toString().trim();
        String pin = edt_pin.getText().toString().trim();

        if (TextUtils.isEmpty(username)) {
            edt_username.setError(getString(R.string.errror_username));
            edt_username.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(pin)) {
            edt_pin.setError(getString(R.string.error_pin));
            edt_pin.requestFocus();
            return false;
        }
        if (pin.length() != 4) {
            edt_pin.setError(getString(R.string.error_login_pin));
            edt_pin.requestFocus();
            return false;
        }

        return true;
    }

    /**
     * Builds its request in the constructor, on the calling thread, so the views and preferences
     * are read at the moment sign-in is pressed.
     */
    public class loginAsync extends BaseRestAsyncTask<Void, ResponseLogin> {
        Dialog progressbarfull;
        RequestLogin requestLogin;

        public loginAsync() {

            String username = edt_username.getText().toString().trim();
            String pin = edt_pin.getText().toString().trim();
            RequestLogin loginRequest = new RequestLogin();
            loginRequest.setUserName(username);
            loginRequest.setPassword(pin);
            // Reads the stored push token now; it may still be empty, which doInBackground
            // handles.
            loginRequest.setDeviceInfo(PrefUtils.getPrefDeviceToken(context));
            loginRequest.setDeviceId(Utility.device_id);
            // A fixed customer id and OS name go with every login.
            loginRequest.setCustomerId("1");
            loginRequest.setMobileOS("android");
            // The OS version is the os.version system property followed by the build's incremental
            // id in brackets; the model is likewise Build.MODEL followed by Build.PRODUCT in
            // brackets.
            String version = System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")";
            loginRequest.setMobileOSVersion(version);
            String model = Build.MODEL + " (" + Build.PRODUCT + ")";
            loginRequest.setMobileModel(model);

            requestLogin = loginRequest;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                    android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();

        }

        @Override
        protected Result<ResponseLogin> doInBackground(Void... voids) {
            // A login started before the token listener fired waits for the token here.
            if (requestLogin.getDeviceInfo().equalsIgnoreCase("")) {
                try {
                    // Tasks.await blocks this background thread until Firebase answers; any
                    // failure is only logged, and the login is then sent with the empty token.
                    requestLogin.setDeviceInfo(Tasks.await(FirebaseInstanceId.getInstance().getInstanceId()).getToken());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return PetesFreshApiService.getInstance().createUserLogin(requestLogin);
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();
            try {
                if (progressbarfull != null) {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

            String errorMessage = Utility.showError(retrofitError, context);
            if (errorMessage != null)
                AlertUtil.showInfoDialog(context, errorMessage);

        }

        @Override
        public void onSuccess(ResponseLogin success) {
            try {
                if (progressbarfull != null) {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

            // Error code "1" marks success; even then a member number is needed before anything is
            // saved.
            if (success.getErrorMesasge().getErrorCode().equalsIgnoreCase("1")) {
                if (!TextUtils.isEmpty(success.getMemberNumber())) {
                    // The app-wide user id is the user id and member number joined by an
                    // underscore, so 42 and 7001 give "42_7001".
                    MyApplication.getInstance().setUserId(success.getUserId() + "_" + success.getMemberNumber());
                    Utility.trackEvent("Set is Remember", "is Remember " + check_remember_me.isChecked(), "set remember login credentials");

                    // Preferences are written before HomeActivity starts, and finish removes this
                    // screen so back does not return to it.
                    PrefUtils.setPrefIsReminder(context, check_remember_me.isChecked());
                    PrefUtils.setUser(context, success);
                    // Saves the PIN as typed, without trimming; setContent restores it when
                    // remember-me is saved.
                    PrefUtils.setPrefUserPIN(context, edt_pin.getText().toString());

                    Utility.setDefaultValue(context);
                    Intent intent = new Intent(context, HomeActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    AlertUtil.showInfoDialog(context, getString(R.string.member_no_error));
                }


            } else
                try {
                    if (success.getErrorMesasge().getErrorDetails() != null && !success.getErrorMesasge().getErrorDetails().equalsIgnoreCase(""))
                        AlertUtil.showInfoDialog(context, success.getErrorMesasge().getErrorDetails());

                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context through LocaleHelper so resources load in the saved locale from
        // the start.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so coming back from ChooseLanguageActivity relabels the screen in
        // the newly chosen language.
        setLocalization();
    }
    private void setLocalization() {
        // This local context shadows the field: strings come from the locale-specific resources it
        // returns, while this.context is still used for preferences.
        Context context = LocaleHelper.setLocale(this, PrefUtils.getPrefLocale(this.context));
        Resources resources = context.getResources();

        // The language label shows the locale's own name for the two known locales and the generic
        // prompt for any other.
        if (Utility.english_local.equals(PrefUtils.getPrefLocale(this.context))) {
            lblChooseLan.setText("English");
        } else if (Utility.spanish_local.equals(PrefUtils.getPrefLocale(this.context))) {
            lblChooseLan.setText("Español");
        } else {
            lblChooseLan.setText(resources.getString(R.string.lbl_choose_language));
        }
        edt_username.setHint(resources.getString(R.string.username_e_mail_address));
        edt_pin.setHint(resources.getString(R.string.pin));
        check_remember_me.setText(resources.getString(R.string.remember_me));
        txt_btn_forgot_pin.setText(Html.fromHtml("<u>" + resources.getString(R.string.forgot_pin) + "</u>"));
        txt_btn_signin.setText(resources.getString(R.string.sign_in));
        String text_signup = resources.getString(R.string.new_user) + "<u>" + resources.getString(R.string.register_here) + "</u>";
        txt_btn_register.setText(Html.fromHtml(text_signup));
        // Same text rule as in setContent: one app name gets the single card label, the rest get
        // app_name between the link and reward labels.
        txt_btn_registerwith_card.setText(Utility.appName.equals(Utility.Kesslers) ? resources.getString(R.string.lbl_pump_card)
                : resources.getString(R.string.lbl_link_with) + resources.getString(R.string.app_name) + resources.getString(R.string.lbl_reward_card));
        txt_btn_location.setText(resources.getString(R.string.locations));
        txt_btn_weekly_ad.setText(resources.getString(R.string.weekly_ad));
        txt_btn_contact.setText(resources.getString(R.string.contact));
        txtToolbarTitle.setText(resources.getString(R.string.txt_signin));
    }
}
