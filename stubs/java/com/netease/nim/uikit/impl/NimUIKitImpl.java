// Stand-in for the NetEase chat kit's (UIKit, not served) NimUIKitImpl: the kit's state — the logged-in
// account and the observables. Online state is not offered (no presence server here).
package com.netease.nim.uikit.impl;

import com.netease.nim.uikit.api.model.UIKitObservable;
import com.netease.nim.uikit.api.model.main.OnlineStateContentProvider;
import com.netease.nim.uikit.api.model.recent.RecentCustomization;

public class NimUIKitImpl {
    private static final UIKitObservable OBSERVABLE = new UIKitObservable();
    private static final RecentCustomization RECENT_CUSTOMIZATION = new RecentCustomization();
    private static String account;

    public static String getAccount() {
        return account;
    }

    public static void setAccount(String account) {
        NimUIKitImpl.account = account;
    }

    public static boolean enableOnlineState() {
        return false;
    }

    /** Null: online state is not offered. */
    public static OnlineStateContentProvider getOnlineStateContentProvider() {
        return null;
    }

    public static UIKitObservable getOnlineStateChangeObservable() {
        return OBSERVABLE;
    }

    public static UIKitObservable getObservable() {
        return OBSERVABLE;
    }

    public static RecentCustomization getRecentCustomization() {
        return RECENT_CUSTOMIZATION;
    }
}
