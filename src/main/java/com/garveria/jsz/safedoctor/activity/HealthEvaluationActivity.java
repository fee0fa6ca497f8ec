/*
 * Shows a patient's assessment forms in a fixed screen layout and lets the doctor either open a
 * completed form or remind the patient to fill in a missing one. On start, initData reads the
 * patient, patient-user and team IDs from the launching intent and calls getPatientForm.
 * getPatientForm posts the patient ID to the server and maps the returned array, position by
 * position, onto rows that initView bound in advance. For each row, setData decides whether
 * tapping it opens the stored result or whether its reminder view sends a request through
 * sendMessageToPatient, which reuses the IDs from the intent. A progress overlay is shown before
 * each request and hidden in both of its callbacks.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

/*
 * 健康评估表
 * */
public class HealthEvaluationActivity extends BaseActivity{
    private static final String TAG = HealthEvaluationActivity.class.getSimpleName();
    /**
     * Views for the single form taken from element 0 of the response: its name, its title, the
     * reminder view shown when it has no record, and the text that shows when that record was
     * created.
     */
    private TextView tv_sleep_name,tv_sleep_title,sleep_remind_TextView,sleep_time_TextView;
    private RelativeLayout sleep_rl;
    /**
     * Header for the category in element 1 of the response, and the title of the first form in
     * that category's list (index 0).
     */
    private TextView tv_self_rated_health_assessment,
            tv_physical_symptoms;
    /**
     * Row container for that first form; setData attaches the handler that opens the result here
     * only when a record exists.
     */
    private RelativeLayout physical_symptoms_rl;
    private TextView physical_symptoms_remind_TextView,physical_symptoms_time_TextView;
    /**
     * Each group from here on has the same four parts: title, row, reminder view and time view.
     * Indices 1 to 5 of the element-1 list fill daily life function, body function, positive
     * emotion, negative emotion and cognitive function, in that order.
     */
    private TextView tv_daily_life_function;
    private RelativeLayout daily_life_function_rl;
    private TextView daily_life_function_remind_TextView,daily_life_function_time_TextView;
    private TextView tv_body_function;
    private RelativeLayout body_function_rl;
    private TextView body_function_remind_TextView,body_function_time_TextView;
    private TextView tv_positive_emotion;
    private RelativeLayout positive_emotion_rl;
    private TextView positive_emotion_remind_TextView,positive_emotion_time_TextView;
    private TextView tv_negative_emotion;
    private RelativeLayout negative_emotion_rl;
    private TextView negative_emotion_remind_TextView,negative_emotion_time_TextView;
    private TextView tv_cognitive_function;
    private RelativeLayout cognitive_function_rl;
    private TextView cognitive_function_remind_TextView,cognitive_function_time_TextView;

