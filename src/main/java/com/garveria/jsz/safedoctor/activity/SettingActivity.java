/*
 * Builds the settings screen: it wires rows that open other screens and manages which of up to
 * three home-page options is selected. initView picks a two-option switch (mRlStw /
 * mRlHemodialysis) or a three-option row from Constants.getMainType() and the stored
 * HemodialysisDoctor flag. It then asks the server for the saved choice through getPageSetting or,
 * for other main types, first checks the user's membership in the hemodialysis center through
 * doGetPatientByCon. Clicks end in changePageSetting, which posts the new flag and, on success,
 * repaints both selectors, writes preference switches and offers a dialog that restarts
 * MainActivity. The tag on mIvStw ("true"/"false") is the shared record of whether the first
 * option is selected, and doGetPatientByCon branches on it.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.utils.AppVersionUtil;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.LoginNavigator;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

/**
 * 设置界面
 */

public class SettingActivity extends BaseActivity {
    //新消息
    private RelativeLayout newMessage;
    //系统设置
    private RelativeLayout systemSetRl;
    //修改密码
    private RelativeLayout modifyRl;
    //修改手机号码
    private RelativeLayout changeMobileRl;
    private RelativeLayout mRlPrivacyProtection;//隐私保护

    private RelativeLayout voiceSetting;//消息声音设置
    /**
     * Container of the home-page switch; the initial membership check hides it when the user is
     * not found in the hemodialysis system.
     */
    private LinearLayout mLLSwitchPage;
    private RelativeLayout mRlStw;
    /**
     * Besides its image, its tag holds "true" when the first option is selected and "false"
     * otherwise; doGetPatientByCon reads it to decide whether a click changes anything.
     */
    private ImageView mIvStw;
    private RelativeLayout mRlHemodialysis;
    private ImageView mIvHemodialysis;
    private boolean isOpenDialog = false;
    /**
     * Set when initView shows the three-option row instead of the two-option one.
     */
    private boolean isThreeOpen = false;
    /**
     * Three-option selector rows and icons, painted by setSelect; they are bound in initView even
     * when that row is hidden.
     */
    private RelativeLayout threeStwRl;
    private RelativeLayout threeHdsRl;
    private RelativeLayout threePdRl;
    private ImageView threeStwIv;
    private ImageView threeHdsIv;
    private ImageView threePdIv;


