package com.garveria.jsz.safedoctor.dragflowhelper;

import android.view.View;

/**
 * DragFlowLayout 的条目适配器
 */
public abstract class DragAdapter<T> {

    /** 条目布局 */
    public abstract int getItemLayoutId();

    /** 绑定数据；dragState 为 DragFlowLayout.DRAG_STATE_IDLE 或 DRAG_STATE_DRAGGABLE */
    public abstract void onBindData(View itemView, int dragState, T data);

    /** 取回条目视图绑定的数据 */
    public abstract T getData(View itemView);
}
