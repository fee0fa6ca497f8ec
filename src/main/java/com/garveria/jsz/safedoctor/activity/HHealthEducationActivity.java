/*
 * Lets a doctor pick health-education articles from three tabs and then either send them to a
 * patient or pass them on to a patient picker. The first tab lists the doctor's collected news
 * (collectedNews, MyAdapter), the second an expandable hospital library grouped by label (res,
 * ExpandableHospitalLibraryItemAdapter), and the third the doctor's earlier recommendations
 * (historyNews, MyAdapter2). Each list is loaded the first time its tab is shown. Checking an item
 * flips its state flag and moves the shared selectedCount, which is mirrored into the expandable
 * adapter and drives tvNext's label and enabled look. Pressing tvNext gathers every checked item
 * from all three sources into one JSON array, while newsServer and institutionCode arrive
 * asynchronously at start-up and are read later by links, the library request, search and sending.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.adapter.ExpandableHospitalLibraryItemAdapter;
import com.garveria.jsz.safedoctor.entity.ArticleList;
import com.garveria.jsz.safedoctor.entity.HealthEducation;
import com.garveria.jsz.safedoctor.entity.HospitalLibrary;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.DensityUtils;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.ServletUtil;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements View.OnClickListener so the three tab labels share one onClick switch; tvNext and the
 * search button use their own anonymous listeners instead.
 */
