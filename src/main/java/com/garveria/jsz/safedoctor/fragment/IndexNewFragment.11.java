package com.garveria.jsz.safedoctor.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.b_2;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.ConActivity;
import com.garveria.jsz.safedoctor.activity.mainadapter.ScheduleMainAdapter;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity3;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.entity.BtClickBean;
import com.garveria.jsz.safedoctor.entity.ScheduleMainContactBean;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.LoginNavigator;
import com.garveria.jsz.safedoctor.view.MyDialog;
import com.garveria.jsz.safedoctor.view.marquee.MarqueeFactory;
import com.garveria.jsz.safedoctor.view.marquee.SimpleMF;
import com.garveria.jsz.safedoctor.view.marquee.SimpleMarqueeView;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.youth.banner.Banner;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * Home page fragment: ad banner, PD menu grid, and the schedule list with its marquee summary.
 */
public class IndexNewFragment extends Fragment {



    private Activity activity;
    private MyDialog dialog;
    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.mian_login_rl)
    RelativeLayout mianLoginRl;

    private ScheduleMainAdapter scheduleAdapter;
    private String allUserCount;
    private String serviceScore;
    private String token;
    private String doctorId;
    private String institutionCode;
    private String accessToken;
    private boolean hasLoaded = false;

    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.tv_doctor_state)
    TextView mTvDoctorState;

    ArrayList<String> marqueeMessages = new ArrayList<>();

    @BindView(R.id.schedule_sm)
    SimpleMarqueeView scheduleSm;

    @BindView(R.id.schedule_tv_tip)
    TextView scheduleTvTip;
    @BindView(R.id.schedule_dot_iv)
    ImageView scheduleDotIv;

    private List<ScheduleMainContactBean> recentContacts = new ArrayList<>();
    private List<ScheduleMainContactBean> contacts = new ArrayList<>();
    private int loadCount = 0;
    private int afternoonCount = 0;

    OnlineStateChangeObserver onlineStateObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> set) {
        }
    };

    Observer<RecentContact> contactObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact contact) {
        }
    };

    Observer<List<RecentContact>> recentContactsObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> list) {
            DropManager.getInstance().isTouchable();
        }
    };

    /**
     * Together with recentContacts, these are the four sources merged by refreshScheduleMarquee.
     */
    List<ScheduleMainContactBean> scheduleContacts = new ArrayList<>();
    List<ScheduleMainContactBean> appointmentRecords = new ArrayList<>();
    List<ScheduleMainContactBean> medicalSchedules = new ArrayList<>();

    /**
     * 四个数据源都加载完成后，刷新首页日程列表（最多3条）和跑马灯提示
     */
    public void refreshScheduleMarquee() {
        // Runs only when loadCount is exactly 4. Any other count, including one above 4, leaves
        // the list and the marquee unchanged. The reset to 0 further down happens only inside this
        // branch.
        if (loadCount == 4) {
        contacts.clear();
        // The order of concatenation decides which items survive the cut to three: pending
        // applications first, then recent contacts, appointments and medical schedules. With 2
        // applications and 5 appointments, the list shows both applications and the first
        // appointment.
        contacts.addAll(scheduleContacts);
        contacts.addAll(recentContacts);
        contacts.addAll(appointmentRecords);
        contacts.addAll(medicalSchedules);
        if (contacts.size() > 3) {
            List<ScheduleMainContactBean> tmp = new ArrayList<>();
            for (int i = 0; i < 3; i++) {
                tmp.add(contacts.get(i));
            }
            contacts.clear();
            contacts.addAll(tmp);
        }
        if (contacts.size() > 0) {
            scheduleTvTip.setVisibility(View.GONE);
        } else {
            scheduleTvTip.setVisibility(View.VISIBLE);
        }
        scheduleAdapter.notifyDataSetChanged();
        loadCount = 0;

        // Messages are rebuilt from scratch on every refresh.
        marqueeMessages.clear();

        // The marquee counts come from the full source lists, not from the truncated contacts. So
        // 5 appointments still read as "5条预约记录", even though at most three items are listed above.
        if (scheduleContacts.size() > 0) {
            marqueeMessages.add(scheduleContacts.size() + "条待确认申请");
        }
        // This message uses afternoonCount, not the size of recentContacts.
        if (afternoonCount != 0) {
            marqueeMessages.add(afternoonCount + "条待查看消息");
        }
        if (appointmentRecords.size() > 0) {
            marqueeMessages.add(appointmentRecords.size() + "条预约记录");
        }
        if (medicalSchedules.size() > 0) {
            marqueeMessages.add(medicalSchedules.size() + "条待处理日程");
        }
        if (marqueeMessages.size() > 0) {
            scheduleSm.setVisibility(View.VISIBLE);
            scheduleDotIv.setVisibility(View.VISIBLE);

            MarqueeFactory marqueeFactory = new SimpleMF<>(getContext());
            marqueeFactory.setData(marqueeMessages);

            scheduleSm.setMarqueeFactory(marqueeFactory);
            // Flipping is started only with two or more messages, and a single message is shown
            // without flipping. Stopping first makes a marquee that is already running restart
            // with the new factory.
            if (marqueeMessages.size() >= 2) {
                if (scheduleSm.isFlipping()) {
                    scheduleSm.stopFlipping();
                }
                scheduleSm.startFlipping();
            }
        } else {
            // With no messages, both the marquee and its dot are hidden.
            scheduleSm.setVisibility(View.GONE);
            scheduleDotIv.setVisibility(View.GONE);
        }

        boolean istrue = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctor", false);
        boolean istruePD = StwPreferences.getInstance(getContext()).getBoolean("ShowPDTrue", false);
        // The guide appears only while the status text equals this literal and neither the
        // hemodialysis flag nor the PD flag is set.
        if ("示例平台首页".equals(mTvDoctorState.getText().toString())&&!istrue&&!istruePD) {
            showScheduleGuide();
        }
    }
    }

    public void requestHomeAdvertisement() {
        String userId = StwPreferences.getInstance(activity).getString(Constants.UserId, null);
        JSONObject p = new JSONObject();
        p.put("userId", userId);
        ServiceServletProxy.getDefault().request(
                "module=STW&action=Advertisement&method=getDoctorHomePageAdv", p, null,
                new ServiceServletProxy.Callback<b_2>() {
                    @Override
                    public void success(b_2 jsonArray) {
                        // The raw response is cached under "Advertisement" before it is rendered.
                        // The first-login check runs only after a successful request.
                        String advertisement = JSON.toJSONString(jsonArray);
                        StwPreferences.getInstance(activity).putString("Advertisement", advertisement);
                        setAdvertisements(advertisement);
                        requestFirstLoginCheck();
                    }
                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                        // Every error ends in showNoLoginGuide. The banner is hidden only for code
                        // 2260, and the login bar shows only when the token field is also empty.
                        if (ex.getCode() == 2260) {
                            banner.setVisibility(View.GONE);
                            if (TextUtils.isEmpty(token)) {
                                mianLoginRl.setVisibility(View.VISIBLE);
                            }
                        }
                        showNoLoginGuide();
                    }
                });
    }


    private List<BtClickBean> clickBeans = new ArrayList<>();

    @BindView(R.id.pd_rv)
    RecyclerView pdRv;

    private View rootView; // 根布局

    public class PdMainAdapter extends BaseQuickAdapter<BtClickBean, BaseViewHolder> {

        public PdMainAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BtClickBean item) {
            helper.n(R.id.icon_iv, item.getDrawable());
            helper.r(R.id.name_tv, item.getTitle());
        }
    }

    public void initPdMenu() {
        // Items are appended without clearing, so each call adds eight more entries to clickBeans.
        clickBeans.add(new BtClickBean("患者收案", R.drawable.icon_main_hzsa));
        clickBeans.add(new BtClickBean("居家日志", R.drawable.icon_main_jjrz));
        clickBeans.add(new BtClickBean("院外监测", R.drawable.icon_main_ywjc));
        clickBeans.add(new BtClickBean("宣教中心", R.drawable.icon_main_xjzx));
        clickBeans.add(new BtClickBean("健康评估", R.drawable.icon_main_jkpg));
        clickBeans.add(new BtClickBean("调查表", R.drawable.icon_main_dcb));
        clickBeans.add(new BtClickBean("临床信息统计", R.drawable.icon_main_lcxxtj));
        clickBeans.add(new BtClickBean("咨询服务", R.drawable.icon_main_zxfw));

        BaseQuickAdapter pdMainAdapter = new PdMainAdapter(R.layout.item_main_pd_main, clickBeans);
        // Four columns lay the eight entries out as two rows.
        GridLayoutManager mgr = new GridLayoutManager(getActivity(), 4);
        pdRv.setLayoutManager(mgr);
        pdRv.setAdapter(pdMainAdapter);
        pdMainAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Dispatch matches on the title text, so each case label must equal a title added
                // in initPdMenu exactly. A title without a matching case does nothing on click.
                switch (clickBeans.get(position).getTitle()) {
                    case "居家日志":
                        // Here pdDoctorId carries doctorId and doctorId carries
                        // MyApplication.userId. The other PD pages pass doctorId as doctorId.
                        String itemUrl = "https://app.example/stw-pds/mobile/peritonealDialysisDoc/pdHomeLog/pdHomeLog.html?tokenId=" + MyApplication.tokenId +
                                "&secretKey=" + MyApplication.secretKey + "&pdDoctorId=" + doctorId + "&doctorId=" + MyApplication.userId + "&institutionCode=" +
                                institutionCode
                                + "&pdToken=" + Constants.getPdToken() + "&pdSecretKey=" + Constants.getPdSecretKey()
                                + "&pdIp=" + Constants.getPdIp() + "&pdPort=" + Constants.getPdPort();

                        Intent intent7 = new Intent(getActivity(), NoTabWEBActivity.class);
                        intent7.putExtra("url", itemUrl);
                        startActivity(intent7);
                        break;
                    case "咨询服务":
                        Intent intent8 = new Intent(getActivity(), ConActivity.class);
                        startActivity(intent8);
                        break;
                    case "患者收案":
                        String itemUrl2 = "https://app.example/stw-pds/mobile/peritonealDialysisDoc/offRecordPatient/patientList.html?tokenId=" + MyApplication.tokenId +
                                "&secretKey=" + MyApplication.secretKey + "&doctorId=" + doctorId + "&institutionCode=" +
                                institutionCode
                                + "&pdToken=" + Constants.getPdToken() + "&pdSecretKey=" + Constants.getPdSecretKey()
                                + "&pdIp=" + Constants.getPdIp() + "&pdPort=" + Constants.getPdPort();

                        Intent intent12 = new Intent(getActivity(), NoTabWEBActivity.class);
                        intent12.putExtra("url", itemUrl2);
                        startActivity(intent12);
                        break;
                    case "院外监测":
                        String itemUrl22 = "https://app.example/stw-pds/mobile/outsideHospital/outsideHospital.html?tokenId=" + MyApplication.tokenId +
                                "&secretKey=" + MyApplication.secretKey + "&doctorId=" + doctorId + "&institutionCode=" +
                                institutionCode
                                + "&pdToken=" + Constants.getPdToken() + "&pdSecretKey=" + Constants.getPdSecretKey()
                                + "&pdIp=" + Constants.getPdIp() + "&pdPort=" + Constants.getPdPort();
                        Intent intent13 = new Intent(getActivity(), NoTabWEBActivity.class);
                        intent13.putExtra("url", itemUrl22);
                        startActivity(intent13);
                        break;
                    case "宣教中心":
                        String itemUrl3 = "https://app.example/stw-pds/mobile/peritonealDialysisDoc/healthEdu/healthEdu.html?tokenId=" + MyApplication.tokenId +
                                "&secretKey=" + MyApplication.secretKey + "&doctorId=" + doctorId + "&institutionCode=" +
                                institutionCode
                                + "&pdToken=" + Constants.getPdToken() + "&pdSecretKey=" + Constants.getPdSecretKey()
                                + "&pdIp=" + Constants.getPdIp() + "&pdPort=" + Constants.getPdPort();
                        Intent intent10 = new Intent(getActivity(), NoTabWEBActivity.class);
                        intent10.putExtra("url", itemUrl3);
                        startActivity(intent10);
                        break;
                    case "健康评估":
                        // This page takes pageType=PD, empty serviceCode and teamId, and the user
                        // id as doctorUserId. It opens in NoTabWEBActivity3, not NoTabWEBActivity.
                        String URL = "https://app.example/stw-web/mobile/healthAssessment/healthAssessmentIndex/healthAssessmentIndex.html?tokenId="
                                + MyApplication.tokenId + "&secretKey="
                                + MyApplication.secretKey
                                + "&pageType=PD&doctorUserId="
                                + MyApplication.userId
                                + "&serviceCode="
                                + "&teamId="
                                + "&showAll=1"
                                + "&pdDoctorId=" + doctorId
                                + "&pdIp=" + Constants.getPdIp()
                                + "&pdPort=" + Constants.getPdPort();
                        Intent intent11 = new Intent(getContext(), NoTabWEBActivity3.class);
                        intent11.putExtra("url", URL);
                        startActivity(intent11);
                        break;
                    case "临床信息统计":
                        String itemUrl5 = "https://app.example/stw-pds/mobile/peritonealDialysisDoc/clinicalInfoStatistics" +
                                "/clinicalInfoStatistics.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey +
                                "&doctorId=" + doctorId
                                + "&institutionCode=" +
                                institutionCode
                                + "&pdToken=" + Constants.getPdToken() + "&pdSecretKey=" + Constants.getPdSecretKey()
                                + "&pdIp=" + Constants.getPdIp() + "&pdPort=" + Constants.getPdPort();
                        Intent intent5 = new Intent(getActivity(), NoTabWEBActivity.class);
                        intent5.putExtra("url", itemUrl5);
                        startActivity(intent5);
                        break;
                    case "调查表":
                        // An empty mobile parameter is sent when no phone number is stored.
                        String phone = StwPreferences.getInstance(getContext()).getString(Constants.Mobile, "");
                        String url = "https://app.example/stw-web/mobile/stw_new_doctor/questionnaire/questionnaireIndex_allnew.html?tokenId=" + MyApplication.tokenId +
                                "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId
                                + "&mobile=" + phone + "&showAll=1&type=&teamId=&serviceCode=";
                        Intent intent2 = new Intent(getContext(), WebViewWatchNewActivity.class);
                        intent2.putExtra("url", url);
                        startActivity(intent2);
                        break;
                }
            }
        });
    }

    private FragmentSelectListener fragmentSelector;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement FragmentSelectListener, otherwise this cast throws
        // ClassCastException when the fragment is attached.
        fragmentSelector = (FragmentSelectListener) getActivity();

    }


    public boolean checkLoginAndAudit() {
        // Login is checked before audit status, so a user without a token is sent to login and
        // never sees the audit dialog. This local token shadows the field of the same name.
        String token = StwPreferences.getInstance(activity).getString(Constants.TokenId, null);
        if (token == null) {
            LoginNavigator.navigateToLogin(getActivity());
            return false;
        }
        boolean isAuditFailed = StwPreferences.getInstance(getContext()).getBoolean("AuditFailed", false);
        if (isAuditFailed) {
            showAuthFailedDialog();
            return false;
        }
        return true;
    }

    public boolean showHemodialysisSwitch() {
        boolean istrue = StwPreferences.getInstance(getContext()).getBoolean("HemodialysisDoctor", false);
        // Returns true only for main type 1 with the hemodialysis flag set. In every other case
        // the switch icon is left as it is.
        if (Constants.getMainType() == 1 && istrue) {
            ivSwitch.setImageResource(R.drawable.icon_xia_white);
            return true;
        }
        return false;
    }

    public void loadHomeData() {
        loadConfirmedContacts();
        loadAppointments();
        loadMedicalSchedules();
    }

    public void recordAdvertisementClick(String advertisementId) {
        JSONObject p = new JSONObject();
        p.put("advertisementId", advertisementId);
        ServiceServletProxy.getDefault().request(
                "module=STW&action=Advertisement&method=recordAdvClickCount", p, null,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject jsonObject) {

                    }

                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                        // A successful response is ignored. An error is shown as a toast only for
                        // code 2267 with a non-null message.
                        if (ex.getCode() == 2267 && ex.getMessage() != null) {
                            Toast.makeText(activity, ex.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    }
                });
    }

    public interface FragmentSelectListener {
        void selectFragment(String fragmentName);
    }

}
