/*
 * Runs the find-a-doctor screen, which switches between three panels: doctors the patient has
 * consulted before, recommended doctors, and search results. On a normal start, requestData loads
 * the consulted list and then, from inside its callback, the recommended list; when launched with
 * a "searchStr" extra, update shows the results passed in the launch intent instead. The free-text
 * box and the four filter tabs (area, hospital, illness, profession) open other screens for a
 * result, and onActivityResult stores the returned filter codes, updates the tab labels and
 * refills the search list. Each of the three adapters is bound to one of the activity's lists, so
 * they only show changes after the list is edited in place and notifyDataSetChanged is called.
 * getPatientInfo runs alongside and fills userRegionCode, which only the area tab passes on.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.FindDoctorConsultedData;
import com.garveria.jsz.safedoctor.entity.FindDoctorRecommendData;
import com.garveria.jsz.safedoctor.entity.SearchDoctorSerInfo;
import com.garveria.jsz.safedoctor.entity.UserInfoData;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.view.PictureToast;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * 找医生
 */
public class FindoctorActivity extends AppCompatActivity {
    private static final String TAG = "FindoctorActivity";
    private List findList = new ArrayList();
    private ImageView find_doctor_iv_back;
    private ImageView iv_delete;
    private ListView finddoctor_Consulted_lv;
    private ListView finddoctor_Recommend_lv;
    private LinearLayout Consulted_LL;//曾经咨询过的医生数据
    private LinearLayout Recommend_LL;//推荐医生数据布局
    private LinearLayout SearchDoctor_LL;//搜索医生时的数据
    private EditText finddoctor_first_et; //搜索框
    private TextView consulted_TextView;//曾经咨询过的医生    提示语言
    private TextView search_Doctor_Count_TextView;//搜索的时候，出现共找到xx个医生  提示语言
    private LinearLayout search_Doctor_Count_LL;//搜索的时候，出现共找到xx个医生  提示语言
    /**
     * The adapters made in initView get references to these same list instances, so the lists are
     * cleared and filled in place and never reassigned; a new list object would leave the adapter
     * drawing the old one.
     */
    private FindDoctorConsultedAdapter mFindDoctorConsultedAdapter;
    private FindDoctorRecommendAdapter mFindDoctorRecommendAdapter;
    private List<FindDoctorConsultedData> mFindDoctorConsultedDataList = new ArrayList<>();
    private List<FindDoctorRecommendData> mFindDoctorRecommendDataList = new ArrayList<>();


    private Context mContext;
    private UserInfoData mUserInfoData;

    /**
     * Filled asynchronously by getPatientInfo, using the city code if present and otherwise the
     * province code; it stays null until that response arrives, or for good when no patient id is
     * stored.
     */
    private String userRegionCode;//用户所在地区code

    /**
     * Set to true on every path that switches the screen to the search-results panel.
     */
    private boolean isCallback = false;

    /**
     * Number of selected illnesses last shown in the badge, computed by setIllnessCount from the
     * illness tab label.
     */
    private int illnessCount = 0;

    /**
     * The five filter codes returned by ConditionSearchActivity; every filter tap sends all five
     * back, so each tab opens on the combined current filter rather than on its own last choice.
     * They are null until a filter screen returns.
     */
    private String cityUnlimited;
    private String regionCode;
    private String hospitalCode;
    private String jobTitleCode;
    private String expertFieldCodeList;

    private ListView finddoctor_Search_lv;
    /**
     * Request codes let onActivityResult tell the returning screen apart: 100 for the free-text
     * search, and 101 to 104 for the area, hospital, illness and profession tabs, which send
     * currentFlag "0" to "3" respectively.
     */
    private static final int SearchDoctorRequestCode = 100;
    private static final int AREA_QUESTCODE = 101;
    private static final int HOSPITAL_QUESTCODE = 102;
    private static final int ILLNESS_QUESTCODE = 103;
    private static final int PROFESS_QUESTCODE = 104;



    /**
     * The text of the four tab labels is both displayed and sent back as extras on every filter
     * tap; the illness label's text also drives the count badge.
     */
    private TextView area_TextView, hospital_TextView, illness_TextView, profess_TextView,illness_count_TextView;
    private Button area_btn, hospiatl_btn, illness_btn, profess_btn;
    /**
     * Adapter for the search-results list, bound to mDoctorSerInfoArrayList.
     */
    private FindDoctorSearchAdapter mFindDoctorSearchAdapter;




    /**
     * initView must run first because update, requestData and the callbacks all touch views and
     * adapters created there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_find_doctor);
        mContext = this;
        initView();

        // Both lists start empty here; the adapters were already bound to these same instances in
        // initView.
        mFindDoctorConsultedDataList.clear();
        mFindDoctorRecommendDataList.clear();
        // A null patient id means no patient is stored, so getPatientInfo is skipped and
        // userRegionCode stays null.
        String patientId = StwPreferences.getInstance(mContext).getString(Constants.PatientId, null);

        if (patientId != null) {
            getPatientInfo(patientId);
        }

//        这个是判断是否是从搜索页面返回的，是的话就进行下一步设置
        if (getIntent().getStringExtra("searchStr") != null) {

            // Entered from another screen that already ran a search, so the consulted and
            // recommended lists are not requested at all on this path.
            update();
        } else {
            // Default entry: loads the consulted doctors, and the recommended list is requested
            // from within that callback.
            requestData();
        }

    }

    /**
     * A field initializer runs when the object is constructed, so this list exists before initView
     * hands it to FindDoctorSearchAdapter.
     */
    ArrayList<SearchDoctorSerInfo> mDoctorSerInfoArrayList = new ArrayList<>();

