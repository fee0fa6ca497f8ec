/*
 * Shows a fixed set of four question-and-answer slots for the voice assistant and fills them from
 * the server's "voice_assistant" system config. initView binds the views and wires two buttons.
 * initData then fetches the config, whose success callback writes the texts and shows both
 * buttons. The feedback button opens a web page in NoTabWEBActivity3, and the other button toggles
 * a tip image.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity3;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

public class VoiceCommonProblemActivity extends BaseActivity {
    private Context mContext;

    private TextView title_one;
    private TextView detail_one;
    private TextView title_two;
    private TextView detail_two;
    private TextView title_three;
    private TextView detail_three;
    private TextView title_four;
    private TextView detail_four;
    private Button show_image_bt;
    private Button bt;

    @Override
    public int getBaseView() {
        return R.layout.activity_voice_common_problem;
    }

    /**
     * Tracks whether tip_image is currently shown. It starts false, so the first click on
     * show_image_bt reveals the image.
     */
    private boolean isShow = false;

    @Override
    public void initView(View parentView) {
        mContext = this;
        title_one = findViewById(R.id.title_one);
        detail_one = findViewById(R.id.detail_one);
        show_image_bt = findViewById(R.id.show_image_bt);
        ImageView tip_image = findViewById(R.id.tip_image);
        title_two = findViewById(R.id.title_two);
        detail_two = findViewById(R.id.detail_two);
        title_three = findViewById(R.id.title_three);
        detail_three = findViewById(R.id.detail_three);
        title_four = findViewById(R.id.title_four);
        detail_four = findViewById(R.id.detail_four);
        bt = findViewById(R.id.bt);
        // The feedback URL is built at click time, so it carries whatever tokenId, secretKey and
        // userId MyApplication holds at that moment, not the values from when the screen opened.
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent1 = new Intent(mContext, NoTabWEBActivity3.class);
                String url = "https://app.provider.example/web/mobile/helpAndFeedback/suggestionFeedbackDoc/suggestionFeedbackIndex.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId;
                intent1.putExtra("url", url);
                startActivity(intent1);
                // The behavior event is recorded after startActivity, and only on this button.
                BehaviorReporter.recordBehavior(mContext, "04000116");
            }
        });

        // Each click flips isShow and swaps the image's visibility and the button label as a pair.
        // The label shown always names the action the next click will perform.
        show_image_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isShow) {
                    isShow = false;
                    tip_image.setVisibility(View.GONE);
                    show_image_bt.setText("查看图示");
                } else {
                    isShow = true;
                    show_image_bt.setText("收起图示");
                    tip_image.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    /**
     * Sends configId "voice_assistant" with a null third argument. The only handling on failure is
     * the error log; the views keep their layout defaults.
     */
    public void getSystemConfig() {
        final JSONObject requestObject = new JSONObject();
        requestObject.put("configId", "voice_assistant");
        ServiceServletProxy.getDefault().request("module=STW&action=System&method=getSystemConfig", requestObject, null,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null) return;

                        // The path read is doctorConfig, then commonProblem, then problem_1 to
                        // problem_4, with one slot per key.
                        JSONObject doctorConfig = result.getJSONObject("doctorConfig");
                        JSONObject commonProblem = doctorConfig.getJSONObject("commonProblem");
                        JSONObject problem_1 = commonProblem.getJSONObject("problem_1");
                        JSONObject problem_2 = commonProblem.getJSONObject("problem_2");
                        JSONObject problem_3 = commonProblem.getJSONObject("problem_3");
                        JSONObject problem_4 = commonProblem.getJSONObject("problem_4");

                        // Each problem is handled on its own, so a missing problem_N leaves that
                        // slot's title and detail as the layout defines them while the others are
                        // still filled. getString yields null for a missing field.
                        if (problem_1 != null) {
                            String answer = problem_1.getString("answer");
                            String question = problem_1.getString("question");
                            title_one.setText(question);
                            detail_one.setText(answer);
                        }
                        if (problem_2 != null) {
                            String answer = problem_2.getString("answer");
                            String question = problem_2.getString("question");
                            title_two.setText(question);
                            detail_two.setText(answer);
                        }
                        if (problem_3 != null) {
                            String answer = problem_3.getString("answer");
                            String question = problem_3.getString("question");
                            title_three.setText(question);
                            detail_three.setText(answer);
                        }
                        if (problem_4 != null) {
                            String answer = problem_4.getString("answer");
                            String question = problem_4.getString("question");
                            title_four.setText(question);
                            detail_four.setText(answer);
                        }

                        // Both buttons become visible only once a non-null result has been
                        // processed this far.
                        show_image_bt.setVisibility(View.VISIBLE);
                        bt.setVisibility(View.VISIBLE);
                    }
                });
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        // The title shown for this screen, meaning "common problems".
        return "常见问题";
    }

    @Override
    protected void initData() {
        // Runs the one config request that fills this screen; nothing else triggers it.
        getSystemConfig();
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }
}
