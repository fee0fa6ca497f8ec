package com.garveria.jsz.safedoctor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.github.mikephil.charting.charts.PieChart;
import com.netease.nim.uikit.api.model.main.OnlineStateChangeObserver;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity3;
import com.garveria.jsz.safedoctor.entity.ScheduleMainContactBean;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.MyDialog;
import com.garveria.jsz.safedoctor.view.SelectMainTypeWindow;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServiceServletProxyPD;
import com.evvinix.common.SystemException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import o2.b_2;

/**
 * Home page fragment. It loads sign-in state, the hemodialysis switch, the privacy agreement, the
 * confirmed schedule and education statistics, and its network callbacks update bound views
 * directly.
 */
public class IndexNewFragment extends Fragment{

    @BindView(R.id.noteam_tips_tv)
    TextView noteamTipsTv;
    private Activity activity;
    private boolean hasLoaded = false;
    private View rootView;
    @BindView(R.id.chart1)
    PieChart chart;
    private String token;

    @BindView(R.id.iv_sign)
    FrameLayout iv_sign;

    @BindView(R.id.rl_switch_power)
    RelativeLayout mRLSwitchPower;
    @BindView(R.id.tv_doctor_state)
    TextView mTvDoctorState;
    private int loadCount = 0;

    private MyDialog dialog;
    private int doctorMode=-1;//当前页：0-首页；1-腹透；2-血透

    @BindView(R.id.automatic_num_tv)
    TextView automaticNumTv;
    @BindView(R.id.manual_num_tv)
    TextView manualNumTv;
    @BindView(R.id.pa_num_tv)
    TextView paNumTv;
    @BindView(R.id.mm_tv)
    TextView mmTv;
    @BindView(R.id.reading_rate_num_tv)
    TextView readingRateNumTv;

    OnlineStateChangeObserver onlineStateObserver = new OnlineStateChangeObserver() {
        @Override
        public void onlineStateChange(Set<String> accounts) {


        }
    };

    /**
     * This holds the confirmed entries shown in the schedule marquee. It is cleared and refilled
     * on each successful load.
     */
    List<ScheduleMainContactBean> scheduleList = new ArrayList<>();

