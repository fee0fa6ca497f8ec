/*
 * Shows a doctor's patients in an expandable list, with two dropdown popups that filter it by
 * service and by tag. On start it reads the optional "futou" and "suifang" extras, then requests
 * the grouped header rows and the filter choices. The filter-choices response fills mTeamTypeList
 * and mTagTypeList and attaches the handlers for the two filter buttons. Picking a popup entry
 * stores serviceCode or tagName, passes it to the list adapter, clears both extras and reloads the
 * headers. Both loaders write into the shared list res, so whichever response is handled last
 * decides what the list shows.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Point;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.adapter.ExpandableItemTagAdapter;
import com.garveria.jsz.safedoctor.entity.FollowUpTeam;
import com.garveria.jsz.safedoctor.entity.PatientPerson;
import com.garveria.jsz.safedoctor.entity.TagType;
import com.garveria.jsz.safedoctor.entity.TeamType;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.DensityUtils;
import com.garveria.jsz.safedoctor.utils.LoginNavigator;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists all patients grouped by team, filterable by service type and tag.
 */
public class AllPatientManagementAndTagActivity extends BaseActivity {
    private RecyclerView recyclerPatient;
    /**
     * Service filter sent by getGroupList. It is "all" until a service is picked, which matches
     * the code of the "全部" service entry built in getSelectItem.
     */
    private String serviceCode="all";
    /**
     * Tag filter sent by getGroupList. It is "all" until a tag is picked, and picking the "全部" tag
     * maps back to "all".
     */
    private String tagName="all";
    public ExpandableItemTagAdapter expandableItemAdapter;

    /**
     * Service choices for the type popup, filled by getSelectItem. getGroupList also searches it
     * for the preselection, and the selected flags on its entries drive the popup's check marks.
     */
    private List<TeamType> mTeamTypeList = new ArrayList<>();
    /**
     * Tag choices for the tag popup, filled by getSelectItem with "全部" first when labels are
     * present.
     */
    private List<TagType> mTagTypeList = new ArrayList<>();
    /**
     * Rows given to expandableItemAdapter. Both loaders clear and refill this list in place and
     * then call notifyDataSetChanged, rather than handing the adapter a new list.
     */
    ArrayList<MultiItemEntity> res = new ArrayList<>();
    ArrayList<MultiItemEntity> resState = new ArrayList<>();
    private Groupdapter groupdapter;
    private TagAdapter mTagAdapter;
    /**
     * Created the first time the service popup opens and reused afterwards, so its height reflects
     * the size of mTeamTypeList at that first opening.
     */
    private PopupWindow popupWindow;
    private TextView groupName;
    private TextView patienttypeTv;
    private ImageView patienttypeIv;
    private View line;
    private WindowManager.LayoutParams lp;

