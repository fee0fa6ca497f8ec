/*
 * Lets a doctor edit lifestyle guidance in three sections (measurement, diet and activity) plus an
 * optional note. The doctor can then either send it to a patient or save it as a reusable
 * template. Each section is a LinearLayout, and its item rows are the only store of the current
 * selection. Rows are filled from a fetched template or from the result of
 * UpdateLifeGuideActivity, and they are read back by scanning child views whenever an editor list,
 * a request or advice text is built. Hidden TextViews and view tags carry the codes next to the
 * visible text. The top save button builds readable advice and posts it through
 * ServiceServletProxy, while the save-and-new button asks for a name and posts only codes and
 * amounts as a template.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.LifeTemplateDetailInfo;
import com.garveria.jsz.safedoctor.entity.LifeTemplateStringInfo;
import com.garveria.jsz.safedoctor.entity.NameAndValue;
import com.garveria.jsz.safedoctor.entity.SendResult;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.garveria.jsz.safedoctor.view.SaveTemplateNameDialog;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Works through BaseActivity hooks: getBaseView supplies the layout, initView finds views and
 * wires the save buttons, initData reads extras and wires the section editors, and
 * setBackTopOnlickListnter handles the back action.
 */
public class EditLifeStyleTemplateActivity extends BaseActivity {

    /**
     * Each flag is set when the matching section editor returns, even with an empty list. Once any
     * flag is true, the template save listener is attached. The flags are never cleared.
     */
    private boolean isMeasure, isSport, isFood;
    private static final String TAG = "EditLifeStyleTemplateActivity";
    private LinearLayout llCL, llYS, llSport;
    private String name;
    /**
     * Activity rows of the loaded template, parsed in doGetAdviceTemplateDetailInfo and used only
     * to build the llSport rows.
     */
    private ArrayList<LifeTemplateDetailInfo.ActivityListBean> lifeTemplateDetailInfo;
    /**
     * Parsed measurement and food lists of the loaded template, kept only as the source for the
     * rows added to llCL and llYS.
     */
    private ArrayList<LifeTemplateDetailInfo.MeasureItemListBean> measureItemList;
    private ArrayList<LifeTemplateDetailInfo.FoodCompositionListBean> foodCompositionList;
    private TextView tvCLUpdate, tvYSUpdate, tvYDUpdate, tvSaveAndNew, mTvSave;
    /**
     * A non-null value turns on edit mode: the template is fetched in initData, the name dialog is
     * wired in initView, and saving uses updateAdviceTemplate instead of addAdviceTemplate1.
     */
    private String templateId;//判断是否是编辑进来的
    private String IMMpatientId;
    private EditText notes_EditText;
    private LinearLayout notes_LL;
    /**
     * A non-empty teamId shows the notes box and, unless type is "6", switches sending to
     * recordDoctorSuggestionNew with teamId attached. It also decides what happens after a
     * successful send.
     */
    private String teamId;

    @Override
    public String getTitleName() {
        // Besides returning the title, this stores templateId and name from the intent. When no
        // name extra is present, it falls back to the fixed title.
        Intent intent = getIntent();
        templateId = intent.getStringExtra("templateId");
        name = intent.getStringExtra("name");
        if (name != null) {
            return name;
        } else {
            return "评估指导";
        }
    }


    @Override
    protected String getSaveName() {
        return "";
    }

    @Override
    protected boolean getshowSave() {
        return true;
    }

