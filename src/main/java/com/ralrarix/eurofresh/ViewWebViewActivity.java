package com.ralrarix.eurofresh;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralrarix.eurofresh.Utils.AlertUtil;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.view.AdvancedWebView;

public class ViewWebViewActivity extends Activity implements AdvancedWebView.Listener  {
    ImageView txtBack;
    TextView txtToolbarTitle;
    AdvancedWebView mWebView;
    String url;
    private ProgressDialog progDailog;
    Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_pdf);
        initilaizeUI();
    }

    private void initilaizeUI() {
        context = this;
        url=getIntent().getStringExtra("url");
        Utility.trackEvent(this.getClass().getSimpleName(), "View webpage is "+url, "view webpage");

        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        mToolbar.setContentInsetsAbsolute(0,0);
        txtToolbarTitle = (TextView) findViewById(R.id.txtToolbarTitle);
        // Title priority is a URL containing "terms", then one containing "privacy", then the
        // "webTitle" extra, then "title", then "Contact". So a term whose URL contains "terms"
        // shows "Terms Of Use" rather than the title passed by the terms screen.
        if(url!=null && !url.equalsIgnoreCase("") && url.contains("terms"))
        {
           txtToolbarTitle.setText("Terms Of Use");
        }
        else if(url!=null && !url.equalsIgnoreCase("") && url.contains("privacy"))
        {
            txtToolbarTitle.setText("Privacy Policy");
        }
        else if (getIntent().getStringExtra("webTitle")!=null)
        {
            txtToolbarTitle.setText(getIntent().getStringExtra("webTitle"));

        }
        else if(getIntent().getStringExtra("title")!=null)
        {
            txtToolbarTitle.setText(getIntent().getStringExtra("title"));

        }
        else
        {
            txtToolbarTitle.setText("Contact");
        }
        txtBack=(ImageView) findViewById(R.id.txtBack);
        txtBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Shown before loadUrl so the page is covered from the start. Because it cannot be
        // cancelled, only onPageFinished closes it.
        progDailog = ProgressDialog.show(context, "Loading","Please wait...", true);
        progDailog.setCancelable(false);


        mWebView = (AdvancedWebView) findViewById(R.id.webview);
        // Registers this activity for the page callbacks below.
        mWebView.setListener(this, this);


        if(url.contains("http://")==false && url.contains("https://")==false) {
            mWebView.loadUrl("http://" + url);
        }
        else{
            mWebView.loadUrl(url);
        }




    }
    /**
     * Needs an Activity context, because the context is cast to check isFinishing before showing.
     * Both buttons and the back key dismiss the dialog and call handler.cancel(). The key listener
     * returns true, so it consumes every key event it receives.
     */
    public static void SSLErrorDialog(final Context context,String msgText, final SslErrorHandler handler) {
        final Dialog dialog = new Dialog(context, R.style.AlertDialogCustom);
        dialog.getWindow().getAttributes().windowAnimations = R.style.bounceDialogAnimation1;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.dimAmount = 0.2f;
        dialog.getWindow().setAttributes(lp);
        dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        // Reuses the update-version dialog layout and relabels its two buttons as Continue and
        // Cancel.
        dialog.setContentView(R.layout.custom_dialog_update_version);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);

        final Button btnContinue = (Button) dialog.findViewById(R.id.btnContinue);
        btnContinue.setText("Continue");
        final Button btnUpdateNow = (Button) dialog.findViewById(R.id.btnUpdateNow);
        btnUpdateNow.setText("Cancel");
        TextView txtDialogMessage = (TextView) dialog.findViewById(R.id.txtDialogMessage);
        txtDialogMessage.setText(msgText);


        btnUpdateNow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                handler.cancel();
            }
        });

        btnContinue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                handler.cancel();

            }
        });


        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    dialog.dismiss();
                    handler.cancel();
                }
                return true;

            }
        });

        if (!dialog.isShowing() && !((Activity) context).isFinishing())
            dialog.show();

    }


    @Override
    public void onPageStarted(String url, Bitmap favicon) {

        // Once onPageFinished has nulled progDailog this does nothing, so later page loads show no
        // dialog.
        if (progDailog != null) {
            try {
                progDailog.show();
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }


        }
    }

    @Override
    public void onPageFinished(String url) {
        if (progDailog != null) {
            try {
                progDailog.dismiss();
                // Nulling keeps later page starts and finishes from touching the dismissed dialog.
                progDailog = null;
            } catch (Exception e) {
                e.printStackTrace();
            } catch (Error e) {
                e.printStackTrace();
            }

        }

    }

    @Override
    public void onPageError(int errorCode, String description, String failingUrl) {
        // Shows the raw error code, description and failing URL to the user.
        AlertUtil.showInfoDialog(context,
                "onPageError(errorCode = " + errorCode +
                        ",  description = " + description +
                        ",  failingUrl = " + failingUrl + ")");

    }

    @Override
    public void onDownloadRequested(String url, String suggestedFilename, String mimeType, long contentLength, String contentDisposition, String userAgent) {

    }

    @Override
    public void onExternalPageRequest(String url) {

    }
}
