/*
 * Shows the signed-in user's message templates in a pull-to-refresh list and lets the user edit,
 * delete or import one. The list is fetched from the STW MessageTemplate service in onResume and
 * on each pull. measurePlanLists is the one store that both the load callback and
 * MyTemplateBaseAdapter read. After every load or local delete, three views switch together
 * between an empty state and the list state. Importing a row hands its content, along with the
 * type, teamId and followUpServiceCode extras this screen received, to a new
 * GroupSendMessageActivity and closes this screen.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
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
import com.garveria.jsz.safedoctor.MyApplication;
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

/**
 * 模板列表
 */

public class CareTemplateListActivity extends BaseActivity {

    private static final String TAG = "CallBackTemplate";
    private ListView lvTemplate;
    /**
     * Backing list for the adapter. The load callback clears and refills it and delete removes
     * single entries, so the adapter must be notified after every change.
     */
    private List<MessageTemplate> measurePlanLists = new ArrayList<>();
    /**
     * Created on the first load that returns rows. Null or empty responses only notify it when it
     * already exists.
     */
    private MyTemplateBaseAdapter adapter;
    private TextView mTvSave;
    /**
     * Read in initData and forwarded as the "type" extra to both the edit screen and
     * GroupSendMessageActivity.
     */
    private String mType;
    private static final int SEND_MESSAGE_REQUEST_CODE = 200;
    private String mTeamId;
    private String mServiceCode;
    private TextView mTvIsHave;
    private LinearLayout mLLEmptyView;
    private SwipeRefreshLayout swipeRefreshLayout;
    private LinearLayout mLlAdd;

    @Override
    protected void initData() {
        Intent intent = getIntent();
        mType = intent.getStringExtra("type");
    }

