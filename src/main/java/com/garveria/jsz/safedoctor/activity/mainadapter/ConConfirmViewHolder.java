/*
 * Binds one confirmation row of ConAdapter: the name, the payOn text in tv_time, the message text,
 * the avatar and a category icon. Unlike AppointViewHolder, the category here is a code from 1 to
 * 8, and every other value falls back to one default icon.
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

public class ConConfirmViewHolder extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, ScheduleMainContactBean> {
    public ConConfirmViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }

    @Override
    public void convert(BaseViewHolder holder, ScheduleMainContactBean item, int position, boolean isScrolling) {
        holder.setText(R.id.tv_name, item.getName());
        // payOn is written as it is given, with no formatting done here.
        holder.setText(R.id.tv_time, item.getPayOn());

        if (TextUtils.isEmpty(item.getMsg())) {
            holder.setVisible(R.id.tv_content, false);
        } else {
            holder.setVisible(R.id.tv_content, false);
            holder.setText(R.id.tv_content, item.getMsg());
        }
        // Loads the avatar the same way as the appointment row, with the same placeholder
        // drawable.
        ImageView viewById = (ImageView) holder.getView(R.id.iv_touxiang);
        ImageLoader2.loadImage(viewById.getContext(),item.getPortraitUri(),R.drawable.icon_huanzhe_touxiang,viewById,50,50);
        // The codes are compared as strings in order from 1 to 8, and each has its own drawable.
        // Any other value, null or empty included, gets icon_hysqbq, so the icon is always
        // replaced on a recycled row.
        if ("1".equals(item.getCategory())){
            holder.setImageResource(R.id.contype,R.drawable.icon_hzgl_yyzx);
        }else if ("2".equals(item.getCategory())){
            holder.setImageResource(R.id.contype,R.drawable.icon_hzgl_spzx);
        }else if ("3".equals(item.getCategory())){
            holder.setImageResource(R.id.contype,R.drawable.icon_hzgl_twzx);
        }else if ("4".equals(item.getCategory())){
            holder.setImageResource(R.id.contype,R.drawable.icon_hzgl_mbxf);
        }else if ("5".equals(item.getCategory())){
            holder.setImageResource(R.id.contype,R.drawable.icon_hzgl_tcfw);
        }else if ("6".equals(item.getCategory())){
            holder.setImageResource(R.id.contype,R.drawable.icon_mzbq);
        }else if ("7".equals(item.getCategory())){
            holder.setImageResource(R.id.contype,R.drawable.icon_zzbq);
        }else if ("8".equals(item.getCategory())){
            holder.setImageResource(R.id.contype,R.drawable.icon_glsqbq);
        }else {
            holder.setImageResource(R.id.contype,R.drawable.icon_hysqbq);
        }
    }
}
