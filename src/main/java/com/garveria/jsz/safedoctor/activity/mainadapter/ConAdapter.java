/*
 * Multi-type RecyclerView adapter for ScheduleMainContactBean items. Each of the four ViewType
 * codes is registered with its own layout and holder class, and getViewType picks one per item
 * from the bean's own view type. It also stores a ScheduleRecentContactsCallback for callers of
 * getCallback.
 */
package com.garveria.jsz.safedoctor.activity.mainadapter;

import android.support.v7.widget.RecyclerView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.ScheduleMainContactBean;

import java.util.List;

public class ConAdapter extends BaseMultiItemQuickAdapter<ScheduleMainContactBean, BaseViewHolder> {
    public ConAdapter(RecyclerView recyclerView, List<ScheduleMainContactBean> data) {
        super(recyclerView, data);

        // Each bean's getViewType must return one of these four codes, since only they have a
        // layout and a holder registered.
        addItemType(ViewType.VIEW_TYPE_COMMON, R.layout.item_main_recent_contact, ConReplyViewHolder.class);
        addItemType(ViewType.VIEW_TYPE_CONFIRM, R.layout.item_con_confirm, ConConfirmViewHolder.class);
        addItemType(ViewType.VIEW_TYPE_APPOINTMENT, R.layout.item_main_appointment, AppointViewHolder.class);
        addItemType(ViewType.VIEW_TYPE_DAILY, R.layout.item_daily_schedule, DailyScheduleViewHolder.class);
    }

    /**
     * Null until setCallback is called.
     */
    private ScheduleRecentContactsCallback callback;

    public ScheduleRecentContactsCallback getCallback() {
        return callback;
    }

    public void setCallback(ScheduleRecentContactsCallback callback) {
        this.callback = callback;
    }

    /**
     * Codes returned by the bean's getViewType to choose a row layout.
     */
    interface ViewType {
        /**
         * 普通消息
         */
        int VIEW_TYPE_COMMON = 1;
        int VIEW_TYPE_CONFIRM = 2;
        /**
         * 预约消息提示
         */
        int VIEW_TYPE_APPOINTMENT = 3;
        /**
         * 日程消息提示
         */
        int VIEW_TYPE_DAILY = 4;
    }

    /**
     * The key is the common-type prefix plus the account id for every item, whatever its view
     * type. Account abc gives 1_abc, so two beans with the same accid share a key.
     */
    @Override
    protected String getItemKey(ScheduleMainContactBean recentContact) {
        return ViewType.VIEW_TYPE_COMMON + "_" + recentContact.getAccid();
    }

    @Override
    protected int getViewType(ScheduleMainContactBean item) {
        return item.getViewType();
    }
}
