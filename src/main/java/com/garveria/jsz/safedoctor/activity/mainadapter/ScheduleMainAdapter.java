/*
 * Multi-type list adapter: each bean's getViewType picks one of the four layout and holder pairs
 * registered in the constructor. The adapter also carries the callback that holders fetch.
 */
package com.garveria.jsz.safedoctor.activity.mainadapter;

import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.ScheduleMainContactBean;

import java.util.List;

/**
 * 最近联系人列表适配器
 */

public class ScheduleMainAdapter extends BaseMultiItemQuickAdapter<ScheduleMainContactBean,BaseViewHolder> {
    /**
     * Null until setCallback is called.
     */
    private ScheduleRecentContactsCallback callback;

    public ScheduleMainAdapter(RecyclerView recyclerView, List<ScheduleMainContactBean> data) {
        super(recyclerView,data);
        addItemType(ViewType.VIEW_TYPE_COMMON,R.layout.item_main_recent_contact, ScheduleReplyViewHolder.class);
        addItemType(ViewType.VIEW_TYPE_CONFIRM,R.layout.item_main_confirm, ConfirmViewHolder.class);
        addItemType(ViewType.VIEW_TYPE_APPOINTMENT,R.layout.item_main_appointment, AppointViewHolder.class);
        addItemType(ViewType.VIEW_TYPE_DAILY,R.layout.item_daily_schedule, DailyScheduleViewHolder.class);
    }


    public ScheduleRecentContactsCallback getCallback() {
        return callback;
    }

    public void setCallback(ScheduleRecentContactsCallback callback) {
        this.callback = callback;
    }

    @Override
    protected String getItemKey(ScheduleMainContactBean mainContactBean) {
        // Every key uses the VIEW_TYPE_COMMON prefix whatever the item's type, so accid "abc"
        // gives "1_abc", and two items with the same accid share one key.
        return ViewType.VIEW_TYPE_COMMON + "_" + mainContactBean.getAccid();
    }

    @Override
    protected int getViewType(ScheduleMainContactBean item) {
        return item.getViewType();
    }

    /**
     * Codes shared by getViewType and the addItemType registrations; a bean's getViewType picks
     * its layout and holder through one of them.
     */
    interface ViewType{
        int VIEW_TYPE_COMMON=1;
        int VIEW_TYPE_CONFIRM=2;
        int VIEW_TYPE_APPOINTMENT=3;
        int VIEW_TYPE_DAILY=4;
    }
}
