/*
 * Base screen for activities that share a top bar. onCreate inflates the subclass layout, binds it
 * with ButterKnife, wires the back and save controls, and then hands off to the subclass hooks.
 * The hooks run in this order: initTopName, getTitleName, getshowSave, getSaveName, initView,
 * initData. By the time initView and initData run, the bar's text and visibility are already set.
 */
package com.garveria.jsz.safedoctor.utils;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.garveria.jsz.safedoctor.R;

public abstract class BaseActivity extends AppCompatActivity {

    private ImageView ivTopBack;
    private TextView tvAdd;
    private TextView tvTopSave;

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout from getBaseView must contain iv_top_back, tv_add and tv_top_save, and below
        // API 23 also statebg. Otherwise findViewById returns null and the calls on those views
        // below throw.
        View view = View.inflate(this, getBaseView(), null);
        setContentView(view);
        // Binding after setContentView lets the subclass's annotated fields resolve against the
        // layout just inflated.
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

        initView(view);
        initData();
    }

    public abstract int getBaseView();

    public abstract void initView(View view);

    public abstract String getTitleName();

    protected abstract String getSaveName();

    protected abstract boolean getshowSave();

    protected abstract void initData();

    /**
     * Back-arrow handler: by default it closes the screen, and subclasses can override it.
     */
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


    /**
     * Empty by default; it runs when the save text in the top bar is tapped.
     */
    public void setTopSaveonlick() {

    }

    public void initTopName() {

    }

}
