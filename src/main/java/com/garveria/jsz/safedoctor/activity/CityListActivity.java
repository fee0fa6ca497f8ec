/*
 * Lists the cities of the province passed in as "provinceCode" and stores the one the user taps as
 * the current city. Cities come from the STW Province service, with the saved city moved to the
 * top. The adapter marks the row whose name equals the saved "cityName". A tap writes the city's
 * code and name to StwPreferences, reports a behavior event and closes the screen.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.CityBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class CityListActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    private static final String TAG = "CityListActivity";
    private String cityCode;
    CityAdapter mCityAdapter;
    ListView mListView;
    String provinceCode;
    String provinceName;
    String result;
    /**
     * Filled from the response in server order, except that a city matching the saved code goes
     * first; it is never cleared.
     */
    private List<CityBean> cityList = new ArrayList<>();

    @Override
    protected void initData() {

        Intent intent = getIntent();
        // Defaults to an empty string, so the reorder step in the callback is skipped when no city
        // was saved.
        cityCode = StwPreferences.getInstance(this).getString("cityCode","");
        provinceCode = intent.getStringExtra("provinceCode");
        provinceName = intent.getStringExtra("provinceName");

        // The list is looked up here in initData, since initView is left empty.
        mListView = (ListView)findViewById(R.id.listView);
        mListView.setOnItemClickListener(this);

        doGetAllCitys();

    }

    @Override
    public void initView(View view) {

    }

    private void doGetAllCitys(){
        //获取secretKey
        String dataKeySanQin = StwPreferences.getInstance(this).getString("secretKey", null);
        String sessionIdSanQin = StwPreferences.getInstance(this).getString("tokenId", null);

        String url = "module=STW&action=Province&method=getCityByProvinceCode&token=" + sessionIdSanQin;

        JSONObject params = new JSONObject();
        params.put("provinceCode",provinceCode);

        ServiceServletProxy.getDefault().request(url, params, dataKeySanQin, new ServiceServletProxy.Callback<CityBean[]>() {
            @Override
            public void success(CityBean[] cities) {

                // A null or empty response leaves the list without an adapter.
                if(cities == null || cities.length==0){

                }else{
                    for (int i = 0;i < cities.length; i++) {
                        // Inserting at index 0 moves the saved city to the top while the rest keep
                        // server order. For cities A, B, C, D with C saved, the list becomes C, A,
                        // B, D.
                        if(!TextUtils.isEmpty(cityCode) &&
                                cities[i].getCityCode().equals(cityCode)){
                            cityList.add(0,cities[i]);
                        }else{
                            cityList.add(cities[i]);
                        }

                    }
                    mCityAdapter = new CityAdapter(CityListActivity.this, cityList);
                    mListView.setAdapter(mCityAdapter);
                    mCityAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void error(SystemException e) {

                Log.error(this, e);
            }
        });


    }

    @Override
    public void onBackPressed() {

        super.onBackPressed();
        finish();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Saves both values: the code drives the reorder on the next visit and the name drives the
        // row marker.
        StwPreferences.getInstance(this).putString("cityCode", cityList.get(position).getCityCode());
        StwPreferences.getInstance(this).putString("cityName", cityList.get(position).getCityName());
        // Reports the fixed behavior code through BehaviorReporter before leaving.
        BehaviorReporter.recordBehavior(this,"07000202");
        finish();

    }

    @Override
    public int getBaseView() {
        return R.layout.activity_city_list;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "城市选择";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    private class ViewHolder {
        TextView cityName;
        TextView item_city_tv;

        public ViewHolder(View view) {

            cityName = (TextView)view.findViewById(R.id.cityName);
            item_city_tv = (TextView)view.findViewById(R.id.item_city_tv);
        }
    }

    private class CityAdapter extends BaseAdapter {
        Context mContext;

        List<CityBean> mCities;

        public CityAdapter(Context mContext, List<CityBean> mCities) {

            this.mContext = mContext;
            this.mCities = mCities;
        }

        @Override
        public int getCount() {

            return mCities.size();
        }

        @Override
        public Object getItem(int position) {

            return mCities.get(position);
        }

        @Override
        public long getItemId(int position) {

            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_city, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            holder.cityName.setText(mCities.get(position).getCityName());
            // The marker is set or cleared on every bind because a recycled row may carry the
            // previous row's visibility. It compares names, not codes.
            if(StwPreferences.getInstance(CityListActivity.this).getString("cityName","").equals(mCities.get(position).getCityName())){
                holder.item_city_tv.setVisibility(View.VISIBLE);
            }else{
                holder.item_city_tv.setVisibility(View.GONE);
            }
            return convertView;
        }
    }



}
