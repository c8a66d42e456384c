/*
 * Hosts the signed-in home screen as a tab container in which each tab launches a separate
 * activity, and starts background work when it is created. onCreate first builds the tabs. It then
 * starts three network tasks: one loads the client store list, one reads the app's Play Store page
 * for the published version, and one fetches weekly ad settings, and each saves its result to
 * preferences. A Firebase instance ID callback then stores the push token and, when the token is
 * non-empty, sends it to the server. The selected tab index lives in Utility.currentSelectTab,
 * which tab changes write and which onResume and setTabColor read to restore the selection and
 * tint the active icon.
 */
package com.ralrarix.eurofresh;

import android.app.Dialog;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.tasks.OnSuccessListener;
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
import com.ralrarix.eurofresh.models.GetWeeklyAddSettingsResponse;
import com.ralrarix.eurofresh.models.RequestUpdateDeviceInfo;
import com.ralrarix.eurofresh.models.ResponseGetClientStore;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import java.io.IOException;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import retrofit.RetrofitError;

public class HomeActivity extends TabActivity {

    /**
     * Static handle to the running instance, assigned in initializeUIControl; it holds whichever
     * instance ran that method last.
     */
    public static Context HomeActivityContext;
    TabHost tabHost;
    /**
     * Set to this in initializeUIControl. Every async task and the Firebase callback read it, so
     * it must be assigned before any of them run.
     */
    Context context;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
        // Must come before the tasks below, because their onPreExecute builds a Dialog from
        // context, which is null until initializeUIControl sets it.
        initializeUIControl();
        // The three tasks are started independently; each handles its own result and none waits
        // for another.
        new GetClientStoreAsync().execute();
        new GetVersionCode().execute();
        new GetWeeklyAdSettings().execute();

