/*
 * Shows a doctor's peritoneal dialysis dashboard: summary counters from getFtCount and a paged
 * patient list that switches between the doctor's own patients and team patients. mType, mDay and
 * mPageNum together describe the list query. Tab clicks and the day-filter popup reset mPageNum to
 * 1 and call getFtOrSyzPatInfo, and each adapter's load-more callback requests mPageNum again. A
 * reply is applied only while it still matches those three fields, and a non-empty page advances
 * mPageNum through setMyData or setTeamData. The other tiles open web pages, or the health
 * education screen, with session values from MyApplication.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.WebViewShowRefreshActivity;
import com.garveria.jsz.safedoctor.activity.webview.WebViewWatchNewActivity;
import com.garveria.jsz.safedoctor.entity.BeanPeritoneumDialysisPatientBase;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.view.SelectJournalPopUpWindow;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 腹透管理
 */
public class PeritoneumDialysisActivity extends BaseActivity {

  @BindView(R.id.tv_patient)
  TextView mTvPatient;
  @BindView(R.id.iv_hemodialysis_room)
  ImageView mIvHemodialysisRoom;
  @BindView(R.id.tv_add_patient_number)
  TextView mTvAddPatientNumber;
  @BindView(R.id.tv_patient_count)
  TextView mTvPatientCount;
  @BindView(R.id.iv_patient_count)
  ImageView mIvPatientCount;
  @BindView(R.id.tv_log_reminder_count)
  TextView mTvLogReminderCount;
  @BindView(R.id.tv_log_reminder)
  TextView mTvLogReminder;
  @BindView(R.id.rl_patient_care)
  RelativeLayout mRlPatientCare;
  @BindView(R.id.rl_health_assessment)
  RelativeLayout mRlHealthAssessment;
  @BindView(R.id.rl_log_reminder)
  RelativeLayout mRlLogReminder;
  @BindView(R.id.rl_health_education)
  RelativeLayout mRlHealthEducation;
  @BindView(R.id.tv_today_abnormal_data)
  TextView mTvTodayAbnormalData;
  @BindView(R.id.tv_today_abnormal_data_count)
  TextView mTvTodayAbnormalDataCount;
  @BindView(R.id.tv_today_abnormal_data_detail)
  TextView mTvTodayAbnormalDataDetail;
  @BindView(R.id.tv_today_logs)
  TextView mTvTodayLogs;
  @BindView(R.id.tv_today_logs_data)
  TextView mTvTodayLogsData;
  @BindView(R.id.tv_today_logs_detail)
  TextView mTvTodayLogsDetail;
  @BindView(R.id.tv_my_patient)
  TextView mTvMyPatient;
  @BindView(R.id.view_my_patient)
  View mViewMyPatient;
  @BindView(R.id.ll_my_patient)
  LinearLayout mLlMyPatient;
  @BindView(R.id.tv_team_patient)
  TextView mTvTeamPatient;
  @BindView(R.id.view_team_patient)
  View mViewTeamPatient;
  @BindView(R.id.ll_team_patient)
  LinearLayout mLlTeamPatient;
  @BindView(R.id.ll_all)
  LinearLayout mLlAll;
  @BindView(R.id.tv_all_title)
  TextView mTvAllTitle;
  @BindView(R.id.iv_search)
  ImageView mIvSearch;
  @BindView(R.id.ll_patient_empty_view)
  LinearLayout mLlPatientEmptyView;
  @BindView(R.id.ll_team_empty_view)
  LinearLayout mLlTeamEmptyView;
  @BindView(R.id.rv_team_patient_list)
  RecyclerView mRvTeamPatientList;
  @BindView(R.id.rv_my_patient_list)
  RecyclerView mRvMyPatientList;

  /**
   * type:dp(我的患者)/team(团队患者)
   */
  private String mType = "dp";
  /**
   * day:1(昨天)/7(七天)/all(所有)
   */
  private String mDay = "all";
  /**
   * Next page to request for the current tab and day filter. It starts at 1 and is reset to 1 on
   * every tab or filter change. Only setMyData/setTeamData advance it, after a non-empty page is
   * applied, so a failed page is requested again with the same number. Both tabs share this one
   * counter.
   */
  private int mPageNum = 1;

