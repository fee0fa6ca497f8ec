/*
 * Lets a signed-in doctor or nurse enter their name, sex and birth date and submit them to the
 * server. initView binds the views, then initData pre-fills the name from the intent's nickName
 * extra and wires the sex label, birth-date label and save button. Save checks the name, then
 * picks the nurse or doctor endpoint from the stored user type. Each path requires a chosen sex
 * and birth date and sends them with the stored user id. On a non-null reply it caches the values
 * in StwPreferences, pushes the name to the NIM profile and closes the screen.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.netease.nim.uikit.bean.Doctor;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.RequestCallbackWrapper;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.UpdateSexDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.bigkoo.pickerview.listener.CustomListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InformationActivity extends BaseActivity {
    private EditText etName;
    private TextView sexTextView;
    private TextView dateOfBirthTextView;
    private TextView save;
    /**
     * Server sex code: "1" goes with the male label and "2" with the female one. It stays null
     * until the user picks in the sex dialog, so both save paths refuse to submit until then.
     */
    private String sexCode;
    /**
     * Set to this activity in initView. The toasts and preference calls in initData's handlers use
     * it, so initView must have run before those handlers fire.
     */
    private Context mContext;
    /**
     * Rebuilt on every tap of the birth-date label. The picker's custom confirm and cancel buttons
     * reach it through this field, so it must be assigned before their clicks.
     */
    private TimePickerView pvTime;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        String nickName = intent.getStringExtra("nickName");
        if (nickName != null) {
            etName.setText(nickName);
            // Places the cursor after the last pre-filled character so editing continues at the
            // end.
            etName.setSelection(etName.getText().toString().length());
        }
        sexTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showSexDialog();
            }
        });
        dateOfBirthTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNewBurthday();
            }
        });
        save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, each with its own toast:
                // empty, a single character, no isMobileNO match, only dots, only spaces. For
                // example a two-space name passes isMobileNO, because whitespace is in its
                // character class, and is then caught by isEmpy.
                final String name = etName.getText().toString();
                if (TextUtils.isEmpty(name)){
                    Toast.makeText(mContext,"姓名不能为空",Toast.LENGTH_SHORT).show();
                }else if (name.length()<=1){
                    Toast.makeText(mContext,"姓名不得为一个字或一个字母",Toast.LENGTH_SHORT).show();
                }else if (!isMobileNO(name)) {
                    Toast.makeText(mContext,"姓名格式输入有误，请检查后重新输入",Toast.LENGTH_SHORT).show();
                }else if (isDot(name)){
                    Toast.makeText(mContext,"姓名不能全为点",Toast.LENGTH_SHORT).show();
                }else if (isEmpy(name)){
                    Toast.makeText(mContext,"姓名不能全为空",Toast.LENGTH_SHORT).show();
                }else {
                    // Any user type other than exactly "nurse" goes to the doctor endpoint,
                    // including a missing (null) one.
                    String userType = StwPreferences.getInstance((mContext)).getString(Constants.UserType, null);
                    if ("nurse".equals(userType)){
                        recordNurseInfo(name);
                    }else{
                        doRecordDoctorInfo(name);
                    }
                }
            }
        });
    }
    //记录护士信息
    private void recordNurseInfo(final String name){
        // Both required values come only from the pickers: sexCode from the sex dialog, and the
        // label text from the date picker in yyyy-MM-dd form.
        if(TextUtils.isEmpty(sexCode)){
            Toast.makeText(mContext, "请选择性别", Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(dateOfBirthTextView.getText().toString())){
            Toast.makeText(mContext, "请选择出生日期", Toast.LENGTH_SHORT).show();
            return;
        }
        // Credentials are read from StwPreferences. The token travels in the service query string,
        // while the secret key is handed to the proxy separately.
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        // Request body: the stored user id, the validated name, the sex code and the birth-date
        // label text exactly as shown.
        final JSONObject req = new JSONObject();
        req.put("userId", userId);
        req.put("name", name);
        req.put("sexCode", sexCode);
        req.put("dateOfBirth", dateOfBirthTextView.getText().toString());
        String service = "module=STW&action=Nurse&method=recordNurseInfo&token=" + tokenId;
        ServiceServletProxy.getDefault().request(service, req, secretKey, new ServiceServletProxy.Callback<Doctor>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(Doctor result) {
                // A null reply is treated as failure: nothing is cached and the screen stays open.
                // The error callback likewise only logs, so the user can retry.
                if(result == null){
                    return;
                }
                // Caches the submitted values locally so other screens can read them without
                // another request.
                StwPreferences.getInstance(mContext).putString("nickName", name);
                StwPreferences.getInstance(mContext).putString("basic_birthday", dateOfBirthTextView.getText().toString());
                // Only codes "1" and "2" are cached, each with its matching label, so the cached
                // sexCode and sexName always stay paired.
                if("1".equals(sexCode)){
                    StwPreferences.getInstance(mContext).putString("sexCode", "1");
                    StwPreferences.getInstance(mContext).putString("sexName", "男");
                }else if("2".equals(sexCode)){
                    StwPreferences.getInstance(mContext).putString("sexCode", "2");
                    StwPreferences.getInstance(mContext).putString("sexName", "女");
                }

                // update sends the name to the NIM profile asynchronously. finish runs right away
                // without waiting for that call's result.
                update(name);
                finish();
            }
        });
    }

    //记录医生信息
    private void doRecordDoctorInfo(final String name) {
        // Same validation, caching and closing as recordNurseInfo; only the action and method in
        // the service string differ.
        if(TextUtils.isEmpty(sexCode)){
            Toast.makeText(mContext, "请选择性别", Toast.LENGTH_SHORT).show();
            return;
        }
        if(TextUtils.isEmpty(dateOfBirthTextView.getText().toString())){
            Toast.makeText(mContext, "请选择出生日期", Toast.LENGTH_SHORT).show();
            return;
        }
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        final JSONObject req = new JSONObject();
        req.put("userId", userId);
        req.put("name", name);
        req.put("sexCode", sexCode);
        req.put("dateOfBirth", dateOfBirthTextView.getText().toString());
        String service = "module=STW&action=Doctor&method=recordDoctorInfo&token=" + tokenId;
        ServiceServletProxy.getDefault().request(service, req, secretKey, new ServiceServletProxy.Callback<Doctor>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(Doctor result) {
                if(result == null){
                    return;
                }
                StwPreferences.getInstance(mContext).putString("nickName", name);
                StwPreferences.getInstance(mContext).putString("basic_birthday", dateOfBirthTextView.getText().toString());
                if("1".equals(sexCode)){
                    StwPreferences.getInstance(mContext).putString("sexCode", "1");
                    StwPreferences.getInstance(mContext).putString("sexName", "男");
                }else if("2".equals(sexCode)){
                    StwPreferences.getInstance(mContext).putString("sexCode", "2");
                    StwPreferences.getInstance(mContext).putString("sexName", "女");
                }

                update(name);
                finish();
            }
        });
    }

    @Override
    public void initView(View view) {
        // Must be set here because initData and the click handlers use mContext.
        mContext = this;
        etName = (EditText)view.findViewById(R.id.et_name);
        sexTextView = view.findViewById(R.id.sex_TextView);
        dateOfBirthTextView = view.findViewById(R.id.dateOfBirth_TextView);
        save = view.findViewById(R.id.save);
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_information;
    }

    @Override
    public String getTitleName() {
        return "详细信息";
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    private void update(final String name) {
        // A one-entry map, so only the NIM display name is changed. The result callback is empty,
        // so its outcome has no effect on this screen.
        Map<UserInfoFieldEnum, Object> fields = new HashMap<>(1);
        fields.put(UserInfoFieldEnum.Name,name);
        NIMClient.getService(UserService.class).updateUserInfo(fields)
                .setCallback(new RequestCallbackWrapper<Void>() {
                    @Override
                    public void onResult(int i, Void aVoid, Throwable throwable) {

                    }
                });
    }

    private void showSexDialog() {
        // The two row ids passed here are the dialog's clickable items; the listener below
        // switches on the same ids.
        final UpdateSexDialog mUpdateSexDialog = new UpdateSexDialog(this, R.layout.updatesexdialog, new int[] { R.id.male_RL, R.id.female_RL });
        mUpdateSexDialog.show();
        final ImageView maleImageView = (ImageView) mUpdateSexDialog.findViewById(R.id.male_ImageView);
        final ImageView femaleImageView = (ImageView) mUpdateSexDialog.findViewById(R.id.female_ImageView);
        // Preselects the marker that matches the current label. If the label holds neither value,
        // both markers keep their layout visibility.
        if (sexTextView.getText().toString().equals("男")) {
            maleImageView.setVisibility(View.VISIBLE);
            femaleImageView.setVisibility(View.GONE);
        }else if(sexTextView.getText().toString().equals("女")){
            maleImageView.setVisibility(View.GONE);
            femaleImageView.setVisibility(View.VISIBLE);
        }
        mUpdateSexDialog.setListener(new UpdateSexDialog.OnItemClickListener() {
            @Override
            public void OnItemClickListener(UpdateSexDialog dialog, View view) {
                switch (view.getId()) {
                    case R.id.male_RL:
                        // Code and label are set together so the save path and the next opening of
                        // the dialog agree.
                        sexCode = "1";
                        sexTextView.setText("男");
                        mUpdateSexDialog.dismiss();
                        break;
                    case R.id.female_RL:
                        sexCode = "2";
                        sexTextView.setText("女");
                        mUpdateSexDialog.dismiss();
                        break;
                    default:
                        break;
                }
            }
        });

    }
    // 姓名 正则表达式
    public static boolean isMobileNO(String mobiles) {
        // Whole-string match of 2 to 6 characters, each a CJK unified ideograph from U+4E00 to
        // U+9FA5 or a whitespace character. A three-ideograph name matches, while "Li" does not,
        // because Latin letters are outside the class.
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5\\s]{2,6}");//2到6 位 \u4e00-\u9fa5
        Matcher m = p.matcher(mobiles);
        return m.matches();
    }
    //点
    public boolean isDot(String name){
        // True when nothing is left after every '.' is removed: "..." becomes "" and gives true,
        // while "a." gives false.
        if(name.replace(".", "").length() <= 0){
            return true;
        }else{
            return false;
        }
    }
    //空
    public boolean isEmpy(String name){
        // Only the space character is removed: "  " becomes "" and gives true, while any other
        // character left gives false.
        if(name.replace(" ", "").length() <= 0){
            return true;
        }else{
            return false;
        }
    }
    private String getTime(Date date) {//可根据需要自行截取数据显示
        // Uses the same yyyy-MM-dd pattern that getCalendar parses, so a chosen date round-trips
        // when the picker is reopened.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }
    public void showNewBurthday() {
        // The selectable range runs from today minus 100 years to today minus 20 years, both on
        // today's month and day.
        Calendar startDate = getCalendar(getStartDate(100));//起始日期
        Calendar endDate = getCalendar(getStartDate(20));//终止日期
       //时间选择器 ，自定义布局
        pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                dateOfBirthTextView.setText(getTime(date));
            }
        })
              .isCyclic(true)
            .setOutSideCancelable(true)
          .setLabel("年 ","月 ", "日  ", "", "","")
            .setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {
                @Override
                public void customLayout(View v) {
                    TextView tv_pop_title = (TextView) v.findViewById(R.id.tv_pop_title);
                    tv_pop_title.setText("出生日期");
                    TextView tv_cancel =(TextView) v.findViewById(R.id.tv_cancle);
                    final TextView tv_ensure = (TextView) v.findViewById(R.id.tv_ensure);
                    tv_ensure.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // returnData reports the current wheel selection to the
                            // OnTimeSelectListener above, which writes it to the label.
                            pvTime.returnData(tv_ensure);
                        }
                    });
                    tv_cancel.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pvTime.dismiss();
                        }
                    });
                }
            })
          .setRangDate(startDate,endDate)//起始终止年月日设定
            .setType(TimePickerView.Type.YEAR_MONTH_DAY)
            .build();

        // Opens the picker on the date already in the label. When the label is empty or
        // unparsable, getCalendar falls back to today.
        String time = dateOfBirthTextView.getText().toString().trim(); // 获取选择的时间
        pvTime.show();
        pvTime.setDate(getCalendar(time));
    }
    private String getStartDate(int age) {//age: 过去的几岁

        Calendar calendar = Calendar.getInstance();
        // Calendar's zero-based month is shifted to 1-12, and the parts are not zero-padded,
        // giving text such as a year followed by "-3-7". The lenient yyyy-MM-dd parser in
        // getCalendar still accepts that.
        int year = calendar.get(Calendar.YEAR) - age;
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        return year+"-"+month+"-"+day;
    }
    private Calendar getCalendar(String date) {
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

        try {
            // Any parse failure is caught and the current date is returned instead, so callers
            // always get a non-null Calendar.
            java.util.Date d = dateFormat.parse(date);
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(d);
            return calendar;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Calendar.getInstance();
    }
}
