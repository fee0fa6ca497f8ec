/*
 * Shows one life-style guidance template fetched by templateId and lets the doctor send it to a
 * patient as text or save it as a template. The template's measurement, intake and sport entries
 * are inflated as rows into llCL, llYS and llSport, and each row keeps the codes it needs in a
 * hidden tv_type_gone view or a view tag. Sending and saving both read those rows back out of the
 * containers rather than from the parsed lists. Sending turns the rows into Chinese sentences,
 * posts them with the notes, and returns the combined text to the caller when there is no team.
 * The edit screen's result is passed straight back to the caller. initView must bind notes_LL and
 * tvSaveAndNew before initData uses them, and templateId has to be set by getTitleName or
 * initTopName before initView checks it.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.LifeTemplateDetailInfo;
import com.garveria.jsz.safedoctor.entity.LifeTemplateStringInfo;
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
 * Screen state lives in instance fields that the fetch callback fills and the send and save
 * handlers later read, so every server-side change has to keep the row layouts below in step with
 * the readers.
 */
public class LifeStyleTemplateDetailActivity extends BaseActivity {

    private TextView mTvSave, tvSaveAndNew;
    private static final int SPORT_CONTENTID = R.id.tag_content;
    private static final int SPORT_ORDINAL = R.id.tag_ordinal;
    /**
     * Activity entries parsed from the detail response; only the entry at index 0 is ever shown or
     * used.
     */
    private ArrayList<LifeTemplateDetailInfo.ActivityListBean> lifeTemplateDetailInfo;
    /**
     * Parsed measurement items; each one becomes a row in llCL.
     */
    private ArrayList<LifeTemplateDetailInfo.MeasureItemListBean> measureItemList;
    /**
     * Parsed intake items; each one becomes a row in llYS.
     */
    private ArrayList<LifeTemplateDetailInfo.FoodCompositionListBean> foodCompositionList;
    /**
     * Calorie value of the first activity entry; it stays null when that value is empty, and then
     * the sport sentence leaves out the calorie part.
     */
    private String mConsume;
    /**
     * Duration of the first activity entry, used like mConsume for the minutes part of the sport
     * sentence.
     */
    private String mMotionTime;
    /**
     * Holds the measurement rows. A divider is added before every row, and readers keep only
     * RelativeLayout children.
     */
    private LinearLayout llCL;
    /**
     * Holds the intake rows, with the same divider-then-row order as llCL.
     */
    private LinearLayout llYS;
    /**
     * Holds the single sport view built from the first activity entry.
     */
    private LinearLayout llSport;
    /**
     * Set from the intent. It decides whether the detail is fetched, whether save-as-template gets
     * a click handler, and whether saving updates or adds.
     */
    private String templateId;
    private String name;
    private static final String TAG = "LifeStyleTemplateDetailActivity";
    private LinearLayout notes_LL;
    private EditText notes_EditText;
    /**
     * Patient id from the intent, sent as patientId when recording the suggestion.
     */
    private String IMMpatientId;
    /**
     * Team id from the intent. A non-empty value shows the notes area, picks the endpoint, and
     * decides how a successful send finishes.
     */
    private String teamId;
    /**
     * Measurement sentence built by sendAdviceTemplateChinese; it is null until built and reset
     * before each send.
     */
    private String measureSuggestion;
    private String foodSuggestion;
    private String activitySuggestion;
    /**
     * Combined text of the three sentences, joined by newlines; it goes back to the caller as the
     * stringAllAdvice extra.
     */
    private StringBuffer stringAllAdvice  = new StringBuffer();
    boolean isUpdateContext = false;//是否更新内容
    private String type;//为 6 时需传机构编码
    /**
     * Institution code from the intent; it is sent only when type is "6".
     */
    private String institutionCode;
    private boolean isMeasure;
    private boolean isFood;
    private boolean isSport;

