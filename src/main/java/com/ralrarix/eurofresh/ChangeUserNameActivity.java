/*
 * Lets a signed-in user change their user name. checkValidation checks two fields, then
 * UpdateUserProfileAsync sends the stored user token and the new name through
 * PetesFreshApiService.ChangeUserName. A non-cancelable progress dialog shows while the request
 * runs and is dismissed in both outcomes. An error code of "1" means success: the stored user gets
 * the new name and a dialog sends the user to LoginActivity in a cleared task; any other code
 * shows the server's error details. The base context is wrapped by LocaleHelper, so strings follow
 * the chosen language.
 */
package com.ralrarix.eurofresh;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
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
import com.ralrarix.eurofresh.models.RequestChangeUserName;
import com.ralrarix.eurofresh.models.ResponseLogin;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import retrofit.RetrofitError;

public class ChangeUserNameActivity extends Activity implements View.OnClickListener {
    /**
     * Set to this in initilaizeUI; the task and the dialogs use it, so it must be assigned before
     * any tap.
     */
    Context context;

    ImageView txtBack;
    EditText edt_new_username, edt_confirm_username;

    TextView txt_btn_save;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_change_username);

        initilaizeUI();
    }

    private void initilaizeUI() {
        context = this;
        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setContentInsetsAbsolute(0, 0);

        txtBack = (ImageView) findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);

        edt_new_username = (EditText) findViewById(R.id.edt_new_username);
        edt_confirm_username = (EditText) findViewById(R.id.edt_confirm_username);
        txt_btn_save = (TextView) findViewById(R.id.txt_btn_save);
        txt_btn_save.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txt_btn_save:
                // Logged on every save tap, even when validation fails and nothing is sent.
                Utility.trackEvent(getClass().getSimpleName(), "Change username", "Changed username");
                if (checkValidation()) {
                    // A fresh task is built on each valid tap, and its constructor reads the
                    // fields at that moment.
                    new UpdateUserProfileAsync().execute();
                }
                break;
            case R.id.txtBack:
                Utility.trackEvent(getClass().getSimpleName(), "Back press", "Close change username screen");
                onBackPressed();
                break;
        }
    }

    public class UpdateUserProfileAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        RequestChangeUserName requestChangeUserName;

        /**
         * The request is built when the task is created, on the tapping thread. The name is taken
         * as typed; checkValidation trims only for its own checks.
         */
        public UpdateUserProfileAsync() {
            requestChangeUserName = new RequestChangeUserName();
            requestChangeUserName.setUserToken(PrefUtils.getUser(context).getUserToken());
            requestChangeUserName.setUserName(edt_new_username.getText().toString());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressbarfull = new Dialog(context);
            // The transparent background and cleared dim flag leave only the layout's content
            // drawn over the screen.
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Non-cancelable, so back cannot close it while the request runs.
            progressbarfull.setCancelable(false);
            progressbarfull.show();

        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            // The dismiss is guarded and caught in case the window is already gone; nulling the
            // field skips any second dismiss.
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
            // Utility.showError turns the Retrofit error into a message; a null result shows no
            // dialog.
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

            // An error code of "1", compared ignoring case, marks success; every other code goes
            // to the details branch.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent("Change User Name", "UserName changed successfully", "UserName changed successfully");
                // Reads, edits and writes back the stored user, so later PrefUtils.getUser calls
                // return the new name.
                ResponseLogin user = PrefUtils.getUser(context);
                user.setUsername(edt_new_username.getText().toString());
                PrefUtils.setUser(context, user);
                createInfoDialogWithDirectLoginActivity(context, getString(R.string.username_changed_successdully));
            } else {
                try {
                    // Null or empty details show nothing, and the try swallows any exception
                    // thrown while reading them.
                    if (response.getErrorMessage().getErrorDetails() != null && !response.getErrorMessage().getErrorDetails().equalsIgnoreCase(""))
                        AlertUtil.showInfoDialog(context, response.getErrorMessage().getErrorDetails());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }


        @Override
        protected Result<CommonResponse> doInBackground(Void... params) {
            // Only the network call runs here; the request was prepared in the constructor.
            return PetesFreshApiService.getInstance().ChangeUserName(requestChangeUserName);
        }
    }

    /**
     * Shows a message dialog whose OK closes this activity and starts LoginActivity with NEW_TASK,
     * CLEAR_TOP and CLEAR_TASK, which clears the back stack. Cancelability is not changed here,
     * and only the OK button starts the login screen.
     */
    private void createInfoDialogWithDirectLoginActivity(final Context context, String ErroreMessage) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        // A dimAmount of 0.2 with FLAG_DIM_BEHIND gives a light dim behind the dialog.
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        dialog.setContentView(R.layout.custom_dialog_errore);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        Button btnOk = (Button) dialog.findViewById(R.id.btnOk);

        TextView txtDialogMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(ErroreMessage);
        btnOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Utility.trackEvent("Change User Name","Press Ok and move to login screen","Press on ok button and move to login screen");
                dialog.dismiss();
                ((Activity) context).finish();

                Intent intent = new Intent(context, LoginActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                        Intent.FLAG_ACTIVITY_CLEAR_TOP |
                        Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(intent);
            }
        });
        // Shown only when the activity is not finishing, so no window is added to a closing
        // activity.
        if (!dialog.isShowing() && !((Activity) context).isFinishing())
            dialog.show();

    }

    /**
     * Checks run in order and stop at the first failure, which sets an error and focus on that
     * field: empty new name, new name equal to the stored email, empty confirmation, then a
     * mismatch. For example, "bob" and "bob " pass because both are trimmed first.
     */
    private boolean checkValidation() {
        String new_username = edt_new_username.getText().toString().trim();
        String confirm_username = edt_confirm_username.getText().toString().trim();

        if (TextUtils.isEmpty(new_username)) {
            edt_new_username.setError(getString(R.string.enter_username));
            edt_new_username.requestFocus();
            return false;
        } else if (new_username.equals(PrefUtils.getPrefUserEmail(context))) {
            edt_new_username.setError(getString(R.string.different_username));
            edt_new_username.requestFocus();
            return false;
        } else if (TextUtils.isEmpty(confirm_username)) {
            edt_confirm_username.setError(getString(R.string.confirm_username_enter));
            edt_confirm_username.requestFocus();
            return false;
        } else if (!new_username.equals(confirm_username)) {

            edt_confirm_username.setError(getString(R.string.confirm_username_not_match));
            edt_confirm_username.requestFocus();
            return false;
        }
        return true;
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context is wrapped before attaching, so resources use the stored locale from
        // the start.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
