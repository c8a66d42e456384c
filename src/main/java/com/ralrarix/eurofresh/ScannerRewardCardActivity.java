/*
 * Opens the camera as a one-shot barcode reader, hands the first decoded text back to the screen
 * that started it, and closes. onCreate arms a single decode and asks for the camera permission if
 * it is missing. onResume starts the camera only once the permission is held, and onPause stops
 * it, so the preview runs only while the screen is visible. The decode callback passes text that
 * is not null to onScanned, which sets the result and finishes.
 */
package com.ralrarix.eurofresh;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;

import com.google.zxing.ResultPoint;
import com.journeyapps.barcodescanner.BarcodeCallback;
import com.journeyapps.barcodescanner.BarcodeResult;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;
import com.ralrarix.eurofresh.Utils.LocaleHelper;

import java.util.List;

/**
 * Scans the loyalty card for RegisterWithMyCardActivity: the result code is its KEY_SCAN_BARCODE
 * (1001), with the scanned text as extra "cardNumber".
 */
public class ScannerRewardCardActivity extends Activity implements View.OnClickListener {
    Context context;
    ImageView txtBack;
    DecoratedBarcodeView barcodeScanner;

    BarcodeCallback callback = new BarcodeCallback() {
        @Override
        public void barcodeResult(BarcodeResult result) {
            // A result without text is ignored, so the screen stays open.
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
        setContentView(R.layout.activity_scanner_reward_card);
        context = this;
        txtBack = (ImageView) findViewById(R.id.txtBack);
        txtBack.setOnClickListener(this);
        barcodeScanner = (DecoratedBarcodeView) findViewById(R.id.barcode_scanner);
        // Arming the decode before the camera runs is fine, because frames only arrive after
        // barcodeScanner.resume() in onResume.
        barcodeScanner.decodeSingle(callback);
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            // No permission callback is overridden here. The dialog pauses the screen, and the
            // onResume that follows it starts the camera if the user granted access.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 0);
        }
    }

    void onScanned(String text) {
        Intent intent = new Intent();
        intent.putExtra("cardNumber", text);
        setResult(RegisterWithMyCardActivity.KEY_SCAN_BARCODE, intent);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.txtBack:
                onBackPressed();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Starting the camera without the permission would fail, so until it is granted the
        // preview stays idle.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            barcodeScanner.resume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Released on every pause so the camera is free while another screen or the permission
        // dialog is in front.
        barcodeScanner.pause();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so this screen's strings and layouts use the saved app language,
        // not only the device language.
        super.attachBaseContext(LocaleHelper.onAttach(newBase));
    }
}
