/*
 * Header view for a doctor's or nurse's profile list, inflated into a vertical LinearLayout in the
 * constructor. setDoctorInfo fills the portrait, name, title, hospital, specialty and summary from
 * a Doctor. setServiceBean separately fills a one-line statistics text, and the two can be called
 * in either order after construction.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.ServiceStatisticsBean;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.netease.nim.uikit.bean.Doctor;

/**
 * 医生（或护士）资料页的列表头：头像、姓名、职称、医院、擅长、简介与服务统计。userId 为所示用户
 */
public class DoctorInfoServiceView extends LinearLayout {
    public DoctorInfoServiceView(Context context, String userId) {
        super(context);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_doctor_info_service, this);
    }

    /** type 为 "doctor" 或 "nurse"；护士不显示擅长领域 */
    public void setDoctorInfo(Doctor doctor, Context context, String type) {
        // The portrait loads through the project's image helper, with the default avatar resource
        // as placeholder.
        ImageLoader2.loadImage(getContext(), doctor.getPortraitUri(), R.drawable.icon_wo_touxiang,
                (ImageView) findViewById(R.id.iv_head), 60, 60);
        ((TextView) findViewById(R.id.tv_name)).setText(doctor.getName());
        ((TextView) findViewById(R.id.tv_job_title)).setText(doctor.getJobTitleName());
        ((TextView) findViewById(R.id.tv_hospital)).setText(doctor.getInstitutionName());
        TextView expert = (TextView) findViewById(R.id.tv_expert);
        // Only the exact string "nurse" hides the specialty line; any other type, including null,
        // shows it.
        expert.setVisibility("nurse".equals(type) ? GONE : VISIBLE);
        expert.setText(doctor.getExpertFieldDesc());
        ((TextView) findViewById(R.id.tv_summary)).setText(doctor.getSummary());
    }

    public void setServiceBean(ServiceStatisticsBean bean) {
        // A null bean leaves the previous statistics text as it was.
        if (bean == null) {
            return;
        }
        ((TextView) findViewById(R.id.tv_service)).setText("问诊量 " + bean.getConsultationCount()
                + "   患者数 " + bean.getPatientCount() + "   好评率 " + bean.getPraiseRate());
    }
}
