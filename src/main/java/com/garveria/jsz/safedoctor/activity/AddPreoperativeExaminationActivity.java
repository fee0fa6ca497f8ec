/*
 * Lets the user search lab test items by name and returns the chosen one to the calling activity.
 * initData sets up the result list and a watcher on the input field. Each edit is first stripped
 * to letters and Chinese characters, then either clears the list when empty or calls
 * searchLabTestItem. That method clears the list and sends the keyword with stored credentials
 * through ServiceServletProxy. On success it fills the shared list only if the keyword still
 * matches the input, and tapping a result returns it under "examinationBean" with RESULT_OK and
 * finishes.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.PreoperativeExamination;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

public class AddPreoperativeExaminationActivity extends BaseActivity{
    private static final String TAG = "AddPreoperativeExaminationActivity";

    private EditText searchClinical_EditText;// 搜索诊断编辑框
    private RecyclerView recycler_search_clinical_diagnosis; // 搜索诊断
    private SearchClinicalDiagnosisAdapter mSearchClinicalDiagnosisAdapter; // 搜索诊断适配器
    /**
     * Backing list shared by the adapter and the search code. It is changed in place and each
     * change is followed by notifyDataSetChanged, so the adapter keeps seeing the same list
     * object.
     */
    private List<PreoperativeExamination> mSearchClinicalDiagnosisList = new ArrayList<>(); // 搜索诊断列表数据
    private TextView empty_TextView;// 搜索结果为空提示

    @Override
    public int getBaseView() {
        return R.layout.activity_add_preoperative_examination;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public String getTitleName() {
        return "添加术前检查项目";
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    /**
     * Left empty; all setup runs from initData through the private no-argument initView.
     */
    @Override
    public void initView(View view) {

    }

    @Override
    protected void initData() {
        initView();
    }

    private void initView() {


        searchClinical_EditText = findViewById(R.id.searchClinical_EditText);
        recycler_search_clinical_diagnosis = findViewById(R.id.recycler_search_clinical_diagnosis);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));


        recycler_search_clinical_diagnosis.setLayoutManager(layoutManager);

        recycler_search_clinical_diagnosis.setHasFixedSize(true);
        recycler_search_clinical_diagnosis.setNestedScrollingEnabled(false);
        recycler_search_clinical_diagnosis.addItemDecoration(dividerLine);

        // 搜索诊断
        mSearchClinicalDiagnosisAdapter = new SearchClinicalDiagnosisAdapter(R.layout.item_search_clinical_diagnosis, mSearchClinicalDiagnosisList);
        recycler_search_clinical_diagnosis.setAdapter(mSearchClinicalDiagnosisAdapter);


        empty_TextView = findViewById(R.id.empty_TextView);
        // 输入关键字后实时搜索
        searchClinical_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String keyword =searchClinical_EditText.getText().toString();
                // Example: typing "ab1 c" filters to "abc". The differing text is written back,
                // which fires this watcher again with "abc", and that nested call does the search.
                // Returning here avoids a second search that would include the rejected
                // characters.
                String str= stringFilter(keyword.toString());//过滤特殊字符
                if(!keyword.equals(str)){
                    // 如果不相等说明有特殊字符
                    searchClinical_EditText.setText(str);
                    // Puts the cursor after the filtered text, since setText would otherwise move
                    // it to the start.
                    searchClinical_EditText.setSelection(str.length());//设置光标在最后
                    return;
                }

                // Empty input clears the results without a request; the list view itself stays
                // visible but empty.
                if (s.length() == 0) {

                    empty_TextView.setVisibility(View.GONE);//搜索结果为空提示
                    mSearchClinicalDiagnosisList.clear();
                    mSearchClinicalDiagnosisAdapter.notifyDataSetChanged();
                } else {
                    searchLabTestItem(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });

        // 点击后的回调
        mSearchClinicalDiagnosisAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {  // 搜索列表返回点击事件

                recycler_search_clinical_diagnosis.setVisibility(View.GONE);//关闭 搜索列表
                empty_TextView.setVisibility(View.GONE);//关闭 搜索结果为空提示
                Intent intent=new Intent();
                // position indexes the same list the adapter shows. The cast requires
                // PreoperativeExamination to be Serializable, or it fails at runtime.
                intent.putExtra("examinationBean",(Serializable) mSearchClinicalDiagnosisList.get(position));
                setResult(RESULT_OK,intent);
                finish();

            }
        });


    }
    // 通过项目名称获取项目
    private void searchLabTestItem(final String labTestItemName) {

        // The list is emptied before the request, so old results never stay on screen while a new
        // keyword is pending.
        recycler_search_clinical_diagnosis.setVisibility(View.VISIBLE);
        mSearchClinicalDiagnosisList.clear();
        mSearchClinicalDiagnosisAdapter.notifyDataSetChanged();

        // Both values come from shared preferences and default to null. The token goes into the
        // query string, while secretKey is passed to the proxy separately.
        final String secretKey = SharedPreferencesUtil.getInstance(AddPreoperativeExaminationActivity.this).getString("secretKey", null);
        final String tokenId = SharedPreferencesUtil.getInstance(AddPreoperativeExaminationActivity.this).getString("tokenId", null);

        JSONObject params = new JSONObject();
        params.put("labTestItemName",labTestItemName);
        String url = "module=STW&action=VascularAccessOpRec&" + "method=searchLabTestItem&" + "token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                // On failure only the empty hint is hidden; the list stays empty from the start of
                // the request.
                Log.error(this, e);
                empty_TextView.setVisibility(View.GONE);//搜索结果为空提示
            }

            @Override
            public void success(JSONArray result) {
                // Responses may arrive out of order. One whose keyword no longer equals the input
                // is dropped, so only the latest search fills the list.
                if (!labTestItemName.equals(searchClinical_EditText.getText().toString())) {
                    return;
                }

                // A null or empty result shows the empty hint. The list was already cleared when
                // the request began, so nothing else needs resetting.
                if (result!=null&&result.size()!=0) {
                    empty_TextView.setVisibility(View.GONE);//搜索结果为空提示
                    try {
                        // Serializes the untyped array and parses it back to get typed
                        // PreoperativeExamination objects. A parse failure is printed and leaves
                        // the list empty.
                        List<PreoperativeExamination> list=JSON.parseArray(JSON.toJSONString(result),PreoperativeExamination.class);

                        if (list!=null){

                            mSearchClinicalDiagnosisList.clear();
                            mSearchClinicalDiagnosisList.addAll(list);
                        }

                        mSearchClinicalDiagnosisAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    empty_TextView.setVisibility(View.VISIBLE);//搜索结果为空提示
                }
            }
        });
    }



    // 搜索诊断
    public class SearchClinicalDiagnosisAdapter extends BaseQuickAdapter<PreoperativeExamination, BaseViewHolder> {


        public SearchClinicalDiagnosisAdapter(int layoutResId, List<PreoperativeExamination> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PreoperativeExamination item) {

            // An exception while binding one row is printed instead of thrown, so one bad item
            // does not stop the list from drawing.
            try {
                helper.setText(R.id.tv_clinical_name, item.getLabTestItemName());
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }


    }
    /**
     * 过滤特殊字符
     */
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母和中文
        String   regEx   =  "[^a-zA-Z\u4E00-\u9FA5]";
        // Removes every character outside A-Z, a-z and the range u4E00 to u9FA5, including digits,
        // spaces and punctuation, then trims. For example "血 a-1" becomes "血a".
        Pattern p   =   Pattern.compile(regEx);
        Matcher m   =   p.matcher(str);
        return   m.replaceAll("").trim();
    }
}
