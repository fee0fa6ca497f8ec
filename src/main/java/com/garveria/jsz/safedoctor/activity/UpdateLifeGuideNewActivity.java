/*
 * Edits a life-guidance template made of measurement, food and exercise rows, and either saves it
 * as a template or, in send mode, turns the current choices into Chinese sentences and records
 * them as a doctor suggestion for a patient. Loading is chained: initData fetches the template
 * detail when templateId is set, then the frequency list, and only then builds the rows, so each
 * row can be prefilled from the detail lists and the frequency names. Saving and sending read
 * their data back from the rows inside llItem, llItemFood and llItemSport. They tell row kinds
 * apart by root layout class and take codes from a hidden TextView, with no separate model. The
 * isUpdateContext flag records user edits, and both back paths ask for confirmation while it is
 * set.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.ActivityType;
import com.garveria.jsz.safedoctor.entity.FoodComposition;
import com.garveria.jsz.safedoctor.entity.Frwquency;
import com.garveria.jsz.safedoctor.entity.LifeTemplateDetailInfo;
import com.garveria.jsz.safedoctor.entity.MeasureItem;
import com.garveria.jsz.safedoctor.entity.NameAndValue;
import com.garveria.jsz.safedoctor.entity.SendResult;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.garveria.jsz.safedoctor.view.SelectDataDialog;
import com.garveria.jsz.safedoctor.view.SelectedSaltDialog;
import com.garveria.jsz.safedoctor.view.WheelCountDialog;
import com.garveria.jsz.safedoctor.view.WheelDiscountDialog;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 编辑生活指引模板
 */
public class UpdateLifeGuideNewActivity extends BaseActivity {

    private ArrayList<NameAndValue> list;
    private LinearLayout llItem;
    /**
     * Frequency names offered by the single-choice dialog on each measurement row. They are filled
     * from the server list minus the entry named "每日", and entries are only ever appended.
     */
    private List<String> nameArray = new ArrayList<>();
    /**
     * Full frequency list, used when saving to map the shown frequency name back to its code. It
     * stays null until the frequency request answers, and becomes an empty list on error or an
     * empty reply.
     */
    private List<Frwquency> frwquencies;
    private TextView tv_top_save;
    private TextView tvSaveAndNew;
    private TextView tvDelete;
    /**
     * An empty value means a new template. It decides whether the detail is loaded, whether the
     * delete button shows, and whether saving calls add or update.
     */
    private String templateId;
    private EditText etName;
    private String name;
    private Context mContext;
    /**
     * A non-empty value switches the screen to send mode: the main button sends a suggestion, and
     * save-as-new appears instead of delete.
     */
    private String send;
    /**
     * These three lists hold the loaded template detail and are only read while rows are built, to
     * prefill them. For a new template they stay empty, so every row starts blank.
     */
    private ArrayList<LifeTemplateDetailInfo.MeasureItemListBean> measureItemList = new ArrayList<>();
    private ArrayList<LifeTemplateDetailInfo.FoodCompositionListBean> foodCompositionList = new ArrayList<>();
    /**
     * Holds the template's activity entries. Only the first entry's calorie and duration are ever
     * read.
     */
    private ArrayList<LifeTemplateDetailInfo.ActivityListBean> lifeTemplateDetailInfo = new ArrayList<>();

    private String itemName;
    private static final int SPORT_CONTENTID = R.id.tag_content;
    private static final int SPORT_ORDINAL = R.id.tag_ordinal;
    private LinearLayout llItemFood;
    private LinearLayout llItemSport;
    private EditText etRemarks;
    private String teamId;
    private static final String TAG = "UpdateLifeGuideActivity";
    private List<ActivityType> mSportList = new ArrayList<>();
    /**
     * Set by user actions on the form and never cleared. Both onKeyDown and
     * setBackTopOnlickListnter read it to decide whether to ask before leaving.
     */
    boolean isUpdateContext = false;
    /**
     * These three fields are written by sendAdviceTemplateChinese and passed to
     * doRecordDoctorSuggestion. An empty string means that section produced no sentence.
     */
    private String measureSuggestion;
    private String foodSuggestion;
    private String activitySuggestion;
    private String institutionCode;
    /**
     * Holds the combined measurement, food and exercise sentences from the latest send. On success
     * it is returned to the caller when no teamId was given.
     */
    private StringBuffer stringAllAdvice = new StringBuffer();
    /**
     * The value "6" sends the suggestion through recordDoctorSuggestion even when a teamId is
     * present, and adds institutionCode to the request.
     */
    private String type;
    /**
     * mMotionTime holds the minutes picked on the wheel and mConsume the typed calorie text. Both
     * go into the save request, and each non-empty one becomes a sentence when sending.
     */
    private String mMotionTime;
    private String mConsume;
    private String patientId;

