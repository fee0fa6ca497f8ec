/*
 * Shows a confirmation that a referral was submitted for a named patient to a named hospital, and
 * on tap opens the referral application detail page in NoTabWEBActivity. bindContentView keeps
 * referralRecId in a field so that onItemClick, which runs later on the same holder, can put it
 * into the page address.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder;

import android.content.Intent;
import android.widget.TextView;

import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.ReferralAttachment;

public class ReferralSessionHelper extends MsgViewHolderBase {

    private ReferralAttachment mReferralAttachment;
    private TextView mTvCheck;
    private TextView mContent;
    private String referralRecId;

    public ReferralSessionHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void bindContentView() {
        mReferralAttachment = (ReferralAttachment) message.getAttachment();
        String hospitalName = mReferralAttachment.getHospitalName();
        // Overwritten on every bind, so a tap always uses the referral id of the message currently
        // shown.
        referralRecId = mReferralAttachment.getReferralRecId();
        String mPaitentName = mReferralAttachment.getmPaitentName();
        // String concatenation turns a null patient or hospital name into the text "null" in the
        // message.
        mContent.setText("您已为患者" + mPaitentName + "提交转诊至" + hospitalName + "的申请,点击可查");
    }

    @Override
    protected void inflateContentView() {
        mTvCheck = findViewById(R.id.tv_check);
        mContent = findViewById(R.id.tv_content);
    }

    @Override
    protected boolean onItemLongClick() {
        return false;
    }

    @Override
    protected int getContentResId() {
        return R.layout.referral_session_helper;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.rectangle_white_radius;
    }

    @Override
    protected void onItemClick() {
        // The page address carries the session token and secret key from MyApplication plus the
        // referral id saved at bind time.
        String applicationDetailCheck = "https://app.medical-portal.example/stw-web/mobile/referralApplication/applicationDetail_check.html?tokenId="
                + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&referralRecId=" + referralRecId;
        Intent intent = new Intent(context, NoTabWEBActivity.class);
        intent.putExtra("url", applicationDetailCheck);
        context.startActivity(intent);
    }
}
