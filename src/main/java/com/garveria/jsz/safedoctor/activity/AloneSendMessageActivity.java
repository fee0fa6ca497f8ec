/*
 * Lets a doctor write and send a care message to a single patient. It also shows an abnormal-data
 * banner for the follow-up record named in the launch intent. initData reads the patient and
 * follow-up context from the intent, pre-fills any template text, wires the send, template, and
 * voice controls, and starts the abnormal-data query. Sending wraps the patient in a one-entry
 * choseInfo array and calls sendDoctorNotify, which finishes the activity only when the server
 * confirms success. The text can come from typing, from a template (CareTemplateListActivity or an
 * activity result), or from voice recognition through setSynthesizer. Both back paths ask for
 * confirmation while text is present.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.ui.dialog.EndServiceDialog;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.utils.BaseVoiceActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class AloneSendMessageActivity extends BaseVoiceActivity {
    private TextView tvNext;
    private EditText summaryEditText;
    private RelativeLayout mImportTemplateRl;
    /**
     * Template category from the intent, forwarded unchanged to CareTemplateListActivity.
     */
    private String mType;
    private TextView mTvLimitWords;
    private String mContent;


    /**
     * Patient and team context from the intent; it is used only to build the query string of the
     * abnormal-data web page.
     */
    private String patientId;
    private String patientName;
    private String institutionDocCode;
    private String institutionDocName;
    private String teamId;
    private String chosenType;


    private RelativeLayout rlAbnormal;
    private TextView tvFllowupDate;
    private TextView tvFllowupname;
    private TextView tvAbnormal;

    private static final int SEND_MESSAGE_REQUEST_CODE = 200;
    /**
     * Follow-up record id, used both by the abnormal-data query and in the send payload.
     */
    private String followUpRecId;
    private ImageView ivVoice;


    /**
     * Asks the server for the abnormal-data summary of one follow-up record and, if there is a
     * follow-up date, fills and reveals the banner and makes it open the matching web page.
     */
    private void getAbnormalDataCount(String followUpRecId, String followUpCode) {
        final String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        final String userId = StwPreferences.getInstance(this).getString("userId", null);

        String serviceURI = "module=STW&action=AbnormalDataDoctor&method=getAbnormalDataCount&token=" + tokenId;
        JSONObject obj = new JSONObject();
        obj.put("followUpType", followUpCode);
        obj.put("followUpRecId", followUpRecId);
        obj.put("userId", userId);
        ServiceServletProxy.getDefault().request(serviceURI, obj, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException error) {
                Log.error(this, error);
            }

            @Override
            public void success(JSONObject result) {
                // A null or empty result, or a failure, leaves the banner exactly as it was.
                if (result != null && result.size() != 0) {
                    final String followUpType = result.getString("followUpType");
                    String count = result.getString("count");
                    String followUpDate = result.getString("followUpDate");
                    // The banner is shown only when followUpDate is non-empty; the click listener
                    // below is attached only in that case.
                    if (!TextUtils.isEmpty(followUpDate)) {
                        rlAbnormal.setVisibility(View.VISIBLE);
                        tvFllowupDate.setText(followUpDate);
                        tvFllowupname.setText(followUpType);

                        if (!TextUtils.isEmpty(count)) {
                            // Example: count "3" gives "3项异常数据提醒"; an empty count clears the label
                            // while the banner stays visible.
                            tvAbnormal.setText(count + "项异常数据提醒");
                        } else {
                            tvAbnormal.setText("");
                        }

                        rlAbnormal.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(AloneSendMessageActivity.this, NoTabWEBActivity.class);
                                // Both branches build the same query string and differ only in the
                                // page path.
                                String URL = "";
                                //不为空 并且是甲旁亢
                                if (!TextUtils.isEmpty(followUpType) && followUpType.contains("甲旁亢")) {
                                    URL = "https://portal.example/web/mobile/followUpCenter/followUpType/followUpNewSHPTCheck.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&userId=" + userId + "&patientId=" + patientId + "&institutionDocName=" + institutionDocName + "&institutionDocCode=" + institutionDocCode + "&patientName=" + patientName + "&chosenType=" + chosenType + "&teamId=" + teamId;
                                } else {
                                    URL = "https://portal.example/web/mobile/followUpCenter/followUpType/followUpNewCheck.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&userId=" + userId + "&patientId=" + patientId + "&institutionDocName=" + institutionDocName + "&institutionDocCode=" + institutionDocCode + "&patientName=" + patientName + "&chosenType=" + chosenType + "&teamId=" + teamId;
                                }
                                intent.putExtra("url", URL);
                                startActivity(intent);
                            }
                        });

                    }

                }
            }
        });
    }


    /**
     * Posts the message text with the recipient array, the doctor's userId, an empty title, and
     * followUpRecId. Only a confirmed success closes the screen.
     */
    private void sendDoctorNotify(final JSONArray choseInfo, String msg) {
        final String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        final String userId = StwPreferences.getInstance(this).getString("userId", null);
        String serviceName = "module=STW&action=DoctorNotifyRec&method=sendDoctorNotify2&token=" + tokenId;
        JSONObject obj = new JSONObject();
        obj.put("choseInfo", choseInfo);
        obj.put("doctorUserId", userId);
        obj.put("title", "");
        obj.put("msg", msg);
        obj.put("followUpRecId", followUpRecId);

        ServiceServletProxy.getDefault().request(serviceName, obj, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException error) {
                Log.error(this, error);
                // On failure the activity stays open with the text intact, so the doctor can try
                // sending again.
                Toast.makeText(AloneSendMessageActivity.this, "发送失败", Toast.LENGTH_LONG).show();
            }

            @Override
            public void success(JSONObject object) {
                // Outcomes: a non-empty msg is shown as a toast and the screen stays. An empty msg
                // with processResult "true" shows success and finishes. An empty msg with any
                // other processResult, or a null or empty reply, shows nothing.
                if (object != null && object.size() != 0) {
                    String msg = object.getString("msg");
                    if (TextUtils.isEmpty(msg)) {
                        boolean processResult = "true".equals(object.getString("processResult"));
                        if (processResult) {
                            Toast.makeText(AloneSendMessageActivity.this, "发送成功", Toast.LENGTH_LONG).show();
                            finish();
                        }
                    } else {
                        Toast.makeText(AloneSendMessageActivity.this, msg, Toast.LENGTH_LONG).show();
                    }
                }
            }
        });
    }

    @Override
    protected void initData() {
        // Any extra missing from the intent becomes null here and is passed on as is.
        mType = getIntent().getStringExtra("type");
        String patientUserId = getIntent().getStringExtra("patientUserId");
        patientId = getIntent().getStringExtra("patientId");
        followUpRecId = getIntent().getStringExtra("followUpRecId");//随访记录ID
        String followUpType = getIntent().getStringExtra("followUpType");//随访计划分类

        institutionDocName = getIntent().getStringExtra("institutionDocName");
        institutionDocCode = getIntent().getStringExtra("institutionDocCode");
        patientName = getIntent().getStringExtra("patientName");
        chosenType = getIntent().getStringExtra("chosenType");
        teamId = getIntent().getStringExtra("teamId");


        summaryEditText.addTextChangedListener(new TextWatcher() {
            // Holds the sequence from beforeTextChanged; afterTextChanged reads its length for the
            // counter.
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The selected state tracks emptiness after trimming. Example: "  " leaves the
                // button selected; "ok" clears it.
                if (TextUtils.isEmpty(summaryEditText.getText().toString().trim())) {

                    tvNext.setSelected(true);

                } else {

                    tvNext.setSelected(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // Example: 12 characters show "12/500". The 500 is only shown as the denominator
                // here.
                mTvLimitWords.setText(temp.length() + "/500");
            }
        });

        // Starts selected for an empty box, and is cleared below if template text is pre-filled.
        tvNext.setSelected(true);
        mContent = getIntent().getStringExtra("TemplateListContent");
        if (!TextUtils.isEmpty(mContent)) {
            summaryEditText.setText(mContent);
            tvNext.setSelected(false);
            mTvLimitWords.setText(mContent.length() + "/500");
        }
        tvNext.setText("发送");
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only trimmed text is sent; whitespace-only input makes the tap do nothing.
                String trim = summaryEditText.getText().toString().trim();
                if (TextUtils.isEmpty(trim)) {
                    return;
                }
                // A single recipient entry: mUserIdList carries the patient's user id, pLists the
                // patient id, and type "2". The team id and name are both a fixed label, not a
                // real team.
                JSONArray choseInfo = new JSONArray();
                JSONObject obj = new JSONObject();
                obj.put("teamId", "我关联的患者");
                obj.put("name", "我关联的患者");
                obj.put("mUserIdList", patientUserId);
                obj.put("pLists", patientId);
                obj.put("type", "2");
                choseInfo.add(obj);
                sendDoctorNotify(choseInfo, trim);
            }
        });

        mImportTemplateRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(AloneSendMessageActivity.this, CareTemplateListActivity.class);
                intent.putExtra("type", mType);
                // Opens the template picker with request code 200.
                startActivityForResult(intent, SEND_MESSAGE_REQUEST_CODE);
            }
        });

        /**
         * 获取异常数据提醒
         */
        getAbnormalDataCount(followUpRecId, followUpType);


        ivVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the voice input dialog; recognized text comes back through setSynthesizer.
                showBottomDialogVoice();
            }
        });



    }

    @Override
    public void initView(View assessment) {
        tvNext = findViewById(R.id.tv_next);
        summaryEditText = findViewById(R.id.summaryEditText);
        mImportTemplateRl = findViewById(R.id.import_template_RL);
        mTvLimitWords = findViewById(R.id.tv_number);

        rlAbnormal = findViewById(R.id.rl_abnormal);
        tvFllowupDate = findViewById(R.id.tv_fllowupDate);
        tvFllowupname = findViewById(R.id.tv_fllowupname);
        tvAbnormal = findViewById(R.id.tv_abnormal);
        ivVoice = findViewById(R.id.iv);
        tvNext.setSelected(false);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0, the code setTopSaveonlick uses, is handled here; the returned
        // TemplateListContent replaces the whole text rather than being appended.
        if (RESULT_OK == resultCode && 0 == requestCode) {
            String content = data.getStringExtra("TemplateListContent");
            summaryEditText.setText(content);

        }
    }

    /**
     * Only the first key-down of the back key is intercepted (repeat count 0), so a held key does
     * not open a second dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听到用户点击的是返回键
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            // Checks the untrimmed text, so whitespace alone still triggers the confirmation.
            // Returning true consumes the key so the activity stays until the user confirms.
            if (!TextUtils.isEmpty(summaryEditText.getText().toString())) {
                EndServiceDialog endServiceDialog = new EndServiceDialog(this);
                endServiceDialog.setTitle("温馨提示");
                endServiceDialog.setMessage("患者关怀未发送，退出后需重新编辑。您确定退出吗?");
                endServiceDialog.setYesOnclickListener("确定", new EndServiceDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        finish();
                    }
                });

                endServiceDialog.setNoOnclickListener("取消", new EndServiceDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        endServiceDialog.dismiss();
                    }
                });
                endServiceDialog.show();
                return true;


            } else {
                return super.onKeyDown(keyCode, event);

            }
        } else {

            return super.onKeyDown(keyCode, event);
        }

    }

    /**
     * The same confirmation as the back key, for the title-bar back button; with an empty box it
     * finishes at once.
     */
    @Override
    public void setBackTopOnlickListnter() {
        if (!TextUtils.isEmpty(summaryEditText.getText().toString())) {
            EndServiceDialog endServiceDialog = new EndServiceDialog(this);
            endServiceDialog.setTitle("温馨提示");
            endServiceDialog.setMessage("患者关怀未发送，退出后需重新编辑。您确定退出吗?");
            endServiceDialog.setYesOnclickListener("确定", new EndServiceDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    finish();
                }
            });

            endServiceDialog.setNoOnclickListener("取消", new EndServiceDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    endServiceDialog.dismiss();
                }
            });
            endServiceDialog.show();


        } else {
            finish();

        }
    }

    /**
     * Appends recognized speech to existing text instead of replacing it. Example: "blood" plus "
     * pressure" gives "blood pressure".
     */
    @Override
    public void setSynthesizer(String res) {
        super.setSynthesizer(res);
        String trim = summaryEditText.getText().toString();
        if (!TextUtils.isEmpty(trim)) {
            summaryEditText.setText(trim + res);
        } else {
            summaryEditText.setText(res);

        }

    }

    @Override
    public void setTopSaveonlick() {
        // Opens the message history with request code 0, whose result onActivityResult writes into
        // the text box.
        startActivityForResult(new Intent(AloneSendMessageActivity.this, HistoryGroupSendMessageActivity.class), 0);
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_group_send_messge;

    }

    @Override
    protected String getSaveName() {
        return "历史";
    }

    @Override
    public String getTitleName() {
        return "新增患者关怀";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }
}
