/*
 * Backs a list of area names in which one row can be shown as chosen, either by a code set through
 * setSelectedCode or by a tapped position. Rows take their text from the names list given to the
 * constructor and their codes from the items list at the same position, so the two lists must line
 * up index for index. A tap on a row's label reads the position stored in the label's tag. It
 * records that position through setSelectedPosition, which asks for a redraw, and then passes it
 * to the registered ItemClickListener. Mode 1 matches province codes by their first two
 * characters; any other mode matches city codes exactly.
 */
package app.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.SearchDCCommonBean;

import java.util.ArrayList;
import java.util.List;

public class AreaAdapter extends ArrayAdapter<String> {
    private Context context;
    private List<String> names;
    private Drawable iconDrawable;
    private String[] allNames;
    private int layoutRes;
    private int pageSize;
    /* (1,省) 其他 (市) */
    private int mode;
    /**
     * 自己的code
     */
    private String selectedCode;
    /**
     * -1 means no row was chosen by tap; any other value overrides the code match in province
     * mode.
     */
    private int selectedPosition = -1;
    private String selectedText = "";

    private ArrayList<SearchDCCommonBean> items;

    public AreaAdapter(Context context, List<String> data,
                       int iconId, int layoutId, int pageSize, int mode, ArrayList<SearchDCCommonBean> items) {
        // Resource id 0 is passed because getView inflates its own row layout, so the base class
        // never inflates one.
        super(context, 0, data);
        this.context = context;
        this.mode = mode;
        this.names = data;
        this.iconDrawable = context.getResources().getDrawable(iconId);
        this.layoutRes = layoutId;
        this.pageSize = pageSize;
        this.items = items;

        // The listener is built once here and shared by every row's label, since each label
        // carries its own position in its tag.
        createClickListener();
    }

    private View.OnClickListener clickListener;

    private void createClickListener() {
        clickListener = new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The listener is attached to the label itself, and findViewById on a view returns
                // that view when the id matches, so this reads the position tag set in getView.
                selectedPosition = (Integer) v
                        .findViewById(R.id.search_doctor_item_tv).getTag();
                // Records the selection and requests a redraw before the callback runs, so the
                // listener is notified only after the adapter state holds the new choice.
                setSelectedPosition(selectedPosition);

                if (itemClickListener != null) {
                    itemClickListener.onItemClick(v, selectedPosition);
                }
            }
        };

    }

    /**
     * In province mode a code set here only changes the highlight while selectedPosition is -1,
     * because a tapped position wins there; city mode uses the code alone.
     */
    public void setSelectedCode(String text) {
        selectedCode = text;
        notifyDataSetChanged();
    }

    public void setItems(ArrayList<SearchDCCommonBean> items) {
        this.items = items;
    }

    /**
     * -1 clears the tapped selection. Any other position is taken when it is inside names, or
     * failing that inside allNames. Otherwise the call changes nothing and no redraw happens.
     */
    public void setSelectedPosition(int selectedPosition) {
        if (selectedPosition == -1) {
            this.selectedPosition = selectedPosition;
            notifyDataSetChanged();
        } else {

            if (names != null && selectedPosition < names.size()) {
                this.selectedPosition = selectedPosition;
                this.selectedText = names.get(selectedPosition);

                notifyDataSetChanged();

            } else if (allNames != null && selectedPosition < allNames.length) {
                this.selectedPosition = selectedPosition;
                this.selectedText = allNames[selectedPosition];

                notifyDataSetChanged();
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        AreaViewHolder viewHolder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_choose_eara, parent, false);
            viewHolder = new AreaViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            // convertview可以继续使用

            viewHolder = (AreaViewHolder) convertView.getTag();
        }

        // Stores the row's position on the label so the shared click listener can tell which row
        // was tapped.
        viewHolder.label.setTag(position);

        String text = "";

        // The names list takes priority over allNames; a position past the end of the list in use
        // leaves the label empty.
        if (names != null) {
            if (position < names.size()) {

                text = names.get(position);
            }
        } else if (allNames != null) {
            if (position < allNames.length) {

                text = allNames[position];
            }
        }

        viewHolder.label.setText(text);
        // Every row is first reset to the unselected look because a recycled view keeps the
        // colours of the row it last showed.
        viewHolder.label.setTextColor(Color.parseColor("#000000"));
        viewHolder.checkIcon.setVisibility(View.INVISIBLE);

        if (mode == 1) {
            //省

            String itemCode = items.get(position).getProvinceCode();


            if (!TextUtils.isEmpty(itemCode)) {
                // Only the first two characters are compared: an item code 320000 and a selected
                // code 320100 both give 32, so that row is highlighted.
                itemCode = itemCode.substring(0, 2);
                String code = null;
                if (selectedCode != null && !"".equals(selectedCode)) {
                    code = selectedCode.substring(0, 2);
                }
                if (itemCode.equals(code)) {
                    viewHolder.label.setTextColor(Color.parseColor("#1D9AF1"));
                    viewHolder.checkIcon.setVisibility(View.VISIBLE);
                    convertView.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    viewHolder.checkIcon.setVisibility(View.INVISIBLE);
                    viewHolder.label.setTextColor(Color.parseColor("#000000"));
                    convertView.setBackgroundColor(Color.parseColor("#f5f5f5"));
                }
            }

            // When a tapped position is set, only that row is highlighted, even if its code
            // differs from selectedCode.
            if (selectedPosition != -1) {
                if (selectedPosition == position) {
                    viewHolder.label.setTextColor(Color.parseColor("#1D9AF1"));
                    viewHolder.checkIcon.setVisibility(View.VISIBLE);
                    convertView.setBackgroundColor(Color.parseColor("#ffffff"));
                } else {
                    viewHolder.checkIcon.setVisibility(View.INVISIBLE);
                    viewHolder.label.setTextColor(Color.parseColor("#000000"));
                    convertView.setBackgroundColor(Color.parseColor("#f5f5f5"));
                }
            }
        } else {
            //市
            String itemCode = items.get(position).getCityCode();

            // City rows need an exact code match, and selectedPosition is ignored here; unlike
            // province mode, the background stays white whether or not the row is chosen.
            if (!TextUtils.isEmpty(selectedCode) && selectedCode.equals(itemCode)) {
                viewHolder.label.setTextColor(Color.parseColor("#1D9AF1"));
                viewHolder.checkIcon.setVisibility(View.VISIBLE);
                convertView.setBackgroundColor(Color.parseColor("#ffffff"));
            } else {
                viewHolder.checkIcon.setVisibility(View.INVISIBLE);
                viewHolder.label.setTextColor(Color.parseColor("#000000"));
                convertView.setBackgroundColor(Color.parseColor("#ffffff"));
            }
        }

        viewHolder.label.setOnClickListener(clickListener);

        // 返回该item的view实例

        return convertView;
    }

    private class AreaViewHolder {

        public AreaViewHolder(View view) {


            label = (TextView) view.findViewById(R.id.search_doctor_item_tv);
            checkIcon = (ImageView) view.findViewById(R.id.green_select_img);

        }

        TextView label;
        ImageView checkIcon;
    }

    /**
     * Receives the clicked label view and the row position after the adapter has recorded the
     * selection.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int position);
    }

    private ItemClickListener itemClickListener;

    public void setOnItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }
}