  private PatientAdapter mMyPatientAdapter;
  /**
   * Backs the my-patient click handler. It receives every page the adapter receives, in the same
   * order, so a click position maps to the same patient in both.
   */
  private List<BeanPeritoneumDialysisPatientBase> mMyPatientList = new ArrayList<>();
  private PatientAdapter mTeamAdapter;
  /**
   * Same role for the team tab: kept in step with mTeamAdapter's data so positions passed to the
   * team click handler index the right patient.
   */
  private List<BeanPeritoneumDialysisPatientBase> mTeamPatientList = new ArrayList<>();

  @Override
  public int getBaseView() {
    return R.layout.activity_peritoneum_dialysis;
  }

  @Override
  protected String getSaveName() {
    return null;
  }

  @Override
  public String getTitleName() {
    return "腹透管理";
  }

  @Override
  protected boolean getshowSave() {
    return false;
  }

  @Override
  protected void initData() {
    // mTeamAdapter and mMyPatientAdapter are created in initView, so that must have run before
    // these listener calls or they dereference null.
    mTeamAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        // After a page is applied mPageNum already holds the next page, e.g. 2 after page 1, so
        // load-more needs no arithmetic here.
        getFtOrSyzPatInfo(mType, mDay, mPageNum);
      }
    });

    mTeamAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // Team rows also pass teamId; my-patient rows below pass only the two ids and the two
        // flags.
        Intent intent = new Intent(PeritoneumDialysisActivity.this, PDPatientInfoActivity.class);
        intent.putExtra("Tflag", (mTeamPatientList.get(position)).getTflag());
        intent.putExtra("Dflag", (mTeamPatientList.get(position)).getDflag());
        intent.putExtra("teamId", (mTeamPatientList.get(position)).getTeamId());
        intent.putExtra("patientId", (mTeamPatientList.get(position)).getPatientId());
        intent.putExtra("patientUserId", (mTeamPatientList.get(position)).getPatientUserId());
        startActivity(intent);
      }
    });

    mMyPatientAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        Intent intent = new Intent(PeritoneumDialysisActivity.this, PDPatientInfoActivity.class);
        intent.putExtra("patientId", (mMyPatientList.get(position)).getPatientId());
        intent.putExtra("patientUserId", (mMyPatientList.get(position)).getPatientUserId());
        intent.putExtra("Tflag", (mMyPatientList.get(position)).getTflag());
        intent.putExtra("Dflag", (mMyPatientList.get(position)).getDflag());
        startActivity(intent);
      }
    });

    mMyPatientAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
      @Override
      public void onLoadMoreRequested() {
        getFtOrSyzPatInfo(mType, mDay, mPageNum);
      }
    });

  }

  @Override
  public void initView(View view) {
    mRvMyPatientList.setLayoutManager(new LinearLayoutManager(this));
    // The adapter starts out wrapping mMyPatientList; page-1 replies later hand it a separate copy
    // through setNewData.
    mMyPatientAdapter = new PatientAdapter(R.layout.item_peritioneum_dialysis_patient, mMyPatientList);
    mRvMyPatientList.setAdapter(mMyPatientAdapter);

    mRvTeamPatientList.setLayoutManager(new LinearLayoutManager(this));
    mTeamAdapter = new PatientAdapter(R.layout.item_peritioneum_dialysis_patient, mTeamPatientList);
    mRvTeamPatientList.setAdapter(mTeamAdapter);

    // First load uses the defaults: my patients, all days, page 1. The summary counters are
    // requested at the same time, and neither callback depends on the other.
    getFtOrSyzPatInfo(mType, mDay, mPageNum);
    getFtCount();
  }

  @OnClick({R.id.tv_all_title, R.id.tv_today_logs_detail, R.id.tv_today_abnormal_data_detail, R.id.rl_health_education,
      R.id.rl_log_reminder, R.id.rl_health_assessment, R.id.rl_patient_care, R.id.ll_team_patient, R.id.ll_my_patient
      , R.id.iv_hemodialysis_room, R.id.iv_search})
  protected void onClickView(View view) {
    Intent intent;
    switch (view.getId()) {
      case R.id.iv_search:
        // Patient search runs in a web page. The session token, secret key and user id from
        // MyApplication are appended as query parameters, and serviceCode 3 matches the value
        // getFtOrSyzPatInfo sends.
        String url = "https://app.dialysis-care.example/stw-web/mobile/stw_new_doctor/pdPatientSearch/pdPatientSearch" +
            ".html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&serviceCode=" +
            "3&doctorUserId=" + MyApplication.userId;
        intent = new Intent(this, WebViewWatchNewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
        break;
      case R.id.tv_all_title:
      // The list title and the room icon both open the day-filter popup.
      case R.id.iv_hemodialysis_room:
        showMyDialog();
        break;
      case R.id.ll_my_patient:
        // Highlights the my-patient tab and hides the team list and its empty view. Whether the
        // my-patient list or its empty view appears is decided when the reply arrives in
        // getFtOrSyzPatInfo.
        mTvMyPatient.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
        mViewMyPatient.setVisibility(View.VISIBLE);
        mTvTeamPatient.setTextColor(getResources().getColor(R.color.text_color_222222));
        mViewTeamPatient.setVisibility(View.INVISIBLE);
        mRvTeamPatientList.setVisibility(View.GONE);
        mLlTeamEmptyView.setVisibility(View.GONE);

        // Switching tabs resets the day filter to all and the page to 1 before reloading, so
        // isCurrentRequest drops any late reply to the previous tab's request.
        mType = "dp";
        mDay = "all";
        mPageNum = 1;
        getFtOrSyzPatInfo(mType, mDay, mPageNum);

        break;
      case R.id.ll_team_patient:
        mTvTeamPatient.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
        mViewTeamPatient.setVisibility(View.VISIBLE);
        mTvMyPatient.setTextColor(getResources().getColor(R.color.text_color_222222));
        mViewMyPatient.setVisibility(View.INVISIBLE);
        mLlPatientEmptyView.setVisibility(View.GONE);
        mRvMyPatientList.setVisibility(View.GONE);

        // Mirror of the my-patient case: the team query also restarts from all days, page 1.
        mType = "team";
        mDay = "all";
        mPageNum = 1;
        getFtOrSyzPatInfo(mType, mDay, mPageNum);
        break;

      case R.id.rl_patient_care://关爱名单
        // The care-list page gets a page type chosen by the active tab: team patients or related
        // patients.
        String pageType = "";
        if ("team".equals(mType)) {
          pageType = "peritoneumTeamPatient";
        } else {
          pageType = "peritoneumRelationPatient";
        }
        String url1 = "https://app.dialysis-care.example/stw-web/mobile/patientCare/doctor/doctorPatientCare.html?&tokenId="
            + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication
            .userId + "&pageType=" + pageType;
        intent = new Intent(this, WebViewShowRefreshActivity.class);
        intent.putExtra("url", url1);
        startActivity(intent);
        break;
      case R.id.rl_health_assessment://健康评估
        String pageType1 = "";
        // The health assessment page likewise receives a page type that depends on whether the
        // team tab is active.
        if ("team".equals(mType)) {
          pageType1 = "ftTeam";
        } else {
          pageType1 = "ftPatient";
        }
        String url2 = "https://app.dialysis-care.example/stw-web/mobile/healthAssessment/healthAssessmentIndex/healthAssessmentIndex" +
            ".html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication
            .secretKey + "&pageType=" + pageType1 + "&doctorUserId=" + MyApplication.userId + "&showAll=1";
        intent = new Intent(this, WebViewWatchNewActivity.class);
        intent.putExtra("url", url2);
        startActivity(intent);
        break;
      case R.id.rl_log_reminder://日志提醒
        // Log reminder and today's-log detail open the same page and differ only in pageIndex2: 1
        // here, 0 for today's logs.
        String url3 = "https://app.dialysis-care.example/stw-web/mobile/stw_new_doctor/dialysisEva/dialysisEva.html?tokenId="
            + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&pageIndex2=1&doctorUserId=" + MyApplication.userId;
        intent = new Intent(this, WebViewWatchNewActivity.class);
        intent.putExtra("url", url3);
        startActivity(intent);
        break;
      case R.id.rl_health_education://健康教育
        intent = new Intent(this, HHealthEducationSecondNewActivity.class);
        // The education screen gets a fixed type plus the active tab value, dp or team.
        intent.putExtra("type", "peritoneumDialysisPatient");
        intent.putExtra("peritoneumType", mType);
        startActivity(intent);
        break;
      case R.id.tv_today_abnormal_data_detail://今日异常数据-详情
        // Abnormal-data detail sends the user id as userId, where the other pages use
        // doctorUserId.
        String url4 = "https://app.dialysis-care.example/stw-web/mobile/stw_new_doctor/pdUnusualData/pdUnusualData.html" +
            "?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&userId=" + MyApplication.userId;
        intent = new Intent(this, WebViewWatchNewActivity.class);
        intent.putExtra("url", url4);
        startActivity(intent);
        break;
      case R.id.tv_today_logs_detail://今日日志-详情
        String url5 = "https://app.dialysis-care.example/stw-web/mobile/stw_new_doctor/dialysisEva/dialysisEva.html?tokenId="
            + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&pageIndex2=0&doctorUserId=" + MyApplication.userId;
        intent = new Intent(this, WebViewWatchNewActivity.class);
        intent.putExtra("url", url5);
        startActivity(intent);
        break;
    }
  }

  /**
   * 获取 腹透患者人数 和 日志填写相关
   */
  private void getFtCount() {
    // The user id, secret key and token come from preferences rather than MyApplication. The token
    // goes in the request string, the user id in the JSON body, and the secret key is passed to
    // the proxy with them.
    final String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
    final String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
    String method = "getFtCount";
    String strRequest = "module=STW&action=Doctor&method=" + method + "&token=" + StwPreferences.getInstance(this)
        .getString(Constants.TokenId, null);
    JSONObject param = new JSONObject();
    param.put("userId", userId);
    ServiceServletProxy.getDefault().request(strRequest, param, secretKey,
        new ServiceServletProxy.Callback<JSONObject>() {
          @Override
          public void success(JSONObject result) {
            // 成功
            if (result == null) {
              // A null result leaves every counter showing its previous text.
              return;
            }
            String newPatCount = result.getString("newPatCount");
            String count = result.getString("count");
            String remindCount = result.getString("remindCount");
            // Read under the key patCout exactly as spelled. A missing key yields null here, and
            // the checks below then display 0.
            String patCout = result.getString("patCout");
            String errorCount = result.getString("errorCount");

            if (TextUtils.isEmpty(errorCount)) {
              mTvTodayAbnormalDataCount.setText("0");
            } else {
              mTvTodayAbnormalDataCount.setText(errorCount);
            }

            if (TextUtils.isEmpty(count)) {
              mTvTodayLogsData.setText("0");
            } else {
              mTvTodayLogsData.setText(count);
            }

            if (TextUtils.isEmpty(patCout)) {
              mTvPatientCount.setText("0");
            } else {
              mTvPatientCount.setText(patCout);
            }

            if (TextUtils.isEmpty(newPatCount)) {
              newPatCount = "0";
            }
            int length = newPatCount.length();
            String text = "本月新增" + newPatCount + "位患者";
            SpannableString ss = new SpannableString(text);
            ForegroundColorSpan span = new ForegroundColorSpan(getResources().getColor(R.color.text_color_4DA1FF));
            // The highlight starts at index 4 because the prefix 本月新增 has four characters. For
            // example, newPatCount "12" gives 本月新增12位患者, and indices 4 to 6 are coloured: the
            // number only.
            ss.setSpan(span, 4, length + 4, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvAddPatientNumber.setText(ss);

            if (TextUtils.isEmpty(remindCount)) {
              remindCount = "0";
            }
            int length1 = remindCount.length();
            String text1 = remindCount + "人近一个月未填写";
            SpannableString ss1 = new SpannableString(text1);
            ForegroundColorSpan span1 = new ForegroundColorSpan(getResources().getColor(R.color.text_color_FF6E6E));
            // Here the number leads the text, so the red span runs from 0 to its length. For
            // example, "3" colours only index 0.
            ss1.setSpan(span1, 0, length1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            mTvLogReminderCount.setText(ss1);
          }

          @Override
          public void error(SystemException e) {
            // 失败
          }
        });
  }

  /**
   * 获取 腹透患者列表
   *
   * @param type   dp(我的患者)/team(团队患者)
   * @param day    1(昨天)/7(七天)/all(所有)
   * @param pageNo 页码
   */
  private void getFtOrSyzPatInfo(final String type, final String day, final int pageNo) {
    // Credentials are read the same way as in getFtCount. The final copies of type, day and pageNo
    // let the callbacks check whether the reply is still wanted.
    final String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
    final String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
    String method = "getFtOrSyzPatInfo";
    String strRequest = "module=STW&action=Doctor&method=" + method + "&token=" + StwPreferences.getInstance(this)
        .getString(Constants.TokenId, null);

    JSONObject param = new JSONObject();
    param.put("userId", userId);
    param.put("serviceCode", "3");
    param.put("nameOrDiagnosis", "");
    param.put("type", type);
    param.put("day", day);
    param.put("pageNum", pageNo);
    ServiceServletProxy.getDefault().request(strRequest, param, secretKey,
        new ServiceServletProxy.Callback<JSONObject>() {
          @Override
          public void success(JSONObject result) {
            // 成功
            if (!isCurrentRequest(type, day, pageNo)) {
              return;
            }
            if (result == null) {
              // A null result on a later page fails load-more. On page 1 it shows only the empty
              // view of the requested tab and hides both lists.
              if (pageNo > 1) {
                ("team".equals(type) ? mTeamAdapter : mMyPatientAdapter).loadMoreFail();
              } else if ("team".equals(type)) {
                mLlPatientEmptyView.setVisibility(View.GONE);
                mRvMyPatientList.setVisibility(View.GONE);
                mRvTeamPatientList.setVisibility(View.GONE);
                mLlTeamEmptyView.setVisibility(View.VISIBLE);
              } else {
                mLlTeamEmptyView.setVisibility(View.GONE);
                mRvTeamPatientList.setVisibility(View.GONE);
                mRvMyPatientList.setVisibility(View.GONE);
                mLlPatientEmptyView.setVisibility(View.VISIBLE);
              }
              return;
            }

            // The title shows the total for the current filter. A day value other than all, 1 or 7
            // leaves the title unchanged.
            String count = result.getString("count");
            if ("all".equals(day)) {
              mTvAllTitle.setText("全部(" + count + ")");
            } else if ("1".equals(day)) {
              mTvAllTitle.setText("昨天有日志(" + count + ")");
            } else if ("7".equals(day)) {
              mTvAllTitle.setText("近一周有日志(" + count + ")");
            }

            // arr is parsed into generic objects, serialised back and parsed again as patient
            // beans. tempPatient may therefore be null, and the branches below treat that as an
            // empty page.
            String arr = result.getString("arr");
            List<Object> arrList = JSON.parseArray(arr);
            String arrStr = JSON.toJSONString(arrList);
            List<BeanPeritoneumDialysisPatientBase> tempPatient = JSON.parseArray(arrStr,
                BeanPeritoneumDialysisPatientBase.class);
            if ("team".equals(type)) {
              // The other tab's list and empty view are hidden first, so only the requested tab's
              // views can stay visible.
              mLlPatientEmptyView.setVisibility(View.GONE);
              mRvMyPatientList.setVisibility(View.GONE);
              // Page 1 replaces the backing list; later pages append to it.
              if (pageNo == 1) {
                mTeamPatientList.clear();
              }
              if (tempPatient == null || tempPatient.size() == 0) {
                // An empty first page shows the empty view. An empty later page ends load-more
                // with the no-more footer, since loadMoreEnd(false) keeps the footer visible.
                if (pageNo == 1) {
                  mRvTeamPatientList.setVisibility(View.GONE);
                  mLlTeamEmptyView.setVisibility(View.VISIBLE);
                } else {
                  mLlTeamEmptyView.setVisibility(View.GONE);
                  mTeamAdapter.loadMoreEnd(false);
                }
              } else {
                mLlTeamEmptyView.setVisibility(View.GONE);
                mRvTeamPatientList.setVisibility(View.VISIBLE);
                // A separate copy goes to the adapter. On page 1, setNewData makes the adapter
                // hold tempList instead of mTeamPatientList, so both lists get the same items to
                // keep click positions aligned.
                List<BeanPeritoneumDialysisPatientBase> tempList = new ArrayList<>();
                tempList.addAll(tempPatient);
                mTeamPatientList.addAll(tempPatient);
                if (1 == pageNo) {
                  setTeamData(true, tempList);
                } else {
                  setTeamData(false, tempList);
                }
              }
            } else {
              // Same steps as the team branch, using the my-patient views, mMyPatientList and
              // setMyData.
              mLlTeamEmptyView.setVisibility(View.GONE);
              mRvTeamPatientList.setVisibility(View.GONE);
              if (pageNo == 1) {
                mMyPatientList.clear();
              }
              if (tempPatient == null || tempPatient.size() == 0) {
                if (pageNo == 1) {
                  mRvMyPatientList.setVisibility(View.GONE);
                  mLlPatientEmptyView.setVisibility(View.VISIBLE);
                } else {
                  mLlPatientEmptyView.setVisibility(View.GONE);
                  mMyPatientAdapter.loadMoreEnd(false);
                }
              } else {
                mLlPatientEmptyView.setVisibility(View.GONE);
                mRvMyPatientList.setVisibility(View.VISIBLE);
                List<BeanPeritoneumDialysisPatientBase> tempList = new ArrayList<>();
                tempList.addAll(tempPatient);
                mMyPatientList.addAll(tempPatient);
                if (1 == pageNo) {
                  setMyData(true, tempList);
                } else {
                  setMyData(false, tempList);
                }
              }
            }
          }

          @Override
          public void error(SystemException e) {
            // 失败
            if (!isCurrentRequest(type, day, pageNo)) {
              return;
            }
            // A failure on the current query marks load-more as failed on that tab's adapter, so a
            // retry asks for the same page number. On page 1 the lists and empty views are left as
            // they were.
            if ("team".equals(type)) {
              mTeamAdapter.loadMoreFail();
            } else {
              mMyPatientAdapter.loadMoreFail();
            }
          }
        });

  }

  private boolean isCurrentRequest(String type, String day, int pageNo) {
    // True only when the reply's type, day and page all equal the current fields. Because mPageNum
    // advances after each applied page, a duplicate reply for a page already applied is also
    // dropped: after page 1, mPageNum is 2, so a second page-1 reply fails the check.
    return type.equals(mType) && day.equals(mDay) && pageNo == mPageNum;
  }

  private void setMyData(boolean isReFresh, List data) {
    // Advances the page before filling the adapter. Callers pass only non-empty pages, so each
    // call moves paging forward by exactly one.
    mPageNum++;
    int size = data == null ? 0 : data.size();
    if (isReFresh) {
      mMyPatientAdapter.setNewData(data);
    } else {
      if (size > 0) {
        mMyPatientAdapter.addData(data);
      }
    }

    // Ten items count as a full page. With fewer, load-more ends, and the footer is hidden on a
    // first page (isReFresh true) but shown as no-more on later pages. For example, page 1 with 7
    // items calls loadMoreEnd(true). With ten, load-more stays enabled, and the next empty reply
    // ends it.
    if (size < 10) {
      // 第一页如果不够一页就不显示没有更多数据布局
      mMyPatientAdapter.loadMoreEnd(isReFresh);
    } else {
      mMyPatientAdapter.loadMoreComplete();
    }
  }

  private void setTeamData(boolean isReFresh, List data) {
    // Same paging rules as setMyData, applied to the team adapter. mPageNum is shared between
    // tabs, which is why every tab switch resets it.
    mPageNum++;
    int size = data == null ? 0 : data.size();
    if (isReFresh) {
      mTeamAdapter.setNewData(data);
    } else {
      if (size > 0) {
        mTeamAdapter.addData(data);
      }
    }

    if (size < 10) {
      // 第一页如果不够一页就不显示没有更多数据布局
      mTeamAdapter.loadMoreEnd(isReFresh);
    } else {
      mTeamAdapter.loadMoreComplete();
    }
  }

  private void showMyDialog() {
    // The popup is built with the current mDay and shown below view_line. Each choice sets mDay,
    // resets the page to 1, reloads the active tab and closes the popup.
    final SelectJournalPopUpWindow sPopUpWindoc = new SelectJournalPopUpWindow(this, mDay);
    sPopUpWindoc.showAsDropDown(findViewById(R.id.view_line), 0, 0, Gravity.BOTTOM);
    sPopUpWindoc.setFocusable(true);
    sPopUpWindoc.setOutsideTouchable(true);

    sPopUpWindoc.setSelectJournalPopUpWindowLister(new SelectJournalPopUpWindow.SelectJournalPopUpWindowLister() {
      @Override
      public void onAll() {
        mDay = "all";
        mPageNum = 1;
        getFtOrSyzPatInfo(mType, mDay, mPageNum);
        sPopUpWindoc.dismiss();
      }

      @Override
      public void onToday() {
        // onToday sets day "1", which the list title labels as yesterday's logs.
        mDay = "1";
        mPageNum = 1;
        getFtOrSyzPatInfo(mType, mDay, mPageNum);
        sPopUpWindoc.dismiss();
      }

      @Override
      public void onWeek() {
        mDay = "7";
        mPageNum = 1;
        getFtOrSyzPatInfo(mType, mDay, mPageNum);
        sPopUpWindoc.dismiss();
      }
    });

    sPopUpWindoc.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        sPopUpWindoc.dismiss();
      }
    });
  }

  /**
   * Binds one patient row. The same layout and binding serve both tabs.
   */
  private class PatientAdapter extends BaseQuickAdapter<BeanPeritoneumDialysisPatientBase, BaseViewHolder> {
    public PatientAdapter(int layoutResId, @Nullable List<BeanPeritoneumDialysisPatientBase> data) {
      super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, BeanPeritoneumDialysisPatientBase item) {
      //头像
      ImageLoader2.loadThumbnail(PeritoneumDialysisActivity.this, item.getPortraitUri(),
          R.drawable.icon_wo_touxiang, (ImageView) helper.getView(R.id.iv_touxiang));
      //名字
      helper.setText(R.id.tv_name, item.getName());
      //团队
      if ("1".equals(item.getTflag())) {
        // setGone(id, true) shows the view and false hides it, so the team badge appears only when
        // Tflag is "1". Dflag controls the relation badge the same way.
        helper.setGone(R.id.tv_team_state, true);
      } else {
        helper.setGone(R.id.tv_team_state, false);
      }
      //关系
      if ("1".equals(item.getDflag())) {
        helper.setGone(R.id.tv_relation_state, true);
      } else {
        helper.setGone(R.id.tv_relation_state, false);
      }

      // With no pdRate the progress block is hidden. Otherwise the rate is read as an integer
      // after removing %, e.g. "85%" gives 85. Values of 100 or more show as 100% with a full bar,
      // e.g. "120%" shows 100%.
      if (TextUtils.isEmpty(item.getPdRate())) {
        helper.setGone(R.id.fl_content, false);
      } else {
        helper.setGone(R.id.fl_content, true);
        int pdRateInt = Integer.parseInt(item.getPdRate().replace("%", ""));
        if (pdRateInt >= 100) {
          helper.setText(R.id.tv_peritoneal_dialysis_count, "腹透日志"  + "100%");
          helper.setProgress(R.id.tv_progress, 100);
        } else {
          helper.setText(R.id.tv_peritoneal_dialysis_count, "腹透日志"  + item.getPdRate());
          helper.setProgress(R.id.tv_progress, pdRateInt);
        }
      }

      //性别+年龄
      helper.setText(R.id.tv_sex, item.getSexName());
      // Age is set as the string the bean returns, with no formatting.
      helper.setText(R.id.tv_age, item.getAge());
      //诊断
      if (TextUtils.isEmpty(item.getDiagnosis()) && TextUtils.isEmpty(item.getDiagnosisOther())) {
        // The diagnosis line uses whichever of diagnosis and diagnosisOther is non-empty, or both
        // joined by a comma. With neither, the line is hidden.
        helper.setGone(R.id.tv_disease, false);
      } else {
        helper.setGone(R.id.tv_disease, true);
        if (!TextUtils.isEmpty(item.getDiagnosis()) && TextUtils.isEmpty(item.getDiagnosisOther())) {
          //只有 diagnosis不为空
          helper.setText(R.id.tv_disease, "诊断:" + item.getDiagnosis());
        } else if (TextUtils.isEmpty(item.getDiagnosis()) && !TextUtils.isEmpty(item.getDiagnosisOther())) {
          //只有diagnosisOther不为空
          helper.setText(R.id.tv_disease, "诊断:" + item.getDiagnosisOther());
        } else {
          helper.setText(R.id.tv_disease, "诊断:" + item.getDiagnosis() + "," + item.getDiagnosisOther());
        }
      }
      //日志内容
      if (TextUtils.isEmpty(item.getMsg())){
        // The content line is shown in both branches; an empty msg shows the placeholder 暂无腹透.
        helper.setGone(R.id.tv_content, true);
        helper.setText(R.id.tv_content, "暂无腹透");
      }else {
        helper.setGone(R.id.tv_content, true);
        helper.setText(R.id.tv_content, item.getMsg());
      }
    }
  }
}
