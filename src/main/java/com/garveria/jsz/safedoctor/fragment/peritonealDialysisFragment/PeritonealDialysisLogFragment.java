/*
 * Shows a patient's peritoneal dialysis log as a list of up to five review entries, and offers an
 * SMS reminder when the patient has not logged. onCreate reads patientId from the arguments.
 * onCreateView builds the view once, and initView attaches MyAdapter and calls loadPdReviewList.
 * With no entries the empty view is shown; with entries the list, a footer link to the assessment
 * screen and, when status is "false", a header tip appear. checkPdLogAlerts then decides whether
 * that empty text or header tip carries a clickable remind link. sendSmsAlert rewrites whichever
 * one was tapped.
 */
package com.garveria.jsz.safedoctor.fragment.peritonealDialysisFragment;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.PeritonealDiaAssessDetailNewActivity;
import com.garveria.jsz.safedoctor.activity.PeritonealDiaAssessNewActivity;
import com.garveria.jsz.safedoctor.entity.BeanLabelBase;
import com.garveria.jsz.safedoctor.entity.PDpatientBean;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 功能：腹透日志
 */
public class PeritonealDialysisLogFragment extends Fragment {
    /**
     * Set from the arguments in onCreate and sent with each request and intent in this class; it
     * stays null when no arguments were given.
     */
    private String patientId;
    /**
     * Cached so that onCreateView inflates the layout and starts the load only once per fragment
     * instance.
     */
    private View rootView;
    Unbinder binder;
    @BindView(R.id.rv)
    RecyclerView mRvList;
    @BindView(R.id.ll_empty_view)
    LinearLayout mLlEmptyView;
    @BindView(R.id.tv_evaluation_remind)
    TextView mTvRemind;
    /**
     * Assigned only here, so every load asks for page 1 and the pageNum == 1 branches below always
     * apply.
     */
    private int pageNum = 1;
    /**
     * Backing list shared with the adapter; loadPdReviewList clears and refills it, then calls
     * notifyDataSetChanged.
     */
    private List<PDpatientBean> dataList = new ArrayList<>();
    private MyAdapter adapter;
    /**
     * Assigned only in showHeaderTip; sendSmsAlert(true) can only be reached from that header's
     * link, so it is set by then.
     */
    private TextView headerTip;

