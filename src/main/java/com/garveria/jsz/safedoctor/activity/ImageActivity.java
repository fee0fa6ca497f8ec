/*
 * Shows one image full screen from the url extra. initView builds a zoomable PhotoView, loads the
 * image into it through ImageLoader2 with default_img as the fallback drawable, and adds it to the
 * activity_image layout. Tapping the image closes the activity.
 */
package com.garveria.jsz.safedoctor.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.github.chrisbanes.photoview.PhotoView;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;

public class ImageActivity extends AppCompatActivity {

    private ImageView im;
    private RelativeLayout activity_image;

    private void initView() {
        im = (ImageView) findViewById(R.id.im);
        activity_image = (RelativeLayout) findViewById(R.id.activity_image);
        // If the extra is missing, url is null and is passed to ImageLoader2 as it is.
        String url = getIntent().getStringExtra("url");
        PhotoView photoView = new PhotoView(this);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        photoView.setLayoutParams(layoutParams);
        ImageLoader2.loadImageScaledToView(this, url, R.drawable.default_img, photoView);
        //设置点击空白关闭
        photoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // The PhotoView is added after the layout's own children, so it draws on top of them,
        // including im.
        activity_image.addView(photoView);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image);
        initView();
    }
}
