/*
 * Lists the prescription voice commands read from doctorConfig.prescribeMedicine in the server
 * configuration. Up to two rows are built, one for operation_1 and one for operation_2, each with
 * its own icon, and they are appended to the list shared with the RecyclerView adapter. All
 * parsing runs inside one try block. Any exception is printed, and the adapter refresh for that
 * response is skipped.
 */
package com.netease.nim.uikit.business.session.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.R;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class VoiceSkillCenterDetailActivity extends BaseActivity {
    /**
     * The adapter holds this same instance, so appending here followed by notifyDataSetChanged is
     * enough to update the view.
     */
    private List<SkillCenterBean> mSkillCenterList = new ArrayList<>();
    private MyAdapter mMyAdapter;

    @Override
    public int getBaseView() {
        return R.layout.activity_skill_center_detail;
    }

    @Override
    protected void initData() {
        getSystemConfig();
    }

    /**
     * Uses the same configId and endpoint as the skill center and common problem screens, but
     * reads a different branch of doctorConfig.
     */
    public void getSystemConfig() {
        JSONObject body = new JSONObject();
        body.put("configId", "voice_assistant");
        ServiceServletProxy.getDefault().request("module=STW&action=System&method=getSystemConfig", body, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject e) {
                if (e == null) return;
                // An exception thrown anywhere in this block, such as a missing level or an empty
                // example array, jumps past notifyDataSetChanged. No refresh happens for that
                // response.
                try {
                    JSONObject doctorData = e.getJSONObject("doctorConfig");
                    //开处方
                    JSONObject prescription = doctorData.getJSONObject("prescribeMedicine");
                    JSONObject operation_1 = prescription.getJSONObject("operation_1");
                    JSONObject operation_2=  prescription.getJSONObject("operation_2");
                    // Rows keep the order operation_1 then operation_2. If both exist, the list
                    // gains two rows. If only operation_2 exists, it becomes the only new row.
                    if(operation_1!=null) {
                        String title_1 = operation_1.getString("title");
                        JSONArray arrays_1 = operation_1.getJSONArray("example");
                        // As on the skill center screen, only the first example string is shown as
                        // the detail.
                        SkillCenterBean bean = new SkillCenterBean(R.drawable.icon_ajbmc, title_1,arrays_1.get(0).toString());
                        mSkillCenterList.add(bean);
                    }
                    if(operation_2!=null) {
                        String title_2 = operation_2.getString("title");
                        JSONArray arrays_2 = operation_2.getJSONArray("example");
                        SkillCenterBean bean = new SkillCenterBean(R.drawable.icon_yaop, title_2,arrays_2.get(0).toString());
                        mSkillCenterList.add(bean);
                    }
                    // There is a single refresh after both operations are checked, and it runs
                    // even when neither was present.
                    mMyAdapter.notifyDataSetChanged();
                }catch (Exception ee){
                    ee.printStackTrace();
                }
            }
        });
    }

    @Override
    public void initView(View view) {
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mMyAdapter = new MyAdapter(R.layout.item_skillcenter, mSkillCenterList);
        mRecyclerView.setAdapter(mMyAdapter);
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
    protected boolean getshowSave() {
        return false;
    }

    /**
     * Binds each item the same way as the skill center adapter, setting the icon, name and detail
     * views of item_skillcenter.
     */
    public class MyAdapter extends BaseQuickAdapter<SkillCenterBean, BaseViewHolder> {
        public MyAdapter(int layoutResId, List<SkillCenterBean> data) {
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