    /**
     * Although they are declared here, these three groups are filled from indices 9, 10 and 11 of
     * the element-2 list, not from element 1.
     */
    private TextView tv_role_society;
    private RelativeLayout role_society_rl;
    private TextView role_society_remind_TextView,role_society_time_TextView;
    private TextView tv_social_resources;
    private RelativeLayout social_resources_rl;
    private TextView social_resources_remind_TextView,social_resources_time_TextView;
    private TextView tv_social_support;
    private RelativeLayout social_support_rl;
    private TextView social_support_remind_TextView,social_support_time_TextView;
    /**
     * The groups from here through health transition take indices 0 to 8 of the element-2 list in
     * the order they are declared; physiological_zhifunction is index 1.
     */
    private TextView tv_physiological_function;
    private RelativeLayout physiological_function_rl;
    private TextView physiological_function_remind_TextView,physiological_function_time_TextView;
    private TextView tv_physiological_zhifunction;
    private RelativeLayout physiological_zhifunction_rl;
    private TextView physiological_zhifunction_remind_TextView,physiological_zhifunction_time_TextView;
    private TextView tv_bodily_pain;
    private RelativeLayout bodily_pain_rl;
    private TextView bodily_pain_remind_TextView,bodily_pain_time_TextView;
    private TextView tv_health_condition;
    private RelativeLayout health_condition_rl;
    private TextView health_condition_remind_TextView,health_condition_time_TextView;
    private TextView tv_energy;
    private RelativeLayout energy_rl;
    private TextView energy_remind_TextView,energy_time_TextView;
    private TextView tv_social_function;
    private RelativeLayout social_function_rl;
    private TextView social_function_remind_TextView,social_function_time_TextView;
    private TextView tv_role_emotional;
    private RelativeLayout role_emotional_rl;
    private TextView role_emotional_remind_TextView,role_emotional_time_TextView;
    private TextView tv_emotional_health;
    private RelativeLayout emotional_health_rl;
    private TextView emotional_health_remind_TextView,emotional_health_time_TextView;
    private TextView tv_health_transition;
    private RelativeLayout health_transition_rl;
    private TextView health_transition_remind_TextView,health_transition_time_TextView;
    /**
     * Header that shows the name of the element-2 category.
     */
    private TextView tv_nephrosis;
    private TextView tv_warning;
    private ImageView iv_title_bar_left;
    private TextView tv_title_bar_right,tv_title_bar_text;
    /**
     * IDs read from the launching intent in initData. patientId selects the forms to fetch, and
     * all three are sent in each reminder request, so they are set before any reminder can be
     * tapped.
     */
    private String patientId;
    private String patientUserId;
    private String teamId;
    /**
     * Rows for indices 12 to 16 of the element-2 list: rl_19 gets index 12 and rl_23 gets index
     * 16. The digits in these names are not list indices.
     */
    private RelativeLayout rl_19,rl_20,rl_21,rl_22,rl_23;
    private TextView tv_19,tv_remind_19,tv_time_19,tv_20,tv_remind_20,tv_time_20,tv_21,tv_remind_21,tv_time_21,
            tv_22,tv_remind_22,tv_time_22,tv_23,tv_remind_23,tv_time_23;
    /**
     * Overlay made visible when each request starts and hidden again in both the error and success
     * callbacks.
     */
    private FrameLayout ll_progress;
    /**
     * Supplies the layout for this screen; every ID looked up in initView has to exist in it.
     */
    @Override
    public int getBaseView() {
        return R.layout.activity_health_evaluation;
    }

    /**
     * The view passed in is not used; the lookups go through the activity's own findViewById.
     */
    @Override
    public void initView(View inflate) {
        initView();
    }

    /**
     * Reads the three extras, then starts the fetch. getStringExtra returns null for a missing
     * extra, and that null is sent as patientId unchanged.
     */
    @Override
    protected void initData() {
        patientId = getIntent().getStringExtra("patientId");
        patientUserId = getIntent().getStringExtra("patientUserId");
        teamId = getIntent().getStringExtra("teamId");
        getPatientForm(patientId);
    }

