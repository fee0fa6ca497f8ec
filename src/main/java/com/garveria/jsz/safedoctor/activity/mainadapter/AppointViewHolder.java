/*
 * Binds one appointment row of ConAdapter: the contact name, the appointment date when there is
 * one, the avatar, and an icon chosen from the item's category name.
 */
package com.garveria.jsz.safedoctor.activity.mainadapter;

import android.text.TextUtils;
import android.widget.ImageView;

import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseQuickAdapter;
import com.netease.nim.uikit.common.ui.recyclerview.holder.BaseViewHolder;
import com.netease.nim.uikit.common.ui.recyclerview.holder.RecyclerViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.ScheduleMainContactBean;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;

public class AppointViewHolder extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, ScheduleMainContactBean> {
    public AppointViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(BaseViewHolder holder, ScheduleMainContactBean item, int position, boolean isScrolling) {
        holder.setText(R.id.tv_name, item.getName());
            // Visibility is set in both branches because holders are recycled. An empty or null
            // date hides tv_content.
            if (TextUtils.isEmpty(item.getAppointmentDate())) {
                holder.setVisible(R.id.tv_content, false);
            } else {
                holder.setVisible(R.id.tv_content, true);
                holder.setText(R.id.tv_content, item.getAppointmentDate());
            }
        ImageView viewById = (ImageView) holder.getView(R.id.iv_touxiang);
        // Loads the portrait URI into iv_touxiang through ImageLoader2, passing the
        // icon_huanzhe_touxiang drawable and the fixed arguments 50 and 50.
        ImageLoader2.loadImage(viewById.getContext(),item.getPortraitUri(),R.drawable.icon_huanzhe_touxiang,viewById,50,50);
        // Only these three category names set an icon. Any other value clears the contype image.
        if ("语音".equals(item.getCategory())){
            holder.setImageResource(R.id.contype,R.drawable.icon_hzgl_yyzx);
        }else if ("视频".equals(item.getCategory())){
            holder.setImageResource(R.id.contype,R.drawable.icon_hzgl_spzx);
        } else if ("门诊".equals(item.getCategory())){
            holder.setImageResource(R.id.contype,R.drawable.icon_mzbq);
        } else {
            ((ImageView) holder.getView(R.id.contype)).setImageDrawable(null);
        }
    }
}
