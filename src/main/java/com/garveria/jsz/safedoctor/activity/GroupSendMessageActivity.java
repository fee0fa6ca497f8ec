/*
 * Screen where a doctor writes a patient-care message and then moves on to pick its recipients.
 * initData reads the "type" extra, which decides the recipient-picker screen that the Next button
 * opens; for "HemodialysisPatient" it also derives a role flag from two stored preferences. A text
 * watcher keeps the N/500 counter and the Next button's selected state in step with the editor.
 * Template import, voice input and the history page feed or leave this screen. Leaving with unsent
 * text, by the back key or the top back button, asks for confirmation first.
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

import com.netease.nim.uikit.common.ui.dialog.EndServiceDialog;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseVoiceActivity;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.StwPreferences;

/**
 * Fields are filled in two steps: the views in initView, and the intent-derived strings in
 * initData.
 */
public class GroupSendMessageActivity extends BaseVoiceActivity {

    private EditText summaryEditText;
    private TextView mTvLimitWords;
    private RelativeLayout mImportTemplateRl;
    private TextView tvNext;
    /**
     * mHDLeaderFlag is set only for the "HemodialysisPatient" type and stays null for every other
     * type.
     */
    private String mType, mHDLeaderFlag, mTeamId, mServiceCode,mContent;
    private ImageView ivVoice;

