// Stand-in for the NetEase chat kit's (UIKit, not served) OnlineStateContentProvider: the online-state
// text of an account.
package com.netease.nim.uikit.api.model.main;

public interface OnlineStateContentProvider {
    String getSimpleDisplay(String account);

    String getDetailDisplay(String account);
}
