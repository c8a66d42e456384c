/*
 * Lets the user pick a language. Tapping the English or Spanish check, or its row, saves that
 * locale to preferences at once, recolors both checks and shows a Continue label whose text comes
 * from a locale-wrapped context. The locale held at setup is remembered, and back restores it, so
 * a pick stays only when the user leaves through Continue. The "fromHome" extra decides whether
 * Continue launches another screen or just closes this one with a slide-out animation.
 */
package com.ralrarix.eurofresh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralrarix.eurofresh.Utils.LocaleHelper;
import com.ralrarix.eurofresh.Utils.PrefUtils;
import com.ralrarix.eurofresh.Utils.Utility;

public class ChooseLanguageActivity extends Activity implements View.OnClickListener {
    Context context;
    ImageView icMenuLogo, checkSapnish, checkEnglish;
    TextView lblSapnishEnglish, lblEnglish, lblChooseLan, lblContinue;
    /**
     * The locale read during setup; onBackPressed writes it back.
     */
    String defaultSelected;
    RelativeLayout relEnglishContainer, relSpanishContainer;
    boolean fromHome;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_language);

        setContent();
    }


    public void setContent() {
        context = this;
        // Defaults to true when the extra is missing.
        fromHome = getIntent().getBooleanExtra("fromHome", true);
        lblSapnishEnglish = (TextView) findViewById(R.id.lblSapnishEnglish);
        lblEnglish = (TextView) findViewById(R.id.lblEnglish);
        lblChooseLan = (TextView) findViewById(R.id.lblChooseLan);
        lblContinue = (TextView) findViewById(R.id.lblContinue);
        lblContinue.setOnClickListener(this);
        // Stays hidden until a language is picked.
        lblContinue.setVisibility(View.GONE);
        checkSapnish = (ImageView) findViewById(R.id.checkSapnish);
        checkEnglish = (ImageView) findViewById(R.id.checkEnglish);
        relEnglishContainer = (RelativeLayout) findViewById(R.id.relEnglishContainer);
        relSpanishContainer = (RelativeLayout) findViewById(R.id.relSpanishContainer);

        checkSapnish.setOnClickListener(this);
        checkEnglish.setOnClickListener(this);
        // Row taps forward to the check views through performClick, so both paths share one
        // handler.
        relEnglishContainer.setOnClickListener(this);
        relSpanishContainer.setOnClickListener(this);

        icMenuLogo = (ImageView) findViewById(R.id.icMenuLogo);

        // Store-specific branding
        if ("Meadowbrook".equals("ValueMart"))
            icMenuLogo.setImageResource(R.mipmap.ic_menu_logo);

        defaultSelected = PrefUtils.getPrefLocale(context);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.checkEnglish:
                lblContinue.setVisibility(View.VISIBLE);
                // Saved before setLocalization, which reads the locale back from preferences.
                PrefUtils.setPrefLocale(context, Utility.english_local);
                setLocalization();
                // The picked check is tinted app green and the other dark grey; nothing here tints
                // them from defaultSelected at start.
                checkEnglish.setColorFilter(ContextCompat.getColor(context, R.color.app_green));
                checkSapnish.setColorFilter(ContextCompat.getColor(context, R.color.dark_grey));
                break;
            case R.id.checkSapnish:
                lblContinue.setVisibility(View.VISIBLE);
                PrefUtils.setPrefLocale(context, Utility.spanish_local);
                setLocalization();
                checkSapnish.setColorFilter(ContextCompat.getColor(context, R.color.app_green));
                checkEnglish.setColorFilter(ContextCompat.getColor(context, R.color.dark_grey));
                break;
            case R.id.relEnglishContainer:
                checkEnglish.performClick();
                break;
            case R.id.relSpanishContainer:
                checkSapnish.performClick();
                break;
            case R.id.lblContinue:
                if (fromHome) {
                    Intent intent = null;
                    if ("Meadowbrook".equals("ValueMart")) {
                        intent = new Intent(context, ThirdVersionActivity.class);
                    } else if ("Meadowbrook".equals("ThriftCorner")) {
                        intent = new Intent(context, FirstVersionActivity.class);
                    }
                    if (intent != null) {
                        startActivity(intent);
                        finish();
                    }
                } else {
                    // Closes with the stay and slide_out_bottom animations instead of the default
                    // transition.
                    finish();
                    overridePendingTransition(R.anim.stay, R.anim.slide_out_bottom);
                }
                break;

        }
    }


    /**
     * Gets a context from LocaleHelper.setLocale for the saved locale and reads the Continue text
     * from that context's resources, so the label appears in the picked language.
     */
    private void setLocalization() {
        Context ctx = LocaleHelper.setLocale(this, PrefUtils.getPrefLocale(context));
        Resources res = ctx.getResources();

        lblContinue.setText(res.getString(R.string.continue_in_english));
    }

    @Override
    public void onBackPressed() {

        // Restores the locale held at setup, undoing any pick not confirmed with Continue.
        PrefUtils.setPrefLocale(context, defaultSelected);
        super.onBackPressed();
    }
}