    @Override
    protected void initData() {
        // Registers this screen under a string key in MyApplication, the same registry that
        // finishActivity uses after a team send.
        MyApplication.registerActivity(this,"EditLifeStyleTemplateActivity");
        IMMpatientId = getIntent().getStringExtra("patientId");//患者编号
        teamId = getIntent().getStringExtra("teamId");//是否有团队医生传入的

        boolean isOther = getIntent().getBooleanExtra("isOther", false);
        type = getIntent().getStringExtra("type");
        institutionCode = getIntent().getStringExtra("institutionCode");

        // The notes box is shown only for a non-empty teamId.
        if (teamId != null && !teamId.equals("")) {//属于团队医生
            notes_LL.setVisibility(View.VISIBLE);//显示备注框
        } else {
            notes_LL.setVisibility(View.GONE);
        }

        // isOther is applied after the teamId check, so it can only show the notes box, never hide
        // it.
        if (isOther) {
            notes_LL.setVisibility(View.VISIBLE);
        }
        tvSaveAndNew.setVisibility(View.VISIBLE);//显示保存并新增


        tvCLUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EditLifeStyleTemplateActivity.this, UpdateLifeGuideActivity.class);
                intent.putExtra("item", "测量");
                ArrayList<NameAndValue> list = new ArrayList<>();
                // Copies each current measurement row into a NameAndValue (item name, frequency
                // text, hidden "code,frequency" string), so the editor opens with the present
                // selection. The reply is routed by its result code in onActivityResult.
                if (llCL.getChildCount() > 0) {
                    for (int i = 0; i < llCL.getChildCount(); i++) {
                        View view1 = llCL.getChildAt(i);
                        // Only RelativeLayout children are treated as item rows; any other child,
                        // such as a divider, is passed over.
                        if (view1 instanceof RelativeLayout) {
                            TextView name = (TextView) view1.findViewById(R.id.tv_item_name);
                            TextView tvValue = (TextView) view1.findViewById(R.id.tv_item_info);
                            TextView tvType = (TextView) view1.findViewById(R.id.tv_type_gone);
                            String trimName = name.getText().toString().trim();
                            String trimValue = tvValue.getText().toString().trim();
                            String trimType = tvType.getText().toString().trim();
                            list.add(new NameAndValue(trimName, trimValue, trimType));

                        }
                    }

                }
                intent.putExtra("List", list);
                startActivityForResult(intent, 1);
            }
        });
        tvYSUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EditLifeStyleTemplateActivity.this, UpdateLifeGuideActivity.class);
                intent.putExtra("item", "饮食");
                ArrayList<NameAndValue> list = new ArrayList<>();
                // Same copy for diet rows. Here the hidden field holds the foodCompositionId and
                // the visible value is the amount.
                if (llYS.getChildCount() > 0) {
                    for (int i = 0; i < llYS.getChildCount(); i++) {
                        View view1 = llYS.getChildAt(i);
                        if (view1 instanceof RelativeLayout) {
                            TextView name = (TextView) view1.findViewById(R.id.tv_item_name);
                            TextView tvValue = (TextView) view1.findViewById(R.id.tv_item_info);
                            TextView tvType = (TextView) view1.findViewById(R.id.tv_type_gone);
                            String trimName = name.getText().toString().trim();
                            String trimValue = tvValue.getText().toString().trim();
                            String trimType = tvType.getText().toString().trim();
                            list.add(new NameAndValue(trimName, trimValue, trimType));

                        }
                    }

                }
                intent.putExtra("List", list);
                startActivityForResult(intent, 2);
            }
        });
        tvYDUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(EditLifeStyleTemplateActivity.this, UpdateLifeGuideActivity.class);
                intent.putExtra("item", "运动");
                ArrayList<NameAndValue> list = new ArrayList<>();
                if (llSport.getChildCount() > 0) {
                    for (int i = 0; i < llSport.getChildCount(); i++) {
                        View view1 = llSport.getChildAt(i);
                        // Sport rows keep their ids in view tags rather than hidden text: the
                        // content id is in tag_content and the ordinal in tag_ordinal.
                        if (view1 instanceof RelativeLayout) {
                            TextView tvSport = (TextView) view1.findViewById(R.id.tv_sport);
                            String trimName = tvSport.getText().toString();
                            String trimValue = (String) tvSport.getTag(R.id.tag_content);
                            String trimType = (String) tvSport.getTag(R.id.tag_ordinal);
                            // Name and value are swapped compared with the other sections: name
                            // carries the content id and value the display text. This matches case
                            // 3 of onActivityResult, which writes value to the text, name to
                            // tag_content and type to tag_ordinal.
                            list.add(new NameAndValue(trimValue, trimName, trimType));

                        }
                    }

                }
                intent.putExtra("List", list);
                startActivityForResult(intent, 3);
            }
        });

        // The fetch runs only in edit mode. Its rows arrive in an asynchronous callback, so a
        // section editor opened before then sees only the rows already present.
        if (templateId != null) {//查看详情信息模板
            doGetAdviceTemplateDetailInfo();
        }
    }

    @Override
    public void initTopName() {
        super.initTopName();
        Intent intent = getIntent();
        // Repeats the reads done in getTitleName, so templateId and name are set whichever of the
        // two hooks runs first.
        templateId = intent.getStringExtra("templateId");
        name = intent.getStringExtra("name");
    }

    @Override
    public void initView(View view) {
        mTvSave = (TextView) findViewById(R.id.tv_save);
        tvCLUpdate = (TextView) findViewById(R.id.tv_CL_update);
        tvYSUpdate = (TextView) findViewById(R.id.tv_YS_update);
        tvYDUpdate = (TextView) findViewById(R.id.tv_YD_update);
        tvSaveAndNew = (TextView) findViewById(R.id.tv_save_and_new);
        tvSaveAndNew.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        tvSaveAndNew.setText("保存");
        notes_LL = (LinearLayout) findViewById(R.id.notes_LL);
        notes_EditText = (EditText) findViewById(R.id.notes_EditText);
        // Relies on templateId having been read by one of the hooks above. When editing, the
        // save-and-new button gets the name dialog now; otherwise it stays unwired until a section
        // editor returns.
        if (templateId != null) {
            tvSaveAndNew.setSelected(false);
            tvSaveAndNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SaveTemplateNameDialog s = new SaveTemplateNameDialog(EditLifeStyleTemplateActivity.this);
                    s.setOnClickListenerEditText(new SaveTemplateNameDialog.ListenerEditText() {
                        @Override
                        public void backEditText(String value) {
                            doSaveAdviceTemplate(value);
                        }
                    });
                    s.show();

                }
            });
        } else {
            // New templates start with the button selected and no listener. onActivityResult later
            // deselects it and attaches the same name dialog.
            tvSaveAndNew.setSelected(true);
        }

        llCL = (LinearLayout) findViewById(R.id.ll_CL);
        llYS = (LinearLayout) findViewById(R.id.ll_YS);
        llSport = (LinearLayout) findViewById(R.id.ll_sport);

        notes_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Keeps only CJK ideographs in the notes by passing them through stringFilter, so
                // any other typed character, such as a digit or a Latin letter, is stripped at
                // once. setText re-enters this callback, but the filtered text then equals itself,
                // so the recursion stops after one round. The cursor is moved to the end because
                // setText resets it.
                String oldStr = notes_EditText.getText().toString();
                String str = stringFilter(oldStr.toString());//得到过滤后的内容
                if (!oldStr.equals(str)) {//如果 不相等，说明确实有非法字符
                    //设置过滤后的内容
                    notes_EditText.setText(str);//闪动到最前面是因为这里setText了
                    notes_EditText.setSelection(str.length());//所以在此处把光标选到最后
                }

            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // stringAllAdvice and the three suggestions are fields, so they are cleared before
                // each rebuild; otherwise repeated taps would append or resend old advice.
                stringAllAdvice.setLength(0);
                measureSuggestion = null;
                foodSuggestion = null;
                activitySuggestion = null;
                sendAdviceTemplateChinese();
            }
        });
    }

    /**
     * Collects the readable advice of all three sections for the current tap. After a successful
     * send without teamId, it is returned to the caller as the "stringAllAdvice" extra.
     */
    private StringBuffer stringAllAdvice = new StringBuffer();

    /**
     * Scans the sections in a fixed order (measurement, diet, activity). It builds one sentence
     * per non-empty section into the matching suggestion field and appends it to stringAllAdvice,
     * then checks the notes length and sends. A section with no children leaves its suggestion
     * null, which doRecordDoctorSuggestion sends as an empty string.
     */
    private void sendAdviceTemplateChinese() {


        if (llCL.getChildCount() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("测量");
            JSONArray jsonArray0 = new JSONArray();
            for (int i = 0; i < llCL.getChildCount(); i++) {
                View view1 = llCL.getChildAt(i);
                if (view1 instanceof RelativeLayout) {
                    JSONObject jsonObject = new JSONObject();
                    TextView tvType = (TextView) view1.findViewById(R.id.tv_type_gone);
                    TextView tvName = (TextView) view1.findViewById(R.id.tv_item_name);
                    TextView tvValue = (TextView) view1.findViewById(R.id.tv_item_info);
                    String trimCodeAndFrequency = tvType.getText().toString().trim();
                    // The hidden text holds "code,frequency" as written on load. For example,
                    // "M1,F2" gives measureItemCode "M1" and frequencyCode "F2"; without a comma
                    // only the item code is set.
                    String[] split = trimCodeAndFrequency.split(",");
                    if (split.length > 0) {
                        jsonObject.put("measureItemCode", split[0]);
                        if (split.length >= 2) {
                            jsonObject.put("frequencyCode", split[1]);
                        }
                        jsonArray0.add(jsonObject);
                    }
                    // Urine volume and water intake items get fixed sentences that drop their
                    // frequency text. Every other item is its name followed directly by its value
                    // text.
                    if (tvName.getText().toString().contains("尿量")) {
                        stringBuffer.append("每日测量24小时尿量,");
                    } else if (tvName.getText().toString().contains("饮水量")) {
                        stringBuffer.append("每日测量饮水量,");

                    } else {
                        stringBuffer.append(tvName.getText().toString() + tvValue.getText().toString());
                        stringBuffer.append(",");
                    }
                }
            }
            if (stringBuffer.length() > 0) {
                // Each entry ends with a comma, so the last character is replaced with a full
                // stop: "测量X每日,Y每周," becomes "测量X每日,Y每周。". The buffer starts with the section
                // word, so it is never empty here and measureSuggestion is always set.
                measureSuggestion = stringBuffer.substring(0, stringBuffer.length() - 1) + "。";
            }
            stringAllAdvice.append(measureSuggestion);
        }
        if (llYS.getChildCount() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            // A leading newline separates this sentence from any measurement text already
            // collected. StringBuffer.toString never returns null, so only the emptiness test
            // decides.
            if (stringAllAdvice.toString() != null && !TextUtils.isEmpty(stringAllAdvice.toString())) {
                stringBuffer.append("\n每日摄入");
            } else {
                stringBuffer.append("每日摄入");
            }

            JSONArray jsonArray1 = new JSONArray();
            for (int i = 0; i < llYS.getChildCount(); i++) {
                View view1 = llYS.getChildAt(i);
                if (view1 instanceof RelativeLayout) {
                    JSONObject jsonObject = new JSONObject();
                    TextView tvValue = (TextView) view1.findViewById(R.id.tv_item_info);
                    TextView tvType = (TextView) view1.findViewById(R.id.tv_type_gone);
                    TextView tvName = (TextView) view1.findViewById(R.id.tv_item_name);
                    String trimFoodId = tvValue.getText().toString().trim();
                    jsonObject.put("foodCompositionId", tvType.getText().toString().trim());
                    jsonObject.put("value", trimFoodId);
                    jsonArray1.add(jsonObject);
                    String name = tvName.getText().toString();
                    // The food label is built on load as "name(unit/日)". The part before "(" is
                    // the food name and the part between "(" and "/" is the unit, so the label
                    // "Rice(g/日)" with value "200" appends "Rice200g". The label must contain "("
                    // before "/", otherwise substring throws.
                    String substring = name.substring(0, name.indexOf("("));
                    String substring1 = name.substring(name.indexOf("(") + 1, name.indexOf("/"));
                    stringBuffer.append(substring + tvValue.getText().toString() + substring1);

                    stringBuffer.append(",");
                }
            }
            if (stringBuffer.length() > 0) {
                foodSuggestion = stringBuffer.substring(0, stringBuffer.length() - 1) + "。";
            }
            stringAllAdvice.append(foodSuggestion);

        }
        if (llSport.getChildCount() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            // The activity sentence starts with a newline only if earlier sections added text;
            // otherwise it begins directly with the first activity.
            if (stringAllAdvice.toString() != null && !TextUtils.isEmpty(stringAllAdvice.toString())) {
                stringBuffer.append("\n");
            } else {
                stringBuffer.append("");
            }
            JSONArray jsonArray2 = new JSONArray();
            for (int i = 0; i < llSport.getChildCount(); i++) {
                View view = llSport.getChildAt(i);
                if (view instanceof RelativeLayout) {
                    JSONObject jsonObject = new JSONObject();
                    TextView tvSport = (TextView) view.findViewById(R.id.tv_sport);
                    String trimContent = tvSport.getText().toString().trim();
                    String contentId = (String) tvSport.getTag(R.id.tag_content);
                    String ordinal = (String) tvSport.getTag(R.id.tag_ordinal);
                    jsonObject.put("content", trimContent);
                    jsonObject.put("contentId", contentId);
                    jsonObject.put("ordinal", ordinal);
                    jsonArray2.add(jsonObject);
                    // Uses the visible row text, joined by commas and closed with a full stop like
                    // the other sections.
                    stringBuffer.append(trimContent);
                    stringBuffer.append(",");
                }
            }
            if (stringBuffer.length() > 0) {
                activitySuggestion = stringBuffer.substring(0, stringBuffer.length() - 1) + "。";
            }
            stringAllAdvice.append(activitySuggestion);

        }
        // The note is accepted when it is empty or its trimmed length is at most 1000 characters.
        // A longer note shows a toast and nothing is sent; stringAllAdvice and the suggestions
        // keep this tap's values until the next tap clears them.
        if (notes_EditText.getText().toString().equals("") || notes_EditText.getText().toString().trim().length() <= 1000) {//如果没有备注内容或者备注内容不超过1000
            doRecordDoctorSuggestion(IMMpatientId, measureSuggestion, foodSuggestion, activitySuggestion, notes_EditText.getText().toString());
        } else {
            Toast.makeText(this, "您输入的内容超过了1000个字。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Hold the latest built sentences. The save click clears them before each rebuild, and they
     * are passed into doRecordDoctorSuggestion as arguments that shadow these fields.
     */
    private String measureSuggestion;
    private String foodSuggestion;
    private String activitySuggestion;

    //保存生活评估指导方式
    private void doRecordDoctorSuggestion(String patientId, String measureSuggestion, String foodSuggestion, String activitySuggestion, String notes_EditText) {
        // Credentials come from StwPreferences: secretKey is handed to the proxy, tokenId goes
        // into the query string, and userId is sent as doctorUserId.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String token = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject params = new JSONObject();
        params.put("doctorUserId", userId);
        params.put("patientId", patientId);
        // If all three suggestions are null or empty, a toast is shown and no request is made.
        if (TextUtils.isEmpty(measureSuggestion) && TextUtils.isEmpty(foodSuggestion) && TextUtils.isEmpty(activitySuggestion)) {
            Toast.makeText(this, "生活指导方式不能为空", Toast.LENGTH_SHORT).show();
            return;
        }
        // Null or empty suggestions go out as "", so all three keys are always present.
        params.put("measureSuggestion", TextUtils.isEmpty(measureSuggestion) ? "" : measureSuggestion);
        params.put("foodSuggestion", TextUtils.isEmpty(foodSuggestion) ? "" : foodSuggestion);
        params.put("activitySuggestion", TextUtils.isEmpty(activitySuggestion) ? "" : activitySuggestion);
        String url;
        // Endpoint choice: with no teamId the request uses recordDoctorSuggestion. With a teamId
        // and type "6" it uses the same method without teamId. With a teamId and any other type it
        // uses recordDoctorSuggestionNew with teamId. For example, teamId "T1" with type null ends
        // in the last branch.
        if (TextUtils.isEmpty(teamId)) {
            url = "module=STW&action=DoctorSuggestion&method=recordDoctorSuggestion&token=" + token;
        } else {
            if ("6".equals(type)) {
                url = "module=STW&action=DoctorSuggestion&method=recordDoctorSuggestion&token=" + token;
            } else {
                params.put("teamId", teamId);
                params.put("notes", notes_EditText);
                url = "module=STW&action=DoctorSuggestion&method=recordDoctorSuggestionNew&token=" + token;
            }
        }
        // For type "6", institutionCode is attached unless it is empty or the literal "undefined".
        if ("6".equals(type)) {
            if (!"undefined".equals(institutionCode) && !TextUtils.isEmpty(institutionCode)) {
                params.put("institutionCode", institutionCode);
            }
        }
        // notes is put on every path, overwriting the identical value set in the team branch.
        params.put("notes", notes_EditText);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);

            }

            @Override
            public void success(JSONObject result) {
                // A null result is ignored. Otherwise the response is re-parsed into a fresh
                // JSONObject, and processResult must be the string "true".
                if (result == null) {
                    return;
                }
                JSONObject object = JSON.parseObject(result.toJSONString());
                String processResult = object.getString("processResult");
                if (processResult != null && processResult.equals("true")) {
                    // Without a team, the built advice text goes back to the caller as RESULT_OK
                    // data. With a team, the activity registered as Follow_up_guideActivity is
                    // finished along with this one and no result data is set.
                    if (TextUtils.isEmpty(teamId)) {//不是团队医生
                        Intent intent = new Intent();
                        intent.putExtra("stringAllAdvice", stringAllAdvice.toString());
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {//是团队医生
                        MyApplication.finishActivity("Follow_up_guideActivity");
                        finish();
                    }
                } else {
                    // On failure the server's errorMessage is shown as a toast exactly as
                    // received.
                    String errorMessage = object.getString("errorMessage");
                    Toast.makeText(EditLifeStyleTemplateActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }

        });

    }

    /**
     * Sends the current rows as template content. New templates are keyed by userId and existing
     * ones by templateId; the name comes from SaveTemplateNameDialog. Unlike sending advice, only
     * codes and amounts go out, with no readable text.
     */
    private void doSaveAdviceTemplate(String templateNameEditText) {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String token = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject params = new JSONObject();
        if (TextUtils.isEmpty(templateId)) {
            params.put("userId", userId);

        } else {
            params.put("templateId", templateId);

        }
        params.put("templateName", templateNameEditText);
        if (llCL.getChildCount() > 0) {
            JSONArray jsonArray0 = new JSONArray();
            for (int i = 0; i < llCL.getChildCount(); i++) {
                View view1 = llCL.getChildAt(i);
                if (view1 instanceof RelativeLayout) {
                    JSONObject jsonObject = new JSONObject();
                    TextView tvType = (TextView) view1.findViewById(R.id.tv_type_gone);
                    TextView tvName = (TextView) view1.findViewById(R.id.tv_item_name);
                    String trimCodeAndFrequency = tvType.getText().toString().trim();
                    String[] split = trimCodeAndFrequency.split(",");
                    // A measurement row is added here only when it has both a code and a
                    // frequency. A hidden text without a comma is left out of measureItemList,
                    // whereas sendAdviceTemplateChinese keeps it.
                    if (split.length > 0) {
                        jsonObject.put("measureItemCode", split[0]);
                        if (split.length >= 2) {
                            jsonObject.put("frequencyCode", split[1]);
                            jsonArray0.add(jsonObject);
                        }
                    }
                }
            }
            // Each list key is included only when its section has children, so an empty section
            // omits the key entirely.
            params.put("measureItemList", jsonArray0);
        }
        if (llYS.getChildCount() > 0) {
            JSONArray jsonArray1 = new JSONArray();
            for (int i = 0; i < llYS.getChildCount(); i++) {
                View view1 = llYS.getChildAt(i);
                if (view1 instanceof RelativeLayout) {
                    JSONObject jsonObject = new JSONObject();
                    TextView tvValue = (TextView) view1.findViewById(R.id.tv_item_info);
                    TextView tvType = (TextView) view1.findViewById(R.id.tv_type_gone);
                    String trimFoodId = tvValue.getText().toString().trim();
                    jsonObject.put("foodCompositionId", tvType.getText().toString().trim());
                    jsonObject.put("value", trimFoodId);
                    jsonArray1.add(jsonObject);
                }
            }
            params.put("foodCompositionList", jsonArray1);
        }
        if (llSport.getChildCount() > 0) {
            JSONArray jsonArray2 = new JSONArray();
            for (int i = 0; i < llSport.getChildCount(); i++) {
                View view = llSport.getChildAt(i);
                if (view instanceof RelativeLayout) {
                    JSONObject jsonObject = new JSONObject();
                    TextView tvSport = (TextView) view.findViewById(R.id.tv_sport);
                    // Only the content id tag is sent for each activity; the display text and
                    // ordinal are not part of the template.
                    String activityContentId = (String) tvSport.getTag(R.id.tag_content);
                    jsonObject.put("activityContentId", activityContentId);
                    jsonArray2.add(jsonObject);
                }
            }
            params.put("activityContentList", jsonArray2);
        }
        // Notes are sent only when the box is non-empty.
        if (!TextUtils.isEmpty(notes_EditText.getText().toString())) {
            params.put("notes", notes_EditText.getText().toString());
        }

        String url;
        // Uses the same templateId test as the params. A successful save only shows a toast, and
        // the screen stays open.
        if (TextUtils.isEmpty(templateId)) {
            url = "module=STW&action=AdviceTemplate&method=addAdviceTemplate1&token=" + token;
        } else {
            url = "module=STW&action=AdviceTemplate&method=updateAdviceTemplate&token=" + token;
        }
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<SendResult>() {
            @Override
            public void success(SendResult result) {
                if (result == null) {
                    return;
                }
                // A processResult of "true" shows the success toast. Otherwise the server's
                // errorMessage is shown if present, or a generic failure toast if not.
                if ("true".equals(result.getProcessResult())) {
                    Toast.makeText(EditLifeStyleTemplateActivity.this, "保存成功", Toast.LENGTH_SHORT).show();

                } else if (!TextUtils.isEmpty(result.getErrorMessage())) {
                    Toast.makeText(EditLifeStyleTemplateActivity.this, result.getErrorMessage(), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(EditLifeStyleTemplateActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                // Shows the text after the last colon of the exception's string form, so
                // "SomeException: timeout" displays " timeout". Any exception raised while showing
                // it is only printed.
                String str = ex.toString();
                String[] split = str.split(":");
                try {
                    Toast.makeText(EditLifeStyleTemplateActivity.this, split[split.length - 1], Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


        });

    }

    /**
     * 获取评估指导查看详情
     */
    private void doGetAdviceTemplateDetailInfo() {

        // Asks for the template by templateId. On success it appends rows to the three sections
        // and fills in the notes.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String token = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject params = new JSONObject();
        params.put("templateId", templateId);

        String url = "module=STW&action=AdviceTemplate&method=getAdviceTemplateDetailInfo&token=" + token;

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);

            }

            @Override
            public void success(JSONObject result) {
                if (result == null) {
                    return;
                }

                LifeTemplateStringInfo lifeTemplateInfo = new LifeTemplateStringInfo();
                // Each list is read in its own try, so a failure on one key still lets the others
                // load. The lists arrive as JSON strings and are parsed below.
                try {
                    lifeTemplateInfo.setMeasureItemList(result.getString("measureItemList"));

                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    lifeTemplateInfo.setFoodCompositionList(result.getString("foodCompositionList"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    lifeTemplateInfo.setActivityList(result.getString("activityList").toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                //设置测量list
                String measureItemList = lifeTemplateInfo.getMeasureItemList();
                // A list string equal to "-999" is skipped. Any other value is parsed with
                // fastjson, and a null parse result adds no rows.
                if (!"-999".equals(measureItemList)) {
                    EditLifeStyleTemplateActivity.this.measureItemList = (ArrayList<LifeTemplateDetailInfo.MeasureItemListBean>) JSON.parseArray(measureItemList, LifeTemplateDetailInfo.MeasureItemListBean.class);
                    if (EditLifeStyleTemplateActivity.this.measureItemList != null) {
                        for (int i = 0; i < EditLifeStyleTemplateActivity.this.measureItemList.size(); i++) {
                            View itemView = View.inflate(EditLifeStyleTemplateActivity.this, R.layout.item_life_guide, null);
                            LifeTemplateDetailInfo.MeasureItemListBean measureItemListBean = EditLifeStyleTemplateActivity.this.measureItemList.get(i);
                            TextView name = (TextView) itemView.findViewById(R.id.tv_item_name);
                            TextView value = (TextView) itemView.findViewById(R.id.tv_item_info);
                            TextView tvType0 = (TextView) itemView.findViewById(R.id.tv_type_gone);
                            // Writes the hidden "code,frequency" form that the save and send paths
                            // split on the comma.
                            tvType0.setText(measureItemListBean.getMeasureItemCode() + "," + measureItemListBean.getFrequencyCode());
                            value.setText(measureItemListBean.getFrequencyName());
                            name.setText(measureItemListBean.getMeasureItemName());
                            View line = View.inflate(EditLifeStyleTemplateActivity.this, R.layout.line, null);
                            // A divider is added before every item row, so children alternate
                            // divider and item. Readers rely on the RelativeLayout check to pick
                            // out the items.
                            llCL.addView(line);
                            llCL.addView(itemView);
                        }
                    }
                }

                //设置饮食list
                String foodCompositionList = lifeTemplateInfo.getFoodCompositionList();
                if (!"-999".equals(foodCompositionList)) {
                    EditLifeStyleTemplateActivity.this.foodCompositionList = (ArrayList<LifeTemplateDetailInfo.FoodCompositionListBean>) JSON.parseArray(foodCompositionList, LifeTemplateDetailInfo.FoodCompositionListBean.class);
                    if (EditLifeStyleTemplateActivity.this.foodCompositionList != null) {
                        for (int i = 0; i < EditLifeStyleTemplateActivity.this.foodCompositionList.size(); i++) {
                            View itemView = View.inflate(EditLifeStyleTemplateActivity.this, R.layout.item_life_guide, null);
                            LifeTemplateDetailInfo.FoodCompositionListBean measureItemListBean = EditLifeStyleTemplateActivity.this.foodCompositionList.get(i);
                            TextView name = (TextView) itemView.findViewById(R.id.tv_item_name);
                            TextView value = (TextView) itemView.findViewById(R.id.tv_item_info);
                            TextView tvType = (TextView) itemView.findViewById(R.id.tv_type_gone);
                            tvType.setText(measureItemListBean.getFoodCompositionId() + "");
                            value.setText(measureItemListBean.getValue());
                            // Builds the "name(unit/日)" label that sendAdviceTemplateChinese later
                            // cuts apart at "(" and "/".
                            name.setText(measureItemListBean.getFoodCompositionName() + "(" + measureItemListBean.getFoodCompositionUnit() + "/日)");
                            View line = View.inflate(EditLifeStyleTemplateActivity.this, R.layout.line, null);
                            llYS.addView(line);
                            llYS.addView(itemView);
                        }
                    }
                }

                //设置运动list
                String activityList = lifeTemplateInfo.getActivityList();
                if (!"-999".equals(activityList)) {
                    lifeTemplateDetailInfo = (ArrayList<LifeTemplateDetailInfo.ActivityListBean>) JSON.parseArray(activityList, LifeTemplateDetailInfo.ActivityListBean.class);
                    if (lifeTemplateDetailInfo != null) {
                        for (int i = 0; i < lifeTemplateDetailInfo.size(); i++) {
                            View itemView = View.inflate(EditLifeStyleTemplateActivity.this, R.layout.item_selected_text, null);
                            LifeTemplateDetailInfo.ActivityListBean activityListBean = lifeTemplateDetailInfo.get(i);
                            // Activities with an empty name are skipped. Only tag_content is set
                            // here, so rows loaded from a template carry no ordinal tag until the
                            // activity section is edited.
                            if (!TextUtils.isEmpty(activityListBean.getActivityContentName())) {
                                View iv = itemView.findViewById(R.id.iv_is_selected);
                                // The selection icon is hidden because these rows only display a
                                // chosen activity.
                                iv.setVisibility(View.GONE);
                                TextView tvName = (TextView) itemView.findViewById(R.id.tv_sport);
                                tvName.setText(activityListBean.getActivityContentName());
                                tvName.setTag(R.id.tag_content, activityListBean.getActivityContentId());
                                llSport.addView(itemView);
                            }
                        }
                    }
                }
                // Template notes replace the box text only when non-empty. Because setText fires
                // the watcher, they also pass through the Chinese-only filter.
                String notes = result.getString("notes");
                if (!TextUtils.isEmpty(notes)) {
                    notes_EditText.setText(notes);
                }
            }

        });

    }

    /**
     * Aliases for the two tag ids, used when onActivityResult writes sport rows. The rest of the
     * code uses the R.id values directly.
     */
    private static final int SPORT_CONTENTID = R.id.tag_content;
    private static final int SPORT_ORDINAL = R.id.tag_ordinal;
    /**
     * type and institutionCode are read from intent extras in initData and only affect
     * doRecordDoctorSuggestion.
     */
    private String type;
    private String institutionCode;

    /**
     * 过滤掉非汉字字符
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // Removes every character outside U+4E00–U+9FA5, the main CJK Unified Ideographs block,
        // then trims. For example, "ab中1文 " becomes "中文".
        String regex = "[^\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regex);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_edit_life_style_template;
    }

    /**
     * Set once any section editor returns, which makes the back action ask for confirmation. It is
     * never reset.
     */
    boolean isUpdateContext = false;


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Routed by resultCode rather than requestCode: 1 is measurement, 2 is diet, 3 is
        // activity. Any other code changes no rows.
        switch (resultCode) {
            case 1:
                ArrayList<NameAndValue> selectList2 = (ArrayList<NameAndValue>) data.getSerializableExtra("measure");
                // The section is cleared first, so the returned list fully replaces it. A missing
                // or empty list leaves it empty and still counts as a change.
                llCL.removeAllViews();
                if (selectList2 != null && selectList2.size() > 0) {
                    for (int i = 0; i < selectList2.size(); i++) {
                        View itemView = View.inflate(EditLifeStyleTemplateActivity.this, R.layout.item_life_guide, null);
                        NameAndValue nameAndValue = selectList2.get(i);
                        TextView name = (TextView) itemView.findViewById(R.id.tv_item_name);
                        TextView value = (TextView) itemView.findViewById(R.id.tv_item_info);
                        TextView tvType = (TextView) itemView.findViewById(R.id.tv_type_gone);
                        tvType.setText(nameAndValue.getType());
                        value.setText(nameAndValue.getValue());
                        name.setText(nameAndValue.getName());
                        View line = View.inflate(EditLifeStyleTemplateActivity.this, R.layout.line, null);
                        llCL.addView(line);
                        llCL.addView(itemView);
                    }
                    isMeasure = true;
                } else {//清除所有
                    isMeasure = true;

                }

                break;
            case 2:
                ArrayList<NameAndValue> selectList1 = (ArrayList<NameAndValue>) data.getSerializableExtra("EatFood");
                // Same replacement for diet rows. The returned name already holds the
                // "name(unit/日)" label that the send path parses.
                llYS.removeAllViews();
                if (selectList1 != null && selectList1.size() > 0) {
                    for (int i = 0; i < selectList1.size(); i++) {
                        View itemView = View.inflate(EditLifeStyleTemplateActivity.this, R.layout.item_life_guide, null);
                        NameAndValue nameAndValue = selectList1.get(i);
                        TextView name = (TextView) itemView.findViewById(R.id.tv_item_name);
                        TextView value = (TextView) itemView.findViewById(R.id.tv_item_info);
                        TextView tvType = (TextView) itemView.findViewById(R.id.tv_type_gone);

                        tvType.setText(nameAndValue.getType());
                        value.setText(nameAndValue.getValue());

                        name.setText(nameAndValue.getName());
                        View line = View.inflate(EditLifeStyleTemplateActivity.this, R.layout.line, null);
                        llYS.addView(line);
                        llYS.addView(itemView);
                    }
                    isFood = true;

                } else {//清除所有
                    isFood = true;

                }

                break;
            case 3:
                ArrayList<NameAndValue> arrayList = (ArrayList<NameAndValue>) data.getSerializableExtra("sport");
                // Activity rows are rebuilt without dividers, matching how they are loaded from a
                // template.
                llSport.removeAllViews();
                if (arrayList != null && arrayList.size() > 0) {
                    for (int i = 0; i < arrayList.size(); i++) {
                        View lineView = View.inflate(EditLifeStyleTemplateActivity.this, R.layout.item_selected_text, null);
                        NameAndValue nameAndValue = arrayList.get(i);
                        View iv = lineView.findViewById(R.id.iv_is_selected);
                        iv.setVisibility(View.GONE);
                        TextView textSport = (TextView) lineView.findViewById(R.id.tv_sport);
                        textSport.setText(nameAndValue.getValue());
                        // Mirrors the packing in the tvYDUpdate listener: name goes back to
                        // tag_content, value to the visible text, and type to tag_ordinal.
                        textSport.setTag(SPORT_CONTENTID, nameAndValue.getName());
                        textSport.setTag(SPORT_ORDINAL, nameAndValue.getType());
                        llSport.addView(lineView);
                    }
                    isSport = true;
                } else {
                    isSport = true;

                }
                break;
        }
        // A non-short-circuit OR of the flags. When true, the edit is marked and the save-and-new
        // button is deselected, shown and given the template name dialog, replacing any earlier
        // listener. Since the flags are never cleared, this also runs on later results that match
        // no case.
        if (isMeasure | isSport | isFood) {
            isUpdateContext = true;
            tvSaveAndNew.setSelected(false);
            tvSaveAndNew.setVisibility(View.VISIBLE);
            tvSaveAndNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SaveTemplateNameDialog s = new SaveTemplateNameDialog(EditLifeStyleTemplateActivity.this);
                    s.setOnClickListenerEditText(new SaveTemplateNameDialog.ListenerEditText() {
                        @Override
                        public void backEditText(String value) {
                            doSaveAdviceTemplate(value);
                        }
                    });
                    s.show();

                }
            });
        }
    }


    @Override
    public void setBackTopOnlickListnter() {
        // With edits pending, the back action asks for confirmation through QiutSelfDialog: the
        // confirm choice finishes the screen and the cancel choice does nothing here. Without
        // edits, the screen finishes immediately.
        if (isUpdateContext) {
            QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(EditLifeStyleTemplateActivity.this);
            qiutSelfDialog.setTitle("温馨提示");
            qiutSelfDialog.setMessage("确定要离开吗？");
            qiutSelfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    finish();
                }
            });
            qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {

                }
            });
            qiutSelfDialog.show();
        } else {
            finish();
        }
    }

}
