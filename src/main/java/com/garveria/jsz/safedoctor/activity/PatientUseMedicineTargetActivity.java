/*
 * Loads one patient's medication plans from the server and lists them as tappable rows, split into
 * an active group and a stopped group. The patient id arrives as an intent extra. initView binds
 * the four container views and then sends a single request, and that request's callback does all
 * of the rendering. The callback either shows the warning panel (for an empty result or a
 * non-empty message in the first element) or inflates one row per plan, using weekDayShow for
 * weekly schedules. Tapping a row opens CalendarActivity for that plan.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.DosePlanListAndLatestDoseDate;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;

/**
 * Screen hooks come from BaseActivity. The overridden getters supply the layout, title and
 * save-button settings, while initView(View) starts the data load.
 */
public class PatientUseMedicineTargetActivity extends BaseActivity {

    private String TAG = "UseMedicineTargetAc";

    /**
     * Holds rows for every plan whose state is anything other than "0", including a missing state.
     */
    LinearLayout llUsingMedicine;
    /**
     * Holds rows for plans whose state is exactly "0". Those rows show the stop label and a grey
     * name.
     */
    LinearLayout llStopMedicine;
    /**
     * Despite its prefix this is a LinearLayout. It is shown instead of mLLContent when there is
     * nothing to list or the server returns a message.
     */
    private LinearLayout mTvWarning;
    /**
     * Wraps both lists. On each success path this and mTvWarning are set together, so exactly one
     * of them is visible afterwards.
     */
    private LinearLayout mLLContent;

    @Override
    public void initView(View view) {
        // If the "patient" extra is absent, null is sent as patientId.
        Intent intent = getIntent();
        String patientId = intent.getStringExtra("patient");

        // Views must be bound before the request is sent, because the callback writes to all four
        // container fields.
        initView();


        doGetSaveUseMedicinePlain(patientId);

    }

