/*
 * Plays the video at the "url" extra in a VideoView with the standard MediaController for play,
 * pause and seeking; playback starts as soon as the page opens.
 */
package com.garveria.jsz.safedoctor.activity;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.MediaController;
import android.widget.VideoView;

import com.garveria.jsz.safedoctor.R;

/**
 * 播放直播回放：extra "url" 为回放地址
 */
public class VideoActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video);
        VideoView videoView = (VideoView) findViewById(R.id.video_view);
        String url = getIntent().getStringExtra("url");
        // A null or empty url closes the page before anything is set on the VideoView.
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        videoView.setMediaController(new MediaController(this));
        videoView.setVideoURI(Uri.parse(url));
        videoView.start();
    }
}
