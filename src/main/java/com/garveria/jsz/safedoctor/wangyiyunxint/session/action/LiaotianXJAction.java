/*
 * Opens the health education screen for result with request code 1150, passing the "patientId"
 * extra from the current intent. The result comes back to the hosting activity's onActivityResult
 * under that code.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.action;

import android.content.Intent;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.HealthEducationActivity;

public class LiaotianXJAction extends BaseAction {

    public LiaotianXJAction() {
        super(R.drawable.icon_liaotian_xj, R.string.health_xj);
    }

    @Override
    public void onClick() {
        String patientId = getActivity().getIntent().getStringExtra("patientId");
        Intent intent=new Intent(getActivity(), HealthEducationActivity.class);
        intent.putExtra("patientId",patientId);
        getActivity().startActivityForResult(intent,1150);
    }

}
