/*
 * Edits a work bulletin. The text is prefilled from the "bulletinContent" extra, and the selected
 * state of the iv_work toggle starts from "showBulletin". A counter limits the text to 500
 * characters, and tapping a server-supplied template replaces the text. Any edit, toggle or
 * template pick sets isUpdate. Both the title-bar back action and the hardware back key check this
 * flag and ask for confirmation before leaving. Save posts the content and toggle state through
 * ServiceServletProxy and finishes only on success. The template list is one ArrayList, held by
 * both the adapter and the getBulletinConfig callback.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.ui.dialog.EndServiceDialog;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class WorkContentReportActivity extends BaseActivity {

    private EditText edit;
    private TextView save;
    private TextView tv_number;
    private RecyclerView recycler;
    private CallBackAdapter callBackAdapter;
    /**
     * Set by any edit, toggle or template pick and never cleared. Only the two back handlers read
     * it.
     */
    private boolean isUpdate = false;
    private View iv_work;

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_work_content_report;
    }

    @Override
    public void initView(View view) {
        edit = (EditText) findViewById(R.id.edit);
        tv_number = (TextView) findViewById(R.id.tv_number);
        iv_work = findViewById(R.id.iv_work);


        String bulletinContent = getIntent().getStringExtra("bulletinContent");
        String showBulletin = getIntent().getStringExtra("showBulletin");
        // Only the exact string "1" selects the toggle. null or any other value leaves it
        // unselected.
        if ("1".equals(showBulletin)) {
            iv_work.setSelected(true);
        } else {
            iv_work.setSelected(false);
        }
        edit.setText(bulletinContent);

        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recycler.setNestedScrollingEnabled(false);
        // The adapter holds the same list object that getBulletinConfig fills later, which is why
        // notifyDataSetChanged alone refreshes the rows.
        callBackAdapter = new CallBackAdapter(R.layout.item_report_callback, list);
        callBackAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Replaces the whole text rather than inserting. The change passes through the
                // TextWatcher, so the counter updates.
                edit.setText(list.get(position));
                isUpdate = true;
            }
        });
        recycler.setAdapter(callBackAdapter);
        save = (TextView) findViewById(R.id.save);

    }

    @Override
    public String getTitleName() {
        return "工作公告";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected void initData() {

        iv_work.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only flips the local selection. Nothing is sent until save is tapped.
                isUpdate = true;
                if (iv_work.isSelected()) {
                    iv_work.setSelected(false);
                } else {
                    iv_work.setSelected(true);
                }
            }
        });

        edit.addTextChangedListener(new TextWatcher() {
            // Full-text snapshot taken before each change, used to roll back edits that exceed the
            // limit.
            private String beforeText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                beforeText = edit.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                String newText = edit.getText().toString();
                isUpdate = true;
                int numberCount = newText.length();
                // Example: with 498 characters, pasting 5 makes 503, so the text is reset to the
                // 498-character snapshot. That reset re-enters this watcher with 498 characters
                // and sets the counter to "498/500". At 120 characters the counter shows
                // "120/500".
                if (numberCount > 500) {
                    edit.setText(beforeText);
                    return;
                }
                tv_number.setText(numberCount + "/500");
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                addbulletinAction();
            }
        });
        getBulletinConfig();
    }

    //添加公告
    public void addbulletinAction() {
        String content = edit.getText().toString();
        // TextUtils.isEmpty only rejects a null or zero-length string, so text made only of spaces
        // is still posted.
        if (TextUtils.isEmpty(content)) {
            Toast.makeText(WorkContentReportActivity.this, "公告内容不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        JSONObject jsonObject = new JSONObject();
        // Credentials come from static fields on MyApplication, not from preferences.
        jsonObject.put("doctorId", MyApplication.userId);
        jsonObject.put("bulletioncontent", content);
        // Selected sends "0" and unselected sends "1", which is the reverse of the "showBulletin"
        // extra, where "1" makes the toggle selected.
        jsonObject.put("state", iv_work.isSelected() ? "0" : "1");
        String path = "module=STW&action=Bulletion&method=addbulletinAction&token=" + MyApplication.tokenId;
        ServiceServletProxy.getDefault().request(path, jsonObject, MyApplication.secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONObject doctorAreas) {
                        // On success a behavior code is recorded and the screen closes. On failure
                        // the error is only logged, and the screen stays open with isUpdate still
                        // set.
                        BehaviorReporter.recordBehavior(WorkContentReportActivity.this, "04000106");
                        WorkContentReportActivity.this.finish();
                    }
                });
    }

    /**
     * Template strings shown by CallBackAdapter. Instance initialization fills this field before
     * initView passes it to the adapter.
     */
    List<String> list = new ArrayList<String>();

    /**
     * Sends no request body. Each element's "templete" string is appended to list, and an element
     * without that key adds null. A null or empty reply leaves the list unchanged. A second call
     * would append duplicates, since the list is never cleared.
     */
    public void getBulletinConfig() {
        String path = "module=STW&action=Bulletion&method=getBulletinConfig&token=" + MyApplication.tokenId;
        ServiceServletProxy.getDefault().request(path, null, MyApplication.secretKey,
                new ServiceServletProxy.Callback<JSONArray>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONArray doctorAreas) {
                        if (doctorAreas != null && doctorAreas.size() != 0) {
                            for (int i = 0; i < doctorAreas.size(); i++) {
                                JSONObject jsonString = doctorAreas.getJSONObject(i);
                                String templete = jsonString.getString("templete");
                                list.add(templete);
                            }
                            callBackAdapter.notifyDataSetChanged();
                        }

                    }
                });
    }

    /**
     * Binds each template string to the R.id.text view of item_report_callback.
     */
    public class CallBackAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public CallBackAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            helper.setText(R.id.text, item);
        }
    }

    /**
     * Title-bar back. With unsaved changes it asks first; otherwise it finishes straight away.
     */
    @Override
    public void setBackTopOnlickListnter() {
        if (isUpdate) {
            EndServiceDialog endServiceDialog = new EndServiceDialog(WorkContentReportActivity.this);
            endServiceDialog.setTitle("温馨提示");
            endServiceDialog.setMessage("您还有内容未保存，确定离开吗？");
            // "离开" finishes the activity. The "取消" handler is empty, so the screen stays open.
            endServiceDialog.setYesOnclickListener("离开", new EndServiceDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    finish();
                }
            });
            endServiceDialog.setNoOnclickListener("取消", new EndServiceDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {

                }
            });
            endServiceDialog.show();
        } else {
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the back key's ACTION_DOWN with unsaved changes is intercepted. Every other key
        // event goes to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (isUpdate) {
                EndServiceDialog endServiceDialog = new EndServiceDialog(WorkContentReportActivity.this);
                endServiceDialog.setTitle("温馨提示");
                endServiceDialog.setMessage("您还有内容未保存，确定离开吗？");
                endServiceDialog.setYesOnclickListener("离开", new EndServiceDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        finish();
                    }
                });
                endServiceDialog.setNoOnclickListener("取消", new EndServiceDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {

                    }
                });
                endServiceDialog.show();
                // Consuming the event stops the default back handling, so the activity closes only
                // through the dialog's "离开" button.
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

}
