/*
 * Backs a RecyclerView of TeamType entries in a popup list, showing each entry's service name and
 * a selection marker read from the entry's own selected flag. Clicking a row rewrites the selected
 * flags across the whole list so exactly that row is marked, tells the caller which position was
 * picked, and refreshes all rows. The list and callback are supplied together through setData,
 * which does not itself refresh the view.
 */
package com.garveria.jsz.safedoctor.view.popupwindow;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.TeamType;

import java.util.List;

/**
 * popupwindow的list适配
 */
public class MyAdapter extends RecyclerView.Adapter {

    /**
     * Shared with the caller, so the selected flags written here are visible in the caller's
     * TeamType objects.
     */
    private List<TeamType> mData;
    private ItemClickCallBack mCallBack;

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item, null));
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {

        // Safe cast because onCreateViewHolder only ever creates this adapter's own ViewHolder
        // type.
        ViewHolder viewHolder = (ViewHolder) holder;

        viewHolder.mTextView.setText(mData.get(position).getServiceName());
        viewHolder.select_ImageView.setSelected(mData.get(position).isSelected());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Single-choice rule: clicking position 2 of four entries leaves flags false,
                // false, true, false.
                for (int i = 0; i < mData.size(); i++) {
                    if (i == position) {
                        mData.get(i).setSelected(true);
                    } else {
                        mData.get(i).setSelected(false);
                    }

                }

                if (mCallBack != null) {
                    // The returned TeamType is ignored here; only the position is passed out.
                    mCallBack.callBack(position);
                }

                // Rebinds every row so the previously selected row's marker is cleared too, not
                // just the clicked one.
                notifyDataSetChanged();
            }
        });


    }

    @Override
    public int getItemCount() {
        // Before setData is called the list shows no rows instead of failing.
        return mData == null ? 0 : mData.size();
    }

    public void setData(List<TeamType> data, ItemClickCallBack callBack) {
        mData = data;
        mCallBack = callBack;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView mTextView;
        private ImageView select_ImageView;

        public ViewHolder(View view) {
            super(view);
            mTextView = (TextView) view.findViewById(R.id.text_content);
            select_ImageView = (ImageView)view.findViewById(R.id.select_ImageView);

        }

    }

    public interface ItemClickCallBack {

        TeamType callBack(int postion);
    }


}
