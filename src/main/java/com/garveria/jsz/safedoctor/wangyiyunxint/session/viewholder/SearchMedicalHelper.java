/*
 * Shows a link card to either a patient's consultation record or the patient's health record,
 * chosen by the attachment's name. bindContentView picks the description text and icon, and the
 * click listener repeats the same name test, so a card's look and its destination match.
 * Consultation cards open a web page in NoTabWEBActivity; all other cards open
 * HealthRecordActivity with the patient id.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.HealthRecordActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.SearchMedicalAttachment;

public class SearchMedicalHelper extends MsgViewHolderBase {

    private TextView name;
    private TextView tContext;
    private View item;
    private ImageView iv;
    private SearchMedicalAttachment attachment;

    public SearchMedicalHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected int getContentResId() {
        //气泡layout
        return R.layout.sreach_medical;
    }

    @Override
    protected void inflateContentView() {
        name = findViewById(R.id.name);
        tContext = findViewById(R.id.tContext);
        item = findViewById(R.id.item);
        iv = findViewById(R.id.iv);


    }

    @Override
    protected void bindContentView() {
        attachment = (SearchMedicalAttachment) message.getAttachment();
        name.setText(attachment.getName());
        // Only the two exact consultation names select the consultation look; any other name,
        // including null, gets the health record text and icon.
        if ("咨询病历".equals(attachment.getName()) || "咨询问题".equals(attachment.getName())) {
            tContext.setText("查看患者的症状、咨询问题、检查报告等信息");
            iv.setImageResource(R.drawable.icon_chat_zxbl2);
        } else {
            tContext.setText("查看患者的用药、饮食、就医等记录，更全面、详细地了解患者");
            iv.setImageResource(R.drawable.icon_chat_jkjl2);
        }
        // The listener reads the attachment field when clicked, so it acts on the message most
        // recently bound to this holder.
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ("咨询病历".equals(attachment.getName()) || "咨询问题".equals(attachment.getName())) {
                    //咨询病例 == 图文问诊
                    String url = "https://app.medical-portal.example/stw-web/mobile/consultation/consultBuyMedicine/tuwenzixun.html?tokenId=" +
                            MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&recId=" + attachment.getConsultationRecId() + "&patientId=" + attachment.getPatientId() + "&orderId=" + attachment.getOrderId();
                    // The consultation page address carries the session token and secret key plus
                    // the attachment's consultation record id as recId, patient id and order id.
                    Intent intent = new Intent(context, NoTabWEBActivity.class);
                    intent.putExtra("url", url);
                    context.startActivity(intent);
                } else {
                    //健康记录
                    Intent intent = new Intent(context, HealthRecordActivity.class);
                    intent.putExtra("patientId", attachment.getPatientId());
                    // FLAG_ACTIVITY_NEW_TASK lets HealthRecordActivity start even when context is
                    // not an Activity.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
            }
        });
    }

    @Override
    protected int rightBackground() {
        return R.drawable.icon_geren_selected;
    }


    @Override
    protected int leftBackground() {
        return R.drawable.icon_geren_selected;
    }

}
