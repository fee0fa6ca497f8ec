/*
 * Binds a list of chat MessageItem objects to ListView rows. getItemViewType maps each item's
 * sender flag and numeric type (1 text, 2 image, 4 audio, 5 drug-advice card, 9 record card) to a
 * row layout. getView inflates or reuses a row with its holder, then a per-type handle method
 * fills it. A time-label list, rebuilt by initTimes on every notifyDataSetChanged, decides which
 * rows show a timestamp. Taps on links and cards open in-app screens; article links first fetch a
 * news server address into a field, then fetch the article detail before opening the viewer.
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

/**
 * 消息Adapter
 *
 */
@SuppressLint("NewApi")
public class MessageAdapter extends BaseAdapter {

    private static final String TAG = "MessageAdapter";

    /**
     * Must cover every value getItemViewType returns other than MESSAGE_TYPE_INVALID, so the type
     * constants 0 to 9 each fit below this count.
     */
    private static final int VIEW_TYPE_COUNT = 10;

    /**
     * 消息视图的类型
     */
    public static final int MESSAGE_TYPE_INVALID = -1;

    public static final int MESSAGE_TYPE_MINE_TETX = 0;

    public static final int MESSAGE_TYPE_MINE_IMAGE = 1;

    public static final int MESSAGE_TYPE_MINE_AUDIO = 2;

    public static final int MESSAGE_TYPE_OTHER_TEXT = 3;

    public static final int MESSAGE_TYPE_OTHER_IMAGE = 4;

    public static final int MESSAGE_TYPE_OTHER_AUDIO = 5;

    public static final int MESSAGE_TYPE_OTHER_WEB = 6;

    public static final int MESSAGE_TYPE_TIME_TITLE = 7;

    public static final int MESSAGE_TYPE_HISTORY_DIVIDER = 8;

    public static final int MESSAGE_TYPE_OTHER_REC = 9;

    private LayoutInflater mInflater;

    private Context mContext;

    /**
     * 消息列表
     */
    private List<MessageItem> mMsgList;

    /**
     * Shared player for voice messages; the click handler in handleAudioMessage toggles it, and
     * stop releases it.
     */
    private SoundUtil mSoundUtil;

    /**
     * Filled by getNewsServer's callback and read later by getHospitalArticleDetail, so the second
     * call depends on the first one having succeeded.
     */
    private String newsServer;
    /**
     * Holds one time label per message position; an empty string means the row hides its
     * timestamp.
     */
    private List<String> times;
    /**
     * After the constructor and every notifyDataSetChanged this points to the same object as
     * times, because initTimes returns that list.
     */
    private List<String> list;
    private long mPreDate;

    /**
     * Base view holder with the views every row layout shares; fillBaseMessageholder looks them up
     * by id.
     */
    static private class MessageHolderBase {
        ImageView imageView;
        /**
         * 图片、语音、位置的外容器
         */
        FrameLayout flPickLayout;

        ImageView head;

        TextView time;

        RelativeLayout rlMessage;

        ProgressBar progressBar;
    }

    /**
     * Holders are stored as the row's tag, and getView casts them back by message type, so each
     * layout must get the matching subclass.
     */
    private static class TextMessageHolder extends MessageHolderBase {
        /**
         * The bubble text view; in text rows it receives emoji and link spans, in audio rows it
         * holds blank padding and a speaker icon.
         */
        GifTextView msg;
    }

    private static class ImageMessageHolder extends MessageHolderBase {
        ImageView ivphoto;
        TextView tvselect;

    }

    private static class AudioMessageHolder extends MessageHolderBase {
        GifTextView msg;
        ImageView ivphoto;
        TextView voiceTime;
    }

    private static class WebMessageHolder extends MessageHolderBase {
        /**
         * Lists the drugs of a type-5 message; its layout manager is set once in
         * fillWebMessageHolder.
         */
        RecyclerView rv;

    }

    private static class RecMessageHolder extends MessageHolderBase {
        LinearLayout item;
        TextView name;
        TextView tContext;
        ImageView iv;


    }

    /**
     * 表情的正则表达式
     */
    public static final Pattern EMOTION_URL = Pattern.compile("\\[(\\S+?)\\]");

