/*
 * Lets the user narrow a doctor search by one condition at a time: region (province and city),
 * hospital, disease field or job title. Intent extras carry the current display texts and codes,
 * and currentFlag ("0" to "3") picks which panel is shown. initData reads the extras, then builds
 * the handler and views, then asks DoctorSearchHelper loaders for data; loader results come back
 * as handler messages that fill the adapters and re-mark what was chosen before. Every tap or
 * confirm calls a DoctorSearchHelper search with the stored codes, changing only the condition
 * being edited. Hospitals are fetched 20 per page through ServiceServletProxy.
 */
package com.garveria.jsz.safedoctor.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.adapter.HospitalAdapter;
import com.garveria.jsz.safedoctor.entity.SearchDCCommonBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.DoctorSearchHelper;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.PictureToast;
import com.garveria.jsz.safedoctor.view.recycleview.SwipeRecyclerView;
import com.evvinix.common.Constants;
import com.evvinix.common.GlobalConstant;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.adapter.CityAdapter;
import app.adapter.JobTitleAdapter;
import app.adapter.ProvinceAdapter;

/**
 * 条件检索
 */
public class ConditionSearchActivity extends BaseActivity implements SwipeRecyclerView.OnLoadListener  {
    private static final String TAG = "ConditionSearchActivity";
    /**
     * The value is tested in requestInitData and setBackTopOnlickListnter; each of the panel
     * methods areaVisible, hospitalVisible, illnessVisible and professVisible writes its own value
     * back here.
     */
    private String currentFlag;  //activity的识别标志
    /**
     * Display texts from the caller. The value 不限 marks an unrestricted condition. For area, null
     * or 地区 means no area picked, which makes the handler fall back to userRegionCode.
     */
    private String area;         //地区
    private String hospital;     //医院
    private String illness;      //擅长疾病
    private String profess;      //职称类型

    /**
     * These codes are passed unchanged into every search call, except the one argument belonging
     * to the condition edited on the current panel.
     */
    private String regionCode;      //市编码
    private String hospitalCode;    //医院编码
    private String expertFieldCodeList;//擅长疾病编码
    private String jobTitleCode;     //职称编码
    /**
     * The user's own region code. It is used only when area is null or 地区: its first two
     * characters preselect the province and the whole code preselects the city.
     */
    private String userRegionCode;

    private Button illness_correct;   //确定
    private Button illness_reset;   //重置
    /**
     * Tick images beside the 不限 entries; each is paired with a *_select_imgIsVisible flag that
     * records whether it is showing.
     */
    private ImageView profess_select_img;
    private ImageView illness_select_img;
    private ImageView hospital_select_img;
    private ImageView province_select_img;
    private ImageView city_select_img;

    private TextView whole_city_TextView;
    private LinearLayout province_LL;
    private LinearLayout city_LL;
    private LinearLayout hospital_LL;
    private ScrollView illness_scroll;        //疾病布局
    private ScrollView profess_ScrollView;        //职称布局

    private TagFlowLayout flowLayout;        //疾病标签流布局
    private ListView province_lv, city_lv;             //省、城市listView
    private ProvinceAdapter provinceAdapter;//省ListView适配器
    private CityAdapter cityAdapter;
    private Context mContext;
    /**
     * Province whose cities the city list shows. The handler and the province click replace it
     * with the bean returned by loadCityList, so later reads of getCityList see that bean.
     */
    private SearchDCCommonBean provinceBean;

    //省列表
    private ArrayList<SearchDCCommonBean> provinceList = new ArrayList<>();
    //获取医院列表
    private ArrayList<SearchDCCommonBean> hospitalList = new ArrayList<>();
    private ArrayList<SearchDCCommonBean> allHospitalList = new ArrayList<>();
    //获取擅长疾病列表
    private ArrayList<SearchDCCommonBean> illnesslList = new ArrayList<SearchDCCommonBean>();
    //获取职称列表
    private ArrayList<SearchDCCommonBean> professlList = new ArrayList<SearchDCCommonBean>();
    //点击的Item
    private ArrayList<String> professlItemClick = new ArrayList<String>();
    //点击的Item对应的Code
    private ArrayList<String> professlItemCodeClick = new ArrayList<String>();
    // Activity_search传递过来的疾病列表
    private ArrayList<String> intentIllnessList = new ArrayList<String>();

    //需要保存选中记录
    private ArrayList<SearchDCCommonBean> checkedProfessList = new ArrayList<SearchDCCommonBean>();
    /**
     * Job-title names split from the profess extra. They are matched by name after the titles
     * load, which checks those rows and adds them to professlItemClick and professlItemCodeClick.
     */
    private ArrayList<String> intentProfessList = new ArrayList<String>();

    /**
     * Created in initHandler before requestInitData runs, because the load calls receive it and
     * report back through it. A no-argument Handler is bound to the Looper of the thread that
     * creates it.
     */
    private Handler handler;


