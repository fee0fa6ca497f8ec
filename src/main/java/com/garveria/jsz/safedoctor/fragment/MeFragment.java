/*
 * Builds the personal tab for a doctor or nurse account. It inflates one layout, binds each row to
 * a screen or a web page, and fills a three-column grid of function tiles. On each resume it first
 * shows profile text cached in preferences. When the network is up it then asks the server for the
 * doctor profile plus the referral state and count, or for the nurse profile; online state and
 * praise count are requested for both types. The profile reply sets the auth state, which gates
 * the card and service tiles, and rebuilds the grid, sometimes after a package check. A two-step
 * first-run guide passes from the person-info screen to the service tile through an activity
 * result.
 */
package com.garveria.jsz.safedoctor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.bean.Doctor;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.CertificationActivity;
import com.garveria.jsz.safedoctor.activity.HelpAndTicklingActivity;
import com.garveria.jsz.safedoctor.activity.MyIntegrationActivity;
import com.garveria.jsz.safedoctor.activity.MyLiveListActivity;
import com.garveria.jsz.safedoctor.activity.MyServiceActivity;
import com.garveria.jsz.safedoctor.activity.PersonInfoActivity;
import com.garveria.jsz.safedoctor.activity.PurseActivity;
import com.garveria.jsz.safedoctor.activity.ScanActivity;
import com.garveria.jsz.safedoctor.activity.SettingActivity;
import com.garveria.jsz.safedoctor.activity.TeamListActivity;
import com.garveria.jsz.safedoctor.activity.WorkContentReportActivity;
import com.garveria.jsz.safedoctor.activity.webview.InspectionWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity2;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity3;
import com.garveria.jsz.safedoctor.activity.webview.OpenMedicineWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.entity.FunctionBean;
import com.garveria.jsz.safedoctor.entity.Message;
import com.garveria.jsz.safedoctor.entity.Nurse;
import com.garveria.jsz.safedoctor.entity.ShopMessage;
import com.garveria.jsz.safedoctor.entity.UnReadBean;
import com.garveria.jsz.safedoctor.guide.core.GuideController;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.LoginNavigator;
import com.garveria.jsz.safedoctor.utils.NetworkUtils;
import com.garveria.jsz.safedoctor.utils.StatusBarUtil;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

import com.garveria.jsz.safedoctor.guide.GuideManager;

import com.garveria.jsz.safedoctor.guide.listener.GuideLayoutListener;
import com.garveria.jsz.safedoctor.guide.listener.OnGuideChangedListener;

import com.garveria.jsz.safedoctor.guide.model.RelativeGuide;
import com.garveria.jsz.safedoctor.guide.model.GuidePage;

/**
 * 我
 */
public class MeFragment extends Fragment {


    private static final String TAG = MeFragment.class.getSimpleName();

    /**
     * Views below are looked up from rootView in initViews. Because onCreateView keeps rootView
     * after the first inflation, these references stay bound to that single layout.
     */
    private RelativeLayout headRow;
    private ImageView headImage;
    private ImageView qrCodeImage;
    private TextView nickNameText;
    private TextView summaryText;
    private RelativeLayout pointsRow;
    private TextView accountDetailsText;
    private RelativeLayout wishListRow;
    private RelativeLayout addressRow;
    private RelativeLayout likeRow;
    private RelativeLayout collectionRow;
    private RelativeLayout settingRow;
    private RelativeLayout helpRow;
    private RelativeLayout feedbackRow;
    private RelativeLayout customerServiceRow;
    private RelativeLayout hemodialysisRow;
    private RelativeLayout teamRow;
    private RelativeLayout liveRow;
    /**
     * loadOnlineState swaps this icon according to the server's onlineState code: "1" to "5" each
     * select their own drawable, and any other value selects a sixth.
     */
    private ImageView onlineStateView;
    /**
     * loadPraiseCount sets this only when the reply has a non-empty praiseCount, so otherwise the
     * text keeps whatever it showed before.
     */
    private TextView praiseCountText;
    private RelativeLayout myOrderRow;
    private RelativeLayout workContentRow;
    /**
     * Bulletin text and its on/off switch. loadDoctorInfo fills both and binds their clicks. The
     * switch's selected state is what gets sent to the server and to WorkContentReportActivity.
     */
    private TextView bulletinText;
    private ImageView bulletinSwitch;

    /**
     * Set in onAttach and cleared in onDetach. Many handlers use it as the context for intents and
     * preferences, so they expect the fragment to be attached when they run.
     */
    Activity hostActivity;

    private List<Message> messages = new ArrayList<Message>();

    private int unusedCount = 0;
    private TextView jobTitleText;

    /**
     * Account type read once, when the fragment object is constructed, and never reassigned
     * afterwards. It is compared against "doctor" and "nurse" to pick tiles, placeholders, toasts
     * and which profile to load.
     */
    String userType = StwPreferences.getInstance(getActivity()).getString(Constants.UserType, null);

    /**
     * Grid of function tiles. functionItems is the list handed to the adapter in initViews. Code
     * edits that list directly and then calls notifyDataSetChanged so the grid picks up the
     * change.
     */
    RecyclerView functionRecycler;
    FunctionAdapter adapter;
    List<FunctionBean> functionItems;

    /**
     * Referral state written by the two referral replies and read by refreshReferralEntry. The
     * flag starts false, so the referral tile stays hidden until the server answers "true". The
     * count feeds the tile's badge.
     */
    private boolean doctorReferralUpper = false;
    private int referralCount = 0;

    /**
     * Auth code taken from the latest profile reply, and null until one arrives. Codes "1", "2"
     * and "4" make the card and service tiles show a dialog instead. Any other value, null
     * included, lets those tiles through to the token check.
     */
    private String userAuthType;
     private TextView shareCardText;
     /**
      * Starts true and is toggled by onResume and onPause. buildFunctionList starts the first-run
      * guide only while this is true, so a profile reply that lands while paused does not start
      * it.
      */
     private boolean resumed = true;
     /**
      * Set by the skip button on either guide page and read in onRemoved to decide whether to open
      * the next screen. Nothing resets it, so after one skip neither guide opens a screen for the
      * rest of this fragment's life.
      */
     private boolean guideSkipped = false;

    /**
     * Asks the server whether this doctor may see referral records. On a non-empty reply, flag
     * "true" sets doctorReferralUpper and any other value, including a missing flag, clears it. A
     * null or empty reply leaves the previous value, and an error changes nothing and does not
     * refresh the grid.
     */
    private void loadReferralState() {
        String userId = StwPreferences.getInstance(getActivity()).getString(Constants.UserId, null);
        String secretKey = StwPreferences.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
        String action = "FollowUpInstitution";
        String method = "judgeDoctorUpperOrLower";
        String servletPath = "module=STW&action=" + action + "&method=" + method + "&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        ServiceServletProxy.getDefault().request(servletPath, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject data) {
                if (data == null || data.size() == 0) {
                } else {
                    String flag = data.getString("flag");
                    if ("true".equals(flag)) {
                        doctorReferralUpper = true;
                    } else {
                        doctorReferralUpper = false;
                    }
                }
                // Refreshes after both the empty and the non-empty reply, so the grid matches the
                // flag once any successful reply has arrived.
                refreshReferralEntry();
            }

