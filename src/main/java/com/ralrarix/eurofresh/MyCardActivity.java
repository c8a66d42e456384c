/*
 * Shows the signed-in user's card: the name comes from the stored user, while the member number,
 * barcode image and total savings are fetched from the server once the screen's views are wired.
 * If the fetch fails or returns a non-success code, the screen falls back to the stored user's
 * member number and barcode and then runs a fresh login with the stored email and PIN, which
 * refreshes the stored user and the savings figure. Each of the two tasks shows its own blocking
 * progress dialog and dismisses it in both callbacks. Both tasks read the context field, which
 * initializeUIControl sets before starting them.
 */
package com.ralrarix.eurofresh;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralrarix.eurofresh.Utils.PrefUtils;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.async.BaseRestAsyncTask;
import com.ralrarix.eurofresh.async.Result;
import com.ralrarix.eurofresh.models.GetMyCardAndSaveAmountDetails;
import com.ralrarix.eurofresh.models.RequestLogin;
import com.ralrarix.eurofresh.models.ResponseLogin;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import java.math.RoundingMode;
import java.text.NumberFormat;

import retrofit.RetrofitError;

public class MyCardActivity extends BaseActivity {
    Context context;
    TextView txtName, txtMemberNo, txtTotalSaving, txtSavingLbl, txtCongratsLbl;
    ImageView imgBarcode;
    /**
     * Set from the "IsHome" intent extra and copied into the inherited isHomeScreenOpen flag on
     * every resume.
     */
    boolean IsHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Inflates into the base activity's frame, so the inherited toolbar and search bar stay
        // around this content.
        getLayoutInflater().inflate(R.layout.activity_my_card, frameLayout);

