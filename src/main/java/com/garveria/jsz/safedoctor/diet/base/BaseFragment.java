/*
 * Fragment base that inflates its layout only once and keeps the root view for the life of the
 * fragment instance. The first onCreateView inflates getLayoutId(), saves the inflater and calls
 * initView and then initData. Later calls return the same view after removing it from its old
 * parent. The host context is held from onAttach until onDetach.
 */
package com.garveria.jsz.safedoctor.diet.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 封装了一个Fragment.
 */
public abstract class BaseFragment extends Fragment {
    /**
     * 根视图
     */
    protected View rootView;
    /***
     * 布局填充器
     */
    protected LayoutInflater layoutInflater;
    /**
     * Activity上下文
     */
    protected Context context;

    @Override
    public void onAttach(Context context) {
        this.context=context;
        super.onAttach(context);
    }

    /**
     * 得到布局ID
     *
     * @return
     */
    protected abstract int getLayoutId();

    /**
     * 填充数据
     */
    protected abstract void initData();

    /**
     * 初始化View
     */
    protected abstract void initView();

    @Override
    @Nullable
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        //rootView为空时才填充布局并初始化
        if (rootView == null) {
            // attachToRoot is false because the FragmentManager adds the returned view to the
            // container.
            rootView = inflater.inflate(getLayoutId(), container, false);
            //获得布局
            layoutInflater = inflater;
            //调用本类实现的数据填充和初始化View
            initView();
            // initData runs after initView, so it can rely on the views that initView has found.
            initData();

        } else {
            //rootView已有父容器时先从中移除，以便重新添加
            ViewGroup parent = (ViewGroup) rootView.getParent();
            // A View can have only one parent, and adding one that still has a parent throws
            // IllegalStateException.
            if (parent != null) {
                parent.removeView(rootView);
            }
        }
        return rootView;
    }

    @Override
    public void onDetach() {
        // Context is set to null here, so after detach subclasses reading context get null and the
        // fragment keeps no reference to the activity.
        context=null;
        super.onDetach();
    }
}
