/*
 * Lets a doctor write or assemble a text message for a patient, send it through a remote service,
 * record the contact and then close. Intent extras are copied into fields in getTitleName. The
 * send button checks the trimmed text (not empty, at most 300 characters) and disables itself
 * while a request is running. sendUserNotification chooses one of two service methods from isSend,
 * teamId and the team type. On success it chains into updatePatientCare, whose callbacks finish
 * the activity on both success and error.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

/**
 * 发送消息
 */
public class SendMessageActivity extends BaseActivity{

    private static final String TAG = "SendMessageActivity";

    private EditText message_EditText;
    private TextView sendMessage_TextView;
    private RelativeLayout import_template_RL;
    private FrameLayout ll_progress;

    private String patientUserId;
    private String patientId;
    private String teamId;
    private String teamName;
    private String type;  //消息类型
    private String institutionCode;  //机构code
    /**
     * Holds the editor text combined with an imported template; it is rebuilt on each import and
     * emptied when the editor becomes blank.
     */
    private StringBuilder content = new StringBuilder();

    /**
     * When true, the user-notification endpoint is used whatever the team; it defaults to false
     * when the extra is absent.
     */
    private boolean isSend;

    /**
     * Matches the template picker's result in onActivityResult.
     */
    private static final int SEND_MESSAGE_REQUEST_CODE = 200;
    private TextView tvTopSave;
    /**
     * Taken from the "teamType" extra; "xiaoxi" blanks the history label and, together with a
     * literal "null" teamId, routes sending to the user-notification endpoint.
     */
    private String mTeamType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initView();
    }

    private void initView() {
        // mTeamType is assigned only in getTitleName, so if that has not yet run it is null here
        // and the label reads "历史".
        tvTopSave = (TextView) findViewById(R.id.tv_top_save);
        //是否开放历史记录
        if("xiaoxi".equals(mTeamType)){
            tvTopSave.setText("");
        }else {
            tvTopSave.setText("历史");
        }
        //发送
        sendMessage_TextView = (TextView) findViewById(R.id.sendMessage_TextView);
        sendMessage_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Text is trimmed first, so input made only of whitespace counts as empty.
                if (TextUtils.isEmpty(message_EditText.getText().toString().trim())) {
                    Toast.makeText(SendMessageActivity.this, "消息内容不可以为空！", Toast.LENGTH_SHORT).show();
                } else {
                    // Disabled before branching so repeated taps cannot send twice; it is
                    // re-enabled on over-length text, on a request error or on an unsuccessful
                    // reply, but stays disabled after a successful send.
                    sendMessage_TextView.setClickable(false);
                    // Length counts characters after trimming; for example, 301 characters opens
                    // the warning dialog and nothing is sent.
                    if (message_EditText.getText().toString().trim().length() > 300){
                        showWarningDialog();
                        sendMessage_TextView.setClickable(true);
                    } else {
                        // The trimmed editor text is sent, not the content buffer.
                        sendUserNotification(message_EditText.getText().toString().trim());//发送医生通知
                    }
                }
            }
        });


        import_template_RL = (RelativeLayout)findViewById(R.id.import_template_RL);
        import_template_RL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SendMessageActivity.this, CallBackTemplateActivity.class);
                intent.putExtra("sendMessage", "true");
                // The chosen template comes back through onActivityResult under
                // SEND_MESSAGE_REQUEST_CODE.
                startActivityForResult(intent, SEND_MESSAGE_REQUEST_CODE);
            }
        });

        ll_progress = (FrameLayout) findViewById(R.id.ll_progress);

        message_EditText = (EditText)findViewById(R.id.message_EditText);
        message_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the editor, or leaving only spaces, empties the buffer as well.
                if ("".equals(s.toString().trim())) {
                    content.delete(0, content.length());
                }
            }
        });
    }

    WarnningDialog warnningDialog;

    private void showWarningDialog() {
        // The dialog is created once and reused; the isShowing check keeps an open dialog from
        // being shown again.
        if (warnningDialog == null) {
            warnningDialog = new WarnningDialog(this, "消息文本输入框限制只可以输入300个中文字符长度。");
        }
        if (warnningDialog != null && !warnningDialog.isShowing()) {
            // The confirm handler does nothing extra here.
            warnningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {

                }
            });
            warnningDialog.show();
        }
    }

    @Override
    public void initView(View view) {

    }

    @Override
    public int getBaseView() {
        return R.layout.activity_send_message;
    }

    @Override
    protected void initData() {

    }

    @Override
    protected String getSaveName() {
       return "";
    }

    @Override
    public String getTitleName() {
        // Besides giving the title, this loads every intent extra into fields; missing string
        // extras become null.
        patientUserId = getIntent().getStringExtra("patientUserId");
        patientId = getIntent().getStringExtra("patientId");
        teamId = getIntent().getStringExtra("teamId");
        isSend = getIntent().getBooleanExtra("isSend", false);
        teamName = getIntent().getStringExtra("teamName");
        type = getIntent().getStringExtra("type");
        institutionCode = getIntent().getStringExtra("institutionCode");
        mTeamType = getIntent().getStringExtra("teamType");
        return "发送消息";
    }

    @Override
    protected boolean getshowSave() {
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results and null data are ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case SEND_MESSAGE_REQUEST_CODE:
                    if (data != null) {
                        String contnet = data.getStringExtra("templateContent");
                        content.delete(0, content.length());
                        // The template is appended to the trimmed current text with no separator;
                        // for example, "Hello" plus "Take meds" becomes "HelloTake meds".
                        content.append(message_EditText.getText().toString().trim() + contnet);
                        message_EditText.setText(content.toString());
                        // Places the cursor at the end of the combined text.
                        message_EditText.setSelection(message_EditText.getText().toString().trim().length());
                    }
                    break;
            }
        }
    }

    @Override
    public void setTopSaveonlick() {
        // The history screen receives the patient and team identifiers only.
        Intent intent = new Intent(SendMessageActivity.this, HistoricalMessageActivity.class);
        intent.putExtra("patientUserId", patientUserId);
        intent.putExtra("patientId", patientId);
        intent.putExtra("teamId", teamId);
        intent.putExtra("teamName", teamName);
        startActivity(intent);
    }

    //********************************************医生通知************************************************
    private void sendUserNotification(String content){
        // The progress overlay is hidden again in both the error and success callbacks.
        ll_progress.setVisibility(View.VISIBLE);
        StwPreferences Preferences = StwPreferences.getInstance(SendMessageActivity.this);
        // The secret key is handed to the request, while the token is embedded in the method
        // string.
        String mSecretKey = Preferences.getString(Constants.SecretKey, null);
        String token = Preferences.getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(SendMessageActivity.this).getString("userId", null);

        JSONObject params = new JSONObject();


        String method;
        // Routing: isSend true always uses UserNotification; otherwise an empty teamId, or the
        // literal "null" with team type "xiaoxi", also uses it. Any other teamId goes to
        // DoctorNotifyRec, for example teamId "null" with another team type.
        if (isSend){
            method = "module=STW&action=UserNotification&method=sendUserNotification&" + "token=" + token;
            params.put("patientUserId", patientUserId);
            params.put("userId", userId);
            params.put("title", "");
            // Here content is the method parameter (the trimmed text), which shadows the
            // StringBuilder field.
            params.put("content", content);
            params.put("sendMsgType", "1");
            // Type "6" additionally carries the institution code.
            if ("6".equals(type)) {
                params.put("institutionCode", institutionCode);
            }
        } else {
            if (TextUtils.isEmpty(teamId) || (teamId.equals("null") && "xiaoxi".equals(mTeamType))) {
                method = "module=STW&action=UserNotification&method=sendUserNotification&" + "token=" + token;
                params.put("patientUserId", patientUserId);
                params.put("userId", userId);
                params.put("title", "");
                params.put("content", content);
                params.put("sendMsgType", "1");
                if ("6".equals(type)) {
                    params.put("institutionCode", institutionCode);
                }
            } else {
                // The team route sends the text under "msg" and the doctor's id under
                // "doctorUserId".
                method = "module=STW&action=DoctorNotifyRec&method=sendDoctorNotifyByOne&" + "token=" + token;
                //医生id
                params.put("doctorUserId", userId);
                params.put("patientUserId", patientUserId);
                params.put("teamId", teamId);
                params.put("teamName", teamName);
                params.put("msg", content);
                params.put("title", "");
                if ("6".equals(type)) {
                    // For type "6" this overwrites the teamId put above with an empty string, so
                    // the request identifies the institution instead of the team.
                    params.put("teamId", "");
                    params.put("institutionCode", institutionCode);
                }
            }
        }



        ServiceServletProxy.getDefault().request(method, params, mSecretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                ll_progress.setVisibility(View.GONE);
                sendMessage_TextView.setClickable(true);
                try {
                    String data = e.toString();
                    // Shows the third colon-separated part of the exception text; if there are
                    // fewer than three parts, the index exception is caught and no toast appears.
                    Toast.makeText(SendMessageActivity.this, data.split(":")[2], Toast.LENGTH_SHORT).show();
                }catch (Exception e1) {
                }
            }

            @Override
            public void success(JSONObject result) {
                ll_progress.setVisibility(View.GONE);
                if (result == null || "".equals(result)){
                    sendMessage_TextView.setClickable(true);
                } else {
                    String state = result.getString("state");
                    String msg = result.getString("result");
                    // Either a "success" state or a "true" result counts as sent.
                    if ("success".equals(state) || "true".equals(msg)){
                        // The button stays disabled because updatePatientCare ends by finishing
                        // the activity.
                        updatePatientCare();
                    } else {
                        // 发送失败时恢复发送按钮
                        sendMessage_TextView.setClickable(true);
                    }
                }


            }
        });
    }

    private void updatePatientCare() {
        //发送医生通知成功后，更新我的关注最后联系时间
        final StwPreferences Preferences = StwPreferences.getInstance(SendMessageActivity.this);
        String userId = Preferences.getString("userId", null);

        JSONObject params1 = new JSONObject();
        params1.put("patientUserId", patientUserId);
        params1.put("patientId", patientId);
        params1.put("doctorUserId", userId);

        // Unlike the send request, this one has no token and passes a null secret key.
        String method = "module=STW&action=DoctorPackage&method=updatePatientCare";
        ServiceServletProxy.getDefault().request(method, params1, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                // The activity finishes even when this update fails, since the message itself has
                // already been sent.
                finish();
            }

            @Override
            public void success(JSONObject result) {
                finish();
            }
        });
    }
}
