/*
 * Base for reply-pending rows that takes its callback from the owning adapter. That adapter must
 * be a ScheduleMainAdapter, or the cast in getCallback throws a ClassCastException.
 */
package com.garveria.jsz.safedoctor.activity.mainadapter;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;

/**
 * 最近联系人列表项ViewHolder---待回复（首页 ScheduleMainAdapter 用）
 */
public abstract class ToBeReplyViewHolder extends ConToBeReplyViewHolder {

    public ToBeReplyViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }

    @Override
    protected ScheduleRecentContactsCallback getCallback() {
        return ((ScheduleMainAdapter) getAdapter()).getCallback();
    }
}
