/*
 * Fills a RecyclerView with month-schedule rows and groups consecutive rows that share a day under
 * one header. The caller's list is held by reference and read on every bind. It is read again when
 * a row is tapped. For each row, onBindViewHolder copies text from a MonthSchedule into the views
 * cached by MyViewHolder and compares the row's day with the previous row's to show or hide the
 * header and divider lines. It then sets a tap handler that opens ScheduleDetailActivity with the
 * row's fields as extras.
 */
package com.garveria.jsz.safedoctor.schedule.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.MedicalHiRecordDetailActivity;
import com.garveria.jsz.safedoctor.schedule.activity.ScheduleDetailActivity;
import com.garveria.jsz.safedoctor.schedule.entity.MonthSchedule;

import java.util.List;

public class MonthScheduleAdapter extends RecyclerView.Adapter<MonthScheduleAdapter.MyViewHolder>{
    /**
     * Used both to inflate rows and to start the detail screen when a row is tapped.
     */
    private Context context;
    private List<MonthSchedule> mSchedules;


    public MonthScheduleAdapter(Context context, List<MonthSchedule> schedules) {
        this.context = context;
        this.mSchedules = schedules;
    }


    @Override
    public int getItemCount() {
        // A null list is shown as an empty list rather than failing, so onBindViewHolder is never
        // reached with it.
        return mSchedules == null ? 0 : mSchedules.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.beginTime_TextView.setText(mSchedules.get(position).getDay());
        holder.content_TextView.setText(mSchedules.get(position).getContent());
        // String concatenation turns a null state into the text "(null)" rather than an empty pair
        // of brackets.
        holder.state_TextView.setText("("+mSchedules.get(position).getMystate()+")");
        holder.time_TextView.setText(mSchedules.get(position).getMin());


        // the day header is only shown for the first item of each day
        if (position!=0){
            // Grouping looks only at the row directly above, so it relies on rows of one day being
            // next to each other; with days "12","12","13", row 1 hides its header and both lines
            // while row 2 shows all three.
            String beginDay = mSchedules.get(position - 1).getDay();
            String day = mSchedules.get(position).getDay();
            // Null-safe comparison: two rows with null days count as the same day, while a null
            // day and a non-null day do not.
            if (beginDay == null ? day == null : beginDay.equals(day)){
                holder.above_Line.setVisibility(View.GONE);
                holder.below_Line.setVisibility(View.GONE);
                holder.begin_RL.setVisibility(View.GONE);
            }else {
                // Every branch sets all three views explicitly because holders are recycled;
                // leaving one out would keep the visibility from whatever row the holder showed
                // before.
                holder.above_Line.setVisibility(View.VISIBLE);
                holder.below_Line.setVisibility(View.VISIBLE);
                holder.begin_RL.setVisibility(View.VISIBLE);
            }

        }else {
            // The first row always starts a group, so its header shows, but there is no row above
            // to connect to, so the upper line is hidden.
            holder.above_Line.setVisibility(View.GONE);
            holder.below_Line.setVisibility(View.VISIBLE);
            holder.begin_RL.setVisibility(View.VISIBLE);
        }


        holder.item_View.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ScheduleDetailActivity.class);
                intent.putExtra("content", mSchedules.get(position).getContent());
                // The row's begin time is sent under the "appointTime" key, while ScheduleAdapter
                // sends its appointment time under the same key.
                intent.putExtra("appointTime", mSchedules.get(position).getBeginTime());
                intent.putExtra("state", mSchedules.get(position).getMystate());
                intent.putExtra("eventId", mSchedules.get(position).getEventId());
                Log.d(MedicalHiRecordDetailActivity.TAG, "onClick:预约时间： " + mSchedules.get(position).getBeginTime());
                Log.d(MedicalHiRecordDetailActivity.TAG, "onClick:事件id： " + mSchedules.get(position).getEventId());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing the parent with attach set to false lets the row take its layout params from the
        // RecyclerView, which attaches the view itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_month_schedule,parent,false);
        return new MyViewHolder(inflate);
    }


    /**
     * Looks up each child view once per inflated row, so binding, which runs again on every
     * scroll, does not search the view tree.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView beginTime_TextView,content_TextView,state_TextView,time_TextView;
        RelativeLayout item_View,begin_RL;
        View above_Line,below_Line;
        public MyViewHolder(View itemView) {
            super(itemView);
            beginTime_TextView = itemView.findViewById(R.id.beginTime_TextView);
            item_View = itemView.findViewById(R.id.item_View);
            content_TextView = itemView.findViewById(R.id.content_TextView);
            state_TextView = itemView.findViewById(R.id.state_TextView);
            time_TextView = itemView.findViewById(R.id.time_TextView);
            above_Line = itemView.findViewById(R.id.above_Line);
            below_Line = itemView.findViewById(R.id.below_Line);
            begin_RL = itemView.findViewById(R.id.begin_RL);
        }
    }
}
