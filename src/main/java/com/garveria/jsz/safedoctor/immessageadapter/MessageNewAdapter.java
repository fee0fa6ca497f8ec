/*
 * Feeds a ListView chat screen from a list of MessageItem objects. It picks a row layout from each
 * item's message type and its isComMeg flag, and wires each row's clicks to activities, web pages,
 * audio playback or a nested drug list. getView inflates a layout once per recycled row, caches
 * its views in a holder stored as the view tag, then dispatches to one handle method per message
 * type; each of those first calls handleBaseMessage for the time label, progress bar and avatar.
 * Time labels live in the times list, which must stay index-aligned with the message list, so
 * every list change goes through the overridden notifyDataSetChanged that rebuilds it. Several
 * message kinds carry JSON payloads that fastjson parses at bind or click time, and article links
 * wait on two chained network requests before an activity opens.
 */
package com.garveria.jsz.safedoctor.immessageadapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.netease.nim.uikit.business.session.emoji.MoonUtil;
import com.netease.nim.uikit.common.util.sys.TimeUtil;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.HealthRecordActivity;
import com.garveria.jsz.safedoctor.activity.ImageActivity;
import com.garveria.jsz.safedoctor.activity.WebViewWatchActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity2;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity4;
import com.garveria.jsz.safedoctor.entity.BuyShopBean;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.activity.HelathWebActivity;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServletUtil;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

@SuppressLint("NewApi")
public class MessageNewAdapter extends BaseAdapter {
    /**
     * Patient values read only when a click builds a URL: patientId and patientName feed the
     * questionnaire link, and patientId with getPatientUserId() feed the pre-application link.
     * They stay null until the setters below are called, and a null is concatenated into the URL
     * as the text null.
     */
    public String patientName;
    public String patientUserId;
    public String patientId;
    private Context mContext;
    /**
     * Holds the caller's own list rather than a copy, so upDateMsg, upDateMsgByList and
     * removeHeadMsg change the caller's list in place. Every index used by getView and
     * handleBaseMessage refers to this list.
     */
    private List<MessageItem> mMsgList;
    private LayoutInflater mInflater;
    /**
     * The instance returned by SoundUtil.getInstance(). Audio row clicks play through it, and
     * stop() stops it, so the screen owning this adapter can silence playback when it leaves.
     */
    private SoundUtil mSoundUtil;
    private static final String TAG = "MessageAdapter";
    /**
     * View types returned by getItemViewType. The MINE and OTHER constants split text, image and
     * audio by the isComMeg flag, while web, record and the remaining kinds use a single layout
     * regardless of side.
     */
    public static final int MESSAGE_TYPE_MINE_TETX = 0;
    public static final int MESSAGE_TYPE_MINE_IMAGE = 1;
    public static final int MESSAGE_TYPE_MINE_AUDIO = 2;
    public static final int MESSAGE_TYPE_OTHER_TEXT = 3;
    public static final int MESSAGE_TYPE_OTHER_IMAGE = 4;
    public static final int MESSAGE_TYPE_OTHER_AUDIO = 5;
    public static final int MESSAGE_TYPE_OTHER_WEB = 6;
    public static final int MESSAGE_TYPE_OTHER_REC = 9;
    public static final int MESSAGE_TYPE_OTHER_SUG = 8;
    public static final int MESSAGE_TYPE_TIME_TITLE = 7;
    public static final int MESSAGE_TYPE_INSPECTION_TIME = 12;
    /**
     * -1 equals AdapterView.ITEM_VIEW_TYPE_IGNORE, so the list never hands such a row back for
     * reuse; getView builds a fresh empty View for it each time.
     */
    public static final int MESSAGE_TYPE_INVALID = -1;
    public static final int MESSAGE_TYPE_PREAPPLICATIOON = 14;
    public static final int MESSAGE_TYPE_OTHER_QUESTIONNAIRE = 13;
    public static final int MESSAGE_TYPE_OTHER_SHOP = 17;
    /**
     * Every non-negative type getItemViewType can return lies between 0 and 14, so 15 pools cover
     * them; giving any type a value of 15 or more requires raising this count as well.
     */
    private static final int VIEW_TYPE_COUNT = 15;
    private long mPreDate;
    /**
     * One display string per message at the same index, empty where no time label should show.
     * initTimes fills it and handleBaseMessage reads it by position.
     */
    private List<String> times;
    /**
     * Matches the shortest run of non-whitespace characters between square brackets; in
     * "x[ab]y[c]" it finds "[ab]" and then "[c]" separately, because the lazy quantifier stops at
     * the first closing bracket.
     */
    public static final Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");
    /**
     * Base address of the news service, stored by the success callback in getNewsServer.
     * getHospitalArticleDetail reads it, and is only called after a non-null, non-empty value has
     * been stored.
     */
    private String newsServer;

