/*
 * Edits a medical team's introduction as rich text and saves it to the server. initView prefills
 * the editor by parsing the HTML introduction of a TeamDoctorsBean taken from the intent, and a
 * text watcher keeps the state of the next button and the character counter in step with the
 * editor. When the next button is tapped, non-blank content is converted back to HTML and posted
 * together with the team ID, using the stored token and secret key. If the server replies with the
 * success message, the screen closes. Both the system back key and the title-bar back button ask
 * for confirmation before leaving.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.ui.dialog.EndServiceDialog;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.TeamDoctorsBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.richedittext.handle.CustomHtml;
import com.garveria.jsz.safedoctor.view.richedittext.handle.RichEditImageGetter;
import com.garveria.jsz.safedoctor.view.richedittext.view.RichEditText;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class TeamIntroductionNewActivity extends BaseActivity {


    private TeamDoctorsBean teamNameBean;

    private TextView mTvLimitWords;
    private TextView tvNext;
    private RichEditText summaryEditText;
    private String mTeamId;
    private String mContent;

    protected String getSaveName() {
        return null;
    }

    protected boolean getshowSave() {
        return false;
    }
    /**
     * Instead of going back at once, this shows the leave-confirmation dialog; it does so whether
     * or not the text was changed.
     */
    public void onBackPressed() {
        showDialog();
    }
    @Override
    public void setBackTopOnlickListnter() {
        showDialog();
    }
    /**
     * "离开" (leave) finishes the activity without saving, and "取消" (cancel) only dismisses the
     * dialog and keeps the edit screen open.
     */
    private void showDialog(){
        final EndServiceDialog endServiceDialog = new EndServiceDialog(TeamIntroductionNewActivity.this);
        endServiceDialog.setTitle("温馨提示");
        endServiceDialog.setMessage("内容未保存，确定离开吗？");
        endServiceDialog.setYesOnclickListener("离开", new EndServiceDialog.onYesOnclickListener() {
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
    }
    @Override
    public int getBaseView() {
        return R.layout.activity_team_introduction_new;
    }
    @Override
    protected void initData() {
        // Uses tvNext and summaryEditText, so initView must already have run, or this throws on a
        // null view.
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Trimmed text is checked, so blank or whitespace-only content is never sent and
                // the click does nothing; otherwise the content is sent as HTML.
                String content = summaryEditText.getText().toString().trim();
                if (!TextUtils.isEmpty(content))
                    updateTeamIntroduction(CustomHtml.toHtml(summaryEditText.getText(), 0));
            }
        });
    }

    @Override
    public void initView(View v) {
        tvNext = (TextView) findViewById(R.id.tv_next);
        summaryEditText = (RichEditText) findViewById(R.id.summaryEditText);
        mTvLimitWords = (TextView) findViewById(R.id.tv_number);

        Intent intent = getIntent();
        teamNameBean = (TeamDoctorsBean) intent.getSerializableExtra("teamNameBean");
        // If the extra is missing, mContent and mTeamId stay null, and the editor starts empty.
        if(teamNameBean!=null){
            mContent = teamNameBean.getIntroduction();
            mTeamId = teamNameBean.getTeamId();
        }


        if (!TextUtils.isEmpty(mContent)){
            // Parses the stored HTML into spans, and RichEditImageGetter resolves images into the
            // editor. The counter is set from the raw HTML length, markup included: for example,
            // "<p>ab</p>" shows 9/500.
            Spanned summary = CustomHtml.fromHtml(mContent,0,new RichEditImageGetter(this,summaryEditText),null);
            summaryEditText.setText(summary);
            tvNext.setSelected(false);
            mTvLimitWords.setText(mContent.length() + "/500");
        }
        summaryEditText.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;// 监听的字符

            @Override//在文本改变前回调方法
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                temp = s;
            }

            @Override//在文本改变时回调方法
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The button is selected only while the trimmed text is empty, and unselected as
                // soon as any non-space character is present.
                if (TextUtils.isEmpty(summaryEditText.getText().toString().trim())) {
                    tvNext.setSelected(true);
                } else {
                    tvNext.setSelected(false);
                }
            }

            @Override//在文本改变后回调方法
            public void afterTextChanged(Editable s) {
                // The counter shows the length of temp, the CharSequence last passed to
                // beforeTextChanged, followed by a fixed limit of 500; nothing here blocks input
                // beyond 500.
                String strCount = temp.length() + "";
                mTvLimitWords.setText(strCount + "/500");
            }
        });

    }

    public String getTitleName() {
        return "编辑团队介绍";
    }

    /**
     * 修改医生团队简介
     *
     * @param brief 简介
     */
    private void updateTeamIntroduction(String brief) {
        // Sends the edited HTML to the Doctor/updateTeamIntroduction action. The token goes in the
        // query string, teamId and introduction go in the JSON body, and the secret key is handed
        // to the proxy. userId is read but not sent.
        final String userId = StwPreferences.getInstance(this).getString(
                Constants.UserId, null);
        final String secretKey = StwPreferences.getInstance(this).getString(
                Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(
                Constants.TokenId, null);
        String module = "STW";
        String action = "Doctor";
        String method = "updateTeamIntroduction";
        StringBuilder b = new StringBuilder();

        b.append("module=").append(module);
        b.append("&action=").append(action);
        b.append("&method=").append(method);
        b.append("&token=").append(tokenId);
        String url = b.toString();

        JSONObject params = new JSONObject();
        params.put("teamId", mTeamId);
        params.put("introduction", brief);
        ServiceServletProxy.getDefault().request(url, params, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject object) {
                        // A null response is ignored with no message, and the screen stays open.
                        if (object == null) {
                            return;
                        }
                        String msg = object.getString("msg");
                        // Success is recognised only by an exact match on the server's msg text;
                        // any other msg is shown as-is, and the user stays on the screen to retry.
                        if (msg.equals("修改成功")) {
                            Toast.makeText(TeamIntroductionNewActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                            finish();
                        } else {
                            Toast.makeText(TeamIntroductionNewActivity.this, msg, Toast.LENGTH_LONG).show();
                        }

                    }

                    @Override
                    public void error(SystemException ex) {
                        // Any request failure shows the same generic retry message and keeps the
                        // user's edits in place.
                        Toast.makeText(TeamIntroductionNewActivity.this, "修改失败，请稍后重试", Toast.LENGTH_LONG).show();
                    }
                });
    }

}
