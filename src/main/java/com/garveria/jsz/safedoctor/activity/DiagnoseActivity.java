/*
 * Shows a diagnosis text handed in by the caller: initView binds the text view, then initData
 * reads the "description" extra and puts it there, so the view must be bound before the data step
 * runs. getshowSave returns false here.
 */
package com.garveria.jsz.safedoctor.activity;

import android.view.View;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;

public class DiagnoseActivity extends BaseActivity {

    private TextView tvDiagnose;
    private String description;//诊断
    @Override
    protected void initData() {
        description = getIntent().getStringExtra("description");
        tvDiagnose.setText(description);
    }

    @Override
    public void initView(View v) {
        tvDiagnose = (TextView) findViewById(R.id.tv_diagnose);
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_diagnose;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "诊断";
    }


    @Override
    protected boolean getshowSave() {
        return false;
    }
}
