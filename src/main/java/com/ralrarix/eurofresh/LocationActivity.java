/*
 * Loads the store list once when the screen is created and shows each store in a row.
 * GetClientStoreAsync shows a non-cancelable progress dialog, fetches the stores, and dismisses
 * the dialog through dismissProgress in either callback. On error code "1" the returned stores
 * replace storesArrayList and an ArrayAdapter fills row_location views through bindStore; other
 * codes or failures only show a message. A row tap returns a result only when a non-zero
 * requestCode extra was given.
 */
package com.ralrarix.eurofresh;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralrarix.eurofresh.Utils.AlertUtil;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.async.BaseRestAsyncTask;
import com.ralrarix.eurofresh.async.Result;
import com.ralrarix.eurofresh.models.CommonPostRequest;
import com.ralrarix.eurofresh.models.ResponseGetClientStore;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import java.util.ArrayList;

import retrofit.RetrofitError;

/**
 * The stores from getClientStore with address, hours and phone. Started for a result with the
 * extra requestCode (ProfileActivity, MyStoreActivity), a tap returns that code with
 * clientStoreId and clientStoreName; opened from the drawer it only lists them.
 */
public class LocationActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    Context context;
    ListView locationList;
    TextView txtNoData;
    int requestCode;
    /**
     * Empty until a successful response; the list has no adapter before then, so onItemClick only
     * sees indexes into the loaded list.
     */
    ArrayList<ResponseGetClientStore.GetClientStores> storesArrayList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_location, frameLayout);
        initializeUIControl();
    }

    private void initializeUIControl() {
        context = this;
        txtToolbarTitle.setText(R.string.menu_locations);
        txtToolbarTitle.setVisibility(View.VISIBLE);
        searchContainer.setVisibility(View.GONE);
        // 0 when opened from the drawer: a tap then picks nothing.
        requestCode = getIntent().getIntExtra("requestCode", 0);
        txtNoData = (TextView) findViewById(R.id.txtNoData);
        txtNoData.setVisibility(View.GONE);
        locationList = (ListView) findViewById(R.id.locationList);
        locationList.setOnItemClickListener(this);
        new GetClientStoreAsync().execute();
    }

    /**
     * Fills a row_location view with the store's name, address ("AddressLine1\nCity, AddressLine2
     * ZipCode", as the contact screen writes it), hours and phone.
     */
    static void bindStore(View row, ResponseGetClientStore.GetClientStores store) {
        ((TextView) row.findViewById(R.id.txtStoreName)).setText(store.getClientStoreName());
        // With AddressLine2 the second line is "City, AddressLine2 ZipCode"; without it the comma
        // goes too. With line1 A, city C, line2 B and zip Z the text is "A\nC, B Z", or "A\nC Z"
        // when line2 is null or empty.
        if (store.getAddressLine2() != null && !store.getAddressLine2().equalsIgnoreCase(""))
            ((TextView) row.findViewById(R.id.txtAddressLine)).setText(store.getAddressLine1() + "\n" + store.getCity() + ", " + store.getAddressLine2() + " " + store.getZipCode());
        else
            ((TextView) row.findViewById(R.id.txtAddressLine)).setText(store.getAddressLine1() + "\n" + store.getCity() + " " + store.getZipCode());
        ((TextView) row.findViewById(R.id.txtTime)).setText(store.getStoreTimings());
        ((TextView) row.findViewById(R.id.txtMobileNo)).setText(store.getStorePhoneNumber());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (requestCode != 0) {
            Utility.trackEvent(getClass().getSimpleName(), "Store " + storesArrayList.get(position).getClientStoreName(), "Pick a store");
            Intent intent = new Intent();
            intent.putExtra("clientStoreId", storesArrayList.get(position).getClientStoreId());
            intent.putExtra("clientStoreName", storesArrayList.get(position).getClientStoreName());
            // The caller's request code is reused as the result code, so the caller can match both
            // to the same constant.
            setResult(requestCode, intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isHomeScreenOpen = false;
    }

    public class GetClientStoreAsync extends BaseRestAsyncTask<Void, ResponseGetClientStore> {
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

        /**
         * Shared by both callbacks; nulling the field means the dialog is dismissed at most once,
         * and anything dismiss throws is only logged.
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
        protected Result<ResponseGetClientStore> doInBackground(Void... voids) {
            // No user token is passed to this call, only a new CommonPostRequest.
            return PetesFreshApiService.getInstance().getClientStore(new CommonPostRequest());
        }

        @Override
        public void onFailure(RetrofitError retrofitError) {
            retrofitError.printStackTrace();
            dismissProgress();
            String errorMessage = Utility.showError(retrofitError, context);
            // Nothing is shown when Utility.showError returns null.
            if (errorMessage != null)
                AlertUtil.showInfoDialog(context, errorMessage);
        }

        @Override
        public void onSuccess(ResponseGetClientStore responseGetClientStore) {
            dismissProgress();
            if (responseGetClientStore.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                // A null store list keeps the empty list, so the no-data text shows.
                if (responseGetClientStore.getGetClientStores() != null)
                    storesArrayList = responseGetClientStore.getGetClientStores();
                txtNoData.setVisibility(storesArrayList.isEmpty() ? View.VISIBLE : View.GONE);
                // getView is overridden, so ArrayAdapter's default binding, which needs a bare
                // TextView row, is never used; the resource id here only satisfies the
                // constructor.
                locationList.setAdapter(new ArrayAdapter<ResponseGetClientStore.GetClientStores>(context, R.layout.row_location, storesArrayList) {
                    @NonNull
                    @Override
                    public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                        // Reuses the recycled row when given, otherwise inflates row_location
                        // without attaching it, since the ListView adds it to the parent itself.
                        // bindStore sets every field, so a recycled row keeps no text from its
                        // earlier store.
                        View row = convertView != null ? convertView : getLayoutInflater().inflate(R.layout.row_location, parent, false);
                        bindStore(row, getItem(position));
                        return row;
                    }
                });
            } else if (responseGetClientStore.getErrorMessage().getErrorDetails() != null && !responseGetClientStore.getErrorMessage().getErrorDetails().equalsIgnoreCase("")) {
                AlertUtil.showInfoDialog(context, responseGetClientStore.getErrorMessage().getErrorDetails());
            }
        }
    }
}
