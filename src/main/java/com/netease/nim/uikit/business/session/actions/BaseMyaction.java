/*
 * Serializable abstract contract of three hooks: one acts on a Context, and two build an IMMessage
 * from a JSON response and a consultation record id, one of them also taking a notice.
 */
package com.netease.nim.uikit.business.session.actions;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.netease.nimlib.sdk.msg.model.IMMessage;

import java.io.Serializable;

public abstract class BaseMyaction implements Serializable {

    public abstract void myAction01(Context context);

    public abstract IMMessage myAction02(JSONObject response, String consultationRecId, String notice);

    public abstract IMMessage myAction03(JSONObject response, String consultationRecId);
}
