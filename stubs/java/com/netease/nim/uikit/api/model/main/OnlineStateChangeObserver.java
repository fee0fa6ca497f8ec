// Stand-in for the NetEase chat kit's (UIKit, not served) OnlineStateChangeObserver.
package com.netease.nim.uikit.api.model.main;

import java.util.Set;

public interface OnlineStateChangeObserver {
    void onlineStateChange(Set<String> accounts);
}
