/*
 * Web page whose title-bar right button is driven by two extras: "rightName" gives its text, and a
 * serialized View.OnClickListener in "rightOnclick" handles its taps.
 */
package com.garveria.jsz.safedoctor.activity;

import android.view.View;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;

/**
 * 标题栏右侧带按钮的网页：按钮文字为 Intent 的 "rightName"，点击交给 "rightOnclick"
 * （可序列化的 View.OnClickListener）
 */
public class WebViewRightActivity extends NoTabWEBActivity {

    @Override
    protected String getSaveName() {
        return getIntent().getStringExtra("rightName");
    }

    @Override
    protected boolean getshowSave() {
        // A missing extra is null and fails instanceof, so the button is hidden.
        return getIntent().getSerializableExtra("rightOnclick") instanceof View.OnClickListener;
    }

    /**
     * The listener receives the tv_top_save view, so it can take a Context from it, as
     * WeightChangeListener does to start its page.
     */
    @Override
    public void setTopSaveonlick() {
        ((View.OnClickListener) getIntent().getSerializableExtra("rightOnclick")).onClick(findViewById(R.id.tv_top_save));
    }
}
