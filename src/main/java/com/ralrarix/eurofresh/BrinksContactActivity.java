/*
 * Shows a contact screen inside the BaseActivity frame. It inflates the contact layout into the
 * base frame, underlines the phone, mail and web text views, and sends taps to the dialer, a mail
 * app or the in-app web view activity. With the "WithoutLogin" extra, the drawer is locked closed,
 * the menu is hidden and a back control is shown; that control and the system back button both
 * unlock the drawer before finishing. setData runs after every view is bound and fills the version
 * label and the dial number, which the phone tap then uses.
 */
package com.ralrarix.eurofresh;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralrarix.eurofresh.Utils.PrefUtils;
import com.ralrarix.eurofresh.Utils.Utility;
import com.ralrarix.eurofresh.models.ResponseGetClientStore;

import java.util.List;

public class BrinksContactActivity extends BaseActivity implements View.OnClickListener {

    /**
     * The clickable views pass their displayed text on as the mail address or URL, so the layout
     * text is the data these taps act on.
     */
    TextView txtMobileNo, txtGmailId, txtWebsite, txtSupportWebsite, txtTermsWebsite, txtPolicyWebsite, txtAppVersion,
            txtStoreName, txtAddressLine, txtTime;

    TextView labelSupportWebsite, labelPolicyWebsite, labelTermsWebsite;

    Context context;
    int MY_PERMISSION_CALL = 12;
    /**
     * Filled from string resources in setData and read by the phone tap; it stays null until
     * setData has run.
     */
    String mobileNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout goes into BaseActivity's frameLayout rather than through setContentView, so
        // the base toolbar, drawer and search container stay around it.
        getLayoutInflater().inflate(R.layout.activity_contact, frameLayout);

