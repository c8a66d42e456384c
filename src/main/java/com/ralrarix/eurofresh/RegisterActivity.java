/*
 * Runs a sign-up screen that collects name, optional zip code, preferred store, email and a
 * 4-digit PIN, then registers the user and signs them in. On creation it binds the views and
 * starts a store-list request, whose result fills two index-aligned lists (store names and store
 * objects) that the store-picker dialog reads to set clientStoreId. Sign Up, or Done on the
 * confirm-PIN keyboard, runs checkValidation and, if it passes, a registration request. Success
 * there chains a login request with the same email and PIN. A successful login saves the user to
 * preferences and opens the home screen. Texts are localized when the base context is attached and
 * again on every resume.
 */
package com.ralrarix.eurofresh;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.ralrarix.eurofresh.Utils.AlertUtil;
import com.ralrarix.eurofresh.Utils.LocaleHelper;
import com.ralrarix.eurofresh.Utils.PrefUtils;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.async.BaseRestAsyncTask;
import com.ralrarix.eurofresh.models.CommonPostRequest;
import com.ralrarix.eurofresh.models.CommonResponse;
import com.ralrarix.eurofresh.models.RequestLogin;
import com.ralrarix.eurofresh.models.RequestRegisterUser;
import com.ralrarix.eurofresh.models.ResponseGetClientStore;
import com.ralrarix.eurofresh.models.ResponseLogin;
import com.ralrarix.eurofresh.view.CustomTypefaceSpan;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit.RetrofitError;

public class RegisterActivity extends Activity implements View.OnClickListener {
    /**
     * Holds the activity itself, set at the start of setContent; dialogs and every async task use
     * it, so it must be set before any of them runs.
     */
    Context context;
    RelativeLayout preferredStoreContainer, genderContainer;
    EditText edt_email, edt_fname, edt_lname, edt_zip, edt_pin, edt_confirm_pin;
    TextView edt_birthday, txt_birthday, txt_btn_signUp, txt_btn_cancel, txt_pStore, txt_selected_gender, txt_zip, lblChooseLan, lblUserName, txt_apply_terms, txt_email, txt_fname, txt_lname, txt_confirm_pin, txt_pin, txt_store, txtToolbarTitle;
    /**
     * Store display names, filled only by a successful store request and null before that;
     * position i matches position i of getClientStoresArrayList.
     */
    ArrayList<String> stringArrayAdapter;
    ArrayList<String> genderArrayAdapter;
    Calendar myCalendar;

    LinearLayout linLocalization;
    /**
     * Store id sent with the registration; set either when the only store is preselected or when
     * the user picks one in the dialog.
     */
    String clientStoreId;
    /**
     * Store objects in the same order as stringArrayAdapter, so a list position picked in the
     * dialog maps straight to its id.
     */
    ArrayList<ResponseGetClientStore.GetClientStores> getClientStoresArrayList;