        initializeUIControl();
    }

    private void initializeUIControl() {
        context = this;

        txtToolbarTitle.setText(R.string.title_my_card);
        // The inherited search bar is hidden on this screen.
        searchContainer.setVisibility(View.GONE);

        try {
            // The extra defaults to false when the launching intent does not carry it.
            IsHome = getIntent().getBooleanExtra("IsHome", false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        txtName = findViewById(R.id.txtName);
        txtMemberNo = findViewById(R.id.txtMemberNo);
        imgBarcode = findViewById(R.id.imgBarcode);
        txtTotalSaving = findViewById(R.id.txtTotalSaving);

        // Joins the stored first and last names with one space.
        txtName.setText(PrefUtils.getUser(context).getFirstName() + " " + PrefUtils.getUser(context).getLastName());

        txtSavingLbl = findViewById(R.id.txtSavingLbl);
        txtCongratsLbl = findViewById(R.id.txtCongratsLbl);
        if ("GreenHills".equals("CityFreshMarket") || "GreenHills".equals("FreshFarms")) {
            txtCongratsLbl.setVisibility(View.GONE);
            if ("GreenHills".equals("FreshFarms")) {
                txtSavingLbl.setText("Your Total Lifetime Savings");
            } else {
                txtSavingLbl.setText("Total Lifetime Savings");
            }

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
            );
            layoutParams.setMargins(0, 0, dpToPx(100), 0);

            txtSavingLbl.setLayoutParams(layoutParams);
        }

        // Runs last because its callbacks write into the views found above.
        new GetMyCardAndSaveAmountInfoAsync().execute();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Runs on every resume, so the shared flag matches this screen each time it returns to the
        // front.
        if (IsHome) {
            isHomeScreenOpen = true;
        } else {
            isHomeScreenOpen = false;
        }
    }

    /**
     * Fetches card details using the stored user token; on success it fills the member number,
     * barcode and savings, and otherwise it falls back to stored values and chains into
     * loginAsync.
     */
    public class GetMyCardAndSaveAmountInfoAsync extends BaseRestAsyncTask<Void, GetMyCardAndSaveAmountDetails> {
        /**
         * Set in onPreExecute and cleared after dismissal, so the null checks skip a second
         * dismissal.
         */
        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // The window feature is requested before setContentView, as the platform requires.
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Not cancelable, so the user cannot dismiss it with the back button while the request
            // runs.
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        @Override
        protected Result<GetMyCardAndSaveAmountDetails> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().GetMyCardAndSaveAmountInfo(PrefUtils.getPrefUserToken(context));
        }

        @Override
        public void onSuccess(GetMyCardAndSaveAmountDetails result) {
            if (progressbarfull != null) {
                // Both Exception and Error are caught, so a failed dismissal still lets the views
                // be filled below.
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }

            // Only error code "1", compared ignoring case, counts as success; any other code takes
            // the fallback branch.
            if (result.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent("My Card Activity", "Member No : " + result.getMemberNumber(), "Get member number");
                Utility.trackEvent("My Card Activity", "Barcode : " + result.getBarCodeUrl(), "Get user barcode url");

                txtMemberNo.setText(result.getMemberNumber());
                // A null or empty URL leaves the image view as the layout defines it.
                if (result.getBarCodeUrl() != null && !result.getBarCodeUrl().equalsIgnoreCase("")) {
                    Utility.bindImage(context, result.getBarCodeUrl(), imgBarcode);
                }

                // Null, empty and "0" all show "$0.00".
                if (result.getTotalSavingsAmount() != null && !result.getTotalSavingsAmount().equalsIgnoreCase("") && !result.getTotalSavingsAmount().equalsIgnoreCase("0")) {
                    Utility.trackEvent("My Card Activity", "Saving amount : " + result.getTotalSavingsAmount(), "Get member number");

                    Double total = Double.parseDouble(result.getTotalSavingsAmount());
                    NumberFormat formatter = NumberFormat.getInstance();
                    // HALF_UP rounds 3.455 to "3.46" instead of the formatter's default half-even.
                    formatter.setRoundingMode(RoundingMode.HALF_UP);
                    // Whole amounts drop the decimals; for example "40" gives "$40", while "12.5"
                    // has a remainder of 0.5 and gives "$12.50"; grouping follows the default
                    // locale, so 1234 gives "$1,234" in a US locale.
                    if (total % 1 == 0) {
                        formatter.setMaximumFractionDigits(0);
                        formatter.setMinimumFractionDigits(0);
                    } else {
                        formatter.setMaximumFractionDigits(2);
                        formatter.setMinimumFractionDigits(2);
                    }
                    txtTotalSaving.setText("$" + formatter.format(total));
                } else {
                    txtTotalSaving.setText("$0.00");
                }
            } else {
                // The fallback uses the member number and barcode path cached in the stored user.
                Utility.trackEvent("My Card Activity", "Member No : " + PrefUtils.getUser(context).getMemberNumber(), "Get member number");
                Utility.trackEvent("My Card Activity", "Barcode : " + PrefUtils.getUser(context).getMyCardBarCodeImagePath(), "Get user barcode url");

                txtMemberNo.setText(PrefUtils.getUser(context).getMemberNumber());
                if (PrefUtils.getUser(context).getMyCardBarCodeImagePath() != null && !PrefUtils.getUser(context).getMyCardBarCodeImagePath().equalsIgnoreCase("")) {
                    Utility.bindImage(context, PrefUtils.getUser(context).getMyCardBarCodeImagePath(), imgBarcode);
                }

                // The savings text is left for loginAsync to fill.
                new loginAsync().execute();
            }
        }

        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();

            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }

            // The network-failure path repeats the non-success fallback, including the chained
            // login.
            Utility.trackEvent("My Card Activity", "Member No : " + PrefUtils.getUser(context).getMemberNumber(), "Get member number");
            Utility.trackEvent("My Card Activity", "Barcode : " + PrefUtils.getUser(context).getMyCardBarCodeImagePath(), "Get user barcode url");

            txtMemberNo.setText(PrefUtils.getUser(context).getMemberNumber());
            if (PrefUtils.getUser(context).getMyCardBarCodeImagePath() != null && !PrefUtils.getUser(context).getMyCardBarCodeImagePath().equalsIgnoreCase("")) {
                Utility.bindImage(context, PrefUtils.getUser(context).getMyCardBarCodeImagePath(), imgBarcode);
            }

            new loginAsync().execute();
        }
    }

    /**
     * Logs in again with the stored credentials and device details; on success it replaces the
     * stored user and updates only the savings text, leaving the member number and barcode as they
     * are.
     */
    public class loginAsync extends BaseRestAsyncTask<Void, ResponseLogin> {
        Dialog progressbarfull;
        RequestLogin requestLogin;

        /**
         * Builds the request when the task is constructed, so the preferences are read then and
         * not when the task runs.
         */
        public loginAsync() {
            RequestLogin request = new RequestLogin();
            request.setUserName(PrefUtils.getPrefUserEmail(context));
            request.setPassword(PrefUtils.getPrefUserPIN(context));
            request.setDeviceInfo(PrefUtils.getPrefDeviceToken(context));
            request.setDeviceId(Utility.device_id);
            request.setCustomerId("1");
            request.setMobileOS("android");

            // Joins the os.version system property with the incremental build id in parentheses.
            String OSVersion = System.getProperty("os.version") + "(" + android.os.Build.VERSION.INCREMENTAL + ")";
            request.setMobileOSVersion(OSVersion);

            String PhoneModel = android.os.Build.MODEL + " (" + android.os.Build.PRODUCT + ")";
            request.setMobileModel(PhoneModel);

            // doInBackground sends this prebuilt request unchanged.
            this.requestLogin = request;
        }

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
        protected Result<ResponseLogin> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().createUserLogin(this.requestLogin);
        }

        @Override
        public void onSuccess(ResponseLogin result) {
            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }

            // The response's accessor is getErrorMesasge, spelled as the model class declares it;
            // as above, only code "1" counts as success.
            if (result.getErrorMesasge().getErrorCode().equalsIgnoreCase("1")) {
                // Stores the whole response as the user, so later PrefUtils.getUser calls return
                // the refreshed data.
                PrefUtils.setUser(context, result);

                if (result.getTotalSavingsAmount() != null && !result.getTotalSavingsAmount().equalsIgnoreCase("") && !result.getTotalSavingsAmount().equalsIgnoreCase("0")) {
                    // Same formatting as the card fetch, so both paths show a given amount the
                    // same way.
                    Double total = Double.parseDouble(result.getTotalSavingsAmount());
                    NumberFormat formatter = NumberFormat.getInstance();
                    formatter.setRoundingMode(RoundingMode.HALF_UP);
                    if (total % 1 == 0) {
                        formatter.setMaximumFractionDigits(0);
                        formatter.setMinimumFractionDigits(0);
                    } else {
                        formatter.setMaximumFractionDigits(2);
                        formatter.setMinimumFractionDigits(2);
                    }

                    txtTotalSaving.setText("$" + formatter.format(total));
                } else {
                    txtTotalSaving.setText("$0.00");
                }
            } else {
                // A non-success login shows zero savings instead of keeping any earlier text.
                txtTotalSaving.setText("$0.00");
            }
        }

        @Override
        public void onFailure(RetrofitError e) {
            e.printStackTrace();

            if (progressbarfull != null) {
                try {
                    progressbarfull.dismiss();
                    progressbarfull = null;
                } catch (Exception ex) {
                    ex.printStackTrace();
                } catch (Error error) {
                    error.printStackTrace();
                }
            }
            // Any network failure also shows zero savings.
            txtTotalSaving.setText("$0.00");
        }
    }

    /**
     * This scales by the display density, as the platform does. For example, 100 dp at a density
     * of 2 gives 200 px.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = this.getResources().getDisplayMetrics();
        // Math.round rounds halves up, so 3 dp at a density of 1.5 gives 4.5, which becomes 5 px.
        return Math.round(dp * displayMetrics.density);
    }
}
