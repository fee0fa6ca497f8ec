/*
 * Binds one schedule reminder row in a list built on the NIM UI kit quick adapter. The schedule
 * text goes into tv_name and the time note into tv_content.
 */
package com.garveria.jsz.safedoctor.activity.mainadapter;

import android.text.TextUtils;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.ScheduleMainContactBean;

/**
 * 日程消息提示（VIEW_TYPE_DAILY）：日程内容和时间说明
 */
public class DailyScheduleViewHolder extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, ScheduleMainContactBean> {
    public DailyScheduleViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(BaseViewHolder holder, ScheduleMainContactBean item, int position, boolean isScrolling) {
        holder.setText(R.id.tv_name, item.getContent());
        // Visibility is set in both branches because holders are reused. An empty or null time
        // note hides tv_content instead of leaving text from an earlier row.
        if (TextUtils.isEmpty(item.getTimeDiff())) {
            holder.setVisible(R.id.tv_content, false);
        } else {
            holder.setVisible(R.id.tv_content, true);
            holder.setText(R.id.tv_content, item.getTimeDiff());
        }
    }
}
