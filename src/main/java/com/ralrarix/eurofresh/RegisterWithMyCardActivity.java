/*
 * Runs a sign-up screen where a shopper registers an existing reward card, picks a preferred store
 * and sets an email and 4-digit PIN, and is then logged in and sent to HomeActivity. setContent
 * binds the views, wires the listeners and starts GetClientStoreAsync to load the store list. The
 * two card fields' watchers start ValidateMemberNumber once both hold equal text of an allowed
 * length; a scan result instead fills both fields and marks the card valid. Submitting runs
 * checkValidation and, only while isCardValid is set, registerAsync, whose success starts
 * loginAsync; that task's success saves the user to preferences and opens HomeActivity. The tasks
 * share the activity's fields (clientStoreId, the parallel store lists, isCardValid), and
 * registerAsync and loginAsync read the form text when they are constructed.
 */
package com.ralrarix.eurofresh;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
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
import com.ralrarix.eurofresh.async.Result;
import com.ralrarix.eurofresh.models.CommonPostRequest;
import com.ralrarix.eurofresh.models.CommonResponse;
import com.ralrarix.eurofresh.models.RequestLogin;
import com.ralrarix.eurofresh.models.RequestRegisterNewUser;
import com.ralrarix.eurofresh.models.ResponseGetClientStore;
import com.ralrarix.eurofresh.models.ResponseLogin;
import com.ralrarix.eurofresh.models.ValidateMemberNumberResponse;
import com.ralrarix.eurofresh.view.CustomTypefaceSpan;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import java.util.ArrayList;
import java.util.Calendar;

import retrofit.RetrofitError;

/**
 * Acts as its own click listener: onClick dispatches on view id for each view registered with
 * setOnClickListener(this), while the card fields, the confirm PIN field and the store list dialog
 * use their own anonymous listeners.
 */