    /**
     * Each branch acts only on RESULT_OK with a non-null Intent; a cancelled screen leaves the
     * panels, filters and lists as they were.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Free-text search result: switch to the search panel, echo the query into the box,
            // and rebuild the list from the "searchData" extra.
            case SearchDoctorRequestCode:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        isCallback = true;
                        Consulted_LL.setVisibility(View.GONE);
                        Recommend_LL.setVisibility(View.GONE);
                        SearchDoctor_LL.setVisibility(View.VISIBLE);

                        // getStringExtra returns null when the extra is absent, and
                        // TextView.setText(null) then shows an empty box.
                        String show = data.getStringExtra("searchStr");

                        finddoctor_first_et.setText(show);
                        commonData(data);
                    }
                }
                break;

            // Area tab result: all five codes are overwritten from the extras, so a code the
            // condition screen left out becomes null here.
            case AREA_QUESTCODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        isCallback = true;
                        Consulted_LL.setVisibility(View.GONE);
                        Recommend_LL.setVisibility(View.GONE);
                        SearchDoctor_LL.setVisibility(View.VISIBLE);
                        regionCode = data.getStringExtra("regionCode");
                        hospitalCode = data.getStringExtra("hospitalCode");
                        expertFieldCodeList = data.getStringExtra("expertFieldCodeList");
                        jobTitleCode = data.getStringExtra("jobTitleCode");
                        cityUnlimited = data.getStringExtra("cityUnlimited");
                        // The label is replaced only when "showData" is supplied; otherwise the
                        // previous area text stays.
                        if (data.getStringExtra("showData") != null) {
                            area_TextView.setText(data.getStringExtra("showData"));
                        }
                        // The illness label is unchanged in this branch, so this just re-displays
                        // the current count.
                        setIllnessCount();

                        // A "noData" extra carries an error message from the condition screen: the
                        // result list is emptied, the count bar hidden and the message shown,
                        // instead of reading "searchData".
                        if (data.getStringExtra("noData") != null) {
                            isCallback = true;
                            Consulted_LL.setVisibility(View.GONE);
                            Recommend_LL.setVisibility(View.GONE);
                            SearchDoctor_LL.setVisibility(View.VISIBLE);
                            setIllnessCount();
                            mDoctorSerInfoArrayList.clear();
                            mFindDoctorSearchAdapter.notifyDataSetChanged();
                            search_Doctor_Count_LL.setVisibility(View.GONE);
                            PictureToast.getToastEmail().ToastShow(this, R.drawable.error, data.getStringExtra("noData"));
                        } else {
                            isCallback = true;
                            Consulted_LL.setVisibility(View.GONE);
                            Recommend_LL.setVisibility(View.GONE);
                            SearchDoctor_LL.setVisibility(View.VISIBLE);
                            commonData(data);
                            setIllnessCount();
                        }
                    }

                    // The free-text box is cleared after every OK filter result, even when the
                    // Intent is null, so a typed query is not shown next to filter-based results.
                    finddoctor_first_et.setText(null);


                }
                break;
            // Hospital tab result: same handling as the area branch, but the returned "showData"
            // goes to the hospital label.
            case HOSPITAL_QUESTCODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        isCallback = true;
                        Consulted_LL.setVisibility(View.GONE);
                        Recommend_LL.setVisibility(View.GONE);
                        SearchDoctor_LL.setVisibility(View.VISIBLE);
                        regionCode = data.getStringExtra("regionCode");
                        hospitalCode = data.getStringExtra("hospitalCode");
                        expertFieldCodeList = data.getStringExtra("expertFieldCodeList");
                        jobTitleCode = data.getStringExtra("jobTitleCode");
                        cityUnlimited = data.getStringExtra("cityUnlimited");
                        if (data.getStringExtra("showData") != null) {
                            hospital_TextView.setText(data.getStringExtra("showData"));
                        }
                        // Re-displays the illness count; the illness label is unchanged in this
                        // branch.
                        setIllnessCount();

                        if (data.getStringExtra("noData") != null) {
                            isCallback = true;
                            Consulted_LL.setVisibility(View.GONE);
                            Recommend_LL.setVisibility(View.GONE);
                            SearchDoctor_LL.setVisibility(View.VISIBLE);
                            setIllnessCount();
                            mDoctorSerInfoArrayList.clear();
                            mFindDoctorSearchAdapter.notifyDataSetChanged();
                            search_Doctor_Count_LL.setVisibility(View.GONE);
                            PictureToast.getToastEmail().ToastShow(this, R.drawable.error, data.getStringExtra("noData"));
                        } else {

                            isCallback = true;
                            Consulted_LL.setVisibility(View.GONE);
                            Recommend_LL.setVisibility(View.GONE);
                            SearchDoctor_LL.setVisibility(View.VISIBLE);
                            commonData(data);
                            setIllnessCount();
                        }
                    }
                    // Free-text box cleared after an OK hospital result, as in the area branch.
                    finddoctor_first_et.setText(null);
                }

                break;
            // Illness tab result: here "showData" replaces the illness label, so the
            // setIllnessCount call right after sees the new selection, for example "A;B;C" gives
            // 3.
            case ILLNESS_QUESTCODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        isCallback = true;
                        Consulted_LL.setVisibility(View.GONE);
                        Recommend_LL.setVisibility(View.GONE);
                        SearchDoctor_LL.setVisibility(View.VISIBLE);
                        regionCode = data.getStringExtra("regionCode");
                        hospitalCode = data.getStringExtra("hospitalCode");
                        expertFieldCodeList = data.getStringExtra("expertFieldCodeList");
                        jobTitleCode = data.getStringExtra("jobTitleCode");
                        cityUnlimited = data.getStringExtra("cityUnlimited");
                        if (data.getStringExtra("showData") != null) {
                            illness_TextView.setText(data.getStringExtra("showData"));
                        }
                        setIllnessCount();
                        if (data.getStringExtra("noData") != null) {
                            isCallback = true;
                            Consulted_LL.setVisibility(View.GONE);
                            Recommend_LL.setVisibility(View.GONE);
                            SearchDoctor_LL.setVisibility(View.VISIBLE);
                            setIllnessCount();
                            mDoctorSerInfoArrayList.clear();
                            mFindDoctorSearchAdapter.notifyDataSetChanged();
                            search_Doctor_Count_LL.setVisibility(View.GONE);
                            PictureToast.getToastEmail().ToastShow(this, R.drawable.error, data.getStringExtra("noData"));
                        } else {
                            isCallback = true;
                            Consulted_LL.setVisibility(View.GONE);
                            Recommend_LL.setVisibility(View.GONE);
                            SearchDoctor_LL.setVisibility(View.VISIBLE);
                            commonData(data);
                            setIllnessCount();
                        }


                    }
                    finddoctor_first_et.setText(null);
                }

                break;
            // Profession tab result: same handling as the other filter tabs, with "showData" going
            // to the profession label.
            case PROFESS_QUESTCODE:
                if (resultCode == Activity.RESULT_OK) {
                    if (data != null) {
                        isCallback = true;
                        Consulted_LL.setVisibility(View.GONE);
                        Recommend_LL.setVisibility(View.GONE);
                        SearchDoctor_LL.setVisibility(View.VISIBLE);
                        regionCode = data.getStringExtra("regionCode");
                        hospitalCode = data.getStringExtra("hospitalCode");
                        expertFieldCodeList = data.getStringExtra("expertFieldCodeList");
                        jobTitleCode = data.getStringExtra("jobTitleCode");
                        cityUnlimited = data.getStringExtra("cityUnlimited");
                        if (data.getStringExtra("showData") != null) {
                            profess_TextView.setText(data.getStringExtra("showData"));
                        }
                        // Re-displays the illness count; only the profession label changed in this
                        // branch.
                        setIllnessCount();
                        if (data.getStringExtra("noData") != null) {
                            isCallback = true;
                            Consulted_LL.setVisibility(View.GONE);
                            Recommend_LL.setVisibility(View.GONE);
                            SearchDoctor_LL.setVisibility(View.VISIBLE);
                            setIllnessCount();
                            mDoctorSerInfoArrayList.clear();
                            mFindDoctorSearchAdapter.notifyDataSetChanged();
                            search_Doctor_Count_LL.setVisibility(View.GONE);

                            PictureToast.getToastEmail().ToastShow(this, R.drawable.error, data.getStringExtra("noData"));
                        } else {

                            isCallback = true;
                            Consulted_LL.setVisibility(View.GONE);
                            Recommend_LL.setVisibility(View.GONE);
                            SearchDoctor_LL.setVisibility(View.VISIBLE);
                            commonData(data);
                            setIllnessCount();
                        }
                    }
                    finddoctor_first_et.setText(null);
                }
                break;

        }
    }


    /**
     * Replaces the search list with the "searchData" extra of a returned Intent and updates the
     * count bar; for example, 7 entries produce the text "共找到符合条件的医生7个".
     */
    private void commonData(Intent data) {

        // Clearing before reading means a missing or empty result empties the list instead of
        // keeping the previous search's rows.
        mDoctorSerInfoArrayList.clear();

        // The unchecked cast expects the extra to be an ArrayList of SearchDoctorSerInfo; any
        // other Serializable type throws ClassCastException here.
        ArrayList<SearchDoctorSerInfo> universityEntityArrayList = (ArrayList<SearchDoctorSerInfo>) data.getSerializableExtra("searchData");
        // A missing extra and an empty list are handled the same way: the count bar is hidden and
        // a "no matching doctor" toast is shown.
        if (universityEntityArrayList == null || universityEntityArrayList.size() == 0) {
            mFindDoctorSearchAdapter.notifyDataSetChanged();
            search_Doctor_Count_LL.setVisibility(View.GONE);
            PictureToast.getToastEmail().ToastShow(this, R.drawable.error, "没有找到符合条件的医生，请您换个条件查询！");
        } else {
            mDoctorSerInfoArrayList.addAll(universityEntityArrayList);
            mFindDoctorSearchAdapter.notifyDataSetChanged();
            search_Doctor_Count_LL.setVisibility(View.VISIBLE);
            search_Doctor_Count_TextView.setText("共找到符合条件的医生" + mDoctorSerInfoArrayList.size() + "个");
        }
    }

//    这个是做判断的方法
    private void commonDataTwo(ArrayList<SearchDoctorSerInfo> data) {
        // Same as commonData, but it takes the list directly; update calls it with the launch
        // intent's "searchData".
        mDoctorSerInfoArrayList.clear();
        // Null or empty input hides the count bar and shows the same "no matching doctor" toast as
        // commonData.
        if (data == null || data.size() == 0) {

            search_Doctor_Count_LL.setVisibility(View.GONE);

            PictureToast.getToastEmail().ToastShow(this, R.drawable.error, "没有找到符合条件的医生，请您换个条件查询！");
        } else {
            // Rows are copied into the shared list so the search adapter, which holds that list,
            // picks them up on notify.
            mDoctorSerInfoArrayList.addAll(data);
            mFindDoctorSearchAdapter.notifyDataSetChanged();
            search_Doctor_Count_LL.setVisibility(View.VISIBLE);
            search_Doctor_Count_TextView.setText("共找到符合条件的医生" + mDoctorSerInfoArrayList.size() + "个");
        }
    }