    /**
     * Created the first time the tag popup opens and reused afterwards, so its height is fixed by
     * the tag count at that moment.
     */
    private PopupWindow popupTagWindow;
    private TextView patienttagTv;
    private ImageView patienttagIv;
    private RelativeLayout patientselectType;
    private RelativeLayout patienttag;
    /**
     * Opening extras. While either one is non-empty, each getGroupList response attempts the
     * service preselection. Both are set to null as soon as any filter is picked.
     */
    private String futou;
    private String suifang;
    @Override
    public int getBaseView() {
        return R.layout.actvity_all_patient_management;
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
    public String getTitleName() {
        return "所有患者";
    }

    @Override
    protected void initData() {
        suifang=getIntent().getStringExtra("suifang");
            futou= getIntent().getStringExtra("futou");
            if(TextUtils.isEmpty(futou)&&TextUtils.isEmpty(suifang)){
                getGroupList();
            }else {
                getGroupList();
            }

        // Both requests start without waiting for each other. The preselection in
        // getGroupList only finds a match once this call's response has filled
        // mTeamTypeList.
        getSelectItem();
    }

    @Override
    public void initView(View view) {
        groupName = (TextView) findViewById(R.id.group_name);
        patienttagTv = (TextView) findViewById(R.id.patienttag_tv);
        patienttagIv = (ImageView) findViewById(R.id.patienttag_iv);
        patienttypeTv = (TextView) findViewById(R.id.patienttype_tv);
        patienttypeIv = (ImageView) findViewById(R.id.patienttype_iv);
        line = findViewById(R.id.line);
        patientselectType = (RelativeLayout) findViewById(R.id.patientselectType);
        patienttag = (RelativeLayout) findViewById(R.id.patienttag);
        recyclerPatient = (RecyclerView) findViewById(R.id.recycler);
        recyclerPatient.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        recyclerPatient.setNestedScrollingEnabled(false);
        expandableItemAdapter = new ExpandableItemTagAdapter(res);
        recyclerPatient.setAdapter(expandableItemAdapter);
        findViewById(R.id.shousuohuanzhe).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no saved token, the search button opens the login flow instead of the
                // search screen.
                if (StwPreferences.getInstance(AllPatientManagementAndTagActivity.this).getString(Constants.TokenId, null) == null) {
                    LoginNavigator.navigateToLogin(AllPatientManagementAndTagActivity.this);
                } else {
                    Intent intent = new Intent(AllPatientManagementAndTagActivity.this, SearchPatientActivity.class);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Builds the tag popup content. It runs only when showTagdata creates its popup, and it binds
     * mTagAdapter to mTagTypeList so later changes to the selected flags redraw in place.
     */
    private View createContentTagView() {
        //加载布局
        View contentView = View.inflate(this, R.layout.popupwindow_shai_xuan, null);
        RecyclerView recycler = (RecyclerView) contentView.findViewById(R.id.recycler);
        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mTagAdapter = new TagAdapter(R.layout.item_group_patient_name_select, mTagTypeList);
        mTagAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Single selection: every tag is cleared before the tapped one is marked, then the
                // whole list is redrawn so exactly one check mark shows.
                for (int i = 0; i < mTagTypeList.size(); i++) {
                    mTagTypeList.get(i).setSelected(false);
                }
                TagType tagType = mTagTypeList.get(position);
                tagType.setSelected(true);
                mTagAdapter.notifyDataSetChanged();
                String tag=tagType.getTagName();
                // The "全部" row means no tag filter, which the request expresses as "all".
                if ("全部".equals(tag)){
                    tag="all";
                }
                expandableItemAdapter.setTagName(tag);
                // The field must be set before the refetch, because getGroupList reads
                // tagName when it builds the request. A picked filter ends the opening extra.
                tagName=tag;
                futou=suifang=null;
                getGroupList();
                popupTagWindow.dismiss();
            }
        });
        recycler.setAdapter(mTagAdapter);
        return contentView;
    }