    /**
     * Binds every view that the response handlers and setData write to. The order of the lookups
     * has no effect, but an ID missing from the layout leaves its field null.
     */
    private void initView() {
        tv_warning=findViewById(R.id.tv_warning);
        tv_sleep_name=findViewById(R.id.tv_sleep_name);
        sleep_rl=findViewById(R.id.sleep_rl);
        tv_sleep_title=findViewById(R.id.tv_sleep_title);
        sleep_remind_TextView=findViewById(R.id.sleep_remind_TextView);
        sleep_time_TextView=findViewById(R.id.sleep_time_TextView);
        tv_self_rated_health_assessment=findViewById(R.id.tv_self_rated_health_assessment);
        tv_physical_symptoms=findViewById(R.id.tv_physical_symptoms);
        physical_symptoms_rl=findViewById(R.id.physical_symptoms_rl);
        physical_symptoms_remind_TextView=findViewById(R.id.physical_symptoms_remind_TextView);
        physical_symptoms_time_TextView=findViewById(R.id.physical_symptoms_time_TextView);
        tv_daily_life_function=findViewById(R.id.tv_daily_life_function);
        daily_life_function_rl=findViewById(R.id.daily_life_function_rl);
        daily_life_function_remind_TextView=findViewById(R.id.daily_life_function_remind_TextView);
        daily_life_function_time_TextView=findViewById(R.id.daily_life_function_time_TextView);
        tv_body_function=findViewById(R.id.tv_body_function);
        body_function_rl=findViewById(R.id.body_function_rl);
        body_function_remind_TextView=findViewById(R.id.body_function_remind_TextView);
        body_function_time_TextView=findViewById(R.id.body_function_time_TextView);
        tv_positive_emotion=findViewById(R.id.tv_positive_emotion);
        positive_emotion_rl=findViewById(R.id.positive_emotion_rl);
        positive_emotion_remind_TextView=findViewById(R.id.positive_emotion_remind_TextView);
        positive_emotion_time_TextView=findViewById(R.id.positive_emotion_time_TextView);
        tv_negative_emotion=findViewById(R.id.tv_negative_emotion);
        negative_emotion_rl=findViewById(R.id.negative_emotion_rl);
        negative_emotion_remind_TextView=findViewById(R.id.negative_emotion_remind_TextView);
        negative_emotion_time_TextView=findViewById(R.id.negative_emotion_time_TextView);
        tv_cognitive_function=findViewById(R.id.tv_cognitive_function);
        cognitive_function_rl=findViewById(R.id.cognitive_function_rl);
        cognitive_function_remind_TextView=findViewById(R.id.cognitive_function_remind_TextView);
        cognitive_function_time_TextView=findViewById(R.id.cognitive_function_time_TextView);
        tv_role_society=findViewById(R.id.tv_role_society);
        role_society_rl=findViewById(R.id.role_society_rl);
        role_society_remind_TextView=findViewById(R.id.role_society_remind_TextView);
        role_society_time_TextView=findViewById(R.id.role_society_time_TextView);
        tv_social_resources=findViewById(R.id.tv_social_resources);
        social_resources_rl=findViewById(R.id.social_resources_rl);
        social_resources_remind_TextView=findViewById(R.id.social_resources_remind_TextView);
        social_resources_time_TextView=findViewById(R.id.social_resources_time_TextView);
        tv_social_support=findViewById(R.id.tv_social_support);
        social_support_rl=findViewById(R.id.social_support_rl);
        social_support_remind_TextView=findViewById(R.id.social_support_remind_TextView);
        social_support_time_TextView=findViewById(R.id.social_support_time_TextView);
        tv_nephrosis = findViewById(R.id.tv_nephrosis);
        physiological_function_rl = findViewById(R.id.physiological_function_rl);
        tv_physiological_function = findViewById(R.id.tv_physiological_function);
        physiological_function_remind_TextView = findViewById(R.id.physiological_function_remind_TextView);
        physiological_function_time_TextView = findViewById(R.id.physiological_function_time_TextView);
        tv_physiological_zhifunction = findViewById(R.id.tv_physiological_zhifunction);
        physiological_zhifunction_rl = findViewById(R.id.physiological_zhifunction_rl);
        physiological_zhifunction_remind_TextView = findViewById(R.id.physiological_zhifunction_remind_TextView);
        physiological_zhifunction_time_TextView = findViewById(R.id.physiological_zhifunction_time_TextView);
        tv_bodily_pain = findViewById(R.id.tv_bodily_pain);
        bodily_pain_rl = findViewById(R.id.bodily_pain_rl);
        bodily_pain_remind_TextView = findViewById(R.id.bodily_pain_remind_TextView);
        bodily_pain_time_TextView = findViewById(R.id.bodily_pain_time_TextView);
        tv_health_condition = findViewById(R.id.tv_health_condition);
        health_condition_rl = findViewById(R.id.health_condition_rl);
        health_condition_remind_TextView = findViewById(R.id.health_condition_remind_TextView);
        health_condition_time_TextView = findViewById(R.id.health_condition_time_TextView);
        tv_energy = findViewById(R.id.tv_energy);
        energy_rl = findViewById(R.id.energy_rl);
        energy_remind_TextView = findViewById(R.id.energy_remind_TextView);
        energy_time_TextView = findViewById(R.id.energy_time_TextView);
        tv_social_function = findViewById(R.id.tv_social_function);
        social_function_rl = findViewById(R.id.social_function_rl);
        social_function_remind_TextView = findViewById(R.id.social_function_remind_TextView);
        social_function_time_TextView = findViewById(R.id.social_function_time_TextView);
        tv_role_emotional = findViewById(R.id.tv_role_emotional);
        role_emotional_rl = findViewById(R.id.role_emotional_rl);
        role_emotional_remind_TextView = findViewById(R.id.role_emotional_remind_TextView);
        role_emotional_time_TextView = findViewById(R.id.role_emotional_time_TextView);
        tv_emotional_health = findViewById(R.id.tv_emotional_health);
        emotional_health_rl = findViewById(R.id.emotional_health_rl);
        emotional_health_remind_TextView = findViewById(R.id.emotional_health_remind_TextView);
        emotional_health_time_TextView = findViewById(R.id.emotional_health_time_TextView);
        tv_health_transition = findViewById(R.id.tv_health_transition);
        health_transition_rl = findViewById(R.id.health_transition_rl);
        health_transition_remind_TextView = findViewById(R.id.health_transition_remind_TextView);
        health_transition_time_TextView = findViewById(R.id.health_transition_time_TextView);
        ll_progress = (FrameLayout) findViewById(R.id.ll_progress);
        // The numbered rows are bound in the order title, time, reminder, container, unlike the
        // earlier groups; the order makes no difference.
        tv_19 = findViewById(R.id.tv_19);
        tv_time_19 = findViewById(R.id.tv_time_19);
        tv_remind_19 = findViewById(R.id.tv_remind_19);
        rl_19 = findViewById(R.id.rl_19);
        tv_20 = findViewById(R.id.tv_20);
        tv_time_20 = findViewById(R.id.tv_time_20);
        tv_remind_20 = findViewById(R.id.tv_remind_20);
        rl_20 = findViewById(R.id.rl_20);
        tv_21 = findViewById(R.id.tv_21);
        tv_time_21 = findViewById(R.id.tv_time_21);
        tv_remind_21 = findViewById(R.id.tv_remind_21);
        rl_21 = findViewById(R.id.rl_21);
        tv_22 = findViewById(R.id.tv_22);
        tv_time_22 = findViewById(R.id.tv_time_22);
        tv_remind_22 = findViewById(R.id.tv_remind_22);
        rl_22 = findViewById(R.id.rl_22);
        tv_23 = findViewById(R.id.tv_23);
        tv_time_23 = findViewById(R.id.tv_time_23);
        tv_remind_23 = findViewById(R.id.tv_remind_23);
        rl_23 = findViewById(R.id.rl_23);
    }