public class HHealthEducationActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = "HHealthE";
    /**
     * Request code used by every patient picker started from tvNext; onActivityResult clears
     * selections only when this code comes back with RESULT_OK and non-null data.
     */
    private static final int REQUESTCODE = 100;
    /**
     * tvFinished, tvUnFinished and tvRefused act as tab labels for the collected, library and
     * history lists. tvNext is the send or next-step button, and its selected state means
     * disabled, because its click handler returns early while it is selected.
     */
    private TextView tvFinished, tvUnFinished, tvRefused,tvNext;
    /**
     * rclMyCo shows collected news, recycler_library the expandable hospital library and rlHistory
     * the recommendation history; each has its own adapter.
     */
    private RecyclerView rclMyCo,recycler_library,rlHistory;
    /**
     * Backing list of MyAdapter; each HealthEducation's state flag marks it as checked for
     * sending, and the send and reset loops read those flags directly.
     */
    private List<HealthEducation> collectedNews;
    /**
     * Backing list of MyAdapter2, filled from the history request, with the same per-item state
     * flag.
     */
    private List<HealthEducation> historyNews;
    /**
     * rl_collect, rl_hospital_library and rl_hospital_history are empty-state views shown when
     * their list request returns nothing; rlLibrary is the container the second tab shows and
     * hides.
     */
    private RelativeLayout rl_collect,rl_hospital_library,rlLibrary,rl_hospital_history;
    private MyAdapter myAdapter;
    private MyAdapter2 myAdapter2;
    /**
     * type and mType are both read from the same intent extra "type": type is compared with "6"
     * for institution-wide sending and search, while mType chooses the patient picker in tvNext's
     * handler.
     */
    private String type;
    private String mType;
    private String institutionCodeBef;
    private String patientId;
    private String teamId;
    /**
     * String flag from the intent; the exact value "false" makes sendHealthEducationNews send an
     * empty teamId.
     */
    private String mIncludeTeamId;

     /**
      * Backing list of the expandable library adapter, holding HospitalLibrary groups whose
      * sub-items are ArticleList entries. The adapter is given this same list, so clearing or
      * filling it here changes what it shows after a notify.
      */
     ArrayList<MultiItemEntity> res = new ArrayList<>();
    private ExpandableHospitalLibraryItemAdapter mExpandableHospitalLibraryItemAdapter;

    @Override
    public int getBaseView() {
        return R.layout.activity_hhealth_education;
    }

    @Override
    public String getTitleName() {
        return "健康宣教";
    }

    /**
     * The top bar's tv_top_save view is reused by inittopbar as a search button with an icon.
     */
    @Override
    protected boolean getshowSave() {
        return true;
    }

    @Override
    protected String getSaveName() {
        return "";
    }

    /**
     * Left empty; the views are found and wired in initview, which initData calls.
     */
    @Override
    public void initView(View view) {

    }

    /**
     * Filled by getHospitalAndCodeByUserId's callback; until that request answers, institutionCode
     * is null wherever it is read.
     */
    private String institutionCode,institutionName;

    /**
     * Fetches a hospital article by id and opens HospitalLibraryNewsDetailActivity with its title,
     * author, time and file fields; rows whose recommendType is "2" call it. Parse errors are only
     * printed and the error callback is empty, so a failed lookup leaves the user on this screen
     * with no message.
     */
    private void getHospitalArticleDetail(String articleId,String recommendType) {
        String tokenId = StwPreferences.getInstance(this).getString("tokenId",null);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey",null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId,null);
        // Unlike the other calls, which go through ServiceServletProxy with a module/action query,
        // this request is made with ServletUtil on a URL built from newsServer.
        String mUrl = newsServer+"?module=stwnews&action=HospitalArticle&method=getHospitalArticleDetail&articleId="+articleId+
                "&tokenId=YOUR_TOKEN_ID";

        JSONObject params = new JSONObject();
        params.put("articleId",articleId);

        ServletUtil.request(mUrl, new ServletUtil.Callback() {
            @Override
            public void success(ServletUtil.Response response) {
                try {
                    JSONObject object = JSON.parseObject(response.getString());
                    String title= object.getString("title");
                    String articleContent= object.getString("articleContent");
                    String publishTime= object.getString("publishTime");
                    String authorName= object.getString("authorName");
                    String fileSize= object.getString("fileSize");
                    String fileExtension= object.getString("fileExtension");
                    String fileName= object.getString("fileName");
                    String fileUri= object.getString("fileUri");
                    String newsUri = object.getString("newsUri");
                    Intent intent = new Intent(HHealthEducationActivity.this,HospitalLibraryNewsDetailActivity.class);
                    // The detail page's address is newsServer plus "?" plus the query returned by
                    // the server, so newsServer must already have been loaded by getNewsServer.
                    intent.putExtra("newsUri",newsServer+"?"+newsUri);
                    intent.putExtra("title",title);
                    intent.putExtra("authorName",authorName);
                    intent.putExtra("publishTime",publishTime);
                    intent.putExtra("articleId",articleId);
                    intent.putExtra("recommendType",recommendType);
                    intent.putExtra("fileUri",fileUri);
                    intent.putExtra("fileName",fileName);
                    intent.putExtra("fileSize",fileSize);
                    intent.putExtra("fileExtension",fileExtension);
                    startActivity(intent);
                }catch (Exception e){
                    e.printStackTrace();
                }

            }

            @Override
            public void error(Exception e) {

            }
        });
    }

        /**
     * init
     */
    private void initview() {
        // Registered under a fixed name that onDestroy removes again. The extras read here set the
        // flow: a non-empty patientId means articles are sent straight to that patient, otherwise
        // tvNext opens a picker.
        MyApplication.registerActivity(this, "HHealthEducationActivity");
        patientId = getIntent().getStringExtra("patientId");
        teamId = getIntent().getStringExtra("teamId");
        type = getIntent().getStringExtra("type");
        institutionCodeBef = getIntent().getStringExtra("institutionCode");
        mIncludeTeamId = getIntent().getStringExtra("includeTeamId");
        inittopbar();
        tvFinished =  findViewById(R.id.tv_Finished);
        tvUnFinished = findViewById(R.id.tv_UnFinished);
        tvRefused = findViewById(R.id.tv_Refused);
        rclMyCo = findViewById(R.id.rcl_my_co);
        rlLibrary = findViewById(R.id.rl_library);
        recycler_library = findViewById(R.id.recycler_library);
        tvNext = findViewById(R.id.tv_next);
        rlHistory = findViewById(R.id.rl_history);
        rl_collect = findViewById(R.id.rl_collect);
        rl_hospital_library = findViewById(R.id.rl_hospital_library);
        rl_hospital_history = findViewById(R.id.rl_hospital_history);

        // Each RecyclerView needs its own LayoutManager instance, hence three separate ones.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        LinearLayoutManager libraryManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        // A size-1 divider in the edit-text stroke colour, added only to the library list.
        DividerLine decoration = new DividerLine(LinearLayoutManager.VERTICAL);
        decoration.setSize(1);
        decoration.setColor(getResources().getColor(R.color.editTextStrokeColor));
        rclMyCo.setLayoutManager(linearLayoutManager);
        recycler_library.setLayoutManager(libraryManager);
        recycler_library.addItemDecoration(decoration);
        // The expandable adapter is handed tvNext and patientId along with res; the shared
        // selection count is exchanged with it through setSelectedCount and getSelectedCount.
        mExpandableHospitalLibraryItemAdapter = new ExpandableHospitalLibraryItemAdapter(res,tvNext,patientId);
        recycler_library.setAdapter(mExpandableHospitalLibraryItemAdapter);
        rlHistory.setLayoutManager(linearLayoutManager2);
        collectedNews = new ArrayList<>();
        historyNews = new ArrayList<>();
        // With a patient already chosen the button is labelled as send; otherwise it keeps the
        // label from its layout.
        if (!TextUtils.isEmpty(patientId)){
            tvNext.setText("发送");
        }
        // Starts disabled because nothing is checked yet; the row click handlers clear the
        // selected flag once selectedCount goes above zero.
        tvNext.setSelected(true);
        tvNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (tvNext.isSelected()){
                    return;
                }
                // Collects checked items in a fixed order: collected news, then library articles,
                // then history. An article checked in two lists is added once per list.
                JSONArray newsList = new JSONArray();
                for (int i = 0; i < collectedNews.size(); i++) {
                    HealthEducation healthEducation = collectedNews.get(i);
                    if (healthEducation.getState()){
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("collectTime",healthEducation.getCollectTime());
                        jsonObject.put("title",healthEducation.getTitle());
                        // For collected items both image keys carry the presigned URL; the history
                        // loop below fills titleImageUri from getTitleImageUri instead.
                        jsonObject.put("titleImageUri",healthEducation.getOssPresentedTitleImageURL());
                        jsonObject.put("ossPresentedTitleImageURL",healthEducation.getOssPresentedTitleImageURL());
                        jsonObject.put("authorName",healthEducation.getAuthorName());
                        jsonObject.put("newsUri",healthEducation.getNewsUri());
                        jsonObject.put("publishTime",healthEducation.getPublishTime());
                        jsonObject.put("recommendType",healthEducation.getRecommendType());
                        jsonObject.put("articleId",healthEducation.getArticleId());
                        newsList.add(jsonObject);
                    }
                }

                // Library articles are the sub-items of each HospitalLibrary group; entries that
                // are not groups are skipped, and the JSON built for articles carries five fields
                // with no image or news URI.
                for (int i = 0; i < res.size(); i++) {
                    MultiItemEntity entity = res.get(i);
                    if (entity instanceof HospitalLibrary){
                        HospitalLibrary hospitalLibrary = (HospitalLibrary) entity;
                        List<ArticleList> subItems = hospitalLibrary.getSubItems();
                        if (subItems != null){
                            for (int j = 0; j < subItems.size(); j++) {
                                ArticleList articleList = subItems.get(j);
                                if (articleList.getState()){
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("publishTime",articleList.getPublishTime());
                                    jsonObject.put("authorName",articleList.getAuthorName());
                                    jsonObject.put("articleId",articleList.getArticleId());
                                    jsonObject.put("recommendType",articleList.getRecommendType());
                                    jsonObject.put("title",articleList.getTitle());
                                    newsList.add(jsonObject);
                                }
                            }
                        }
                    }
                }

                for (int i = 0; i < historyNews.size(); i++) {
                    HealthEducation healthEducation = historyNews.get(i);
                    if (healthEducation.getState()){
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("collectTime",healthEducation.getCollectTime());
                        jsonObject.put("title",healthEducation.getTitle());
                        jsonObject.put("titleImageUri",healthEducation.getTitleImageUri());
                        jsonObject.put("ossPresentedTitleImageURL",healthEducation.getOssPresentedTitleImageURL());
                        jsonObject.put("authorName",healthEducation.getAuthorName());
                        jsonObject.put("newsUri",healthEducation.getNewsUri());
                        jsonObject.put("publishTime",healthEducation.getPublishTime());
                        jsonObject.put("articleId",healthEducation.getArticleId());
                        jsonObject.put("recommendType",healthEducation.getRecommendType());
                        newsList.add(jsonObject);
                    }
                }

                // Without a patientId the array goes to a picker chosen by mType: "patient",
                // "departmentPatient" and "HemodialysisPatient" each have their own activity, and
                // any other value, null included, opens the team picker. Every picker is started
                // for REQUESTCODE so onActivityResult can clear selections afterwards.
                if (TextUtils.isEmpty(patientId)) {
                    if ("patient".equals(mType)) {
                        Intent intent = new Intent(HHealthEducationActivity.this, SelectAssociatedPatientsActivity.class);
                        intent.putExtra("newslists", newsList);
                        startActivityForResult(intent, REQUESTCODE);
                    }else if ("departmentPatient".equals(mType)){
                        Intent intent = new Intent(HHealthEducationActivity.this, SelectDepartmentPatientsActivity.class);
                        intent.putExtra("newslists", newsList);
                        startActivityForResult(intent, REQUESTCODE);
                    } else if ("HemodialysisPatient".equals(mType)){
                        Intent intent = new Intent(HHealthEducationActivity.this, SelectHemodialysisPatientActivity.class);
                        intent.putExtra("newslists", newsList);
                        startActivityForResult(intent, REQUESTCODE);
                        }
                    else {
                        Intent intent = new Intent(HHealthEducationActivity.this, SelectedPatientTeamActivity.class);
                        intent.putExtra("newslists", newsList);
                        startActivityForResult(intent, REQUESTCODE);
                    }
                } else {
                    // A patient is already known, so the array is sent straight away.
                    sendHealthEducationNews(newsList);
                }
            }
        });


        tvFinished.setOnClickListener(this);
        tvUnFinished.setOnClickListener(this);
        tvRefused.setOnClickListener(this);
        // Starts three independent requests (news server, institution, collected news); their
        // callbacks can arrive in any order.
        getNewsServer();
        // Initial state matches the first tab: collected list visible, library and history hidden,
        // first label highlighted in white.
        tvFinished.setSelected(true);
        tvUnFinished.setSelected(false);
        tvRefused.setSelected(false);

        tvFinished.setTextColor(Color.parseColor("#ffffff"));
        tvUnFinished.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
        tvRefused.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
        rclMyCo.setVisibility(View.VISIBLE);
        rlLibrary.setVisibility(View.GONE);

        rlHistory.setVisibility(View.GONE);
        tvNext.setSelected(true);
        getHospitalAndCodeByUserId();
        doGetDoctorCollectNewsList();

    }
    /**
     * Guards against double sending: set before the request and cleared on the failure paths,
     * while a successful send finishes the activity.
     */
    boolean isgo = false;

    /**
     * Sends the chosen articles to patientId in one request, with the doctor's stored userId as
     * doctorUserId.
     */
    private void sendHealthEducationNews(JSONArray newsList) {
        if (isgo)
            return;
        isgo = true;
        final String secretKey = StwPreferences.getInstance(this).getString("secretKey",null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId",null);
        if (tokenId == null) {
            return;
        }
        String userId = StwPreferences.getInstance(this).getString("userId",null);
        String mUrl = "module=STW&action=DoctorRecommendedNews&method=sendHealthEducationNewsByOne&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("doctorUserId", userId);
        params.put("newsList", newsList);
        // Example: includeTeamId "false" gives teamId ""; any other value, null included, sends
        // the teamId extra.
        if ("false".equals(mIncludeTeamId)){
            params.put("teamId", "");
        }else {
            params.put("teamId", teamId);
        }
        // Type "6" is applied after the team rule, so it adds institutionCode and blanks teamId
        // whatever includeTeamId says. Example: type "6", includeTeamId "true", teamId "T1" sends
        // teamId "".
        if ("6".equals(type)) {
            params.put("institutionCode", institutionCode);
            params.put("teamId", "");
        }
        ServiceServletProxy.getDefault().request(mUrl, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                isgo = false;
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject res) {
                // A reply with a non-empty msg is shown as a toast and treated as failure. With no
                // msg, processResult "true" counts as success, and its userId and recId are passed
                // on to the push request.
                if (res != null && res.size() != 0) {
                    String msg = res.getString("msg");
                    String recId = res.getString("recId");
                    if (TextUtils.isEmpty(msg)){
                        String processResult = res.getString("processResult");
                        String patientUserId = res.getString("userId");
                        if ("true".equals(processResult)) {
                            // The push request is started before finish(); its callbacks only log,
                            // so nothing on this screen waits for it.
                            Toast.makeText(HHealthEducationActivity.this, "发送成功", Toast.LENGTH_LONG).show();

                            //推送
                            msgPush(newsList, patientUserId,recId);
                            finish();
                        } else {
                            isgo = false;
                        }
                    }else {
                        Toast.makeText(HHealthEducationActivity.this, msg, Toast.LENGTH_LONG).show();
                        isgo = false;
                    }

                }else {
                    isgo = false;
                }

            }
        });
    }

    /**
     * Pushes a notice to the patient about the sent articles, tagged with the recId from the send
     * reply.
     */
    private void msgPush(JSONArray newsList, String patientUserId, String recId) {
        final String secretKey = StwPreferences.getInstance(this).getString("secretKey",null);
        String tokenId =  StwPreferences.getInstance(this).getString("tokenId",null);
        if (tokenId == null){
            return;
        }
        JSONArray jsonString = new JSONArray();
        // Round-trips through a JSON string to read from a fresh JSONArray holding new objects.
        jsonString = JSON.parseArray(JSON.toJSONString(newsList));
        String title = "";
        JSONObject jsonObject2 = null;
        // The loop acts only on its last index, so title and jsonObject2 end up as the final
        // article's.
        for (int i = 0; i < jsonString.size(); i++) {
            if (i == jsonString.size() - 1) {
                jsonObject2 = (JSONObject) jsonString.get(i);
                title = jsonObject2.getString("title");
            }
        }
        String userId = StwPreferences.getInstance(this).getString("userId",null);
        // Example: nickName "Li" and three articles whose last title is "Diet" give
        // "Li医生给您发送了3条健康知识:Diet" and times "3"; a missing nickName defaults to an empty prefix.
        String contents = StwPreferences.getInstance(this).getString("nickName","") + "医生给您发送了"+jsonString.size()+"条健康知识:"+title;
        String mUrl = "module=STW&action=System&method=msgPush&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId",userId);
        params.put("patientUserId",patientUserId);
        params.put("content",contents);
        params.put("times",jsonString.size()+"");
        // parameterContents carries the last article's JSON, not the whole list.
        params.put("parameterContents",jsonObject2.toString());
        params.put("type","健康宣教");
        params.put("title","健康宣教");
        params.put("recId",recId);
        ServiceServletProxy.getDefault().request(mUrl, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject res) {
                if (res!=null&&res.size()!=0){

                }
            }
        });
    }

    /**
     * 获取机构名称和机构代码
     */
    private void getHospitalAndCodeByUserId() {
        // Only stores the two values; nothing is reloaded when they arrive, so the library tab,
        // the search button and type "6" sends see whatever has been stored by then.
        final String secretKey = StwPreferences.getInstance(this).getString("secretKey",null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId",null);
        String userId = StwPreferences.getInstance(this).getString("userId",null);
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        String mUrl = "module=STW&action=Doctor&method=getHospitalAndCodeByUserId&token=" + tokenId;
        ServiceServletProxy.getDefault().request(mUrl, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject res) {
                if (res != null && res.size() != 0) {
                    institutionName = res.getString("institutionName");
                    institutionCode = res.getString("institutionCode");
                }
            }
        });
    }

    /**
     * Loads the doctor's collected news and appends it to collectedNews, so callers clear the list
     * first (onRestart) or call only while it is empty (first tab click).
     */
    private void doGetDoctorCollectNewsList() {
        String tokenId = StwPreferences.getInstance(this).getString("tokenId",null);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey",null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId,null);
        String mUrl = "module=STW&action=DoctorCollectNews&method=getAllDoctorCollectNews&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("userId", userId);
        ServiceServletProxy.getDefault().request(mUrl, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONArray res) {
                // A null or empty answer shows the empty-state view; the error callback only logs
                // and leaves the views as they were.
                if (res != null && res.size() != 0) {
                    rl_collect.setVisibility(View.GONE);
                    try {
                        List<HealthEducation> healthEducations = JSON.parseArray(res.toJSONString(), HealthEducation.class);
                        if (healthEducations!=null){
                            collectedNews.addAll(healthEducations);
                        }
                        // The adapter is created on the first non-empty answer and reused
                        // afterwards; it holds collectedNews, so a notify is enough to show
                        // appended items.
                        if (myAdapter==null){
                            myAdapter = new MyAdapter(R.layout.item_health_education,collectedNews);
                            rclMyCo.setAdapter(myAdapter);
                        }else {
                            myAdapter.notifyDataSetChanged();
                        }



                    }catch (Exception e){
                        e.printStackTrace();
                    }
                } else {

                    rl_collect.setVisibility(View.VISIBLE);
                }

            }
        });
    }
    /**
     * Rebuilds the library groups from scratch: res is cleared and the adapter notified before the
     * request, so old groups disappear at once. The request sends the institutionCode stored by
     * getHospitalAndCodeByUserId.
     */
    private void getHospitalArticlePage() {
        res.clear();
        mExpandableHospitalLibraryItemAdapter.notifyDataSetChanged();
        String tokenId = StwPreferences.getInstance(this).getString("tokenId",null);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey",null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId,null);
        String mUrl = "module=STW&action=HospitalArticle&method=getHospitalArticlePage&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("institutionCode", institutionCode);
        ServiceServletProxy.getDefault().request(mUrl, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONArray result) {
                if (result != null && result.size() != 0) {
                    rl_hospital_library.setVisibility(View.GONE);
                    try {
                        for (int i = 0; i < result.size(); i++) {
                            HospitalLibrary hospitalLibrary = new HospitalLibrary();
                            JSONObject object = result.getJSONObject(i);
                            String labelId = object.getString("labelId");
                            String total = object.getString("total");
                            String libraryName = object.getString("name");
                            hospitalLibrary.setLabelId(labelId);
                            // A missing total becomes "0", so each group always has a count
                            // string.
                            if (total == null){
                                total = "0";
                            }
                            hospitalLibrary.setTotal(total);
                            hospitalLibrary.setName(libraryName);
                            JSONArray articleList = object.getJSONArray("articleList");
                            List<ArticleList> articleLists = new ArrayList<>();
                            // The same ArticleList objects are added as expandable sub-items and
                            // to a plain list stored on the group; selection state lives on those
                            // objects and the send and reset loops read them through getSubItems.
                            if (articleList!=null){
                                for (int j = 0; j < articleList.size(); j++) {
                                    ArticleList list = new ArticleList();
                                    JSONObject jsonObject = articleList.getJSONObject(j);
                                    String articleId = jsonObject.getString("articleId");
                                    String title = jsonObject.getString("title");
                                    String recommendType = jsonObject.getString("recommendType");
                                    String authorName = jsonObject.getString("authorName");
                                    String publishTime = jsonObject.getString("publishTime");
                                    list.setArticleId(articleId);
                                    list.setTitle(title);
                                    list.setRecommendType(recommendType);
                                    list.setAuthorName(authorName);
                                    list.setPublishTime(publishTime);
                                    articleLists.add(list);
                                    hospitalLibrary.addSubItem(list);
                                }
                                hospitalLibrary.setArticleList(articleLists);
                            }
                            res.add(hospitalLibrary);
                            // Notifies after every group, so the list grows group by group; a
                            // parse error midway keeps the groups already added.
                            mExpandableHospitalLibraryItemAdapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {

                    rl_hospital_library.setVisibility(View.VISIBLE);
                }

            }
        });
    }
    /**
     * Fetches the doctor's earlier recommendations, page 1 with up to 100 entries, and appends
     * them to historyNews the same way the collected list is filled.
     */
    private void getDoctorHistoryRecommendNews() {
        String tokenId = StwPreferences.getInstance(this).getString("tokenId",null);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey",null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId,null);
        String mUrl = "module=STW&action=DoctorRecommendedNews&method=getDoctorHistoryRecommendNews&token=" + tokenId;
        JSONObject params = new JSONObject();
        params.put("doctorUserId",userId);
        params.put("pageIndex",1);
        params.put("pageSize",100);
        ServiceServletProxy.getDefault().request(mUrl, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONArray res) {
                if (res != null && res.size() != 0) {
                    rl_hospital_history.setVisibility(View.GONE);
                    try {
                        List<HealthEducation> healthEducations = JSON.parseArray(res.toJSONString(),HealthEducation.class);
                        if (healthEducations!=null){
                            historyNews.addAll(healthEducations);
                        }
                        if (myAdapter2==null){
                            myAdapter2 = new MyAdapter2(R.layout.item_health_education,historyNews);
                            rlHistory.setAdapter(myAdapter2);
                        }else {
                            myAdapter2.notifyDataSetChanged();
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }

                } else {
                    rl_hospital_history.setVisibility(View.VISIBLE);
                }

            }
        });
    }


    /**
     * init top bar
     */
    private void inittopbar() {
        // Turns the top bar's save TextView into a search button: a 20dp search icon on its left,
        // and a click that opens SreachHealthEducationActivity with patientId, plus
        // institutionCode and type when type is "6".
        TextView tvSave = (TextView)findViewById(R.id.tv_top_save);
        Drawable drawable = getResources().getDrawable(R.drawable.icon_search);
        drawable.setBounds(0,0, DensityUtils.dipToPx(this,20), DensityUtils.dipToPx(this,20));
        tvSave.setCompoundDrawables(drawable,null,null,null);
        tvSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(HHealthEducationActivity.this,SreachHealthEducationActivity.class);
                if ("6".equals(type)){
                    intent.putExtra("institutionCode",institutionCode);
                    intent.putExtra("type",type);
                }
                intent.putExtra("patientId",patientId);
                startActivity(intent);
            }
        });
    }

    /**
     * On returning to this screen, resets to the first tab, drops every list and selection, and
     * reloads collected news; the library and history lists reload when their tabs are clicked,
     * since their backing lists are now empty.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        rl_collect.setVisibility(View.GONE);
        rl_hospital_library.setVisibility(View.GONE);
        rl_hospital_history.setVisibility(View.GONE);
        tvFinished.setSelected(true);
        tvUnFinished.setSelected(false);
        tvRefused.setSelected(false);

        tvFinished.setTextColor(Color.parseColor("#ffffff"));
        tvUnFinished.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
        tvRefused.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
        rclMyCo.setVisibility(View.VISIBLE);
        rlLibrary.setVisibility(View.GONE);

        rlHistory.setVisibility(View.GONE);
        // The button is selected again further down after its label is restored, so it ends up
        // disabled.
        tvNext.setSelected(false);
        collectedNews.clear();
        historyNews.clear();
        res.clear();
        // Both the activity's count and the library adapter's copy go back to zero so the two stay
        // in step.
        selectedCount = 0;
        mExpandableHospitalLibraryItemAdapter.setSelectedCount(0);
        if (myAdapter!=null){
            myAdapter.notifyDataSetChanged();
        }
        if (myAdapter2!=null){
            myAdapter2.notifyDataSetChanged();
        }
        mExpandableHospitalLibraryItemAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(patientId)){
            tvNext.setText("发送");
        }else {
            tvNext.setText("下一步");
        }
        tvNext.setSelected(true);
        doGetDoctorCollectNewsList();
    }

    /**
     * Rows of the collected-news tab. Tapping a row's select area toggles the item's state, moves
     * the shared selectedCount, relabels tvNext and pushes the count to the library adapter.
     */
    public class MyAdapter extends BaseQuickAdapter<HealthEducation,BaseViewHolder>{

        public MyAdapter(int layoutResId, List<HealthEducation> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final HealthEducation item) {
            ImageLoader2.loadCachedImage(HHealthEducationActivity.this,item.getOssPresentedTitleImageURL(),R.drawable.icon_huanzhe_jhtp,
                    (ImageView) helper.getView(R.id.iv_image_shouccang));
            // The check mark is rebound from item state on every bind so recycled rows show the
            // right mark.
            helper.getView(R.id.iv_is_selected).setSelected(item.getState());
            // tv_time is hidden; its text is still set below.
            helper.getView(R.id.tv_time).setVisibility(View.GONE);
            helper.setText(R.id.tv_news_title,item.getTitle());
            helper.setText(R.id.tv_time,item.getPublishTime());
            // A fixed platform author name is hidden along with its view; any other author, null
            // included, is shown.
            if (!"示例医疗平台".equals(item.getAuthorName())){
                helper.getView(R.id.tv_author).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_author,item.getAuthorName());
            }else {
                helper.getView(R.id.tv_author).setVisibility(View.GONE);
                helper.setText(R.id.tv_author,"");
            }
            helper.getView(R.id.is_selected_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getState()){
                        selectedCount--;
                        item.setState(false);
                        helper.getView(R.id.iv_is_selected).setSelected(false);
                    }else {
                        selectedCount++;
                        item.setState(true);
                        helper.getView(R.id.iv_is_selected).setSelected(true);
                    }
                    // Example: with a patientId and two items checked the label reads "发送(已选2)"
                    // and tvNext is unselected, i.e. enabled; at zero the plain label returns and
                    // the button is disabled again.
                    if (selectedCount>0){
                        if (!TextUtils.isEmpty(patientId)){
                            tvNext.setText("发送(已选"+selectedCount+")");
                        }else {
                            tvNext.setText("下一步(已选"+selectedCount+")");
                        }
                        tvNext.setSelected(false);
                    }else {
                        if (!TextUtils.isEmpty(patientId)){
                            tvNext.setText("发送");
                        }else {
                            tvNext.setText("下一步");
                        }
                        tvNext.setSelected(true);
                    }
                    mExpandableHospitalLibraryItemAdapter.setSelectedCount(selectedCount);
                    // Redraws all rows so every check mark follows the item states.
                    notifyDataSetChanged();
                }
            });
            // recommendType "2" marks a hospital library article: the cover is hidden and the
            // title opens it through getHospitalArticleDetail. Other items open NewsDetailActivity
            // with the news URI prefixed by newsServer and "?".
            if ("2".equals(item.getRecommendType())){
                helper.getView(R.id.iv_image_shouccang).setVisibility(View.GONE);
                helper.getView(R.id.tv_news_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getHospitalArticleDetail(item.getArticleId(),item.getRecommendType());
                    }
                });
            }else {
                helper.getView(R.id.iv_image_shouccang).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_news_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HHealthEducationActivity.this,NewsDetailActivity.class);
                        // This adapter passes the link under the key "newsUri2"; MyAdapter2 uses
                        // "newsUri".
                        intent.putExtra("newsUri2",newsServer+"?"+item.getNewsUri());
                        intent.putExtra("title",item.getTitle());
                        intent.putExtra("titleImageUri",item.getTitleImageUri());
                        intent.putExtra("authorName",item.getAuthorName());
                        intent.putExtra("ossPresignedTitleImageURL",item.getOssPresentedTitleImageURL());
                        intent.putExtra("publishTime",item.getPublishTime());
                        intent.putExtra("articleId",item.getArticleId());
                        intent.putExtra("recommendType",item.getRecommendType());
                        startActivity(intent);
                    }
                });
            }
        }
    }
    /**
     * Rows of the history tab; binding, selection and title clicks work as in MyAdapter, but the
     * cover is loaded with loadImageScaledToView.
     */
    public class MyAdapter2 extends BaseQuickAdapter<HealthEducation,BaseViewHolder>{

        public MyAdapter2(int layoutResId, List<HealthEducation> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final HealthEducation item) {
            ImageLoader2.loadImageScaledToView(HHealthEducationActivity.this,item.getOssPresentedTitleImageURL(),R.drawable.icon_huanzhe_jhtp,
                    (ImageView) helper.getView(R.id.iv_image_shouccang));
            helper.getView(R.id.iv_is_selected).setSelected(item.getState());
            helper.getView(R.id.tv_time).setVisibility(View.GONE);
            helper.setText(R.id.tv_news_title,item.getTitle());
            helper.setText(R.id.tv_time,item.getPublishTime());
            if (!"示例医疗平台".equals(item.getAuthorName())){
                helper.getView(R.id.tv_author).setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_author,item.getAuthorName());
            }else {
                helper.getView(R.id.tv_author).setVisibility(View.GONE);
                helper.setText(R.id.tv_author,"");
            }
            helper.getView(R.id.is_selected_rl).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (item.getState()){
                        selectedCount--;
                        item.setState(false);
                        helper.getView(R.id.iv_is_selected).setSelected(false);
                    }else {
                        selectedCount++;
                        item.setState(true);
                        helper.getView(R.id.iv_is_selected).setSelected(true);
                    }
                    if (selectedCount>0){
                        if (!TextUtils.isEmpty(patientId)){
                            tvNext.setText("发送(已选"+selectedCount+")");
                        }else {
                            tvNext.setText("下一步(已选"+selectedCount+")");
                        }
                        tvNext.setSelected(false);
                    }else {
                        if (!TextUtils.isEmpty(patientId)){
                            tvNext.setText("发送");
                        }else {
                            tvNext.setText("下一步");
                        }
                        tvNext.setSelected(true);
                    }
                    mExpandableHospitalLibraryItemAdapter.setSelectedCount(selectedCount);
                    notifyDataSetChanged();
                }
            });
            if ("2".equals(item.getRecommendType())){
                helper.getView(R.id.iv_image_shouccang).setVisibility(View.GONE);
                helper.getView(R.id.tv_news_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getHospitalArticleDetail(item.getArticleId(),item.getRecommendType());
                    }
                });
            }else {
                helper.getView(R.id.iv_image_shouccang).setVisibility(View.VISIBLE);
                helper.getView(R.id.tv_news_title).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(HHealthEducationActivity.this,NewsDetailActivity.class);
                        intent.putExtra("newsUri",newsServer+"?"+item.getNewsUri());
                        intent.putExtra("title",item.getTitle());
                        intent.putExtra("titleImageUri",item.getTitleImageUri());
                        intent.putExtra("authorName",item.getAuthorName());
                        intent.putExtra("ossPresignedTitleImageURL",item.getOssPresentedTitleImageURL());
                        intent.putExtra("publishTime",item.getPublishTime());
                        intent.putExtra("articleId",item.getArticleId());
                        intent.putExtra("recommendType",item.getRecommendType());
                        startActivity(intent);
                    }
                });
            }
        }
    }

    /**
     * Stores mType first, then builds the screen and starts the loads through initview.
     */
    @Override
    protected void initData() {
        mType = getIntent().getStringExtra("type");
        initview();
    }

    /**
     * Tab switching for the three labels; each tab hides all empty-state views and loads its list
     * only while its backing list is empty.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.tv_Finished:
                rl_collect.setVisibility(View.GONE);
                rl_hospital_library.setVisibility(View.GONE);
                rl_hospital_history.setVisibility(View.GONE);
                tvFinished.setSelected(true);
                tvUnFinished.setSelected(false);
                tvRefused.setSelected(false);
                tvFinished.setTextColor(Color.parseColor("#ffffff"));
                tvUnFinished.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
                tvRefused.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
                rclMyCo.setVisibility(View.VISIBLE);
                rlLibrary.setVisibility(View.GONE);
                rlHistory.setVisibility(View.GONE);
                // Checks made in the library tab change the adapter's count, so it is copied back
                // here before this tab's rows change selectedCount.
                selectedCount = mExpandableHospitalLibraryItemAdapter.getSelectedCount();
                if (collectedNews.size()==0){
                    doGetDoctorCollectNewsList();
                }
                break;
            case R.id.tv_UnFinished:
                rl_collect.setVisibility(View.GONE);
                rl_hospital_library.setVisibility(View.GONE);
                rl_hospital_history.setVisibility(View.GONE);
                tvFinished.setSelected(false);
                tvUnFinished.setSelected(true);
                tvRefused.setSelected(false);
                tvFinished.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
                tvUnFinished.setTextColor(Color.parseColor("#ffffff"));
                tvRefused.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
                rclMyCo.setVisibility(View.GONE);
                rlLibrary.setVisibility(View.VISIBLE);
                rlHistory.setVisibility(View.GONE);
                if (res.size()==0){
                    getHospitalArticlePage();
                }
                // The library tab pushes the current count to its adapter so checks made there
                // continue from the total of the other tabs.
                mExpandableHospitalLibraryItemAdapter.setSelectedCount(selectedCount);
                break;
            case R.id.tv_Refused:
                rl_collect.setVisibility(View.GONE);
                rl_hospital_library.setVisibility(View.GONE);
                rl_hospital_history.setVisibility(View.GONE);
                tvFinished.setSelected(false);
                tvUnFinished.setSelected(false);
                tvRefused.setSelected(true);
                tvFinished.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
                tvUnFinished.setTextColor(getResources().getColor(R.color.text_color_4DA1FF));
                tvRefused.setTextColor(Color.parseColor("#ffffff"));
                rclMyCo.setVisibility(View.GONE);
                rlLibrary.setVisibility(View.GONE);
                rlHistory.setVisibility(View.VISIBLE);
                selectedCount = mExpandableHospitalLibraryItemAdapter.getSelectedCount();
                if (historyNews.size()==0){
                    getDoctorHistoryRecommendNews();
                }
                break;
            default:
                break;
        }
    }


    /**
     * Loads the base address that article links and the hospital detail request are built on; it
     * is sent without params or secret key.
     */
    private void getNewsServer() {
        String mUrl = "module=STW&action=System&method=getNewsServer";

        ServiceServletProxy.getDefault().request(mUrl, null, null, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject res) {
                if (res != null && !"".equals(res)) {
                    newsServer = res.getString("newsServer");
                    if (newsServer!=null&&!"".equals(newsServer)){
                    }
                }
            }
        });
    }
    /**
     * Set by getNewsServer's callback and read each time a detail link is built.
     */
    private String newsServer;
    /**
     * Number of checked items across all three tabs, shared by both row adapters and mirrored into
     * the library adapter.
     */
    int selectedCount = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        MyApplication.removeActivity("HHealthEducationActivity");
    }

    /**
     * After a picker returns with RESULT_OK, clears every checked flag in all three sources,
     * zeroes both copies of the count and restores the disabled button with its plain label.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode==REQUESTCODE && resultCode == RESULT_OK && data!=null){
            selectedCount = 0;
            mExpandableHospitalLibraryItemAdapter.setSelectedCount(0);
            for (int i = 0; i < collectedNews.size(); i++) {
                if (collectedNews.get(i).getState()){
                    collectedNews.get(i).setState(false);
                }
            }
            for (int i = 0; i < historyNews.size(); i++) {
                if (historyNews.get(i).getState()){
                    historyNews.get(i).setState(false);
                }
            }
            for (int i = 0; i < res.size(); i++) {
                MultiItemEntity entity = res.get(i);
                if (entity instanceof HospitalLibrary){
                    HospitalLibrary hospitalLibrary = (HospitalLibrary) entity;
                    List<ArticleList> subItems = hospitalLibrary.getSubItems();
                    if (subItems != null){
                        for (int j = 0; j < subItems.size(); j++) {
                            ArticleList articleList = subItems.get(j);
                            if (articleList.getState()){
                                articleList.setState(false);
                            }
                        }
                    }
                }
            }
            if (!TextUtils.isEmpty(patientId)){
                tvNext.setText("发送");
            }else {
                tvNext.setText("下一步");
            }
            tvNext.setSelected(true);
            // Only lists that have items are redrawn, because their adapters are created only
            // after a non-empty load and are null otherwise.
            if (collectedNews.size()>0){
                myAdapter.notifyDataSetChanged();
            }
            if (historyNews.size()>0){
                myAdapter2.notifyDataSetChanged();
            }
            mExpandableHospitalLibraryItemAdapter.notifyDataSetChanged();
        }
    }
}
