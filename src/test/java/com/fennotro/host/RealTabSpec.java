package com.fennotro.host;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;

/** The real TabHost.TabSpec, for RealTabHost. Active for every run (robolectric.properties). */
@Implements(TabHost.TabSpec.class)
public class RealTabSpec {
}
