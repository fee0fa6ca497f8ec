/*
 * Shows the user's profile from local preferences and saves the whole profile to the server after
 * each change. Rows open editors, and editors started for a result come back through
 * onActivityResult, which stores the new value and calls saveInfo. The city screens write
 * preferences directly, so onResume compares the stored city code with mCityCode and saves when
 * they differ. onResume then redraws every field and the portrait from preferences, and saveInfo
 * picks the Doctor or Nurse service from mNurse.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

/**
 * 个人信息：头像、姓名、性别与出生日期、城市、医院、擅长领域、个人简介。
 * 编辑页返回的内容存入本地后整份资料保存到服务端（医生 recordDoctorInfo，护士 recordNurseInfo）。
 */
public class PersonInfoActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Request codes for the four editors whose result returns through onActivityResult; the head,
     * info and city rows are started without a result.
     */
    private static final int REQUEST_NAME = 1;
    private static final int REQUEST_HOSPITAL = 2;
    private static final int REQUEST_EXPERT = 3;
    private static final int REQUEST_SUMMARY = 4;
    /**
     * Each of these rows gets this activity as its click listener, and onClick tells them apart by
     * view id.
     */
    private static final int[] ROWS = {R.id.rl_head, R.id.rl_name, R.id.rl_info, R.id.rl_city,
            R.id.rl_hospital, R.id.rl_expert, R.id.rl_summary};

    private ImageView mIvHead;
    private TextView mTvName, mTvInfo, mTvCity, mTvHospital, mTvExpert, mTvSummary;
    private StwPreferences mPreferences;
    /**
     * True only when the stored user type is exactly "nurse"; it picks both the save service and
     * the expert-field editor.
     */
    private boolean mNurse;
    /** 城市由 ProvinceActivity/CityListActivity 直接写入本地，回到本页时与此比较决定是否保存 */
    private String mCityCode;

    @Override
    public int getBaseView() {
        return R.layout.activity_person_info;
    }

    @Override
    public String getTitleName() {
        return "个人信息";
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
    public void initView(View view) {
        mIvHead = (ImageView) findViewById(R.id.iv_head);
        mTvName = (TextView) findViewById(R.id.tv_name);
        mTvInfo = (TextView) findViewById(R.id.tv_info);
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mTvHospital = (TextView) findViewById(R.id.tv_hospital);
        mTvExpert = (TextView) findViewById(R.id.tv_expert);
        mTvSummary = (TextView) findViewById(R.id.tv_summary);
        for (int id : ROWS) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    protected void initData() {
        mPreferences = StwPreferences.getInstance(this);
        mNurse = "nurse".equals(mPreferences.getString(Constants.UserType, null));
        // Taken when the screen is set up, so that onResume saves only when the stored code later
        // differs from it.
        mCityCode = mPreferences.getString("cityCode", "");
    }

    @Override
    protected void onResume() {
        super.onResume();
        String cityCode = mPreferences.getString("cityCode", "");
        // On return from the city screens, a changed code such as "3201" against "" triggers one
        // save and becomes the new baseline; an unchanged code does not.
        if (!cityCode.equals(mCityCode)) {
            mCityCode = cityCode;
            saveInfo();
        }
        mTvName.setText(mPreferences.getString("nickName", ""));
        // Sex and birthday share one line separated by a space, so with neither stored it shows a
        // single space.
        mTvInfo.setText(mPreferences.getString("sexName", "") + " " + mPreferences.getString("basic_birthday", ""));
        mTvCity.setText(mPreferences.getString("cityName", ""));
        mTvHospital.setText(mPreferences.getString("institutionName", ""));
        mTvExpert.setText(mPreferences.getString("expertField", ""));
        mTvSummary.setText(mPreferences.getString("summary", ""));
        // The portrait is stored under the PortraitUri prefix plus the stored mobile number, so
        // each number has its own entry.
        String portrait = mPreferences.getString(Constants.PortraitUri + mPreferences.getString(Constants.Mobile, ""), "");
        ImageLoader2.loadThumbnail(this, portrait, R.drawable.icon_sy_touxr, mIvHead);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_head:
                startActivity(new Intent(this, HeadIconActivity.class));
                break;
            case R.id.rl_name:
                startActivityForResult(new Intent(this, UpdateNameActivity.class)
                        .putExtra("nickName", mPreferences.getString("nickName", null)), REQUEST_NAME);
                break;
            case R.id.rl_info:
                // Started without a result, so sex and birthday edits made there cause no save
                // from this screen.
                startActivity(new Intent(this, InformationActivity.class)
                        .putExtra("nickName", mPreferences.getString("nickName", null)));
                break;
            case R.id.rl_city:
                startActivity(new Intent(this, ProvinceActivity.class));
                break;
            case R.id.rl_hospital:
                startActivityForResult(new Intent(this, UpdateHospitalActivity.class)
                        .putExtra("hospital", mPreferences.getString("institutionName", null)), REQUEST_HOSPITAL);
                break;
            case R.id.rl_expert:
                // 护士的擅长领域是文字，医生的是标签
                if (mNurse) {
                    startActivityForResult(new Intent(this, EditSummaryActivity.class).putExtra("nurse", "nurse")
                            .putExtra("expertField", mPreferences.getString("expertField", null)), REQUEST_EXPERT);
                } else {
                    startActivityForResult(new Intent(this, BeGoodAtActivity.class), REQUEST_EXPERT);
                }
                break;
            case R.id.rl_summary:
                startActivityForResult(new Intent(this, EditSummaryActivity.class), REQUEST_SUMMARY);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor, or one that returns no data, leaves preferences untouched and saves
        // nothing.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        switch (requestCode) {
            case REQUEST_NAME:
                mPreferences.putString("nickName", data.getStringExtra("nickName"));
                break;
            case REQUEST_HOSPITAL:
                mPreferences.putString("institutionName", data.getStringExtra("hospital"));
                break;
            case REQUEST_EXPERT:
                mPreferences.putString("expertField", data.getStringExtra("expertField"));
                break;
            case REQUEST_SUMMARY:
                mPreferences.putString("summary", data.getStringExtra("summary"));
                break;
            // Unknown request codes return before saveInfo, so only the four editors above can
            // cause a save here.
            default:
                return;
        }
        // Runs after the new value is in preferences, because saveInfo reads every field from
        // there.
        saveInfo();
    }

    private void saveInfo() {
        String type = mNurse ? "Nurse" : "Doctor";
        // A nurse gives action=Nurse&method=recordNurseInfo and a doctor gives
        // action=Doctor&method=recordDoctorInfo, with the token appended in both cases.
        String service = "module=STW&action=" + type + "&method=record" + type + "Info&token="
                + mPreferences.getString(Constants.TokenId, null);
        JSONObject params = new JSONObject();
        params.put("userId", mPreferences.getString(Constants.UserId, null));
        // Pairs of server parameter and preference key: each even entry is the parameter name and
        // the next is the key its value is read from, e.g. "name" takes "nickName" and
        // "dateOfBirth" takes "basic_birthday".
        String[] keys = {"name", "nickName", "sexCode", "sexCode", "dateOfBirth", "basic_birthday",
                "cityCode", "cityCode", "cityName", "cityName", "institutionName", "institutionName",
                "institutionCode", "institutionCode", "expertField", "expertField", "summary", "summary"};
        // Steps by two over the 18 entries, giving nine parameters besides userId; a missing
        // preference is sent as null.
        for (int i = 0; i < keys.length; i += 2) {
            params.put(keys[i], mPreferences.getString(keys[i + 1], null));
        }
        ServiceServletProxy.getDefault().request(service, params, mPreferences.getString(Constants.SecretKey, null),
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject result) {
                        Toast.makeText(PersonInfoActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                        Toast.makeText(PersonInfoActivity.this, "保存失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
