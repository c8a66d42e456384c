/*
 * Shows a second-version layout and styles the system bars: dark status-bar icons on API 23 and
 * up, and a white status bar over a black navigation bar on API 21 and up.
 */
package com.ralrarix.eurofresh;

import android.annotation.TargetApi;
import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

public class SecondVersionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_version_second);
        // The light-status-bar flag draws dark icons so they stay visible on the white status bar
        // set below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        setStatusBarGradiant(this);
    }
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public void setStatusBarGradiant(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = activity.getWindow();
            activity.getResources().getDrawable(R.mipmap.lewis_bg);
            // The window must draw the system bar backgrounds itself for the status and navigation
            // bar colors to take effect.
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(activity.getResources().getColor(android.R.color.white));

            window.setNavigationBarColor(activity.getResources().getColor(android.R.color.black));
        }
    }
}
