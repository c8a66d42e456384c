package com.ralrarix.eurofresh.shadows;

import android.app.TabActivity;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Replaces Robolectric's fake TabActivity shadow so that the real tab code runs. */
@Implements(TabActivity.class)
public class ShadowRealTabActivity extends ShadowActivity {
}