    @Override
    public void initView(View view) {
        lvTemplate = (ListView) view.findViewById(R.id.lv_template);
        mTvSave = (TextView) view.findViewById(R.id.tv_add_tag);

        // setFlags assigns the whole flag set, so the add link is drawn underlined and any flags
        // already on this paint are replaced.
        mTvSave.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        Intent intent = getIntent();
        // Read here only to be forwarded unchanged when a template is imported.
        mTeamId = intent.getStringExtra("teamId");
        mServiceCode = intent.getStringExtra("followUpServiceCode");

        mTvIsHave = (TextView) findViewById(R.id.tv_is_have);

        mLLEmptyView = (LinearLayout) findViewById(R.id.ll_empty_view);
        mLlAdd = (LinearLayout) findViewById(R.id.ll_tv_add);

        swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.text_color_4DA1FF));
        // Starts a reload and hides the spinner after a fixed 2000 ms, whether or not the request
        // has finished by then.
        swipeRefreshLayout.setOnRefreshListener(() -> {
            doMessageTemplateList();
            swipeRefreshLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    //结束刷新
                    swipeRefreshLayout.setRefreshing(false);
                }
            }, 2000);
        });
        // Opens AddNewBackTemplateActivity without a messageTemplate extra, unlike the row click,
        // which passes the selected template.
        mTvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(CareTemplateListActivity.this, AddNewBackTemplateActivity.class);
                startActivity(intent);
            }
        });
        // Only characters 7 and 8 of this 10-character text are clickable, since the span end 9 is
        // exclusive; that is the pair just before the last character, and tapping it opens the
        // editor just like the add link.
        String s = "暂无模板,快去新增吧";//内容
        SpannableString spannableString = new SpannableString(s);
        spannableString.setSpan(new ClickableSpan() {
            public void onClick(View view) {
                Intent intent = new Intent(CareTemplateListActivity.this, AddNewBackTemplateActivity.class);
                startActivity(intent);
            }

            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                //设置颜色
                ds.setColor(getResources().getColor(R.color.text_color_4DA1FF));
                // Keeps the underline set by super but uses the app's blue, drops any shadow and
                // forces a normal typeface.
                ds.clearShadowLayer();
                ds.setTypeface(Typeface.create(Typeface.DEFAULT, Typeface.NORMAL));
            }
        }, 7, 9, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps to the ClickableSpan; without it the span is
        // drawn but never receives clicks. The transparent highlight hides the tap highlight.
        mTvIsHave.setMovementMethod(LinkMovementMethod.getInstance());
        mTvIsHave.setText(spannableString);
        mTvIsHave.setHighlightColor(getResources().getColor(android.R.color.transparent));
    }

    @Override
    protected boolean getshowSave() {
        return true;
    }

    @Override
    protected void onResume() {
        // Reloading here gives the first load and also refreshes the list whenever the screen
        // comes back to the front, for example after the editor closes.
        super.onResume();
        doMessageTemplateList();
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_care_template_list;
    }

    /**
     * Deletes on the server first and only then drops the row at position locally. On error it
     * shows a toast and reloads the whole list; a success with a null or empty array leaves the
     * list unchanged.
     */
    private void doDeleteMessageTemplate(String templateId, final int position) {
        //获取secretKey
        String dataKeySanQin = StwPreferences.getInstance(this).getString("secretKey", null);
        // The token goes into the query string and the secret key is passed separately to the
        // proxy; both are null if never stored.
        String sessionIdSanQin = StwPreferences.getInstance(this).getString("tokenId", null);

        JSONObject param = new JSONObject();
        param.put("templateId", templateId);
        String url = "module=STW&action=MessageTemplate&method=deleteMessageTemplateList&token=" + sessionIdSanQin;

        ServiceServletProxy.getDefault().request(url, param, dataKeySanQin, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {

                Log.error(this, e);
                Toast.makeText(CareTemplateListActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
                doMessageTemplateList();
            }

            @Override
            public void success(JSONArray jsonArray) {
                if (jsonArray != null) {
                    if (jsonArray.size() == 0) {
                    } else {
                        delete(position);
                    }
                }


            }
        });
    }

    /**
     * Fetches every template for the stored userId and rebuilds measurePlanLists from the
     * response.
     */
    private void doMessageTemplateList() {
        //获取secretKey
        String dataKeySanQin = StwPreferences.getInstance(this).getString("secretKey", null);
        String sessionIdSanQin = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);

        JSONObject param = new JSONObject();
        param.put("userId", userId);
        String url = "module=STW&action=MessageTemplate&method=getMessageTemplateList&token=" + sessionIdSanQin;
        ServiceServletProxy.getDefault().request(url, param, dataKeySanQin, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {

                Log.error(this, e);
            }

            @Override
            public void success(JSONArray jsonArray) {
                // Cleared before any check, so a null or empty response leaves nothing stale for
                // the adapter to show.
                measurePlanLists.clear();

                if (jsonArray != null) {
                    if (jsonArray.size() == 0) {
                        mLLEmptyView.setVisibility(View.VISIBLE);
                        swipeRefreshLayout.setVisibility(View.GONE);
                        mLlAdd.setVisibility(View.GONE);
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        }
                    } else {
                        mLLEmptyView.setVisibility(View.GONE);
                        swipeRefreshLayout.setVisibility(View.VISIBLE);
                        mLlAdd.setVisibility(View.VISIBLE);
                        // Re-serializes the array and parses it with fastjson into MessageTemplate
                        // objects.
                        String s = jsonArray.toJSONString();
                        List<MessageTemplate> taskLists2 = JSON.parseArray(s, MessageTemplate.class);
                        measurePlanLists.addAll(taskLists2);
                        // This second check covers a non-empty array that parses to no templates.
                        if (measurePlanLists.size() == 0) {
                            mLLEmptyView.setVisibility(View.VISIBLE);
                            swipeRefreshLayout.setVisibility(View.GONE);
                            mLlAdd.setVisibility(View.GONE);
                        } else {
                            mLLEmptyView.setVisibility(View.GONE);
                            swipeRefreshLayout.setVisibility(View.VISIBLE);
                            mLlAdd.setVisibility(View.VISIBLE);
                        }
                        if (adapter != null) {
                            adapter.notifyDataSetChanged();
                        } else {
                            // The first non-empty load creates and attaches the adapter; later
                            // loads only notify it.
                            adapter = new MyTemplateBaseAdapter();
                            lvTemplate.setAdapter(adapter);
                        }
                    }
                } else {

                    mLLEmptyView.setVisibility(View.VISIBLE);
                    swipeRefreshLayout.setVisibility(View.GONE);
                    mLlAdd.setVisibility(View.GONE);
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    /**
     * Removes the entry at position and redraws, then shows the empty state if that was the last
     * row. Position is the one captured when the row was bound, so it must still index the same
     * template when the server reply arrives.
     */
    public void delete(int position) {
        measurePlanLists.remove(position);
        adapter.notifyDataSetInvalidated();
        if (measurePlanLists.size() == 0) {
            mLLEmptyView.setVisibility(View.VISIBLE);
            swipeRefreshLayout.setVisibility(View.GONE);
            mLlAdd.setVisibility(View.GONE);
        } else {
            mLLEmptyView.setVisibility(View.GONE);
            swipeRefreshLayout.setVisibility(View.VISIBLE);
            mLlAdd.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected String getSaveName() {
        return "";
    }


    /**
     * Caches the four views of an item_care_template row so recycled rows skip the lookups.
     */
    private class ViewHolder {

        TextView tvDelete;
        RelativeLayout rlIntoUpdate;
        TextView tvTemplate;
        ImageView icon_list_back;

        public ViewHolder(View view) {
            tvDelete = view.findViewById(R.id.delete);
            rlIntoUpdate = view.findViewById(R.id.rl_into_update);
            tvTemplate = view.findViewById(R.id.tv_template);
            icon_list_back = view.findViewById(R.id.icon_list_back);
        }
    }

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
            // Row ids are simply the positions.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row only when the list offers no recycled view; otherwise it reuses the
            // holder stored in the view's tag.
            if (convertView == null) {
                convertView = View.inflate(CareTemplateListActivity.this, R.layout.item_care_template, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // All listeners are reassigned on every bind, so a recycled row always acts on the
            // template at its current position.
            holder.icon_list_back.setVisibility(View.VISIBLE);
            final MessageTemplate messageTemplate = measurePlanLists.get(position);
            String content = messageTemplate.getContent();

            final String templateId = messageTemplate.getTemplateId();
            holder.rlIntoUpdate.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(CareTemplateListActivity.this, AddNewBackTemplateActivity.class);
                    intent.putExtra("messageTemplate", messageTemplate);
                    intent.putExtra("type", mType);
                    startActivity(intent);
                }
            });
            //删除
            holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Asks for confirmation first; only the confirm button dismisses the dialog
                    // and starts the server delete.
                    QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(CareTemplateListActivity.this);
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
                            doDeleteMessageTemplate(templateId, position);
                        }
                    });
                    qiutSelfDialog.setTitle("温馨提示");
                    qiutSelfDialog.setMessage("确定删除该记录吗？");
                    qiutSelfDialog.show();
                }
            });

            holder.icon_list_back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Passes the name GroupSendMessageActivity to MyApplication.finishActivity
                    // before starting a new one with this row's content and the forwarded extras;
                    // this screen then finishes.
                    MyApplication.finishActivity("GroupSendMessageActivity");
                    Intent intent = new Intent(CareTemplateListActivity.this, GroupSendMessageActivity.class);
                    intent.putExtra("TemplateListContent", content);
                    intent.putExtra("type", mType);
                    intent.putExtra("teamId", mTeamId);
                    intent.putExtra("followUpServiceCode", mServiceCode);
                    startActivity(intent);
                    finish();
                }
            });
            holder.tvTemplate.setText(content);
            return convertView;
        }
    }

    @Override
    public String getTitleName() {
        return "导入模板";
    }
}
