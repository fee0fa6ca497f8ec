/*
 * Shows one patient's team consultation questions under two tabs. The list is fetched from
 * ServiceServletProxy and drawn by two nested adapters, and a question can be switched between two
 * states from its row. onCreate builds the views before it reads the intent and starts the first
 * fetch, and onRestart and the team tab fetch again. The row adapter, the row click handlers and
 * both request callbacks all share consultingQuestionList. The activity is registered on the event
 * bus in onCreate and unregistered in onDestroy, so onDataSynEvent only runs in between.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.adapter.AdapterTopPager;
import com.garveria.jsz.safedoctor.entity.ConsultationOrderData;
import com.garveria.jsz.safedoctor.entity.ConsultingQuestionBean;
import com.garveria.jsz.safedoctor.entity.ImageBean;
import com.garveria.jsz.safedoctor.fragment.consultationrecordfragment.ConsultationRecordDetailFragment;
import com.garveria.jsz.safedoctor.fragment.consultationrecordfragment.ConsultationRecordTimeFragment;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import com.garveria.jsz.safedoctor.utils.EventBusHelper;
import org.greenrobot.eventbus.Subscribe;

import com.garveria.jsz.safedoctor.utils.StatusBarUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.ThreadMode;

public class PatientCounselingNewActivity extends AppCompatActivity implements View.OnClickListener {
    private TabLayout tb;
    private ViewPager vp;
    private AdapterTopPager adapterTopPager;
    private TextView teamConsult_TextView;
    private TextView personConsult_TextView;
    private ImageView return_ImageView;
    private RelativeLayout team_Consult_RL;
    private RelativeLayout person_Consult_RL;
    private String patientId;
    private String patientUserId;
    private String patientName;
    private FrameLayout ll_progress;
    /**
     * fragments and strs are parallel lists: the fragment at index i is shown under the title at
     * the same index, so both must grow together.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<String> strs = new ArrayList<>();
    RecyclerView rv;
    private QuestionsListAdapter questionsListAdapter;
    private List<ImageBean> imageList = new ArrayList<>();
    /**
     * The row adapter is built on this very list instance, so the code clears and refills it in
     * place; assigning a new list here would leave the adapter showing the old one.
     */
    private List<ConsultingQuestionBean> consultingQuestionList = new ArrayList<>();
    private LinearLayout empty_TextView;
    /**
     * teamId comes from the intent and may be null, in which case the fetch sends the stored
     * userId instead of a teamId.
     */
    private String teamId,patienturl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient_new_counseling);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            StatusBarUtil.setColor(this, getResources().getColor(R.color.white));
        // Registration must stay paired with the unregister in onDestroy, or the bus keeps a
        // reference to a finished activity.
        EventBusHelper.getDefault().register(this);
        // initView must run first: initData ends in getTeamConsultation, which touches
        // ll_progress, empty_TextView and rv.
        initView();
        initData();
    }

    private void initData() {
        Intent intent = getIntent();
        patientId = intent.getStringExtra("patientId");
        patientUserId = intent.getStringExtra("patientUserId");
        patientName = intent.getStringExtra("patientName");
        teamId = intent.getStringExtra("teamId");
        patienturl=getIntent().getStringExtra(Constants.PatientURL);
        getTeamConsultation(teamId);
    }

    /**
     * Coming back to this screen resets it to the team view and fetches again, so state changes
     * made on a screen opened from here are shown.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        teamConsult_TextView.setSelected(true);
        personConsult_TextView.setSelected(false);
        team_Consult_RL.setVisibility(View.VISIBLE);
        person_Consult_RL.setVisibility(View.GONE);
        empty_TextView.setVisibility(View.GONE);
        getTeamConsultation(teamId);
    }

    private void initView() {
        vp = (ViewPager) findViewById(R.id.vp);
        tb = (TabLayout) findViewById(R.id.tb);
        fragments.add(new ConsultationRecordDetailFragment());
        fragments.add(new ConsultationRecordTimeFragment());
        strs.add("全部");
        strs.add("日期");
        adapterTopPager = new AdapterTopPager(getSupportFragmentManager(), fragments, strs);
        // With only two pages, a limit of 1 keeps the other page alive too, so neither fragment is
        // rebuilt on swipe.
        vp.setOffscreenPageLimit(1);
        vp.setAdapter(adapterTopPager);
        teamConsult_TextView = (TextView) findViewById(R.id.teamConsult_TextView);
        teamConsult_TextView.setSelected(true);
        teamConsult_TextView.setOnClickListener(this);
        personConsult_TextView = (TextView) findViewById(R.id.personConsult_TextView);
        personConsult_TextView.setOnClickListener(this);
        return_ImageView = (ImageView) findViewById(R.id.return_ImageView);
        return_ImageView.setOnClickListener(this);
        team_Consult_RL = (RelativeLayout) findViewById(R.id.team_Consult_RL);
        person_Consult_RL = (RelativeLayout) findViewById(R.id.person_Consult_RL);
        ll_progress = (FrameLayout) findViewById(R.id.ll_progress);
        rv=(RecyclerView)findViewById(R.id.rv);
        empty_TextView=(LinearLayout)findViewById(R.id.empty_TextView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);
       // A 1-unit divider in the stroke colour is drawn between question rows.
       final DividerLine horizontalDecoration = new DividerLine(LinearLayoutManager.VERTICAL);
        horizontalDecoration.setSize(1);
        horizontalDecoration.setColor(getResources().getColor(R.color.editTextStrokeColor));
        rv.addItemDecoration(horizontalDecoration);
    }

    /**
     * The parameter shadows the field of the same name; every caller passes the field. The list is
     * emptied before the request, so old rows vanish while the progress overlay is shown.
     */
    private void getTeamConsultation(String teamId) {
        ll_progress.setVisibility(View.VISIBLE);
        consultingQuestionList.clear();
        // The adapter is null until the first non-empty reply arrives, so there is nothing to
        // redraw on the first call.
        if (questionsListAdapter != null) {
            questionsListAdapter.notifyDataSetChanged();
        }
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        JSONObject request = new JSONObject();
        // Exactly one of teamId or userId is sent, teamId taking precedence; patientId is always
        // sent, even when null.
        if (null != teamId) {
            request.put("teamId", teamId);
        } else
            request.put("userId", userId);
        request.put("patientId", patientId);
        // The token travels in the method string, while the stored secret key is handed separately
        // to the proxy.
        String methodName = "module=STW&action=TeamConsultation&method=getTeamConsultation&token=" + tokenId;
        ServiceServletProxy.getDefault().request(methodName, request, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray result) {
                ll_progress.setVisibility(View.GONE);
                // A null or empty reply only shows the empty view. The list stays cleared.
                if (result == null || result.size() <= 0) {
                    empty_TextView.setVisibility(View.VISIBLE);
                    return;
                }
                empty_TextView.setVisibility(View.GONE);
                // The untyped JSONArray is written back to text and parsed again to get typed
                // ConsultingQuestionBean objects.
                String jsonString = JSON.toJSONString(result);
                List<ConsultingQuestionBean> listData = JSON.parseArray(jsonString, ConsultingQuestionBean.class);
                // Clearing again here means the reply handled last replaces the list instead of
                // adding to rows from an earlier overlapping request.
                consultingQuestionList.clear();
                if (listData != null)
                    consultingQuestionList.addAll(listData);
                // The adapter and its click listener are created once; later replies only refill
                // the shared list and redraw.
                if (null == questionsListAdapter) {
                    questionsListAdapter = new QuestionsListAdapter(R.layout.item_questionlist, consultingQuestionList);
                    questionsListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            Intent intent = new Intent(PatientCounselingNewActivity.this, ConsultingQuestionsDetailActivity.class);
                            Bundle bundle = new Bundle();
                            // position indexes consultingQuestionList directly, which works
                            // because it is the adapter's own data list.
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

            @Override
            public void error(SystemException e) {
                // On failure the progress overlay is hidden but the list stays cleared; when
                // reached from the team tab the empty view is also hidden, so nothing is shown.
                Log.error(this, e);
                ll_progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Delivered on the main thread; the event's contents are not read, it only switches the pager
     * back to its first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDataSynEvent(ConsultationOrderData event) {
        vp.setCurrentItem(0);
    }


    @Override
    public void onClick(View v) {
        // Only the team tab starts a request; the person tab just swaps which layout is visible.
        switch (v.getId()) {
            case R.id.return_ImageView:
                this.finish();
                break;
            case R.id.teamConsult_TextView:
                teamConsult_TextView.setSelected(true);
                personConsult_TextView.setSelected(false);
                team_Consult_RL.setVisibility(View.VISIBLE);
                person_Consult_RL.setVisibility(View.GONE);
                empty_TextView.setVisibility(View.GONE);
                getTeamConsultation(teamId);
                break;
            case R.id.personConsult_TextView:
                teamConsult_TextView.setSelected(false);
                personConsult_TextView.setSelected(true);
                team_Consult_RL.setVisibility(View.GONE);
                person_Consult_RL.setVisibility(View.VISIBLE);
                empty_TextView.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * An inner, non-static class so rows can start activities and call updateTeamConsultationState
     * on the enclosing activity.
     */
    public class QuestionsListAdapter extends BaseQuickAdapter<ConsultingQuestionBean, BaseViewHolder> {
        public QuestionsListAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final ConsultingQuestionBean item) {
            RecyclerView imageRecycler = helper.getView(R.id.imagerv);
            // A fresh three-column grid manager is set on the nested image list every time a row
            // is bound.
            imageRecycler.setLayoutManager(new GridLayoutManager(PatientCounselingNewActivity.this, 3));
            imageRecycler.setHasFixedSize(true);
            // The top connector line is hidden for the first row only.
            if (helper.getPosition() == 0) {
                helper.setVisible(R.id.tvTopLine, false);
            } else {
                helper.setVisible(R.id.tvTopLine, true);
            }
            //处理关闭、开启问题
            if (item.getState() != null && "9".equals(item.getState())) {
                helper.setText(R.id.tv_open_close, "开启问题");
                helper.getView(R.id.tv_open_close).setSelected(true);
            } else {
                helper.setText(R.id.tv_open_close, "关闭问题");
                helper.getView(R.id.tv_open_close).setSelected(false);
            }
            helper.setText(R.id.text, item.getContent());
            helper.setText(R.id.time, item.getCreateDateTime());
            // With a count of 3 the text becomes the label followed by "(3)"; with no count only
            // the label is shown.
            if (item.getReplyCount() != null) {
                helper.setText(R.id.feedback_tv, "回复(" + item.getReplyCount() + ")");
            } else {
                helper.setText(R.id.feedback_tv, "回复");
            }
            final List<String> images = item.getImages();
            ImageAdapter imageAdapter = new ImageAdapter(R.layout.item_image, images);
            // The span runs from index 1 to the team name's length plus 1, so only the name is
            // coloured. For a two-character name the text is 5 characters long and the span covers
            // [1,3).
            SpannableString string = new SpannableString("向" + item.getTeamName() + "提问");
            ForegroundColorSpan span = new ForegroundColorSpan(Color.parseColor("#000000"));
            string.setSpan(span, 1, item.getTeamName().length() + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            helper.setText(R.id.tv_team_name, string);
            // A new listener is set on every bind, capturing this row's item so the click acts on
            // the bean currently shown.
            helper.getView(R.id.tv_open_close).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The request always sends the opposite of the current state: "9" becomes "1",
                    // anything else becomes "9".
                    if (item.getState() != null && "9".equals(item.getState())) {
                        // The position is read when the click happens, not at bind time. The
                        // row is later matched in consultingQuestionList by its recId.
                        updateTeamConsultationState(item.getRecId(), "1", helper.getPosition());
                    } else {
                        updateTeamConsultationState(item.getRecId(), "9", helper.getPosition());
                    }
                }
            });
            imageRecycler.setAdapter(imageAdapter);
            imageAdapter.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    //跳转大图
                    Intent intent = new Intent(mContext, ShowImageGroupUtilsActivity.class);
                    // The second putExtra under the same "imageGroup" key replaces this array, so
                    // the started activity receives the ArrayList copy.
                    String[] stringArray = images.toArray(new String[0]);
                    intent.putExtra("imageGroup", stringArray);
                    ArrayList<String> imagelist=new ArrayList<String>();
                    for (int i=0;i<images.size();i++){
                        imagelist.add(images.get(i));
                    }
                    intent.putExtra("imageGroup",imagelist);
                    // current is the index of the tapped image within the same list.
                    intent.putExtra("current", position);
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * Draws each image URL of one question into its own cell of the row's nested grid.
     */
    public class ImageAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        public ImageAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final String item) {
            // An empty or null URL shows the default drawable directly; otherwise the loader is
            // given that drawable as a fallback and 96 by 75 as the target size.
            if (!TextUtils.isEmpty(item)) {
                ImageView icon = helper.getView(R.id.iv);
                ImageLoader2.loadImageScaledToViewSized(PatientCounselingNewActivity.this, item, R.drawable.default_img, icon, 96, 75);
            } else {
                helper.setImageResource(R.id.iv, R.drawable.default_img);
            }
        }
    }

    /**
     * Sends the new state for one question. On success only the local copy with the same recId
     * is updated and redrawn, without refetching the whole list.
     */
    private void updateTeamConsultationState(final String recId, final String state, final int position) {
        ll_progress.setVisibility(View.VISIBLE);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        JSONObject request = new JSONObject();
        request.put("recId", recId);
        request.put("state", state);

        String methodName = "module=STW&action=TeamConsultation&method=updateTeamConsultationState&token=" + tokenId;
        ServiceServletProxy.getDefault().request(methodName, request, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                ll_progress.setVisibility(View.GONE);
                // A null result is treated as no change, so the local state stays as it was and
                // the row is not redrawn.
                if (null == result) {
                    return;
                }
                // Every bean with a matching recId is updated, not just the first; a null recId
                // matches none.
                for (ConsultingQuestionBean bean : consultingQuestionList) {
                    if (recId != null && recId.equals(bean.getRecId())) {
                        bean.setState(state);
                    }
                }
                // Redrawing rebinds the rows, so the toggle label and its selected state follow
                // the new state value.
                if (questionsListAdapter != null)
                    questionsListAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                ll_progress.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Unregisters from the bus that onCreate registered with, so no event reaches this activity
     * after it is destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHelper.getDefault().unregister(this);
    }
}
