/*
 * Shows the detail of one weekly illness summary and lets the user read it and send a text reply.
 * `initData` sends two requests for the `summaryId` intent extra. The first request fetches the
 * summary's sections, which `MyAdapter` binds to the list, along with any existing reply text for
 * the edit box. The second posts a read record with the current time and user id. `state` and
 * `mIsOnlyLook`, both from intent extras, decide whether the reply box and send button stay
 * usable. Both back paths ask for confirmation while an unsent reply is present.
 */
package com.garveria.jsz.safedoctor.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.common.ui.dialog.EndServiceDialog;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.ReplyForIllness;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 周病情评价详情
 */
public class WeeklyEvaluationDetailActivity extends BaseActivity {
    private static final String TAG = "WeeklyEvaluationD";
    private RecyclerView recycler;
    private MyAdapter myAdapter;
    private EditText etNewTemplate;
    private TextView tvSend;
    private FrameLayout ll_progress;
    private String createDateTime;
    /**
     * Intent extra "state"; the value "已评估" locks the reply box and suppresses the exit prompt.
     */
    private String state;
    private String summaryId;
    /**
     * Filled from the extra "mIsNursingGuidance"; the value "false" has the same locking effect as
     * the "已评估" state.
     */
    private String mIsOnlyLook;
    /**
     * Fetches the reply detail: the token goes in the query string, the body carries only
     * `summaryId`, and `secretKey` is handed to the proxy with the request.
     */
    private void readOrReplyForIllnessSummary() {
        ll_progress.setVisibility(View.VISIBLE);
        String secretKey = SharedPreferencesUtil.getInstance(WeeklyEvaluationDetailActivity.this).getString("secretKey", null);
        String tokenId = SharedPreferencesUtil.getInstance(WeeklyEvaluationDetailActivity.this).getString("tokenId", null);
        String userId = SharedPreferencesUtil.getInstance(WeeklyEvaluationDetailActivity.this).getString(Constants.UserId, null);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("summaryId", summaryId);
        StringBuilder sb = new StringBuilder();
        sb.append("module=STW&action=IllnessSummary&method=getIllnessSummaryReplyDetail")
                .append("&token=")
                .append(tokenId);
        ServiceServletProxy.getDefault().request(sb.toString(), jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                ll_progress.setVisibility(View.GONE);
                if (response == null){
                    return;
                }
                // The response is turned back into JSON text by string concatenation, then parsed
                // into the typed `ReplyForIllness` bean.
                String result = response + "";
                ReplyForIllness data = JSON.parseObject(result, ReplyForIllness.class);
                // The adapter is built from the first response's section list; a later call only
                // asks the existing adapter to redraw.
                if (myAdapter == null) {
                    myAdapter = new MyAdapter(R.layout.item_evaluat, data.getIllnessSummary());
                    recycler.setAdapter(myAdapter);
                } else {
                    myAdapter.notifyDataSetChanged();
                }

                // Only non-empty stored content overwrites the edit box, so an empty or absent
                // reply leaves whatever is already typed.
                if (data.getContent() != null && !data.getContent().equals("")) {
                    etNewTemplate.setText(data.getContent());
                }
            }

            @Override
            public void error(SystemException e) {
                ll_progress.setVisibility(View.GONE);
                Log.error(this, e);
            }
        });
    }
    /**
     * Formats in the default time zone with a 24-hour pattern, building a new formatter on each
     * call.
     */
    private String getTime(Date date) {//可根据需要自行截取数据显示
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return format.format(date);
    }
    /**
     * Sends the typed reply with the current time and the user id as replier, to the same endpoint
     * the read record uses.
     */
    private void readOrReplyForIllnessSummary2() {
        String secretKey = SharedPreferencesUtil.getInstance(WeeklyEvaluationDetailActivity.this).getString("secretKey", null);
        String tokenId = SharedPreferencesUtil.getInstance(WeeklyEvaluationDetailActivity.this).getString("tokenId", null);
        String userId = SharedPreferencesUtil.getInstance(WeeklyEvaluationDetailActivity.this).getString(Constants.UserId, null);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("summaryId", summaryId);
        jsonObject.put("replyDateTime", getTime(new Date(System.currentTimeMillis())));
        jsonObject.put("replierId", userId);
        String trim = etNewTemplate.getText().toString().trim();
        // The length check runs on trimmed text: "  abc  " trims to "abc", length 3, below 10, so
        // the warning dialog opens and no request is sent.
        if (TextUtils.isEmpty(trim)||trim.length()<10) {
            ll_progress.setVisibility(View.GONE);
            warningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    warningDialog.dismiss();
                }
            });
            warningDialog.show();
            return;
        }
        // Content is added to the body only after it has passed the length check.
        jsonObject.put("content", trim);
        ll_progress.setVisibility(View.VISIBLE);
        StringBuilder sb = new StringBuilder();
        sb.append("module=STW&action=IllnessSummary&method=readOrReplyForIllnessSummary")
                .append("&token=")
                .append(tokenId);
        ServiceServletProxy.getDefault().request(sb.toString(), jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                ll_progress.setVisibility(View.GONE);
                if (response == null){
                    return;
                }

                // Only the string "true" in processResult closes the screen; any other value or a
                // missing field leaves it open with no message.
                String result = response.getString("processResult");
                if ("true".equals(result)) {
                    WeeklyEvaluationDetailActivity.this.finish();
                }
            }

            @Override
            public void error(SystemException e) {
                ll_progress.setVisibility(View.GONE);
                Log.error(this, e);
            }
        });
    }

    /**
     * Records that the summary was read, using readDateTime and readerId instead of the reply
     * fields; the processResult outcome changes nothing on screen.
     */
    private void readOrReplyForIllnessSummary3() {
        ll_progress.setVisibility(View.VISIBLE);
        String secretKey = SharedPreferencesUtil.getInstance(WeeklyEvaluationDetailActivity.this).getString("secretKey", null);
        String tokenId = SharedPreferencesUtil.getInstance(WeeklyEvaluationDetailActivity.this).getString("tokenId", null);
        String userId = SharedPreferencesUtil.getInstance(WeeklyEvaluationDetailActivity.this).getString(Constants.UserId, null);
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("summaryId", summaryId);
        jsonObject.put("readDateTime", getTime(new Date(System.currentTimeMillis())));
        jsonObject.put("readerId", userId);
        StringBuilder sb = new StringBuilder();
        sb.append("module=STW&action=IllnessSummary&method=readOrReplyForIllnessSummary")
                .append("&token=")
                .append(tokenId);
        ServiceServletProxy.getDefault().request(sb.toString(), jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                ll_progress.setVisibility(View.GONE);
                if (response == null){
                    return;
                }

                String result = response.getString("processResult");
                if ("true".equals(result)) {

                }
            }

            @Override
            public void error(SystemException e) {
                ll_progress.setVisibility(View.GONE);
                Log.error(this, e);
            }
        });
    }

    /**
     * Binds each summary section to R.layout.item_evaluat, showing its title and the texts of its
     * selected items.
     */
    public class MyAdapter extends BaseQuickAdapter<ReplyForIllness.IllnessSummaryBean, BaseViewHolder> {
        public MyAdapter(int layoutResId, List<ReplyForIllness.IllnessSummaryBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ReplyForIllness.IllnessSummaryBean item) {
            helper.setText(R.id.tv_name, item.getTitle());
            List<ReplyForIllness.IllnessSummaryBean.ItemsBean> items = item.getItems();
            String content = "";
            StringBuffer sb = new StringBuffer();
            // Example: items A (select "true"), B ("false") and C ("true") give "A、C、", and the
            // substring drops the trailing separator to leave "A、C"; a null or empty list shows
            // "".
            if (items != null && items.size() != 0) {
                for (int i = 0; i < items.size(); i++) {
                    String select = items.get(i).getSelect();
                    if ("true".equals(select)) {
                        sb.append(items.get(i).getText());
                        sb.append("、");
                    }
                }
                if (sb.length()>0){
                    content = sb.substring(0, sb.length() - 1);
                }else{
                    content = "";
                }
            }
            helper.setText(R.id.tv_context, content);
        }
    }
    @Override
    public int getBaseView() {
        return R.layout.activity_weekly_evaluation_detail;
    }

    @Override
    public void initTopName() {
        // The editability check in `initView` reads `state`, so it depends on this method having
        // set it first.
        createDateTime = getIntent().getStringExtra("createDateTime");
        state = getIntent().getStringExtra("state");
    }

    @Override
    public void initView(View view) {
        mIsOnlyLook = getIntent().getStringExtra("mIsNursingGuidance");
        ll_progress = (FrameLayout) findViewById(R.id.ll_progress);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        etNewTemplate = (EditText) findViewById(R.id.et_new_template);
        tvSend = (TextView) findViewById(R.id.tv_send);
        // Each tap sends a new request once validation passes; the button is hidden whenever
        // editing is locked.
        tvSend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                readOrReplyForIllnessSummary2();
            }
        });
        // `setKeyListener(null)` keeps the fetched text visible but stops typing; the send button
        // is hidden in both locked cases.
        if ("已评估".equals(state)){
            tvSend.setVisibility(View.GONE);
            etNewTemplate.setKeyListener(null);
        }else{
            if ("false".equals(mIsOnlyLook)){
                tvSend.setVisibility(View.GONE);
                etNewTemplate.setKeyListener(null);
            }
        }
    }

    @Override
    public String getTitleName() {
        return "护理指导详情";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected void initData() {
        // `summaryId` must be set before either request, since both put it in the body; the
        // warning dialog built here is the one the send path shows.
        summaryId = getIntent().getStringExtra("summaryId");
        warningDialog = new WarnningDialog(this, "请至少输入10个字！");
        // Both requests run at once, and each completion hides `ll_progress`, so the spinner goes
        // away when the first of them returns.
        readOrReplyForIllnessSummary();
        readOrReplyForIllnessSummary3();
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    WarnningDialog warningDialog;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first back event of a press is handled. The prompt appears only when the box
        // has text and editing is allowed; returning true consumes the key so the screen stays
        // open.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            //这里重写返回键
            if (!TextUtils.isEmpty(etNewTemplate.getText().toString())&&!"已评估".equals(state)&&!"false".equals(mIsOnlyLook)){
                final EndServiceDialog endServiceDialog = new EndServiceDialog(this);
                endServiceDialog.setTitle("温馨提示");
                endServiceDialog.setMessage("护理指导未发送，退出后需重新编辑。您确定退出吗?");
                endServiceDialog.setYesOnclickListener("确定", new EndServiceDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        // Confirming finishes the activity, discarding the unsent text.
                        WeeklyEvaluationDetailActivity.this.finish();
                    }
                });
                endServiceDialog.setNoOnclickListener("取消", new EndServiceDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        endServiceDialog.dismiss();
                    }
                });
                endServiceDialog.show();
                return true;
            }else{
                return super.onKeyDown(keyCode, event);
            }

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void setBackTopOnlickListnter() {
        // Uses the same condition as the back key for the title-bar back action; with no pending
        // text, or when locked, the screen simply finishes.
        if (!TextUtils.isEmpty(etNewTemplate.getText().toString())&&!"已评估".equals(state)&&!"false".equals(mIsOnlyLook)){
            final EndServiceDialog endServiceDialog = new EndServiceDialog(this);
            endServiceDialog.setTitle("温馨提示");
            endServiceDialog.setMessage("护理患者关怀未发送，退出后需重新编辑。您确定退出吗?");
            endServiceDialog.setYesOnclickListener("确定", new EndServiceDialog.onYesOnclickListener() {
                @Override
                public void onYesClick() {
                    WeeklyEvaluationDetailActivity.this.finish();
                }
            });
            endServiceDialog.setNoOnclickListener("取消", new EndServiceDialog.onNoOnclickListener() {
                @Override
                public void onNoClick() {
                    endServiceDialog.dismiss();
                }
            });
            endServiceDialog.show();
        }else{
            finish();
        }
    }
}
