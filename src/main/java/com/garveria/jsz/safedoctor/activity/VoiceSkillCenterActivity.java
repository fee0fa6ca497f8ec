/*
 * Voice skill center screen. It lists skills from the "voice_assistant" system config in a
 * RecyclerView and links to the prescription detail screen and the common-problem screen. initView
 * builds the list around a shared data list. initData fetches the config, and the callback appends
 * to that list and notifies the adapter.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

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

public class VoiceSkillCenterActivity extends BaseActivity {
    /**
     * This same list instance is handed to MyAdapter. Adding to it and then calling
     * notifyDataSetChanged is how rows appear.
     */
    private List<SkillCenterBean> mSkillCenterList = new ArrayList<>();
    private MyAdapter mMyAdapter;

    @Override
    public int getBaseView() {
        return R.layout.activity_skill_center;
    }

    @Override
    public void initView(View parentView) {
        RecyclerView rv = findViewById(R.id.rv);
        View test_rl = findViewById(R.id.test_rl);
        View prescription_rl = findViewById(R.id.prescription_rl);
        ImageView voice_iv = findViewById(R.id.voice_iv);
        voice_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // A vertical layout with nested scrolling off, so the list scrolls with its enclosing
        // layout rather than by itself.
        rv.setLayoutManager(new LinearLayoutManager(VoiceSkillCenterActivity.this, LinearLayoutManager.VERTICAL, false));
        rv.setHasFixedSize(true);
        rv.setNestedScrollingEnabled(false);
        mMyAdapter = new MyAdapter(R.layout.item_skillcenter, mSkillCenterList);
        rv.setAdapter(mMyAdapter);

        // Both entry rows open the same VoiceSkillCenterDetailActivity with no extras, so they
        // lead to identical screens.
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

    @Override
    protected String getSaveName() {
        // The label for the top-bar action, meaning "common problems". Paired with getshowSave
        // returning true, it makes setTopSaveonlick reachable.
        return "常见问题";
    }

    @Override
    protected boolean getshowSave() {
        return true;
    }

    /**
     * Only skillCenter.operation_1 is read, and only the first entry of its example array is used.
     * That makes at most one row per successful response, shown with the icon_xkcf drawable.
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
                        // Each null check stops silently, leaving the list empty. Nothing is shown
                        // on these paths.
                        if (result == null) return;
                        JSONObject doctorConfig = result.getJSONObject("doctorConfig");
                        if (doctorConfig != null) {
                            JSONObject skillCenter = doctorConfig.getJSONObject("skillCenter");
                            if (skillCenter != null) {
                                JSONObject operation_1 = skillCenter.getJSONObject("operation_1");
                                if (operation_1 != null) {
                                    String title = operation_1.getString("title");
                                    JSONArray example1 = operation_1.getJSONArray("example");
                                    // Calling get(0) needs the example array to be present and to
                                    // hold at least one element. Its toString text becomes the
                                    // row's detail line.
                                    SkillCenterBean bean = new SkillCenterBean(R.drawable.icon_xkcf, title, example1.get(0).toString());
                                    // The row is appended, not put in place of existing rows, so a
                                    // second successful call would add a duplicate.
                                    mSkillCenterList.add(bean);
                                    mMyAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void setTopSaveonlick() {
        // The base handler runs first, then the common-problem screen is opened.
        super.setTopSaveonlick();
        startActivity(new Intent(VoiceSkillCenterActivity.this, VoiceCommonProblemActivity.class));
    }

    @Override
    public String getTitleName() {
        return "小泰语音技能中心";
    }

    @Override
    protected void initData() {
        getSystemConfig();
    }

    /**
     * Binds each SkillCenterBean to item_skillcenter: the icon resource, the function name and the
     * detail text.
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
