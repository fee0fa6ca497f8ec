package com.garveria.jsz.safedoctor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.attachment.MsgAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.AddPatientRelateDoctorActivity;
import com.garveria.jsz.safedoctor.activity.MyPatientAllDetailInfoActivity;
import com.garveria.jsz.safedoctor.activity.mainadapter.ScheduleMainAdapter;
import com.garveria.jsz.safedoctor.activity.mainadapter.ScheduleRecentContactsCallback;
import com.garveria.jsz.safedoctor.activity.webview.InspectionWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.diet.activity.CustomScheduleDetailActivity;
import com.garveria.jsz.safedoctor.entity.ScheduleMainContactBean;
import com.garveria.jsz.safedoctor.guide.core.GuideController;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.DeviceInfoUtil;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.MyDialog;
import com.garveria.jsz.safedoctor.view.ShadowContainer;
import com.garveria.jsz.safedoctor.wangyiyunxint.main.reminder.ReminderManager;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.ActionUtils;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.ApplyForRelateDoctorAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.AppointmentAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.BuyGuessAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.FghGuessAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.GuessAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.PackageServiceAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.PreApplicationAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.RTSAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.SearchMedicalAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.ShopGuessAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.SnapChatAttachment;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.StickerAttachment;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServiceServletProxyPD;
import com.evvinix.common.SystemException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import guide.GuideHelper;

import guidelistener.GuideLayoutListener;

import guidemodel.GuideStep;
import guidemodel.HighlightOptions;

/**
 * Home screen fragment. It shows the schedule list, opens the page that matches a tapped entry,
 * shows one-time guide overlays, and fetches tokens for the PD and HDS servers.
 */
public class IndexNewFragment extends Fragment {

    /**
     * Static, so every instance of this fragment shares one Handler.
     */
    static final Handler handler = new Handler();

    private View rootView;
    private Activity activity;

    private String userId;
    private String token;
    private String secretKey;
    private String hospitalId;
    private String doctorName;

    @BindView(R.id.ll_general_doctor)
    RelativeLayout ll_general_doctor;

    @BindView(R.id.rl_switch)
    RelativeLayout mRlSwitch;

    @BindView(R.id.schedule_sc)
    ShadowContainer scheduleSc;

    @BindView(R.id.schedule_rv)
    RecyclerView scheduleRv;

