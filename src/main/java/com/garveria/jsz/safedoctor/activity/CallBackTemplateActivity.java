/*
 * Lists the signed-in user's message templates from the remote MessageTemplate service and lets
 * the user pick, edit, add or delete one. onResume and swipe-to-refresh both call
 * doMessageTemplateList. Its success callback refills the shared measurePlanLists, then either
 * notifies the existing adapter or creates the adapter on the first data, and the adapter reads
 * that same list for every row. Each request reads secretKey and tokenId from StwPreferences. The
 * "sendMessage" extra read in initData decides whether tapping a row returns its content to the
 * caller or opens the editor, and content returned by the add screen is handed back to the caller
 * the same way.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.MessageTemplate;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class CallBackTemplateActivity extends BaseActivity {
    private static final String TAG = "CallBackTemplate";
    /**
     * Request code for the add-template screen; onActivityResult forwards a result only when this
     * code comes back with RESULT_OK.
     */
    private static final int SEND_MESSAGE_REQUEST_CODE = 200;
    private ListView lvTemplate;
    private MyTemplateBaseAdapter adapter;
    private TextView mTvSave;
    private View tvIsHave;
    /**
     * Backing list shared by the adapter, the fetch callback and delete. It is created once here
     * and afterwards cleared and refilled in place, so the adapter always reads the same instance.
     */
    private List<MessageTemplate> measurePlanLists=new ArrayList<>();
    /**
     * Holds the "sendMessage" extra; only the exact string "true" puts rows into pick-and-return
     * mode.
     */
    private String sendMessage;
    private LinearLayout mLLEmptyView;
    private LinearLayout mLLAddTag;

    /**
     * Asks the server to delete the template with templateId and, on a non-empty reply, removes
     * the row at position locally. On an error the local list is untouched, so the row stays
     * visible and a toast is shown.
     */
    private void doDeleteMessageTemplate(String templateId,final int position) {
        final String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject param = new JSONObject();
        param.put("templateId", templateId);
        // The query string names the module, action and method and appends the stored token; the
        // parameters travel separately in param together with the secret key.
        String requestUrl = "module=" + "STW" + "&action=" + "MessageTemplate" + "&method=" + "deleteMessageTemplateList" + "&token=" + tokenId;
        ServiceServletProxy.getDefault().request(requestUrl, param, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                Toast.makeText(CallBackTemplateActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(JSONArray jsonObject) {
                // Only a non-null, non-empty reply array counts as a successful delete; an empty
                // array leaves the row in place without any message.
                if (jsonObject != null && jsonObject.size() != 0) {
                    delete(position);
                }
            }
        });
    }

    /**
     * Fetches all templates for the stored userId and rebuilds the list. Errors are only logged,
     * so the previous rows stay on screen.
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
            }

            @Override
            public void success(JSONArray jsonObject) {
                // Clearing first means a null or empty reply ends with no rows rather than stale
                // ones.
                measurePlanLists.clear();
                if (jsonObject != null && jsonObject.size() != 0) {
                    List<MessageTemplate> messageTemplates = JSON.parseArray(jsonObject.toJSONString(), MessageTemplate.class);
                    measurePlanLists.addAll(messageTemplates);
                    if (measurePlanLists.size() == 0) {
                        mLLEmptyView.setVisibility(View.VISIBLE);
                    } else {
                        mLLEmptyView.setVisibility(View.GONE);
                    }
                    // The adapter is created lazily on the first non-empty reply; later replies
                    // only notify it, because it already reads measurePlanLists.
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    } else {
                        adapter = new MyTemplateBaseAdapter();
                        lvTemplate.setAdapter(adapter);
                    }
                } else {
                    // Before any data has arrived the adapter can still be null, and the ListView
                    // then simply has no adapter attached.
                    mLLEmptyView.setVisibility(View.VISIBLE);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Removes the row at position and re-evaluates the empty view. Example: with 3 templates and
     * position 2, the list shrinks to 2 and the empty view stays hidden; deleting the only
     * remaining template shows it. The index must be valid for measurePlanLists.
     */
    public void delete(int position){
        measurePlanLists.remove(position);
        // Invalidating makes the ListView rebuild its rows through getView, so each row's
        // listeners are rebound with its new position after the shift.
        adapter.notifyDataSetInvalidated();
        if (measurePlanLists.size() == 0) {
            mLLEmptyView.setVisibility(View.VISIBLE);
        } else {
            mLLEmptyView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void initData() {
        Intent intent = getIntent();
        sendMessage = intent.getStringExtra("sendMessage");
    }

    @Override
    public void initView(View baseView) {
        lvTemplate = (ListView) baseView.findViewById(R.id.lv_template);
        mTvSave = (TextView) baseView.findViewById(R.id.tv_add_tag);
        tvIsHave = findViewById(R.id.tv_is_have);
        mLLEmptyView = (LinearLayout) findViewById(R.id.ll_empty_view);
        mLLAddTag = (LinearLayout) findViewById(R.id.ll_add_tag);
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) baseView.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.text_color_4DA1FF));
        // Pulling down reloads the list; the spinner is stopped after a fixed 2000 ms whether or
        // not the reply has arrived.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                doMessageTemplateList();
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });
        // The add button opens the editor for a result and passes sendMessage on unchanged.
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CallBackTemplateActivity.this, AddNewBackTemplateActivity.class);
                intent.putExtra("sendMessage",sendMessage);
                startActivityForResult(intent,SEND_MESSAGE_REQUEST_CODE);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result code, or a null data intent, leaves this screen open. When the add
        // screen returns content, this screen finishes with that same value under
        // "templateContent", so its own caller receives it directly.
        if (resultCode==RESULT_OK){
            switch (requestCode){
                case SEND_MESSAGE_REQUEST_CODE:
                    if (data!=null){
                        String content = data.getStringExtra("templateContent");
                        Intent intent=new Intent();
                        intent.putExtra("templateContent",content);
                        setResult(RESULT_OK,intent);
                        finish();
                    }
                    break;
            }
        }
    }

    /**
     * Reloading on every resume picks up templates added or edited in AddNewBackTemplateActivity,
     * including the edit path, which uses plain startActivity.
     */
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
        return "回复模板";
    }

    @Override
    protected String getSaveName() {
        return "";
    }

    /**
     * Row adapter over measurePlanLists; item ids are simply the positions.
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
         * Reuses recycled rows through the ViewHolder stored in the view tag. It then rebinds the
         * content and both click listeners on every call, so a recycled row never keeps listeners
         * for its old position.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder viewHolder;
            if (convertView==null){
                convertView=View.inflate(CallBackTemplateActivity.this,R.layout.item_callback_template,null);
                viewHolder=new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            }else{
                viewHolder= (ViewHolder) convertView.getTag();
            }
            // Set on every bind so recycled rows all show the icon.
            viewHolder.icon_list_back.setVisibility(View.VISIBLE);
            final MessageTemplate messageTemplate = measurePlanLists.get(position);
            String content = messageTemplate.getContent();
            final String templateId = messageTemplate.getTemplateId();
            viewHolder.rlIntoUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Pick mode returns the row's content under "templateContent" and closes.
                    // Otherwise the whole template object is passed to the editor.
                    if (sendMessage!=null&&"true".equals(sendMessage)){
                        Intent intent = new Intent();
                        String content = measurePlanLists.get(position).getContent();
                        intent.putExtra("templateContent",content);
                        setResult(RESULT_OK,intent);
                        finish();
                    }else {
                        final MessageTemplate messageTemplate = measurePlanLists.get(position);
                        Intent intent = new Intent(CallBackTemplateActivity.this, AddNewBackTemplateActivity.class);
                        // This putExtra overload requires MessageTemplate to be Serializable or
                        // Parcelable.
                        intent.putExtra("messageTemplate",messageTemplate);
                        startActivity(intent);
                    }
                }
            });
            //为control设置事件
            viewHolder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletion asks for confirmation first. Only the confirm button starts the
                    // server call, and both buttons dismiss the dialog.
                    final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(CallBackTemplateActivity.this);
                    qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            qiutSelfDialog.dismiss();
                        }
                    });
                    qiutSelfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            qiutSelfDialog.dismiss();
                            // templateId and position are the values captured when this row was
                            // last bound.
                            doDeleteMessageTemplate(templateId,position);
                        }
                    });
                    qiutSelfDialog.setTitle("温馨提示");
                    qiutSelfDialog.setMessage("确定删除该记录吗？");
                    qiutSelfDialog.show();
                }
            });
            //为contentView设置内容
            viewHolder.tvTemplate.setText(content);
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
