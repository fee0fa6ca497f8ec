package com.garveria.jsz.safedoctor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.common.ui.drop.DropManager;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.netease.nimlib.sdk.msg.model.RecentContact;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.CommonProblemActivity;
import com.garveria.jsz.safedoctor.activity.IndexFragmentAdsDetailActivity;
import com.garveria.jsz.safedoctor.entity.BtClickBean;
import com.garveria.jsz.safedoctor.entity.IndexAdvertisement;
import com.garveria.jsz.safedoctor.entity.ScheduleMainContactBean;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.GlideImageLoader;
import com.garveria.jsz.safedoctor.view.PercentageLineView;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServiceServletProxyPD;
import com.evvinix.common.SystemException;
import com.youth.banner.Banner;
import com.youth.banner.listener.OnBannerListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class IndexNewFragment extends Fragment{
    private View rootView;
    @BindView(R.id.mian_login_rl)
    RelativeLayout mianLoginRl;
    @BindView(R.id.ll_general_doctor)
    RelativeLayout ll_general_doctor;
    @BindView(R.id.ll_hemodialysis_doctor)
    RelativeLayout ll_hemodialysis_doctor;
    @BindView(R.id.rl_switch_power)
    RelativeLayout mRLSwitchPower;
    @BindView(R.id.ll_ordinary_doctor)
    RelativeLayout mLlOrdinaryDoctor;
    @BindView(R.id.ll_ordinary_hemodialysis_doctor)
    RelativeLayout mLlOrdinaryHemodialysisDoctor;
    @BindView(R.id.tv_doctor_state)
    TextView mTvDoctorState;
    @BindView(R.id.tv_switch_title)
    TextView mTvSwitchTitle;
    @BindView(R.id.banner)
    Banner banner;

    @BindView(R.id.pd_main_rl)
    RelativeLayout pdMainRl;
    @BindView(R.id.month_fu_num_tv)
    TextView monthFuNumTv;
    @BindView(R.id.recent_num_tv)
    TextView recentNumTv;
    @BindView(R.id.overdue_num_tv)
    TextView overdueNumTv;
    @BindView(R.id.week_fu_num_tv)
    TextView weekFuNumTv;
    @BindView(R.id.tv_all_pd_patient_count)
    TextView tvAllPdPatientCount;
    @BindView(R.id.pd_male_tv)
    TextView pdMaleTv;
    @BindView(R.id.pd_female_tv)
    TextView pdFemaleTv;
    @BindView(R.id.pt_lv)
    PercentageLineView ptLv;
    @BindView(R.id.iv_all_pd_patient)
    ImageView ivAllPdPatient;
    @BindView(R.id.tv_all_pd_growth_count)
    TextView tvAllPdGrowthCount;
    private String doctorId;
    private String institutionCode;
    private int doctorMode = -1;
    private String token;

    private Activity activity;
    private List<IndexAdvertisement> advertisements = new ArrayList<>();

    /**
     * 监听最近联系人
     */
    Observer<RecentContact> recentContactObserver = new Observer<RecentContact>() {
        @Override
        public void onEvent(RecentContact recentContact) {

        }
    };

    /**
     * 监听最近联系人
     */
    Observer<List<RecentContact>> recentContactsObserver = new Observer<List<RecentContact>>() {
        @Override
        public void onEvent(List<RecentContact> recentContacts) {
            DropManager.getInstance().isTouchable();
        }
    };

    /**
     * 监听会话描述内容发生改变
     */
    Observer<IMMessage> messageObserver = new Observer<IMMessage>() {

        @Override
        public void onEvent(IMMessage imMessage) {
        }
    };

    //Observer for getting msg to refresh
    public Observer<List<IMMessage>> messagesObserver = new Observer<List<IMMessage>>() {
        @Override
        public void onEvent(List<IMMessage> messages) {
            if(messages!=null){
                requestMessages(true);
            }
        }
    };

    List<ScheduleMainContactBean> appointmentRecords = new ArrayList<>();
    private String secretKey;

    private List<BtClickBean> clickBeans = new ArrayList<>();

    private void loadDoctorInfo(String tokenId, String secretKey) {
        String mobile = StwPreferences.getInstance(activity).getString(Constants.Mobile, null);
        JSONObject params = new JSONObject();
        JSONObject obj = new JSONObject();
        String fileUrl = Constants.getPdUrl() + "/web?module=STW&action=PDS&method=getPddoctorId&tokenId=" +
                tokenId + "&secretKey=" + secretKey + "&phoneNumber=" + mobile;
        params.put("uri", fileUrl);
        params.put("method", "GET");
        params.put("param", obj);
        ServiceServletProxyPD.getDefault().request("module=STW&action=PDS&method=sendRequestUtil", params,
                null, new ServiceServletProxyPD.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject response) {
                        if (response == null) {
                            return;
                        }
                        try {
                            JSONArray result = response.getJSONArray("result");
                            if (result != null && result.size() > 0) {
                                Constants.setMainType(1);
                                JSONObject jsonObject = result.getJSONObject(0);
                                doctorId = jsonObject.getString("userId");
                                institutionCode = jsonObject.getString("institutionCode");
                                loadDocumentedData(tokenId, secretKey);
                                loadFollowupData(tokenId, secretKey);
                                loadEduSituationData(tokenId, secretKey);
                                if (doctorMode == -1) {
                                    boolean namePD = StwPreferences.getInstance(activity).getBoolean("ShowPDTrue", false);
                                    boolean nameHD = StwPreferences.getInstance(getContext()).getBoolean("ShowHomePageTrue", false);
                                    if (namePD) {
                                        pdMainRl.setVisibility(View.VISIBLE);
                                        mTvDoctorState.setText("至腹透病人管理");
                                        if(showHemodialysisSwitch()){
                                            mTvSwitchTitle.setText("切换定制首页");
                                        }else{
                                            mTvSwitchTitle.setText("至肾泰网首页");
                                        }
                                        mRLSwitchPower.setVisibility(View.VISIBLE);
                                        ll_hemodialysis_doctor.setVisibility(View.GONE);
                                        ll_general_doctor.setVisibility(View.GONE);
                                        mLlOrdinaryHemodialysisDoctor.setVisibility(View.GONE);
                                    } else if (!nameHD) {
                                        mTvDoctorState.setText("至肾泰网首页");
                                        if(showHemodialysisSwitch()){
                                            mTvSwitchTitle.setText("切换定制首页");
                                        }else{
                                            mTvSwitchTitle.setText("至腹透病人管理");
                                        }
                                        pdMainRl.setVisibility(View.GONE);
                                        mRLSwitchPower.setVisibility(View.VISIBLE);
                                        ll_hemodialysis_doctor.setVisibility(View.GONE);
                                        ll_general_doctor.setVisibility(View.VISIBLE);
                                        mLlOrdinaryHemodialysisDoctor.setVisibility(View.GONE);
                                        mLlOrdinaryDoctor.setVisibility(View.VISIBLE);
                                    }
                                }

                                if(showHemodialysisSwitch()){
                                    mTvSwitchTitle.setText("切换定制首页");
                                }

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(SystemException exception) {
                        Log.error(this, exception);
                    }
                });
    }

    /**
     * 加载医院局域网地址配置
     *
     * @param type
     */
    private void loadHospitalAddress(final int type) {
        String secretKeyInstance = StwPreferences.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String url = "module=STW&action=SystemConfig&method=getSystemConfig&token=" + StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
        JSONObject obj = new JSONObject();
        obj.put("configId", "hemodialysis_hospital_address_config");
        ServiceServletProxy.getDefault().request(url, obj, secretKeyInstance, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                if (response == null) {
                    return;
                }
                try {
                    JSONArray result = response.getJSONArray("content");
                    String institutionCode = StwPreferences.getInstance(getActivity()).getString("institutionCode", "");
                    for (int i = 0; i < result.size(); i++) {
                        JSONObject jsonObject = (JSONObject) result.get(i);
                        String hospitalCode = jsonObject.getString("hospital_Code");
                        if (institutionCode.equals(hospitalCode)) {
                            JSONArray webInformation = jsonObject.getJSONArray("lan_address");
                            if (webInformation != null) {
                                JSONObject web = (JSONObject) webInformation.get(0);
                                String port = web.getString("port");
                                String ip = web.getString("ip");
                                if (!TextUtils.isEmpty(port) && !TextUtils.isEmpty(ip)) {
                                    String hemodialysis_center_web = "http://" + ip + ":" + port + "/stw-hds";
                                    Constants.setHemodialysis_Center_Web(hemodialysis_center_web);
                                    Constants.setHdPort(port);
                                    Constants.setHdIp(ip);
                                    fetchHdsToken(type);
                                }
                            }

                            if (webInformation != null) {
                                JSONObject web = (JSONObject) webInformation.get(0);
                                String port = web.getString("port");
                                String ip = web.getString("ip");
                                if (!TextUtils.isEmpty(port) && !TextUtils.isEmpty(ip)) {
                                    Constants.setPdIp(ip);
                                    Constants.setPdPort(port);
                                    String pdUrl = "http://" + ip + ":" + port + "/stw-pds";
                                    Constants.setPdUrl(pdUrl);
                                    fetchPdToken();
                                }
                            }

                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
            }
        });
    }


    /**
     * 加载随访信息
     *
     * @param tokenId
     * @param secretKey
     */
    private void loadFollowupData(String tokenId, String secretKey) {
        JSONObject params = new JSONObject();
        JSONObject obj = new JSONObject();
        String fileUrl = Constants.getPdUrl() + "/web?module=STW&action=PDS&method=getfollowupdata&tokenId=" +
                tokenId + "&secretKey=" + secretKey + "&doctorId=" + doctorId + "&institutionCode="
                + institutionCode;
        params.put("uri", fileUrl);
        params.put("method", "GET");
        params.put("param", obj);
        ServiceServletProxyPD.getDefault().request("module=STW&action=PDS&method=sendRequestUtil", params,
                null, new ServiceServletProxyPD.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject response) {
                        if (response == null) {
                            return;
                        }
                        try {
                            JSONArray result = response.getJSONArray("result");
                            JSONObject jsonObject = result.getJSONObject(0);
                            if (jsonObject != null) {
                                String recentfollowup = jsonObject.getString("recentfollowup");
                                String overduefollowup = jsonObject.getString("overduefollowup");
                                String thismonth = jsonObject.getString("thismonth");
                                String thisweek = jsonObject.getString("thisweek");
                                recentNumTv.setText(recentfollowup);
                                overdueNumTv.setText(overduefollowup);
                                monthFuNumTv.setText("本月随访量：" + thismonth);
                                weekFuNumTv.setText("本周：" + thisweek);
                                int thismonthoutpatient = jsonObject.getInteger("thismonthoutpatient");
                                int thismonthphone = jsonObject.getInteger("thismonthphone");
                                int thismonthhospital = jsonObject.getInteger("thismonthhospital");
                                int thismonthhome = jsonObject.getInteger("thismonthhome");
                                List<Integer> ptLvList = new ArrayList<>();
                                ptLvList.add(thismonthoutpatient);
                                ptLvList.add(thismonthphone);
                                ptLvList.add(thismonthhospital);
                                ptLvList.add(thismonthhome);
                                ptLv.setListData(ptLvList);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(SystemException exception) {
                        Log.error(this, exception);
                    }
                });
    }

    /**
     * 加载腹透建档病人数据
     *
     * @param tokenId
     * @param secretKey
     */
    private void loadDocumentedData(String tokenId, String secretKey) {
        JSONObject params = new JSONObject();
        JSONObject obj = new JSONObject();
        String fileUrl = Constants.getPdUrl() + "/web?module=STW&action=PDS&method=getpddocumenteddata&" +
                "tokenId=" + tokenId + "&secretKey=" + secretKey + "&doctorId=" + doctorId +
                "&institutionCode=" + institutionCode;
        params.put("uri", fileUrl);
        params.put("method", "GET");
        params.put("param", obj);
        ServiceServletProxyPD.getDefault().request("module=STW&action=PDS&method=sendRequestUtil", params,
                null, new ServiceServletProxyPD.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject response) {
                        if (response == null) {
                            return;
                        }
                        try {
                            JSONArray result = response.getJSONArray("result");
                            JSONObject jsonObject = result.getJSONObject(0);
                            if (jsonObject != null) {
                                String total = jsonObject.getString("total");
                                String addtotal = jsonObject.getString("addtotal");
                                String sex1 = jsonObject.getString("sex1");
                                String sex2 = jsonObject.getString("sex2");
                                tvAllPdPatientCount.setText(total);
                                pdMaleTv.setText(sex1);
                                pdFemaleTv.setText(sex2);
                                if (!TextUtils.isEmpty(addtotal) && !"0".equals(addtotal)) {
                                    tvAllPdGrowthCount.setText("本月增长" + addtotal + "人");
                                    ivAllPdPatient.setVisibility(View.VISIBLE);
                                    tvAllPdGrowthCount.setVisibility(View.VISIBLE);
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(SystemException exception) {
                        Log.error(this, exception);
                    }
                });
    }

    private void refreshByTimeSlot(final int type) {
        Calendar mCal = Calendar.getInstance();
        int HOUR_OF_DAY = mCal.get(Calendar.HOUR_OF_DAY);
        if (type == 1) { //上午
            if (HOUR_OF_DAY >= 0 && HOUR_OF_DAY <= 12) {
                updateDialysisTips(true);
            } else {
                updateDialysisTips(false);
            }
        } else if (type == 2) {//下午
            if (HOUR_OF_DAY > 12 && HOUR_OF_DAY < 17) {
                updateDialysisTips(true);
            } else {
                updateDialysisTips(false);
            }
        } else {//晚上
            if (HOUR_OF_DAY >= 17 && HOUR_OF_DAY <= 24) {
                updateDialysisTips(true);
            } else {
                updateDialysisTips(false);
            }
        }
    }

    private void setAdvertisements(String advertisements) {
        if (!TextUtils.isEmpty(advertisements)) {
            if (advertisements != null) {
                if (TextUtils.isEmpty(token)) {
                    mianLoginRl.setVisibility(View.GONE);
                }
                List<IndexAdvertisement> advertisementList =
                        JSON.parseArray(advertisements,
                                IndexAdvertisement.class);
                if (advertisementList != null) {
                    this.advertisements.clear();
                    this.advertisements.addAll(advertisementList);
                    banner.setImageLoader(new GlideImageLoader());
                    //设置轮播时间
                    banner.setDelayTime(6000);
                    banner.setImages(advertisementList);
                    banner.setOnBannerListener(new OnBannerListener() {
                        @Override
                        public void OnBannerClick(int position) {
                            IndexAdvertisement advertisement = IndexNewFragment.this.advertisements.get(position);
                            boolean b = StwPreferences.getInstance(getContext()).getBoolean("AuditFailed", false);
                            if (b) {
                                showAuthFailedDialog();
                            } else {
                                String contentUrl = advertisement.getContentUrl();
                                if ("ftp://www.garveria/commonQuestion".equals(contentUrl)) {
                                    startActivity(new Intent(getActivity(), CommonProblemActivity.class));
                                    return;
                                }
                                if ("ftp://www.garveria/doctorLand".equals(contentUrl)) {
                                    showIndexMiniProgramDialog("即将打开肾医园地小程序", "允许", "取消");
                                    return;
                                }
                                if (TextUtils.isEmpty(advertisement.getContentUrl())) {
                                    return;
                                }
                                Intent intent =
                                        new Intent(activity, IndexFragmentAdsDetailActivity.class);
                                intent.putExtra("contentUrl",advertisement.getContentUrl());
                                intent.putExtra("name", advertisement.getName());
                                recordAdvertisementClick(advertisement.getAdvertisementId());
                                startActivity(intent);
                            }
                        }
                    });
                    banner.start();
                }
            } else {
                if (TextUtils.isEmpty(token)) {
                    mianLoginRl.setVisibility(View.VISIBLE);
                }
                banner.setVisibility(View.GONE);
            }
        }
        showNoLoginGuide();
    }

}
