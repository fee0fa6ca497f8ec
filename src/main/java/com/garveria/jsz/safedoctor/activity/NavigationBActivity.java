/*
 * Builds a navigation screen of shortcut views that open other screens, most of them only after a
 * login token is found in stored preferences, and lists up to three common questions below the
 * shortcuts. initData calls initTop, which wires every click listener, attaches an adapter to the
 * question list and then asks the server for the news server address. Once that address arrives,
 * getjson fetches the question list, fills the list the adapter already holds and notifies it;
 * each question row later builds its link from the same stored address. The go flag keeps only one
 * account-enabled check in flight, and showMidiaLog won't open a second dialog while one is
 * showing.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.diet.activity.CustomScheduleActivity;
import com.garveria.jsz.safedoctor.entity.ProblemBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.LoginNavigator;
import com.netease.nim.uikit.stwview.QiutSelfNewDialog;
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

public class NavigationBActivity extends BaseActivity {
    QiutSelfNewDialog mdialog;
    private CommonProAdapter commonProAdapter;
    private RecyclerView recyclerWenti;
    /**
     * Backing list handed to commonProAdapter at construction; getjson appends to this same
     * instance and then notifies the adapter, so assigning a new list here would leave the adapter
     * showing the old one.
     */
    private ArrayList<ProblemBean.RecordsBean> mRecordsBeanList = new ArrayList<>();
    boolean go = false;//请求进行中，防止重复请求
    /**
     * Set only in getNewsServer's success callback and read both by getjson and by each question
     * row's click handler, so row links depend on this value staying as it was when the list was
     * filled.
     */
    private String newsServer;//请求资讯的服务器
    private void getNewsServer() {
        // Sends no payload and no key; on success the address is stored, and getjson is started
        // only when it is neither null nor empty, so a failed or empty reply leaves the question
        // list empty and only logs or returns.
        ServiceServletProxy.getDefault().request("module=STW&action=System&method=getNewsServer", null, null,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException exception) {
                        Log.error(this, exception);
                    }

                    @Override
                    public void success(JSONObject res) {

                        if (res == null || "".equals(res))
                            return;

                        newsServer = res.getString("newsServer");

                        if (newsServer == null || "".equals(newsServer))
                            return;

                        // Keeps any exception raised while building or sending the question
                        // request from leaving the callback; it is printed and the list stays as
                        // it was.
                        try {
                            getjson(newsServer);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });

    }
    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "导航";
    }

    @Override
    protected boolean getshowSave() {
        // Paired with the null save name above; this screen offers no save action.
        return false;
    }

    @Override
    public void initView(View v) {
    }

    @Override
    public int getBaseView() {
        // This layout must contain every id looked up in initTop, because findViewById returns
        // null for an absent id and the setOnClickListener call that follows would then throw
        // NullPointerException.
        return R.layout.activity_navigation_b;
    }

    @Override
    protected void initData() {
        initTop();
    }

    private void initTop() {
        View fuwushezhi = this.findViewById(R.id.fuwushezhi);
        View fuwushijianshezhi = this.findViewById(R.id.fuwushijianshezhi);
        View mubanshezhi = this.findViewById(R.id.mubanshezhi);
        View richenganpai = this.findViewById(R.id.richenganpai);
        View fenzuguanli = this.findViewById(R.id.fenzuguanli);
        View jiankangxuanjiao = this.findViewById(R.id.jiankangxuanjiao);
        View huanzheguanhuai = this.findViewById(R.id.huanzheguanhuai);
        View yongyaochaxun = this.findViewById(R.id.yongyaochaxun);
        View suifangguanli = this.findViewById(R.id.suifangguanli);
        View futouguanli = this.findViewById(R.id.futouguanli);
        View huanzheshenqing = this.findViewById(R.id.huanzheshenqing);
        View wodemingpian = this.findViewById(R.id.wodemingpian);
        View hangyezixun = this.findViewById(R.id.hangyezixun);
        View changjianwenti = this.findViewById(R.id.changjianwenti);
        View kefuzhongxin = this.findViewById(R.id.kefuzhongxin);
        fuwushezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Login gate used by most entries: any non-null stored TokenId counts as logged in
                // and opens the target screen, while a null one sends the user to LoginNavigator
                // and the target is not opened.
                if (StwPreferences.getInstance(getApplicationContext()).getString(Constants.TokenId, null) != null) {
                    Intent intent = new Intent(getApplicationContext(), ServiceSettingActivity.class);
                    startActivity(intent);
                } else {
                    LoginNavigator.navigateToLogin(NavigationBActivity.this);
                }
            }
        });
        fuwushijianshezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StwPreferences.getInstance(getApplicationContext()).getString(Constants.TokenId, null) != null) {
                    Intent intent = new Intent(getApplicationContext(), WorkScheduleSettingActivity.class);
                    startActivity(intent);
                } else {
                    LoginNavigator.navigateToLogin(NavigationBActivity.this);
                }
            }
        });
        mubanshezhi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StwPreferences.getInstance(getApplicationContext()).getString(Constants.TokenId, null) != null) {
                    Intent intent = new Intent(getApplicationContext(), MyTemplateActivity.class);
                    startActivity(intent);
                } else {
                    LoginNavigator.navigateToLogin(NavigationBActivity.this);
                }
            }
        });
        richenganpai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StwPreferences.getInstance(getApplicationContext()).getString(Constants.TokenId, null) != null) {
                    Intent intent = new Intent(NavigationBActivity.this, CustomScheduleActivity.class);
                    startActivity(intent);
                } else {
                    LoginNavigator.navigateToLogin(NavigationBActivity.this);
                }
            }
        });
        fenzuguanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same gate written the other way round: a null token goes to login and returns
                // early, otherwise the screen opens.
                if (StwPreferences.getInstance(NavigationBActivity.this).getString(Constants.TokenId, null) == null) {
                    LoginNavigator.navigateToLogin(NavigationBActivity.this);
                    return;
                } else {
                    Intent intent = new Intent(NavigationBActivity.this, AllTagsActivity.class);
                    startActivity(intent);
                }
            }
        });
        jiankangxuanjiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StwPreferences.getInstance(NavigationBActivity.this).getString(Constants.TokenId, null) == null) {
                    LoginNavigator.navigateToLogin(NavigationBActivity.this);
                    return;
                } else {
                    Intent intent = new Intent(NavigationBActivity.this, HHealthEducationActivity.class);
                    startActivity(intent);
                }
            }
        });
        huanzheguanhuai.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StwPreferences.getInstance(NavigationBActivity.this).getString(Constants.TokenId, null) == null) {
                    LoginNavigator.navigateToLogin(NavigationBActivity.this);
                    return;
                } else {
                    Intent intent = new Intent(NavigationBActivity.this, GroupSendMessageActivity.class);
                    startActivity(intent);
                }
            }
        });
        yongyaochaxun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Medication lookup opens without any token check, as does the common problems
                // entry further down.
                Intent intent = new Intent(NavigationBActivity.this, MedicinDirectionActivity.class);
                startActivity(intent);
            }
        });
        suifangguanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StwPreferences.getInstance(NavigationBActivity.this).getString (Constants.TokenId, null) == null) {
                    LoginNavigator.navigateToLogin(NavigationBActivity.this);
                    return;
                } else {
                    // The page's query carries tokenId, secretKey and doctorUserId taken from
                    // MyApplication's static fields, not from the preferences value checked just
                    // above.
                    String url = "https://app.example/stw-web/mobile/stw_new_doctor/patientManagement/patientManagement.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId;

                    Intent intent = new Intent(NavigationBActivity.this, WebViewWatchNewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
        futouguanli.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StwPreferences.getInstance(NavigationBActivity.this).getString(Constants.TokenId, null) == null) {
                    LoginNavigator.navigateToLogin(NavigationBActivity.this);
                    return;
                } else {
                    // Opens the same page with the same three parameters as the follow-up entry
                    // above.
                    String url = "https://app.example/stw-web/mobile/stw_new_doctor/patientManagement/patientManagement.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId;

                    Intent intent = new Intent(NavigationBActivity.this, WebViewWatchNewActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
        huanzheshenqing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StwPreferences.getInstance(NavigationBActivity.this).getString(Constants.TokenId, null) == null) {
                    LoginNavigator.navigateToLogin(NavigationBActivity.this);
                    return;
                } else {
                    Intent intent = new Intent(NavigationBActivity.this, ApplyJoinPatientActivity.class);
                    startActivity(intent);
                }
            }
        });
        wodemingpian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The business card isn't opened directly; getUserEnabled first asks the server
                // whether the account is enabled and opens the card only on a positive answer.
                if (StwPreferences.getInstance(NavigationBActivity.this).getString(Constants.TokenId, null) == null)
                    LoginNavigator.navigateToLogin(NavigationBActivity.this);
                else {
                    getUserEnabled();
                }
            }
        });
        hangyezixun.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only shows a confirmation dialog; the mini program is launched later, and only
                // if the user accepts.
                showMidiaLog("即将打开肾医园地小程序", "允许", "取消");
            }
        });
        changjianwenti.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NavigationBActivity.this, CommonProblemActivity.class);
                startActivity(intent);
            }
        });
        kefuzhongxin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (StwPreferences.getInstance(getApplicationContext()).getString(Constants.TokenId, null) != null) {
                    startActivity(new Intent(NavigationBActivity.this, CustomerServiceActivity.class));
                } else {
                    LoginNavigator.navigateToLogin(NavigationBActivity.this);
                }
            }
        });



        // The common-question list sits below the shortcut views and is filled asynchronously by
        // getjson.
        recyclerWenti = findViewById(R.id.recycler_changjianwenti);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        recyclerWenti.setLayoutManager(linearLayoutManager);
        recyclerWenti.setHasFixedSize(true);
        // Nested scrolling is switched off so the list doesn't take scroll gestures on its own,
        // and setHasFixedSize tells RecyclerView that adapter changes don't alter the list's own
        // size.
        recyclerWenti.setNestedScrollingEnabled(false);
        // The adapter wraps mRecordsBeanList itself, which starts empty, so getjson only has to
        // add items and call notifyDataSetChanged.
        commonProAdapter = new CommonProAdapter(R.layout.item_problem,mRecordsBeanList);
        recyclerWenti.setAdapter(commonProAdapter);

        // Started last, after commonProAdapter exists, because getjson's success callback calls
        // notifyDataSetChanged on it.
        getNewsServer();


    }

    private void showToast() {
        // Shows the doctor wording when UserType is exactly "doctor" and the nurse wording for any
        // other non-null value; with no stored UserType nothing is shown.
        String userType = StwPreferences.getInstance(NavigationBActivity.this).getString(Constants.UserType, null);
        if (userType != null) {
            if (userType.equals("doctor"))
                Toast.makeText(NavigationBActivity.this, "该医生账户未启用！", Toast.LENGTH_SHORT).show();
            else
                Toast.makeText(NavigationBActivity.this, "该护师账户未启用！", Toast.LENGTH_SHORT).show();
        }
    }

    public void getUserEnabled() {
        // While a check is in flight, further taps return here; every branch of both callbacks
        // below resets go, so a finished request, successful or not, unlocks the next tap.
        if (go) {
            return;
        }
        go = true;
        final String secretKey = StwPreferences.getInstance(NavigationBActivity.this).getString(Constants.SecretKey, null);
        final String tokenId = StwPreferences.getInstance(NavigationBActivity.this).getString(Constants.TokenId, null);
        final String userId = StwPreferences.getInstance(NavigationBActivity.this).getString(Constants.UserId, null);
        // The token travels in the query string while userId goes in the JSON body, and secretKey
        // is passed to the proxy with the request.
        String serverUri = "module=STW&action=User&method=getUserEnabled&token=" + tokenId;
        JSONObject json = new JSONObject();
        json.put("userId", userId);
        ServiceServletProxy.getDefault().request(serverUri, json, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException exception) {
                        go = false;
                        Log.error(this, exception);
                    }

                    @Override
                    public void success(JSONObject res) {
                        //获取成功
                        if (res != null && res.size() != 0) {
                            String enabled = res.getString("enabled");
                            if (enabled != null) {
                                // Only the string "1" opens the card; any other value, such as
                                // "0", and a missing "enabled" field both show the
                                // disabled-account notice.
                                if (enabled.equals("1")) {
                                    Intent intent = new Intent(NavigationBActivity.this, NoTabWEBActivity.class);
                                    String userType = StwPreferences.getInstance(NavigationBActivity.this).getString(Constants.UserType, null);
                                    // The card page receives the tokenId, secretKey and userId
                                    // captured before the request was sent, plus the UserType read
                                    // at this moment.
                                    String url = "https://app.example/stw-web/mobile/doctor_personal/myBusinessCard.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&userId=" + userId + "&userTypeCode=" + userType;
                                    intent.putExtra("url", url);
                                    startActivity(intent);
                                    go = false;
                                } else {
                                    showToast();
                                    go = false;
                                }
                            } else {
                                showToast();
                                go = false;
                            }
                        } else {
                            go = false;
                            showToast();
                        }
                    }
                });
    }

    public void getjson(String newsServer) {

        // Asks the news server for page 0 of the question list for the doctor user type, with the
        // stored UserId appended; a null UserId is concatenated as the text "null".
        String webUrl = newsServer+"?module=stwnews&action=Faq&method=getFaqList&tokenId=YOUR_FAQ_TOKEN_ID&pageIndex=0&userTypeCode=doctor&userID="+StwPreferences.getInstance(NavigationBActivity.this).getString(Constants.UserId, null);
        ServletUtil.request(webUrl, new ServletUtil.Callback() {
            @Override
            public void error(Exception exception) {
                Log.error(this, exception);
            }

            @Override
            public void success(ServletUtil.Response res) {

                // A null or empty body returns before parsing, leaving the list and adapter
                // untouched.
                if (res.getString() == null || "".equals(res.getString()))
                    return;

                try {
                    // Parsing and getRecords are inside the try, so a body that doesn't map to
                    // ProblemBean, or a null record list whose size() throws, ends in the catch
                    // with nothing added.
                    ProblemBean problemBean = JSON.parseObject(res.getString(), ProblemBean.class);

                    // Keeps at most three records: with five records, indices 0, 1 and 2 are
                    // added; with two records, both are added through addAll.
                    if (problemBean.getRecords().size() > 3) {
                        for (int i = 0; i < 3; i++) {
                            mRecordsBeanList.add(problemBean.getRecords().get(i));
                        }
                    } else {
                        mRecordsBeanList.addAll(problemBean.getRecords());
                    }

                    // Needed after adding because the list was changed directly, without going
                    // through the adapter's own methods.
                    commonProAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * An inner, non-static class so each row can start activities from this screen and read
     * newsServer at click time.
     */
    public class CommonProAdapter extends BaseQuickAdapter<ProblemBean.RecordsBean, BaseViewHolder> {
        public CommonProAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, final ProblemBean.RecordsBean item) {
            // Binds the question text; the click listener is set again each time a row is bound,
            // so a recycled view always opens the item it currently shows.
            helper.setText(R.id.problem_TextView,item.getQuestion());
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(NavigationBActivity.this, WebViewActivity.class);
                    // The link joins the news server address and the item's question URI with "?":
                    // a server of "srv" and a URI of "id=7" give "srv?id=7".
                    intent.putExtra("url", newsServer + "?" + item.getQuestionUri());
                    startActivity(intent);
                }
            });
        }
    }

    public void showMidiaLog(String text, String yes, String no) {
        // Returns while an earlier dialog is still showing, so repeated taps don't stack dialogs;
        // once it is dismissed, the next call builds a new one.
        if (mdialog != null && mdialog.isShowing())
            return;
        mdialog = new QiutSelfNewDialog(this);
        mdialog.isCenter(false);
        mdialog.setMessage(text);
        mdialog.setYesOnclickListener(yes, new QiutSelfNewDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                // The dialog is dismissed first, so it closes whether or not the mini program can
                // be launched.
                mdialog.dismiss();
                IWXAPI msgApi = WXAPIFactory.createWXAPI(NavigationBActivity.this, "YOUR_WECHAT_APP_ID");//微信AppId


                // The launch request is sent only when WeChat is installed; otherwise a toast asks
                // the user to install it and nothing else happens.
                if (msgApi.isWXAppInstalled()) {

                    WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
                    req.userName = "YOUR_MINI_PROGRAM_ID"; // 填小程序原始id
                    req.path = "pages/newIndex/newIndex";                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
                    // Release type selects the published build of the mini program rather than a
                    // development or trial build.
                    req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
                    msgApi.sendReq(req);

                } else {
                    Toast.makeText(NavigationBActivity.this, "请先安装微信", Toast.LENGTH_SHORT).show();
                }
            }
        });
        mdialog.setNoOnclickListener(no, new QiutSelfNewDialog.onNoOnclickListener() {
            @Override
            public void onNoClick() {
                // Declining only closes the dialog; no request is created.
                mdialog.dismiss();
            }
        });
        mdialog.show();
    }

}
