/*
 * Shows the weekly flyer in a web view by building the flyer-kit address with query parameters and
 * loading it once, during creation. The merchant, token, locale and postal code come from
 * EnvironmentConfig, and the store id comes from the inherited setting. The activity listens to
 * its own web view but only reacts to page errors, with a dialog. onResume copies the IsHome extra
 * into the shared home-screen flag.
 */
package com.ralrarix.eurofresh;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.ralrarix.eurofresh.Utils.AlertUtil;
import com.ralrarix.eurofresh.view.AdvancedWebView;
import com.ralrarix.eurofresh.webapi.EnvironmentConfig;

/**
 * The weekly ad of type "Fenrolor": the flyer of the merchant and store that the weekly-ad
 * settings give (BaseActivity.fenrolor_*, set by the drawer or HomeActivity before this starts),
 * shown from the flyer-kit address.
 */
public class WeeklyAdFlyerActivity extends BaseActivity implements AdvancedWebView.Listener {
    Context context;
    AdvancedWebView flyerWebView;
    boolean IsHome;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getLayoutInflater().inflate(R.layout.activity_weekly_ad_flyer, frameLayout);
        initializeUIControl();
    }

    private void initializeUIControl() {
        context = this;
        txtToolbarTitle.setText(R.string.title_weekly_ad);
        txtToolbarTitle.setVisibility(View.VISIBLE);
        searchContainer.setVisibility(View.GONE);
        // Kept so onResume can report whether this screen was opened as the home screen.
        IsHome = getIntent().getBooleanExtra("IsHome", false);

        flyerWebView = (AdvancedWebView) findViewById(R.id.flyerWebView);
        // Registers this activity with the web view, so page events such as errors reach the
        // methods below.
        flyerWebView.setListener(this, this);
        EnvironmentConfig environmentConfig = new EnvironmentConfig();
        // appendQueryParameter encodes each value, so a token or postal code holding spaces or "&"
        // still arrives as one parameter.
        String flyerUrl = Uri.parse(environmentConfig.getFlyerKitUrl()).buildUpon()
                .appendQueryParameter("merchant_id", EnvironmentConfig.getMerchantIdentifier())
                .appendQueryParameter("store_id", fenrolor_defaultstoreid)
                .appendQueryParameter("access_token", EnvironmentConfig.getFlipAccessToken())
                .appendQueryParameter("locale", EnvironmentConfig.locale)
                .appendQueryParameter("postal_code", environmentConfig.getFlipPostalCode())
                .build().toString();
        flyerWebView.loadUrl(flyerUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set on every resume because other screens change the same shared flag.
        isHomeScreenOpen = IsHome;
    }

    @Override
    public void onPageStarted(String url, Bitmap favicon) {
    }

    @Override
    public void onPageFinished(String url) {
    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        // The web view's own error description is shown as given, in a dialog for each reported
        // error.
        AlertUtil.showInfoDialog(context, description);
    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {
    }

    @Override
    public void onExternalPageRequest(String url) {
    }
}
