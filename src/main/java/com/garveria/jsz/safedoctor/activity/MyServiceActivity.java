/*
 * Shows the doctor's "my service" menu and sends each row either to a native screen or to a web
 * page opened in a web-view activity, with session values from MyApplication added to the page's
 * query string. initView finds the rows, hides the package-settings and prescription-record rows
 * according to stored preferences, and may start a one-time guide. initData then attaches click
 * handlers to the fields initView found, so it needs initView to have run first. The
 * prescription-record row asks the server for a config switch and picks one of two pages from the
 * reply, falling back to the older page when the reply is empty or the request fails.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.OpenMedicineWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.PackageInviteWEBActivity;
import com.garveria.jsz.safedoctor.guide.core.GuideController;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import com.garveria.jsz.safedoctor.guide.GuideManager;

import com.garveria.jsz.safedoctor.guide.listener.GuideLayoutListener;

import com.garveria.jsz.safedoctor.guide.model.GuidePage;
import com.garveria.jsz.safedoctor.guide.model.RelativeGuide;

public class MyServiceActivity extends BaseActivity {
    /**
     * Menu rows found in initView and given click handlers in initData.
     */
    private RelativeLayout rlScheduleSetting,rlServiceRecord,rl_my_evaluate,rl_my_registration,rl_kaiyaojilv;
    private LinearLayout serviceSetRl,rl_Package_service_Settings,rlMyTemplate;
    private LinearLayout guide_ll; //指导页布局

    @Override
    public int getBaseView() {
        return R.layout.activity_my_service;
    }

    @Override
    public String getTitleName() {
        return "我的服务";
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
        rlScheduleSetting = (RelativeLayout) view.findViewById(R.id.rl_schedule_setting);
        serviceSetRl = (LinearLayout) view.findViewById(R.id.serviceSetRl);
        rlMyTemplate = (LinearLayout) view.findViewById(R.id.rl_my_template);
        rlServiceRecord = (RelativeLayout) view.findViewById(R.id.rl_service_record);
        rl_my_evaluate = (RelativeLayout) view.findViewById(R.id.rl_my_evaluate);
        rl_my_registration = (RelativeLayout) view.findViewById(R.id.rl_my_registration);
        rl_kaiyaojilv = (RelativeLayout) view.findViewById(R.id.rl_kaiyaojilv);

                //套餐服务设置
        rl_Package_service_Settings = (LinearLayout) view.findViewById(R.id.rl_Package_service_Settings);
        // The package row shows only when the stored DoctorPackage flag is true; an absent flag
        // defaults to false and hides it. guideShow reads this visibility, so this check must run
        // before the guide is started.
        if(StwPreferences.getInstance(this).getBoolean("DoctorPackage",false)){
            rl_Package_service_Settings.setVisibility(View.VISIBLE);
        }else{
            rl_Package_service_Settings.setVisibility(View.GONE);
        }

        guide_ll = (LinearLayout) view.findViewById(R.id.guide_ll);
        // The guide is only offered to a logged-in user, judged by a stored token.
        String token = StwPreferences.getInstance(MyServiceActivity.this).getString(Constants.TokenId, null);
        // Marker written by guideShow; while it is null or empty the guide has not yet run on this
        // device.
        String guideShown = StwPreferences.getInstance(MyServiceActivity.this).getString("myserviceGuide", null);

        if (token != null) {
            // Example: token present and no marker, so the guide runs; once guideShow stores the
            // marker, later visits skip it.
            if (guideShown == null || "".equals(guideShown)) {
                guideShow();
            }
        }
        // The prescription-record row shows only when the stored user type is exactly "doctor"; a
        // null or any other type hides it.
        if(!"doctor".equals(StwPreferences.getInstance(this).getString(Constants.UserType, null))){
            rl_kaiyaojilv.setVisibility(View.GONE);
        }else {
            rl_kaiyaojilv.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // Each row below opens one destination; some also report a behavior code right after or
        // right before starting it.
        serviceSetRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), ServiceSettingActivity.class));
                BehaviorReporter.recordBehavior(MyServiceActivity.this, "05000101");
            }
        });
        // The service-records page gets the same query for every user except the last value:
        // doctorFlag=1 when the stored type is "doctor", and 2 otherwise, including when no type
        // is stored.
        rlServiceRecord.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                BehaviorReporter.recordBehavior(MyServiceActivity.this, "05000104");
                Intent i = new Intent(MyServiceActivity.this, OpenMedicineWEBActivity.class);
                // Read at tap time, so a change to the stored user type takes effect without
                // rebuilding the screen.
                String doctorFlag = StwPreferences.getInstance(MyServiceActivity.this).getString(Constants.UserType, null);
                if ("doctor".equals(doctorFlag)) {
                    i.putExtra("url", "https://app.clinic-portal.example/web/mobile/discountPackage/doctor/serverRecords/serverRecords.html?" +
                            "tokenId=" + MyApplication.tokenId + "&" + "secretKey=" + MyApplication.secretKey+"&doctorUserId="+MyApplication.userId+"&type=2&doctorFlag="+1);
                } else {
                    i.putExtra("url", "https://app.clinic-portal.example/web/mobile/discountPackage/doctor/serverRecords/serverRecords.html?" +
                            "tokenId=" + MyApplication.tokenId + "&" + "secretKey=" + MyApplication.secretKey+"&doctorUserId="+MyApplication.userId+"&type=2&doctorFlag="+2);
                }
                startActivity(i);
            }
        });
        // Opens the schedule screen and reports no behavior code.
        rlScheduleSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), WorkScheduleSettingActivity.class));
            }
        });
        rlMyTemplate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), MyTemplateActivity.class));
                BehaviorReporter.recordBehavior(MyServiceActivity.this, "05000103");
            }
        });
        rl_my_evaluate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), MyEvaluateActivity.class));
                BehaviorReporter.recordBehavior(MyServiceActivity.this, "05000105");
            }
        });
        rl_my_registration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getApplicationContext(), RegistrationActivity.class));
            }
        });
        //开药记录
        rl_kaiyaojilv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // No page opens directly; the destination is chosen inside the config request's
                // callbacks, so the tap opens a page only once the reply or error arrives.
                getSystemConfig();
            }
        });
        //套餐服务设置
        rl_Package_service_Settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reachable only when the DoctorPackage flag made this row visible in initView.
                Intent intent = new Intent(MyServiceActivity.this, PackageInviteWEBActivity.class);
                intent.putExtra("url", "https://app.clinic-portal.example/web/mobile/discountPackage/doctor/packageSetting/packageSetting.html?" +
                        "tokenId=" + MyApplication.tokenId + "&" + "secretKey=" + MyApplication.secretKey+"&doctorUserId="+MyApplication.userId);
                startActivity(intent);
                BehaviorReporter.recordBehavior(MyServiceActivity.this, "05000102");
            }
        });
    }

    /**
     * 开药流程的入口开关
     */
    private void getSystemConfig() {
        // The request itself is signed with the key and token stored in preferences, while the
        // page URLs built below take theirs from MyApplication.
        String secretKey = StwPreferences.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        // Final so the anonymous callbacks can fill in the url extra and start it once the reply
        // decides which page to show.
        final Intent intentttt = new Intent(MyServiceActivity.this, OpenMedicineWEBActivity.class);
        // The server route is given as a query string of module, action and method, followed by
        // the session token.
        String url = "module=" + "STW" + "&action=" + "SystemConfig" + "&method=" + "getSystemConfig" + "&token=" + tokenId;
        JSONObject params = new JSONObject();
        // Asks for the one config entry whose switch decides between the two prescription-record
        // pages.
        params.put("configId","medicine_bidding_config");
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject data) {
                // A null or empty reply opens the older prescription-record page.
                if(data==null||data.size()==0){
                    intentttt.putExtra("url", "https://app.clinic-portal.example/web/mobile/myService/prescriptionRecords/prescriptionRecords.jsp" +
                            "?userId="+ MyApplication.userId+"&secretKey="+MyApplication.secretKey+"&tokenId="+MyApplication.tokenId+"&doctorAccId="+NimUIKitImpl.getAccount()+"&doctorId="+MyApplication.userId);
                    startActivity(intentttt);
                }else{
                    data.getString("processResult");
                    JSONObject content = data.getJSONObject("content");
                    // Starts as an empty string so that a missing content object or a missing
                    // switch key both end up on the older page.
                    String medicineBiddingSwitch = "";
                    if (content != null){
                        medicineBiddingSwitch = content.getString("medicineBiddingSwitch");
                    }

                    // Only the exact value "1" opens the newer page and reports a behavior code.
                    // Example: "0", "" or null all take the else branch to the older page.
                    if ("1".equals(medicineBiddingSwitch)){
                        intentttt.putExtra("url", "https://app.clinic-portal.example/web/mobile/myService/prescriptionRecordsNew/prescriptionRecordsNew.html" +
                                "?userId="+ MyApplication.userId+"&secretKey="+MyApplication.secretKey+"&tokenId="+MyApplication.tokenId+"&doctorAccId="+NimUIKitImpl.getAccount()+"&doctorId="+MyApplication.userId);
                        startActivity(intentttt);
                        BehaviorReporter.recordBehavior(MyServiceActivity.this, "05000106");
                    }else {
                        intentttt.putExtra("url", "https://app.clinic-portal.example/web/mobile/myService/prescriptionRecords/prescriptionRecords.jsp" +
                                "?userId="+ MyApplication.userId+"&secretKey="+MyApplication.secretKey+"&tokenId="+MyApplication.tokenId+"&doctorAccId="+NimUIKitImpl.getAccount()+"&doctorId="+MyApplication.userId);
                        startActivity(intentttt);
                    }
                }


            }

            @Override
            public void error(SystemException e) {
                Log.error(this,e);
                // A failed request still opens the older page, so the tap always leads somewhere.
                intentttt.putExtra("url", "https://app.clinic-portal.example/web/mobile/myService/prescriptionRecords/prescriptionRecords.jsp" +
                        "?userId="+ MyApplication.userId+"&secretKey="+MyApplication.secretKey+"&tokenId="+MyApplication.tokenId+"&doctorAccId="+NimUIKitImpl.getAccount()+"&doctorId="+MyApplication.userId);
                startActivity(intentttt);
            }
        });
}
    private void guideShow() {
        // Writes the marker before the guide is built or shown, so skipping or leaving mid-guide
        // still counts as shown and initView will not start it again.
        StwPreferences mStw = StwPreferences.getInstance(this);
        mStw.putString("myserviceGuide","myserviceGuide");
        // The pages run in order: service settings, package settings, then templates. The package
        // page is left out while its row is hidden. The pages before templates carry a skip button
        // that removes the whole guide.
        GuideManager guide = GuideManager.with(this).setLabel("guide15")
                .alwaysShow(true)
                .addGuidePage(GuidePage.newInstance()
                        .addHighLight(serviceSetRl,
                                new RelativeGuide(R.layout.guide_me_there, 80, 50, 0,50,0,true,0))
                        .setLayoutRes(R.layout.guide_skip)
                        .setOnLayoutInflatedListener(new GuideLayoutListener() {
                            @Override
                            public void onLayoutInflated(View view, final GuideController controller) {
                                // Looks up the skip control inside the guide_skip layout inflated
                                // for this page.
                                TextView tvSkip = (TextView) view.findViewById(R.id.tv_skip);
                                tvSkip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        controller.remove();
                                    }
                                });
                            }
                        }));
        // Reads the visibility that initView set from the DoctorPackage flag, so the number of
        // pages shown is two or three.
        if (rl_Package_service_Settings.getVisibility() == View.VISIBLE) {
            guide.addGuidePage(GuidePage.newInstance()
                        .addHighLight(rl_Package_service_Settings,
                                new RelativeGuide(R.layout.guide_me_four, 80, 30, 0,0,20,true,1))
                        .setLayoutRes(R.layout.guide_skip)
                        .setOnLayoutInflatedListener(new GuideLayoutListener() {
                            @Override
                            public void onLayoutInflated(View view, final GuideController controller) {
                                TextView tvSkip = (TextView) view.findViewById(R.id.tv_skip);
                                tvSkip.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        controller.remove();
                                    }
                                });
                            }
                        }));
        }
        // show is called only after the optional package page has been added, so the page list is
        // final when the guide starts.
        guide.addGuidePage(GuidePage.newInstance()
                        .addHighLight(rlMyTemplate,
                                new RelativeGuide(R.layout.guide_me_five, 80, 30, 0,0,20,true,2))
                        .setLayoutRes(R.layout.guide_skip_empty)
                        .setOnLayoutInflatedListener(new GuideLayoutListener() {
                            @Override
                            public void onLayoutInflated(View view, final GuideController controller) {
                            }
                        }))
                .show();
    }
}
