/*
 * Displays a month calendar that marks the days returned by a leave-days request, a list area that
 * is shown or hidden according to a second leave-list request, and a drop-down popup opened from
 * the room and area selectors. initView reads the calendar's current year and month and loads that
 * month's marks, and initData installs listeners, fills the popup labels and requests the list.
 * Both requests go through ServiceServletProxy to a relay method: the outer URL carries the stored
 * token, and the JSON body's "uri" carries the real GET request with HDS credentials read from
 * StwPreferences. Selecting a date updates the shared year and month fields and loads the marks
 * again for that month.
 */
package com.garveria.jsz.safedoctor.diet.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.haibin.calendarview.Calendar;
import com.haibin.calendarview.CalendarLayout;
import com.haibin.calendarview.CalendarView;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.diet.base.CalendarLinearLayout;
import com.garveria.jsz.safedoctor.entity.BeanLabelBase;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.MyDropDownPopUpWindow;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 请假情况
 */
public class LeaveSituationActivity extends BaseActivity implements CalendarView.OnCalendarSelectListener {

    /**
     * Butter Knife fills these fields from R.layout.activity_leave_situation when the activity is
     * bound, so they must not be used before binding.
     */
    @BindView(R.id.iv_left)
    ImageView mIvLeft;
    @BindView(R.id.iv_right)
    ImageView mIvRight;
    @BindView(R.id.tv_date)
    TextView mTvDate;
    @BindView(R.id.cv_view)
    CalendarView mCalendarView;
    @BindView(R.id.iv_expand_state)
    ImageView mIvExpandState;
    @BindView(R.id.CalendarLayout)
    CalendarLayout mCalendarLayout;
    @BindView(R.id.tv_inpatient_area)
    TextView mTvInpatientArea;
    @BindView(R.id.iv_inpatient_area)
    ImageView mIvInpatientArea;
    @BindView(R.id.tv_hemodialysis_room)
    TextView mTvHemodialysisRoom;
    @BindView(R.id.iv_hemodialysis_room)
    ImageView mIvHemodialysisRoom;
    @BindView(R.id.ll_empty_view)
    LinearLayout mLlEmptyView;
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.rl_rv)
    RelativeLayout mRlRv;
    @BindView(R.id.linearLayout)
    CalendarLinearLayout mLinearLayout;

    /**
     * The month shown in the header. initView sets these fields from the calendar's current date,
     * onCalendarSelect updates them, and loadLeaveDays reads them for the header text.
     */
    private int year;
    private int month;

    /**
     * Both names are appended as-is to the leave-list URI, so with their initial empty values the
     * query sends wardName= and centerName= with no value.
     */
    private String centerName = "";
    private String wardName = "";
    /**
     * Items for the drop-down popup, added in initData. The second argument of each item is the
     * string "true" or "false" as passed to BeanLabelBase.
     */
    private List<BeanLabelBase> labels = new ArrayList<>();

    @Override
    public int getBaseView() {
        return R.layout.activity_leave_situation;
    }

    @Override
    public String getTitleName() {
        return "请假情况";
    }

    /**
     * The null name here, together with false from getshowSave, are the values this activity
     * passes to BaseActivity for its save control.
     */
    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    /**
     * The only effect on screen is which of the empty view and the list is visible. The list is
     * requested with an empty date, so it does not follow the month selected in the calendar.
     */
    private void loadLeaveList() {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String userId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String hdsSecretKey = StwPreferences.getInstance(this).getString(Constants.HDSSecretKey, null);
        String hdsTokenId = StwPreferences.getInstance(this).getString(Constants.HDSToken, null);
        // The relay call is authenticated with the stored token and signed with secretKey. The HDS
        // token and secret travel inside the inner URI.
        String url = "module=STW&action=System&method=sendRequestUtil&token=" + userId;
        JSONObject param1 = new JSONObject();
        JSONObject param2 = new JSONObject();
        param1.put("uri", Constants.getHemodialysis_Center_Web() + "/web?module=STW&action=HDS&method=getHdLeaveApplyList&tokenId=" + hdsTokenId + "&secretKey=" + hdsSecretKey + "&wardName=" + wardName + "&date=&centerName=" + centerName);
        param1.put("method", "GET");
        param1.put("param", param2);
        ServiceServletProxy.getDefault().request(url,
                param1, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject response) {
                        // A null or empty response takes the same path as an empty "result": the
                        // empty view is shown and the list is hidden.
                        if (response == null || response.size() == 0) {
                            mLlEmptyView.setVisibility(View.VISIBLE);
                            mRvList.setVisibility(View.GONE);
                            return;
                        }
                        // A non-empty "result" string of any content counts as having data and
                        // shows the list.
                        if (TextUtils.isEmpty(response.getString("result"))) {
                            mLlEmptyView.setVisibility(View.VISIBLE);
                            mRvList.setVisibility(View.GONE);
                        } else {
                            mLlEmptyView.setVisibility(View.GONE);
                            mRvList.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void error(SystemException e) {
                        // Errors are only logged, so both views keep whatever visibility they had
                        // before the request.
                        Log.error(this, e);
                    }
                });
    }

    //加载本月的请假日期并在日历上标记
    private void loadLeaveDays(final int year, final int month) {
        // Both callers set this.year and this.month to the same values they pass in, so the header
        // always matches the month being requested.
        mTvDate.setText(this.year + "年" + this.month + "月");
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String userId = StwPreferences.getInstance(this).getString("tokenId", null);
        String patientId = StwPreferences.getInstance(this).getString("userId", null);
        String time;
        // The month is zero-padded to two digits: month 3 gives "<year>-03", and month 11 gives
        // "<year>-11".
        if (month >= 0 && month <= 9) {
            time = year + "-0" + month;
        } else {
            time = year + "-" + month;
        }
        String hdsSecretKey = StwPreferences.getInstance(this).getString(Constants.HDSSecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.HDSToken, null);
        String url = "module=STW&action=System&method=sendRequestUtil&token=" + userId;
        JSONObject param1 = new JSONObject();
        JSONObject param2 = new JSONObject();
        param1.put("uri", Constants.getHemodialysis_Center_Web() + "/web?module=STW&action=HDS&method=getHdLeaveDays&tokenId=" + tokenId + "&secretKey=" + hdsSecretKey + "&date=" + time);
        param1.put("method", "GET");
        param1.put("param", param2);
        ServiceServletProxy.getDefault().request(url,
                param1, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject response) {
                        // Each early return leaves the calendar's existing marks untouched,
                        // because setSchemeDate is never reached.
                        if (response == null || response.size() == 0) {
                            return;
                        }
                        String result = response.getString("result");
                        if (TextUtils.isEmpty(result)) {
                            return;
                        }
                        // Parsing happens before the try, so only failures while reading the
                        // entries are caught and printed.
                        JSONArray jsonArray = JSON.parseArray(result);
                        try {
                            Map<String, Calendar> map = new HashMap<>();
                            if (jsonArray == null || jsonArray.size() == 0) {
                                return;
                            }

                            // Each leavingHdDate is split on "-" into year, month and day; for
                            // example "<year>-03-15" gives month 3 and day 15, because parseInt
                            // drops the leading zero. An entry with a missing or short date throws
                            // into the catch, and then no marks from this response are applied.
                            for (int i = 0; i < jsonArray.size(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                String leavingHdDate = jsonObject.getString("leavingHdDate");
                                String[] split = leavingHdDate.split("-");
                                int year = Integer.parseInt(split[0]);
                                int month = Integer.parseInt(split[1]);
                                int day = Integer.parseInt(split[2]);
                                Calendar calendar = createDay(year, month, day);
                                // The key is the Calendar's string form, so two entries for the
                                // same date collapse into one mark.
                                map.put(calendar.toString(), calendar);
                            }
                            // Replaces the calendar's marked dates with this month's set.
                            mCalendarView.setSchemeDate(map);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }
                });
    }

    /**
     * Builds the marker for one day: an empty Scheme followed by two schemes with the same color
     * value and empty text.
     */
    private Calendar createDay(int year, int month, int day) {
        Calendar calendar = new Calendar();
        calendar.setYear(year);
        calendar.setMonth(month);
        calendar.setDay(day);
        calendar.addScheme(new Calendar.Scheme());
        calendar.addScheme(0xFF008800, "");
        calendar.addScheme(0xFF008800, "");
        return calendar;
    }

    @Override
    protected void initData() {
        mCalendarView.setOnCalendarSelectListener(this);
        // When the flag is true the expand icon changes to its collapse image and the month arrows
        // are shown; when it is false the arrows are hidden but keep their space (INVISIBLE).
        mCalendarView.setOnViewChangeListener(new CalendarView.OnViewChangeListener() {
            @Override
            public void onViewChange(boolean b) {
                if (b) {
                    mIvExpandState.setImageDrawable(getResources().getDrawable(R.drawable.icon_rcap_sq));
                    mIvLeft.setVisibility(View.VISIBLE);
                    mIvRight.setVisibility(View.VISIBLE);
                } else {
                    mIvExpandState.setImageDrawable(getResources().getDrawable(R.drawable.icon_rcap_zk));
                    mIvLeft.setVisibility(View.INVISIBLE);
                    mIvRight.setVisibility(View.INVISIBLE);
                }
            }
        });
        // The last label is the only one created with "true".
        labels.add(new BeanLabelBase("全部", "false"));
        labels.add(new BeanLabelBase("张三", "false"));
        labels.add(new BeanLabelBase("李四", "false"));
        labels.add(new BeanLabelBase("王五", "false"));
        labels.add(new BeanLabelBase("赵六", "false"));
        labels.add(new BeanLabelBase("王五", "false"));
        labels.add(new BeanLabelBase("马七", "true"));
        // The list is requested once here and is not requested again when the month changes.
        loadLeaveList();
    }

    @Override
    public void initView(View view) {
        // Seeds the shared fields from the calendar before the first load, so loadLeaveDays has a
        // month to format.
        year = mCalendarView.getCurYear();
        month = mCalendarView.getCurMonth();
        mTvDate.setText(year + "年" + month + "月");
        loadLeaveDays(year, month);
        mRvList.setLayoutManager(new LinearLayoutManager(this));
    }

    @OnClick({R.id.iv_right, R.id.iv_left, R.id.iv_expand_state, R.id.tv_hemodialysis_room, R.id.tv_inpatient_area, R.id.iv_hemodialysis_room, R.id.iv_inpatient_area})
    protected void onClickView(View view) {
        switch (view.getId()) {
            case R.id.iv_right:
                // Passing false asks the calendar to move to the next or previous page without
                // smooth scrolling.
                mCalendarView.scrollToNext(false);
                break;
            case R.id.iv_left:
                mCalendarView.scrollToPre(false);
                break;
            case R.id.iv_expand_state:
                // Toggles the calendar between its expanded and collapsed layouts based on its
                // current state.
                if (mCalendarLayout.isExpand()) {
                    mCalendarLayout.shrink();
                } else {
                    mCalendarLayout.expand();
                }
                break;
            // The room and area selectors, whether the icon or the text is tapped, open the same
            // popup with the same label list.
            case R.id.iv_hemodialysis_room:
            case R.id.tv_hemodialysis_room:
                showMyDialog();
                break;
            case R.id.iv_inpatient_area:
            case R.id.tv_inpatient_area:
                showMyDialog();
                break;
        }
    }

    @Override
    public void onCalendarSelect(Calendar calendar, boolean isClick) {
        // Any selection, even one inside the month already shown, stores that month and requests
        // its leave days again.
        int month = calendar.getMonth();
        int year = calendar.getYear();
        int day = calendar.getDay();
        this.year = calendar.getYear();
        this.month = calendar.getMonth();
        mTvDate.setText(calendar.getYear() + "年" + calendar.getMonth() + "月");
        loadLeaveDays(calendar.getYear(), calendar.getMonth());
    }

    @Override
    public void onCalendarOutOfRange(Calendar calendar) {
        // Called for a date outside the calendar's allowed range; the toast is the only feedback.
        Toast.makeText(this, "超出范围", Toast.LENGTH_LONG).show();
    }

    /**
     * Darkens the list area while the popup is open, and both the item callback and the dismiss
     * listener restore it to white. The popup hangs below view_line.
     */
    private void showMyDialog() {
        mRlRv.setBackgroundResource(R.color.black_background);
        final MyDropDownPopUpWindow myDropDownPopUpWindow = new MyDropDownPopUpWindow(this, labels);
        myDropDownPopUpWindow.showAsDropDown(findViewById(R.id.view_line), 0, 0, Gravity.BOTTOM);

        myDropDownPopUpWindow.setFocusable(true);
        myDropDownPopUpWindow.setOutsideTouchable(true);
        myDropDownPopUpWindow.setMyDropDownPopUpWindowLister(new MyDropDownPopUpWindow.MyDropDownPopUpWindowLister() {
            @Override
            public void onTool(String ParticipantName) {
                mRlRv.setBackgroundResource(R.color.white);
                myDropDownPopUpWindow.dismiss();
            }
        });
        myDropDownPopUpWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mRlRv.setBackgroundResource(R.color.white);
                myDropDownPopUpWindow.dismiss();
            }
        });
    }
}
