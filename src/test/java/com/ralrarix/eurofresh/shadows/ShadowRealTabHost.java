package com.ralrarix.eurofresh.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/** Replaces Robolectric's fake TabHost shadow so that tabs hold their real content. */
@Implements(TabHost.class)
public class ShadowRealTabHost extends ShadowViewGroup {
}
