/*
 * Lets the user write a reply template and save it to the server, either as a new template or as
 * an edit of the MessageTemplate passed in the launching Intent, which also enables deleting it.
 * initTopName reads the extras, initView binds the editor and save button, and initData picks the
 * mode. A null messageTemplate means add mode, with an optional import button; otherwise the
 * editor is prefilled and the delete button shown. Add, update and delete all go through
 * ServiceServletProxy with credentials from StwPreferences, and each closes the screen when the
 * first returned SendResult reports "true". The isOnclick flag is shared by the save and import
 * handlers and the request callbacks: it is cleared before a save request and set again on
 * validation failures and failed requests, and while it is false, taps send nothing.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.MessageTemplate;
import com.garveria.jsz.safedoctor.entity.SendResult;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.ThrottledClickListener;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class AddNewBackTemplateActivity extends BaseActivity {
    private EditText etNewTemplate;
    private TextView mTvSave;
    private MessageTemplate messageTemplate;
    /**
     * Compared with "true" in initData; in add mode a match shows the import button, and that
     * button's result then uses the templateContent key.
     */
    private String sendMessage;

    private static final String TAG = "AddNewBackTemplate";
    private TextView mTvLimitWords;
    private String mType;

    /**
     * True when a save request may be sent. It is cleared just before add or update runs and
     * restored by validation failures, request errors, empty results and non-"true" results. After
     * a success it stays false because the screen finishes.
     */
    boolean isOnclick = true;
    /**
     * Created lazily by showWarningDialog and reused for every later over-length warning.
     */
    WarnningDialog warnningDialog;
    private TextView buDelete;
    private TextView import_TextView;    //导入的按钮
    /**
     * Checked the same way as sendMessage but only shows the import button; when sendMessage is
     * not "true", the import result goes under the checkedContents key.
     */
    private String callBackTemplate;

    /**
     * Reports whether the editor's text is taller than its visible area. The range is the laid-out
     * text height minus the view height without compound paddings. For example, layout 800, view
     * 500 and paddings 20 and 20 give 800 - 460 = 340, so at scrollY 0 the test 0 < 339 is true.
     * Text shorter than the view gives a negative range, e.g. -100, so 0 < -101 fails and it
     * returns false; a range of exactly 0 also returns false. It calls getLayout(), so the view
     * needs a layout.
     */
    public static boolean canVerticalScroll(EditText editText) {
        int scrollY = editText.getScrollY();
        int scrollRange = editText.getLayout().getHeight() - (editText.getHeight() - editText.getCompoundPaddingTop() - editText.getCompoundPaddingBottom());
        if (scrollRange == 0) return false;
        return scrollY > 0 || scrollY < scrollRange - 1;
    }

    @Override
    public String getTitleName() {
        return "回复模板";
    }

    @Override
    public void initTopName() {
        Intent intent = getIntent();
        messageTemplate = (MessageTemplate) intent.getSerializableExtra("messageTemplate");
        sendMessage = intent.getStringExtra("sendMessage");
        callBackTemplate = intent.getStringExtra("callBackTemplate");
        mType = getIntent().getStringExtra("type");
    }

    @Override
    public void initView(View base_view) {

        etNewTemplate = (EditText) base_view.findViewById(R.id.et_new_template);
        mTvSave = (TextView) base_view.findViewById(R.id.tv_save);
        mTvLimitWords = (TextView) base_view.findViewById(R.id.tv_number);
        // Updates the counter to "n/500" after each edit, where n is the length of the sequence
        // captured in beforeTextChanged, e.g. "12/500".
        etNewTemplate.addTextChangedListener(new TextWatcher() {
            private CharSequence previousText;

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                this.previousText = s;
            }

            public void afterTextChanged(Editable s) {
                String msg = previousText.length() + "/500";
                mTvLimitWords.setText(msg);
            }
        });
        // While the editor can scroll, stops the parent from intercepting touches so drags scroll
        // the text rather than the enclosing container, and releases that on ACTION_UP. Returning
        // false leaves the event to the EditText's own handling, so cursor placement and editing
        // still work.
        etNewTemplate.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (v.getId()) {
                    case R.id.et_new_template:
                        if (canVerticalScroll(etNewTemplate)) {
                            v.getParent().requestDisallowInterceptTouchEvent(true);
                        }
                        if ((event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
                            v.getParent().requestDisallowInterceptTouchEvent(false);
                        }
                        break;
                }
                return false;
            }
        });
        buDelete = (TextView) base_view.findViewById(R.id.bu_delet);
        import_TextView = (TextView) base_view.findViewById(R.id.import_TextView);
        mTvSave.setOnClickListener(new ThrottledClickListener() {
            @Override
            protected void onNoDoubleClick(View v) {

                // Taps are ignored while a previous save is pending.
                if (isOnclick) {
                    isOnclick = false;
                    if (!TextUtils.isEmpty(etNewTemplate.getText().toString().trim())) {

                        // Length counts the untrimmed text while emptiness uses the trimmed text,
                        // e.g. 298 letters plus 3 trailing spaces is 301 and is rejected. No
                        // request is sent, so the flag is restored here.
                        if (etNewTemplate.getText().toString().length() > 300) {
                            isOnclick = true;
                            showWarningDialog();
                            return;
                        }
                        // A null template means add mode; otherwise the existing templateId is
                        // updated.
                        if (messageTemplate == null) {
                            doAddMessageTemplate();
                        } else {
                            doUpdateMessageTemplate();
                        }
                    } else {
                        Toast.makeText(AddNewBackTemplateActivity.this, "保存不能为空", Toast.LENGTH_SHORT).show();
                        isOnclick = true;
                    }
                }

            }
        });
    }

    /**
     * Back handler that leaves at once when there is nothing to lose and otherwise asks for
     * confirmation. In edit mode, nothing to lose means the trimmed text equals the stored content
     * or is empty; in add mode it means the trimmed text is empty.
     */
    @Override
    public void setBackTopOnlickListnter() {
        String newTemplate = etNewTemplate.getText().toString().trim();
        if (messageTemplate != null){
            String old = messageTemplate.getContent();
            // && binds tighter than ||, so this reads as (matches the old content) or (empty).
            if (newTemplate!=null && newTemplate.equals(old) ||   TextUtils.isEmpty(newTemplate) && TextUtils.isEmpty(newTemplate)){
                finish();
            }else {
                final QiutSelfDialog dialog = new QiutSelfDialog(this);
                dialog.setTitle("温馨提示");
                dialog.setMessage("确定要离开吗？");
                dialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        finish();
                    }
                });
                dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            }
        }else {
            if (!TextUtils.isEmpty(newTemplate)){
                final QiutSelfDialog dialog = new QiutSelfDialog(this);
                dialog.setTitle("温馨提示");
                dialog.setMessage("确定要离开吗？");
                dialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        finish();
                    }
                });
                dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {

                    }
                });
                dialog.show();
            }else {
                finish();
            }
        }
    }

    /**
     * Sends the trimmed editor text with the userId from StwPreferences to addMessageTemplateList;
     * the token goes in the action string and the secretKey is passed to the proxy. Only a
     * non-null first SendResult whose processResult is "true" finishes the screen. Errors, empty
     * arrays and any other result restore isOnclick so the user can try again. The import button
     * sets its result Intent before calling this, so that result is delivered when this finish
     * happens.
     */
    private void doAddMessageTemplate() {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("content", etNewTemplate.getText().toString().trim());
        String action = "module=STW&action=MessageTemplate&method=addMessageTemplateList&token=" + tokenId;
        ServiceServletProxy.getDefault().request(action, params, secretKey, new ServiceServletProxy.Callback<SendResult[]>() {
            @Override
            public void error(SystemException e) {
                isOnclick = true;
                Log.error(this, e);
            }

            @Override
            public void success(SendResult[] result) {
                if (result == null || result.length == 0) {
                    isOnclick = true;
                    return;
                }
                if (result[0] != null) {

                    if ("true".equals(result[0].getProcessResult())) {
                        finish();
                        return;
                    }
                }
                isOnclick = true;
            }
        });
    }


    /**
     * Deletes by templateId and finishes when the first result reports "true". Unlike add and
     * update, it does not touch isOnclick; failures only log or return, leaving the screen open.
     */
    private void doDeleteMessageTemplate(String templateId) {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject params = new JSONObject();
        params.put("templateId", templateId);
        String action = "module=STW&action=MessageTemplate&method=deleteMessageTemplateList&token=" + tokenId;
        ServiceServletProxy.getDefault().request(action, params, secretKey, new ServiceServletProxy.Callback<SendResult[]>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(SendResult[] result) {
                if (result == null || result.length == 0) {
                    return;
                }
                if (result[0] != null) {
                    if ("true".equals(result[0].getProcessResult())) {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Same flow as add but keyed by the template's templateId instead of userId, so it needs
     * messageTemplate to be non-null, which the save handler ensures before calling it.
     */
    private void doUpdateMessageTemplate() {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject params = new JSONObject();
        params.put("templateId", messageTemplate.getTemplateId());
        params.put("content", etNewTemplate.getText().toString().trim());
        String action = "module=STW&action=MessageTemplate&method=updateMessageTemplateList&token=" + tokenId;
        ServiceServletProxy.getDefault().request(action, params, secretKey, new ServiceServletProxy.Callback<SendResult[]>() {
            @Override
            public void error(SystemException e) {
                isOnclick = true;
                Log.error(this, e);
            }

            @Override
            public void success(SendResult[] result) {
                if (result == null || result.length == 0) {
                    isOnclick = true;
                    return;
                }
                if (result[0] != null) {
                    if ("true".equals(result[0].getProcessResult())) {
                        finish();
                        return;
                    }
                }
                isOnclick = true;
            }
        });
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_add_new_back_template;
    }


    /**
     * Builds the over-length dialog on first use and shows it only when it is not already visible,
     * so repeated taps do not stack dialogs. The button listener is set again on each show.
     */
    private void showWarningDialog() {

        if (warnningDialog == null)
            warnningDialog = new WarnningDialog(this, "您的输入不能超过300字！");
        if (warnningDialog != null && !warnningDialog.isShowing()) {

            warnningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {

                }
            });
            warnningDialog.show();

        }
    }
    /**
     * Reads messageTemplate and the two flags that initTopName fills from the Intent. Add mode
     * hides delete and shows the import button when either flag is "true". Edit mode hides import
     * and fills the editor with the stored content.
     */
    @Override
    protected void initData() {
        MyApplication.registerActivity(this, "AddNewBackTemplateActivity");
        if (messageTemplate == null) {
            buDelete.setVisibility(View.GONE);
          if (sendMessage!=null && "true".equals(sendMessage)){
              import_TextView.setVisibility(View.VISIBLE);

          }else if (callBackTemplate!=null && "true".equals(callBackTemplate)){
              import_TextView.setVisibility(View.VISIBLE);

          }else {
              import_TextView.setVisibility(View.GONE);
          }
            // Import saves the text as a new template and returns it to the caller. With
            // sendMessage "true" the result key is templateContent; otherwise it is
            // checkedContents. Validation matches the save button: non-empty trimmed text and at
            // most 300 untrimmed characters. The result is set even when isOnclick blocks sending,
            // but the screen closes only after a successful add.
            import_TextView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (sendMessage!=null && "true".equals(sendMessage)){

                        if (!TextUtils.isEmpty(etNewTemplate.getText().toString().trim())){
                            if (etNewTemplate.getText().toString().length()>300){
                                isOnclick = true;
                                showWarningDialog();
                            }else {
                                Intent intent = new Intent();
                                intent.putExtra("templateContent", etNewTemplate.getText().toString().trim());
                                setResult(RESULT_OK, intent);
                                if (isOnclick) {
                                    isOnclick = false;
                                    doAddMessageTemplate();
                                }
                            }
                        }else {
                            Toast.makeText(AddNewBackTemplateActivity.this, "保存不能为空", Toast.LENGTH_SHORT).show();
                            isOnclick = true;
                        }

                    }else {

                        if (!TextUtils.isEmpty(etNewTemplate.getText().toString().trim())){
                            if (etNewTemplate.getText().toString().length()>300){
                                isOnclick = true;
                                showWarningDialog();
                            }else {
                                Intent intent = new Intent();
                                intent.putExtra("checkedContents", etNewTemplate.getText().toString().trim());
                                setResult(RESULT_OK, intent);
                                if (isOnclick) {
                                    isOnclick = false;
                                    doAddMessageTemplate();
                                }
                            }
                        }else {
                            Toast.makeText(AddNewBackTemplateActivity.this, "保存不能为空", Toast.LENGTH_SHORT).show();
                            isOnclick = true;
                        }
                    }

                }
            });
        } else {
            buDelete.setVisibility(View.VISIBLE);
            import_TextView.setVisibility(View.GONE);
            etNewTemplate.setText(messageTemplate.getContent());
            // Selecting at the text length places the cursor after the prefilled content.
            etNewTemplate.setSelection(etNewTemplate.getText().toString().length());
            // Delete is confirmed through a dialog first; the screen closes only when the delete
            // request succeeds.
            buDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(AddNewBackTemplateActivity.this);
                    qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            qiutSelfDialog.dismiss();
                        }
                    });
                    qiutSelfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {

                            doDeleteMessageTemplate(messageTemplate.getTemplateId());
                        }
                    });
                    qiutSelfDialog.setTitle("温馨提示");
                    qiutSelfDialog.setMessage("确定删除该记录吗？");
                    qiutSelfDialog.show();
                }
            });
        }
    }


    @Override
    protected boolean getshowSave() {
        return true;
    }

    @Override
    protected String getSaveName() {
        return "";
    }
}
