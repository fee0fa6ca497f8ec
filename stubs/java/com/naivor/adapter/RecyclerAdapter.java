// Stand-in for naivor adapter: com.naivor.adapter.RecyclerAdapter.
// An adapter the callers set on a ListView, over a list of items: each row is inflated from
// getLayoutRes(viewType), gets a RecyclerViewHolder from onCreateViewHolder and is bound through
// holder.bindData.
package com.naivor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerAdapter<T> extends BaseAdapter implements AdapterOperator<T> {

    protected final Context context;
    private final List<T> mItems = new ArrayList<>();

    public RecyclerAdapter(Context context) {
        this.context = context;
    }

    public abstract int getLayoutRes(int viewType);

    public abstract RecyclerViewHolder<T> onCreateViewHolder(View itemView, int viewType);

    @Override
    public void setItems(List<T> items) {
        mItems.clear();
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public void addItems(List<T> items) {
        if (items != null) {
            mItems.addAll(items);
        }
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public T getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressWarnings("unchecked")
    public View getView(int position, View convertView, ViewGroup parent) {
        RecyclerViewHolder<T> holder;
        if (convertView == null) {
            int viewType = getItemViewType(position);
            convertView = LayoutInflater.from(context).inflate(getLayoutRes(viewType), parent, false);
            holder = onCreateViewHolder(convertView, viewType);
            convertView.setTag(holder);
        } else {
            holder = (RecyclerViewHolder<T>) convertView.getTag();
        }
        holder.bindData(this, position, getItem(position));
        return convertView;
    }
}
