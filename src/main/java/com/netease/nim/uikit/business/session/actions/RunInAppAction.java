/*
 * Serializable abstract hook that runs with an Activity, a consultation record id, a PopupWindow,
 * a notice text and a disease case id.
 */
package com.netease.nim.uikit.business.session.actions;

import android.app.Activity;
import android.widget.PopupWindow;

import java.io.Serializable;

public abstract class RunInAppAction implements Serializable {

    public abstract void runInAppAction(Activity context, String consultationRecId, PopupWindow pop, String notice, String diseaseCaseId);
}
