// Stand-in for the NetEase chat kit's (UIKit, not served) DropManager: the state of unread-badge drags.
// DropFake offers no drag, so the list is always touchable and no drop ever completes.
package com.netease.nim.uikit.common.ui.drop;

public class DropManager {
    private static final DropManager INSTANCE = new DropManager();

    public interface IDropListener {
        void onDropBegin();

        void onDropEnd();
    }

    public static DropManager getInstance() {
        return INSTANCE;
    }

    /** False only while a badge is dragged. */
    public boolean isTouchable() {
        return true;
    }

    /** The id of the badge being dragged; none here. */
    public Object getCurrentId() {
        return null;
    }

    public void setDropListener(IDropListener listener) {
    }

    public void addDropCompletedListener(DropCover.IDropCompletedListener listener) {
    }

    public void removeDropCompletedListener(DropCover.IDropCompletedListener listener) {
    }
}
