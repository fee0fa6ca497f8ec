/*
 * Two-column region picker: the left list shows provinces, and the right list shows the cities of
 * the chosen province, fetched from a remote service. show(code) moves the province whose code
 * shares the first two characters of the user's area code to the front, requests that province's
 * cities and passes the code to both adapters. Tapping a province either reports it at once (the
 * municipalities and special regions named in the click handler) or loads its cities, and tapping
 * a city reports it. Choices reach OnSelectListener as "name;code". Province clicks index
 * provinceFristList, which stays empty until show has run.
 */
package com.garveria.jsz.safedoctor.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.SearchDCCommonBean;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;

import app.adapter.AreaAdapter;

/**
 * 区域选择控件
 */
public class ViewMiddle extends LinearLayout implements ViewBaseAction {

    private static final String TAG = "ViewMiddle";
    private ListView regionListView;
    private ListView plateListView;
    private AreaAdapter plateListViewAdapter;
    private AreaAdapter earaListViewAdapter;
    private OnSelectListener mOnSelectListener;

    /**
     * Province names for the left list, first in provinceList order, then rebuilt by show in
     * provinceFristList order.
     */
    private ArrayList<String> groups = new ArrayList<String>();
    /**
     * City names for the current province, kept in the same order as cityBeen.
     */
    private ArrayList<String> childrenItem = new ArrayList<String>();
    private String showString = "全部";
    /**
     * City beans behind the right list; city clicks index this list, so it must stay aligned with
     * what the adapter shows.
     */
    private ArrayList<SearchDCCommonBean> cityBeen = new ArrayList<SearchDCCommonBean>();
    private ArrayList<SearchDCCommonBean> provinceList;
    private String provinceCode = "";
    private String provinceName = "";
    /**
     * Provinces as reordered by show, with the user's province first; province clicks read from
     * this list.
     */
    private ArrayList<SearchDCCommonBean> provinceFristList = new ArrayList<SearchDCCommonBean>();

    /**
     * Area code from the last show call; requestCityData moves the city with exactly this code to
     * the top.
     */
    private String cityCode;

    public ViewMiddle(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.provinceList = new ArrayList<SearchDCCommonBean>();
        init(context);
    }

    public ViewMiddle(Context context, ArrayList<SearchDCCommonBean> provinceList) {
        super(context);
        this.provinceList = provinceList;
        init(context);
    }