        initializeUIControl();
    }

    private void initializeUIControl() {
        context = this;
        txtToolbarTitle.setText("Contact");

        // The extra defaults to false, so the drawer and menu stay usable unless the caller asks
        // for the no-login mode.
        if (getIntent().getBooleanExtra("WithoutLogin", false)) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            menu.setVisibility(View.GONE);
            txtBaseBack.setVisibility(View.VISIBLE);
            // The listener is set only in no-login mode; onResume and onBackPressed read this
            // view's visibility to tell which mode is active.
            txtBaseBack.setOnClickListener(this);
        }
        searchContainer.setVisibility(View.GONE);
        txtToolbarTitle.setVisibility(View.VISIBLE);

        txtMobileNo = (TextView) findViewById(R.id.txtMobileNo);
        underLineText(txtMobileNo);
        txtMobileNo.setOnClickListener(this);

        txtGmailId = (TextView) findViewById(R.id.txtGmailId);

        // Hidden by default and shown only by the store check below.
        txtGmailId.setVisibility(View.GONE);

        // Only some stores show a dedicated support mail address
        if ("Meadowbrook".equals("DuskGrocer") || "Meadowbrook".equals("Oakvale")) {
            txtGmailId.setVisibility(View.VISIBLE);
            txtGmailId.setText(R.string.contact_support_gmail_id);
        }

        // underLineText wraps whatever text the view holds now, so it runs after the optional
        // setText; a later setText would drop the underline.
        underLineText(txtGmailId);
        txtGmailId.setOnClickListener(this);

        txtWebsite = (TextView) findViewById(R.id.txtWebsite);
        underLineText(txtWebsite);
        txtWebsite.setOnClickListener(this);

        // The label views are underlined but get no click listener, so only the value views react
        // to taps.
        labelSupportWebsite = (TextView) findViewById(R.id.labelSupportWebsite);
        underLineText(labelSupportWebsite);
        txtSupportWebsite = (TextView) findViewById(R.id.txtSupportWebsite);
        underLineText(txtSupportWebsite);
        txtSupportWebsite.setOnClickListener(this);

        labelTermsWebsite = (TextView) findViewById(R.id.labelTermsWebsite);
        underLineText(labelTermsWebsite);
        txtTermsWebsite = (TextView) findViewById(R.id.txtTermsWebsite);
        underLineText(txtTermsWebsite);
        txtTermsWebsite.setOnClickListener(this);

        labelPolicyWebsite = (TextView) findViewById(R.id.labelPolicyWebsite);
        underLineText(labelPolicyWebsite);
        txtPolicyWebsite = (TextView) findViewById(R.id.txtPolicyWebsite);
        underLineText(txtPolicyWebsite);
        txtPolicyWebsite.setOnClickListener(this);


        txtAppVersion = (TextView) findViewById(R.id.txtAppVersion);

        txtStoreName = (TextView) findViewById(R.id.txtStoreName);
        txtAddressLine = (TextView) findViewById(R.id.txtAddressLine);
        txtTime = (TextView) findViewById(R.id.txtTime);

        // Runs last because it writes into txtAppVersion, which must already be bound.
        setData();
    }

    private void setData() {
        // A non-empty stored user id selects the first branch. Otherwise the label is "App Version
        // " followed by the installed package's versionName.
        if (!PrefUtils.getPrefUserId(context).equalsIgnoreCase("")) {
            ResponseGetClientStore responseGetClientStore = new ResponseGetClientStore();
            responseGetClientStore.new GetClientStores().setClientStoreId(PrefUtils.getUser(context).getClientStoreId());
            txtAppVersion.setText("App Version 1.0.2");
        } else {
            String versionName = "";
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = null;
            try {
                // A flags value of 0 asks for the basic package info only, which includes
                // versionName.
                packageInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
            versionName = packageInfo.versionName;
            txtAppVersion.setText("App Version " + versionName);
        }

        // Set on both branches, so the dial tap always has the resource number once setup is done.
        mobileNo = getResources().getString(R.string.contact_full_no);

    }

    /**
     * Replaces the view's text with a SpannableString copy that has one UnderlineSpan from 0 to
     * its length. Empty text gets a zero-length span, and any spans the text already had are lost,
     * because only toString is copied.
     */
    private void underLineText(TextView txtView) {
        SpannableString spanString = new SpannableString(txtView.getText().toString());
        spanString.setSpan(new UnderlineSpan(), 0, spanString.length(), 0);
        txtView.setText(spanString);
    }

    @Override
    public void onClick(View v) {
        // Each tap is logged through Utility.trackEvent with the class's simple name before its
        // action runs.
        switch (v.getId()) {
            case R.id.txtBaseBack:
                // The drawer is unlocked before finishing, the same as in onBackPressed, because
                // it was locked only for the no-login mode.
                mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                finish();
                break;
            case R.id.txtGmailId:
                Utility.trackEvent(getClass().getSimpleName(), txtGmailId.getText().toString(), "open mail box");
                sendMail(txtGmailId.getText().toString());
                break;
            case R.id.txtMobileNo:
                Utility.trackEvent(getClass().getSimpleName(), mobileNo, "dialer open");
                try {
                    // ACTION_DIAL opens the dialer with the number filled in and does not place
                    // the call. If no app handles it, startActivity throws and the toast is shown
                    // instead.
                    Intent callIntent = new Intent(Intent.ACTION_DIAL);
                    callIntent.setData(Uri.parse("tel:" + mobileNo));
                    startActivity(callIntent);
                } catch (android.content.ActivityNotFoundException ex) {
                    Toast.makeText(context, "Dial is not support.", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.txtPolicyWebsite:
                Utility.trackEvent(getClass().getSimpleName(), "Open " + txtPolicyWebsite.getText().toString(), "open privacy-policy webview");
                openWebsite(txtPolicyWebsite.getText().toString());
                break;
            // The support entry opens as a mail address, not a web page, so its layout text must
            // be an address.
            case R.id.txtSupportWebsite:
                Utility.trackEvent(getClass().getSimpleName(), txtSupportWebsite.getText().toString(), "open mail box");
                sendMail(txtSupportWebsite.getText().toString());
                break;
            case R.id.txtTermsWebsite:
                Utility.trackEvent(getClass().getSimpleName(), "Open " + txtTermsWebsite.getText().toString(), "open terms webview");
                openWebsite(txtTermsWebsite.getText().toString());
                break;
            case R.id.txtWebsite:
                Utility.trackEvent(getClass().getSimpleName(), "Open " + txtWebsite.getText().toString(), "open website");
                openWebsite(txtWebsite.getText().toString());
                break;
        }
    }

    /**
     * The text goes unchanged to ViewWebViewActivity as the "url" extra.
     */
    private void openWebsite(String website) {
        Intent i = new Intent(context, ViewWebViewActivity.class);
        i.putExtra("url", website);
        startActivity(i);
    }

    private void sendMail(String mailto) {
        Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
        emailIntent.setType("plain/text");

        // Prefer the first Gmail activity, if one is installed
        final PackageManager pm = BrinksContactActivity.this.getPackageManager();
        // Lists every activity that can accept this send intent.
        final List<ResolveInfo> matches = pm.queryIntentActivities(emailIntent, 0);
        ResolveInfo best = null;
        // The loop stops at the first entry whose package ends in ".gm" or whose lower-cased
        // activity name contains "gmail", so list order decides between several matches.
        for (final ResolveInfo info : matches)
            if (info.activityInfo.packageName.endsWith(".gm") || info.activityInfo.name.toLowerCase().contains("gmail")) {
                best = info;
                break;
            }
        try {
            // The recipient and the explicit component are set only when a match was found.
            // Otherwise the plain send intent goes out without EXTRA_EMAIL, and the user picks an
            // app and enters the address.
            if (best != null) {
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{mailto});
                emailIntent.setClassName(best.activityInfo.packageName, best.activityInfo.name);
            }
            startActivity(emailIntent);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(context, "There are no email applications installed.", Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The base-class flag isHomeScreenOpen is cleared only when the back control is hidden,
        // which is the normal drawer mode.
        if (txtBaseBack.getVisibility() == View.GONE) {
            isHomeScreenOpen = false;
        }
    }

    @Override
    public void onBackPressed() {
        // The back control's visibility stands in for the no-login flag read during setup.
        if (txtBaseBack.getVisibility() == View.VISIBLE) {
            mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            finish();
        } else {
            super.onBackPressed();
        }
    }
}
