/*
 * Generic RecyclerView adapter base over a list of T: it answers the item count and binding from
 * the data list and leaves holder creation and binding to the subclass through
 * createItemViewHolder and bindItem. When a holder is created, onCreateViewHolder stores the
 * holder as its item view's tag and attaches clickListener to that view. ItemClickListener.onClick
 * reads that tag back, so it turns a click on a row view into the holder's adapter position and
 * item id.
 */
package com.garveria.jsz.safedoctor.diet.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * 描述：通用的RecyclerView.Adapter 所有需要实现的条目都需要继承这个Adapter
 *
 */

public abstract class BaseRecyclerAdapter<T> extends RecyclerView.Adapter {
    /**
     * 数据体
     */
    protected List<T> data;
    /**
     * 点击监听
     */
    private ItemClickListener clickListener;
    /**
     * 布局填充器
     */
    protected LayoutInflater inflater;
    /**
     * 条目点击回调
     */
    private OnItemClickListener onItemClickListener;

    @Override
    public int getItemCount() {
        // data must already be set when the RecyclerView asks for the count, because size() is
        // called on it directly.
        return data.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Looks up the item for this position and passes holder, item and position to the
        // subclass's bindItem.
        T item = data.get(position);
        bindItem(holder, item, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = createItemViewHolder(parent, viewType);
        // A subclass may return null, and then no tag or listener is set and null is returned as
        // it is.
        if (viewHolder != null) {
            // The tag is what lets ItemClickListener.onClick get the holder back from the clicked
            // View.
            viewHolder.itemView.setTag(viewHolder);
            viewHolder.itemView.setOnClickListener(clickListener);
        }
        return viewHolder;
    }

    /***
     * 创建自定义的ViewHolder
     * @param parent
     * @param viewType
     * @return
     */
    protected abstract RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType);

    /***
     * 将数据通过holder绑定到item
     * @param holder
     * @param item
     * @param position
     */
    protected abstract void bindItem(RecyclerView.ViewHolder holder, T item, int position);

    /***
     * 为条目设置点击监听
     * @param onItemClickListener
     */
    void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    interface OnItemClickListener{

    }

    /***
     * 监听绑定ViewHolder 简化操作
     */
    abstract static class ItemClickListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            // Works only for views tagged in onCreateViewHolder, because the tag is cast to a
            // ViewHolder.
            RecyclerView.ViewHolder holder = (RecyclerView.ViewHolder) v.getTag();
            // getAdapterPosition gives the holder's current place in the adapter, which can differ
            // from the position it was bound at if the data changed after that.
            onItemClick(holder.getAdapterPosition(),holder.getItemId());
        }

        /**
         * 位置点击事件简化接口
         * @param position
         * @param itemId
         */
        public abstract void onItemClick(int position, long itemId);
    }
}
