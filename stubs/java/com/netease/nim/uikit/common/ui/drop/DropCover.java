// Stand-in for the NetEase chat kit's (UIKit, not served) DropCover: the cover a dragged unread badge
// is drawn on. Only its completion listener is used here.
package com.netease.nim.uikit.common.ui.drop;

public class DropCover {
    public interface IDropCompletedListener {
        /** @param explosive true when the badge was dropped away (its unread count cleared) */
        void onCompleted(Object id, boolean explosive);
    }
}
