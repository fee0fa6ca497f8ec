/*
 * Shows job title names from SearchDCCommonBean items and marks a row as chosen when its flag is
 * 1, with blue text and a visible check icon. The list comes from setItems, which swaps it without
 * redrawing, so the caller must notify the adapter afterwards. Rows are recycled through a view
 * holder tagged on each inflated view.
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

public class JobTitleAdapter extends BaseAdapter {
    private Context context;
    private ArrayList<SearchDCCommonBean> items = new ArrayList<SearchDCCommonBean>();

    public JobTitleAdapter(Context context) {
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
        // Returns null for every position, so callers must read beans from their own copy of the
        // list.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        JobTitleViewHolder viewHolder;

        if (convertView == null) {
            viewHolder = new JobTitleViewHolder();
            convertView = View.inflate(context, R.layout.item_search_doctor, null);

            viewHolder.container = (RelativeLayout) convertView.findViewById(R.id.search_doctor_RL);
            viewHolder.label = (TextView) convertView.findViewById(R.id.search_doctor_item_tv);
            viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.green_select_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (JobTitleViewHolder) convertView.getTag();
        }

        SearchDCCommonBean jobTitleBean = items.get(position);

        viewHolder.label.setText(jobTitleBean.getJobTitleName());
        int flag = jobTitleBean.getFlag();

        // Only the value 1 counts as chosen; any other flag gives the plain look. Both branches
        // reset colour and icon because recycled rows keep old state.
        if (flag == 1) {
            viewHolder.label.setTextColor(Color.rgb(29, 153, 241));
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.label.setTextColor(Color.BLACK);
            viewHolder.checkIcon.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private class JobTitleViewHolder {
        private RelativeLayout container;
        private TextView label;
        private ImageView checkIcon;
    }
}