    /**
     * One LayoutParams object is shared by every disease tag view. setMargins takes left, top,
     * right and bottom in pixels, so each tag gets 26 left, 26 top, 0 right and 20 bottom.
     */
    private LinearLayout.LayoutParams params;
    /**
     * Field initializers run when the activity object is built, so both values are read from
     * preferences at construction, before initData.
     */
    String secretKey = StwPreferences.getInstance(this).getString(
            Constants.SecretKey, null);
    String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId,
            null);

    /**
     * Backing list of tagAdapter. Names are appended in illnesslList order, so a tag position is
     * also an index into illnesslList, which onTagClick relies on.
     */
    private List<String> all_label_List = new ArrayList<>();    //全部标签
    private TagAdapter<String> tagAdapter;   //标签适配器
    /**
     * Positions pre-checked from the illness extra and handed to tagAdapter.setSelectedList;
     * resetClick empties it before handing it over again.
     */
    private Set<Integer> integerSet = new HashSet<>();
    /**
     * Copy of the last position set reported by the flow layout's OnSelectListener.
     */
    final Set<Integer> set = new HashSet<>();
    /**
     * Selected tag positions. correctClick uses only its size to decide whether any disease was
     * chosen.
     */
    private List<Integer> clickLabel = new ArrayList<>();
    /**
     * Names of the chosen diseases. clickitemcodeLabel holds their codes, and both are added to or
     * removed from together, so the same index in each refers to one disease.
     */
    private List<String> clickitemLabel = new ArrayList<>();
    private List<String> clickitemcodeLabel = new ArrayList<>();

    /**
     * Each flag is true while the matching 不限 tick is shown. correctClick reads the illness and
     * profess flags to decide whether to search without that condition.
     */
    private boolean profess_select_imgIsVisible = false;
    private boolean illness_select_imgIsVisible = false;
    private boolean hospital_select_imgIsVisible = false;
    private boolean province_select_imgIsVisible = false;
    private boolean city_select_imgIsVisible = false;
    /**
     * Built over hospitalList, the same list addData clears and appends to.
     */
    private HospitalAdapter hospitalAdapter;
    private SwipeRecyclerView swipe_refresh;

    private TextView whole_illness_TextView;
    private TextView whole_hospital_TextView;
    private TextView whole_province_TextView;
    private TextView whole_profess_TextView;
    private JobTitleAdapter professAdapter;
    private ListView profess_lv;
    private Button profess_reset;
    private Button profess_correct;
    /**
     * One-based page number for the hospital request. onLoadMore raises it, and a failed request
     * lowers it again for any page above 1.
     */
    private int pageIndex = 1;
    /**
     * Number of hospitals on the last non-empty page, or -1 before the first arrives. doBusiness
     * compares it with the page size of 20.
     */
    private int size = -1;
    /**
     * Set to 不限 when the whole province is chosen instead of a city, and passed as the last
     * argument of every search. Picking a city, or a province without cities, sets it back to null
     * before searching.
     */
    private String cityUnlimited;

    @Override
    protected void initData() {
        mContext = this;
        // Extras keep null when absent; the null checks in initView and the handler treat a
        // missing text as no choice.
        currentFlag = getIntent().getStringExtra("currentFlag");
        area = getIntent().getStringExtra("area");
        hospital = getIntent().getStringExtra("hospital");
        illness = getIntent().getStringExtra("illness");
        profess = getIntent().getStringExtra("profess");

        regionCode = getIntent().getStringExtra("regionCode");
        userRegionCode = getIntent().getStringExtra("userRegionCode");

        hospitalCode = getIntent().getStringExtra("hospitalCode");
        expertFieldCodeList = getIntent().getStringExtra("expertFieldCodeList");
        jobTitleCode = getIntent().getStringExtra("jobTitleCode");
        cityUnlimited = getIntent().getStringExtra("cityUnlimited");

        // Order matters: the handler must exist before requestInitData hands it to the loaders,
        // and initView must have created the adapters and buttons that the handler's cases update.
        initHandler();
        initView();
        requestInitData();
    }

    /**
     * 初始化 handler
     */
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Each case reads the field that requestInitData filled from the loader's return value, so
        // the message carries no list itself; only msg.what selects the branch.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);

                switch (msg.what) {
                    // Message codes come from the load calls made with this handler:
                    // REQUEST_PROVINCE_SUCCESS provinces, REQUEST_CITY_SUCCESS cities,
                    // REQUEST_CITY_FAILURE cities of a province with no city choice,
                    // REQUEST_ILLNESS_SUCCESS diseases, REQUEST_PROFESS_SUCCESS job titles.
                    case GlobalConstant.REQUEST_PROVINCE_SUCCESS://省列表加载成功
                        // Province flags are set below, after setItems, so the adapter shows the
                        // final marks once the notify calls at the end of this case run.
                        provinceAdapter.setItems(provinceList);
                        if (area != null && !area.equals("地区")) {
                            if (!"不限".equals(area)) {//选中市区
                                for (int i = 0; i < provinceList.size(); i++) {
                                    // Provinces are matched on the first two characters of their
                                    // code. For example, regionCode 320500 gives 32, which matches
                                    // a province code such as 320000. When regionCode is null or
                                    // empty the comparison value is null, equals returns false,
                                    // and every province gets flag 0.
                                    if (provinceList.get(i).getProvinceCode().substring(0, 2)
                                            .equals(regionCode != null && !"".equals(regionCode)?
                                                    regionCode.substring(0, 2):null)) {
                                        // The matched province is flagged and its cities are
                                        // requested; the city cases of this handler then mark the
                                        // chosen city inside that province.
                                        provinceList.get(i).setFlag(1);
                                        //保存选中省的城市列表
                                        provinceBean = provinceList.get(i);
                                        // The handler is passed in so that the city result comes
                                        // back to this handler. The bean returned replaces
                                        // provinceBean, and cases REQUEST_CITY_SUCCESS and
                                        // REQUEST_CITY_FAILURE read from it.
                                        provinceBean = DoctorSearchHelper.loadCityList(mContext, handler, provinceBean);
                                    } else {
                                        provinceList.get(i).setFlag(0);
                                    }
                                }
                            } else {//选中不限
                                // With area 不限 no province or city stays marked: all province
                                // flags and the current province's city flags are cleared.
                                for (int i = 0; i < provinceList.size(); i++) {
                                    provinceList.get(i).setFlag(0);
                                }
                                provinceAdapter.notifyDataSetChanged();
                                if (provinceBean != null && provinceBean.getCityList() != null)
                                    for (int i = 0; i < provinceBean.getCityList().size(); i++) {
                                        provinceBean.getCityList().get(i).setFlag(0);
                                    }
                                cityAdapter.notifyDataSetChanged();
                            }
                        } else {//按用户所在地区选中
                            // Same two-character prefix match as above, but against the user's own
                            // region, so the region panel opens on the user's province when the
                            // caller passed no area.
                            for (int i = 0; i < provinceList.size(); i++) {
                                if (provinceList.get(i).getProvinceCode().substring(0, 2)
                                        .equals(userRegionCode != null && !"".equals(userRegionCode)?
                                                userRegionCode.substring(0, 2):null)) {
                                    provinceList.get(i).setFlag(1);
                                    provinceBean = provinceList.get(i);
                                    provinceBean = DoctorSearchHelper.loadCityList(mContext, handler, provinceBean);
                                } else {
                                    provinceList.get(i).setFlag(0);
                                }
                            }
                        }
                        // Both adapters are refreshed after the flag loops, because setFlag only
                        // changes the beans.
                        cityAdapter.notifyDataSetChanged();
                        provinceAdapter.notifyDataSetChanged();
                        break;
                    case GlobalConstant.REQUEST_CITY_SUCCESS://城市加载成功
                        // The city panel is shown, and one city is flagged by comparing the whole
                        // code. For example, regionCode 320500 flags only the city whose code is
                        // 320500, and every other city in the list gets 0.
                        cityAdapter.setCities(provinceBean.getCityList());
                        city_LL.setVisibility(View.VISIBLE);

                        // When the compared code is null or empty, the city flags are left as they
                        // were and nothing new is marked.
                        if (area == null || area.equals("地区")) {//未选中市区，按用户所在地区选中
                            if (userRegionCode != null && !"".equals(userRegionCode)) {
                                for (int i = 0; i < provinceBean.getCityList().size(); i++) {
                                    if (userRegionCode.equals(provinceBean.getCityList().get(i).getCityCode())) {
                                        provinceBean.getCityList().get(i).setFlag(1);
                                    } else {
                                        provinceBean.getCityList().get(i).setFlag(0);
                                    }
                                }
                            }
                        } else {//选中市区
                            if (regionCode != null && !"".equals(regionCode)) {
                                for (int i = 0; i < provinceBean.getCityList().size(); i++) {
                                    if (regionCode.equals(provinceBean.getCityList().get(i).getCityCode())) {
                                        provinceBean.getCityList().get(i).setFlag(1);
                                    } else {
                                        provinceBean.getCityList().get(i).setFlag(0);
                                    }
                                }
                            }
                        }

                        provinceAdapter.notifyDataSetChanged();
                        cityAdapter.notifyDataSetChanged();

                        break;
                    case GlobalConstant.REQUEST_CITY_FAILURE://不限城市加载成功
                        // Cities are still handed to the adapter, but the panel is made INVISIBLE,
                        // which keeps its layout space while hiding it.
                        cityAdapter.setCities(provinceBean.getCityList());
                        city_LL.setVisibility(View.INVISIBLE);
                        cityAdapter.notifyDataSetChanged();
                        break;
                    case GlobalConstant.REQUEST_ILLNESS_SUCCESS://疾病加载成功，随后也刷新职称
                        // Names go into all_label_List in illnesslList order, keeping tag position
                        // j equal to illnesslList index j.
                        for (SearchDCCommonBean bean : illnesslList) {
                            all_label_List.add(bean.getExpertFieldName());
                        }

                        // Each requested name marks every index whose name equals it. For example,
                        // illness A;B with A at index 3 and B at index 0 gives integerSet {0, 3},
                        // while clickitemLabel becomes [A, B] in the order of the request.
                        if (intentIllnessList.size()>0){
                            for (int i = 0; i < intentIllnessList.size(); i++) {

                                String itemIllness = intentIllnessList.get(i);
                                if(illnesslList != null && illnesslList.size()>0 && itemIllness != null) {
                                    for (int j = 0; j < illnesslList.size(); j++) {
                                        if (itemIllness.equals(illnesslList.get(j).getExpertFieldName())) {
                                            integerSet.add(j);
                                            clickLabel.add(j);
                                            clickitemLabel.add(illnesslList.get(j).getExpertFieldName());
                                            clickitemcodeLabel.add(illnesslList.get(j).getExpertFieldCode());
                                        }
                                    }
                                }
                            }
                        }
                        // Reset and confirm appear only once disease data has arrived.
                        illness_reset.setVisibility(View.VISIBLE);//显示重置
                        illness_correct.setVisibility(View.VISIBLE);//显示确认
                        // setSelectedList pre-checks the matched tags, and notifyDataChanged
                        // rebuilds the tag views from all_label_List.
                        tagAdapter.setSelectedList(integerSet);
                        tagAdapter.notifyDataChanged();
                    // No break above: after the disease tags are filled, control falls through
                    // into the job-title branch. Both lists and adapters are refreshed by one
                    // REQUEST_ILLNESS_SUCCESS message. Adding a break here would leave the
                    // job-title panel empty on the disease tab.
                    case GlobalConstant.REQUEST_PROFESS_SUCCESS://职称加载成功
                        professAdapter.setItems(professlList);
                        professAdapter.notifyDataSetChanged();

                        profess_reset.setVisibility(View.VISIBLE);//显示重置
                        profess_correct.setVisibility(View.VISIBLE);//显示确认
                        // All flags are cleared first, so only titles named in intentProfessList
                        // end up checked.
                        for (int i = 0; i < professlList.size(); i++) {
                            professlList.get(i).setFlag(0);
                        }

                        // Each requested title name checks the matching rows and appends their
                        // names and codes in step. For example, profess X,Y with both present
                        // checks two rows, and professlItemClick becomes [X, Y].
                        if (intentProfessList.size() > 0) {
                            for (int i = 0; i < intentProfessList.size(); i++) {
                                String itemProfess = intentProfessList.get(i);
                                if(professlList != null && professlList.size()>0 && itemProfess != null) {
                                    for (int j = 0; j < professlList.size(); j++) {
                                        if (itemProfess.equals(professlList.get(j).getJobTitleName())) {

                                            professlList.get(j).setFlag(1);
                                            professlItemClick.add(professlList.get(j).getJobTitleName());
                                            professlItemCodeClick.add(professlList.get(j).getJobTitleCode());

                                        }
                                    }
                                }
                            }
                        }
                        break;
                }
            }
        };
    }


    /**
     * Layout inflated by BaseActivity for this screen.
     */
    @Override
    public int getBaseView() {
        return R.layout.activity_condition_search;
    }

    /**
     * No save action for this screen: getshowSave returns false and getSaveName returns null.
     */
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
        return "条件检索";
    }

    @Override
    public void initView(View v) {

    }

    @Override
    public void onRefresh() {

    }

    /**
     * Looks up every panel, attaches adapters and listeners, and applies the 不限 state read from
     * the extras. It reads the area, hospital, illness, profess and cityUnlimited fields, so it
     * runs after initData has read them.
     */
    private void initView() {
        whole_illness_TextView = findViewById(R.id.whole_illness_TextView);
        illness_select_img = findViewById(R.id.illness_select_img);
        hospital_LL = findViewById(R.id.hospital_LL);
        whole_hospital_TextView = findViewById(R.id.whole_hospital_TextView);
        hospital_select_img = findViewById(R.id.hospital_select_img);
        whole_province_TextView = findViewById(R.id.whole_province_TextView);
        province_select_img = findViewById(R.id.province_select_img);
        whole_city_TextView = findViewById(R.id.whole_city_TextView);
        city_select_img = findViewById(R.id.city_select_img);

        //地区
        province_LL = findViewById(R.id.province_LL);//省布局
        city_LL = findViewById(R.id.city_LL);//城市布局


        province_lv = findViewById(R.id.conditionsearch_province_lv);
        provinceAdapter = new ProvinceAdapter(mContext);
        province_lv.setAdapter(provinceAdapter);

        city_lv = findViewById(R.id.conditionsearch_city_lv);
        cityAdapter = new CityAdapter(mContext);
        city_lv.setAdapter(cityAdapter);

        //医院
        swipe_refresh = this.findViewById(R.id.swipe_refresh);

        // The hospital list is a RecyclerView inside SwipeRecyclerView, laid out vertically by a
        // LinearLayoutManager.
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        hospitalAdapter = new HospitalAdapter(hospitalList);
        swipe_refresh.getRecyclerView().setLayoutManager(layoutManager);
        swipe_refresh.setAdapter(hospitalAdapter);
        // A hospital tap clears the hospital 不限 tick first; hospitalSelected then toggles that row
        // and starts the search.
        hospitalAdapter.setOnItemClickListener(new HospitalAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                whole_hospital_TextView.setTextColor(Color.parseColor("#000000"));
                hospital_select_img.setVisibility(View.INVISIBLE);
                hospital_select_imgIsVisible = false;
                hospitalSelected(position);
                hospitalAdapter.notifyDataSetChanged();
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });

        //擅长疾病
        illness_scroll = findViewById(R.id.illness_scroll);

        flowLayout = findViewById(R.id.illness_flowlayout);//动态加入标签
        illness_reset = findViewById(R.id.illness_reset);//重置Button
        illness_correct = findViewById(R.id.illness_correct);//确定Button

        //职称
        profess_select_img = findViewById(R.id.profess_select_img);

        // WRAP_CONTENT in both directions, so each tag is sized by its text.
        params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(26, 26, 0, 20);

        profess_lv = findViewById(R.id.conditionsearch_profess_lv);
        profess_ScrollView = findViewById(R.id.profess_ScrollView);
        profess_reset = findViewById(R.id.profess_reset);

        profess_correct = findViewById(R.id.profess_correct);
        whole_profess_TextView = findViewById(R.id.whole_profess_TextView);


        // Job-title rows come from JobTitleAdapter; the handler gives it professlList and the item
        // click toggles its beans.
        professAdapter = new JobTitleAdapter(mContext);
        profess_lv.setAdapter(professAdapter);
        //不限职称， 地区，市， 医院，擅长疾病
        if (area!=null){
            if (area.equals("不限")) {
                // The highlight color marks the active 不限 choice; black (#000000) is the normal
                // text color used throughout this screen.
                whole_province_TextView.setTextColor(Color.parseColor("#1f99f1"));
                province_select_img.setVisibility(View.VISIBLE);
                province_select_imgIsVisible = true;
                whole_city_TextView.setTextColor(Color.parseColor("#000000"));
                city_select_img.setVisibility(View.INVISIBLE);
                city_select_imgIsVisible = false;
                // The province and city flags are also cleared so that no single province or city
                // appears chosen together with 不限.
                for (int i = 0; i < provinceList.size(); i++) {
                    provinceList.get(i).setFlag(0);
                }
                provinceAdapter.notifyDataSetChanged();
                if (provinceBean != null && provinceBean.getCityList() != null)
                    for (int i = 0; i < provinceBean.getCityList().size(); i++) {
                        provinceBean.getCityList().get(i).setFlag(0);
                    }
                cityAdapter.notifyDataSetChanged();
            } else {
                whole_province_TextView.setTextColor(Color.parseColor("#000000"));
                province_select_img.setVisibility(View.INVISIBLE);
                province_select_imgIsVisible = false;
            }
            if (cityUnlimited != null && "不限".equals(cityUnlimited)){
                whole_city_TextView.setTextColor(getResources().getColor(R.color.dqgreen));
                city_select_img.setVisibility(View.VISIBLE);
                city_select_imgIsVisible = true;
            }
        } else {
            city_LL.setVisibility(View.INVISIBLE);
        }

        // The hospital 不限 tick shows only when the caller passed 不限 as the hospital text.
        if (hospital != null && hospital.equals("不限")) {
            whole_hospital_TextView.setTextColor(getResources().getColor(R.color.dqgreen));
            hospital_select_img.setVisibility(View.VISIBLE);
            hospital_select_imgIsVisible = true;
        }

        if (illness != null) {
            // 不限 turns on the disease tick; any other text is queued as names to pre-check once
            // the disease list loads.
            if (illness.equals("不限")) {
                whole_illness_TextView.setTextColor(getResources().getColor(R.color.dqgreen));
                illness_select_img.setVisibility(View.VISIBLE);
                illness_select_imgIsVisible = true;
            } else {
                // Multiple diseases arrive joined by ";", the same separator correctClick uses.
                // Each name is later matched against the loaded disease names in case
                // REQUEST_ILLNESS_SUCCESS.
                if (illness.contains(";")) {
                    String[] illnesss = illness.split(";");
                    for (String item : illnesss) {
                        intentIllnessList.add(item);
                    }
                } else {
                    intentIllnessList.add(illness);
                }
            }
        }
        if (profess != null) {
            if (profess.equals("不限")) {
                // 不限 turns on the job-title tick; any other text becomes names to match in
                // REQUEST_PROFESS_SUCCESS.
                whole_profess_TextView.setTextColor(getResources().getColor(R.color.dqgreen));
                profess_select_img.setVisibility(View.VISIBLE);
                profess_select_imgIsVisible = true;
            } else {
                // Multiple titles arrive joined by ",", the same separator correctClick uses. They
                // are matched by name against the loaded job titles in case
                // REQUEST_PROFESS_SUCCESS.
                if (profess.contains(",")) {
                    String[] professes = profess.split(",");
                    for (String item : professes) {
                        intentProfessList.add(item);
                    }
                } else {
                    intentProfessList.add(profess);
                }

            }
        }

        // These seven region names have no city level in this screen, so the city panel stays
        // hidden for them; the province click and provinceSelected test the same seven names.
        if (area != null && (area.equals("澳门特别行政区") || area.equals("北京市") || area.equals("重庆市") || area.equals("上海市")
         || area.equals("天津市") || area.equals("香港特别行政区") || area.equals("台湾省"))){
            city_LL.setVisibility(View.INVISIBLE);
         }

        //设置地区点击事件
        province_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A province tap clears both the province and the city 不限 ticks, since a single
                // province is now being chosen.
                whole_province_TextView.setTextColor(Color.parseColor("#000000"));
                province_select_img.setVisibility(View.INVISIBLE);
                province_select_imgIsVisible = false;
                whole_city_TextView.setTextColor(Color.parseColor("#000000"));
                city_select_img.setVisibility(View.INVISIBLE);
                city_select_imgIsVisible = false;

                // provinceSelected sets the flags and the city panel visibility for the tapped
                // row; notifyDataSetInvalidated redraws the list.
                provinceSelected(position);
                provinceAdapter.notifyDataSetInvalidated();
                provinceBean = provinceList.get(position);

                // Cities are requested only while the province's city list is empty, so on later
                // taps the list already stored in the bean is reused. For the seven city-less
                // regions the search runs at once on the province code and name, with
                // cityUnlimited cleared first.
                if (provinceBean.getCityList().size() == 0) {
                    //没有下级城市的地区直接按省查询
                    if (provinceBean.getProvinceName().equals("澳门特别行政区")||
                            provinceBean.getProvinceName().equals("北京市")||
                            provinceBean.getProvinceName().equals("重庆市")||
                            provinceBean.getProvinceName().equals("上海市")||
                            provinceBean.getProvinceName().equals("天津市")||
                            provinceBean.getProvinceName().equals("香港特别行政区")||
                            provinceBean.getProvinceName().equals("台湾省")){
                        city_LL.setVisibility(View.INVISIBLE);
                        cityUnlimited = null;
                        DoctorSearchHelper.searchDoctorWithLog(ConditionSearchActivity.this, provinceBean.getProvinceCode(), hospitalCode, expertFieldCodeList, jobTitleCode, provinceBean.getProvinceName(), cityUnlimited);
                    } else {
                        city_LL.setVisibility(View.VISIBLE);
                    }

                    //获取省下市
                    provinceBean = DoctorSearchHelper.loadCityList(mContext, handler, provinceBean);
                }
                // The city adapter always gets the current province's list, which may be the bean
                // returned by loadCityList just above.
                cityAdapter.setCities(provinceBean.getCityList());
                cityAdapter.notifyDataSetInvalidated();
            }
        });
        //设置城市点击事件
        city_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A city tap clears the city 不限 tick, flags the tapped city, and searches by that
                // city's code and name. cityUnlimited is nulled before the call, so this search is
                // for one city.
                whole_city_TextView.setTextColor(Color.parseColor("#000000"));
                city_select_img.setVisibility(View.INVISIBLE);
                city_select_imgIsVisible = false;

                citySelected(position, provinceBean);
                cityAdapter.notifyDataSetInvalidated();
                cityUnlimited = null;
                DoctorSearchHelper.searchDoctorWithLog(ConditionSearchActivity.this, provinceBean.getCityList().get(position).getCityCode(), hospitalCode, expertFieldCodeList, jobTitleCode, provinceBean.getCityList().get(position).getCityName(), cityUnlimited);
            }
        });

        //流布局点击事件，不做处理
        flowLayout.setOnClickListener(new View.OnClickListener() {
            // Empty handler; tag taps are handled by the tag and select listeners registered
            // below.
            @Override
            public void onClick(View v) {
            }
        });

        // Each tag is a TextView inflated from flag2_adapter with the flow layout as parent and
        // attachToRoot false, then given the shared margins.
        tagAdapter = new TagAdapter<String>(all_label_List) {
            @Override
            public View getView(FlowLayout parent, int position, String o) {
                TextView tv = (TextView) getLayoutInflater()
                        .inflate(R.layout.flag2_adapter, flowLayout, false);
                tv.setText(o);
                tv.setLayoutParams(params);
                return tv;
            }
        };

        // The adapter is attached while all_label_List is still empty; tags appear once the
        // handler fills the list and calls notifyDataChanged.
        flowLayout.setAdapter(tagAdapter);
        tagAdapter.notifyDataChanged();

        flowLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {

            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                //先取出来已经有的所有点击的标签对象 如果有这个就remove，如果没有就add
                String str = "";
                for (int i = 0; i < clickitemLabel.size(); i++) {
                    str = str + clickitemLabel.get(i);
                }
                // The tap toggles by name: if the name is already chosen, the name and its code
                // are removed (List.remove drops the first equal entry); otherwise both are
                // appended. For example, with [A] chosen, tapping A leaves both lists empty.
                if (clickitemLabel.contains(illnesslList.get(position).getExpertFieldName())) {
                    clickitemLabel.remove(illnesslList.get(position).getExpertFieldName());
                    clickitemcodeLabel.remove(illnesslList.get(position).getExpertFieldCode());
                } else {
                    clickitemLabel.add(illnesslList.get(position).getExpertFieldName());
                    clickitemcodeLabel.add(illnesslList.get(position).getExpertFieldCode());
                }
                return true;
            }
        });
        // Any selection change clears the disease 不限 tick, so picking a tag replaces 不限.
        // clickLabel is rebuilt from the reported positions, in HashSet iteration order.
        flowLayout.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                illness_select_imgIsVisible = false;
                whole_illness_TextView.setTextColor(Color.parseColor("#000000"));
                illness_select_img.setVisibility(View.INVISIBLE);

                set.clear();
                set.addAll(selectPosSet);
                clickLabel.clear();
                for (Integer pos : set) {
                    clickLabel.add(pos);
                }

            }
        });

        //设置职称点击事件
        profess_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // A tap flips the row flag between 0 and 1 and adds or removes the title's name
                // and code together. For example, tapping a checked row sets flag 0 and removes
                // its name and code.
                profess_select_imgIsVisible = false;
                whole_profess_TextView.setTextColor(Color.parseColor("#000000"));
                profess_select_img.setVisibility(View.INVISIBLE);

                SearchDCCommonBean bean = professlList.get(position);
                int flag = bean.getFlag()==1?0:1;
                bean.setFlag(flag);

                if (bean.getFlag() == 1) {
                    professlItemClick.add(bean.getJobTitleName());
                    professlItemCodeClick.add(bean.getJobTitleCode());
                } else {
                    professlItemClick.remove(bean.getJobTitleName());
                    professlItemCodeClick.remove(bean.getJobTitleCode());
                }
                professAdapter.notifyDataSetChanged();
            }
        });

    }

    /**
     * Handles taps on the 不限 header views. Each case searches with that condition's code set to
     * null and 不限 as the display text; the hospital case calls searchDoctor, the disease case
     * searchDoctorQuiet and the job-title case searchDoctorSilent.
     */
    public void noLimit(View view) {
        switch (view.getId()) {
            case R.id.whole_hospital_TextView:
                // The hospital case clears every hospital flag before searching without a hospital
                // code.
                for (int i = 0; i < hospitalList.size(); i++) {
                    hospitalList.get(i).setFlag(0);
                }
                hospitalAdapter.notifyDataSetChanged();
                DoctorSearchHelper.searchDoctor(ConditionSearchActivity.this, regionCode, null, expertFieldCodeList, jobTitleCode,"不限",cityUnlimited);
                break;
            case R.id.whole_illness_TextView:
                DoctorSearchHelper.searchDoctorQuiet(ConditionSearchActivity.this, regionCode, hospitalCode, null, jobTitleCode,"不限",cityUnlimited);
                break;
            case R.id.whole_profess_TextView:
                DoctorSearchHelper.searchDoctorSilent(ConditionSearchActivity.this, regionCode, hospitalCode, expertFieldCodeList, null,"不限",cityUnlimited);
                break;
            // The province case clears both ticks and every province and city flag, then searches
            // with a null region code and a null cityUnlimited.
            case R.id.whole_province_TextView:
                whole_province_TextView.setTextColor(Color.parseColor("#000000"));
                province_select_img.setVisibility(View.INVISIBLE);
                province_select_imgIsVisible = false;
                whole_city_TextView.setTextColor(Color.parseColor("#000000"));
                city_select_img.setVisibility(View.INVISIBLE);
                city_select_imgIsVisible = false;

                for (int i = 0; i < provinceList.size(); i++) {
                    provinceList.get(i).setFlag(0);
                }
                provinceAdapter.notifyDataSetChanged();
                if (provinceBean != null && provinceBean.getCityList() != null)
                    for (int i = 0; i < provinceBean.getCityList().size(); i++) {
                        provinceBean.getCityList().get(i).setFlag(0);
                    }
                cityAdapter.notifyDataSetChanged();
                DoctorSearchHelper.searchDoctorWithLog(ConditionSearchActivity.this, null, hospitalCode, expertFieldCodeList, jobTitleCode, "不限", null);
                break;
            // The city case searches on the current province's code with 不限 as cityUnlimited. When
            // no province with a city list is loaded, no search runs and only the adapters are
            // refreshed.
            case R.id.whole_city_TextView:
                whole_province_TextView.setTextColor(Color.parseColor("#000000"));
                province_select_img.setVisibility(View.INVISIBLE);
                province_select_imgIsVisible = false;
                whole_city_TextView.setTextColor(Color.parseColor("#000000"));
                city_select_img.setVisibility(View.INVISIBLE);
                city_select_imgIsVisible = false;
                if (provinceBean != null && provinceBean.getCityList() != null){
                    for (int i = 0; i < provinceBean.getCityList().size(); i++) {
                        provinceBean.getCityList().get(i).setFlag(0);
                    }

                    DoctorSearchHelper.searchDoctorWithLog(ConditionSearchActivity.this, provinceBean.getProvinceCode(), hospitalCode, expertFieldCodeList, jobTitleCode, provinceBean.getProvinceName(), "不限");
                }
                provinceAdapter.notifyDataSetChanged();
                cityAdapter.notifyDataSetChanged();
                break;
            default:
                break;

        }
    }

    /**
     * Only clears choices and redraws; no search runs until a confirm button is pressed.
     */
    public void resetClick(View view){
        switch (view.getId()) {
            case R.id.illness_reset:
                illness_select_imgIsVisible = false;
                whole_illness_TextView.setTextColor(Color.parseColor("#000000"));
                illness_select_img.setVisibility(View.INVISIBLE);

                // All five disease selection structures are emptied together, and the empty
                // integerSet is handed to tagAdapter so every tag shows unchecked.
                set.clear();
                clickLabel.clear();
                integerSet.clear();
                clickitemLabel.clear();
                clickitemcodeLabel.clear();
                tagAdapter.setSelectedList(integerSet);
                tagAdapter.notifyDataChanged();
                break;
            // checkedProfessList holds the same bean objects that correctClick took from
            // professlList, so both loops clear flags on those shared beans before the name and
            // code lists are emptied.
            case R.id.profess_reset:
                for (int i = 0; i < professlList.size(); i++) {
                    professlList.get(i).setFlag(0);
                }
                for (int i = 0; i < checkedProfessList.size(); i++) {
                    checkedProfessList.get(i).setFlag(0);
                }
                professlItemClick.clear();
                professlItemCodeClick.clear();

                profess_select_imgIsVisible = false;
                whole_profess_TextView.setTextColor(Color.parseColor("#000000"));
                profess_select_img.setVisibility(View.INVISIBLE);
                professAdapter.notifyDataSetChanged();

                break;
            default:
                break;
        }
    }

    /**
     * Confirms the disease or job-title panel. Each of the three tests below may start its own
     * search, so with the 不限 tick on and tags chosen, both searches run.
     */
    public void correctClick(View view){

        switch (view.getId()) {
            case R.id.illness_correct:

                //不限-不限
                if (illness_select_imgIsVisible)
                    DoctorSearchHelper.searchDoctorQuiet(ConditionSearchActivity.this, regionCode, hospitalCode, null, jobTitleCode,"不限",cityUnlimited);

                //有选中item
                if (clickLabel.size() > 0) {
                    // Names and codes are each joined with ";" and the trailing separator is cut
                    // off. For example, codes [c1, c2] build c1;c2; and then c1;c2.
                    String clickitemcodes = new String();
                    String clickitems = new String();

                    for (int i = 0; i < clickitemLabel.size(); i++) {
                        clickitems = clickitems + clickitemLabel.get(i) + ";";
                    }

                    for (int i = 0; i < clickitemcodeLabel.size(); i++) {
                        clickitemcodes = clickitemcodes + clickitemcodeLabel.get(i) + ";";
                    }
                    String commonCodes = clickitemcodes.substring(0, clickitemcodes.length() - 1);
                    String commonItems = clickitems.substring(0, clickitems.length() - 1);
                    // The search runs only when the joined code string is non-empty.
                    if (commonCodes.length()>0) {
                        DoctorSearchHelper.searchDoctorQuiet(ConditionSearchActivity.this, regionCode, hospitalCode, commonCodes, jobTitleCode, commonItems, cityUnlimited);
                    }
                }

                //不限-无标签
                if (!illness_select_imgIsVisible && clickLabel.size() == 0) {
                    DoctorSearchHelper.searchDoctorQuiet(ConditionSearchActivity.this, regionCode, hospitalCode, null, jobTitleCode, "不限", cityUnlimited);
                }

                break;
            case R.id.profess_correct:
                //不限-不限
                if (profess_select_imgIsVisible)
                    DoctorSearchHelper.searchDoctorSilent(ConditionSearchActivity.this, regionCode, hospitalCode, expertFieldCodeList, null,"不限",cityUnlimited);

                // The checked beans are collected again on each confirm; the 不限-only search
                // further down depends on this list being empty.
                checkedProfessList.clear();
                for (int i = 0; i < professlList.size(); i++) {
                    if (professlList.get(i).getFlag() == 1) {
                        checkedProfessList.add(professlList.get(i));
                    }
                }

                //有其他选中item
                String itemsCode = new String();
                String items = new String();
                // Titles are joined with "," and the last comma is removed, the same separator
                // initView splits profess on. For example, [X, Y] gives X,Y.
                if (professlItemClick.size() != 0) {
                    for (int i = 0; i < professlItemClick.size(); i++) {
                        items = items + professlItemClick.get(i) + ",";
                    }
                    for (int i = 0; i < professlItemCodeClick.size(); i++) {
                        itemsCode = itemsCode + professlItemCodeClick.get(i) + ",";
                    }
                    String commonCodes = itemsCode.substring(0, itemsCode.length() - 1);
                    String commonItems = items.substring(0, items.length() - 1);
                    DoctorSearchHelper.searchDoctorSilent(ConditionSearchActivity.this, regionCode, hospitalCode, expertFieldCodeList, commonCodes, commonItems,cityUnlimited);
                }

                //不限-无标签
                if (!profess_select_imgIsVisible && checkedProfessList.size() == 0) {
                    DoctorSearchHelper.searchDoctorSilent(ConditionSearchActivity.this, regionCode, hospitalCode, expertFieldCodeList, null,"不限",cityUnlimited);
                }
                break;

            default:
                break;
        }

    }



    /**
     * Only on the region panel, with no regionCode, a userRegionCode and a loaded province, does
     * this search instead of closing. It searches the city whose code equals userRegionCode and
     * returns; with an empty city list it searches the whole province; if no city matches, it
     * searches userRegionCode with a null city name. Every other case calls finish.
     */
    @Override
    public void setBackTopOnlickListnter() {
        if (currentFlag.equals("0")){
            if (regionCode == null && userRegionCode != null && provinceBean != null){
                String cityName = null;
                if (provinceBean.getCityList() != null && !"".equals(provinceBean.getCityList()) && provinceBean.getCityList().size() != 0) {
                    for (int i = 0; i < provinceBean.getCityList().size(); i++) {
                        if (userRegionCode.equals(provinceBean.getCityList().get(i).getCityCode())) {
                            cityName = provinceBean.getCityList().get(i).getCityName();
                            DoctorSearchHelper.searchDoctorWithLog(ConditionSearchActivity.this, provinceBean.getCityList().get(i).getCityCode(), hospitalCode, expertFieldCodeList, jobTitleCode, provinceBean.getCityList().get(i).getCityName(), cityUnlimited);
                            return;
                        }
                    }
                } else {
                    DoctorSearchHelper.searchDoctorWithLog(ConditionSearchActivity.this, provinceBean.getProvinceCode(), hospitalCode, expertFieldCodeList, jobTitleCode, provinceBean.getProvinceName(), cityUnlimited);
                    return;
                }
                DoctorSearchHelper.searchDoctorWithLog(ConditionSearchActivity.this, userRegionCode, hospitalCode, expertFieldCodeList, jobTitleCode, cityName, cityUnlimited);
            } else{
                finish();
            }
        } else {
            finish();
        }
    }

    /**
     * Starts the one load that matches currentFlag. For regions, disease fields and job titles,
     * the returned list is stored in the field the handler reads; hospitals are fetched here page
     * by page.
     */
    private void requestInitData() {
        if (currentFlag.equals("0")) {
            areaVisible();//市区
            provinceList = DoctorSearchHelper.loadProvinces(mContext, handler);

        }
        if (currentFlag.equals("1")) {
            hospitalVisible();
            // Pull-to-refresh stays off, and load-more is off until doBusiness turns it on after
            // the first page that has data.
            swipe_refresh.setOnLoadListener(this);
            swipe_refresh.setRefreshEnable(false);
            swipe_refresh.setLoadMoreEnable(false);
            getHospitalByRegion(regionCode);
        }
        if (currentFlag.equals("2")) {
            illnessVisible();
            illnesslList = DoctorSearchHelper.loadExpertFields(mContext, handler);
        }
        if (currentFlag.equals("3")) {
            professVisible();
            professlList = DoctorSearchHelper.loadJobTitles(mContext, handler);
        }
    }

    /**
     * 地区 显现
     */
    private void areaVisible() {
        // Each of these methods shows exactly one panel and records its flag. This one leaves
        // city_LL untouched, so the city panel's visibility stays under the control of initView
        // and the handler.
        currentFlag = "0";
        province_LL.setVisibility(View.VISIBLE);
        hospital_LL.setVisibility(View.INVISIBLE);
        illness_scroll.setVisibility(View.INVISIBLE);
        profess_ScrollView.setVisibility(View.INVISIBLE);
    }


    /**
     * 医院 显现
     */
    private void hospitalVisible() {
        currentFlag = "1";
        province_LL.setVisibility(View.INVISIBLE);
        city_LL.setVisibility(View.INVISIBLE);
        hospital_LL.setVisibility(View.VISIBLE);
        illness_scroll.setVisibility(View.INVISIBLE);
        profess_ScrollView.setVisibility(View.INVISIBLE);
    }

    /**
     * 擅长疾病 显现
     */
    private void illnessVisible() {
        currentFlag = "2";
        province_LL.setVisibility(View.INVISIBLE);
        city_LL.setVisibility(View.INVISIBLE);
        hospital_LL.setVisibility(View.INVISIBLE);
        illness_scroll.setVisibility(View.VISIBLE);
        profess_ScrollView.setVisibility(View.INVISIBLE);
    }
    /**
     * 职位 显现
     */
    private void professVisible() {
        currentFlag = "3";
        province_LL.setVisibility(View.INVISIBLE);
        city_LL.setVisibility(View.INVISIBLE);
        hospital_LL.setVisibility(View.INVISIBLE);
        illness_scroll.setVisibility(View.INVISIBLE);
        profess_ScrollView.setVisibility(View.VISIBLE);
    }
    /**
     * Exactly one province ends with flag 1. The city panel is hidden for the seven city-less
     * region names and shown for every other province.
     */
    private void provinceSelected(int provinceIndex) {
        for (int i = 0; i < provinceList.size(); i++) {
            if (i == provinceIndex) {
                provinceList.get(i).setFlag(1);
                if (provinceList.get(i).getProvinceName().equals("澳门特别行政区")||
                        provinceList.get(i).getProvinceName().equals("北京市")||
                        provinceList.get(i).getProvinceName().equals("重庆市")||
                        provinceList.get(i).getProvinceName().equals("上海市")||
                        provinceList.get(i).getProvinceName().equals("天津市")||
                        provinceList.get(i).getProvinceName().equals("香港特别行政区")||
                        provinceList.get(i).getProvinceName().equals("台湾省")){
                    city_LL.setVisibility(View.INVISIBLE);
                } else {
                    city_LL.setVisibility(View.VISIBLE);
                }
            } else {
                provinceList.get(i).setFlag(0);
            }
        }
    }

    /**
     * The tapped hospital's flag toggles and every other row is cleared. The search always runs
     * with the tapped hospital's code and name, even when the tap has just unflagged it.
     */
    private void hospitalSelected(int hospitalIndex) {
        for (int i = 0; i < hospitalList.size(); i++) {
            if (i == hospitalIndex) {//选中
                hospitalList.get(i).setFlag(hospitalList.get(i).getFlag()==1?0:1);
                DoctorSearchHelper.searchDoctor(ConditionSearchActivity.this, regionCode, hospitalList.get(i).getInstitutionCode(), expertFieldCodeList, jobTitleCode,hospitalList.get(i).getInstitutionName(),cityUnlimited);
            } else {
                hospitalList.get(i).setFlag(0);
            }
        }
    }

    /**
     * The parameter hides the provinceBean field. It flags only the city at cityIndex and clears
     * all the others in that province.
     */
    private void citySelected(int cityIndex, SearchDCCommonBean provinceBean) {
        for (int i = 0; i < provinceBean.getCityList().size(); i++) {
            if (i == cityIndex) {
                provinceBean.getCityList().get(i).setFlag(1);
            } else {
                provinceBean.getCityList().get(i).setFlag(0);
            }
        }
    }

    /**
     * Page 1 replaces the list and later pages append to it. Rows are then re-flagged by matching
     * the hospital text from the intent by name, so a row stays marked across pages.
     */
    private void addData(List<SearchDCCommonBean> moreList) {
        if (pageIndex == 1){
            if (hospitalList != null) {
                hospitalList.clear();
            }
        }
        // size keeps the number of rows on this page only. doBusiness uses it to tell whether
        // another page may follow.
        size = moreList.size();
        hospitalList.addAll(moreList);
        if (hospital != null){
            for (int i = 0; i < hospitalList.size(); i++) {

                if (hospital.equals(hospitalList.get(i).getInstitutionName()))
                    hospitalList.get(i).setFlag(1);
                else
                    hospitalList.get(i).setFlag(0);
            }
        }
        hospitalAdapter.notifyDataSetChanged();
        // The adapter is given hospitalList itself, the same list it was built over in initView.
        hospitalAdapter.updateData(hospitalList);

    }

    /**
     * 按地区分页获取医院列表
     *
     * @param regionCode 地区编码
     */
    private void getHospitalByRegion(String regionCode) {
        // The request sends regionCode, the current pageIndex and a page size of 20; doBusiness
        // assumes the same page size of 20.
        JSONObject param = new JSONObject();
        param.put("regionCode", regionCode);
        param.put("pageIndex", pageIndex);
        param.put("pageSize", 20);
        ServiceServletProxy.getDefault().request("module=STW&action=Doctor&method=getHospitalByRegionNoToken", param, null, new ServiceServletProxy.Callback<SearchDCCommonBean[]>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                // Lowering pageIndex on failure means the next load-more asks for the same page
                // again; page 1 is never lowered.
                if (pageIndex > 1) {
                    pageIndex--;
                }
                swipe_refresh.complete();
            }

            @Override
            public void success( SearchDCCommonBean[] commonBean) {

                List<SearchDCCommonBean> list = new ArrayList<>();
                // An empty or null first page shows a toast, and a later one ends load-more. Both
                // skip addData and doBusiness. In that case size keeps its previous value.
                if (commonBean != null && commonBean.length != 0) {

                    for (int i = 0; i < commonBean.length; i++) {
                        list.add(commonBean[i]);
                    }

                    addData(list);
                    doBusiness();
                } else {
                    swipe_refresh.complete();
                    if (pageIndex > 1) {
                        swipe_refresh.onNoMore("没有更多了");
                    } else {
                        PictureToast.getToastEmail().ToastShow(mContext, R.drawable.error, "此地区系统中没有医院");
                    }
                }
            }
        });
    }
    /**
     * 加载完成后更新列表和加载更多状态
     */
    private void  doBusiness() {
        // Called only after a non-empty page. For example, 45 hospitals arrive as pages of 20, 20
        // and 5; the last page gives size 5, below 20, so onNoMore is shown.
        swipe_refresh.complete();
        swipe_refresh.setLoadMoreEnable(true);
        if (size < 20) {
            swipe_refresh.onNoMore("没有更多了");
        }
        hospitalAdapter.notifyDataSetChanged();
    }

    @Override
    public void onLoadMore() {
        // Raises the page before the request; if the request fails, the error callback lowers it
        // again.
        pageIndex++;
        getHospitalByRegion(regionCode);
    }
}
