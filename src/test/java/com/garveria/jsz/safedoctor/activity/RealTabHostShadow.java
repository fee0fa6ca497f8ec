package com.garveria.jsz.safedoctor.activity;

import android.widget.TabHost;

import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Robolectric's own ShadowTabHost (with its TabSpec shadow) puts the tab indicators on the TabHost
 * and leaves its TabWidget empty, while MainActivity reads getTabWidget().getChildTabViewAt(i).
 * These two shadows replace them and implement nothing, so TabHost/FragmentTabHost run their
 * Android code. Use both: @Config(shadows = {RealTabHostShadow.class, RealTabHostShadow.Spec.class}).
 */
@Implements(TabHost.class)
public class RealTabHostShadow extends ShadowViewGroup {

    @Implements(TabHost.TabSpec.class)
    public static class Spec {
    }
}
