// Stand-in for the NetEase audio/video call kit (AVChatKit, not served): starts an outgoing call.
package com.netease.nim.avchatkit;

import android.content.Context;

import com.netease.nim.avchatkit.activity.AVChatActivity;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.BaseMyaction;

public class AVChatKit {

    /** callType 1 audio, 2 video (AVChatType values). */
    public static void outgoingCall(Context context, String account, String displayName, int callType, int source,
                                    String duration, String patientId, String patientUserId,
                                    SessionCustomization customization, BaseMyaction action) {
        AVChatActivity.outgoingCall(context, account, displayName, callType, source, duration, patientId,
                patientUserId, customization, action);
    }
}
