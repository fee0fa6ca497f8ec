/*
 * Two-level expandable list of health evaluations. Type 0 rows are categories that expand or
 * collapse on tap, and type 1 rows are individual entries. An entry with a record id shows its
 * creation time and, on tap, opens the evaluation result for that id. An entry without a record id
 * hides the time and ignores taps.
 */
package com.garveria.jsz.safedoctor.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.EvaluationResultActivity;
import com.garveria.jsz.safedoctor.entity.HealthEducationTypes;
import com.garveria.jsz.safedoctor.entity.HealthEvationBean;

import java.util.List;

public class ExpandableHealthAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity,BaseViewHolder> {
    public ExpandableHealthAdapter(List<MultiItemEntity> data) {
        super(data);
        addItemType(0, R.layout.item_health_evation_new);
        addItemType(1, R.layout.item_health_evaluation_item);
    }

    @Override
    protected void convert(final BaseViewHolder holder, MultiItemEntity item) {
        switch (holder.getItemViewType()) {
            case 0:
                final  HealthEvationBean bean =(HealthEvationBean) item;
                holder.setText(R.id.tv_content,bean.getName())
                        .setImageResource(R.id.iv_title, bean.isExpanded() ? R.drawable.icon_huanzhe_xiala3 : R.drawable.icon_huanzhe_xiala1);
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read on click, because expanding or collapsing other
                        // categories moves this row after it was bound.
                        int pos = holder.getAdapterPosition();
                        if (bean.isExpanded()) {
                            collapse(pos);
                        } else {
                            expand(pos);
                        }
                    }
                });
                break;
            case 1:
                final   HealthEducationTypes types = (HealthEducationTypes) item;
                holder.setText(R.id.tv_content,types.getTitle());
                String recId = types.getRecId();
                // setGone with true makes the detail view visible and false hides it, so the time
                // shows only for entries that have a record. Both branches set visibility, so a
                // recycled row never keeps the previous entry's state.
                if (!TextUtils.isEmpty(recId)){
                    holder.setGone(R.id.tv_detail,true);
                    holder.setText(R.id.tv_detail,types.getCreateDateTime());
                }else {
                    holder.setGone(R.id.tv_detail,false);
                }
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The record id is checked again at click time, so a tap on an entry
                        // without one starts nothing.
                        if (!TextUtils.isEmpty(types.getRecId())){
                            Intent intent=new Intent(mContext, EvaluationResultActivity.class);
                            intent.putExtra("recId",types.getRecId());
                            mContext.startActivity(intent);
                        }
                    }
                });

                break;
        }

    }
}
