/*
 * Renders medicine templates as expandable headers with their medicines beneath, and lets the user
 * tick medicines into selectedItems. A tap on a header expands or collapses that group at its
 * current position. A tap on a medicine first checks existingItems by property id and refuses,
 * with a toast, any medicine already present. Otherwise it toggles the medicine's selected flag,
 * its tick view and its membership in selectedItems together.
 */
package com.garveria.jsz.safedoctor.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.MedicineBBean;
import com.garveria.jsz.safedoctor.entity.MedicineTemplateBean;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;

import java.util.ArrayList;
import java.util.List;

public class ExpandableMedicineAdapter extends BaseMultiItemQuickAdapter<MultiItemEntity, BaseViewHolder> {

    /**
     * Medicines already present before selection. A tapped medicine whose property id matches one
     * of these is rejected.
     */
    private List<MedicineBBean> existingItems = new ArrayList<>();
    /**
     * Medicines ticked through this adapter, in tap order. It matches the entities' selected flags
     * only while every change goes through the row click.
     */
    private List<MedicineBBean> selectedItems = new ArrayList<>();

    /**
     * existingItems and selectedItems start as empty lists in this class. Both must be non-null
     * before a medicine row is clicked, since the click handler reads them directly.
     */
    protected ExpandableMedicineAdapter() {
        super(null);
    }

    @Override
    protected void convert(final BaseViewHolder helper, MultiItemEntity item) {
        switch (helper.getItemViewType()) {
            // template header
            case 0:
                final MedicineTemplateBean templateBean = (MedicineTemplateBean) item;

                helper.setText(R.id.name, templateBean.getTemplateName())
                        .setTextColor(R.id.name, Color.parseColor("#222222"))
                        .setImageResource(R.id.iv_row, templateBean.isExpanded() ? R.drawable.icon_huanzhe_xiala3 : R.drawable.icon_huanzhe_xiala1);

                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        int position = helper.getAdapterPosition();
                        if (templateBean.isExpanded()) {
                            collapse(position);
                        } else {
                            expand(position);
                        }
                    }
                });
                break;
            // medicine item
            case 1:
                final MedicineBBean medicine = (MedicineBBean) item;

                // The image is loaded at a fixed 96 by 75 size, with a placeholder drawable.
                ImageView image = helper.getView(R.id.tupian);
                ImageLoader2.loadImageScaledToViewSized(mContext, medicine.getImageUri(), R.drawable.icon_erweima_touxiang,
                        image, 96, 75);

                helper.setText(R.id.mingzi, medicine.getItemName() + "  " + medicine.getSpec());
                helper.setText(R.id.price, "￥" + medicine.getPrice());
                helper.setText(R.id.gongsi, "【" + medicine.getManufacture() + "】");
                helper.setText(R.id.yaodian, "【" + medicine.getShopName() + "】");
                helper.setText(R.id.total, "x" + medicine.getTotal());
                // Dosage and its unit are joined with no space and followed by /次 (per dose); the
                // other parts are separated by two spaces.
                helper.setText(R.id.yongfa,
                        medicine.getUsage() + "  " + medicine.getDosage() + medicine.getDosageUnit() + "/次  " + medicine.getFrequency() + "  " + medicine.getDirection());
                // Null or empty remarks show as an empty string rather than the text null.
                helper.setText(R.id.jianyi,
                        TextUtils.isEmpty(medicine.getRemarks()) ? "" : medicine.getRemarks());
                final View selectedView = helper.getView(R.id.is_selected);
                selectedView.setSelected(medicine.isSelected());
                helper.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The duplicate check runs before any toggle, so a medicine already in
                        // existingItems can be neither ticked nor unticked here. Each existing
                        // item's property id must be non-null, because equals is called on it.
                        for (int i = 0; i < existingItems.size(); i++) {
                            if (existingItems.get(i).getPropertyId().equals(medicine.getPropertyId())) {
                                Toast.makeText(mContext, "该药品已存在！", Toast.LENGTH_SHORT).show();
                                return;
                            }
                        }

                        // The flag, the tick view and the list are updated together, so after each
                        // tap selectedItems holds exactly the ticked medicines from this adapter.
                        if (medicine.isSelected()) {
                            selectedView.setSelected(false);
                            medicine.setSelected(false);
                            selectedItems.remove(medicine);
                        } else {
                            selectedItems.add(medicine);
                            medicine.setSelected(true);
                            selectedView.setSelected(true);
                        }
                    }
                });
                break;
        }
    }
}
