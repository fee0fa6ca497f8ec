/*
 * Lets the user search ICD diagnoses by name or English text and collect the chosen ones as tags
 * to hand back to the calling screen. Each edit of the search box is filtered first and then sent
 * to the searchIcdByNameOrEng service. Matching rows fill the RecyclerView through
 * mSearchClinicalDiagnosisList. Tapping a row copies its IcdListBean into all_label_List, which
 * backs the TagFlowLayout, and tapping a tag removes it again. The title-bar confirm button has a
 * listener only while all_label_List holds at least one entry, and pressing it returns that list
 * as an extra with RESULT_OK.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.IcdListBean;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * 临床诊断搜索页面
 */

public class SearchClinicalDiagnosisActivity extends AppCompatActivity implements View.OnClickListener{


    private static final String TAG = SearchClinicalDiagnosisActivity.class.getSimpleName();
    private ImageView iv_title_bar_left;
    private TextView tv_title_bar_text;
    private TextView tv_title_bar_right;

    private RecyclerView recycler_search_clinical_diagnosis;
    private SearchClinicalDiagnosisAdapter mSearchClinicalDiagnosisAdapter;
    /**
     * Rows of the latest search, shared by reference with the adapter. It is only changed in place
     * with clear and add, followed by notifyDataSetChanged, so the adapter always sees the current
     * rows.
     */
    private List<IcdListBean> mSearchClinicalDiagnosisList = new ArrayList<>();

    //  输入框
    private EditText searchClinical_EditText;
    private TextView empty_TextView;