    /**
     * Uses the views assigned in initView, so those must already be set when this runs.
     */
    @Override
    protected void initData() {
        MyApplication.registerActivity(this, "GroupSendMessageActivity");
        mType = getIntent().getStringExtra("type");
        if ("HemodialysisPatient".equals(mType)) {
            boolean doctorLeader = StwPreferences.getInstance(this).getBoolean("HemodialysisDoctorLeader", false);
            boolean doctorHigh = StwPreferences.getInstance(this).getBoolean("HemodialysisDoctorHigh", false);
            // Either preference being true is enough for flag "2"; only when both are false, the
            // default when missing, does the flag become "3".
            if (doctorLeader || doctorHigh) {
                mHDLeaderFlag = "2";//组长
                //上报属性
                BehaviorReporter.recordBehaviorForUser(this, "01000509");
            } else {
                mHDLeaderFlag = "3";//组员
                //上报属性
                BehaviorReporter.recordBehaviorForUser(this, "03000209");
            }
        }
        mTeamId = getIntent().getStringExtra("teamId");
        mServiceCode = getIntent().getStringExtra("followUpServiceCode");
        // Each edit, including the programmatic setText calls below and in setSynthesizer, passes
        // through this watcher.
        summaryEditText.addTextChangedListener(new TextWatcher() {
            // Set in beforeTextChanged, which runs before afterTextChanged on every edit, so
            // afterTextChanged never reads it as null.
            private CharSequence temp;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The selected state is inverted here: the button is selected while the trimmed
                // text is empty (for example only spaces) and unselected once any visible
                // character exists.
                if (TextUtils.isEmpty(summaryEditText.getText().toString().trim())) {
                    tvNext.setSelected(true);
                } else {
                    tvNext.setSelected(false);
                }

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Shows the length of temp against a fixed 500, e.g. "12/500"; the untrimmed
                // length is used here, unlike the emptiness check above.
                mTvLimitWords.setText(temp.length() + "/" + 500);
            }
        });
        // Overrides the false set in initView so that an empty editor starts with Next in its
        // empty-state look.
        tvNext.setSelected(true);
        mContent = getIntent().getStringExtra("TemplateListContent");
        // Prefills the editor with template text passed in the intent; setText already fires the
        // watcher, and the two lines after it set the same state again.
        if(!TextUtils.isEmpty(mContent)){
            summaryEditText.setText(mContent);
            tvNext.setSelected(false);
            mTvLimitWords.setText(mContent.length() + "/" + 500);
        }
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Content is trimmed, so the text sent on is the editor text without surrounding
                // whitespace.
                String content = summaryEditText.getText().toString().trim();
                // Whitespace-only or empty text makes the click do nothing.
                if (TextUtils.isEmpty(content)) {
                    return;
                }
                // Every branch passes the message under the "context" key; the branches differ
                // only in the target screen and the extra keys they add.
                if ("team".equals(mType)) {
                    Intent intent = new Intent(GroupSendMessageActivity.this, SelectManagingPatientsActivity.class);
                    intent.putExtra("context", content);
                    startActivity(intent);
                } else if ("departmentPatient".equals(mType)) {
                    Intent intent = new Intent(GroupSendMessageActivity.this, SelectDepartmentPatientsActivity.class);
                    intent.putExtra("context", content);
                    startActivity(intent);
                } else if ("HemodialysisPatient".equals(mType)) {
                    // The flag comes from initData, so here it is "2" or "3" and one of the two
                    // reports always fires.
                    if("3".equals(mHDLeaderFlag)){//组员
                        BehaviorReporter.recordBehaviorForUser(GroupSendMessageActivity.this, "03000210");
                    }else if("2".equals(mHDLeaderFlag)){//组长或高级
                        BehaviorReporter.recordBehaviorForUser(GroupSendMessageActivity.this, "01000510");
                    }
                    Intent intent = new Intent(GroupSendMessageActivity.this, SelectHemodialysisPatientActivity.class);
                    intent.putExtra("context", content);
                    intent.putExtra("LeaderFlag", mHDLeaderFlag);
                    startActivity(intent);
                } else if ("peritoneumTeamPatient".equals(mType)) {
                    Intent intent = new Intent(GroupSendMessageActivity.this, SelectPatientFollowUpTeamActivity.class);
                    intent.putExtra("peritoneumType", "team");
                    intent.putExtra("teamId", mTeamId);
                    // This branch sends the fixed service code "3" instead of the
                    // followUpServiceCode read from the intent.
                    intent.putExtra("followUpServiceCode", "3");
                    intent.putExtra("context", content);
                    startActivity(intent);
                }  else if ("RenalTransplantAssPatient".equals(mType)) {
                    Intent intent = new Intent(GroupSendMessageActivity.this, SelectRenalTransplantPatientActivity.class);
                    intent.putExtra("context", content);
                    startActivity(intent);
                } else if ("RenalTransplantTeamPatient".equals(mType)) {
                    Intent intent = new Intent(GroupSendMessageActivity.this, SelectRenalTransplantTeamPatientActivity.class);
                    intent.putExtra("context", content);
                    startActivity(intent);
                } else  if ("FollowUpPatient".equals(mType)) {
                    Intent intent = new Intent(GroupSendMessageActivity.this, SelectPatientFollowUpTeamActivity.class);
                    intent.putExtra("context", content);
                    intent.putExtra("followUpServiceCode", mServiceCode);
                    intent.putExtra("teamId", mTeamId);
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(GroupSendMessageActivity.this, SelectManagingPatientsActivity.class);
                    intent.putExtra("context", content);
                    startActivity(intent);
                }

            }
        });

        // Forwards the current type, team id and service code so the template list works in the
        // same context as this screen.
        mImportTemplateRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(GroupSendMessageActivity.this, CareTemplateListActivity.class);
                intent.putExtra("type", mType);
                intent.putExtra("teamId", mTeamId);
                intent.putExtra("followUpServiceCode", mServiceCode);
                startActivity(intent);
            }
        });
        ivVoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialogVoice();
            }
        });
    }


    @Override
    public void initView(View view) {
        tvNext = findViewById(R.id.tv_next);
        summaryEditText = findViewById(R.id.summaryEditText);
        mImportTemplateRl = findViewById(R.id.import_template_RL);
        mTvLimitWords = findViewById(R.id.tv_number);
        tvNext.setSelected(false);
        ivVoice = findViewById(R.id.iv);


    }

    /**
     * Only delegates to the base class; no request code, including 0 from setTopSaveonlick, is
     * handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyApplication.removeActivity("GroupSendMessageActivity");
    }
    /**
     * Only the first back press (repeat count 0) is intercepted; held-key repeats and other keys
     * go to the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            // The check is on untrimmed text, so even whitespace alone triggers the confirmation,
            // unlike the Next button's trimmed check.
            if (!TextUtils.isEmpty(summaryEditText.getText().toString())) {
                final EndServiceDialog endServiceDialog = new EndServiceDialog(this);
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
                // Consumes the back press so the activity stays open until the user confirms in
                // the dialog.
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }
    /**
     * Top-bar back button: the same confirmation as the back key when text is present, otherwise
     * it closes at once.
     */
    @Override
    public void setBackTopOnlickListnter() {
        if (!TextUtils.isEmpty(summaryEditText.getText().toString())) {
            final EndServiceDialog endServiceDialog = new EndServiceDialog(this);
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
     * Appends a recognised voice result to the editor text; setText replaces the whole text, so
     * the watcher updates the counter and the Next state.
     */
    @Override
    public void setSynthesizer(String resultString) {
        super.setSynthesizer(resultString);
        //语音识别结果
        String text = summaryEditText.getText().toString();
        if (!TextUtils.isEmpty(text)){
            summaryEditText.setText(text+resultString);
        }else {
            summaryEditText.setText(resultString);
        }
    }

    @Override
    public void setTopSaveonlick() {
        startActivityForResult(new Intent(this, HistoryGroupSendMessageActivity.class), 0);
    }

    @Override
    protected String getSaveName() {
        return "历史";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_group_send_messge;
    }

    @Override
    public String getTitleName() {

        return "新增患者关怀";
    }
}