    @Override
    public String getTitleName() {
        Intent intent=getIntent();
         templateId = intent.getStringExtra("templateId");
         name = intent.getStringExtra("name");
        if(name!=null){
            // The name extra becomes the title; without it the fixed fallback title below is used.
            return name;
        }else{
            return "评估指导";
        }
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_edit_life_style_template_detail;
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
        MyApplication.registerActivity(this, "LifeStyleTemplateDetailActivity");
        IMMpatientId = getIntent().getStringExtra("patientId");
        teamId = getIntent().getStringExtra("teamId");
        boolean isOther=getIntent().getBooleanExtra("isOther", false);
        type= getIntent().getStringExtra("type");
        institutionCode=getIntent().getStringExtra("institutionCode");
        // The notes area shows when a team is present, and isOther forces it visible even without
        // a team.
        if (teamId != null && !teamId.equals("")) {
            notes_LL.setVisibility(View.VISIBLE);
        } else {
            notes_LL.setVisibility(View.GONE);
        }
        if(isOther){
            notes_LL.setVisibility(View.VISIBLE);
        }
        // The save-as-template button is always shown; whether it does anything depends on the
        // listener set in initView.
        tvSaveAndNew.setVisibility(View.VISIBLE);
        // Without a templateId nothing is fetched, so all three sections stay empty and a send
        // stops at the empty-advice check.
        if (templateId != null) {
            doGetAdviceTemplateDetailInfo();//获取生活指导模板详情
        }
    }

    @Override
    public void initTopName() {
        super.initTopName();
        Intent intent=getIntent();
        templateId = intent.getStringExtra("templateId");
        name = intent.getStringExtra("name");
    }

