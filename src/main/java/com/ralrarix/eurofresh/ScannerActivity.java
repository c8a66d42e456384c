/*
 * Reads one barcode from the camera and turns its text into a search. onCreate arms a single
 * decode and asks for the camera permission when it is missing. onResume and onPause start and
 * stop the camera. Each decoded text goes through onScanned to one of two tasks, chosen by
 * hasCouponSearch, and both tasks use showProgress and hideProgress. On success the results are
 * stored in preferences, the results screen is started with the scanned text, and this activity
 * finishes. On failure showFailure shows the message and arms the next scan.
 */
package com.ralrarix.eurofresh;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.ralrarix.eurofresh.Utils.AlertUtil;
import com.ralrarix.eurofresh.Utils.LocaleHelper;
import com.ralrarix.eurofresh.Utils.PrefUtils;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.async.BaseRestAsyncTask;
import com.ralrarix.eurofresh.async.Result;
import com.ralrarix.eurofresh.models.CommonPostRequest;
import com.ralrarix.eurofresh.models.GetAllProductListResponse;
import com.ralrarix.eurofresh.models.SearchProductInfoResponse;
import com.ralrarix.eurofresh.webapi.PetesFreshApiService;

import java.util.List;

import retrofit.RetrofitError;

/**
 * Scans a barcode and searches with its text: the coupon search when opened with hasCouponSearch
 * (CouponActivity), else the product search (WeeklyAdActivity). The results screen is opened the
 * way those callers open it, and this screen closes.
 */
public class ScannerActivity extends Activity implements View.OnClickListener {
    Context context;
    ImageView txtBack;
    DecoratedBarcodeView barcodeScanner;
    /**
     * Read once in onCreate. It is false when the extra is absent, which selects the product
     * search.
     */
    boolean hasCouponSearch;

    /**
     * One scan per decodeSingle; a search that finds nothing arms the next scan.
     */
    BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // Only a non-null decoded text reaches onScanned.
            if (result.getText() != null) {
                onScanned(result.getText());
            }
        }

        @Override
        public void possibleResultPoints(List<ResultPoint> resultPoints) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_scanner);
        context = this;
        hasCouponSearch = getIntent().getBooleanExtra("hasCouponSearch", false);
        txtBack = (ImageView) findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);
        barcodeScanner = (DecoratedBarcodeView) findViewById(R.id.barcode_scanner);
        // The single decode is armed before the permission check, and decoding runs once onResume
        // starts the camera.
        barcodeScanner.decodeSingle(callback);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // Asks only when the camera permission is missing, using request code 0.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    /**
     * The scanned text goes unchanged to the search as its query.
     */
    void onScanned(String text) {
        Utility.trackEvent(getClass().getSimpleName(), "Scanned " + text, "barcode scanned");
        if (hasCouponSearch) {
            new SearchCouponAsync(text).execute();
        } else {
            new SearchProductAsync(text).execute();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtBack:
                // The back icon behaves like the system back key.
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The camera opens only once the permission is granted; the grant is answered before this.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            barcodeScanner.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the camera whenever the screen leaves the foreground, and onResume starts it
        // again.
        barcodeScanner.pause();
    }

    /**
     * Builds and shows a transparent, undimmed, non-cancellable dialog. Each task keeps the
     * returned dialog and later hands it to hideProgress.
     */
    private Dialog showProgress() {
        Dialog progressbarfull = new Dialog(context);
        progressbarfull.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        progressbarfull.requestWindowFeature(Window.FEATURE_NO_TITLE);
        progressbarfull.setContentView(R.layout.full_process_dialog);
        progressbarfull.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        progressbarfull.setCancelable(false);
        progressbarfull.show();
        return progressbarfull;
    }

    /**
     * Anything thrown by dismiss is printed, so the callback still goes on to showFailure or to
     * the next screen.
     */
    private void hideProgress(Dialog progressbarfull) {
        try {
            progressbarfull.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the failure (if any text) and arms the next scan.
     */
    private void showFailure(String message) {
        if (message != null && !message.equalsIgnoreCase("")) {
            AlertUtil.showInfoDialog(context, message);
        }
        // Arming again after each failure lets the user retry without leaving. The success paths
        // do not arm, because the screen finishes there.
        barcodeScanner.decodeSingle(callback);
    }

    public class SearchCouponAsync extends BaseRestAsyncTask<Void, GetAllProductListResponse> {
        String searchText;
        Dialog progressbarfull;

        public SearchCouponAsync(String searchText) {
            this.searchText = searchText;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = showProgress();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            hideProgress(progressbarfull);
            showFailure(Utility.showError(error, context));
        }

        @Override
        public void onSuccess(GetAllProductListResponse response) {
            hideProgress(progressbarfull);
            // For the coupon search "1" is success, unlike the product search below.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("1")) {
                Intent intent = new Intent(context, CouponSearchActivity.class);
                intent.putExtra("searchText", searchText);
                // The results go through preferences, and only the query travels in the intent.
                PrefUtils.setPrefCouponSearchResult(context, response.getSpecials());
                startActivity(intent);
                // Finishing takes the scanner off the back stack, so back from the results screen
                // skips this screen.
                finish();
            } else {
                showFailure(response.getErrorMessage().getErrorDetails());
            }
        }

        @Override
        protected Result<GetAllProductListResponse> doInBackground(Void... params) {
            // Sends "N" as the type and an empty CommonPostRequest body, the same arguments
            // ProductSearchActivity uses for its product search.
            return PetesFreshApiService.getInstance().searchCouponInfoResponse(PrefUtils.getPrefUserToken(context), "N", searchText, new CommonPostRequest());
        }
    }

    public class SearchProductAsync extends BaseRestAsyncTask<Void, SearchProductInfoResponse> {
        String searchText;
        Dialog progressbarfull;

        public SearchProductAsync(String searchText) {
            this.searchText = searchText;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressbarfull = showProgress();
        }

        @Override
        public void onFailure(RetrofitError error) {
            error.printStackTrace();
            hideProgress(progressbarfull);
            showFailure(Utility.showError(error, context));
        }

        @Override
        public void onSuccess(SearchProductInfoResponse response) {
            hideProgress(progressbarfull);
            // For this call "0" is success.
            if (response.getErrorMessage().getErrorCode().equalsIgnoreCase("0")) {
                Intent intent = new Intent(context, ProductSearchActivity.class);
                // ProductSearchActivity puts this text in its search box, and a non-null query
                // lets it show its no-data text for an empty result.
                intent.putExtra("searchText", searchText);
                // ProductSearchActivity reads this list back with PrefUtils.getPrefFilterResult
                // when it builds its rows.
                PrefUtils.setPrefFilterResult(context, response.getProductInfo());
                startActivity(intent);
                finish();
            } else {
                showFailure(response.getErrorMessage().getErrorDetails());
            }
        }

        @Override
        protected Result<SearchProductInfoResponse> doInBackground(Void... params) {
            return PetesFreshApiService.getInstance().searchProductInfoResponse(PrefUtils.getPrefUserToken(context), "N", searchText, new CommonPostRequest());
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The base context passes through LocaleHelper.onAttach first, so this activity resolves
        // its resources from the context that call returns.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
