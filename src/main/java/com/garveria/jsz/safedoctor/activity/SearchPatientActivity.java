/*
 * Runs a live patient search: each edit of the search field trims the text and sends it, with the
 * stored user id, to a remote search call. Results are written into the shared persons list, which
 * is also the adapter's data, so replies refresh the list in place. A blank query or an empty
 * reply clears the list and shows the no-results view. Tapping a row opens the patient detail
 * screen, passing the row's team names joined into one string.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.SearchPatientBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.DensityUtils;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索患者
 */
public class SearchPatientActivity extends BaseActivity {
    private static final String TAG = SearchPatientActivity.class.getSimpleName();

    private EditText etSearchname;
    private ImageView ivClear;
    private RecyclerView recycler;
    /**
     * Backing list shared with myAdapter; it is only cleared and refilled, never replaced, so the
     * adapter keeps seeing the same instance.
     */
    List<SearchPatientBean> persons = new ArrayList<>();

    private MyAdapter myAdapter;

    private TextView tvShowNone;

    @Override
    protected boolean getshowSave() {
        return false;
    }
    @Override
    public String getTitleName() {
        return "搜索患者";
    }
    @Override
    public int getBaseView() {
        return R.layout.activity_search_patient;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    /**
     * There is no delay between edits, so every typed character sends its own request.
     */
    @Override
    protected void initData() {

        // 1.搜索功能
        etSearchname.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String searchName = etSearchname.getText().toString().trim();
                searchMedicalTeamPatientById(searchName);
            }
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text fires afterTextChanged with an empty string, which clears the
                // results without a request.
                etSearchname.setText("");
            }
        });


    }

    /**
     * Reads the secret key, token and user id from preferences, then clears the results for a
     * blank query or requests a search for the given text.
     */
    private void searchMedicalTeamPatientById(final String searchName){

        String SecretKey = StwPreferences.getInstance(SearchPatientActivity.this).getString("secretKey", null);
        String TokenId = StwPreferences.getInstance(SearchPatientActivity.this).getString("tokenId", null);
        // With no stored token nothing happens, and the list and no-results view stay as they
        // were.
        if (TokenId == null) {
            return;
        }

        // A blank query is handled locally: the list is emptied and the no-results text is shown
        // without contacting the server.
        if (TextUtils.isEmpty(searchName)){
            persons.clear();

            tvShowNone.setVisibility(View.VISIBLE);
            if (myAdapter != null){
                myAdapter.notifyDataSetChanged();
            }
            return;
        }

        String UserId = StwPreferences.getInstance(SearchPatientActivity.this).getString("userId", null);
        // The token goes in the query string, while the user id and search text go in the JSON
        // params sent with the secret key.
        String url = "module=STW&action=MedicalTeam&method=searchMedicalTeamPatientById&token=" +
                TokenId;
        JSONObject params = new JSONObject();
        params.put("userId", UserId);
        params.put("searchString", searchName);

        ServiceServletProxy.getDefault().request(url, params, SecretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                // Errors are only logged; the list and the no-results view keep their previous
                // state.
                Log.error(this, e);
            }

            @Override
            public void success(JSONArray result) {
                // A response for text that is no longer in the field is ignored.
                if (!searchName.equals(etSearchname.getText().toString().trim())) {
                    return;
                }
                String CATag = "" + result;
                persons.clear();
                // A null or empty reply leaves the list cleared and shows the no-results text.
                if (result == null || result.size() == 0){
                    tvShowNone.setVisibility(View.VISIBLE);
                    if (myAdapter != null) {
                        myAdapter.notifyDataSetChanged();
                    }
                    return;
                }
                tvShowNone.setVisibility(View.GONE);
                // The array is turned back into JSON text and parsed into SearchPatientBean
                // objects.
                List<SearchPatientBean> users = JSON.parseArray("" + result, SearchPatientBean.class);
                persons.addAll(users);
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                }
            }
        });

    }

    @Override
    public void initView(View view) {
        etSearchname = (EditText) findViewById(R.id.et_searchname);
        ivClear = (ImageView) findViewById(R.id.iv_clear);

        recycler = (RecyclerView) findViewById(R.id.recycler);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(OrientationHelper.VERTICAL);
        recycler.setLayoutManager(manager);

        // tv_show_none
        tvShowNone = (TextView) findViewById(R.id.tv_show_none);

        // The adapter receives the persons list itself, so later changes to it show up after
        // notifyDataSetChanged.
        myAdapter = new MyAdapter(R.layout.item_patient_person, persons);
        recycler.setAdapter(myAdapter);
        myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes persons directly because the adapter's data is that same list.
                List<SearchPatientBean.TeamBean> team = persons.get(position).getTeam();
                StringBuffer sb = new StringBuffer();
                String groupName;
                if (team != null){
                    for (int i = 0 ; i < team.size() ; i++){
                        sb.append(team.get(i).getName());
                        sb.append("、");
                    }
                    if (sb.length() > 0){
                        // Drops the trailing separator; for team names A and B the buffer holds
                        // "A、B、" and groupName becomes "A、B".
                        groupName = sb.substring(0,sb.length() - 1);
                    }
                    else {
                        groupName = "";
                    }
                }
                else {
                    groupName = "";
                }
                // Passes the patient id, description, joined team names and service code to the
                // detail screen.
                Intent intent = new Intent(SearchPatientActivity.this, MyPatientAllDetailInfoActivity.class);
                intent.putExtra("patientType","associatedPatient");
                intent.putExtra("patientId",persons.get(position).getPatientId());
                intent.putExtra("description",persons.get(position).getDescription());
                intent.putExtra("groupName",groupName);
                intent.putExtra("service",persons.get(position).getServiceCode());
                startActivity(intent);
            }
        });

    }
    /**
     * Binds one SearchPatientBean per row: name, sex, age, avatar, and as many tags as fit one
     * line.
     */
    public class MyAdapter extends BaseQuickAdapter<SearchPatientBean, BaseViewHolder> {
        public MyAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, SearchPatientBean item) {
            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_sex, item.getSexName());
            String age = item.getAge();
            // A blank age clears the field so a reused row does not keep the previous patient's
            // age.
            if (!TextUtils.isEmpty(age)) {
                helper.setText(R.id.tv_age,age+ "岁");
            }
            else {
                helper.setText(R.id.tv_age,"");
            }

            // Loads the portrait into the avatar view, using a bundled image as the placeholder.
            ImageLoader2.loadImageScaledToViewSized(helper.getView(R.id.iv_touxiang).getContext(),item.getPortraitUri(),R.mipmap.icon_huanzhe_touxiang1,(ImageView) helper.getView(R.id.iv_touxiang),50,50);
            LinearLayout imgTag = (LinearLayout) helper.getView(R.id.ll_tag_item);
            // Rows are reused, so tags added for an earlier item are removed before this item's
            // tags are added.
            imgTag.removeAllViews();

            if (imgTag.getChildCount() == 0){
                // Width budget for the tag row: 260 dp converted to pixels, which is 520 px at
                // density 2.
                int viewWidth = DensityUtils.dp2px(imgTag.getContext(),270 - 10);

                JSONArray listJson = item.getTag();

                if (listJson != null) {

                    for (int i = 0; i < listJson.size(); i++) {

                        // Each tag entry is a JSON object; its tagName is the text shown, and
                        // blank names are skipped.
                        String tag = listJson.getJSONObject(i).getString("tagName");

                        if (TextUtils.isEmpty(tag)){
                            continue;
                        }

                        //新建一个文本对象
                        TextView textView = new TextView(imgTag.getContext());
                        //文本框的内容,大小设置
                        textView.setText(tag);

                        textView.setTextSize(12f);
                        //设置文本框背景
                        textView.setBackgroundResource(R.drawable.label_normal_second_frag);

                        LinearLayout.LayoutParams remarkParam = new LinearLayout.LayoutParams(
                                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        remarkParam.rightMargin = DensityUtils.dp2px(textView.getContext(),4);
                        textView.setLayoutParams(remarkParam);

                        Paint mPaint = new Paint();
                        mPaint.setTextSize(textView.getTextSize());
                        float mTextWidth = mPaint.measureText(textView.getText().toString());
                        // Needed width is the measured text plus 14 dp. At density 2, text
                        // measuring 60 px needs 60 + 28 = 88 px.
                        int needWidth = (int) mTextWidth + DensityUtils.dp2px(textView.getContext(),14);

                        // 剩余宽度放不下时不再添加标签
                        if (viewWidth - needWidth < 0){
                            // The loop stops at the first tag that does not fit, so later, shorter
                            // tags are not tried.
                            break;
                        }

                        // Each added tag's width is subtracted from the budget; with 520 px and an
                        // 88 px tag, 432 px remain for the next one.
                        viewWidth -= needWidth;
                        imgTag.addView(textView);
                    }
                }
            }

        }

    }

}