    private ScheduleMainAdapter scheduleAdapter;
    private ScheduleRecentContactsCallback recentContactsCallback;
    /**
     * Any non-null batch, even an empty one, calls requestMessages(true). A null batch is ignored.
     */
    public Observer<List<IMMessage>> incomingMessageObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if (messages != null) {
                requestMessages(true);
            }
        }
    };


    private MyDialog dialog;

    private boolean hasLoaded = false;
    Unbinder unbinder;

    private List<ScheduleMainContactBean> contacts = new ArrayList<>();


    /**
     * initCallBack must run before setCallback, otherwise the adapter would get a null callback on
     * the first setup.
     */
    private void initMessageList() {
        scheduleAdapter = new ScheduleMainAdapter(scheduleRv, contacts);
        scheduleRv.setAdapter(scheduleAdapter);
        scheduleRv.setLayoutManager(new LinearLayoutManager(getContext()));
        initCallBack();
        scheduleAdapter.setCallback(recentContactsCallback);
        scheduleRv.addOnItemTouchListener(mainAdapterClickListener);
    }


    /**
     * Guarded so the callback is built only once per fragment instance and reused if the list is
     * set up again.
     */
    private void initCallBack() {
        if (recentContactsCallback != null) {
            return;
        }
        recentContactsCallback = new ScheduleRecentContactsCallback() {
            @Override
            public void onRecentContactsLoaded() {

            }

            @Override
            public void onUnreadCountChange(int unreadCount) {
                ReminderManager.getInstance().updateSessionUnreadNum(unreadCount);
            }

            // Dispatches on view type 1 to 4. Any other view type, and any type 2 category outside
            // 1 to 9, does nothing on tap.
            @Override
            public void onItemClick(ScheduleMainContactBean recent) {
                // View type 1 reads the ids from getConsultationRecId and getPatientId. View type
                // 2 reads them from getRecId and getPatientUserId.
                if (recent.getViewType() == 1) {
                    // State "3" opens the web page with consultationStateFlag=2 and a deviceId.
                    // Every other state opens the patient contact.
                    if ("3".equals(recent.getState())) {
                        String url = "https://app.portal.example/stw-web/mobile/consultation/consultBuyMedicine/index.html?" +
                                "tokenId=" + MyApplication.tokenId +
                                "&secretKey=" + MyApplication.secretKey +
                                "&recId=" + recent.getConsultationRecId() +
                                "&orderId=" + recent.getOrderId() +
                                "&doctorUserId=" + MyApplication.userId +
                                "&deviceId=" + Constants.mdeviceId +
                                "&consultationStateFlag=2" +
                                "&patientUserId=" + recent.getPatientId();
                        Intent intent = new Intent(getContext(), NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else {
                        // Type "5" opens the contact without recording a behavior. Types "4", "3"
                        // and "2" first record their own code. Other types record nothing. The
                        // contact call is identical in both branches, so the type only affects the
                        // report.
                        if ("5".equals(recent.getType())) {
                            ActionUtils.getPatientContact(recent.getPatientId(), recent.getAccid(), getContext(), recent.getConsultationRecId());
                        } else {
                            if ("4".equals(recent.getType())) {
                                BehaviorReporter.recordBehavior(getContext(), "08000801");
                            } else if ("3".equals(recent.getType())) {
                                BehaviorReporter.recordBehavior(getContext(), "08000901");
                            } else if ("2".equals(recent.getType())) {
                                BehaviorReporter.recordBehavior(getContext(), "08001101");
                            }
                            ActionUtils.getPatientContact(recent.getPatientId(), recent.getAccid(), getContext(), recent.getConsultationRecId());
                        }
                    }
                } else if (recent.getViewType() == 2) {
                    // Categories 1 to 4 share one page. It gets consultationStateFlag=1 and no
                    // deviceId, unlike the view type 1 link.
                    if ("1".equals(recent.getCategory()) || "2".equals(recent.getCategory()) ||
                            "3".equals(recent.getCategory()) || "4".equals(recent.getCategory())) {
                        String url = "https://app.portal.example/stw-web/mobile/consultation/consultBuyMedicine/index.html?" +
                                "tokenId=" + MyApplication.tokenId +
                                "&secretKey=" + MyApplication.secretKey +
                                "&recId=" + recent.getRecId() +
                                "&orderId=" + recent.getOrderId() +
                                "&doctorUserId=" + MyApplication.userId +
                                "&consultationStateFlag=1" +
                                "&patientUserId=" + recent.getPatientUserId();
                        Intent intent = new Intent(getContext(), NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("5".equals(recent.getCategory())) {
                        String url = "https://app.portal.example/stw-web/mobile/discountPackage/doctor/packageConfirm/packageConfirm.html?" +
                                "tokenId=" + MyApplication.tokenId +
                                "&secretKey=" + MyApplication.secretKey +
                                "&doctorUserId=" + MyApplication.userId +
                                "&patientId=" + recent.getPatientId();
                        Intent intent = new Intent(getContext(), InspectionWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("6".equals(recent.getCategory())) {
                        String url = "https://app.portal.example/stw-web/mobile/discountPackage/doctor/restSetting/appointmentConfirm.html?" +
                                "tokenId=" + MyApplication.tokenId +
                                "&secretKey=" + MyApplication.secretKey +
                                "&patientUserId=" + recent.getPatientUserId() +
                                "&doctorUserId=" + MyApplication.userId +
                                "&patientId=" + recent.getPatientId() +
                                "&recId=" + recent.getRecId();

                        Intent intent = new Intent(getActivity(), NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("7".equals(recent.getCategory())) {
                        String url = "https://app.portal.example/stw-web/mobile/referralApplication/applicationDetail_doctor.html?" +
                                "tokenId=" + MyApplication.tokenId +
                                "&secretKey=" + MyApplication.secretKey +
                                "&doctorId=" + MyApplication.userId +
                                "&type=schedule" +
                                "&referralRecId=" + recent.getRecId();
                        Intent intent = new Intent(getContext(), NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    } else if ("8".equals(recent.getCategory())) {
                        // Opens the native screen, not a web page. The application id is taken
                        // from getRecId.
                        Intent intent = new Intent(getContext(), AddPatientRelateDoctorActivity.class);
                        intent.putExtra("patientId", recent.getPatientId());
                        intent.putExtra("applicationId", recent.getRecId());
                        intent.putExtra("way", "1");
                        startActivity(intent);
                    } else if ("9".equals(recent.getCategory())) {
                        String url = "https://app.portal.example/stw-web/mobile/doctorCommunication/doctorInfo/doctorInfo.html?" +
                                "tokenId=" + MyApplication.tokenId +
                                "&secretKey=" + MyApplication.secretKey +
                                "&doctorUserId=" + MyApplication.userId +
                                "&fromSchedule=true" +
                                "&pageType=agree" +
                                "&targetId=" + recent.getPatientUserId();
                        Intent intent = new Intent(getContext(), NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                } else if (recent.getViewType() == 3) {
                    Intent intent = new Intent(getContext(), MyPatientAllDetailInfoActivity.class);
                    intent.putExtra("patientId", recent.getPatientId());
                    intent.putExtra("patientType", "associatedPatient");
                    startActivity(intent);
                } else if (recent.getViewType() == 4) {
                    Intent intent = new Intent(getContext(), CustomScheduleDetailActivity.class);
                    intent.putExtra("state", "modify");
                    intent.putExtra("type", recent.getState());
                    intent.putExtra("recId", recent.getRecId());
                    startActivity(intent);
                }
            }

            @Override
            public String getDigestOfTipMsg(ScheduleMainContactBean recent) {
                return null;
            }

            @Override
            public String getDigestOfAttachment(ScheduleMainContactBean recentContact, MsgAttachment attachment) {
                if (attachment instanceof GuessAttachment) {
                    GuessAttachment guess = (GuessAttachment) attachment;
                    return guess.getValue().getDesc();
                } else if (attachment instanceof RTSAttachment) {
                    return "[白板]";
                } else if (attachment instanceof StickerAttachment) {
                    return "[贴图]";
                } else if (attachment instanceof SnapChatAttachment) {
                    return "[阅后即焚]";
                } else if (attachment instanceof FghGuessAttachment) {
                    return "[健康宣教]";
                } else if (attachment instanceof BuyGuessAttachment) {
                    return "[用药建议]";
                } else if (attachment instanceof SearchMedicalAttachment) {
                    return "[患者记录]";
                } else if (attachment instanceof ShopGuessAttachment) {
                    return "[推荐商品]";
                } else if (attachment instanceof PackageServiceAttachment) {
                    return "[服务套餐]";
                } else if (attachment instanceof ApplyForRelateDoctorAttachment) {
                    return "[关联申请]";
                } else if (attachment instanceof AppointmentAttachment) {
                    return "[门诊预约]";
                } else if (attachment instanceof PreApplicationAttachment) {
                    return "[续方开药申请]";
                }
                return null;
            }

        };
    }


    OnlineStateChangeObserver onlineStateChangeObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {

        }
    };

    Observer<IMMessage> messageObserver = new Observer<IMMessage>() {
        @Override
        public void onEvent(IMMessage imMessage) {

        }
    };


    /**
     * Shows the switch guide at most once per install. The flag is written before the guide is
     * shown, so an interrupted display is not repeated.
     */
    private void showSwitchGuide() {
        // getActivity() is null when the fragment is not attached. GuideHelper needs it.
        if (getActivity() == null) {
            return;
        }
        boolean newLoginDismengban = StwPreferences.getInstance(activity).getBoolean("newLoginHemodialysismengban", false);
        if (newLoginDismengban) {
            return;
        } else {
            StwPreferences.getInstance(activity).putBoolean("newLoginHemodialysismengban", true);
            GuideHelper.with(getActivity())
                    .setLabel("guide8")
                    .setAlwaysShow(true)
                    .addGuidePage(GuideStep.newInstance().addHighLight(mRlSwitch, new HighlightOptions(R.layout.guide_eight_main, Gravity.BOTTOM, 15, 0, 0, 0, true, 0))
                            .setLayoutRes(R.layout.guide_skip_empty).setOnLayoutInflatedListener(new GuideLayoutListener() {
                                @Override
                                public void onLayoutInflated(View view, final GuideController controller) {
                                    // Tapping the skip area removes only this guide.
                                    LinearLayout ll_skip = (LinearLayout) view.findViewById(R.id.ll_skip_empty);
                                    ll_skip.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            controller.remove();
                                        }
                                    });
                                }
                            })).show();
        }
    }

    private void showScheduleGuide() {
        if (getActivity() == null) {
            return;
        }
        // Either flag suppresses the guide, but only mLoginMengbanFirst is written here.
        boolean newLoginmengban = StwPreferences.getInstance(activity).getBoolean("newLoginmengban1", false);
        boolean mLoginMengbanFirst = StwPreferences.getInstance(activity).getBoolean("mLoginMengbanFirst", false);
        if (newLoginmengban || mLoginMengbanFirst) {
            return;
        } else {
            // Set before the delayed post, so a second call within the delay does not schedule a
            // second guide.
            StwPreferences.getInstance(activity).putBoolean("mLoginMengbanFirst", true);

            // new Handler() binds to the calling thread's Looper. The guide appears 1000 ms after
            // the call. getActivity() is read again when it runs, not when it is posted.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    GuideHelper.with(getActivity())
                            .setLabel("guide10")
                            .setAlwaysShow(true)
                            .addGuidePage(GuideStep.newInstance().addHighLight(scheduleSc, new HighlightOptions(R.layout.guide_seven_main, Gravity.TOP, 0, 10, 0, 0, false, 1)))
                            .show();
                }
            }, 1000);

        }


    }

    /**
     * One-time guide keyed on noLoginmengban, set before showGuide runs.
     */
    private void showNoLoginGuide() {
        if (getActivity() == null) {
            return;
        }
        boolean newLoginDismengban = StwPreferences.getInstance(activity).getBoolean("noLoginmengban", false);
        if (newLoginDismengban) {
            return;
        } else {
            StwPreferences.getInstance(activity).putBoolean("noLoginmengban", true);
            // The cast requires ll_general_doctor's layout params to be MarginLayoutParams.
            // Otherwise it throws ClassCastException.
            showGuide((ViewGroup.MarginLayoutParams) ll_general_doctor.getLayoutParams());
        }

    }

    /**
     * Asks the PD server for a token. The recordToken URI is built here and sent as the "uri" of a
     * sendRequestUtil call. The proxy is expected to forward it with the given method and the
     * empty param object.
     */
    private void fetchPdToken() {
        String method = "GET";

        StringBuilder sb = new StringBuilder();
        // The user id comes from MyApplication.userId, while fetchHdsToken reads it from
        // preferences.
        sb.append(Constants.getPdUrl() + "/web?");
        sb.append("module=" + "STW");
        sb.append("&action=" + "PDS");
        sb.append("&method=" + "recordToken");
        sb.append("&userId=" + MyApplication.userId);
        String uuid = DeviceInfoUtil.getDeviceUniqueId(activity);
        sb.append("&deviceId=" + uuid);
        String brandAndModel = DeviceInfoUtil.getBrandAndModel();
        // The value goes into the query string without encoding, so spaces are removed. For
        // example, "Pixel 7" is sent as "Pixel7".
        brandAndModel = brandAndModel.replace(" ", "");
        sb.append("&deviceType=" + brandAndModel);
        // deviceName is always sent empty.
        sb.append("&deviceName=");
        String uri = sb.toString();

        JSONObject params = new JSONObject();
        params.put("uri", uri);
        params.put("method", method);
        JSONObject param = new JSONObject();
        params.put("param", param);

        String module = "module=STW&action=PDS&method=sendRequestUtil";
        // No secret key is passed to the PD proxy.
        ServiceServletProxyPD.getDefault().request(module, params, null, new ServiceServletProxyPD.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                // A null result changes nothing.
                if (result == null) {
                    return;
                }
                String stringresult = result.getString("result");
                String s_token = "";
                String s_secretKey = "";
                // A non-empty result must be a JSON object string holding token and secretKey. The
                // pair is stored before loadDoctorInfo runs with the same values.
                if (!TextUtils.isEmpty(stringresult)) {
                    JSONObject resu_result = JSON.parseObject(stringresult);
                    s_token = resu_result.getString("token");
                    s_secretKey = resu_result.getString("secretKey");
                    Constants.setPdToken(s_token);
                    Constants.setPdSecretKey(s_secretKey);
                    loadDoctorInfo(s_token, s_secretKey);
                } else {
                    StwPreferences.getInstance(activity).putBoolean("ShowPDTrue", false);
                    Constants.setMainType(0);
                }

            }

            @Override
            public void error(SystemException e) {
                // Failures are only logged. The PD token and main type stay as they were.
                Log.error(this, e);
            }
        });
    }

    /**
     * Asks the HDS server for a token. If that succeeds, checkHemodialysisDoctor runs with type
     * passed through unchanged.
     */
    private void fetchHdsToken(final int type) {
        StwPreferences.getInstance(getActivity()).getString(Constants.PatientId, null);
        // These locals shadow the fields of the same names. All three values come from preferences
        // and may be null if nothing was stored.
        final String secretKey = StwPreferences.getInstance(getActivity()).getString(Constants.SecretKey, null);
        final String tokenId = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
        final String userId = StwPreferences.getInstance(getActivity()).getString(Constants.UserId, null);
        // The call is authorised by tokenId in the module string and secretKey passed to the
        // proxy. The HDS URI below carries only the user and device details.
        String module = "module=" + "STW" + "&action=" + "System" + "&method=" + "sendRequestUtil" + "&token=" + tokenId;
        String method = "GET";


        StringBuilder sb = new StringBuilder();
        sb.append(Constants.getHemodialysis_Center_Web() + "/web?");
        sb.append("module=" + "STW");
        sb.append("&action=" + "HDS");
        sb.append("&method=" + "recordToken");
        sb.append("&userId=" + userId);
        String uuid = DeviceInfoUtil.getDeviceUniqueId(getActivity());
        sb.append("&deviceId=" + uuid);
        String brandAndModel = DeviceInfoUtil.getBrandAndModel();
        // Spaces are removed for the same reason as in fetchPdToken.
        brandAndModel = brandAndModel.replace(" ", "");
        sb.append("&deviceType=" + brandAndModel);
        sb.append("&deviceName=");
        String uri = sb.toString();

        JSONObject params = new JSONObject();
        params.put("uri", uri);
        params.put("method", method);
        JSONObject param = new JSONObject();
        params.put("param", param);

        ServiceServletProxy.getDefault().request(module, params, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void success(JSONObject result) {

                        // A null result changes nothing.
                        if (result == null) {
                            return;
                        }
                        String stringresult = result.getString("result");
                        String s_token = "";
                        String s_secretKey = "";

                        // An empty result stores nothing and skips checkHemodialysisDoctor. This
                        // differs from the PD path, which resets state.
                        if (!TextUtils.isEmpty(stringresult)) {
                            JSONObject resu_result = JSON.parseObject(stringresult);
                            s_token = resu_result.getString("token");
                            s_secretKey = resu_result.getString("secretKey");

                            // Both values are saved before checkHemodialysisDoctor runs, so that
                            // call can read them from preferences.
                            StwPreferences.getInstance(getActivity()).putString(Constants.HDSToken, s_token);
                            StwPreferences.getInstance(getActivity()).putString(Constants.HDSSecretKey, s_secretKey);

                            checkHemodialysisDoctor(type);
                        }
                    }

                    @Override
                    public void error(SystemException e) {
                        // Failures are only logged. Any HDS token and secret key saved earlier
                        // stay in preferences.
                        Log.error(this, e);
                    }
                });
    }

}
