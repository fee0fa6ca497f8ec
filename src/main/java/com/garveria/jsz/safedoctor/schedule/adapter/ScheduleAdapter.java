/*
 * Fills a RecyclerView with schedule rows, one for each Schedule in the caller's list, which is
 * held by reference and read again when a row is tapped. Each bind writes content, patient name,
 * state and begin time into the views cached by MyViewHolder and colours the state text by its
 * value. It also sets a tap handler that opens ScheduleDetailActivity with the row's content,
 * appointment time, state and event id as extras.
 */
package com.garveria.jsz.safedoctor.schedule.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.MedicalHiRecordDetailActivity;
import com.garveria.jsz.safedoctor.schedule.activity.ScheduleDetailActivity;
import com.garveria.jsz.safedoctor.schedule.entity.Schedule;

import java.util.List;

public class ScheduleAdapter extends RecyclerView.Adapter<ScheduleAdapter.MyViewHolder>{
    /**
     * Used both to inflate rows and to start the detail screen.
     */
    private Context context;
    private List<Schedule> mSchedules;


    public ScheduleAdapter(Context context, List<Schedule> schedules) {
        this.context = context;
        this.mSchedules = schedules;
    }


    @Override
    public int getItemCount() {
        // A null list yields zero rows, so onBindViewHolder is never called against it.
        return mSchedules == null ? 0 :mSchedules.size();
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.textView.setText(mSchedules.get(position).getContent());
        holder.patientName_TextView.setText(mSchedules.get(position).getName());
        holder.orderState_TextView.setText(mSchedules.get(position).getState());

        // active orders are shown in black, all others greyed out
        if ("待咨询".equals(mSchedules.get(position).getState()) || "服务中".equals(mSchedules.get(position).getState())){
            // The colour is set in both branches because a recycled holder would otherwise keep
            // the colour of the row it showed before.
            holder.orderState_TextView.setTextColor(Color.BLACK);
        }else {
            holder.orderState_TextView.setTextColor(Color.parseColor("#b1b1b1"));
        }

        // The begin time is shown in the row, while the appointment time is what the detail screen
        // receives.
        holder.time_TextView.setText(mSchedules.get(position).getBeginTime());


        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, ScheduleDetailActivity.class);
                intent.putExtra("content", mSchedules.get(position).getContent());
                // Sent under the same "appointTime" key that MonthScheduleAdapter fills from its
                // begin time.
                intent.putExtra("appointTime", mSchedules.get(position).getAppointmentTime());
                intent.putExtra("state", mSchedules.get(position).getState());
                intent.putExtra("eventId", mSchedules.get(position).getEventId());
                Log.d(MedicalHiRecordDetailActivity.TAG, "onClick:预约时间： " + mSchedules.get(position).getAppointmentTime());
                Log.d(MedicalHiRecordDetailActivity.TAG, "onClick:事件id： " + mSchedules.get(position).getEventId());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the RecyclerView's layout
        // params; the RecyclerView adds the view itself.
        View inflate = LayoutInflater.from(context).inflate(R.layout.item_schedule,parent,false);
        return new MyViewHolder(inflate);
    }


    /**
     * Caches the four text views once per inflated row so binding does not search the tree again;
     * the content view is looked up under the id tv_.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        TextView textView,orderState_TextView,patientName_TextView,time_TextView;
        public MyViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.tv_);
            patientName_TextView = itemView.findViewById(R.id.patientName_TextView);
            time_TextView = itemView.findViewById(R.id.time_TextView);
            orderState_TextView = itemView.findViewById(R.id.orderState_TextView);
        }
    }
}
