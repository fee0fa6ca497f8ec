/*
 * Builds the voice skill center screen. A RecyclerView lists entries built from
 * doctorConfig.skillCenter in the server configuration. Two fixed rows each open
 * VoiceSkillCenterDetailActivity, and the top save action opens VoiceCommonProblemActivity. The
 * list field is the same instance handed to the adapter, so the network callback appends to it in
 * place and then tells the adapter to refresh.
 */
package com.netease.nim.uikit.business.session.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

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

public class VoiceSkillCenterActivity extends BaseActivity {
    /**
     * This same list object is passed to MyAdapter in initView. Items must be added to it, not to
     * a replacement list, or the adapter won't see them.
     */
    private List<SkillCenterBean> mSkillCenterList=new ArrayList<>();
    private MyAdapter mMyAdapter;

    @Override
    public int getBaseView() {
        return R.layout.activity_skill_center;
    }

    @Override
    protected void initData() {
        getSystemConfig();
    }

    /**
     * Walks doctorConfig, then skillCenter, then operation_1, stopping quietly if any level is
     * null. Each successful response appends one entry, and the list is never cleared, so repeated
     * calls add repeated entries.
     */
    public void getSystemConfig() {
        JSONObject body = new JSONObject();
        body.put("configId", "voice_assistant");
        ServiceServletProxy.getDefault().request("module=STW&action=System&method=getSystemConfig",body, null, new ServiceServletProxy.Callback<JSONObject>(){
            @Override
            public void error(SystemException e) {
                Log.error(this,e);
            }

            @Override
            public void success(JSONObject e) {
                if(e==null)return ;
                JSONObject doctorData = e.getJSONObject("doctorConfig");
                if(doctorData!=null){
                    JSONObject skillCenter=doctorData.getJSONObject("skillCenter");
                    if(skillCenter!=null){
                        JSONObject operation_1=skillCenter.getJSONObject("operation_1");
                        if(operation_1!=null){
                            String title_1=operation_1.getString("title");
                            JSONArray arrays_1=operation_1.getJSONArray("example");
                            // Only element 0 of the example array becomes the detail text. For
                            // example, ["x","y"] gives the detail "x".
                            SkillCenterBean bean=new SkillCenterBean(R.drawable.icon_xkcf,title_1,arrays_1.get(0).toString());
                            mSkillCenterList.add(bean);
                            // A refresh is needed because the list was changed behind the
                            // adapter's back. It also relies on initView having already created
                            // mMyAdapter.
                            mMyAdapter.notifyDataSetChanged();
                        }
                    }
                }
            }
        });
    }

    @Override
    public void initView(View view) {
        RecyclerView mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        View test_rl=findViewById(R.id.test_rl);
        View prescription_rl=findViewById(R.id.prescription_rl);
        ImageView voice_iv=(ImageView)findViewById(R.id.voice_iv);
        voice_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Item views are inflated from item_skillcenter and bound by MyAdapter.convert.
        mMyAdapter = new MyAdapter(R.layout.item_skillcenter,mSkillCenterList);
        mRecyclerView.setAdapter(mMyAdapter);
        // Both this row and the prescription row start the same detail activity, and neither
        // passes any extras.
        test_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VoiceSkillCenterActivity.this, VoiceSkillCenterDetailActivity.class));
            }
        });
        prescription_rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(VoiceSkillCenterActivity.this, VoiceSkillCenterDetailActivity.class));
            }
        });
    }

    /**
     * Maps each SkillCenterBean to the item layout: the icon resource goes to R.id.icon, the
     * function name to R.id.name and the detail to R.id.detail.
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
    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Runs the base behaviour first, then opens the common problems screen.
     */
    @Override
    public void setTopSaveonlick() {
        super.setTopSaveonlick();
        startActivity(new Intent(this, VoiceCommonProblemActivity.class));
    }

    @Override
    protected String getSaveName() {
        return "常见问题";
    }

    @Override
    public String getTitleName() {
        return "小泰语音技能中心";
    }

    /**
     * Returning true pairs with the non-null label from getSaveName. The other two screens return
     * null and false.
     */
    @Override
    protected boolean getshowSave() {
        return true;
    }
}
