/*
 * Searches doctors by hospital or doctor name and keeps a per-patient history of past queries. On
 * start the box is pre-filled from the launching intent, and history saved under the patient id is
 * loaded into a list showing up to 20 entries. A query from the button or from a history row is
 * sent to searchDoctorByNameOrHospitalNoToken. A non-empty result becomes SearchDoctorSerInfo
 * items, which either open in FindoctorActivity or go back to the caller, depending on the search
 * extra. Only queries started from the button are added to the front of the history and saved.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.FindDoctorRecommendData;
import com.garveria.jsz.safedoctor.entity.SearchDoctorSerInfo;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.PictureToast;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import com.garveria.jsz.safedoctor.utils.SharedPreferencesUtil2;

/**
 * describe:发现医生-热门搜索-搜索医院、医生
 */

public class SearchDoctorActivity extends AppCompatActivity {

    private static final String TAG = "SearchDoctorActivity";
    private ImageView search_doctor_iv_back;
    private EditText search_doctor_clearSearchEditText;
    private ListView search_doctor_lv;
    private SearchDoctroAdapter searchDoctroAdapter;
    /**
     * Search history shown by the adapter. getDataList replaces this reference with the stored
     * list; that works because the adapter reads the field on every call instead of keeping its
     * own copy.
     */
    private List<String> dataList = new ArrayList<>();
    private SharedPreferencesUtil2 sharedPreferencesUtil;
    private Context mContext;
    //  非空时表示从正式页面跳转
    private String search;
    /**
     * Text from the launching intent used to pre-fill the search box.
     */
    private String searchEditString;
    /**
     * Set just before each request: true when started from the query button, false from a history
     * row. It decides whether the query is saved to history.
     */
    private boolean isSearching = false;
    //  结果码
    private static final Integer SearchDoctorResultCode = 100;
    private TextView query_TextView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_doctor);
        mContext = this;
        initView();
        // getDataList runs after initView because it writes to the edit text and notifies
        // searchDoctroAdapter, and both are set up there.
        getDataList();
    }

    /*从sp中取出数据显示*/
    private void getDataList() {
        // History is stored per patient id, and the same id is read again in saveDataList.
        String userId = StwPreferences.getInstance(this).getString(Constants.PatientId, null);
        search = getIntent().getStringExtra("search");
        searchEditString = getIntent().getStringExtra("searchEditString");
        if (searchEditString != null && !"".equals(searchEditString)) {
            search_doctor_clearSearchEditText.setText(searchEditString);
            // Puts the cursor after the pre-filled text. The trimmed length equals the full length
            // because the text watcher has already stripped spaces.
            search_doctor_clearSearchEditText.setSelection(search_doctor_clearSearchEditText.getText().toString().trim().length());
        }
        sharedPreferencesUtil = new SharedPreferencesUtil2();
        dataList = sharedPreferencesUtil.getList(mContext, userId);
        // Makes the ListView rebuild from the newly loaded list.
        searchDoctroAdapter.notifyDataSetInvalidated();
    }

    private void initView() {
        search_doctor_iv_back = findViewById(R.id.search_doctor_iv_back);
        search_doctor_clearSearchEditText = findViewById(R.id.search_doctor_clearSearchEditText);
        search_doctor_lv = findViewById(R.id.search_doctor_lv);
        query_TextView = findViewById(R.id.query_TextView);

        query_TextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Searches the trimmed field text and marks the query to be saved to history.
                isSearching = true;
                requestData(search_doctor_clearSearchEditText.getText().toString().trim());
            }
        });
        //  简单点去思考，哪里调用的该页面就返回到哪里
        search_doctor_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        search_doctor_clearSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Strips any character other than letters, digits and CJK ideographs and writes
                // the result back with the cursor at the end. The rewrite fires this watcher once
                // more; that pass finds nothing to strip, so it stops. Typing alone never starts a
                // search.
                String trim = search_doctor_clearSearchEditText.getText().toString();
                String str = stringFilter(trim.toString());
                if (!trim.equals(str)) {
                    search_doctor_clearSearchEditText.setText(str);
                    search_doctor_clearSearchEditText.setSelection(str.length());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        searchDoctroAdapter = new SearchDoctroAdapter();
        search_doctor_lv.setAdapter(searchDoctroAdapter);
        search_doctor_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // A history row re-runs its stored query without saving it again.
                isSearching = false;
                requestData(dataList.get(i));
            }
        });
    }

    /*    按医院名或医生姓名搜索医生
     *    参数:  searchString：医生名字或医院*/
    private void requestData(final String searchStr) {
        JSONObject s_jsonObject = new JSONObject();
        // An empty query shows a prompt and sends nothing. This request is sent with a null key
        // and no token.
        if (searchStr.length() > 0) {
            s_jsonObject.put("searchString", searchStr);
            ServiceServletProxy.getDefault().request("module=STW&action=Doctor&method=searchDoctorByNameOrHospitalNoToken", s_jsonObject, null, new ServiceServletProxy.Callback<FindDoctorRecommendData[]>() {
                @Override
                public void success(FindDoctorRecommendData[] findDoctorRecommendData) {

                    // A null or empty reply shows the error toast and keeps the screen open so the
                    // user can change the query.
                    if (findDoctorRecommendData == null || findDoctorRecommendData.length == 0) {
                        PictureToast.getToastEmail().ToastShow(mContext, R.drawable.error,"没有找到符合条件的医生，请您换个条件查询！");
                    } else if (findDoctorRecommendData.length > 0) {
                        // Each returned doctor is copied into a SearchDoctorSerInfo with its user
                        // id, name, institution, job title, expert field and portrait URI.
                        List<SearchDoctorSerInfo> search_data = new ArrayList<>();
                        for (int i = 0; i < findDoctorRecommendData.length; i++) {
                            FindDoctorRecommendData itemSearchDoctorData = findDoctorRecommendData[i];
                            search_data.add(new SearchDoctorSerInfo(itemSearchDoctorData.getUserId(), itemSearchDoctorData.getName(), itemSearchDoctorData.getInstitutionName(), itemSearchDoctorData.getJobTitleName(), itemSearchDoctorData.getExpertField(), itemSearchDoctorData.getPortraitUri()));
                        }

                        // A non-null search extra means the results open in a new
                        // FindoctorActivity; otherwise they go back to the caller with RESULT_OK.
                        // In both cases finish() is called, and the history code below still runs
                        // in this callback afterwards.
                        if (search != null) {
                            Intent intent = new Intent(SearchDoctorActivity.this, FindoctorActivity.class);
                            intent.putExtra("searchData", (Serializable) search_data);
                            intent.putExtra("searchStr", searchStr);
                            startActivity(intent);
                            finish();
                        } else {
                            Intent intent = new Intent();
                            intent.putExtra("searchData", (Serializable) search_data);
                            intent.putExtra("searchStr", searchStr);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                        /*如果是点击查询按钮搜索的，进行存储历史记录*/
                        if (isSearching) {
                            // An exact duplicate ends the callback without saving; otherwise the
                            // query goes to the front. E.g. with history [A, B], searching B
                            // leaves it unchanged and searching C stores [C, A, B].
                            for (int i = 0; i < dataList.size(); i++) {
                                if (searchStr.equals(dataList.get(i))) {
                                    return;
                                }
                            }
                            dataList.add(0, searchStr);
                            saveDataList();
                        }
                    } else {

                        Toast.makeText(SearchDoctorActivity.this, "搜索结果为空，请重新搜索", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void error(SystemException error) {
                    Log.error(this, error);
                    // A failed request is logged and then shows the same toast as an empty result.
                    PictureToast.getToastEmail().ToastShow(mContext, R.drawable.error,"没有找到符合条件的医生，请您换个条件查询！");
                }
            });
        } else {
            Toast.makeText(this, "请输入医院、医生进行检索", Toast.LENGTH_SHORT).show();
        }
    }

    /*数据的存储*/
    private void saveDataList() {
        // Writes the whole history under the current patient id. Only the display is capped at 20
        // rows; the stored list is not shortened here.
        String userId = StwPreferences.getInstance(this).getString(Constants.PatientId, null);
        // The newest entry is already first. E.g. a loaded [C, B, A] plus D is stored
        // as [D, C, B, A].
        sharedPreferencesUtil.putList(mContext, userId, dataList);
    }

    class SearchDoctroAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Shows at most the first 20 entries, which are the newest because new queries are
            // inserted at index 0. E.g. with 25 saved queries, the 20 most recent are shown.
            if (dataList.size() < 20) {
                return dataList.size();
            } else {
                return 20;
            }
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int i, View convertView, ViewGroup viewGroup) {
            SearchDoctorViewHolder searchDoctorVH = null;

            // Reuses a recycled row and its cached holder when one is given, and inflates
            // item_search_doctor only for new rows.
            if (convertView == null) {
                searchDoctorVH = new SearchDoctorViewHolder();
                convertView = View.inflate(SearchDoctorActivity.this, R.layout.item_search_doctor, null);
                searchDoctorVH.search_doctor_text = (TextView) convertView.findViewById(R.id.search_doctor_item_tv);
                searchDoctorVH.green_select_img = convertView.findViewById(R.id.green_select_img);
                convertView.setTag(searchDoctorVH);
            } else {
                searchDoctorVH = (SearchDoctorViewHolder) convertView.getTag();
            }
            searchDoctorVH.search_doctor_text.setText(dataList.get(i));
            // The select marker is hidden on every row, recycled ones included.
            searchDoctorVH.green_select_img.setVisibility(View.GONE);
            return convertView;
        }
    }

    /**
     * Caches a row's text and marker views in the row's tag so getView skips findViewById when the
     * row is reused.
     */
    private class SearchDoctorViewHolder {
        private TextView search_doctor_text;
        private ImageView green_select_img;
    }

    /*过滤特殊字符*/
    public static String stringFilter(String str) throws PatternSyntaxException {
        // Unlike the diagnosis filter, this one keeps digits as well as letters and CJK
        // ideographs. E.g. "张三-1号" becomes "张三1号".
        String regEx = "[^a-zA-Z0-9\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
}
