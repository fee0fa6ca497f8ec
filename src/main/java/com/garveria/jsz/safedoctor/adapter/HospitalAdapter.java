/*
 * Lists institutions by name and marks each entry whose flag equals 1 with a teal title and a
 * visible check image. updateData swaps in a new list and redraws every row. Clicks and long
 * clicks are passed to an optional listener along with the row's current layout position.
 */
package com.garveria.jsz.safedoctor.adapter;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.SearchDCCommonBean;

import java.util.ArrayList;

public class HospitalAdapter extends RecyclerView.Adapter<HospitalAdapter.HospitalViewHolder> {

    private OnItemClickListener listener;
    private ArrayList<SearchDCCommonBean> data;

    public HospitalAdapter(ArrayList<SearchDCCommonBean> data) {
        this.data = data;
    }

    /**
     * The given list reference is kept as is, and every row is redrawn.
     */
    public void updateData(ArrayList<SearchDCCommonBean> data) {
        this.data = data;
        notifyDataSetChanged();
    }
    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public void onBindViewHolder(final HospitalViewHolder holder, int position) {
        SearchDCCommonBean bean = data.get(position);
        holder.titleView.setText(bean.getInstitutionName());

        if(bean.getFlag()==1){//已经选中的
            holder.titleView.setTextColor(Color.rgb(42,200,194));
            // The check image becomes visible here. Unselected rows set it to INVISIBLE instead of
            // GONE, so it still takes space and the title does not shift between states.
            holder.selectImage.setVisibility(View.VISIBLE);
        }else{
            holder.titleView.setTextColor(Color.BLACK);
            holder.selectImage.setVisibility(View.INVISIBLE);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(listener!=null){
                    // The position is read at click time from the holder, so a recycled holder
                    // reports the row it currently shows, not the one it was first bound to.
                    int position = holder.getLayoutPosition();
                    listener.onItemClick(holder.itemView,position);
                }
            }
        });

        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if(listener!=null){
                    int position = holder.getLayoutPosition();
                    listener.onItemLongClick(holder.itemView,position);
                }
                // Returning true consumes the long press, even when no listener is set, so no
                // click fires after it.
                return true;
            }
        });
    }

    @Override
    public HospitalViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View holder = null;
        holder = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_search_doctor, parent, false);
        return new HospitalViewHolder(holder);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows.
        return null == data ? 0 : data.size();
    }

    public class HospitalViewHolder extends RecyclerView.ViewHolder {
        private TextView titleView;
        private ImageView selectImage;

        public HospitalViewHolder(View itemView) {
            super(itemView);
            titleView = (TextView) itemView.findViewById(R.id.search_doctor_item_tv);
            selectImage = (ImageView) itemView.findViewById(R.id.green_select_img);
        }
    }

    /**
     * Implemented by the host screen to receive taps on a row, passing the row view and its layout
     * position.
     */
    public interface OnItemClickListener{
        void onItemClick(View view, int position);
        void onItemLongClick(View view, int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener){
        this.listener = listener;
    }
}