    /**
     * Applies search results handed over at launch, mirroring the free-text branch of
     * onActivityResult but reading getIntent() instead of a result Intent.
     */
    private void update() {
//        如果是进到这个方法，自然要将确定的搜索内容装进来
        isCallback = true;
        Consulted_LL.setVisibility(View.GONE);
        Recommend_LL.setVisibility(View.GONE);
        SearchDoctor_LL.setVisibility(View.VISIBLE);
        String str = getIntent().getStringExtra("searchStr");
        finddoctor_first_et.setText(str);
        // Same unchecked-cast assumption as in commonData; a null extra goes on to the
        // empty-result branch of commonDataTwo.
        List<SearchDoctorSerInfo> data = (ArrayList<SearchDoctorSerInfo>) getIntent().getSerializableExtra("searchData");
        commonDataTwo((ArrayList<SearchDoctorSerInfo>) data);
    }

    /**
     * Binds views, creates the three adapters over the activity's lists, and installs the click
     * handlers; anything that calls notifyDataSetChanged depends on this having run.
     */
    private void initView() {
        Consulted_LL = (LinearLayout) findViewById(R.id.Consulted_LL);
        Recommend_LL = (LinearLayout) findViewById(R.id.Recommend_LL);
        search_Doctor_Count_LL = (LinearLayout) findViewById(R.id.search_Doctor_Count_LL);
        consulted_TextView = (TextView) findViewById(R.id.consulted_TextView);
        find_doctor_iv_back = (ImageView) findViewById(R.id.find_doctor_iv_back);
        search_Doctor_Count_TextView = (TextView) findViewById(R.id.search_Doctor_Count_TextView);
        SearchDoctor_LL = (LinearLayout) findViewById(R.id.SearchDoctor_LL);
        iv_delete = (ImageView) findViewById(R.id.iv_delete);
        finddoctor_Consulted_lv = (ListView) findViewById(R.id.finddoctor_Consulted_lv);
        finddoctor_Consulted_lv.setFocusable(false);
        finddoctor_Recommend_lv = (ListView) findViewById(R.id.finddoctor_Recommend_lv);
        finddoctor_Recommend_lv.setFocusable(false);
        finddoctor_first_et = (EditText) findViewById(R.id.finddoctor_first_et);
        area_TextView = (TextView)findViewById(R.id.area_TextView);
        hospital_TextView = (TextView)findViewById(R.id.hospital_TextView);
        illness_TextView = (TextView)findViewById(R.id.illness_TextView);
        profess_TextView = (TextView)findViewById(R.id.profess_TextView);

        illness_count_TextView = (TextView)findViewById(R.id.illness_count_TextView);
        finddoctor_Search_lv = (ListView) findViewById(R.id.finddoctor_Search_lv);
        finddoctor_Search_lv.setFocusable(false);
        // The back arrow finishes the activity without setting a result.
        find_doctor_iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Each adapter is given the activity's own list object, so later clear/addAll on these
        // fields changes what the list views show once notifyDataSetChanged is called.
        mFindDoctorConsultedAdapter = new FindDoctorConsultedAdapter(this, mFindDoctorConsultedDataList);
        mFindDoctorRecommendAdapter = new FindDoctorRecommendAdapter(FindoctorActivity.this, mFindDoctorRecommendDataList);
        mFindDoctorSearchAdapter = new FindDoctorSearchAdapter(FindoctorActivity.this, mDoctorSerInfoArrayList);
        finddoctor_Consulted_lv.setAdapter(mFindDoctorConsultedAdapter);
        finddoctor_Recommend_lv.setAdapter(mFindDoctorRecommendAdapter);
        finddoctor_Search_lv.setAdapter(mFindDoctorSearchAdapter);

        // Rows are read from the backing list by position, because the adapters' getItem does not
        // return the row object.
        finddoctor_Consulted_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                FindDoctorConsultedData findDoctorConsultedData = mFindDoctorConsultedDataList.get(position);

                // In this list doctorId and doctorUserId both come from getDoctorUserId, so both
                // extras carry the same value.
                String doctorId = findDoctorConsultedData.getDoctorUserId();
                String doctorName = findDoctorConsultedData.getDoctorName();

                String doctorUserId= findDoctorConsultedData.getDoctorUserId();


                Intent intent = new Intent(getApplicationContext(), DoctorInfoActivity.class);
                intent.putExtra("doctorId", doctorId);
                intent.putExtra("doctorName", doctorName);
                // A null or empty doctorUserId falls back to doctorId, so DoctorInfoActivity
                // always receives a "doctorUserId" extra taken from one of the two.
                if (doctorUserId != null && !"".equals(doctorUserId)) {
                    intent.putExtra("doctorUserId", doctorUserId);
                } else {
                    intent.putExtra("doctorUserId", doctorId);
                }
                FindoctorActivity.this.startActivity(intent);
            }
        });


        // Recommended doctor tap: doctorId comes from getUserId and doctorUserId from
        // getDoctorUserId, which is why the fallback below can differ.
        finddoctor_Recommend_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                FindDoctorRecommendData findDoctorRecommendData = mFindDoctorRecommendDataList.get(position);

                String doctorId = findDoctorRecommendData.getUserId();
                String doctorName = findDoctorRecommendData.getName();
                String doctorUserId = findDoctorRecommendData.getDoctorUserId();

                Intent intent = new Intent(getApplicationContext(), DoctorInfoActivity.class);
                intent.putExtra("doctorId", doctorId);
                intent.putExtra("doctorName", doctorName);
                // Example: a row with userId "u1" and doctorUserId "" sends doctorUserId "u1";
                // with doctorUserId "d9" it sends "d9".
                if (doctorUserId != null && !"".equals(doctorUserId)) {
                    intent.putExtra("doctorUserId", doctorUserId);
                } else {
                    intent.putExtra("doctorUserId", doctorId);
                }
                FindoctorActivity.this.startActivity(intent);
            }
        });

        // Search result tap: same extras and fallback as the recommended list, read from
        // mDoctorSerInfoArrayList by position.
        finddoctor_Search_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SearchDoctorSerInfo searchDoctorSerInfo = mDoctorSerInfoArrayList.get(position);
                String doctorId = searchDoctorSerInfo.getUserId();
                String doctorName = searchDoctorSerInfo.getName();
                String doctorUserId = searchDoctorSerInfo.getDoctorUserId();

                Intent intent = new Intent(getApplicationContext(), DoctorInfoActivity.class);
                intent.putExtra("doctorId", doctorId);
                intent.putExtra("doctorName", doctorName);
                if (doctorUserId != null && !"".equals(doctorUserId)) {
                    intent.putExtra("doctorUserId", doctorUserId);
                } else {
                    intent.putExtra("doctorUserId", doctorId);
                }
                FindoctorActivity.this.startActivity(intent);
            }
        });
        // The delete icon leaves search mode: it clears the box and shows the consulted panel,
        // then reloads both lists. The recommended panel stays hidden until requestRecommendData
        // succeeds with data. Filter labels and codes are kept.
        iv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finddoctor_first_et.setText(null);
                SearchDoctor_LL.setVisibility(View.GONE);
                Consulted_LL.setVisibility(View.VISIBLE);
                Recommend_LL.setVisibility(View.GONE);
                requestData();

            }
        });
    }


    //    计算已选疾病的数量并显示
    private void setIllnessCount(){
        // The placeholder labels "疾病名称" and "不限" mean no selection, so the badge is made
        // INVISIBLE, which keeps its layout space. Otherwise names are counted by ';': "A;B" gives
        // 2, "A" gives 1, and "A;B;" also gives 2 because String.split drops trailing empty
        // strings.
        String illnessStr = illness_TextView.getText().toString().trim();
        if ("疾病名称".equals(illnessStr)||"不限".equals(illnessStr)) {
            illness_count_TextView.setVisibility(View.INVISIBLE);
        } else {

            if (illnessStr.contains(";")){
                String[] markCountStr = illnessStr.split(";");
                illnessCount = markCountStr.length;
            }else {
                illnessCount=1;
            }

            illness_count_TextView.setVisibility(View.VISIBLE);
            illness_count_TextView.setText(illnessCount+"");
        }
    }


    /**
     * Area tab: sends currentFlag "0" plus all four labels and all five codes, so the condition
     * screen can show and edit the combined filter; this is the only tab that also sends
     * userRegionCode.
     */
    public void areaClick(View view) {
        Intent area = new Intent(getApplicationContext(), ConditionSearchActivity.class);
        area.putExtra("currentFlag", "0");
        area.putExtra("area", area_TextView.getText().toString());
        area.putExtra("hospital", hospital_TextView.getText().toString());
        area.putExtra("illness", illness_TextView.getText().toString());
        area.putExtra("profess", profess_TextView.getText().toString());
        area.putExtra("regionCode", regionCode);
        area.putExtra("hospitalCode", hospitalCode);
        area.putExtra("expertFieldCodeList", expertFieldCodeList);
        area.putExtra("jobTitleCode", jobTitleCode);
        area.putExtra("cityUnlimited", cityUnlimited);

        // This is null if getPatientInfo has not answered yet, failed, or was skipped because no
        // patient id is stored.
        area.putExtra("userRegionCode", userRegionCode);

        startActivityForResult(area, AREA_QUESTCODE);
    }

    /**
     * Opens the free-text search screen with no extras; its answer is handled in the
     * SearchDoctorRequestCode branch of onActivityResult.
     */
    public void editClick(View view) {
        startActivityForResult(new Intent(getApplicationContext(), SearchDoctorActivity.class), SearchDoctorRequestCode);
    }

    /**
     * Hospital tab: same extras as the area tab with currentFlag "1", but without userRegionCode.
     */
    public void hospitalClick(View view) {
        Intent hospital = new Intent(getApplicationContext(), ConditionSearchActivity.class);
        hospital.putExtra("currentFlag", "1");
        hospital.putExtra("area", area_TextView.getText().toString());
        hospital.putExtra("hospital", hospital_TextView.getText().toString());
        hospital.putExtra("illness", illness_TextView.getText().toString());
        hospital.putExtra("profess", profess_TextView.getText().toString());
        hospital.putExtra("regionCode", regionCode);
        hospital.putExtra("hospitalCode", hospitalCode);
        hospital.putExtra("expertFieldCodeList", expertFieldCodeList);
        hospital.putExtra("jobTitleCode", jobTitleCode);
        hospital.putExtra("cityUnlimited", cityUnlimited);
        startActivityForResult(hospital, HOSPITAL_QUESTCODE);
    }

    /**
     * Illness tab: same extras as the hospital tab with currentFlag "2".
     */
    public void illnessClick(View view) {
        Intent illness = new Intent(getApplicationContext(), ConditionSearchActivity.class);
        illness.putExtra("currentFlag", "2");

        illness.putExtra("area", area_TextView.getText().toString());
        illness.putExtra("hospital", hospital_TextView.getText().toString());
        illness.putExtra("illness", illness_TextView.getText().toString());
        illness.putExtra("profess", profess_TextView.getText().toString());
        illness.putExtra("regionCode", regionCode);
        illness.putExtra("hospitalCode", hospitalCode);
        illness.putExtra("expertFieldCodeList", expertFieldCodeList);
        illness.putExtra("jobTitleCode", jobTitleCode);
        illness.putExtra("cityUnlimited", cityUnlimited);
        startActivityForResult(illness, ILLNESS_QUESTCODE);
    }
    /**
     * Profession tab: same extras as the hospital tab with currentFlag "3".
     */
    public void professClick(View view) {
        Intent profess = new Intent(getApplicationContext(), ConditionSearchActivity.class);
        profess.putExtra("currentFlag", "3");
        profess.putExtra("area", area_TextView.getText().toString());
        profess.putExtra("hospital", hospital_TextView.getText().toString());
        profess.putExtra("illness", illness_TextView.getText().toString());
        profess.putExtra("profess", profess_TextView.getText().toString());

        profess.putExtra("regionCode", regionCode);
        profess.putExtra("hospitalCode", hospitalCode);
        profess.putExtra("expertFieldCodeList", expertFieldCodeList);
        profess.putExtra("jobTitleCode", jobTitleCode);
        profess.putExtra("cityUnlimited", cityUnlimited);
        startActivityForResult(profess, PROFESS_QUESTCODE);
    }


    /**
     * Fetches the patient's profile to derive userRegionCode, preferring the city code over the
     * province code. A null response stores an empty UserInfoData and leaves userRegionCode
     * unchanged; errors are only logged.
     */
    private void getPatientInfo(String patientId) {
        String secretKey = StwPreferences.getInstance(mContext).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(mContext).getString(Constants.TokenId, null);
        String userId2 = StwPreferences.getInstance(this).getString("userId", null);
        // Unlike the two list requests, this one carries the stored token in the query string and
        // passes the stored secret key to the proxy.
        String url = "module=STW&action=Patient&method=getPatientInfo&token=" + tokenId;
        JSONObject params = new JSONObject();

        params.put("patientId", patientId);
        // The "doctorUserId" parameter is filled from the "userId" preference entry, read
        // separately from the patient id.
        params.put("doctorUserId", userId2);

        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<UserInfoData>() {
            @Override
            public void error(SystemException systemException) {
                Log.error(this, systemException);
            }

            @Override
            public void success(UserInfoData userInfoData) {
                if (userInfoData == null) {
                    mUserInfoData = new UserInfoData();
                } else {
                    mUserInfoData = userInfoData;
                    // A null city code falls back to the province code, which may itself be null.
                    if (mUserInfoData.getCityCode() != null) {
                        userRegionCode = mUserInfoData.getCityCode();
                    } else {
                        userRegionCode = mUserInfoData.getProvinceCode();
                    }
                }
            }

        });
    }

    /**
     * 初始化数据
     */
    public void requestData() {

        // patientId is sent as read, so it may be null when no patient is stored.
        String patientId = StwPreferences.getInstance(this).getString(Constants.PatientId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String token_id = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);

        // This endpoint is called with a null secret key. Both the error and the success paths end
        // by calling requestRecommendData, so the recommended list is always requested after this
        // one answers.
        ServiceServletProxy.getDefault().request("module=STW&action=ConsultationOrder&method=getConsultedDoctorListNoToken", param, null, new ServiceServletProxy.Callback<FindDoctorConsultedData[]>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                // 失败时显示暂无
                consulted_TextView.setText("曾经咨询过的医生:（暂无）");
                requestRecommendData();
            }

            @Override
            public void success(FindDoctorConsultedData[] findDoctorConsultedData) {
                // A null or empty array only changes the heading text; the consulted list is not
                // cleared on this path.
                if (findDoctorConsultedData == null || findDoctorConsultedData.length == 0) {
                    consulted_TextView.setText("曾经咨询过的医生:（暂无）");
                    requestRecommendData();
                } else {
                    consulted_TextView.setText("曾经咨询过的医生");
                    finddoctor_Consulted_lv.setVisibility(View.VISIBLE);
                    // Clearing before copying keeps repeated loads, such as after the delete icon,
                    // from duplicating rows.
                    mFindDoctorConsultedDataList.clear();
                    for (int i = 0; i < findDoctorConsultedData.length; i++) {
                        mFindDoctorConsultedDataList.add(findDoctorConsultedData[i]);
                    }
                    mFindDoctorConsultedAdapter.notifyDataSetChanged();
                    requestRecommendData();
                }
            }
        });

    }

    /**
     * Loads recommended doctors from page 1 with a page size of 100, so at most that many are
     * shown and no further pages are requested.
     */
    public void requestRecommendData() {
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String token_id = StwPreferences.getInstance(this).getString(Constants.TokenId, null);

        JSONObject params = new JSONObject();

        params.put("pageIndex", 1);
        params.put("pageSize", 100);

        // As with the consulted list, the request is sent with a null secret key.
        ServiceServletProxy.getDefault().request("module=STW&action=Doctor&method=getRecommendedDoctorListNoToken", params, null, new ServiceServletProxy.Callback<FindDoctorRecommendData[]>() {
            @Override
            public void error(SystemException e) {
                // On error nothing changes on screen, so the recommended panel keeps its current
                // visibility.
                Log.error(this, e);
            }

            @Override
            public void success(FindDoctorRecommendData[] findDoctorRecommendData) {
                if (findDoctorRecommendData == null || findDoctorRecommendData.length == 0) {
                    // An empty answer makes the panel INVISIBLE, which keeps its space in the
                    // layout, unlike GONE.
                    Recommend_LL.setVisibility(View.INVISIBLE);
                } else {
                    Recommend_LL.setVisibility(View.VISIBLE);
                    // Cleared before copying so reloads replace the previous rows.
                    mFindDoctorRecommendDataList.clear();

                    for (int i = 0; i < findDoctorRecommendData.length; i++) {

                        mFindDoctorRecommendDataList.add(findDoctorRecommendData[i]);
                    }
                    mFindDoctorRecommendAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    //    曾经咨询过的医生
    class FindDoctorConsultedAdapter extends BaseAdapter {
        /**
         * Holds the activity's consulted list by reference; rows change only through that shared
         * list plus notifyDataSetChanged.
         */
        private Context mContext;
        private List<FindDoctorConsultedData> mFindDoctorConsultedDataList;

        public FindDoctorConsultedAdapter(Context context, List<FindDoctorConsultedData> data) {
            this.mContext = context;
            this.mFindDoctorConsultedDataList = data;
        }

        @Override
        public int getCount() {
            // The count comes straight from the shared list, so it is only consistent with the
            // list view after notifyDataSetChanged.
            return mFindDoctorConsultedDataList.size();
        }

        @Override
        public Object getItem(int position) {
            // Callers in this activity read rows from the backing list by position instead of
            // through getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            // The row id is just its position, so ids are not stable across reloads.
            return position;
        }

        /**
         * View-holder pattern: the item_find_doctor row is inflated only when no recycled view is
         * offered, and its child views are cached in the tag. Every field is set on each call, so
         * a recycled row does not keep a previous doctor's text.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FindDoctorViewHolder mViewHolder;

            View rowView = convertView;
            if (rowView == null) {
                mViewHolder = new FindDoctorViewHolder();
                // Inflating with a null parent means the row's root layout params from XML are not
                // applied against the ListView.
                rowView = View.inflate(mContext, R.layout.item_find_doctor, null);

                mViewHolder.finddoctor_icon_view = (ImageView) rowView.findViewById(R.id.finddoctor_iv);
                mViewHolder.finddoctor_name_text = (TextView) rowView.findViewById(R.id.finddoctor_name);
                mViewHolder.finddoctor_hospital_text = (TextView) rowView.findViewById(R.id.finddoctor_hospital);
                mViewHolder.finddoctor_illness_text = (TextView) rowView.findViewById(R.id.finddoctor_illness);
                mViewHolder.finddoctor_profess_text = (TextView) rowView.findViewById(R.id.finddoctor_profess);

                rowView.setTag(mViewHolder);
            } else {
                mViewHolder = (FindDoctorViewHolder) rowView.getTag();
            }

            FindDoctorConsultedData mFindDoctorConsultedData = mFindDoctorConsultedDataList.get(position);
            String portraitUri = mFindDoctorConsultedData.getPortraitUri();
            String doctorName = mFindDoctorConsultedData.getDoctorName();
            String jobTitleName = mFindDoctorConsultedData.getJobTitleName();
            String expertField = mFindDoctorConsultedData.getExpertField();
            String institutionName = mFindDoctorConsultedData.getInstitutionName();

            // A non-empty URI is loaded through ImageLoader2 with the default portrait as
            // placeholder and 60, 60 as size arguments; otherwise the default portrait is set
            // directly, so a recycled row does not keep another doctor's picture.
            if (portraitUri != null && !"".equals(portraitUri)) {
                ImageLoader2.loadImage(FindoctorActivity.this, portraitUri, R.drawable.icon_geren_list_touxiang, mViewHolder.finddoctor_icon_view, 60, 60);
            } else {
                mViewHolder.finddoctor_icon_view.setImageResource(R.drawable.icon_geren_list_touxiang);
            }


            mViewHolder.finddoctor_name_text.setText(doctorName);

            mViewHolder.finddoctor_profess_text.setText(jobTitleName);

            // "".equals(null) is false, so the null check that follows is what catches a missing
            // field; both cases show "暂无" ("none").
            if ("".equals(expertField) || expertField == null) {
                mViewHolder.finddoctor_illness_text.setText("暂无");
            } else {
                mViewHolder.finddoctor_illness_text.setText(expertField);
            }

            mViewHolder.finddoctor_hospital_text.setText(institutionName);
            return rowView;
        }
    }

    /**
     * One holder type serves all three adapters because they inflate the same row layout; its
     * private fields are reachable from the adapters because all of them are nested in the same
     * outer class.
     */
    private class FindDoctorViewHolder {
        private ImageView finddoctor_icon_view;//医生头像
        private TextView finddoctor_name_text;//医生姓名
        private TextView finddoctor_hospital_text;//医院名称
        private TextView finddoctor_illness_text;//疾病名称
        private TextView finddoctor_profess_text;//专业名称
    }

    //  推荐医生
    class FindDoctorRecommendAdapter extends BaseAdapter {
        /**
         * Holds the activity's recommended list by reference, filled by requestRecommendData.
         */
        private Context mContext;
        private List<FindDoctorRecommendData> mFindDoctorRecommendDataList;

        public FindDoctorRecommendAdapter(Context context, List<FindDoctorRecommendData> data) {
            this.mContext = context;
            this.mFindDoctorRecommendDataList = data;
        }

        @Override
        public int getCount() {
            // The count comes from the shared recommended list, filled only by
            // requestRecommendData.
            return mFindDoctorRecommendDataList.size();
        }

        @Override
        public Object getItem(int position) {
            // The click handler reads mFindDoctorRecommendDataList by position instead of using
            // getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Same recycling and binding as the consulted adapter, but names are read with getName
         * instead of getDoctorName.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FindDoctorViewHolder mViewHolder;

            View rowView = convertView;
            if (rowView == null) {
                mViewHolder = new FindDoctorViewHolder();
                rowView = View.inflate(mContext, R.layout.item_find_doctor, null);

                mViewHolder.finddoctor_icon_view = (ImageView) rowView.findViewById(R.id.finddoctor_iv);
                mViewHolder.finddoctor_name_text = (TextView) rowView.findViewById(R.id.finddoctor_name);
                mViewHolder.finddoctor_hospital_text = (TextView) rowView.findViewById(R.id.finddoctor_hospital);
                mViewHolder.finddoctor_illness_text = (TextView) rowView.findViewById(R.id.finddoctor_illness);
                mViewHolder.finddoctor_profess_text = (TextView) rowView.findViewById(R.id.finddoctor_profess);

                rowView.setTag(mViewHolder);
            } else {
                mViewHolder = (FindDoctorViewHolder) rowView.getTag();
            }

            FindDoctorRecommendData mFindDoctorRecommendData = mFindDoctorRecommendDataList.get(position);
            String portraitUri = mFindDoctorRecommendData.getPortraitUri();
            String doctorName = mFindDoctorRecommendData.getName();
            String jobTitleName = mFindDoctorRecommendData.getJobTitleName();
            String expertField = mFindDoctorRecommendData.getExpertField();
            String institutionName = mFindDoctorRecommendData.getInstitutionName();


            // Same portrait rule as the consulted adapter: load from the URI when present,
            // otherwise reset to the default image.
            if (portraitUri != null && !"".equals(portraitUri)) {
                ImageLoader2.loadImage(FindoctorActivity.this, portraitUri, R.drawable.icon_geren_list_touxiang, mViewHolder.finddoctor_icon_view, 60, 60);
            } else {
                mViewHolder.finddoctor_icon_view.setImageResource(R.drawable.icon_geren_list_touxiang);
            }
            mViewHolder.finddoctor_name_text.setText(doctorName);
            mViewHolder.finddoctor_profess_text.setText(jobTitleName);
            // Null or empty expert field shows "暂无", as in the consulted adapter.
            if ("".equals(expertField) || expertField == null) {
                mViewHolder.finddoctor_illness_text.setText("暂无");
            } else {
                mViewHolder.finddoctor_illness_text.setText(expertField);
            }

            mViewHolder.finddoctor_hospital_text.setText(institutionName);
            return rowView;
        }
    }


    //搜索相应的条件后返回的数据
    class FindDoctorSearchAdapter extends BaseAdapter {
        /**
         * Holds mDoctorSerInfoArrayList by reference, filled by commonData and commonDataTwo and
         * cleared in the noData branches.
         */
        private Context mContext;
        private List<SearchDoctorSerInfo> mSearchDoctorSerInfoList;

        public FindDoctorSearchAdapter(Context context, List<SearchDoctorSerInfo> data) {
            this.mContext = context;
            this.mSearchDoctorSerInfoList = data;
        }

        @Override
        public int getCount() {
            // The count comes from the shared search list, so it drops to 0 as soon as commonData
            // or a noData branch clears that list.
            return mSearchDoctorSerInfoList.size();
        }

        @Override
        public Object getItem(int position) {
            // The search click handler reads mDoctorSerInfoArrayList by position instead of using
            // getItem.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Same recycling and binding as the recommended adapter, reading SearchDoctorSerInfo rows
         * from the search results.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            FindDoctorViewHolder mViewHolder;

            View rowView = convertView;
            if (rowView == null) {
                mViewHolder = new FindDoctorViewHolder();
                rowView = View.inflate(mContext, R.layout.item_find_doctor, null);

                mViewHolder.finddoctor_icon_view = (ImageView) rowView.findViewById(R.id.finddoctor_iv);
                mViewHolder.finddoctor_name_text = (TextView) rowView.findViewById(R.id.finddoctor_name);
                mViewHolder.finddoctor_hospital_text = (TextView) rowView.findViewById(R.id.finddoctor_hospital);
                mViewHolder.finddoctor_illness_text = (TextView) rowView.findViewById(R.id.finddoctor_illness);
                mViewHolder.finddoctor_profess_text = (TextView) rowView.findViewById(R.id.finddoctor_profess);

                rowView.setTag(mViewHolder);
            } else {
                mViewHolder = (FindDoctorViewHolder) rowView.getTag();
            }

            SearchDoctorSerInfo searchDoctorSerInfo = mSearchDoctorSerInfoList.get(position);
            String portraitUri = searchDoctorSerInfo.getPortraitUri();
            String doctorName = searchDoctorSerInfo.getName();
            String jobTitleName = searchDoctorSerInfo.getJobTitleName();
            String expertField = searchDoctorSerInfo.getExpertField();
            String institutionName = searchDoctorSerInfo.getInstitutionName();

            // The portrait is reset when there is no URI, so recycled rows do not show a stale
            // picture.
            if (portraitUri != null && !"".equals(portraitUri)) {
                ImageLoader2.loadImage(FindoctorActivity.this, portraitUri, R.drawable.icon_geren_list_touxiang, mViewHolder.finddoctor_icon_view, 60, 60);
            } else {
                mViewHolder.finddoctor_icon_view.setImageResource(R.drawable.icon_geren_list_touxiang);
            }
            mViewHolder.finddoctor_name_text.setText(doctorName);
            mViewHolder.finddoctor_profess_text.setText(jobTitleName);
            // Null or empty expert field falls back to "暂无", as in the other two adapters.
            if ("".equals(expertField) || expertField == null) {
                mViewHolder.finddoctor_illness_text.setText("暂无");
            } else {
                mViewHolder.finddoctor_illness_text.setText(expertField);
            }
            mViewHolder.finddoctor_hospital_text.setText(institutionName);
            return rowView;
        }
    }

}