    /**
     * Replaces the list reference and, through the overridden notifyDataSetChanged, rebuilds the
     * time labels for the new list before the rows redraw.
     */
    public void setmMsgList(List<MessageItem> mMsgList) {
        this.mMsgList = mMsgList;
        notifyDataSetChanged();
    }
    public String getPatientId() {
        return patientId;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public String getPatientName() {
        return patientName;
    }

    public void setPatientName(String patientName) {
        this.patientName = patientName;
    }

    public String getPatientUserId() {
        return patientUserId;
    }

    public void setPatientUserId(String patientUserId) {
        this.patientUserId = patientUserId;
    }
    /**
     * objects must not be null: initTimes iterates it immediately and getCount calls size() on it.
     * The inflater is created here once, and every new row is inflated through it.
     */
    public MessageNewAdapter(Context context, List<MessageItem> objects) {
        this.mContext = context;
        this.mMsgList = objects;
        mInflater = LayoutInflater.from(mContext);
        times = new ArrayList<>();
        mSoundUtil = SoundUtil.getInstance();
        initTimes(objects);
    }

    @Override
    public int getCount() {
        return mMsgList.size();
    }

    /**
     * Stops whatever the shared player is playing; nothing in this adapter calls it, so the owning
     * screen must.
     */
    public void stop() {
        mSoundUtil.stopMediaplayer();
    }

    @Override
    public Object getItem(int position) {
        return mMsgList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    // Maps the message type of an item (and whether it was received) to a view type.
    @Override
    public int getItemViewType(int position) {
        // Type 5 maps to the same web layout on both sides and type 9 to the same record layout.
        // Types 8, 10 and 77 get a layout only when isComMeg is false, and 87 only when it is
        // true, so the same code from the other side falls through to MESSAGE_TYPE_INVALID.
        // Example: msgType 8 with isComMeg true returns -1.
        try {
            // A position past the end yields the invalid type instead of an
            // IndexOutOfBoundsException.
            if (position >= mMsgList.size()) {
                return MESSAGE_TYPE_INVALID;
            }

            MessageItem msgItem = mMsgList.get(position);
            if (null == msgItem) {
                return MESSAGE_TYPE_INVALID;
            }

            // True selects the OTHER layouts (left side), false the MINE layouts.
            boolean isLeftMsg = msgItem.isComMeg();
            int msgtype = msgItem.getMsgType();
            if (isLeftMsg) {
                if (msgtype == 1) {
                    return MESSAGE_TYPE_OTHER_TEXT;
                }  else if (msgtype == 2) {
                    return MESSAGE_TYPE_OTHER_IMAGE;
                } else if (msgtype == 4) {
                    return MESSAGE_TYPE_OTHER_AUDIO;
                } else if (msgtype == 5) {
                    return MESSAGE_TYPE_OTHER_WEB;
                } else if (msgtype == 9) {
                    return MESSAGE_TYPE_OTHER_REC;
                } else if (msgtype == 87) {
                    return MESSAGE_TYPE_PREAPPLICATIOON;
                }
            } else {
                if (msgtype == 1) {
                    return MESSAGE_TYPE_MINE_TETX;
                }  else if (msgtype == 2) {
                    return MESSAGE_TYPE_MINE_IMAGE;
                }  else if (msgtype == 4) {
                    return MESSAGE_TYPE_MINE_AUDIO;
                }  else if (msgtype == 5) {
                    return MESSAGE_TYPE_OTHER_WEB;
                }  else if (msgtype == 77) {
                    return MESSAGE_TYPE_OTHER_QUESTIONNAIRE;
                } else if (msgtype == 8) {
                    return MESSAGE_TYPE_OTHER_SUG;
                } else if (msgtype == 9) {
                    return MESSAGE_TYPE_OTHER_REC;
                } else if (msgtype == 10) {
                    return MESSAGE_TYPE_INSPECTION_TIME;
                }
            }

            return MESSAGE_TYPE_INVALID;
        } catch (Exception e) {
            // Any exception while reading the item also ends in the invalid type, so one bad item
            // cannot break the whole list.
            e.getMessage();
        }
        return MESSAGE_TYPE_INVALID;

    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // By the dispatch below, baseViewHolder is the holder subclass matching the inflated
        // layout: either created here or taken from the recycled view's tag. The handle calls
        // depend on that match.
        MessageHolderBase baseViewHolder = null;

        int type = getItemViewType(position);


        // A recycled convertView always comes from a row of the same view type, because
        // getViewTypeCount gives the list separate pools. Its tag therefore holds the right holder
        // subclass, and only first-time rows pay for inflation and findViewById.
        if (convertView == null && mInflater != null) {

            baseViewHolder = new MessageHolderBase();

            switch (type) {
                case MESSAGE_TYPE_MINE_TETX:
                    convertView = mInflater.inflate(
                            R.layout.zf_chat_mine_text_message_item, parent, false);
                    TextMessageHolder mineTextHolder = new TextMessageHolder();
                    convertView.setTag(mineTextHolder);
                    baseViewHolder = mineTextHolder;
                    fillTextMessageHolder(mineTextHolder, convertView);
                    break;
                case MESSAGE_TYPE_MINE_IMAGE:
                    convertView = mInflater.inflate(
                            R.layout.zf_chat_mine_image_message_item, parent, false);
                    ImageMessageHolder mineImageHolder = new ImageMessageHolder();
                    convertView.setTag(mineImageHolder);

                    baseViewHolder = mineImageHolder;
                    fillImageMessageHolder(mineImageHolder, convertView);
                    break;
                case MESSAGE_TYPE_MINE_AUDIO:
                    convertView = mInflater.inflate(
                            R.layout.zf_chat_mine_audio_message_item, parent, false);
                    AudioMessageHolder mineAudioHolder = new AudioMessageHolder();
                    convertView.setTag(mineAudioHolder);

                    baseViewHolder = mineAudioHolder;
                    fillAudioMessageHolder(mineAudioHolder, convertView);

                    break;
                case MESSAGE_TYPE_OTHER_TEXT:
                    convertView = mInflater.inflate(
                            R.layout.zf_chat_other_text_message_item, parent, false);
                    TextMessageHolder otherTextHolder = new TextMessageHolder();
                    convertView.setTag(otherTextHolder);

                    baseViewHolder = otherTextHolder;
                    fillTextMessageHolder(otherTextHolder, convertView);
                    break;
                case MESSAGE_TYPE_OTHER_IMAGE:
                    convertView = mInflater.inflate(
                            R.layout.zf_chat_other_image_message_item, parent, false);
                    ImageMessageHolder otherImageHolder = new ImageMessageHolder();
                    convertView.setTag(otherImageHolder);

                    baseViewHolder = otherImageHolder;
                    fillImageMessageHolder(otherImageHolder, convertView);
                    break;
                case MESSAGE_TYPE_OTHER_AUDIO:
                    convertView = mInflater.inflate(
                            R.layout.zf_chat_other_audio_message_item, parent, false);
                    AudioMessageHolder otherAudioHolder = new AudioMessageHolder();
                    convertView.setTag(otherAudioHolder);

                    baseViewHolder = otherAudioHolder;
                    fillAudioMessageHolder(otherAudioHolder, convertView);
                    break;
                case MESSAGE_TYPE_OTHER_REC:
                    convertView = mInflater.inflate(
                            R.layout.zf_chat_other_rec_message_item, parent, false);
                    RecMessageHolder recImageHolder = new RecMessageHolder();
                    convertView.setTag(recImageHolder);

                    baseViewHolder = recImageHolder;
                    fillRecMessageHolder(recImageHolder, convertView);
                    break;
                case MESSAGE_TYPE_OTHER_SUG:
                    convertView = mInflater.inflate(
                            R.layout.zf_chat_other_web_drug_rec_message_item, parent, false);
                    MessageDrugRecommendHolder messageDrugRecommendHolder = new MessageDrugRecommendHolder();
                    convertView.setTag(messageDrugRecommendHolder);

                    baseViewHolder = messageDrugRecommendHolder;
                    fillDrugRecommendMessageHolder(messageDrugRecommendHolder, convertView);
                    break;

                case MESSAGE_TYPE_OTHER_WEB:
                    convertView = mInflater.inflate(
                            R.layout.zf_chat_other_web_message_item, parent, false);
                    WebMessageHolder webHolder = new WebMessageHolder();
                    convertView.setTag(webHolder);

                    baseViewHolder = webHolder;
                    fillWebMessageHolder(webHolder, convertView);
                    break;
                case MESSAGE_TYPE_INSPECTION_TIME:
                    convertView = mInflater.inflate(
                            R.layout.zf_chat_other_web_inspection_item, parent, false);
                    MessageInspectionHolder messageInspectionHolder = new MessageInspectionHolder();
                    convertView.setTag(messageInspectionHolder);

                    baseViewHolder = messageInspectionHolder;
                    fillInspectionMessageHolder(messageInspectionHolder, convertView);
                    break;
                case MESSAGE_TYPE_OTHER_QUESTIONNAIRE:
                    convertView = mInflater.inflate(
                            R.layout.zf_chat_other_web_questionnaire_item, parent, false);
                    MessageQuestionnaireHolder messageQuestionnaireHolder = new MessageQuestionnaireHolder();
                    convertView.setTag(messageQuestionnaireHolder);

                    baseViewHolder = messageQuestionnaireHolder;
                    fillQuestionnaireMessageHolder(messageQuestionnaireHolder, convertView);
                    break;
                case MESSAGE_TYPE_PREAPPLICATIOON:
                    convertView = mInflater.inflate(
                            R.layout.zf_chat_other_preapp_message_item, parent, false);
                    PreAppMessageHolder appMessageHolder = new PreAppMessageHolder();
                    convertView.setTag(appMessageHolder);

                    baseViewHolder = appMessageHolder;
                    fillPreAppMessageHolder(appMessageHolder, convertView);
                    break;
                default:
                    // An unmapped type gets an empty View whose tag is a bare MessageHolderBase
                    // with no views found. The instanceof checks below skip such rows for types 8,
                    // 9, 10, 77 and 87, so nothing touches its null fields.
                    convertView = new View(mContext);
                    convertView.setTag(baseViewHolder);
                    break;
            }
        } else {
            baseViewHolder = (MessageHolderBase) convertView.getTag();
        }

        final MessageItem item = mMsgList.get(position);
        if (null != item) {
            int msgType = item.getMsgType();

            // Types 1, 2, 4 and 5 are cast without a check because getItemViewType maps each of
            // them to a matching layout on both sides. The other types are checked with instanceof
            // because one side maps them to the invalid type.
            if (msgType == 1) {

                handleTextMessage((TextMessageHolder) baseViewHolder,item, parent, position);

            } else if (msgType == 2) {

                handleImageMessage((ImageMessageHolder) baseViewHolder,item, parent, position);

            } else if (msgType == 4){

                handleAudioMessage((AudioMessageHolder) baseViewHolder,item, parent, position);

            } else if (msgType == 5){

                handleWebMessage((WebMessageHolder) baseViewHolder,item, parent, position);

            }

            else if (msgType == 9){
                if (baseViewHolder instanceof RecMessageHolder){
                    handleRecMessage((RecMessageHolder) baseViewHolder,item, parent, position);
                }
            }else if (msgType == 8){
                if (baseViewHolder instanceof MessageDrugRecommendHolder){
                    handleSuGRecMessage((MessageDrugRecommendHolder) baseViewHolder,item, parent, position);
                }
            }
            else if (msgType == 10){
                if (baseViewHolder instanceof MessageInspectionHolder){
                    handleInspectionMessage((MessageInspectionHolder) baseViewHolder,item, parent, position);
                }
            }else if (msgType == 77) {
                if (baseViewHolder instanceof MessageQuestionnaireHolder) {
                    handleQuestionnaireRecMessage((MessageQuestionnaireHolder) baseViewHolder, item, parent, position);
                }
            }else if (msgType == 87) {
                if (baseViewHolder instanceof PreAppMessageHolder) {
                    handlPreAppMessage((PreAppMessageHolder) baseViewHolder, item, parent, position);
                }
            }

        }

        return convertView;
    }

    /**
     * There are three outcomes. A parsed payload without an array object hides the nested list and
     * links to WebViewWatchActivity. A payload with array.data.drugArr fills the nested list from
     * it. A message fastjson cannot parse as an object lands in the catch, which links to
     * NoTabWEBActivity4. Each link target is derived from the message text.
     */
    private void handleWebMessage(final WebMessageHolder webMessageHolder, final MessageItem messageItem, View parent, int position) {
        handleBaseMessage(webMessageHolder, messageItem, position);
        try {
            final JSONObject jsonObject = JSON.parseObject(messageItem.getMessage());
            JSONObject jsonArray = jsonObject.getJSONObject("array");
            if (null == jsonArray){
                // Hiding the RecyclerView is needed on this path because a recycled row may still
                // show the drug list from an earlier message.
                webMessageHolder.rv.setVisibility(View.GONE);
                webMessageHolder.rlMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, WebViewWatchActivity.class);
                        // The link is whatever follows the first "http" in the raw message, with
                        // "http" put back in front and "&type=1" appended. split(...)[1] requires
                        // at least one "http" in the text.
                        intent.putExtra("url", "http" + messageItem.getMessage().split("http")[1] + "&type=1");
                        intent.putExtra("titleName", "用药建议");
                        intent.putExtra("startme", "startme");
                        mContext.startActivity(intent);
                    }
                });
            }else {

                // The drugArr array is serialized back to a string and parsed again so that
                // fastjson maps each element to a BuyShopBean. A missing data object or drugArr
                // throws, which sends control to the catch.
                List<BuyShopBean> drugArr = JSON.parseArray(JSON.toJSONString(jsonArray.getJSONObject("data").getJSONArray("drugArr")), BuyShopBean.class);

                final MeAdapter meAdapter = new MeAdapter(R.layout.item_medical, drugArr);
                webMessageHolder.rv.setAdapter(meAdapter);
                webMessageHolder.rv.setVisibility(View.VISIBLE);
                webMessageHolder.rlMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(mContext, WebViewWatchActivity.class);
                        String concent = jsonObject.getString("messageContent");
                        // The URL is rebuilt from the second and third colon-separated pieces.
                        // Example: "tag:scheme:rest" splits into tag, scheme and rest, which
                        // rejoin as "scheme:rest" before "&type=1" is added.
                        String[] split = concent.split(":");
                        intent.putExtra("url", split[1]+":"+split[2] +"&type=1");
                        intent.putExtra("titleName", "用药建议");
                        intent.putExtra("startme", "startme");
                        mContext.startActivity(intent);
                    }
                });
            }

        } catch (Exception e) {
            // Reached when parsing or list building throws. Only the click target is set here, so
            // the nested list keeps whatever visibility and adapter the recycled row had before.
            webMessageHolder.rlMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, NoTabWEBActivity4.class);
                    intent.putExtra("url", "http" + messageItem.getMessage().split("http")[1] + "&type=1");
                    intent.putExtra("startme", "startme");
                    mContext.startActivity(intent);
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Expects the payload under array.data, with medicineList for the nested list plus recId,
     * orderId and prescriptionDesc. Any missing level throws, and the catch only prints the trace,
     * so no adapter or listener is set by this call.
     */
    private void handlPreAppMessage(PreAppMessageHolder preAppMessageHolder, MessageItem messageItem, View parent, int position) {
        handleBaseMessage(preAppMessageHolder, messageItem, position);
        try {
            final JSONObject jsonObject = JSON.parseObject(messageItem.getMessage());
            final JSONObject data = jsonObject.getJSONObject("array").getJSONObject("data");
            JSONArray jsonArray = data.getJSONArray("medicineList");
            final String recId = data.getString("recId");
            final String orderId = data.getString("orderId");
            final String prescriptionDesc = data.getString("prescriptionDesc");

            List<BuyShopBean> buyShopBeen = JSON.parseArray(JSON.toJSONString(jsonArray), BuyShopBean.class);
            final MeAdapter meAdapter = new MeAdapter(R.layout.item_medical_preapp, buyShopBeen);
            preAppMessageHolder.rv.setAdapter(meAdapter);
            preAppMessageHolder.rv.setVisibility(View.VISIBLE);
            preAppMessageHolder.rlMessage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, WebViewWatchActivity.class);
                    String server = "https://app.doctor-portal.example";
                    // Session values are read from SharedPreferencesUtil at click time, not at
                    // bind time, so the link uses whatever is stored at the moment of the tap; an
                    // absent key yields null, which appears in the URL as the text null.
                    String secretKey = SharedPreferencesUtil.getInstance(mContext).getString(Constants.SecretKey, null);
                    String tokenId= SharedPreferencesUtil.getInstance(mContext).getString(Constants.TokenId, null);
                    String doctorUserId = SharedPreferencesUtil.getInstance(mContext).getString(Constants.UserId, null);
                    intent.putExtra("url", server + "/stw-web/mobile/stw_new_patient/searchMedicine/patientSuggestionDetail.html?tokenId=" + tokenId + "&secretKey=" + secretKey+"&patientId=" + patientId+"&patientUserId=" + getPatientUserId() +"&doctorUserId="+doctorUserId+"&orderId="+orderId+"&recId="+recId);
                    mContext.startActivity(intent);
                }
            });
            // The label and the detail text are shown or hidden together, so an empty description
            // leaves no stray heading in a recycled row.
            if (!TextUtils.isEmpty(prescriptionDesc)) {
                preAppMessageHolder.customize_drug_detail_tv.setVisibility(View.VISIBLE);
                preAppMessageHolder.customize_drug_tv.setVisibility(View.VISIBLE);
                preAppMessageHolder.customize_drug_detail_tv.setText(prescriptionDesc);
            }else {
                preAppMessageHolder.customize_drug_detail_tv.setVisibility(View.GONE);
                preAppMessageHolder.customize_drug_tv.setVisibility(View.GONE);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs only when the row is first inflated. Setting the layout manager here means rebinding
     * only has to swap the RecyclerView's adapter.
     */
    private void fillPreAppMessageHolder(PreAppMessageHolder preAppMessageHolder, View convertView) {
        fillBaseMessageholder(preAppMessageHolder, convertView);
        preAppMessageHolder.rv = (RecyclerView) convertView.findViewById(R.id.rv);
        preAppMessageHolder.customize_drug_tv = (TextView) convertView.findViewById(R.id.customize_drug_tv);
        preAppMessageHolder.customize_drug_detail_tv = (TextView) convertView.findViewById(R.id.customize_drug_detail_tv);
        preAppMessageHolder.rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    private void fillWebMessageHolder(WebMessageHolder rcMessageHolder,View convertView){
        fillBaseMessageholder(rcMessageHolder,convertView);
        rcMessageHolder.rv = (RecyclerView) convertView.findViewById(R.id.rv);
        rcMessageHolder.rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));
    }

    /**
     * Looks up ivphoto from the layout, but handleAudioMessage never uses it; it only styles msg
     * and sets voiceTime.
     */
    private void fillAudioMessageHolder(AudioMessageHolder holder, View convertView) {
        fillBaseMessageholder(holder, convertView);
        holder.voiceTime = (TextView) convertView.findViewById(R.id.tv_voice_time);
        holder.ivphoto = (ImageView) convertView.findViewById(R.id.iv_chart_item_photo);
        holder.msg = (GifTextView) convertView.findViewById(R.id.textView2);
    }

    /**
     * Every fill method calls this first, so every holder has the shared views that
     * handleBaseMessage needs: avatar, time label, message container, progress bar and image
     * frame.
     */
    private void fillBaseMessageholder(MessageHolderBase holder, View convertView) {
        holder.head = (ImageView) convertView.findViewById(R.id.icon);
        holder.time = (TextView) convertView.findViewById(R.id.datetime);
        holder.rlMessage = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
        holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar1);
        holder.flPickLayout = (FrameLayout) convertView.findViewById(R.id.message_layout);
    }

    private void fillDrugRecommendMessageHolder(MessageDrugRecommendHolder holder, View convertView) {
        fillBaseMessageholder(holder, convertView);
        holder.mLLRecommentDetaill = (LinearLayout) convertView.findViewById(R.id.ll_recommend_detail);
    }

    private void fillImageMessageHolder(ImageMessageHolder holder, View convertView) {
        fillBaseMessageholder(holder, convertView);
        holder.ivphoto = (ImageView) convertView.findViewById(R.id.iv_chart_item_photo);
        holder.tvselect = (TextView) convertView.findViewById(R.id.tvselect);
    }

    private void fillInspectionMessageHolder(MessageInspectionHolder holder, View convertView) {
        fillBaseMessageholder(holder, convertView);
        holder.mLLRecommentDetaill = (LinearLayout) convertView.findViewById(R.id.ll_recommend_detail);
    }

    private void fillQuestionnaireMessageHolder(MessageQuestionnaireHolder holder, View convertView) {
        fillBaseMessageholder(holder, convertView);
        holder.mLLRecommentDetaill = (LinearLayout) convertView.findViewById(R.id.ll_recommend_detail);
        holder.mTvQuestionnaire = (TextView) convertView.findViewById(R.id.tv_list);
    }

    private void fillRecMessageHolder(RecMessageHolder holder, View convertView) {
        fillBaseMessageholder(holder, convertView);
        holder.name = (TextView) convertView.findViewById(R.id.name);
        holder.tContext = (TextView) convertView.findViewById(R.id.tContext);
        holder.item = (LinearLayout) convertView.findViewById(R.id.item);
        holder.iv = (ImageView) convertView.findViewById(R.id.iv);
    }

    private void fillTextMessageHolder(TextMessageHolder holder, View convertView) {
        fillBaseMessageholder(holder, convertView);
        holder.msg = (GifTextView) convertView.findViewById(R.id.textView2);
    }

    /**
     * Unlike the other payload kinds, this one is parsed only when the detail area is tapped, and
     * its fields sit under a top-level data object rather than array.data. Credentials come from
     * MyApplication's static fields instead of SharedPreferencesUtil.
     */
    private void handleInspectionMessage(final MessageInspectionHolder messageInspectionHolder, MessageItem messageItem, ViewGroup parent, int position) {

        handleBaseMessage(messageInspectionHolder, messageItem, position);

        messageInspectionHolder.mLLRecommentDetaill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String message = messageItem.getMessage();
                // An empty message makes the tap do nothing. A non-empty message without a data
                // object would throw inside the click handler.
                if (!TextUtils.isEmpty(message)){
                    JSONObject jsonObject = JSON.parseObject(message);
                    JSONObject data = jsonObject.getJSONObject("data");
                    String patientId1 = data.getString("patientId");
                    String doctorId = data.getString("doctorId");
                    String suggestionId = data.getString("suggestionId");
                    String type = data.getString("type");
                    String server = "https://app.doctor-portal.example";
                    String url = server + "/stw-web/mobile/openInspection/inspectionDetail.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientId=" + patientId1
                            + "&doctorId=" + doctorId + "&suggestionId="+ suggestionId +"&type="+ type;
                    Intent intent = new Intent(mContext, NoTabWEBActivity.class);
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);
                }
            }
        });
    }

    /**
     * Parses array.data at bind time to show queStr and to capture createdOn for the link. A null
     * or empty message leaves the text from the recycled row and an empty date in the URL.
     */
    private void handleQuestionnaireRecMessage(final MessageQuestionnaireHolder messageInspectionHolder, MessageItem messageItem, ViewGroup parent, int position) {

        handleBaseMessage(messageInspectionHolder, messageItem, position);
        String message = messageItem.getMessage();
        String createdOn = "";
        if (!TextUtils.isEmpty(message)){
            JSONObject jsonObject = JSON.parseObject(message);
            JSONObject data = jsonObject.getJSONObject("array");
            JSONObject data1 = data.getJSONObject("data");
            createdOn = data1.getString("createdOn");
            String queStr = data1.getString("queStr");
            // String concatenation turns a missing queStr into the text null rather than failing.
            messageInspectionHolder.mTvQuestionnaire.setText(""+queStr);

        }
        // createdOn is reassigned above, so it is not effectively final; the anonymous listener
        // can only capture this final copy.
        final String finalCreatedOn = createdOn;
        messageInspectionHolder.mLLRecommentDetaill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                    // Returns only when both patientId and patientName are empty. If only one of
                    // them is set, the URL is still built and the other appears as empty or as the
                    // text null.
                    if (TextUtils.isEmpty(patientId) && TextUtils.isEmpty(patientName)) return;

                    String server = "https://app.doctor-portal.example";
                    String url = server + "/stw-web/mobile/stw_new_doctor/questionnaire/questionnaireIndexList.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId
                            + "&patientId=" + patientId + "&date=" + finalCreatedOn + "&name=" + patientName;
                    Intent intent = new Intent(mContext, NoTabWEBActivity.class);
                    intent.putExtra("url", url);
                    mContext.startActivity(intent);


            }
        });
    }


    /**
     * The message text itself is the link once its label prefix is removed. The current user id is
     * read at click time and appended; an absent key appends the text null.
     */
    private void handleSuGRecMessage(final MessageDrugRecommendHolder messageDrugRecommendHolder, final MessageItem messageItem,ViewGroup parent, int position) {
        handleBaseMessage(messageDrugRecommendHolder,messageItem,position);
        messageDrugRecommendHolder.mLLRecommentDetaill.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String url = messageItem.getMessage();
                String replace = url.replace("推荐用药:", "");
                String userId = SharedPreferencesUtil.getInstance(mContext).getString(Constants.UserId, null);
                Intent intent = new Intent(mContext, NoTabWEBActivity4.class);
                intent.putExtra("url",replace+ "&userId="+userId);
                mContext.startActivity(intent);
            }
        });
    }

    /**
     * Reads the payload's top-level data object. The name field chooses both how the card looks
     * and where a tap goes: one fixed name opens a web consultation record, and any other value
     * opens HealthRecordActivity for the payload's patient.
     */
    private void handleRecMessage(RecMessageHolder recMessageHolder,final MessageItem messageItem, View parent, int position){
        handleBaseMessage(recMessageHolder,messageItem,position);
        String message = messageItem.getMessage();
        if (!TextUtils.isEmpty(message)){
            JSONObject consultRec = JSON.parseObject(message).getJSONObject("data");
            final String name = consultRec.getString("name");
            final String orderId = consultRec.getString("orderId");
            final String consultationRecId = consultRec.getString("consultationRecId");
            final String patientId1 = consultRec.getString("patientId");
            // Sets all three card views on both branches so that a recycled row never keeps text
            // or an icon from the other card kind.
            if("咨询病历".equals(name)){
                recMessageHolder.tContext.setText("查看患者的症状、咨询问题、检查报告等信息");
                recMessageHolder.iv.setImageResource(R.drawable.icon_chat_zxbl2);
                recMessageHolder.name.setText(name);
            }else {
                recMessageHolder.name.setText("患者记录");
                recMessageHolder.tContext.setText("查看患者的用药、饮食、就医等记录，更全面、详细地了解患者");
                recMessageHolder.iv.setImageResource(R.drawable.icon_chat_jkjl2);
            }
            recMessageHolder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if("咨询病历".equals(name)){
                        String server = "https://app.doctor-portal.example";
                        String url = server + "/stw-web/mobile/consultation/consultBuyMedicine/tuwenzixun.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&recId=" + consultationRecId + "&patientId=" + patientId1+"&orderId="+orderId;
                        Intent intent = new Intent(mContext, NoTabWEBActivity.class);
                        intent.putExtra("url", url);
                        mContext.startActivity(intent);
                    }else {
                        Intent intent = new Intent(mContext, HealthRecordActivity.class);
                        intent.putExtra("patientId", patientId1);
                        // This flag is added only on this branch. It lets the start succeed even
                        // if mContext is not an Activity; the web branch assumes an Activity
                        // context.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * The steps run in order: emoji spans via insertGif, the MoonUtil pass on the resulting text,
     * then a final pass that swaps URL spans for in-app link spans. The view text is re-read
     * between the steps because each one replaces it.
     */
    private void handleTextMessage(final TextMessageHolder holder, MessageItem msgItem, View parent,
                                   int position) {

        handleBaseMessage(holder,msgItem, position);
        // A trailing space is appended to the raw message before the emoji pass.
        holder.msg.insertGif(convertNormalStringToSpannableString(msgItem.getMessage() + " "));
        CharSequence charSequence = holder.msg.getText();
        MoonUtil.identifyRecentVHFaceExpressionAndTags(mContext,holder.msg, String.valueOf(charSequence),-1, 0.45f);
        charSequence = holder.msg.getText();

        // Replace the links in the text by spans that open them inside the app
        if (msgItem.getMessage()!=null){
            // The link pass runs only when the raw message contains http or www and the view text
            // is Spannable. Otherwise the text keeps whatever spans the earlier passes left.
            if (msgItem.getMessage().toString().contains("http")||msgItem.getMessage().toString().contains("www")){
                if (charSequence instanceof Spannable) {
                    int end = charSequence.length();
                    Spannable sp = (Spannable) charSequence;
                    URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(charSequence);
                    // Span positions are read from the original Spannable. They remain valid in
                    // style because the builder copies the same characters and spans, so each
                    // MyURLSpan covers exactly the range its URLSpan covered.
                    for (URLSpan url : urls) {
                        style.removeSpan(url);
                        style.setSpan(new MyURLSpan(url.getURL()), sp.getSpanStart(url), sp.getSpanEnd(url), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    }

                    holder.msg.setText(style);
                }
            }
        }



    }

    /**
     * Replaces the default URL behaviour with in-app routing chosen by substrings of the URL:
     * article links fetch details first, and other known kinds open specific web activities with
     * extra parameters.
     */
    public class MyURLSpan extends ClickableSpan {
        private String url;

        public MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            Intent intent;
            // Example: for "...&articleId=42&x=1", lastIndexOf finds the last "articleId=", the
            // substring starts at it, and everything after its "=" becomes the id, here "42&x=1".
            // A URL containing "articleId" with no "=" after it returns without opening anything.
            if (url.contains("articleId")){
                if (url.lastIndexOf("articleId=")==-1)return;
                int articleId = url.lastIndexOf("articleId=");
                String substring = url.substring(articleId);
                int index = substring.indexOf("=");
                String Id = substring.substring(index+1);
                getNewsServer(mContext, Id, url);
            }else {
                // Non-article links are checked in this order: medicineAdvice gains userType=2 and
                // type=1, commodityDetails gains the current user id, and any other URL goes to
                // HelathWebActivity unchanged.
                if (url.contains("medicineAdvice")){
                    intent = new Intent(mContext, NoTabWEBActivity2.class);
                    intent.putExtra("url", url+ "&userType="+2 +"&type=1");
                    mContext.startActivity(intent);
                }else if (url.contains("commodityDetails")){
                    intent = new Intent(mContext, NoTabWEBActivity4.class);
                    intent.putExtra("url", url+ "&userId="+ MyApplication.userId);
                    mContext.startActivity(intent);
                }else {
                    intent=new Intent(mContext,HelathWebActivity.class);
                    intent.putExtra("Post_helathUrl",url);
                    mContext.startActivity(intent);
                }
            }
        }
    }

    // Rebuilds the time labels whenever the list changes, so there is one per row
    @Override
    public void notifyDataSetChanged() {
        // The time labels are rebuilt before super notifies the list, so the rows redrawn next
        // read a times list that matches the new message count.
        initTimes(mMsgList);
        super.notifyDataSetChanged();
    }

    /**
     * Fills times in list order, one entry per item. objects must not be null, and times is
     * cleared first, so calling this twice does not double the entries.
     */
    public void initTimes(List<MessageItem> objects) {
        times.clear();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

        // A time is only shown when at least a minute has passed since the previous message
        long currentTime = 0;
        // Example: with messages at 10:00:00, 10:00:30 and 10:01:45, the first shows a label, the
        // second does not (a 30 s gap), and the third does (a 75 s gap). The gap is measured from
        // the previous message rather than the last labelled one, so messages 50 s apart all keep
        // only the first label.
        for (MessageItem item : objects) {
            // currentTime starts at 0, so the first message is labelled whenever its date is at
            // least 60000 ms after the epoch.
            if (item.getDate() - currentTime < 60 * 1000) {
                times.add("");
            } else {
                times.add(getDateTimeFromYearMillisecond(Long.valueOf(item.getDate())));
            }
            currentTime = item.getDate();
        }
    }

    /**
     * Despite the parameter name, the value goes straight into Date, which takes milliseconds
     * since the epoch. The format uses the device's default time zone and locale.
     */
    public static String getDateTimeFromYearMillisecond(Long timeStampSecond) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = new Date(timeStampSecond);
        return sdf.format(date);
    }

    private static class TextMessageHolder extends MessageHolderBase{
        GifTextView msg;
    }

    private static class ImageMessageHolder extends MessageHolderBase{
        ImageView ivphoto;
        TextView tvselect;
    }

    private static class AudioMessageHolder extends MessageHolderBase{
        GifTextView msg;
        TextView voiceTime;
        ImageView ivphoto;
        TextView tvselect;

    }
    private static class RecMessageHolder extends MessageHolderBase{
        TextView name;
        TextView tContext;
        LinearLayout item;
        ImageView iv;
    }

    private static class WebMessageHolder extends  MessageHolderBase{
        RecyclerView rv;
    }
    private static class MessageInspectionHolder extends MessageHolderBase{
        LinearLayout mLLRecommentDetaill;
    }
    private static class MessageDrugRecommendHolder extends MessageHolderBase{
        LinearLayout mLLRecommentDetaill;
    }
    private static class PreAppMessageHolder extends MessageHolderBase{
        RecyclerView rv;
        TextView customize_drug_tv;
        TextView customize_drug_detail_tv;
    }
    private static class MessageQuestionnaireHolder extends MessageHolderBase{
        LinearLayout mLLRecommentDetaill;
        TextView mTvQuestionnaire;
    }

    /**
     * Shared views each row holder needs; fillBaseMessageholder fills them, and the subclasses
     * above add the views specific to each layout.
     */
    private static class MessageHolderBase{
        ImageView head;
        TextView time;
        RelativeLayout rlMessage;
        ProgressBar progressBar;
        FrameLayout flPickLayout;
        ImageView imageView;
    }

    private String convertNormalStringToSpannableString(String info) {
        String hackTxt;
        if (info.startsWith("[") && info.endsWith("]")) {
            hackTxt = info + " ";
        } else {
            hackTxt = info;
        }
        EMOTION_URL.matcher(hackTxt);
        return info;
    }

    /**
     * Background and duration label depend only on the item. A tap plays the message text through
     * the shared SoundUtil player, passing the tapped view along.
     */
    private void handleAudioMessage(final AudioMessageHolder holder, final MessageItem mItem, View parent,
                                    int position) {

        handleBaseMessage(holder, mItem, position);
        if (mItem.isComMeg()) {
            holder.msg.setBackgroundResource(R.drawable.im_left_voice);
        }else{
            holder.msg.setBackgroundResource(R.drawable.im_right_voice);
        }

        // The recorded duration is formatted by TimeUtil and followed by a double-quote mark, a
        // common seconds sign.
        holder.voiceTime.setText(TimeUtil.getVoiceRecorderTime(mItem.getVoiceTime()) + "\"");

        holder.msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (4 == mItem.getMsgType()) {
                    mSoundUtil.playRecorder(mContext, mItem.getMessage(),v);
                }

            }
        });

    }

    /**
     * A non-null message is treated as an image source. A null message hides the image frame, so
     * the row shows only the time label and avatar.
     */
    private void handleImageMessage(final ImageMessageHolder holder, final MessageItem mItem, View parent, final int position) {

        handleBaseMessage(holder, mItem, position);
        if (mItem.getMessage() != null){
            holder.rlMessage.setVisibility(View.GONE);
            holder.flPickLayout.setVisibility(View.VISIBLE);
            ImageView ivphoto = holder.ivphoto;
            TextView tvselect=holder.tvselect;

            // The tvselect marker follows isPrescription, and both branches set its visibility so
            // that a recycled row does not keep the previous state.
            if (mItem.isPrescription())
                tvselect.setVisibility(View.VISIBLE);
            else
                tvselect.setVisibility(View.GONE);
            ImageLoader2.loadImageScaledToView(mContext, mItem.getMessage(),R.drawable.default_img, ivphoto);



            ivphoto.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ImageActivity.class);
                    intent.putExtra("url", mItem.getMessage());
                    mContext.startActivity(intent);
                }
            });
        }else{
            holder.flPickLayout.setVisibility(View.GONE);
        }
        // The text container is hidden on both paths, since image rows display only through
        // flPickLayout.
        holder.rlMessage.setVisibility(View.GONE);
    }

    /**
     * Runs first in every handle method. Each call sets the time label, hides the progress bar and
     * reloads the avatar, falling back to the default avatar drawable.
     */
    private void handleBaseMessage(MessageHolderBase holder, MessageItem msgItem,
                                   int position) {
        // times must hold an entry for this position. That holds as long as the list changes only
        // through methods that call notifyDataSetChanged; an outside change to the list without
        // that call can make this index fail.
        String time = times.get(position);
        if (TextUtils.isEmpty(time)){
            holder.time.setVisibility(View.GONE);
        }else {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(time);
        }
        holder.progressBar.setVisibility(View.GONE);
        holder.progressBar.setProgress(50);
        ImageLoader2.loadImageScaledToView(mContext, msgItem.getHeadImg(),R.drawable.icon_liaotian_touxiang, holder.head);
    }

    /**
     * Appends to the shared list and rebuilds times through notifyDataSetChanged.
     */
    public void upDateMsg(MessageItem msgItem) {
        mMsgList.add(msgItem);
        notifyDataSetChanged();
    }

    public void upDateMsgByList(List<MessageItem> msgItemList) {
        // A null or empty list adds nothing but still triggers a refresh.
        if(msgItemList != null && msgItemList.size() > 0){
            for(int i=0; i< msgItemList.size(); i++) {
                mMsgList.add(msgItemList.get(i));
            }
        }
        notifyDataSetChanged();
    }

    // Drops the ten oldest messages once the list has grown long enough
    public void removeHeadMsg(){
        // Example: with 21 messages len is 11, so the ten oldest are removed and 11 remain; with
        // 20 messages len is 10, which is not greater than 10, so nothing happens. The trimming
        // therefore starts only above 20 messages.
        int len = mMsgList.size() - 10;
        if(len > 10){
            for(int i=0; i< 10; i++ ){
                mMsgList.remove(0);
            }
            this.notifyDataSetChanged();
        }

    }

    /**
     * Backs the nested drug lists in web and pre-application rows. Each row shows the item name
     * and the quantity prefixed with x, for example x2.
     */
    public class MeAdapter extends BaseQuickAdapter<BuyShopBean,BaseViewHolder> {
        public MeAdapter(int layoutResId, List<BuyShopBean> data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, BuyShopBean item) {
            helper.setText(R.id.name,item.getItemName());
            helper.setText(R.id.total,"x"+item.getTotal()+"");
        }
    }
    /**
     * Fetches the news server address before each article lookup and stores it in newsServer. The
     * article request is chained from inside the success callback; errors are only logged, so the
     * tap then has no visible effect.
     */
    private void getNewsServer(final Context mContext, final String ID, final String url) {

        ServiceServletProxy.getDefault().request("module=STW&action=System&method=getNewsServer", null, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject dataObject) {
                // The article request starts only when the response holds a non-empty newsServer
                // value, because the next URL is built from it.
                if (dataObject != null && !"".equals(dataObject)) {
                    newsServer = dataObject.getString("newsServer");
                    if (newsServer != null && !"".equals(newsServer)) {
                        getHospitalArticleDetail(mContext, ID, url);
                    }
                }
            }
        });
    }
    /**
     * Queries the article detail on the stored news server and forwards the returned fields to
     * HelathWebActivity. Any parse failure in the response is printed and no activity opens.
     */
    private void getHospitalArticleDetail(final Context mContext, final String id, final String url_web) {
        SharedPreferencesUtil.getInstance(mContext).getString("tokenId", null);
        SharedPreferencesUtil.getInstance(mContext).getString("secretKey", null);
        SharedPreferencesUtil.getInstance(mContext).getString(Constants.UserId, null);
        // The id is inserted exactly as MyURLSpan extracted it, including any parameters that
        // followed it in the original link.
        final String qUrl1 = newsServer + "?module=stwnews&action=HospitalArticle&method=getHospitalArticleDetail&articleId=" + id + "&tokenId=YOUR_NEWS_TOKEN_ID";
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("articleId", id);
        ServletUtil.request(qUrl1, new ServletUtil.Callback() {
            @Override
            public void error(Exception e) {
                e.printStackTrace();
            }
            @Override
            public void success(ServletUtil.Response response) {
                try {
                    JSONObject object = JSON.parseObject(response.getString());
                    String title = object.getString("title");
                    String articleContent = object.getString("articleContent");
                    String publishTime = object.getString("publishTime");
                    String authorName = object.getString("authorName");
                    String fileSize = object.getString("fileSize");
                    String fileExtension = object.getString("fileExtension");
                    String fileName = object.getString("fileName");
                    String fileUri = object.getString("fileUri");
                    String newsUrl = object.getString("newsUri");
                    Intent intent = new Intent(mContext, HelathWebActivity.class);
                    // The returned newsUri is appended as the query part of the stored news server
                    // address. The original tapped URL is also passed along as Post_helathUrl.
                    intent.putExtra("newsUri", newsServer + "?" + newsUrl);
                    intent.putExtra("title", title);
                    intent.putExtra("authorName", authorName);
                    intent.putExtra("publishTime", publishTime);
                    intent.putExtra("articleId", id);
                    intent.putExtra("fileUri", fileUri);
                    intent.putExtra("fileName", fileName);
                    intent.putExtra("fileSize", fileSize);
                    intent.putExtra("fileExtension", fileExtension);
                    intent.putExtra("Post_helathUrl", url_web);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

}
