/*
 * Gives every subclass the same top-bar screen. onCreate inflates the layout named by getBaseView
 * and binds the back icon, title text and save text. It then asks the subclass for the title,
 * whether to show the save text and its label, and only after that calls initView and initData.
 * Back clicks go to setBackTopOnlickListnter, which finishes the activity unless overridden. Save
 * clicks go to setTopSaveonlick, which does nothing unless overridden. initTopName runs before
 * getTitleName is read, so a subclass can prepare its title there.
 */
package com.netease.nim.uikit.business.session.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.netease.nim.uikit.R;

import com.garveria.jsz.safedoctor.utils.StatusBarUtil;

public abstract   class BaseActivity extends AppCompatActivity {
    private TextView tvAdd;
    private ImageView ivTopBack;
    private TextView tvTopSave;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must contain iv_top_back, tv_add and tv_top_save, because they are used below
        // without null checks. Below API 23 it must also contain statebg.
        View view = View.inflate(this,getBaseView(),null);
        setContentView(view);
        ivTopBack=(ImageView) findViewById(R.id.iv_top_back);
        tvAdd=(TextView) findViewById(R.id.tv_add);
        tvTopSave=(TextView) findViewById(R.id.tv_top_save);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBarColor(BaseActivity.this, getResources().getColor(R.color.white));
        } else {
            findViewById(R.id.statebg).setVisibility(View.GONE); }
        ivTopBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setBackTopOnlickListnter();
            }
        });
        initTopName();
        String titleName=getTitleName();
        tvAdd.setText(titleName);
        if (getshowSave()){
            tvTopSave.setVisibility(View.VISIBLE);

        }else
            tvTopSave.setVisibility(View.GONE);
        String saveName=getSaveName();
        tvTopSave.setText(saveName);
        tvTopSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                setTopSaveonlick();
            }
        });
        // initView runs after the top bar is wired and before initData, so subclasses can look up
        // their views in initView and use them in initData.
        initView(view);
        initData();
    }
    public  void   setBackTopOnlickListnter (){
        finish();
    }
    /**
     * tvTopSave is only bound inside onCreate, so this works only after the activity has been
     * created.
     */
    public  void setIsShow(boolean isshow){
        if (isshow){
            tvTopSave.setVisibility(View.VISIBLE);
        }else {
            tvTopSave.setVisibility(View.GONE);

        }
    }
    public  void setTvAdd(String string){
        tvAdd.setText(string);
    }
    public  void   setTopSaveonlick(){}
   public abstract int   getBaseView();
    protected abstract   void   initData();
  public    abstract      void     initView(View view);
    public  void   initTopName(){}
    protected abstract String getSaveName();
    protected abstract boolean getshowSave();
    public abstract String getTitleName();
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        return super.dispatchTouchEvent(ev);
    }
}
