/*
 * Runs a scheduled RTMP live broadcast from the device camera. The launching intent supplies the
 * stream URL, scheduled start time and broadcast ids, and the broadcast's title and counters are
 * fetched once. A 3-second pre-roll starts publishing; it is reached either when the on-screen
 * countdown to the scheduled time ends or when bt_open is pressed no more than five minutes early.
 * When the pre-roll finishes, a task starts polling comments every 5 seconds into one shared list
 * shown by two adapters. The zoom button switches between portrait and landscape by restarting the
 * encoder at a new resolution, and the close button asks for confirmation before it stops
 * publishing and finishes.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Point;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.MyLiveDetailBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.DateFormatUtil;
import com.garveria.jsz.safedoctor.utils.DensityUtils;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.TimeTextView;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import com.seu.magicfilter.utils.MagicFilterType;

import java.io.IOException;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

import com.github.faucamp.simplertmp.RtmpHandler;

import net.ossrs.yasea.SrsCameraView;
import net.ossrs.yasea.SrsEncodeHandler;
import net.ossrs.yasea.SrsPublisher;
import net.ossrs.yasea.SrsRecordHandler;

/**
 * The activity is itself the RTMP, encode and record listener; the handlers built around it in
 * initView deliver the publisher's events to the callback methods below.
 */
