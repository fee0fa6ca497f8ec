/*
 * RecyclerView adapter that shows HTML-formatted strings, one per row, and can optionally repeat
 * them without end for a looping scroll. ButterKnife binds each row's views, and the text is
 * rendered with Html.fromHtml. A tap on the row container passes its adapter position to the
 * listener given through setOnItemClickListener.
 */
package com.garveria.jsz.safedoctor.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.garveria.jsz.safedoctor.R;

import java.util.List;

public class AutoPollAdapter extends RecyclerView.Adapter {

    private List<String> items;
    private boolean infinite;

    private OnItemClickListener itemClickListener;

    public AutoPollAdapter(List<String> items, boolean infinite) {
        this.items = items;
        this.infinite = infinite;
    }

    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_top_to_bottom,
                parent, false);
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public int getItemCount() {
        // In infinite mode the count is Integer.MAX_VALUE, so the list never reaches an end, and
        // onBindViewHolder maps each position back into the real list.
        return infinite ? Integer.MAX_VALUE : items.size();
    }

    public interface OnItemClickListener{
        void onItemClick(int position);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.top)
        TextView top;
        @BindView(R.id.ll)
        RelativeLayout ll;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The position wraps with modulo: with 3 items, position 7 shows item 7 % 3 = 1. Infinite
        // mode therefore needs at least one item.
        if(infinite) {
            ((ViewHolder)holder).top.setText(Html.fromHtml(items.get(position % items.size())));
        } else {
            ((ViewHolder)holder).top.setText(Html.fromHtml(items.get(position)));
        }
        ((ViewHolder)holder).ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The unwrapped position is passed on, so in infinite mode the listener gets 7
                // rather than 1 in the example above. A listener has to be set before any row is
                // tapped.
                itemClickListener.onItemClick(position);
            }
        });


    }
    public void setOnItemClickListener(OnItemClickListener listener){
        this.itemClickListener=listener;

    }
}
