/*
 * Shows one finished assessment record. The record id comes from the "recId" intent extra, and the
 * record is fetched through ServiceServletProxy using the token and secret key stored in
 * StwPreferences. The reply is parsed into EvaluationResult and fills the score, full-score,
 * conclusion and title views. The questions are listed in an outer RecyclerView, and each row
 * holds an inner list of options marked selected or not. mQuestionsBeanList is the shared backing
 * list: getFormResult clears it before the request and fills it on success, then notifies
 * mAdapter.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.EvaluationResult;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class EvaluationResultActivity extends BaseActivity {

    private static final String TAG = "EvaluationResultActivity";
    private RecyclerView recycler;
    /**
     * Backing list handed to mAdapter in initView; it is changed only in getFormResult, and each
     * change is followed by notifyDataSetChanged so the rows follow it.
     */
    private List<EvaluationResult.RecDetailBean.QuestionsBean> mQuestionsBeanList = new ArrayList<>();
    private MyAdapter mAdapter;
    private TextView number_TextView;
    private TextView total_TextView;
    private TextView conclusionContent_TextView;
    private String recId;
    private TextView tv_warning;
    private TextView tvEvaluation;
    private TextView tv_name_detail;

    /**
     * Left empty; the private no-argument initView below does the view lookup and adapter setup.
     */
    @Override
    public void initView(View view) {

    }

    @Override
    protected void initData() {
        // Must run before initDataa, because getFormResult calls mAdapter.notifyDataSetChanged and
        // later writes to the text views, and initView creates all of them.
        initView();

        initDataa();
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_evaluation_result;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "评估结果";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    private void initDataa() {

        //根据recId来高评估记录数据
        recId = getIntent().getStringExtra("recId");
        getFormResult(recId);
    }

    private void initView() {
        number_TextView = (TextView) findViewById(R.id.number_TextView);
        total_TextView = (TextView) findViewById(R.id.total_TextView);

        tv_name_detail = (TextView) findViewById(R.id.tv_name_detail);

        tvEvaluation = (TextView) findViewById(R.id.tv_evaluation);
        conclusionContent_TextView = (TextView) findViewById(R.id.conclusionContent_TextView);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager managerS = new LinearLayoutManager(this);
        recycler.setLayoutManager(managerS);

        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);//添加分割线
        dividerLine.setSize(8);//线的粗细
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));//线的颜色
        recycler.addItemDecoration(dividerLine);

        tv_warning = (TextView) findViewById(R.id.tv_warning);

        // The adapter is given mQuestionsBeanList, so rows appear only after getFormResult adds to
        // that list and notifies.
        mAdapter = new MyAdapter(R.layout.item_evaluation_result, mQuestionsBeanList);
        recycler.setAdapter(mAdapter);
    }

    public class MyAdapter extends BaseQuickAdapter<EvaluationResult.RecDetailBean.QuestionsBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, List<EvaluationResult.RecDetailBean.QuestionsBean> data) {
            super(layoutResId, data);
        }

        /**
         * Runs for every bound question row. The inner RecyclerView is recycled across questions,
         * so it gets a fresh layout manager and adapter on each bind. Setting a null adapter
         * clears any options left over from the previous question.
         */
        @Override
        protected void convert(BaseViewHolder helper, EvaluationResult.RecDetailBean.QuestionsBean item) {
            RecyclerView recyclerView = helper.getView(R.id.check_rv);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(EvaluationResultActivity.this, LinearLayoutManager.VERTICAL, false);
            recyclerView.setLayoutManager(linearLayoutManager);
            recyclerView.setHasFixedSize(true);
            // Numbers rows from the adapter position plus one, so position 0 shows as "1、"
            // followed by the question text.
            helper.setText(R.id.tv_content, (helper.getPosition() + 1) + "、" + item.getContent());
            List<EvaluationResult.RecDetailBean.QuestionsBean.OptionBean> option = item.getOption();
            // A question whose option list is null gets no inner adapter.
            if (option != null) {
                AnswerAdapter answerAdapter = new AnswerAdapter(R.layout.item_answer, option);
                recyclerView.setAdapter(answerAdapter);
            } else {
                recyclerView.setAdapter(null);
            }
        }
    }

    //选项列表，根据selected标记该选项是否选中
    public class AnswerAdapter extends BaseQuickAdapter<EvaluationResult.RecDetailBean.QuestionsBean.OptionBean, BaseViewHolder> {

        public AnswerAdapter(int layoutResId, List<EvaluationResult.RecDetailBean.QuestionsBean.OptionBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, EvaluationResult.RecDetailBean.QuestionsBean.OptionBean item) {

            // The option ordinal is turned into a letter by setNumber, so ordinal "3" with content
            // "x" shows "C、x".
            helper.setText(R.id.tv_content, setNumber(item.getOrdinal()) + "、" + item.getContent());
            ImageView iv_select = (ImageView) helper.getView(R.id.iv_select);
            // selected is compared as the string "true"; null or any other value counts as
            // unselected. Both branches set the state explicitly because a recycled ImageView
            // keeps its last state.
            if ("true".equals(item.getSelected())) {
                iv_select.setSelected(true);
            } else {
                iv_select.setSelected(false);
            }
        }
    }

    private void getFormResult(String recId) {
        // Empties the list and refreshes before the request, so rows from an earlier load are gone
        // while the reply is pending.
        mQuestionsBeanList.clear();
        mAdapter.notifyDataSetChanged();
        // The token goes into the query string and the secret key is passed separately to request;
        // either may be null if it was never stored.
        String secretKey = StwPreferences.getInstance(EvaluationResultActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(EvaluationResultActivity.this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(EvaluationResultActivity.this).getString("userId", null);

        JSONObject params = new JSONObject();
        params.put("recId", recId);

        ServiceServletProxy.getDefault().request("module=STW&action=HealthAssessmentRec&method=getFormResult&token=" + tokenId, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException error) {
                // A failed request is only logged; the views keep whatever they already show.
                Log.error(this, error);
            }

            @Override
            public void success(JSONObject jsonObject) {

                // A null or empty reply leaves every view unchanged.
                if (jsonObject != null && jsonObject.size() != 0) {
                    try {
                        // Round-trips the generic JSONObject through a JSON string to bind it to
                        // the typed EvaluationResult.
                        EvaluationResult result = JSON.parseObject(JSON.toJSONString(jsonObject), EvaluationResult.class);
                        if (result != null) {
                            String score = result.getScore();
                            // A null score leaves the score view's text as it was.
                            if (score != null) {
                                number_TextView.setText(score + "分");
                            }

                            String title = result.getFullScore();

                            // A null full score clears the total text.
                            if (title != null) {
                                total_TextView.setText("(总分：" + result.getFullScore() + "分)");
                            } else {
                                total_TextView.setText("");
                            }

                            String content = result.getContent();
                            if (content != null) {
                                conclusionContent_TextView.setText(content);
                            } else {
                                // With no conclusion, tvEvaluation is hidden and
                                // conclusionContent_TextView is not written.
                                tvEvaluation.setVisibility(View.GONE);
                            }
                            if (result.getRecDetail() != null) {
                                if (result.getRecDetail().getQuestions() != null) {
                                    // Questions are appended to the list that was cleared at the
                                    // start of this call. A null question list leaves the outer
                                    // list empty, but the title is still set.
                                    mQuestionsBeanList.addAll(result.getRecDetail().getQuestions());
                                    mAdapter.notifyDataSetChanged();
                                }

                                String commitContent = result.getRecDetail().getTitle();
                                tv_name_detail.setText(commitContent);
                            }
                        }
                    } catch (Exception e) {
                        // Any parse or view error is only printed, and view updates made before
                        // the throw stay on screen.
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Maps ordinal strings "1" through "10" to the letters "A" through "J"; any other string
     * yields an empty label.
     */
    private String setNumber(String number) {
        String title = "";
        switch (number) {
            case "1":
                title = "A";
                break;
            case "2":
                title = "B";
                break;
            case "3":
                title = "C";
                break;
            case "4":
                title = "D";
                break;
            case "5":
                title = "E";
                break;
            case "6":
                title = "F";
                break;
            case "7":
                title = "G";
                break;
            case "8":
                title = "H";
                break;
            case "9":
                title = "I";
                break;
            case "10":
                title = "J";
                break;
        }
        return title;
    }
}
