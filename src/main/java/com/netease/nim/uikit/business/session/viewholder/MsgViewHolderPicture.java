/*
 * Shows an image message in the chat list and, on received images, a mark that flags the picture
 * as a prescription screenshot. inflateContentView decides whether the mark is visible.
 * bindContentView clears it and asks the server whether the message is already marked. Clicking
 * the mark or its label opens a confirm dialog whose yes button sets the mark and reports it. The
 * button's tag holds the message uuid, and the async callbacks check it before changing the mark.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.R;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.netease.nim.uikit.business.session.activity.WatchMessagePictureActivity;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.stwview.QiutSelfNewDialog;
import com.netease.nimlib.sdk.msg.constant.SessionTypeEnum;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class MsgViewHolderPicture extends MsgViewHolderThumbBase {
    /**
     * Per-patient flag from preferences; "0" hides the mark, and the value is also passed on to
     * the picture viewer.
     */
    private String patientdpflag;
    private ImageButton imselect;
    private TextView tvselect;
    /**
     * The holder's one confirm dialog, kept so a click while it is open does nothing.
     */
    QiutSelfNewDialog mdialog;
    public MsgViewHolderPicture(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.nim_message_item_picture;
    }

    @Override
    protected void inflateContentView() {
        super.inflateContentView();
        imselect = (ImageButton) findViewById(R.id.imselect);
        tvselect = (TextView) findViewById(R.id.tvselect);
        // The tag ties the button to this message so that late server replies can check they still
        // apply.
        imselect.setTag(message.getUuid());
        String mdoctorFriendsList = SharedPreferencesUtil.getInstance(context).getString(Constants.doctorFriendsList,null);
        Intent intent = getMsgAdapter().getContainer().activity.getIntent();
        // The patient id comes from the hosting activity's intent and keys the stored flag.
        String patientId = intent.getStringExtra("patientId");

        patientdpflag = SharedPreferencesUtil.getInstance(context).getString(Constants.patientdpflag+patientId, null);

        // Visibility is settled in order: shown for received messages, then each later rule can
        // only hide it, so any of them overrides the first.
        if (isReceivedMessage()) {
            imselect.setVisibility(View.VISIBLE);
            tvselect.setVisibility(View.VISIBLE);
        } else {
            imselect.setVisibility(View.GONE);
            tvselect.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(mdoctorFriendsList)){
            // This is a substring test on the stored list text, so the mark is hidden for any
            // sender whose account appears anywhere in it.
            if (mdoctorFriendsList.contains(message.getFromAccount())) {
                imselect.setVisibility(View.GONE);
                tvselect.setVisibility(View.GONE);
            }
        }
        if (message.getSessionType() == SessionTypeEnum.Team) {
            imselect.setVisibility(View.GONE);
            tvselect.setVisibility(View.GONE);
        }
        if ("0".equals(patientdpflag)){
            imselect.setVisibility(View.GONE);
            tvselect.setVisibility(View.GONE);
        }

    }

    @Override
    protected void bindContentView() {
        super.bindContentView();
        tvselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A marked picture is left marked, so only an unmarked one opens the dialog.
                if (imselect.isSelected()) {
                    imselect.setSelected(true);
                } else {
                    showDialog("请确认此图片是否为处方截图？","是处方截图", "不是");
                }
            }
        });
        imselect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (imselect.isSelected()) {
                    imselect.setSelected(true);
                } else {
                    showDialog("请确认此图片是否为处方截图？","是处方截图", "不是");
                }

            }
        });
        // The mark is cleared on every bind before the lookup, so no state from an earlier bind
        // shows while the reply is pending.
        imselect.setSelected(false);
        if (isReceivedMessage()) {
            getPrescriptionImage(message.getUuid());
        }
    }

    @Override
    protected void onItemClick() {
        try{
            Intent intent = new Intent();
            intent.putExtra("INTENT_EXTRA_IMAGE", message);
            intent.putExtra("patientdpflag", patientdpflag);
            intent.setClass(context, WatchMessagePictureActivity.class);
            // Request code 999 lets the hosting activity receive the viewer's result.
            getMsgAdapter().getContainer().activity.startActivityForResult(intent,999);
        }catch (Exception e){
            e.printStackTrace();
            // If starting through the container's activity fails, the viewer opens through its own
            // start method and returns no result.
            WatchMessagePictureActivity.start(context, message, patientdpflag);
        }

    }

    @Override
    protected int leftBackground() {
        return 0;
    }

    @Override
    protected String thumbFromSourceFile(String path) {
        // The source file path serves as the thumbnail unchanged.
        return path;
    }

    //获取处方图片验证
    public void getPrescriptionImage(final String uuid) {
        String mSecretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String mMethod = "module=STW&action=Consultationltem&method=getPrescriptionImage&token=" + SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        params.put("messageIds", uuid);
        ServiceServletProxy.getDefault().request(mMethod, params, mSecretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray ex) {
                if (ex == null) {
                    return;
                }
                // The reply array is turned into JSON text and searched for the uuid as a
                // substring; a hit sets the mark and a miss clears it.
                String jsonString = JSON.toJSONString(ex);
                // Each branch below changes the mark only while the button's tag still equals the
                // uuid this request was made for, so a reply that comes after the button is tagged
                // for another message is ignored.
                String uuids = String.valueOf(imselect.getTag());
                if (!TextUtils.isEmpty(jsonString)) {
                    if (jsonString.contains(uuid)) {
                        if (uuid.equals(uuids)) {
                           imselect.setSelected(true);
                        }

                    } else {
                        if (uuid.equals(uuids)) {
                            imselect.setSelected(false);
                        }

                    }
                } else {
                    if (uuid.equals(uuids)) {
                        imselect.setSelected(false);
                    }

                }
            }
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }

    public void showDialog(String mcode,String yesbutton,String noputton) {
        // A click while the dialog is showing is ignored, so at most one dialog is open per
        // holder.
        if (mdialog != null && mdialog.isShowing()) {
            return;
        }
        mdialog = new QiutSelfNewDialog(context);
        mdialog.isCenter(false);
        mdialog.setMessage(mcode);
        mdialog.setYesOnclickListener(yesbutton, new QiutSelfNewDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                mdialog.dismiss();
                // The mark is set locally before the request is sent. The error callback clears
                // it again if the button still belongs to the same message.
                imselect.setSelected(true);
                updatePrescriptionImage();
            }
        });
        mdialog.setNoOnclickListener(noputton, new QiutSelfNewDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                mdialog.dismiss();
            }
        });
        mdialog.show();
    }



    //标记为处方图片
    public void updatePrescriptionImage() {
        String mSecretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
        String mMethod = "module=STW&action=Consultationltem&method=updatePrescriptionImage&token=" + SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        params.put("messageId", message.getUuid());
        // The uuid is captured now so the error callback compares against the message this request
        // was for, not whatever the holder shows later.
        final String uuid = message.getUuid();
        ServiceServletProxy.getDefault().request(mMethod, params, mSecretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject ex) {

            }
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                if (uuid != null && uuid.equals(String.valueOf(imselect.getTag()))) {
                    imselect.setSelected(false);
                }
            }
        });
    }

}
