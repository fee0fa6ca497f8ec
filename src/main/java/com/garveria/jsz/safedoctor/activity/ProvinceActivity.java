/*
 * Lets the user pick a province from the server's list, putting the province that matches the
 * saved city code first and marking it. onCreate reads the saved cityCode, attaches the adapter
 * and starts the request; the callback fills provinceList and refreshes the adapter. Matching
 * compares only the first two characters of the province code and the city code. Tapping one of
 * seven named regions stores it as both city and province in StwPreferences and closes the screen.
 * Any other province is stored as the province only, and CityListActivity is opened to choose a
 * city.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.Province;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import com.garveria.jsz.safedoctor.utils.StatusBarUtil;

import java.util.ArrayList;
import java.util.List;

//省级地区
public class ProvinceActivity extends AppCompatActivity implements AdapterView.OnItemClickListener, View.OnClickListener {

    private static final String TAG = "ProvinceActivity";
    ListView mListView;
    /**
     * Filled only by the request callback, which appends to it without clearing it first.
     */
    private List<Province> provinceList = new ArrayList<>();
    ProvinceAdapter mProvinceAdapter;

    /**
     * Saved city code from StwPreferences; its first two characters identify the current province
     * for ordering and marking.
     */
    private String cityCode;
    private ImageView re;


    private void doGetAllProvince() {

        // The secret key and token are read from StwPreferences; the request sends no parameters
        // beyond the URL.
        final String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String url = "module=STW&action=Province&method=getAllProvince" + "&token=" + StwPreferences.getInstance(this).getString("tokenId", null);

        ServiceServletProxy.getDefault().request(url, secretKey, new ServiceServletProxy.Callback<Province[]>() {

            @Override
            public void success(Province[] provinces) {
                // An empty or null result shows a "failed to get data" toast and leaves the list
                // empty.
                if (provinces == null || provinces.length == 0) {
                    Toast.makeText(ProvinceActivity.this, "获取数据失败", Toast.LENGTH_SHORT).show();
                    return;
                }
                for (int i = 0; i < provinces.length; i++) {
                    // Codes are matched on their first two characters, so every province code must
                    // have at least two. For example, a saved cityCode "310100" gives "31", which
                    // matches province code "310000".
                    String provinces_code = provinces[i].getProvinceCode().substring(0, 2);
                    String cityCode1 = null;
                    // Without a saved city code cityCode1 stays null, the equals check below is
                    // always false, and the provinces keep server order.
                    if (cityCode != null && !"".equals(cityCode))
                        cityCode1 = cityCode.substring(0, 2);
                    if (provinces_code.equals(cityCode1)) {
                        // A matching province is inserted at index 0 and every other one is
                        // appended; if several match, the last one processed ends up first.
                        provinceList.add(0, provinces[i]);
                    } else {
                        provinceList.add(provinces[i]);
                    }
                }

                // The adapter reads provinceList directly, so this refresh is all it takes to show
                // the new rows.
                mProvinceAdapter.notifyDataSetChanged();
            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * Only the back icon "re" is handled; it closes the screen without saving anything.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.re:
                finish();
                break;
        }
    }


    private class ProvinceAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return provinceList.size();
        }

        @Override
        public Object getItem(int position) {
            return provinceList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = LayoutInflater.from(ProvinceActivity.this).inflate(R.layout.item_province, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final String cityCode1;
            // The same two-character prefix as in the request callback is computed again for each
            // row, so the marked row matches the one moved to the top.
            if (cityCode != null && !cityCode.equals("")) {
                cityCode1 = cityCode.substring(0, 2);
            } else {
                cityCode1 = null;
            }
            String code2 = provinceList.get(position).getProvinceCode().substring(0, 2);
            // The item_province_tv marker is visible only on rows whose code prefix matches the
            // saved city code, and hidden on every other row, recycled ones included.
            if (code2.equals(cityCode1)) {
                holder.item_province_tv.setVisibility(View.VISIBLE);
            } else {
                holder.item_province_tv.setVisibility(View.GONE);
            }
            holder.provinceName.setText(provinceList.get(position).getProvinceName());
            return convertView;
        }

    }


    private class ViewHolder {
        TextView provinceName;
        TextView item_province_tv;

        public ViewHolder(View view) {
            this.provinceName = (TextView) view.findViewById(R.id.provinceName);
            this.item_province_tv = (TextView) view.findViewById(R.id.item_province_tv);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_province);
        // The status bar color is set only on Android 6.0 (API 23) and newer.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtil.setStatusBarColor(this, getResources().getColor(R.color.white));
        }
        // cityCode is read before the request starts, because both the callback and getView
        // compare against it.
        cityCode = StwPreferences.getInstance(this).getString("cityCode", null);
        mListView = (ListView) findViewById(R.id.listView);
        // The adapter is attached before the request, so the callback's notifyDataSetChanged has a
        // list view to update.
        mProvinceAdapter = new ProvinceAdapter();
        mListView.setAdapter(mProvinceAdapter);
        mListView.setOnItemClickListener(this);
        re = (ImageView) findViewById(R.id.re);
        re.setOnClickListener(this);
        doGetAllProvince();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // The choice depends on the province name: the seven names listed take the first branch,
        // and every other name takes the default branch.
        switch (provinceList.get(position).getProvinceName()) {
            case "北京市":
            case "天津市":
            case "上海市":
            case "重庆市":
            case "香港特别行政区":
            case "台湾省":
            case "澳门特别行政区":
                // For these regions the province code and name are also saved as cityCode and
                // cityName, since no city is chosen after them.
                StwPreferences.getInstance(this).putString("cityCode", provinceList.get(position).getProvinceCode());
                StwPreferences.getInstance(this).putString("cityName", provinceList.get(position).getProvinceName());
                StwPreferences.getInstance(this).putString("provinceName", provinceList.get(position).getProvinceName());
                StwPreferences.getInstance(this).putString("provinceCode", provinceList.get(position).getProvinceCode());

                // skipActivity records a behavior event before closing this screen.
                skipActivity();
                break;
            default:
                Intent intent = new Intent(this, CityListActivity.class);
                intent.putExtra("provinceCode", provinceList.get(position).getProvinceCode());
                intent.putExtra("provinceName", provinceList.get(position).getProvinceName());
                // Only the province is saved here; the province code and name are also passed as
                // extras to CityListActivity.
                StwPreferences.getInstance(this).putString("provinceName", provinceList.get(position).getProvinceName());
                StwPreferences.getInstance(this).putString("provinceCode", provinceList.get(position).getProvinceCode());
                startActivity(intent);
                // This screen is finished after starting the city list, so Back from there does
                // not return here.
                finish();
                break;
        }


    }

    public void skipActivity() {
        // Passes this activity and a fixed event code to BehaviorReporter, then finishes.
        BehaviorReporter.recordBehavior(this, "07000202");
        finish();
    }
}
