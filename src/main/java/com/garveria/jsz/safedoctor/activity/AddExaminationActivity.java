/*
 * Lets the user search lab test items by name and hand one back to the calling screen. Each text
 * change calls searchLabTestItem, which clears the shared examinationAllList, sends the query, and
 * refills the list when a reply still matches the text box. SearchExaminationAdapter reads that
 * same list instance, so every change is followed by notifyDataSetChanged. Tapping a row returns
 * an InspectionProjectBean with RESULT_OK and finishes.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.Examination;
import com.garveria.jsz.safedoctor.entity.InspectionProjectBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.garveria.jsz.safedoctor.view.ClearSearchEditText;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class AddExaminationActivity extends BaseActivity {

    private static final String TAG = AddExaminationActivity.class.getSimpleName();
    private ClearSearchEditText searchExaminationName_EditText;
    private ListView search_examination_lv;
    /**
     * The adapter holds this exact instance, so it must be changed in place, never reassigned, or
     * the list view would stop seeing updates.
     */
    private List<Examination> examinationAllList = new ArrayList<>();
    private SearchExaminationAdapter adapter;

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "添加检查";
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_add_examination;
    }

    @Override
    protected void initData() {
        searchExaminationName_EditText = findViewById(R.id.searchExaminationName_EditText);
        search_examination_lv = findViewById(R.id.search_examination_lv);

        adapter = new SearchExaminationAdapter(examinationAllList);
        search_examination_lv.setAdapter(adapter);
        search_examination_lv.setDividerHeight(0);


        searchExaminationName_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Emptying the box clears results at once without a request.
                if (s.length() == 0) {
                    examinationAllList.clear();
                    adapter.notifyDataSetChanged();
                } else {
                    // Text is trimmed, so whitespace-only input sends an empty name to the server.
                    String labTestItemName = s.toString().trim();
                    //搜索检验检查项名称
                    searchLabTestItem(labTestItemName);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 搜索检验检查项名称
     */
    private void searchLabTestItem(final String labTestItemName) {
        // Old results are cleared at the start of each search, so none stay on screen while the
        // reply is pending.
        examinationAllList.clear();
        adapter.notifyDataSetChanged();
        // The secret and token come from SharedPreferencesUtil and may be null. The token is
        // placed in the query string and the secret passed as the access value.
        String accessPass = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.SecretKey, null);
        String tokenId = SharedPreferencesUtil.getInstance(getApplicationContext()).getString(Constants.TokenId, null);
        JSONObject paramMap = new JSONObject();
        paramMap.put("labTestItemName", labTestItemName);

        String base = "module=STW&action=FollowUpDoseRec&method=searchLabTestItem&token=" + tokenId;

        ServiceServletProxy.getDefault().request(base, paramMap, accessPass, new ServiceServletProxy.Callback<JSONArray>() {

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONArray result) {
                // Replies can arrive out of order, so one is dropped unless its query still equals
                // the trimmed text. For example, typing "ab" then "abc" discards the "ab" reply.
                if (!labTestItemName.equals(searchExaminationName_EditText.getText().toString().trim())) {
                    return;
                }
                // A null or empty reply leaves the list empty, because it was cleared when the
                // search began.
                if (result != null && result.size() != 0) {
                    // The array is serialized and parsed again to turn it into typed Examination
                    // objects.
                    String json = JSON.toJSONString(result);
                    List<Examination> examinationList = JSON.parseArray(json, Examination.class);
                    examinationAllList.clear();
                    examinationAllList.addAll(examinationList);
                    adapter.notifyDataSetChanged();


                    // The listener is set again on each reply. It reads examinationAllList at
                    // click time, so position indexes whatever the list holds then.
                    search_examination_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Intent mIntent = new Intent();
                            Examination examination = examinationAllList.get(position);
                            // The bean is built from the item's id, an empty second field and its
                            // name, and goes back under the key "examinationBean".
                            InspectionProjectBean bean = new InspectionProjectBean(examination.getLabTestItemId(), "", examination.getName());
                            mIntent.putExtra("examinationBean", bean);
                            setResult(Activity.RESULT_OK, mIntent);
                            finish();
                        }
                    });
                }
            }
        });
    }


    @Override
    public void initView(View view) {

    }

    public class SearchExaminationAdapter extends BaseAdapter {

        private List<Examination> list;

        /**
         * The list is kept by reference, not copied, which is how the activity's in-place changes
         * reach the adapter.
         */
        public SearchExaminationAdapter(List<Examination> list) {
            this.list = list;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id, so ids are not stable across searches.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchExaminationViewHolder holder;
            // New rows inflate the item layout and keep a holder in the tag. Recycled rows reuse
            // that holder and skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(AddExaminationActivity.this, R.layout.item_search_examination, null);
                holder = new SearchExaminationViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SearchExaminationViewHolder) convertView.getTag();
            }

            Examination medicine = list.get(position);
            holder.tv_examination_name.setText(medicine.getName());
            return convertView;
        }

        class SearchExaminationViewHolder {

            TextView tv_examination_name;

            public SearchExaminationViewHolder(View view) {

                tv_examination_name = view.findViewById(R.id.tv_examination_name);
            }
        }
    }
}
