/*
 * Shows CityBean rows by city name and marks a row as chosen when its flag is 1, with blue text
 * and a visible check icon. setCities swaps the backing list without redrawing, so the caller has
 * to notify the adapter afterwards.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.CityBean;

import java.util.ArrayList;

public class CityAdapter extends BaseAdapter {
    private Context context;
    //结果集合
    private ArrayList<CityBean> cities = new ArrayList<CityBean>();

    public CityAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the given list by reference; an empty list gives zero rows.
     */
    public void setCities(ArrayList<CityBean> cities) {
        this.cities = cities;
    }

    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position, so row data is reachable only through the list passed
        // to setCities.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        CityViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new CityViewHolder();
            convertView = View.inflate(context, R.layout.item_search_doctor, null);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.search_doctor_item_tv);
            viewHolder.checkIcon = (ImageView) convertView.findViewById(R.id.green_select_img);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CityViewHolder) convertView.getTag();
        }

        CityBean cityBean = cities.get(position);

        viewHolder.nameText.setText(cityBean.getCityName());
        int flag = cityBean.getFlag();

        // Both branches set the text colour and the icon visibility, since a recycled row would
        // otherwise keep the previous row's highlight.
        if (flag == 1) {
            viewHolder.nameText.setTextColor(Color.rgb(29, 153, 241));
            viewHolder.checkIcon.setVisibility(View.VISIBLE);
        } else {
            viewHolder.nameText.setTextColor(Color.BLACK);
            viewHolder.checkIcon.setVisibility(View.INVISIBLE);
        }

        return convertView;
    }

    private class CityViewHolder {
        private TextView nameText;
        private ImageView checkIcon;
    }
}
