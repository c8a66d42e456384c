package com.ralrarix.eurofresh.shadows;

import android.app.ActivityGroup;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;

/** Replaces Robolectric's fake ActivityGroup shadow so that tab children really start. */
@Implements(ActivityGroup.class)
public class ShadowRealActivityGroup extends ShadowActivity {
}
