/*
 * Prescription skill screen, showing "开处方". It fetches the "voice_assistant" system config and
 * lists the doctorConfig.prescribeMedicine operations as rows. initView sets up the RecyclerView
 * over a shared list, and initData starts the request. The success callback appends up to two rows
 * and then refreshes the adapter.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.netease.nim.uikit.business.session.activity.SkillCenterBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class VoiceSkillCenterDetailActivity extends BaseActivity {
    /**
     * Owned by this activity and shared with mMyAdapter. The callback mutates it, and the adapter
     * renders it.
     */
    private List<SkillCenterBean> mSkillCenterList = new ArrayList<>();
    private MyAdapter mMyAdapter;

    @Override
    public int getBaseView() {
        return R.layout.activity_skill_center_detail;
    }

    @Override
    public void initView(View parentView) {
        RecyclerView rv = findViewById(R.id.rv);
        rv.setLayoutManager(new LinearLayoutManager(VoiceSkillCenterDetailActivity.this, LinearLayoutManager.VERTICAL, false));
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        mMyAdapter = new MyAdapter(R.layout.item_skillcenter, mSkillCenterList);
        rv.setAdapter(mMyAdapter);
    }

    /**
     * This is the same request as on the other voice screens; only the part of the response that
     * is read differs.
     */
    public void getSystemConfig() {
        final JSONObject requestObject = new JSONObject();
        requestObject.put("configId", "voice_assistant");
        ServiceServletProxy.getDefault().request("module=STW&action=System&method=getSystemConfig", requestObject, null,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null) return;
                        // A missing doctorConfig or prescribeMedicine, or an empty example array,
                        // ends up in the catch. Rows added before that point stay in the list, and
                        // the catch notifies the adapter of them.
                        try {
                            JSONObject doctorConfig = result.getJSONObject("doctorConfig");
                            JSONObject prescribeMedicine = doctorConfig.getJSONObject("prescribeMedicine");
                            // operation_1 and operation_2 are looked up before either is used. A
                            // missing one is just skipped through the null checks below.
                            JSONObject operation_1 = prescribeMedicine.getJSONObject("operation_1");
                            JSONObject operation_2 = prescribeMedicine.getJSONObject("operation_2");
                            // Rows are appended in a fixed order: operation_1 with icon_ajbmc,
                            // then operation_2 with icon_yaop. Each row uses only the first
                            // example entry as its detail.
                            if (operation_1 != null) {
                                String title = operation_1.getString("title");
                                JSONArray example1 = operation_1.getJSONArray("example");
                                SkillCenterBean bean = new SkillCenterBean(R.drawable.icon_ajbmc, title, example1.get(0).toString());
                                mSkillCenterList.add(bean);
                            }
                            if (operation_2 != null) {
                                String title = operation_2.getString("title");
                                JSONArray example1 = operation_2.getJSONArray("example");
                                SkillCenterBean bean = new SkillCenterBean(R.drawable.icon_yaop, title, example1.get(0).toString());
                                mSkillCenterList.add(bean);
                            }
                            // The adapter is notified once, after both possible additions.
                            mMyAdapter.notifyDataSetChanged();
                        } catch (Exception e) {
                            e.printStackTrace();
                            mMyAdapter.notifyDataSetChanged();
                        }
                    }
                });
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "开处方";
    }

    @Override
    protected void initData() {
        getSystemConfig();
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    /**
     * Renders each bean into item_skillcenter, with the same binding as the skill center list.
     */
    public class MyAdapter extends BaseQuickAdapter<SkillCenterBean, BaseViewHolder> {

        public MyAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, SkillCenterBean item) {
            helper.setImageResource(R.id.icon, item.getIcon());
            helper.setText(R.id.name, item.getFuncname());
            helper.setText(R.id.detail, item.getDetail());
        }
    }
}
