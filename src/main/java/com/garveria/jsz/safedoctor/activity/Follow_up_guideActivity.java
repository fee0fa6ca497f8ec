/*
 * Shows a patient's advice list in one of two modes, chosen once by whether the "messagecenter"
 * intent extra is empty. Template mode loads the user's advice templates, and message mode loads
 * the lifestyle messages the doctor has sent. Both loaders replace measurePlanLists and attach a
 * new MyTemplateBaseAdapter, which reads that field on every call and picks the row layout and
 * holder by the same mode check. onResume and pull-to-refresh reload the list, and rows open a
 * detail screen with request code 0, whose RESULT_OK is handed back to this screen's caller. In
 * template mode a confirmed delete removes the matching row once the server reports success.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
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
import com.garveria.jsz.safedoctor.entity.AdviceTemplate;
import com.garveria.jsz.safedoctor.entity.SendResult;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class Follow_up_guideActivity extends BaseActivity {

    private static final String TAG = "Follow_up_guideActivity";
    private ListView lvTemplate;
    /**
     * Starts empty, never null here. The loaders swap in a fresh list from JSON.parseArray, while
     * a successful delete removes a row from the current list in place.
     */
    private List<AdviceTemplate> measurePlanLists = new ArrayList<>();
    private MyTemplateBaseAdapter adapter;
    private TextView mTvAddTag;
    private String patientId;
    private String teamId;
    private boolean isOther;
    private String type;
    private String institutionCode;
    private TextView tvIsHave;
    private LinearLayout mLLIsHave;
    private LinearLayout ll;

    //评估记录进入的标志
    private String messagecenter;

    @Override
    public String getTitleName() {
        // An absent or empty "messagecenter" extra selects the first title, and any non-empty
        // value selects the second.
        if(TextUtils.isEmpty(getIntent().getStringExtra("messagecenter")))
            return "评估指导";
        else
            return "生活方式指导";
    }

    @Override
    protected void initData() {
        // Reads every extra once; the fields below are then forwarded unchanged to the add and
        // detail screens.
        MyApplication.registerActivity(this,"Follow_up_guideActivity");
        Intent intent = getIntent();
        patientId = intent.getStringExtra("patientId");
        teamId = intent.getStringExtra("teamId");
        isOther = intent.getBooleanExtra("isOther", false);
        type = getIntent().getStringExtra("type");
        institutionCode = getIntent().getStringExtra("institutionCode");
        messagecenter = getIntent().getStringExtra("messagecenter");

        // Message mode hides the ll container; template mode leaves it as the layout defines it.
        if(!TextUtils.isEmpty(messagecenter)){
            ll.setVisibility(View.GONE);
        }

        // This first call only attaches an adapter over whatever measurePlanLists holds; rows are
        // parsed into the list by updateAdviceTemplateList, which onResume calls.
        doAdviceTemplateList();

    }

    /**
     * 获取指导模板列表
     */
    private void doAdviceTemplateList() {
        getAdviceTemplateList(new ServiceServletProxy.Callback<JSONArray>() {

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }

            @Override
            public void success(JSONArray response) {
                // A null or empty response leaves the ListView with its current adapter, or with
                // none.
                if (response == null || response.size() == 0) {
                    return;
                } else {
                    adapter = new MyTemplateBaseAdapter();
                    lvTemplate.setAdapter(adapter);
                }
            }

        });
    }

    /**
     * 生活方式建议列表
     */
    private void getDoctorMessageByType() {
        // Credentials come from StwPreferences and are null when not stored; the token goes into
        // the op string and the secret key is passed to the proxy separately.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String doctorUserId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        JSONObject parameters = new JSONObject();
        // The doctor id is read under the Constants.UserId key, and "lifeStyle" selects which kind
        // of messages the server returns.
        parameters.put("doctorUserId", doctorUserId);
        parameters.put("type", "lifeStyle");
        String op = "module=STW&action=UserNotification&method=getDoctorMessageByType&token=" + tokenId;
        ServiceServletProxy.getDefault().request(op, parameters, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                // A failed request shows the same empty-state panel and text as an empty result,
                // so the user sees no difference between the two.
                mLLIsHave.setVisibility(View.VISIBLE);
                tvIsHave.setText("您还未给患者进行生活方式指导哦！");
                Log.error(this, ex);
            }

            @Override
            public void success(JSONObject response) {
                // Clearing and notifying first makes stale rows vanish even when the response
                // turns out to be empty.
                measurePlanLists.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                if (response == null || response.size() == 0) {
                    mLLIsHave.setVisibility(View.VISIBLE);
                    tvIsHave.setText("您还未给患者进行生活方式指导哦！");
                    return;
                } else {
                    // Rows are expected under "lifeStyleArray"; a missing or empty array is
                    // handled exactly like an empty response.
                    JSONArray array = response.getJSONArray("lifeStyleArray");
                    if(array==null||array.size()<=0){
                        mLLIsHave.setVisibility(View.VISIBLE);
                        tvIsHave.setText("您还未给患者进行生活方式指导哦！");
                    }else {
                        mLLIsHave.setVisibility(View.GONE);
                        // Serialising the array back to text lets fastjson map each entry onto
                        // AdviceTemplate; the new adapter then reads this new list.
                        measurePlanLists = JSON.parseArray(array.toJSONString(), AdviceTemplate.class);
                        adapter = new MyTemplateBaseAdapter();
                        lvTemplate.setAdapter(adapter);
                    }

                }
            }
        });
    }


    @Override
    public void initView(View view) {

        // The views found here are used by initData and the load callbacks, so they must be bound
        // before those run.
        lvTemplate = (ListView) view.findViewById(R.id.lv_shen_bing_template);
        ll = (LinearLayout) view.findViewById(R.id.ll);

        mTvAddTag = (TextView) view.findViewById(R.id.tv_add_tag);
        tvIsHave = (TextView) view.findViewById(R.id.tv_is_have);
        mLLIsHave = (LinearLayout) view.findViewById(R.id.ll_is_have);
        final SwipeRefreshLayout swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh);
        swipeRefreshLayout.setColorSchemeColors(getResources().getColor(R.color.text_color_4DA1FF));
        /***
         * 增加刷新
         */

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Refresh uses the same mode check as onResume, so it calls the endpoint that
                // filled the list.
                if (TextUtils.isEmpty(messagecenter)) {
                    updateAdviceTemplateList();
                } else {
                    getDoctorMessageByType();
                }
                // The spinner stops on a fixed 2000 ms timer, not when the request returns, so a
                // slower response lands after the spinner is gone.
                swipeRefreshLayout.postDelayed(
                        new Runnable() {
                            @Override
                            public void run() {
                                swipeRefreshLayout.setRefreshing(false);
                            }
                        }, 2000);
            }
        });

        // Opens the add screen with the same five extras this screen received; the new entry
        // appears through the onResume reload on return.
        mTvAddTag.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Follow_up_guideActivity.this, UpdateLifeGuideNewActivity.class);
                intent.putExtra("patientId", patientId);
                intent.putExtra("teamId", teamId);
                intent.putExtra("isOther", isOther);
                intent.putExtra("type", type);
                intent.putExtra("institutionCode", institutionCode);

                startActivity(intent);

            }
        });
    }

    /**
     * 获取模板列表（封装）
     */
    private void getAdviceTemplateList(ServiceServletProxy.Callback<JSONArray> callback) {
        // The user id is read under the literal "userId" key; the callback decides what to do with
        // the returned array.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject parameters = new JSONObject();
        parameters.put("userId", userId);

        String op = "module=STW&action=AdviceTemplate&method=getAdviceTemplateList&token=" + tokenId;
        ServiceServletProxy.getDefault().request(op, parameters, secretKey, callback);
    }

    /**
     * Holds no data of its own: each method reads the outer measurePlanLists field, so any adapter
     * instance sees the list the last loader assigned.
     */
    private class MyTemplateBaseAdapter extends BaseAdapter {

        @Override
        public int getCount() {

            // Returns 0 for a null or empty list, otherwise the list size.
            if (measurePlanLists == null || measurePlanLists.size() <= 0) {
                return 0;
            } else {
                return measurePlanLists.size();
            }
        }

        @Override
        public Object getItem(int position) {
            // No bounds check; positions come from the ListView and stay below getCount.
            return measurePlanLists.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            NewViewHolder newHolder = null;

            // The layout and holder are picked by mode when a row is first inflated. A recycled
            // view is cast back to the same holder type, which holds because messagecenter is
            // assigned only in initData.
            if (convertView == null) {
                if (TextUtils.isEmpty(messagecenter)) {
                    convertView = View.inflate(Follow_up_guideActivity.this, R.layout.item_callback_template, null);
                    holder = new ViewHolder(convertView);
                    convertView.setTag(holder);//将Holder存储到convertView中
                } else {
                    convertView = View.inflate(Follow_up_guideActivity.this, R.layout.item_callback_template_new, null);
                    newHolder = new NewViewHolder(convertView);
                    convertView.setTag(newHolder);//将Holder存储到convertView中
                }

            } else {
                if (TextUtils.isEmpty(messagecenter)) {
                    holder = (ViewHolder) convertView.getTag();
                } else {
                    newHolder = (NewViewHolder) convertView.getTag();
                }

            }

            // Name and both ids are captured as finals so the click handlers below use this row's
            // values even after the view is recycled.
            final AdviceTemplate template = measurePlanLists.get(position);
            final String name = template.getName();
            final String templateId = template.getTemplateId();
            final String suggestionId = template.getSuggestionId();
            // Template mode: the name goes into tvTemplate, and the row gets an open handler and a
            // delete handler.
            if (TextUtils.isEmpty(messagecenter)) {
                if (TextUtils.isEmpty(messagecenter)) {
                    holder.tvTemplate.setText(name);
                } else {
                    if (!TextUtils.isEmpty(name)) {
                        holder.tvName.setText(name);
                    } else {
                        holder.tvName.setText("");
                    }

                    holder.tvTemplate.setText(template.getContent());
                }
                // In this branch messagecenter is empty, so tapping the row always opens
                // LifeStyleTemplateDetailActivity.
                holder.rlIntoUpdate.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent;
                        if (TextUtils.isEmpty(messagecenter)) {
                            intent = new Intent(Follow_up_guideActivity.this, LifeStyleTemplateDetailActivity.class);
                        } else {
                            intent = new Intent(Follow_up_guideActivity.this, DetailsOfAssessmentActivity.class);
                        }
                        intent.putExtra("patientId", patientId);
                        intent.putExtra("suggestionId", suggestionId);
                        intent.putExtra("templateId", templateId);
                        intent.putExtra("teamId", teamId);
                        intent.putExtra("isOther", isOther);
                        intent.putExtra("name", name);
                        intent.putExtra("type", type);
                        intent.putExtra("institutionCode", institutionCode);
                        // Request code 0 is the one onActivityResult checks before passing the
                        // result on.
                        startActivityForResult(intent, 0);
                    }
                });

                holder.tvDelete.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // A new dialog is built on every tap; "取消" only dismisses it, and the
                        // delete request is sent only from the confirm handler.
                        final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(Follow_up_guideActivity.this);
                        qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {

                            @Override
                            public void onNoClick() {
                                qiutSelfDialog.dismiss();
                            }
                        });

                        qiutSelfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {

                            @Override
                            public void onYesClick() {
                                // The dialog closes first, so the delete is sent once; the row
                                // with this templateId leaves measurePlanLists once it succeeds.
                                qiutSelfDialog.dismiss();
                                // templateId picks the row to drop after a successful delete;
                                // position is passed along with it.
                                doDeleteAdviceTemplate(templateId, position);
                            }
                        });
                        qiutSelfDialog.setTitle("温馨提示");

                        qiutSelfDialog.setMessage("是否确定删除？");
                        qiutSelfDialog.show();

                    }
                });

            } else {
                // The state text is always shown as it comes. Its colour is set by exact match on
                // one of two state strings, and any other value, null included, gets the third
                // colour.
                if ("患者已读".equals(template.getState())) {
                    newHolder.mTvState.setText(template.getState());
                    newHolder.mTvState.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
                } else if ("患者未读".equals(template.getState())) {
                    newHolder.mTvState.setText(template.getState());
                    newHolder.mTvState.setTextColor(getResources().getColor(R.color.text_color_222222));
                } else {
                    newHolder.mTvState.setText(template.getState());
                    newHolder.mTvState.setTextColor(getResources().getColor(R.color.text_color_999999));
                }

            // Each of the three suggestion fields falls back to the same placeholder text when it
            // is null or empty.
            if (TextUtils.isEmpty(template.getFoodSuggestion())) {
                newHolder.mTvFood.setText("暂无内容");
            } else {
                newHolder.mTvFood.setText(template.getFoodSuggestion());
            }

            if (TextUtils.isEmpty(template.getActivitySuggestion())) {
                newHolder.mTvActivity.setText("暂无内容");
            } else {
                newHolder.mTvActivity.setText(template.getActivitySuggestion());
            }

            if (TextUtils.isEmpty(template.getMeasureSuggestion())) {
                newHolder.mTvMeasure.setText("暂无内容");
            } else {
                newHolder.mTvMeasure.setText(template.getMeasureSuggestion());
            }

            // Name and creation time are shown as they come, with no empty check.
            newHolder.mTvName.setText(template.getName());
            newHolder.mTvTime.setText(template.getCreateTime());

            // In this branch messagecenter is non-empty, so the details view always opens
            // DetailsOfAssessmentActivity with the same extras and request code 0.
            newHolder.mTvDetail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent;
                    if (TextUtils.isEmpty(messagecenter)) {
                        intent = new Intent(Follow_up_guideActivity.this, LifeStyleTemplateDetailActivity.class);
                    } else {
                        intent = new Intent(Follow_up_guideActivity.this, DetailsOfAssessmentActivity.class);
                    }
                    intent.putExtra("patientId", patientId);
                    intent.putExtra("suggestionId", suggestionId);
                    intent.putExtra("templateId", templateId);
                    intent.putExtra("teamId", teamId);
                    intent.putExtra("isOther", isOther);
                    intent.putExtra("name", name);
                    intent.putExtra("type", type);
                    intent.putExtra("institutionCode", institutionCode);
                    startActivityForResult(intent, 0);
                }
            });
        }
        return convertView;
    }
}

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only results from the detail screens opened with code 0 are handled; any other request
        // code or a non-OK result leaves this screen open.
        if (resultCode == RESULT_OK && requestCode == 0) {

            // The "stringAllAdvice" extra is copied into a new intent, set as this screen's result
            // and returned to its caller, and then this screen finishes, so the user goes straight
            // back past this list.
            String stringAllAdvice = data.getStringExtra("stringAllAdvice");
            Intent intent = new Intent();
            intent.putExtra("stringAllAdvice", stringAllAdvice);

            setResult(RESULT_OK, intent);

            this.finish();
        }
    }

    /**
     * 刷新模板列表（封装）
     */
    private void updateAdviceTemplateList() {
        getAdviceTemplateList(new ServiceServletProxy.Callback<JSONArray>() {

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);

            }

            @Override
            public void success(JSONArray response) {
                // Clearing and notifying the old adapter before the check means an empty server
                // answer shows an empty list instead of old rows.
                measurePlanLists.clear();
                if (adapter != null) adapter.notifyDataSetChanged();
                if (response == null || response.size() == 0) {
                    return;
                } else {
                    // The parsed list replaces the field, and a new adapter is attached so the
                    // ListView rebuilds its rows from it.
                    measurePlanLists = JSON.parseArray(response.toJSONString(), AdviceTemplate.class);
                    adapter = new MyTemplateBaseAdapter();
                    lvTemplate.setAdapter(adapter);
                }
            }
        });
    }

    /**
     * 删除模板（封装）
     */
    private void doDeleteAdviceTemplate(final String templateId, final int position) {
        // The delete is keyed only by templateId; the token is added to op in the same way as in
        // the other requests.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);

        JSONObject parameters = new JSONObject();
        parameters.put("templateId", templateId);
        String op = "module=STW&action=AdviceTemplate&method=deleteAdviceTemplate&token=" + tokenId;
        ServiceServletProxy.getDefault().request(op, parameters, secretKey, new ServiceServletProxy.Callback<SendResult>() {

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                Toast.makeText(Follow_up_guideActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(final SendResult response) {
                // A null response ends quietly: no toast, and the list is left unchanged.
                if (response == null) {
                    return;
                }
                String processResult = response.getProcessResult();
                // Success requires processResult to equal the string "true". Any other value keeps
                // the row and shows nothing.
                if ("true".equals(processResult)) {
                    // Removes only the first row whose templateId matches; a null templateId or an
                    // id that is no longer in the list removes nothing.
                    for (int i = 0; i < measurePlanLists.size(); i++) {
                        if (templateId != null && templateId.equals(measurePlanLists.get(i).getTemplateId())) {
                            measurePlanLists.remove(i);
                            break;
                        }
                    }
                    // adapter is non-null here because a delete can only start from a row the
                    // adapter drew; notifying also runs when nothing was removed.
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Holds the views of a template-mode row so that getView does not look them up again on
     * recycled rows.
     */
    private class ViewHolder {

        Button tvDelete;
        RelativeLayout rlIntoUpdate;
        TextView tvTemplate;
        TextView tvName;

        public ViewHolder(View convertView) {
            tvDelete = (Button) convertView.findViewById(R.id.delete);
            rlIntoUpdate = (RelativeLayout) convertView.findViewById(R.id.rl_into_update);
            tvTemplate = (TextView) convertView.findViewById(R.id.tv_template);
            tvName = (TextView) convertView.findViewById(R.id.tv_name);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume with the endpoint for the current mode, so the list is fresh
        // after returning from the add or detail screens.
        if (TextUtils.isEmpty(messagecenter)) {
            updateAdviceTemplateList();
        } else {
            getDoctorMessageByType();
        }
    }


    /**
     * Holds the views of a message-mode row, which use the item_callback_template_new layout.
     */
    private class NewViewHolder {

        TextView mTvState;
        TextView mTvName;
        TextView mTvTime;
        TextView mTvMeasure;
        TextView mTvFood;
        TextView mTvActivity;
        TextView mTvDetail;

        public NewViewHolder(View view) {
            mTvState = (TextView) view.findViewById(R.id.tv_state);
            mTvName = (TextView) view.findViewById(R.id.tv_name);
            mTvTime = (TextView) view.findViewById(R.id.tv_time);
            mTvMeasure = (TextView) view.findViewById(R.id.tv_measure);
            mTvFood = (TextView) view.findViewById(R.id.tv_food);
            mTvActivity = (TextView) view.findViewById(R.id.tv_activity);
            mTvDetail = (TextView) view.findViewById(R.id.tv_details);
        }
    }

    @Override
    protected boolean getshowSave() {
        return true;
    }

    @Override
    protected String getSaveName() {
        return "";
    }

    @Override
    public int getBaseView() {
        // Layout resource supplied to BaseActivity; it must contain every id that initView looks
        // up.
        return R.layout.activity_life_style_giude;
    }
}
