// Stand-in for the NetEase chat kit's (UIKit, not served) DialogMaker: its shared progress dialog. This
// app never opens it, so closing it has nothing to close.
package com.netease.nim.uikit.common.ui.dialog;

public class DialogMaker {
    public static void dismissProgressDialog() {
    }
}
