/*
 * Lets a doctor pick a drug for a follow-up prescription. The launching intent supplies the drugs
 * already in use, and the search button sends the typed name to the FollowUpDoseRec service and
 * lists the matches. Tapping a match not already in use, or either "add" entry, opens
 * MedicineDetailActivity for a result. When that returns OK, its extras are packed into one
 * UseMedicineBean that is handed back to the caller before this screen closes. While typing, input
 * is stripped of everything except letters, digits and Chinese characters.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.UseMedicineBean;
import com.garveria.jsz.safedoctor.entity.UseSearchMedicineBean;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.ClearSearchEditText;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class SearchMedicineActivity extends AppCompatActivity implements View.OnClickListener {
    private static final int    REQUEST_CODE         = 101;
    private static final String TAG                  = SearchMedicineActivity.class.getSimpleName();
    private ImageView                             iv_title_bar_left;
    private TextView                              tv_title_bar_text;
    private TextView                              tv_title_bar_right;
    private ListView                              search_medicine_lv;
    private TextView                              search_TextView;
    private ClearSearchEditText                   searchMedicineName_EditText;
    private TextView                              tv_use_define_medicine;
    private SearchMedicineAdapter mSearchMedicineAdapter;
    /**
     * Search matches. The adapter holds this same list object, so it is refilled in place, and row
     * clicks index into it by position.
     */
    private List<UseSearchMedicineBean> list             = new ArrayList<>();
    /**
     * Drugs already prescribed, copied from the "useMedicines" extra. Used only to refuse a match
     * whose medicineId is already present.
     */
    private ArrayList<UseMedicineBean>  usemedicine      = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_medicine);
        initView();
    }

    private void initView() {
        iv_title_bar_left = (ImageView) findViewById(R.id.iv_title_bar_left);
        Intent intent = getIntent();
        // Expects the caller to put a serializable ArrayList under "useMedicines"; without it,
        // addAll receives null and throws NullPointerException.
        ArrayList<UseMedicineBean> list = (ArrayList<UseMedicineBean>) intent.getSerializableExtra("useMedicines");
        usemedicine.addAll(list);
        iv_title_bar_left.setOnClickListener(this);
        tv_title_bar_text = (TextView) findViewById(R.id.tv_title_bar_text);
        tv_title_bar_text.setText("药品检索");
        tv_title_bar_right = (TextView) findViewById(R.id.tv_title_bar_right);
        tv_title_bar_right.setText("添加");
        // The title-bar "添加" action is hidden, though its click handler is still registered and
        // opens the same empty detail form as tv_use_define_medicine.
        tv_title_bar_right.setVisibility(View.GONE);
        tv_title_bar_right.setOnClickListener(this);
        search_medicine_lv = (ListView) findViewById(R.id.search_medicine_lv);
        search_TextView = (TextView) findViewById(R.id.search_TextView);
        search_TextView.setOnClickListener(this);
        tv_use_define_medicine = (TextView) findViewById(R.id.tv_use_define_medicine);
        tv_use_define_medicine.setOnClickListener(this);
        searchMedicineName_EditText = (ClearSearchEditText) findViewById(R.id.searchMedicineName_EditText);
        // Places the cursor after any initial text.
        searchMedicineName_EditText.setSelection(searchMedicineName_EditText.getText().toString().length());
        searchMedicineName_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Erasing all text drops the matches and detaches the adapter. Nulling
                // mSearchMedicineAdapter makes the next successful search build and attach a fresh
                // one.
                if (s.length() == 0) {
                    SearchMedicineActivity.this.list.clear();

                    search_medicine_lv.setAdapter(null);
                    mSearchMedicineAdapter = null;
                }
                String editable = searchMedicineName_EditText.getText().toString();
                // The filter runs on every change. When it removes characters the box is
                // rewritten, which fires this watcher again; that second pass finds the text
                // already clean and does nothing more, so the rewrite happens once. For example,
                // "布洛芬 0.2g" becomes "布洛芬02g".
                String str = stringFilter(editable.toString());
                if (!editable.equals(str)) {
                    searchMedicineName_EditText.setText(str);
                    //设置新的光标所在位置
                    searchMedicineName_EditText.setSelection(str.length());
                }


            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * 过滤特殊字符
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 清除掉所有特殊字符
        String regEx="[^a-zA-Z0-9\u4E00-\u9FA5]";
        // The class keeps ASCII letters, digits and the CJK range U+4E00–U+9FA5. Every other
        // character, spaces and punctuation included, is removed; for example, "Vit C-500mg" gives
        // "VitC500mg".
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // REQUEST_CODE is the request code used by every startActivityForResult in this class. A
        // cancelled result or missing data leaves this screen open.
        if (requestCode == REQUEST_CODE && resultCode == RESULT_OK&&data!=null) {
            // Each extra is read by key from the detail screen's result; a key that is absent
            // yields null for that argument.
            String spec = data.getStringExtra("spec");//规格
            String usageCode = data.getStringExtra("usageCode");//用药途径代码
            String usageName = data.getStringExtra("usageName");//用药途径名称
            String directionCode = data.getStringExtra("directionCode");
            String directionName = data.getStringExtra("directionName");
            String frequencyCode = data.getStringExtra("frequencyCode");
            String frequencyName = data.getStringExtra("frequencyName");
            String dosage = data.getStringExtra("dosage");//每次剂量
            String dName = data.getStringExtra("dName");
            String unitCode = data.getStringExtra("unitCode");
            String total = data.getStringExtra("total");//数量
            String dosageUnitCode = data.getStringExtra("dosageUnitCode");
            String pName = data.getStringExtra("pName");
            String medicineId = data.getStringExtra("medicineId");
            String medicineName = data.getStringExtra("medicineName");//药品名称
            String name = data.getStringExtra("name");
            String followUpRecId = data.getStringExtra("followUpRecId");
            Intent resultIntent = new Intent();
            // Arguments follow the order of the UseMedicineBean constructor's parameters. All are
            // Strings, so swapping two would still compile but fill the wrong fields.
            UseMedicineBean useMedicineBean = new UseMedicineBean(spec, usageCode,
                    usageName, directionCode, directionName, frequencyCode,
                    frequencyName, dosage, dName, unitCode, total,
                    dosageUnitCode, pName, medicineId,
                    medicineName, name, followUpRecId);
            // The caller receives the bean under "useMedicineBean" with RESULT_OK. finish closes
            // this search, so the picked drug returns in one step.
            resultIntent.putExtra("useMedicineBean",useMedicineBean);
            setResult(RESULT_OK, resultIntent);
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens an empty detail form for a custom drug, with "add" marking it as a new entry.
            case R.id.tv_use_define_medicine://自定义用药模板
                String medicine_name = searchMedicineName_EditText.getText().toString().trim();
                Intent intent = new Intent(this, MedicineDetailActivity.class);
                intent.putExtra("add", "add");
                startActivityForResult(intent, REQUEST_CODE);
                break;
            // A search runs only on this tap, not while typing; the watcher has already filtered
            // the text.
            case R.id.search_TextView://开始搜索
                String searchmedicname = searchMedicineName_EditText.getText().toString().trim();
                dosearchMedicineByName(searchmedicname);
                break;
            case R.id.tv_title_bar_right://新建模板
                Intent secondintent = new Intent(this, MedicineDetailActivity.class);
                secondintent.putExtra("add", "add");
                startActivityForResult(secondintent,REQUEST_CODE);
                break;
            case R.id.iv_title_bar_left:
                finish();
                break;
        }
    }

    /**
     * Sends the name with the stored token and secret key, and expects an array of matches back.
     * An empty name is sent as is.
     */
    private void dosearchMedicineByName(String searchmedicname) {

        String secretKey = StwPreferences.getInstance(getApplicationContext()).getString
                (Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(getApplicationContext()).getString
                (Constants.TokenId, null);
        JSONObject jsonobj = new JSONObject();
        jsonobj.put("name", searchmedicname);
        String method = "searchMedicineByName";
        String url = "module=STW" +
                "&action=FollowUpDoseRec" +
                "&method=" + method +
                "&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, jsonobj, secretKey, new ServiceServletProxy.Callback<UseSearchMedicineBean[]>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(UseSearchMedicineBean[] result) {
                // The old matches are cleared and the adapter notified before the reply is
                // examined. So an error reply or an empty array leaves an empty list on screen.
                list.clear();
                if (mSearchMedicineAdapter != null) {
                    mSearchMedicineAdapter.notifyDataSetChanged();
                }
                if (result!=null&&result.length!=0){
                    // A first element carrying an error message marks the whole reply as a server
                    // error: the message is shown as a toast and no matches are listed.
                    if (result[0].getErrorMessage()!=null){
                        Toast.makeText(SearchMedicineActivity.this
                                , result[0].getErrorMessage(), Toast.LENGTH_SHORT).show();
                    }else {
                        for (int i = 0; i < result.length; i++) {
                            // Inserting at index i into the just-cleared list appends the matches
                            // in reply order.
                            list.add(i, result[i]);
                        }
                        // The adapter is created around the activity's own list when none is
                        // attached (first search, or after the text was erased). Later searches
                        // refill that list and only notify.
                        if (mSearchMedicineAdapter == null) {
                            mSearchMedicineAdapter = new SearchMedicineAdapter(list);
                            search_medicine_lv.setAdapter(mSearchMedicineAdapter);
                            search_medicine_lv.setDividerHeight(0);
                        } else {
                            mSearchMedicineAdapter.notifyDataSetChanged();
                        }
                    }

                    // The click listener is set again after each non-empty reply, error replies
                    // included. Click positions index the shared list.
                    search_medicine_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            // A match whose medicineId equals that of any drug already in use is
                            // refused with a toast, and nothing opens.
                            for (int i = 0; i < usemedicine.size(); i++) {
                                if (usemedicine.get(i).getMedicineId().equals(list.get(position).getMedicineId())){
                                    Toast.makeText(SearchMedicineActivity.this, "该药品已存在！", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                            }

                            Intent intent = new Intent(SearchMedicineActivity.this, MedicineDetailActivity.class);
                            // Only the match's identity fields are passed, with the name sent as
                            // "medicineName". Dosage, usage and frequency come back from the
                            // detail screen in onActivityResult.
                            intent.putExtra("medicineId", list.get(position).getMedicineId());
                            intent.putExtra("medicineName", list.get(position).getName());
                            intent.putExtra("spec", list.get(position).getSpec());
                            intent.putExtra("dName", list.get(position).getdName());
                            intent.putExtra("pName", list.get(position).getpName());
                            intent.putExtra("add", "add");
                            startActivityForResult(intent, REQUEST_CODE);
                        }
                    });
                }
            }
        });
    }

    /**
     * ListView adapter over the list it is given. The activity passes its own list, so rows follow
     * that list's changes once notified.
     */
    public class SearchMedicineAdapter extends BaseAdapter {

        private List<UseSearchMedicineBean> list;

        public SearchMedicineAdapter(List<UseSearchMedicineBean> list) {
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
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            SearchMedicineViewHolder holder;
            // A row is inflated only when the ListView offers no recycled view. Recycled rows
            // reuse the holder kept in their tag, so each row's views are looked up once.
            if (convertView == null) {
                convertView = View.inflate(SearchMedicineActivity.this, R.layout.item_search_medicine, null);
                holder = new SearchMedicineViewHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (SearchMedicineViewHolder) convertView.getTag();
            }
            holder.tvMedicineName.setText(list.get(position).getName());
            holder.tv_medicine_spec.setText(list.get(position).getSpec());
            return convertView;
        }

        class SearchMedicineViewHolder {
            TextView tvMedicineName;
            TextView tv_medicine_spec;

            public SearchMedicineViewHolder(View view) {
                tvMedicineName = (TextView) view.findViewById(R.id.tv_medicine_name);
                tv_medicine_spec = (TextView) view.findViewById(R.id.tv_medicine_spec);
            }
        }
    }

}