    /**
     * Keeps the caller's list by reference, so later adds go into that same list, and builds the
     * first time labels from it.
     */
    public MessageAdapter(Context context, List<MessageItem> data) {
        this.mContext = context;
        this.mMsgList = data;
        this.mInflater = LayoutInflater.from(context);
        this.times = new ArrayList<>();
        // times must be created before initTimes runs, since initTimes clears and fills it.
        this.list = initTimes(data);
        this.mSoundUtil = SoundUtil.getInstance();

    }


    public int getCount() {
        return mMsgList.size();
    }

    public Object getItem(int position) {
        return mMsgList.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }


    @Override
    public int getItemViewType(int position) {
        try {
            // Guards against positions past the end, for example while the list shrinks in
            // removeHeadMsg.
            if (position >= mMsgList.size())
                return MESSAGE_TYPE_INVALID;

            MessageItem entity = mMsgList.get(position);
            if (entity == null)
                return MESSAGE_TYPE_INVALID;

            // When the item's flag is true, the "other" layouts are chosen, and false picks the
            // "mine" layouts. Types 5 and 9 use the same layout either way.
            boolean isMyMsg = entity.isComMeg();
            int messageType = entity.getMsgType();
            if (isMyMsg) {

                if (messageType == 1) {
                    return MESSAGE_TYPE_OTHER_TEXT;
                } else if (messageType == 2) {
                    return MESSAGE_TYPE_OTHER_IMAGE;
                } else if (messageType == 4) {

                    return MESSAGE_TYPE_OTHER_AUDIO;

                } else if (messageType == 5) {
                    return MESSAGE_TYPE_OTHER_WEB;
                } else if (messageType == 9) {
                    return MESSAGE_TYPE_OTHER_REC;
                }
            } else {
                if (messageType == 1) {
                    return MESSAGE_TYPE_MINE_TETX;
                } else if (messageType == 2) {
                    return MESSAGE_TYPE_MINE_IMAGE;
                } else if (messageType == 4) {

                    return MESSAGE_TYPE_MINE_AUDIO;

                } else if (messageType == 5) {
                    return MESSAGE_TYPE_OTHER_WEB;
                } else if (messageType == 9) {
                    return MESSAGE_TYPE_OTHER_REC;
                }
            }
        } catch (Exception e) {
            // Any exception here falls through to MESSAGE_TYPE_INVALID below, and that type gets a
            // plain empty View in getView.
            String message = e.getMessage();
        }
        // Reached for null items, positions past the end, and message types other than 1, 2, 4, 5
        // and 9.
        return MESSAGE_TYPE_INVALID;
    }