    /**
     * Builds the service popup content, called only when showMonthDaydata first creates its popup.
     * groupdapter works directly on mTeamTypeList.
     */
    private View createContentView() {
        //加载布局
        View contentView = View.inflate(this, R.layout.popupwindow_shai_xuan, null);
        RecyclerView recycler = (RecyclerView) contentView.findViewById(R.id.recycler);

        recycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        groupdapter = new Groupdapter(R.layout.item_group_patient_name_select, mTeamTypeList);
        groupdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // Single selection, as in the tag list. serviceCode is set, and the opening extra
                // ended, before the refetch reads them.
                for (int i = 0; i < mTeamTypeList.size(); i++) {
                    mTeamTypeList.get(i).setSelected(false);
                }
                TeamType serviceMessage = mTeamTypeList.get(position);
                serviceMessage.setSelected(true);
                groupdapter.notifyDataSetChanged();
                serviceMessage.setSelected(true);
                // For the "全部" entry the code is "all". For the three fixed entries it is
                // "pigeonhole", "docPatient" or "unbined", and these reach the request unchanged.
                expandableItemAdapter.setServiceCode(serviceMessage.getServiceCode());
                serviceCode=serviceMessage.getServiceCode();
                futou=suifang=null;
                getGroupList();
                popupWindow.dismiss();
            }
        });

        recycler.setAdapter(groupdapter);

        return contentView;

    }


    /**
     * Reloads the grouped header rows for the current tagName and serviceCode. With no token it
     * returns without a request, and a null or empty response clears res before returning,
     * so the list is left empty.
     */
    private void getGroupList() {
        // Credentials are read from StwPreferences on every call. A missing token ends the call
        // silently and leaves the current rows untouched.
        final String secretKey = StwPreferences.getInstance(AllPatientManagementAndTagActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(AllPatientManagementAndTagActivity.this).getString("tokenId", null);
        if (tokenId == null) {
            return;
        }
        String userId = StwPreferences.getInstance(AllPatientManagementAndTagActivity.this).getString("userId", null);
        // The token travels in the query string, and the two filters plus the doctor's id travel
        // in the JSON body passed to the proxy along with secretKey.
        String postUrl = "module=STW&action=Doctor&method=getGroupList&token=" + tokenId;
        JSONObject jsonreq = new JSONObject();
        jsonreq.put("doctorUserId", userId);
        jsonreq.put("tagName", tagName);
        jsonreq.put("serviceCode",serviceCode);
        ServiceServletProxy.getDefault().request(postUrl, jsonreq, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray json) {

                // Clearing happens only inside success. A failed request therefore keeps the old
                // rows, while any successful reply, even an empty one, replaces them.
                res.clear();
                if (json==null||json.size()==0){
                    expandableItemAdapter.notifyDataSetChanged();
                    return;
                }
                for (int i = 0; i < json.size(); i++) {
                    TeamType  teamType= new TeamType();
                    JSONObject jsonObject = json.getJSONObject(i);
                    String name = jsonObject.getString("name");
                    // An item with no name is a summary item carrying three counts. Each count
                    // that is non-empty and not "0" becomes its own header, in the order archived,
                    // mine, unbound. For example, pigeonholePatient "0", myPatient "3" and
                    // unbindedPatient "2" give two headers: 我关联的患者 with 3, then 已解除关联的患者 with 2.
                    if (TextUtils.isEmpty(name)){
                        String myPatient=jsonObject.getString("myPatient");
                        String pigeonholePatient=jsonObject.getString("pigeonholePatient");
                        String unbindedPatient=jsonObject.getString("unbindedPatient");
                        if (!TextUtils.isEmpty(pigeonholePatient)&&!"0".equals(pigeonholePatient)){
                            FollowUpTeam followUpTeam = new FollowUpTeam();
                            // Every header built in this method gets type "2", whereas
                            // getMyPatientPageByCode copies type from its response.
                            followUpTeam.setType("2");
                            followUpTeam.setTotal(pigeonholePatient);
                            followUpTeam.setName("已归档的患者");
                            // For summary headers, the display name also serves as the teamId.
                            followUpTeam.setTeamId("已归档的患者");
                            res.add(followUpTeam);
                        }
                        if (!TextUtils.isEmpty(myPatient)&&!"0".equals(myPatient)){
                            FollowUpTeam followUpTeam = new FollowUpTeam();
                            followUpTeam.setType("2");
                            followUpTeam.setTotal(myPatient);
                            followUpTeam.setName("我关联的患者");
                            followUpTeam.setTeamId("我关联的患者");
                            res.add(followUpTeam);
                        }
                        if (!TextUtils.isEmpty(unbindedPatient)&&!"0".equals(unbindedPatient)){
                            FollowUpTeam followUpTeam = new FollowUpTeam();
                            followUpTeam.setType("2");
                            followUpTeam.setTotal(unbindedPatient);
                            followUpTeam.setName("已解除关联的患者");
                            followUpTeam.setTeamId("已解除关联的患者");
                            res.add(followUpTeam);
                        }
                    }else {
                        // Named items are teams. A team whose total is exactly "0" is left out, so
                        // empty teams get no header.
                        if (!"0".equals(jsonObject.getString("total"))) {
                            FollowUpTeam followUpTeam = new FollowUpTeam();
                            followUpTeam.setType("2");
                            followUpTeam.setTotal("" + jsonObject.getString("total"));
                            followUpTeam.setName(name);
                            followUpTeam.setTeamId("" + jsonObject.getString("teamId"));
                            res.add(followUpTeam);

                        }
                    }

                }
                expandableItemAdapter.notifyDataSetChanged();
                // While the opening extra is set (until a tag or service is picked), the first
                // service name containing "腹透" is selected and its patient page then replaces the
                // headers just shown. "腹透" takes precedence over "随访", and only the first match
                // is used.
                if(!TextUtils.isEmpty(futou)){
                    // found only decides whether the list view is made visible. The "随访" branch
                    // below has no such step.
                    boolean found = false;
                    for (int i = 0; i < mTeamTypeList.size(); i++) {
                        if (mTeamTypeList.get(i).getServiceName()!=null&&mTeamTypeList.get(i).getServiceName().contains("腹透")){
                            for (int j = 0; j < mTeamTypeList.size(); j++) {
                                mTeamTypeList.get(j).setSelected(false);
                            }
                            // Only the entry's selected flag changes, so the type popup shows this
                            // service ticked when opened. The serviceCode field stays as it was,
                            // so a later header reload still sends the old filter.
                            mTeamTypeList.get(i).setSelected(true);
                            getMyPatientPageByCode(mTeamTypeList.get(i).getServiceCode());
                            found = true;
                            break;
                        }
                    }
                    if (found) {
                        recyclerPatient.setVisibility(View.VISIBLE);
                    }

                }else if (!TextUtils.isEmpty(suifang)){
                    for (int i = 0; i < mTeamTypeList.size(); i++) {
                        if (mTeamTypeList.get(i).getServiceName()!=null&&mTeamTypeList.get(i).getServiceName().contains("随访")){
                            for (int j = 0; j < mTeamTypeList.size(); j++) {
                                mTeamTypeList.get(j).setSelected(false);
                            }
                            mTeamTypeList.get(i).setSelected(true);
                            getMyPatientPageByCode(mTeamTypeList.get(i).getServiceCode());
                            break;
                        }
                    }
                }
            }

            @Override
            public void error(SystemException ex) {
                // Failures are only logged. res and the list keep their previous contents.
                Log.error(this, ex);

            }
        });

    }

    /**
     * Loads the patient page for one service code and replaces the list with team headers that
     * hold their patients as sub-items. It clears res and refreshes before checking the response,
     * so a null or empty response leaves the list empty, as in getGroupList.
     */
    private void getMyPatientPageByCode(String code) {
        // Unlike getGroupList, this method makes no token check. Its only caller runs inside a
        // getGroupList response, which is reached after that check has passed.
        final String secretKey = StwPreferences.getInstance(AllPatientManagementAndTagActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(AllPatientManagementAndTagActivity.this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(AllPatientManagementAndTagActivity.this).getString("userId", null);
        String postUrl = "module=STW&action=MedicalTeam&method=getMyPatientPageByCode&token=" + tokenId;
        JSONObject jsonreq = new JSONObject();
        jsonreq.put("userId", userId);
        jsonreq.put("code", code);
        ServiceServletProxy.getDefault().request(postUrl, jsonreq, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject json) {
                res.clear();
                expandableItemAdapter.notifyDataSetChanged();
                if (json==null||json.size()==0){
                    return;
                }

                // Teams are read from the "team" key. Without that key the list stays empty after
                // the clear above.
                JSONArray jsonArray = json.getJSONArray("team");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.size(); i++) {
                        FollowUpTeam followUpTeam = new FollowUpTeam();
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        followUpTeam.setTeamId(jsonObject.getString("teamId"));
                        followUpTeam.setUserId(jsonObject.getString("userId"));
                        followUpTeam.setTotal(jsonObject.getString("total"));
                        followUpTeam.setRoleCode(jsonObject.getString("roleCode"));
                        followUpTeam.setOrdinal(jsonObject.getString("ordinal"));
                        followUpTeam.setName(jsonObject.getString("name"));
                        followUpTeam.setRecId(jsonObject.getString("recId"));
                        // type is taken from the server here, whereas getGroupList always sets
                        // "2".
                        followUpTeam.setType(jsonObject.getString("type"));
                        JSONArray patientList = jsonObject.getJSONArray("patientList");
                        String institutionName=jsonObject.getString("institutionName");
                        String institutionCode=jsonObject.getString("institutionCode");
                        if (patientList != null) {
                            for (int k = 0; k < patientList.size(); k++) {
                                JSONObject patient = patientList.getJSONObject(k);
                                // Patients without a pname are skipped. The team is still added
                                // afterwards, so a team whose patients all lack a pname appears as
                                // a header with no sub-items.
                                if (!TextUtils.isEmpty(patient.getString("pname"))) {
                                    PatientPerson patientPerson = new PatientPerson();
                                    patientPerson.setName(patient.getString("pname"));
                                    patientPerson.setPatientId(patient.getString("patientId"));
                                    patientPerson.setAge(patient.getString("age"));
                                    patientPerson.setCount(patient.getString("count"));
                                    patientPerson.setSexName(patient.getString("sexName"));
                                    // Team name and the two institution values come from the team
                                    // object, not the patient, so every patient under one team
                                    // shares them. teamId, by contrast, is read from the patient
                                    // object.
                                    patientPerson.setTeamName(jsonObject.getString("name"));
                                    patientPerson.setState(patient.getString("state"));
                                    patientPerson.setTeamId(patient.getString("teamId"));
                                    patientPerson.setPortraitUri(patient.getString("portraitUri"));
                                    patientPerson.setApplicationId(patient.getString("applicationId"));
                                    patientPerson.setApplyDateTime(patient.getString("applyDateTime"));
                                    patientPerson.setDescription(patient.getString("description"));
                                    // tag is kept as the JSON array itself. service is stored as
                                    // text, since string concatenation turns the array into its
                                    // JSON string form.
                                    patientPerson.setTag(patient.getJSONArray("tag"));
                                    patientPerson.setService("" + patient.getJSONArray("service"));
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

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);

            }

        });
    }

    /**
     * Loads the filter choices and only then attaches the click handlers of the two filter
     * buttons. Until a successful, non-empty response arrives, tapping those buttons opens no
     * popup, so the popups are never built from lists that are still empty.
     */
    private void getSelectItem() {
        final String secretKey = StwPreferences.getInstance(AllPatientManagementAndTagActivity.this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(AllPatientManagementAndTagActivity.this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(AllPatientManagementAndTagActivity.this).getString("userId", null);
        String postUrl = "module=STW&action=Doctor&method=getSelectItem&token=" + tokenId;
        JSONObject jsonreq = new JSONObject();
        jsonreq.put("doctorUserId", userId);
        ServiceServletProxy.getDefault().request(postUrl, jsonreq, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject json) {
                // An empty response returns before the handlers are attached, which leaves both
                // filters unavailable. Nothing in the shown code calls this method again.
                if (json==null||json.size()==0){
                    return;
                }

                JSONArray serviceCodes = json.getJSONArray("serviceCodes");
                JSONArray labels = json.getJSONArray("labels");
                // The "全部" tag is added only when labels is present. It starts selected to match
                // the initial tagName of "all".
                if (labels != null) {
                    TagType teamType1 = new TagType("全部");
                    teamType1.setSelected(true);
                    mTagTypeList.add(teamType1);
                    for (int i = 0; i < labels.size(); i++) {
                        JSONObject jsonObject = labels.getJSONObject(i);
                        // This local tagName shadows the field, so reading labels does not change
                        // the active tag filter.
                        String tagName = jsonObject.getString("tagName");
                        TagType teamType = new TagType(tagName);
                        mTagTypeList.add(teamType);
                    }
                }
                if (serviceCodes != null) {
                    // The service list starts with "全部", whose code "all" and selected flag match
                    // the initial serviceCode. The server's codes follow in response order.
                    TeamType teamType1 = new TeamType ();
                    teamType1.setServiceName("全部");
                    teamType1.setServiceCode("all");
                    teamType1.setSelected(true);
                    mTeamTypeList.add(teamType1);

                    for (int i = 0; i < serviceCodes.size(); i++) {
                        TeamType  teamType= new TeamType ();
                        JSONObject jsonObject = serviceCodes.getJSONObject(i);
                        // This local serviceCode shadows the field, so the current service filter
                        // is unaffected.
                        String serviceCode = jsonObject.getString("serviceCode");
                        String name = jsonObject.getString("name");
                        teamType.setServiceCode(serviceCode);
                        teamType.setServiceName(name);
                        mTeamTypeList.add(teamType);
                    }
                    // Three fixed entries follow the server's service codes. Their names match the
                    // summary headers built in getGroupList.
                    TeamType  teamType= new TeamType ();
                    teamType.setServiceCode("pigeonhole");
                    teamType.setServiceName("已归档的患者");
                    mTeamTypeList.add(teamType);
                    TeamType  teamType3= new TeamType ();
                    teamType3.setServiceCode("docPatient");
                    teamType3.setServiceName("我关联的患者");
                    mTeamTypeList.add(teamType3);
                    TeamType  teamType4= new TeamType ();
                    teamType4.setServiceCode("unbined");
                    teamType4.setServiceName("已解除关联的患者");
                    mTeamTypeList.add(teamType4);
                }



                // Both handlers are attached only here, after the two lists have been filled.
                patienttag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showTagdata();
                    }
                });
                patientselectType.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showMonthDaydata("1");
                    }
                });


            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });

    }

    /**
     * Opens the service popup below line, and a tap while it is already showing does nothing. The
     * header text and arrow are marked selected while the popup is open and are unmarked by the
     * dismiss listener.
     */
    private void showMonthDaydata(String date) {
        if (popupWindow != null && popupWindow.isShowing()) {
            return;
        }
        patienttypeTv.setSelected(true);
        patienttypeIv.setSelected(true);
        if (popupWindow == null) {
            View contentView=createContentView();
            Display display = getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            display.getSize(outSize);
            int mScreenWidth = outSize.x;
            int h = 0;
            // Height is 48 dp per entry, capped at 342 dp. With 5 entries it is 240 dp. With 8
            // entries the raw value of 384 exceeds the cap, so 342 dp is used.
            if (mTeamTypeList.size()*48>342){
                h=342;
            }else {
                h=mTeamTypeList.size()*48;
            }
            // The popup spans the full screen width, and the final argument true makes it
            // focusable. The height is converted from dp to pixels for this device.
            popupWindow = new PopupWindow(contentView,mScreenWidth,DensityUtils.dp2px(this,h),true);
            popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_gray_radius));
        }
        WindowManager windowManager = getWindowManager();
        // The popup is shifted 150 dp left of the anchor's left edge.
        int xOffset = -DensityUtils.dp2px(this,150);//设置偏移
        popupWindow.showAsDropDown(line,xOffset,0);
        // The listener is set again on every show. It clears the highlight applied at the top of
        // this method.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                patienttypeTv.setSelected(false);
                patienttypeIv.setSelected(false);

            }
        });
    }

    /**
     * Follows the same flow as showMonthDaydata, but for the tag popup and its own header views.
     * The height rule uses mTagTypeList, so for example 3 tags give 144 dp.
     */
    private void showTagdata() {
        if (popupTagWindow != null && popupTagWindow.isShowing()) {
            return;
        }
        patienttagTv.setSelected(true);
        patienttagIv.setSelected(true);
        if (popupTagWindow == null) {
            View contentView=createContentTagView();
            Display display = getWindowManager().getDefaultDisplay();
            Point outSize = new Point();
            display.getSize(outSize);
            int mScreenWidth = outSize.x;
            int h = 0;
            if (mTagTypeList.size()*48>342){
                h=342;
            }else {
                h=mTagTypeList.size()*48;
            }
            popupTagWindow = new PopupWindow(contentView,mScreenWidth,DensityUtils.dp2px(this,h),true);
            popupTagWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.rectangle_gray_radius));
        }
        WindowManager windowManager = getWindowManager();
        int xOffset = -DensityUtils.dp2px(this,150);//设置偏移
        popupTagWindow.showAsDropDown(line,xOffset,0);
        popupTagWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                patienttagTv.setSelected(false);
                patienttagIv.setSelected(false);
            }
        });
    }
    /**
     * Row binder for the service popup. The service name is the row text, and the entry's selected
     * flag sets the selected state of both the gou view and the text.
     */
    public class Groupdapter extends BaseQuickAdapter<TeamType,BaseViewHolder>{


        public Groupdapter(int layoutResId, List<TeamType> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TeamType item) {
            helper.setText(R.id.context,item.getServiceName());
            // Both branches are needed because row views are reused. Without the else branch, a
            // row that was selected earlier would keep its selected look.
            if(item.isSelected()){
                helper.getView(R.id.gou).setSelected(true);
                helper.getView(R.id.context).setSelected(true);

            }else {
                helper.getView(R.id.gou).setSelected(false);
                helper.getView(R.id.context).setSelected(false);
            }

        }
    }
    /**
     * Row binder for the tag popup, working the same way as Groupdapter but showing the tag name
     * of each TagType.
     */
    public class TagAdapter extends BaseQuickAdapter<TagType,BaseViewHolder>{

        public TagAdapter(int layoutResId, List<TagType> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TagType item) {
            helper.setText(R.id.context,item.getTagName());
            // The selected state is set in both directions for the same row-reuse reason as in
            // Groupdapter, so only the picked tag stays marked.
            if(item.isSelected()){
                helper.getView(R.id.gou).setSelected(true);
                helper.getView(R.id.context).setSelected(true);

            }else {
                helper.getView(R.id.gou).setSelected(false);
                helper.getView(R.id.context).setSelected(false);
            }


        }
    }
}
