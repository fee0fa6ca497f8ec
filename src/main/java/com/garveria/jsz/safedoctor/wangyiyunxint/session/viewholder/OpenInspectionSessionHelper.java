/*
 * Displays an inspection card in a chat and opens its detail web page when the card is tapped.
 * bindContentView copies the patient, doctor, type and suggestion ids out of the message's
 * OpenInspectionAttachment into fields. onItemClick then builds the page URL from those fields
 * plus app-wide token values and starts a web activity with it.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.OpenInspectionAttachment;

public class OpenInspectionSessionHelper extends MsgViewHolderBase {

    private OpenInspectionAttachment mOpenInspectionAttachment;
    private TextView mTvCheck;
    private String patientId;
    private String doctorId;
    private String type;
    private String suggestionId;

    public OpenInspectionSessionHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        // The cast assumes this holder is bound only to messages carrying an
        // OpenInspectionAttachment; any other attachment type throws ClassCastException.
        mOpenInspectionAttachment = (OpenInspectionAttachment) message.getAttachment();
        patientId = mOpenInspectionAttachment.getPatientId();
        doctorId = mOpenInspectionAttachment.getDoctorUserId();
        type = mOpenInspectionAttachment.getMtype();
        suggestionId = mOpenInspectionAttachment.getSuggestioned();
    }

    @Override
    protected int getContentResId() {
        return R.layout.open_inspection_session_helper;
    }

    @Override
    protected void inflateContentView() {
        mTvCheck = (TextView) findViewById(R.id.tv_check);
    }

    @Override
    protected boolean onItemLongClick() {
        return false;
    }

    /**
     * 设置消息气泡背景drawable
     */
    @Override
    protected int rightBackground() {
        return R.drawable.rectangle_white_radius;
    }

    @Override
    protected void onItemClick() {
        // The four ids are percent-encoded with Uri.encode, so a value containing "&" or a space
        // stays inside its own query parameter. The fields come from the last bind, so a tap uses
        // the current message's ids.
        String url = "https://app.example/web/mobile/openInspection/inspectionDetail.html" +
                "?tokenId=" + MyApplication.tokenId +
                "&secretKey=" + MyApplication.secretKey +
                "&patientId=" + Uri.encode(patientId) +
                "&doctorId=" + Uri.encode(doctorId) +
                "&suggestionId=" + Uri.encode(suggestionId) +
                "&type=" + Uri.encode(type);
        // The finished URL is handed to NoTabWEBActivity under the "url" extra key.
        Intent intent = new Intent(context, NoTabWEBActivity.class);
        intent.putExtra("url",url);
        context.startActivity(intent);
    }
}
