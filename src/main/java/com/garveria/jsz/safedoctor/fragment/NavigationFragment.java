/*
 * Builds the menu screen: onCreateView inflates the layout once and calls initView, which attaches
 * a click handler to each menu entry and then starts loading a short list of common questions.
 * Most entries first read the stored token from SharedPreferencesUtil and hand off to
 * LoginNavigator when it is absent; some also test a stored "AuthenticationStatus" flag and show a
 * review-pending dialog instead of opening their screen. The question list loads through two
 * chained requests: loadNewsServer fetches a news server address, then loadFaqList fetches
 * questions from that address into the problems list that CommonProAdapter renders. The adapter
 * later reuses the same newsServer field to build each question's link. The activity field is set
 * in onAttach and read by the handlers and callbacks, so they rely on the fragment having been
 * attached.
 */
package com.garveria.jsz.safedoctor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.AllTagsActivity;
import com.garveria.jsz.safedoctor.activity.CommonProblemActivity;
import com.garveria.jsz.safedoctor.activity.CustomerServiceActivity;
import com.garveria.jsz.safedoctor.activity.GroupSendMessageActivity;
import com.garveria.jsz.safedoctor.activity.HHealthEducationSecondNewActivity;
import com.garveria.jsz.safedoctor.activity.MedicinDirectionActivity;
import com.garveria.jsz.safedoctor.activity.MyTemplateActivity;
import com.garveria.jsz.safedoctor.activity.PeritoneumDialysisTeamActivity;
import com.garveria.jsz.safedoctor.activity.ServiceSettingActivity;
import com.garveria.jsz.safedoctor.activity.WebViewActivity;
import com.garveria.jsz.safedoctor.activity.WorkScheduleSettingActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity3;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.diet.activity.CustomScheduleActivity;
import com.garveria.jsz.safedoctor.entity.ProblemBean;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.StatusBarUtil;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.garveria.jsz.safedoctor.utils.LoginNavigator;
import com.netease.nim.uikit.stwview.QiutSelfNewDialog;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServletUtil;
import com.evvinix.common.SystemException;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单界面
 */

public class NavigationFragment extends Fragment {
    /**
     * Inflated once and kept across onCreateView calls, so initView, its listeners and the
     * question load run only for the first inflation.
     */
    private View rootView;
    /**
     * Assigned in onAttach; the handlers and network callbacks read this field rather than calling
     * getActivity() each time.
     */
    private Activity activity;

    private RecyclerView recyclerView;
    private CommonProAdapter adapter;
    /**
     * Null until loadNewsServer succeeds; it is both the base for the question request and the
     * prefix of every question link the adapter opens.
     */
    private String newsServer;
    /**
     * Kept as a field so showMiniProgramDialog can see whether the previous dialog is still
     * showing and return early.
     */
    QiutSelfNewDialog dialog;
    /**
     * Busy flag for openBusinessCard: set before the enabled check is sent and cleared on every
     * response branch and on error, so taps made while a request is pending are ignored.
     */
    boolean checkingEnabled=false;
    /**
     * Backing list handed to the adapter; loadFaqList appends to it and then notifies the adapter,
     * so no new list is ever set on it.
     */
    private ArrayList<ProblemBean.RecordsBean> problems = new ArrayList<>();

