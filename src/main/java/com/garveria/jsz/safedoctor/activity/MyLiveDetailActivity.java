/*
 * Shows one of the user's broadcasts and lets the host start and stop pushing the camera feed over
 * RTMP. initData reads the ids, stream URL, schedule and replay data from the launching Intent,
 * then requests the broadcast detail and the comment list from the STW service. The detail reply
 * decides the screen: an ended broadcast shows counts and an optional replay button, while an
 * upcoming one runs a countdown that opens MyLiveActivity when it finishes. Both comment adapters
 * share one records list, which a Handler task refreshes every 5 seconds while publishing is on.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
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
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.TimeTextView;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

import net.ossrs.yasea.SrsCameraView;
import net.ossrs.yasea.SrsPublisher;

/**
 * 我的直播详情
 */
public class MyLiveDetailActivity extends BaseActivity {


    @BindView(R.id.glsurfaceview_camera)
    SrsCameraView glsurfaceviewCamera;
    @BindView(R.id.iv_switch)
    ImageView ivSwitch;
    @BindView(R.id.bt_open)
    Button btOpen;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.rv)
    RecyclerView rv;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    @BindView(R.id.tv_online)
    TextView tvOnline;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.ttv_time)
    TimeTextView ttvTime;
    /**
     * This is a container that wraps the countdown area; it is shown only while the scheduled
     * start is still in the future.
     */
    @BindView(R.id.tv_over_time)
    RelativeLayout tvOverTime;
    @BindView(R.id.iv_live)
    ImageView ivLive;
    @BindView(R.id.tv_dimiss)
    TextView tvDimiss;
    @BindView(R.id.tv_introduction)
    TextView tvIntroduction;
    @BindView(R.id.ll_introduction)
    LinearLayout llIntroduction;
    @BindView(R.id.tv_over)
    TextView tvOver;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.bt_back)
    Button btBack;
    // 直播参数
    private int mWidth = 640;
    private int mHeight = 480;
    /**
     * initData overwrites this with the Intent extra "rtmpUrl", which is null when the extra is
     * absent.
     */
    private String rtmpUrl = "rtmp://live.example/app/stream?auth_key=YOUR_AUTH_KEY";
    private SrsPublisher mPublisher;
    private MyAdapter myAdapter;
    private MyCommentAdapter myCommentAdapter;
    /**
     * pushTime is the scheduled start as a string that DateFormatUtil.parseDateTime reads. It
     * drives the countdown, the 5-minute early-start window and the live-time label.
     */
    private String pushTime;
    private String broadcastId;
    private String forumUserId;
    private String liveBroadcastImageUri;
    private Context mContext;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_live_time)
    TextView tvLiveTime;
    @BindView(R.id.ll_num)
    LinearLayout ll_num;
    /**
     * payBackArr is a JSON object text whose key "0" holds the replay URL. Whether it is null
     * decides if the replay button can appear.
     */
    private String payBackArr;



    @Override
    public int getBaseView() {
        return R.layout.activity_my_live_detail;
    }

    @Override
    public void initView(View view) {
//      屏幕常亮
        mContext=this;
        // The screen is kept on so it does not sleep during the camera preview and broadcast.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS, WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
//        弹幕
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rv.setLayoutManager(linearLayoutManager);
        // Both adapters receive the same records list, so one clear/addAll in
        // getLiveBroadCastComments refreshes both. Assigning a new list to records would cut the
        // adapters off from updates.
        myAdapter=new MyAdapter(R.layout.item_live_detail_list,records);
        rv.setAdapter(myAdapter);
//         评论
        myCommentAdapter=new MyCommentAdapter(R.layout.item_live_detail_list_head,records);
        rvComment.setAdapter(myCommentAdapter);
        rvComment.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        // 开播时推流用
        mPublisher = new SrsPublisher(glsurfaceviewCamera);
    }


    @Override
    protected void initData() {
        // The extras must be read before the two requests, because both requests send broadcastId
        // and the detail request also sends forumUserId.
        rtmpUrl = getIntent().getStringExtra("rtmpUrl");
        pushTime = getIntent().getStringExtra("pushTime");
        broadcastId = getIntent().getStringExtra("broadcastId");
        forumUserId = getIntent().getStringExtra("forumUserId");
        liveBroadcastImageUri = getIntent().getStringExtra("liveBroadcastImageUri");
        payBackArr = getIntent().getStringExtra("payBackArr");
        getLiveBroadCastComments();
        getLiveBroadCastDetail();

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
    /**
     * 获取直播详情
     */
    public  void getLiveBroadCastDetail() {
        String aes_key = StwPreferences.getInstance(MyLiveDetailActivity.this)
                .getString(Constants.SecretKey, null);

        String tokenId = StwPreferences.getInstance(MyLiveDetailActivity.this)
                .getString(Constants.TokenId, null);

        String userId = StwPreferences.getInstance(MyLiveDetailActivity.this)
                .getString(Constants.UserId, null);

        // The token goes in the query string, and the stored secret key is handed to the proxy
        // together with the parameter object.
        String url = "module=STW&action=System&"
                + "method=getLiveBroadCastDetail&token=" + tokenId;

        JSONObject pms = new JSONObject();
        // The detail is looked up for forumUserId from the Intent, whereas the comment request
        // sends the logged-in userId from preferences.
        pms.put("userId", forumUserId);
        pms.put("broadcastId", broadcastId);

        ServiceServletProxy.getDefault().request(url, pms, aes_key,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONObject result) {
                        final String jsonString = JSON.toJSONString(result);
                        // A null reply returns before any view is touched.
                        if (result == null) return;
                        String likeCount = result.getString("likeCount");
                        String favorCount = result.getString("favorCount");
                        String liveBroadcastName = result.getString("liveBroadcastName");
                        String liveBroadcastImageUri = result.getString("liveBroadcastImageUri");
                        String introduction = result.getString("introduction");
                        String stateNow= result.getString("state");
                        tvTitle.setText(liveBroadcastName);
                        tvLiveTime.setText("直播时间 "+pushTime+" 简介");
                        ImageLoader2.loadImageScaledToView(mContext, liveBroadcastImageUri, R.drawable.default_img, ivLive);
                        tvIntroduction.setText(introduction);
                        // State "3" is treated as finished: it shows the over label and the
                        // favorite and like counts, and shows the replay button only when
                        // payBackArr was passed.
                        if("3".equals(stateNow)){
                         tvOver.setVisibility(View.VISIBLE);
                            ll_num.setVisibility(View.VISIBLE);
                            if(payBackArr!=null){
                                btBack.setVisibility(View.VISIBLE);
                            }
                            tvOnline.setText("收藏："+favorCount);
                            tvLike.setText("点赞："+likeCount);
                        }else {
                            // Any other state shows a countdown only while pushTime is still
                            // ahead. For example, a start 10 minutes away gives setTimes(600000).
                            // A start already passed shows nothing here.
                            Long pushTimeLong = DateFormatUtil.parseDateTime(pushTime);
                            long currentNow = System.currentTimeMillis();
                            if (pushTimeLong - currentNow > 0) {
                                ttvTime.setVisibility(View.VISIBLE);
                                tvOverTime.setVisibility(View.VISIBLE);

                                ttvTime.setContastText("开播倒计时：");
                                ttvTime.setContastText2("\n可提前5分钟进入直播间调试");
                                ttvTime.setTimes((pushTimeLong - currentNow));
                                ttvTime.run();
                                // When the countdown reaches zero, MyLiveActivity opens with the
                                // stream URL, time and ids. The image URI and replay data are not
                                // passed on.
                                ttvTime.setTimeStop(new TimeTextView.CountdownListener() {
                                    @Override
                                    public void stop() {
                                        Intent intent = new Intent(mContext, MyLiveActivity.class);
                                        intent.putExtra("rtmpUrl", rtmpUrl);
                                        intent.putExtra("pushTime", pushTime);
                                        intent.putExtra("broadcastId",broadcastId);
                                        intent.putExtra("forumUserId",forumUserId);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }

                    }
                });

    }
    @Override
    protected void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding after super.onCreate fills the @BindView fields of this activity.
        ButterKnife.bind(this);
    }

    @Override
    protected void onDestroy() {
        // Polling is stopped first so no comment request is scheduled during teardown. After that,
        // publishing, recording and the camera are stopped in turn.
        handler.removeCallbacks(task);
        mPublisher.stopPublish();
        mPublisher.stopRecord();
        mPublisher.stopCamera();
        super.onDestroy();
    }


    @OnClick({R.id.iv_switch, R.id.bt_open, R.id.iv_close, R.id.iv_back,R.id.bt_back,R.id.tv_live_time,R.id.tv_dimiss})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_switch:
                //切换摄像头
                mPublisher.switchCameraFace((mPublisher.getCameraId() + 1) % Camera.getNumberOfCameras());
                break;
            case R.id.bt_open:
                Long aLong = DateFormatUtil.parseDateTime(pushTime);
                long currentTimeMillis = System.currentTimeMillis();
                // Starting is allowed from 300000 ms (5 minutes) before pushTime. A 20:00:00 start
                // therefore opens at 19:55:00, and earlier taps only show a toast.
                if(currentTimeMillis>=(aLong - 5 * 60 * 1000)){
                    // 开始推流
                    mPublisher.startPublish(rtmpUrl);
                    mPublisher.startCamera();
                    btOpen.setText("停止直播");
                    btOpen.setEnabled(true);
                    btOpen.setVisibility(View.GONE);
                    ivClose.setVisibility(View.VISIBLE);

                    handler.postDelayed(task, 5000);
                    rv.setVisibility(View.VISIBLE);
                }else {
                    Toast.makeText(mContext,"还未到直播时间，请稍等!",Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.iv_close:
                // The confirm dialog's yes branch stops publishing and recording but leaves the
                // camera running, so the preview stays. Cancel does nothing.
                final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(MyLiveDetailActivity.this);
                qiutSelfDialog.setTitle("温馨提示");
                qiutSelfDialog.setMessage("确定要结束直播吗？");
                qiutSelfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        mPublisher.stopPublish();
                        mPublisher.stopRecord();
                        btOpen.setText("开始直播");
                        btOpen.setVisibility(View.VISIBLE);
                        ivClose.setVisibility(View.GONE);
                        // Removing the task ends the 5-second polling until the next start.
                        handler.removeCallbacks(task);
                        rv.setVisibility(View.GONE);
                    }
                });
                qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {

                    }
                });
                qiutSelfDialog.show();


                break;
            case R.id.iv_back:
                finish();
                break;
            case R.id.bt_back:
                Intent intent = new Intent(mContext, VideoActivity.class);
                // payBackArr is parsed as a JSON object, and the value under key "0" is passed to
                // VideoActivity as "url".
                intent.putExtra("url",(String) JSON.parseObject(payBackArr).get("0"));
                startActivity(intent);
                break;
            case R.id.tv_live_time:
                // Tapping the live-time line opens the introduction panel, and tv_dimiss closes it
                // again.
                llIntroduction.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_dimiss:
                llIntroduction.setVisibility(View.GONE);
                break;
        }
    }
    /**
     * Field initializers run when the activity is constructed, so handler, records and task
     * already exist when initView and initData use them, even though they are declared below.
     */
    private Handler handler=new Handler();
    private List<MyLiveDetailBean> records=new ArrayList<>();
    /**
     * The task re-posts itself every 5000 ms. It keeps running until removeCallbacks is called by
     * the close confirmation or by onDestroy.
     */
    private Runnable task=new Runnable() {
        @Override
        public void run() {
            getLiveBroadCastComments();
            handler.postDelayed(this,5000);
        }
    };
    /**
     * A single page of up to 1000 comments is requested, stamped with the current time as nowTime.
     */
    public  void getLiveBroadCastComments() {
        String aes_key = StwPreferences.getInstance(MyLiveDetailActivity.this)
                .getString(Constants.SecretKey, null);

        String tokenId = StwPreferences.getInstance(MyLiveDetailActivity.this)
                .getString(Constants.TokenId, null);

        String userId = StwPreferences.getInstance(MyLiveDetailActivity.this)
                .getString(Constants.UserId, null);

        String url = "module=STW&action=System&"
                + "method=getLiveBroadCastComments&token=" + tokenId;

        JSONObject pms = new JSONObject();
        pms.put("userId", userId);
        pms.put("page","1");
        pms.put("pageSize","1000");
        pms.put("broadcastId",broadcastId);
        pms.put("nowTime", com.garveria.jsz.safedoctor.utils.DateFormatUtil.getCurrentDateTime());
        ServiceServletProxy.getDefault().request(url, pms, aes_key,
                new ServiceServletProxy.Callback<JSONArray>() {
                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(JSONArray result) {
                       String jsonString = JSON.toJSONString(result);
                        if (result == null) return;
                        // The list is cleared and refilled in place, since both adapters hold this
                        // same list object.
                        records.clear();
                        List<MyLiveDetailBean> items = JSON.parseArray(result.toJSONString(), MyLiveDetailBean.class);
                        records.addAll(items);
                        myAdapter.notifyDataSetChanged();
                        myCommentAdapter.notifyDataSetChanged();
                        // The side list is scrolled to its last entry so the newest message stays
                        // visible after each refresh.
                        rv.scrollToPosition(myAdapter.getItemCount()-1);
                    }
                });

    }

    // 右侧留言适配器
    public class MyAdapter extends BaseQuickAdapter<MyLiveDetailBean, BaseViewHolder> {


        public MyAdapter(int layoutResId, List<MyLiveDetailBean> data) {
            super(layoutResId, data);
        }

        /**
         * Each side-list row shows only the commenter's name and the comment text.
         */
        @Override
        protected void convert(BaseViewHolder helper, MyLiveDetailBean item) {
            helper.setText(R.id.tv_name, item.getUserName());
            helper.setText(R.id.tv_datail,item.getContent());
        }
    }
    /// 头部 评论item
    public class MyCommentAdapter extends BaseQuickAdapter<MyLiveDetailBean, BaseViewHolder>{
        public MyCommentAdapter(int layoutResId, List<MyLiveDetailBean> data) {
            super(layoutResId, data);
        }

        /**
         * Each header comment row shows the name, comment time and text, plus an avatar thumbnail
         * that falls back to the default person icon.
         */
        @Override
        protected void convert(BaseViewHolder helper, MyLiveDetailBean item) {
            helper.setText(R.id.tv_name,item.getUserName());
            helper.setText(R.id.tv_time,item.getCommenttime());
            helper.setText(R.id.tv_content,item.getContent());
            ImageView ivHead = helper.getView(R.id.iv_head);
            //头像
            ImageLoader2.loadThumbnail(mContext,item.getAvatarUrl(),R.drawable.icon_geren_list_touxiang,ivHead);
        }
    }

}
