/*
 * Lists the work schedule slots for the user id stored in StwPreferences, lets each slot be
 * switched on or off, and opens AddWorkScheduleActivity to add or edit a slot.
 * doGetWorkScheduleByUserId fetches the slots through ServiceServletProxy into mWorkScheduleList.
 * WorkScheduleAdapter renders that list, and the item-click listener reads from it by position.
 * Tapping a slot's toggle icon calls doUpdateWorkScheduleState, which changes the bean only after
 * the server confirms and then redraws the list. initData must find the views before the first
 * fetch, and onRestart fetches again so changes made in the add screen show up on return.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.BeanEventBus;
import com.garveria.jsz.safedoctor.entity.SendResult;
import com.garveria.jsz.safedoctor.entity.WorkSchedule;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import com.garveria.jsz.safedoctor.utils.EventBusHelper;

import java.util.ArrayList;
import java.util.List;

public class WorkScheduleSettingActivity extends BaseActivity {

    private TextView tvTopSave;
    private static final String TAG="WorkScheduleActivity";
    private ListView lvDoctorSchedule;
    private LinearLayout mLLEmptyView;
    private View tvIsHave;
    private WorkScheduleAdapter mWorkScheduleAdapter;
    /**
     * Shared backing list that the fetch callback fills and that the adapter and the item-click
     * listener read by position. It is cleared and refilled in place rather than replaced, so the
     * adapter keeps pointing at the same list.
     */
    List<WorkSchedule> mWorkScheduleList=new ArrayList<>();

    /**
     * Reads the secret key, token and user id from StwPreferences and asks the WorkSchedule
     * service for that user's slots. The reply arrives later in the callback below, and errors are
     * only logged, so on error the list keeps whatever it showed before.
     */
    private void doGetWorkScheduleByUserId() {

        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);


        String action="WorkSchedule";
        String method="getWorkScheduleByUserId";
        JSONObject data=new JSONObject();
        data.put("userId",userId);
        // Example: a token of abc gives
        // module=STW&action=WorkSchedule&method=getWorkScheduleByUserId&token=abc.
        String param="module=STW&action="+action+"&method="+method+"&token="+tokenId;
        ServiceServletProxy.getDefault().request(param, data, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONArray jsonObject) {
                // Cleared first so that every success path, including a null reply, starts from an
                // empty list.
                mWorkScheduleList.clear();
                // A null array means there are no slots: the empty view is shown, and if the list
                // was bound before it is refreshed so that stale rows disappear.
                if (jsonObject==null){
                    mLLEmptyView.setVisibility(View.VISIBLE);
                    if (mWorkScheduleAdapter != null) {
                        mWorkScheduleAdapter.notifyDataSetChanged();
                    }
                }else {
                    try {
                        // The array is turned back into text and parsed into WorkSchedule beans. A
                        // parse failure is caught below, which leaves the list empty and the empty
                        // view as it was.
                        List<WorkSchedule> list = JSON.parseArray(jsonObject + "", WorkSchedule.class);
                        if (list!=null && list.size() >0){
                            mWorkScheduleList.addAll(list);
                            mLLEmptyView.setVisibility(View.GONE);
                        }else {
                            mLLEmptyView.setVisibility(View.VISIBLE);
                        }
                        // The adapter is created on the first successful fetch and reused
                        // afterwards, since it reads mWorkScheduleList directly.
                        if (mWorkScheduleAdapter == null) {
                            mWorkScheduleAdapter =new WorkScheduleAdapter();
                            lvDoctorSchedule.setAdapter(mWorkScheduleAdapter);
                        } else {
                            mWorkScheduleAdapter.notifyDataSetChanged();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // Set on every non-null reply, replacing the previous listener each time.
                    // Tapping a row opens AddWorkScheduleActivity with that slot's bean under the
                    // workSchedule extra.
                    lvDoctorSchedule.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            WorkSchedule workSchedule = mWorkScheduleList.get(position);
                            Intent intent=new Intent(WorkScheduleSettingActivity.this, AddWorkScheduleActivity.class);
                            intent.putExtra("workSchedule",workSchedule);
                            startActivity(intent);
                        }
                    });
                }

            }
        });

    }

    /**
     * Counts and binds rows straight from mWorkScheduleList, so any change to that list needs
     * notifyDataSetChanged before it shows.
     */
    private class WorkScheduleAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return mWorkScheduleList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        /**
         * Takes the ViewHolder from the tag of a recycled row when one is given, and inflates a
         * new row only when none is. Because rows are recycled, the text, visibility, colours and
         * toggle listener are all set again on each bind so nothing carries over from a previous
         * slot.
         */
        @Override
        public View getView(final int position, View contentView, ViewGroup parent) {
            ViewHolder holder;
            if (contentView == null) {
                contentView = View.inflate(WorkScheduleSettingActivity.this, R.layout.item_doctor_schedule, null);
                holder = new ViewHolder(contentView);
                contentView.setTag(holder);
            } else {
                holder = (ViewHolder) contentView.getTag();
            }
            final ViewHolder viewHolder = holder;
            final WorkSchedule workSchedule = mWorkScheduleList.get(position);
            String beginTime = workSchedule.getBeginTime();
            String endTime = workSchedule.getEndTime();
            String state = workSchedule.getState();
            final String recId = workSchedule.getRecId();
            String week = workSchedule.getWeek();
            String onceOnlyDate = workSchedule.getOnceOnlyDate();

            boolean selected = viewHolder.ivSetSchedule.isSelected();
            // The listener captures this row's bean, so a tap toggles the slot now shown rather
            // than the one the view held before it was recycled.
            viewHolder.ivSetSchedule.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doUpdateWorkScheduleState(workSchedule,recId,viewHolder,position);
                }
            });
            viewHolder.tvTimeTotime.setText(beginTime+"—"+ endTime);


            // A week value of "7" marks a one-off slot: the weekday text is hidden and the
            // once-only date is shown instead. Any other value goes through getChineseWeekday, so
            // it must not be null there.
            if ("7".equals(week)) {
                viewHolder.tvWeekday.setVisibility(View.GONE);
                viewHolder.tvOnlyOne.setVisibility(View.VISIBLE);
                viewHolder.tvOnlyOne.setText(onceOnlyDate);
            } else {
                viewHolder.tvOnlyOne.setVisibility(View.GONE);
                viewHolder.tvWeekday.setVisibility(View.VISIBLE);
                String weekday= getChineseWeekday(week);
                viewHolder.tvWeekday.setText(weekday);
            }
            // Colours and the toggle's selection follow the slot's current state.
            setState(state,viewHolder);

            return contentView;
        }


    }

    /**
     * Asks the server to flip a slot's state as setState shows it: "0" becomes "1", and any other
     * value, null included, becomes "0".
     * The local bean is only changed after the server reports success.
     */
    private void doUpdateWorkScheduleState(final WorkSchedule workSchedule, final String recId, final ViewHolder holder, final int position) {
        // Only the token and secret key are read here; the slot itself is identified by recId in
        // the request data.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);

        String action="WorkSchedule";
        String method="updateWorkScheduleState";
        JSONObject data=new JSONObject();
        // Computed once and kept final so that the success callback stores exactly the value that
        // was sent.
        final String newState = "0".equals(workSchedule.getState()) ? "1" : "0";
        data.put("state",newState);
        data.put("recId",recId);

        String param="module=STW&action="+action+"&method="+method+"&token="+tokenId;
        ServiceServletProxy.getDefault().request(param, data, secretKey, new ServiceServletProxy.Callback<SendResult>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(SendResult jsonObject) {
                String s = ""+jsonObject;
                // A null result counts as failure: the bean keeps its old state and the row is not
                // redrawn.
                if (jsonObject==null){
                    Toast.makeText(WorkScheduleSettingActivity.this, "修改预约设置状态失败", Toast.LENGTH_SHORT).show();
                }else {
                    // Success needs processResult to be exactly the string true. Any other value,
                    // null included, leads to the failure toast with the server's error message
                    // appended.
                    boolean b = "true".equals(jsonObject.getProcessResult());
                    if (b) {
                        // A non-empty reminder from the server is shown in a WarnningDialog whose
                        // button handler is empty.
                        String reminder=jsonObject.getReminder();
                       if (reminder!=null && !"".equals(reminder)){
                           WarnningDialog warnningDialog= new WarnningDialog(WorkScheduleSettingActivity.this,reminder);
                           warnningDialog.setYesOnclickListener("关闭", new WarnningDialog.onYesOnclickListener() {
                               @Override
                               public void onYesClick() {
                               }
                           });
                           warnningDialog.show();
                       }

                        // Stores the state that was sent, so the local state matches what the
                        // server now holds.
                        workSchedule.setState(newState);
                        // Posts alter_service_time on the event bus so that subscribers can react.
                        // notifyDataSetChanged then rebinds the rows, and setState shows the new
                        // colours and toggle.
                        BeanEventBus flag = new BeanEventBus("alter_service_time");
                        EventBusHelper.getDefault().post(flag);
                        mWorkScheduleAdapter.notifyDataSetChanged();

                    } else {
                        Toast.makeText(WorkScheduleSettingActivity.this, "修改预约设置状态失败"+jsonObject.getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

    }

    /**
     * Holds the four views of an item_doctor_schedule row, so that getView looks them up once for
     * each inflated row.
     */
    private static class ViewHolder{
        TextView tvTimeTotime;
        ImageView ivSetSchedule;
        TextView tvWeekday;
        TextView tvOnlyOne;
        public ViewHolder(View view) {
            init(view);
        }
        private void init(View view){
            tvTimeTotime = (TextView) view.findViewById(R.id.tv_time_to_time);
            ivSetSchedule = (ImageView) view.findViewById(R.id.iv_set_schedule);
            tvWeekday = (TextView) view.findViewById(R.id.tv_week_day);
            tvOnlyOne = (TextView)view.findViewById(R.id.tv_only_one);
        }
    }


    /**
     * Builds the weekday label from a string of digits, where 1 to 6 give 一 to 六 and 0 gives 日.
     * Each digit is checked with contains, so the order and any repeats in the input make no
     * difference, and the output always runs 一 first and 日 last. Example: "031" collects 周一, then
     * 三, then 日, and the trailing comma is cut to give 周一,三,日. A string with none of these digits
     * returns just 周. A null argument throws NullPointerException at the first contains.
     */
    private String getChineseWeekday(String state){
        String a="周";
        if (state.contains("1")) {
            a+="一,";
        }
        if (state.contains("2")) {
            a+="二,";
        }
        if (state.contains("3")) {
            a+="三,";
        }
        if (state.contains("4")) {
            a+="四,";
        }
        if (state.contains("5")) {
            a+="五,";
        }
        if (state.contains("6")) {
            a+="六,";
        }
        if (state.contains("0")) {
            a+="日,";
        }
        // The trailing comma is trimmed only when a day was added; the bare prefix has no comma to
        // remove.
        String substring = "";
        if (!a.equals("周")){
            substring= a.substring(0, a.length() - 1);
        }else {
            substring=a;
        }
        return substring;
    }


    /**
     * State "0" gives the off look: light grey text and an unselected toggle. Any other value,
     * null included, gives dark time text, mid-grey day text and a selected toggle, which matches
     * the flip rule in doUpdateWorkScheduleState.
     */
    private void setState(String state,ViewHolder holder){
        if ("0".equals(state)) {
            holder.tvTimeTotime.setTextColor(Color.parseColor("#dfdfdf"));
            holder.tvWeekday.setTextColor(Color.parseColor("#dfdfdf"));
            holder.tvOnlyOne.setTextColor(Color.parseColor("#dfdfdf"));
            holder.ivSetSchedule.setSelected(false);
        } else {
            holder.tvTimeTotime.setTextColor(Color.parseColor("#2a2a2a"));
            holder.tvWeekday.setTextColor(Color.parseColor("#b1b1b1"));
            holder.tvOnlyOne.setTextColor(Color.parseColor("#b1b1b1"));
            holder.ivSetSchedule.setSelected(true);
        }
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_work_schedule_setting;
    }

    @Override
    public void initView(View view) {
    }

    /**
     * The views are found before the fetch because the fetch callback uses lvDoctorSchedule and
     * mLLEmptyView.
     */
    @Override
    protected void initData() {
        tvIsHave = findViewById(R.id.tv_is_have);
        lvDoctorSchedule = (ListView) findViewById(R.id.lv_doctor_schedule);
        tvTopSave = (TextView) findViewById(R.id.tv_top_save);
        mLLEmptyView = (LinearLayout) findViewById(R.id.ll_empty_view);
        tvTopSave.setTextSize(24);
        doGetWorkScheduleByUserId();
    }

    /**
     * Runs when the stopped screen comes back, such as after AddWorkScheduleActivity closes. It
     * reloads the list and posts the same alter_service_time event that a toggle posts.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        doGetWorkScheduleByUserId();
        BeanEventBus flag = new BeanEventBus("alter_service_time");
        EventBusHelper.getDefault().post(flag);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public String getTitleName() {
        return "服务时间设置";
    }

    @Override
    protected String getSaveName() {
        return "+";
    }

    @Override
    protected boolean getshowSave() {
        return true;
    }

    /**
     * Opens the add screen with no workSchedule extra attached, unlike a row tap.
     */
    @Override
    public void setTopSaveonlick() {
        startActivity(new Intent(this,AddWorkScheduleActivity.class));
    }
}
