package com.ralrarix.eurofresh.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralrarix.eurofresh.R;
import com.ralrarix.eurofresh.ViewWebViewActivity;

/**
 * A WebView that reports page loading, errors, downloads and links to other hosts to one
 * Listener (ViewWebViewActivity). Pages run with JavaScript enabled.
 */
public class AdvancedWebView extends WebView {

    public interface Listener {
        void onPageStarted(String url, Bitmap favicon);

        void onPageFinished(String url);

        void onPageError(int errorCode, String description, String failingUrl);

        void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent);

        void onExternalPageRequest(String url);
    }

    Activity activity;
    Listener listener;
    // Set once a page has finished, so redirects of the first load are never taken for links.
    boolean pageLoaded;

    public AdvancedWebView(Context context) {
        super(context);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * The activity is the context of the SSL error dialog, so it must be the one showing this view.
     */
    public void setListener(Activity activity, Listener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    private void init() {
        getSettings().setJavaScriptEnabled(true);

        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                listener.onPageStarted(url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                pageLoaded = true;
                listener.onPageFinished(url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                listener.onPageError(errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The page is not loaded; the dialog tells the user why.
                ViewWebViewActivity.SSLErrorDialog(activity, activity.getString(R.string.ssl_error_message), handler);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A link to another host is handed to the listener and not loaded here.
                if (pageLoaded && !isSameHost(view.getUrl(), url)) {
                    listener.onExternalPageRequest(url);
                    return true;
                }
                return false;
            }
        });

        setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                listener.onDownloadRequested(url, URLUtil.guessFileName(url, contentDisposition, mimeType), mimeType, contentLength, contentDisposition, userAgent);
            }
        });
    }

    private static boolean isSameHost(String currentUrl, String newUrl) {
        if (currentUrl == null)
            return true;
        String currentHost = Uri.parse(currentUrl).getHost();
        String newHost = Uri.parse(newUrl).getHost();
        return currentHost == null || currentHost.equalsIgnoreCase(newHost);
    }
}
