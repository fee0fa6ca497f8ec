/*
 * Carries the id of a recommended doctor as a chat attachment, sent and received under the single
 * JSON key doctorUserId.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.helper.CustomAttachment;

//推荐结果信息封装
public class RecommendedAttachment extends CustomAttachment {



    /**
     * doctorUserId : 推荐医生的ID
     */

    private String doctorUserId;

    /**
     * Public no-argument constructor that passes the Recommended type to the superclass.
     */
    public RecommendedAttachment() {
        super(CustomAttachmentType.Recommended);
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("doctorUserId",doctorUserId);
        return data;
    }

    @Override
    public void parseData(JSONObject	 data) {
        // A missing key leaves doctorUserId null, and packData then puts that null back under the
        // same key.
        doctorUserId=data.getString("doctorUserId");

    }
}