    @Override
    protected String getSaveName() {
        return "确定";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public void initTopName() {
        // Copies the launch extras into fields that initView and initData branch on. A missing
        // extra leaves its field null, which the TextUtils.isEmpty checks treat like an empty
        // value.
        super.initTopName();
        Intent intent = getIntent();
        itemName = intent.getStringExtra("item");
        name = intent.getStringExtra("name");
        templateId = intent.getStringExtra("templateId");
        send = intent.getStringExtra("send");
        teamId = getIntent().getStringExtra("teamId");
        type = getIntent().getStringExtra("type");
        institutionCode = getIntent().getStringExtra("institutionCode");
        patientId = getIntent().getStringExtra("patientId");
        list = (ArrayList<NameAndValue>) intent.getSerializableExtra("List");
        if (list != null) {
            String s = list.toString();
        }
    }

    @Override
    public void initView(View view) {
        // Wires the buttons, the delete confirmation and the three collapsible sections. The
        // content rows themselves are added later by doGetMeasureItemList.
        mContext = this;
        tv_top_save = (TextView) findViewById(R.id.tv_top_save);
        tvSaveAndNew = (TextView) findViewById(R.id.tv_save_and_new);
        tvDelete = (TextView) findViewById(R.id.tv_delete);
        etName = (EditText) findViewById(R.id.et_name);
        llItem = (LinearLayout) view.findViewById(R.id.ll_items);
        llItemFood = (LinearLayout) view.findViewById(R.id.ll_items_food);
        llItemSport = (LinearLayout) view.findViewById(R.id.ll_items_sport);
        etRemarks = (EditText) view.findViewById(R.id.et_remarks);

        // Only a click on the name or remarks field marks the form as edited; typed text in these
        // fields is not watched.
        etName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUpdateContext = true;
            }
        });
        etRemarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isUpdateContext = true;
            }
        });
        TextView sureTv = (TextView) view.findViewById(R.id.sure_tv);
        sureTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send mode builds and records a suggestion. Otherwise the template is saved, as
                // an update when templateId is set and as a new template when it is not.
                if (!TextUtils.isEmpty(send)) {
                    sendAdviceTemplateChinese();
                } else {
                    doSaveAdviceTemplate("");
                }
            }
        });
        /**
         * 删除模板
         */
        tvDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The template is deleted only after the user confirms. The No button just closes
                // the dialog.
                final QiutSelfDialog dialog = new QiutSelfDialog(UpdateLifeGuideNewActivity.this);
                dialog.setTitle("温馨提示");
                dialog.setMessage("是否确定删除？");
                dialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        doDeleteAdviceTemplate(templateId);
                    }
                });
                dialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {

                    }
                });
                dialog.show();
            }
        });
        // In send mode the delete button keeps its layout visibility. In edit mode it is shown
        // only when an existing template was opened.
        if (!TextUtils.isEmpty(send)) {
            tvSaveAndNew.setVisibility(View.VISIBLE);
            sureTv.setText("发送");
        } else {
            tvSaveAndNew.setVisibility(View.GONE);
            sureTv.setText("保存");
            if (!TextUtils.isEmpty(templateId)) {
                tvDelete.setVisibility(View.VISIBLE);
            }
        }
        tvSaveAndNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Save-as-new adds a template and leaves the opened one unchanged. Nothing else in
                // send mode reads templateId after the details have loaded.
                templateId = null;
                doSaveAdviceTemplate("");
            }
        });
        RelativeLayout meLayout = findViewById(R.id.rl_me);
        RelativeLayout foodLayout = findViewById(R.id.rl_food);
        RelativeLayout sportLayout = findViewById(R.id.rl_sport);
        ImageView ivMe = findViewById(R.id.iv_me);
        ImageView ivFood = findViewById(R.id.iv_food);
        ImageView ivSport = findViewById(R.id.iv_sport);
        // A selected arrow means its section is expanded, and all three sections start open. Each
        // click flips the state, the section visibility and the arrow icon together.
        ivMe.setSelected(true);
        ivSport.setSelected(true);
        ivFood.setSelected(true);
        meLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ivMe.isSelected()) {
                    ivMe.setSelected(false);
                    llItem.setVisibility(View.GONE);
                } else {
                    ivMe.setSelected(true);
                    llItem.setVisibility(View.VISIBLE);

                }
                ivMe.setImageResource(ivMe.isSelected() ? R.drawable.icon_xialazhankai : R.drawable.icon_xialashouqi);

            }
        });
        foodLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ivFood.isSelected()) {
                    ivFood.setSelected(false);
                    llItemFood.setVisibility(View.GONE);
                } else {
                    ivFood.setSelected(true);
                    llItemFood.setVisibility(View.VISIBLE);

                }
                ivFood.setImageResource(ivFood.isSelected() ? R.drawable.icon_xialazhankai : R.drawable.icon_xialashouqi);

            }
        });
        sportLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ivSport.isSelected()) {
                    ivSport.setSelected(false);
                    llItemSport.setVisibility(View.GONE);
                } else {
                    ivSport.setSelected(true);
                    llItemSport.setVisibility(View.VISIBLE);
                }
                ivSport.setImageResource(ivSport.isSelected() ? R.drawable.icon_xialazhankai : R.drawable.icon_xialashouqi);

            }
        });
    }

    /**
     * 删除方案模板
     */
    private void doDeleteAdviceTemplate(final String id) {
        // The request carries the templateId field, while the id argument only goes back to the
        // caller. Result code 1 with the templateId extra tells the caller which template was
        // removed. A null result or a processResult other than "true" ends silently.
        String secretKey = StwPreferences.getInstance(UpdateLifeGuideNewActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(UpdateLifeGuideNewActivity.this).getString("tokenId", null);
        JSONObject request = new JSONObject();
        request.put("templateId", templateId);


        String serviceName = "module=STW&action=AdviceTemplate&method=deleteAdviceTemplate&token=" + tokenId;
        ServiceServletProxy.getDefault().request(serviceName, request, secretKey, new ServiceServletProxy.Callback<SendResult>() {
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }

            @Override
            public void success(SendResult result) {
                if (result == null) {
                    return;
                }
                if ("true".equals(result.getProcessResult())) {
                    Intent intent = new Intent();
                    intent.putExtra("templateId", id);
                    setResult(1, intent);
                    finish();
                    return;
                }
            }
        });
    }

    /**
     * 更新模板
     */
    private void doSaveAdviceTemplate(String name) {
        // Builds one request from the rows on screen, checks it, then calls addAdviceTemplate1 or
        // updateAdviceTemplate. It finishes only when the server answers processResult "true".
        String secretKey = StwPreferences.getInstance(UpdateLifeGuideNewActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(UpdateLifeGuideNewActivity.this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(UpdateLifeGuideNewActivity.this).getString("userId", null);
        JSONObject request = new JSONObject();
        // A new template carries the userId as owner, and an existing one is addressed by its
        // templateId only.
        if (TextUtils.isEmpty(templateId)) {
            request.put("userId", userId);

        } else {
            request.put("templateId", templateId);
        }
        // Every caller in this class passes an empty string, so the name always comes from etName
        // after trimming.
        if (!TextUtils.isEmpty(name)) {
            request.put("templateName", name);
        } else {
            request.put("templateName", etName.getText().toString().trim());

        }
        String templateName = request.getString("templateName");
        // An empty name stops here with a toast, before any row is read or any request is sent.
        if (TextUtils.isEmpty(templateName)) {
            Toast.makeText(mContext, "模板名称不可为空", Toast.LENGTH_LONG).show();
            return;
        }

        //测量
        if (llItem.getChildCount() > 0) {
            JSONArray array = new JSONArray();
            // Measurement rows come in two kinds. Rows with a LinearLayout root have a frequency
            // picker, and rows with a RelativeLayout root have an on/off toggle.
            for (int i = 0; i < llItem.getChildCount(); i++) {
                View childAt = llItem.getChildAt(i);
                if (childAt instanceof LinearLayout) {
                    JSONObject js = new JSONObject();
                    TextView tvCode = (TextView) childAt.findViewById(R.id.tv_type_gone);
                    TextView tvMeasureName = (TextView) childAt.findViewById(R.id.tv_measure);
                    String measureName = tvMeasureName.getText().toString();
                    String code = tvCode.getText().toString().trim();
                    // A row without a hidden code cannot be sent, so it is skipped.
                    if (TextUtils.isEmpty(code)) {
                        continue;
                    }
                    js.put("measureItemCode", code);
                    // The shown text is matched by name against the frequency list. A row still
                    // showing "请选择" or nothing matches no entry and is left out of the array.
                    for (int j = 0; j < frwquencies.size(); j++) {
                        Frwquency frwquency = frwquencies.get(j);
                        if (measureName.equals(frwquency.getName())) {
                            js.put("frequencyCode", frwquency.getFrequencyCode());
                            array.add(js);
                            break;
                        }
                    }
                } else if (childAt instanceof RelativeLayout) {
                    // Toggle rows always use the code of the frequency named "每日一次", and they are
                    // added only while the toggle is on. If no such frequency exists, the row is
                    // left out.
                    ImageView niaoLiang = (ImageView) childAt.findViewById(R.id.iv_is_open_niao_liang);

                    JSONObject js = new JSONObject();
                    TextView tvCode = (TextView) childAt.findViewById(R.id.tv_type_gone);
                    String code;
                    code = tvCode.getText().toString().trim();
                    if (TextUtils.isEmpty(code)) {
                        continue;
                    }
                    js.put("measureItemCode", code);
                    for (int j = 0; j < frwquencies.size(); j++) {
                        Frwquency frwquency = frwquencies.get(j);
                        if ("每日一次".equals(frwquency.getName())) {
                            js.put("frequencyCode", frwquency.getFrequencyCode());
                            if (niaoLiang.isSelected()) {
                                array.add(js);
                            }
                            break;
                        }
                    }

                }
            }
            request.put("measureItemList", array);
        }

        //饮食
        if (llItemFood.getChildCount() > 0) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < llItemFood.getChildCount(); i++) {
                View childAt = llItemFood.getChildAt(i);
                JSONObject js = new JSONObject();
                // Food rows with a RelativeLayout root hold a typed amount, and rows with a
                // LinearLayout root hold the salt picker. Either kind is sent as a
                // foodCompositionId plus the value text.
                if (childAt instanceof RelativeLayout) {
                    EditText tvMeasureName = childAt.findViewById(R.id.et_item_info);
                    TextView tvCode = (TextView) childAt.findViewById(R.id.tv_type_gone);
                    String code;
                    code = tvCode.getText().toString().trim();
                    String value = tvMeasureName.getText().toString().trim();
                    // A typed row left blank is skipped. The value is sent as typed, even when its
                    // range hint is showing.
                    if (TextUtils.isEmpty(value)) {
                        continue;
                    }
                    js.put("foodCompositionId", code);
                    js.put("value", value);
                    array.add(js);
                } else if (childAt instanceof LinearLayout) {
                    TextView tvCode = (TextView) childAt.findViewById(R.id.tv_type_gone);
                    String code;
                    code = tvCode.getText().toString().trim();
                    TextView tvMeasureName = childAt.findViewById(R.id.tv_measure);
                    String value = tvMeasureName.getText().toString().trim();
                    // The salt picker shows "请选择" when nothing was picked, and that text is not
                    // sent.
                    if (TextUtils.isEmpty(value) || "请选择".equals(value)) {
                        continue;
                    }
                    js.put("foodCompositionId", code);
                    js.put("value", value);
                    array.add(js);
                }
            }
            request.put("foodCompositionList", array);
        }

        //运动
        JSONArray array = new JSONArray();
        request.put("calorie", mConsume);
        request.put("duration", mMotionTime);
        request.put("activityContentList", array);

        //其他
        String remarks = etRemarks.getText().toString();
        // Remarks are sent only when non-empty, and without trimming.
        if (!TextUtils.isEmpty(remarks)) {
            request.put("notes", remarks);
        }

        try {
            // getJSONArray yields null when a section had no rows and its key was never put, which
            // the check below treats as empty.
            JSONArray measureItemList = request.getJSONArray("measureItemList");
            JSONArray foodCompositionList = request.getJSONArray("foodCompositionList");

            // The request is refused only when every part is empty: no measurement, no food, no
            // calorie, no duration and no remarks.
            if (((measureItemList == null || measureItemList.size() <= 0) && (foodCompositionList == null || foodCompositionList.size() <= 0) && TextUtils.isEmpty(mConsume) && TextUtils.isEmpty(mMotionTime) && TextUtils.isEmpty(remarks))) {
                Toast.makeText(mContext, "评估指导内容不可为空", Toast.LENGTH_LONG).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        String serviceName;
        // A cleared or missing templateId creates a new template, including after save-as-new
        // cleared it.
        if (TextUtils.isEmpty(templateId)) {
            serviceName = "module=STW&action=AdviceTemplate&method=addAdviceTemplate1&token=" + tokenId;
        } else {
            serviceName = "module=STW&action=AdviceTemplate&method=updateAdviceTemplate&token=" + tokenId;
        }
        ServiceServletProxy.getDefault().request(serviceName, request, secretKey, new ServiceServletProxy.Callback<SendResult>() {
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                // The toast shows the third ":"-separated part of the exception text; for "a:b:c"
                // that is "c". With fewer parts the index fails, and the exception is only logged.
                try {
                    String toString = ex.toString();
                    String[] split = toString.split(":");
                    Toast.makeText(UpdateLifeGuideNewActivity.this, split[2], Toast.LENGTH_SHORT).show();
                } catch (Exception exception) {
                    Log.error(this, exception);
                }
            }

            @Override
            public void success(SendResult result) {
                if (result == null) {
                    return;
                }
                // In send mode the detail screen is closed as well, so the user returns past it.
                if ("true".equals(result.getProcessResult())) {
                    finish();
                    if (!TextUtils.isEmpty(send)) {
                        MyApplication.finishActivity("LifeStyleTemplateDetailActivity");
                    }
                } else {
                    Toast.makeText(UpdateLifeGuideNewActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 通过中文发送
     */
    private void sendAdviceTemplateChinese() {
        // Turns the current rows into up to three Chinese sentences, one each for measurement,
        // food and exercise, and then records them through doRecordDoctorSuggestion.
        stringAllAdvice.setLength(0);
        //测量
        if (llItem.getChildCount() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("测量");
            for (int i = 0; i < llItem.getChildCount(); i++) {
                View childAt = llItem.getChildAt(i);
                // Picker rows still showing "请选择" or nothing add no text.
                if (childAt instanceof LinearLayout) {
                    TextView tvCode = (TextView) childAt.findViewById(R.id.tv_type_gone);
                    TextView tvName = (TextView) childAt.findViewById(R.id.tv_item_name);
                    TextView tvMeasureName = (TextView) childAt.findViewById(R.id.tv_measure);
                    String code = tvCode.getText().toString().trim();
                    String name = tvMeasureName.getText().toString();
                    if (TextUtils.isEmpty(name) || "请选择".equals(name)) {
                        continue;
                    }
                    // Row names containing "尿量" or "饮水量" get fixed sentences, and any other row
                    // gives its name followed by the chosen frequency. For example, name "血压" with
                    // "每日一次" adds "血压每日一次,".
                    if (tvName.getText().toString().contains("尿量")) {
                        stringBuffer.append("每日测量24小时尿量" + ",");
                    } else if (tvName.getText().toString().contains("饮水量")) {
                        stringBuffer.append("每日测量饮水量" + ",");

                    } else {
                        stringBuffer.append(tvName.getText().toString() + name);
                        stringBuffer.append(",");
                    }
                } else if (childAt instanceof RelativeLayout) {
                    ImageView niaoLiang = (ImageView) childAt.findViewById(R.id.iv_is_open_niao_liang);
                    TextView tvName = (TextView) childAt.findViewById(R.id.tv_item_name);
                    // Toggle rows add their fixed sentence only while the toggle is on.
                    if (niaoLiang.isSelected()) {
                        if (tvName.getText().toString().contains("尿量")) {
                            stringBuffer.append("每日测量24小时尿量" + ",");
                        } else if (tvName.getText().toString().contains("饮水量")) {
                            stringBuffer.append("每日测量饮水量" + ",");

                        }
                    }
                }
            }
            // Only a picked item ends the text with a comma; it becomes "。". For example,
            // "测量X每日一次," becomes "测量X每日一次。". Nothing picked gives no text.
            measureSuggestion = stringBuffer.toString().endsWith(",") ? stringBuffer.substring(0, stringBuffer.length() - 1) + "。" : "";
            // stringAllAdvice is cleared at the start of this method, so it only holds this
            // call's text. Its full text is what 623 hands back to
            // the caller.
            stringAllAdvice.append(measureSuggestion);
        }
        //饮食
        if (llItemFood.getChildCount() > 0) {
            StringBuffer stringBuffer = new StringBuffer();

            // A food sentence starts on a new line only when measurement text was produced before
            // it.
            if (stringAllAdvice.toString() != null && !TextUtils.isEmpty(stringAllAdvice.toString())) {
                stringBuffer.append("\n每日摄入");
            } else {
                stringBuffer.append("每日摄入");

            }

            for (int i = 0; i < llItemFood.getChildCount(); i++) {
                View childAt = llItemFood.getChildAt(i);
                if (childAt instanceof RelativeLayout) {
                    TextView tv_item_name = childAt.findViewById(R.id.tv_item_name);
                    EditText tvMeasureName = childAt.findViewById(R.id.et_item_info);
                    String name = tv_item_name.getText().toString();
                    // The row label is built as name + "(" + unit + "/日)" when the rows are
                    // created, and this code splits it back apart. For example, "盐(g/日)" gives
                    // name1 "盐" and col "g", so the value 5 adds "盐5g,". A label without "(" and
                    // "/" would make these substring calls throw.
                    String name1 = name.substring(0, name.indexOf("("));
                    String col = name.substring(name.indexOf("(") + 1, name.indexOf("/"));
                    if (TextUtils.isEmpty(tvMeasureName.getText().toString())) {
                        continue;
                    }
                    stringBuffer.append(name1 + tvMeasureName.getText().toString() + col);
                    stringBuffer.append(",");
                } else if (childAt instanceof LinearLayout) {
                    TextView tv_item_name = childAt.findViewById(R.id.tv_item_name);
                    TextView tvMeasureName = childAt.findViewById(R.id.tv_measure);
                    String name = tv_item_name.getText().toString();
                    String name1 = name.substring(0, name.indexOf("("));
                    String col = name.substring(name.indexOf("(") + 1, name.indexOf("/"));
                    if (TextUtils.isEmpty(tvMeasureName.getText().toString()) || "请选择".equals(tvMeasureName.getText().toString())) {
                        continue;
                    }
                    stringBuffer.append(name1 + tvMeasureName.getText().toString() + col);
                    stringBuffer.append(",");
                }
            }
            // Same as the measure part. For example, "每日摄入盐5g,蛋白质60g," becomes "每日摄入盐5g,蛋白质60g。".
            foodSuggestion = stringBuffer.toString().endsWith(",") ? stringBuffer.substring(0, stringBuffer.length() - 1) + "。" : "";
            stringAllAdvice.append(foodSuggestion);
        }
        //运动
        StringBuffer stringBuffer = new StringBuffer();
        // An exercise sentence starts on a new line only when earlier text exists.
        if (stringAllAdvice.toString() != null && !TextUtils.isEmpty(stringAllAdvice.toString())) {
            stringBuffer.append("\n");
        } else {
            stringBuffer.append("");

        }
        if (!TextUtils.isEmpty(mConsume)) {
            stringBuffer.append("每天运动消耗" + mConsume + "千卡");
            stringBuffer.append(",");
        }
        if (!TextUtils.isEmpty(mMotionTime)) {
            stringBuffer.append("每天运动" + mMotionTime + "分钟");
            stringBuffer.append(",");
        }
        // Same as the measure part. For example,
        // "\n每天运动消耗200千卡,每天运动30分钟," becomes "\n每天运动消耗200千卡,每天运动30分钟。".
        activitySuggestion = stringBuffer.toString().endsWith(",") ? stringBuffer.substring(0, stringBuffer.length() - 1) + "。" : "";
        stringAllAdvice.append(activitySuggestion);
        // Remarks longer than 1000 characters after trimming stop the send with a toast. The
        // sentences built above are kept in the fields and in stringAllAdvice.
        if (!"".equals(etRemarks.getText().toString()) && etRemarks.getText().toString().trim().length() > 1000) {
            Toast.makeText(UpdateLifeGuideNewActivity.this, "您输入的内容超过了1000个字。", Toast.LENGTH_SHORT).show();
            return;
        }
        // The last argument is the raw remarks text, which the request sends as notes.
        doRecordDoctorSuggestion(patientId, measureSuggestion, foodSuggestion, activitySuggestion, etRemarks.getText().toString());
    }

    /**
     * 发送随访推荐
     */
    private void doRecordDoctorSuggestion(String patientId, String measureSuggestion, String foodSuggestion, String activitySuggestion, String eStringAllAdvice) {

        // Sends the three sentences plus the remarks for patientId. The service is chosen from
        // teamId and type, and on success this screen closes.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);

        JSONObject request = new JSONObject();
        request.put("doctorUserId", userId);
        request.put("patientId", patientId);
        // At least one of the three sentences must be non-empty. Remarks alone are not enough
        // here, unlike in doSaveAdviceTemplate.
        if (TextUtils.isEmpty(measureSuggestion) && TextUtils.isEmpty(foodSuggestion) && TextUtils.isEmpty(activitySuggestion)) {
            Toast.makeText(this, "生活指导方式不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        request.put("measureSuggestion", TextUtils.isEmpty(measureSuggestion) ? "" : measureSuggestion);
        request.put("foodSuggestion", TextUtils.isEmpty(foodSuggestion) ? "" : foodSuggestion);
        request.put("activitySuggestion", TextUtils.isEmpty(activitySuggestion) ? "" : activitySuggestion);
        String serviceName;
        // With no teamId, or with type "6", recordDoctorSuggestion is used and teamId is left out.
        // Any other type with a teamId goes to recordDoctorSuggestionNew and carries teamId.
        if (TextUtils.isEmpty(teamId)) {
            serviceName = "module=STW&action=DoctorSuggestion&method=recordDoctorSuggestion&token=" + tokenId;
        } else {
            if ("6".equals(type)) {
                serviceName = "module=STW&action=DoctorSuggestion&method=recordDoctorSuggestion&token=" + tokenId;
            } else {
                request.put("teamId", teamId);
                request.put("notes", eStringAllAdvice);
                serviceName = "module=STW&action=DoctorSuggestion&method=recordDoctorSuggestionNew&token=" + tokenId;
            }
        }

        if ("6".equals(type)) {
            // The literal text "undefined" counts as no institution code.
            if (!"undefined".equals(institutionCode) && !TextUtils.isEmpty(institutionCode)) {
                request.put("institutionCode", institutionCode);
            }
        }
        // notes is always the remarks text, whichever service was picked.
        request.put("notes", eStringAllAdvice);

        ServiceServletProxy.getDefault().request(serviceName, request, secretKey, new ServiceServletProxy.Callback<JSONObject>() {


            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }

            @Override
            public void success(JSONObject result) {
                if (result == null) {
                    return;
                }
                // The result is parsed again from its JSON text, and processResult must be the
                // string "true".
                JSONObject json = JSON.parseObject(result.toJSONString());
                String entity = json.getString("processResult");
                if (entity != null && entity.equals("true")) {
                    // Without a team, the combined sentences go back to the caller as RESULT_OK.
                    // With a team, the follow-up guide screen is closed as well.
                    if (TextUtils.isEmpty(teamId)) {
                        Intent intent = new Intent();
                        intent.putExtra("stringAllAdvice", stringAllAdvice.toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        MyApplication.finishActivity("Follow_up_guideActivity");
                        finish();
                    }
                } else {
                    String errorMessage = json.getString("errorMessage");
                    Toast.makeText(mContext, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 获取频次列表
     */
    public void doGetCommonFrequencyList() {
        // Loads the frequency list and, only when the reply is non-empty, starts building the
        // measurement, food and exercise rows. An empty reply or an error leaves an empty
        // frequency list and no rows.
        final String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);

        final JSONObject requestBody = new JSONObject();
        String serviceName = "module=STW&action=CommonFrequency&method=getCommonFrequencyList&token=" + tokenId;
        ServiceServletProxy.getDefault().request(serviceName, requestBody, secretKey, new ServiceServletProxy.Callback<JSONArray>() {


            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                frwquencies = new ArrayList<>();
            }

            @Override
            public void success(JSONArray jsonArray) {

                if (jsonArray != null && jsonArray.size() != 0) {
                    frwquencies = JSON.parseArray(jsonArray.toString(), Frwquency.class);
                    for (int i = 0; i < frwquencies.size(); i++) {
                        String name = frwquencies.get(i).getName();
                        // The entry named "每日" stays in frwquencies but is not offered in the
                        // frequency dialog.
                        if (!"每日".equals(name)) {
                            nameArray.add(name);
                        }
                    }

                    // These run only after frwquencies and nameArray are filled, because the rows
                    // read both. The exercise row is added at once, while the measurement and food
                    // rows are appended whenever their requests answer.
                    doGetMeasureItemList("测量");
                    doGetMeasureItemList("饮食");
                    doGetMeasureItemList("运动");
                } else {
                    frwquencies = new ArrayList<>();
                }
            }
        });
    }

    /**
     * 获取测量项列表
     */
    private void doGetMeasureItemList(final String name) {
        // The exercise section is one local row and needs no request. It is prefilled from the
        // first activity entry of the loaded template.
        if ("运动".equals(name)) {
            View inflate = View.inflate(this, R.layout.item_motion_update, null);
            final EditText et_content = inflate.findViewById(R.id.et_content);
            final TextView motionTime = inflate.findViewById(R.id.tv_time);

            if (lifeTemplateDetailInfo != null) {
                for (int i = 0; i < lifeTemplateDetailInfo.size(); i++) {
                    if (!TextUtils.isEmpty(lifeTemplateDetailInfo.get(0).getCalorie())) {
                        et_content.setText(lifeTemplateDetailInfo.get(0).getCalorie());
                        mConsume = lifeTemplateDetailInfo.get(0).getCalorie();
                    }
                    if (!TextUtils.isEmpty(lifeTemplateDetailInfo.get(0).getDuration())) {
                        motionTime.setText(lifeTemplateDetailInfo.get(0).getDuration());
                        mMotionTime = lifeTemplateDetailInfo.get(0).getDuration();
                    }
                }
            }
            // The watcher is added after the prefill, so loaded values do not mark the form as
            // edited. Clearing the field sets mConsume to an empty string without marking the
            // form.
            et_content.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    mConsume = editable.toString();
                    if (!TextUtils.isEmpty(mConsume)) {
                        isUpdateContext = true;
                    }
                }
            });
            motionTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    isUpdateContext = true;
                    final ArrayList<String> mDisCountNameList = new ArrayList<>();
                    // The wheel offers 1 to 150 minutes, and the picked index maps to the minute
                    // count; index 0 gives "1" and index 149 gives "150".
                    for (int i = 1; i <= 150; i++) {
                        mDisCountNameList.add(i + "");
                    }
                    final WheelCountDialog wheelHeightDialog = new WheelCountDialog(UpdateLifeGuideNewActivity.this, "运动时长", mDisCountNameList, 80);
                    wheelHeightDialog.setDiscount("30");
                    wheelHeightDialog.setOnTimeSelectListener(new WheelDiscountDialog.OnTimeSelectListener() {

                        @Override
                        public void onTimeSelect(int index) {
                            motionTime.setText(mDisCountNameList.get(index));
                            mMotionTime = mDisCountNameList.get(index);
                        }
                    });
                    wheelHeightDialog.show();

                }
            });
            llItemSport.addView(inflate);

            return;
        }
        // Measurement and food items come from their own services, and each answer builds that
        // section's rows.
        final String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);

        final JSONObject requestBody = new JSONObject();
        String serviceName;
        if ("测量".equals(name)) {
            serviceName = "module=STW&action=MeasureItem&method=getMeasureItemList&token=" + tokenId;
        } else if ("饮食".equals(name)) {
            serviceName = "module=STW&action=FoodComposition&method=getFoodCompositionList&token=" + tokenId;
        } else {
            serviceName = "module=STW&action=AdviceTemplate&method=getAdviceContent&token=" + tokenId;
        }
        ServiceServletProxy.getDefault().request(serviceName, requestBody, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONArray jsonArray) {

                // An empty or null reply shows a network toast and builds no rows for that
                // section.
                if (jsonArray != null && jsonArray.size() != 0) {
                    if ("测量".equals(name)) {
                        List<MeasureItem> measureItems = JSON.parseArray(jsonArray.toJSONString(), MeasureItem.class);
                        for (int i = 0; i < measureItems.size(); i++) {
                            final MeasureItem measureItem = measureItems.get(i);
                            final String name = measureItem.getName();
                            View view;
                            // Items named exactly "24小时尿量" or "饮水量" get an on/off toggle row. All
                            // other items get a frequency picker row.
                            if ("24小时尿量".equals(name) || "饮水量".equals(name)) {
                                view = View.inflate(UpdateLifeGuideNewActivity.this, R.layout.item_niao_liang_measure, null);
                                TextView tv_item_name = view.findViewById(R.id.tv_item_name);
                                TextView tv_type_gone = view.findViewById(R.id.tv_type_gone);
                                final ImageView ivOpenNiaoLiang = view.findViewById(R.id.iv_is_open_niao_liang);
                                tv_item_name.setText(name);
                                tv_type_gone.setText(measureItem.getMeasureItemCode());
                                ivOpenNiaoLiang.setSelected(false);
                                //默认选中
                                for (int j = 0; measureItemList != null && j < measureItemList.size(); j++) {
                                    LifeTemplateDetailInfo.MeasureItemListBean measureItemListBean = measureItemList.get(j);
                                    if (name.equals(measureItemListBean.getMeasureItemName())) {
                                        ivOpenNiaoLiang.setSelected(true);
                                        break;
                                    }
                                }
                                ivOpenNiaoLiang.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isUpdateContext = true;
                                        if (ivOpenNiaoLiang.isSelected()) {
                                            ivOpenNiaoLiang.setSelected(false);
                                        } else {
                                            ivOpenNiaoLiang.setSelected(true);
                                        }
                                    }
                                });
                            } else {
                                view = View.inflate(UpdateLifeGuideNewActivity.this, R.layout.item_measure, null);
                                TextView tv_item_name = view.findViewById(R.id.tv_item_name);
                                TextView tv_type_gone = view.findViewById(R.id.tv_type_gone);
                                final TextView tvMeasure = view.findViewById(R.id.tv_measure);
                                // The picker shows the template's frequency name for this item,
                                // matched by name. Otherwise it keeps the layout's default text.
                                if (measureItemList != null) {
                                    for (int j = 0; j < measureItemList.size(); j++) {
                                        LifeTemplateDetailInfo.MeasureItemListBean measureItemListBean = measureItemList.get(j);
                                        if (name.equals(measureItemListBean.getMeasureItemName())) {
                                            tvMeasure.setText(measureItemListBean.getFrequencyName());
                                            break;
                                        }

                                    }
                                }
                                tv_item_name.setText(name);
                                tv_type_gone.setText(measureItem.getMeasureItemCode());
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The dialog lists nameArray and starts on the frequency
                                        // currently shown. A choice replaces the shown text and
                                        // marks the form as edited.
                                        final SelectDataDialog selectDataDialog = new SelectDataDialog(UpdateLifeGuideNewActivity.this, nameArray, SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector, 16f, 0x0a);
                                        selectDataDialog.show();
                                        String s = tvMeasure.getText().toString().trim();
                                        selectDataDialog.setSelected(s);
                                        selectDataDialog.setTitle("频次");
                                        selectDataDialog.setSelectListener(new SelectDataDialog.SingleSelectListener() {
                                            @Override
                                            public void sendSelectedmsg(String name) {
                                                isUpdateContext = true;
                                                tvMeasure.setText(name);
                                            }
                                        });
                                    }
                                });
                            }
                            llItem.addView(view);
                        }
                    } else if ("饮食".equals(name)) {
                        List<FoodComposition> foodCompositions = JSON.parseArray(jsonArray.toJSONString(), FoodComposition.class);
                        String s = foodCompositions.toString();

                        for (int i = 0; i < foodCompositions.size(); i++) {
                            final FoodComposition measureItem = foodCompositions.get(i);
                            final String name = measureItem.getName();
                            final String minValue = measureItem.getMinValue();
                            final String maxValue = measureItem.getMaxValue();
                            // Each food item's minimum and maximum are parsed once here and used
                            // by that row's range checks.
                            final double minmin = Double.parseDouble(minValue);
                            final double maxmax = Double.parseDouble(maxValue);
                            View view;
                            // Salt is chosen in its own dialog and shown in a TextView row. Every
                            // other food gets a typed EditText row.
                            if ("盐".equals(name)) {
                                view = View.inflate(UpdateLifeGuideNewActivity.this, R.layout.item_measure, null);
                                final TextView tvMeasure = view.findViewById(R.id.tv_measure);
                                final TextView shifouchaobiao = view.findViewById(R.id.tv_shifouchaobiao);
                                TextView tv_item_name = view.findViewById(R.id.tv_item_name);
                                TextView tv_type_gone = view.findViewById(R.id.tv_type_gone);
                                if (foodCompositionList != null) {
                                    for (int j = 0; j < foodCompositionList.size(); j++) {
                                        LifeTemplateDetailInfo.FoodCompositionListBean foodCompositionListBean = foodCompositionList.get(j);
                                        // The prefill matches the first template entry whose name
                                        // contains this item's name.
                                        if (foodCompositionListBean.getFoodCompositionName().contains(name)) {
                                            tvMeasure.setText(foodCompositionListBean.getValue());
                                            break;
                                        }
                                    }
                                }
                                // The label format name(unit/日) is what sendAdviceTemplateChinese
                                // splits apart again.
                                String name1 = name + "(" + measureItem.getUnit() + "/日)";
                                tv_item_name.setText(name1);
                                tv_type_gone.setText(measureItem.getFoodCompositionId());
                                view.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        isUpdateContext = true;

                                        final SelectedSaltDialog selectedSaltDialog = new SelectedSaltDialog(UpdateLifeGuideNewActivity.this);
                                        selectedSaltDialog.show();
                                        String s = tvMeasure.getText().toString().trim();
                                        selectedSaltDialog.setSelected(s);
                                        selectedSaltDialog.setTextSaltListener(new SelectedSaltDialog.SaltListener() {
                                            @Override
                                            public void setSaltListener(String text) {
                                                // Empty text, "请选择", or text containing "-" skips
                                                // the range check and is shown as is.
                                                if (!(text == null || text.equals("") || text.contains("-") || text.equals("请选择"))) {
                                                    double v = Double.parseDouble(text);
                                                    // An out-of-range pick shows the hint and a toast
                                                    // and leaves the old value in place. For example,
                                                    // with range 0 to 6, picking "8" keeps the previous
                                                    // value.
                                                    if (v < minmin || v > maxmax) {
                                                        shifouchaobiao.setText("请输入" + name + minValue + "-" + maxValue + "的数值");
                                                        Toast.makeText(UpdateLifeGuideNewActivity.this, "请输入" + name + minValue + "-" + maxValue + "的数值", Toast.LENGTH_SHORT).show();
                                                        return;
                                                    } else {
                                                        shifouchaobiao.setText("");
                                                    }
                                                }
                                                tvMeasure.setText(text);

                                            }
                                        });
                                    }
                                });
                            } else {
                                view = View.inflate(UpdateLifeGuideNewActivity.this, R.layout.item_eat_update, null);
                                TextView tv_item_name = view.findViewById(R.id.tv_item_name);
                                final TextView tvShifouchaobiao = view.findViewById(R.id.tv_shifouchaobiao);
                                final EditText et_item_info = view.findViewById(R.id.et_item_info);
                                TextView tv_type_gone = view.findViewById(R.id.tv_type_gone);
                                et_item_info.addTextChangedListener(new TextWatcher() {
                                    @Override
                                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                    }

                                    @Override
                                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                                    }

                                    @Override
                                    public void afterTextChanged(Editable editable) {
                                        // Any change marks the form as edited. Out-of-range
                                        // numbers only show the hint and a toast, the typed text
                                        // stays, and text that does not parse shows a format
                                        // toast.
                                        isUpdateContext = true;
                                        try {
                                            if (editable.toString() != null && !editable.toString().equals("")) {
                                                double v = Double.parseDouble(editable.toString());
                                                if (v < minmin || v > maxmax) {
                                                    tvShifouchaobiao.setText("请输入" + name + minValue + "-" + maxValue + "的数值");
                                                    Toast.makeText(UpdateLifeGuideNewActivity.this, "请输入" + name + minValue + "-" + maxValue + "的数值", Toast.LENGTH_SHORT).show();
                                                    return;
                                                } else {
                                                    tvShifouchaobiao.setText("");
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            Toast.makeText(UpdateLifeGuideNewActivity.this, "输入格式有误", Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                                if (foodCompositionList != null) {
                                    for (int j = 0; j < foodCompositionList.size(); j++) {
                                        LifeTemplateDetailInfo.FoodCompositionListBean foodCompositionListBean = foodCompositionList.get(j);
                                        if (foodCompositionListBean.getFoodCompositionName().contains(name)) {
                                            // The watcher is already attached, so setText would
                                            // mark the form as edited. The flag is saved and
                                            // restored so that loading a value does not count as
                                            // an edit.
                                            boolean updated = isUpdateContext;
                                            et_item_info.setText(foodCompositionListBean.getValue());
                                            isUpdateContext = updated;
                                            // Puts the cursor after the loaded value.
                                            et_item_info.setSelection(et_item_info.getText().toString().length());
                                            break;
                                        }
                                    }
                                }
                                String name1 = name + "(" + measureItem.getUnit() + "/日)";
                                tv_item_name.setText(name1);
                                tv_type_gone.setText(measureItem.getFoodCompositionId());
                            }
                            llItemFood.addView(view);
                        }
                    }
                } else {
                    Toast.makeText(UpdateLifeGuideNewActivity.this, "网络问题", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    @Override
    public String getTitleName() {
        return "评估指导模板";
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_update_life_guide_new;
    }

    public class MyAdapter extends BaseQuickAdapter<ActivityType, BaseViewHolder> {

        /**
         * Binds each ActivityType's content text, and shows its selected state on the check icon.
         */
        public MyAdapter(int layoutResId, List<ActivityType> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ActivityType item) {
            helper.setText(R.id.tv_sport, item.getContent());
            ImageView ivGou = helper.getView(R.id.iv_is_selected);
            if (item.isSelect()) {
                ivGou.setSelected(true);
            } else {
                ivGou.setSelected(false);
            }
        }
    }

    @Override
    protected void initData() {
        // With a templateId the detail loads first and then chains into the frequency list.
        // Without one the frequency list loads directly. The name field is filled from the extra
        // in either case.
        if (!TextUtils.isEmpty(templateId)) {
            doGetAdviceTemplateDetailInfo();
        } else {
            doGetCommonFrequencyList();
        }
        if (!TextUtils.isEmpty(name)) {
            etName.setText(name);
        }

    }

    /**
     * 获取方案模板详情
     */
    private void doGetAdviceTemplateDetailInfo() {
        // Loads the saved template into the three detail lists and the remarks, then starts the
        // frequency list so the rows are built with this data already in place.
        final String secretKey = StwPreferences.getInstance(UpdateLifeGuideNewActivity.this).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(UpdateLifeGuideNewActivity.this).getString("tokenId", null);

        final JSONObject requestBody = new JSONObject();
        requestBody.put("templateId", templateId);

        String serviceName = "module=STW&action=AdviceTemplate&method=getAdviceTemplateDetailInfo&token=" + tokenId;
        ServiceServletProxy.getDefault().request(serviceName, requestBody, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                // A failed detail load still builds the rows, just without prefilled values.
                doGetCommonFrequencyList();
            }

            @Override
            public void success(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                // Each list is parsed in its own try block, so a bad or missing part leaves that
                // list as it was without stopping the others.
                try {
                    String string1 = jsonObject.getString("measureItemList");
                    //测量选项
                    measureItemList = (ArrayList<LifeTemplateDetailInfo.MeasureItemListBean>) JSON.parseArray(string1, LifeTemplateDetailInfo.MeasureItemListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String string2 = jsonObject.getString("foodCompositionList");
                    //饮食选项
                    foodCompositionList = (ArrayList<LifeTemplateDetailInfo.FoodCompositionListBean>) JSON.parseArray(string2, LifeTemplateDetailInfo.FoodCompositionListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    String string1 = jsonObject.getString("activityList");
                    //运动选项
                    lifeTemplateDetailInfo = (ArrayList<LifeTemplateDetailInfo.ActivityListBean>) JSON.parseArray(string1, LifeTemplateDetailInfo.ActivityListBean.class);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                String notes = jsonObject.getString("notes");
                if (!TextUtils.isEmpty(notes)) {
                    etRemarks.setText(notes);
                }
                // Called last, so all three lists are set before any row reads them.
                doGetCommonFrequencyList();
            }
        });


    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While edits exist, the first back press opens a confirmation and is consumed. Without
        // edits, and for held or other keys, the default handling applies.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {

            if (isUpdateContext) {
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
                return true;
            } else {
                return super.onKeyDown(keyCode, event);
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setBackTopOnlickListnter() {
        // Follows the same rule as onKeyDown: ask before leaving when edited, otherwise finish at
        // once.
        if (isUpdateContext) {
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
        } else {
            finish();
        }
    }

    @Override
    public void setTopSaveonlick() {
        super.setTopSaveonlick();
    }
}
