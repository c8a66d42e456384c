package com.ralrarix.eurofresh.shadows;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** Replaces Robolectric's fake TabSpec shadow: every call goes through to the real class. */
@Implements(TabHost.TabSpec.class)
public class ShadowRealTabSpec {
}
