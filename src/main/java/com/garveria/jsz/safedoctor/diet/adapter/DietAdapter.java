/*
 * Shows each Bill as one row of item_diet_list. The row has a header built from all of the Bill's
 * items and up to four meal sections built from its details. bindItem collects the labels of the
 * details and joins the codes of the details under each meal label ("早餐", "午餐", "晚餐", "加餐"). A
 * section is shown only when its label appears among the details. DietViewHolder finds every view
 * once when the row is created, so binding does no lookups.
 */
package com.garveria.jsz.safedoctor.diet.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.diet.group.GroupRecyclerAdapter;

import java.util.List;

import app.consult.Bill;
import app.consult.BillDetail;
import app.consult.BillItem;

/**
 * 描述：饮食=适配器
 */
public class DietAdapter extends GroupRecyclerAdapter<String, Bill> {
    @Override
    protected RecyclerView.ViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the parent but without attaching, because the RecyclerView adds the row
        // view itself.
        return new DietViewHolder(inflater.inflate(R.layout.item_diet_list, parent, false));
    }

    @Override
    protected void bindItem(RecyclerView.ViewHolder holder, Bill group, int position) {
        DietViewHolder dietViewHolder = (DietViewHolder) holder;
        final List<BillItem> items = group.getItems();
        final List<BillDetail> details = group.getDetails();//早中晚加餐
        String FoodName = "";
        String mealNames = "";

        StringBuffer morningFood = new StringBuffer();
        StringBuffer lunchFood = new StringBuffer();
        StringBuffer dinnerFood = new StringBuffer();
        StringBuffer addFood = new StringBuffer();

        StringBuffer medicamentStr = new StringBuffer();
        // Each item adds its code, label and amount with no separator, then one space; items (A,
        // rice, 100g) and (B, egg, 1) give "Arice100g Begg1 ".
        for (int i = 0; i < items.size(); i++) {
            medicamentStr.append(items.get(i).getCode());
            medicamentStr.append(items.get(i).getLabel());
            medicamentStr.append(items.get(i).getAmount());
            medicamentStr.append(" ");
        }
        int medicamentLen = medicamentStr.length();//去掉最后面的空格
        // Removes only the trailing space, so the example becomes "Arice100g Begg1"; with no items
        // FoodName stays empty, which clears a header left on a reused row.
        if (medicamentLen > 0) {
            FoodName = medicamentStr.substring(0, medicamentStr.length() - 1);
        }
        dietViewHolder.nameTextView.setText(FoodName);//头部食物名字

        // Joins every detail label with no separator, for example "早餐午餐", and the contains checks
        // below search this joined string.
        for (int i = 0; i < details.size(); i++) {
            //判断都有哪些饮食
            String name = details.get(i).getLabel();
            mealNames += name;
        }
        // Each of the four passes appends, with no separator, the codes of the details whose label
        // exactly matches one meal; details with codes X and Y under "早餐" give "XY".
        for (int i = 0; i < details.size(); i++) {//早餐
            if (details.get(i).getLabel().equals("早餐")) {
                String name = details.get(i).getCode();
                morningFood.append(name);
            }
        }

        for (int i = 0; i < details.size(); i++) {//午餐
            if (details.get(i).getLabel().equals("午餐")) {
                String name = details.get(i).getCode();
                lunchFood.append(name);
            }
        }
        for (int i = 0; i < details.size(); i++) {//晚餐
            if (details.get(i).getLabel().equals("晚餐")) {
                String name = details.get(i).getCode();
                dinnerFood.append(name);
            }
        }
        for (int i = 0; i < details.size(); i++) {//加餐
            if (details.get(i).getLabel().equals("加餐")) {
                String name = details.get(i).getCode();
                addFood.append(name);
            }
        }

        // Each section is shown when its meal exists and hidden otherwise.
        if (mealNames.contains("早餐")) {
            dietViewHolder.morningLayout.setVisibility(View.VISIBLE);
            // The section text is the meal label, a colon and the joined codes, for example
            // "早餐:XY".
            dietViewHolder.morningText.setText("早餐:" + morningFood.toString());
        } else {
            // Hiding the section explicitly is needed because a recycled holder may still show
            // this section from an earlier Bill.
            dietViewHolder.morningLayout.setVisibility(View.GONE);
        }
        if (mealNames.contains("午餐")) {
            dietViewHolder.lunchLayout.setVisibility(View.VISIBLE);
            dietViewHolder.lunchText.setText("午餐:" + lunchFood.toString());
        } else {
            dietViewHolder.lunchLayout.setVisibility(View.GONE);
        }
        if (mealNames.contains("晚餐")) {
            dietViewHolder.dinnerLayout.setVisibility(View.VISIBLE);
            dietViewHolder.dinnerText.setText("晚餐:" + dinnerFood.toString());
        } else {
            dietViewHolder.dinnerLayout.setVisibility(View.GONE);
        }
        if (mealNames.contains("加餐")) {
            dietViewHolder.addLayout.setVisibility(View.VISIBLE);
            dietViewHolder.addText.setText("加餐:" + addFood.toString());
        } else {
            dietViewHolder.addLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Holds the row's views, found by id once in the constructor, so that bindItem only casts the
     * holder and sets text and visibility.
     */
    private static class DietViewHolder extends RecyclerView.ViewHolder {

        private TextView noDataTextView, nameTextView;//没有数据，名字

        private LinearLayout morningLayout, lunchLayout, dinnerLayout, addLayout;
        private TextView morningText, lunchText, dinnerText, addText;
        private RelativeLayout intakeLayout, foodListLayout;

        private DietViewHolder(View itemView) {
            super(itemView);
            noDataTextView = (TextView) itemView.findViewById(R.id.noData_TextView);
            intakeLayout = (RelativeLayout) itemView.findViewById(R.id.intake_RL);
            nameTextView = (TextView) itemView.findViewById(R.id.name_TextView);
            foodListLayout = (RelativeLayout) itemView.findViewById(R.id.foodList_RL);

            morningLayout = (LinearLayout) itemView.findViewById(R.id.morning_LL);
            lunchLayout = (LinearLayout) itemView.findViewById(R.id.lunch_LL);
            dinnerLayout = (LinearLayout) itemView.findViewById(R.id.dinner_LL);
            addLayout = (LinearLayout) itemView.findViewById(R.id.add_LL);
            morningText = (TextView) itemView.findViewById(R.id.morning_TextView);
            lunchText = (TextView) itemView.findViewById(R.id.lunch_TextView);
            dinnerText = (TextView) itemView.findViewById(R.id.dinner_TextView);
            addText = (TextView) itemView.findViewById(R.id.add_TextView);
        }
    }

}
