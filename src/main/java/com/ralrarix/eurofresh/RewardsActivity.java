/*
 * Lists the member's rewards and shows their member number. initializeUIControl wires the views,
 * computes a row width of the screen width minus 100dp and starts two independent tasks.
 * GetRewardsListAsync fills rewardsList through RewardsListAdapter or shows txtNoRewards, and
 * GetMyCardAndSaveAmountInfoAsync writes the member number, falling back to the stored user's
 * number. Tapping a row opens RewardsDetailsActivity with that reward as the "Details" extra. The
 * shared flag Utility.isRewardsItemChanged makes onResume reload the list, and the list task
 * clears that flag as it starts.
 */
package com.ralrarix.eurofresh;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrarix.eurofresh.Utils.AlertUtil;
import com.ralrarix.eurofresh.Utils.PrefUtils;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.adapter.RewardsListAdapter;
import com.ralrarix.eurofresh.async.BaseRestAsyncTask;
import com.ralrarix.eurofresh.async.Result;
import com.ralrarix.eurofresh.models.CommonPostRequest;
import com.ralrarix.eurofresh.models.GetMyCardAndSaveAmountDetails;
import com.ralrarix.eurofresh.models.GetRewardsListResponse;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import retrofit.RetrofitError;

public class RewardsActivity extends BaseActivity {