    /**
     * Builds the query string for DosePlan getDosePlanListAndLatestDoseDate, sends patientId as
     * the JSON parameter and renders the reply inside the callback. The token and secret key both
     * come from StwPreferences, and either lookup returns null if the value was never stored.
     */
    private void doGetSaveUseMedicinePlain(String patientId) {
        StwPreferences prefs = StwPreferences
                .getInstance(getApplicationContext());
        String secretKey = prefs.getString(Constants.SecretKey, null);

        StringBuilder url = new StringBuilder();
        url.append("module=STW&action=DosePlan"
                + "&method=getDosePlanListAndLatestDoseDate");
        // If no token is stored, StringBuilder.append writes the text "null" into the query.
        url.append("&token=").append(
                StwPreferences.getInstance(getApplicationContext())
                        .getString(Constants.TokenId, null));
        JSONObject systemParams = new JSONObject();
        systemParams.put("patientId", patientId);
        // The callback receives a JSONArray in which each element describes one plan.
        ServiceServletProxy.getDefault().request(
                url.toString(),
                systemParams,
                secretKey,
                new ServiceServletProxy.Callback<JSONArray>() {
                    @Override
                    public void error(SystemException e) {
                        // On failure only a toast is shown. Neither panel is toggled, so the
                        // layout's initial visibility stays as it was.
                        Log.error(this, e);
                        Toast.makeText(PatientUseMedicineTargetActivity.this, "用药计划加载失败", Toast.LENGTH_SHORT).show();

                    }

                    @Override
                    public void success(JSONArray jsonArray) {
                        // A null array and an empty array both take the else branch at the bottom
                        // of this method.
                        if (jsonArray != null && jsonArray.size() != 0) {
                            try {
                                // Only the first element is checked for a message. If it is not a
                                // JSONObject, the cast throws, the exception is logged, and
                                // rendering continues as if there were no message.
                                JSONObject jsonObject = (JSONObject) jsonArray.get(0);
                                jsonObject.getString("processResult");
                                String message = jsonObject.getString("message");
                                // Any non-empty message switches to the warning panel and returns
                                // before any rows are built.
                                if (message != null && !"".equals(message)) {
                                    mTvWarning.setVisibility(View.VISIBLE);
                                    mLLContent.setVisibility(View.GONE);

                                    return;
                                }
                            } catch (Exception e) {
                                Log.error(this, e);
                            }
                            // Reached when the first element had no message or when inspecting it
                            // threw.
                            mLLContent.setVisibility(View.VISIBLE);
                            mTvWarning.setVisibility(View.GONE);


                            // Re-serialises the whole array and binds each element to
                            // DosePlanListAndLatestDoseDate, giving one entry per element in
                            // server order.
                            List<DosePlanListAndLatestDoseDate> getMedicinePlainBeen = JSON.parseArray(jsonArray.toJSONString(), DosePlanListAndLatestDoseDate.class);
                            for (int i = 0; i < getMedicinePlainBeen.size(); i++) {
                                final DosePlanListAndLatestDoseDate doseBeen = getMedicinePlainBeen.get(i);
                                // planId is final because the row's click listener captures it.
                                final String planId = doseBeen.getPlanId();
                                String doseCountPerDay = doseBeen.getDoseCountPerDay();
                                String dosage = doseBeen.getDosage();
                                String dosageUnitName = doseBeen.getDosageUnitName();


                                String state = doseBeen.getState();
                                // Only the exact string "0" counts as stopped. A null state or any
                                // other value goes to the active branch.
                                if ("0".equals(state)) {
                                    final RelativeLayout relativeLayout2 = (RelativeLayout) View.inflate(PatientUseMedicineTargetActivity.this, R.layout.item_patient_use_medicine_plain, null);
                                    ImageView ivMedicinePicture = (ImageView) relativeLayout2.findViewById(R.id.iv_medicine_picture);
                                    TextView tvMedicineName = (TextView) relativeLayout2.findViewById(R.id.tv_medicine_name);
                                    TextView tvLastUseMedicineTime = (TextView) relativeLayout2.findViewById(R.id.tv_last_use_medicine_time);
                                    TextView tvStop = (TextView) relativeLayout2.findViewById(R.id.tv_stop);
                                    TextView tvCanQian = (TextView) relativeLayout2.findViewById(R.id.tv_can_qian);
                                    TextView tvNeiFu = (TextView) relativeLayout2.findViewById(R.id.tv_nei_fu);
                                    TextView tvEveryDay = (TextView) relativeLayout2.findViewById(R.id.tv_everyday);
                                    TextView tvThreeTime = (TextView) relativeLayout2.findViewById(R.id.tv_three_time);
                                    TextView tvOneDrop = (TextView) relativeLayout2.findViewById(R.id.tv_one_drop);

                                    // A null or empty date shows a no-record text. Otherwise the
                                    // date string is shown verbatim after a prefix.
                                    String latestDoseDate = doseBeen.getLatestDoseDate();
                                    if (TextUtils.isEmpty(latestDoseDate)) {
                                        tvLastUseMedicineTime.setText("无服药记录");
                                    } else {
                                        tvLastUseMedicineTime.setText("最后一次服用 " + latestDoseDate);
                                    }

                                    // The stop label is visible only on rows in the stopped group.
                                    tvStop.setVisibility(View.VISIBLE);
                                    tvCanQian.setText(doseBeen.getDirectionName());
                                    tvNeiFu.setText(doseBeen.getUsageName());

                                    // The frequency code picks the text. "iod" with interval 2
                                    // gives 隔2天, "iow" with interval 2 gives 隔2周, "ew" delegates
                                    // to weekDayShow, and any other code, including null, shows
                                    // 每天.
                                    if ("iod".equals(doseBeen.getFrequencyCode())) {
                                        tvEveryDay.setText("隔" + doseBeen.getDoseInterval() + "天");
                                    } else if ("iow".equals(doseBeen.getFrequencyCode())) {
                                        tvEveryDay.setText("隔" + doseBeen.getDoseInterval() + "周");
                                    } else if ("ew".equals(doseBeen.getFrequencyCode())) {
                                        weekDayShow(doseBeen, tvEveryDay);
                                    } else {
                                        tvEveryDay.setText("每天");
                                    }

                                    // A count of "3" gives 每天3次 followed by two spaces. A null or
                                    // empty count clears the text.
                                    if (doseCountPerDay != null && !"".equals(doseCountPerDay)) {
                                        tvThreeTime.setText("每天" + doseCountPerDay + "次  ");
                                    } else {
                                        tvThreeTime.setText("");
                                    }


                                    // Both dosage and unit must be non-empty. For example, dosage
                                    // "1" with unit "ml" gives 每次1ml, and if either is missing the
                                    // text is cleared.
                                    if (dosage != null && !"".equals(dosage) && dosageUnitName != null && !"".equals(dosageUnitName)) {
                                        tvOneDrop.setText("每次" + dosage + dosageUnitName);
                                    } else {
                                        tvOneDrop.setText("");
                                    }
                                    tvMedicineName.setText(doseBeen.getTradeName());
                                    // A grey name marks a stopped plan, while active rows set
                                    // black further down.
                                    tvMedicineName.setTextColor(Color.parseColor("#b1b1b1")); // 灰色
                                    // Loads the plan's image URI into the picture view, passing
                                    // icon_huanzhe_jhtp as the drawable resource argument.
                                    ImageLoader2.loadImageScaledToView(
                                            PatientUseMedicineTargetActivity.this,
                                            doseBeen.getImageUri(),
                                            R.drawable.icon_huanzhe_jhtp,
                                            ivMedicinePicture);


                                    // Tapping the row opens CalendarActivity with the plan id
                                    // under the "planId" extra.
                                    relativeLayout2.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(PatientUseMedicineTargetActivity.this, CalendarActivity.class);
                                            intent.putExtra("planId", planId);
                                            startActivity(intent);
                                        }
                                    });

                                    // Rows are appended, so the stopped group keeps server order.
                                    llStopMedicine.addView(relativeLayout2);
                                } else {

                                    // Active rows reuse the same item layout as stopped rows, with
                                    // tv_stop hidden.
                                    final RelativeLayout relativeLayout = (RelativeLayout) View.inflate(PatientUseMedicineTargetActivity.this, R.layout.item_patient_use_medicine_plain, null);
                                    ImageView ivMedicinePicture = (ImageView) relativeLayout.findViewById(R.id.iv_medicine_picture);
                                    TextView tvMedicineName = (TextView) relativeLayout.findViewById(R.id.tv_medicine_name);
                                    TextView tvLastUseMedicineTime = (TextView) relativeLayout.findViewById(R.id.tv_last_use_medicine_time);
                                    TextView tvCanQian = (TextView) relativeLayout.findViewById(R.id.tv_can_qian);
                                    TextView tvNeiFu = (TextView) relativeLayout.findViewById(R.id.tv_nei_fu);
                                    TextView tvEveryDay = (TextView) relativeLayout.findViewById(R.id.tv_everyday);
                                    TextView tvThreeTime = (TextView) relativeLayout.findViewById(R.id.tv_three_time);
                                    TextView tvOneDrop = (TextView) relativeLayout.findViewById(R.id.tv_one_drop);
                                    // tv_stop is the same view the stopped branch makes visible;
                                    // it is hidden here because the plan is active.
                                    TextView tvnext = (TextView) relativeLayout.findViewById(R.id.tv_stop);
                                    tvnext.setVisibility(View.GONE);

                                    String latestDoseDate = doseBeen.getLatestDoseDate();
                                    if (TextUtils.isEmpty(latestDoseDate)) {
                                        tvLastUseMedicineTime.setText("无服药记录");
                                    } else {
                                        tvLastUseMedicineTime.setText("最后一次服用 " + latestDoseDate);
                                    }

                                    tvMedicineName.setText(doseBeen.getTradeName());
                                    tvCanQian.setText(doseBeen.getDirectionName());
                                    tvNeiFu.setText(doseBeen.getUsageName());

                                    // Same frequency mapping as the stopped branch: "iod" and
                                    // "iow" combine the interval with a day or week unit, "ew"
                                    // goes to weekDayShow, and anything else shows 每天.
                                    if ("iod".equals(doseBeen.getFrequencyCode())) {
                                        tvEveryDay.setText("隔" + doseBeen.getDoseInterval() + "天");
                                    } else if ("iow".equals(doseBeen.getFrequencyCode())) {
                                        tvEveryDay.setText("隔" + doseBeen.getDoseInterval() + "周");
                                    } else if ("ew".equals(doseBeen.getFrequencyCode())) {
                                        weekDayShow(doseBeen, tvEveryDay);
                                    } else {
                                        tvEveryDay.setText("每天");
                                    }

                                    if (doseCountPerDay != null && !"".equals(doseCountPerDay)) {
                                        tvThreeTime.setText("每天" + doseCountPerDay + "次  ");
                                    } else {
                                        tvThreeTime.setText("");
                                    }


                                    if (dosage != null && !"".equals(dosage) && dosageUnitName != null && !"".equals(dosageUnitName)) {
                                        tvOneDrop.setText("每次" + dosage + dosageUnitName);
                                    } else {
                                        tvOneDrop.setText("");
                                    }
                                    // Black marks an active plan, in contrast to the grey used for
                                    // stopped rows.
                                    tvMedicineName.setTextColor(Color.parseColor("#000000"));

                                    relativeLayout.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(PatientUseMedicineTargetActivity.this, CalendarActivity.class);
                                            intent.putExtra("planId", planId);
                                            startActivity(intent);
                                        }
                                    });

                                    // Here the row is added before its image load starts, which is
                                    // the reverse of the stopped branch. Both branches end with
                                    // the row in its list and a load requested.
                                    llUsingMedicine.addView(relativeLayout);

                                    ImageLoader2.loadImageScaledToView(
                                            PatientUseMedicineTargetActivity.this,
                                            doseBeen.getImageUri(),
                                            R.drawable.icon_huanzhe_jhtp,
                                            ivMedicinePicture);

                                }
                            }
                        } else {
                            // An empty result shows a toast and the warning panel, then returns
                            // without touching either list.
                            Toast.makeText(PatientUseMedicineTargetActivity.this, "还没有添加用药计划", Toast.LENGTH_SHORT).show();
                            mTvWarning.setVisibility(View.VISIBLE);
                            mLLContent.setVisibility(View.GONE);
                            return;
                        }
                    }
                }
        );
    }


    //一周内
    private void weekDayShow(DosePlanListAndLatestDoseDate doseBeen, TextView tvEveryDay) {
        // Turns a comma-separated weekday string into Chinese day names joined by "/", always
        // ordered Monday to Sunday whatever the input order. Codes 1 to 6 map to 一 to 六, and 0
        // maps to 日. For example, "0,3,1,3" becomes 一/三/日.
        final String weekDay = doseBeen.getWeekDay();
        List<String> tempList = new ArrayList<>();

        // A null weekDay leaves the TextView untouched, so it keeps whatever text the layout gave
        // it.
        if (weekDay != null) {
            // Pieces are not trimmed, so only exact digit strings such as "3" match later. Empty
            // pieces produced by ",," are simply ignored.
            if (weekDay.contains(",")) {
                String[] strings = weekDay.split(",");
                for (int i = 0; i < strings.length; i++) {
                    tempList.add(strings[i]);
                }
            } else {
                tempList.add(weekDay);
            }

            // 去除重复数据
            LinkedHashSet<String> set = new LinkedHashSet<>();
            // Each day is tested with contains, so a repeated code adds its name once. The
            // LinkedHashSet keeps the order fixed by these checks rather than the input order.
            if (tempList.size() != 0) {
                if (tempList.contains("1")) {
                    set.add("一");
                }
                if (tempList.contains("2")) {
                    set.add("二");
                }
                if (tempList.contains("3")) {
                    set.add("三");
                }
                if (tempList.contains("4")) {
                    set.add("四");
                }
                if (tempList.contains("5")) {
                    set.add("五");
                }
                if (tempList.contains("6")) {
                    set.add("六");
                }
                if (tempList.contains("0")) {
                    set.add("日");
                }
                List<String> list2 = new ArrayList<>();
                // If no piece is a recognised digit, the set is empty and the text is left
                // unchanged.
                if (set.size() != 0) {
                    for (String s : set) {
                        list2.add(s);
                    }

                    if (list2.size() != 0) {
                        // Every name gets a trailing "/", and the final one is cut off below. So
                        // 一, 三, 日 become 一/三/日.
                        StringBuffer strBuff = new StringBuffer();
                        for (int i = 0; i < list2.size(); i++) {
                            strBuff.append(list2.get(i));
                            strBuff.append("/");
                        }
                        String weekText = "";
                        // Always true at this point, because list2 is non-empty.
                        if (strBuff.length() > 0) {
                            //去除最后一个“/”
                            weekText = strBuff.substring(0, (strBuff.length() - 1));
                        }
                        tvEveryDay.setText(weekText);
                    }
                }
            }
        }
    }

    /**
     * Binds the four containers from activity_use_medicine_target. This must run before the
     * request callback fires, because the callback uses all four.
     */
    private void initView() {
        llUsingMedicine = (LinearLayout) findViewById(R.id.ll_using_medicine);
        llStopMedicine = (LinearLayout) findViewById(R.id.ll_stop_medicine);
        mTvWarning = (LinearLayout) findViewById(R.id.tv_warning);
        mLLContent = (LinearLayout) findViewById(R.id.ll_content);
    }

    @Override
    public int getBaseView() {
        // Inflated as the screen body that initView(View) then searches for the container ids.
        return R.layout.activity_use_medicine_target;
    }

    @Override
    protected String getSaveName() {
        // No save name; this goes with getshowSave returning false.
        return null;
    }

    @Override
    public String getTitleName() {
        // Screen title, meaning medication record.
        return "用药记录";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    /**
     * Left empty because all loading happens from initView.
     */
    @Override
    protected void initData() {

    }
}
