/*
 * Shows the signed-in doctor's chat groups in two lists: open groups (state "1") and all other
 * groups. Tapping a row opens a team chat session for that group. initView builds both
 * RecyclerViews with adapters bound to the mGroupList and mGroupDeleteList objects, so later code
 * only clears, refills and notifies those lists. initData first fills the lists from a JSON array
 * passed in the intent extra "groupJsonString", then calls showGroupChatByUserIdtoken, whose
 * server reply replaces that content. initData uses groupAdapter, tvCount, tvDeleteCount and
 * empty, which only initView assigns, so initView must run before it.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.api.model.session.SessionCustomization;
import com.netease.nim.uikit.business.session.actions.RunInAppAction;
import com.netease.nim.uikit.business.session.activity.TeamMessageActivity;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.GroupListBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.WrapContentLinearLayoutManager;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.DoctorP2PSessionCustomization;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.GroupDetailAction;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class MyGroupActivity extends BaseActivity {
    /**
     * Rows for the first RecyclerView. groupAdapter holds this same list object, so it must be
     * changed in place; reassigning it would leave the adapter showing the old list.
     */
    private List<GroupListBean> mGroupList = new ArrayList<>();
    /**
     * Rows for the dissolved-group RecyclerView, shared with groupDeleteAdapter in the same way.
     */
    private List<GroupListBean> mGroupDeleteList = new ArrayList<>();
    private GroupAdapter groupAdapter;
    private RelativeLayout empty;
    private GroupDeleteAdapter groupDeleteAdapter;
    /**
     * Set to the activity itself in initView and used as the Context for preferences, layout
     * managers and starting the chat screen.
     */
    private Context mContext;
    private TextView tvCount;
    private TextView tvDeleteCount;

    @Override
    protected void initData() {
        // Optional preloaded group data. When it is missing or empty, the lists stay empty until
        // the server reply arrives.
        String groupJsonString = getIntent().getStringExtra("groupJsonString");
        if(!TextUtils.isEmpty(groupJsonString)){
            List<GroupListBean> mgroupList = JSON.parseArray(groupJsonString, GroupListBean.class);
            for (int i = 0; i < mgroupList.size(); i++) {
                // Any state other than the exact string "1", including null, sends the group to
                // the dissolved list. For example, states "1", "0" and null give one open group
                // and two dissolved ones.
                if("1".equals(mgroupList.get(i).getGroupState())){   //群组的状态   1 可用
                    mGroupList.add(mgroupList.get(i));
                }else{
                    mGroupDeleteList.add(mgroupList.get(i));
                }

            }
            // The adapters share these list objects, so a notify is enough to redraw the new rows.
            groupAdapter.notifyDataSetChanged();
            groupDeleteAdapter.notifyDataSetChanged();
            if(mGroupList.size()>0){
                // The header shows the size in full-width parentheses, so three open groups give
                // 我加入的群组（3）.
                tvCount.setText("我加入的群组（"+mGroupList.size()+"）");
            }else{
                tvCount.setText("我加入的群组（0）");
            }


            if(mGroupDeleteList.size()>0){
                tvDeleteCount.setText("已解散的群组（"+mGroupDeleteList.size()+"）");
            }else{
                tvDeleteCount.setText("已解散的群组（0）");
            }

            // The empty placeholder appears only when both lists are empty; one group in either
            // list hides it.
            if(mGroupList.size()<=0&&mGroupDeleteList.size()<=0){
                empty.setVisibility(View.VISIBLE);
            }else{
                empty.setVisibility(View.GONE);
            }

        }
        // Runs even after intent data was shown, so the server result can replace it.
        showGroupChatByUserIdtoken();//查询我所在的群组
    }

    @Override
    public void initView(View view) {
        mContext = this;

        RecyclerView rvGroup = (RecyclerView) view.findViewById(R.id.rv_group);
        RecyclerView rvDeleteGroup = (RecyclerView) view.findViewById(R.id.rv_delete_group);

        empty = (RelativeLayout) view.findViewById(R.id.empty);
        tvCount = (TextView) view.findViewById(R.id.tv_count);
        tvDeleteCount = (TextView) view.findViewById(R.id.tv_delete_count);
        rvGroup.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        groupAdapter = new GroupAdapter(R.layout.item_group, mGroupList);
        rvGroup.setAdapter(groupAdapter);
        groupAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Each tap builds a fresh team session customization whose in-app action list
                // holds a single GroupDetailAction.
                SessionCustomization sessionCustomization = new DoctorP2PSessionCustomization("team");
                ArrayList<RunInAppAction> runInAppActionArrayList = new ArrayList<>();
                RunInAppAction runInAppAction_1 = new GroupDetailAction();
                runInAppActionArrayList.add(runInAppAction_1);
                sessionCustomization.setRunInAppActions(runInAppActionArrayList);

                // position indexes mGroupList directly, which holds because the adapter renders
                // that same list. The team id, group name and state are passed to the chat screen.
                TeamMessageActivity.start(mContext, mGroupList.get(position).getTeamId(), sessionCustomization, null,null,mGroupList.get(position).getGroupName(),mGroupList.get(position).getGroupState());
            }
        });

        rvDeleteGroup.setLayoutManager(new WrapContentLinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
        groupDeleteAdapter = new GroupDeleteAdapter(R.layout.item_group, mGroupDeleteList);
        rvDeleteGroup.setAdapter(groupDeleteAdapter);
        groupDeleteAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                SessionCustomization sessionCustomization = new DoctorP2PSessionCustomization("team");
                ArrayList<RunInAppAction> runInAppActionArrayList = new ArrayList<>();
                RunInAppAction runInAppAction_1 = new GroupDetailAction();
                runInAppActionArrayList.add(runInAppAction_1);
                sessionCustomization.setRunInAppActions(runInAppActionArrayList);

                // Same launch as the open-group list, but reads from mGroupDeleteList, so the chat
                // screen receives the dissolved group's own state value.
                TeamMessageActivity.start(mContext, mGroupDeleteList.get(position).getTeamId(), sessionCustomization, null,null,mGroupDeleteList.get(position).getGroupName(),mGroupDeleteList.get(position).getGroupState());
            }
        });
    }



    // 根据医生的userid 查询所在的群组----即医护群组
    public void showGroupChatByUserIdtoken() {
        // Credentials come from preferences and are null if never stored. The token goes into the
        // action query string, while the secret key is passed separately to the proxy.
        String secretKey = StwPreferences.getInstance(mContext).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(mContext).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(mContext).getString(Constants.UserId, null);
        String action = "module=STW&action=MedicalProtectionChat&method=showGroupChatByUserId&token=" + tokenId;
        JSONObject data = new JSONObject();
        data.put("userId", userId);

        // Both callback branches rewrite the shared lists and notify the adapters, so the
        // RecyclerViews stay in step with the lists whichever branch runs.
        ServiceServletProxy.getDefault().request(action, data,
                secretKey, new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void success(JSONObject info) {
                        // A null reply is treated as having no groups: both lists are cleared and
                        // the placeholder is shown.
                        if(info==null){
                            mGroupList.clear();
                            mGroupDeleteList.clear();
                            groupAdapter.notifyDataSetChanged();
                            groupDeleteAdapter.notifyDataSetChanged();
                            empty.setVisibility(View.VISIBLE);
                        }else{
                            info.getInteger("groupCount");
                            List<GroupListBean> mgroupList = JSON.parseArray(info.getJSONArray("groupList").toJSONString(), GroupListBean.class);

                            // Clearing before the split drops any rows loaded from the intent
                            // extra, so the server data replaces them instead of adding
                            // duplicates.
                            mGroupList.clear();
                            mGroupDeleteList.clear();

                            for (int i = 0; i < mgroupList.size(); i++) {
                                // Same split rule as initData: only "1" counts as open.
                                if("1".equals(mgroupList.get(i).getGroupState())){   //群组的状态   1 可用
                                    mGroupList.add(mgroupList.get(i));
                                }else{
                                    mGroupDeleteList.add(mgroupList.get(i));
                                }

                            }
                            groupAdapter.notifyDataSetChanged();
                            groupDeleteAdapter.notifyDataSetChanged();
                            if(mGroupList.size()>0){
                                tvCount.setText("我加入的群组（"+mGroupList.size()+"）");
                            }else{
                                tvCount.setText("我加入的群组（0）");
                            }

                            if(mGroupDeleteList.size()>0){
                                tvDeleteCount.setText("已解散的群组（"+mGroupDeleteList.size()+"）");
                            }else{
                                tvDeleteCount.setText("已解散的群组（0）");
                            }

                            if(mGroupList.size()<=0&&mGroupDeleteList.size()<=0){
                                empty.setVisibility(View.VISIBLE);
                            }else{
                                empty.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void error(SystemException info) {
                        Log.error(this, info);
                        // On a request failure, both lists are emptied and the placeholder is
                        // shown.
                        mGroupList.clear();
                        mGroupDeleteList.clear();
                        groupAdapter.notifyDataSetChanged();
                        groupDeleteAdapter.notifyDataSetChanged();
                        empty.setVisibility(View.VISIBLE);
                    }
                });
    }


    @Override
    public int getBaseView() {
        // Layout resource for this screen. initView looks up rv_group, rv_delete_group, empty,
        // tv_count and tv_delete_count in it, so the layout must provide them.
        return R.layout.activity_my_group;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "医护群组";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }


    /**
     * Binds each open-group row: the group name plus an avatar.
     */
    public class GroupAdapter extends BaseQuickAdapter<GroupListBean,BaseViewHolder> {
        public GroupAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, GroupListBean item) {
            helper.setText(R.id.name,item.getGroupName());
            // When a URI is present, the avatar loads at 60x60 with the default person icon as
            // placeholder. Otherwise the icon is set explicitly, so a recycled row does not keep
            // the previous group's image.
            if(!TextUtils.isEmpty(item.getLongUpperImgUri())){
                ImageLoader2.loadImage(helper.getView(R.id.iv_head).getContext(),item.getLongUpperImgUri(),R.drawable.icon_geren_list_touxiang,(ImageView) helper.getView(R.id.iv_head),60,60);
            }else{
                helper.setImageResource(R.id.iv_head,R.drawable.icon_geren_list_touxiang);
            }
        }
    }

    /**
     * Same row binding and item layout as GroupAdapter, used for the dissolved list.
     */
    public class GroupDeleteAdapter extends BaseQuickAdapter<GroupListBean,BaseViewHolder> {
        public GroupDeleteAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, GroupListBean item) {
            helper.setText(R.id.name,item.getGroupName());
            if(!TextUtils.isEmpty(item.getLongUpperImgUri())){
                ImageLoader2.loadImage(helper.getView(R.id.iv_head).getContext(),item.getLongUpperImgUri(),R.drawable.icon_geren_list_touxiang,(ImageView) helper.getView(R.id.iv_head),60,60);
            }else{
                helper.setImageResource(R.id.iv_head,R.drawable.icon_geren_list_touxiang);
            }
        }
    }
}
