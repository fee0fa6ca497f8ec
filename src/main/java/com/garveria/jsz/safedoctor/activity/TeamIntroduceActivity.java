/*
 * Shows one medical team's profile and its member grids, using the team id passed in the launching
 * Intent. onCreate reads the extras, binds views in initView, then styles the status bar in init.
 * Every onResume calls getMyTeamDetailByTeamId, whose callback parses the reply into a
 * TeamDoctorsBean and fills in the name, creation date, image, HTML introduction, service labels
 * and two member grids. The member lists are fields shared with the two inner adapters. A trailing
 * "更多" placeholder cell lets a tap expand a grid in place to show every member.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.TeamDoctorsBean;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.DensityUtils;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import de.hdodenhof.circleimageview.CircleImageView;

import com.garveria.jsz.safedoctor.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

public class TeamIntroduceActivity extends AppCompatActivity {
    private static final String TAG = "TeamIntroduceActivity";
    private TextView tvTeamName, tvCreateTime, mTvTeamIntroduceContent;
    private TextView mTvUpdateTeamIntroduce;
    private ImageView iv_er_code;
    private ImageView topReturn_ImageView;
    private LinearLayout mLlTeamIntroduce;
    private String teamId;
    private RelativeLayout head;
    private ImageView delete_tv;
    private String state;
    private String visibility;
    private String mIntroductionContent;
    private CircleImageView myPatient_Icon_ImageView;
    private LinearLayout rlTeamCard;
    private LinearLayout rlTeamIntroduce;
    private LinearLayout rlTeamServiceRecord;
    private LinearLayout rl_team_task;
    private LinearLayout llTeamService;
    private LinearLayout llTeamService2;
    private RecyclerView mOurHospitalRvList;
    private RecyclerView mOuterHospitalRvList;
    private TextView mTvOuterHospittal;
    private TextView mTvMyHospital;
    /**
     * All members whose memberType is exactly "本院", rebuilt from scratch on every successful load.
     */
    private List<TeamDoctorsBean.MemberBean> mOurHospitalMemberBeans = new ArrayList<>();
    /**
     * Backs the same-hospital grid only when there are six or more members: the first five plus a
     * "更多" placeholder, later refilled with the full list when the placeholder is tapped.
     */
    private List<TeamDoctorsBean.MemberBean> mTempOurHospitalMemberBeans = new ArrayList<>();
    /**
     * Every member whose memberType is not "本院", including those with a null type.
     */
    private List<TeamDoctorsBean.MemberBean> mOuterHospitalMemberBeans = new ArrayList<>();
    /**
     * Outer-hospital counterpart of mTempOurHospitalMemberBeans, filled under the same six-or-more
     * rule.
     */
    private List<TeamDoctorsBean.MemberBean> mTempOuterHospitalMemberBeans = new ArrayList<>();
    /**
     * Recreated on each load that finds at least one outer member, so it is bound to either the
     * full list or the temp list.
     */
    private OuterHospitalAdapter mOuterHospitalAdapter;
    private MyAdapter myHospitalAdapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.acitivity_team_introduce);

        // Any extra may be null. A non-empty visibility switches the screen to its embedded layout
        // in initView and init, and state controls delete_tv.
        teamId = getIntent().getStringExtra("teamId");
        state = getIntent().getStringExtra("state");
        visibility = getIntent().getStringExtra("visibility");

        // initView must run before init, because init sets a listener on topReturn_ImageView,
        // which initView assigns.
        initView();
        init();
    }

    private void getMyTeamDetailByTeamId() {
        StwPreferences.getInstance(TeamIntroduceActivity.this).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(TeamIntroduceActivity.this).getString("tokenId", null);

        // The request body carries only the team id, which may be null if the extra was absent.
        JSONObject content = new JSONObject();
        content.put("teamId", teamId);

        ServiceServletProxy.getDefault().request("module=STW&action=MedicalTeam&method=getMyTeamDetailByTeamId",
                content, null, new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                    }

                    @Override
                    public void success(JSONObject result) {
                        // All four lists are emptied before the reply is examined, so a reload on
                        // resume replaces the earlier members instead of appending to them.
                        mOurHospitalMemberBeans.clear();
                        mOuterHospitalMemberBeans.clear();
                        mTempOurHospitalMemberBeans.clear();
                        mTempOuterHospitalMemberBeans.clear();
                        if (result != null && result.size() != 0) {
                            // The JSONObject reply is turned back into text and parsed into the
                            // TeamDoctorsBean entity, which the listeners below then capture.
                            String msg = String.valueOf(result);
                            TeamDoctorsBean teamDoctorsBean = JSON.parseObject("" + msg, TeamDoctorsBean.class);
                            mIntroductionContent = teamDoctorsBean.getIntroduction();
                            if (TextUtils.isEmpty(mIntroductionContent)) {
                                mTvTeamIntroduceContent.setText("暂无团队介绍");
                            } else {
                                // The introduction is treated as HTML markup, so tags in it are
                                // rendered rather than shown as text.
                                mTvTeamIntroduceContent.setText(Html.fromHtml(mIntroductionContent));
                            }
                            // These listeners are attached only after a non-empty reply and are
                            // replaced on each load, so they always pass along the most recently
                            // parsed bean.
                            iv_er_code.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // tokenId was read when the request was made, so a login
                                    // finished after that still counts as logged out until the
                                    // next resume.
                                    if (tokenId == null || tokenId.equals("")) {
                                        Intent intent = new Intent(TeamIntroduceActivity.this, LoginActivity.class);
                                        startActivity(intent);
                                    } else {
                                        Intent intent = new Intent(TeamIntroduceActivity.this, TeamCardActivity.class);
                                        intent.putExtra("teamNameBean", teamDoctorsBean);
                                        intent.putExtra("state", state);
                                        startActivity(intent);
                                    }
                                }
                            });
                            mTvUpdateTeamIntroduce.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(TeamIntroduceActivity.this, TeamIntroductionNewActivity.class);
                                    intent.putExtra("teamNameBean", teamDoctorsBean);
                                    intent.putExtra("teamId", teamId);
                                    startActivity(intent);
                                }
                            });

                            // Both label rows are emptied first so that refreshes do not pile up
                            // duplicate labels.
                            llTeamService.removeAllViews();
                            llTeamService2.removeAllViews();
                            int childCount = llTeamService.getChildCount();
                            List<TeamDoctorsBean.ServiceArrayBean> serviceArray = teamDoctorsBean.getServiceArray();
                            if (childCount == 0 && serviceArray != null) {
                                // The full display width in pixels is the budget for the first
                                // label row. It only shrinks as labels are placed.
                                int width = getWindowManager().getDefaultDisplay().getWidth();
                                for (int i = 0; i < serviceArray.size(); i++) {
                                    TeamDoctorsBean.ServiceArrayBean serviceArrayBean = serviceArray.get(i);
                                    // Labels with an empty name are skipped and use none of the
                                    // width budget.
                                    if (!TextUtils.isEmpty(serviceArrayBean.getName())) {

                                        TextView textView = new TextView(llTeamService.getContext());
                                        textView.setText(serviceArrayBean.getName());
                                        textView.setTextSize(12);
                                        textView.setBackgroundResource(R.drawable.label_normal_three_white);
                                        textView.setTextColor(Color.parseColor("#ffffff"));
                                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                        params.rightMargin = DensityUtils.dp2px(textView.getContext(), 4);
                                        textView.setLayoutParams(params);
                                        // Each label's text width is measured with a Paint at the
                                        // TextView's own text size. That width plus 14dp is
                                        // subtracted from the budget. For example, on a 1080 px
                                        // screen where the labels measure 300, 300 and 300 px and
                                        // 14dp comes to 42 px, the budget falls to 738, then 396,
                                        // then 54. All three fit, and a fourth such label would
                                        // push it below zero. Because the budget never grows,
                                        // every later label also goes to the second row.
                                        Paint paint = new Paint();
                                        paint.setTextSize(textView.getTextSize());
                                        float measureText = paint.measureText(textView.getText().toString());
                                        // labels that no longer fit on the first row go to the second one
                                        if ((width -= ((int) measureText + DensityUtils.dp2px(textView.getContext(), 14))) < 0) {
                                            llTeamService2.addView(textView);
                                            // The second row is made visible here only when a
                                            // label overflows. It is not hidden again in this
                                            // method.
                                            llTeamService2.setVisibility(View.VISIBLE);
                                        } else {
                                            llTeamService.addView(textView);
                                        }
                                    }
                                }

                            }
                            tvTeamName.setText(teamDoctorsBean.getName());
                            // With no creation date the field is cleared to an empty string rather
                            // than left showing a bare prefix.
                            tvCreateTime.setText(TextUtils.isEmpty(teamDoctorsBean.getCreateDateTime()) ? "" : "创建日期：" + teamDoctorsBean.getCreateDateTime());
                            ImageLoader2.loadThumbnail(TeamIntroduceActivity.this, teamDoctorsBean.getTeamImageUri(), R.mipmap.icon_sy_tuan, myPatient_Icon_ImageView);
                            // Members are split by an exact match on "本院". Any other value,
                            // including null, lands in the outer-hospital list.
                            if (teamDoctorsBean.getMember() != null) {
                                List<TeamDoctorsBean.MemberBean> memberList = teamDoctorsBean.getMember();
                                for (TeamDoctorsBean.MemberBean memberBean : memberList) {
                                    if ("本院".equals(memberBean.getMemberType())) {
                                        mOurHospitalMemberBeans.add(memberBean);
                                    } else {
                                        mOuterHospitalMemberBeans.add(memberBean);
                                    }
                                }
                            }

                            //本院成员
                            if (mOurHospitalMemberBeans.size() == 0) {
                                // With no members the header is hidden. An existing adapter is
                                // notified because the list it holds, full or temp, was just
                                // cleared, so the grid empties.
                                mTvMyHospital.setVisibility(View.GONE);
                                if (myHospitalAdapter != null) {
                                    myHospitalAdapter.notifyDataSetChanged();
                                }
                            } else if (mOurHospitalMemberBeans.size() >= 6) {
                                // The header's institution name comes from the first same-hospital
                                // member only.
                                mTvMyHospital.setText("本院成员 (" + mOurHospitalMemberBeans.get(0).getOtherInstitutionName() + ")");
                                mTvMyHospital.setVisibility(View.VISIBLE);

                                for (int i = 0; i < 5; i++) {
                                    mTempOurHospitalMemberBeans.add(mOurHospitalMemberBeans.get(i));
                                }
                                // The placeholder is a MemberBean named "更多". The adapters
                                // recognise it by that name together with an empty teamId.
                                mTempOurHospitalMemberBeans.add(new TeamDoctorsBean.MemberBean("更多"));
                                myHospitalAdapter = new MyAdapter(R.layout.item_doctor_member, mTempOurHospitalMemberBeans);
                                mOurHospitalRvList.setAdapter(myHospitalAdapter);
                            } else {
                                mTvMyHospital.setText("本院成员 (" + mOurHospitalMemberBeans.get(0).getOtherInstitutionName() + ")");
                                mTvMyHospital.setVisibility(View.VISIBLE);
                                // Below six members the adapter is bound straight to the full
                                // list, so no expansion is possible.
                                myHospitalAdapter = new MyAdapter(R.layout.item_doctor_member, mOurHospitalMemberBeans);
                                mOurHospitalRvList.setAdapter(myHospitalAdapter);
                            }

                            //外院成员
                            if (mOuterHospitalMemberBeans.size() == 0) {
                                mTvOuterHospittal.setVisibility(View.GONE);
                                if (mOuterHospitalAdapter != null) {
                                    mOuterHospitalAdapter.notifyDataSetChanged();
                                }
                            } else if (mOuterHospitalMemberBeans.size() >= 6) {
                                // The outer header shows no institution name, because each outer
                                // cell shows its member's own institution.
                                mTvOuterHospittal.setVisibility(View.VISIBLE);
                                for (int i = 0; i < 5; i++) {
                                    mTempOuterHospitalMemberBeans.add(mOuterHospitalMemberBeans.get(i));
                                }
                                mTempOuterHospitalMemberBeans.add(new TeamDoctorsBean.MemberBean("更多"));
                                mOuterHospitalAdapter = new OuterHospitalAdapter(R.layout.item_doctor_member_outer, mTempOuterHospitalMemberBeans);
                                mOuterHospitalRvList.setAdapter(mOuterHospitalAdapter);
                            } else {
                                mTvOuterHospittal.setVisibility(View.VISIBLE);
                                mOuterHospitalAdapter = new OuterHospitalAdapter(R.layout.item_doctor_member_outer, mOuterHospitalMemberBeans);
                                mOuterHospitalRvList.setAdapter(mOuterHospitalAdapter);
                            }


                        }
                    }
                });
    }


    private void init() {

        // The embedded layout gets a white status bar. Otherwise the status bar is made
        // translucent so the page header can draw beneath it.
        if (TextUtils.isEmpty(visibility)) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        }
        topReturn_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    private void initView() {
        tvTeamName = (TextView) findViewById(R.id.tv_team_name);
        topReturn_ImageView = (ImageView) findViewById(R.id.topReturn_ImageView);
        tvCreateTime = (TextView) findViewById(R.id.tv_create_time);
        mTvTeamIntroduceContent = (TextView) findViewById(R.id.tv_team_introduce_content);
        mTvUpdateTeamIntroduce = (TextView) findViewById(R.id.tv_update_team_introduce);
        iv_er_code = (ImageView) findViewById(R.id.iv_er_code);
        mLlTeamIntroduce = (LinearLayout) findViewById(R.id.ll_content);
        head = (RelativeLayout) findViewById(R.id.ll_head);
        delete_tv = (ImageView) findViewById(R.id.delete_tv);
        // delete_tv is shown only when state equals "0"; a null or any other state hides it.
        if ("0".equals(state)) {
            delete_tv.setVisibility(View.VISIBLE);
        } else {
            delete_tv.setVisibility(View.GONE);
        }
        myPatient_Icon_ImageView = (CircleImageView) findViewById(R.id.myPatient_Icon_ImageView);
        rlTeamCard = (LinearLayout) findViewById(R.id.rl_team_card);
        rlTeamIntroduce = (LinearLayout) findViewById(R.id.rl_team_introduce);
        rlTeamServiceRecord = (LinearLayout) findViewById(R.id.rl_team_service_record);
        rl_team_task = (LinearLayout) findViewById(R.id.rl_team_task);
        llTeamService = (LinearLayout) findViewById(R.id.ll_team_service);
        llTeamService2 = (LinearLayout) findViewById(R.id.ll_team_service2);
        mOurHospitalRvList = (RecyclerView) findViewById(R.id.our_hospital_rv_list);
        mOuterHospitalRvList = (RecyclerView) findViewById(R.id.outer_hospital_rv_list);
        mTvOuterHospittal = (TextView) findViewById(R.id.tv_outer_hospital);
        mTvMyHospital = (TextView) findViewById(R.id.tv_my_hospital);
        LinearLayout llbg = (LinearLayout) findViewById(R.id.ll_bg);
        ImageView ivTopBack = (ImageView) findViewById(R.id.iv_top_back);
        TextView tvAdd = (TextView) findViewById(R.id.tv_add);
        View title_bar = findViewById(R.id.title_bar);
        ScrollView sv = (ScrollView) findViewById(R.id.sv);

        // Both member grids use three columns and disable nested scrolling, so they scroll with
        // the enclosing ScrollView instead of by themselves. setHasFixedSize is false because
        // expanding a grid changes its item count.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        mOurHospitalRvList.setLayoutManager(gridLayoutManager);
        mOurHospitalRvList.setNestedScrollingEnabled(false);
        mOurHospitalRvList.setHasFixedSize(false);

        GridLayoutManager gridLayoutManager1 = new GridLayoutManager(this, 3);
        mOuterHospitalRvList.setLayoutManager(gridLayoutManager1);
        mOuterHospitalRvList.setNestedScrollingEnabled(false);
        mOuterHospitalRvList.setHasFixedSize(false);


        rlTeamServiceRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeamIntroduceActivity.this, TeamServiceRecordActivity.class);
                intent.putExtra("teamId", teamId);
                startActivity(intent);
            }
        });
        rl_team_task.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(TeamIntroduceActivity.this, TeamTaskActivity.class);
                intent.putExtra("teamId", teamId);
                startActivity(intent);
            }
        });

        // In embedded mode the header, team card, introduction block and background are hidden. A
        // separate title bar with its own back button is shown, and the ScrollView's top margin is
        // zeroed.
        if (!TextUtils.isEmpty(visibility)) {
            head.setVisibility(View.GONE);
            rlTeamCard.setVisibility(View.GONE);
            mLlTeamIntroduce.setVisibility(View.GONE);
            llbg.setVisibility(View.GONE);
            ivTopBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            // The cast assumes the ScrollView sits directly inside a LinearLayout in the layout
            // file.
            LinearLayout.LayoutParams svLayoutParams = (LinearLayout.LayoutParams) sv.getLayoutParams();
            svLayoutParams.topMargin = 0;
            sv.setLayoutParams(svLayoutParams);
            title_bar.setVisibility(View.VISIBLE);
            tvAdd.setText("团队成员");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The team is reloaded on every resume, so returning from screens such as the introduction
        // editor shows fresh data. Each load also collapses any expanded grid back to five plus a
        // placeholder.
        getMyTeamDetailByTeamId();
    }

    /**
     * Binds one outer-hospital member cell, showing the name, institution and avatar. A tap on the
     * placeholder expands the grid in place.
     */
    public class OuterHospitalAdapter extends BaseQuickAdapter<TeamDoctorsBean.MemberBean, BaseViewHolder> {

        public OuterHospitalAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final TeamDoctorsBean.MemberBean item) {
            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_hospital_name, item.getOtherInstitutionName());
            // The avatar is picked as follows: a doctor gets the doctor fallback icon, the
            // placeholder gets the "more" icon, and anyone else gets the nurse fallback icon. The
            // fallback icon is used when imageUri is null or empty. The placeholder check sits
            // only in the non-doctor branch.
            if ("doctor".equals(item.getTypeCode())) {
                if (item.getImageUri() == null || item.getImageUri().equals("")) {
                    helper.setImageResource(R.id.iv_head, R.drawable.icon_sy_touxr);
                } else {
                    ImageLoader2.loadThumbnail(TeamIntroduceActivity.this, item.getImageUri(), R.drawable.icon_sy_touxr, (ImageView) helper.getView(R.id.iv_head));
                }
            } else {
                if ("更多".equals(item.getName()) && TextUtils.isEmpty(item.getTeamId())) {
                    helper.setImageResource(R.id.iv_head, R.drawable.icon_team_more);
                } else {
                    if (item.getImageUri() == null || item.getImageUri().equals("")) {
                        helper.setImageResource(R.id.iv_head, R.mipmap.icon_sy_nurse);
                    } else {
                        ImageLoader2.loadThumbnail(TeamIntroduceActivity.this, item.getImageUri(), R.mipmap.icon_sy_nurse, (ImageView) helper.getView(R.id.iv_head));
                    }
                }

            }
            // The listener is set on every bind because rows are recycled. Taps on real members do
            // nothing.
            helper.getView(R.id.rl_all_area).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("更多".equals(item.getName()) && TextUtils.isEmpty(item.getTeamId())) {
                        // Refilling the temp list the adapter was built on with all members
                        // removes the placeholder and shows everyone. This works only when the
                        // adapter holds the temp list, which is the six-or-more case.
                        mTempOuterHospitalMemberBeans.clear();
                        mTempOuterHospitalMemberBeans.addAll(mOuterHospitalMemberBeans);
                        mOuterHospitalAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    /**
     * Same-hospital counterpart of OuterHospitalAdapter. It shows no institution per cell but
     * marks the first cell with the tv_person_charge tag.
     */
    public class MyAdapter extends BaseQuickAdapter<TeamDoctorsBean.MemberBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final TeamDoctorsBean.MemberBean item) {
            helper.setText(R.id.tv_name, item.getName());
            // BaseQuickAdapter.setGone with true makes the view visible and with false sets it to
            // GONE. Only adapter position 0, the first same-hospital member, shows the tag. Both
            // branches must be set because recycled rows keep their old state.
            if (helper.getAdapterPosition() == 0) {
                helper.setGone(R.id.tv_person_charge, true);
            } else {
                helper.setGone(R.id.tv_person_charge, false);
            }
            // The avatar rules match OuterHospitalAdapter: a doctor gets the doctor icon, the
            // placeholder gets the "more" icon, and others get the nurse icon, each used when no
            // imageUri is given.
            if ("doctor".equals(item.getTypeCode())) {
                if (item.getImageUri() == null || item.getImageUri().equals("")) {
                    helper.setImageResource(R.id.iv_head, R.drawable.icon_sy_touxr);
                } else {
                    ImageLoader2.loadThumbnail(TeamIntroduceActivity.this, item.getImageUri(), R.drawable.icon_sy_touxr, (ImageView) helper.getView(R.id.iv_head));
                }
            } else {
                if ("更多".equals(item.getName()) && TextUtils.isEmpty(item.getTeamId())) {
                    helper.setImageResource(R.id.iv_head, R.drawable.icon_team_more);
                } else {
                    if (item.getImageUri() == null || item.getImageUri().equals("")) {
                        helper.setImageResource(R.id.iv_head, R.mipmap.icon_sy_nurse);
                    } else {
                        ImageLoader2.loadThumbnail(TeamIntroduceActivity.this, item.getImageUri(), R.mipmap.icon_sy_nurse, (ImageView) helper.getView(R.id.iv_head));
                    }
                }

            }

            // A placeholder tap swaps in every same-hospital member. Because position 0 is still
            // the first member, the tag stays on the same person after expansion.
            helper.getView(R.id.rl_all_area).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if ("更多".equals(item.getName()) && TextUtils.isEmpty(item.getTeamId())) {
                        mTempOurHospitalMemberBeans.clear();
                        mTempOurHospitalMemberBeans.addAll(mOurHospitalMemberBeans);
                        myHospitalAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }
}
