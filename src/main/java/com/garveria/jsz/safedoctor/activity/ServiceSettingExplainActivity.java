/*
 * Shows a fixed help screen about service settings, whose wording and visible rows depend on the
 * user type stored in shared preferences. The layout, title and view setup come from hooks it
 * overrides on its base activity, and it loads no data.
 */
package com.garveria.jsz.safedoctor.activity;

import android.view.View;
import android.widget.TextView;

import com.netease.nim.uikit.SharedPreferencesUtil;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.evvinix.common.Constants;

public class ServiceSettingExplainActivity extends BaseActivity {

    private String mUserType;
    private TextView mTvService;
    private TextView mTvDepartment;
    private TextView mTvServicePrice;

    @Override
    protected void initData() {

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
        // The default is null, so a missing user type takes the else branch, as does any value
        // other than "nurse".
        mUserType = SharedPreferencesUtil.getInstance(this).getString(Constants.UserType,null);
        mTvService = (TextView) findViewById(R.id.tv_service);
        mTvDepartment = (TextView) findViewById(R.id.tv_department);
        mTvServicePrice = (TextView) findViewById(R.id.tv_service_price);
        // The literal comes first, so a null mUserType yields false rather than an exception.
        if ("nurse".equals(mUserType)){
            mTvService.setText("图文/视频服务:开启需要设置服务时间");
            // Nurses get shorter text and no department or price rows. Other users see both rows.
            mTvDepartment.setVisibility(View.GONE);
            mTvServicePrice.setVisibility(View.GONE);
        } else {
            mTvService.setText("慢病续方/图文/视频服务:开启需要设置服务时间,慢病续方和图文咨询必需开启成功之后才能进行抵用券设置");
            mTvDepartment.setVisibility(View.VISIBLE);
            mTvServicePrice.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void setBackTopOnlickListnter() {
        super.setBackTopOnlickListnter();
    }

    @Override
    public String getTitleName() {
        return "服务设置说明";
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_service_setting_explain;
    }
}