    private void initNoteamTips() {
        SpannableString ss = new SpannableString(getString(R.string.main_noteam));
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {

                Intent intent = new Intent(activity, NoTabWEBActivity3.class);
                String URL = "https://app.doctor-service.example/stw-web/mobile/helpAndFeedback/customerServiceDoc/customerServiceIndex.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId;
                intent.putExtra("url", URL);
                startActivity(intent);

            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                // super applies the default link styling first, and the color and bold typeface
                // below then replace it.
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.text_color_4DA1FF));
                ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.BOLD));
            }
        };
        // The clickable range 18 to 20 is fixed against the text of R.string.main_noteam. If that
        // text is reworded, the link moves with it. If the text becomes shorter than 20
        // characters, setSpan throws.
        ss.setSpan(clickableSpan, 18, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan never receives taps.
        noteamTipsTv.setMovementMethod(LinkMovementMethod.getInstance());
        noteamTipsTv.setText(ss);
        // A transparent highlight keeps a colored box from flashing over the link when it is
        // tapped.
        noteamTipsTv.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    private void showMainTypeWindow() {
        String currentDoctorType = mTvDoctorState.getText().toString();
        final SelectMainTypeWindow selectJournalType = new SelectMainTypeWindow(getContext(), currentDoctorType);
        selectJournalType.showAsDropDown(rootView.findViewById(R.id.rl_switch), 0, 0, Gravity.BOTTOM);
        selectJournalType.setFocusable(true);
        selectJournalType.setOutsideTouchable(true);
        final TextView allText=  selectJournalType.getContentView().findViewById(R.id.tv_all);
        final TextView todayText= selectJournalType.getContentView().findViewById(R.id.tv_today);
        // The popup always offers the two pages other than the current one, and doctorMode records
        // the current page. If the label matches none of the three, doctorMode keeps its previous
        // value and the window's own texts stay.
        if("至云诊平台首页".equals(currentDoctorType)){
            allText.setText("至腹透病人管理");
            todayText.setText("至血透病人管理");
            doctorMode=0;
        }else if("至腹透病人管理".equals(currentDoctorType)){
            allText.setText("至血透病人管理");
            todayText.setText("至云诊平台首页");
            doctorMode=1;
        }else if("至血透病人管理".equals(currentDoctorType)){
            doctorMode=2;
            allText.setText("至腹透病人管理");
            todayText.setText("至云诊平台首页");
        }

        selectJournalType.setSelectJournalPopUpWindowLister(new SelectMainTypeWindow.SelectJournalPopUpWindowLister() {
            @Override
            public void onAll() {
                // The chosen option's label names the target page, and it is passed on as it
                // stands.
                applyDoctorPage(allText.getText().toString());
                selectJournalType.dismiss();
            }

            @Override
            public void onToday() {
                applyDoctorPage(todayText.getText().toString());
                selectJournalType.dismiss();
            }
        });
        selectJournalType.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                selectJournalType.dismiss();
            }
        });

    }

    /**
     * 呼叫血透
     */
    private void startHdsCall(String callee) {


        String caller = StwPreferences.getInstance(getContext()).getString(Constants.Mobile, "");
        StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
        String hdssecretKey = StwPreferences.getInstance(getContext()).getString("secretKey", null);
        String secretKey = StwPreferences.getInstance(getActivity()).getString(Constants.HDSSecretKey, null);  //血透secretKey
        String token = StwPreferences.getInstance(getActivity()).getString(Constants.HDSToken, null);

        // this.token is the field, not the HDS token read above. The HDS token and HDS key travel
        // only inside the forwarded uri.
        String strServlet = "module=STW&action=System&method=sendRequestUtil&token=" + this.token;

        JSONObject param = new JSONObject();
        JSONObject p = new JSONObject();
        // The servlet relays a GET to the hemodialysis center. Values are joined into the query
        // unencoded, so they must not contain & or =. The caller is empty when no mobile number is
        // stored.
        param.put("uri", Constants.getHemodialysis_Center_Web() + "/web?module=STW&action=HDS&method=call&tokenId=" + token + "&secretKey=" + secretKey + "&caller=" + caller + "&callee=" + callee);//血透
        param.put("method", "GET");
        param.put("param", p);
        // The relay request is signed with the "secretKey" preference, not the HDS key.
        ServiceServletProxy.getDefault().request(strServlet, param, hdssecretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject s) {


            }

        });
    }

    boolean canRequest = true;

    /**
     * 提示账户未启用，并允许再次请求
     */

    private void showAccountDisabledToast() {
        Toast.makeText(activity, "该医生/护士账户未启用！", Toast.LENGTH_SHORT).show();
        // The flag is cleared so that a later attempt can send the request again.
        canRequest = true;
    }

    private void checkSignInStatus() {
        String tnSecretKey = StwPreferences.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String tokenIdValue = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
        boolean showHome = StwPreferences.getInstance(getContext()).getBoolean("ShowHomePageTrue", false);
        // When there is no token and the home page is not forced, the sign-in marker is shown
        // without asking the server.
        if (tokenIdValue == null && !showHome) {
            iv_sign.setVisibility(View.VISIBLE);
            return;
        }
        String userId = StwPreferences.getInstance(getActivity()).getString(Constants.UserId, null);
        String strServlet = "module=STW&action=CheckInRec&method=checkDate&token=" + tokenIdValue;

        JSONObject param = new JSONObject();
        param.put("userId", userId);
        ServiceServletProxy.getDefault().request(strServlet, param, tnSecretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject s) {
                if (s == null) {
                    return;
                }
                // The response must carry "result". True hides the sign-in marker and false shows
                // it.
                boolean signInResult = s.getBoolean("result");
                if (signInResult) {
                    iv_sign.setVisibility(View.GONE);
                } else {
                    iv_sign.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    private void initChart() {
        // Slice values are shown as percentages of the total rather than raw counts.
        chart.setUsePercentValues(true);
        chart.getDescription().g(false);
        chart.v(5, 10, 5, 5);

        // A coefficient close to 1 makes a flung rotation slow down gradually. 0 stops it at once.
        chart.setDragDecelerationFrictionCoef(0.95f);
        chart.setEntryLabelColor(getResources().getColor(R.color.text_color_222222));
        chart.setEntryLabelTextSize(11f);

        chart.v(20, 0, 20, 0);
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);
        chart.setHoleRadius(58f);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);
        // Both radii are percentages of the chart radius. 61 against the hole's 58 leaves a
        // three-point translucent ring around the hole.
        chart.setTransparentCircleRadius(61f);
        chart.setDrawCenterText(true);
        chart.setRotationEnabled(true);
        chart.setRotationAngle(0);
        chart.setHighlightPerTapEnabled(true);
        chart.f(1400, b_2.d);
        q2.e_2 l = chart.getLegend();
        l.J(q2.e_2.f_2.TOP);
        l.H(q2.e_2.d_2.RIGHT);
        l.I(q2.e_2.e_3.VERTICAL);
        l.F(false);
        l.g(false);
    }

    private String accessToken;

    private void agreePrivacyPolicy() {

        String tnSecretKey = StwPreferences.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
        String agreementCode = "medical_staff_privacy_policy";
        String userId = StwPreferences.getInstance(getActivity()).getString(Constants.UserId, null);
        String strServlet = "module=STW&action=User&method=agreeAgreement&token=" + tokenId;

        JSONObject param = new JSONObject();
        param.put("userId", userId);
        param.put("agreementCode", agreementCode);
        ServiceServletProxy.getDefault().request(strServlet, param, tnSecretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject s) {
                if(s==null||s.size()==0){
                    return;
                }
                String flag = s.getString("flag");
                if ("true".equals(flag)) {
                    // The privacy dialog closes only when the server answers with flag "true".
                    // Otherwise it stays open.
                    dialog.dismiss();
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    /**
     * @param switchPower 为0时刷新首页的切换入口
     */

    private void checkHemodialysisDoctor(final int switchPower) {
        StwPreferences.getInstance(getContext()).getString(Constants.TokenId, null);
        // Despite its name, tokenid holds the "secretKey" preference, and it is the signing key
        // for the relay request below.
        String tokenid = StwPreferences.getInstance(getContext()).getString("secretKey", null);
        String mobile = StwPreferences.getInstance(getContext()).getString(Constants.Mobile, null);
        String secretKey = StwPreferences.getInstance(getActivity()).getString(Constants.HDSSecretKey, null);  //血透secretKey
        String token = StwPreferences.getInstance(getActivity()).getString(Constants.HDSToken, null);

        String strServlet = "module=STW&action=System&method=sendRequestUtil&token=" + this.token;

        JSONObject param = new JSONObject();
        JSONObject p = new JSONObject();
        param.put("uri", Constants.getHemodialysis_Center_Web() + "/web?module=STW&action=HDS&method=getUserId&tokenId=" + token + "&secretKey=" + secretKey + "&mobile=" + mobile);//血透
        param.put("method", "GET");
        param.put("param", p);
        ServiceServletProxy.getDefault().request(strServlet, param, tokenid, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject s) {
                // A null response, an empty "result", an unparsable "result" and an empty userId
                // all record the user as not a hemodialysis doctor. The switch entry is hidden
                // only when switchPower is 0 and the main type is not 1.
                if (s == null) {
                    if (switchPower == 0 && Constants.getMainType() != 1) {
                        mRLSwitchPower.setVisibility(View.GONE);
                    }
                    StwPreferences.getInstance(getContext()).putBoolean("HemodialysisDoctor", false);

                    return;
                }
                String result = s.getString("result");
                if (TextUtils.isEmpty(result)) {
                    if (switchPower == 0 && Constants.getMainType() != 1) {
                        mRLSwitchPower.setVisibility(View.GONE);
                    }
                    StwPreferences.getInstance(getContext()).putBoolean("HemodialysisDoctor", false);
                    return;
                }
                // "result" arrives as a JSON string inside the response, so it is parsed a second
                // time.
                JSONObject resultJSON = JSON.parseObject(result);
                if (resultJSON == null) {
                    if (switchPower == 0 && Constants.getMainType() != 1) {
                        mRLSwitchPower.setVisibility(View.GONE);
                    }
                    StwPreferences.getInstance(getContext()).putBoolean("HemodialysisDoctor", false);
                    return;
                }
                String userId = resultJSON.getString("userId");
                if (TextUtils.isEmpty(userId)) {
                    // The stored id is overwritten with an empty string so that a previous user's
                    // id does not remain.
                    StwPreferences.getInstance(getContext()).putString("HDSUserId", "");
                    StwPreferences.getInstance(getContext()).putBoolean("HemodialysisDoctor", false);
                    if (switchPower == 0 && Constants.getMainType() != 1) {
                        mRLSwitchPower.setVisibility(View.GONE);
                    }
                } else {
                    StwPreferences.getInstance(getContext()).putString("HDSUserId", userId);
                    StwPreferences.getInstance(getContext()).putBoolean("HemodialysisDoctor", true);

                    boolean showPDPower = StwPreferences.getInstance(activity).getBoolean("ShowPDTrue", false);

                    // With switchPower 0, the entry is shown and the home page reloaded only when
                    // ShowPDTrue is not set. The guide appears whenever the current label is the
                    // hemodialysis page.
                    if (switchPower == 0) {//不跳至
                        if (!showPDPower) { //无权限
                            mRLSwitchPower.setVisibility(View.VISIBLE);
                            loadHomePage();
                        }
                        if ("至血透病人管理".equals(mTvDoctorState.getText().toString())) {
                            showSwitchGuide();
                        }
                    }

                }
            }

        });
    }

    /**
     * 获取用户协议
     */

    private void loadAgreementContent(final boolean isError) {

        JSONObject param = new JSONObject();
        param.put("agreementCode", "medical_staff_privacy_policy");
        // The agreement text is requested with neither token nor signing key.
        ServiceServletProxy.getDefault().request("module=STW&action=Patient&method=getAgreementConent", param, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject param) {
                if (param == null || param.size() == 0) {
                    return;
                }
                // The agreement content is kept in accessToken, and the dialog is shown only when
                // the content is non-empty.
                accessToken = param.getString("content");
                if (!TextUtils.isEmpty(accessToken)) {
                    showPrivacyDialog(isError);
                }

            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }

    /**
     * 两行文字：上行“当前在透”，下行数量放大加粗
     */
    private SpannableString buildDialysisCenterText(String count) {
        // The first four characters are the label and index 4 is the newline, so the second group
        // of spans runs from the newline to the end. For a count of "12" the string has length 7
        // and the large bold span covers 4 to 7. A null count is shown as "null".
        SpannableString ss = new SpannableString("当前在透\n" + count);
        ss.setSpan(new RelativeSizeSpan(0.85f), 0, 4, 0);
        ss.setSpan(new StyleSpan(Typeface.NORMAL), 0, 4, 0);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_222222)), 0, 4, 0);
        ss.setSpan(new RelativeSizeSpan(1.65f), 4, ss.length(), 0);
        ss.setSpan(new StyleSpan(Typeface.BOLD), 4, ss.length(), 0);
        ss.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.text_color_444B67)), 4, ss.length(), 0);
        return ss;
    }

    private String allUserCount;
    private String allServerCount;
    private String serviceScore;

    /**
     * 获取已确认列表
     */
    private void loadConfirmedList() {
        String secretKey = StwPreferences.getInstance(getContext()).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(getContext()).getString("tokenId", null);
        String userId = StwPreferences.getInstance(getContext()).getString("userId", null);
        JSONObject param = new JSONObject();
        String strServlet = "module=STW&action=Doctor&method=getConfirmedList&token=" + tokenId;
        param.put("doctorUserId", userId);
        ServiceServletProxy.getDefault().request(strServlet, param, secretKey, new ServiceServletProxy.Callback<JSONArray>() {

            @Override
            public void success(JSONArray array) {
                // loadCount counts successful responses only, including empty ones.
                loadCount++;
                // The list is replaced on every response, so an empty answer clears the marquee
                // rather than keeping old entries.
                scheduleList.clear();
                if (array != null && array.size() != 0) {
                    // The array is serialized and parsed again to map it onto beans, and each
                    // entry is marked as view type 2.
                    List<ScheduleMainContactBean> list = JSON.parseArray("" + array, ScheduleMainContactBean.class);
                    for (int i = 0; i < list.size(); i++) {
                        list.get(i).setViewType(2);
                        scheduleList.add(list.get(i));
                    }
                    refreshScheduleMarquee();
                    return;
                }
                refreshScheduleMarquee();
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }

    private String institutionCode;
    private String doctorId;

    /**
     * 获取教育统计数据
     */
    private void loadEduSituationData(String toKenId, String secretKey) {
        JSONObject param = new JSONObject();
        JSONObject p = new JSONObject();
        param.put("uri", Constants.getPdUrl() + "/web?module=STW&action=PDS&method=getEduSituationData&tokenId=" + toKenId + "&secretKey=" + secretKey + "&userId=" + doctorId + "&institutionCode=" + institutionCode);
        param.put("method", "GET");
        param.put("param", p);

        // The PD relay is called without a signing key. The PD token and key are carried in the
        // forwarded uri.
        ServiceServletProxyPD.getDefault().request("module=STW&action=PDS&method=sendRequestUtil", param, null, new ServiceServletProxyPD.Callback<JSONObject>() {

            @Override
            public void success(JSONObject s) {

                if (s == null) {
                    return;
                }

                try {
                    // Only the first element of "result" is used. A missing or empty array throws
                    // here, and the outer catch then leaves all five views unchanged.
                    JSONObject json = s.getJSONArray("result").getJSONObject(0);
                    if (json == null) {
                        return;
                    }
                    String thisMonth, automatic, handMovement, dataNum, readed;
                    thisMonth = json.getString("thismonth");//本月
                    automatic = json.getString("automatic");  //自动导入
                    handMovement = json.getString("handMovement");  //手动导入
                    dataNum = json.getString("datanum");
                    json.getString("dataTotal");
                    readed = json.getString("readed");  //已读
                    // The rate stays "0%" whenever the computation below fails.
                    double readingRate = 0.00;  //阅读率，已读数/datanum
                    String redingStr = "0%";
                    try {
                        // The reading rate is readed * 100 / datanum, rounded half-up to two
                        // decimals. For example, 2 read out of 3 gives 66.666… and shows "66.67%".
                        // With 3 out of 8 the result is 37.5, and doubleValue drops the trailing
                        // zero, so it shows "37.5%". A zero or unparsable count makes parsing or
                        // BigDecimal throw, and the text stays "0%".
                        readingRate = (Double.parseDouble(readed) * 100 / Double.parseDouble(dataNum)); //阅读率
                        BigDecimal b = new BigDecimal(String.valueOf(readingRate));//保留2位
                        redingStr = b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue() + "%";
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    automaticNumTv.setText(automatic);
                    manualNumTv.setText(handMovement);
                    paNumTv.setText(thisMonth);
                    mmTv.setText(dataNum);
                    readingRateNumTv.setText(redingStr);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }
}