    /**
     * Inflates the two-list layout, fills groups from provinceList in its original order, and
     * connects each adapter to its list and click handler.
     */
    private void init(Context context) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_region, this, true);

        regionListView = (ListView) findViewById(R.id.listView);
        plateListView = (ListView) findViewById(R.id.listView2);

        for (int i = 0; i < provinceList.size(); i++) {
            groups.add(provinceList.get(i).getProvinceName());
        }

        earaListViewAdapter = new AreaAdapter(context, groups, R.drawable.icon_geren_select, R.drawable.choose_eara_item_selector, R.color.balck_bule_text_view_selector, 1, provinceList);
        regionListView.setAdapter(earaListViewAdapter);
        earaListViewAdapter.setOnItemClickListener(new AreaAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                provinceCode = provinceFristList.get(position).getProvinceCode();
                provinceName = provinceFristList.get(position).getProvinceName();

                //注意，此处当选中的省份为直辖市和港澳台省份的时候，应该直接调用mOnSelectListener.getValue和earaListViewAdapter.setSelectedPosition(position);
                //这些省份不显示地级市，如果被选中直接回调
                if ("北京市".equals(provinceName) || "天津市".equals(provinceName) || "上海市".equals(provinceName) || "重庆市".equals(provinceName) || "香港特别行政区".equals(provinceName) || "澳门特别行政区".equals(provinceName) || "台湾省".equals(provinceName)) {
                    // These provinces show no city list, so the selection is reported at once as
                    // name;code and only the province row is highlighted; a listener must already
                    // be set.
                    mOnSelectListener.getValue(provinceName + ";" + provinceCode);
                    earaListViewAdapter.setSelectedPosition(position);
                    return;
                }

                // City names are cleared before the request so the previous province's names go
                // away at once; cityBeen is replaced only when the response arrives.
                childrenItem.clear();
                provinceCode = provinceFristList.get(position).getProvinceCode();
                provinceName = provinceFristList.get(position).getProvinceName();

                requestCityData(provinceFristList.get(position).getProvinceCode());
                earaListViewAdapter.setSelectedPosition(position);
            }
        });

        plateListViewAdapter = new AreaAdapter(context, childrenItem, R.drawable.icon_geren_select, R.drawable.choose_plate_item_selector, R.color.balck_bule_text_view_selector, 2, cityBeen);
        plateListView.setAdapter(plateListViewAdapter);

        plateListViewAdapter.setOnItemClickListener(new AreaAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (mOnSelectListener != null) {
                    // Clears any city highlight and reports the tapped city as cityName;cityCode,
                    // but only when a listener is set.
                    plateListViewAdapter.setSelectedPosition(-1);
                    mOnSelectListener.getValue(cityBeen.get(position).getCityName() + ";" + cityBeen.get(position).getCityCode());
                }
            }
        });
    }

    public String getShowText() {
        return showString;
    }

    @Override
    public void hide() {
        // Clears the highlight in both lists; the list data itself is kept.
        earaListViewAdapter.setSelectedPosition(-1);
        plateListViewAdapter.setSelectedPosition(-1);
    }

    /**
     * 通过省份获取城市
     *
     * @param provinceCode 省份代码
     */
    public void requestCityData(String provinceCode) {
        // Sends the province code to the service and expects an array of city beans, which
        // replaces the right list.
        ServiceServletProxy.getDefault().request("module=STW&action=Province&method=getCityByProvinceCodeNoToken", provinceCode, null, new ServiceServletProxy.Callback<SearchDCCommonBean[]>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(SearchDCCommonBean[] o) {
                // A null or empty response empties both city lists, so no cities from an earlier
                // province stay visible.
                if (o == null || o.length == 0) {
                    childrenItem.clear();
                    cityBeen.clear();
                    plateListViewAdapter.setItems(cityBeen);
                    plateListViewAdapter.notifyDataSetChanged();
                    return;
                }
                cityBeen.clear();
                childrenItem.clear();
                for (int i = 0; i < o.length; i++) {

                    // With no remembered cityCode, cities keep server order; otherwise the city
                    // whose code equals cityCode goes to index 0 of both lists, so cities A, B, C
                    // with B matching become B, A, C.
                    if (TextUtils.isEmpty(cityCode)) {
                        cityBeen.add(o[i]);
                        childrenItem.add(o[i].getCityName());
                    } else {
                        if (cityCode != null && cityCode.equals(o[i].getCityCode())) {
                            cityBeen.add(0, o[i]);
                            childrenItem.add(0, o[i].getCityName());
                        } else {
                            cityBeen.add(o[i]);
                            childrenItem.add(o[i].getCityName());
                        }
                    }

                }
                plateListViewAdapter.setItems(cityBeen);
                plateListViewAdapter.notifyDataSetChanged();
            }
        });
    }

    public void setMiddleCityCode(String cityCode) {
        // Gives the same code to both adapters; how each one marks a row from it is up to
        // AreaAdapter.
        plateListViewAdapter.setSelectedCode(cityCode);
        earaListViewAdapter.setSelectedCode(cityCode);
    }

    public void setOnSelectListener(OnSelectListener onSelectListener) {
        this.mOnSelectListener = onSelectListener;
    }

    @Override
    public void show(String userCityCode) {
        earaListViewAdapter.setSelectedPosition(-1);
        plateListViewAdapter.setSelectedPosition(-1);
        provinceFristList.clear();
        if (provinceList != null) {
            for (int i = 0; i < provinceList.size(); i++) {
                String provinceCode = provinceList.get(i).getProvinceCode();
                // A province matches when the first two characters of its code equal those of the
                // area code, so both must have at least two characters; province 320000 and area
                // 320100 share "32". Each match is inserted at index 0, so if several match, the
                // last one ends up first.
                if (!TextUtils.isEmpty(provinceCode) && !TextUtils.isEmpty(userCityCode)) {
                    String substringProvinceCode = provinceCode.substring(0, 2);//当前枚举的省份代码前两位
                    String substringCityCode = userCityCode.substring(0, 2);//当前所在地区代码前两位

                    //比较前两位，前两位相同就是所要查找的地区，移到最前
                    if (substringProvinceCode.equals(substringCityCode)) {
                        provinceFristList.add(0, provinceList.get(i));
                    } else {
                        provinceFristList.add(provinceList.get(i));
                    }
                } else {
                    provinceFristList.add(provinceList.get(i));
                }
            }
            // Province names are rebuilt so that groups follows the reordered bean list the
            // adapter now holds.
            groups.clear();
            for (int i = 0; i < provinceFristList.size(); i++) {  //添加更新后的数据，修改默认加载的定位城市提前
                groups.add(provinceFristList.get(i).getProvinceName());
            }
            earaListViewAdapter.setItems(provinceFristList);
        }
        // An empty code clears the cities; otherwise the province code is rebuilt from the first
        // two characters plus "0000", so 320100 requests the cities of 320000.
        if ("".equals(userCityCode)) {
            childrenItem.clear();
            cityBeen.clear();
            plateListViewAdapter.notifyDataSetChanged();
        } else {
            String cityCode = userCityCode.substring(0, 2) + "0000";
            requestCityData(cityCode);//获取城市列表数据
        }
        setMiddleCityCode(userCityCode);
        // Kept for the city callback, which moves the user's own city to the top.
        this.cityCode = userCityCode;
    }

    /**
     * Highlights the province whose name exactly equals name and clears the city names; code is
     * only null-checked, and nothing changes when no name matches.
     */
    public void updateShowText(String name, String code) {
        if (name == null || code == null) {
            return;
        }
        for (int i = 0; i < groups.size(); i++) {
            if (groups.get(i).equals(name)) {
                earaListViewAdapter.setSelectedPosition(i);
                childrenItem.clear();
                return;
            }
        }
    }


    /**
     * Gets one "name;code" string, either for a province picked directly or for a city.
     */
    public interface OnSelectListener {
        void getValue(String showText);
    }
}
