/*
 * Adds an input-panel action that ends a one-to-one conversation after a confirmation dialog.
 * Confirming clears the local chat history for sessionId, finishes the activity that MyApplication
 * tracks as "CustomerServiceActivity", and nulls the "custom"+sessionId preference. It then
 * finishes the hosting activity. Cancelling only dismisses the dialog.
 */
package com.garveria.jsz.safedoctor.custom;

import com.netease.nim.uikit.business.session.actions.BaseAction;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.msg.MsgService;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;

public class EndSessionAction extends BaseAction {
    private String sessionId;
    public EndSessionAction(String sessionId) {
        // Supplies the panel icon and label resources; sessionId is kept for the clear and
        // preference steps in onClick.
        super(R.drawable.icon_liaotian_end,R.string.input_panel_custom);
        this.sessionId=sessionId;
    }

    @Override
    public void onClick() {
        final QiutSelfDialog dialog=new QiutSelfDialog(getActivity());
        dialog.isCenter(false);
        dialog.setMessage("确认结束对话吗？");
        dialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                NIMClient.getService(MsgService.class).clearChattingHistory(sessionId, SessionTypeEnum.P2P);
                MyApplication.finishActivity("CustomerServiceActivity");
                // The preference key is built per session, so ending one chat leaves other
                // sessions' stored entries untouched.
                StwPreferences.getInstance(getActivity()).putString("custom"+sessionId, null);
                getActivity().finish();
            }
        });
        dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();

    }
}