    /**
     * 切换首页源
     *
     * @param hdsFlag
     */
    private void changePageSetting(final int hdsFlag) {
        // Sends hdsFlag to the changePageSetting service; the views and preferences change only
        // after the server answers with flag "true", so a failed request leaves the current
        // selection as it was.
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(this);

        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        // The session token travels in the service string, while secretKey is handed to the proxy
        // together with the payload.
        String service = "module=STW&action=System&method=changePageSetting&token=" + tokenId;
//        判断是护士还是医生
        String userType = sharedPreferencesUtil.getString(Constants.UserType, null);
        // Any stored user type other than exactly "nurse", including null when nothing is stored,
        // is sent as "doctor".
        if ("nurse".equals(userType)) {
            userType = "nurse";
        } else {
            userType = "doctor";
        }
        JSONObject parms = new JSONObject();
        parms.put("userId", userId);
        parms.put("hdsFlag", hdsFlag);
        parms.put("userTypeCode", userType);
        ServiceServletProxy.getDefault().request(service, parms, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                // A transport error is only logged, so the user sees neither the success nor the
                // failure toast.
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject jsonObject) {
                // A null body is ignored, with no toast.
                if (jsonObject == null) {
                    return;
                }

                // Only the exact string "true" counts as success; a missing flag or any other
                // value falls through to the failure toast.
                String flag = jsonObject.getString("flag");
                if ("true".equals(flag)) {
                    Toast.makeText(SettingActivity.this, "修改成功", Toast.LENGTH_LONG).show();
                    // Flag 1 highlights the first option in both selectors, tags mIvStw "true" and
                    // clears both ShowHomePageTrue and ShowPDTrue.
                    if (hdsFlag == 1) {
                        mRlStw.setBackground(getResources().getDrawable(R.drawable.bg_home_page_select_yes));
                        mRlHemodialysis.setBackground(getResources().getDrawable(R.drawable.bg_home_page_select_no));
                        mIvStw.setImageResource(R.drawable.icon_home_page_select_yes);
                        mIvHemodialysis.setImageResource(R.drawable.icon_home_page_select_no);
                        mIvStw.setTag("true");
                        StwPreferences.getInstance(SettingActivity.this).putBoolean("ShowHomePageTrue", false);
                        StwPreferences.getInstance(getApplicationContext()).putBoolean("ShowPDTrue", false);

                        // The dialog cannot be cancelled, so after a successful change the user
                        // leaves only through its button, which restarts MainActivity.
                        showErrorDialog();
                        setSelect(1);
                    } else if (hdsFlag == 3) {
                        //腹透首页
                        setSelect(3);
                        // Flag 3 paints the second two-option choice and the last three-option
                        // row, and sets ShowPDTrue true with ShowHomePageTrue false.
                        mRlHemodialysis.setBackground(getResources().getDrawable(R.drawable.bg_home_page_select_yes));
                        mRlStw.setBackground(getResources().getDrawable(R.drawable.bg_home_page_select_no));
                        mIvHemodialysis.setImageResource(R.drawable.icon_home_page_select_yes);
                        mIvStw.setImageResource(R.drawable.icon_home_page_select_no);
                        mIvStw.setTag("false");
                        StwPreferences.getInstance(getApplicationContext()).putBoolean("ShowPDTrue", true);
                        StwPreferences.getInstance(SettingActivity.this).putBoolean("ShowHomePageTrue", false);
                        showErrorDialog();
                    } else {
                        // Any other flag (2 from the middle three-option row or from
                        // doGetPatientByCon) also paints the second two-option choice, but sets
                        // ShowHomePageTrue and clears ShowPDTrue.
                        setSelect(2);
                        mRlHemodialysis.setBackground(getResources().getDrawable(R.drawable.bg_home_page_select_yes));
                        mRlStw.setBackground(getResources().getDrawable(R.drawable.bg_home_page_select_no));
                        mIvHemodialysis.setImageResource(R.drawable.icon_home_page_select_yes);
                        mIvStw.setImageResource(R.drawable.icon_home_page_select_no);
                        mIvStw.setTag("false");
                        boolean hemodialysisDoctorLeader = StwPreferences.getInstance(SettingActivity.this).getBoolean("HemodialysisDoctorLeader", false);
                        boolean hemodialysisDoctorHigh = StwPreferences.getInstance(SettingActivity.this).getBoolean("HemodialysisDoctorHigh", false);
                        // ShowHomePageTrueDoctor is stored as the inverse of (leader or high): for
                        // example leader=false, high=true stores false, and both false stores
                        // true.
                        if (hemodialysisDoctorLeader || hemodialysisDoctorHigh) {
                            //是科主任 或者 副主任
                            StwPreferences.getInstance(getApplicationContext()).putBoolean("ShowHomePageTrueDoctor", false);

                        } else {
                            StwPreferences.getInstance(getApplicationContext()).putBoolean("ShowHomePageTrueDoctor", true);


                        }


                        StwPreferences.getInstance(SettingActivity.this).putBoolean("ShowHomePageTrue", true);
                        StwPreferences.getInstance(getApplicationContext()).putBoolean("ShowPDTrue", false);
                        showErrorDialog();
                    }
                } else {
                    Toast.makeText(SettingActivity.this, "修改失败", Toast.LENGTH_LONG).show();
                }
            }
        });
    }

    /**
     * 查询当前用户是否在血透系统中，0为初始化，1和2为点击切换
     *
     * @param i
     */
    private void doGetPatientByCon(final int i) {
        // Asks this app's server to proxy a GET to the hemodialysis center's getUserId endpoint
        // for the stored mobile number; i is 0 for the initial check from initView, 1 for a click
        // on the first option and 2 for a click on the second.
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String Mobile = StwPreferences.getInstance(this).getString(Constants.Mobile, null);
        String hdsSecretKey = StwPreferences.getInstance(this).getString(Constants.HDSSecretKey, null);
        String hdsToken = StwPreferences.getInstance(this).getString(Constants.HDSToken, null);
        String service = "module=STW&action=System&method=sendRequestUtil&token=" + tokenId;

        JSONObject parms = new JSONObject();
        JSONObject param = new JSONObject();
        // The hemodialysis token, key and mobile are appended to the query string, and the
        // wrapping param object is sent empty.
        parms.put("uri", Constants.getHemodialysis_Center_Web() + "/web?module=STW&action=HDS&method=getUserId&tokenId=" + hdsToken + "&secretKey=" + hdsSecretKey + "&mobile=" + Mobile);
        parms.put("method", "GET");
        parms.put("param", param);
        ServiceServletProxy.getDefault().request(service, parms, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
                // result holds the remote reply as a JSON string; an empty result, one that parses
                // to null, or an empty userId all mean the user is not in that system, and each
                // stores HemodialysisDoctor=false.
                String result = jsonObject.getString("result");
                if (TextUtils.isEmpty(result)) {
                    //血透系统不存在，腹透
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("HemodialysisDoctor", false);
                    //隐藏开关
                    if (i == 0) {
                        //隐藏
                        mLLSwitchPage.setVisibility(View.GONE);
                    } else {
                        //显示开关
                        if ("true".equals(mIvStw.getTag())) {
                            //进入首页
                            if (i != 1) {
                                // Reached only with i=2 while the first option is selected:
                                // switching to the hemodialysis page is refused and only the
                                // warning is shown.
                                showDialog();
                            }

                        } else {
                            // With the first option not selected, i=1 switches to flag 1, while
                            // i=2 does nothing because the second option is already the current
                            // one.
                            if (i == 1) {
                                //留在当前页面
                                changePageSetting(i);

                            }

                        }
                    }
                    // Returning here keeps the empty string from reaching the parse below.
                    return;
                }

                JSONObject object = JSON.parseObject(result);
                // Same handling as the empty-result case, for a result that parses to null.
                if (object == null) {
                    //血透系统不存在，腹透
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("HemodialysisDoctor", false);
                    if (i == 0) {
                        //隐藏
                        mLLSwitchPage.setVisibility(View.GONE);
                    } else {
                        //显示开关
                        if ("true".equals(mIvStw.getTag())) {
                            //进入首页
                            if (i != 1) {
                                showDialog();
                            }

                        } else {
                            if (i == 1) {
                                //留在当前页面
                                changePageSetting(i);
                            }

                        }
                    }
                    return;
                }
                String userId = object.getString("userId");

                // Unlike the two blocks above, i=2 here always shows the warning, even when the
                // second option is already selected; i=1 still switches only if the first option
                // is not yet selected.
                if (TextUtils.isEmpty(userId)) {
                    //隐藏
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("HemodialysisDoctor", false);
                    //血透系统不存在，腹透
                    if (i == 0) {
                        //隐藏
                        mLLSwitchPage.setVisibility(View.GONE);
                    } else {
                        //显示开关
                        if (i == 1) {
                            //进入首页
                            if ("true".equals(mIvStw.getTag())) {
                                //留在当前页面
                                return;
                            }
                            changePageSetting(i);

                        } else {
                            showDialog();
                        }
                    }
                    // HemodialysisDoctor stays false and the switch keeps its current highlight.
                    return;
                } else {
                    //血透系统存在
                    if (i == 0) {
                        //显示
                        mLLSwitchPage.setVisibility(View.VISIBLE);
                        //切换首页接口
                        getPageSetting(2);

                    } else {
                        //显示开关
                        if (i == 1) {
                            //进入首页
                            if ("true".equals(mIvStw.getTag())) {
                                //留在当前页面
                                return;
                            }
                            // A click on the first option switches to flag 1 only if the first
                            // option is not already selected.
                            changePageSetting(i);

                        } else {
                            // A click on the second option switches to flag 2 only if the first
                            // option is currently selected.
                            if (!"true".equals(mIvStw.getTag())) {
                                //已是血透首页，留在当前页面
                                return;
                            }
                            changePageSetting(i);
                        }
                    }
                    // Reached only when none of the early returns above fired; only this branch
                    // records HemodialysisDoctor=true, which initView reads later to choose the
                    // three-option layout when the main type is 1.
                    StwPreferences.getInstance(getApplicationContext()).putBoolean("HemodialysisDoctor", true);

                }

            }

            @Override
            public void error(SystemException err) {
                // A failure is only logged; on the initial check the switch keeps whatever
                // visibility the layout gave it.
                Log.error(this, err);
            }
        });

    }

    /**
     * 获取首页设置
     */
    private void getPageSetting(final int hdsFlag) {
        // Reads the saved home-page choice from the server and repaints both selectors to match;
        // unlike changePageSetting it writes no preferences and shows no dialog.
        SharedPreferencesUtil sharedPreferencesUtil = SharedPreferencesUtil.getInstance(this);

        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String service = "module=STW&action=System&method=getPageSetting&token=" + tokenId;
//        判断是护士还是医生
        String userType = sharedPreferencesUtil.getString(Constants.UserType, null);
        if ("nurse".equals(userType)) {
            userType = "nurse";
        } else {
            userType = "doctor";
        }
        JSONObject parms = new JSONObject();
        parms.put("userId", userId);
        // hdsFlag is only forwarded to the server; what gets highlighted comes from systemHdsFlag
        // in the reply.
        parms.put("hdsFlag", hdsFlag);
        parms.put("userTypeCode", userType);
        ServiceServletProxy.getDefault().request(service, parms, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject jsonObject) {
                if (jsonObject == null) {
                    return;
                }
                // systemHdsFlag "1" selects the first option, "3" the last of three (second of
                // two), and any other value, including a missing one, selects the middle of three.
                String systemHdsFlag = jsonObject.getString("systemHdsFlag");
                if ("1".equals(systemHdsFlag)) {
                    //血压
                    mRlStw.setBackground(getResources().getDrawable(R.drawable.bg_home_page_select_yes));
                    mRlHemodialysis.setBackground(getResources().getDrawable(R.drawable.bg_home_page_select_no));
                    mIvStw.setImageResource(R.drawable.icon_home_page_select_yes);
                    mIvHemodialysis.setImageResource(R.drawable.icon_home_page_select_no);
                    // The tag is kept in step with the view, so later clicks handled by
                    // doGetPatientByCon know the current choice.
                    mIvStw.setTag("true");
                    setSelect(1);

                } else if ("3".equals(systemHdsFlag)) {
                    //腹透
                    mRlHemodialysis.setBackground(getResources().getDrawable(R.drawable.bg_home_page_select_yes));
                    mRlStw.setBackground(getResources().getDrawable(R.drawable.bg_home_page_select_no));
                    mIvHemodialysis.setImageResource(R.drawable.icon_home_page_select_yes);
                    mIvStw.setImageResource(R.drawable.icon_home_page_select_no);
                    mIvStw.setTag("false");
                    setSelect(3);

                } else {
                    //血透
                    mRlHemodialysis.setBackground(getResources().getDrawable(R.drawable.bg_home_page_select_yes));
                    mRlStw.setBackground(getResources().getDrawable(R.drawable.bg_home_page_select_no));
                    mIvHemodialysis.setImageResource(R.drawable.icon_home_page_select_yes);
                    mIvStw.setImageResource(R.drawable.icon_home_page_select_no);
                    mIvStw.setTag("false");
                    setSelect(2);

                }
            }

        });
    }

    private void setSelect(int i) {
        // Highlights exactly one of the three rows: 1 selects the first, 2 the middle, and any
        // other value the last; both layouts call it, so the three-row views must be bound even
        // while that row is hidden.
        if (i == 1) {
            //血压
            threeStwRl.setBackground(getResources().getDrawable(R.drawable.bg_white_stroke_blue));
            threeHdsRl.setBackground(getResources().getDrawable(R.drawable.bg_fragment_index));
            threePdRl.setBackground(getResources().getDrawable(R.drawable.bg_fragment_index));
            threeStwIv.setImageResource(R.drawable.icon_home_page_select_yes);
            threeHdsIv.setImageResource(R.drawable.icon_home_page_select_no);
            threePdIv.setImageResource(R.drawable.icon_home_page_select_no);

        } else if (i == 2) {
            //血透
            threeStwRl.setBackground(getResources().getDrawable(R.drawable.bg_fragment_index));
            threeHdsRl.setBackground(getResources().getDrawable(R.drawable.bg_white_stroke_blue));
            threePdRl.setBackground(getResources().getDrawable(R.drawable.bg_fragment_index));
            threeStwIv.setImageResource(R.drawable.icon_home_page_select_no);
            threeHdsIv.setImageResource(R.drawable.icon_home_page_select_yes);
            threePdIv.setImageResource(R.drawable.icon_home_page_select_no);

        } else {
            //腹透
            threeStwRl.setBackground(getResources().getDrawable(R.drawable.bg_fragment_index));
            threeHdsRl.setBackground(getResources().getDrawable(R.drawable.bg_fragment_index));
            threePdRl.setBackground(getResources().getDrawable(R.drawable.bg_white_stroke_blue));
            threeStwIv.setImageResource(R.drawable.icon_home_page_select_no);
            threeHdsIv.setImageResource(R.drawable.icon_home_page_select_no);
            threePdIv.setImageResource(R.drawable.icon_home_page_select_yes);

        }
    }

    /**
     * 不在血透系统时的提示dialog
     */
    private void showDialog() {
        // Informational only: dismissing it changes no state and sends no request.
        final WarnningDialog warningDialog = new WarnningDialog(this, "您未在血透系统，无法切换至血透病人管理首页");
        warningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                warningDialog.dismiss();
            }
        });
        warningDialog.show();
    }

    /**
     * 切换首页成功后提示前往首页的dialog
     */
    private void showErrorDialog() {
        // Records that the go-to-home dialog was opened.
        isOpenDialog = true;
        final WarnningDialog warningDialog = new WarnningDialog(this, "请前往首页,体验新功能");
        // Back presses and outside taps cannot dismiss it, so the button is the only way out.
        warningDialog.setCancelable(false);
        warningDialog.setYesOnclickListener("立即前往", new WarnningDialog.onYesOnclickListener() {
            @Override
            public void onYesClick() {
                warningDialog.dismiss();

                // Asks MyApplication to finish the activity registered under MainActivity.TAG
                // before a new MainActivity is started and this screen closes.
                MyApplication.finishActivity(MainActivity.TAG);
                Intent intent = new Intent(SettingActivity.this, MainActivity.class);
                startActivity(intent);
                finish();
            }
        });
        warningDialog.show();
    }

    @Override
    public void initView(View view) {
        newMessage = (RelativeLayout) view.findViewById(R.id.newMessage);
        systemSetRl = (RelativeLayout) view.findViewById(R.id.systemSetRl);
        modifyRl = (RelativeLayout) view.findViewById(R.id.modifyRl);
        changeMobileRl = (RelativeLayout) view.findViewById(R.id.changeMobileRl);
        mRlPrivacyProtection = (RelativeLayout) view.findViewById(R.id.rl_privacy_protection);

        voiceSetting = (RelativeLayout) view.findViewById(R.id.voice_setting);
        mLLSwitchPage = (LinearLayout) view.findViewById(R.id.ll_switch_page);
        mRlStw = (RelativeLayout) view.findViewById(R.id.rl_stw);
        mRlHemodialysis = (RelativeLayout) view.findViewById(R.id.rl_hemodialysis);
        mIvStw = (ImageView) view.findViewById(R.id.iv_stw);
        mIvHemodialysis = (ImageView) view.findViewById(R.id.iv_hemodialysis);


        // These views are locals because this method only sets their visibility or text.
        TextView tvTitleTwo = view.findViewById(R.id.tv_title_two);
        TextView tvTitleTips = view.findViewById(R.id.tv_title_tips);
        LinearLayout threeLl = view.findViewById(R.id.three_ll);
        LinearLayout twoLl = view.findViewById(R.id.two_ll);
        threeStwRl = view.findViewById(R.id.three_stw_rl);
        threeHdsRl = view.findViewById(R.id.three_hds_rl);
        threePdRl = view.findViewById(R.id.three_pd_rl);
        threeStwIv = view.findViewById(R.id.three_stw_iv);
        threeHdsIv = view.findViewById(R.id.three_hds_iv);
        threePdIv = view.findViewById(R.id.three_pd_iv);

        // HemodialysisDoctor is written by doGetPatientByCon and read here with a default of
        // false.
        boolean temp = StwPreferences.getInstance(getApplicationContext()).getBoolean("HemodialysisDoctor", false);
        // Main type 1 always shows the switch: with the stored flag set, the three-option row
        // replaces the two-option one, and otherwise the second two-option choice is relabelled;
        // any other main type leaves visibility to the membership check.
        if (Constants.getMainType() == 1) {
            //血透
            mLLSwitchPage.setVisibility(View.VISIBLE);
            if (temp) {
                threeLl.setVisibility(View.VISIBLE);
                twoLl.setVisibility(View.GONE);
                isThreeOpen = true;
                // Both branches request the saved choice with flag 3; the reply decides what gets
                // highlighted.
                getPageSetting(3);

            } else {
//                两种病人管理首页切换
                tvTitleTwo.setText("腹透病人管理");
                tvTitleTips.setText("为腹透专属定制");
                getPageSetting(3);
            }
        } else {
            //腹透
            doGetPatientByCon(0);
        }

    }

    @Override
    public int getBaseView() {
        return R.layout.activity_setting;
    }


    @Override
    protected boolean getshowSave() {
        return false;
    }


    @Override
    public String getTitleName() {
        return "设置";
    }


    @Override
    protected void initData() {
        // The listeners below use fields bound in initView, so initView must have run before this.
        findViewById(R.id.rl_about).setOnClickListener(v -> startActivity(new Intent(this, AboutActivity.class)));
        // 退出登录：交给 MainActivity 的 APP_QUIT 处理（清除本地 token 等，回到登录页）
        findViewById(R.id.rl_logout).setOnClickListener(v -> startActivity(new Intent(this, MainActivity.class)
                .putExtra("APP_QUIT", true).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP)));
        newMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null stored token means not logged in, so the user is sent to login instead of
                // the screen; the password, phone and privacy rows repeat this check, while voice
                // settings and the web page skip it.
                String tokenId = StwPreferences.getInstance(SettingActivity.this).getString(Constants.TokenId, null);
                if (tokenId == null) {
                    LoginNavigator.navigateToLogin(SettingActivity.this);
                    return;
                }
                Intent intent = new Intent(SettingActivity.this, NewMessage.class);
                startActivity(intent);
            }
        });
        systemSetRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page address is built from the stored key, token, mobile and app version; a
                // missing value is joined in as the text "null".
                String secretKey = StwPreferences.getInstance(SettingActivity.this).getString(Constants.SecretKey, null);
                String tokenId=StwPreferences.getInstance(SettingActivity.this).getString(Constants.TokenId,null);
                String Mobile=StwPreferences.getInstance(SettingActivity.this).getString(Constants.Mobile,null);
                Intent intent=new Intent(SettingActivity.this,NoTabWEBActivity.class);
