/*
 * Lists a patient's lab tests and examinations from the server for a 90-day window, with arrows
 * that step the window back or forward. initData reads the patient id and a mode code from the
 * intent, sets the window to the 90 days ending today and issues the first request. Each arrow
 * moves the before/after strings, clears the rows and requests again. Replies are parsed into
 * Inspect objects in a list shared with InspectAdapter, which draws each row with a category icon.
 * Tapping a row opens a detail screen chosen by type; in mode 101, a result from the lab detail
 * screen is passed on to this screen's caller.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.Inspect;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 检验检查
 */

public class InspectActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = InspectActivity.class.getSimpleName();
    private Context mContext;
    /**
     * Window bounds as yyyy-MM-dd strings. after stays null until the left arrow is first pressed,
     * which is why the right arrow starts hidden and disabled.
     */
    public String before;
    public String after;
    /**
     * Today's date, fixed when initData runs. It ends the newest window and is used to detect when
     * the right arrow must hide again.
     */
    public String currentDate;
    private String patientId;
    private ListView inspect_ListView;
    /**
     * The same list instance is handed to InspectAdapter, so clearing or adding here and then
     * calling notifyDataSetChanged updates the rows.
     */
    private List<Inspect> mInspectsList = new ArrayList<>();
    /**
     * Caller's mode from the intent, defaulting to 0. Only 101 makes lab rows return a result
     * through this screen.
     */
    private int code;
    private InspectAdapter mInspectAdapter;
    /**
     * Incremented for each request. A success reply is applied only if its number is still the
     * latest, so a slow reply for an earlier window cannot add rows to the current one.
     */
    private int mRequestSeq;
    public FrameLayout ll_progress;
    private ImageView month_sport_left_iv;
    private TextView month_sport_time;
    private ImageView month_sport_right_iv;
    private TextView noData_TextView;

    @Override
    protected void initData() {
        mContext = this;
        Intent intent = getIntent();
        patientId = intent.getStringExtra("patientId");
        code = intent.getIntExtra("code", 0);
        currentDate = getCurrentDate();
        // The first window is the newest one, so there is nothing later to step to.
        month_sport_right_iv.setVisibility(View.INVISIBLE);
        month_sport_right_iv.setOnClickListener(null);
        try {
            // An offset of -89 gives a 90-day window counting both ends: if today is day D, the
            // window is D-89 through D.
            before = getdayAfterdays(currentDate, -89);
            month_sport_time.setText(before + "至" + currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        //技术检查列表
        mInspectAdapter = new InspectAdapter(mContext, mInspectsList);
        inspect_ListView.setAdapter(mInspectAdapter);
        mInspectsList.clear();
        getObjectiveDataForTime(before, currentDate);

        //列表监听事件
        inspect_ListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //跳转到检验程序的详细界面
                if (mInspectsList.get(position).getType() != null) {
                    if (mInspectsList.get(position).getType().equals("1")) {//检验
                        Intent intent = new Intent(InspectActivity.this, InspectDetailActivity.class);
                        intent.putExtra("inspect", (Serializable) mInspectsList.get(position));
                        // In mode 101 the detail screen is started for request 102 with the
                        // inspect1 flag, and onActivityResult forwards its OK result.
                        if (code == 101) {
                            intent.putExtra("inspect1", true);
                            startActivityForResult(intent, 102);
                        } else {
                            startActivity(intent);
                        }
                    } else {//检查
                        Intent intent = new Intent(InspectActivity.this, CheckActivity.class);
                        intent.putExtra("inspect", (Serializable) mInspectsList.get(position));
                        startActivity(intent);
                    }
                }
            }
        });

    }

    @Override
    public void initView(View view) {
        month_sport_left_iv = (ImageView) view.findViewById(R.id.month_sport_left_iv);
        month_sport_left_iv.setOnClickListener(this);
        month_sport_time = (TextView) view.findViewById(R.id.month_sport_time);

        month_sport_right_iv = (ImageView) view.findViewById(R.id.month_sport_right_iv);
        month_sport_right_iv.setOnClickListener(null);
        month_sport_right_iv.setVisibility(View.INVISIBLE);

        inspect_ListView = (ListView) view.findViewById(R.id.inspect_ListView);
        ll_progress = (FrameLayout) view.findViewById(R.id.ll_progress);
        noData_TextView = (TextView) view.findViewById(R.id.noData_TextView);

    }

    @Override
    public int getBaseView() {
        return R.layout.activity_inspect;
    }

    @Override
    public String getTitleName() {
        return "检验检查";
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result of request 102 is handed unchanged to this screen's caller, and then
        // this screen closes.
        if (resultCode == RESULT_OK && requestCode == 102) {
            setResult(RESULT_OK, data);
            finish();
        }
    }

    public static Date getDatefromTime(String stringTime) throws ParseException {

        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");

        // Throws ParseException for text that does not parse as yyyy-MM-dd; callers either declare
        // it or catch it.
        Date nDate = simpleDateFormat.parse(stringTime);
        return nDate;
    }

    /*获得日期的反几天*/
    public static String getdayAfterdays(String str, int days) throws ParseException {

        // Parses the date, shifts it by days on the calendar (negative moves earlier, with month
        // and year rollover handled by Calendar), then formats it back to yyyy-MM-dd. Shifting by
        // -89 and then by 89 returns the starting date.
        Calendar calendar = Calendar.getInstance();
        DateFormat simpleDataFormat = null;

        simpleDataFormat = new SimpleDateFormat("yyyy-MM-dd");

        Date date = getDatefromTime(str);
        calendar.setTime(date);
        calendar.add(Calendar.DATE, days);//整数往后推,负数往前移动

        java.util.Date date1 = calendar.getTime();
        String dateString = simpleDataFormat.format(date1);
        return dateString;

    }

    public String getCurrentDate() {
        Date d = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(d);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.month_sport_left_iv:
                // Stepping back always leaves a later window, so the right arrow is made visible
                // and clickable.
                month_sport_right_iv.setVisibility(View.VISIBLE);
                month_sport_right_iv.setOnClickListener(this);
                int day = -1;
                try {
                    // The new window ends the day before the old start and spans 90 days: with old
                    // start S, after becomes S-1 and before becomes S-90.
                    after = getdayAfterdays(before, day);
                    before = getdayAfterdays(after, -89);
                    month_sport_time.setText(before + "至" + after);
                    if (after.equals(currentDate)) {
                        month_sport_right_iv.setVisibility(View.INVISIBLE);
                        month_sport_right_iv.setOnClickListener(null);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                // Rows are cleared before the request so the list is empty while loading; a
                // successful reply then appends its rows.
                mInspectsList.clear();
                mInspectAdapter.notifyDataSetChanged();
                getObjectiveDataForTime(before, after);
                break;

            case R.id.month_sport_right_iv:
                try {
                    // Mirror of the left step: with old end E, before becomes E+1 and after
                    // becomes E+90.
                    before = getdayAfterdays(after, 1);
                    after = getdayAfterdays(before, 89);
                    month_sport_time.setText(before + "至" + after);
                    // When the new start equals today minus 89, the window is the newest one
                    // again, so the right arrow is hidden and disabled.
                    if (before.equals(getdayAfterdays(currentDate, -89))) {
                        month_sport_right_iv.setVisibility(View.INVISIBLE);
                        month_sport_right_iv.setOnClickListener(null);
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                mInspectsList.clear();
                mInspectAdapter.notifyDataSetChanged();
                getObjectiveDataForTime(before, after);
                break;
        }
    }

    /**
     * 获取某段时间内的检查检验
     */
    private void getObjectiveDataForTime(String beginDate, String endDate) {
        ll_progress.setVisibility(View.VISIBLE);
        final int seq = ++mRequestSeq;
        String secretKey = StwPreferences.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        final JSONObject req = new JSONObject();
        req.put("patientId", patientId);
        req.put("beginDate", beginDate);
        req.put("endDate", endDate);
        String service = "module=STW&action=ObjectiveDataRec&method=getObjectiveDataForTime&token=" + tokenId;
        ServiceServletProxy.getDefault().request(service, req, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                // The error path hides the spinner and the empty-state text without checking seq,
                // and leaves the list as it is.
                Log.error(this, e);
                ll_progress.setVisibility(View.INVISIBLE);
                noData_TextView.setVisibility(View.GONE);
            }

            @Override
            public void success(JSONArray result) {
                if (seq != mRequestSeq) {
                    return;
                }
                ll_progress.setVisibility(View.INVISIBLE);
                //没有数据的时候
                if (result == null || result.size() == 0) {
                    mInspectsList.clear();
                    mInspectAdapter.notifyDataSetChanged();
                    noData_TextView.setVisibility(View.VISIBLE);
                } else {
                    noData_TextView.setVisibility(View.GONE);
                    try {
                        // The array is re-serialized and parsed into Inspect objects. If that
                        // conversion throws, nothing is added and the adapter redraws the list as
                        // it stands.
                        List<Inspect> list = JSON.parseArray(JSON.toJSONString(result), Inspect.class);
                        mInspectsList.addAll(list);
                    } catch (Exception e) {
                    }
                    mInspectAdapter.notifyDataSetChanged();
                }

            }
        });
    }

    /**
     * Holds its own reference to the activity's list instance, so both always see the same rows.
     */
    private class InspectAdapter extends BaseAdapter {
        Context mContext;
        List<Inspect> mInspectsList;

        public InspectAdapter(Context mContext, List<Inspect> mInspectsList) {
            this.mContext = mContext;
            this.mInspectsList = mInspectsList;
        }

        @Override
        public int getCount() {
            return mInspectsList.size();
        }

        @Override
        public Object getItem(int position) {
            return mInspectsList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0; the click listener works from position instead.
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A row is inflated only when no recycled view is offered, and its holder is stored as
            // the tag so recycled rows skip the view lookups.
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_inspect, null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            String inspectName = mInspectsList.get(position).getName();
            String hospitalName = mInspectsList.get(position).getHospitalName();
            String checkDate = mInspectsList.get(position).getCheckDate();
            viewHolder.inspect_Name_TextView.setText(inspectName);
            viewHolder.inspect_Hospital_TextView.setText(hospitalName);
            viewHolder.inspect_Time_TextView.setText(checkDate);

            //判断检验对应的图片
            if (mInspectsList.get(position).getCategoryCode() != null) {
                if (mInspectsList.get(position).getCategoryCode().equals("jc")) {
                    viewHolder.inspect_pic_ImageView.setImageResource(R.drawable.icon_clzb_xy);
                } else if (mInspectsList.get(position).getCategoryCode().equals("nyjc")) {
                    viewHolder.inspect_pic_ImageView.setImageResource(R.drawable.icon_hz_nli);
                } else if (mInspectsList.get(position).getCategoryCode().equals("xyjc")) {
                    viewHolder.inspect_pic_ImageView.setImageResource(R.drawable.icon_clzb_xt);
                } else {
                    viewHolder.inspect_pic_ImageView.setImageResource(R.drawable.icon_jy_ft);
                }
            } else {
                viewHolder.inspect_pic_ImageView.setImageResource(R.drawable.icon_jy_ft);
            }
            return convertView;
        }
    }

    /**
     * Caches the four row views, found once per inflated row and reused when the row is recycled.
     */
    private class ViewHolder {
        ImageView inspect_pic_ImageView;
        TextView inspect_Name_TextView;
        TextView inspect_Hospital_TextView;
        TextView inspect_Time_TextView;

        public ViewHolder(View view) {
            inspect_pic_ImageView = (ImageView) view.findViewById(R.id.inspect_pic_ImageView);
            inspect_Name_TextView = (TextView) view.findViewById(R.id.inspect_Name_TextView);
            inspect_Hospital_TextView = (TextView) view.findViewById(R.id.inspect_Hospital_TextView);
            inspect_Time_TextView = (TextView) view.findViewById(R.id.inspect_Time_TextView);
        }
    }

}
