/*
 * Shows a doctor-facing list of weekly summaries or nursing-guidance messages in a RecyclerView,
 * choosing one of two server requests by whether the "messagecenter" intent extra is empty.
 * initView binds the views, and initData reads the intent extras, creates MyAdapter with a
 * mode-specific row layout and starts the first load. onRestart repeats that load. Both loaders
 * clear the shared list, call ServiceServletProxy, parse the JSON into IllnessSummary objects,
 * append them and show or hide the warning view. MyAdapter binds each row according to the same
 * mode, builds a nested list of guidance lines in message mode, and opens
 * WeeklyEvaluationDetailActivity when a row is tapped.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.IllnessSummary;
import com.garveria.jsz.safedoctor.entity.ReplyForIllness;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class WeeklyEvaluationActivity extends BaseActivity {

    private static final String TAG = "WeeklyEvaluation";
    private RecyclerView recycler;
    private MyAdapter myAdapter;
    private String patientId;
    /**
     * Backing list handed to MyAdapter as its data; the loaders mutate it in place and then call
     * notifyDataSetChanged, so it must not be replaced with a new list object.
     */
    private List<IllnessSummary> mIllnessSummaryArrayList = new ArrayList<>();
    /**
     * No shown code changes pageIndex or PAGE_SIZE, so only page 0 with at most 100 summaries is
     * ever requested.
     */
    private int pageIndex = 0;
    private int PAGE_SIZE = 100;
    private LinearLayout tv_warning;
    private TextView tv_content;
    /**
     * Holds the "mIsNursingGuidance" extra. Any value other than the exact string "false", null
     * included, adds teamId to the summary request, and patient mode forwards it unchanged to the
     * detail screen.
     */
    private String mIsOnlyLook;
    /**
     * Mode switch: null or empty selects patient-summary mode, and any other value selects
     * doctor-message mode, which changes the row layout, the loader, the row binding and the extra
     * sent on click.
     */
    private String messagecenter;
    /**
     * Reassigned on every message-mode bind, so it only refers to the adapter of the most recently
     * bound row.
     */
    private MyChildrenAdapter myChildrenAdapter;
    private String teamId;

    @Override
    protected void initData() {
        patientId = getIntent().getStringExtra("patientId");
        teamId = getIntent().getStringExtra("teamId");
        mIsOnlyLook = getIntent().getStringExtra("mIsNursingGuidance");
        messagecenter = getIntent().getStringExtra("messagecenter");
        // The two layouts must supply the view ids that convert uses in the matching mode, such as
        // tv_name, tv_team_name and ll_tag_item in message mode.
        if (TextUtils.isEmpty(messagecenter)) {
            myAdapter = new MyAdapter(R.layout.item_weekly_evaluation, mIllnessSummaryArrayList);
        } else {
            myAdapter = new MyAdapter(R.layout.item_nurse_guidance, mIllnessSummaryArrayList);
        }

        // recycler is set by initView, which must already have run, or this call throws a
        // NullPointerException.
        recycler.setAdapter(myAdapter);
        if(TextUtils.isEmpty(messagecenter)){
            getPatientIllnessSummaryById();
        }else{
            getDoctorMessageByType();
        }
    }


    @Override
    public int getBaseView() {
        return R.layout.activity_weekly_evaluation;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public String getTitleName() {
        return "护理指导";
    }

    @Override
    public void initView(View view) {
        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        tv_warning = (LinearLayout) findViewById(R.id.tv_warning);
        tv_content = (TextView) findViewById(R.id.tv_content);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        if(TextUtils.isEmpty(messagecenter)){
            getPatientIllnessSummaryById();
        }else{
            getDoctorMessageByType();
        }
    }

    private void getPatientIllnessSummaryById() {
        // Clearing first keeps a reload from appending duplicates, and the immediate notify
        // empties the visible list while the request is pending.
        mIllnessSummaryArrayList.clear();
        myAdapter.notifyDataSetChanged();
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("pageIndex", pageIndex);
        params.put("pageSize", PAGE_SIZE);
        // Because the constant is the receiver, a null mIsOnlyLook is handled and counts as "not
        // false", so teamId is sent.
        if (!"false".equals(mIsOnlyLook)) {
            params.put("teamId", teamId);
        }
        String action =
                "module=STW&action=IllnessSummary&method=getPatientIllnessSummaryById&token="
                        + tokenId;
        // On failure, or on a null or empty array, only the warning is shown and the list stays
        // empty from the earlier clear.
        ServiceServletProxy.getDefault().request(action, params, secretKey,
                new ServiceServletProxy.Callback<JSONArray>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        tv_warning.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void success(JSONArray result) {
                        if (result == null || result.size() == 0) {
                            tv_warning.setVisibility(View.VISIBLE);
                            return;
                        }
                        tv_warning.setVisibility(View.GONE);
                        List<IllnessSummary> illnessSummaries =
                                JSON.parseArray(result + "", IllnessSummary.class);
                        mIllnessSummaryArrayList.addAll(illnessSummaries);
                        myAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void getDoctorMessageByType() {
        // Reloading (e.g. from onRestart) must not append duplicates to the existing list
        mIllnessSummaryArrayList.clear();
        myAdapter.notifyDataSetChanged();
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId =
                StwPreferences.getInstance(this).getString(Constants.UserId, null);
        JSONObject params = new JSONObject();
        // The doctor's stored user id, not patientId, selects the messages, and "illness" is sent
        // as the message type.
        params.put("doctorUserId", userId);
        params.put("type", "illness");
        String action =
                "module=STW&action=UserNotification&method=getDoctorMessageByType&token="
                        + tokenId;
        ServiceServletProxy.getDefault().request(action, params, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        tv_warning.setVisibility(View.VISIBLE);
                        tv_content.setText("您还未给患者进行护理指导哦！");
                    }

                    @Override
                    public void success(JSONObject result) {
                        // An empty response object shows the warning without setting tv_content,
                        // whereas the error case and a missing or empty "illnessArray" also set
                        // the no-guidance text.
                        if (result == null || result.size() == 0) {
                            tv_warning.setVisibility(View.VISIBLE);
                            return;
                        }
                        JSONArray jsonArray = result.getJSONArray("illnessArray");
                        if (jsonArray == null || jsonArray.size() <= 0) {
                            tv_warning.setVisibility(View.VISIBLE);
                            tv_content.setText("您还未给患者进行护理指导哦！");
                            return;
                        }
                        tv_warning.setVisibility(View.GONE);
                        List<IllnessSummary> illnessSummaries =
                                JSON.parseArray(jsonArray + "", IllnessSummary.class);
                        mIllnessSummaryArrayList.addAll(illnessSummaries);
                        myAdapter.notifyDataSetChanged();
                    }
                });
    }


    /**
     * Nested adapter for one message row: each ItemsBean is a prebuilt "title:values" line shown
     * in tv_content.
     */
    public class MyChildrenAdapter extends BaseQuickAdapter<ReplyForIllness.IllnessSummaryBean.ItemsBean, BaseViewHolder> {
        protected MyChildrenAdapter(int layoutResId, @Nullable List<ReplyForIllness.IllnessSummaryBean.ItemsBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ReplyForIllness.IllnessSummaryBean.ItemsBean item) {
            helper.setText(R.id.tv_content, item.getText());
        }
    }


    public class MyAdapter extends BaseQuickAdapter<IllnessSummary, BaseViewHolder> {


        public MyAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final IllnessSummary item) {
            // Patient mode: with a name present, tv_time reads time + " 每周小结 " + name; with no
            // name, it shows the time alone.
            if (TextUtils.isEmpty(messagecenter)) {
                helper.setText(R.id.tv_state, item.getState());

                if (TextUtils.isEmpty(item.getName())) {
                    helper.setText(R.id.tv_time, item.getResSummaryTime());
                } else {
                    helper.setText(R.id.tv_time, item.getResSummaryTime() + " 每周小结 " + item.getName());
                }
            } else {
                // These two state strings get the 222222 colour resource, and every other state
                // gets 4DA1FF. Both branches set the colour because recycled rows keep the
                // previous row's colour.
                if ("已查看".equals(item.getState()) || "已评估".equals(item.getState())) {
                    helper.setText(R.id.tv_state, item.getState());
                    helper.setTextColor(R.id.tv_state, getResources().getColor(R.color.text_color_222222));
                } else {
                    helper.setText(R.id.tv_state, item.getState());
                    helper.setTextColor(R.id.tv_state, getResources().getColor(R.color.text_color_4DA1FF));
                }
                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_time, item.getResSummaryTime());

                // Visibility is set in both branches so a recycled row never keeps the previous
                // row's team name.
                if (!TextUtils.isEmpty(item.getTeamname())) {
                    helper.setVisible(R.id.tv_team_name, true);
                    helper.setText(R.id.tv_team_name, item.getTeamname());
                } else {
                    helper.setVisible(R.id.tv_team_name, false);
                }


                // The item's illnessSummary field is itself JSON text, a list of titled sections
                // each holding selectable items. It is parsed again on every bind.
                if (!TextUtils.isEmpty(item.getIllnessSummary())) {
                    List<ReplyForIllness.IllnessSummaryBean> illnessSummary = JSON.parseArray(item.getIllnessSummary(), ReplyForIllness.IllnessSummaryBean.class);
                    LinearLayout ll_tag_itemController = (LinearLayout) helper.getView(R.id.ll_tag_item);
                    // The container is emptied and a freshly inflated nested list is added on each
                    // bind, so recycled rows never stack old content.
                    ll_tag_itemController.removeAllViews();
                    // This is read right after removeAllViews, so it is 0 and the block under the
                    // check runs on every bind.
                    int childCount = ll_tag_itemController.getChildCount();
                    View line = LayoutInflater.from(WeeklyEvaluationActivity.this).inflate(R.layout.item_textview_evaluation, null);
                    RecyclerView tv_tag_item = (RecyclerView) line.findViewById(R.id.rl_list);
                    List<ReplyForIllness.IllnessSummaryBean.ItemsBean> itemsBeans = new ArrayList<>();
                    // A new child adapter is built over itemsBeans, which is still empty. The loop
                    // below fills that same list and then calls notifyDataSetChanged.
                    myChildrenAdapter = new MyChildrenAdapter(R.layout.item_textview_evaluation_new, itemsBeans);
                    tv_tag_item.setLayoutManager(new LinearLayoutManager(ll_tag_itemController.getContext()));
                    tv_tag_item.setAdapter(myChildrenAdapter);

                    ll_tag_itemController.addView(line);
                    if (childCount == 0) {
                        if (illnessSummary != null && illnessSummary.size() > 0) {
                            // Each section becomes one line of the form title:selected texts
                            // joined by "、". For example, items A("true"), B("false") and
                            // C("true") under title T give "T:A、C", and a section with no selected
                            // items gives "T:暂无". Sections whose item list is null or empty are
                            // skipped and produce no line.
                            for (int i = 0; i < illnessSummary.size(); i++) {
                                String title = illnessSummary.get(i).getTitle();
                                List<ReplyForIllness.IllnessSummaryBean.ItemsBean> items =
                                        illnessSummary.get(i).getItems();
                                StringBuffer sb = new StringBuffer();
                                if (items == null || items.size() == 0) {
                                    continue;
                                }
                                for (int k = 0; k < items.size(); k++) {
                                    if ("true".equals(items.get(k).getSelect())) {
                                        sb.append(items.get(k).getText());
                                        sb.append("、");
                                    }
                                }
                                if (sb.length() > 0) {
                                    // The separator is a single character, so dropping the last
                                    // character removes only the trailing "、".
                                    String s = sb.substring(0, sb.length() - 1);
                                    ReplyForIllness.IllnessSummaryBean.ItemsBean itemsBean = new ReplyForIllness.IllnessSummaryBean.ItemsBean();
                                    itemsBean.setText(title + ":" + s);
                                    itemsBeans.add(itemsBean);
                                } else {
                                    ReplyForIllness.IllnessSummaryBean.ItemsBean itemsBean = new ReplyForIllness.IllnessSummaryBean.ItemsBean();
                                    itemsBean.setText(title + ":" + "暂无");
                                    itemsBeans.add(itemsBean);
                                }
                            }
                            myChildrenAdapter.notifyDataSetChanged();
                        } else {
                            // When the parsed list is null or empty, two fixed placeholder lines
                            // are shown instead. The first object created here is replaced
                            // straight away.
                            ReplyForIllness.IllnessSummaryBean.ItemsBean itemsBean = new ReplyForIllness.IllnessSummaryBean.ItemsBean();
                            itemsBean = new ReplyForIllness.IllnessSummaryBean.ItemsBean("引流液: 暂无");
                            itemsBeans.add(itemsBean);

                            itemsBean = new ReplyForIllness.IllnessSummaryBean.ItemsBean("全身情况: 暂无");
                            itemsBeans.add(itemsBean);
                            myChildrenAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    ((LinearLayout) helper.getView(R.id.ll_tag_item)).removeAllViews();
                }
            }
            // The listener is set on every bind, which replaces the one from the row's previous
            // item, so a tap always refers to the item shown now.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(WeeklyEvaluationActivity.this, WeeklyEvaluationDetailActivity.class);
                    intent.putExtra("summaryId", item.getSummaryId());
                    intent.putExtra("createDateTime", item.getResSummaryTime());
                    intent.putExtra("state", item.getState());
                    // Message mode always forwards "false", while patient mode passes through
                    // whatever extra this activity received, null included.
                    if (!TextUtils.isEmpty(messagecenter)) {
                        intent.putExtra("mIsNursingGuidance", "false");
                    } else {
                        intent.putExtra("mIsNursingGuidance", mIsOnlyLook);
                    }

                    startActivity(intent);
                }
            });
        }
    }
}