    int selectedLocationPosition;
    /**
     * Date-picker callback that copies the picked year, month and day into myCalendar before
     * calling updateLabel.
     */
    DatePickerDialog.OnDateSetListener date;
    ImageView txtBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);


        // Must run after setContentView, because every findViewById call in setContent needs the
        // inflated layout.
        setContent();
    }

    public void setContent() {

        this.context = this;


        // Starts at the current date and time; only the date-picker callback changes it.
        myCalendar = Calendar.getInstance();
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        genderArrayAdapter = new ArrayList<String>();
        genderArrayAdapter.add("MALE");
        genderArrayAdapter.add("FEMALE");


        txt_pStore = (TextView) findViewById(R.id.txt_pStore);


        // On a fresh activity the store request has not run yet, so stringArrayAdapter is null
        // here and the else branch runs: the field becomes clickable and its icons are tinted
        // green. GetClientStoreAsync makes this choice again once the real list arrives.
        if (stringArrayAdapter != null && stringArrayAdapter.size() == 0) {
            clientStoreId = getClientStoresArrayList.get(0).getClientStoreId();
            txt_pStore.setText(stringArrayAdapter.get(0));
        } else {
            txt_pStore.setOnClickListener(this);
            setTextViewDrawableColor(txt_pStore, R.color.app_green);
        }

        txtBack = findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);
        txt_btn_signUp = (TextView) findViewById(R.id.txt_btn_signUp);
        txt_btn_signUp.setOnClickListener(this);

        txt_btn_cancel = (TextView) findViewById(R.id.txt_btn_cancel);
        txt_btn_cancel.setOnClickListener(this);


        preferredStoreContainer = (RelativeLayout) findViewById(R.id.preferredStoreContainer);
        edt_fname = (EditText) findViewById(R.id.edt_fname);
        edt_lname = (EditText) findViewById(R.id.edt_lname);
        edt_zip = (EditText) findViewById(R.id.edt_zip);
        edt_email = (EditText) findViewById(R.id.edt_email);
        setTextViewDrawableColor(edt_email, R.color.app_green);
        edt_confirm_pin = (EditText) findViewById(R.id.edt_confirm_pin);
        edt_pin = (EditText) findViewById(R.id.edt_pin);

        // Started only after txt_pStore and context are set, because the task's progress dialog
        // and its success handler use both.
        new GetClientStoreAsync().execute();
        // Done on the confirm-PIN keyboard acts like the Sign Up button. It returns true even when
        // validation fails, which marks the action as handled, so the keyboard does not apply its
        // default Done behavior.
        edt_confirm_pin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (checkValidation()) {
                        new registerAsync().execute();
                    }
                    return true;
                }
                return false;
            }
        });

        // Gives the Sign Up view the same Done handling as the confirm-PIN field; taps on it go
        // through onClick instead.
        txt_btn_signUp.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (checkValidation()) {
                        new registerAsync().execute();
                    }
                    return true;
                }
                return false;
            }
        });


        lblChooseLan = (TextView) findViewById(R.id.lblChooseLan);

        linLocalization = (LinearLayout) findViewById(R.id.linLocalization);
        linLocalization.setOnClickListener(this);
        // The language row starts hidden and is shown only when the following condition holds;
        // when visible, a click on it opens the language chooser through onClick.
        linLocalization.setVisibility(View.GONE);
        if ("GreenHills".equals("BuyForLess") || "GreenHills".equals("SmartSaver")) {
            linLocalization.setVisibility(View.VISIBLE);
        }
        lblUserName = (TextView) findViewById(R.id.lblUserName);
        txt_apply_terms = (TextView) findViewById(R.id.txt_apply_terms);
        txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);

    }



    /**
     * Builds the two-part label "Birthday (For Special Offers)": the first 8 characters get the
     * book font in black, and characters 8 to 29 (the 21-character note) get the oblique font in
     * gray.
     */
    private void applyCustomFontToSpinner() {
        Typeface avenir_book = Typeface.createFromAsset(getAssets(), "AvenirLTStd_Book.otf");
        Typeface avenir_book_oblique = Typeface.createFromAsset(getAssets(), "avenir_book_oblique.otf");

        String str_first = "Birthday";
        String str_second = " (For Special Offers)";

        String input = str_first + str_second;
        SpannableStringBuilder sb = new SpannableStringBuilder(input);

        final int firstIndexfrom = 0;
        final int firstIndexTo = str_first.length();
        // End of the second part, counted from the start of the whole string: 21 + 8 = 29.
        final int secondIndexTo = str_second.length() + firstIndexTo;

        sb.setSpan(new CustomTypefaceSpan("", avenir_book), firstIndexfrom, firstIndexTo, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.setSpan(new CustomTypefaceSpan("", avenir_book_oblique), firstIndexTo, secondIndexTo, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), 0, firstIndexTo, 0);
        sb.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.text_gray)),
                firstIndexTo, secondIndexTo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        txt_birthday.setText(sb);
    }


    private void updateLabel() {
    }


    /**
     * Colors only the last character red, for labels that end in an asterisk; for "Email*" (length
     * 6) the span covers 5 to 6. The string must be non-empty, because an empty one gives a start
     * of -1, which setSpan rejects.
     */
    public Spannable getSpannableString(String string) {
        Spannable spannableMsg = new SpannableString(string);
        final int firstMarkIndex = string.length();
        final int secondMarkIndex = string.length();

//Adding color to Asterisk fields
        spannableMsg.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.red)),
                firstMarkIndex - 1, secondMarkIndex,
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableMsg;
    }

    /**
     * Builds the email label in the same style as the birthday label: the 6 characters of "Email*"
     * use the book font with the asterisk (5 to 6) in red, and the 30-character note after it (6
     * to 36) uses the oblique font in gray.
     */
    public void getSpannableStringForEmail() {
        Typeface avenir_book = Typeface.createFromAsset(getAssets(), "AvenirLTStd_Book.otf");
        Typeface avenir_book_oblique = Typeface.createFromAsset(getAssets(), "avenir_book_oblique.otf");


        String str_first = "Email*";
        String str_second = " (This will be your usrername)";

        String input = str_first + str_second;
        SpannableStringBuilder sb = new SpannableStringBuilder(input);

        final int firstIndexfrom = 0;
        final int firstIndexTo = str_first.length();
        final int secondIndexTo = str_second.length() + firstIndexTo;

        // The asterisk is the last character of the first part, so its red span runs from
        // firstMarkIndex - 1 to firstMarkIndex.
        final int firstMarkIndex = firstIndexTo;

        sb.setSpan(new CustomTypefaceSpan("", avenir_book), firstIndexfrom, firstIndexTo, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        sb.setSpan(new CustomTypefaceSpan("", avenir_book_oblique), firstIndexTo, secondIndexTo, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

        // Red asterisk at the end of the label
        sb.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.red)),
                firstMarkIndex - 1, firstMarkIndex,
                0);

        sb.setSpan(
                new ForegroundColorSpan(getResources().getColor(R.color.text_gray)),
                firstMarkIndex, secondIndexTo, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        txt_email.setText(sb);

    }

    /**
     * Routes every click listener this activity registers by view id; cancel and back both just
     * close the screen.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linLocalization: {
                Intent mIntent = new Intent(context, ChooseLanguageActivity.class);
                mIntent.putExtra("fromHome", false);
                startActivity(mIntent);
                // Slides the language chooser in from the top while this screen stays in place.
                overridePendingTransition(R.anim.slide_in_top, R.anim.stay);
            }
            break;
            case R.id.txt_pStore:
                Utility.trackEvent(getClass().getSimpleName(), "Open Preferred Store", "Press on select preferred store option");

                // The list is null before the store request succeeds and empty when the server
                // returned no stores; either way an info dialog is shown instead of the picker.
                // Code 0 opens the picker in store mode.
                if (stringArrayAdapter != null && stringArrayAdapter.size() > 0)
                    displayPreferredStoreList(stringArrayAdapter, 0);
                else
                    AlertUtil.showInfoDialog(context, getString(R.string.error_prefreed_store_not_available));

                break;

            case R.id.txt_btn_signUp:
                Utility.trackEvent(getClass().getSimpleName(), "Sign Up", "Press on sign up option");

                if (checkValidation()) {
                    new registerAsync().execute();
                }

                break;

            case R.id.txt_btn_cancel:
                Utility.trackEvent(getClass().getSimpleName(), "Cancel", "Press on cancel option");
                finish();
                break;

            case R.id.txtBack:
                Utility.trackEvent(getClass().getSimpleName(), "Back", "Press on Back option");
                finish();
                break;
        }
    }


    /**
     * Shows storeName in a dimmed list dialog. A tap closes the dialog, and with code 0 it takes
     * the store id at the same position in getClientStoresArrayList, so the two lists must stay
     * index-aligned. Any other code writes the picked text to the gender field.
     */
    public void displayPreferredStoreList(final ArrayList<String> storeName, final int code) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Along with FLAG_DIM_BEHIND below, this dims the screen behind the dialog to 20%
        // darkness.
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_preferred_store_list);
        dialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, storeName);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    final int position, long id) {
                dialog.dismiss();
                final String selectedString = storeName.get(position);
                if (code == 0) {
                    selectedLocationPosition = position;
                    clientStoreId = getClientStoresArrayList.get(position).getClientStoreId();
                    txt_pStore.setText(selectedString);
                } else {

                    txt_selected_gender.setText(selectedString);
                }
            }
        });
        // Skips show while the activity is finishing, because its window may already be gone.
        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }
    }


    /**
     * Checks the fields in a fixed order and stops at the first failure, setting that field's
     * error, focusing it, and returning false. For example, with first name "Ann" and a
     * 16-character last name it stops at the last-name length check. Zip is optional: empty
     * passes, "1234" fails, "12345" passes. PIN length is checked but not its characters. All
     * values are trimmed first, so " 1234 " passes as a 4-character PIN.
     */
    private boolean checkValidation() {
        String fname = edt_fname.getText().toString().trim();
        String lname = edt_lname.getText().toString().trim();
        String zip = edt_zip.getText().toString().trim();
        String email = edt_email.getText().toString().trim();
        String pin = edt_pin.getText().toString().trim();
        String confirmpin = edt_confirm_pin.getText().toString().trim();


        if (TextUtils.isEmpty(fname)) {
            edt_fname.setError(getString(R.string.error_firstname));
            edt_fname.requestFocus();
            return false;
        } else if (fname.length() > 50) {
            edt_fname.setError(getString(R.string.error_within_50_length));
            edt_fname.requestFocus();
            return false;

        } else if (TextUtils.isEmpty(lname)) {
            edt_lname.setError(getString(R.string.error_lastname));
            edt_lname.requestFocus();
            return false;
        } else if (lname.length() > 15) {
            edt_lname.setError(getString(R.string.error_within_15_length));
            edt_lname.requestFocus();
            return false;

        } else if (!TextUtils.isEmpty(zip) && zip.length() != 5) {
            edt_zip.setError(getString(R.string.enter_5_digit_zip_code));
            edt_zip.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(txt_pStore.getText().toString())) {

            AlertUtil.showInfoDialog(context, getString(R.string.error_choose_store));

            return false;
        } else if (TextUtils.isEmpty(email)) {
            edt_email.setError(getString(R.string.error_emailid));
            edt_email.requestFocus();
            return false;
        } else if (!email.matches(android.util.Patterns.EMAIL_ADDRESS.toString())) {
            edt_email.setError(getString(R.string.error_valid_emailid));
            edt_email.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(pin)) {
            edt_pin.setError(getString(R.string.error_enter_pin));
            edt_pin.requestFocus();
            return false;
        } else if (pin.length() != 4) {
            edt_pin.setError(getString(R.string.error_4_digit_pin));
            edt_pin.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(confirmpin)) {
            edt_confirm_pin.setError(getString(R.string.error_confirm_pin));
            edt_confirm_pin.requestFocus();
            return false;
        } else if (!confirmpin.equals(pin)) {
            edt_confirm_pin.setError(getString(R.string.error_pin_not_match));
            edt_confirm_pin.requestFocus();
            return false;
        } else {
            return true;
        }


    }

    /**
     * Registration request. Its constructor reads the fields on the UI thread when the task is
     * created, so later edits do not change a request that is already running. Error code "1" in
     * the reply counts as success and chains the login.
     */
    public class registerAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        RequestRegisterUser requestRegisterUser;
        Dialog progressbarfull;

        public registerAsync() {

            String device_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            String firstname = edt_fname.getText().toString().trim();
            String lastname = edt_lname.getText().toString().trim();
            String zipcode = TextUtils.isEmpty(edt_zip.getText().toString().trim()) ? "" : edt_zip.getText().toString().trim();
            String emailid = edt_email.getText().toString().trim();
            String userpin = edt_pin.getText().toString().trim();
            requestRegisterUser = new RequestRegisterUser();
            requestRegisterUser.setUserName(emailid);
            requestRegisterUser.setPassword(userpin);
            requestRegisterUser.setFirstName(firstname);
            requestRegisterUser.setLastName(lastname);
            requestRegisterUser.setDeviceType(device_id);
            requestRegisterUser.setDeviceId(Utility.device_id);
            requestRegisterUser.setZipCode(zipcode);
            // Customer id is the fixed value "1"; the login request sends the same value.
            requestRegisterUser.setCustomerId("1");
            requestRegisterUser.setClientStoreId(clientStoreId);

        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A non-cancelable, transparent progress dialog blocks input until onSuccess or
            // onFailure dismisses it.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }


        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // Dismiss is wrapped because it can throw if the activity window is already gone. The
            // field is cleared afterwards so the dialog is never dismissed twice.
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
            // Utility.showError turns the error into text; a dialog appears only when it returns
            // non-null.
            String errorMessage = Utility.showError(error, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }

        @Override
        public void onSuccess(CommonResponse registerUserResponse) {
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
            // The server reports success as error code "1", compared without regard to case.
            if (registerUserResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent(getClass().getSimpleName(), "Register Successfully", "Register");
                // The new login task reads the email and PIN from the fields again, so these are
                // the values that were just registered.
                new loginAsync().execute();
            } else {
                try {
                    // Shows the server's detail text only when it is present and non-empty;
                    // otherwise a failed registration shows nothing.
                    if (registerUserResponse.getErrorMessage().getErrorDetails() != null && !registerUserResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, registerUserResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected com.ralrarix.eurofresh.async.Result<CommonResponse> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().createUserRegistration(requestRegisterUser);
        }
    }

    /**
     * Login request sent after a successful registration. On success it stores the user and opens
     * the home screen; on failure it shows the server or network error.
     */
    public class loginAsync extends BaseRestAsyncTask<Void, ResponseLogin> {
        RequestLogin requestLogin;
        Dialog progressbarfull;

        public loginAsync() {
            // When no push token is saved yet, it requests one. Because the listener is tied to
            // this activity, it is dropped if the activity stops, and a token that does arrive is
            // saved to preferences for later logins.
            if (PrefUtils.getPrefDeviceToken(context).equalsIgnoreCase("")) {
                FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(RegisterActivity.this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String mToken = instanceIdResult.getToken();
                        PrefUtils.setPrefDeviceToken(context, mToken);
                        Log.d("Registration id", "Device token received");
                    }
                });
            }

            String username = edt_email.getText().toString().trim();
            String password = edt_pin.getText().toString().trim();


            requestLogin = new RequestLogin();
            requestLogin.setUserName(username);
            requestLogin.setPassword(password);
            // Empty when no token was saved before this point; doInBackground fills it in that
            // case.
            requestLogin.setDeviceInfo(PrefUtils.getPrefDeviceToken(context));
            requestLogin.setDeviceId(Utility.device_id);
            requestLogin.setCustomerId("1");
            requestLogin.setMobileOS("android");
            // Combines the kernel version with the build's incremental number, for example
            // "4.14.1(12345)".
            requestLogin.setMobileOSVersion(System.getProperty("os.version") + "("
                    + Build.VERSION.INCREMENTAL + ")");
            // Model followed by the product name in parentheses, for example "Pixel 5 (redfin)".
            requestLogin.setMobileModel(Build.MODEL + " (" + Build.PRODUCT + ")");


        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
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
            String errorMessage = Utility.showError(error, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }


        @Override
        public void onSuccess(ResponseLogin login) {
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
            if (login.getErrorMesasge().getErrorCode().equalsIgnoreCase("1")) {
                // Login counts as complete only when the reply also carries a member number;
                // otherwise a member-number error is shown and the user stays on this screen.
                if (!TextUtils.isEmpty(login.getMemberNumber())) {
                    // The user id is the user id and member number joined by an underscore, for
                    // example 42 and 1001 give "42_1001".
                    MyApplication.getInstance().setUserId(login.getUserId() + "_" + login.getMemberNumber());
                    Utility.trackEvent(getClass().getSimpleName(), "is Remember false", "set remember");
                    // The remember flag is cleared, and the user and raw PIN are saved before the
                    // home screen starts. finish removes sign-up from the back stack, so back from
                    // home does not return here.
                    PrefUtils.setPrefIsReminder(context, false);
                    PrefUtils.setUser(context, login);
                    PrefUtils.setPrefUserPIN(context, edt_pin.getText().toString());

                    Intent intent_home = new Intent(context, HomeActivity.class);
                    startActivity(intent_home);
                    finish();

                } else {
                    AlertUtil.showInfoDialog(context, getString(R.string.member_no_error));
                }

            } else {
                try {
                    if (login.getErrorMesasge().getErrorDetails() != null && !login.getErrorMesasge().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, login.getErrorMesasge().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();

                }
            }
        }

        @Override
        protected com.ralrarix.eurofresh.async.Result<ResponseLogin> doInBackground(Void... params) {
            // A token fetched for this login arrives later, so the login waits for it here.
            if (requestLogin.getDeviceInfo().equalsIgnoreCase("")) {
                // Tasks.await blocks this worker thread until the token task completes; it must
                // not run on the main thread. Any failure is only logged, and the login then goes
                // out with the empty device info.
                try {
                    requestLogin.setDeviceInfo(Tasks.await(FirebaseInstanceId.getInstance().getInstanceId()).getToken());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return PetesFreshApiService.getInstance().createUserLogin(requestLogin);
        }
    }

    /**
     * Loads the store list when the screen opens and decides whether the store field is
     * preselected or picked from the dialog.
     */
    public class GetClientStoreAsync extends BaseRestAsyncTask<Void, ResponseGetClientStore> {
        Dialog progressbarfull;

        public GetClientStoreAsync() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(
                    new ColorDrawable(android.graphics.Color.TRANSPARENT));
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
            String errorMessage = Utility.showError(error, context);
            if (errorMessage != null) {
                AlertUtil.showInfoDialog(context, errorMessage);
            }
        }


        @Override
        public void onSuccess(ResponseGetClientStore response) {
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
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // Rebuilds the name list from the response so that position i of the names matches
                // store i of getClientStoresArrayList.
                stringArrayAdapter = new ArrayList<String>();
                getClientStoresArrayList = response.getGetClientStores();
                for (int i = 0; i < response.getGetClientStores().size(); i++) {
                    stringArrayAdapter.add(response.getGetClientStores().get(i).getClientStoreName());
                }

                // With exactly one store it is preselected, so the store check in checkValidation
                // passes without opening the picker. With zero stores the list is empty, and a
                // click on the field shows the not-available dialog. With two or more, the user
                // must pick one.
                if (stringArrayAdapter != null && stringArrayAdapter.size() == 1) {
                    clientStoreId = getClientStoresArrayList.get(0).getClientStoreId();
                    txt_pStore.setText(stringArrayAdapter.get(0));
                } else {
                    txt_pStore.setOnClickListener(RegisterActivity.this);
                    setTextViewDrawableColor(txt_pStore, R.color.app_green);
                }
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
        protected com.ralrarix.eurofresh.async.Result<ResponseGetClientStore> doInBackground(Void... params) {
            // Both endpoints are called with an empty CommonPostRequest body.
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            if ("GreenHills".equals("BuyForLess") || "GreenHills".equals("SmartSaver"))
                return PetesFreshApiService.getInstance().getClientStoreByClientApp(commonPostRequest);
            else
                return PetesFreshApiService.getInstance().getClientStore(commonPostRequest);
        }
    }

    /**
     * Tints every non-null compound drawable (left, top, right, bottom) with the given color
     * resource. SRC_IN keeps each icon's shape and replaces its pixels with the color.
     * Context.getColor is used from API 23, and Resources.getColor is used before that.
     */
    private void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    drawable.setColorFilter(new PorterDuffColorFilter(getColor(color), PorterDuff.Mode.SRC_IN));
                } else {
                    drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_IN));
                }
            }
        }
    }

    /**
     * Overload picked for EditText arguments; the body is the same as the TextView version.
     */
    private void setTextViewDrawableColor(EditText textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    drawable.setColorFilter(new PorterDuffColorFilter(getColor(color), PorterDuff.Mode.SRC_IN));
                } else {
                    drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_IN));
                }
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with the saved locale before the activity loads any resources, so
        // the inflated layout already uses that language.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so returning from the language chooser shows the new language
        // without recreating the activity.
        setLocalization();
    }

    private void setLocalization() {
        // Reads strings from a context set to the saved locale, so texts set here follow that
        // choice even when the activity's own resources were loaded earlier.
        Context localeContext = LocaleHelper.setLocale(this, PrefUtils.getPrefLocale(context));
        Resources resources = localeContext.getResources();

        // The two known locale codes show their language name; any other value, including none
        // saved, shows the generic choose-language prompt.
        if (Utility.english_local.equals(PrefUtils.getPrefLocale(context)))
            lblChooseLan.setText("English");
        else if (Utility.spanish_local.equals(PrefUtils.getPrefLocale(context)))
            lblChooseLan.setText("Español");
        else
            lblChooseLan.setText(resources.getString(R.string.lbl_choose_language));

        edt_fname.setHint(resources.getString(R.string.first_name));
        edt_lname.setHint(resources.getString(R.string.last_name));
        edt_zip.setHint(resources.getString(R.string.zip_code));
        txt_pStore.setHint(resources.getString(R.string.lbl_preferred_store));
        edt_email.setHint(resources.getString(R.string.email_address));
        lblUserName.setText(resources.getString(R.string.this_will_be_your_username));


        edt_pin.setHint(resources.getString(R.string._4_digit_pin));
        edt_confirm_pin.setHint(resources.getString(R.string.confirm_pin));
        txt_btn_signUp.setText(resources.getString(R.string.submit));
        txt_btn_cancel.setText(resources.getString(R.string.cancel));
        txtToolbarTitle.setText(resources.getString(R.string.sign_up));
        txt_apply_terms.setText(resources.getString(R.string.lbl_agree_terms));


    }

}