    public View getView(final int position, View convertView, ViewGroup parent) {

        // The view type is computed first because it decides which layout and holder subclass to
        // create when no reusable view is given.
        final int messageType = getItemViewType(position);
        MessageHolderBase holder = null;
        // A new row is built only when there is nothing to reuse. A reused convertView already
        // carries a holder of the same view type as its tag.
        if (convertView == null && null != mInflater) {
            holder = new MessageHolderBase();

            // Each case inflates the layout, creates the holder, sets it as the view's tag and
            // then fills its fields from that view.
            switch (messageType) {

                case MESSAGE_TYPE_MINE_TETX:
                    convertView = mInflater.inflate(R.layout.zf_chat_mine_text_message_item, parent, false);
                    holder = new TextMessageHolder();
                    convertView.setTag(holder);
                    fillTextMessageHolder((TextMessageHolder) holder, convertView);
                    break;
                case MESSAGE_TYPE_MINE_IMAGE:
                    convertView = mInflater.inflate(R.layout.zf_chat_mine_image_message_item, parent, false);
                    holder = new ImageMessageHolder();
                    convertView.setTag(holder);
                    fillImageMessageHolder((ImageMessageHolder) holder, convertView);
                    break;
                case MESSAGE_TYPE_MINE_AUDIO:
                    convertView = mInflater.inflate(R.layout.zf_chat_mine_audio_message_item, parent, false);
                    holder = new AudioMessageHolder();
                    convertView.setTag(holder);
                    fillAudioMessageHolder((AudioMessageHolder) holder, convertView);
                    break;

                case MESSAGE_TYPE_OTHER_TEXT:
                    convertView = mInflater.inflate(R.layout.zf_chat_other_text_message_item, parent, false);
                    holder = new TextMessageHolder();
                    convertView.setTag(holder);
                    fillTextMessageHolder((TextMessageHolder) holder, convertView);
                    break;
                case MESSAGE_TYPE_OTHER_IMAGE:
                    convertView = mInflater.inflate(R.layout.zf_chat_other_image_message_item, parent, false);
                    holder = new ImageMessageHolder();
                    convertView.setTag(holder);
                    fillImageMessageHolder((ImageMessageHolder) holder, convertView);
                    break;
                case MESSAGE_TYPE_OTHER_AUDIO:
                    convertView = mInflater.inflate(R.layout.zf_chat_other_audio_message_item, parent, false);
                    holder = new AudioMessageHolder();
                    convertView.setTag(holder);
                    fillAudioMessageHolder((AudioMessageHolder) holder, convertView);
                    break;

                case MESSAGE_TYPE_OTHER_WEB:
                    convertView = mInflater.inflate(R.layout.zf_chat_other_web_message_item, parent, false);
                    holder = new WebMessageHolder();
                    convertView.setTag(holder);
                    fillWebMessageHolder((WebMessageHolder) holder, convertView);
                    break;
                case MESSAGE_TYPE_OTHER_REC:
                    convertView = mInflater.inflate(R.layout.zf_chat_other_rec_message_item, parent, false);
                    holder = new RecMessageHolder();
                    convertView.setTag(holder);
                    fillRecMessageHolder((RecMessageHolder) holder, convertView);
                    break;
                // Unknown types get an empty View with a bare base holder, whose view fields stay
                // null.
                default:
                    convertView = new View(mContext);
                    convertView.setTag(holder);
                    break;

            }

        } else {
            // Reuse path: Android passes back a view made for the same view type, so the tag is
            // the holder subclass that was created for it.
            holder = (MessageHolderBase) convertView.getTag();
        }

        MessageItem entity = mMsgList.get(position);

        if (entity != null) {
            // The dispatch uses the raw message type, not the view type, and the cast works
            // because each raw type here maps to one holder subclass.
            int msgType = entity.getMsgType();
            String s = list.get(position);
            switch (msgType) {
                case 1:
                    handleTextMessage((TextMessageHolder) holder, entity, parent, position);
                    break;
                case 2:
                    handleImageMessage((ImageMessageHolder) holder, entity, parent, position);
                    break;
                case 4:

                    handleAudioMessage((AudioMessageHolder) holder, entity, parent, position);

                    break;

                case 5:
                    handleWebMessage((WebMessageHolder) holder, entity, parent, position);

                    break;
                case 9:
                    handleRecMessage((RecMessageHolder) holder, entity, parent, position);

                    break;


            }
        }

        return convertView;
    }


    /**
     * 初始化每条消息要显示的时间
     *
     * @param messages 数据源内容进行解析
     * @return 返回
     */
    public List<String> initTimes(List<MessageItem> messages) {
        // Rebuilds the shared list in place instead of making a new one, so times and list keep
        // pointing to the same object.
        times.clear();
        //设置上次显示对象的时间为0L
        long preDate = 0L;
        //与上一条消息间隔不足一分钟，界面则不显示时间
        for (MessageItem entity : messages) {
            long messageDate = entity.getDate();
            // The gap is measured from the previous message, not from the last one that showed a
            // time. For dates t, t+30 s and t+90 s the labels are time, empty and time, because
            // 90-30 = 60 s is not under one minute. The first message compares against 0 and so
            // shows its time.
            if (messageDate - preDate < 1*60 * 1000) {
                times.add("");
            } else {

                // Formats as "yyyy-MM-dd HH:mm" in the device's default time zone.
                times.add(getDateTimeFromYearMillisecond(messageDate));
            }
            preDate = entity.getDate();
        }
        // Has one entry per message in list order, which is what handleBaseMessage relies on when
        // it indexes by position.
        return times;
    }

    /**
     * 添加一条消息
     */
    public void upDateMsg(MessageItem entity) {
        // Appends at the end; the overridden notifyDataSetChanged then recomputes the time labels
        // so the new position gets one.
        mMsgList.add(entity);
        this.notifyDataSetChanged();
    }

