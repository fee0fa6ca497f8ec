/*
 * Plus-panel action that opens the follow-up guide screen for the patient whose id is in the
 * hosting chat activity's intent.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.action;

import android.content.Intent;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.Follow_up_guideActivity;

public class FollowUpGuideAction extends BaseAction {


	public FollowUpGuideAction() {
		super(R.drawable.icon_liaotian_zhidao, R.string.follow_up_guide);
	}

	@Override
	public void onClick() {
		// patientId is taken from the intent that started the hosting activity, so it is null if
		// that intent lacks the extra.
		Intent intent = getActivity().getIntent();  
		String patientId =intent.getStringExtra("patientId");
		Intent intents=new Intent(getActivity(), Follow_up_guideActivity.class);
		intents.putExtra("patientId",patientId);
		// The result for request code 103 goes to the hosting activity, not to this action.
		getActivity().startActivityForResult(intents,103);
	}


}
