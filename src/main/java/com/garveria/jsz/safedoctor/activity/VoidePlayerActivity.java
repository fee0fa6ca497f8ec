/*
 * Plays a local audio or video file whose path comes in the "downPath" intent extra, in a
 * CustomVideoView with a MediaController. initData reads the path and finds the view, and onStart
 * then loads the file if it exists. The title depends on the "mediaType" extra.
 */
package com.garveria.jsz.safedoctor.activity;

import android.view.View;
import android.widget.MediaController;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.view.CustomVideoView;

import java.io.File;

public class VoidePlayerActivity extends BaseActivity {
    MediaController mediaco;
    private String downPath;
    private CustomVideoView video;

    @Override
    public void initView(View parentView) {

    }

    @Override
    public int getBaseView() {
        return R.layout.activity_voide_player;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected void initData() {
        init();
    }

    private void init() {
        // The file path is fixed for the activity's lifetime. onStart reuses it every time the
        // activity comes back into view.
        downPath = getIntent().getStringExtra("downPath");
        video = (CustomVideoView) findViewById(R.id.video);
    }

    /**
     * Nothing happens unless the file exists. Otherwise the view gets the absolute path, and the
     * controller and the view are linked in both directions so the controller's buttons act on
     * this view. A null downPath makes new File throw NullPointerException.
     */
    private void playVoide(String downPath) {
        mediaco = new MediaController(VoidePlayerActivity.this);
        /**
         * 加载本地的路径，这里是手机本地推出路径
         */

        File file = new File(downPath);

        if (file.exists()) {
            video.setVideoPath(file.getAbsolutePath());
            video.setMediaController(mediaco);//设置控制器
            mediaco.setMediaPlayer(video);//而后将VideoView设置给MediaController
            video.requestFocus();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The references are dropped so the destroyed activity does not keep holding the view and
        // controller.
        video = null;
        mediaco = null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public String getTitleName() {
        String mediaType = getIntent().getStringExtra("mediaType");
        // A mediaType of "1" gives the voice playback title. Any other value, or no extra at all,
        // gives the video playback title.
        if ("1".equals(mediaType)) {
            return "语音播放";
        } else {
            return "视频播放";
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This relies on initData having already set downPath and video. A new MediaController is
        // created on each start.
        playVoide(downPath);
    }
}
