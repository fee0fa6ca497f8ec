/*
 * Renders a doctor-relation request message as tappable text and reacts to the request's current
 * state on the server. bindContentView fires a state query as soon as the message is bound. Each
 * tap on tv_message repeats the same query through clickState before acting. Both queries send the
 * same four parameters and write the returned applicationState into mState, which the two
 * callbacks share. Only the tap path acts on the state: state 1 opens
 * AddPatientRelateDoctorActivity, while 2 and 3 show a toast.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.AddPatientRelateDoctorActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.ApplyForRelateDoctorAttachment;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

/**
 * 向医生发起关联的消息类型
 *
 */
public class ApplyForRelateDoctorHelper extends MsgViewHolderBase {
    private TextView tv_message;
    private View click_tt;
    /**
     * Holds the last applicationState from whichever query answered most recently; both callbacks
     * overwrite it.
     */
    private String mState;
    /**
     * Set in bindContentView and read by both requests for the patient, order and application ids.
     */
    private ApplyForRelateDoctorAttachment attachment;

    public ApplyForRelateDoctorHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected int getContentResId() {
        return R.layout.apply_for_relate_doctor;
    }


    /**
     * Both sides of the conversation use the same drawable as the bubble background.
     */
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
        click_tt = findViewById(R.id.click_tt);
        tv_message = (TextView) findViewById(R.id.tv_message);
    }

    @Override
    protected void bindContentView() {
        // The cast requires an ApplyForRelateDoctorAttachment; any other attachment type throws
        // ClassCastException.
        attachment = (ApplyForRelateDoctorAttachment) message.getAttachment();
        getStateByPatientIdAndDoctorUserId();
        tv_message.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tap triggers a fresh query instead of reading mState, so the action follows
                // the state the server reports at click time.
                clickState( v);
            }
        });
    }

    private void clickState(View view) {
        // Uses the same module and parameters as getStateByPatientIdAndDoctorUserId. The token is
        // appended to the module string and the secret key is passed to the proxy.
        String secretKey = StwPreferences.getInstance(context).getString(Constants.SecretKey, null);
        String module = "module=STW&action=DoctorPatientApplication&method=getStateByPatientIdAndDoctorUserId&token=" + StwPreferences.getInstance(context).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();

        // The app-wide userId is sent as the doctor's id, paired with the ids carried by the
        // attachment.
        params.put("doctorUserId", MyApplication.userId);
        params.put("patientId", attachment.getPatientId());
        params.put("orderId", attachment.getOrderId());
        params.put("applicationId", attachment.getApplicationId());//申请记录的ID (后台的id)
        ServiceServletProxy.getDefault().request(
                module,
                params,
                secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(final JSONObject entity) {
                        // A null response ends the tap silently: no screen opens and no toast
                        // shows.
                        if (entity == null) {
                            return;
                        }
                        // A missing key yields null, which matches none of the three states, so
                        // the tap has no visible effect.
                        mState = entity.getString("applicationState");
                        // applicationState 申请状态 1：未处理,2：同意,3:拒绝
                        if ("1".equals(mState)) {
                            // Opens the handling screen with the patient and application ids; the
                            // way extra carries the state, which is always "1" here.
                            Intent intent = new Intent(view.getContext(), AddPatientRelateDoctorActivity.class);
                            intent.putExtra("patientId", attachment.getPatientId());
                            intent.putExtra("applicationId", attachment.getApplicationId());
                            intent.putExtra("way", mState);
                            view.getContext().startActivity(intent);
                        } else if ("2".equals(mState)) {
                            Toast.makeText(view.getContext(), "已同意过该患者申请", Toast.LENGTH_SHORT).show();
                        } else if ("3".equals(mState)) {
                            Toast.makeText(view.getContext(), "已拒绝", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    /**
     * Runs on every bind; its only effect is updating mState.
     */
    private void getStateByPatientIdAndDoctorUserId() {
        String secretKey = StwPreferences.getInstance(context).getString(Constants.SecretKey, null);
        String module = "module=STW&action=DoctorPatientApplication&method=getStateByPatientIdAndDoctorUserId&token=" + StwPreferences.getInstance(context).getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();

        params.put("doctorUserId", MyApplication.userId);
        params.put("patientId", attachment.getPatientId());
        params.put("orderId", attachment.getOrderId());
        params.put("applicationId", attachment.getApplicationId());//申请记录的ID (后台的id)
        ServiceServletProxy.getDefault().request(
                module,
                params,
                secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(final JSONObject entity) {
                        if (entity == null) {
                            return;
                        }
                        mState = entity.getString("applicationState");
                        // applicationState 申请状态 1：未处理,2：同意,3:拒绝
                        if ("1".equals(mState)) {

                        } else if ("2".equals(mState)) {

                        } else if ("3".equals(mState)) {

                        }
                    }
                });
    }
}