    /**
     * The footer-count check keeps a repeated load from stacking a second footer; the footer opens
     * the assessment screen for this patient.
     */
    private void addMoreFooter() {
        if (adapter.getFooterLayoutCount() == 0) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.foot_view_peritoneal_dialysis, null);
            TextView tv_more = view.findViewById(R.id.tv_more);
            tv_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(view.getContext(), PeritonealDiaAssessNewActivity.class);
                    intent.putExtra("patientId", patientId);
                    startActivity(intent);
                }
            });
            adapter.addFooterView(view);
        }
    }

    /**
     * Builds the header from the same layout as the footer; the header-count check means a later
     * call cannot replace or change an existing header.
     */
    private void showHeaderTip(boolean isClickable) {
        if (adapter.getHeaderLayoutCount() == 0) {
            View view = LayoutInflater.from(getContext()).inflate(R.layout.foot_view_peritoneal_dialysis, null);
            headerTip = view.findViewById(R.id.tv_more);
            headerTip.setTextColor(getResources().getColor(R.color.text_color_999999));
            if (isClickable) {
                String str = "患者昨日未填写腹透日志，去提醒>";
                SpannableString spannableString = new SpannableString(str);
                ClickableSpan clickableSpan = new ClickableSpan() {
                    @Override
                    public void onClick(@NonNull View view) {
                        sendSmsAlert(true);
                    }

                    @Override
                    public void updateDrawState(@NonNull TextPaint ds) {
                        super.updateDrawState(ds);
                        ds.setColor(getResources().getColor(R.color.text_color_4DA1FF));
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                        ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                    }
                };
                // In the 16-character text, indexes 12 to 16 cover the last four characters
                // "去提醒>", so only that tail reacts to taps and is painted by updateDrawState.
                spannableString.setSpan(clickableSpan, 12, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                // Without LinkMovementMethod the TextView would not pass taps to the
                // ClickableSpan.
                headerTip.setMovementMethod(LinkMovementMethod.getInstance());
                headerTip.setText(spannableString);
                // A transparent highlight removes the pressed-state background that would
                // otherwise flash behind the link.
                headerTip.setHighlightColor(getResources().getColor(android.R.color.transparent));
            } else {
                headerTip.setText("患者昨日未填写腹透日志，今日已提醒");
            }
            adapter.addHeaderView(view);
        }
    }

    /**
     * Posts patientId and the doctor's user id to sendPdLogAlerts; isHeader tells the callback
     * whether to rewrite the header tip or the empty-view text.
     */
    private void sendSmsAlert(boolean isHeader) {
        StwPreferences pref = StwPreferences.getInstance(getContext());
        String tokenId = pref.getString("tokenId", null);
        String secretKey = pref.getString("secretKey", null);
        JSONObject obj = new JSONObject();
        obj.put("patientIds", patientId);
        obj.put("doctorUserId", MyApplication.userId);
        String requestObj = "module=STW&action=PdRec&method=sendPdLogAlerts&token=" + tokenId;
        ServiceServletProxy proxy = ServiceServletProxy.getDefault();
        proxy.request(requestObj, obj, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject obj) {
                        // The reply can arrive after the fragment has left its activity; returning
                        // here avoids showing toasts and reading resources while detached.
                        if (!isAdded()) return;
                        // A null or empty reply counts as failure, and only smsFlag "success"
                        // counts as sent.
                        if (obj == null || obj.size() == 0) {
                            Toast.makeText(getActivity(), "短信发送失败", Toast.LENGTH_LONG).show();
                        } else {
                            String smsFlag = obj.getString("smsFlag");
                            if ("success".equals(smsFlag)) {
                                Toast.makeText(getContext(), "短信发送成功", Toast.LENGTH_LONG).show();
                                if (isHeader) {
                                    // A plain string replaces the spanned text, so the link
                                    // disappears and the tip reads as already reminded, in grey.
                                    headerTip.setText("患者昨日未填写腹透日志，今日已提醒");
                                    headerTip.setTextColor(getResources().getColor(R.color.text_color_999999));
                                } else {
                                    mTvRemind.setText("患者暂无腹透日志，今日已提醒");
                                    mTvRemind.setTextColor(getResources().getColor(R.color.text_color_999999));
                                }

                            } else {
                                Toast.makeText(getActivity(), "短信发送失败", Toast.LENGTH_LONG).show();
                            }
                        }
                    }

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        if (!isAdded()) return;
                        Toast.makeText(getActivity(), "短信发送失败", Toast.LENGTH_LONG).show();
                    }
                });
    }

    /**
     * The adapter is attached before loadPdReviewList runs, because its callbacks call adapter
     * methods.
     */
    private void initView() {
        adapter = new MyAdapter(R.layout.item_pd, dataList);
        mRvList.setLayoutManager(new LinearLayoutManager(getContext()));
        mRvList.setNestedScrollingEnabled(false);
        mRvList.setAdapter(adapter);
        loadPdReviewList();
    }

    /**
     * Requests page pageNum of the review list. The reply decides between the empty-view path and
     * the list-plus-header path, and both go on to checkPdLogAlerts.
     */
    private void loadPdReviewList() {
        StwPreferences pref = StwPreferences.getInstance(getContext());
        String secretKey = pref.getString(Constants.SecretKey, null);
        String tokenId = pref.getString(Constants.TokenId, null);
        String url = "module=STW&action=PdReviewRec&method=getPdReviewList&token=" + tokenId;
        ServiceServletProxy proxy = ServiceServletProxy.getDefault();
        JSONObject obj = new JSONObject();
        obj.put("patientId", patientId);
        obj.put("pageNum", pageNum);
        proxy.request(url, obj, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject obj) {
                // A null or empty reply ends load-more; on the first page it also hides the list
                // and lets checkPdLogAlerts fill the empty view.
                if (obj == null || obj.size() == 0) {
                    adapter.loadMoreEnd(false);
                    if (pageNum == 1) {
                        checkPdLogAlerts(false);
                        mRvList.setVisibility(View.GONE);
                    }
                    return;
                }
                try {
                    String status = obj.getString("status");
                    // The "ret" array is turned back into text and parsed into PDpatientBean
                    // objects.
                    String string1 = obj.getJSONArray("ret") + "";
                    List<PDpatientBean> pDpatientBeans = JSON.parseArray(string1, PDpatientBean.class);
                    List<PDpatientBean> paList = new ArrayList<>();
                    paList.addAll(pDpatientBeans);
                    // A reply with zero entries on the first page is handled the same as an empty
                    // reply.
                    if (paList.size() == 0 && pageNum == 1) {
                        checkPdLogAlerts(false);
                        mRvList.setVisibility(View.GONE);
                        return;
                    }
                    mLlEmptyView.setVisibility(View.GONE);
                    mRvList.setVisibility(View.VISIBLE);
                    dataList.clear();
                    // Only the first five entries are kept; for example, with 8 entries dataList
                    // holds indexes 0 to 4.
                    for (int i = 0; i < paList.size(); i++) {
                        if (i < 5) {
                            dataList.add(paList.get(i));
                        }
                    }
                    addMoreFooter();
                    // Entries together with status "false" lead to the header tip about
                    // yesterday's missing log.
                    if (dataList.size() > 0 && "false".equals(status)) {
                        checkPdLogAlerts(true);
                    }
                    adapter.notifyDataSetChanged();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                // A failed request is handled like an empty list: the list is hidden and the
                // empty-view check runs.
                mRvList.setVisibility(View.GONE);
                checkPdLogAlerts(false);
            }
        });
    }

    /**
     * Asks judgePdLogAlerts about this patient. isHeader routes the answer to the header tip (list
     * shown) or the empty view (no list). An empty "name" gives the clickable remind link; a
     * non-empty name or an empty reply gives the "already reminded" text.
     */
    private void checkPdLogAlerts(boolean isHeader) {
        StwPreferences pref = StwPreferences.getInstance(getContext());
        String tokenId = pref.getString("tokenId", null);
        String secretKey = pref.getString("secretKey", null);
        JSONObject obj = new JSONObject();
        obj.put("patientIds", patientId);
        String requestObj = "module=STW&action=PdRec&method=judgePdLogAlerts&token=" + tokenId;
        ServiceServletProxy proxy = ServiceServletProxy.getDefault();
        proxy.request(requestObj, obj, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject obj) {
                        if (obj == null || obj.size() == 0) {
                            if (!isHeader) {
                                showEmptyRemind(false);
                            } else {
                                showHeaderTip(false);
                            }
                        } else {
                            String name = obj.getString("name");
                            if (!isHeader) {
                                if (TextUtils.isEmpty(name)) {
                                    showEmptyRemind(true);
                                } else {
                                    showEmptyRemind(false);
                                }
                            } else {
                                if (TextUtils.isEmpty(name)) {
                                    showHeaderTip(true);
                                } else {
                                    showHeaderTip(false);
                                }
                            }
                        }
                    }

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        // When the check fails, the non-clickable text is shown, so no remind link
                        // is offered.
                        if (!isHeader) {
                            mLlEmptyView.setVisibility(View.VISIBLE);
                            showEmptyRemind(false);
                        } else {
                            showHeaderTip(false);
                        }
                    }
                });
    }

    /**
     * patientId travels in the arguments Bundle, which Android restores when it recreates the
     * fragment; onCreate reads it back from there.
     */
    public static PeritonealDialysisLogFragment newInstance(String patientId) {
        PeritonealDialysisLogFragment fragment = new PeritonealDialysisLogFragment();
        Bundle args = new Bundle();
        args.putString("patientId", patientId);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Always makes the empty view visible, then shows either the remind link or the
     * already-reminded wording.
     */
    private void showEmptyRemind(boolean isClickable) {
        mLlEmptyView.setVisibility(View.VISIBLE);
        if (isClickable) {
            String str = "患者暂无腹透日志，去提醒";
            SpannableString spannableString = new SpannableString(str);
            ClickableSpan clickableSpan = new ClickableSpan() {
                @Override
                public void onClick(@NonNull View view) {
                    sendSmsAlert(false);
                }

                @Override
                public void updateDrawState(@NonNull TextPaint ds) {
                    super.updateDrawState(ds);
                    ds.setColor(getResources().getColor(R.color.text_color_4DA1FF));
                    ds.setUnderlineText(false);
                    ds.clearShadowLayer();
                    ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
                }
            };
            // In the 12-character text, indexes 9 to 12 cover the last three characters "去提醒", the
            // only part that is tappable and link-coloured.
            spannableString.setSpan(clickableSpan, 9, 12, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            mTvRemind.setMovementMethod(LinkMovementMethod.getInstance());
            mTvRemind.setText(spannableString);
            mTvRemind.setHighlightColor(getResources().getColor(android.R.color.transparent));
        } else {
            mTvRemind.setText("患者暂无腹透日志，今日已提醒");
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            patientId = getArguments().getString("patientId");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // On the first call this inflates, binds and loads; later calls reuse the cached rootView,
        // so returning to the fragment does not reload the list.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_peritoneal_dialysis_log, container, false);
            binder = ButterKnife.bind(this, rootView);
            initView();
        }
        binder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    /**
     * Declared as an inner class so convert can use the fragment's resources, patientId and
     * startActivity.
     */
    public class MyAdapter extends BaseQuickAdapter<PDpatientBean, BaseViewHolder> {
        public MyAdapter(int layoutResId, @Nullable List<PDpatientBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PDpatientBean item) {
            helper.setText(R.id.time, item.getPdDate());
            // The first row hides its top connector line; other rows call setGone with true on it.
            if (helper.getAdapterPosition() == 0) {
                helper.setVisible(R.id.tvTopLine, false);
            } else {
                helper.setGone(R.id.tvTopLine, true);
            }
            // "未查看" is drawn in blue, "已评估" in dark text, and any other state in grey; the state
            // text itself is always shown.
            if ("未查看".equals(item.getState())) {
                helper.setTextColor(R.id.tv_state, getResources().getColor(R.color.text_color_4DA1FF));
            } else if ("已评估".equals(item.getState())) {
                helper.setTextColor(R.id.tv_state, getResources().getColor(R.color.text_color_222222));
            } else {
                helper.setTextColor(R.id.tv_state, getResources().getColor(R.color.text_color_666666));
            }
            helper.setText(R.id.tv_state, item.getState());
            // A row is a summary when it has any PD record, a positive water total or a positive
            // urine total. Otherwise it shows weight, blood pressure and symptoms instead.
            if ((item.getPdRec() != null && item.getPdRec().size() > 0) || (item.getWaterTotal().size() > 0 && item.getWaterTotal().get(0).getMeasureValue() > 0) || (item.getUrineTotal().size() > 0 && item.getUrineTotal().get(0).getMeasureValue() > 0)) {
                if (item.getPdRec() != null && item.getPdRec().size() > 0) {
                    // For example, 3 records give "腹透：3次"; no records give the "--" placeholder.
                    helper.setText(R.id.tv_dialysis, "腹透：" + item.getPdRec().size() + "次");
                } else {
                    helper.setText(R.id.tv_dialysis, "腹透：--次");
                }
                if (item.getWaterTotal() != null) {
                    if (item.getWaterTotal().size() > 0 && item.getWaterTotal().get(0).getMeasureValue() > 0) {
                        helper.setText(R.id.tv_drink, "总饮水量：" + item.getWaterTotal().get(0).getMeasureValue() + "ml");
                    } else {
                        helper.setText(R.id.tv_drink, "总饮水量：--ml");
                    }
                } else {
                    helper.setText(R.id.tv_drink, "总饮水量：--ml");
                }
                // Unlike water and urine, a missing ultrafiltration value shows "0ml" rather than
                // "--".
                if (item.getFiltrationTotal().size() > 0) {
                    if (item.getFiltrationTotal().get(0).getMeasureValue() != null) {
                        helper.setText(R.id.tv_ultrafiltration, "总超滤量：" + item.getFiltrationTotal().get(0).getMeasureValue() + "ml");
                    } else {
                        helper.setText(R.id.tv_ultrafiltration, "总超滤量：0ml");
                    }
                } else {
                    helper.setText(R.id.tv_ultrafiltration, "总超滤量：0ml");
                }
                if (item.getUrineTotal().size() > 0 && item.getUrineTotal().get(0).getMeasureValue() > 0) {
                    helper.setText(R.id.tv_volume, "24小时尿量：" + item.getUrineTotal().get(0).getMeasureValue() + "ml");
                } else {
                    helper.setText(R.id.tv_volume, "24小时尿量：--ml");
                }
                // Summary rows hide the three detail fields and show the ll_top block, so views
                // recycled from detail rows do not keep stale detail fields.
                helper.setGone(R.id.tv_weight, false);
                helper.setGone(R.id.tv_blood_pressure, false);
                helper.setGone(R.id.tv_symptom, false);
                helper.setGone(R.id.ll_top, true);
            } else {
                // Detail rows hide the summary block; each of weight, blood pressure and symptoms
                // is shown only when it has a value.
                helper.setGone(R.id.ll_top, false);
                if (item.getWeight() != null) {
                    if (item.getWeight().getMeasureValue() != null) {
                        helper.setGone(R.id.tv_weight, true);
                        helper.setText(R.id.tv_weight, "体重：" + item.getWeight().getMeasureValue() + "kg");
                    } else {
                        helper.setGone(R.id.tv_weight, false);
                    }
                } else {
                    helper.setGone(R.id.tv_weight, false);
                }
                if (item.getBloodPresure() != null) {
                    if (item.getBloodPresure().getMeasureValue() > 0) {
                        helper.setGone(R.id.tv_blood_pressure, true);
                        // measureValue2 is printed first; for example, measureValue2 120 and
                        // measureValue 80 give "血压：120/80mmHg".
                        helper.setText(R.id.tv_blood_pressure, "血压：" + item.getBloodPresure().getMeasureValue2() + "/" + item.getBloodPresure().getMeasureValue() + "mmHg");
                    } else {
                        helper.setGone(R.id.tv_blood_pressure, false);
                    }
                } else {
                    helper.setGone(R.id.tv_blood_pressure, false);
                }
                if (item.getDailySymptom() != null) {
                    if (item.getDailySymptom().size() > 0) {
                        if (item.getDailySymptom().get(0).getPdDailySymptom().size() > 0) {
                            // Joins the text of every selected item across all groups of the first
                            // daily-symptom entry with commas; for example, selected "A" in group
                            // 0 and "B" in group 1 give "A,B".
                            String name = "";

                            for (int q = 0; q < item.getDailySymptom().get(0).getPdDailySymptom().size(); q++) {
                                for (int a = 0; a < item.getDailySymptom().get(0).getPdDailySymptom().get(q).getItems().size(); a++) {
                                    if ("true".equals(item.getDailySymptom().get(0).getPdDailySymptom().get(q).getItems().get(a).getSelect())) {
                                        if (TextUtils.isEmpty(name)) {
                                            name = item.getDailySymptom().get(0).getPdDailySymptom().get(q).getItems().get(a).getText();
                                        } else {
                                            name = name + "," + item.getDailySymptom().get(0).getPdDailySymptom().get(q).getItems().get(a).getText();
                                        }
                                    }
                                }
                            }
                            // If no item is selected, the symptom line is hidden instead of
                            // showing an empty label.
                            if (TextUtils.isEmpty(name)) {
                                helper.setGone(R.id.tv_symptom, false);
                            } else {
                                helper.setGone(R.id.tv_symptom, true);
                                helper.setText(R.id.tv_symptom, "每日症状：" + name);
                            }
                        } else {
                            helper.setGone(R.id.tv_symptom, false);
                        }
                    } else {
                        helper.setGone(R.id.tv_symptom, false);
                    }
                } else {
                    helper.setGone(R.id.tv_symptom, false);
                }
            }
            // Opens the detail screen for this row. Assessed and other states pass different
            // extras, and both pass patientId and state.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(PeritonealDialysisLogFragment.this.getContext(), PeritonealDiaAssessDetailNewActivity.class);
                    // An assessed entry's pdDate may hold several comma-separated dates. For
                    // example, "d1,d2" becomes two labels that share one recId, sent as
                    // pdReviewrecId with mIsOnlySingleCheck "true".
                    if ("已评估".equals(item.getState())) {
                        List<BeanLabelBase> pdDate = new ArrayList<>();
                        if(!TextUtils.isEmpty(item.getPdDate())&&item.getPdDate().contains(",")){
                            String[] split = item.getPdDate().split(",");
                            for (int i=0;i<split.length;i++){
                                pdDate.add(new BeanLabelBase(split[i],item.getRecId()));
                            }
                        }else {
                            pdDate.add(new BeanLabelBase(item.getPdDate(), item.getRecId()));
                        }
                        intent.putExtra("pdReviewrecId", item.getRecId());
                        intent.putExtra("pdDate", (Serializable) pdDate);
                        intent.putExtra("mIsOnlySingleCheck", "true");
                    } else {
                        // Other states send a single label and use the "recId" extra key instead
                        // of "pdReviewrecId".
                        List<BeanLabelBase> pdDate = new ArrayList<>();
                        pdDate.add(new BeanLabelBase(item.getPdDate(), item.getRecId()));
                        intent.putExtra("pdDate", (Serializable) pdDate);
                        intent.putExtra("recId", item.getRecId());
                    }
                    intent.putExtra("patientId", patientId);
                    intent.putExtra("state", item.getState());
                    startActivity(intent);
                    // Records the tap for behaviour reporting after the detail screen has been
                    // started.
                    BehaviorReporter.recordBehaviorWithAppCode(PeritonealDialysisLogFragment.this.getContext(), "01000616", "6");
                }
            });
        }
    }
}