    /**
     * Title text for this screen.
     */
    @Override
    public String getTitleName() {
        return "评估表";
    }

    /**
     * The screen only reads forms and sends reminders, so it declares no save action and no save
     * label.
     */
    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    /**
     * 获取患者的评估表列表
     * patientId
     * TOKEN
     */
    private void getPatientForm(String patientId) {
        // The overlay is shown before the request so that loading is visible until one of the
        // callbacks hides it.
        ll_progress.setVisibility(View.VISIBLE);
        // The secret key and token are read from preferences. If the token is absent it is null,
        // and Java string concatenation adds it to the module string as the text "null".
        String key = StwPreferences.getInstance(this).getString("secretKey",null);
        String stoken = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        // The request body carries only the patient ID.
        JSONObject data = new JSONObject();
        data.put("patientId",patientId);
        // The module string names the action and the method and carries the token as a query-style
        // parameter; the JSON body carries the arguments.
        String module = "module=STW&action=HealthAssessmentRec&method=getPatientForm&token=" + stoken;
        // The callback is typed to JSONArray, so the response is read as an ordered list of
        // categories.
        ServiceServletProxy.getDefault().request(module, data, key, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException arg0) {
                // The overlay is hidden on failure as well, so loading does not stay on screen.
                // The failure is only logged, and the user sees no message.
                ll_progress.setVisibility(View.GONE);
                Log.error(this,arg0);
            }
            @Override
            public void success(JSONArray arg0) {
                ll_progress.setVisibility(View.GONE);
                // A null or empty array leaves every row in its layout default, with no click
                // handlers and no times.
                if (arg0!=null&&arg0.size()!=0){
                    // All parsing sits in one try block. An index out of range or a missing nested
                    // array throws, the catch prints the trace, rows filled before the failure
                    // keep their data and later rows stay unset. For example, if the element-2
                    // list holds only 12 entries, every row through social support is filled and
                    // rl_19 to rl_23 stay empty.
                    try {
                        // Element 0 is a single form object, read directly rather than from a
                        // nested list.
                        JSONObject obj1 = arg0.getJSONObject(0);
                        String sleep_title = obj1.getString("title");
                        String sleep_name = obj1.getString("name");
                        String sleep_recId = obj1.getString("recId");
                        String sleep_time = obj1.getString("createDateTime");
                        tv_sleep_name.setText(sleep_name);
                        tv_sleep_title.setText(sleep_title);
                        String ordinal1 = obj1.getString("ordinal");
                        // For this form, the value passed on as the category of a reminder is the
                        // object's own name, and the form label is its title.
                        setData(sleep_recId, sleep_time, sleep_remind_TextView, sleep_time_TextView, sleep_rl,sleep_title, sleep_name,ordinal1);
                        //自测健康评定
                        JSONObject obj2 = arg0.getJSONObject(1);
                        // Element 1 keeps its forms in an array under a key that must match the
                        // literal exactly. Otherwise fastjson's getJSONArray returns null and the
                        // lookup on the next line throws.
                        JSONArray jsonArray = obj2.getJSONArray("自测健康评定");
                        //分类名称
                        String type = obj2.getString("name");
                        // Positions in this list are fixed: index 0 is shown in the physical
                        // symptoms row, and the category name from obj2 is passed as the type for
                        // all six of its forms.
                        JSONObject obj4 = jsonArray.getJSONObject(0);
                        String name2 = obj4.getString("title");
                        String recId2 = obj4.getString("recId");
                        String createdAt2 = obj4.getString("createDateTime");
                        tv_self_rated_health_assessment.setText(type);
                        tv_physical_symptoms.setText(name2);
                        String ordinal2 = obj4.getString("ordinal");
                        // setData receives the title as the reminder label, the category name as
                        // the type and the ordinal as the question type, which is the parameter
                        // order of sendMessageToPatient.
                        setData(recId2, createdAt2, physical_symptoms_remind_TextView, physical_symptoms_time_TextView, physical_symptoms_rl,name2, type,ordinal2);

                        // Indices 1 to 5 repeat the same steps for the next five rows; only the
                        // target views change.
                        JSONObject obj5 = jsonArray.getJSONObject(1);
                        String name3 = obj5.getString("title");
                        String recId3 = obj5.getString("recId");
                        String createdAt3 = obj5.getString("createDateTime");
                        tv_daily_life_function.setText(name3);
                        String ordinal3 = obj5.getString("ordinal");
                        setData(recId3, createdAt3, daily_life_function_remind_TextView, daily_life_function_time_TextView, daily_life_function_rl,name3, type,ordinal3);
                        JSONObject obj6 = jsonArray.getJSONObject(2);
                        String name4 = obj6.getString("title");
                        String recId4 = obj6.getString("recId");
                        String createdAt4 = obj6.getString("createDateTime");
                        tv_body_function.setText(name4);
                        String ordinal4 = obj6.getString("ordinal");
                        setData(recId4, createdAt4, body_function_remind_TextView, body_function_time_TextView, body_function_rl,name4, type,ordinal4);
                        JSONObject obj7 = jsonArray.getJSONObject(3);
                        String name5 = obj7.getString("title");
                        String recId5 = obj7.getString("recId");
                        String createdAt5 = obj7.getString("createDateTime");
                        tv_positive_emotion.setText(name5);
                        String ordinal5 = obj7.getString("ordinal");
                        setData(recId5, createdAt5, positive_emotion_remind_TextView, positive_emotion_time_TextView, positive_emotion_rl,name5, type,ordinal5);
                        JSONObject obj8 = jsonArray.getJSONObject(4);
                        String name6 = obj8.getString("title");
                        String recId6 = obj8.getString("recId");
                        String createdAt6 = obj8.getString("createDateTime");
                        tv_negative_emotion.setText(name6);
                        String ordinal6 = obj8.getString("ordinal");
                        setData(recId6, createdAt6, negative_emotion_remind_TextView, negative_emotion_time_TextView, negative_emotion_rl,name6, type,ordinal6);
                        JSONObject obj9 = jsonArray.getJSONObject(5);
                        String name7 = obj9.getString("title");
                        String recId7 = obj9.getString("recId");
                        String createdAt7 = obj9.getString("createDateTime");
                        tv_cognitive_function.setText(name7);
                        String ordinal7 = obj9.getString("ordinal");
                        setData(recId7, createdAt7, cognitive_function_remind_TextView, cognitive_function_time_TextView, cognitive_function_rl,name7, type,ordinal7);
                        //肾病及生活质量评估
                        JSONObject obj10 = arg0.getJSONObject(2);
                        JSONArray jsonArray2 = obj10.getJSONArray("肾病及生活质量评估");
                        //分类名称
                        String life_name = obj10.getString("name");
                        // Index 0 of this list goes to the physiological function row, and the
                        // category header is set from this object's name.
                        JSONObject obj11 = jsonArray2.getJSONObject(0);
                        String name8 = obj11.getString("title");
                        String recId8 = obj11.getString("recId");
                        String createdAt8 = obj11.getString("createDateTime");
                        tv_nephrosis.setText(life_name);
                        tv_physiological_function.setText(name8);
                        String ordinal8 = obj11.getString("ordinal");
                        // Each setData call in this category passes life_name as the type, so
                        // every reminder sent from these rows carries the same category name.
                        setData(recId8, createdAt8, physiological_function_remind_TextView, physiological_function_time_TextView, physiological_function_rl,name8, life_name,ordinal8);
                        JSONObject obj12 = jsonArray2.getJSONObject(1);
                        String name9 = obj12.getString("title");
                        String recId9 = obj12.getString("recId");
                        String createdAt9 = obj12.getString("createDateTime");
                        tv_physiological_zhifunction.setText(name9);
                        String ordinal9 = obj12.getString("ordinal");
                        setData(recId9, createdAt9, physiological_zhifunction_remind_TextView, physiological_zhifunction_time_TextView, physiological_zhifunction_rl,name9, life_name,ordinal9);
                        JSONObject obj13 = jsonArray2.getJSONObject(2);
                        String name10 = obj13.getString("title");
                        String recId10 = obj13.getString("recId");
                        String createdAt10 = obj13.getString("createDateTime");
                        tv_bodily_pain.setText(name10);
                        String ordinal10 = obj13.getString("ordinal");
                        setData(recId10, createdAt10, bodily_pain_remind_TextView, bodily_pain_time_TextView, bodily_pain_rl,name10, life_name,ordinal10);
                        JSONObject obj14 = jsonArray2.getJSONObject(3);
                        String name11 = obj14.getString("title");
                        String recId11 = obj14.getString("recId");
                        String createdAt11 = obj14.getString("createDateTime");
                        tv_health_condition.setText(name11);
                        String ordinal11 = obj14.getString("ordinal");
                        setData(recId11, createdAt11, health_condition_remind_TextView, health_condition_time_TextView, health_condition_rl,name11, life_name,ordinal11);
                        JSONObject obj15 = jsonArray2.getJSONObject(4);
                        String name12 = obj15.getString("title");
                        String recId12 = obj15.getString("recId");
                        String createdAt12 = obj15.getString("createDateTime");
                        tv_energy.setText(name12);
                        String ordinal12 = obj15.getString("ordinal");
                        setData(recId12, createdAt12, energy_remind_TextView, energy_time_TextView, energy_rl,name12, life_name,ordinal12);
                        JSONObject obj16 = jsonArray2.getJSONObject(5);
                        String name13 = obj16.getString("title");
                        String recId13 = obj16.getString("recId");
                        String createdAt13 = obj16.getString("createDateTime");
                        tv_social_function.setText(name13);
                        String ordinal13 = obj16.getString("ordinal");
                        setData(recId13, createdAt13, social_function_remind_TextView, social_function_time_TextView, social_function_rl,name13, life_name,ordinal13);
                        JSONObject obj17 = jsonArray2.getJSONObject(6);
                        String name14 = obj17.getString("title");
                        String recId14 = obj17.getString("recId");
                        String createdAt14 = obj17.getString("createDateTime");
                        tv_role_emotional.setText(name14);
                        String ordinal14 = obj17.getString("ordinal");
                        setData(recId14, createdAt14, role_emotional_remind_TextView, role_emotional_time_TextView, role_emotional_rl,name14, life_name,ordinal14);
                        JSONObject obj18 = jsonArray2.getJSONObject(7);
                        String name15 = obj18.getString("title");
                        String recId15 = obj18.getString("recId");
                        String createdAt15 = obj18.getString("createDateTime");
                        tv_emotional_health.setText(name15);
                        String ordinal15 = obj18.getString("ordinal");
                        setData(recId15, createdAt15, emotional_health_remind_TextView, emotional_health_time_TextView, emotional_health_rl,name15, life_name,ordinal15);
                        JSONObject obj19 = jsonArray2.getJSONObject(8);
                        String name16 = obj19.getString("title");
                        String recId16 = obj19.getString("recId");
                        String createdAt16 = obj19.getString("createDateTime");
                        tv_health_transition.setText(name16);
                        String ordinal16 = obj19.getString("ordinal");
                        setData(recId16, createdAt16, health_transition_remind_TextView, health_transition_time_TextView, health_transition_rl,name16, life_name,ordinal16);
                        // From index 9 the list continues into the role, social resources and
                        // social support rows declared near the top of the class. The list order
                        // and these fixed indices must stay aligned.
                        JSONObject obj20 = jsonArray2.getJSONObject(9);
                        String name17 = obj20.getString("title");
                        String recId17 = obj20.getString("recId");
                        String createdAt17 = obj20.getString("createDateTime");
                        tv_role_society.setText(name17);
                        String ordinal17 = obj20.getString("ordinal");
                        setData(recId17, createdAt17, role_society_remind_TextView, role_society_time_TextView, role_society_rl,name17, life_name,ordinal17);
                        JSONObject obj21 = jsonArray2.getJSONObject(10);
                        String name18 = obj21.getString("title");
                        String recId18 = obj21.getString("recId");
                        String createdAt18 = obj21.getString("createDateTime");
                        tv_social_resources.setText(name18);
                        String ordinal18 = obj21.getString("ordinal");
                        setData(recId18, createdAt18, social_resources_remind_TextView, social_resources_time_TextView, social_resources_rl,name18, life_name,ordinal18);
                        JSONObject obj22 = jsonArray2.getJSONObject(11);
                        String name19 = obj22.getString("title");
                        String recId19 = obj22.getString("recId");
                        String createdAt19 = obj22.getString("createDateTime");
                        tv_social_support.setText(name19);
                        String ordinal19 = obj22.getString("ordinal");
                        setData(recId19, createdAt19, social_support_remind_TextView, social_support_time_TextView, social_support_rl,name19, life_name,ordinal19);
                        // Indices 12 to 16 fill the numbered rows. The local variable names skip a
                        // number, but the indices are consecutive, so no entry is passed over.
                        JSONObject obj24 = jsonArray2.getJSONObject(12);
                        String name21 = obj24.getString("title");
                        String recId21 = obj24.getString("recId");
                        String createdAt21 = obj24.getString("createDateTime");
                        tv_19.setText(name21);
                        String ordinal21 = obj24.getString("ordinal");
                        setData(recId21, createdAt21, tv_remind_19, tv_time_19, rl_19,name21, life_name,ordinal21);
                        JSONObject obj25 = jsonArray2.getJSONObject(13);
                        String name22 = obj25.getString("title");
                        String recId22 = obj25.getString("recId");
                        String createdAt22 = obj25.getString("createDateTime");
                        tv_20.setText(name22);
                        String ordinal22 = obj25.getString("ordinal");
                        setData(recId22, createdAt22, tv_remind_20, tv_time_20, rl_20,name22, life_name,ordinal22);
                        JSONObject obj26 = jsonArray2.getJSONObject(14);
                        String name23 = obj26.getString("title");
                        String recId23 = obj26.getString("recId");
                        String createdAt23 = obj26.getString("createDateTime");
                        tv_21.setText(name23);
                        String ordinal23 = obj26.getString("ordinal");
                        setData(recId23, createdAt23, tv_remind_21, tv_time_21, rl_21,name23, life_name,ordinal23);
                        JSONObject obj27 = jsonArray2.getJSONObject(15);
                        String name24 = obj27.getString("title");
                        String recId24 = obj27.getString("recId");
                        String createdAt24 = obj27.getString("createDateTime");
                        tv_22.setText(name24);
                        String ordinal24 = obj27.getString("ordinal");
                        setData(recId24, createdAt24, tv_remind_22, tv_time_22, rl_22,name24, life_name,ordinal24);
                        JSONObject obj28 = jsonArray2.getJSONObject(16);
                        String name25 = obj28.getString("title");
                        String recId25 = obj28.getString("recId");
                        String createdAt25 = obj28.getString("createDateTime");
                        tv_23.setText(name25);
                        String ordinal25 = obj28.getString("ordinal");
                        setData(recId25, createdAt25, tv_remind_23, tv_time_23, rl_23,name25, life_name,ordinal25);
                    }catch (Exception e){
                        // The exception is only printed. No message is shown and the overlay is
                        // already hidden, so a partly filled screen looks normal.
                        e.printStackTrace();
                    }
                }
            }
        });
    }
    /**
     * Sets up one row from a form entry. A null or empty recId means no record exists: the
     * reminder becomes visible, the time is cleared, and tapping the reminder sends a reminder for
     * that form. Otherwise the reminder is hidden, the creation time is shown, and tapping the
     * whole row opens the result screen. For example, recId "" shows the reminder, and recId "abc"
     * hides it and passes "abc" on. Each call attaches only one of the two handlers.
     */
    private  void setData(String recId,String createdAt,TextView remind_TextView,TextView time_TextView,RelativeLayout rl1_xinweibingli,String name7,String type,String sss){
        if (recId==null||recId.equals("")){
            remind_TextView.setVisibility(View.VISIBLE);
            time_TextView.setText("");
            // The handler captures the label, type and ordinal, so each reminder view sends the
            // values of its own row, not those of the last row processed.
            remind_TextView.setOnClickListener(new View.OnClickListener() {//发消息给老人填写
                @Override
                public void onClick(View view) {
                    sendMessageToPatient(name7,type,sss);
                }
            });
        }else {
            remind_TextView.setVisibility(View.GONE);
            // The creation time is shown as the server returned it, without reformatting.
            time_TextView.setText(createdAt);
            rl1_xinweibingli.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Only the record ID is passed to the result screen, under the extra key
                    // recId.
                    Intent intent = new Intent(HealthEvaluationActivity.this,EvaluationResultActivity.class);
                    intent.putExtra("recId",recId);
                    startActivity(intent);
                }
            });
        }
    }
    /**
     * 发提醒给老人
     * patientId
     * TOKEN
     */
    private void sendMessageToPatient(String typeContent, String name, String questionType) {
        // The overlay is shown while the reminder is sent, just as during the fetch.
        ll_progress.setVisibility(View.VISIBLE);
        String key = StwPreferences.getInstance(this).getString("secretKey", null);
        String token = StwPreferences.getInstance(this).getString("tokenId", null);
        // The logged-in user's ID, read from preferences, is sent under the key doctorId.
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        // The payload combines the IDs that initData stored with the three values captured by the
        // row's click handler: typeContent is the form title, name is the category name and
        // questionType is the ordinal.
        JSONObject data = new JSONObject();
        data.put("doctorId",userId);
        data.put("patientUserId", patientUserId);
        data.put("patientId",patientId);
        data.put("teamId",teamId);
        data.put("typeContent",typeContent);
        data.put("name",name);
        data.put("questionType",questionType);
        String module = "module=STW&action=HealthAssessmentRec&method=sendMessageToPatient&token=" + token;
        // Unlike the fetch, this callback expects a single JSON object rather than an array.
        ServiceServletProxy.getDefault().request(module, data, key, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException arg0) {
                // On failure the overlay is hidden and the error is logged; the user gets no
                // feedback.
                ll_progress.setVisibility(View.GONE);
                Log.error(this,arg0);
            }
            @Override
            public void success(JSONObject arg0) {
                ll_progress.setVisibility(View.GONE);
                // A toast appears only when state is exactly "success". Any other state, or an
                // empty or null reply, ends silently with the overlay hidden.
                if (arg0!=null&&arg0.size()!=0){
                    String state = arg0.getString("state");
                    if ("success".equals(state)){
                        Toast.makeText(HealthEvaluationActivity.this, "发送成功", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }
}