    @Override
    public void initView(View view) {
        mTvSave = (TextView) findViewById(R.id.tv_save);//发送给患者
        tvSaveAndNew = (TextView) findViewById(R.id.tv_save_and_new); //保存为模板
        TextView tvUpdate = (TextView) findViewById(R.id.tv_update); // 编辑
        RelativeLayout rlME = (RelativeLayout) findViewById(R.id.rl_me);
        RelativeLayout rlFood = (RelativeLayout) findViewById(R.id.rl_food);
        RelativeLayout rlSport = (RelativeLayout) findViewById(R.id.rl_sport);
        final ImageView ivME = (ImageView) findViewById(R.id.iv_me);
        final ImageView ivFood = (ImageView) findViewById(R.id.iv_food);
        final ImageView ivSport = (ImageView) findViewById(R.id.iv_sport);
        notes_LL = (LinearLayout) findViewById(R.id.notes_LL);
        notes_EditText = (EditText) findViewById(R.id.notes_EditText);
        // Save-as-template only gets a click handler when templateId is known; otherwise the
        // button is only marked selected and tapping it does nothing.
        if (templateId != null) {
            tvSaveAndNew.setSelected(false);
            tvSaveAndNew.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog collects a template name and hands it to doSaveAdviceTemplate
                    // through the backEditText callback.
                    SaveTemplateNameDialog mListenerEditText = new SaveTemplateNameDialog(LifeStyleTemplateDetailActivity.this);
                    mListenerEditText.setOnClickListenerEditText(new SaveTemplateNameDialog.ListenerEditText() {
                        @Override
                        public void backEditText(String edittext) {
                            doSaveAdviceTemplate(edittext);
                        }
                    });
                    mListenerEditText.show();
                }
            });
        } else {
            tvSaveAndNew.setSelected(true);
        }
        llCL = (LinearLayout) findViewById(R.id.ll_CL);
        llYS = (LinearLayout) findViewById(R.id.ll_YS);
        llSport = (LinearLayout) findViewById(R.id.ll_sport);
        // Each arrow's selected state tracks whether its section is open. All three start
        // selected, so the first tap on a header hides that section.
        ivME.setSelected(true);
        ivSport.setSelected(true);
        ivFood.setSelected(true);

        // Tapping a header flips its arrow's selected state and shows or hides the matching
        // container to match.
        rlME.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ivME.isSelected()) {
                    ivME.setSelected(false);
                    llCL.setVisibility(View.GONE);
                } else {
                    ivME.setSelected(true);
                    llCL.setVisibility(View.VISIBLE);
                }
                // The icon is chosen after the toggle, so icon_xialazhankai always goes with a
                // visible section and icon_xialashouqi with a hidden one.
                ivME.setImageResource(ivME.isSelected() ? R.drawable.icon_xialazhankai : R.drawable.icon_xialashouqi);
            }
        });
        rlFood.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ivFood.isSelected()) {
                    ivFood.setSelected(false);
                    llYS.setVisibility(View.GONE);
                } else {
                    ivFood.setSelected(true);
                    llYS.setVisibility(View.VISIBLE);
                }
                ivFood.setImageResource(ivFood.isSelected() ? R.drawable.icon_xialazhankai : R.drawable.icon_xialashouqi);
            }
        });
        rlSport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ivSport.isSelected()) {
                    ivSport.setSelected(false);
                    llSport.setVisibility(View.GONE);
                } else {
                    ivSport.setSelected(true);
                    llSport.setVisibility(View.VISIBLE);
                }
                ivSport.setImageResource(ivSport.isSelected() ? R.drawable.icon_xialazhankai : R.drawable.icon_xialashouqi);
            }
        });

        //输入框中只保留汉字
        notes_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            // The whole current text is filtered, not just the changed range. For example "ab中1"
            // becomes "中".
            String editable = notes_EditText.getText().toString();
            String str = stringFilter(editable.toString());
            // setText fires this watcher again, but the second pass already sees filtered text, so
            // the strings match and the recursion stops after one extra call.
            if (!editable.equals(str)) {
                    notes_EditText.setText(str);
                    //设置新的光标所在位置
                    notes_EditText.setSelection(str.length());
                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Send composes the sentences from the rows now in the containers and then posts them.
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The combined text and the three suggestions are cleared before each send, so
                // repeated taps neither append the sections twice nor resend a removed section.
                stringAllAdvice.setLength(0);
                measureSuggestion = null;
                foodSuggestion = null;
                activitySuggestion = null;
                sendAdviceTemplateChinese();

            }
        });

        // Editing opens UpdateLifeGuideNewActivity with the same template, team, type, institution
        // and patient context, under request code 0.
        tvUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LifeStyleTemplateDetailActivity.this, UpdateLifeGuideNewActivity.class);
                intent.putExtra("templateId", templateId);
                intent.putExtra("name", name);
                intent.putExtra("send", "send");
                intent.putExtra("teamId",teamId);
                intent.putExtra("type", type);
                intent.putExtra("institutionCode", institutionCode);
                intent.putExtra("patientId",IMMpatientId);
                startActivityForResult(intent,0);
            }
        });
    }

    //返回的方法
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 with RESULT_OK is handled. The edit screen's combined text is passed
        // through as this screen's result and the screen closes, so the caller gets it as if sent
        // from here.
        if (resultCode==RESULT_OK&&requestCode==0) {
            // This local variable hides the field of the same name; the field is not read or
            // changed here.
            String stringAllAdvice=data.getStringExtra("stringAllAdvice");
            Intent intent=new Intent();
            intent.putExtra("stringAllAdvice",stringAllAdvice);
            setResult(RESULT_OK,intent);
            finish();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Uses the same key that initData registered, so the registry entry is dropped when the
        // screen goes away.
        MyApplication.removeActivity("LifeStyleTemplateDetailActivity");
    }

    @Override
    public void setBackTopOnlickListnter() {
        //判断是否修改了模板内容
        if(isUpdateContext){
            QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(this);
            qiutSelfDialog.setTitle("温馨提示");
            qiutSelfDialog.setMessage("确定要离开吗？");
            qiutSelfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                   finish();
                }
            });
            qiutSelfDialog.setNoOnclickListener("取消",new QiutSelfDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                }
            });
            qiutSelfDialog.show();
        }else{
            finish();
        }
    }

    /**
     * 获取生活方式模板详情
     */
    private void doGetAdviceTemplateDetailInfo() {
        // The secret key and token come from preferences. The token goes into the query string and
        // the key is handed to the proxy with the parameters.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject param = new JSONObject();
        param.put("templateId", templateId);
        String url = "module=STW&action=AdviceTemplate&method=getAdviceTemplateDetailInfo&token=" + tokenId;
        // Failures are only logged, so a failed fetch leaves every section empty with no message
        // shown.
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }

            @Override
            public void success(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                // Each of the three lists is read in its own try block, so a failure on one key
                // does not stop the others from being stored.
                LifeTemplateStringInfo lifeTemplateStringInfo = new LifeTemplateStringInfo();
                try {
                    lifeTemplateStringInfo.setMeasureItemList(jsonObject.getString("measureItemList"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    lifeTemplateStringInfo.setFoodCompositionList(jsonObject.getString("foodCompositionList"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                try {
                    // fastjson's getString returns null for a missing key, and calling toString on
                    // that null throws; the catch then leaves the activity list unset.
                    lifeTemplateStringInfo.setActivityList(jsonObject.getString("activityList").toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String measureItemList = lifeTemplateStringInfo.getMeasureItemList();

                // Any value other than the string "-999" is parsed as a JSON array; a null result
                // from parsing adds no rows.
                if (!"-999".equals(measureItemList)) {
                    LifeStyleTemplateDetailActivity.this.measureItemList = (ArrayList<LifeTemplateDetailInfo.MeasureItemListBean>) JSON.parseArray(measureItemList, LifeTemplateDetailInfo.MeasureItemListBean.class);
                    if (LifeStyleTemplateDetailActivity.this.measureItemList != null) {
                        for (int i = 0; i < LifeStyleTemplateDetailActivity.this.measureItemList.size(); i++) {
                            View view = View.inflate(LifeStyleTemplateDetailActivity.this, R.layout.item_life_guide, null);
                            final LifeTemplateDetailInfo.MeasureItemListBean bean = LifeStyleTemplateDetailActivity.this.measureItemList.get(i);
                            TextView tvItemname = (TextView) view.findViewById(R.id.tv_item_name);
                            TextView tvItemInfo = (TextView) view.findViewById(R.id.tv_item_info);
                            TextView tvTypeGone = (TextView) view.findViewById(R.id.tv_type_gone);
                            // The hidden view stores "measureItemCode,frequencyCode", for example
                            // "A1,F2", which save and send split on the comma.
                            tvTypeGone.setText(bean.getMeasureItemCode() + "," + bean.getFrequencyCode());
                            // For these two named items the info column shows the fixed text
                            // "每日多次" instead of the frequency name; the send step also matches on
                            // them.
                            if ("24小时尿量".equals(bean.getMeasureItemName()) || "饮水量".equals(bean.getMeasureItemName())) {
                                tvItemInfo.setText("每日多次");
                                tvItemname.setText(bean.getMeasureItemName());
                            } else {
                                tvItemInfo.setText(bean.getFrequencyName());
                                tvItemname.setText(bean.getMeasureItemName());
                            }
                            // The divider goes in before each row, so children alternate divider
                            // and row; readers keep only RelativeLayout children.
                            View line = View.inflate(LifeStyleTemplateDetailActivity.this, R.layout.line, null);
                            llCL.addView(line);
                            llCL.addView(view);
                        }
                    }
                }

                String foodCompositionList = lifeTemplateStringInfo.getFoodCompositionList();

                if (!"-999".equals(foodCompositionList)) {
                    LifeStyleTemplateDetailActivity.this.foodCompositionList = (ArrayList<LifeTemplateDetailInfo.FoodCompositionListBean>) JSON.parseArray(foodCompositionList, LifeTemplateDetailInfo.FoodCompositionListBean.class);
                    if (LifeStyleTemplateDetailActivity.this.foodCompositionList != null) {
                        for (int i = 0; i < LifeStyleTemplateDetailActivity.this.foodCompositionList.size(); i++) {
                            View view = View.inflate(LifeStyleTemplateDetailActivity.this, R.layout.item_life_guide, null);
                            LifeTemplateDetailInfo.FoodCompositionListBean bean = LifeStyleTemplateDetailActivity.this.foodCompositionList.get(i);
                            TextView tvItemname = (TextView) view.findViewById(R.id.tv_item_name);
                            TextView tvItemInfo = (TextView) view.findViewById(R.id.tv_item_info);
                            TextView tvTypeGone = (TextView) view.findViewById(R.id.tv_type_gone);
                            // The hidden view holds only the food composition id, which is read
                            // back as foodCompositionId.
                            tvTypeGone.setText(bean.getFoodCompositionId() + "");
                            tvItemInfo.setText(bean.getValue());
                            // The label takes the form "name(unit/日)". sendAdviceTemplateChinese
                            // cuts it at "(" and "/", so name "盐", unit "g" and value "6" later
                            // become "盐6g".
                            tvItemname.setText(bean.getFoodCompositionName() + "(" + bean.getFoodCompositionUnit() + "/日)");
                            View line = View.inflate(LifeStyleTemplateDetailActivity.this, R.layout.line, null);
                            llYS.addView(line);
                            llYS.addView(view);
                        }
                    }
                }

                String activityList = lifeTemplateStringInfo.getActivityList();

                if (!"-999".equals(activityList)) {
                    lifeTemplateDetailInfo = (ArrayList<LifeTemplateDetailInfo.ActivityListBean>) JSON.parseArray(activityList, LifeTemplateDetailInfo.ActivityListBean.class);
                    //运动展示界面
                    if (lifeTemplateDetailInfo != null) {
                        // One sport view is built for the whole list and added once, whatever the
                        // number of entries.
                        View view = View.inflate(LifeStyleTemplateDetailActivity.this, R.layout.item_motion_update, null);
                        final EditText etContent = (EditText) view.findViewById(R.id.et_content);
                        TextView tvTime = (TextView) view.findViewById(R.id.tv_time);
                        if (lifeTemplateDetailInfo != null) {
                            // Only the first activity entry is shown. Its content id tags
                            // tv_sport for saving as a template, and its calorie and duration
                            // become mConsume and mMotionTime, which the sport sentence uses. An
                            // empty value shows "--" and leaves the field unset, so the sentence
                            // omits that part.
                            for (int i = 0; i < lifeTemplateDetailInfo.size(); i++) {
                                if (i == 0) {
                                    view.findViewById(R.id.tv_sport).setTag(R.id.tag_content, lifeTemplateDetailInfo.get(0).getActivityContentId());
                                    // The calorie field is read-only here; changes are made
                                    // through the edit screen.
                                    etContent.setEnabled(false);
                                    if (!TextUtils.isEmpty(lifeTemplateDetailInfo.get(0).getCalorie())) {
                                        etContent.setText(lifeTemplateDetailInfo.get(0).getCalorie());
                                        mConsume = lifeTemplateDetailInfo.get(0).getCalorie();
                                    } else {
                                        etContent.setText("--");
                                    }
                                    if (!TextUtils.isEmpty(lifeTemplateDetailInfo.get(0).getDuration())) {
                                        tvTime.setText(lifeTemplateDetailInfo.get(0).getDuration());
                                        mMotionTime = lifeTemplateDetailInfo.get(0).getDuration();
                                    } else {
                                        tvTime.setText("--");
                                    }
                                }
                            }
                            llSport.addView(view);
                        }
                    }
                }

                // Saved notes from the template fill the notes box; an empty value leaves the box
                // untouched.
                String notes = jsonObject.getString("notes");
                if (!TextUtils.isEmpty(notes)) {
                    notes_EditText.setText(notes);
                }
            }
        });

    }
    /**
     * 发送给患者的需求
     *
     * @param patientId
     * @param measureSuggestion     测量体征
     * @param foodSuggestion     摄入体征
     * @param activitySuggestion   运动建议
     * @param notes     备注
     */
    private void doRecordDoctorSuggestion(String patientId, String measureSuggestion, String foodSuggestion, String activitySuggestion,String notes) {
        String secretKey = StwPreferences.getInstance(LifeStyleTemplateDetailActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(LifeStyleTemplateDetailActivity.this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject param = new JSONObject();
        param.put("doctorUserId", userId);
        param.put("patientId", patientId);


            // If all three sentences are empty no request is sent and a toast is shown; otherwise
            // any empty one is sent as "".
            if (TextUtils.isEmpty(measureSuggestion) && TextUtils.isEmpty(foodSuggestion) && TextUtils.isEmpty(activitySuggestion)) {
                Toast.makeText(this, "生活指导方式不能为空", Toast.LENGTH_SHORT).show();
                return;
            } else {
                if (TextUtils.isEmpty(measureSuggestion)) {
                    measureSuggestion = "";
                }
                if (TextUtils.isEmpty(foodSuggestion)) {
                    foodSuggestion = "";
                }
                if (TextUtils.isEmpty(activitySuggestion)) {
                    activitySuggestion = "";
                }

                param.put("measureSuggestion",measureSuggestion);
                param.put("foodSuggestion", foodSuggestion);
                param.put("activitySuggestion", activitySuggestion);

            }


            String url;
            // Endpoint choice: with no team, or with a team and type "6", the request goes to
            // recordDoctorSuggestion. With a team and any other type it goes to
            // recordDoctorSuggestionNew, which also carries teamId.
            if (TextUtils.isEmpty(teamId)) {
                url = "module=STW&action=DoctorSuggestion&method=recordDoctorSuggestion&token=" + tokenId;
            } else {
                 if("6".equals(type)){
                     url = "module=STW&action=DoctorSuggestion&method=recordDoctorSuggestion&token=" + tokenId;
                 }else{
                     url = "module=STW&action=DoctorSuggestion&method=recordDoctorSuggestionNew&token=" + tokenId;
                     param.put("teamId", teamId);
                     param.put("notes", notes);
                 }
            }



        // Type "6" also sends institutionCode, unless it is empty or the literal string
        // "undefined".
        if("6".equals(type)){
            //此类型需要传机构的institutionCode
            if(!"undefined".equals(institutionCode)&&!TextUtils.isEmpty(institutionCode)){
                param.put("institutionCode",institutionCode);
            }
        }


        // notes is put for every path, so it overwrites the value set in the team branch with the
        // same string.
        param.put("notes", notes);

        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }

            @Override
            public void success(JSONObject data) {
                if (data == null) {
                    return;
                }
                // The response is serialized and parsed again before processResult and
                // errorMessage are read from the copy.
                String noteStr = data.toJSONString();
                JSONObject jsonObject = JSON.parseObject(noteStr);
                String processResult = jsonObject.getString("processResult");
                // Only the exact string "true" counts as success; anything else shows the server's
                // errorMessage.
                if (processResult != null && processResult.equals("true")) {
                    // With no team the combined text goes back through setResult. With a team the
                    // registered Follow_up_guideActivity entry is removed and the screen closes
                    // with no result data.
                    if (TextUtils.isEmpty(teamId)) {
                        Intent intent=new Intent();
                        intent.putExtra("stringAllAdvice",stringAllAdvice.toString());
                        setResult(RESULT_OK,intent);
                        finish();
                    } else  {
                        MyApplication.removeActivity("Follow_up_guideActivity");
                        finish();
                    }
                } else {
                    String errorMessage = jsonObject.getString("errorMessage");
                    Toast.makeText(LifeStyleTemplateDetailActivity.this, errorMessage, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    /**
     * 保存为模板
     *
     * @param name //模板名称
     */
    private void doSaveAdviceTemplate(String name) {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject param = new JSONObject();
        // With a templateId the request carries templateId and goes to updateAdviceTemplate;
        // without one it carries userId and goes to addAdviceTemplate1.
        if (TextUtils.isEmpty(templateId)) {
            param.put("userId", userId);
        } else {
            param.put("templateId", templateId);
        }
        param.put("templateName", name);


        if (llCL.getChildCount() > 0) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < llCL.getChildCount(); i++) {
                View v = llCL.getChildAt(i);
                if (v instanceof RelativeLayout) {
                    JSONObject obj = new JSONObject();
                    TextView tv_type_gone = (TextView) v.findViewById(R.id.tv_type_gone);
                    TextView tv_item_name = (TextView) v.findViewById(R.id.tv_item_name);
                    // A row is added only when its hidden text splits into at least two parts.
                    // "A1,F2" is kept, but "A1" alone is dropped, unlike in the send path.
                    String[] split = tv_type_gone.getText().toString().trim().split(",");
                    if (split.length > 0) {
                        obj.put("measureItemCode", split[0]);
                        if (split.length >= 2) {
                            obj.put("frequencyCode", split[1]);
                            array.add(obj);
                        }
                    }
                }
            }
            param.put("measureItemList", array);
        }


        if (llYS.getChildCount() > 0) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < llYS.getChildCount(); i++) {
                View v = llYS.getChildAt(i);
                if (v instanceof RelativeLayout) {
                    JSONObject obj = new JSONObject();
                    // The value comes from the row's displayed info text, so it is whatever the
                    // template showed.
                    TextView tv_item_inf = (TextView) v.findViewById(R.id.tv_item_info);
                    TextView tv_type_gone = (TextView) v.findViewById(R.id.tv_type_gone);
                    String value = tv_item_inf.getText().toString().trim();
                    obj.put("foodCompositionId", tv_type_gone.getText().toString().trim());
                    obj.put("value", value);
                    array.add(obj);
                }
            }
            param.put("foodCompositionList", array);
        }


        // The content id comes from the tv_sport tag set in the fetch callback, and is read only
        // if the inflated sport view's root is a RelativeLayout.
        if (llSport.getChildCount() > 0) {
            JSONArray array = new JSONArray();
            for (int i = 0; i < llSport.getChildCount(); i++) {
                View v = llSport.getChildAt(i);
                if (v instanceof RelativeLayout) {
                    JSONObject obj = new JSONObject();
                    TextView tv_sport = (TextView) v.findViewById(R.id.tv_sport);
                    String content = (String) tv_sport.getTag(R.id.tag_content);
                    obj.put("activityContentId", content);
                    array.add(obj);
                }
            }
            param.put("activityContentList", array);
        }


        // Notes are added only when the box is not empty.
        if (!TextUtils.isEmpty(notes_EditText.getText().toString())) {
            param.put("notes", notes_EditText.getText().toString());
        }

        String url;
        if (TextUtils.isEmpty(templateId)) {
            url = "module=STW&action=AdviceTemplate&method=addAdviceTemplate1&token=" + tokenId;
        } else {
            url = "module=STW&action=AdviceTemplate&method=updateAdviceTemplate&token=" + tokenId;
        }

        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback<SendResult>() {
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                // Shows the part of the exception text after its last colon. For example "X: Y:
                // msg" gives " msg".
                String[] split = ex.toString().split(":");
                try {
                    Toast.makeText(LifeStyleTemplateDetailActivity.this, split[split.length-1], Toast.LENGTH_SHORT).show();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void success(SendResult data) {
                if (data == null) {
                    return;
                }
                // Only the exact string "true" counts as success; a failure shows the server's
                // errorMessage, or "保存失败" when there is none.
                if ("true".equals(data.getProcessResult())) {
                    Toast.makeText(LifeStyleTemplateDetailActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                } else {
                    if (!TextUtils.isEmpty(data.getErrorMessage())) {
                        Toast.makeText(LifeStyleTemplateDetailActivity.this, data.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(LifeStyleTemplateDetailActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }

    /**
     * 生成指导文字并发送给患者
     */
    private void sendAdviceTemplateChinese() {
        if (llCL.getChildCount() > 0) {

            // The buffer starts with "测量", so it is never empty and the length check below always
            // passes.
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append("测量");
            JSONArray array = new JSONArray();
            for (int i = 0; i < llCL.getChildCount(); i++) {
                View v = llCL.getChildAt(i);
                if (v instanceof RelativeLayout) {
                    JSONObject obj = new JSONObject();
                    TextView tv_type_gone = (TextView) v.findViewById(R.id.tv_type_gone);
                    TextView tv_item_name = (TextView) v.findViewById(R.id.tv_item_name);
                    TextView tv_item_info = (TextView) v.findViewById(R.id.tv_item_info);
                    String[] split = tv_type_gone.getText().toString().trim().split(",");
                    if (split.length > 0) {
                        obj.put("measureItemCode", split[0]);
                        if (split.length >= 2) {
                            obj.put("frequencyCode", split[1]);
                        }
                        array.add(obj);
                    }
                    // Any name containing "尿量" or "饮水量" gets a fixed phrase. Other rows join name
                    // and info, so "血压" with "每日1次" becomes "血压每日1次,".
                    if (tv_item_name.getText().toString().contains("尿量")) {
                        stringBuffer.append("每日测量24小时尿量,");
                    } else if (tv_item_name.getText().toString().contains("饮水量")) {
                        stringBuffer.append("每日测量饮水量,");
                    } else {
                        stringBuffer.append(tv_item_name.getText().toString() + tv_item_info.getText().toString());
                        stringBuffer.append(",");
                    }
                }
            }
            if (stringBuffer.length() > 0) {
                // Removing the last character drops the trailing comma before "。" is added. Two
                // rows give "测量A…,B…。".
                measureSuggestion = stringBuffer.substring(0, stringBuffer.length() - 1) + "。";
            }
           stringAllAdvice.append(measureSuggestion);
        }



        if (llYS.getChildCount() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            // A newline goes first when earlier text exists, so the sections appear as separate
            // lines in the combined text.
            if (stringAllAdvice.toString()!=null&&!TextUtils.isEmpty(stringAllAdvice.toString())) {
                stringBuffer.append("\n每日摄入");
            } else {
                stringBuffer.append("每日摄入");
            }
            JSONArray array = new JSONArray();
            for (int i = 0; i < llYS.getChildCount(); i++) {
                View v = llYS.getChildAt(i);
                if (v instanceof RelativeLayout) {
                    JSONObject obj = new JSONObject();
                    TextView tv_item_inf = (TextView) v.findViewById(R.id.tv_item_info);
                    TextView tv_type_gone = (TextView) v.findViewById(R.id.tv_type_gone);
                    TextView tv_item_name = (TextView) v.findViewById(R.id.tv_item_name);
                    String value = tv_item_inf.getText().toString().trim();
                    obj.put("foodCompositionId", tv_type_gone.getText().toString().trim());
                    obj.put("value", value);
                    array.add(obj);
                    String str = tv_item_name.getText().toString();
                    // The name is cut into the part before "(" and the unit between "(" and "/".
                    // The label "盐(g/日)" with value "6" gives "盐6g,".
                    String substring = str.substring(0, str.indexOf("("));//截取从0-str.index("(")位的字符串
                    String substrings = str.substring(str.indexOf("(") + 1, str.indexOf("/"));//截取从str.index("(")+1-str.index("/")位的字符串
                    stringBuffer.append(substring + tv_item_inf.getText().toString() + substrings);
                    stringBuffer.append(",");
                }
            }
            if (stringBuffer.length() > 0) {
                // As with measurement, the last comma becomes "。", and the sentence always starts
                // with "每日摄入".
                foodSuggestion = stringBuffer.substring(0, stringBuffer.length() - 1) + "。";
            }
            stringAllAdvice.append(foodSuggestion);

        }

        if (llSport.getChildCount() > 0) {
            StringBuffer stringBuffer = new StringBuffer();
            // A newline separates sport from an earlier section; with no earlier text nothing is
            // prefixed.
            if (stringAllAdvice.toString()!=null&&!TextUtils.isEmpty(stringAllAdvice.toString())) {
                stringBuffer.append("\n");
            } else {
                stringBuffer.append("");
            }

            // With mConsume "300" and mMotionTime "30" the buffer reads "每天运动消耗300千卡,每天运动30分钟,".
            if (!TextUtils.isEmpty(mConsume)) {
                stringBuffer.append("每天运动消耗" + mConsume + "千卡");
                stringBuffer.append(",");
            }
            if (!TextUtils.isEmpty(mMotionTime)) {
                stringBuffer.append("每天运动" + mMotionTime + "分钟");
                stringBuffer.append(",");
            }

            // This drops the trailing separator and ends with "。". If neither consume nor time is
            // set, no sport sentence is added.
            if (!TextUtils.isEmpty(mConsume) || !TextUtils.isEmpty(mMotionTime)) {

                activitySuggestion = stringBuffer.substring(0, stringBuffer.length() - 1) + "。";

                stringAllAdvice.append(activitySuggestion);
            }


        }
        // Notes longer than 1000 characters after trimming stop the send with a toast. The
        // sentences already appended are cleared by the next tap on send.
        if(!notes_EditText.getText().toString().equals("")){
            if(notes_EditText.getText().toString().trim().length()>1000){
                Toast.makeText(this, "您输入的内容超过了1000个字。", Toast.LENGTH_SHORT).show();
                return;
            }
        }
        // The raw notes text is sent untrimmed; the empty-advice check happens inside
        // doRecordDoctorSuggestion.
        doRecordDoctorSuggestion(IMMpatientId,measureSuggestion, foodSuggestion, activitySuggestion, notes_EditText.getText().toString());


    }
    //把特殊的过滤掉只要汉字
    //汉字unicode编码: \u4e00-\u9fa5
    public static String stringFilter(String str)throws PatternSyntaxException {
        String regEx = "[^\u4e00-\u9fa5]";//只能输入汉字
        // The pattern is compiled again on every call, and the notes watcher calls this on every
        // text change.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);

        return m.replaceAll("").trim();
    }
}
