/*
 * Shows the signed-in user's current store and lets them replace it. On creation the cached store
 * list is searched for the user's ClientStoreId, and the match is either drawn in the details card
 * or replaced by the no-store text. The change link starts LocationActivity for a result under
 * KEY_CHANGE_STORE. A matching result supplies the picked id and name, and UpdateUserProfileAsync
 * sends them to the server. On success the cached user is rewritten, a shared static flag is
 * raised, and setStoreData redraws from the updated user.
 */
package com.ralrarix.eurofresh;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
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
import com.ralrarix.eurofresh.models.CommonResponse;
import com.ralrarix.eurofresh.models.RequestUpdateProfile;
import com.ralrarix.eurofresh.models.ResponseGetClientStore;
import com.ralrarix.eurofresh.models.ResponseLogin;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import retrofit.RetrofitError;

/**
 * The user's store (the user's ClientStoreId among the stores HomeActivity saved). Changing it
 * picks a store in LocationActivity and saves it with UpdateUserProfile; ProfileActivity then
 * reloads its store label (Utility.isMakeMyStoreChange).
 */
public class MyStoreActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Assigned in initializeUIControl and used by every PrefUtils call and by the inner task, so
     * it must be set before setStoreData or any task runs.
     */
    Context context;
    View storeDetails;
    TextView txtNoStore, txtChangeStore;

    /**
     * The name of the store picked in LocationActivity, stored with the user once the update
     * succeeds.
     */
    String clientStoreName = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen layout goes into the inherited frameLayout, so the findViewById calls in
        // initializeUIControl only find their views after this inflate.
        getLayoutInflater().inflate(R.layout.activity_my_store, frameLayout);
        initializeUIControl();
    }

    private void initializeUIControl() {
        context = this;
        txtToolbarTitle.setText(R.string.menu_store);
        txtToolbarTitle.setVisibility(View.VISIBLE);
        searchContainer.setVisibility(View.GONE);
        storeDetails = findViewById(R.id.storeDetails);
        txtNoStore = (TextView) findViewById(R.id.txtNoStore);
        txtChangeStore = (TextView) findViewById(R.id.txtChangeStore);
        txtChangeStore.setOnClickListener(this);
        // Runs last, after context and all three views are assigned, because it reads preferences
        // and toggles those views.
        setStoreData();
    }

    private void setStoreData() {
        // Stays null when no store list is cached, when the list itself is null, or when no entry
        // matches, and each of these leads to the no-store branch below.
        ResponseGetClientStore.GetClientStores myStore = null;
        ResponseGetClientStore storeResponse = PrefUtils.getStore(context);
        if (storeResponse != null && storeResponse.getGetClientStores() != null) {
            // The stores are equal by ClientStoreId.
            ResponseGetClientStore.GetClientStores probe = storeResponse.new GetClientStores();
            // Precondition: a user is stored, since the result of getUser is used without a null
            // check.
            probe.setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            // indexOf gives the first matching entry, or -1 when the user's id is not in the
            // cached list.
            int storeIndex = storeResponse.getGetClientStores().indexOf(probe);
            if (storeIndex != -1)
                myStore = storeResponse.getGetClientStores().get(storeIndex);
        }
        if (myStore != null) {
            // The card is filled by the static LocationActivity.bindStore, so both screens draw a
            // store the same way.
            LocationActivity.bindStore(storeDetails, myStore);
            storeDetails.setVisibility(View.VISIBLE);
            txtNoStore.setVisibility(View.GONE);
        } else {
            storeDetails.setVisibility(View.GONE);
            txtNoStore.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View view) {
        Utility.trackEvent(getClass().getSimpleName(), "Press on change store", "Open location page for change store");
        Intent locationIntent = new Intent(context, LocationActivity.class);
        // The request code also travels as an extra, so the opened screen can tell why it was
        // started; the same value is matched again in onActivityResult.
        locationIntent.putExtra("requestCode", Utility.KEY_CHANGE_STORE);
        startActivityForResult(locationIntent, Utility.KEY_CHANGE_STORE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and the result code must equal KEY_CHANGE_STORE, and any other
        // result code leaves the store unchanged.
        if (requestCode == Utility.KEY_CHANGE_STORE && resultCode == Utility.KEY_CHANGE_STORE) {
            // The name is kept in the field until onSuccess, because only the id is sent to the
            // server.
            clientStoreName = data.getStringExtra("clientStoreName");
            new UpdateUserProfileAsync(data.getStringExtra("clientStoreId")).execute();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Clears the inherited flag each time this screen comes to the front.
        isHomeScreenOpen = false;
    }

    public class UpdateUserProfileAsync extends BaseRestAsyncTask<Void, CommonResponse> {
        Dialog progressbarfull;
        String clientStoreId;
        /**
         * Built once in the constructor, so it carries the stored user's token and names as they
         * were when the task was created.
         */
        RequestUpdateProfile requestUpdateProfile = new RequestUpdateProfile();

        /**
         * Sends the picked store with the user's current name.
         */
        public UpdateUserProfileAsync(String clientStoreId) {
            this.clientStoreId = clientStoreId;
            requestUpdateProfile.setClientStoreId(clientStoreId);
            requestUpdateProfile.setUserToken(PrefUtils.getUser(context).getUserToken());
            // The first and last names are copied unchanged from the stored user, so the store id
            // is the only profile value this request changes.
            requestUpdateProfile.setFirstName(PrefUtils.getUser(context).getFirstName());
            requestUpdateProfile.setLastName(PrefUtils.getUser(context).getLastName());
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The dialog cannot be cancelled, which blocks the screen until onSuccess or onFailure
            // dismisses it.
            progressbarfull = new Dialog(context);
            progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
            progressbarfull.setContentView(R.layout.full_process_dialog);
            progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            progressbarfull.setCancelable(false);
            progressbarfull.show();
        }

        /**
         * Nulls the field after dismissing, so a second call does nothing. Anything thrown by
         * dismiss is printed, not rethrown.
         */
        void dismissProgress() {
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
        }

        @Override
        protected Result<CommonResponse> doInBackground(Void... voids) {
            // Runs off the main thread and sends the request built in the constructor as it is.
            return PetesFreshApiService.getInstance().UpdateUserProfile(requestUpdateProfile);
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();
            dismissProgress();
            // showError turns the failure into text. A null result means nothing is shown.
            String errorMessage = Utility.showError(retrofitError, context);
            if (errorMessage != null)
                AlertUtil.showInfoDialog(context, errorMessage);
        }

        @Override
        public void onSuccess(CommonResponse commonResponse) {
            dismissProgress();
            // For this call "1" is success, while the product search in ProductSearchActivity
            // treats "0" as success.
            if (commonResponse.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // The stored user is read, changed and written back, so later getUser calls,
                // including the one in setStoreData, see the new store.
                ResponseLogin updatedResponseLogin = PrefUtils.getUser(context);
                updatedResponseLogin.setClientStoreId(clientStoreId);
                updatedResponseLogin.setClientStoreName(clientStoreName);
                PrefUtils.setUser(context, updatedResponseLogin);
                // Raised only after the new store is saved, so the static flag never points at an
                // unsaved change.
                Utility.isMakeMyStoreChange = true;
                // Redraws from the saved id. If the new store is not in the cached list, the
                // no-store text is shown.
                setStoreData();
            } else if (commonResponse.getErrorMessage().getErrorDetails() != null && !commonResponse.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                AlertUtil.showInfoDialog(context, commonResponse.getErrorMessage().getErrorDetails());
            }
        }
    }
}
