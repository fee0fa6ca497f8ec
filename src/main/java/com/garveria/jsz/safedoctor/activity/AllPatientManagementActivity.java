/*
 * Shows the signed-in doctor's patients as expandable groups and lets the user switch between them
 * with a drop-down filter. getKindOfMedicalTeamById builds the filter entries in mTeamTypeList.
 * Picking one calls getMyPatientPageById with a type code, or getMyPatientPageByCode with a server
 * service code. Both rebuild the shared res list that backs expandableItemAdapter, so initView has
 * to create that adapter before initData runs. updatePatient turns the by-id response sections
 * into FollowUpTeam groups holding PatientPerson children, keeps only the groups the type code
 * allows, caches the type "1" response and reopens each group that was expanded before.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Point;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.adapter.ExpandableItemAdapter;
import com.garveria.jsz.safedoctor.entity.FollowUpTeam;
import com.garveria.jsz.safedoctor.entity.PatientPerson;
import com.garveria.jsz.safedoctor.entity.TeamType;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.DensityUtils;
import com.garveria.jsz.safedoctor.utils.JsonFileCache;
import com.garveria.jsz.safedoctor.utils.LoginNavigator;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * The BaseActivity hooks supply the layout, the title and a hidden save action; the rest is driven
 * by request callbacks and the filter popup.
 */
public class AllPatientManagementActivity extends BaseActivity {
    /**
     * Clicking it opens the filter popup. This works only once getKindOfMedicalTeamById has
     * finished, with or without success, because that is where its listener is attached.
     */
    private View shaixuan;
    private RecyclerView recyclerPatient;
    /**
     * Header label showing the name of the filter last picked in the popup; the preselection in
     * getKindOfMedicalTeamById does not change it.
     */
    private TextView groupName;
    /**
     * Stays null until the popup is first opened, because createContentView is the only place it
     * is created.
     */
    private Groupdapter groupdapter;
    /**
     * Filter entries shown in the popup, shared by reference with groupdapter. After each kinds
     * reply it holds the selected "我的所有患者" entry first, then any server kinds, then three fixed
     * entries; checkExistDepartmemtPatient may append one more.
     */
    private List<TeamType> mTeamTypeList = new ArrayList<>();
    /**
     * Built once by showMonthDaydata and reused afterwards, so its size is fixed by the number of
     * entries at first opening.
     */
    private PopupWindow popupWindow;
    /**
     * Anchor view under which the popup drops down.
     */
    private View line;
    /**
     * Second trigger for the same filter popup; it gets the same listener as shaixuan, at the same
     * moment.
     */
    private RelativeLayout patientselectType;
    /**
     * Data list of expandableItemAdapter. It is changed in place and followed by
     * notifyDataSetChanged, so it must never be reassigned. Besides FollowUpTeam groups it can
     * hold other entries, which the instanceof checks below skip.
     */
    ArrayList<MultiItemEntity> res = new ArrayList<>();
    /**
     * Copy of the groups in res, taken just before a by-id request and used afterwards to reopen
     * the groups that were expanded.
     */
    ArrayList<MultiItemEntity> resState = new ArrayList<>();
    private ExpandableItemAdapter expandableItemAdapter;
    /**
     * Intent extra. When non-empty, the first filter whose name contains "腹透" is preselected and
     * loaded instead of the default list.
     */
    private String futou;
    private boolean existDepartmemtPatient = false; // 科室患者
    /**
     * Intent extra. When non-empty and futou is empty, the first filter whose name contains "随访"
     * is preselected and loaded.
     */
    private String suifang;

    @Override
    public int getBaseView() {
        return R.layout.actvity_all_patient_management;
    }

