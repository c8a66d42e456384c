/*
 * Lets a user ask for a new PIN by entering an email address. Tapping save first checks that the
 * trimmed text is non-empty and matches Android's email pattern. ForgotPinAsync then takes that
 * text as the user name, shows a blocking progress dialog, sends the request on a background
 * thread, and reports the server's answer or the error in a dialog. The back icon simply closes
 * the screen.
 */
package com.ralrarix.eurofresh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Patterns;
import android.view.View;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrarix.eurofresh.Utils.AlertUtil;
import com.ralrarix.eurofresh.Utils.LocaleHelper;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.async.BaseRestAsyncTask;
import com.ralrarix.eurofresh.async.Result;
import com.ralrarix.eurofresh.models.CommonResponse;
import com.ralrarix.eurofresh.models.RequestForgotPassword;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import retrofit.RetrofitError;

public class ForgotPinActivity extends Activity implements View.OnClickListener{

    Context context;

    ImageView txtBack;
    TextView txt_btn_save;
    EditText edt_email;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        initilaizeUI();
    }

    private void initilaizeUI(){
        context=this;

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Removes the toolbar's default start and end content insets, so its child views reach the
        // edges.
        toolbar.setContentInsetsAbsolute(0,0);

        txtBack=(ImageView)findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);

        edt_email=(EditText)findViewById(R.id.edt_email);

        txt_btn_save=(TextView)findViewById(R.id.txt_btn_save);
        txt_btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtBack:
                finish();
                break;

            case R.id.txt_btn_save:
                Utility.trackEvent(this.getClass().getSimpleName(), "Press on save", "save to forgot password");
                // A task starts only after validation passes. Each valid tap starts a new task,
                // but the modal progress dialog blocks further taps until it is dismissed.
                if(checkValidation()){
                    new ForgotPinAsync().execute();
                }
                break;
        }

    }

    private boolean checkValidation(){
        String email = edt_email.getText().toString().trim();

        // The checks run in order, so an empty field reports the empty-email message rather than
        // the format message. Focus moves to the field that shows the error.
        if (TextUtils.isEmpty(email)) {
            edt_email.setError(getString(R.string.error_emailid));
            edt_email.requestFocus();
            return false;
        }


        if (!email.matches(Patterns.EMAIL_ADDRESS.toString())) {
            edt_email.setError(getString(R.string.error_valid_emailid));
            edt_email.requestFocus();
            return false;
        }

        return true;
    }

    public class ForgotPinAsync extends BaseRestAsyncTask<Void,CommonResponse> {

        Dialog progressbarfull;
        RequestForgotPassword requestForgotPassword;

        /**
         * The field is read in the constructor, on the main thread, right after checkValidation,
         * so the request carries the value that was just validated.
         */
        public ForgotPinAsync(){
            requestForgotPassword = new RequestForgotPassword();
            requestForgotPassword.setUserName(edt_email.getText().toString().trim());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... params) {
            return  PetesFreshApiService.getInstance().forgotPin(requestForgotPassword);
        }

        @Override
        public void onSuccess(CommonResponse updatePinResponse) {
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

            // An error code of "1" counts as accepted. The server's details text is shown if it is
            // non-empty; otherwise the request_submitted string is shown. Either message goes
            // through showInfoDialogWithFinishActivity.
            if(updatePinResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")){
                Utility.trackEvent("Forgot Pin", "You request has been submitted. Please check your email for new PIN.", "You request has been submitted. Please check your email for new PIN.");
                if(updatePinResponse.getErrorMessage().getErrorDetails()!=null && !updatePinResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")){
                    AlertUtil.showInfoDialogWithFinishActivity(context, updatePinResponse.getErrorMessage().getErrorDetails());
                } else {
                    AlertUtil.showInfoDialogWithFinishActivity(context, getString(R.string.request_submitted));
                }
            }else{
                // For any other code, only a non-empty details text is shown. With no details, no
                // dialog appears and the screen stays open. The try catches exceptions thrown from
                // these getter chains.
                try {
                    if(updatePinResponse.getErrorMessage().getErrorDetails()!=null && !updatePinResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")){
                        AlertUtil.showInfoDialogWithFinishActivity(context, updatePinResponse.getErrorMessage().getErrorDetails());
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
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
            // A null message from Utility.showError shows no dialog. The activity stays open
            // either way, so the user can tap save again.
            String message=Utility.showError(error,context);
            if(message!=null) {
                AlertUtil.showInfoDialog(context, message);
            }
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with LocaleHelper, so this screen's strings, including the
        // validation errors, follow the stored locale.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }
}
