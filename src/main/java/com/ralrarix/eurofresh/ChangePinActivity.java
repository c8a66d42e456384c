/*
 * Lets the user change the PIN: a Save tap runs checkValidation, and only if it passes starts a
 * ChangePinAsync. The task reads the field values and the stored user token in its constructor on
 * the UI thread. It shows a non-cancelable progress dialog, sends RequestChangePin through
 * PetesFreshApiService in doInBackground, and dismisses the dialog in onSuccess or onFailure. A
 * response error code of "1" stores the new PIN in PrefUtils and shows the success dialog; any
 * other code or a network failure only shows a message.
 */
package com.ralrarix.eurofresh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrarix.eurofresh.Utils.AlertUtil;
import com.ralrarix.eurofresh.Utils.LocaleHelper;
import com.ralrarix.eurofresh.Utils.PrefUtils;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.async.BaseRestAsyncTask;
import com.ralrarix.eurofresh.async.Result;
import com.ralrarix.eurofresh.models.CommonResponse;
import com.ralrarix.eurofresh.models.RequestChangePin;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import retrofit.RetrofitError;

/**
 * Changes the user's 4-digit PIN. On success the new PIN is stored, because Profile and MyCard
 * sign in again with the stored PIN.
 */
public class ChangePinActivity extends Activity implements View.OnClickListener {
    Context context;

    ImageView txtBack;
    EditText edt_current_pin, edt_new_pin, edt_confirm_pin;

    TextView txt_btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_change_pin);

        initilaizeUI();
    }

    private void initilaizeUI() {
        context = this;
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Removes the toolbar's default start and end content insets so its custom content reaches
        // both edges.
        toolbar.setContentInsetsAbsolute(0, 0);

        txtBack = (ImageView) findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);

        edt_current_pin = (EditText) findViewById(R.id.edt_current_pin);
        edt_new_pin = (EditText) findViewById(R.id.edt_new_pin);
        edt_confirm_pin = (EditText) findViewById(R.id.edt_confirm_pin);
        txt_btn_save = (TextView) findViewById(R.id.txt_btn_save);
        txt_btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_btn_save:
                Utility.trackEvent(getClass().getSimpleName(), "Change pin", "Changed pin");
                if (checkValidation()) {
                    // Validation must pass first because the task's constructor reads the three
                    // fields as they stand at this tap.
                    new ChangePinAsync().execute();
                }
                break;
            case R.id.txtBack:
                onBackPressed();
                break;
        }
    }

    public class ChangePinAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        RequestChangePin requestChangePin;
        String newPin;

        /**
         * Runs on the thread that creates the task, here the UI thread in onClick, so the EditText
         * values are read here rather than in doInBackground. newPin is kept so onSuccess stores
         * exactly the PIN that was sent.
         */
        public ChangePinAsync() {
            newPin = edt_new_pin.getText().toString().trim();
            requestChangePin = new RequestChangePin();
            requestChangePin.setUserToken(PrefUtils.getPrefUserToken(context));
            requestChangePin.setOldPassword(edt_current_pin.getText().toString().trim());
            requestChangePin.setNewPassword(newPin);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            // requestWindowFeature must come before setContentView; Android rejects window
            // features once content has been set.
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Not cancelable, so Back cannot close the dialog; only onSuccess or onFailure dismiss
            // it.
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // The dialog is dismissed once and then nulled; anything dismiss throws is only
            // logged, so the error message below still appears.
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
            // A null result from Utility.showError means no dialog is shown.
            String msgError = Utility.showError(error, context);
            if (msgError != null) {
                AlertUtil.showInfoDialog(context, msgError);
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
            // Error code "1", compared ignoring case, is the only success case.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // Saved before the dialog is shown, so the stored PIN is already the new one when
                // the confirmation appears.
                PrefUtils.setPrefUserPIN(context, newPin);
                AlertUtil.showInfoDialogWithFinishActivity(context, getString(R.string.change_pin_success));
            } else {
                try {
                    // Other codes show errorDetails only when it is non-null and non-empty;
                    // otherwise the tap ends with no message.
                    if (response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase(""))
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().ChangePin(requestChangePin);
        }
    }

    /**
     * Checks run in order and stop at the first failure, which marks that field and focuses it.
     */
    private boolean checkValidation() {
        // All three values are trimmed, so a PIN typed as " 1234 " counts as "1234" here and in
        // the request.
        String current_pin = edt_current_pin.getText().toString().trim();
        String new_pin = edt_new_pin.getText().toString().trim();
        String confirm_pin = edt_confirm_pin.getText().toString().trim();

        if (TextUtils.isEmpty(current_pin)) {
            edt_current_pin.setError(getString(R.string.error_enter_pin));
            edt_current_pin.requestFocus();
            return false;
        } else if (current_pin.length() != 4) {
            edt_current_pin.setError(getString(R.string.error_4_digit_pin));
            edt_current_pin.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(new_pin)) {
            edt_new_pin.setError(getString(R.string.error_enter_pin));
            edt_new_pin.requestFocus();
            return false;
        } else if (new_pin.length() != 4) {
            edt_new_pin.setError(getString(R.string.error_4_digit_pin));
            edt_new_pin.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(confirm_pin)) {
            edt_confirm_pin.setError(getString(R.string.error_confirm_pin));
            edt_confirm_pin.requestFocus();
            return false;
        } else if (!confirm_pin.equals(new_pin)) {
            edt_confirm_pin.setError(getString(R.string.error_pin_not_match));
            edt_confirm_pin.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Every context call in this activity, including getString for the error texts, goes
        // through the context LocaleHelper.onAttach returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
