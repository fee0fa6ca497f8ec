/*
 * Shows province names from SearchDCCommonBean items and marks a row as chosen when its flag is 1.
 * A chosen row gets blue text, a visible check icon and a white background; other rows get black
 * text and a grey background. setItems swaps the list without redrawing, so the caller must notify
 * the adapter afterwards.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.SearchDCCommonBean;

import java.util.ArrayList;

public class ProvinceAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<SearchDCCommonBean> items = new ArrayList<SearchDCCommonBean>();

    public ProvinceAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list by reference; an empty list gives zero rows.
     */
    public void setItems(ArrayList<SearchDCCommonBean> items) {
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ProvinceViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new ProvinceViewHolder();
            convertView = View.inflate(context, R.layout.item_search_doctor, null);

            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.search_doctor_RL);
            viewHolder.label = (TextView) convertView.findViewById(R.id.search_doctor_item_tv);
            viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.green_select_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ProvinceViewHolder) convertView.getTag();
        }

        // The bean here is read for its province name, although the variable is named for job
        // titles.
        SearchDCCommonBean jobTitleBean = items.get(position);

        viewHolder.label.setText(jobTitleBean.getProvinceName());
        int flag = jobTitleBean.getFlag();

        // Each branch sets the background, text colour and icon visibility, so a recycled row
        // never keeps the previous row's look.
        if (flag == 1) {
            viewHolder.label.setTextColor(Color.rgb(29, 153, 241));

            viewHolder.checkIcon.setVisibility(View.VISIBLE);

            viewHolder.container.setBackgroundColor(Color.parseColor("#ffffff"));
        } else {
            viewHolder.container.setBackgroundColor(Color.parseColor("#f5f5f5"));
            viewHolder.label.setTextColor(Color.BLACK);
            viewHolder.checkIcon.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private class ProvinceViewHolder {
        private RelativeLayout container;
        private TextView label;
        private ImageView checkIcon;
    }
}
