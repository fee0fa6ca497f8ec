/*
 * Shows two editable tag lists in one RecyclerView, each under a header row: position 0 is the
 * first header, then myTags, then the second header, then otherTags, and every row is a plain
 * TextView. Tapping the first header toggles edit mode and rebinds all rows; long-pressing a tag
 * in myTags also enters edit mode and starts a drag through the given ItemTouchHelper, whose moves
 * arrive in onItemMove. The two caller-supplied lists are changed in place.
 */
package com.garveria.jsz.safedoctor.helper;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.entity.TagBean;

import java.util.Collections;
import java.util.List;

/**
 * 标签管理：依次为“我的标签”标题、我的标签、“更多标签”标题、其余标签（类型 0、1、2、3）。
 * 点其余标签加入我的标签；编辑状态下点我的标签移出，长按我的标签进入编辑并拖动排序。
 */
public class ChannelAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ItemDragHelperCallback.OnItemMoveListener {
    private static final int TYPE_MY_HEADER = 0;
    private static final int TYPE_MY = 1;
    private static final int TYPE_OTHER_HEADER = 2;
    private static final int TYPE_OTHER = 3;

    private final Context context;
    private final ItemTouchHelper touchHelper;
    private final List<TagBean> myTags;
    private final List<TagBean> otherTags;
    /**
     * Shared by all rows: it changes the header text and adds the remove mark to tags in myTags.
     */
    private boolean editMode;
    private OnItemClickListener listener;

    public interface OnItemClickListener {
        void onItemClick(View v, int position);
    }

    public ChannelAdapter(Context context, ItemTouchHelper touchHelper, List<TagBean> myTags,
                          List<TagBean> otherTags, Context host) {
        this.context = context;
        this.touchHelper = touchHelper;
        this.myTags = myTags;
        this.otherTags = otherTags;
    }

    public void setOnMyChannelItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_MY_HEADER;
        }
        // With 3 tags in myTags, positions 1 to 3 are those tags, 4 is the second header and 5
        // onward are otherTags.
        if (position <= myTags.size()) {
            return TYPE_MY;
        }
        return position == myTags.size() + 1 ? TYPE_OTHER_HEADER : TYPE_OTHER;
    }

    @Override
    public int getItemCount() {
        // The 2 counts the two header rows, so the count is never below 2, even with both lists
        // empty.
        return myTags.size() + otherTags.size() + 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView textView = new TextView(context);
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        // Tag rows are centred both ways; header rows only vertically.
        textView.setGravity(viewType == TYPE_MY || viewType == TYPE_OTHER ? Gravity.CENTER : Gravity.CENTER_VERTICAL);
        return new RecyclerView.ViewHolder(textView) {
        };
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        TextView textView = (TextView) holder.itemView;
        switch (getItemViewType(position)) {
            case TYPE_MY_HEADER:
                textView.setText(editMode ? "我的标签（点击移除，长按拖动排序）  完成" : "我的标签  编辑");
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        editMode = !editMode;
                        notifyDataSetChanged();
                    }
                });
                break;
            case TYPE_MY:
                textView.setText(myTags.get(position - 1).getCategoryName() + (editMode ? " ×" : ""));
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The click reads the holder's current position rather than the bound one,
                        // because drags move rows with notifyItemMoved without rebinding them.
                        int index = holder.getAdapterPosition() - 1;
                        if (editMode && index >= 0) {
                            // A removed tag goes to the front of otherTags; outside edit mode the
                            // tap is only reported to the listener, with its index in myTags.
                            otherTags.add(0, myTags.remove(index));
                            notifyDataSetChanged();
                        } else if (listener != null) {
                            listener.onItemClick(v, index);
                        }
                    }
                });
                textView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        if (!editMode) {
                            editMode = true;
                            notifyDataSetChanged();
                        }
                        // startDrag runs on every long press, including the one that has just
                        // switched edit mode on.
                        touchHelper.startDrag(holder);
                        return true;
                    }
                });
                break;
            case TYPE_OTHER_HEADER:
                textView.setText("更多标签（点击添加）");
                break;
            default:
                textView.setText(otherTags.get(position - myTags.size() - 2).getCategoryName());
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Subtracting myTags.size() + 2 skips both headers and all tags in myTags;
                        // with 3 tags in myTags, position 5 is otherTags index 0, and the chosen
                        // tag is appended to the end of myTags.
                        int index = holder.getAdapterPosition() - myTags.size() - 2;
                        if (index >= 0) {
                            myTags.add(otherTags.remove(index));
                            notifyDataSetChanged();
                        }
                    }
                });
                break;
        }
    }

    @Override
    public void onItemMove(int fromPosition, int toPosition) {
        // Adapter positions are one ahead of myTags because of the header, so a move from 2 to 3
        // swaps myTags entries 1 and 2.
        Collections.swap(myTags, fromPosition - 1, toPosition - 1);
        notifyItemMoved(fromPosition, toPosition);
    }
}
