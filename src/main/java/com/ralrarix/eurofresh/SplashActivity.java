/*
 * Shows a splash screen for about one second, then picks the next screen on a background thread.
 * Before the timer starts, setVersionWiseUI matches the hard-coded client key against groups of
 * client names and writes a UI version into the shared static Utility.appVersion. The timer thread
 * later reads that value, together with the logout and first-run flags from PrefUtils, to choose
 * which activity to start. With the key "GreenHills" the first group matches, so the version is
 * 1.1.
 */
package com.ralrarix.eurofresh;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import com.ralrarix.eurofresh.Utils.PrefUtils;
import com.ralrarix.eurofresh.Utils.Utility;

public class SplashActivity extends Activity {

    /**
     * Set to this activity in onCreate before the timer thread starts, because the thread uses it
     * for its Intents and preference reads.
     */
    Context context;
    ImageView imgSplashLogo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        imgSplashLogo = (ImageView) findViewById(R.id.imgSplashLogo);

        // Must run before the timer thread starts, since the routing below branches on the
        // Utility.appVersion value this call writes.
        setVersionWiseUI();

        // The logo changes only when the client key equals "Potash". Otherwise the image set in
        // the layout stays.
        if ("GreenHills".equals("Potash")) {
            imgSplashLogo.setImageResource(R.mipmap.ic_potash_splash_logo);
        }

        context = this;
        Thread timerThread = new Thread() {
            public void run() {
                try {
                    // Holds the splash for one second. An interruption only ends the wait early,
                    // because the routing sits in finally and runs either way.
                    sleep(1000);
                } catch (InterruptedException e) {
                } finally {
                    try {
                        // A logged-out user gets a version-specific entry screen, while a
                        // logged-in user goes straight to HomeActivity.
                        if (PrefUtils.getPrefIsLogout(context)) {
                            Intent i = null;
                            // Exact double comparison matches here because setVersionWiseUI
                            // assigns these same literals. For example, the key "GreenHills" gives
                            // 1.1, and since that key is not "SmartSaver" the user lands on
                            // FirstVersionActivity.
                            if (Utility.appVersion == 1.1) {
                                // ChooseLanguageActivity opens only on the app's first launch, and
                                // only for the matching client key.
                                if ("GreenHills".equals("SmartSaver") && PrefUtils.getPrefIsAppFirstTime(context)) {
                                    i = new Intent(context, ChooseLanguageActivity.class);
                                }
                                else {
                                    i = new Intent(context, FirstVersionActivity.class);
                                }
                            } else if (Utility.appVersion == 1.4) {
                                // Under version 1.4, only the "BuyForLess" and "SmartSaver" keys
                                // get the language screen on first launch. Every other key opens
                                // ThirdVersionActivity.
                                if ("GreenHills".equals("BuyForLess") && PrefUtils.getPrefIsAppFirstTime(context)) {
                                    i = new Intent(context, ChooseLanguageActivity.class);
                                } else if ("GreenHills".equals("SmartSaver") && PrefUtils.getPrefIsAppFirstTime(context)) {
                                    i = new Intent(context, ChooseLanguageActivity.class);
                                } else {
                                    i = new Intent(context, ThirdVersionActivity.class);
                                }
                            } else if (Utility.appVersion == 1.2) {
                                // Version 1.2 opens the same LoginActivity as the fallback branch
                                // below.
                                i = new Intent(context, LoginActivity.class);
                            } else {
                                // Reached for versions 1.3 and 1.0, which have no entry screen of
                                // their own.
                                i = new Intent(context, LoginActivity.class);
                            }
                            if (i != null) {
                                startActivity(i);
                                // Finishing removes the splash from the back stack, so pressing
                                // Back from the next screen does not return here.
                                finish();
                            }
                        } else {
                            // A logged-in user skips the version routing entirely.
                            Intent i = new Intent(SplashActivity.this, HomeActivity.class);
                            startActivity(i);
                            finish();
                        }
                    } catch (Exception ex) {

                    }
                }
            }
        };
        timerThread.start();
    }

    // Picks the UI version from this build's client key
    private void setVersionWiseUI() {
        // The groups are checked in order and the first match wins. A name listed in two groups,
        // such as "CarlsonsMarket" in both the 1.1 and 1.2 groups, therefore gets 1.1.
        // "GreenHills" is in this first group, so it gets 1.1.
        if("GreenHills".equals("HaysMarket") ||
                "GreenHills".equals("MillersMarkets") ||
                "GreenHills".equals("RaysAppleMarket") ||
                "GreenHills".equals("SonnysSuperFoods") ||
                "GreenHills".equals("OrdGroceryKart") ||
                "GreenHills".equals("RushfordfoodsIGA") ||
                "GreenHills".equals("BucheFoods") ||
                "GreenHills".equals("CashSmartSD") ||
                "GreenHills".equals("FreshFoods") ||
                "GreenHills".equals("ValliProduce") ||
                "GreenHills".equals("WebstersMarket") ||
                "GreenHills".equals("GreenHills") ||
                "GreenHills".equals("FamilyFoodMarket") ||
                "GreenHills".equals("CashSmartSD") ||
                "GreenHills".equals("SandersFoods") ||
                "GreenHills".equals("BellevilleFoodMart") ||
                "GreenHills".equals("CimarronFoods") ||
                "GreenHills".equals("RemingtonIGA") ||
                "GreenHills".equals("BaldwinCityMarket") ||
                "GreenHills".equals("CarlsonsMarket") ||
                "GreenHills".equals("HeritageMarket") ||
                "GreenHills".equals("LinnThriftway") ||
                "GreenHills".equals("CaseysFoods") ||
                "GreenHills".equals("SmartSaver")){
            Utility.appVersion = 1.1;
        }
        else if("GreenHills".equals("FranksFreshMarket") ||
                "GreenHills".equals("CarlsonsMarket") ||
                "GreenHills".equals("HeartlandMarket") ||
                "GreenHills".equals("HornersButcherBlock") ||
                "GreenHills".equals("ClintonIGA") ||
                "GreenHills".equals("AllianceGroceryKart") ||
                "GreenHills".equals("DakotaCrossing") ||
                "GreenHills".equals("GarysFoods")){
            Utility.appVersion = 1.2;
        }
        else if("GreenHills".equals("SuperFreshMarket") ||
                "GreenHills".equals("CountyFairFoodsWatertown") ||
                "GreenHills".equals("NorthScottFoods")){
            Utility.appVersion = 1.3;
        }
        else if("GreenHills".equals("ShawsMarketplace") ||
                "GreenHills".equals("IdealMarket") ||
                "GreenHills".equals("GarysSuperFoods") ||
                "GreenHills".equals("ElBarrioFresh") ||
                "GreenHills".equals("ThaxtonsMarket") ||
                "GreenHills".equals("Supervalu") ||
                "GreenHills".equals("CapriIGA") ||
                "GreenHills".equals("Mosers") ||
                "GreenHills".equals("WilliamsburgFoods") ||
                "GreenHills".equals("Torres") ||
                "GreenHills".equals("HagerFoods") ||
                "GreenHills".equals("BuyForLess") ||
                "GreenHills".equals("UptownGroceryCo") ||
                "GreenHills".equals("WilliamsFoods")){
            Utility.appVersion = 1.4;
        }
        else {
            // Any key that is in none of the four groups falls back to version 1.0, which the
            // routing sends to LoginActivity.
            Utility.appVersion = 1.0;
        }
    }
}
