package com.ralrarix.eurofresh;

import android.os.Bundle;

/**
 * The weekly ad before login (LoginActivity, other client keys): WeeklyAdActivity with the
 * extras FirstVersionActivity gives it, Gallery and WithoutLogin.
 */
public class WeeklyAdBeforeLoginActivity extends WeeklyAdActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        getIntent().putExtra("Gallery", true).putExtra("WithoutLogin", true);
        super.onCreate(savedInstanceState);
    }
}
