/*
 * Renders an appointment message as a text row and opens an appointment-confirmation web page in
 * NoTabWEBActivity when the row is tapped. bindContentView shows the attachment's content and
 * builds the page address from session values in MyApplication plus ids from the attachment.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.AppointmentAttachment;

public class AppointmentSessionHelper extends MsgViewHolderBase {
    private LinearLayout item;
    private TextView tContext;
    private AppointmentAttachment attachment;

    public AppointmentSessionHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.appointmentll;
    }


    @Override
    protected int leftBackground() {
        return R.drawable.icon_geren_selected;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.icon_geren_selected;
    }

    @Override
    protected void inflateContentView() {
        item = (LinearLayout) findViewById(R.id.item);
        tContext = (TextView) findViewById(R.id.tContext);
    }

    @Override
    protected void bindContentView() {
        // The cast requires an AppointmentAttachment; any other attachment type throws
        // ClassCastException.
        attachment = (AppointmentAttachment) message.getAttachment();
        String tend_questionnaire = attachment.getContent();
        // These ids are read once at bind time and captured by the click listener, so a tap uses
        // the values of the message that was bound when the listener was set.
        String patientId = attachment.getPatientId();
        String patientUserId = attachment.getPatientUserId();
        String recId = attachment.getRecId();
        tContext.setText(tend_questionnaire);
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String doctor = "https://app.example/stw-web/mobile/discountPackage/doctor/restSetting/appointmentConfirm.html?tokenId=";
                // Values are joined by string concatenation, so a null id appears as the text
                // "null". For example, patientUserId "p1", patientId "9" and recId "r" give
                // "...&patientUserId=p1&doctorUserId=" followed by MyApplication.userId and
                // "&patientId=9&recId=r".
                String data = doctor + MyApplication.tokenId+ "&secretKey=" + MyApplication.secretKey+"&patientUserId=" + patientUserId +
                        "&doctorUserId="+MyApplication.userId +"&patientId=" + patientId +"&recId="+recId;
                Intent intent = new Intent(item.getContext(), NoTabWEBActivity.class);
                intent.putExtra("url", data );
                item.getContext().startActivity(intent);
            }
        });
    }
}
