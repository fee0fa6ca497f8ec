/*
 * Shows the message history between the signed-in doctor and one patient, and lets the doctor send
 * new text to that patient. initData calls init, which reads the patientId extra, wires the voice,
 * send and template buttons, and binds MessageBoardAdapter to the shared list
 * mDoctorMessageNotificationList. It then fires two server requests: getMsgList fills the list,
 * and getPatientIfHasDoctorAndIfHasTeam reveals the send bar. Text reaches the input by typing,
 * from a template returned to onActivityResult, or from speech through setSynthesizer;
 * saveTextMessage posts it and reloads the list on success. Follow-up rows open a web page, and
 * assessment rows open PeritonealDiaAssessDetailNewActivity after a detail request.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.entity.BeanLabelBase;
import com.garveria.jsz.safedoctor.entity.DoctorMessageNotificationBean;
import com.garveria.jsz.safedoctor.entity.PdReviewRecListDetail;
import com.garveria.jsz.safedoctor.utils.BaseVoiceActivity;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.evvinix.common.SystemException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DoctorMessageNotificationActivity extends BaseVoiceActivity {
    private RecyclerView rv;
    private MessageBoardAdapter mMessageBoardAdapter;
    private MessageNotificationAdapter mMessageNotificationAdapter;

    /**
     * The single list instance that MessageBoardAdapter holds; getMsgList refills it in place, so
     * the adapter never needs replacing.
     */
    private List<DoctorMessageNotificationBean> mDoctorMessageNotificationList = new ArrayList<DoctorMessageNotificationBean>();

    private String patientId;
    private EditText et;
    private TextView tv_send;
    private Context mContext;
    /**
     * Matches the template pick in init to its reply in onActivityResult.
     */
    private static final int SEND_MESSAGE_REQUEST_CODE = 200;
    /**
     * Filled as a side effect of getTitleName and later put into the follow-up link built in
     * MessageBoardAdapter, so it stays null until getTitleName has run.
     */
    private String name;
    /**
     * Set together with mToPosition only when smoothMoveToPosition targets a row below the visible
     * window.
     */
    private boolean mShouldScroll;
    private ImageView voiceIv;
    private int mToPosition;
    private TextView mTvTip;

    @Override
    public String getTitleName() {
        // Stores the extra in the field so the follow-up link can reuse it; a missing or empty
        // extra falls through to the fixed fallback title.
        name = getIntent().getStringExtra("name");
        if (!TextUtils.isEmpty(name)) {
            return name;
        }
        return "患者";
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_doctor_message_notification;
    }


    @Override
    protected String getSaveName() {
        return null;
    }

    /**
     * Together with getSaveName returning null, this keeps the base screen's save button hidden
     * here.
     */
    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected void initData() {
        init();
    }

    @Override
    public void initView(View rootView) {
        // mContext feeds the empty-message Toast and the avatar loading in
        // MessageNotificationAdapter.
        mContext = this;
    }

    private RelativeLayout mRlBottomSend;

    private void init() {
        // Read before any request is built: getMsgList, both follow-up and assessment actions and
        // saveTextMessage all send this id, and it is null if the extra is absent.
        patientId = getIntent().getStringExtra("patientId");

        rv = (RecyclerView) findViewById(R.id.rv);
        et = (EditText) findViewById(R.id.et);
        tv_send = (TextView) findViewById(R.id.tv_send);

        mTvTip = (TextView) findViewById(R.id.tv_tip);

        //语音
        voiceIv = (ImageView) findViewById(R.id.voice_iv);
        ImageView templateIv = (ImageView) findViewById(R.id.iv_template);

        mRlBottomSend = (RelativeLayout) findViewById(R.id.rl_rt);

        voiceIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBottomDialogVoice();
            }
        });
        tv_send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                saveTextMessage();
            }
        });
        templateIv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(DoctorMessageNotificationActivity.this, CallBackTemplateActivity.class);
                intent.putExtra("sendMessage", "true");
                // The picked template comes back in onActivityResult under request code 200 and is
                // appended to the input.
                startActivityForResult(intent, SEND_MESSAGE_REQUEST_CODE);
            }
        });


        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(layoutManager);

        // The adapter gets the same list object that getMsgList later clears and refills.
        mMessageBoardAdapter = new MessageBoardAdapter(R.layout.item_message_board, mDoctorMessageNotificationList);

        rv.setAdapter(mMessageBoardAdapter);

        // Both requests are asynchronous, so the list may fill before or after the send bar
        // appears.
        getMsgList();

        //判断服务器上该患者是否和该用户有关联关系
        getPatientIfHasDoctorAndIfHasTeam();


    }

    /**
     * 滑动到指定位置
     *
     * @param mRecyclerView
     * @param position
     */
    private void smoothMoveToPosition(RecyclerView mRecyclerView, final int position) {
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));
        // Picks one of three cases by where the target lies against the visible rows. Example:
        // rows 3 to 8 visible and target 5 give movePosition 2, so the list scrolls by the top
        // offset of the third child and row 5 lands at the top.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后 计算要移动的距离
            int movePosition = position - firstItem;
            // Guards getChildAt against an index outside the attached children.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();
                mRecyclerView.smoothScrollBy(0, top);
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            mRecyclerView.smoothScrollToPosition(position);
            // smoothScrollToPosition only brings a row below the window into view, so the target
            // is recorded and the flag raised for a follow-up positioning step.
            mToPosition = position;
            mShouldScroll = true;
        }
    }


    /**
     * Renders every row from one layout; because holders are recycled, each branch explicitly sets
     * both the shown and hidden state of the toggled views.
     */
    public class MessageBoardAdapter extends BaseQuickAdapter<DoctorMessageNotificationBean, BaseViewHolder> {
        public MessageBoardAdapter(int layoutResId, List<DoctorMessageNotificationBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final DoctorMessageNotificationBean item) {
            // Patient rows show the sender's name; any other type shows a fixed label for the
            // doctor's own message, chosen by whether msgType is patientCare.
            if ("patient".equals(item.getType())) {
                helper.setText(R.id.name, item.getName() + "：");
            } else {
                if ("patientCare".equals(item.getMsgType()))
                    helper.setText(R.id.name, "您发送了患者关怀".concat("：" +""));
                else
                    helper.setText(R.id.name, "您发送了留言".concat("：" +""));
            }
            //首行不展示上面线
            if (helper.getAdapterPosition() == 0) {
                helper.setVisible(R.id.tvTopLine, false);
            } else {
                helper.setVisible(R.id.tvTopLine, true);
            }
            helper.setText(R.id.detail, item.getContent());
            helper.setText(R.id.time, item.getCreateTime());
            // The follow-up block appears only for rows with a follow-up type; setGone with true
            // makes the view visible and false removes it.
            if (!TextUtils.isEmpty(item.getFollowUpType())) {
                helper.setGone(R.id.rl_abnormal, true);
                helper.setText(R.id.tv_fllowupDate, item.getFollowUpDate());
                helper.setText(R.id.tv_fllowupname, item.getFollowUpType());
                // The abnormal-count icon and text appear only when the row carries a number;
                // otherwise the text is cleared so a recycled holder shows nothing stale.
                if (!TextUtils.isEmpty(item.getNumber())) {
                    helper.setGone(R.id.iv_abnormal, true);
                    helper.setText(R.id.tv_abnormal, item.getNumber() + "项异常数据提醒");
                } else {
                    helper.setGone(R.id.iv_abnormal, false);
                    helper.setText(R.id.tv_abnormal, "");
                }

                helper.setOnClickListener(R.id.rl_abnormal, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Session token, key and user id are read at click time from
                        // SharedPreferencesUtil rather than cached when the row is bound.
                        Context context = helper.getView(R.id.rl_abnormal).getContext();
                        Intent intent = new Intent(context, NoTabWEBActivity.class);
                        String secretKey = SharedPreferencesUtil.getInstance(context).getString(Constants.SecretKey, null);
                        String tokenId = SharedPreferencesUtil.getInstance(context).getString(Constants.TokenId, null);
                        String doctorId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId, null);
                        // One specific follow-up type opens a dedicated check page, and every
                        // other type opens the general detail page. Both carry the stored token,
                        // key and doctor id, the activity's patientId and name, and the row's
                        // recId, with patientUserId and teamId sent empty.
                        String url = "甲旁亢患者随访".equals(item.getFollowUpType()) ? ("https://app.portal.example/web/" + "mobile/followUpRecord/followUpType/followUpSHPTCheck.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&doctorId=" + doctorId
                                + "&patientId=" + patientId + "&recId=" + item.getFollowUpRecId() + "&patientUserId=" + "" + "&patientName=" + name + "&pageFrom=" + ("doc") + "&teamId=" + "")
                                :
                                ("https://app.portal.example/web/" + "mobile/followUpRecord/followUpCheckDetail.html?tokenId=" + tokenId + "&secretKey=" + secretKey + "&doctorId=" + doctorId
                                        + "&patientId=" + patientId + "&recId=" + item.getFollowUpRecId() + "&patientUserId=" + "" + "&patientName=" + name + "&pageFrom=" + ("doc") + "&teamId=" + "" + "&institutionName=" + "");

                        intent.putExtra("url", url);
                        startActivity(intent);
                    }
                });
            } else {
                helper.setGone(R.id.rl_abnormal, false);
            }


            // Content containing this marker is treated as an assessment notice, which swaps the
            // normal detail area for the assessment block.
            if (!TextUtils.isEmpty(item.getContent()) && item.getContent().contains("%腹透评估%")) {//腹透评估的通知
                helper.setGone(R.id.rl_detail, false);
                helper.setGone(R.id.rl_pd, true);

                try {
                    // The content is split on commas: field 2 is shown as the date, field 3 is
                    // sent as pdDate and field 1 as the record id. Example: a,b,c,d shows c and a
                    // click requests (d, b). With fewer than three fields the exception is caught,
                    // and the date and click listener are left unset.
                    final String[] split = item.getContent().split(",");
                    helper.setText(R.id.pd_date, "评估日期：" + split[2]);
                    helper.setOnClickListener(R.id.rl_pd, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            getPdReviewRecListDetail(split[3], split[1]);
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {//其他通知
                helper.setGone(R.id.rl_detail, true);
                helper.setGone(R.id.rl_pd, false);
            }

        }
    }


    /**
     * A two-sided chat layout: patient and doctor messages use different item layouts, and tapping
     * a patient avatar opens that patient's detail screen using mPatient.
     */
    public class MessageNotificationAdapter extends BaseQuickAdapter<DoctorMessageNotificationBean, BaseViewHolder> {
        String mPatient = "";

        public MessageNotificationAdapter(List<DoctorMessageNotificationBean> data, String patientTemp) {
            super(data);
            mPatient = patientTemp;
            setMultiTypeDelegate(new MultiTypeDelegate<DoctorMessageNotificationBean>() {
                @Override
                protected int getItemType(DoctorMessageNotificationBean bean) {
                    // Maps type to view type: patient is 1, doctor is 2, and anything else, null
                    // included, is 3.
                    if ("patient".equals(bean.getType())) {
                        return 1;
                    } else if ("doctor".equals(bean.getType())) {
                        return 2;
                    } else {
                        return 3;
                    }
                }
            });

            // Only view types 1 and 2 get a layout here.
            getMultiTypeDelegate()
                    .registerItemType(1, R.layout.messagenotification_other_text_message_item)
                    .registerItemType(2, R.layout.messagenotification_mine_text_message_item);
        }

        @Override
        protected void convert(BaseViewHolder helper, DoctorMessageNotificationBean item) {
            // Type 3 has no case, so its holder is left as inflated.
            switch (helper.getItemViewType()) {
                case 1:
                    helper.setText(R.id.tv_content, item.getContent());
                    helper.setText(R.id.datetime, item.getCreateTime());

                    final ImageView iv = (ImageView) helper.getView(R.id.icon);
                    ImageLoader2.loadThumbnail(mContext, item.getPortraitUri(), R.drawable.icon_liaotian_touxiang, iv);
                    iv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent(iv.getContext(), MyPatientAllDetailInfoActivity.class);
                            intent.putExtra("patientType", "associatedPatient");
                            intent.putExtra("patientId", mPatient);
                            startActivity(intent);
                        }
                    });
                    break;
                case 2:
                    helper.setText(R.id.tv_content, item.getContent());
                    helper.setText(R.id.datetime, item.getCreateTime());
                    ImageLoader2.loadThumbnail(mContext, item.getPortraitUri(), R.drawable.icon_liaotian_touxiang, (ImageView) helper.getView(R.id.icon));
                    break;
            }
        }
    }

    /**
     * Loads the whole conversation for the patient and replaces the list with it; saveTextMessage
     * also calls this after each successful send.
     */
    public void getMsgList() {
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        String servletName = "module=STW&action=TextMessage&method=getMsgList&token=" + tokenId;
        JSONObject query = new JSONObject();
        query.put("patientId", patientId);
        query.put("userId", userId);
        // Requests the page starting at 1 with a page size of 1000 in a single call.
        query.put("startNum", "1");
        query.put("pageSize", "1000");
        query.put("type", "doc");

        ServiceServletProxy.getDefault().request(servletName, query, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONArray value) {
                // A null or empty reply leaves the current list and scroll position as they were.
                if (value == null || value.size() == 0) {
                } else {
                    // Re-serialises the generic JSONArray and parses it again to obtain typed
                    // DoctorMessageNotificationBean objects.
                    String s = JSON.toJSONString(value);
                    List<DoctorMessageNotificationBean> array = JSON.parseArray(s, DoctorMessageNotificationBean.class);
                    mDoctorMessageNotificationList.clear();
                    mDoctorMessageNotificationList.addAll(array);
                    mMessageBoardAdapter.notifyDataSetChanged();
                    // Passes the count, one past the last index. Example: 10 rows with row 9 the
                    // last visible make 10 exceed lastItem, which selects the third branch of
                    // smoothMoveToPosition.
                    smoothMoveToPosition(rv, mDoctorMessageNotificationList.size());
                }
            }
        });
    }


    /**
     * Fetches one assessment record and opens its detail screen; this is triggered from an
     * assessment row in MessageBoardAdapter.
     */
    private void getPdReviewRecListDetail(final String pdDate, final String mRecId) {
        // These credentials come from StwPreferences under literal keys, unlike the other
        // requests, which read them from SharedPreferencesUtil.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);

        JSONObject query = new JSONObject();
        query.put("pdDate", pdDate);
        query.put("patientId", patientId);
        query.put("type", "1");
        query.put("recId", mRecId);

        String servletName = "module=STW&action=PdReviewRec&method=getPdReviewRecListDetail&token=" + tokenId;

        ServiceServletProxy.getDefault().request(servletName, query, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject value) {
                // A null reply is treated as a network failure, so nothing is opened.
                if (value == null) {//网络异常
                    return;
                }

                String s = JSON.toJSONString(value);
                PdReviewRecListDetail assessmentContent = JSON.parseObject(s, PdReviewRecListDetail.class);
                List<PdReviewRecListDetail.assessment> assessment = assessmentContent.getAssessmentContent();
                List<BeanLabelBase> list = new ArrayList<BeanLabelBase>();
                // The detail screen receives a one-item list pairing this date with the record id;
                // the cast selects the Serializable overload of putExtra.
                list.add(new BeanLabelBase(pdDate, mRecId));

                Intent intent = new Intent(getApplicationContext(), PeritonealDiaAssessDetailNewActivity.class);
                intent.putExtra("pdRecIds", mRecId);
                intent.putExtra("patientId", patientId);
                intent.putExtra("pdDate", (Serializable) list);
                // Only the first assessment's content is passed on, and the extra is omitted when
                // there is none.
                if (assessment != null && !assessment.isEmpty()) {
                    intent.putExtra("assessmentContent", assessment.get(0).getAssessmentContent());
                }
                startActivity(intent);
            }
        });
    }

    //判断服务器上该患者是否和该用户有关联关系
    public void getPatientIfHasDoctorAndIfHasTeam() {
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);


        // Sends the patient id and the signed-in doctor's user id to the DoctorPatient action.
        String servletName = "module=STW&action=DoctorPatient&method=getPatientIfHasDoctorAndIfHasTeam&token=" + tokenId;
        JSONObject query = new JSONObject();
        query.put("patientId", patientId);
        query.put("doctorUserId", userId);

        ServiceServletProxy.getDefault().request(servletName, query, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject value) {
                // Any non-empty reply shows the send bar and sets the tip text; a null or empty
                // reply leaves both in their layout state.
                if (value == null || value.size() == 0) {
                } else {
                    String ifAssociated = value.getString("ifAssociated");
                    mRlBottomSend.setVisibility(View.VISIBLE);
                    mTvTip.setText("仅用于关怀患者，不可讨论病情相关内容");
                }
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a missing intent changes nothing.
        if (resultCode == RESULT_OK && requestCode == SEND_MESSAGE_REQUEST_CODE && null != data) {
            String result = data.getStringExtra("templateContent");

            String s = et.getText().toString();
            // The template is appended to what is already typed rather than replacing it.
            et.setText(s + result);
            // The cursor goes to the trimmed length. Example: "Hi" plus "Thanks " is 9 characters,
            // trimmed to 8, so the cursor sits before the trailing space.
            et.setSelection(et.getText().toString().trim().length());

        }
    }

    public void saveTextMessage() {
        // Blank or whitespace-only input is rejected with a Toast before any request, though the
        // text sent below is not trimmed.
        if (TextUtils.isEmpty(et.getText().toString().trim())) {
            Toast.makeText(mContext, "不能发送空白信息", Toast.LENGTH_LONG).show();
            return;
        }
        // 1.获取并设置参数
        String secretKey = SharedPreferencesUtil.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String userId = SharedPreferencesUtil.getInstance(this).getString(Constants.UserId, null);
        String servletName = "module=STW&action=TextMessage&method=sendTextMessage&token=" + tokenId;
        JSONObject query = new JSONObject();
        query.put("sender_id", userId);
        // The send time is the device clock in milliseconds, not a server time.
        query.put("send_time", System.currentTimeMillis());
        query.put("receiver_id", patientId);
        query.put("message_content", et.getText().toString());
        query.put("type", "1");
        query.put("category", "1");
        query.put("messageType", "2");
        query.put("state", "0");

        ServiceServletProxy.getDefault().request(servletName, query, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject value) {
                // Only a non-empty reply clears the input and reloads the list, so after a failure
                // or empty reply the typed text stays for another try.
                if (value == null || value.size() == 0) {
                } else {
                    et.setText("");
                    getMsgList();
                }
            }
        });

    }

    @Override
    public void setSynthesizer(String result) {
        // The base class handles the recognised speech first; the text is then appended after
        // whatever is already typed.
        super.setSynthesizer(result);

        String s = et.getText().toString();
        if (!TextUtils.isEmpty(s)) {
            et.setText(s + result);
        } else {
            et.setText(result);
        }
    }
}
