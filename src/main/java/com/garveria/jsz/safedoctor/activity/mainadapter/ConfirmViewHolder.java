/*
 * Binds a pending-confirmation row straight through BaseViewHolder setters: name, pay time, an
 * optional message, the portrait and a category icon. It keeps no fields, so each bind is
 * independent of the previous one.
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

/**
 *  用于待确认
 * */

public class ConfirmViewHolder extends RecyclerViewHolder<BaseQuickAdapter, BaseViewHolder, ScheduleMainContactBean> {

    public ConfirmViewHolder(BaseQuickAdapter adapter) {
        super(adapter);
    }
    @Override
    public void convert(BaseViewHolder holder, ScheduleMainContactBean item, int position, boolean isScrolling) {
        holder.setText(R.id.tv_name,item.getName());
        holder.setText(R.id.tv_time,item.getPayOn());
        // An empty or null message hides the content line, and a non-empty one makes it visible
        // again; this matters because a recycled row keeps the visibility from its last bind.
        if (TextUtils.isEmpty(item.getMsg())) {
            holder.setVisible(R.id.tv_content,false);
        } else {
            holder.setVisible(R.id.tv_content,true);
            holder.setText(R.id.tv_content,item.getMsg());
        }

        ImageView ivTouxiang =  holder.getView(R.id.iv_touxiang);
        // The portrait loads from getPortraitUri, with the patient placeholder drawable.
        ImageLoader2.loadImage(ivTouxiang.getContext(), item.getPortraitUri(), R.drawable.icon_huanzhe_touxiang, ivTouxiang, 50, 50);
        // Categories "1" through "8" each map to their own icon; any other value, null included,
        // gets the last icon.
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
        }else if ("6".equals(item.getCategory())) {
            holder.setImageResource(R.id.contype, R.drawable.icon_mzbq);
        }else if ("7".equals(item.getCategory())) {
            holder.setImageResource(R.id.contype, R.drawable.icon_zzbq);
        }else if ("8".equals(item.getCategory())) {
            holder.setImageResource(R.id.contype, R.drawable.icon_glsqbq);
        } else {
            holder.setImageResource(R.id.contype, R.drawable.icon_hysqbq);
        }
    }
}
