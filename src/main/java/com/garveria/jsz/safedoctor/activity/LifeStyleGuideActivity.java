/*
 * Lists the user's advice templates from the server and lets the user add, open or delete them.
 * updateAdviceTemplateList posts the stored userId with the saved token and secret key. It
 * replaces measurePlanLists with the reply and creates the list adapter on the first non-empty
 * result. It runs from initData, from onRestart and from pull-to-refresh. Both the add button and
 * a row tap open UpdateLifeGuideNewActivity, and the row tap also passes that template's id and
 * name. Deleting asks for confirmation, calls the server, and on a "true" result drops the
 * matching template from the local list without a full reload.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.AdviceTemplate;
import com.garveria.jsz.safedoctor.entity.SendResult;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class LifeStyleGuideActivity extends BaseActivity {

    private ListView lvTemplate;
    private TextView mTvSave;

    private static final String TAG = "LifeStyleGuideActivity";
    private TextView mTvIsHave;
    private LinearLayout mLLEmptyView;
    private MyTemplateBaseAdapter adapter;
    /**
     * Backing data for MyTemplateBaseAdapter, which reads it directly, so every change here must
     * be followed by notifyDataSetChanged.
     */
    private List<AdviceTemplate> measurePlanLists = new ArrayList<>();


    @Override
    public int getBaseView() {
        return R.layout.activity_life_style_giude;
    }

    @Override
    protected String getSaveName() {
        return "";
    }

    @Override
    protected boolean getshowSave() {
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Clears the rows right away, so stale templates are not shown while the reload started
        // below is still pending.
        measurePlanLists.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        updateAdviceTemplateList();
    }


    /**
     * 删除建议的模板
     */
    private void doDeleteAdviceTemplate(final String templateId, final int position) {


        // Credentials come from preferences with a null default; the token travels in the action
        // string, and the secret key is passed to the request separately.
        String secretKey = StwPreferences.getInstance(LifeStyleGuideActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(LifeStyleGuideActivity.this).getString("tokenId", null);
        JSONObject json = new JSONObject();

        json.put("templateId", templateId);
        String action = "module=STW&action=AdviceTemplate&method=deleteAdviceTemplate" + "&token=" + tokenId;
        ServiceServletProxy.getDefault().request(action, json, secretKey, new ServiceServletProxy.Callback<SendResult>() {
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }

            @Override
            public void success(SendResult result) {
                // A null reply leaves the list untouched.
                if (result == null) return;
                final String processResult = result.getProcessResult();
                if ("true".equals(processResult)) {
                    // Matches on templateId rather than the tapped position, so only the first
                    // entry with that id is removed, and a null id removes nothing.
                    for (int i = 0; i < measurePlanLists.size(); i++) {
                        if (templateId != null && templateId.equals(measurePlanLists.get(i).getTemplateId())) {
                            measurePlanLists.remove(i);
                            break;
                        }
                    }
                    // The adapter already exists here, because a delete can only start from a row
                    // the adapter rendered.
                    adapter.notifyDataSetChanged();
                }
            }
        });

    }



    /*
    获取模板列表
     */
    private void updateAdviceTemplateList() {
        String secretKey = StwPreferences.getInstance(LifeStyleGuideActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(LifeStyleGuideActivity.this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(LifeStyleGuideActivity.this).getString("userId", null);


        JSONObject json = new JSONObject();

        json.put("userId", userId);
        String action = "module=STW&action=AdviceTemplate&method=getAdviceTemplateList" + "&token=" + tokenId;
        ServiceServletProxy.getDefault().request(action, json, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }

            @Override
            public void success(JSONArray result) {
                // Clearing first means an empty or null reply empties the list instead of leaving
                // old rows.
                measurePlanLists.clear();
                if (null == result || result.size() == 0) {
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    // The empty-state panel is shown here and hidden only when a later reply
                    // brings templates.
                    mLLEmptyView.setVisibility(View.VISIBLE);
                    return;
                }


                // Re-serialises the array so fastjson can map each element onto AdviceTemplate
                // fields.
                String listString = result.toJSONString();

                List<AdviceTemplate> arrayList = JSON.parseArray(listString, AdviceTemplate.class);
                measurePlanLists.addAll(arrayList);
                if (measurePlanLists.size() == 0) {
                    mLLEmptyView.setVisibility(View.VISIBLE);
                } else {
                    mLLEmptyView.setVisibility(View.GONE);
                    // The adapter is created once, on the first non-empty reply, and attached to
                    // the ListView; later replies only notify it.
                    if (adapter == null) {
                        adapter = new MyTemplateBaseAdapter();
                        lvTemplate.setAdapter(adapter);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                }

            }
        });

    }


    @Override
    protected void initData() {
        updateAdviceTemplateList();
    }

    @Override
    public void initView(View v) {
        lvTemplate = (ListView) v.findViewById(R.id.lv_shen_bing_template);
        mTvSave = (TextView) v.findViewById(R.id.tv_add_tag);
        mTvIsHave = (TextView) v.findViewById(R.id.tv_is_have);
        mLLEmptyView = (LinearLayout) v.findViewById(R.id.ll_is_have);

        // Pull-to-refresh runs the same fetch as initData.
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) v.findViewById(R.id.swipe_refresh);
        //设置刷新时动画的颜色
        swipeRefreshLayout.setColorSchemeColors
                (getResources().getColor(R.color.text_color_4DA1FF));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                updateAdviceTemplateList();
                // Stops the spinner after a fixed 2000 ms, whether or not the request has finished
                // by then.
                swipeRefreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        swipeRefreshLayout.setRefreshing(false);
                    }
                }, 2000);
            }
        });

        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Without extras, the editor opens with no templateId, unlike the row tap below,
                // which passes one.
                Intent mIntent = new Intent(LifeStyleGuideActivity.this, UpdateLifeGuideNewActivity.class);
                LifeStyleGuideActivity.this.startActivity(mIntent);
            }
        });

    }

    @Override
    public String getTitleName() {
        return "评估指导模板";
    }

    /**
     * Each row shows one template's name with open and delete actions; the item id is simply the
     * row position.
     */
    private class MyTemplateBaseAdapter extends BaseAdapter {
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
         * Caches the row's child views in the row tag, so a recycled row skips findViewById.
         */
        private class ViewHolder {

            TextView tvTemplate;
            private RelativeLayout rlIntoUpdate;
            Button tvDelete;

            public ViewHolder(View inflate) {

                tvDelete = (Button) inflate.findViewById(R.id.delete);
                rlIntoUpdate = (RelativeLayout) inflate.findViewById(R.id.rl_into_update);
                tvTemplate = (TextView) inflate.findViewById(R.id.tv_template);
            }
        }


        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            // Inflates a new row only when there is none to recycle; otherwise it reuses the
            // holder stored in the tag.
            if (convertView == null) {
                convertView = View.inflate(LifeStyleGuideActivity.this, R.layout.item_callback_template, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            final AdviceTemplate item = (AdviceTemplate) getItem(position);
            final String name = item.getName();
            final String templateId = item.getTemplateId();
            // Listeners are set again on every call, because a recycled row may have shown another
            // template, and each listener captures this row's templateId and name.
            holder.rlIntoUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(LifeStyleGuideActivity.this, UpdateLifeGuideNewActivity.class);
                    intent.putExtra("templateId", templateId);
                    intent.putExtra("name", name);
                    startActivity(intent);

                }
            });

            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The delete goes through only after the user confirms in the dialog;
                    // cancelling just closes it.
                    final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(LifeStyleGuideActivity.this);
                    qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            qiutSelfDialog.dismiss();
                        }
                    });
                    qiutSelfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // The dialog closes before the request is sent; the row disappears
                            // only when the server answers "true".
                            qiutSelfDialog.dismiss();
                            doDeleteAdviceTemplate(templateId, position);


                        }
                    });
                    qiutSelfDialog.setTitle("温馨提示");
                    qiutSelfDialog.setMessage("是否确定删除？");
                    qiutSelfDialog.show();



                }
            });


            holder.tvTemplate.setText(name);
            return convertView;
        }
    }

}
