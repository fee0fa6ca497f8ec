/*
 * Lists a team's consultation questions for one patient and lets the doctor open or close each
 * one. initView reads patientId and teamId from the intent, sets up the RecyclerView and calls
 * getTeamConsultation. That method clears consultingQuestionList and refills it from the
 * TeamConsultation service, and onRestart repeats the fetch. QuestionsListAdapter is created on
 * the first non-empty reply and keeps a reference to that same list, so later refreshes only
 * notify it. Row toggles call updateTeamConsultationState, which patches the matching entry's
 * state on success; tapping a row opens the detail screen and tapping an image opens the viewer.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.ConsultingQuestionBean;
import com.garveria.jsz.safedoctor.entity.ImageBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ConsultingQuestionsListActivity extends BaseActivity {

    private List<ImageBean> imageList = new ArrayList<>();
    private String patientId;

    private QuestionsListAdapter questionsListAdapter;
    private String teamId;
    private LinearLayout empty_TextView;
    private FrameLayout ll_progress;
    //団队的问题
    private List<ConsultingQuestionBean> consultingQuestionList = new ArrayList<>();
    RecyclerView rv;

    //查询团队答疑
    private void getTeamConsultation(String teamId) {
        // The progress overlay is shown for the whole request; the success and error callbacks
        // each hide it again.
        ll_progress.setVisibility(View.VISIBLE);

        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject params = new JSONObject();
        params.put("teamId", teamId);
        params.put("patientId", patientId);
        // Cleared and notified before the request, so old rows vanish while loading and stay gone
        // if the reply is empty or fails.
        consultingQuestionList.clear();
        if (questionsListAdapter != null) {
            questionsListAdapter.notifyDataSetChanged();
        }
        final String type_2 = "module=STW&action=TeamConsultation&method=getTeamConsultation&token=" + tokenId;
        ServiceServletProxy.getDefault().request(type_2, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray subInfo) {
                ll_progress.setVisibility(View.GONE);
                if (subInfo == null || subInfo.size() <= 0) {
                    empty_TextView.setVisibility(View.VISIBLE);
                } else {
                    empty_TextView.setVisibility(View.GONE);

                    // Round-trips through JSON text so fastjson maps each element onto a
                    // ConsultingQuestionBean.
                    List<ConsultingQuestionBean> consultingQuestionBeans = JSON.parseArray(JSON.toJSONString(subInfo), ConsultingQuestionBean.class);
                    if (consultingQuestionBeans != null) {
                        consultingQuestionList.addAll(consultingQuestionBeans);
                    }
                    // The adapter is built once, on the first non-empty reply; its click listener
                    // reads consultingQuestionList by position, which is the adapter's own data.
                    if (questionsListAdapter == null) {
                        questionsListAdapter = new QuestionsListAdapter(R.layout.item_questionlist, consultingQuestionList);
                        questionsListAdapter.setOnItemClickListener(new

                                                                            BaseQuickAdapter.OnItemClickListener() {
                                                                                @Override
                                                                                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                                                    Intent intent = new Intent(ConsultingQuestionsListActivity.this, ConsultingQuestionsDetailActivity.class);
                                                                                    Bundle bundle = new Bundle();
                                                                                    // The cast requires ConsultingQuestionBean to
                                                                                    // implement Serializable; otherwise the click throws
                                                                                    // ClassCastException.
                                                                                    bundle.putSerializable("consultingQuestion", (Serializable) consultingQuestionList.get(position));
                                                                                    intent.putExtras(bundle);
                                                                                    intent.putExtra("patientId", patientId);
                                                                                    startActivity(intent);

                                                                                }
                                                                            });

                        rv.setAdapter(questionsListAdapter);
                    } else {
                        questionsListAdapter.notifyDataSetChanged();
                    }

                }

            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
                consultingQuestionList.clear();
                if (questionsListAdapter != null) {
                    questionsListAdapter.notifyDataSetChanged();
                }
                ll_progress.setVisibility(View.GONE);
            }
        });
    }

    private void init() {
        teamId = getIntent().getStringExtra("teamId");

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        // Adds a divider of size 1 in editTextStrokeColor between rows.
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        rv.addItemDecoration(dividerLine);
        getTeamConsultation(teamId);

    }

    @Override
    public String getTitleName() {
        return "患者咨询";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public void initView(View view) {
        // initview must run first: it reads patientId and binds rv, ll_progress and
        // empty_TextView, all of which init and the request use.
        initview();
        init();


    }

    private void initview() {
        patientId = getIntent().getStringExtra("patientId");
        ll_progress = (FrameLayout) findViewById(R.id.ll_progress);
        empty_TextView = (LinearLayout) findViewById(R.id.empty_TextView);
        rv = (RecyclerView) findViewById(R.id.rv);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Refetches when the screen comes back, for example from the detail screen, so states and
        // reply counts are current.
        getTeamConsultation(teamId);
    }

    public class QuestionsListAdapter extends BaseQuickAdapter<ConsultingQuestionBean, BaseViewHolder> {

        public QuestionsListAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final ConsultingQuestionBean item) {
            // Each row hosts its own nested RecyclerView of images laid out in three columns; the
            // layout manager is set again on every bind.
            RecyclerView rv = helper.getView(R.id.imagerv);
            rv.setLayoutManager(new GridLayoutManager(ConsultingQuestionsListActivity.this, 3));
            rv.setHasFixedSize(true);
            // The top separator line is hidden only for the first row.
            if (helper.getPosition() == 0) {
                helper.setVisible(R.id.tvTopLine, false);
            } else {
                helper.setVisible(R.id.tvTopLine, true);
            }
            // State "9" shows the label 开启问题 with selected styling; any other value, including
            // null, shows 关闭问题 unselected.
            if (item.getState() != null && "9".equals(item.getState())) {
                helper.setText(R.id.tv_open_close, "开启问题");
                helper.getView(R.id.tv_open_close).setSelected(true);
            } else {
                helper.setText(R.id.tv_open_close, "关闭问题");
                helper.getView(R.id.tv_open_close).setSelected(false);
            }
            helper.setText(R.id.text, item.getContent());
            helper.setText(R.id.time, item.getCreateDateTime());
            if (item.getReplyCount() != null) {
                helper.setText(R.id.feedback_tv, "回复(" + item.getReplyCount() + ")");
            }
            final List<String> images = item.getImages();
            ImageAdapter imageAdapter = new ImageAdapter(R.layout.item_image, images);

            // The span starts after the one-character prefix and covers only the name: a name of
            // length 4 spans [1,5), leaving 提问 uncoloured. getTeamName must be non-null here.
            SpannableString ss = new SpannableString("向" + item.getTeamName() + "提问");
            ss.setSpan(new ForegroundColorSpan(Color.parseColor("#000000")), 1, item.getTeamName().length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_team_name, ss);
            helper.getView(R.id.tv_open_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Toggles the state: "9" sends "1", and anything else sends "9". The row
                    // position is read at click time.
                    if (item.getState() != null && "9".equals(item.getState())) {
                        updateTeamConsultationState(item.getRecId(), "1", helper.getPosition());
                    } else {
                        updateTeamConsultationState(item.getRecId(), "9", helper.getPosition());
                    }
                }
            });
            rv.setAdapter(imageAdapter);
            imageAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    Intent intent = new Intent(mContext, ShowImageGroupUtilsActivity.class);
                    // Both extras use the key "imageGroup", so the later ArrayList replaces the
                    // array and the viewer receives a list plus the tapped index.
                    String[] photoUrl = images.toArray(new String[0]);
                    intent.putExtra("imageGroup", photoUrl);
                    ArrayList<String> urls = new ArrayList<String>();
                    for (int i = 0; i < images.size(); i++) {
                        urls.add(images.get(i));
                    }
                    intent.putExtra("imageGroup", urls);
                    intent.putExtra("current", position);
                    startActivity(intent);
                }
            });
        }
    }

    //更新问题状态（开启/关闭）
    private void updateTeamConsultationState(String recId, final String s1, final int position) {
        // position must still index the same entry of consultingQuestionList when the reply
        // arrives. On success only that entry's state changes locally, with no refetch; a null
        // reply leaves the state unchanged.
        ll_progress.setVisibility(View.VISIBLE);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject params = new JSONObject();
        params.put("recId", recId);
        params.put("state", s1);
        final String type_2 = "module=STW&action=TeamConsultation&method=updateTeamConsultationState&token=" + tokenId;
        ServiceServletProxy.getDefault().request(type_2, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject subInfo) {
                ll_progress.setVisibility(View.GONE);

                if (subInfo == null) {
                    return;
                } else {
                    consultingQuestionList.get(position).setState(s1);
                    // questionsListAdapter is non-null here because the toggle only exists in rows
                    // that adapter has bound.
                    questionsListAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
                ll_progress.setVisibility(View.GONE);

            }
        });
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_consulting_questions_list;
    }

    @Override
    protected void initData() {

    }

    /**
     * Binds the image URLs of one question; a null or empty URL shows default_img, and any other
     * loads through ImageLoader2 with the size arguments 96 and 75.
     */
    public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public ImageAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            if (item != null && !item.equals("")) {
                ImageLoader2.loadImageScaledToViewSized(ConsultingQuestionsListActivity.this, item, R.drawable.default_img, (ImageView) helper.getView(R.id.iv), 96, 75);
            } else {
                helper.setImageResource(R.id.iv, R.drawable.default_img);
            }
        }

    }
}
