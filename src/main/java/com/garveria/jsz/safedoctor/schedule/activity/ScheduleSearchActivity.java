/*
 * Searches the user's schedules within the month passed in by the caller and lists the matches.
 * initData reads that month from the intent, binds the inner adapter, wires the search button and
 * runs a first search with empty text. The isgo flag lets only one request run at a time, and each
 * callback clears it again. Results are parsed into myAllMonthScheduleList for display; tapping a
 * row opens either the record screen or the detail screen, chosen by the "mianfei" preference.
 */
package com.garveria.jsz.safedoctor.schedule.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.schedule.entity.MonthSchedule;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class ScheduleSearchActivity extends BaseActivity {

    /**
     * Given to the adapter and changed in place, so every refresh is a clear, an addAll and a
     * notify.
     */
    private List<MonthSchedule> myAllMonthScheduleList = new ArrayList<>();
    private EditText et_search;
    private View search;
    private View ll_progress;
    private RecyclerView recycler;
    private ScheduleAdapter scheduleAdapter;
    private DateTime mDateTime;
    private TextView noData_TextView;

    @Override
    protected void initData() {
        // Expects a DateTime extra under "mDateTime"; it supplies the year and month for every
        // search on this screen.
        mDateTime = (DateTime) getIntent().getSerializableExtra("mDateTime");

        // Uses recycler, search and et_search, so initView(View) must have assigned them before
        // this runs, or these calls throw NullPointerException.
        scheduleAdapter = new ScheduleAdapter(R.layout.item_schedule_search, myAllMonthScheduleList);

        recycler.setAdapter(scheduleAdapter);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String content = et_search.getText().toString().trim();
                // Year and month are sent unpadded: month 3 is sent as "3", unlike the "03" the
                // month screen sends.
                searchMedicalStaffCalendar(content, mDateTime.getYear() + "", mDateTime.getMonthOfYear() + "");
            }
        });
        // Empty content searches the whole month, so the screen opens already listing that month's
        // schedules.
        searchMedicalStaffCalendar("", mDateTime.getYear() + "", mDateTime.getMonthOfYear() + "");
    }

    @Override
    public void initView(View v) {

        et_search = (EditText) findViewById(R.id.et_search);
        search = findViewById(R.id.search);
        ll_progress = findViewById(R.id.ll_progress);
        recycler = (RecyclerView) findViewById(R.id.recycler);

        LinearLayoutManager layoutManager = new LinearLayoutManager(ScheduleSearchActivity.this, LinearLayoutManager.VERTICAL, false);
        recycler.setLayoutManager(layoutManager);

        noData_TextView = (TextView) findViewById(R.id.noData_TextView);
    }

    /**
     * True when no search is running; cleared when a request starts and set again in both
     * callbacks.
     */
    boolean isgo = true;

    /**
     * 搜索日程信息
     *
     *           <p>
     *           方法：searchMedicalStaffCalendar
     *           参数：content 搜索内容 userId 用户id year 年 month 月 module STW action
     *           MedicalStaffCalendar
     */
    public void searchMedicalStaffCalendar(String content, String year, String month) {

        // A tap while a request is running is dropped, not queued.
        if(!isgo){
            return;
        }
        isgo = false;
        ll_progress.setVisibility(View.VISIBLE);
        String secretKey = StwPreferences.getInstance(ScheduleSearchActivity.this).getString(Constants.SecretKey,
                null);
        String token = StwPreferences.getInstance(ScheduleSearchActivity.this).getString(Constants.TokenId,
                null);
        String userId = StwPreferences.getInstance(ScheduleSearchActivity.this).getString(Constants.UserId,
                null);
        String action = "";
        String action_1 = "MedicalStaffCalendar";
        String module = "STW";

        action = "module=" + module + "&action=" + action_1 + "&method=" + "searchMedicalStaffCalendar" + "&token="
                + token;
        JSONObject params = new JSONObject();
        params.put("content", content);
        params.put("year", year);
        params.put("month", month);
        params.put("userId", userId);
        ServiceServletProxy.getDefault().request(action, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {

            @Override
            public void success(JSONArray data) {
                // Reset first, so every way out of this callback allows the next search.
                isgo = true;
                ll_progress.setVisibility(View.GONE);
                // Hidden first and shown again only when there are results.
                recycler.setVisibility(View.GONE);
                if (data == null || data.size() == 0) {
                    recycler.setVisibility(View.GONE);
                    noData_TextView.setVisibility(View.VISIBLE);

                    // The message depends on whether the user typed text: a search with no matches
                    // differs from a month with no schedules.
                    if(content != null && !"".equals(content)){
                        noData_TextView.setText("未找到符合条件的记录！");
                    }else {
                        noData_TextView.setText("该月暂无日程！");
                    }
                    return;
                }

                noData_TextView.setVisibility(View.GONE);
                recycler.setVisibility(View.VISIBLE);
                try {

                    // Cleared only for a non-empty reply; with an empty reply the old items stay
                    // in the list while the recycler is hidden.
                    myAllMonthScheduleList.clear();
                    String listStr = JSON.toJSONString(data);
                    List<MonthSchedule> monthScheduleList = JSON.parseArray(listStr, MonthSchedule.class);
                    myAllMonthScheduleList.addAll(monthScheduleList);
                    scheduleAdapter.notifyDataSetChanged();

                } catch (Exception e) {
                    // A parse failure only prints the stack trace; the recycler stays visible with
                    // whatever the list holds.
                    e.printStackTrace();
                }
            }

            @Override
            public void error(SystemException e) {
                isgo = true;
                Log.error(this, e);
                ll_progress.setVisibility(View.GONE);
                // On error the recycler's visibility is left unchanged, so the results of an
                // earlier search can stay on screen.
                noData_TextView.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "日程";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_schedule_search;
    }

    /**
     * 日程搜索结果适配器
     */
    public class ScheduleAdapter extends BaseQuickAdapter<MonthSchedule, BaseViewHolder> {
        /**
         * Receives the activity's list, which the activity changes in place before each
         * notifyDataSetChanged.
         */
        public ScheduleAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MonthSchedule item) {
            // appointmentTime must contain a space: for "A B" the date shows "A" and the time
            // shows "B". Without a space, index 1 is out of bounds and binding the row throws.
            helper.setText(R.id.date, item.getAppointmentTime().split(" ")[0]);
            helper.setText(R.id.time, item.getAppointmentTime().split(" ")[1]);
            helper.setText(R.id.type, item.getContent());
            helper.setText(R.id.name, item.getName());
            helper.setText(R.id.state, item.getMystate());

            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The "mianfei" flag picks the target screen. When true, the item goes through
                    // saveModel under "single". Otherwise its state and event id go to the
                    // detail screen with request code 1.
                    if (StwPreferences.getInstance(ScheduleSearchActivity.this).getBoolean("mianfei", false)) {
                        Intent scheduleIntent = new Intent(ScheduleSearchActivity.this,
                                ScheduleRecordActivity.class);
                        StwPreferences.getInstance(ScheduleSearchActivity.this).saveModel("single", item);
                        startActivity(scheduleIntent);

                    } else {
                        Intent intent = new Intent();
                        intent.setClass(ScheduleSearchActivity.this, ScheduleDetailActivity.class);
                        intent.putExtra("state", item.getMystate());
                        intent.putExtra("eventId", item.getEventId());
                        startActivityForResult(intent, 1);
                    }

                }
            });
        }
    }

}
