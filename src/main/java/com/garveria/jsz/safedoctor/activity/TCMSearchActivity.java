/*
 * Looks up traditional Chinese medicines by name on the server and hands one chosen entry back to
 * the calling screen. A tap on tv_search sends the trimmed keyword to searchTCM. The response
 * fills results and names side by side, and the list shows names through adapter. Tapping a row
 * takes the bean at the same position in results. The bean is rejected if one with the same name
 * is already in the "tcmBeans" extra; otherwise it is returned as "tcmBean" with RESULT_OK and the
 * page closes.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.TCMBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 中药检索：按名称搜索中药，选中的一味以 "tcmBean" 返回；"tcmBeans" 为药方中已有的中药，同名不可再选。
 */
public class TCMSearchActivity extends BaseActivity {
    private EditText etSearch;
    private ListView lvTCM;
    /**
     * Beans from the last search. Index i here is row i in the list, because names is filled from
     * the same array in the same order.
     */
    private List<TCMBean> results = new ArrayList<>();
    /**
     * Backing list of adapter. It is cleared and refilled in place, then
     * adapter.notifyDataSetChanged() is called; it is never replaced, so the adapter keeps seeing
     * it.
     */
    private List<String> names = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    @Override
    public int getBaseView() {
        return R.layout.activity_tcm_search;
    }

    @Override
    public String getTitleName() {
        return "中药检索";
    }

    @Override
    protected String getSaveName() {
        return "";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public void initView(View view) {
        etSearch = (EditText) findViewById(R.id.et_search);
        lvTCM = (ListView) findViewById(R.id.lv_tcm);
        // The adapter is built over names itself, so the list shows whatever names holds after the
        // next notifyDataSetChanged().
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        lvTCM.setAdapter(adapter);
        findViewById(R.id.tv_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String key = etSearch.getText().toString().trim();
                // Blank input shows a prompt and sends no request; input of only spaces counts as
                // blank, since it was trimmed.
                if (TextUtils.isEmpty(key)) {
                    Toast.makeText(TCMSearchActivity.this, "请输入中药名称", Toast.LENGTH_SHORT).show();
                    return;
                }
                searchTCM(key);
            }
        });
        lvTCM.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                // Position maps onto results because results and names are filled together from
                // one array, so both have the same length and order.
                TCMBean picked = results.get(position);
                // Medicines already on the prescription. A null extra means there are none, and
                // the pick is returned without any check.
                ArrayList<TCMBean> have = (ArrayList<TCMBean>) getIntent().getSerializableExtra("tcmBeans");
                if (have != null) {
                    for (TCMBean bean : have) {
                        // The match is by name only, through TextUtils.equals, so two null names
                        // also count as the same. On a match the page stays open for another pick.
                        if (TextUtils.equals(bean.getName(), picked.getName())) {
                            Toast.makeText(TCMSearchActivity.this, "该中药已存在！", Toast.LENGTH_SHORT).show();
                            return;
                        }
                    }
                }
                Intent intent = new Intent();
                intent.putExtra("tcmBean", picked);
                // The caller reads the bean from the "tcmBean" extra of this result, and finish()
                // then returns to it.
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    @Override
    protected void initData() {
    }

    private void searchTCM(String key) {
        // Credentials come from StwPreferences. secretKey is passed to the request, and tokenId is
        // appended to the service string as token.
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        JSONObject param = new JSONObject();
        param.put("name", key);
        String url = "module=STW&action=FollowUpTcmPrescription&method=searchTcmByName&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, param, secretKey, new ServiceServletProxy.Callback<TCMBean[]>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                // On failure the previous results are cleared as well, so no rows from an earlier
                // keyword remain after a failed search.
                results.clear();
                names.clear();
                adapter.notifyDataSetChanged();
                Toast.makeText(TCMSearchActivity.this, "检索失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void success(TCMBean[] data) {
                // Both lists are cleared and refilled together, which keeps row positions aligned
                // with results.
                results.clear();
                names.clear();
                // A null array is treated like an empty one: the lists stay empty and the
                // not-found prompt shows.
                if (data != null) {
                    results.addAll(Arrays.asList(data));
                    for (TCMBean bean : data) {
                        names.add(bean.getName());
                    }
                }
                if (results.isEmpty()) {
                    Toast.makeText(TCMSearchActivity.this, "未找到相关中药", Toast.LENGTH_SHORT).show();
                }
                // This is called in every case, including an empty result, so old rows disappear
                // from the list.
                adapter.notifyDataSetChanged();
            }
        });
    }
}
