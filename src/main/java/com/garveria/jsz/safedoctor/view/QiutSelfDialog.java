/*
 * Subclass of QiutSelfNewDialog that only passes the context through, so it behaves exactly like
 * its parent.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;

import com.netease.nim.uikit.stwview.QiutSelfNewDialog;

/**
 * 确认/取消对话框，与 QiutSelfNewDialog 相同（标题、内容、两个按钮及其回调）
 */
public class QiutSelfDialog extends QiutSelfNewDialog {

    public QiutSelfDialog(Context context) {
        super(context);
    }
}