public class RegisterWithMyCardActivity extends Activity implements View.OnClickListener {
    EditText edt_cardnumber, edt_confirm_cardnumber, edt_fname, edt_lname, edt_zip, edt_email, edt_pin, edt_confirm_pin;
    TextView txt_scan_rewardcard, txt_birthday, txt_apply_terms, txt_email, txt_btn_signUp, txt_btn_cancel, txt_selected_gender,
            lblUserName,lblChooseLan;
    TextView txtToolbarTitle;
    Context context;
    RelativeLayout genderContainer, preferredStoreContainer;
    ArrayList<String> genderArrayAdapter, stringArrayAdapter;
    /**
     * Used both as the request code when starting the scanner and as the result code
     * onActivityResult expects back; a scan is accepted only when both equal this value.
     */
    public static int KEY_SCAN_BARCODE = 1001;
    ImageView imgCardNoStatus, txtBack;
    TextView txt_pStore;
    /**
     * Set true by a successful ValidateMemberNumber or an accepted scan, and set false when
     * validation fails or is rejected. Every submit path refuses to register while it is false.
     */
    boolean isCardValid;
    DatePickerDialog.OnDateSetListener date;
    Calendar myCalendar;
    /**
     * Kept parallel to stringArrayAdapter: index i in both lists refers to the same store, which
     * is how a tapped list position is turned into a clientStoreId.
     */
    ArrayList<ResponseGetClientStore.GetClientStores> getClientStoresArrayList;
    /**
     * Written together with the label in txt_pStore, so the non-empty store check in
     * checkValidation means a store id has been chosen by the time registerAsync reads it.
     */
    String clientStoreId;
    int selectedLocationPosition;
    /**
     * These defaults are replaced in setContent by the card lengths configured in Utility.
     */
    int minimumNoAllowed = 12, maximumNoAllowed = 12;
    LinearLayout linLocalization;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_with_mycard);
        // setContent looks up every view by id, so the layout has to be set before it runs.
        setContent();
    }

    /**
     * Binds every view, wires listeners and starts the store request. onResume calls
     * setLocalization on these views, so this has to complete in onCreate, which the lifecycle
     * runs before onResume.
     */
    public void setContent() {
        context = this;
        minimumNoAllowed = Utility.MemberCardMinLength;
        maximumNoAllowed = Utility.MemberCardMaxLength;
        myCalendar = Calendar.getInstance();
        date = new DatePickerDialog.OnDateSetListener() {

            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear,
                                  int dayOfMonth) {
                // The picked year, month and day are copied into myCalendar; the month arrives
                // zero-based from the date picker and Calendar.MONTH is zero-based as well, so it
                // is stored unchanged.
                myCalendar.set(Calendar.YEAR, year);
                myCalendar.set(Calendar.MONTH, monthOfYear);
                myCalendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                updateLabel();
            }

        };

        genderArrayAdapter = new ArrayList<>();
        genderArrayAdapter.add("MALE");
        genderArrayAdapter.add("FEMALE");
        txt_pStore = (TextView) findViewById(R.id.txt_pStore);
        imgCardNoStatus = (ImageView) findViewById(R.id.imgCardNoStatus);
        imgCardNoStatus.setVisibility(View.GONE);
        if (stringArrayAdapter != null && stringArrayAdapter.size() == 0) {
            clientStoreId = getClientStoresArrayList.get(0).getClientStoreId();
            txt_pStore.setText(stringArrayAdapter.get(0));
        } else {
            // At this point the store list has not loaded and stringArrayAdapter is still null, so
            // the store field is made tappable and its icons tinted; a tap before the list arrives
            // shows the store-not-available message from onClick.
            txt_pStore.setOnClickListener(this);
            setTextViewDrawableColor(txt_pStore, R.color.app_green);
        }
        txtBack = (ImageView) findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);

        txt_btn_signUp = (TextView) findViewById(R.id.txt_btn_signUp);
        txt_btn_signUp.setOnClickListener(this);

        txt_scan_rewardcard = (TextView) findViewById(R.id.txt_scan_rewardcard);
        // The label is built from three string resources around the app name; setLocalization
        // rebuilds it the same way from the selected locale's resources.
        txt_scan_rewardcard.setText(getString(R.string.click_here_to_scan) + getString(R.string.app_name) + getString(R.string.reward_card_barcode));
        if ("GreenHills".equals("Kesslers"))
            txt_scan_rewardcard.setText("CLICK HERE TO SCAN YOUR PUMP PERKS CARD BARCODE");
        if ("GreenHills".equals("GoodHarvest"))
            txt_scan_rewardcard.setText("CLICK HERE TO SCAN YOUR ECO REWARD CARD BARCODE");
        // Both bounds at -1 means Utility gave no card lengths, so fixed fallback lengths are
        // used. This has to run before the LengthFilter below is built from maximumNoAllowed.
        if (minimumNoAllowed == -1 && maximumNoAllowed == -1) {
            if ("GreenHills".equals("Baeslers")) {
                minimumNoAllowed = 11;
                maximumNoAllowed = 12;
            } else {
                minimumNoAllowed = 12;
                maximumNoAllowed = 12;
            }
        }
        txt_scan_rewardcard.setOnClickListener(this);

        if ("GreenHills".equals("Baeslers")) {
            txt_scan_rewardcard.setVisibility(View.GONE);
        }

        txt_btn_cancel = (TextView) findViewById(R.id.txt_btn_cancel);
        txt_btn_cancel.setOnClickListener(this);

        preferredStoreContainer = (RelativeLayout) findViewById(R.id.preferredStoreContainer);
        edt_cardnumber = (EditText) findViewById(R.id.edt_cardnumber);
        // One LengthFilter instance is shared by both card fields and caps them at
        // maximumNoAllowed characters; with a maximum of 12, a thirteenth typed or pasted digit is
        // dropped.
        InputFilter[] FilterArray = new InputFilter[1];
        FilterArray[0] = new InputFilter.LengthFilter(maximumNoAllowed);
        edt_cardnumber.setFilters(FilterArray);
        edt_confirm_cardnumber = (EditText) findViewById(R.id.edt_confirm_cardnumber);
        edt_confirm_cardnumber.setFilters(FilterArray);
        edt_fname = (EditText) findViewById(R.id.edt_fname);
        edt_lname = (EditText) findViewById(R.id.edt_lname);
        edt_zip = (EditText) findViewById(R.id.edt_zip);
        edt_email = (EditText) findViewById(R.id.edt_email);
        setTextViewDrawableColor(edt_email, R.color.app_green);
        edt_confirm_pin = (EditText) findViewById(R.id.edt_confirm_pin);
        edt_pin = (EditText) findViewById(R.id.edt_pin);
        // Records the card length bounds in effect as an analytics event.
        Utility.trackEvent("Register with card", "Minimum: " + minimumNoAllowed + ", Maximum :" + maximumNoAllowed + " allowed", "set min and max card length");
        // The store list is fetched once per screen creation; its result decides whether the store
        // is set automatically or chosen from a dialog.
        new GetClientStoreAsync().execute();

        // Re-checks the card pair after each edit of the card number and shows progress on
        // whichever field needs attention next, starting server validation once the pair is
        // complete.
        edt_cardnumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            // Both fields are read fresh instead of using s, so the same steps work no matter
            // which field changed. With bounds 12 and 12: a 10-character card sets the "enter 12
            // digits" error on the card field; a 12-digit card with an empty confirm sets the
            // error on the confirm field; two equal 12-digit values start ValidateMemberNumber.
            public void afterTextChanged(Editable s) {
                String card_number = edt_cardnumber.getText().toString().trim();
                String confirm_card = edt_confirm_cardnumber.getText().toString().trim();
                if (card_number.length() < minimumNoAllowed) {
                    imgCardNoStatus.setVisibility(View.GONE);
                    // Equal bounds produce an exact-count message; differing bounds produce a
                    // minimum message with the card label on a second line.
                    if(minimumNoAllowed==maximumNoAllowed) {
                        edt_cardnumber.setError(getString(R.string.please_enter) + minimumNoAllowed + getString(R.string.digit));
                    }else{
                        edt_cardnumber.setError(getString(R.string.please_enter_minimum)+ minimumNoAllowed+"\n"+getString(R.string.card_number));
                    }
                    edt_cardnumber.requestFocus();
                } else {
                    // The confirm text must be exactly the minimum or the maximum length, not any
                    // length between; with bounds 11 and 12 both lengths qualify, while with 10
                    // and 12 an 11-character confirm falls to the error branch.
                    if (confirm_card != null && (confirm_card.length() == minimumNoAllowed || confirm_card.length() == maximumNoAllowed)) {

                        // A mismatch hides the status icon and flags the confirm field. A match
                        // starts a network check, and each later edit that still leaves a matching
                        // pair of allowed length starts another one.
                        if (!confirm_card.equals(card_number)) {
                            imgCardNoStatus.setVisibility(View.GONE);
                            edt_confirm_cardnumber.setError(getString(R.string.card_no_not_match));
                            edt_confirm_cardnumber.requestFocus();
                        } else {
                            //Check card no. is valid or not
                            new ValidateMemberNumber(card_number).execute();
                        }
                    } else {
                        imgCardNoStatus.setVisibility(View.GONE);
                        if(minimumNoAllowed==maximumNoAllowed) {
                            edt_confirm_cardnumber.setError(getString(R.string.please_enter) + minimumNoAllowed + getString(R.string.confirm_card_no));
                        }else{
                            edt_confirm_cardnumber.setError(getString(R.string.please_enter_minimum)+ minimumNoAllowed+getString(R.string.confirm_card_no));
                        }
                        edt_confirm_cardnumber.requestFocus();
                    }
                }
            }
        });


        // Runs the same checks as the card field's watcher, so the outcome depends only on the two
        // texts and not on which field changed.
        edt_confirm_cardnumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void afterTextChanged(Editable s) {
                String card_number = edt_cardnumber.getText().toString().trim();
                String confirm_card = edt_confirm_cardnumber.getText().toString().trim();
                if (card_number.length() < minimumNoAllowed) {
                    imgCardNoStatus.setVisibility(View.GONE);
                    if(minimumNoAllowed==maximumNoAllowed) {
                        edt_cardnumber.setError(getString(R.string.please_enter) + minimumNoAllowed + getString(R.string.digit));
                    }else{
                        edt_cardnumber.setError(getString(R.string.please_enter_minimum)+ minimumNoAllowed+"\n"+getString(R.string.card_number));
                    }
                    edt_cardnumber.requestFocus();
                } else {
                    if (confirm_card != null && (confirm_card.length() == minimumNoAllowed || confirm_card.length() == maximumNoAllowed)) {

                        if (!confirm_card.equals(card_number)) {
                            imgCardNoStatus.setVisibility(View.GONE);
                            edt_confirm_cardnumber.setError(getString(R.string.card_no_not_match));
                            edt_confirm_cardnumber.requestFocus();
                        } else {
                            //Check card no. is valid or not
                            new ValidateMemberNumber(card_number).execute();
                        }
                    } else {
                        imgCardNoStatus.setVisibility(View.GONE);
                        if(minimumNoAllowed==maximumNoAllowed) {
                            edt_confirm_cardnumber.setError(getString(R.string.please_enter) + minimumNoAllowed + getString(R.string.confirm_card_no));
                        }else{
                            edt_confirm_cardnumber.setError(getString(R.string.please_enter_minimum)+ minimumNoAllowed+getString(R.string.confirm_card_no));
                        }
                        edt_confirm_cardnumber.requestFocus();
                    }
                }
            }
        });


        // Pressing Done on the confirm PIN keyboard submits like the sign-up button. Returning
        // true consumes that action; any other action returns false and keeps its default
        // handling.
        edt_confirm_pin.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (checkValidation()) {
                        if (isCardValid) {
                            new registerAsync().execute();
                        } else {
                            AlertUtil.showInfoDialog(context, getString(R.string.card_no_not_valid));
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        // Gives the sign-up view the same Done-action submit path as the confirm PIN field.
        txt_btn_signUp.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (checkValidation()) {
                        if (isCardValid) {
                            new registerAsync().execute();
                        } else {
                            AlertUtil.showInfoDialog(context, getString(R.string.card_no_not_valid));
                        }
                    }
                    return true;
                }
                return false;
            }
        });
        lblChooseLan = (TextView) findViewById(R.id.lblChooseLan);
        linLocalization = (LinearLayout) findViewById(R.id.linLocalization);
        // The language picker row starts hidden and is shown only for the client checks below; its
        // click opens ChooseLanguageActivity.
        linLocalization.setVisibility(View.GONE);
        linLocalization.setOnClickListener(this);
        if ("GreenHills".equals("BuyForLess")||"GreenHills".equals("SmartSaver")) {
            linLocalization.setVisibility(View.VISIBLE);
        }
        // These views are bound last but still before onResume, where setLocalization writes their
        // text.
        lblUserName= (TextView) findViewById(R.id.lblUserName);
        txt_apply_terms = (TextView) findViewById(R.id.txt_apply_terms);
        txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
    }

    private void hideKeyboard() {
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(edt_cardnumber.getWindowToken(), 0);
    }

    private void applyCustomFontToSpinner() {
        // Initialize the Typefaces from the asset manager
        Typeface bookTf = Typeface.createFromAsset(getAssets(), "AvenirLTStd_Book.otf");
        Typeface obliqueTf = Typeface.createFromAsset(getAssets(), "avenir_book_oblique.otf");
        SpannableStringBuilder mNewTitle = new SpannableStringBuilder("Birthday" + " (For Special Offers)");
        int boldStart = 0;
        int boldEnd = "Birthday".length();
        int obliqueStart = boldEnd;
        int obliqueEnd = obliqueStart + " (For Special Offers)".length();
        // Apply the custom typefaces and colors
        mNewTitle.setSpan(new CustomTypefaceSpan("", bookTf), boldStart, boldEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mNewTitle.setSpan(new CustomTypefaceSpan("", obliqueTf), obliqueStart, obliqueEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mNewTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.black)), boldStart, boldEnd, 0);
        mNewTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_gray)), obliqueStart, obliqueEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_birthday.setText(mNewTitle);
    }

    private void updateLabel() {
    }

    /**
     * Colors only the final character red, for example the asterisk of "Email*". The string must
     * not be empty, because the span starts at length minus one.
     */
    public Spannable getSpannableString(String datastring) {
        Spannable spanText = new SpannableString(datastring);
        int textlength = datastring.length();
        spanText.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), textlength - 1, textlength, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanText;
    }

    public void getSpannableStringForEmail() {
        // Initialize the Typefaces from the asset manager
        Typeface bookTf = Typeface.createFromAsset(getAssets(), "AvenirLTStd_Book.otf");
        Typeface obliqueTf = Typeface.createFromAsset(getAssets(), "avenir_book_oblique.otf");
        SpannableStringBuilder mNewTitle = new SpannableStringBuilder("Email*" + " (This will be your usrername)");
        int boldStart = 0;
        int boldEnd = "Email*".length();
        int obliqueStart = boldEnd;
        int obliqueEnd = obliqueStart + " (This will be your usrername)".length();
        // Apply the custom typefaces and colors
        mNewTitle.setSpan(new CustomTypefaceSpan("", bookTf), boldStart, boldEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mNewTitle.setSpan(new CustomTypefaceSpan("", obliqueTf), obliqueStart, obliqueEnd, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        mNewTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), boldEnd - 1, boldEnd, 0);
        mNewTitle.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_gray)), obliqueStart, obliqueEnd, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        txt_email.setText(mNewTitle);
    }

    /**
     * Scan and language choice open other activities, cancel and back close this one, the store
     * field opens the picker, and sign-up submits the form.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.txt_scan_rewardcard:
                // The scanner's answer comes back through onActivityResult under KEY_SCAN_BARCODE.
                Intent in = new Intent(context, ScannerRewardCardActivity.class);
                startActivityForResult(in, KEY_SCAN_BARCODE);
                break;
            case R.id.txt_btn_cancel:
                finish();
                break;
            case R.id.txt_pStore:
                // A null list means the store request has not succeeded, and an empty list means
                // the server sent no stores; both cases show the not-available message instead of
                // an empty dialog.
                if (stringArrayAdapter != null && stringArrayAdapter.size() > 0) {
                    displayPreferredStoreList(stringArrayAdapter, 0);
                } else {
                    AlertUtil.showInfoDialog(context, getString(R.string.error_prefreed_store_not_available));
                }
                break;
            case R.id.txtBack:
                finish();
                break;

            case R.id.txt_btn_signUp:
                // Registration needs both a passing form and a validated card; a valid form with
                // an unvalidated card only shows the card-not-valid message.
                if (checkValidation()) {
                    if (isCardValid) {
                        new registerAsync().execute();
                    } else {
                        AlertUtil.showInfoDialog(context, getString(R.string.card_no_not_valid));
                    }
                }
                break;

            case R.id.linLocalization:
                intent = new Intent(context, ChooseLanguageActivity.class);
                // fromHome is passed as false so the language screen knows it was opened from
                // sign-up; the slide-in-from-top animation is paired with a stay animation for
                // this screen.
                intent.putExtra("fromHome",false);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_top, R.anim.stay);
                break;



            default:
                break;
        }
    }

    /**
     * Shows a list dialog of names; code 0 marks the store list. On a tap the dialog closes, and
     * for code 0 the position is looked up at the same index in getClientStoresArrayList, so
     * storeName has to be the parallel name list built by GetClientStoreAsync.
     */
    public void displayPreferredStoreList(final ArrayList<String> storeName, final int code) {

        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // Dims the screen behind the dialog only slightly, at 0.2, while the transparent window
        // background lets the layout's own shape show.
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_preferred_store_list);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // The soft keyboard does not resize or pan the dialog.
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        ListView listView = (ListView) dialog.findViewById(R.id.listView);
        ArrayAdapter arrayAdapter = new ArrayAdapter(RegisterWithMyCardActivity.this, android.R.layout.simple_list_item_1, storeName);
        listView.setAdapter(arrayAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dialog.dismiss();
                String selectedItem = storeName.get(position);
                if (code == 0) {
                    selectedLocationPosition = position;
                    clientStoreId = getClientStoresArrayList.get(position).getClientStoreId();
                    txt_pStore.setText(selectedItem);
                } else {
                    txt_selected_gender.setText(selectedItem);
                }
            }
        });
        // The dialog is shown only when it is not already up and the activity is not finishing, so
        // no dialog is opened for a screen that is closing.
        if (!dialog.isShowing() && !((Activity) context).isFinishing()) {
            dialog.show();
        }

    }

    /**
     * Checks the fields top to bottom and stops at the first failure, flagging that field and
     * moving focus to it, or showing a dialog for the store. For example, a correct card pair and
     * names with zip "1234" fail at the zip and never reach the email or PIN checks.
     */
    private boolean checkValidation() {
        String str_cardNum = edt_cardnumber.getText().toString().trim();
        String str_confirmCardNum = edt_confirm_cardnumber.getText().toString().trim();
        String str_fistName = edt_fname.getText().toString().trim();
        String str_lastName = edt_lname.getText().toString().trim();
        String str_zipCode = edt_zip.getText().toString().trim();
        String str_email = edt_email.getText().toString().trim();
        String str_pin = edt_pin.getText().toString().trim();
        String str_confirmPin = edt_confirm_pin.getText().toString().trim();

        if (TextUtils.isEmpty(str_cardNum)) {
            edt_cardnumber.setError(getString(R.string.error_enter_card_number));
            edt_cardnumber.requestFocus();
            return false;
        } else if (str_cardNum.length() < minimumNoAllowed) {
            if(minimumNoAllowed==maximumNoAllowed) {
                edt_cardnumber.setError(getString(R.string.please_enter) + maximumNoAllowed + getString(R.string.digit));
            }else{
                edt_cardnumber.setError(getString(R.string.please_enter_minimum)+ minimumNoAllowed+"\n"+getString(R.string.card_number));
            }
            edt_cardnumber.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(str_confirmCardNum)) {
            edt_confirm_cardnumber.setError(getString(R.string.errore_enter_confirm_card_no));
            edt_confirm_cardnumber.requestFocus();
            return false;
        } else if (str_confirmCardNum.length() < minimumNoAllowed) {
            if(minimumNoAllowed==maximumNoAllowed) {
                edt_confirm_cardnumber.setError(getString(R.string.please_enter) + maximumNoAllowed + getString(R.string.confirm_card_no));
            }else{
                edt_confirm_cardnumber.setError(getString(R.string.please_enter_minimum)+ minimumNoAllowed+getString(R.string.confirm_card_no));
            }
            edt_confirm_cardnumber.requestFocus();
            return false;
        } else if (!str_confirmCardNum.equals(str_cardNum)) {
            edt_confirm_cardnumber.setError(getString(R.string.card_no_not_match));
            edt_confirm_cardnumber.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(str_fistName)) {
            edt_fname.setError(getString(R.string.error_firstname));
            edt_fname.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(str_lastName)) {
            edt_lname.setError(getString(R.string.error_lastname));
            edt_lname.requestFocus();
            return false;
        } else if (!TextUtils.isEmpty(str_zipCode) && str_zipCode.length() != 5) {
            edt_zip.setError(getString(R.string.enter_5_digit_zip_code));
            edt_zip.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(txt_pStore.getText().toString())) {
            AlertUtil.showInfoDialog(context, getString(R.string.error_choose_store));
            return false;
        } else if (TextUtils.isEmpty(str_email)) {
            edt_email.setError(getString(R.string.error_emailid));
            edt_email.requestFocus();
            return false;
        } else if (!str_email.matches(Patterns.EMAIL_ADDRESS.toString())) {
            edt_email.setError(getString(R.string.error_valid_emailid));
            edt_email.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(str_pin)) {
            edt_pin.setError(getString(R.string.error_enter_pin));
            edt_pin.requestFocus();
            return false;
        } else if (str_pin.length() != 4) {
            edt_pin.setError(getString(R.string.error_4_digit_pin));
            edt_pin.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(str_confirmPin)) {
            edt_confirm_pin.setError(getString(R.string.error_confirm_pin));
            edt_confirm_pin.requestFocus();
            return false;
        } else if (!str_confirmPin.equals(str_pin)) {
            edt_confirm_pin.setError(getString(R.string.error_pin_not_match));
            edt_confirm_pin.requestFocus();
            return false;
        } else {
            return true;
        }
    }

    /**
     * Tints each non-null compound drawable (start, top, end, bottom) with SRC_IN, so each icon
     * keeps its shape but takes the given color. Marshmallow and later use Context.getColor; older
     * releases use Resources.getColor, and the SDK check is why the NewApi lint warning is
     * suppressed.
     */
    @SuppressLint("NewApi")
    private void setTextViewDrawableColor(TextView textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    drawable.setColorFilter(new PorterDuffColorFilter(getColor(color), PorterDuff.Mode.SRC_IN));
                } else {
                    drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_IN));
                }
            }
        }
    }

    /**
     * Does the same for an EditText; Java picks this overload for EditText arguments such as
     * edt_email because it is the more specific type.
     */
    @SuppressLint("NewApi")
    private void setTextViewDrawableColor(EditText textView, int color) {
        for (Drawable drawable : textView.getCompoundDrawables()) {
            if (drawable != null) {
                if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    drawable.setColorFilter(new PorterDuffColorFilter(getColor(color), PorterDuff.Mode.SRC_IN));
                } else {
                    drawable.setColorFilter(new PorterDuffColorFilter(getResources().getColor(color), PorterDuff.Mode.SRC_IN));
                }
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result whose request and result codes both equal KEY_SCAN_BARCODE is used; any
        // other result leaves the form unchanged.
        if (requestCode == KEY_SCAN_BARCODE && resultCode == KEY_SCAN_BARCODE) {
            String scannedCardNumber = data.getStringExtra("cardNumber");
            if (scannedCardNumber != null) {
                // The confirm field is filled first, so its watcher still sees the old card text
                // and may flag the card field. Filling the card next lets that watcher see two
                // equal texts, and if the length is allowed it starts ValidateMemberNumber, whose
                // later result can overwrite the isCardValid set here.
                edt_confirm_cardnumber.setText(scannedCardNumber);
                edt_cardnumber.setText(scannedCardNumber);
                // Clears any errors the watchers set while the text was being filled in.
                edt_cardnumber.setError(null);
                edt_confirm_cardnumber.setError(null);
                isCardValid = true;
                imgCardNoStatus.setVisibility(View.VISIBLE);
                imgCardNoStatus.setImageDrawable(getResources().getDrawable(R.mipmap.ic_right_card_no));
                edt_fname.requestFocus();
            }
        }
    }

    /**
     * Logs in with the email and PIN that were just registered, reading them when the task is
     * constructed, which happens in registerAsync's success callback.
     */
    public class loginAsync extends BaseRestAsyncTask<Void, ResponseLogin> {
        Dialog progressbarfull;
        RequestLogin requestLogin;

        public loginAsync() {

            // With no saved device token, a token fetch is started that stores the token in
            // preferences when it succeeds. The listener is scoped to this activity, and the
            // request built below still holds the empty saved value until doInBackground fills it.
            if (PrefUtils.getPrefDeviceToken(context).equalsIgnoreCase("")) {
                FirebaseInstanceId.getInstance().getInstanceId().addOnSuccessListener(RegisterWithMyCardActivity.this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String deviceToken = instanceIdResult.getToken();
                        PrefUtils.setPrefDeviceToken(context, deviceToken);
                        Log.d("Registration id", deviceToken);
                    }
                });
            }

            String username = edt_email.getText().toString().trim();
            // The customer id is the fixed value "1", matching the one registerAsync sends.
            String customerId = "1";
            String password = edt_pin.getText().toString().trim();

            final RequestLogin json = new RequestLogin();
            json.setUserName(username);
            json.setPassword(password);
            json.setDeviceInfo(PrefUtils.getPrefDeviceToken(context));
            json.setDeviceId(Utility.device_id);
            json.setCustomerId(customerId);
            json.setMobileOS("android");
            // Joins the os.version system property with the build's incremental id in parentheses,
            // and the model with the product name in parentheses.
            json.setMobileOSVersion(System.getProperty("os.version") + "(" + Build.VERSION.INCREMENTAL + ")");
            json.setMobileModel(Build.MODEL + " (" + Build.PRODUCT + ")");
            this.requestLogin = json;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // A full-screen, non-cancelable progress dialog with no title, a transparent
            // background and no dimming stays up until onSuccess or onFailure dismisses it.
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
        public void onFailure(RetrofitError error) {
            // Shows a message only when Utility.showError returns one for this error; a null
            // message leaves the screen without a dialog.
            error.printStackTrace();
            if (progressbarfull != null) {
                // Dismissal is wrapped so that an Exception or Error thrown while closing the
                // dialog is only logged and the response is still handled; setting the field to
                // null marks the dialog as gone.
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
            String msg = Utility.showError(error, context);
            if (msg != null)
                AlertUtil.showInfoDialog(context, msg);
        }

        @Override
        public void onSuccess(final ResponseLogin response) {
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
            // Error code "1" is the one treated as success; any other code shows the server's
            // detail text if there is one.
            if (response.getErrorMesasge().getErrorCode().equalsIgnoreCase("1")) {

                // A success response without a member number is not accepted as a login and only
                // shows the member-number error.
                if (!TextUtils.isEmpty(response.getMemberNumber())) {
                    // The app-wide user id combines the user id and the member number with an
                    // underscore, for example 42 and 1234 give "42_1234".
                    MyApplication.getInstance().setUserId(response.getUserId() + "_" + response.getMemberNumber());
                    Utility.trackEvent("Set is Remember", "is Remember false", "set remember login credentials");
                    // Marks the login as not remembered, then stores the user response and the
                    // entered PIN in preferences for later screens.
                    PrefUtils.setPrefIsReminder(context, false);
                    PrefUtils.setUser(context, response);
                    PrefUtils.setPrefUserPIN(context, edt_pin.getText().toString());
                    Intent in = new Intent(context, HomeActivity.class);
                    startActivity(in);
                    // Finishing here removes the sign-up screen, so going back from HomeActivity
                    // does not return to it.
                    finish();
                } else {
                    AlertUtil.showInfoDialog(context, getString(R.string.member_no_error));
                }
            } else {
                try {
                    // Missing or blank detail text shows nothing, and any exception while reading
                    // it is only logged.
                    if (response.getErrorMesasge().getErrorDetails() != null && !response.getErrorMesasge().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, response.getErrorMesasge().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<ResponseLogin> doInBackground(Void... params) {
            // A token fetched for this login arrives later, so the login waits for it here.
            if (requestLogin.getDeviceInfo().equalsIgnoreCase("")) {
                try {
                    // Tasks.await blocks the calling thread until the token task finishes. If it
                    // fails, the exception is only logged and the login is sent with empty device
                    // info.
                    requestLogin.setDeviceInfo(Tasks.await(FirebaseInstanceId.getInstance().getInstanceId()).getToken());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return PetesFreshApiService.getInstance().createUserLogin(requestLogin);
        }
    }

    /**
     * Posts the registration form; everything it sends is read from the fields when it is
     * constructed at submit time.
     */
    public class registerAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        RequestRegisterNewUser requestRegisterUser;

        public registerAsync() {
            // The device's ANDROID_ID setting is sent as the device type, next to the app's own
            // device id.
            String android_id = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            String cardNum = edt_cardnumber.getText().toString().trim();
            String memberNum;
            if (cardNum.length() == 11 && "GreenHills".equals("Baeslers")) {
                memberNum = cardNum +"0";
            }else{
                memberNum = cardNum;
            }
            String fname = edt_fname.getText().toString().trim();
            String lname = edt_lname.getText().toString().trim();
            // A blank zip field is sent as an empty string.
            String zipCode = "";
            if (!TextUtils.isEmpty(edt_zip.getText().toString().trim())) {
                zipCode = edt_zip.getText().toString().trim();
            }
            String emailId = edt_email.getText().toString().trim();
            String pin = edt_pin.getText().toString().trim();
            RequestRegisterNewUser request = new RequestRegisterNewUser();
            request.setMemberNumber(memberNum);
            request.setUserName(emailId);
            request.setPassword(pin);
            request.setFirstName(fname);
            request.setLastName(lname);
            request.setDeviceType(android_id);
            request.setDeviceId(Utility.device_id);
            request.setZipCode(zipCode);
            request.setCustomerId("1");
            // Sends the store chosen automatically or from the picker dialog.
            request.setClientStoreId(clientStoreId);
            this.requestRegisterUser = request;
        }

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
            String msg = Utility.showError(error, context);
            if (msg != null)
                AlertUtil.showInfoDialog(context, msg);
        }

        @Override
        public void onSuccess(final CommonResponse response) {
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
            // Success chains straight into loginAsync, so the new user is logged in with the same
            // email and PIN without a separate step; any other code shows the server's detail
            // text.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent("Register with card", "Register successfully", "Register successfully");
                new loginAsync().execute();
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
        protected Result<CommonResponse> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().createNewUserRegistration(requestRegisterUser);
        }
    }

    /**
     * Loads the store list for the picker; on success it fills stringArrayAdapter and
     * getClientStoresArrayList and either sets the store or enables the picker.
     */
    public class GetClientStoreAsync extends BaseRestAsyncTask<Void, ResponseGetClientStore> {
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
            String msg = Utility.showError(error, context);
            if (msg != null)
                AlertUtil.showInfoDialog(context, msg);
        }

        @Override
        public void onSuccess(final ResponseGetClientStore response) {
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
                // The name list is rebuilt in server order, so index i here and in
                // getClientStoresArrayList always refer to the same store.
                stringArrayAdapter = new ArrayList<>();
                getClientStoresArrayList = response.getGetClientStores();
                for (int i = 0; i < response.getGetClientStores().size(); i++) {
                    stringArrayAdapter.add(response.getGetClientStores().get(i).getClientStoreName());
                }
                // Exactly one store is selected automatically. Any other count, including zero,
                // leaves the field tappable; with zero stores a tap shows the not-available
                // message from onClick.
                if (stringArrayAdapter != null && stringArrayAdapter.size() == 1) {
                    clientStoreId = getClientStoresArrayList.get(0).getClientStoreId();
                    txt_pStore.setText(stringArrayAdapter.get(0));
                } else {
                    txt_pStore.setOnClickListener(RegisterWithMyCardActivity.this);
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
        protected Result<ResponseGetClientStore> doInBackground(Void... params) {
            // The store request is sent with an empty CommonPostRequest body.
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            if ("GreenHills".equals("BuyForLess")||
                    "GreenHills".equals("SmartSaver")) {
                return PetesFreshApiService.getInstance().getClientStoreByClientApp(commonPostRequest);
            }else{
                return PetesFreshApiService.getInstance().getClientStore(commonPostRequest);
            }
        }
    }

    /**
     * Asks the server whether a card number belongs to a member and records the answer in
     * isCardValid and the status icon.
     */
    public class ValidateMemberNumber extends BaseRestAsyncTask<Void, ValidateMemberNumberResponse> {
        Dialog progressbarfull;
        String cardnumber;

        public ValidateMemberNumber(String cardnumber) {
            if(cardnumber.length()==11){
                if ("GreenHills".equals("Baeslers")){
                    cardnumber = cardnumber + "0";
                }
            }
            this.cardnumber = cardnumber;
            // Logs the number being checked as an analytics event.
            Utility.trackEvent("Register with card", "check whether " + cardnumber + " is correct or not", "Check is card number valid");
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Clears the errors the watchers left on both card fields before the check runs.
            edt_cardnumber.setError(null);
            edt_confirm_cardnumber.setError(null);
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
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // A transport failure counts as an invalid card, so registration stays blocked until a
            // later check or scan succeeds.
            isCardValid = false;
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
            String msg = Utility.showError(error, context);
            if (msg != null)
                AlertUtil.showInfoDialog(context, msg);
        }

        @Override
        public void onSuccess(final ValidateMemberNumberResponse response) {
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
            // Code "1" shows the check icon and moves focus to the first name field; any other
            // code shows the cross icon and leaves focus where it was.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent("Register with card", "Card number is correct", "Card number is correct");
                isCardValid = true;
                imgCardNoStatus.setVisibility(View.VISIBLE);
                imgCardNoStatus.setImageDrawable(getResources().getDrawable(R.mipmap.ic_right_card_no));
                edt_fname.requestFocus();
            } else {
                Utility.trackEvent("Register with card", "Card number is incorrect", "Card number is incorrect");
                isCardValid = false;
                imgCardNoStatus.setVisibility(View.VISIBLE);
                imgCardNoStatus.setImageDrawable(getResources().getDrawable(R.mipmap.ic_wrong_card_no));
            }
        }

        @Override
        protected Result<ValidateMemberNumberResponse> doInBackground(Void... params) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // The card number travels as a call argument, with an empty CommonPostRequest as the
            // body.
            return PetesFreshApiService.getInstance().validateMemberNumberResponse(cardnumber, commonPostRequest);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the saved locale before the activity is created, so
        // resources loaded during onCreate use that language.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reapplies all labels on each resume, so returning from ChooseLanguageActivity shows the
        // newly chosen language without recreating the screen.
        setLocalization();
    }

    private void setLocalization(){
        // Strings come from the context returned by LocaleHelper.setLocale instead of the
        // activity's own resources, so a language change made after creation is reflected.
        Resources resources = LocaleHelper.setLocale(this, PrefUtils.getPrefLocale(context)).getResources();

        // The language row shows the language's own name for the English and Spanish locales, and
        // the generic choose-language label for any other saved value.
        if (Utility.english_local.equals(PrefUtils.getPrefLocale(context))) {
            lblChooseLan.setText("English");
        }else if (Utility.spanish_local.equals(PrefUtils.getPrefLocale(context))) {
            lblChooseLan.setText("Español");
        }else
            lblChooseLan.setText(resources.getString(R.string.lbl_choose_language));
        txt_scan_rewardcard.setText(resources.getString(R.string.click_here_to_scan) + resources.getString(R.string.app_name) + resources.getString(R.string.reward_card_barcode));
        edt_cardnumber.setHint(resources.getString(R.string.enter_card_number));
        edt_confirm_cardnumber.setHint(resources.getString(R.string.confirm_card_number));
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