    @Override
    public String getTitleName() {
        return "所有患者";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    protected void initData() {
        suifang = getIntent().getStringExtra("suifang");
        futou = getIntent().getStringExtra("futou");
        if (!TextUtils.isEmpty(futou)||!TextUtils.isEmpty(suifang)){
            getKindOfMedicalTeamById();
        } else {
            getKindOfMedicalTeamById();
            getMyPatientPageById("1");
            // This is the same key that updatePatient writes. It is built from
            // MyApplication.mobile rather than the token, so reads and writes meet on one entry
            // per mobile value.
            String cachekey = "module=STW&action=MedicalTeam&method=getMyPatientPageById&token=" + MyApplication.mobile;
            JSONObject cacheDate = JsonFileCache.getDefault(getApplication()).getJsonObject(cachekey);
            updatePatient(cacheDate,"1");
        }
    }

    @Override
    public void initView(View view) {
        groupName = (TextView) findViewById(R.id.group_name);
        shaixuan = findViewById(R.id.shaixuan);
        line = findViewById(R.id.line);
        patientselectType = (RelativeLayout) findViewById(R.id.patientselectType);
        recyclerPatient = (RecyclerView) findViewById(R.id.recycler);
        recyclerPatient.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerPatient.setNestedScrollingEnabled(false);
        // The adapter is given res itself; every later refresh edits res and notifies, instead of
        // handing over a new list.
        expandableItemAdapter = new ExpandableItemAdapter(res);
        recyclerPatient.setAdapter(expandableItemAdapter);
        findViewById(R.id.shousuohuanzhe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks Constants.TokenId in StwPreferences. With no stored value the user is
                // sent to login instead of the search screen.
                if (StwPreferences.getInstance(AllPatientManagementActivity.this).getString(Constants.TokenId, null) == null) {
                    LoginNavigator.navigateToLogin(AllPatientManagementActivity.this);
                } else {
                    Intent intent = new Intent(AllPatientManagementActivity.this, SearchPatientActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Returning to this screen reloads the data of the filter that is currently selected.
        TeamType selected = null;
        for (int i = 0; i < mTeamTypeList.size(); i++) {
            if (mTeamTypeList.get(i).isSelected()) {
                selected = mTeamTypeList.get(i);
                break;
            }
        }
        String name = selected == null ? null : selected.getServiceName();
        if (selected == null || "我的所有患者".equals(name)) {
            getMyPatientPageById("1");
        } else if ("我关联的患者".equals(name)) {
            getMyPatientPageById("2");
        } else if ("已归档患者".equals(name)) {
            getMyPatientPageById("3");
        } else if ("已解除关联患者".equals(name)) {
            getMyPatientPageById("5");
        } else if ("科室患者".equals(name)) {
            getMyPatientPageById("6");
        } else {
            // Only server kinds reach this branch, and they are the only entries built with a
            // service code.
            getMyPatientPageByCode(selected.getServiceCode());
        }
    }

    /**
     * Builds the popup's list, with mTeamTypeList passed by reference so later changes appear
     * after notifyDataSetChanged. It runs only on the first showMonthDaydata call.
     */
    private View createContentView() {
        View contentView = View.inflate(this, R.layout.popupwindow_shai_xuan, null);
        RecyclerView recyclerView = (RecyclerView) contentView.findViewById(R.id.recycler);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        groupdapter = new Groupdapter(R.layout.item_group_patient_name, mTeamTypeList);
        groupdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Clearing every flag first keeps exactly one entry selected, which onRestart
                // relies on to decide what to reload.
                for (int i = 0; i < mTeamTypeList.size(); i++) {
                    mTeamTypeList.get(i).setSelected(false);
                }
                final TeamType type = mTeamTypeList.get(position);
                type.setSelected(true);
                groupdapter.notifyDataSetChanged();
                groupName.setText(type.getServiceName());
                // Example: picking "已归档患者" calls getMyPatientPageById("3"), and updatePatient then
                // keeps only the "other" group.
                if ("我的所有患者".equals(type.getServiceName())){
                    getMyPatientPageById("1");
                    recyclerPatient.setVisibility(View.VISIBLE);
                } else if ("我关联的患者".equals(type.getServiceName())) {
                    getMyPatientPageById("2");
                    recyclerPatient.setVisibility(View.VISIBLE);
                } else if ("已归档患者".equals(type.getServiceName())) {
                    getMyPatientPageById("3");
                    recyclerPatient.setVisibility(View.VISIBLE);
                } else if ("已解除关联患者".equals(type.getServiceName())) {
                    getMyPatientPageById("5");
                    recyclerPatient.setVisibility(View.VISIBLE);
                } else if ("科室患者".equals(type.getServiceName())) {
                    getMyPatientPageById("6");
                    recyclerPatient.setVisibility(View.VISIBLE);
                } else {
                    // Server kinds are looked up again by name to get their service code. Every
                    // entry whose name equals the clicked one triggers its own request.
                    for (int i = 0; i < mTeamTypeList.size(); i++) {
                        if (mTeamTypeList.get(i).getServiceName() != null) {
                            if (mTeamTypeList.get(i).getServiceName().equals(type.getServiceName())){
                                getMyPatientPageByCode(mTeamTypeList.get(i).getServiceCode());
                            }
                        }
                    }
                    recyclerPatient.setVisibility(View.VISIBLE);
                }
                // The popup closes on any pick, including a second pick of the current entry,
                // which still reloads.
                popupWindow.dismiss();
            }
        });
        recyclerView.setAdapter(groupdapter);
        return contentView;
    }

    // 所有病种id
    private void getKindOfMedicalTeamById() {
        // Fetches the kinds for userId and rebuilds mTeamTypeList. Without a stored token it
        // returns before any listener is attached, so the filter cannot open. Example: two kinds A
        // and B give 我的所有患者, A, B, 我关联的患者, 已归档患者, 已解除关联患者, six entries in that order.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (tokenId==null){
            return;
        }
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String method = "module=STW&action=MedicalTeam&method=getKindOfMedicalTeamById&token=" + tokenId;
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        // The reply is read as an array of objects, each carrying serviceCode and serviceName.
        ServiceServletProxy.getDefault().request(method, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                // Sending the failure through success(null) still builds the fixed entries and
                // attaches the filter listeners. With an extra set no kind can be preselected, so
                // the default type "1" page is loaded instead.
                success(null);
                if (!TextUtils.isEmpty(futou)||!TextUtils.isEmpty(suifang)){
                    getMyPatientPageById("1");
                }
            }

            @Override
            public void success(JSONArray data) {
                // Clearing first makes a repeated call rebuild the list rather than append to it.
                // The first entry starts selected, so the popup shows a check mark before any
                // pick.
                mTeamTypeList.clear();
                TeamType teamType1 = new TeamType();
                teamType1.setServiceName("我的所有患者");
                teamType1.setSelected(true);
                mTeamTypeList.add(teamType1);
                // For an empty or failed reply only the four fixed entries exist, and no
                // preselection from the extras is attempted.
                if (data == null || data.size() == 0) {
                    TeamType teamType2 = new TeamType();
                    teamType2.setServiceName("我关联的患者");
                    mTeamTypeList.add(teamType2);
                    TeamType teamType3 = new TeamType();
                    teamType3.setServiceName("已归档患者");
                    mTeamTypeList.add(teamType3);
                    TeamType teamType4 = new TeamType();
                    teamType4.setServiceName("已解除关联患者");
                    mTeamTypeList.add(teamType4);

                    // Filter listeners are attached only after a response or a failure, once the
                    // list exists. The popup reads the list size the first time it opens.
                    shaixuan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMonthDaydata("1");
                        }
                    });
                    patientselectType.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMonthDaydata("1");
                        }
                    });
                } else {
                    // Server kinds keep the reply's order and sit between the first fixed entry
                    // and the other three. Unlike the fixed entries, they carry a service code.
                    for (int i = 0; i < data.size(); i++) {
                        TeamType teamType = new TeamType();
                        JSONObject jsonObject = data.getJSONObject(i);
                        // This serviceCode is what getMyPatientPageByCode later sends as "code".
                        String serviceCode = jsonObject.getString("serviceCode");
                        String serviceName = jsonObject.getString("serviceName");
                        teamType.setServiceCode(serviceCode);
                        teamType.setServiceName(serviceName);
                        mTeamTypeList.add(teamType);
                    }
                    TeamType teamType2 = new TeamType();
                    teamType2.setServiceName("我关联的患者");
                    mTeamTypeList.add(teamType2);
                    TeamType teamType3 = new TeamType();
                    teamType3.setServiceName("已归档患者");
                    mTeamTypeList.add(teamType3);
                    TeamType teamType4 = new TeamType();
                    teamType4.setServiceName("已解除关联患者");
                    mTeamTypeList.add(teamType4);
                    shaixuan.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMonthDaydata("1");
                        }
                    });
                    patientselectType.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            showMonthDaydata("1");
                        }
                    });
                    // Only the first match is used, because of the break, and its selection
                    // replaces the default one. If nothing matches, the default stays selected and
                    // this handler makes no patient request.
                    if (!TextUtils.isEmpty(futou)){
                        boolean have = false;
                        for (int i = 0; i < mTeamTypeList.size(); i++) {
                            if (mTeamTypeList.get(i).getServiceName()!=null){
                                if (mTeamTypeList.get(i).getServiceName().contains("腹透")){
                                    have = true;
                                    teamType1.setSelected(false);
                                    mTeamTypeList.get(i).setSelected(true);
                                    getMyPatientPageByCode(mTeamTypeList.get(i).getServiceCode());
                                    break;
                                }
                            }
                        }
                        if (have){
                            recyclerPatient.setVisibility(View.VISIBLE);
                        }
                    }else if (!TextUtils.isEmpty(suifang)) {
                        for (int j = 0; j < mTeamTypeList.size(); j++) {
                            if (mTeamTypeList.get(j).getServiceName()!=null){
                                if (mTeamTypeList.get(j).getServiceName().contains("随访")){
                                    teamType1.setSelected(false);
                                    mTeamTypeList.get(j).setSelected(true);
                                    getMyPatientPageByCode(mTeamTypeList.get(j).getServiceCode());
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        });
    }

    /**
     * Loads the patients of one server kind by its service code. Unlike the by-id path it takes no
     * resState snapshot, reads only the "team" array, adds every team whatever it contains, and
     * writes nothing to the cache. On error the current list stays as it was.
     */
    private void getMyPatientPageByCode(String code) {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject jsonObject = new JSONObject();
        String method = "module=STW&action=MedicalTeam&method=getMyPatientPageByCode&token=" + tokenId;
        jsonObject.put("userId", userId);
        // code is the serviceCode of the picked kind, taken from mTeamTypeList.
        jsonObject.put("code", code);
        ServiceServletProxy.getDefault().request(method, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject data) {
                // Clearing and notifying before parsing stops the adapter from showing the
                // previous filter's groups. A null or empty reply leaves the list empty.
                res.clear();
                expandableItemAdapter.notifyDataSetChanged();
                if (data == null || data.size() == 0) {

                } else {
                    JSONArray team = data.getJSONArray("team");
                    if (team != null) {
                        for (int i = 0; i < team.size(); i++) {
                            FollowUpTeam followUpTeam = new FollowUpTeam();
                            JSONObject jsonObject1 = team.getJSONObject(i);
                            String teamId = jsonObject1.getString("teamId");
                            followUpTeam.setTeamId(teamId);
                            String userId = jsonObject1.getString("userId");
                            followUpTeam.setUserId(userId);
                            String total = jsonObject1.getString("total");
                            followUpTeam.setTotal(total);
                            String roleCode = jsonObject1.getString("roleCode");
                            followUpTeam.setRoleCode(roleCode);
                            String ordinal = jsonObject1.getString("ordinal");
                            followUpTeam.setOrdinal(ordinal);
                            String name = jsonObject1.getString("name");
                            followUpTeam.setName(name);
                            String recId = jsonObject1.getString("recId");
                            followUpTeam.setRecId(recId);
                            String type = jsonObject1.getString("type");
                            followUpTeam.setType(type);
                            JSONArray patientList = jsonObject1.getJSONArray("patientList");
                            // The institution fields are read from the team object and copied onto
                            // each of its patients.
                            String institutionName = jsonObject1.getString("institutionName");
                            String institutionCode = jsonObject1.getString("institutionCode");
                            if (patientList != null) {
                                for (int j = 0; j < patientList.size(); j++) {
                                    JSONObject jsonObject2 = patientList.getJSONObject(j);
                                    // Entries with an empty or missing pname are dropped, so a
                                    // team can hold fewer children than the reply lists.
                                    if (!TextUtils.isEmpty(jsonObject2.getString("pname"))) {
                                        PatientPerson patientPerson = new PatientPerson();

                                        String name1 = jsonObject2.getString("pname");
                                        patientPerson.setName(name1);
                                        String patientId = jsonObject2.getString("patientId");
                                        patientPerson.setPatientId(patientId);
                                        String age = jsonObject2.getString("age");
                                        patientPerson.setAge(age);
                                        String count = jsonObject2.getString("count");
                                        patientPerson.setCount(count);
                                        String sexName = jsonObject2.getString("sexName");
                                        patientPerson.setSexName(sexName);
                                        // The patient's team name is the enclosing team's "name",
                                        // not a field of the patient entry.
                                        patientPerson.setTeamName(jsonObject1.getString("name"));

                                        String teamId2 = jsonObject2.getString("teamId");
                                        patientPerson.setState(jsonObject2.getString("state"));
                                        patientPerson.setTeamId(teamId2);
                                        patientPerson.setPortraitUri(jsonObject2.getString("portraitUri"));
                                        patientPerson.setApplicationId(jsonObject2.getString("applicationId"));
                                        patientPerson.setApplyDateTime(jsonObject2.getString("applyDateTime"));
                                        patientPerson.setDescription(jsonObject2.getString("description"));
                                        patientPerson.setTag(jsonObject2.getJSONArray("tag"));
                                        // The service array is stored as text; a missing array
                                        // becomes the string "null".
                                        patientPerson.setService("" + jsonObject2.getJSONArray("service"));
                                        patientPerson.setInstitutionName(institutionName);
                                        patientPerson.setInstitutionCode(institutionCode);
                                        followUpTeam.addSubItem(patientPerson);
                                    }
                                }
                            }
                            res.add(followUpTeam);
                        }
                    }
                    expandableItemAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Row adapter for the filter popup. Each row shows serviceName and marks the gou view as
     * selected for the selected entry. It keeps no selection state of its own: callers change the
     * TeamType flags and call notifyDataSetChanged.
     */
    public class Groupdapter extends BaseQuickAdapter<TeamType, BaseViewHolder> {

        public Groupdapter(int layoutResId, List<TeamType> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TeamType item) {
            helper.setText(R.id.context, item.getServiceName());
            if (item.isSelected()) {
                helper.getView(R.id.gou).setSelected(true);
            } else {
                helper.getView(R.id.gou).setSelected(false);
            }
        }
    }

    /**
     * Requests the full patient page. The type code is never sent to the server; it only tells
     * updatePatient which groups to keep. Without a stored token it returns before touching
     * resState or the list. Example: "2" keeps only the "my" group, while "1" keeps every section
     * that passes its own checks.
     */
    private void getMyPatientPageById(final String type) {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (tokenId==null){
            return;
        }
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String method = "module=STW&action=MedicalTeam&method=getMyPatientPageById&token=" + tokenId;
        // The snapshot is taken before the request so that updatePatient can match old groups by
        // teamId. Only FollowUpTeam entries are copied.
        resState.clear();
        for (int i = 0; i < res.size(); i++) {
            if (res.get(i) instanceof FollowUpTeam) {
                resState.add(res.get(i));
            }
        }
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        ServiceServletProxy.getDefault().request(method, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject data) {
                // type is final so the callback can pass the requested filter on to updatePatient.
                updatePatient(data,type);
            }
        });
    }

    /**
     * Opens the filter popup under line. It returns early while the popup is showing, so repeated
     * taps do not stack windows.
     */
    private void showMonthDaydata(String type) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        if (popupWindow == null) {
            View contentView = createContentView();
            Display display = getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            display.getSize(outSize);
            int weith = outSize.x;
            // Height is the entry count × 48 dp, capped at 342 dp, then converted to pixels.
            // Example: six entries give 288 dp; eight would give 384, so 342 is used. Because the
            // window is built once, entries added later do not change this height.
            int height = DensityUtils.dp2px(this, mTeamTypeList.size() * 48 < 342 ? mTeamTypeList.size() * 48 : 342.0F);
            // The window takes the full display width, and the last argument makes it focusable.
            popupWindow = new PopupWindow(contentView, weith, height, true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_gray_radius));
        }
        int width_px = getWindowManager().getDefaultDisplay().getWidth();
        int width_dp = DensityUtils.dp2px(this, 150.0F);
        // The drop-down is shifted left by 150 dp, converted to pixels, relative to line.
        int o = -width_dp;
        popupWindow.showAsDropDown(line, o, 0);
    }

    /**
     * Rebuilds res from a by-id reply or its cached copy. Each section becomes one FollowUpTeam,
     * in this order: every item of "team", then "my" (type "2"), "other" ("3"), "unfriend" ("5")
     * and "departments" ("6"). Type "1" keeps every section that passes its own checks; each other
     * listed code keeps only its own section. Null or empty data leaves the list cleared and skips
     * the expand-state restore.
     */
    private void updatePatient(JSONObject data,String type){
        res.clear();
        expandableItemAdapter.notifyDataSetChanged();
        if (data == null || data.size() == 0) {

        } else {
            // Only a type "1" load writes the cache, under the same key that initData reads back.
            if ("1".equals(type)){
                String cacheKey = "module=STW&action=MedicalTeam&method=getMyPatientPageById&token=" + MyApplication.mobile;
                JsonFileCache.getDefault(this.getApplication()).putJsonObject(cacheKey, data);
            }
            JSON.toJSONString(data);
            JSONArray team = data.getJSONArray("team");
            if (team != null) {
                for (int i = 0; i < team.size(); i++) {
                    FollowUpTeam followUpTeam = new FollowUpTeam();
                    JSONObject jsonObject1 = team.getJSONObject(i);
                    String teamId = jsonObject1.getString("teamId");
                    followUpTeam.setTeamId(teamId);
                    String userId = jsonObject1.getString("userId");
                    followUpTeam.setUserId(userId);
                    String total = jsonObject1.getString("total");
                    followUpTeam.setTotal(total);
                    String roleCode = jsonObject1.getString("roleCode");
                    followUpTeam.setRoleCode(roleCode);
                    String ordinal = jsonObject1.getString("ordinal");
                    followUpTeam.setOrdinal(ordinal);
                    String name = jsonObject1.getString("name");
                    followUpTeam.setName(name);
                    String recId = jsonObject1.getString("recId");
                    followUpTeam.setRecId(recId);
                    String teamType = jsonObject1.getString("type");
                    followUpTeam.setType(teamType);
                    // The team state is stored on the group and also, as teamState, on each of its
                    // patients.
                    followUpTeam.setState(jsonObject1.getString("state"));
                    JSONArray patientList = jsonObject1.getJSONArray("patientList");
                    String institutionName = jsonObject1.getString("institutionName");
                    String institutionCode = jsonObject1.getString("institutionCode");
                    String teamState = jsonObject1.getString("state");
                    if (patientList != null) {
                        for (int j = 0; j < patientList.size(); j++) {
                            JSONObject jsonObject2 = patientList.getJSONObject(j);
                            if (!TextUtils.isEmpty(jsonObject2.getString("pname"))) {
                                PatientPerson patientPerson = new PatientPerson();

                                String name1 = jsonObject2.getString("pname");
                                patientPerson.setName(name1);
                                String patientId = jsonObject2.getString("patientId");
                                patientPerson.setPatientId(patientId);
                                String age = jsonObject2.getString("age");
                                patientPerson.setAge(age);
                                String count = jsonObject2.getString("count");
                                patientPerson.setCount(count);
                                String sexName = jsonObject2.getString("sexName");
                                patientPerson.setSexName(sexName);
                                patientPerson.setTeamName(jsonObject1.getString("name"));

                                String teamId2 = jsonObject2.getString("teamId");
                                patientPerson.setState(jsonObject2.getString("state"));
                                patientPerson.setTeamId(teamId2);
                                patientPerson.setTeamState(teamState);
                                patientPerson.setPortraitUri(jsonObject2.getString("portraitUri"));
                                patientPerson.setApplicationId(jsonObject2.getString("applicationId"));
                                patientPerson.setApplyDateTime(jsonObject2.getString("applyDateTime"));
                                patientPerson.setDescription(jsonObject2.getString("description"));
                                patientPerson.setTag(jsonObject2.getJSONArray("tag"));
                                patientPerson.setTeam(jsonObject2.getJSONArray("team"));
                                patientPerson.setService("" + jsonObject2.getJSONArray("service"));
                                patientPerson.setInstitutionName(institutionName);
                                patientPerson.setInstitutionCode(institutionCode);
                                patientPerson.setServiceCode(jsonObject2.getString("serviceCode"));
                                // Each patient records its group's type code as type2; for server
                                // teams this is the team's own "type" field.
                                patientPerson.setType2(followUpTeam.getType());
                                followUpTeam.addSubItem(patientPerson);
                            }
                        }
                    }
                    // Server teams are dropped for "2", "3", "5" and "6", so of the codes the
                    // callers pass only "1" lists them.
                    if (!type.equals("3") && (!type.equals("2") && !type.equals("5")) && !type.equals("6")) {
                        res.add(followUpTeam);
                    }
                }
            }
            JSONObject my = data.getJSONObject("my");
            if (my != null) {
                FollowUpTeam followUpTeam = new FollowUpTeam();
                followUpTeam.setType("2");
                followUpTeam.setTotal(my.getString("myNum"));
                followUpTeam.setName("我关联的患者");
                // The fixed name doubles as teamId, giving the group a stable key for the
                // expand-state match below. The later fixed groups do the same.
                followUpTeam.setTeamId("我关联的患者");

                JSONArray myPatients = my.getJSONArray("myPatients");
                if (myPatients != null) {
                    for (int m = 0; m < myPatients.size(); m++) {
                        JSONObject jsonObject1 = myPatients.getJSONObject(m);
                        PatientPerson patientPerson = new PatientPerson();
                        // The PatientPerson is created before the pname check; one without a name
                        // is discarded.
                        if (!TextUtils.isEmpty(jsonObject1.getString("pname"))) {
                            patientPerson.setPatientId(jsonObject1.getString("patientId"));
                            patientPerson.setAge(jsonObject1.getString("age"));
                            patientPerson.setCount(jsonObject1.getString("count"));
                            patientPerson.setSexName(jsonObject1.getString("sexName"));
                            patientPerson.setDateOfBirth(jsonObject1.getString("dateOfBirth"));
                            patientPerson.setSexCode(jsonObject1.getString("sexCode"));
                            patientPerson.setName(jsonObject1.getString("pname"));
                            patientPerson.setState(jsonObject1.getString("state"));
                            patientPerson.setPatientUserId(jsonObject1.getString("patientUserId"));
                            patientPerson.setCityName(jsonObject1.getString("cityName"));

                            patientPerson.setPortraitUri(jsonObject1.getString("portraitUri"));
                            patientPerson.setDoctorUserId(jsonObject1.getString("doctorUserId"));
                            patientPerson.setCityCode(jsonObject1.getString("cityCode"));
                            patientPerson.setDescription(jsonObject1.getString("description"));
                            patientPerson.setTag(jsonObject1.getJSONArray("tag"));
                            patientPerson.setTeam(jsonObject1.getJSONArray("team"));
                            patientPerson.setType2(followUpTeam.getType());
                            patientPerson.setServiceCode(jsonObject1.getString("serviceCode"));
                            followUpTeam.addSubItem(patientPerson);
                        }
                    }
                }

                // Kept for types "1" and "2".
                if (!type.equals("3") && (!type.equals("5") && !type.equals("6"))) {
                    res.add(followUpTeam);
                }
            }
            // The "other" section uses "total" and "otherPatients", unlike the "myNum" and
            // "myPatients" keys of "my".
            JSONObject other = data.getJSONObject("other");
            if (other != null) {
                FollowUpTeam followUpTeam = new FollowUpTeam();
                followUpTeam.setType("3");
                followUpTeam.setTotal(other.getString("total"));
                followUpTeam.setName("已归档患者");
                followUpTeam.setTeamId("已归档患者");
                JSONArray otherPatients = other.getJSONArray("otherPatients");
                if (otherPatients != null) {
                    for (int m = 0; m < otherPatients.size(); m++) {
                        JSONObject jsonObject2 = otherPatients.getJSONObject(m);
                        if (!TextUtils.isEmpty(jsonObject2.getString("pname"))) {
                            PatientPerson patientPerson = new PatientPerson();

                            String name1 = jsonObject2.getString("pname");
                            patientPerson.setName(name1);
                            String patientId = jsonObject2.getString("patientId");
                            patientPerson.setPatientId(patientId);
                            String age = jsonObject2.getString("age");
                            patientPerson.setAge(age);
                            String count = jsonObject2.getString("count");
                            patientPerson.setCount(count);
                            String sexName = jsonObject2.getString("sexName");
                            patientPerson.setSexName(sexName);
                            // For archived patients teamName comes from the patient entry's own
                            // "name", not from an enclosing team.
                            patientPerson.setTeamName(jsonObject2.getString("name"));
                            patientPerson.setState(jsonObject2.getString("state"));
                            patientPerson.setPatientUserId(jsonObject2.getString("patientUserId"));
                            patientPerson.setTeamId(jsonObject2.getString("teamId"));
                            patientPerson.setPortraitUri(jsonObject2.getString("portraitUri"));
                            patientPerson.setApplicationId(jsonObject2.getString("applicationId"));
                            patientPerson.setApplyDateTime(jsonObject2.getString("applyDateTime"));
                            patientPerson.setDescription(jsonObject2.getString("description"));
                            patientPerson.setTag(jsonObject2.getJSONArray("tag"));
                            patientPerson.setTeam(jsonObject2.getJSONArray("team"));
                            patientPerson.setService("" + jsonObject2.getJSONArray("service"));
                            // The "unfriend" section below fills the same quitDateTime field from
                            // "unbindTime" instead.
                            patientPerson.setQuitDateTime(jsonObject2.getString("quitDateTime"));
                            patientPerson.setType2(followUpTeam.getType());
                            followUpTeam.addSubItem(patientPerson);
                        }
                    }
                }
                // Kept for types "1" and "3".
                if (!type.equals("2") && (!type.equals("5") && !type.equals("6"))) {
                    res.add(followUpTeam);
                }
            }
            JSONObject unfriend = data.getJSONObject("unfriend");

            if (unfriend != null) {
                FollowUpTeam followUpTeam = new FollowUpTeam();
                followUpTeam.setType("5");
                // Like "my", this section reads its count from "myNum" and its patients from
                // "myPatients".
                followUpTeam.setTotal(unfriend.getString("myNum"));
                followUpTeam.setName("已解除关联患者");
                followUpTeam.setTeamId("已解除关联患者");
                JSONArray unfriendPatients = unfriend.getJSONArray("myPatients");
                if (unfriendPatients != null) {
                    for (int m = 0; m < unfriendPatients.size(); m++) {
                        JSONObject jsonObject1 = unfriendPatients.getJSONObject(m);
                        if (!TextUtils.isEmpty(jsonObject1.getString("pname"))) {
                            PatientPerson patientPerson = new PatientPerson();

                            String name1 = jsonObject1.getString("pname");
                            patientPerson.setName(name1);
                            String patientId = jsonObject1.getString("patientId");
                            patientPerson.setPatientId(patientId);
                            String age = jsonObject1.getString("age");
                            patientPerson.setAge(age);
                            String count = jsonObject1.getString("count");
                            patientPerson.setCount(count);
                            String sexName = jsonObject1.getString("sexName");
                            patientPerson.setSexName(sexName);
                            patientPerson.setTeamName(jsonObject1.getString("name"));
                            patientPerson.setState(jsonObject1.getString("state"));
                            patientPerson.setPatientUserId(jsonObject1.getString("patientUserId"));
                            patientPerson.setTeamId(jsonObject1.getString("teamId"));
                            patientPerson.setPortraitUri(jsonObject1.getString("portraitUri"));
                            patientPerson.setApplicationId(jsonObject1.getString("applicationId"));
                            patientPerson.setApplyDateTime(jsonObject1.getString("applyDateTime"));
                            patientPerson.setDescription(jsonObject1.getString("description"));
                            patientPerson.setTag(jsonObject1.getJSONArray("tag"));
                            patientPerson.setTeam(jsonObject1.getJSONArray("team"));
                            patientPerson.setService("" + jsonObject1.getJSONArray("service"));
                            patientPerson.setQuitDateTime(jsonObject1.getString("unbindTime"));
                            patientPerson.setType2(followUpTeam.getType());
                            followUpTeam.addSubItem(patientPerson);
                        }
                    }
                }
                // This is the only group dropped when it has no entries; otherwise it is kept for
                // types "1" and "5".
                if (unfriendPatients != null && unfriendPatients.size() > 0){
                    if (!type.equals("3") && (!type.equals("2") && !type.equals("6"))){
                        res.add(followUpTeam);
                    }
                }
            }
            JSONObject departments = data.getJSONObject("departments");
            if (departments != null) {
                FollowUpTeam followUpTeam = new FollowUpTeam();
                followUpTeam.setType("6");
                // The total stays a string, which the check below compares with "0".
                followUpTeam.setTotal(departments.getString("myNum"));
                followUpTeam.setName("科室患者");
                followUpTeam.setTeamId("科室患者");
                JSONArray myPatients = departments.getJSONArray("myPatients");
                if (myPatients != null) {
                    for (int m = 0; m < myPatients.size(); m++) {
                        JSONObject jsonObject1 = myPatients.getJSONObject(m);
                        if (!TextUtils.isEmpty(jsonObject1.getString("pname"))) {
                            PatientPerson patientPerson = new PatientPerson();

                            String name1 = jsonObject1.getString("pname");
                            patientPerson.setName(name1);
                            String patientId = jsonObject1.getString("patientId");
                            patientPerson.setPatientId(patientId);
                            String age = jsonObject1.getString("age");
                            patientPerson.setAge(age);
                            String count = jsonObject1.getString("count");
                            patientPerson.setCount(count);
                            String sexName = jsonObject1.getString("sexName");
                            patientPerson.setSexName(sexName);
                            patientPerson.setTeamName(jsonObject1.getString("name"));
                            patientPerson.setState(jsonObject1.getString("state"));
                            patientPerson.setPatientUserId(jsonObject1.getString("patientUserId"));
                            patientPerson.setTeamId(jsonObject1.getString("teamId"));
                            patientPerson.setPortraitUri(jsonObject1.getString("portraitUri"));
                            patientPerson.setApplicationId(jsonObject1.getString("applicationId"));
                            patientPerson.setApplyDateTime(jsonObject1.getString("applyDateTime"));
                            patientPerson.setDescription(jsonObject1.getString("description"));
                            patientPerson.setTag(jsonObject1.getJSONArray("tag"));
                            patientPerson.setTeam(jsonObject1.getJSONArray("team"));
                            patientPerson.setService("" + jsonObject1.getJSONArray("service"));
                            patientPerson.setServiceCode(jsonObject1.getString("serviceCode"));
                            patientPerson.setInvitedOn(jsonObject1.getString("invitedOn"));
                            patientPerson.setType2(followUpTeam.getType());
                            patientPerson.setInstitutionCode(jsonObject1.getString("institutionCode"));
                            followUpTeam.addSubItem(patientPerson);
                        }
                    }
                }
                // Kept for types "1" and "6" unless myNum is exactly "0"; a missing count gives a
                // null total, which does not drop the group.
                if (!type.equals("2") && !type.equals("3") && !type.equals("5") && !"0".equals(followUpTeam.getTotal())){
                    res.add(followUpTeam);
                }
            }
            // Notifying before the expand and collapse calls lines up the adapter's positions with
            // the rebuilt res.
            expandableItemAdapter.notifyDataSetChanged();
            // Restore each team's previous expanded/collapsed state; mm tracks the adapter position
            int mm = 0;
            // Example: res = [A with 3 children, expanded before; B, new]. A is expanded at
            // position 0 and mm becomes 0 + 3 + 1 = 4; B has no old match, so it is collapsed at
            // 4. Groups missing from resState are always collapsed.
            for (int i = 0; i < res.size(); i++) {
                if (res.get(i) instanceof FollowUpTeam) {
                    boolean haveOld = true;
                    for (int j = 0; j < resState.size(); j++) {
                        FollowUpTeam followUpTeam = (FollowUpTeam)res.get(i);
                        FollowUpTeam groupt = (FollowUpTeam)resState.get(j);
                        // Matching is by teamId, so a server team keeps its state across loads
                        // only if the server returns the same teamId.
                        if (followUpTeam.getTeamId().equals(groupt.getTeamId())){
                            haveOld = false;
                            if (groupt.isExpanded()){
                                expandableItemAdapter.expand(mm);
                                // An expanded group moves mm past its children, counted from
                                // getSubItems, so that the next group's position is correct.
                                if (((FollowUpTeam) res.get(i)).getSubItems() != null){
                                    mm = mm + ((FollowUpTeam) res.get(i)).getSubItems().size();
                                }
                                mm++;
                            }else {
                                expandableItemAdapter.collapse(mm);
                                mm++;
                            }
                        }
                    }
                    if (haveOld) {
                        expandableItemAdapter.collapse(mm);
                        mm++;
                    }

                }
            }
        }
    }

    /**
     * Requests the same by-id page to learn whether departmental patients exist. If
     * departments.myNum is anything but "0", including missing, it appends a "科室患者" entry and sets
     * existDepartmemtPatient. It calls groupdapter.notifyDataSetChanged, so the popup must have
     * been built first, and each call with a non-zero count appends another entry.
     */
    void checkExistDepartmemtPatient() {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        if (tokenId==null){
            return;
        }
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String method = "module=STW&action=MedicalTeam&method=getMyPatientPageById&token=" + tokenId;

        JSONObject jsonObject = new JSONObject();
        jsonObject.put("userId", userId);
        ServiceServletProxy.getDefault().request(method, jsonObject, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject data) {
                JSONObject departments = data.getJSONObject("departments");
                if (departments != null){
                    // Example: myNum "4" or missing gives true; only the exact string "0" gives
                    // false.
                    boolean exist = !("0".equals(departments.getString("myNum")));
                    if (exist){
                        TeamType type = new TeamType();
                        type.setServiceName("科室患者");
                        mTeamTypeList.add(type);
                        groupdapter.notifyDataSetChanged();
                        existDepartmemtPatient = true;
                    } else {
                        existDepartmemtPatient = false;
                    }
                }else {
                    existDepartmemtPatient = false;
                }
            }
        });
    }

}
