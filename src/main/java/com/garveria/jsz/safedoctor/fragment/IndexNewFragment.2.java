package com.garveria.jsz.safedoctor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nim.uikit.common.ui.recyclerview.listener.SimpleClickListener;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.ServiceSettingActivity;
import com.garveria.jsz.safedoctor.activity.mainadapter.ScheduleMainAdapter;
import com.garveria.jsz.safedoctor.activity.mainadapter.ScheduleRecentContactsCallback;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.entity.BeanLabelBase;
import com.garveria.jsz.safedoctor.entity.BtClickBean;
import com.garveria.jsz.safedoctor.entity.ScheduleMainContactBean;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.garveria.jsz.safedoctor.view.MyDialog;
import com.garveria.jsz.safedoctor.view.SelectSwitchHomePagePopUpWindow;
import com.garveria.jsz.safedoctor.wangyiyunxint.main.helper.SystemMessageUnreadManager;
import com.garveria.jsz.safedoctor.wangyiyunxint.main.reminder.ReminderManager;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Set;

/**
 * @descriptions 首页---新版
 */

public class IndexNewFragment extends Fragment {

    private Activity activity;
    private MyDialog dialog;
    private String accessToken;
    private FragmentSelectListener fragmentSelector;
    @BindView(R.id.iv_sign)
    FrameLayout iv_sign;


    //概览头布局
    @BindView(R.id.ll_hemodialysis_doctor)
    RelativeLayout ll_hemodialysis_doctor;//血透医生端
    @BindView(R.id.ll_general_doctor)
    RelativeLayout ll_general_doctor;//普通医生端
    @BindView(R.id.ll_hem_doctor)
    LinearLayout ll_hem_doctor;//血透医生端---医生
    @BindView(R.id.ll_hem_leader)
    LinearLayout ll_hem_leader;//血透医生端---医生组长
    @BindView(R.id.ll_ordinary_doctor)
    RelativeLayout mLlOrdinaryDoctor;//普通医生端
    @BindView(R.id.ll_ordinary_hemodialysis_doctor)
    RelativeLayout mLlOrdinaryHemodialysisDoctor;//普通医生端中的血透医生

    //上方切换首页
    @BindView(R.id.tv_doctor_state)
    TextView mTvDoctorState;//显示当前首页
    @BindView(R.id.tv_switch_title)
    TextView mTvSwitchTitle;//切换首页title

    //血透科选择室
    @BindView(R.id.tv_morning)
    TextView mTvMorning;//上午
    @BindView(R.id.tv_afternoon)
    TextView mTvAfternoon;//下午
    @BindView(R.id.tv_night)
    TextView mTvNight;//晚上
    @BindView(R.id.tv_all_title)
    TextView mTvAllTitle;//当前已选来源名称

    //出诊提示
    @BindView(R.id.rl_extra_boot)
    RelativeLayout mRlExtraBoot;
    @BindView(R.id.tv_guide_content)
    TextView mTvGuideContent;

    private View rootView;
    private MyDialog loadingDialog;
    private HemodialysisRoomAdapter2 labelAdapter;
    private RecyclerView recyclerView;
    private List<BeanLabelBase> chartLabels = new ArrayList<>();
    private boolean hasLoaded = false;

    /**
     * Holds "1", "2" or "3" for morning, afternoon and night. It is sent with doctorKey on every
     * loadCenterPageInfo call.
     */
    private String timePeriod; //时段
    /**
     * Comma-joined center ids, for example "a,b" for two picked centers. An empty string means all
     * centers and goes with the title "全部".
     */
    private String doctorKey;  //已选中心id，逗号分隔

    OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {
        }
    };

    Observer<RecentContact> recentContactObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recentContact) {
        }
    };

    Observer<List<RecentContact>> recentContactsObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            DropManager.getInstance().isTouchable();
        }
    };

    Observer<IMMessage> imMessageObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage message) {
        }
    };

    //收到新消息时刷新首页聊天列表
    public Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            // A null batch is ignored. Any non-null batch, even an empty one, refreshes the home
            // chat list.
            if (messages != null) {
                requestMessages(true);
            }
        }
    };

    //系统消息未读数变化
    Observer<Integer> sysMsgUnreadCountObserver = new Observer<Integer>() {
        @Override
        public void onEvent(Integer unreadCount) {
            // The count is stored in the manager and the reminder badge is updated before the list
            // is reloaded.
            SystemMessageUnreadManager.getInstance().setSysMsgUnreadCount(unreadCount);
            ReminderManager.getInstance().updateContactUnreadNum(unreadCount);
            requestMessages(true);
        }
    };

    // 首页聊天列表
    private boolean isFirstLoad2 = false;
    List<ScheduleMainContactBean> contacts = new ArrayList<>();

    List<ScheduleMainContactBean> scheduleContacts = new ArrayList<>();

    List<ScheduleMainContactBean> appointmentRecords = new ArrayList<>();

    private ScheduleRecentContactsCallback recentContactsCallback; //adapter触发回调
    private SimpleClickListener<ScheduleMainAdapter> mainAdapterClickListener = new SimpleClickListener<ScheduleMainAdapter>() {
        @Override
        public void onItemClick(ScheduleMainAdapter adapter, View view, int position) {
            // Taps are dropped until recentContactsCallback is set. Only plain item clicks are
            // forwarded.
            if (recentContactsCallback != null) {
                ScheduleMainContactBean item = adapter.getItem(position);
                recentContactsCallback.onItemClick(item);
            }
        }

        @Override
        public void onItemLongClick(ScheduleMainAdapter adapter, View view, int position) {
        }

        @Override
        public void onItemChildClick(ScheduleMainAdapter adapter, View view, int position) {
        }

        @Override
        public void onItemChildLongClick(ScheduleMainAdapter adapter, View view, int position) {
        }

    };


    private List<BtClickBean> clickBeans = new ArrayList<>();

    /**
     * 显示隐私保护弹窗
     */
    private void showPrivacyDialog(boolean isNew) {
        // Returns early if a privacy dialog is already showing, so repeated calls never stack a
        // second one.
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        // The fragment may be detached, and MyDialog needs a Context.
        if (getContext() == null) return;
        dialog = new MyDialog(getContext(), R.layout.dialog_privacy_protection, new int[]{R.id.tv_agree}, Gravity.CENTER);
        // The back key cannot close this dialog, so the user has to go through tv_agree.
        dialog.setCancelable(false);
        dialog.show();
        WebView wb_content = dialog.findViewById(R.id.wb_content);
        TextView tv_agree = dialog.findViewById(R.id.tv_agree);
        TextView tv_content_state = dialog.findViewById(R.id.tv_content_state);
        // The extra tv_content_state notice appears only when isNew is true.
        if (isNew) {
            tv_content_state.setVisibility(View.VISIBLE);
        } else {
            tv_content_state.setVisibility(View.GONE);
        }
        wb_content.setVerticalScrollBarEnabled(false);
        wb_content.getSettings().setDefaultTextEncodingName("UTF -8");
        wb_content.loadData(accessToken, "text/html; charset=UTF-8", null);

        tv_agree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                agreePrivacyPolicy();
            }
        });
    }

    private void showSwitchHomePagePopup() {
        String tvDoctorState = mTvDoctorState.getText().toString();
        // The label is read once when the popup opens. All three callbacks compare against this
        // snapshot, not against text set later.
        SelectSwitchHomePagePopUpWindow popUpWindow = new SelectSwitchHomePagePopUpWindow(getContext(), tvDoctorState);
        popUpWindow.showAsDropDown(rootView.findViewById(R.id.rl_switch), 0, 0, Gravity.BOTTOM);
        popUpWindow.setFocusable(true);
        popUpWindow.setOutsideTouchable(true);
        popUpWindow.setSelectJournalPopUpWindowLister(new SelectSwitchHomePagePopUpWindow.SelectJournalPopUpWindowLister() {
            @Override
            public void onAll() {
                if ("血透病人管理".equals(tvDoctorState)) {
                    popUpWindow.dismiss();
                } else {
                    Context context = getContext();

                    boolean hemodialysisDoctorLeader = StwPreferences.getInstance(context).getBoolean("HemodialysisDoctorLeader", false);
                    boolean hemodialysisDoctorHigh = StwPreferences.getInstance(context).getBoolean("HemodialysisDoctorHigh", false);
                    // Leader takes precedence. A user with only the High flag gets the plain
                    // doctor overview, without the time-period bar.
                    if (hemodialysisDoctorLeader || hemodialysisDoctorHigh) {
                        if (hemodialysisDoctorLeader) { //组长身份
                            ll_general_doctor.setVisibility(View.GONE);
                            ll_hemodialysis_doctor.setVisibility(View.VISIBLE);
                            ll_hem_doctor.setVisibility(View.GONE);
                            ll_hem_leader.setVisibility(View.VISIBLE);
                            Calendar c = Calendar.getInstance();
                            int hour = c.get(Calendar.HOUR_OF_DAY);//小时数
                            /**
                             * 设置时段默认值
                             */
                            if (hour >= 0 && hour <= 12) {
                                mTvMorning.setSelected(true);
                                mTvAfternoon.setSelected(false);
                                mTvNight.setSelected(false);
                                timePeriod = "1";
                            } else if (hour > 12 && hour < 17) {
                                mTvAfternoon.setSelected(true);
                                mTvMorning.setSelected(false);
                                mTvNight.setSelected(false);
                                timePeriod = "2";
                            } else {
                                mTvNight.setSelected(true);
                                mTvAfternoon.setSelected(false);
                                mTvMorning.setSelected(false);
                                timePeriod = "3";
                            }
                            //选择概览
                            loadCenterPageInfo(doctorKey, timePeriod);
                            ll_general_doctor.setVisibility(View.GONE);
                            //隐藏右下角加号
                            iv_sign.setVisibility(View.GONE);
                            mTvDoctorState.setText("至血透病人管理");
                            mTvSwitchTitle.setText("血透病人管理");
                            fragmentSelector.selectFragment("hemodialysis");
                            //当从首页切换到血透管理时，进行信息指导
                            if ("至血透病人管理".equals(mTvDoctorState.getText().toString())) {
                                showSwitchGuide();
                            }
                        } else { //医生身份---概览(默认概览页面)
                            ll_general_doctor.setVisibility(View.GONE);
                            ll_hemodialysis_doctor.setVisibility(View.VISIBLE);
                            ll_hem_doctor.setVisibility(View.VISIBLE);
                            ll_hem_leader.setVisibility(View.GONE);
                            //血透概览信息显示默认

                            loadHomePage();
                            fragmentSelector.selectFragment("hemodialysis");
                            iv_sign.setVisibility(View.GONE);
                            //隐藏右下角加号
                            mTvDoctorState.setText("至血透病人管理");
                            mTvSwitchTitle.setText("血透病人管理");
                        }

                    } else {
                        //普通医生概览
                        ll_hemodialysis_doctor.setVisibility(View.GONE);
                        ll_general_doctor.setVisibility(View.VISIBLE);
                        mLlOrdinaryHemodialysisDoctor.setVisibility(View.VISIBLE);
                        mLlOrdinaryDoctor.setVisibility(View.GONE);
                        iv_sign.setVisibility(View.VISIBLE);
                        //加号显示
                        mTvDoctorState.setText("至血透病人管理");
                        mTvSwitchTitle.setText("血透病人管理");
                        //当从首页切换到血透管理时，进行信息指导
                        String showGuide = mTvDoctorState.getText().toString();
                        if ("至血透病人管理".equals(showGuide)) {
                            showSwitchGuide();
                        }
                    }
                    popUpWindow.dismiss();
                }

            }

            @Override
            public void onPdMain() {
                if ("至血透病人管理".equals(tvDoctorState)) {
                    popUpWindow.dismiss();
                }
            }

            @Override
            public void onToday() {
                /**
                 * tab对应状态码
                 * general --概览
                 * hemodialysis --血透科
                 */
                if ("首页".equals(tvDoctorState)) { //当前是医生概览，不做处理
                    popUpWindow.dismiss();
                } else {
                    /**
                     * 1、显示普通医生端布局
                     * 2、显示加号
                     * 3、切换首页标题
                     * 4、选择概览
                     */
                    ll_hemodialysis_doctor.setVisibility(View.GONE);
                    ll_general_doctor.setVisibility(View.VISIBLE);
                    mLlOrdinaryHemodialysisDoctor.setVisibility(View.GONE);
                    mLlOrdinaryDoctor.setVisibility(View.VISIBLE);
                    iv_sign.setVisibility(View.VISIBLE);
                    mTvDoctorState.setText("至示例网首页");
                    mTvSwitchTitle.setText("示例网首页");
                    fragmentSelector.selectFragment("general");

                    //加载医生首页信息
                    loadDoctorPageInfo();
                    popUpWindow.dismiss();
                }

            }
        });
        popUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                popUpWindow.dismiss();
            }
        });
    }

    private void setGuideContent(final int type) {
        SpannableString spannableString = null;
        if (type == 1) {
            spannableString = new SpannableString("您当前未开通咨询服务，开通后可提供患者线上咨询服务并获得相应收入哦！去开通>>");
        } else if (type == 2) {
            spannableString = new SpannableString("您暂无邀约患者关联，与患者关联后可提供长期、针对性和连续性的服务哦！去邀约>>");
        } else {
            spannableString = new SpannableString("您当前暂无咨询,主动询问一下您的患者近况吧，去询问>>");
        }

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                if (type == 1) {
                    //判断是否有审核中信息，假如有则dialog提醒
                    Context context = getContext();
                    boolean isAuthCache = StwPreferences.getInstance(context).getBoolean("AuthenticationStatus", false);
                    // The cached AuthenticationStatus flag takes priority. While it is true, the
                    // review dialog is shown and no navigation happens.
                    if (isAuthCache) {
                        showAuthReviewDialog();
                    } else {
                        Intent intent = new Intent(getContext(), ServiceSettingActivity.class);
                        startActivity(intent);
                    }
                } else if (type == 2) {
                    //判断是否有审核中信息，假如有则dialog提醒
                    Context context = getContext();
                    boolean isAuthCache = StwPreferences.getInstance(context).getBoolean("AuthenticationStatus", false);
                    if (isAuthCache) {
                        showAuthReviewDialog();
                    } else {
                        //名片
                        if (checkLoginAndAudit()) {
                            openBusinessCard();
                        }
                    }
                } else {
                    //h5页面跳转
                    String url = "https://app.example/web/mobile/patientCare/doctor/doctorPatientCare.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId;
                    Intent intent = new Intent(activity, WebViewWatchNewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link styling first. Color and typeface are set after
                // it so they take effect over it.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.text_color_4DA1FF));
                ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            }

        };

        if (type == 1) {
            //截取点击范围
            spannableString.setSpan(clickableSpan, 34, 39, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (type == 2) {
            // Type 2 text has the same layout: 34 chars through "！", and "去邀约>>" spans 34 to 39.
            spannableString.setSpan(clickableSpan, 34, 39, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else {
            // Type 3 text is shorter: 22 chars through "，", so "去询问>>" spans 22 to 27.
            spannableString.setSpan(clickableSpan, 22, 27, SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
        }

        // 开始响应点击事件
        mTvGuideContent.setMovementMethod(LinkMovementMethod.getInstance());
        mTvGuideContent.setText(spannableString);
        // Transparent highlight hides the background LinkMovementMethod paints on the span while
        // it is pressed.
        mTvGuideContent.setHighlightColor(getResources().getColor(android.R.color.transparent));
        //显示指导布局
        mRlExtraBoot.setVisibility(View.VISIBLE);
    }


    private void showHemodialysisRoomDialog() {

        if (loadingDialog == null) {
            loadingDialog = new MyDialog(getContext(), R.layout.dialog_hemodialysis_name_tag, new int[]{R.id.tv_clear, R.id.tv_sure}, Gravity.BOTTOM);
            loadingDialog.show();
        } else {
            // A dialog already on screen is left as is. Returning here keeps its adapter and
            // listeners from being rebuilt over it.
            if (loadingDialog.isShowing()) {
                loadingDialog.setCancelable(true);
                return;
            } else {
                loadingDialog.show();
            }

        }
        loadingDialog.setCanceledOnTouchOutside(true);

        TextView tv_clear = loadingDialog.findViewById(R.id.tv_clear);
        TextView tv_sure = loadingDialog.findViewById(R.id.tv_sure);

        recyclerView = loadingDialog.findViewById(R.id.tag_rv_list);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        DividerLine dividerLine = new DividerLine(1);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        recyclerView.addItemDecoration(dividerLine);
        // Every opening builds a new adapter over the same chartLabels list. Selections made
        // earlier stay ticked when the dialog is shown again.
        labelAdapter = new HemodialysisRoomAdapter2(R.layout.item_dialog_select_hemodialysis_room_list, chartLabels);
        recyclerView.setAdapter(labelAdapter);
        labelAdapter.notifyDataSetChanged();
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing only resets the flags in chartLabels. The dialog closes right after, so
                // the list is not redrawn here.
                for (int i = 0; i < chartLabels.size(); i++) {
                    chartLabels.get(i).setSelected(false);
                }
                doctorKey = "";
                BehaviorReporter.recordBehaviorForUser(getContext(), "02000502");
                //选择全部：doctorKey=""
                loadCenterPageInfo(doctorKey, timePeriod);
                loadingDialog.dismiss();
                mTvAllTitle.setText("全部");
            }
        });
        tv_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String selectCenterId = "";
                String centerName = "";
                for (int i = 0; i < chartLabels.size(); i++) {
                    if (chartLabels.get(i).isSelected()) {
                        // Each picked center adds "id," and "name,", so two picks give "a,b,"
                        // here. The trailing comma is stripped below.
                        selectCenterId = selectCenterId + chartLabels.get(i).getCenterId() + ",";
                        centerName = centerName + chartLabels.get(i).getName() + ",";
                    }
                }
                if (!TextUtils.isEmpty(selectCenterId)) {
                    selectCenterId = selectCenterId.substring(0, selectCenterId.length() - 1);

                }
                // Names are added in the same iterations as ids, so a non-empty id string means
                // the name string is non-empty too.
                if (!TextUtils.isEmpty(selectCenterId)) {
                    centerName = centerName.substring(0, centerName.length() - 1);
                }
                // Confirming with nothing picked acts like clearing: doctorKey becomes "" and the
                // title shows "全部".
                if (TextUtils.isEmpty(centerName)) {
                    mTvAllTitle.setText("全部");
                } else {
                    mTvAllTitle.setText(centerName);
                }
                doctorKey = selectCenterId;
                loadCenterPageInfo(doctorKey, timePeriod);
                loadingDialog.dismiss();
            }
        });
        labelAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                BeanLabelBase beanLabelBase = chartLabels.get(position);
                if (beanLabelBase == null) {
                    return;
                }
                // Tapping a row toggles its selection. Nothing is applied until tv_sure is
                // pressed.
                if (chartLabels.get(position).isSelected()) {
                    chartLabels.get(position).setSelected(false);
                } else {
                    chartLabels.get(position).setSelected(true);
                }
                // The whole list is redrawn, not just the tapped row.
                labelAdapter.notifyDataSetChanged();
            }
        });
    }

}
