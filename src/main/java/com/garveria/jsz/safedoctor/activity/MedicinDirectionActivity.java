/*
 * Lets the user look up medicines by name on a remote server, and keeps a stored history of opened
 * entries with the newest last. Each onResume rebuilds the views and the text watcher, shows the
 * stored history, and fetches the server base address in the background. Searching stays off until
 * that address arrives. Typing a non-empty name sends a request whose results replace the shared
 * display lists, and clearing the text reloads history into those same lists. The visibility of
 * tv_search is the mode switch read by the watcher, the response handler, the adapter and the
 * click handler: visible means history, gone means search results. Selecting an entry updates the
 * three parallel history lists in StwPreferences and opens MedicineDirectionDetailActivity.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.MedicineBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.NetworkUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServletUtil;
import com.evvinix.common.SystemException;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class MedicinDirectionActivity extends BaseActivity {

    private static final String TAG = "Medicin";
    private Context mContext;

    private ImageView iv_delete;
    private EditText et_searcb;
    private ListView lv_search;

    /**
     * 所有的药品名称，包括商品名和通用名
     */
    private List<MedicineBean.MedicinesBean> medicinesLists = new ArrayList<>();
    private SearchAdapter searchAdapter;
    /**
     * 搜索历史展示
     */
    private TextView tv_search;
    /**
     * 保存历史搜索记录的数据集合
     */
    ArrayList<String> searchHistoryCountList = new ArrayList<>();
    /**
     * Vendor for each entry, at the same index as searchHistoryCountList; the adapter reads both
     * lists with one index, so their order and length must stay aligned.
     */
    ArrayList<String> searchHistoryCountVentorList = new ArrayList<>();
    /**
     * Package insert path for each history entry, aligned by index with the other two lists; it is
     * filled from preferences only in the click handler, never from search results.
     */
    ArrayList<String> searchHistoryUrlList = new ArrayList<>();

    /**
     * Base server address returned by getNewsServer; search URLs are built on it, and the detail
     * page URL is this address plus "?" plus the package insert path.
     */
    private String newsServer;
    /**
     * Kept so that initView can unregister the previous watcher before it adds a new one.
     */
    private TextWatcher searchWatcher;
    /**
     * Becomes true only after a non-empty server address arrives; the watcher skips network
     * searches while it is false, so text typed before then is not searched.
     */
    private boolean isShow = false;

    /**
     * Asks the service for the server base address. An error or an empty or missing value leaves
     * isShow false, so searching stays disabled until a later onResume tries again.
     */
    private void getNewsServer() {
        ServiceServletProxy.getDefault().request("module=STW&action=System&method=getNewsServer", null, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                isShow = false;
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject jsonObject) {
                if (jsonObject == null || "".equals(jsonObject)) {
                    isShow = false;
                } else {
                    newsServer = jsonObject.getString("newsServer");
                    if (newsServer != null && !"".equals(newsServer)) {
                        isShow = true;
                    } else {
                        isShow = false;
                    }
                }
            }
        });
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "用药查询";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    /**
     * Left empty; all setup happens in onResume through the no-argument initView.
     */
    @Override
    protected void initData() {

    }

    /**
     * Only records the context used by the error Toast; view binding happens in the no-argument
     * initView, which runs on every onResume.
     */
    @Override
    public void initView(View view) {
        mContext = this;
    }

    @Override
    public int getBaseView() {

        return R.layout.activity_medicin_direction;
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Rebuilding on each resume resets the screen to history mode with fresh history from
        // preferences, so coming back from the detail page shows the updated order.
        initView();
        // Fetched again on each resume, so a failed earlier fetch gets another chance.
        getNewsServer();

        if (searchAdapter != null) {
            searchAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Hides the keyboard whenever the screen leaves the foreground, for example when a click
        // opens the detail page.
        hintKbTwo();
    }

    /**
     * 隐藏软键盘
     */
    private void hintKbTwo() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        //判断软键盘的状态：显示 隐藏
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Switches to results mode and requests matches for medicineName. The name is URL-encoded as
     * UTF-8 and appended to newsServer plus Constants.Medicine_URL. The lists are cleared and the
     * adapter refreshed before the request, so the old history rows disappear at once.
     */
    public void showMedicineDirection(String newsServer, String medicineName) {
        try {
            String encodedName = URLEncoder.encode(medicineName, "UTF-8");
            String requestMessageUrl = newsServer + Constants.Medicine_URL + encodedName;

            // Hiding tv_search puts the screen in results mode; the response handler, the adapter
            // and the click handler all read this state.
            tv_search.setVisibility(View.GONE);
            medicinesLists.clear();

            searchHistoryCountList.clear();
            searchHistoryCountVentorList.clear();

            if (searchAdapter != null) {
                searchAdapter.notifyDataSetChanged();
            }
            ServletUtil.request(requestMessageUrl, new ServletUtil.Callback() {
                @Override
                public void success(ServletUtil.Response response) {
                    try {
                        // If the user cleared the text while the request was in flight, the screen
                        // is back in history mode and the lists hold history. Filling them with
                        // results would mix the two, so the response is dropped.
                        if (tv_search.getVisibility() != View.GONE) {
                            return;
                        }
                        MedicineBean medicineBean = JSON.parseObject(response.getString(), MedicineBean.class);

                        medicinesLists.clear();
                        // The beans and the loop below fill the lists in the same order: label
                        // "tradeName-genericName" and vendor at index i belong to bean i.
                        medicinesLists.addAll(medicineBean.getMedicines());

                        searchHistoryCountList.clear();
                        searchHistoryCountVentorList.clear();

                        for (int i = 0; i < medicinesLists.size(); i++) {
                            searchHistoryCountList.add(medicinesLists.get(i).getTradeName() + "-" + medicinesLists.get(i).getGenericName());
                            searchHistoryCountVentorList.add(medicinesLists.get(i).getVendor());
                        }

                        if (searchAdapter != null) {
                            searchAdapter.notifyDataSetChanged();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void error(Exception e) {
                    e.printStackTrace();
                    // Only transport errors show this toast; parse failures above are printed
                    // without one.
                    Toast.makeText(mContext, "药品查询失败，请稍后重试", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds views and wires listeners. Because it runs on every onResume, each listener is
     * replaced rather than added a second time.
     */
    private void initView() {

        iv_delete = findViewById(R.id.iv_delete);
        lv_search = findViewById(R.id.lv_search);
        tv_search = findViewById(R.id.tv_search);
        et_searcb = findViewById(R.id.et_searcb);
        // Without this removal, each resume would stack another watcher and every keystroke would
        // send duplicate searches.
        et_searcb.removeTextChangedListener(searchWatcher);
        searchWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole field is read and trimmed, so whitespace-only input counts as empty
                // and returns to history mode.
                String medicineName = et_searcb.getText().toString().trim();
                if (TextUtils.isEmpty(medicineName)) {
                    tv_search.setVisibility(View.VISIBLE);
                    int historyCount = StwPreferences.getInstance(MedicinDirectionActivity.this).getInt("searchHistoryCount", 0);
                    // Reassigns the shared list fields to the stored history, reading as many
                    // items as the stored count.
                    searchHistoryCountList = StwPreferences.getInstance(MedicinDirectionActivity.this).getStringList("searchHistory", historyCount);
                    searchHistoryCountVentorList = StwPreferences.getInstance(MedicinDirectionActivity.this).getStringList("searchHistoryVentor", historyCount);
                    searchAdapter.notifyDataSetChanged();
                } else {
                    // Every change to non-empty text sends a new request; nothing is sent without
                    // a server address or a network.
                    if (isShow && NetworkUtils.isNetworkAvailable(getApplicationContext())) {
                        showMedicineDirection(newsServer, medicineName);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        et_searcb.addTextChangedListener(searchWatcher);
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text fires the watcher, which switches the screen to history mode.
                et_searcb.setText("");
            }
        });
        // The screen starts in history mode, showing the stored history.
        int historyCount = StwPreferences.getInstance(this).getInt("searchHistoryCount", 0);
        searchHistoryCountList = StwPreferences.getInstance(this).getStringList("searchHistory", historyCount);
        searchHistoryCountVentorList = StwPreferences.getInstance(this).getStringList("searchHistoryVentor", historyCount);
        tv_search.setVisibility(View.VISIBLE);
        searchAdapter = new SearchAdapter();
        lv_search.setAdapter(searchAdapter);

        lv_search.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                //第一种情况，有搜索
                if (tv_search.getVisibility() == View.GONE) {
                    // In results mode the adapter shows rows in order, so position indexes
                    // medicinesLists directly.
                    MedicineBean.MedicinesBean medicinBean = medicinesLists.get(position);
                    //药品详情
                    String tradeName = medicinBean.getTradeName();
                    String vendor = medicinBean.getVendor();
                    String indications = medicinBean.getIndications();
                    String composition = medicinBean.getComposition();
                    String genericName = medicinBean.getGenericName();
                    String packageInsertUri = medicinBean.getPackageInsertUri();

                    // Reloads history from preferences, replacing the result labels held in the
                    // same fields.
                    int historyCount = StwPreferences.getInstance(MedicinDirectionActivity.this).getInt("searchHistoryCount", 0);
                    searchHistoryCountList.clear();
                    searchHistoryCountVentorList.clear();
                    searchHistoryUrlList.clear();
                    searchHistoryCountList = StwPreferences.getInstance(MedicinDirectionActivity.this).getStringList("searchHistory", historyCount);
                    searchHistoryCountVentorList = StwPreferences.getInstance(MedicinDirectionActivity.this).getStringList("searchHistoryVentor", historyCount);
                    searchHistoryUrlList = StwPreferences.getInstance(MedicinDirectionActivity.this).getStringList("searchHistoryUrl", historyCount);

                    //判断当前数据集中有没有重复的，没有的话就添加
                    int equalIndex = -1;
                    for (int i = 0; i < searchHistoryCountList.size(); i++) {
                        String medicinHistoryTradeName = searchHistoryCountList.get(i);
                        if (tradeName.equals(genericName)) {
                            if (tradeName.equals(medicinHistoryTradeName)) {
                                //说明有相同的
                                equalIndex = i;
                                break;
                            } else {
                                //查询到集合的倒数第一个还是没有的话，添加到集合里
                                if (i == searchHistoryCountList.size() - 1) {
                                    if (tradeName.equals(genericName)) {
                                        searchHistoryCountList.add(tradeName);
                                    } else {
                                        searchHistoryCountList.add(tradeName + "-" + genericName);
                                    }
                                    searchHistoryCountVentorList.add(vendor);
                                    searchHistoryUrlList.add(packageInsertUri);
                                }
                            }
                        } else {
                            if ((tradeName + "-" + genericName).equals(medicinHistoryTradeName)) {
                                //说明有相同的
                                equalIndex = i;
                                break;
                            } else {
                                if (i == searchHistoryCountList.size() - 1) {
                                    if (tradeName.equals(genericName)) {
                                        searchHistoryCountList.add(tradeName);
                                    } else {
                                        searchHistoryCountList.add(tradeName + "-" + genericName);
                                    }
                                    searchHistoryCountVentorList.add(vendor);
                                    searchHistoryUrlList.add(packageInsertUri);
                                }
                            }
                        }
                    }
                    // Removing and re-adding puts the selected medicine at the end, the newest
                    // slot; for example, history [A,B,C] with A selected becomes [B,C,A].
                    if (equalIndex != -1) {
                        //有相同的，如果选择的出现在集合中，删除，将其靠前
                        searchHistoryCountList.remove(equalIndex);
                        searchHistoryCountVentorList.remove(equalIndex);
                        searchHistoryUrlList.remove(equalIndex);

                        if (tradeName.equals(genericName)) {
                            searchHistoryCountList.add(tradeName);
                        } else {
                            searchHistoryCountList.add(tradeName + "-" + genericName);
                        }
                        searchHistoryCountVentorList.add(vendor);
                        searchHistoryUrlList.add(packageInsertUri);
                    }

                    //一次都没有添加进去，说明列表是空的，进行第一次添加
                    if (searchHistoryCountList.size() == 0) {
                        if (tradeName.equals(genericName)) {
                            searchHistoryCountList.add(tradeName);
                        } else {
                            searchHistoryCountList.add(tradeName + "-" + genericName);
                        }
                        searchHistoryCountVentorList.add(vendor);
                        searchHistoryUrlList.add(packageInsertUri);
                    }
                    //限制集合在20个以内，大于20个就删除最前面的数据
                    if (searchHistoryCountList.size() > 20) {
                        searchHistoryCountList.remove(0);
                        searchHistoryCountVentorList.remove(0);
                        searchHistoryUrlList.remove(0);
                    }
                    //重新保存
                    StwPreferences.getInstance(MedicinDirectionActivity.this).putInt("searchHistoryCount", searchHistoryCountList.size());
                    StwPreferences.getInstance(MedicinDirectionActivity.this).putStringList("searchHistory", searchHistoryCountList);
                    StwPreferences.getInstance(MedicinDirectionActivity.this).putStringList("searchHistoryVentor", searchHistoryCountVentorList);
                    StwPreferences.getInstance(MedicinDirectionActivity.this).putStringList("searchHistoryUrl", searchHistoryUrlList);

                    // Clearing the text sends the screen back to history mode through the watcher
                    // before the detail page opens.
                    et_searcb.setText("");
                    if (searchAdapter != null) {
                        searchAdapter.notifyDataSetChanged();
                    }

                    Intent intent = new Intent(MedicinDirectionActivity.this, MedicineDirectionDetailActivity.class);
                    intent.putExtra("getTradeName", tradeName);
                    intent.putExtra("getComposition", composition);
                    intent.putExtra("getGenericName", genericName);
                    intent.putExtra("getIndications", indications);
                    // The server address and the package insert path are joined as a query string;
                    // of these extras, the detail page shown here reads only this one.
                    intent.putExtra("getPackageInsertUri", newsServer + "?" + packageInsertUri);
                    intent.putExtra("getVendor", vendor);

                    startActivity(intent);
                } else if (tv_search.getVisibility() == View.VISIBLE) {

                    //第二种情况，当前集合为搜索历史的话，点了搜索历史也展示药品详情
                    int historyCount = StwPreferences.getInstance(MedicinDirectionActivity.this).getInt("searchHistoryCount", 0);
                    searchHistoryUrlList = StwPreferences.getInstance(MedicinDirectionActivity.this).getStringList("searchHistoryUrl", historyCount);
                    if (searchHistoryCountList.size() > 0) {
                        int haveVisible = historyCount - 1;
                        int istoryListIndex = haveVisible - position;
                        // The row is acted on only when the mapped index is below the size of all
                        // three lists.
                        if (istoryListIndex < searchHistoryCountList.size() && istoryListIndex < searchHistoryCountVentorList.size() && istoryListIndex < searchHistoryUrlList.size()) {
                            //当前展示的历史记录列表
                            String historyMedicinName = searchHistoryCountList.get(istoryListIndex);
                            //当前展示的历史记录列表的对应生产厂家列表
                            String historyMedicinVendor = searchHistoryCountVentorList.get(istoryListIndex);
                            //当前历史记录列表的对应的链接
                            String url = searchHistoryUrlList.get(istoryListIndex);

                            //把选择的这个数据从倒数第position个数当中取出来，放到集合的最后边，展示到倒数第一个，之后在其他地方展示的时候隐藏偏移量就好
                            searchHistoryCountList.remove(istoryListIndex);
                            searchHistoryCountVentorList.remove(istoryListIndex);
                            searchHistoryUrlList.remove(istoryListIndex);
                            searchHistoryCountList.add(historyMedicinName);
                            searchHistoryCountVentorList.add(historyMedicinVendor);
                            searchHistoryUrlList.add(url);

                            //保存之后跳转到药品详情，非搜索的情况下，用选择的这个数据去直接跳转
                            StwPreferences.getInstance(MedicinDirectionActivity.this).putStringList("searchHistory", searchHistoryCountList);
                            StwPreferences.getInstance(MedicinDirectionActivity.this).putStringList("searchHistoryVentor", searchHistoryCountVentorList);
                            StwPreferences.getInstance(MedicinDirectionActivity.this).putStringList("searchHistoryUrl", searchHistoryUrlList);

                            Intent intent = new Intent(MedicinDirectionActivity.this, MedicineDirectionDetailActivity.class);
                            // Only the URL is passed; the detail page loads the package insert
                            // from it.
                            intent.putExtra("getPackageInsertUri", newsServer + "?" + url);

                            startActivity(intent);
                        }
                    }
                }
            }
        });
        lv_search.setDividerHeight(1);
    }

    /**
     * Adapter over searchHistoryCountList and the vendor list; the row order depends on the mode.
     */
    public class SearchAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // The row count comes from the label list alone, so the vendor list must be at least
            // as long.
            return searchHistoryCountList.size();
        }

        @Override
        public Object getItem(int position) {
            return searchHistoryCountList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Row views are reused through the ViewHolder stored in the tag, so findViewById runs
            // once per inflated row.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = View.inflate(MedicinDirectionActivity.this, R.layout.item_search_medicine_listview, null);
                holder.tv_medicine_name = convertView.findViewById(R.id.tv_medicine_name);
                holder.tv_medicine_vendor = convertView.findViewById(R.id.tv_medicine_vendor);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Results mode shows rows in response order. History mode reverses them so the newest
            // entry, stored last, is on top; with 3 entries, position 0 shows index 2.
            if (tv_search.getVisibility() == View.GONE) {
                holder.tv_medicine_name.setText(searchHistoryCountList.get(position));
                holder.tv_medicine_vendor.setText(searchHistoryCountVentorList.get(position));
            } else {
                holder.tv_medicine_name.setText(searchHistoryCountList.get(searchHistoryCountList.size() - 1 - position));
                holder.tv_medicine_vendor.setText(searchHistoryCountVentorList.get(searchHistoryCountList.size() - 1 - position));
            }
            return convertView;
        }

        class ViewHolder {
            TextView tv_medicine_name;
            TextView tv_medicine_vendor;
        }
    }
}
