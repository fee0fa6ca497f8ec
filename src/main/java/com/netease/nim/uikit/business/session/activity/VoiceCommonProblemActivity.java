/*
 * Fetches the server-side voice assistant configuration and fills up to four question and answer
 * pairs from doctorConfig.commonProblem into fixed TextViews. It also toggles a tip image from a
 * button. The success callback writes into view fields that initView looks up, so those lookups
 * must be done before a response arrives. A failed request is only logged, and the views then keep
 * whatever text the layout gives them.
 */
package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.R;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class VoiceCommonProblemActivity extends BaseActivity {
    private TextView title_one;
    private TextView detail_one;
    private TextView title_two;
    private TextView detail_two;
    private TextView title_three;
    private TextView detail_three;
    private TextView title_four;
    private TextView detail_four;
    private Button bt ,show_image_bt;
    private Context mContext;
    /**
     * False means the tip image is currently hidden by this toggle, so the next click shows it.
     */
    private boolean isShow=false;

    @Override
    public int getBaseView() {
        return R.layout.activity_voice_common_problem;
    }

    @Override
    protected void initData() {
        getSystemConfig();
    }

    /**
     * Sends a body whose only key is configId. On success it reads the keys problem_1 to problem_4
     * under doctorConfig.commonProblem, and each key fills one title and detail pair.
     */
    public void getSystemConfig() {
        JSONObject body = new JSONObject();
        body.put("configId", "voice_assistant");
        ServiceServletProxy.getDefault().request("module=STW&action=System&method=getSystemConfig",body, null, new ServiceServletProxy.Callback<JSONObject>(){
            @Override
            public void error(SystemException e) {
                Log.error(this,e);
            }

            @Override
            public void success(JSONObject e) {
                // A null response returns before anything is set, including making the image
                // button visible.
                if(e==null)return ;
                JSONObject doctorData = e.getJSONObject("doctorConfig");
                JSONObject problemJson=doctorData.getJSONObject("commonProblem");
                JSONObject problem_1=problemJson.getJSONObject("problem_1");
                JSONObject problem_2=problemJson.getJSONObject("problem_2");
                JSONObject problem_3=problemJson.getJSONObject("problem_3");
                JSONObject problem_4=problemJson.getJSONObject("problem_4");
                // Each problem is handled on its own. For example, if only problem_1 and problem_3
                // are present, the second and fourth pairs keep their layout text.
                if(problem_1!=null) {
                    String answer_1 = problem_1.getString("answer");
                    String question_1 = problem_1.getString("question");
                    title_one.setText(question_1);
                    detail_one.setText(answer_1);
                }
                if(problem_2!=null) {
                    String answer_2 = problem_2.getString("answer");
                    String question_2 = problem_2.getString("question");
                    title_two.setText(question_2);
                    detail_two.setText(answer_2);
                }
                if(problem_3!=null) {
                    String answer_3 = problem_3.getString("answer");
                    String question_3 = problem_3.getString("question");
                    title_three.setText(question_3);
                    detail_three.setText(answer_3);
                }
                if(problem_4!=null) {
                    String answer_4 = problem_4.getString("answer");
                    String question_4 = problem_4.getString("question");
                    title_four.setText(question_4);
                    detail_four.setText(answer_4);
                }
                // The image button is made visible only after a non-null response has been
                // processed.
                show_image_bt.setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    public void initView(View view) {
        mContext =this;
        title_one=(TextView)findViewById(R.id.title_one);
        detail_one=(TextView)findViewById(R.id.detail_one);
        show_image_bt=(Button)findViewById(R.id.show_image_bt);
        // This is a final local so that the click listener below can capture it. It is never
        // stored in a field.
        final ImageView tip_image=(ImageView) findViewById(R.id.tip_image);
        title_two=(TextView)findViewById(R.id.title_two);
        detail_two=(TextView)findViewById(R.id.detail_two);
        title_three=(TextView)findViewById(R.id.title_three);
        detail_three=(TextView)findViewById(R.id.detail_three);
        title_four=(TextView)findViewById(R.id.title_four);
        detail_four=(TextView)findViewById(R.id.detail_four);
        bt=(Button)findViewById(R.id.bt);
        // This button is hidden at startup, and its click handler does nothing.
        bt.setVisibility(View.GONE);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        show_image_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click flips isShow and updates the image visibility and the button label
                // together. Starting from false, the first click shows the image and sets the
                // collapse label, and a second click hides it and restores the view label.
                if(isShow){
                    isShow=false;
                    tip_image.setVisibility(View.GONE);
                    show_image_bt.setText("查看图示");
                }else{
                    isShow=true;
                    show_image_bt.setText("收起图示");
                    tip_image.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected String getSaveName() {
        // A null label and a false flag from getshowSave mean this screen offers no top save
        // action.
        return null;
    }

    @Override
    public String getTitleName() {
        return "常见问题";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }
}
