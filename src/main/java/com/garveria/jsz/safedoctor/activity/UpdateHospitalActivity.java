/*
 * Lets the user pick or type a hospital name and returns it to the caller as the "hospital" extra
 * with RESULT_OK. Each non-empty text change sends a server search whose results fill the
 * hospitals list shown in the RecyclerView, and querySeq numbers the searches so only the newest
 * reply changes the screen. Tapping a result returns its name and stores its institution code in
 * preferences. Tapping tv_show_none instead validates the typed text and returns it with the
 * stored code reset to empty.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.HospitalMainBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.NetworkUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UpdateHospitalActivity extends BaseActivity {

    EditText etName;

     /**
      * Hospital name passed in by the caller, used only to prefill the field.
      */
     private String patientName;
    private TextView tv_show_none;

    // Accepts up to 20 Chinese characters, letters, dots or whitespace.
    public static boolean isValidHospitalName(String hospitalName) {
        // matches() requires the whole input to fit, so an empty string passes and any digit
        // fails.
        Pattern p = Pattern.compile("[\\u4e00-\\u9fa5a-zA-Z.\\s]{0,20}");
        Matcher m = p.matcher(hospitalName);
        return m.matches();
    }


    private RecyclerView recycler;
    private HospitalAdapter hospitalAdapter;

    /**
     * Backing list of the adapter; it is cleared and refilled in place.
     */
    private ArrayList<HospitalMainBean> hospitals = new ArrayList<>();

    /**
     * Incremented for each search; a callback whose captured number differs has been superseded
     * and is ignored. E.g. typing two characters sends searches 1 and 2; if 1 answers last, its
     * reply is dropped.
     */
    private int querySeq;

    @Override
    public void initView(View view) {


        etName = (EditText) findViewById(R.id.et_name);
        recycler = findViewById(R.id.recycler);
        tv_show_none = findViewById(R.id.tv_show_none);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        hospitalAdapter = new HospitalAdapter(R.layout.item_name, hospitals);
        recycler.setAdapter(hospitalAdapter);

        hospitalAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                 // The position indexes hospitals directly because the adapter was built on that
                 // list.
                 HospitalMainBean hospitalMainBean = hospitals.get(position);
                String hospital = hospitalMainBean.getInstitutionName();
                Intent intent = new Intent();
                intent.putExtra("hospital", hospital);

                // Stores the chosen institution's code alongside the name returned in the intent.
                StwPreferences.getInstance(UpdateHospitalActivity.this).putString("institutionCode",hospitalMainBean.getInstitutionCode());

                setResult(RESULT_OK, intent);
                finish();
            }
        });


        Intent intent = getIntent();
        patientName = intent.getStringExtra("hospital");
        // The field is filled before the text watcher is added below, so the prefill sends no
        // search.
        if (patientName != null) {
            etName.setText(patientName);
            // Moves the cursor to the end of the prefilled text.
            etName.setSelection(etName.getText().toString().length());
        }


        etName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Clearing the field sends no search, so the last results stay listed.
                if (TextUtils.isEmpty(s)) {
                    return;
                }
                queryHospitalByName(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        tv_show_none.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The typed name is accepted only while a network is available.
                if (NetworkUtils.isNetworkAvailable(UpdateHospitalActivity.this)) {
                    String etNameStr  = etName.getText().toString();
                    if(TextUtils.isEmpty(etNameStr)){
                        Toast.makeText(UpdateHospitalActivity.this, "医院不能为空", Toast.LENGTH_SHORT).show();
                        return;
                    }


                    if (TextUtils.isEmpty(etNameStr)) {
                        Toast.makeText(UpdateHospitalActivity.this, "医院不能为空", Toast.LENGTH_SHORT).show();
                    } else {


                        // Below 5 characters is rejected here; above 20 fails isValidHospitalName
                        // below.
                        if (etNameStr.length()<5){
                            Toast.makeText(UpdateHospitalActivity.this, "请输入5~20个字符的内容", Toast.LENGTH_SHORT).show();
                            return;
                        }

                        if (isValidHospitalName(etNameStr)) {

                            // A name made only of dots, or only of spaces, passes both the length
                            // check and the pattern, so these checks catch it.
                            if (isDot(etNameStr)) {
                                Toast.makeText(UpdateHospitalActivity.this, "医院不能全为点", Toast.LENGTH_SHORT).show();

                            } else if (isEmpy(etNameStr)) {
                                Toast.makeText(UpdateHospitalActivity.this, "医院不能全为空", Toast.LENGTH_SHORT).show();

                            } else {
                                Intent intent = new Intent();
                                intent.putExtra("hospital", etNameStr);

                                // A typed name has no institution code, so the stored code is set
                                // to empty, overwriting any code from an earlier pick.
                                StwPreferences.getInstance(UpdateHospitalActivity.this).putString("institutionCode","");

                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        } else {
                            Toast.makeText(UpdateHospitalActivity.this, "输入内容格式只能为中文、英文和数字", Toast.LENGTH_SHORT).show();


                        }
                    }
                } else {
                    Toast.makeText(UpdateHospitalActivity.this, "网络连接失败", Toast.LENGTH_SHORT).show();

                }
            }
        });
    }


    @Override
    public void setTopSaveonlick() {

    }

    /**
     * True when removing every '.' leaves nothing; e.g. "....." gives true, "a.b" gives false, and
     * an empty string gives true.
     */
    public boolean isDot(String string) {
        String string3 = string.replace(".", "");
        if (string3.length() <= 0) {
            return true;
        }
        return false;
    }

    /**
     * Removes only the space character, so input holding tabs or newlines returns false; e.g. "
     * " gives true, " \t " gives false.
     */
    public boolean isEmpy(String string) {
        String string3 = string.replace(" ", "");
        if (string3.length() <= 0) {
            return true;
        }
        return false;
    }



     /**
      * Searches by partial name with no token and a null secret key, unlike the team task request.
      */
     public void queryHospitalByName(String searchContent){
         // Captures this search's number so its callbacks can check whether a newer search has
         // been sent.
         final int seq = ++querySeq;
         JSONObject params = new JSONObject();
        params.put("searchContent",searchContent);
        String methodStr = "module=STW&action=User&method=queryHospitalByName";
        ServiceServletProxy.getDefault().request(methodStr, params, null, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                if (seq != querySeq) {
                    return;
                }
                // Shows the empty-result view on failure so the user can still submit the typed
                // name.
                tv_show_none.setVisibility(View.VISIBLE);

                Log.error(this, e);
            }

            @Override
            public void success(JSONArray jsonObject) {
                if (seq != querySeq) {
                    return;
                }

                // The list is cleared before the reply is checked, so an empty reply shows the
                // empty view rather than stale results.
                hospitals.clear();
                hospitalAdapter.notifyDataSetChanged();
                if(jsonObject==null||jsonObject.size()==0){
                    tv_show_none.setVisibility(View.VISIBLE);

                    return;
                }
                try {

                    // A parse failure is caught and printed; the list stays cleared and
                    // tv_show_none keeps its previous visibility.
                    List<HospitalMainBean> hospitalMainBeans = JSON.parseArray(jsonObject.toJSONString(), HospitalMainBean.class);
                     hospitals.addAll(hospitalMainBeans);
                    hospitalAdapter.notifyDataSetChanged();
                    tv_show_none.setVisibility(View.GONE);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_update_hospital;
    }


    @Override
    protected String getSaveName() {
        return "保存";
    }

    @Override
    protected void initData() {

    }


    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public String getTitleName() {
        return "医院";
    }


    /**
     * Shows each hospital's institution name as one row.
     */
    public class HospitalAdapter extends BaseQuickAdapter<HospitalMainBean, BaseViewHolder> {

        public HospitalAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HospitalMainBean item) {
            helper.setText(R.id.hospital_name,item.getInstitutionName());


        }
    }




}