            @Override
            public void error(SystemException ex) {
            }
        });
    }

    /**
     * Counts this doctor's referral applications with state "1". A null or empty array sets the
     * count to 0; otherwise the count is the array size, e.g. 3 entries give a badge of 3. An
     * error leaves the old count and does not refresh.
     */
    private void loadReferralCount() {
        String userId = StwPreferences.getInstance(getActivity()).getString(Constants.UserId, null);
        String secretKey = StwPreferences.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
        String action = "FollowUpInstitution";
        String method = "getDocReferralApplyList";
        String servletPath = "module=STW&action=" + action + "&method=" + method + "&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        params.put("state", "1");
        ServiceServletProxy.getDefault().request(servletPath, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {

            @Override
            public void success(JSONArray data) {
                if (data == null || data.size() == 0) {
                    referralCount = 0;
                } else {
                    referralCount = data.size();
                }
                // The count is applied even when the flag is still false; it simply waits in
                // referralCount until the state reply adds the tile.
                refreshReferralEntry();
            }

            @Override
            public void error(SystemException ex) {
            }
        });
    }

    /**
     * Replaces the referral record entry in the grid with the current state and count.
     */
    private void refreshReferralEntry() {
        // Walks backwards so removing index i does not shift the items still to be checked. Every
        // tile with this name is dropped, duplicates included, so each call ends with at most one
        // referral tile.
        for (int i = functionItems.size() - 1; i >= 0; i--) {
            if ("转诊记录".equals(functionItems.get(i).getFuncname())) {
                functionItems.remove(i);
            }
        }
        // The tile is appended at the end, after whatever buildFunctionList or initViews placed.
        // It carries referralCount as its badge number, e.g. a count of 150 is shown as 99 by
        // FunctionAdapter.
        if (doctorReferralUpper) {
            functionItems.add(new FunctionBean(R.drawable.icon_wo_zzjl_new, "转诊记录", referralCount, new FunctionBean.MyFunction() {
                @Override
                public void func() {
                    openReferralRecord();
                }
            }));
        }
        // A full data change makes every visible tile rebind, badges included, not just the tile
        // that changed.
        adapter.notifyDataSetChanged();
    }

    /**
     * Guards openBusinessCard against overlapping requests. It is set before the request and
     * cleared on every reply branch and on error, so a second tap while one request is in flight
     * does nothing.
     */
    boolean cardRequesting = false;

    /**
     * Second guide step, started by onActivityResult when the person-info screen returns with code
     * 10086. It highlights the grid's second attached child, which is the service tile when the
     * top row is on screen, because the grid always starts with card then service. When the guide
     * is removed without a skip, MyServiceActivity opens.
     */
    private void showServiceGuide() {
        // Marks the guide as seen before showing it, so buildFunctionList, which checks this key,
        // does not start the guide again even if this step is interrupted.
        StwPreferences.getInstance(getContext()).putString("meGuide", "meGuide");
        GuideManager.with(getActivity())
                .setLabel("guide1")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance().addHighLight(functionRecycler.getChildAt(1), new RelativeGuide(R.layout.guide_me_two, 80, 40, 0, 0, 0, true, 1))
                        .setLayoutRes(R.layout.guide_skip).setOnLayoutInflatedListener(new GuideLayoutListener() {
                            @Override
                            public void onLayoutInflated(View view, final GuideController controller) {
                                // The skip layout supplies tv_skip. Tapping it records the skip,
                                // removes the guide and stores the myserviceGuide key.
                                TextView textView = view.findViewById(R.id.tv_skip);
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // The flag is set before remove(), so onRemoved already
                                        // sees it if it runs during removal and does not open the
                                        // service screen.
                                        guideSkipped = true;
                                        controller.remove();
                                        StwPreferences.getInstance(getContext()).putString("myserviceGuide", "myserviceGuide");
                                    }
                                });
                            }
                        }))
                .setOnGuideChangedListener(new OnGuideChangedListener() {

                    @Override
                    public void onShowed(GuideController controller) {

                    }


                    @Override
                    public void onRemoved(GuideController controller) {
                        // Once the guide goes away, a missing session token sends the user to
                        // login instead. With a token, the service screen opens only if the guide
                        // ended without a skip.
                        String tokenId = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
                        if (tokenId == null) {
                            LoginNavigator.navigateToLogin(getActivity());
                        } else {
                            if (!guideSkipped) {
                                Intent intent = new Intent(getContext(), MyServiceActivity.class);
                                startActivity(intent);
                            }
                        }

                    }

                })
                .show();
    }

    /**
     * First guide step, highlighting the header row. When it is removed without a skip,
     * PersonInfoActivity opens for a result with the extra guide. onActivityResult answers that
     * result with showServiceGuide, which chains the two steps.
     */
    private void showPersonInfoGuide() {
        StwPreferences.getInstance(getContext()).putString("meGuide", "meGuide");
        GuideManager.with(getActivity())
                .setLabel("guide1")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance().addHighLight(headRow, new RelativeGuide(R.layout.guide_me_info_one, 80, 50, 0, 0, 16, true, 2))
                        .setLayoutRes(R.layout.guide_skip_top_20).setOnLayoutInflatedListener(new GuideLayoutListener() {
                            @Override
                            public void onLayoutInflated(View view, final GuideController controller) {
                                TextView textView = view.findViewById(R.id.tv_skip);
                                textView.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        guideSkipped = true;
                                        controller.remove();
                                        StwPreferences.getInstance(getContext()).putString("myserviceGuide", "myserviceGuide");
                                    }
                                });
                            }
                        }))
                .setOnGuideChangedListener(new OnGuideChangedListener() {

                    @Override
                    public void onShowed(GuideController controller) {

                    }


                    @Override
                    public void onRemoved(GuideController controller) {
                        String tokenId = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
                        if (tokenId == null) {
                            LoginNavigator.navigateToLogin(getActivity());
                        } else {
                            if (!guideSkipped) {
                                Intent intent = new Intent(getContext(), PersonInfoActivity.class);
                                intent.putExtra("guide", "guide");
                                // This request code must match the check in onActivityResult; that
                                // check ignores the result code, so a cancel also continues the
                                // chain.
                                startActivityForResult(intent, 10086);
                            }
                        }

                    }

                })
                .show();
    }

    /**
     * Looks up views in rootView, so it has to run after inflation; onCreateView calls it once,
     * right after inflating. It sets up the grid and its first tiles, wires the rows that open web
     * pages, and finishes with bindClickListeners.
     */
    private void initViews() {
        myOrderRow = (RelativeLayout) rootView.findViewById(R.id.rl_my_order);
        workContentRow = (RelativeLayout) rootView.findViewById(R.id.rl_work_context);
        bulletinText = (TextView) rootView.findViewById(R.id.text_work);
        bulletinSwitch = (ImageView) rootView.findViewById(R.id.iv_work);
        headRow = (RelativeLayout) rootView.findViewById(R.id.head_Rl);
        headImage = (ImageView) rootView.findViewById(R.id.head_ImageView);
        qrCodeImage = (ImageView) rootView.findViewById(R.id.erweima_ImageView);
        onlineStateView = (ImageView) rootView.findViewById(R.id.iv_state);
        accountDetailsText = (TextView) rootView.findViewById(R.id.tv_account_details);
        likeRow = (RelativeLayout) rootView.findViewById(R.id.rl_like);
        praiseCountText = (TextView) rootView.findViewById(R.id.tv_count);
        pointsRow = (RelativeLayout) rootView.findViewById(R.id.rl_my_points);
        functionRecycler = (RecyclerView) rootView.findViewById(R.id.funcRecyclerView);
        liveRow = (RelativeLayout) rootView.findViewById(R.id.ll_live);

        // Three columns, so e.g. five tiles lay out as one row of three and one row of two.
        functionRecycler.setLayoutManager(new GridLayoutManager(getActivity(), 3));
        // Initial grid: card, service and, for doctors, appointment records. loadDoctorInfo and
        // loadNurseInfo later replace it through buildFunctionList, which clears the list first.
        functionItems = new ArrayList<>();
        adapter = new FunctionAdapter(R.layout.item_me_function, functionItems);
        functionRecycler.setAdapter(adapter);

        functionItems.add(new FunctionBean(R.drawable.icon_wo_wdmp_new, "我的名片", new FunctionBean.MyFunction() {
            @Override
            public void func() {
                onMyCardClick();
            }
        }));

        functionItems.add(new FunctionBean(R.drawable.icon_wo_wdfw_new, "我的服务", new FunctionBean.MyFunction() {
            @Override
            public void func() {
                onMyServiceClick();
            }
        }));

        // Uses the type captured at construction. A null or non-doctor type gets no appointment
        // tile.
        if ("doctor".equals(userType)) {
            functionItems.add(new FunctionBean(R.drawable.icon_wo_mzyyjl_new, "门诊预约记录", new FunctionBean.MyFunction() {
                @Override
                public void func() {
                    openAppointmentRecord();
                }
            }));
        }


        addressRow = (RelativeLayout) rootView.findViewById(R.id.rl_my_address);
        teamRow = (RelativeLayout) rootView.findViewById(R.id.rl_my_team);
        collectionRow = (RelativeLayout) rootView.findViewById(R.id.rl_mycollection);
        helpRow = (RelativeLayout) rootView.findViewById(R.id.rl_help_and_tickling);
        settingRow = (RelativeLayout) rootView.findViewById(R.id.rl_setting);
        feedbackRow = (RelativeLayout) rootView.findViewById(R.id.rl_feedback);
        customerServiceRow = (RelativeLayout) rootView.findViewById(R.id.rl_customer_service);
        hemodialysisRow = (RelativeLayout) rootView.findViewById(R.id.rl_hemodialysis_center);
        RelativeLayout relativeLayout = rootView.findViewById(R.id.rl_share_article);
        nickNameText = (TextView) rootView.findViewById(R.id.nickName_TextView);
        jobTitleText = (TextView) rootView.findViewById(R.id.tv_jobTitleName);
        summaryText = (TextView) rootView.findViewById(R.id.summary_TextView);
        shareCardText = (TextView) rootView.findViewById(R.id.tv_share_card);
        wishListRow = (RelativeLayout) rootView.findViewById(R.id.rl_mywishlist);

       // Each web-page row builds its address at tap time from the static session values on
       // MyApplication (token, key and user id). It therefore uses whatever those hold at the
       // moment of the tap, not the preference values that the token checks elsewhere read.
       relativeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tokenId = MyApplication.tokenId;
                String secretKey = MyApplication.secretKey;
                Intent intent = new Intent(hostActivity, WebViewWatchNewActivity.class);
                StringBuilder sb = new StringBuilder();
                // Values are appended as they are, without encoding. A null field becomes the text
                // null in the address.
                sb.append("https://app.clinic.example/stw-web/mobile/articleSharing/my/articleSharingIndex.html?");
                sb.append("tokenId=");
                sb.append(tokenId);
                sb.append("&secretKey=");
                sb.append(secretKey);
                sb.append("&doctorUserId=");
                sb.append(MyApplication.userId);
                intent.putExtra("url", sb.toString());
                startActivity(intent);
            }
        });

        wishListRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tokenId = MyApplication.tokenId;
                String secretKey = MyApplication.secretKey;
                Intent intent = new Intent(hostActivity, WebViewWatchNewActivity.class);
                StringBuilder sb = new StringBuilder();
                sb.append("https://app.clinic.example/stw-web/mobile/doctor_personal/myWishList.html?");
                sb.append("tokenId=");
                sb.append(tokenId);
                sb.append("&secretKey=");
                sb.append(secretKey);
                sb.append("&doctorUserId=");
                sb.append(MyApplication.userId);
                intent.putExtra("url", sb.toString());
                startActivity(intent);
            }
        });
        // Opening the order page goes through openMyOrder, which reads its credentials from
        // preferences rather than from MyApplication.
        myOrderRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openMyOrder();
            }
        });
        addressRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This page opens in NoTabWEBActivity2 and takes the parameter name userId plus
                // fixed pageFrom and type values. Most other pages here take doctorUserId instead.
                Intent it = new Intent(hostActivity, NoTabWEBActivity2.class);
                StringBuilder sb = new StringBuilder();
                sb.append("https://app.clinic.example");
                sb.append("/stw-web/mobile/mall/myAddress/myAddress.jsp?tokenId=");
                sb.append(MyApplication.tokenId);
                sb.append("&secretKey=");
                sb.append(MyApplication.secretKey);
                sb.append("&userId=");
                sb.append(MyApplication.userId);
                sb.append("&pageFrom=doctor&type=1");
                it.putExtra("url", sb.toString());
                startActivity(it);

                // The behavior event is recorded after the screen starts, with a fixed event code.
                BehaviorReporter.recordBehavior(getContext(), "04000113");
            }
        });

        // The team list opens without any token check.
        teamRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), TeamListActivity.class));

                BehaviorReporter.recordBehavior(getContext(), "04000114");
            }
        });
        // Uses getActivity() as the intent context, while the neighbouring rows use hostActivity.
        // Both refer to the attached activity while the fragment is attached.
        likeRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(getActivity(), NoTabWEBActivity3.class);
                StringBuilder sb = new StringBuilder();
                sb.append("https://app.clinic.example");
                sb.append("/stw-web/mobile/doctorPraise/doctorPraise.html?tokenId=");
                sb.append(MyApplication.tokenId);
                sb.append("&secretKey=");
                sb.append(MyApplication.secretKey);
                sb.append("&doctorUserId=");
                sb.append(MyApplication.userId);
                it.putExtra("url", sb.toString());
                startActivity(it);

            }
        });

        // Binds the rows that applyAuthState may later rebind or clear. Listeners set above in
        // this method are not touched again.
        bindClickListeners();

    }

    /**
     * Can be called more than once: each call replaces the listener on every row it covers. That
     * lets applyAuthState restore the share-card and QR listeners after an earlier auth state
     * cleared them. It runs from initViews and again on each profile reply.
     */
    private void bindClickListeners() {
        headRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without a stored token the tap goes to login, and both the screen and the
                // behavior report are skipped.
                String tokenId = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
                if (tokenId == null) {
                    LoginNavigator.navigateToLogin(getActivity());
                    return;
                }
                Intent intent = new Intent(getActivity(), PersonInfoActivity.class);
                startActivity(intent);

                BehaviorReporter.recordBehavior(getContext(), "04000101");
            }
        });

        // The purse, points, settings, help and live rows open their screens without a token
        // check.
        accountDetailsText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), PurseActivity.class));
                BehaviorReporter.recordBehavior(getContext(), "04000103");
            }
        });

        pointsRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), MyIntegrationActivity.class));

                BehaviorReporter.recordBehavior(getContext(), "04000104");
            }
        });

        // The token check reads preferences, yet the address below is built from MyApplication's
        // static values.
        collectionRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tokenId = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
                if (tokenId == null) {
                    LoginNavigator.navigateToLogin(getActivity());
                    return;
                }
                Intent it2 = new Intent(hostActivity, NoTabWEBActivity3.class);
                StringBuilder sb = new StringBuilder();
                sb.append("https://app.clinic.example");
                sb.append("/stw-web/mobile/educationLibrary/educationCollection/educationCollection.html?tokenId=");
                sb.append(MyApplication.tokenId);
                sb.append("&secretKey=");
                sb.append(MyApplication.secretKey);
                sb.append("&doctorUserId=");
                sb.append(MyApplication.userId);
                it2.putExtra("url", sb.toString());
                startActivity(it2);
                BehaviorReporter.recordBehavior(getContext(), "04000115");
            }
        });

        settingRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), SettingActivity.class);
                startActivity(intent);
                BehaviorReporter.recordBehavior(getContext(), "04000117");
            }
        });

        // After the token check, openScan asks the server whether the account is enabled before
        // the scanner opens. applyAuthState removes this listener for codes "1", "2" and "4".
        qrCodeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tokenId = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
                if (tokenId == null) {
                    LoginNavigator.navigateToLogin(getActivity());
                    return;
                }
                openScan();
            }
        });

        helpRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), HelpAndTicklingActivity.class));
            }
        });

        // Same token gate as the QR button, then openBusinessCard. applyAuthState clears this
        // listener and greys the text for restricted codes.
        shareCardText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String tokenId = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
                if (tokenId == null) {
                    LoginNavigator.navigateToLogin(getActivity());
                    return;
                }
                openBusinessCard();
            }
        });

        feedbackRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(hostActivity, NoTabWEBActivity3.class);
                StringBuilder sb = new StringBuilder();
                sb.append("https://app.clinic.example");
                sb.append("/stw-web/mobile/helpAndFeedback/suggestionFeedbackDoc/suggestionFeedbackIndex.html?tokenId=");
                sb.append(MyApplication.tokenId);
                sb.append("&secretKey=");
                sb.append(MyApplication.secretKey);
                sb.append("&doctorUserId=");
                sb.append(MyApplication.userId);
                it.putExtra("url", sb.toString());
                startActivity(it);
                BehaviorReporter.recordBehavior(getContext(), "04000116");
            }
        });

        customerServiceRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(hostActivity, NoTabWEBActivity3.class);
                StringBuilder sb = new StringBuilder();
                sb.append("https://app.clinic.example");
                sb.append("/stw-web/mobile/helpAndFeedback/customerServiceDoc/customerServiceIndex.html?tokenId=");
                sb.append(MyApplication.tokenId);
                sb.append("&secretKey=");
                sb.append(MyApplication.secretKey);
                sb.append("&doctorUserId=");
                sb.append(MyApplication.userId);
                it.putExtra("url", sb.toString());
                startActivity(it);
            }
        });

        // Combines two credential pairs: the main session from MyApplication and a separate
        // hemodialysis token and key read from preferences, plus a host and port from Constants. A
        // preference that is not stored appears as null in the address.
        hemodialysisRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(hostActivity, NoTabWEBActivity3.class);
                String hdSecretKey = StwPreferences.getInstance(getContext()).getString(Constants.HDSSecretKey, null);
                String hdToken = StwPreferences.getInstance(getContext()).getString(Constants.HDSToken, null);
                StringBuilder sb = new StringBuilder();
                sb.append(Constants.Hemodialysis_Center_Web_URL);
                sb.append("/mobile/hemodialysisCenter/hemodialysisCenterIndex/hemodialysisCenterIndex.html?tokenId=");
                sb.append(MyApplication.tokenId);
                sb.append("&secretKey=");
                sb.append(MyApplication.secretKey);
                sb.append("&doctorUserId=");
                sb.append(MyApplication.userId);
                sb.append("&hdToken=");
                sb.append(hdToken);
                sb.append("&hdSecretKey=");
                sb.append(hdSecretKey);
                sb.append("&hdIp=");
                sb.append(Constants.getHdIp());
                sb.append("&hdPort=");
                sb.append(Constants.getHdPort());
                intent.putExtra("url", sb.toString());
                startActivity(intent);
            }
        });

        liveRow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), MyLiveListActivity.class));
            }
        });

    }

    /**
     * Maps an auth code to the state of the header controls. "3" and "9" rebind everything and
     * show the share-card text in white. "1", "2" and "4" rebind, then clear the share-card and QR
     * listeners and grey the text, so taps on them do nothing. Any other code changes nothing. A
     * null code must not reach here, because a switch on a null String throws
     * NullPointerException; both callers check for null first.
     */
    private void applyAuthState(String userAuthType) {
        switch (userAuthType) {
            case "9":
            case "3":
                bindClickListeners();
                shareCardText.setTextColor(Color.WHITE);
                break;
            case "1"://待认证
                bindClickListeners();
                shareCardText.setOnClickListener(null);
                shareCardText.setTextColor(Color.parseColor("#b1b1b1"));
                qrCodeImage.setOnClickListener(null);
                break;
            case "2"://审核中
                bindClickListeners();
                shareCardText.setOnClickListener(null);
                shareCardText.setTextColor(Color.parseColor("#b1b1b1"));
                qrCodeImage.setOnClickListener(null);
                break;
            case "4"://审核不通过
                bindClickListeners();
                shareCardText.setOnClickListener(null);
                shareCardText.setTextColor(Color.parseColor("#b1b1b1"));
                qrCodeImage.setOnClickListener(null);
                break;
        }
    }

    /**
     * Dialog for code "1", asking the user to apply for qualification certification. Confirming
     * opens CertificationActivity with realNameAuth "1".
     */
    private void showCertifyDialog() {
        String str = "请尽快申请您的资格认证，认证后，您将可以为患者提供各项服务等！请务必填写真实信息，您的信息我们将严格保密！";
        WarnningDialog warnningDialog = new WarnningDialog(getActivity(), str);
        warnningDialog.setYesOnclickListener("去认证", new WarnningDialog.onYesOnclickListener() {

            @Override
            public void onYesClick() {
                Intent intent = new Intent(getActivity(), CertificationActivity.class);
                intent.putExtra("realNameAuth", "1");
                startActivity(intent);
            }
        });
        warnningDialog.show();
    }

    /**
     * Dialog for code "2", saying the review is in progress. Its confirm handler does nothing
     * itself.
     */
    private void showAuditingDialog() {
        String str = "您的身份认证正在审核中，请耐心等待，我们将尽快为你审核完成！";
        WarnningDialog warnningDialog = new WarnningDialog(getActivity(), str);
        warnningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {

            @Override
            public void onYesClick() {
            }
        });
        warnningDialog.show();
    }

    /**
     * Dialog for code "4", saying the review failed. Confirming opens CertificationActivity with
     * realNameAuth "4", so that screen can tell a resubmission from a first application.
     */
    private void showAuthFailedDialog() {
        String str = "您的资格认证审核未通过，请您重新完善材料并再次提交，谢谢！";
        WarnningDialog warnningDialog = new WarnningDialog(getActivity(), str);
        warnningDialog.setYesOnclickListener("重新认证", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                Intent intent = new Intent(getActivity(), CertificationActivity.class);
                intent.putExtra("realNameAuth", "4");
                startActivity(intent);
            }
        });
        warnningDialog.show();
    }

    //优惠套餐邀请
    private void openPackageInvitation() {
        // Reached only from the package tile, which buildFunctionList adds only when packageStay
        // is true. The address is built by concatenating MyApplication's static values.
        Intent intent = new Intent(hostActivity, OpenMedicineWEBActivity.class);
        intent.putExtra("url", "https://app.clinic.example/stw-web/mobile/discountPackage/doctor/packageInvitation/packageInvitation.html?type=2&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId);
        startActivity(intent);

        BehaviorReporter.recordBehavior(getContext(), "04000110");
    }

    /**
     * Chooses the doctor or nurse wording of the "account not enabled" message. Any non-doctor
     * type gets the nurse wording, and a null type shows no toast.
     */
    private void showAccountDisabledToast() {
        if (userType != null) {
            if (userType.equals("doctor")) {
                Toast.makeText(getActivity(), "该医生账户未启用！", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "该护师账户未启用！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    //VIP邀约
    private void openVipInvitation() {
        // Reached only from the VIP tile, which appears only when the profile's vipService is "1".
        // The page is opened with type=1.
        Intent intent = new Intent(hostActivity, InspectionWEBActivity.class);
        intent.putExtra("url", "https://app.clinic.example/stw-web/mobile/vip/vip_invitation.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId + "&type=1");
        startActivity(intent);
        BehaviorReporter.recordBehavior(getContext(), "04000109");
    }

    /**
     * Gate shared with onMyServiceClick: codes "1", "2" and "4" show their dialog and stop. Any
     * other value, null included, goes on to the token check and then to openBusinessCard, which
     * performs the server-side enabled check.
     */
    private void onMyCardClick() {
        if ("1".equals(userAuthType)) {
            showCertifyDialog();
            return;
        } else if ("2".equals(userAuthType)) {
            showAuditingDialog();
            return;
        } else if ("4".equals(userAuthType)) {
            showAuthFailedDialog();
            return;
        }

        String tokenId = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
        if (tokenId == null) {
            LoginNavigator.navigateToLogin(getActivity());
            return;
        }
        openBusinessCard();
    }

    //门诊预约记录
    private void openAppointmentRecord() {
        // Credentials come from preferences through hostActivity, not from MyApplication's
        // statics, so this needs the fragment to be attached.
        String tokenId = StwPreferences.getInstance(hostActivity).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(hostActivity).getString(Constants.SecretKey, null);
        String userId = StwPreferences.getInstance(hostActivity).getString(Constants.UserId, null);
        Intent intent = new Intent(hostActivity, NoTabWEBActivity.class);
        intent.putExtra("url", "https://app.clinic.example/stw-web/mobile/discountPackage/doctor/packageArrangement/packageArrangement.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&doctorUserId=" + userId);

        startActivity(intent);

        BehaviorReporter.recordBehavior(getContext(), "04000111");
    }

    /**
     * Opens the order page in WebViewWatchNewActivity with a titleName extra, using the preference
     * credentials and the fixed type and pageFrom values.
     */
    private void openMyOrder() {
        String tokenId = StwPreferences.getInstance(hostActivity).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(hostActivity).getString(Constants.SecretKey, null);
        String userId = StwPreferences.getInstance(hostActivity).getString(Constants.UserId, null);
        Intent it = new Intent(hostActivity, WebViewWatchNewActivity.class);
        StringBuilder sb = new StringBuilder();
        sb.append("https://app.clinic.example/stw-web/mobile/mall/myOrder/myOrder.jsp?").append("tokenId=").append(tokenId)
                .append("&secretKey=").append(secretKey)
                .append("&userId=").append(userId)
                .append("&type=1&pageFrom=doctor");
        it.putExtra("url", sb.toString());
        it.putExtra("titleName", "我的订单");
        startActivity(it);

        BehaviorReporter.recordBehavior(getContext(), "04000112");
    }

    /**
     * Same gate and token check as onMyCardClick. After them, MyServiceActivity opens directly,
     * without the account-enabled request that the card goes through.
     */
    private void onMyServiceClick() {

        if ("1".equals(userAuthType)) {
            showCertifyDialog();
            return;
        } else if ("2".equals(userAuthType)) {
            showAuditingDialog();
            return;
        } else if ("4".equals(userAuthType)) {
            showAuthFailedDialog();
            return;
        }

        String tokenId = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
        if (tokenId == null) {
            LoginNavigator.navigateToLogin(getActivity());
            return;
        }

        Intent intent = new Intent(getContext(), MyServiceActivity.class);
        startActivity(intent);

        BehaviorReporter.recordBehavior(getContext(), "04000108");
    }

    /**
     * Reached only from the referral tile that refreshReferralEntry adds. The user id is passed as
     * doctorId here, unlike doctorUserId on the other pages.
     */
    private void openReferralRecord() {
        Intent intent = new Intent(hostActivity, OpenMedicineWEBActivity.class);
        intent.putExtra("url", "https://app.clinic.example/stw-web/mobile/referralApplication/myApplicationRecord.html?doctorId=" + MyApplication.userId + "&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey);
        startActivity(intent);
    }

    private List<ShopMessage> shopMessages = new ArrayList<>();

    /**
     * Rebuilds the whole grid from scratch in a fixed order: card, service, VIP when
     * vipServiceState is "1", package when packageStay is true, appointment records for doctors,
     * then referrals. E.g. a doctor with vip "1", no package and the referral flag set gets five
     * tiles: card, service, VIP, appointments and referrals. The method may then start the
     * first-run guide.
     */
    public void buildFunctionList(String vipServiceState, boolean packageStay) {
        // Clearing first stops repeated calls, one per profile reply, from stacking duplicate
        // tiles.
        functionItems.clear();

        functionItems.add(new FunctionBean(R.drawable.icon_wo_wdmp_new, "我的名片", new FunctionBean.MyFunction() {
            @Override
            public void func() {
                onMyCardClick();
            }
        }));

        functionItems.add(new FunctionBean(R.drawable.icon_wo_wdfw_new, "我的服务", new FunctionBean.MyFunction() {
            @Override
            public void func() {
                onMyServiceClick();
            }
        }));

        // Any value other than "1", null included, leaves the VIP tile out.
        if ("1".equals(vipServiceState))
            functionItems.add(new FunctionBean(R.drawable.icon_wo_vipyy_new, "VIP邀约", new FunctionBean.MyFunction() {
                @Override
                public void func() {
                    openVipInvitation();
                }
            }));

        if (packageStay) {
            functionItems.add(new FunctionBean(R.drawable.icon_wo_yhtcyq_new, "优惠套餐邀请", new FunctionBean.MyFunction() {
                @Override
                public void func() {
                    openPackageInvitation();
                }
            }));
        }

        if ("doctor".equals(userType)) {
            functionItems.add(new FunctionBean(R.drawable.icon_wo_mzyyjl_new, "门诊预约记录", new FunctionBean.MyFunction() {
                @Override
                public void func() {
                    openAppointmentRecord();
                }
            }));
        }

        // Uses whatever referral state and count the parallel requests have stored so far. For
        // example, if judgeDoctorUpperOrLower has not answered yet, the entry is absent until that
        // reply arrives and refreshReferralEntry adds it.
        // The list was mutated in place behind the adapter, which refreshReferralEntry notifies.
        refreshReferralEntry();

        // The guide starts only when MyApplication holds a token, the fragment is resumed, and
        // meGuide is unset or empty. Both guide methods write meGuide before showing, so the guide
        // runs once as long as that preference survives.
        String guideValue = StwPreferences.getInstance(getContext()).getString("meGuide", null);
        if (MyApplication.tokenId != null && resumed && (guideValue == null || "".equals(guideValue))) {
            showPersonInfoGuide();
        }
    }

    /**
     * Binds each FunctionBean to a tile: icon, name, an optional badge, and a click that runs the
     * bean's own callback.
     */
    class FunctionAdapter extends BaseQuickAdapter<FunctionBean, BaseViewHolder> {

        public FunctionAdapter(@LayoutRes int layoutResId, @Nullable List<FunctionBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder baseViewHolder, final FunctionBean item) {
            baseViewHolder.setImageResource(R.id.func_icon, item.getIcon());
            baseViewHolder.setText(R.id.func_name, item.getFuncname());
            // A count of 0 hides the badge. Values from 1 to 98 show as they are, and 99 or more
            // show 99, e.g. 250 displays as 99. A negative count is shown as written.
            if (item.getDisplayNumber() == 0) {
                baseViewHolder.setGone(R.id.tv_number, false);
            } else {
                baseViewHolder.setGone(R.id.tv_number, true);
                if (item.getDisplayNumber() >= 99) {
                    baseViewHolder.setText(R.id.tv_number, "99");
                } else {
                    baseViewHolder.setText(R.id.tv_number, "" + item.getDisplayNumber());
                }
            }

            // The listener is set again on every bind, so a recycled tile view runs the action of
            // the bean it now shows.
            baseViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    item.getFunction().func();
                }
            });
        }
    }

    private List<UnReadBean> unReadBeans = new ArrayList<>();

    /**
     * Needs a stored token, otherwise nothing is sent. The reply is cached in preferences, sets
     * userAuthType and the header controls, fills the header text and image, and wires the
     * bulletin controls. Last, the grid is rebuilt, after a package check when the DoctorPackage
     * preference is true.
     */
    public void loadDoctorInfo() {
        String secretKey = StwPreferences.getInstance(getActivity()).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(getActivity()).getString("tokenId", null);
        if (tokenId == null) {
            return;
        }
        final String userId = StwPreferences.getInstance(getActivity()).getString("userId", null);
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        String servletPath = "module=STW&action=Doctor&method=getDoctorByUserId&token=" + tokenId;
        ServiceServletProxy.getDefault().request(servletPath, params, secretKey, new ServiceServletProxy.Callback<Doctor>() {

            @Override
            public void success(Doctor data) {
                // A null reply changes nothing, so the header keeps the values onResume took from
                // the cache.
                if (data == null) {
                    return;
                }
                // onResume reads several of these keys, such as nickName, jobTitleName and
                // institutionName, to fill the header before the next reply arrives.
                StwPreferences.getInstance(getActivity()).putString("summary", data.getSummary());
                StwPreferences.getInstance(getActivity()).putString("sexCode", data.getSexCode());
                StwPreferences.getInstance(getActivity()).putString("sexName", data.getSexName());
                StwPreferences.getInstance(getActivity()).putString("cityCode", data.getCityCode());
                StwPreferences.getInstance(getActivity()).putString("cityName", data.getCityName());
                StwPreferences.getInstance(getActivity()).putString("basic_birthday", data.getDateOfBirth());
                StwPreferences.getInstance(getActivity()).putString("nickName", data.getName());
                StwPreferences.getInstance(getActivity()).putString("jobTitleCode", data.getJobTitleCode());
                StwPreferences.getInstance(getActivity()).putString("jobTitleName", data.getJobTitleName());
                StwPreferences.getInstance(getActivity()).putString("institutionName", data.getInstitutionName());
                StwPreferences.getInstance(getActivity()).putString("institutionCode", data.getInstitutionCode());

                String phone = StwPreferences.getInstance(getActivity()).getString(Constants.Mobile, "");
                // The portrait address is stored under a key ending with the stored mobile number,
                // so each number keeps its own entry. With no number stored, the suffix is empty.
                StwPreferences.getInstance(getActivity()).putString("portraitUri" + phone, data.getPortraitUri());
                StwPreferences.getInstance(getActivity()).putString("expertField", data.getExpertField());

                // Priority: doctor auth if non-empty, else nurse auth if non-empty, else real-name
                // auth, which may be null. E.g. an empty doctorAuth with nurseAuth "2" gives "2".
                userAuthType = TextUtils.isEmpty(data.getDoctorAuth()) ? TextUtils.isEmpty(data.getNurseAuth()) ? data.getRealNameAuth() : data.getNurseAuth() : data.getDoctorAuth();

                // A null code cannot go into applyAuthState's switch. This branch therefore
                // applies the same restricted state as codes "1", "2" and "4".
                if (userAuthType != null) {
                    applyAuthState(userAuthType);
                } else {
                    bindClickListeners();
                    shareCardText.setOnClickListener(null);
                    shareCardText.setTextColor(Color.parseColor("#b1b1b1"));
                    qrCodeImage.setOnClickListener(null);
                }

                // An empty name clears the text instead of leaving the cached value that onResume
                // showed.
                if (nickNameText != null) {
                    if (TextUtils.isEmpty(data.getName())) {
                        nickNameText.setText("");
                    } else {
                        nickNameText.setText(data.getName());
                    }
                }

                if (jobTitleText != null) {
                    if (TextUtils.isEmpty(data.getJobTitleName())) {
                        jobTitleText.setText("");
                    } else {
                        jobTitleText.setText(data.getJobTitleName());
                    }
                }

                if (summaryText != null) {
                    if (TextUtils.isEmpty(data.getInstitutionName())) {
                        summaryText.setText("");
                    } else {
                        summaryText.setText(data.getInstitutionName());
                    }
                }

                // The default head drawable is used both when there is no portrait address and as
                // the loader's placeholder.
                if (headImage != null) {
                    if (TextUtils.isEmpty(data.getPortraitUri())) {
                        headImage.setImageResource(R.drawable.icon_sy_touxr);
                    } else {
                        ImageLoader2.loadThumbnail(hostActivity, data.getPortraitUri(), R.drawable.icon_sy_touxr, headImage);
                    }
                }

                // Only "1" selects the switch. Null or any other value leaves it off, even when
                // bulletin text exists.
                bulletinText.setText(TextUtils.isEmpty(data.getBulletinContent()) ? "" : data.getBulletinContent());
                if ("1".equals(data.getShowBulletin())) {
                    bulletinSwitch.setSelected(true);
                } else {
                    bulletinSwitch.setSelected(false);
                }

                // The listener captures this reply's data, and a later reply replaces it with one
                // holding the newer bulletin. With no bulletin text the screen is told
                // showBulletin "1" whatever the switch shows.
                workContentRow.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getActivity(), WorkContentReportActivity.class);
                        intent.putExtra("bulletinContent", data.getBulletinContent());
                        if (TextUtils.isEmpty(data.getBulletinContent())) {
                            intent.putExtra("showBulletin", "1");
                        } else {
                            intent.putExtra("showBulletin", bulletinSwitch.isSelected() ? "1" : "0");
                        }
                        startActivity(intent);

                        BehaviorReporter.recordBehavior(getContext(), "04000105");
                    }
                });

                // With no bulletin text the switch does nothing. Otherwise it sends the opposite
                // of its current state and flips itself at once, without waiting for the reply.
                // The update's error path only logs and does not flip it back.
                bulletinSwitch.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (TextUtils.isEmpty(data.getBulletinContent())) return;
                        BehaviorReporter.recordBehavior(getContext(), "04000106");
                        if (bulletinSwitch.isSelected()) {
                            updateBulletinState("0");
                            bulletinSwitch.setSelected(false);
                        } else {
                            updateBulletinState("1");
                            bulletinSwitch.setSelected(true);
                        }
                    }
                });

                // When the DoctorPackage preference is true, the grid waits for checkSalePackage,
                // which calls buildFunctionList itself. Otherwise the grid is rebuilt now without
                // the package tile.
                if (StwPreferences.getInstance(hostActivity).getBoolean("DoctorPackage", false)) {
                    checkSalePackage(data.getVipService());
                } else {
                    buildFunctionList(data.getVipService(), false);
                }
            }

            @Override
            public void error(SystemException ex) {
                // Errors are only logged, and the header and grid keep their current contents.
                Log.error(this, ex);
            }
        });
    }

    /**
     * Sent with no token in the path and no key. Of the reply, only praiseCount reaches the
     * screen, and only when it is non-empty.
     */
    public void loadPraiseCount() {
        StwPreferences.getInstance(hostActivity).getString("secretKey", null);
        StwPreferences.getInstance(hostActivity).getString("tokenId", null);
        String userId = StwPreferences.getInstance(hostActivity).getString("userId", null);
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        ServiceServletProxy.getDefault().request("module=STW&action=User&method=getInfoByUserId", params, null, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject data) {
                if (data == null) {
                    return;
                }
                String acadCount = data.getString("acadContent");
                String workCount = data.getString("WorkContent");
                String praiseCount = data.getString("praiseCount");
                if (!TextUtils.isEmpty(praiseCount)) {
                    praiseCountText.setText(praiseCount);
                }
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }

    /**
     * Nurse version of loadDoctorInfo. It stores expertFieldDesc under expertField, rebuilds the
     * grid before applying the auth state, skips the bulletin controls, and uses the nurse
     * placeholder image.
     */
    public void loadNurseInfo() {
        String secretKey = StwPreferences.getInstance(getActivity()).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(getActivity()).getString("tokenId", null);
        if (tokenId == null) {
            return;
        }
        String userId = StwPreferences.getInstance(getActivity()).getString("userId", null);
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        String servletPath = "module=STW&action=Nurse&method=getNurseByUserId&token=" + tokenId;
        ServiceServletProxy.getDefault().request(servletPath, params, secretKey, new ServiceServletProxy.Callback<Nurse>() {

            @Override
            public void success(Nurse data) {
                if (data == null) {
                    return;
                }
                StwPreferences.getInstance(getActivity()).putString("summary", data.getSummary());
                StwPreferences.getInstance(getActivity()).putString("sexCode", data.getSexCode());
                StwPreferences.getInstance(getActivity()).putString("sexName", data.getSexName());
                StwPreferences.getInstance(getActivity()).putString("cityCode", data.getCityCode());
                StwPreferences.getInstance(getActivity()).putString("cityName", data.getCityName());
                StwPreferences.getInstance(getActivity()).putString("basic_birthday", data.getDateOfBirth());
                StwPreferences.getInstance(getActivity()).putString("nickName", data.getName());
                StwPreferences.getInstance(getActivity()).putString("jobTitleCode", data.getJobTitleCode());
                StwPreferences.getInstance(getActivity()).putString("jobTitleName", data.getJobTitleName());
                StwPreferences.getInstance(getActivity()).putString("institutionName", data.getInstitutionName());
                StwPreferences.getInstance(getActivity()).putString("institutionCode", data.getInstitutionCode());

                String phone = StwPreferences.getInstance(getActivity()).getString(Constants.Mobile, "");
                StwPreferences.getInstance(getActivity()).putString("portraitUri" + phone, data.getPortraitUri());
                StwPreferences.getInstance(getActivity()).putString("expertField", data.getExpertFieldDesc());

                userAuthType = TextUtils.isEmpty(data.getDoctorAuth()) ? TextUtils.isEmpty(data.getNurseAuth()) ? data.getRealNameAuth() : data.getNurseAuth() : data.getDoctorAuth();
                // Vip "0" and package false give a nurse grid of card and service only. The
                // referral flag is set only by the requests onResume sends for doctors.
                buildFunctionList("0", false);
                if (userAuthType != null) {
                    applyAuthState(userAuthType);
                } else {
                    bindClickListeners();
                    shareCardText.setOnClickListener(null);
                    shareCardText.setTextColor(Color.parseColor("#b1b1b1"));
                    qrCodeImage.setOnClickListener(null);
                }
                if (nickNameText != null) {
                    if (TextUtils.isEmpty(data.getName())) {
                        nickNameText.setText("");
                    } else {
                        nickNameText.setText(data.getName());
                    }
                }
                if (jobTitleText != null) {
                    if (TextUtils.isEmpty(data.getJobTitleName())) {
                        jobTitleText.setText("");
                    } else {
                        jobTitleText.setText(data.getJobTitleName());
                    }
                }
                if (summaryText != null) {
                    if (TextUtils.isEmpty(data.getInstitutionName())) {
                        summaryText.setText("");
                    } else {
                        summaryText.setText(data.getInstitutionName());
                    }
                }
                if (headImage != null) {
                    if (TextUtils.isEmpty(data.getPortraitUri())) {
                        headImage.setImageResource(R.mipmap.icon_sy_nurse);
                    } else {
                        ImageLoader2.loadThumbnail(hostActivity, data.getPortraitUri(), R.mipmap.icon_sy_nurse, headImage);
                    }
                }
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }

    /**
     * Asks the server whether the account is enabled, then opens the business-card page. Only
     * enabled "1" opens it. A null or empty reply, a missing field or any other value shows the
     * disabled toast.
     */
    public void openBusinessCard() {
        //如果已经在发送请求时，不允许再次请求，防止发送多次请求，打开多次页面
        if (cardRequesting) {
            return;
        }
        // Set before the request is sent, so a tap arriving before the reply is turned away by the
        // check above.
        cardRequesting = true;
        final String secretKey = StwPreferences.getInstance(getActivity()).getString(Constants.SecretKey, null);
        final String tokenId = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
        final String userId = StwPreferences.getInstance(getActivity()).getString(Constants.UserId, null);
        String servletPath = "module=STW&action=" + "User" + "&method=getUserEnabled&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        ServiceServletProxy.getDefault().request(servletPath, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject data) {
                if (data == null || data.size() == 0) {
                    cardRequesting = false;
                    showAccountDisabledToast();
                } else {
                    String enabled = data.getString("enabled");
                    if (enabled != null) {
                        if (enabled.equals("1")) {
                            // 账户启用，跳转到名片页面
                            Intent intent = new Intent(getActivity(), NoTabWEBActivity.class);
                            // This local shadows the field and is read again at reply time, so the
                            // page gets the type stored now, not the one captured at construction.
                            String userType = StwPreferences.getInstance(getActivity()).getString(Constants.UserType, null);
                            StringBuilder sb = new StringBuilder();
                            sb.append("https://app.clinic.example");
                            sb.append("/stw-web/mobile/doctor_personal/myBusinessCard.html?tokenId=");
                            sb.append(tokenId);
                            sb.append("&secretKey=");
                            sb.append(secretKey);
                            sb.append("&userId=");
                            sb.append(userId);
                            sb.append("&userTypeCode=");
                            sb.append(userType);
                            intent.putExtra("url", sb.toString());
                            startActivity(intent);

                            BehaviorReporter.recordBehavior(getContext(), "04000107");
                            cardRequesting = false;
                        } else {
                            // 账户未启用
                            showAccountDisabledToast();
                            cardRequesting = false;
                        }

                    } else {
                        showAccountDisabledToast();
                        cardRequesting = false;
                    }
                }
            }

            @Override
            public void error(SystemException ex) {
                // Cleared first, so a network failure does not leave the card button locked.
                cardRequesting = false;
                Log.error(this, ex);
                Toast.makeText(getActivity(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Same enabled check as openBusinessCard, but without the in-flight flag, so each tap sends
     * its own request. Only enabled "1" opens ScanActivity.
     */
    public void openScan() {
        String secretKey = StwPreferences.getInstance(getActivity()).getString(Constants.SecretKey, null);
        final String tokenId = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
        final String userId = StwPreferences.getInstance(getActivity()).getString(Constants.UserId, null);
        String servletPath = "module=STW&action=" + "User" + "&method=getUserEnabled&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        ServiceServletProxy.getDefault().request(servletPath, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject data) {
                if (data == null || data.size() == 0) {
                    showAccountDisabledToast();
                } else {
                    String enabled = data.getString("enabled");
                    if (enabled != null) {
                        if (enabled.equals("1")) {
                            // 账户启用，跳转到扫码页面
                            Intent intent = new Intent(getActivity(), ScanActivity.class);
                            startActivity(intent);

                            BehaviorReporter.recordBehavior(getContext(), "04000102");
                        } else {
                            // 账户未启用
                            showAccountDisabledToast();
                        }
                    } else {
                        showAccountDisabledToast();
                    }
                }
            }

            // Failures are logged and reported with a toast. Nothing opens.
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                Toast.makeText(getActivity(), "网络异常，请稍后重试", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Needs a stored token. A null reply changes nothing, and an error is only logged.
     */
    public void loadOnlineState() {
        String userId = StwPreferences.getInstance(hostActivity).getString(Constants.UserId, null);
        String secretKey = StwPreferences.getInstance(hostActivity).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(hostActivity).getString("tokenId", null);
        if (tokenId == null) {
            return;
        }
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        String servletPath = "module=STW&action=HealthyPopulationIndex&method=getUserOnlineState&token=" + tokenId;
        ServiceServletProxy.getDefault().request(servletPath, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject data) {
                if (data == null) {
                    return;
                }

                String onlineState = data.getString("onlineState");
                // If setting an image throws, the catch prints the trace and puts the code "1"
                // icon back.
                try {
                    if ("1".equals(onlineState)) {
                        onlineStateView.setImageResource(R.drawable.icon_zx);
                    } else if ("2".equals(onlineState)) {
                        onlineStateView.setImageResource(R.drawable.icon_ml);
                    } else if ("3".equals(onlineState)) {
                        onlineStateView.setImageResource(R.drawable.icon_hy);
                    } else if ("4".equals(onlineState)) {
                        onlineStateView.setImageResource(R.drawable.icon_cc);
                    } else if ("5".equals(onlineState)) {
                        onlineStateView.setImageResource(R.drawable.icon_xj);
                    } else {
                        onlineStateView.setImageResource(R.drawable.icon_lx);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                    onlineStateView.setImageResource(R.drawable.icon_zx);
                }
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });

    }

    /**
     * Uses MyApplication's statics for the token, key and user id. Flag "success" rebuilds the
     * grid with the package tile, and any other flag or an error rebuilds it without. A null reply
     * shows the disabled toast and leaves the grid as it was.
     */
    public void checkSalePackage(final String vipServiceState) {
        String action = "DoctorPackage";
        String method = "judgeShowSalePackage";
        String servletPath = "module=STW&action=" + action + "&method=" + method + "&token=" + MyApplication.tokenId;
        JSONObject params = new JSONObject();
        params.put("doctorUserId", MyApplication.userId);
        ServiceServletProxy.getDefault().request(servletPath, params, MyApplication.secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject data) {
                if (data == null) {
                    showAccountDisabledToast();
                    return;
                }
                String rs = data.getString("flag");
                if ("success".equals(rs)) {
                    //套餐
                    buildFunctionList(vipServiceState, true);
                } else {
                    buildFunctionList(vipServiceState, false);
                }
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                buildFunctionList(vipServiceState, false);
            }
        });
    }

    /**
     * Sends "0" or "1" as bulletinState for the current user. The reply is ignored and errors are
     * only logged, so the caller's switch state is not checked against the server.
     */
    public void updateBulletinState(String state) {
        JSONObject params = new JSONObject();
        params.put("doctorId", MyApplication.userId);
        params.put("bulletinState", state);
        String servletPath = "module=STW&action=Bulletion&method=updateBulletionActions&token=" + MyApplication.tokenId;
        ServiceServletProxy.getDefault().request(servletPath, params, MyApplication.secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject data) {
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }


    /**
     * Inflated once and kept for the life of the fragment object.
     */
    private View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On later calls the kept root is returned again, with its views and listeners from the
        // first inflation, and initViews does not run a second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.frag_me, container, false);
            initViews();
        }
        // From API 23 on, the spacer takes the status bar's height and the content is laid out
        // behind a transparent bar with dark icons. On older versions the spacer gets the same
        // height but is painted grey, because the light-status-bar flag exists only from API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(hostActivity);
            View statebg = rootView.findViewById(R.id.statebg);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
            statebg.setLayoutParams(params);
            hostActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            hostActivity.getWindow().setStatusBarColor(Color.TRANSPARENT);
            // setSystemUiVisibility replaces the whole flag set, so this second call keeps the
            // fullscreen layout flag and adds the light-status-bar flag.
            hostActivity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

        } else {
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(hostActivity);
            View statebg = rootView.findViewById(R.id.statebg);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight);
            statebg.setLayoutParams(params);
            statebg.setBackgroundColor(Color.parseColor("#b1b1b1"));
        }
        // Recorded each time the view is handed out, including when the kept root is returned
        // again.
        BehaviorReporter.recordBehavior(getContext(), "01000124");
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result from the person-info screen, a cancel included, moves the guide on to the
        // service step.
        if (requestCode == 10086) {
            showServiceGuide();
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept so handlers and callbacks can build intents and read preferences with this
        // activity.
        hostActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so methods that use hostActivity need the fragment to be attached
        // when they run.
        hostActivity = null;
    }


    @Override
    public void onPause() {
        super.onPause();
        // Stops buildFunctionList from starting the guide while the fragment is paused.
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set before any profile request is sent, so a reply arriving while resumed can start the
        // guide.
        resumed = true;
        // Both account types hide the QR button here, after initViews and any auth state have set
        // its listener.
        if (userType != null) {
            if (userType.equals("doctor")) {
                // 医生账户
                qrCodeImage.setVisibility(View.GONE);
            } else {
                // 护士账户
                qrCodeImage.setVisibility(View.GONE);
            }
        }

        // With a stored token, the header is filled from the values cached by the last profile
        // reply, so it shows content before new requests answer. Without a token, it shows the
        // placeholder for the account type and clears title and institution, leaving the nickname
        // as it was.
        if (!TextUtils.isEmpty(StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, ""))) {
            // 职称
            String title = StwPreferences.getInstance(getActivity()).getString("jobTitleName", "");
            jobTitleText.setText(title);
            // 所在机构
            String institution = StwPreferences.getInstance(getActivity()).getString("institutionName", "");
            summaryText.setText(institution);
            // 昵称
            String nickName = StwPreferences.getInstance(getActivity()).getString("nickName", "");
            nickNameText.setText(nickName);
            // 头像
            if ("nurse".equals(userType)) {
                // The portrait key is Constants.PortraitUri joined with the stored mobile number.
                // If no address is stored, an empty string goes to the loader along with the
                // placeholder.
                ImageLoader2.loadThumbnail(getContext(), StwPreferences.getInstance(getActivity()).getString(Constants.PortraitUri + StwPreferences.getInstance(getActivity()).getString(Constants.Mobile, ""), ""), R.mipmap.icon_sy_nurse, headImage);
            } else {
                ImageLoader2.loadThumbnail(getContext(), StwPreferences.getInstance(getActivity()).getString(Constants.PortraitUri + StwPreferences.getInstance(getActivity()).getString(Constants.Mobile, ""), ""), R.drawable.icon_sy_touxr, headImage);
            }
        } else {
            if ("nurse".equals(userType)) {
                headImage.setImageResource(R.mipmap.icon_sy_nurse);
            } else {
                headImage.setImageResource(R.drawable.icon_sy_touxr);
            }
            jobTitleText.setText("");
            summaryText.setText("");
        }
        // Profile, referral state and referral count requests are sent together with no ordering
        // between them. The referral entry in the grid is refreshed again when either referral
        // reply arrives.
        if (NetworkUtils.isNetworkConnected(getActivity()) && userType != null) {
            // Doctors get the work-content row and three requests. The profile reply may then run
            // the package check before the grid is rebuilt.
            if ("doctor".equals(userType)) {

                workContentRow.setVisibility(View.VISIBLE);

                loadDoctorInfo();
                loadReferralState();
                loadReferralCount();
            } else {
                // Nurses lose the work-content row and send only the profile request, so the
                // referral tile never appears for them.
                workContentRow.setVisibility(View.GONE);

                loadNurseInfo();
            }
        }

        // Sent on every resume for both account types, outside the network check. loadOnlineState
        // returns early without a token, while loadPraiseCount sends its request regardless.
        loadOnlineState();
        loadPraiseCount();
    }

}
