/*
 * Handles taps on DragFlowLayout items. In the draggable state, a tap that lands inside an item's
 * visible delete view removes that item's data through the layout's item manager and then calls
 * onDeleteSuccess.
 */
package com.garveria.jsz.safedoctor.dragflowhelper;

import android.view.MotionEvent;
import android.view.View;

/**
 * 编辑状态下点中条目里的删除控件（deleteViewId）时删除该条目，然后回调 onDeleteSuccess
 */
public abstract class ClickToDeleteItemListener implements DragFlowLayout.OnItemClickListener {
    private final int deleteViewId;

    public ClickToDeleteItemListener(int deleteViewId) {
        this.deleteViewId = deleteViewId;
    }

    @Override
    public boolean performClick(DragFlowLayout layout, View itemView, MotionEvent event, int dragState) {
        View deleteView = itemView.findViewById(deleteViewId);
        if (dragState == DragFlowLayout.DRAG_STATE_IDLE || deleteView == null
                || deleteView.getVisibility() != View.VISIBLE) {
            return false;
        }
        // Converts the touch from layout coordinates to the delete view's own coordinates by
        // subtracting the item's offset and each ancestor's offset up to the item. For example,
        // touch x 130 with the item left at 100 and the delete view left at 20 gives 10.
        float x = event.getX() - itemView.getLeft();
        float y = event.getY() - itemView.getTop();
        for (View v = deleteView; v != itemView; v = (View) v.getParent()) {
            x -= v.getLeft();
            y -= v.getTop();
        }
        if (x < 0 || y < 0 || x > deleteView.getWidth() || y > deleteView.getHeight()) {
            return false;
        }
        Object data = layout.getDragAdapter().getData(itemView);
        layout.getDragItemManager().removeItem(data);
        onDeleteSuccess(layout, itemView, data);
        return true;
    }

    protected abstract void onDeleteSuccess(DragFlowLayout layout, View view, Object object);
}