        // The listener is bound to this activity, so Play services drops it if the activity stops
        // before the token arrives.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnSuccessListener(HomeActivity.this, new OnSuccessListener<InstanceIdResult>() {
                    @Override
                    public void onSuccess(InstanceIdResult instanceIdResult) {
                        String token = instanceIdResult.getToken();
                        // The token is saved before the empty check, so an empty string is still
                        // stored but never sent to the server.
                        PrefUtils.setPrefDeviceToken(context, token);
                        Log.d("Registration id :", token);

                        if (token != null && !token.equalsIgnoreCase("")) {
                            RequestUpdateDeviceInfo requestUpdateDeviceInfo = new RequestUpdateDeviceInfo();
                            requestUpdateDeviceInfo.setUserToken(PrefUtils.getPrefUserToken(context));
                            requestUpdateDeviceInfo.setDeviceInfo(token);
                            requestUpdateDeviceInfo.setDeviceId(Utility.device_id);
                            new UpdateDeviceInfo(requestUpdateDeviceInfo).execute();
                        }
                    }
                });
    }

    private void initializeUIControl() {
        context = this;
        HomeActivityContext = this;
        tabHost = getTabHost();
        // Removes the divider line drawn between the custom tab indicators.
        tabHost.getTabWidget().setDividerDrawable(null);

        Intent Intent_coupons = new Intent(this, CouponActivity.class);
        Intent_coupons.putExtra("IsHome", true);

        Intent intent_list = new Intent(this, ShoppingListActivity.class);
        intent_list.putExtra("IsHome", true);

        Intent intent_Rewards = new Intent(this, RewardsActivity.class);
        intent_Rewards.putExtra("IsHome", true);

        Intent intent_Card = new Intent(this, MyCardActivity.class);
        intent_Card.putExtra("IsHome", true);

        Intent intent_Pumperks = new Intent(this, PumpPerksActivity.class);
        intent_Pumperks.putExtra("IsHome", true);

        Intent intent_Profile = new Intent(this, ProfileActivity.class);
        intent_Profile.putExtra("IsHome", true);


        // The weekly ad target depends on details saved by GetWeeklyAdSettings. That task only
        // starts after this method returns, so these reads use values from an earlier save. When
        // no details or type are stored, the default WeeklyAdActivity intent is kept.
        Intent intent_WeeklyAd = new Intent(this, WeeklyAdActivity.class);
        if (PrefUtils.getPrefFlipDetails(context) != null && PrefUtils.getPrefFlipDetails(context).getWeeklyAdType() != null) {
            String type = PrefUtils.getPrefFlipDetails(context).getWeeklyAdType();
            // One type copies the access token, store ID and merchant ID into static fields of
            // BaseActivity and swaps the target to WeeklyAdFlyerActivity. Another type keeps
            // WeeklyAdActivity and adds a Gallery extra.
            if (type.equalsIgnoreCase("Fenrolor")) {
                BaseActivity.fenrolor_access_token = PrefUtils.getPrefFlipDetails(context).getAccessToken();
                BaseActivity.fenrolor_defaultstoreid = PrefUtils.getPrefFlipDetails(context).getDefaultStoreID();
                BaseActivity.fenrolor_MerchantID = PrefUtils.getPrefFlipDetails(context).getMerchantID();
                intent_WeeklyAd = new Intent(context, WeeklyAdFlyerActivity.class);
            } else if (type.equalsIgnoreCase("Gallery")) {
                intent_WeeklyAd.putExtra("Gallery", true);
            }
        }
        // Added after the branch so the extra lands on whichever intent was chosen, including the
        // replacement created for the flyer type.
        intent_WeeklyAd.putExtra("IsHome", true);


        // Tabs are added in display order, and setCurrentTab uses these positions.
        // Utility.currentSelectTab therefore indexes this order: coupons, a conditional tab, list,
        // card, then a second conditional tab.
        setNewTab(HomeActivity.this, tabHost, "Coupons",
                getString(R.string.menu_coupons), R.drawable.icon_coupon_tab, Intent_coupons);

        if ("GreenHills".equals("WilliamsFoods")) {
            setNewTab(HomeActivity.this, tabHost, "weeklyad",
                    getString(R.string.menu_weekly_ad), R.drawable.icon_weeklyad_tab, intent_WeeklyAd);
        } else {
            setNewTab(HomeActivity.this, tabHost, "Rewards",
                    getString(R.string.lbl_rewards), R.drawable.icon_reward_tab, intent_Rewards);
        }
        setNewTab(HomeActivity.this, tabHost, "List",
                getString(R.string.home_menu_list), R.drawable.icon_shopping_card_tab, intent_list);

        setNewTab(HomeActivity.this, tabHost, "Card",
                getString(R.string.home_menu_card), R.drawable.icon_card_tab, intent_Card);

        if ("GreenHills".equals("Kesslers")) {
            setNewTab(HomeActivity.this, tabHost, "Perks",
                    "Perks", R.drawable.icon_perks_tab, intent_Pumperks);
        } else {
            setNewTab(HomeActivity.this, tabHost, "Account",
                    getString(R.string.home_menu_account), R.drawable.icon_account_tab, intent_Profile);
        }

        // The new index is saved before setTabColor runs, because setTabColor re-selects
        // Utility.currentSelectTab. In the reverse order the host would snap back to the previous
        // tab.
        tabHost.setOnTabChangedListener(new TabHost.OnTabChangeListener() {
            @Override
            public void onTabChanged(String tabId) {
                Utility.currentSelectTab = tabHost.getCurrentTab();
                setTabColor(tabHost);
            }
        });
        // The first call tints the icon and re-selects the stored index, so a selection kept in
        // the static field survives the activity being recreated.
        setTabColor(tabHost);
    }

    /**
     * Builds one tab whose content is the given activity intent. FLAG_ACTIVITY_CLEAR_TOP is added
     * before the intent is attached, so the flag is part of that tab's launch.
     */
    private void setNewTab(Context context, TabHost tabHost, String tag, String title,
                           int icon, Intent intent) {
        TabHost.TabSpec tabSpec = tabHost.newTabSpec(tag);
        tabSpec.setIndicator(getTabIndicator(tabHost.getContext(), title, icon));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        tabSpec.setContent(intent);
        tabHost.addTab(tabSpec);
    }

    /**
     * Inflates tab_layout1 with no parent and fills its imageView and textView. setTabColor later
     * looks up the same imageView ID to tint it, so the layout must keep that ID.
     */
    private View getTabIndicator(Context context, String title, int icon) {
        View view = LayoutInflater.from(context).inflate(R.layout.tab_layout1, null);
        ImageView iv = (ImageView) view.findViewById(R.id.imageView);
        iv.setImageResource(icon);

        TextView tv = (TextView) view.findViewById(R.id.textView);
        if ("GreenHills".equals("BuyForLess") && Utility.spanish_local.equals(PrefUtils.getPrefLocale(context))) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, 5.5f);
        } else if ("GreenHills".equals("SmartSaver") && Utility.spanish_local.equals(PrefUtils.getPrefLocale(context))) {
            tv.setTextSize(TypedValue.COMPLEX_UNIT_PT, 5.5f);
        }
        tv.setText(title);
        return view;
    }

    @Override
    public void onBackPressed() {
        // Back does not close the tab host directly; it asks for logout confirmation and leaves
        // the outcome to AlertUtil.
        AlertUtil.showConfirmDialogWithLogoutActivity(context, getString(R.string.logout_confirmation));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the home screen as open in a static field of BaseActivity.
        BaseActivity.isHomeScreenOpen = true;
        // Re-selects the saved index. When it differs from the shown tab, the change listener runs
        // and re-tints the icons.
        getTabHost().setCurrentTab(Utility.currentSelectTab);
    }

    /**
     * Re-selects the saved index, then tints only the selected tab's icon with app_green and
     * clears the filter on the others. For example, with five tabs and index 2, child 2 turns
     * green and children 0, 1, 3 and 4 show their plain colours.
     */
    public void setTabColor(TabHost tabhost) {
        // Logs on every call, including the first one from initializeUIControl, not only on real
        // tab changes.
        Utility.trackEvent(getClass().getSimpleName(), "Tab changed and set tab is " + tabhost.getCurrentTab(), "Changed action from bottom panel");
        getTabHost().setCurrentTab(Utility.currentSelectTab);

        for (int i = 0; i < tabhost.getTabWidget().getChildCount(); i++) {
            ImageView iv = (ImageView) tabhost.getTabWidget().getChildAt(i).findViewById(R.id.imageView);
            if (tabhost.getCurrentTab() == i) {
                // This tab is selected
                iv.setColorFilter(ContextCompat.getColor(context, R.color.app_green));
            } else {
                iv.clearColorFilter();
            }
        }

    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context with the saved locale before any resources are used, so getString
        // in initializeUIControl returns tab titles in that language.
        super.attachBaseContext(LocaleHelper.onAttach(base));
    }

    /**
     * Reads the app's own Play Store listing page and passes whatever version text it finds, or
     * null, to preferences.
     */
    private class GetVersionCode extends AsyncTask<Void, String, String> {

        @Override
        protected String doInBackground(Void... voids) {
            String newVersion = null;
            try {
                // The request waits up to 30000 ms and sends a desktop browser user agent and a
                // referrer. The hl=en parameter asks for the English page so the Current Version
                // label search below can match.
                Document document = Jsoup.connect("https://play.google.com/store/apps/details?id=" + getPackageName() + "&hl=en")
                        .timeout(30000)
                        .userAgent("Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
                        .referrer("http://www.google.com")
                        .get();
                if (document != null) {
                    // Matches elements whose own text contains the label, then reads sibling text.
                    // The loops overwrite newVersion each time, so the result is the text of the
                    // last sibling of the last match. If the label is absent, newVersion stays
                    // null.
                    Elements element = document.getElementsContainingOwnText("Current Version");
                    if (element != null) {
                        for (Element ele : element) {
                            if (ele.siblingElements() != null) {
                                Elements sibElemets = ele.siblingElements();
                                if (sibElemets != null) {
                                    for (Element sibElemet : sibElemets) {
                                        newVersion = sibElemet.text();
                                    }
                                }
                            }
                        }
                    }
                }

            } catch (IOException e) {
                // Only IOException is caught here, which includes timeouts and HTTP error statuses
                // from Jsoup. Such a failure happens during get, before any assignment, so null is
                // returned.
                e.printStackTrace();
            }
            return newVersion;
        }

        @Override
        protected void onPostExecute(String onlineVersion) {
            super.onPostExecute(onlineVersion);

            Utility.trackEvent(getClass().getSimpleName(), "Play store version is " + onlineVersion, "Get playstore version");

            Log.d("onlineVersion", "onlineVersion ===>" + onlineVersion);
            // The value is passed on even when null, in place of any version saved earlier.
            PrefUtils.setPrefPlayStoreVersion(context, onlineVersion);
        }
    }

    /**
     * Sends the device token, the user token and Utility.device_id to the server while a blocking
     * progress dialog is shown.
     */
    public class UpdateDeviceInfo extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        RequestUpdateDeviceInfo requestUpdateDeviceInfo;

        public UpdateDeviceInfo(RequestUpdateDeviceInfo requestUpdateDeviceInfo) {
            this.requestUpdateDeviceInfo = requestUpdateDeviceInfo;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Builds a transparent dialog with no title and no dimming. setCancelable(false) keeps
            // the user from closing it until a callback dismisses it. requestWindowFeature must
            // run before setContentView, as it does here.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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
                    // Clearing the field means a second dismissal attempt fails the null check and
                    // is skipped.
                    progressbarfull = null;
                } catch (Exception e) {
                    e.printStackTrace();
                } catch (Error e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onSuccess(CommonResponse commonResponse) {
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
            // Logs the token read back from preferences, which the Firebase callback saved before
            // starting this task.
            Utility.trackEvent(getClass().getSimpleName(), "Update Device Info " + PrefUtils.getPrefDeviceToken(context), "Device info updated");
            if (commonResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
            }
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... voids) {
            // Runs on a worker thread with the request object given to the constructor.
            return PetesFreshApiService.getInstance().UpdateDeviceInfo(requestUpdateDeviceInfo);
        }
    }

    /**
     * Fetches weekly ad settings for the saved user token and stores them for initializeUIControl
     * to read the next time it builds the tabs.
     */
    public class GetWeeklyAdSettings extends BaseRestAsyncTask<Void, GetWeeklyAddSettingsResponse> {
        Dialog progressbarfull;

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
            // Unlike the failure handlers of the other two REST tasks here, this one shows the
            // text from Utility.showError to the user.
            AlertUtil.showInfoDialog(context, Utility.showError(error, context));
        }

        @Override
        public void onSuccess(GetWeeklyAddSettingsResponse getWeeklyAddSettingsResponse) {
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
            // Only an error code of "1" leads to saving; any other code leaves the previously
            // saved settings in place.
            if (getWeeklyAddSettingsResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Utility.trackEvent(getClass().getSimpleName(), "Weekly Ad Type " + getWeeklyAddSettingsResponse.getWeeklyAdSettings().getWeeklyAdType(), "Get weekly ad type");
                PrefUtils.setPrefFlipDetails(context, getWeeklyAddSettingsResponse.getWeeklyAdSettings());
            }
        }

        @Override
        protected Result<GetWeeklyAddSettingsResponse> doInBackground(Void... voids) {
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            // Sends an empty CommonPostRequest; the user token read from preferences is the only
            // caller-specific input.
            return PetesFreshApiService.getInstance().GetWeeklyAddSettingsResponse(PrefUtils.getPrefUserToken(context), commonPostRequest);
        }
    }

    /**
     * Loads the client's store list without a progress dialog, saves it when the code is "1", and
     * otherwise shows the server's error details.
     */
    public class GetClientStoreAsync extends BaseRestAsyncTask<Void, ResponseGetClientStore> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public void onFailure(RetrofitError error) {
            // Failures are only logged, so a network error shows nothing and leaves any stored
            // store list unchanged.
            error.printStackTrace();
        }

        @Override
        public void onSuccess(ResponseGetClientStore responseGetClientStore) {
            if (responseGetClientStore.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                PrefUtils.setStore(context, responseGetClientStore);
            } else {
                try {
                    // Shows a dialog only when the details are non-null and not empty. Exceptions
                    // raised while reading the response are logged and swallowed.
                    if (responseGetClientStore.getErrorMessage().getErrorDetails() != null && !responseGetClientStore.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                        AlertUtil.showInfoDialog(context, responseGetClientStore.getErrorMessage().getErrorDetails());
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        protected Result<ResponseGetClientStore> doInBackground(Void... voids) {
            Result<ResponseGetClientStore> result;
            // The request is sent with its default field values; which of two service methods
            // receives it depends on a fixed comparison of string literals.
            CommonPostRequest commonPostRequest = new CommonPostRequest();
            if ("GreenHills".equals("BuyForLess") || "GreenHills".equals("SmartSaver")) {
                result = PetesFreshApiService.getInstance().getClientStoreByClientApp(commonPostRequest);
            } else {
                result = PetesFreshApiService.getInstance().getClientStore(commonPostRequest);
            }
            return result;

        }
    }
}
