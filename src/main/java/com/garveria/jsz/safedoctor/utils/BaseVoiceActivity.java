/*
 * Base screen that adds speech recognition to the same top-bar setup as the plain base activity.
 * onCreate builds the bar, takes a cached speech token or requests a new one, and creates the
 * audio player, speech client and volume manager before the subclass hooks initView and initData
 * run. Recognition starts from showBottomDialogVoice or startRecognizer. Recognizer callbacks pass
 * strings to an ActivityHandler, which turns them into setSynthesizer calls or volume changes.
 * onPause dismisses the top dialog and cancels synthesis, and onDestroy stops the recognizer and
 * synthesizer when present and releases the player and client.
 */
package com.garveria.jsz.safedoctor.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.idst.util.NlsClient;
import com.alibaba.idst.util.SpeechRecognizerWithRecorder;
import com.alibaba.idst.util.SpeechRecognizerWithRecorderCallback;
import com.alibaba.idst.util.SpeechSynthesizer;
import com.alibaba.idst.util.SpeechTranscriberWithRecorder;
import com.netease.nim.uikit.common.util.VolumeWaveView;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.VoiceSkillCenterActivity;
import com.garveria.jsz.safedoctor.view.LineWaveVoiceView;
import com.garveria.jsz.safedoctor.view.MyDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.lang.ref.WeakReference;

public abstract class BaseVoiceActivity extends AppCompatActivity {

    private ImageView ivTopBack;
    private TextView tvAdd;
    private TextView tvTopSave;
    /**
     * One Dialog instance is created lazily and reused, but showVoiceDialog gives it new content
     * on each call.
     */
    public Dialog dialogVoice;
    private Context context;
    public TextView speakDetailTv;
    private MyDialog mDialogVoice;
    /**
     * Set true when the bottom dialog is closed with "no" and false with "yes", so a subclass can
     * tell a cancelled recording from a confirmed one.
     */
    public boolean cancle = false;
    private static final String TAG = "BaseVoiceInteraction";//识别日志
    private NlsClient client;                                 //识别客户端
    private VolumeManager volumeManager;
    private AudioPlayer2 audioPlayer;                         //播放TTS语音的播放器
    private SpeechRecognizerWithRecorder speechRecognizer;    //识别器
    private SpeechTranscriberWithRecorder speechTranscriber;  //转写器
    private SpeechSynthesizer speechSynthesizer;              //合成器
    /**
     * Filled from the cached preference in onCreate or by the getAliToken success callback, and
     * read each time a recognizer is created.
     */
    private String mAlitoken;
    public boolean stop = false;
    private Dialog diadisslog;


    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        View view = View.inflate(this, getBaseView(), null);
        setContentView(view);
        ButterKnife.bind(this);
        ivTopBack = (ImageView) findViewById(R.id.iv_top_back);
        tvAdd = (TextView) findViewById(R.id.tv_add);
        tvTopSave = (TextView) findViewById(R.id.tv_top_save);
        // API 23 及以上给状态栏着色，否则隐藏状态栏占位视图
        int currentapiVersion = Build.VERSION.SDK_INT;
        if (currentapiVersion >= Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        } else {
            View statusBar = findViewById(R.id.statebg);
            statusBar.setVisibility(View.GONE);
        }

        ivTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setBackTopOnlickListnter();
            }
        });

        initTopName();
        String titleName = getTitleName();
        tvAdd.setText(titleName);
        if (getshowSave()) {
            tvTopSave.setVisibility(View.VISIBLE);
        } else {
            tvTopSave.setVisibility(View.GONE);
        }
        String save = getSaveName();
        tvTopSave.setText(save);

        tvTopSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTopSaveonlick();
            }
        });
        // 缓存格式为 "token,过期时间(秒)"，未过期则直接使用，否则重新获取
        String aliTokenTime = StwPreferences.getInstance(context).getString(Constants.tokenAndExpireTime, "");

        try {
            if (!TextUtils.isEmpty(aliTokenTime)) {
                String[] split = aliTokenTime.split(",");
                if (!TextUtils.isEmpty(split[0])) {
                    // Compares the current time in seconds with the stored expiry: a negative
                    // difference means the token is still valid. For example, now 1000 and expiry
                    // 1600 gives -600, so the cached token is used. A value with no comma or a
                    // non-numeric expiry throws and lands in the catch, which also requests a new
                    // token.
                    if ((System.currentTimeMillis() / 1000) - Integer.parseInt(split[1]) < 0) {
                        mAlitoken = split[0];
                    } else {
                        getAliToken();
                    }
                } else {
                    getAliToken();
                }
            } else {
                getAliToken();
            }
        }catch (Exception e){
            e.printStackTrace();
            getAliToken();
        }

        // onDestroy calls release on both without a null check, so they are created here on every
        // path.
        audioPlayer = new AudioPlayer2();  //初始化语音合成播放的 播放器
        client = new NlsClient();

        volumeManager = VolumeManager.getInstance();

        initView(view);
        initData();
    }

    public void getAliToken() {
        JSONObject params = new JSONObject();
        // On success, the new token goes into mAlitoken and is cached as "token,ExpireTime" for
        // the next onCreate. A null response keeps the old value, and errors are only logged.
        ServiceServletProxy.getDefault().request("module=STW&action=System&method=getAliToken", params, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject response) {
                if (response == null) {
                    return;
                }
                JSON.toJSONString(response);
                mAlitoken = response.getString("token");
                String expireTime = response.getString("ExpireTime");
                StwPreferences.getInstance(context).putString(Constants.tokenAndExpireTime,mAlitoken + "," + expireTime);
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    public abstract int getBaseView();

    public abstract void initView(View view);

    public abstract String getTitleName();

    protected abstract String getSaveName();

    protected abstract boolean getshowSave();

    protected abstract void initData();

    public void setBackTopOnlickListnter() {
        finish();
    }

    public void setIsShow(boolean bool) {
        if (bool) {
            tvTopSave.setVisibility(View.VISIBLE);
        } else {
            tvTopSave.setVisibility(View.GONE);
        }
    }

    public void setTvAdd(String name) {
        tvAdd.setText(name);
    }


    public void setTopSaveonlick() {

    }

    public void initTopName() {

    }

    public void showVoiceDialog() {

        // A fresh layout is inflated on every call, so speakDetailTv and the close and tips
        // listeners always refer to the content now on screen.
        if (dialogVoice == null) {
            dialogVoice = new Dialog(BaseVoiceActivity.this, R.style.DialogThemeNoBackground);
        }
        View inflate = View.inflate(BaseVoiceActivity.this, R.layout.dialog_top_voice_layout, null);
        dialogVoice.setContentView(inflate);
        dialogVoice.getWindow().setDimAmount(0);
        // Zero dim plus FLAG_NOT_TOUCH_MODAL lets touches outside the top-anchored dialog reach
        // the activity behind it.
        dialogVoice.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL, WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL);
        Window win = dialogVoice.getWindow();
        win.setGravity(Gravity.TOP);
        win.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialogVoice.show();
        dialogVoice.setCanceledOnTouchOutside(false);
        speakDetailTv = (TextView) dialogVoice.findViewById(R.id.speak_detail_tv);
        VolumeWaveView volumeWave = (VolumeWaveView) dialogVoice.findViewById(R.id.my_wave);
        dialogVoice.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                volumeWave.removeAnimation();
                dialogVoice.dismiss();
            }
        });
        // Opens the skill center and stops the wave but leaves the dialog open; the later onPause
        // dismisses it through dissVoiceDialog.
        dialogVoice.findViewById(R.id.tips).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, VoiceSkillCenterActivity.class);
                startActivity(intent);
                volumeWave.removeAnimation();
            }
        });

    }

    /**
     * 底部录音对话框：打开时开始识别，取消或确认时停止识别
     */
    public void showBottomDialogVoice() {
        // Recognition starts before the dialog is built. Any earlier bottom dialog is dismissed
        // and replaced, so only one is shown at a time.
        startRecognizer(null);
        if (mDialogVoice != null) {
            mDialogVoice.dismiss();
            mDialogVoice = null;
        }
        mDialogVoice = new MyDialog(BaseVoiceActivity.this, R.layout.dialag_voice,
                new int[]{R.id.horvoiceview, R.id.no, R.id.yes}, Gravity.BOTTOM);
        mDialogVoice.setCancelable(false);
        mDialogVoice.show();
        TextView tvNo = (TextView) mDialogVoice.findViewById(R.id.no);
        TextView tvYes = (TextView) mDialogVoice.findViewById(R.id.yes);
        LineWaveVoiceView waveView = (LineWaveVoiceView) mDialogVoice.findViewById(R.id.horvoiceview);
        waveView.startRecord();
        // Both buttons dismiss the dialog and stop the recognizer. cancle is set first, so it
        // already holds the user's choice when later results reach setSynthesizer; only "yes" also
        // stops the wave animation.
        tvNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancle = true;
                mDialogVoice.dismiss();
                stopRecognizer(null);
            }
        });
        tvYes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancle = false;
                mDialogVoice.dismiss();
                stopRecognizer(null);
                waveView.stopRecord();
            }
        });
    }


    /**
     * True when the audio manager reports music playing; false if the audio service cannot be
     * obtained.
     */
    public boolean isFmActive() {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            return false;
        }
        return audioManager.isMusicActive();
    }

    public void dissVoiceDialog(){
        if (dialogVoice!=null&&dialogVoice.isShowing()){
            dialogVoice.dismiss();
        }
    }

    public void dissDissDialog(){
        if (diadisslog!=null&&diadisslog.isShowing()){
            diadisslog.dismiss();
        }
    }

    /**
     * Passes recognizer events to the activity on the looper of the thread that created it. It
     * holds the activity only weakly, so messages that arrive after the activity has been
     * collected are dropped.
     */
    private static class ActivityHandler extends Handler {

        private final WeakReference<BaseVoiceActivity> activityRef;

        public ActivityHandler(BaseVoiceActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            BaseVoiceActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            // Message rules: a null obj is ignored, and task failures send exactly that. An empty
            // string becomes setSynthesizer(null). JSON with "payload" passes payload.result on,
            // and JSON with "volume" changes the volume and returns. JSON with neither key passes
            // null.
            String s = (String) msg.obj;
            if (s == null) {

                return;
            }
            if (s.equals("")) {
                activity.setSynthesizer(null);

            } else {
                JSONObject message = JSON.parseObject(s);
                String result = null;
                if (message.containsKey("payload")) {
                    JSONObject payload = message.getJSONObject("payload");
                    result = payload.getString("result");
                } else if (message.containsKey("volume")) {
                    float old_volume = Float.parseFloat(message.getString("volume"));

                    // The reported volume is divided by 100 before it reaches VolumeManager; for
                    // example, 55 becomes 0.55.
                    float new_volume = old_volume * 1.0f / 100;
                    activity.volumeManager.setVolume(new_volume);


                    return;
                }
                activity.setSynthesizer(result);

            }

        }
    }

    @Override
    public void onDestroy() {

        // Null until startRecognizer has run at least once.
        if (speechRecognizer != null) {
            speechRecognizer.stop();
        }
        if (speechSynthesizer != null) {
            speechSynthesizer.stop();
        }

        audioPlayer.release();
        client.release();
        super.onDestroy();
    }

    /**
     * 初始化语音识别实例，使用SpeechRecognizerWithRecorder实例，识别结果回调提供
     */
    public void startRecognizer(View v) {
        // Each call builds a new handler, callback and recognizer and overwrites speechRecognizer,
        // so stopRecognizer and onDestroy only reach the most recent one.
        RecognizerCallback callback = new RecognizerCallback(new ActivityHandler(BaseVoiceActivity.this));     //一个回调
        speechRecognizer = client.createRecognizerWithRecorder(callback); //创建语音识别器，内建录音器

        if (TextUtils.isEmpty(mAlitoken)) {
            speechRecognizer.setToken("YOUR_ALI_TOKEN");
        } else {
            speechRecognizer.setToken(mAlitoken);
        }
        speechRecognizer.setAppkey("YOUR_ALI_APPKEY");

        // Results use inverse text normalization, with punctuation prediction, intermediate
        // results and voice detection turned off; the start and end silence limits are both 8000.
        speechRecognizer.enableInverseTextNormalization(true);
        speechRecognizer.enablePunctuationPrediction(false);
        speechRecognizer.enableIntermediateResult(false);
        speechRecognizer.enableVoiceDetection(false);
        speechRecognizer.setMaxStartSilence(8000);
        speechRecognizer.setMaxEndSilence(8000);

        speechRecognizer.start();


    }

    private String textLength;

    /**
     * 停止拾音识别。
     */
    public void stopRecognizer(View v) {
        speechRecognizer.stop();
    }

    /**
     * 识别结果回调监听器
     */
    private static class RecognizerCallback implements SpeechRecognizerWithRecorderCallback {
        private Handler handler;

        public RecognizerCallback(Handler handler) {
            this.handler = handler;

        }


        /**
         * Start events are not forwarded; only results, volume and failures reach the handler.
         */
        @Override
        public void onRecognizedStarted(String result, int code) {
            String msg = "OnRecognizedStarted " + result + ": " + String.valueOf(code);

        }

        // 中间识别结果
        @Override
        public void onRecognizedResultChanged(final String result, int code) {
            final String msg = "OnRecognizedResultChanged " + result + ": " + String.valueOf(code);
            Message msg1 = new Message();
            msg1.obj = result;
            // The raw result string is sent unchanged; the handler parses it as JSON and takes
            // payload.result.
            handler.sendMessage(msg1);
        }

        // 最终识别结果
        @Override
        public void onRecognizedCompleted(final String result, int code) {
            String msg = "OnRecognizedCompleted " + result + ": " + String.valueOf(code);
            Message msg1 = new Message();
            msg1.obj = result;
            handler.sendMessage(msg1);

        }

        @Override
        public void onVoiceVolume(int volume) {
            String strVolume = "大小：" + volume;
            JSONObject jsonResult = new JSONObject();
            // Volume is wrapped as a JSON object with a "volume" key, so the handler can tell it
            // apart from recognition results, which carry "payload".
            jsonResult.put("volume", volume);
            Message msg = new Message();
            msg.obj = JSON.toJSONString(jsonResult);
            handler.sendMessage(msg);
        }

        @Override
        public void onChannelClosed(String result, int code) {
        }

        @Override
        public void onTaskFailed(String result, int code) {
            String msg = "OnTaskFailed " + result + ": " + String.valueOf(code);
            // An empty message has a null obj, which the handler ignores.
            handler.sendEmptyMessage(0);
        }

        @Override
        public void onVoiceData(byte[] bufs, int size) {
        }
    }

    /**
     * Subclass hook that receives recognized text, or null for an empty or unrecognized message;
     * the default does nothing.
     */
    public void setSynthesizer(String res) {

    }

    /**
     * 取消TTS合成并重置播放器
     */
    public void cancelSynthesizer() {
        // Each one is checked for null before use. Cancelling synthesis and resetting the player
        // stops speech output when the screen pauses.
        if (speechSynthesizer != null) {
            speechSynthesizer.cancel();
        }

        if (audioPlayer != null) {
            audioPlayer.reset();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        dissVoiceDialog();
        cancelSynthesizer();

    }


}