//                doctorAbout.html 医生端
                intent.putExtra("url","https://app.clinic-portal.example/stw-web/mobile/about/doctorAbout.html"
                +"?secretKey="+secretKey+"&tokenId="+tokenId+"&version="+ AppVersionUtil.getVersionName(SettingActivity.this)+"&mobilePhone="+Mobile);
                startActivity(intent);
            }
        });
        modifyRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tokenId = StwPreferences.getInstance(SettingActivity.this).getString(Constants.TokenId, null);
                if (tokenId == null) {
                    LoginNavigator.navigateToLogin(SettingActivity.this);
                    return;
                }
                Intent intent = new Intent(SettingActivity.this, ModifyPasswordAcitivity.class);
                startActivity(intent);
            }
        });
        changeMobileRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tokenId = StwPreferences.getInstance(SettingActivity.this).getString(Constants.TokenId, null);
                if (tokenId == null) {
                    LoginNavigator.navigateToLogin(SettingActivity.this);
                    return;
                }
                Intent intent = new Intent(SettingActivity.this, UpdatePhoneAcitivity.class);
                startActivity(intent);
            }
        });

        mRlPrivacyProtection.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tokenId = StwPreferences.getInstance(SettingActivity.this).getString(Constants.TokenId, null);
                if (tokenId == null) {
                    LoginNavigator.navigateToLogin(SettingActivity.this);
                    return;
                }
                Intent intent;
               intent = new Intent(SettingActivity.this, PrivacyProtectionActivity.class);
                startActivity(intent);
            }
        });

        voiceSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SettingActivity.this, VoiceSettingActivity.class);
                startActivity(intent);

            }
        });

        mRlStw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On main type 1 the first option is set directly; otherwise the membership check
                // runs first with i=1.
                if (Constants.getMainType() == 1) {
                    //血透
                    changePageSetting(1);
                } else {
                    //腹透
                    doGetPatientByCon(1);
                }

            }
        });
        mRlHemodialysis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The second option sends flag 3 on main type 1; otherwise the check runs with
                // i=2, which can lead to flag 2.
                if (Constants.getMainType() == 1) {
                    //血透
                    changePageSetting(3);
                } else {
                    //腹透
                    doGetPatientByCon(2);
                }

            }
        });
        threeStwRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The three-option rows map directly to flags 1, 2 and 3 without any membership
                // check.
                changePageSetting(1);
            }
        });
        threeHdsRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePageSetting(2);

            }
        });
        threePdRl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                changePageSetting(3);
            }
        });
    }

    @Override
    protected String getSaveName() {
        return null;
    }


}
