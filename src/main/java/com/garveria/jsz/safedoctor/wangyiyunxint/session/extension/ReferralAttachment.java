/*
 * Carries a referral card in a chat message. The sender fills the hospital name, the referral
 * record id and the patient name through the setters. packData turns these into a JSON object, and
 * parseData reads the same three keys back on the receiving side, so the two methods must stay in
 * step.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.helper.CustomAttachment;

/**
 * 自定义消息
 *    type = 99
 *    content  患者名字 + 转诊流程编号 + 医院名称
 */

public class ReferralAttachment extends CustomAttachment {

    private String hospitalName;
    private String referralRecId;
    private String mPaitentName;

    /**
     * Package-private, so only classes in this package can create one; the type code comes from
     * CustomAttachmentType.Referral.
     */
    ReferralAttachment() {
        super(CustomAttachmentType.Referral);
    }

    public String getHospitalName() {
        return hospitalName;
    }

    public String getReferralRecId() {
        return referralRecId;
    }

    public String getmPaitentName() {
        return mPaitentName;
    }

    @Override
    protected JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("hospitalName", hospitalName);
        data.put("referralRecId", referralRecId);
        // The patient name travels under the key paitentName, not under the field name, and
        // parseData reads that same key, so both ends of a chat must agree on it.
        data.put("paitentName", mPaitentName);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // fastjson getString returns null for a missing key, so any absent value leaves its field
        // null.
        hospitalName = data.getString("hospitalName");
        referralRecId = data.getString("referralRecId");
        mPaitentName = data.getString("paitentName");

    }

    public void setHospitalName(String hospitalName) {
        this.hospitalName = hospitalName;
    }

    public void setReferralRecId(String referralRecId) {
        this.referralRecId = referralRecId;
    }

    public void setmPaitentName(String mPaitentName) {
        this.mPaitentName = mPaitentName;
    }
}