    //  标签
    private TagFlowLayout clinical_diagnosis_flowlayout;
    private TagAdapter<IcdListBean> tagAdapter;
    /**
     * Selected diagnoses. The row click handler keeps names unique here, and the same list backs
     * tagAdapter and is what the confirm button returns.
     */
    private List<IcdListBean> all_label_List = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_clinical_diagnosis);

        initView();
    }

    /*初始化标签*/
    private void initTagFlow() {

        // The adapter holds all_label_List itself, so later add and remove calls on that list only
        // need notifyDataChanged to redraw the tags.
        tagAdapter = new TagAdapter<IcdListBean>(all_label_List) {
            @Override
            public View getView(FlowLayout parent, int position, IcdListBean s) {
                FrameLayout view = (FrameLayout) getLayoutInflater()
                        .inflate(R.layout.item_clinicaldiagnosis_flow, clinical_diagnosis_flowlayout, false);
                TextView name_TextView = view.findViewById(R.id.tv_text);
                name_TextView.setText(s.getName());
                return view;
            }
        };
        clinical_diagnosis_flowlayout.setAdapter(tagAdapter);
        tagAdapter.notifyDataChanged();

        clinical_diagnosis_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                // Position is the tag's index in all_label_List, so removing by position drops
                // exactly the tapped tag. The confirm button is then enabled or greyed out
                // depending on whether any tag remains.
                all_label_List.remove(position);
                tagAdapter.notifyDataChanged();
                if (all_label_List.size() == 0) {
                    tv_title_bar_right.setTextColor(Color.parseColor("#66ffffff"));
                    tv_title_bar_right.setOnClickListener(null);
                } else {
                    tv_title_bar_right.setTextColor(Color.parseColor("#ffffffff"));
                    tv_title_bar_right.setOnClickListener(SearchClinicalDiagnosisActivity.this);
                }
                return false;
            }
        });
    }

    private void initView() {

        iv_title_bar_left = findViewById(R.id.iv_title_bar_left);
        iv_title_bar_left.setOnClickListener(SearchClinicalDiagnosisActivity.this);
        tv_title_bar_text = findViewById(R.id.tv_title_bar_text);
        tv_title_bar_text.setText("临床诊断");
        tv_title_bar_right = findViewById(R.id.tv_title_bar_right);
        tv_title_bar_right.setText("确定");
        // Starts with the confirm button translucent and without a listener, because nothing is
        // selected yet. onClick can therefore only receive tv_title_bar_right once a tag exists.
        tv_title_bar_right.setTextColor(Color.parseColor("#66ffffff"));
        tv_title_bar_right.setOnClickListener(null);

        searchClinical_EditText = findViewById(R.id.searchClinical_EditText);
        recycler_search_clinical_diagnosis = findViewById(R.id.recycler_search_clinical_diagnosis);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, false);

        DividerLine dividerItemDecoration = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerItemDecoration.setSize(1);
        dividerItemDecoration.setColor(getResources().getColor(R.color.editTextStrokeColor));
        recycler_search_clinical_diagnosis.setLayoutManager(linearLayoutManager);
        recycler_search_clinical_diagnosis.setHasFixedSize(true);
        recycler_search_clinical_diagnosis.setNestedScrollingEnabled(false);
        recycler_search_clinical_diagnosis.addItemDecoration(dividerItemDecoration);
        mSearchClinicalDiagnosisAdapter = new SearchClinicalDiagnosisAdapter(R.layout.item_search_clinical_diagnosis, mSearchClinicalDiagnosisList);
        recycler_search_clinical_diagnosis.setAdapter(mSearchClinicalDiagnosisAdapter);
        empty_TextView = findViewById(R.id.empty_TextView);

        searchClinical_EditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Reads the whole field, not the s argument, and filters it. If anything was
                // stripped, the field is rewritten with the cleaned text and the cursor is moved
                // to the end. setText fires this watcher again with the clean text, and that
                // nested call does the search, so this call returns to avoid searching twice.
                // Example: typing "肺炎1" rewrites the field to "肺炎" and searches "肺炎" once.
                String trim = searchClinical_EditText.getText().toString();
                String str = stringFilter(trim.toString());

                if (!trim.equals(str)) {
                    searchClinical_EditText.setText(str);
                    searchClinical_EditText.setSelection(str.length());
                    return;
                }
                // An empty field clears the results and hides the empty-state text without sending
                // a request.
                if (s.length() == 0) {
                    empty_TextView.setVisibility(View.GONE);
                    mSearchClinicalDiagnosisList.clear();
                    mSearchClinicalDiagnosisAdapter.notifyDataSetChanged();
                } else {
                    searchIcdByNameOrEng(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        clinical_diagnosis_flowlayout = findViewById(R.id.clinical_diagnosis_flowlayout);
        initTagFlow();
        mSearchClinicalDiagnosisAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(final BaseQuickAdapter adapter, final View view, final int position) {
                // Picking a row hides the result list until the next search makes it visible
                // again. The search text stays in the field.
                recycler_search_clinical_diagnosis.setVisibility(View.GONE);
                empty_TextView.setVisibility(View.GONE);
                // A diagnosis is added only if no existing tag has the same name. E.g. with tags
                // [A, B], tapping B leaves the list unchanged and tapping C gives [A, B, C].
                boolean add = true;
                for (int i = 0; i < all_label_List.size(); i++) {
                    if (all_label_List.get(i).getName().equals(mSearchClinicalDiagnosisList.get(position).getName())) {
                        add = false;
                    }
                }
                if (add){
                    all_label_List.add(mSearchClinicalDiagnosisList.get(position));
                }
                tagAdapter.notifyDataChanged();
                // Same enable/disable rule as the tag click handler, keeping the confirm button in
                // step with all_label_List.
                if (all_label_List.size() == 0) {
                    tv_title_bar_right.setTextColor(Color.parseColor("#66ffffff"));
                    tv_title_bar_right.setOnClickListener(null);
                } else {
                    tv_title_bar_right.setTextColor(Color.parseColor("#ffffffff"));
                    tv_title_bar_right.setOnClickListener(SearchClinicalDiagnosisActivity.this);
                }
            }
        });
    }

    /* 按名称或英文搜索ICD诊断 */
    private void searchIcdByNameOrEng(final String contentStr) {
        // Old rows are cleared before the request, so the list stays blank until this response
        // arrives.
        recycler_search_clinical_diagnosis.setVisibility(View.VISIBLE);
        mSearchClinicalDiagnosisList.clear();
        mSearchClinicalDiagnosisAdapter.notifyDataSetChanged();

        // The stored secretKey is passed to the request as its key, and tokenId is appended to the
        // method string.
        String key = SharedPreferencesUtil.getInstance(this).getString("secretKey", null);
        String tokenId = SharedPreferencesUtil.getInstance(this).getString("tokenId", null);

        JSONObject ro = new JSONObject();
        ro.put("searchInfo", contentStr);
        String method = "module=STW&action=PatientHealthRecord&method=searchIcdByNameOrEng&token=" + tokenId;
        ServiceServletProxy.getDefault().request(method, ro, key, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject jsonObject) {
                // Responses arrive asynchronously and may return out of order. A response whose
                // query no longer matches the field's current text is dropped, so only the newest
                // search fills the list.
                if (!contentStr.equals(searchClinical_EditText.getText().toString())) {
                    return;
                }
                String result = jsonObject.getString("result");
                // A non-null result field is treated as a no-match reply and shows the empty text.
                // Otherwise the IcdList array is copied field by field into new IcdListBean rows.
                if (null != result){
                    empty_TextView.setVisibility(View.VISIBLE);
                }else {
                    empty_TextView.setVisibility(View.GONE);
                    JSONArray jsonArray = jsonObject.getJSONArray("IcdList");
                    if (null != jsonArray) {
                        // Cleared again here so each accepted response replaces the rows instead
                        // of appending to rows from an earlier response.
                        mSearchClinicalDiagnosisList.clear();
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject itemJSONObject = jsonArray.getJSONObject(i);
                            IcdListBean icdlistBean = new IcdListBean();
                            String alphabeticName = itemJSONObject.getString("alphabeticName");
                            String icdCode = itemJSONObject.getString("icdCode");
                            String name = itemJSONObject.getString("name");

                            icdlistBean.setAlphabeticName(alphabeticName);
                            icdlistBean.setIcdCode(icdCode);
                            icdlistBean.setName(name);
                            mSearchClinicalDiagnosisList.add(icdlistBean);
                        }
                        mSearchClinicalDiagnosisAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void error(SystemException error) {
                // A failed request only logs and hides the empty text; the list stays as cleared
                // before the request.
                Log.error(this, error);
                empty_TextView.setVisibility(View.GONE);
            }
        });
    }

    /*过滤特殊字符*/
    public static String stringFilter(String str) throws PatternSyntaxException {
        // 只允许字母和汉字
        String regEx = "[^a-zA-Z\u4E00-\u9FA5]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            //  返回键
            case R.id.iv_title_bar_left:
                finish();
                break;
            //  确定标签 返回
            case R.id.tv_title_bar_right:
                // The extra carries the same list that backs the tags. The Serializable cast works
                // because the field is created as an ArrayList.
                Intent intent = new Intent();
                //  intent 传值的时候要实现序列化接口
                intent.putExtra("searchClinicalDiagnosisList", (Serializable) all_label_List);
                //  注意这个地方传递 -1 进去
                setResult(RESULT_OK,intent);
                finish();
                break;
        }
    }

    /**
     * Binds each search row to its diagnosis name. It is built on mSearchClinicalDiagnosisList, so
     * changes to that list appear after notifyDataSetChanged.
     */
    public class SearchClinicalDiagnosisAdapter extends BaseQuickAdapter<IcdListBean, BaseViewHolder> {

        public SearchClinicalDiagnosisAdapter(int layoutResId, List<IcdListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, IcdListBean icdListBean) {

            try {
                // If setting the text throws, the stack trace is printed and the row keeps
                // whatever text it had.
                holder.setText(R.id.tv_clinical_name, icdListBean.getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