    /**
     * First step of the question load; it calls loadFaqList only when the response holds a
     * non-empty "newsServer" value. The request passes null for both the parameters and the key
     * argument.
     */
    private void loadNewsServer() {
        ServiceServletProxy.getDefault().request("module=STW&action=System&method=getNewsServer", null, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject object) {
                // A null response is skipped, and so is a missing or empty "newsServer" value
                // below, leaving the question list empty.
                if (object != null && !"".equals(object)) {
                    newsServer = object.getString("newsServer");
                    if (newsServer != null && !"".equals(newsServer)) {
                        // Any exception thrown by loadFaqList is printed and dropped, so a bad
                        // address leaves the list empty instead of failing inside the callback.
                        try {
                            loadFaqList(newsServer);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            }

            @Override
            public void error(SystemException ex) {
                // Failure is only logged; nothing retries, and the question list stays empty for
                // the life of this view.
                Log.error(this, ex);
            }
        });
    }
    /**
     * Runs once per inflated view; it looks up every menu entry, attaches its handler, then builds
     * the question list and starts its load last, so the adapter already exists when loadFaqList
     * notifies it.
     */
    private void initView() {
        View fuwushezhi = rootView.findViewById(R.id.fuwushezhi);
        View fuwushijianshezhi =  rootView.findViewById(R.id.fuwushijianshezhi);
        View mubanshezhi = rootView.findViewById(R.id.mubanshezhi);
        View rizhi = rootView.findViewById(R.id.richenganpai);
        View fenzuguanli = rootView.findViewById(R.id.fenzuguanli);
        View jiankangxuanjiao = rootView.findViewById(R.id.jiankangxuanjiao);
        final View huanzheguanhuai = rootView.findViewById(R.id.huanzheguanhuai);
        View yongyaochaxun = rootView.findViewById(R.id.yongyaochaxun);
        View suifangguanli = rootView.findViewById(R.id.suifangguanli);
        View futouguanli = rootView.findViewById(R.id.futouguanli);
        View wodemingpian = rootView.findViewById(R.id.wodemingpian);
        View hangyezixun = rootView.findViewById(R.id.hangyezixun);
        View changjianwenti = rootView.findViewById(R.id.changjianwenti);
        View kefuzhongxin = rootView.findViewById(R.id.kefuzhongxin);
        RelativeLayout rl_propaganda_education=rootView.findViewById(R.id.rl_propaganda_education);
        RelativeLayout rl_health_assessment=rootView.findViewById(R.id.rl_health_assessment);
        // Education library page opens in a web activity with no login check; the query carries
        // the token, secret key and user id held in MyApplication.
        rl_propaganda_education.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), NoTabWEBActivity3.class);
                intent.putExtra("url",
                        "https://app.medical-portal.example/stw-web/mobile/educationLibrary/educationLibraryIndex/educationLibraryIndex.html?"
                                + "tokenId=" + MyApplication.tokenId+"&secretKey="+MyApplication.secretKey+"&doctorUserId="+MyApplication.userId
                        );
                startActivity(intent);
            }
        });
        // Service settings follow a three-way gate: no stored token goes to login, a true
        // "AuthenticationStatus" flag shows the review-pending dialog, otherwise the settings
        // screen opens. Work schedule, templates and the business card use the same gate.
        fuwushezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The token is read from preferences, not from MyApplication, so the gate follows
                // what is persisted; a missing key yields the null default.
                String token = SharedPreferencesUtil.getInstance(NavigationFragment.this.activity.getApplicationContext()).getString(Constants.TokenId, null);
                if (token != null) {
                    boolean auth = SharedPreferencesUtil.getInstance(NavigationFragment.this.activity).getBoolean("AuthenticationStatus",false);
                    if (auth){
                        showAuthPending();
                    }else {
                        Intent intent = new Intent(NavigationFragment.this.activity.getApplicationContext(), ServiceSettingActivity.class);
                        startActivity(intent);
                    }
                } else {
                    LoginNavigator.navigateToLogin(NavigationFragment.this.activity);
                }
            }
        });
        // Work schedule settings, gated by the stored token and then the authentication flag.
        fuwushijianshezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = SharedPreferencesUtil.getInstance(NavigationFragment.this.activity.getApplicationContext()).getString(Constants.TokenId, null);
                if (token != null) {
                    boolean auth = SharedPreferencesUtil.getInstance(NavigationFragment.this.activity).getBoolean("AuthenticationStatus",false);
                    if (auth){
                        showAuthPending();
                    }else {
                        Intent intent = new Intent(NavigationFragment.this.activity.getApplicationContext(), WorkScheduleSettingActivity.class);
                        startActivity(intent);
                    }
                } else {
                    LoginNavigator.navigateToLogin(NavigationFragment.this.activity);
                }
            }
        });
        // Health assessment page with no login check; besides the MyApplication credentials the
        // query fixes pageType "personalServer", empty serviceCode and teamId, and showAll "1".
        rl_health_assessment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), NoTabWEBActivity3.class);
                intent.putExtra("url",
                        "https://app.medical-portal.example/stw-web/mobile/healthAssessment/healthAssessmentIndex/healthAssessmentIndex.html?"
                                + "tokenId=" + MyApplication.tokenId+"&secretKey="+MyApplication.secretKey+"&pageType="+"personalServer"+"&doctorUserId="+MyApplication.userId+"&serviceCode="+""+"&teamId="+""+"&showAll="+"1"
                );
                startActivity(intent);
            }
        });
        // Template settings, gated by the stored token and then the authentication flag.
        mubanshezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String token = SharedPreferencesUtil.getInstance(NavigationFragment.this.activity.getApplicationContext()).getString(Constants.TokenId, null);
                if (token != null) {
                    boolean auth = SharedPreferencesUtil.getInstance(NavigationFragment.this.activity).getBoolean("AuthenticationStatus",false);
                    if (auth){
                        showAuthPending();
                    }else {
                        Intent intent = new Intent(NavigationFragment.this.activity.getApplicationContext(), MyTemplateActivity.class);
                        startActivity(intent);
                    }
                } else {
                    LoginNavigator.navigateToLogin(NavigationFragment.this.activity);
                }
            }
        });
        // The schedule screen needs only a stored token; the authentication flag is not consulted
        // here.
        rizhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = SharedPreferencesUtil.getInstance(NavigationFragment.this.activity.getApplicationContext()).getString(Constants.TokenId, null);
                if (token != null) {
                    Intent intent = new Intent(NavigationFragment.this.activity, CustomScheduleActivity.class);
                    startActivity(intent);
                } else {
                    LoginNavigator.navigateToLogin(NavigationFragment.this.activity);
                }
            }
        });
        // Group management, health education and patient care below check only for a stored token
        // before opening their screens.
        fenzuguanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 分组管理
                if (SharedPreferencesUtil.getInstance(NavigationFragment.this.activity).getString(Constants.TokenId, null) == null )
                    LoginNavigator.navigateToLogin(NavigationFragment.this.activity);
                else {
                    Intent intent = new Intent(NavigationFragment.this.activity, AllTagsActivity.class);
                    startActivity(intent);
                }
            }
        });
        jiankangxuanjiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 健康宣教
                if (SharedPreferencesUtil.getInstance(NavigationFragment.this.activity).getString(Constants.TokenId, null) == null )
                    LoginNavigator.navigateToLogin(NavigationFragment.this.activity);
                else {
                    Intent intent = new Intent(NavigationFragment.this.activity, HHealthEducationSecondNewActivity.class);
                    intent.putExtra("type","patient");
                    startActivity(intent);
                }
            }
        });
        huanzheguanhuai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //患者关怀--群发消息
                if (SharedPreferencesUtil.getInstance(NavigationFragment.this.activity).getString(Constants.TokenId, null) == null )
                    LoginNavigator.navigateToLogin(NavigationFragment.this.activity);
                else {
                    Intent intent = new Intent(NavigationFragment.this.activity, GroupSendMessageActivity.class);
                    startActivity(intent);
                }
            }
        });
        // Medication guidance opens without any token or authentication check.
        yongyaochaxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //用药指导
                Intent intent = new Intent(NavigationFragment.this.activity, MedicinDirectionActivity.class);
                startActivity(intent);
            }
        });
        // Follow-up management: after the token check it builds the page URL from the stored user
        // type and mobile (empty string when none is stored) plus the MyApplication credentials.
        suifangguanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //随访管理
                if (SharedPreferencesUtil.getInstance(NavigationFragment.this.activity).getString(Constants.TokenId, null) == null )
                    LoginNavigator.navigateToLogin(NavigationFragment.this.activity);
                else {
                    String userType = SharedPreferencesUtil.getInstance(NavigationFragment.this.getContext()).getString(Constants.UserType, null);
                    String mobile = SharedPreferencesUtil.getInstance(NavigationFragment.this.getContext()).getString(Constants.Mobile, "");
                    String url = "https://app.medical-portal.example/stw-web/mobile/followUpCenter/followUpCenterIndex/followUpCenterIndex.html?" +
                                    "tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey
                                    + "&userType="+userType+"&mobile="+mobile+"&doctorUserId="+MyApplication.userId ;
                    Intent intent = new Intent(NavigationFragment.this.getContext(), WebViewWatchNewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });

        // Dialysis team screen: needs a stored token; after starting the screen it records a
        // behavior event through BehaviorReporter with the code strings shown.
        futouguanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Activity activity=NavigationFragment.this.activity;
                String token=SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);

                if(token==null){

                    LoginNavigator.navigateToLogin(activity);

                }else {
                    Intent intent=new Intent(NavigationFragment.this.getContext(), PeritoneumDialysisTeamActivity.class);

                    startActivity(intent);

                    BehaviorReporter.recordBehaviorWithAppCode(NavigationFragment.this.getContext(),
                            "01000101",
                            "6");

                }

            }
        });

        // Business card: token check, then the authentication flag, then openBusinessCard, which
        // also asks the server whether the account is enabled before opening anything.
        wodemingpian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SharedPreferencesUtil.getInstance(NavigationFragment.this.activity).getString(Constants.TokenId, null) == null )
                    LoginNavigator.navigateToLogin(NavigationFragment.this.activity);
                else {
                    boolean auth = SharedPreferencesUtil.getInstance(NavigationFragment.this.activity).getBoolean("AuthenticationStatus",false);
                    if (auth){
                        showAuthPending();
                    }else {
                        openBusinessCard();
                    }
                }
            }
        });
        // Industry news shows a confirmation dialog; only accepting it launches the WeChat mini
        // program.
        hangyezixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //行业资讯
                showMiniProgramDialog("即将打开肾医园地小程序","允许","取消");
            }
        });
        // Common questions screen opens without a token check.
        changjianwenti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //常见问题
                Intent intent = new Intent(NavigationFragment.this.activity, CommonProblemActivity.class);
                startActivity(intent);
            }
        });
        // Customer service needs only a stored token.
        kefuzhongxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String token = SharedPreferencesUtil.getInstance(NavigationFragment.this.activity.getApplicationContext()).getString(Constants.TokenId, null);
                if (token != null) {
                        Intent intent = new Intent(NavigationFragment.this.activity, CustomerServiceActivity.class);
                        startActivity(intent);
                } else {
                   LoginNavigator. navigateToLogin(NavigationFragment.this.activity);
                }
            }
        });
        recyclerView=rootView.findViewById(R.id.recycler_changjianwenti);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
        recyclerView.setHasFixedSize(true);
        // The list sits inside a scrolling parent; with nested scrolling off, the outer container
        // does the scrolling and the list follows it.
        recyclerView.setNestedScrollingEnabled(false);
        // The adapter wraps the problems list itself, so whatever loadFaqList appends to that list
        // is what the rows show.
        adapter = new CommonProAdapter(R.layout.item_problem,problems);
        recyclerView.setAdapter(adapter);

        // Called after the adapter is set, because the chained loadFaqList callback notifies it.
        loadNewsServer();
    }

    /**
     * Notice that identity verification is under review. Its button stores true under
     * "AuthenticationStatus", the same flag the gated menu entries test, and then closes the
     * dialog.
     */
    private void showAuthPending() {
        final WarnningDialog dialog1 = new WarnningDialog(getActivity(),"您的身份认证正在审核中，请耐心等待，认证通过之前您可以先使用‘肾医园地’和‘肾友社区’");
        dialog1.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                SharedPreferencesUtil.getInstance(getActivity()).putBoolean("AuthenticationStatus",true);
                dialog1.dismiss();
            }
        });
        dialog1.show();
    }

    /**
     * Message depends on the stored user type: "doctor" gets the doctor-account text, any other
     * non-null value the nurse-account text, and a null type shows nothing.
     */
    private void showAccountDisabled() {
        String usertype=SharedPreferencesUtil.getInstance(activity).getString(Constants.UserType, null);
        if(usertype!=null){
            if(usertype.equals("doctor")){
                Toast.makeText(activity, "该医生账户未启用！", Toast.LENGTH_SHORT).show();
            }else{
                Toast.makeText(activity, "该护师账户未启用！", Toast.LENGTH_SHORT).show();
            }
        }
    }
    /**
     * Asks the server whether the account is enabled: token in the query, stored user id in the
     * JSON body, stored secret key as the key argument. An "enabled" value of "1" opens the
     * business card page with token, key, user id and user type; any other value, a missing field,
     * or a null or empty response shows the account-disabled toast; an error is only logged.
     */
    public void openBusinessCard(){
        // Returns while a previous check is still pending, so fast repeated taps send one request.
        if(checkingEnabled){
            return;
        }
        checkingEnabled=true;
        final String secretkey = SharedPreferencesUtil.getInstance(activity).getString(Constants.SecretKey, null);
        final String token = SharedPreferencesUtil.getInstance(activity).getString(Constants.TokenId, null);
        final String userId=SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId,null);
        String url = "module=STW&action=User&method=getUserEnabled&token="+token;
        JSONObject ob=new JSONObject();
        ob.put("userId",userId);
        ServiceServletProxy.getDefault().request(url,ob, secretkey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject object) {
                if(null!=object&&object.size()!=0){
                    //取enabled字段判断 1正常
                    String enabled=object.getString("enabled");
                    if(enabled!=null){
                        if(enabled.equals("1")){
                            Intent intent = new Intent(activity, NoTabWEBActivity.class);
                            String usertype=SharedPreferencesUtil.getInstance(activity).getString(Constants.UserType, null);
                            intent.putExtra("url", "https://app.medical-portal.example/stw-web/mobile/doctor_personal/myBusinessCard.html?tokenId=" + token+"&secretKey="+secretkey+"&userId="+userId+"&userTypeCode="+usertype);
                            startActivity(intent);
                            // Each branch clears the flag, so the next tap can send a new check.
                            checkingEnabled=false;
                        }else{
                            showAccountDisabled();
                            checkingEnabled=false;
                        }
                    }else{
                        showAccountDisabled();
                        checkingEnabled=false;
                    }
                }else{
                    checkingEnabled=false;
                    showAccountDisabled();
                }
            }
            @Override
            public void error(SystemException ex) {
                // Clearing the flag on error too keeps a failed request from blocking the button
                // for good.
                checkingEnabled=false;
                Log.error(this, ex);
            }
        });
    }
    // 加载常见问题列表，最多显示3条
    public void loadFaqList(String newsServer){
        // Requests the first page (pageIndex 0) for userTypeCode doctor with the stored user id
        // appended. Records are appended to problems without clearing it first.
        String url="?module=stwnews&action=Faq&method=getFaqList"
                + "&tokenId=YOUR_FAQ_TOKEN_ID" +
                "&pageIndex=0"+
                "&userTypeCode=doctor" +
                "&userID=" + SharedPreferencesUtil.getInstance(activity).getString(Constants.UserId, null);
        ServletUtil.request(newsServer + url, new ServletUtil.Callback() {
            @Override
            public void error(Exception ex) {
                Log.error(this, ex);
            }
            @Override
            public void success(ServletUtil.Response response) {
                // A null or empty body is ignored; exceptions from parsing or from reading the
                // records are caught and printed.
                if (response.getString() != null && !"".equals(response.getString())) {
                    try {
                        ProblemBean problemBean = JSON.parseObject(response.getString(), ProblemBean.class);
                        // At most three records are kept: with 5 records the loop adds indices 0
                        // to 2; with 2 records addAll adds both.
                        if(problemBean.getRecords().size()>3){
                            for (int i=0;i<3;i++) {
                                problems.add(problemBean.getRecords().get(i));
                            }
                        }else{
                            problems.addAll(problemBean.getRecords());
                        }
                        adapter.notifyDataSetChanged();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        });

    }
    /**
     * Reuses the field so only one dialog shows at a time. Accepting dismisses the dialog and,
     * when WeChat is installed, sends a launch request for the release build of the mini program
     * at the given path; otherwise a toast asks to install WeChat. Declining only dismisses.
     */
    public void showMiniProgramDialog(String content,String yesText ,String noText){
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        dialog = new QiutSelfNewDialog(activity);
        dialog.isCenter(false);
        dialog.setMessage(content);
        dialog.setYesOnclickListener(yesText, new QiutSelfNewDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                dialog.dismiss();
                // Dismissed first, so the dialog is gone before control passes to WeChat.
                IWXAPI api = WXAPIFactory.createWXAPI(activity,"YOUR_WECHAT_APP_ID");
                if (api.isWXAppInstalled() ) {
                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID"; // 小程序原始id
                    req.path = "pages/newIndex/newIndex";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    api.sendReq(req);
                } else {
                    Toast.makeText(activity, "请先安装微信",Toast.LENGTH_SHORT).show();
                }
            }
        });
        dialog.setNoOnclickListener(noText, new QiutSelfNewDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Stored for the handlers and callbacks above, which all read this field.
        this.activity = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation and initView happen only the first time; the status bar setup and behavior
        // record below run on every call.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_navigation, container, false);

            initView();
        }
        // From Android M the window draws behind a transparent status bar with dark icons, and the
        // statebg spacer is set to the status bar height so content starts below it. The second
        // setSystemUiVisibility call replaces the first, so both flags are passed together.
        if (Build.VERSION.SDK_INT>=Build.VERSION_CODES.M) {
            int statusBarHeight1 = StatusBarUtil.getStatusBarHeight(activity);
            View viewById = rootView.findViewById(R.id.statebg);
            viewById.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight1));
            // 获取Activity的Window对象
            Window window = activity.getWindow();
            //设置状态栏可见性
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            //设置状态栏颜色
            window.setStatusBarColor(Color.TRANSPARENT);
            //设置状态栏字体颜色为黑色
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }else {
            // Below M the light-icon flag is not applied; the spacer only gets the status bar
            // height and a grey background.
            int statusBarHeight = StatusBarUtil.getStatusBarHeight(activity);//状态栏高度
            View viewBackground = rootView.findViewById(R.id.statebg);
            viewBackground.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight));
            viewBackground.setBackgroundColor(Color.parseColor("#b1b1b1"));
        }
        // Recorded on every onCreateView, including calls that return the cached view.
        BehaviorReporter.recordBehavior(NavigationFragment.this.getContext(),"01000124");
        return rootView;
    }
    public class CommonProAdapter extends BaseQuickAdapter<ProblemBean.RecordsBean, BaseViewHolder> {
        public CommonProAdapter(int layoutResId, List<ProblemBean.RecordsBean> data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(final BaseViewHolder viewHolder, final ProblemBean.RecordsBean item) {
            viewHolder.setText(R.id.problem_TextView,item.getQuestion());
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(activity, WebViewActivity.class);
                    intent.putExtra("url", newsServer + "?" + item.getQuestionUri());
                    startActivity(intent);
                }
            });
        }
    }
}