public class MyLiveActivity extends BaseActivity implements RtmpHandler.RtmpListener, SrsEncodeHandler.SrsEncodeListener, SrsRecordHandler.SrsRecordListener {
    @BindView(R.id.glsurfaceview_camera)
    SrsCameraView glsurfaceviewCamera;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.ll_v)
    LinearLayout llV;
    @BindView(R.id.bt_open)
    Button btOpen;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.iv_zoom)
    ImageView ivZoom;
    @BindView(R.id.tv_online)
    TextView tvOnline;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.ll_button)
    LinearLayout llButton;
    @BindView(R.id.tv_over_time)
    RelativeLayout tvOverTime;
    @BindView(R.id.ttv_time)
    TimeTextView ttvTime;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    /**
     * Preview size passed to the publisher, while the output size is set with the two swapped: a
     * 1920x1080 preview gives a 1080x1920 output. The zoom branch rewrites both values when the
     * orientation changes.
     */
    private int mWidth = 1920;
    private int mHeight = 1080;
    private SrsPublisher mPublisher;
    private Context mContext;
    @BindView(R.id.tv_countdown)
    TextView tvCountdown;
    /**
     * Replaced in initData by the intent's rtmpUrl extra; the pre-roll's onFinish publishes to
     * whatever value this holds then.
     */
    private String rtmpUrl = "rtmp://live.example/app/stream?auth_key=AUTH_KEY_PLACEHOLDER";
    /**
     * Screen size in pixels, read once at the end of initView and used only by the landscape
     * branch of the zoom handler.
     */
    private int screenMetricsWidth, screenMetricsHeight;
    /**
     * Scheduled start time as text; initData and bt_open each parse it with
     * DateFormatUtil.parseDateTime and compare it with the current time.
     */
    private String pushTime;
    /**
     * Created when the activity object is constructed, which happens on the main thread, so the
     * polling task runs there and can update the adapters directly.
     */
    private Handler handler = new Handler();
    /**
     * The same list instance backs both the rv and rvComment adapters, so one refill updates both
     * views.
     */
    private List<MyLiveDetailBean> records = new ArrayList<>();
    private MyAdapter myAdapter;
    private MyCommentAdapter myCommentAdapter;
    /**
     * Polling loop that fetches comments every 5 seconds. The pre-roll's onFinish posts it for the
     * first time, and it keeps running until it is removed in onDestroy or by the close
     * confirmation.
     */
    private Runnable task = new Runnable() {
        @Override
        public void run() {
            // The loop re-posts itself before making the request, so it keeps running even when a
            // fetch fails or returns null.
            handler.postDelayed(this, 5 * 1000);//设置循环时间，此处是5秒
            getLiveBroadCastComments();
        }
    };
    private String broadcastId, forumUserId;

    /**
     * Returns the default display's width and height in pixels as a Point. If the window service
     * is not available, it returns 1280x720.
     */
    public static Point getScreenMetrics(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (null != wm) {
            DisplayMetrics dm = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(dm);
            int widthPixels = dm.widthPixels;
            int heightPixels = dm.heightPixels;
            int densityDpi = dm.densityDpi;
            float density = dm.density;
            float scaledDensity = dm.scaledDensity;
            StringBuilder sb = new StringBuilder();
            sb.append("widthPixels = ").append(widthPixels)
                    .append(",heightPixels = ").append(heightPixels)
                    .append("\n,densityDpi = ").append(densityDpi)
                    .append("\n,density = ").append(density)
                    .append(",scaledDensity = ").append(scaledDensity);
            return new Point(widthPixels, heightPixels);
        }
        return new Point(1280, 720);
    }


    /**
     * Fetches the broadcast's counters and title. It relies on forumUserId and broadcastId, which
     * initData reads from the intent just before calling it. On failure the error is only logged
     * and the labels keep their layout values.
     */
    public void getLiveBroadCastDetail() {
        String secretKey = StwPreferences.getInstance(this).getString(
                Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(
                Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(
                Constants.UserId, null);
        String action = "System";
        String method = "getLiveBroadCastDetail";
        String url = "module=STW&action="
                + action
                + "&method="
                + method
                + "&token="
                + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", forumUserId);
        params.put("broadcastId", broadcastId);
        ServiceServletProxy.getDefault().request(url, params, secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONObject result) {
                        JSON.toJSONString(result);
                        // A null result leaves the title and both counters unchanged.
                        if (result == null) {
                            return;
                        }
                        String likeCount = result.getString("likeCount");
                        String favorCount = result.getString("favorCount");
                        String liveBroadcastName = result.getString("liveBroadcastName");

                        // The online label shows favorCount, and the like label shows likeCount.
                        tvOnline.setText(favorCount);
                        tvLike.setText(likeCount);
                        tvTitle.setText(liveBroadcastName);


                    }
                });
    }

    /**
     * Reads all four intent extras before anything else uses them, then starts the detail fetch
     * and, if the scheduled time is still ahead, the visible countdown.
     */
    @Override
    protected void initData() {
        rtmpUrl = getIntent().getStringExtra("rtmpUrl");
        pushTime = getIntent().getStringExtra("pushTime");
        broadcastId = getIntent().getStringExtra("broadcastId");
        forumUserId = getIntent().getStringExtra("forumUserId");
        getLiveBroadCastDetail();
        Long mTimesInt;
        Long futrueInt;
        Long mTimesInt5;
        futrueInt = DateFormatUtil.parseDateTime(pushTime);
        mTimesInt = System.currentTimeMillis();
        // Milliseconds left until the scheduled start. For a start 90 seconds away this is 90000;
        // a start time that has already passed gives a negative value.
        mTimesInt5 = (futrueInt - mTimesInt);
        // A positive difference means the scheduled time is still ahead, so the on-screen
        // countdown runs and its stop callback starts the same 3-second countdown as the button,
        // unless bt_open was pressed first, which stops this countdown. If pushTime has already
        // passed, nothing starts until bt_open is pressed.
        if (mTimesInt5 > 0) {
            tvOverTime.setVisibility(View.VISIBLE);
            ttvTime.setContastText("开播倒计时：");
            ttvTime.setContastText2("");
            ttvTime.setTimes(futrueInt - mTimesInt);
            ttvTime.run();
            ttvTime.setTimeStop(new TimeTextView.CountdownListener() {
                @Override
                public void stop() {
                    // The label is changed here even though the button is then hidden, because
                    // iv_close treats any label other than 开始直播 as a possibly live broadcast and
                    // asks for confirmation.
                    btOpen.setText("停止直播");
                    btOpen.setEnabled(true);
                    btOpen.setVisibility(View.GONE);
                    tvOverTime.setVisibility(View.GONE);
                    countDownTimer.start();
                }
            });
        }
    }

    /**
     * Builds the comment lists and configures the publisher before the camera opens. Handlers,
     * resolutions, orientation, HD mode and filter are all set before startCamera so the first
     * preview uses them.
     */
    @Override
    public void initView(View v) {
        mContext = this;
        // Keeps the display on for as long as this window is shown.
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        myAdapter = new MyAdapter(R.layout.item_live_detail_list, records);
        rv.setAdapter(myAdapter);
        // Both adapters are given the same records list, so each comment poll refreshes both
        // lists.
        myCommentAdapter = new MyCommentAdapter(R.layout.item_live_detail_list_head, records);
        rvComment.setAdapter(myCommentAdapter);
        rvComment.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS,
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        // Attaches the publisher to the camera surface view; each handler wraps this activity so
        // publisher events reach the callbacks below.
        mPublisher = new SrsPublisher(glsurfaceviewCamera);
        mPublisher.setEncodeHandler(new SrsEncodeHandler(this));
        mPublisher.setRtmpHandler(new RtmpHandler(this));
        mPublisher.setRecordHandler(new SrsRecordHandler(this));
        mPublisher.setPreviewResolution(mWidth, mHeight);
        mPublisher.setOutputResolution(mHeight, mWidth);// 这里要和preview反过来
        mPublisher.setScreenOrientation(Configuration.ORIENTATION_LANDSCAPE);
        mPublisher.setVideoHDMode();
        mPublisher.switchCameraFilter(MagicFilterType.NONE);
        mPublisher.startCamera();
        // The camera parameters callback is empty, so the parameters stay as the publisher set
        // them.
        glsurfaceviewCamera.setCameraCallbacksHandler(new SrsCameraView.CameraCallbacksHandler(){
            @Override
            public void onCameraParameters(Camera.Parameters params) {
            }
        });
        // Captured once here; later rotations do not refresh these values.
        Point point = MyLiveActivity.getScreenMetrics(mContext);
        screenMetricsWidth = point.x;
        screenMetricsHeight = point.y;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "我的直播";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Publishing, recording, the polling task, the 3-second pre-roll and the scheduled
        // countdown are all stopped here, so nothing keeps posting to this activity after it is
        // destroyed.
        mPublisher.stopPublish();
        mPublisher.stopRecord();
        countDownTimer.cancel();
        ttvTime.onDestroy();
        handler.removeCallbacks(task);
    }

    /**
     * Only recording is paused here; publishing and the camera are not touched.
     */
    @Override
    protected void onPause() {
        super.onPause();
        mPublisher.pauseRecord();
    }

    /**
     * Makes bt_open clickable again on every resume and resumes recording.
     */
    @Override
    protected void onResume() {
        super.onResume();
        btOpen.setEnabled(true);
        mPublisher.resumeRecord();
    }

    /**
     * Shown when the RTMP connection attempt starts, which happens after the pre-roll calls
     * startPublish.
     */
    @Override
    public void onRtmpConnecting(String msg) {
        Toast.makeText(getApplicationContext(), "开始直播", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRtmpConnected(String msg) {
    }

    @Override
    public void onRtmpVideoStreaming() {
    }

    @Override
    public void onRtmpAudioStreaming() {
    }

    @Override
    public void onRtmpStopped() {
    }

    @Override
    public void onRtmpDisconnected() {
        Toast.makeText(getApplicationContext(), "已断开", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRtmpVideoFpsChanged(double fps) {
    }

    @Override
    public void onRtmpVideoBitrateChanged(double bitrate) {
    }

    @Override
    public void onRtmpAudioBitrateChanged(double bitrate) {}

    /**
     * Socket and I/O failures are shown to the user with the exception's message; no reconnect is
     * attempted here.
     */
    @Override
    public void onRtmpSocketException(SocketException e) {
        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRtmpIOException(IOException e) {
        Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRtmpIllegalArgumentException(IllegalArgumentException e) {}

    @Override
    public void onRtmpIllegalStateException(IllegalStateException e) {}

    /**
     * Opens the camera only when the publisher has none open, so a camera opened in initView is
     * not started a second time.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (mPublisher.getCamera() == null) {
            mPublisher.startCamera();
        }
    }

    @Override
    public void onEncodeIllegalArgumentException(IllegalArgumentException e) {}

    /**
     * Handles all five clickable views; the broadcast start, close confirmation, camera switch and
     * orientation toggle are each handled in their own case.
     */
    @OnClick({R.id.iv_back, R.id.iv_close, R.id.iv_switch, R.id.iv_zoom, R.id.bt_open})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_open:
                Long mTimesInt;
                Long futrueInt;
                Long mTimesInt5;
                futrueInt = DateFormatUtil.parseDateTime(pushTime);
                mTimesInt = System.currentTimeMillis();
                mTimesInt5 = (futrueInt - mTimesInt);
                // Allows starting up to five minutes early. With 4 minutes left, 240000 ≤ 300000
                // and the pre-roll starts; with 6 minutes left, 360000 > 300000 and only the toast
                // is shown. A start time already in the past is negative and always passes.
                if (mTimesInt5 <= 5 * 60 * 1000) {
                    btOpen.setText("停止直播");
                    btOpen.setEnabled(true);
                    btOpen.setVisibility(View.GONE);
                    tvOverTime.setVisibility(View.GONE);
                    // Ends the scheduled countdown before the pre-roll starts, so the countdown's
                    // stop callback cannot call start() a second time.
                    ttvTime.onDestroy();
                    countDownTimer.start();
                } else {
                    Toast.makeText(mContext, "还未到直播时间，请稍等!", Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.iv_back:
                this.finish();
                break;
            case R.id.iv_close:
                // The decision depends on the button's label text, so any change to these label
                // strings must keep this comparison in step.
                if (btOpen.getText().toString().equals("开始直播")) {
                    finish();
                } else {
                    QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(this);
                    qiutSelfDialog.setTitle("温馨提示");
                    qiutSelfDialog.setMessage("确定要结束直播吗？");
                    qiutSelfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            // Stops publishing and recording and removes the polling task before
                            // finishing, so no fetch is posted after the activity is gone.
                            mPublisher.stopPublish();
                            mPublisher.stopRecord();
                            btOpen.setText("开始直播");
                            btOpen.setVisibility(View.VISIBLE);
                            ivClose.setVisibility(View.GONE);
                            handler.removeCallbacks(task);
                            rv.setVisibility(View.GONE);
                            finish();
                        }
                    });
                    qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {

                        }
                    });
                    qiutSelfDialog.show();
                }
                break;
            case R.id.iv_switch:
                // Moves to the next camera id and wraps around. With two cameras and id 1 active,
                // (1 + 1) % 2 = 0 selects camera 0.
                mPublisher.switchCameraFace((mPublisher.getCameraId() + 1) % Camera.getNumberOfCameras());
                break;
            case R.id.iv_zoom:
                // The current orientation decides which branch runs, so each click switches to the
                // other orientation.
                int ot = getResources().getConfiguration().orientation;
                if (ot == Configuration.ORIENTATION_PORTRAIT) {
                    // 横屏显示
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    ViewGroup.LayoutParams params = glsurfaceviewCamera.getLayoutParams();
                    // In landscape the camera view fills the screen size captured in initView.
                    params.height = screenMetricsHeight;
                    params.width = screenMetricsWidth;
                    glsurfaceviewCamera.setLayoutParams(params);
                    // Encoding and recording stop before the orientation and resolution change;
                    // encoding and the camera are restarted only after the new values are set.
                    mPublisher.stopEncode();
                    mPublisher.stopRecord();
                    // Landscape orientation and initView's 1920x1080 preview and 1080x1920 output
                    // are restored before the encoder restarts.
                    mPublisher.setScreenOrientation(Configuration.ORIENTATION_LANDSCAPE);
                    mWidth = 1920;
                    mHeight = 1080;
                    mPublisher.setPreviewResolution(mWidth, mHeight);
                    mPublisher.setOutputResolution(mHeight, mWidth);// 这里要和preview反过来
                    mPublisher.startEncode();
                    mPublisher.startCamera();
                    llV.setVisibility(View.GONE);
                    rv.setVisibility(View.VISIBLE);
                    ivZoom.setImageResource(R.drawable.icon_suoxiao);
                    ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(llButton.getLayoutParams());
                    // Puts the button row 30dp above the bottom edge and 16dp from the right. On a
                    // screen 1080 px high with 30dp equal to 90 px, the top margin is 990 px.
                    marginLayoutParams.setMargins(0, (screenMetricsHeight - DensityUtils.dpToPx(mContext, 30.0F)), DensityUtils.dpToPx(mContext, 16.0F), 0);//4个参数按顺序分别是左上右下
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    llButton.setLayoutParams(layoutParams);
                } else {
                    // 竖屏显示
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    ViewGroup.LayoutParams params = glsurfaceviewCamera.getLayoutParams();
                    // In portrait the camera view gets a fixed size of 1280x720 px, not the
                    // measured screen size.
                    params.height = 720;
                    params.width = 1280;
                    glsurfaceviewCamera.setLayoutParams(params);
                    mPublisher.stopEncode();
                    mPublisher.stopRecord();
                    mPublisher.setScreenOrientation(Configuration.ORIENTATION_PORTRAIT);
                    // Portrait uses a 1280x720 preview, which with the swap gives a 720x1280
                    // output.
                    mWidth = 1280;
                    mHeight = 720;
                    mPublisher.setPreviewResolution(mWidth, mHeight);
                    mPublisher.setOutputResolution(mHeight, mWidth);// 这里要和preview反过来
                    mPublisher.startEncode();
                    mPublisher.startCamera();
                    llV.setVisibility(View.VISIBLE);
                    rv.setVisibility(View.GONE);
                    ivZoom.setImageResource(R.drawable.icon_fangda);
                    ViewGroup.MarginLayoutParams marginLayoutParams = new ViewGroup.MarginLayoutParams(llButton.getLayoutParams());
                    // In portrait the button row sits a fixed 170dp from the top and 16dp from the
                    // right.
                    marginLayoutParams.setMargins(0, DensityUtils.dpToPx(mContext, 170.0F), DensityUtils.dpToPx(mContext, 16.0F), 0);//4个参数按顺序分别是左上右下
                    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginLayoutParams);
                    layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
                    llButton.setLayoutParams(layoutParams);
                }
                break;
        }
    }

    /**
     * This is a 3-second pre-roll ticking every second. Both the scheduled-countdown callback and
     * the bt_open path call start() on this one instance; bt_open stops the scheduled countdown
     * first, so only one of them starts it.
     */
    private CountDownTimer countDownTimer = new CountDownTimer(3 * 1000, 1000) {
        public void onTick(long millisUntilFinished) {
            // Adds one so the label counts 3, 2, 1 instead of 2, 1, 0. For example, 2999 ms left
            // gives 2 + 1 = 3, and 999 ms left gives 0 + 1 = 1.
            String seconds = String.valueOf(((int) (millisUntilFinished / 1000)) + 1 + "");
            tvCountdown.setVisibility(View.VISIBLE);
            tvCountdown.setText(seconds);
        }

        // This is where the broadcast actually starts: the countdown label is hidden, publishing
        // to rtmpUrl begins and the camera is started if needed.
        public void onFinish() {
            tvCountdown.setVisibility(View.GONE);
            mPublisher.startPublish(rtmpUrl);
            mPublisher.startCamera();

            btOpen.setText("停止直播");
            btOpen.setEnabled(true);
            btOpen.setVisibility(View.GONE);
            // The close button appears only after publishing has started.
            ivClose.setVisibility(View.VISIBLE);
            // The first comment fetch runs 5 seconds after publishing starts, and the task then
            // keeps rescheduling itself.
            handler.postDelayed(task, 5 * 1000);
            rv.setVisibility(View.VISIBLE);
            // The zoom button is hidden once publishing starts, so the orientation toggle cannot
            // restart the encoder during a broadcast.
            ivZoom.setVisibility(View.GONE);
        }
    };

    /**
     * Record and network-quality events are received and ignored.
     */
    @Override
    public void onRecordPause() {
    }

    @Override
    public void onRecordResume() {
    }

    @Override
    public void onRecordStarted(String msg) {
    }

    @Override
    public void onRecordFinished(String msg) {
    }

    @Override
    public void onRecordIOException(IOException e) {
    }

    @Override
    public void onRecordIllegalArgumentException(IllegalArgumentException e) {
    }

    @Override
    public void onNetworkWeak() {
    }

    @Override
    public void onNetworkResume() {
    }

    /**
     * 查询直播评论
     */
    public void getLiveBroadCastComments() {
        // The token goes into the query string, and the secret key is passed to the proxy together
        // with the parameters.
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        String module = "STW";
        String action = "System";
        String method = "getLiveBroadCastComments";
        String url = "module=" + module + "&action=" + action + "&method=" + method + "&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        // Asks for a single page of up to 1000 comments, so each poll replaces the whole list
        // instead of adding to it.
        params.put("page", "1");
        params.put("pageSize", "1000");
        params.put("broadcastId", broadcastId);
        String currentDateTime = DateFormatUtil.getCurrentDateTime();
        // Sends the current time formatted by DateFormatUtil along with the query.
        params.put("nowTime", currentDateTime);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {

            @Override
            public void success(JSONArray result) {
                JSON.toJSONString(result);
                // A null result leaves the current list and both views unchanged.
                if (result == null) {
                    return;
                }
                // Cleared and refilled in place rather than reassigned, because this field is the
                // list both adapters were constructed with.
                records.clear();
                List<MyLiveDetailBean> myLiveDetailBeans = JSON.parseArray(result.toJSONString(), MyLiveDetailBean.class);
                records.addAll(myLiveDetailBeans);
                myAdapter.notifyDataSetChanged();
                myCommentAdapter.notifyDataSetChanged();
                // Scrolls rv to the newest comment; with 12 comments that is position 11.
                rv.scrollToPosition(myAdapter.getItemCount() - 1);

            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_my_live;
    }

    /**
     * Shows each comment in rv as the user name with a trailing colon, followed by the content.
     */
    public class MyAdapter extends BaseQuickAdapter<MyLiveDetailBean, BaseViewHolder> {


        public MyAdapter(int layoutResId, List<MyLiveDetailBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyLiveDetailBean item) {
            helper.setText(R.id.tv_name, item.getUserName() + ":");
            helper.setText(R.id.tv_datail, item.getContent());
        }
    }

    /**
     * Shows each comment in rvComment with the user name, comment time, content and an avatar
     * thumbnail.
     */
    public class MyCommentAdapter extends BaseQuickAdapter<MyLiveDetailBean, BaseViewHolder> {


        public MyCommentAdapter(int layoutResId, List<MyLiveDetailBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MyLiveDetailBean item) {
            helper.setText(R.id.tv_name,  item.getUserName() );
            helper.setText(R.id.tv_time, item.getCommenttime());
            helper.setText(R.id.tv_content,  item.getContent() );
            ImageView view = helper.getView(R.id.iv_head);
            // Loads the avatar URL into the row's head image and passes the
            // icon_geren_list_touxiang drawable with it.
            ImageLoader2.loadThumbnail(mContext,item.getAvatarUrl(),R.drawable.icon_geren_list_touxiang,view);
        }
    }


}
