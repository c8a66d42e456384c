/*
 * Shows the signed-in member's Pump Perks saving points. onCreate inflates the screen into the
 * inherited frame, sets the toolbar, puts "0" in the total and starts GetPointsFromFuelandAsync.
 * That task shows a non-cancelable progress dialog and fetches the points in the background with
 * the stored user token and member number. It then dismisses the dialog in its success or failure
 * callback and either writes the points into txtTotalSaving or shows a message. onResume copies
 * the launch flag IsHome into the inherited isHomeScreenOpen.
 */
package com.ralrarix.eurofresh;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralrarix.eurofresh.Utils.AlertUtil;
import com.ralrarix.eurofresh.Utils.PrefUtils;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.async.BaseRestAsyncTask;
import com.ralrarix.eurofresh.async.Result;
import com.ralrarix.eurofresh.models.GetPointsFromFueland;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import retrofit.RetrofitError;

public class PumpPerksActivity extends BaseActivity {

    TextView txtTotalSaving;
    /**
     * Set from the "IsHome" intent extra, false when the extra is absent, and read on every
     * onResume.
     */
    boolean IsHome;
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_pump_perk, frameLayout);
        initializeUIControl();
    }

    private void initializeUIControl() {

        context = PumpPerksActivity.this;
        txtToolbarTitle.setText("Pump Perks");
        searchContainer.setVisibility(View.GONE);
        txtToolbarTitle.setVisibility(View.VISIBLE);

        try {
            IsHome = getIntent().getBooleanExtra("IsHome",false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        txtTotalSaving=(TextView)findViewById(R.id.txtTotalSaving);
        // The "0" stays on screen when the request fails or the reply does not carry error code
        // "1", since only that branch overwrites it.
        txtTotalSaving.setText("0");

        new GetPointsFromFuelandAsync().execute();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on each return to the foreground, so the inherited isHomeScreenOpen is set back to
        // this screen's launch value even if another screen changed it meanwhile.
        if(IsHome){
            isHomeScreenOpen=true;

        }else{
            isHomeScreenOpen=false;

        }

    }

    /**
     * The dialog field is created in onPreExecute and set to null after dismissal, so the null
     * check in each callback stops a second dismiss.
     */
    public class GetPointsFromFuelandAsync extends BaseRestAsyncTask<Void, GetPointsFromFueland> {


        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Non-cancelable so the user cannot close the spinner while the request is running;
            // the window is transparent and not dimmed.
            progressbarfull.setCancelable(false);
            // Display the progress dialog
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

            // Utility.showError may return null, in which case no dialog is shown for the failure.
            String message = Utility.showError(error, context);
            if (message!=null){
                AlertUtil.showInfoDialog(context, message);
            }

        }

        @Override
        public void onSuccess(GetPointsFromFueland data) {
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

            // An offline message takes priority over the error code; it counts as present only
            // when it is non-null, non-empty and not the text "null" in any case, so "NULL" is
            // treated as absent.
            if(data.getErrorMessage().getOfflineMessage()!=null && !data.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !(data.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null"))) {
                AlertUtil.showInfoDialog(context,data.getErrorMessage().getOfflineMessage());
            } else if(data.getErrorMessage().getErrorCode().equalsIgnoreCase("1")){

                // Reached only when the error code equals "1", ignoring case; the points string is
                // logged and shown exactly as received.
                Utility.trackEvent("Pump Perks Screen", "Saving points is : "+data.getPoints(),"Saving points is get");

                txtTotalSaving.setText(data.getPoints());

            } else {
                // Any other code shows ErrorDetails when it is non-empty; otherwise the screen
                // keeps "0" with no message.
                try {
                    if(data.getErrorMessage().getErrorDetails()!=null && !data.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, data.getErrorMessage().getErrorDetails());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }


        }

        @Override
        protected Result<GetPointsFromFueland> doInBackground(Void... params) {

            // Runs off the main thread and expects a stored user, since both the token and the
            // member number are read from preferences.
            return PetesFreshApiService.getInstance().GetPointsFromFueland(PrefUtils.getPrefUserToken(context),PrefUtils.getUser(context).getMemberNumber());
        }
    }


}