    TextView txtNoRewards;
    Context context;
    /**
     * Row width handed to RewardsListAdapter; it stays 0 if the dp conversion throws.
     */
    int finalWidth;
    ListView rewardsList;
    TextView txtMemberNo;
    boolean IsHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_reward,frameLayout);
        initializeUIControl();
    }

    private void initializeUIControl() {

        context = RewardsActivity.this;
        txtToolbarTitle.setText(getString(R.string.menu_rewards));
        txtToolbarTitle.setVisibility(View.VISIBLE);
        searchContainer.setVisibility(View.GONE);


        txtNoRewards=(TextView)findViewById(R.id.txtNoRewards);
        // Hidden until a successful list reply turns out to hold no rewards.
        txtNoRewards.setVisibility(View.GONE);
        txtMemberNo=(TextView)findViewById(R.id.txtMemberNo);

        try {
            IsHome = getIntent().getBooleanExtra("IsHome", false);
        } catch (Exception e) {
            e.printStackTrace();
        }

        rewardsList=(ListView)findViewById(R.id.rewardsList);
        // Screen width in pixels from the default display; for example, 1080 px at density 3 gives
        // 1080 - 300 = 780 for finalWidth.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        finalWidth=0;
        try {
            finalWidth= width-dpToPx(100);
        }catch (Exception e){
            e.printStackTrace();
        }

        // Both tasks run at the same time and each shows its own dialog, so two spinners can be
        // stacked until both replies arrive.
        new GetRewardsListAsync().execute();

        new GetMyCardAndSaveAmountInfoAsync().execute();


    }

    /**
     * Scales by the display density, as the platform does. For example, density 2 makes 100dp
     * 200 px, rounded to the nearest pixel.
     */
    public int dpToPx(int dp) {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        return Math.round(dp * displayMetrics.density);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The load started in onCreate clears this flag in onPreExecute, so the first onResume
        // does not start a second load; later resumes reload only after the flag is set again.
        if (Utility.isRewardsItemChanged){
            new GetRewardsListAsync().execute();
        }

        // Copies the launch flag into the inherited isHomeScreenOpen on every resume.
        if(IsHome){
            isHomeScreenOpen=true;

        }else{
            isHomeScreenOpen=false;

        }

    }

    /**
     * Each run creates its own dialog in onPreExecute and sets the field to null after dismissal,
     * so the null check prevents a second dismiss.
     */
    public class GetRewardsListAsync extends BaseRestAsyncTask<Void, GetRewardsListResponse> {



        Dialog progressbarfull;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Cleared when the request starts, so each time the flag is set onResume reloads at
            // most once, whether or not the request then succeeds.
            Utility.isRewardsItemChanged = false;

            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(
                    Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(
                    WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            // Non-cancelable so the spinner cannot be closed while the request runs.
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

            // Utility.showError may return null, in which case nothing is shown.
            String message = Utility.showError(error, context);
            if (message!=null){
                AlertUtil.showInfoDialog(context, message);
            }

        }

        @Override
        public void onSuccess(final GetRewardsListResponse result) {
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

            // Same offline-message rule as the points screen: present only when non-null,
            // non-empty and not "null" in any case, and it wins over the error code.
            if(result.getErrorMessage().getOfflineMessage()!=null && !result.getErrorMessage().getOfflineMessage().equalsIgnoreCase("") && !(result.getErrorMessage().getOfflineMessage().equalsIgnoreCase("null"))) {
                AlertUtil.showInfoDialog(context,result.getErrorMessage().getOfflineMessage());
            } else if(result.getErrorMessage().getErrorCode().equalsIgnoreCase("1")){

                // A null or empty list shows txtNoRewards and hides the list; the member number
                // label is made visible only in the non-empty case.
                if (result.getLMRewards()!=null && result.getLMRewards().size()>0){
                    txtNoRewards.setVisibility(View.GONE);
                    rewardsList.setVisibility(View.VISIBLE);
                    txtMemberNo.setVisibility(View.VISIBLE);

                    RewardsListAdapter rewardsListAdapter = new RewardsListAdapter(context, result.getLMRewards(),finalWidth);
                    rewardsList.setAdapter(rewardsListAdapter);
                } else {
                    txtNoRewards.setVisibility(View.VISIBLE);
                    rewardsList.setVisibility(View.GONE);
                }

                // The listener captures this result, so position indexes into the same list the
                // adapter was built from; each successful load replaces the listener.
                rewardsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        // Log Event : View Rewards Details
                        Utility.trackEvent(RewardsActivity.this.getClass().getSimpleName(), "Open rewards details page", "open rewards details page");

                        Intent i = new Intent(context,RewardsDetailsActivity.class);
                        // The reward is passed as a Serializable extra under "Details", which
                        // RewardsDetailsActivity reads back with the same key.
                        i.putExtra("Details",result.getLMRewards().get(position));
                        startActivity(i);

                    }
                });
            } else {
                // Other codes show ErrorDetails when it is non-empty and leave the list as it was.
                try {
                    if(result.getErrorMessage().getErrorDetails()!=null && !result.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, result.getErrorMessage().getErrorDetails());
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }


        }

        @Override
        protected Result<GetRewardsListResponse> doInBackground(Void... params) {

            // A new CommonPostRequest with no fields set is sent as the body, and the token is
            // passed separately.
            CommonPostRequest request = new CommonPostRequest();
            return PetesFreshApiService.getInstance().getRewardsList(PrefUtils.getPrefUserToken(context), request);
        }
    }


    /**
     * Fetches the member number for txtMemberNo; unlike the list task, it never shows an error
     * dialog.
     */
    public class GetMyCardAndSaveAmountInfoAsync extends BaseRestAsyncTask<Void, GetMyCardAndSaveAmountDetails> {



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

            // On a network failure the member number stored with the user is shown instead, so the
            // label is filled in on every outcome.
            txtMemberNo.setText(getString(R.string.member)+" "+PrefUtils.getUser(context).getMemberNumber());




        }

        @Override
        public void onSuccess(GetMyCardAndSaveAmountDetails data) {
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

            // Only error code "1" uses the member number from the server; any other code falls
            // back to the stored one, and no offline message is checked here.
            if(data.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                txtMemberNo.setText(getString(R.string.member)+" "+data.getMemberNumber());
            } else {
                txtMemberNo.setText(getString(R.string.member)+" "+PrefUtils.getUser(context).getMemberNumber());
            }

        }

        @Override
        protected Result<GetMyCardAndSaveAmountDetails> doInBackground(Void... params) {

            return PetesFreshApiService.getInstance().GetMyCardAndSaveAmountInfo(PrefUtils.getPrefUserToken(context));
        }
    }
}
