/*
 * Shows a questionnaire message bubble containing the attachment's question text, and on tap opens
 * the questionnaire list page in NoTabWEBActivity. The page address combines the app-wide session
 * values held in MyApplication, patient data read from the hosting activity's intent and the
 * attachment's creation time.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.QuestionnaireAttachment;

public class QuestionnaireHelper extends MsgViewHolderBase {

    private TextView tContext;
    private LinearLayout item;
    private QuestionnaireAttachment attachment;

    public QuestionnaireHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected int getContentResId() {
        //气泡layout
        return R.layout.questionnairell;
    }

    @Override
    protected void inflateContentView() {
        item = findViewById(R.id.item);
        tContext = findViewById(R.id.tContext);
    }

    @Override
    protected void bindContentView() {
        // Stored in a field so onItemClick can read the creation time of the message currently
        // bound to this holder.
        attachment= (QuestionnaireAttachment) message.getAttachment();
        String questionList=attachment.getQueStr();
        tContext.setText(questionList);
    }

    @Override
    protected boolean onItemLongClick() {
        return false;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.icon_geren_selected;
    }


    @Override
    protected int leftBackground() {
        return R.drawable.icon_geren_selected;
    }


    @Override
    protected void onItemClick() {
        Activity mainActivity = getMsgAdapter().getContainer().activity;
        String patientId = mainActivity.getIntent().getStringExtra("patientId");

        String patientName = mainActivity.getIntent().getStringExtra("patientName");
        String realName2 = mainActivity.getIntent().getStringExtra("name");
        // The patientName extra wins; when it is null or empty the "name" extra is used, e.g. no
        // patientName and name "Li" gives "Li".
        String realName = TextUtils.isEmpty(patientName) ? realName2 : patientName;
        // Query values are joined in this order: token, secret key, doctor user id, patient id,
        // the attachment's creation time as date, and the resolved name.
        String questionnaireUrl = "https://app.medical-portal.example/stw-web/mobile/stw_new_doctor/questionnaire/questionnaireIndexList.html?tokenId=" +
                MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId +
                "&patientId=" + patientId+"&date="+attachment.getCreatedOn()+"&name="+realName;

        // The bubble view's context starts the page.
        Intent mIntent = new Intent(item.getContext(), NoTabWEBActivity.class);
        mIntent.putExtra("url", questionnaireUrl);
        item.getContext().startActivity(mIntent);
    }
}
