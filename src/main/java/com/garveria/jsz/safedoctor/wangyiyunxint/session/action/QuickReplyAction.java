/*
 * Opens the reply template screen from the chat input panel. Its result goes to the hosting
 * activity's onActivityResult under request code 100, so that handler must check for 100.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.action;

import android.content.Intent;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.CallBackTemplateSendActivity;

public class QuickReplyAction extends BaseAction {

    public QuickReplyAction() {
        super(R.drawable.icon_liaotian_huifu, R.string.quick_reply);
    }

    @Override
    public void onClick() {
        Intent intent = new Intent(getActivity(), CallBackTemplateSendActivity.class);
        getActivity().startActivityForResult(intent, 100);
    }
}
