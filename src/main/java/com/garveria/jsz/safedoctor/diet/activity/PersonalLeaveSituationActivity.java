/*
 * Binds a list and an empty-state view from its layout, but both setup hooks are empty. As a
 * result, the screen only shows the layout as inflated, under a fixed title and with the save
 * action hidden.
 */
package com.garveria.jsz.safedoctor.diet.activity;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;

public class PersonalLeaveSituationActivity extends BaseActivity {


    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.ll_empty_view)
    LinearLayout mLlEmptyView;

    /**
     * Nothing is loaded, so the bound list has no adapter set by this class.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void initView(final View view) {

    }

    @Override
    public int getBaseView() {
        return R.layout.activity_personal_leave_situation;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public String getTitleName() {
        return "血透情况";
    }

    @Override
    protected String getSaveName() {
        return null;
    }
}
