/*
 * Fixed set of read-receipt tabs, each tying a pager position to its fragment class and label
 * string.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.model;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.fragment.tab.AckMsgTabFragment;

/**
 * 已读回执详情的两个标签页：未读的成员、已读的成员。
 */
public enum AckMsgTab {
    UNREAD(0, AckMsgTabFragment.class, R.string.nim_ack_msg_unread),
    READ(1, AckMsgTabFragment.class, R.string.nim_ack_msg_read);

    public final int tabIndex;
    public final Class<? extends AckMsgTabFragment> clazz;
    public final int resId;

    AckMsgTab(int tabIndex, Class<? extends AckMsgTabFragment> clazz, int resId) {
        this.tabIndex = tabIndex;
        this.clazz = clazz;
        this.resId = resId;
    }

    /**
     * Linear search over the constants. A position with no tab, such as 2, returns null, so
     * callers must check the result.
     */
    public static AckMsgTab fromTabIndex(int tabIndex) {
        for (AckMsgTab tab : values()) {
            if (tab.tabIndex == tabIndex) {
                return tab;
            }
        }
        return null;
    }
}
