/*
 * A chat-panel action that, on tap, reads the patient id from the hosting activity's launch intent
 * and passes it with the activity to StopServiceHelper.startVirtualCall.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.action;

import android.content.Intent;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nim.uikit.common.media.picker.StopServiceHelper;
import com.garveria.jsz.safedoctor.R;

public class VirtualDialUpAction extends BaseAction {

    public VirtualDialUpAction() {
        super(R.drawable.icon_ysgrfwtcb_xnbh, R.string.Virtual_dial_up);
    }

    @Override
    public void onClick() {
        Intent intent = getActivity ().getIntent ();
        // Null if the extra is absent; it is passed on unchanged.
        String patientId = intent.getStringExtra("patientId");
        StopServiceHelper.startVirtualCall(patientId,getActivity());
    }
}
