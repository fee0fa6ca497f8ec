package com.garveria.jsz.safedoctor.wangyiyunxint.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.helper.CustomAttachment;

//推荐结果信息封装
public class RecommendedAttachment extends CustomAttachment {



    /**
     * doctorUserId : 推荐医生的ID
     */

    private String doctorUserId;

    public RecommendedAttachment() {
        super(33);
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    /**
     * doctorUserId is the only value carried, under the same key that parseData reads back.
     */
    @Override
    public e_2 packData() {
        e_2 data = new e_2();
        data.put("doctorUserId",doctorUserId);
        return data;
    }

    @Override
    public void parseData(e_2	 data) {
        doctorUserId=data.getString("doctorUserId");

    }
}