    public void upDateMsgByList(List<MessageItem> entitys) {
        // A null or empty list adds nothing, but the adapter is still notified.
        if (entitys != null && entitys.size() > 0) {
            for (int i = 0; i < entitys.size(); i++) {
                mMsgList.add(entitys.get(i));
            }
        }
        this.notifyDataSetChanged();
    }

    /**
     * Replaces the backing list by reference; the notify rebuilds the time labels for the new
     * list.
     */
    public void setmMsgList(List<MessageItem> mMsgList) {
        this.mMsgList = mMsgList;
        this.notifyDataSetChanged();
    }

    /**
     * Gives back the message it was passed. The bracket padding and the matcher call do not change
     * the result.
     */
    private String convertNormalStringToSpannableString(String message) {

        String hackTxt;
        if (message.startsWith("[") && message.endsWith("]")) {
            hackTxt = message + " ";
        } else {
            hackTxt = message;
        }

        EMOTION_URL.matcher(hackTxt);

        return message;
    }

    private void handleTextMessage(final TextMessageHolder holder, final MessageItem entity, View convertView, int position) {
        handleBaseMessage(holder, entity, position);
        // A space is appended to the text before the GIF and emoji insertion. The text view's own
        // content is then read back because those calls rewrite it.
        holder.msg.insertGif(convertNormalStringToSpannableString(entity.getMessage() + " "));
        CharSequence charSequence = holder.msg.getText();
        // Turns emoji tags in the current text into images at a 0.45 scale. The result is read
        // again on the next line because this call changes the view's text.
        MoonUtil.identifyRecentVHFaceExpressionAndTags(mContext, holder.msg, String.valueOf(charSequence), -1, 0.45f);
        charSequence = holder.msg.getText();

        if (entity.getMessage() != null) {
            // Links are re-wrapped only when the raw message contains "http" or "www"; other text
            // keeps the spans already set.
            if ((entity.getMessage().toString().contains("http") || entity.getMessage().toString().contains("www"))) {
                if (charSequence instanceof Spannable) {
                    int end = charSequence.length();
                    Spannable sp = (Spannable) charSequence;
                    // Collects the URLSpans that the text view or emoji handling placed over the
                    // whole text. Their positions are read from the original spannable, so they
                    // stay valid in the copy.
                    URLSpan[] urlSpans = sp.getSpans(0, end, URLSpan.class);
                    SpannableStringBuilder style = new SpannableStringBuilder(charSequence);
                    // Copying the text copies every span. Only the URLSpans are removed, and each
                    // link range is put back as a MyURLSpan, so links open in-app screens.
                    for (URLSpan urlSpan : urlSpans) {
                        style.removeSpan(urlSpan);
                        MyURLSpan myURLSpan = new MyURLSpan(urlSpan.getURL());
                        style.setSpan(myURLSpan, sp.getSpanStart(urlSpan), sp.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
                    }
                    // Replaces the view's text with the copy, so taps hit MyURLSpan instead of the
                    // default browser link.
                    holder.msg.setText(style);

                }

            }
        }


    }

    /**
     * Non-static inner class so onClick can use the adapter's context and the article lookup
     * methods.
     */
    public class MyURLSpan extends ClickableSpan {

        private String url;

        public MyURLSpan(String url) {
            this.url = url;
        }

        @Override
        public void onClick(View widget) {
            //截取字符串，调到相应webview
            if (url.contains("articleId")) {
                // Takes the text after the last "articleId=". For an address ending in
                // "...&articleId=42" this gives "42". Any parameters after it, as in
                // "articleId=42&x=1", remain in the id as "42&x=1".
                if (url.lastIndexOf("articleId=") != -1) {
                    int num = url.lastIndexOf("articleId=");
                    String articleId = url.substring(num);
                    String articleId2 = articleId.substring(articleId.indexOf("=") + 1);
                    // Starts the two-step request chain: fetch the news server, then fetch the
                    // article detail, then open the viewer.
                    getNewsServer(mContext, articleId2,url);
                }

            } else if (url.contains("medicineAdvice")) {
                // Medicine-advice links open a different web screen and get "&userType=2&type=1"
                // added, which assumes the address already has a query string.
                Intent mIntent = new Intent(mContext, NoTabWEBActivity2.class);
                mIntent.putExtra("url", url + "&userType=2"+"&type=1");
                mContext.startActivity(mIntent);
            } else {
                // All other links open the health web screen with the address unchanged.
                Intent mIntent2 = new Intent(mContext, HelathWebActivity.class);
                mIntent2.putExtra("Post_helathUrl", url);
                mContext.startActivity(mIntent2);
            }
        }
    }

    /**
     * 显示图片消息，点击跳转到图片浏览界面
     */
    private void handleImageMessage(final ImageMessageHolder holder, final MessageItem entity, View convertView, int position) {
        // Image rows hide the text bubble and show the picture container whenever the message,
        // which holds the image address, is present.
        handleBaseMessage(holder, entity, position);
        if (entity.getMessage() != null) {

            holder.rlMessage.setVisibility(View.GONE);
            holder.flPickLayout.setVisibility(View.VISIBLE);

            final ImageView ivphoto = holder.ivphoto;
            // Loads the picture from the address in the message text, with a default drawable used
            // as placeholder.
            ImageLoader2.loadImageScaledToView(mContext, entity.getMessage(), R.drawable.default_img, ivphoto);
            // A new listener is set on every bind, so a reused row always opens the image of its
            // current item.
            ivphoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ImageActivity.class);

                    intent.putExtra("url", entity.getMessage());

                    mContext.startActivity(intent);

                }
            });

        } else {

            // Without an image address the picture container is hidden, so the row shows only its
            // avatar and time.
            holder.flPickLayout.setVisibility(View.GONE);

        }
        // Hides the text bubble on both paths, since image rows never use it.
        holder.rlMessage.setVisibility(View.GONE);

    }


    private void handleAudioMessage(final AudioMessageHolder holder, final MessageItem entity, View convertView, int position) {
        handleBaseMessage(holder, entity, position);
        // The voice length in whatever unit getVoiceTime uses is capped at 10. One space is added
        // per unit, so longer clips get wider bubbles up to that cap, while the label below still
        // shows the full length.
        int length = entity.getVoiceTime();
        int max = 10;
        length = length > max ? max : length;
        // Matching the side used by getItemViewType, a true flag puts the speaker icon on the
        // left, and false puts it on the right.
        if (entity.isComMeg()) {
            String str = "";
            holder.msg.setCompoundDrawablesWithIntrinsicBounds(R.drawable.im_left_voice, 0, 0, 0);
            for (int i = 0; i < length; i++) {
                str = str + " ";
            }
            holder.msg.setText(str);

        } else {
            String str = "";
            holder.msg.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.im_right_voice, 0);

            for (int i = 0; i < length; i++) {
                str = str + " ";
            }
            holder.msg.setText(str);
        }

        // Shows the length formatted by TimeUtil, followed by a double quote character.
        holder.voiceTime.setText(TimeUtil.getVoiceRecorderTime(entity.getVoiceTime()) + "\"");
        // Each tap plays the clip if nothing is playing, or stops the current playback, even when
        // that is another message's clip.
        holder.msg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (entity.getMsgType() == 4) {
                    if (!mSoundUtil.isPlaying()) {
                        mSoundUtil.playRecorder(mContext, entity, holder.msg);
                    } else {
                        mSoundUtil.stopMediaplayer();
                    }

                }
            }
        });
    }

    /**
     * Builds a record card from a JSON message whose "data" object supplies the name, order id,
     * record id and patient id.
     */
    private void handleRecMessage(RecMessageHolder holder, MessageItem entity, View convertView, int position) {
        handleBaseMessage(holder, entity, position);

        String message = entity.getMessage();
        // An empty message leaves the row's earlier content and click listener as they were, which
        // matters when the view is reused.
        if (!TextUtils.isEmpty(message)) {
            // The parse and the "data" lookup are not wrapped in a try, unlike in
            // handleWebMessage, so malformed JSON propagates out of getView.
            JSONObject jsonObject = JSON.parseObject(message);
            JSONObject data = jsonObject.getJSONObject("data");

            final String nameText = data.getString("name");
            final String orderId = data.getString("orderId");
            final String consultationRecId = data.getString("consultationRecId");
            final String id = data.getString("patientId");

            holder.name.setText(nameText);
            // The card's name picks both the description text and the icon. Any other name gets
            // the patient-record text and icon.
            if ("咨询病历".equals(nameText)) {
                holder.tContext.setText("查看患者的症状、咨询问题、检查报告等信息");
                holder.iv.setImageResource(R.drawable.icon_bljl_wx);
            } else {
                holder.tContext.setText("查看患者的用药、饮食、就医等记录，更全面、详细地了解患者");
                holder.iv.setImageResource(R.drawable.icon_hzjl_wx);
            }


            holder.item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // The same name test picks the target: a consultation web page, or the native
                    // health record screen for the patient.
                    if ("咨询病历".equals(nameText)) {
                        // The page address carries the login values from MyApplication together
                        // with the record id and order id taken from the message.
                        String medical = "https://app.example/stw-web/mobile/consultation/consultBuyMedicine/tuwenzixun.html" + "?tokenId=" + MyApplication.tokenId + "&secretKey="
                                + MyApplication.secretKey + "&recId=" + consultationRecId + "&orderId=" + orderId;
                        Intent intent = new Intent(mContext, NoTabWEBActivity.class);
                        intent.putExtra("url", medical);
                        mContext.startActivity(intent);
                    } else {
                        Intent intent = new Intent(mContext, HealthRecordActivity.class);
                        intent.putExtra("patientId", id);
                        // NEW_TASK lets this start from a context that is not an activity; the
                        // other branch does not set it.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);

                    }
                }
            });

        }

    }


    /**
     * Drug-advice cards. The message is JSON, and an "array" object, when present, lists the drugs
     * to show.
     */
    private void handleWebMessage(WebMessageHolder holder, final MessageItem entity, View convertView, int position) {
        handleBaseMessage(holder, entity, position);
        try {
            final JSONObject jsonObject = JSON.parseObject(entity.getMessage());
            JSONObject array = jsonObject.getJSONObject("array");
            // Without a drug list, the card becomes a plain link whose address is cut out of the
            // raw message text.
            if (array == null) {
                holder.rv.setVisibility(View.GONE);
                holder.rlMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent2 = new Intent(mContext, WebViewWatchActivity.class);
                        String towShopUrl = "http" + entity.getMessage().split("http")[1] + "&type=1";
                        mIntent2.putExtra("url", towShopUrl);
                        mIntent2.putExtra("titleName", "用药建议");
                        mIntent2.putExtra("startme", "startme");
                        mContext.startActivity(mIntent2);
                    }
                });


            } else {

                // Round-trips data.drugArr through a JSON string so fastjson maps each entry to a
                // BuyShopBean.
                List<BuyShopBean> list = JSON.parseArray(JSON.toJSONString(array.getJSONObject("data").getJSONArray("drugArr")), BuyShopBean.class);
                // A new drug adapter is set on every bind, so a reused row shows the current
                // message's drugs.
                MeAdapter meAdapter = new MeAdapter(R.layout.item_medical, list);

                holder.rv.setAdapter(meAdapter);
                holder.rv.setVisibility(View.VISIBLE);
                holder.rlMessage.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent mIntent2 = new Intent(mContext, WebViewWatchActivity.class);

                        String messageContent = jsonObject.getString("messageContent");
                        String s = messageContent.split(":")[1];
                        String url = messageContent.split(":")[2];
                        String towShopUrl = s + ":" + url + "&type=" + 2;


                        mIntent2.putExtra("url", towShopUrl);
                        mIntent2.putExtra("titleName", "用药建议");
                        mIntent2.putExtra("startme", "startme");
                        mContext.startActivity(mIntent2);
                    }
                });

            }


        } catch (Exception e) {
            // A parse failure is only logged, and the row keeps whatever its reused views showed
            // before.
            e.printStackTrace();
        }
    }

    private void handleBaseMessage(final MessageHolderBase holder, MessageItem entity, int position) {
        // Reads the label by the same position as mMsgList, which works because initTimes runs on
        // every notifyDataSetChanged.
        String tag = times.get(position);
        if (TextUtils.isEmpty(tag)) {
            holder.time.setVisibility(View.GONE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(tag);
        }

        if (TextUtils.isEmpty(tag)) {
            holder.time.setVisibility(View.GONE);
        } else {
            holder.time.setVisibility(View.VISIBLE);
            holder.time.setText(tag);
        }

        // Hides the progress bar on every bind, so reused rows never show it.
        holder.progressBar.setVisibility(View.GONE);
        holder.progressBar.setProgress(50);
        // Loads the sender avatar, falling back to the default chat avatar drawable.
        ImageLoader2.loadImageScaledToView(mContext, entity.getHeadImg(), R.drawable.icon_liaotian_touxiang, holder.head);
    }

    /**
     * Text and audio layouts both use the id textView2 for their bubble, and it must be a
     * GifTextView.
     */
    private static void fillTextMessageHolder(TextMessageHolder messageHolder, View convertView) {
        fillBaseMessageholder(messageHolder, convertView);
        messageHolder.msg = (GifTextView) convertView.findViewById(R.id.textView2);

    }

    private static void fillAudioMessageHolder(AudioMessageHolder messageHolder, View convertView) {
        fillBaseMessageholder(messageHolder, convertView);
        messageHolder.voiceTime = (TextView) convertView.findViewById(R.id.tv_voice_time);
        messageHolder.ivphoto = (ImageView) convertView.findViewById(R.id.iv_chart_item_photo);
        messageHolder.msg = (GifTextView) convertView.findViewById(R.id.textView2);


    }

    /**
     * Not static because the layout manager needs the adapter's context. It runs once per inflated
     * row, not on every bind.
     */
    private void fillWebMessageHolder(WebMessageHolder messageHolder, View convertView) {
        fillBaseMessageholder(messageHolder, convertView);
        messageHolder.rv = (RecyclerView) convertView.findViewById(R.id.rv);
        messageHolder.rv.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

    }

    private static void fillRecMessageHolder(RecMessageHolder messageHolder, View convertView) {
        fillBaseMessageholder(messageHolder, convertView);
        messageHolder.name = (TextView) convertView.findViewById(R.id.name);
        messageHolder.tContext = (TextView) convertView.findViewById(R.id.tContext);
        messageHolder.item = (LinearLayout) convertView.findViewById(R.id.item);
        messageHolder.iv = (ImageView) convertView.findViewById(R.id.iv);
    }


    /**
     * Every row layout is expected to have these ids. A missing one leaves a null field that later
     * code dereferences, as with time in handleBaseMessage.
     */
    private static void fillBaseMessageholder(MessageHolderBase base, View convertView) {
        base.head = (ImageView) convertView.findViewById(R.id.icon);
        base.time = (TextView) convertView.findViewById(R.id.datetime);
        base.rlMessage = (RelativeLayout) convertView.findViewById(R.id.relativeLayout1);
        base.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar1);
        base.flPickLayout = (FrameLayout) convertView.findViewById(R.id.message_layout);
    }

    private static void fillImageMessageHolder(ImageMessageHolder messageHolder,
                                               View convertView) {
        fillBaseMessageholder(messageHolder, convertView);
        messageHolder.ivphoto = (ImageView) convertView.findViewById(R.id.iv_chart_item_photo);
        messageHolder.tvselect = (TextView) convertView.findViewById(R.id.tvselect);
    }

    /**
     * Asks the backend for the news server address and, only when it is non-empty, continues to
     * getHospitalArticleDetail. Errors are logged and stop the chain.
     */
    private void getNewsServer(final Context context, final String articleId, final String url) {
        String progressMessage = null;

        ServiceServletProxy.getDefault().request("module=STW&action=System&method=getNewsServer", null, progressMessage, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException t) {

                Log.error(this, t);
            }

            @Override
            public void success(JSONObject entitys) {
                // An empty or missing response ends the chain quietly without opening anything.
                if (entitys == null || "".equals(entitys)) {
                    return;
                }

                // Kept in the shared field so the next step can build its request address and the
                // viewer's newsUri.
                newsServer = entitys.getString("newsServer");

                if (newsServer == null || "".equals(newsServer)) {
                    return;
                }

                getHospitalArticleDetail(context, articleId,url);

            }
        });
    }


    /**
     * @param articleId 文章id
     */
    private void getHospitalArticleDetail(final Context context, final String articleId, final String url) {


        // These preference values are read here, but the request below does not use them.
        String tokenId = SharedPreferencesUtil.getInstance(context).getString("tokenId",null);
        String secretKey = SharedPreferencesUtil.getInstance(context).getString("secretKey",null);
        String userId = SharedPreferencesUtil.getInstance(context).getString(Constants.UserId,null);

        // The detail request is a GET to the news server with module, action, method and articleId
        // in the query; the body object built below is not passed to it.
        String s = newsServer + "?module=stwnews&action=HospitalArticle&method=getHospitalArticleDetail&articleId=" + articleId + "&tokenId=YOUR_TOKEN_ID";

        JSONObject body = new JSONObject();
        body.put("articleId", articleId);
        ServletUtil.request(s, new ServletUtil.Callback() {
            @Override
            public void error(Exception e) {

                e.printStackTrace();
            }

            @Override
            public void success(ServletUtil.Response response) {
                try {
                    // On success, the response text is parsed as JSON, and its article and
                    // attachment fields are passed to the health web screen as extras.
                    JSONObject jsonObject = JSON.parseObject(response.getString());
                    String title = jsonObject.getString("title");
                    String articleContent = jsonObject.getString("articleContent");
                    String publishTime = jsonObject.getString("publishTime");
                    String authorName = jsonObject.getString("authorName");

                    String fileSize = jsonObject.getString("fileSize");
                    String fileExtension = jsonObject.getString("fileExtension");
                    String fileName = jsonObject.getString("fileName");
                    String fileUri = jsonObject.getString("fileUri");

                    String newsUri = jsonObject.getString("newsUri");


                    Intent intent = new Intent(context, HelathWebActivity.class);
                    // The viewer address is the news server followed by "?" and the article's
                    // newsUri query.
                    intent.putExtra("newsUri", newsServer + "?" + newsUri);
                    intent.putExtra("title", title);
                    intent.putExtra("authorName", authorName);
                    intent.putExtra("publishTime", publishTime);
                    intent.putExtra("articleId", articleId);

                    intent.putExtra("fileUri", fileUri);
                    intent.putExtra("fileName", fileName);
                    intent.putExtra("fileSize", fileSize);
                    intent.putExtra("fileExtension", fileExtension);


                    // The original link also goes along so the screen has a fallback address.
                    intent.putExtra("Post_helathUrl", url);
                    context.startActivity(intent);

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });


    }

    /**
     * 根据毫秒返回年月日 时分
     */
    public static String getDateTimeFromYearMillisecond(Long yearMillisecond) {
        // Takes a boxed Long, so passing null throws NullPointerException when it unboxes.
        Date date = new Date(yearMillisecond);
        // A new formatter is created on each call, which avoids sharing one SimpleDateFormat
        // between threads.
        SimpleDateFormat ss = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        return ss.format(date);
    }

    /**
     * 释放资源播放语音
     */
    public void stop() {

        // Stops any voice playback through the shared player; meant for when the chat screen goes
        // away.
        mSoundUtil.stopMediaplayer();
    }

    /**
     * Drops the ten oldest messages only when more than twenty are held. For 21 messages it leaves
     * 11; at 20 or fewer it does nothing and does not notify.
     */
    public void removeHeadMsg() {
        if (mMsgList.size() - 10 > 10) {
            for (int i = 0; i < 10; i++) {
                mMsgList.remove(0);
            }
            this.notifyDataSetChanged();
        }
    }

    /**
     * 在数据刷新的时候
     * 重新对内容进行初始化，
     * 数据的时间解析
     */
    @Override
    public void notifyDataSetChanged() {
        // Calls super first, then rebuilds the labels, so they match the current list before the
        // rows are next drawn.
        super.notifyDataSetChanged();
        //时间解析类
        list = initTimes(mMsgList);

    }

    /**
     * Row adapter for the drug list inside a drug-advice card, using the item_medical layout.
     */
    public class MeAdapter extends BaseQuickAdapter<BuyShopBean, BaseViewHolder> {

        public MeAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BuyShopBean bean) {
            helper.setText(R.id.name, bean.getItemName());
            // Shows the quantity with a leading "x", for example "x3" for a total of 3.
            helper.setText(R.id.total, "x" + bean.getTotal());
        }
    }


}
