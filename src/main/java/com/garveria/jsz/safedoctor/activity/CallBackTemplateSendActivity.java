/*
 * Shows the user's message templates as a quick-reply picker: tapping a row finishes the screen
 * with that row's content under "checkedContents". onResume calls doMessageTemplateList, whose
 * callbacks assign a new list to measurePlanLists. When data arrives they also build a fresh
 * adapter; otherwise they notify the existing one. The adapter reads the field on each call, so it
 * sees whichever list is current. Rows cannot be deleted here. The add button opens
 * AddNewBackTemplateActivity for a result, and a "checkedContents" value it returns is passed
 * straight through to this screen's caller.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.MessageTemplate;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class CallBackTemplateSendActivity extends BaseActivity {
    private static final String TAG = "CallBackTemplate";
    /**
     * Request code for the add screen; only a RESULT_OK reply carrying data under this code is
     * forwarded.
     */
    private static final int CALLBACKTEMPLATE_REQUEST_CODE = 100;
    private ListView lvTemplate;
    private MyTemplateBaseAdapter adapter;
    private TextView mTvAddTag;
    private View tvIsHave;
    /**
     * Null until the first reply arrives. Each reply assigns a new list instead of refilling the
     * old one, so code must read the field and not keep a copy.
     */
    private List<MessageTemplate> measurePlanLists;
    private boolean isVisible = false;
    /**
     * Fetches all templates for the stored userId, using the same request shape as
     * CallBackTemplateActivity; secretKey and tokenId come from StwPreferences.
     */
    private void doMessageTemplateList() {
        final String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject param = new JSONObject();
        param.put("userId", userId);
        String requestUrl = "module=" + "STW" + "&action=" + "MessageTemplate" + "&method=" + "getMessageTemplateList" + "&token=" + tokenId;
        ServiceServletProxy.getDefault().request(requestUrl, param, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                // A failed request leaves an empty list. The views are not updated here; the
                // current adapter, if any, is notified.
                measurePlanLists=new ArrayList<>();
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void success(JSONArray jsonObject) {
                // Null or empty replies go to the else branch, which shows the empty-state text.
                if(jsonObject != null && jsonObject.size() != 0) {
                    // The reply array is re-serialised and mapped into MessageTemplate objects;
                    // the null branch below keeps the empty-state text visible if parsing yields
                    // no list.
                    measurePlanLists = JSON.parseArray(jsonObject.toJSONString(), MessageTemplate.class);
                    if (measurePlanLists!=null){
                        if (measurePlanLists.size()>0){
                            tvIsHave.setVisibility(View.GONE);
                        }else {
                            tvIsHave.setVisibility(View.VISIBLE);
                        }
                    }else {
                        tvIsHave.setVisibility(View.VISIBLE);
                    }
                    // A new adapter is set on every non-empty reply, so setAdapter rebinds all
                    // rows from the new list.
                    adapter = new MyTemplateBaseAdapter();
                    lvTemplate.setAdapter(adapter);
                    // Row taps are handled by the click listener on each row's rlIntoUpdate view
                    // in getView, not here.
                    lvTemplate.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                        }
                    });
                } else {
                    // With an empty list, getCount returns 0, so notifying the old adapter clears
                    // any rows already shown.
                    measurePlanLists=new ArrayList<>();
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    tvIsHave.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    public void initView(View baseView) {
        tvIsHave = baseView.findViewById(R.id.tv_is_have);
        mTvAddTag = (TextView) baseView.findViewById(R.id.tv_add_tag);
        lvTemplate = (ListView) baseView.findViewById(R.id.lv_template);
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) baseView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.dqgreen));
        // Pulling down only stops the spinner after 2000 ms; the list itself is reloaded on
        // resume.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        // Opens the add screen for a result, with "callBackTemplate" set to the string "true".
        mTvAddTag.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CallBackTemplateSendActivity.this, AddNewBackTemplateActivity.class);
                intent.putExtra("callBackTemplate","true");
                startActivityForResult(intent,CALLBACKTEMPLATE_REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // When the add screen returns content, this screen finishes with it under the same
        // "checkedContents" key, so the caller receives the result directly. Other codes, or null
        // data, leave the screen open.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case CALLBACKTEMPLATE_REQUEST_CODE:
                    if (data!=null){
                        String content = data.getStringExtra("checkedContents");
                        Intent intent=new Intent();
                        intent.putExtra("checkedContents",content);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        doMessageTemplateList();
    }

    @Override
    protected boolean getshowSave() {
        return true;
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_call_back_template;
    }

    @Override
    public String getTitleName() {
        return "快捷回复";
    }

    @Override
    protected String getSaveName() {
        return "";
    }

    /**
     * Reads the measurePlanLists field at call time, so a reassigned list is picked up on the next
     * notify; item ids are positions.
     */
    private class MyTemplateBaseAdapter extends BaseAdapter{
        @Override
        public int getCount() {
            return measurePlanLists.size();
        }

        @Override
        public Object getItem(int position) {
            return measurePlanLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through the tagged ViewHolder and rebinds the click listener with
         * this position on every call.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            final ViewHolder viewHolder;
            if (convertView==null){
                convertView=View.inflate(CallBackTemplateSendActivity.this,R.layout.item_callback_template,null);
                viewHolder=new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder= (ViewHolder) convertView.getTag();
            }
            //为control设置事件
            viewHolder.tvDelete.setVisibility(View.GONE);
            // Delete was just hidden on this bind. A tap finishes the screen with the row's
            // content under "checkedContents".
            viewHolder.rlIntoUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looked up at click time, using the position captured when the row was bound.
                    MessageTemplate messageTemplate = measurePlanLists.get(position);
                    Intent intent = new Intent();
                    intent.putExtra("checkedContents",messageTemplate.getContent());
                    setResult(RESULT_OK,intent);
                    finish();
                }
            });
            //为contentView设置内容
            viewHolder.tvTemplate.setText(measurePlanLists.get(position).getContent());
            return convertView;
        }
    }

    /**
     * Caches the row's child views from item_callback_template so getView skips the lookups on
     * recycled rows.
     */
    private class ViewHolder{
        TextView tvDelete;
        RelativeLayout rlIntoUpdate;
        TextView tvTemplate;
        ImageView icon_list_back;
        public ViewHolder(View view) {
            this.tvDelete = (TextView) view.findViewById(R.id.delete);
            this.rlIntoUpdate = (RelativeLayout) view.findViewById(R.id.rl_into_update);
            this.tvTemplate = (TextView) view.findViewById(R.id.tv_template);
            this.icon_list_back = (ImageView) view.findViewById(R.id.icon_list_back);
        }
    }
}
