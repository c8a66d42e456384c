package com.ralrarix.eurofresh;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.view.View;

/**
 * The store list before login (landing screens): no drawer, a back arrow in place of the menu.
 */
public class LocationWithoutLoginActivity extends LocationActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        menu.setVisibility(View.GONE);
        mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        txtBaseBack.setVisibility(View.VISIBLE);
        txtBaseBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
