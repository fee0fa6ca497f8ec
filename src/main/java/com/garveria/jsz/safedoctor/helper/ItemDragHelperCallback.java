/*
 * Lets a RecyclerView reorder rows by dragging up, down, left or right, with swiping turned off.
 * onMove refuses a drop onto a row of another view type. Otherwise it passes both adapter
 * positions to the adapter, if the adapter implements OnItemMoveListener, and that adapter must
 * move its own data. A long press never starts a drag, so drags begin only when code calls
 * ItemTouchHelper.startDrag.
 */
package com.garveria.jsz.safedoctor.helper;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

/**
 * 标签拖动排序：只允许同类型条目之间互换，由适配器（OnItemMoveListener）移动数据。拖动由适配器主动开始。
 */
public class ItemDragHelperCallback extends ItemTouchHelper.Callback {

    public interface OnItemMoveListener {
        void onItemMove(int fromPosition, int toPosition);
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        // The swipe flags are 0, so onSwiped is never reached.
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Returning false keeps the dragged row in place. For example, a row of view type 0 never
        // trades places with a row of view type 1.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        if (recyclerView.getAdapter() instanceof OnItemMoveListener) {
            ((OnItemMoveListener) recyclerView.getAdapter()).onItemMove(source.getAdapterPosition(), target.getAdapterPosition());
        }
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return false;
    }
}
