/*
 * Shows one patient's application to the signed-in doctor, lets the doctor choose team services
 * for it, and sends an agree or refuse decision to the server. `initView` binds the views, then
 * `init` reads the Intent extras, fills the header and starts three requests: tags, patient info,
 * and `checkMedicalService`. `checkMedicalService` always chains into `getMedicalServiceName`, so
 * the `service` field is set before the service list is built. That list (`serviceTypes`) is
 * shared by the adapter, the item click toggling and `doProcessApply`, which reads the selections
 * when the doctor agrees. On a successful decision the screen sets the `ApplyChanged` preference
 * and closes.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.ServiceTypeName;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.DensityUtils;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.NetworkUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class PatientDetailInfoActivity extends BaseActivity {
    private static final String TAG = PatientDetailInfoActivity.class.getSimpleName();
    /**
     * Bound in initView; init writes to several of these, so binding must happen first.
     */
    private TextView patientNameTextView, sexNameTextView, cityNameTextView,tvWords,tvService,tvSource,tvtopBarRight;
    private ImageView newPatientIcon;
    private String tagName = "";
    private LinearLayout tagName_TextView;
    private RelativeLayout rlOpenTag;
    /**
     * Both come from Intent extras in init; applyResponse sends nothing while applicationId is
     * null.
     */
    String patientId;
    String applicationId;
    private RecyclerView recycler;
    /**
     * way and applyWay choose the source text and whether agreeing needs a chosen service; service
     * holds the server's text of services the patient already has, matched by substring against
     * service codes.
     */
    private String way, words,teamId,service,status,applyWay;
    /**
     * Backing list of myAdapter; an item's state flag is its selected mark, set by preselection
     * and by clicks, and read by doProcessApply.
     */
    List<ServiceTypeName>serviceTypes=new ArrayList<>();
    /**
     * Created on the first non-empty service-name response; later responses only refresh it.
     */
    private MyAdapter myAdapter;

    @Override
    protected void initData() {

    }

    @Override
    public void setTopSaveonlick() {

    }

    /**
     * Agree sends status "2" and refuse sends "3". Without a network it only shows a toast. If the
     * applicationId or status extra was missing, the click does nothing.
     */
    public void applyResponse(View view) {
        switch (view.getId()) {
            case R.id.btn_agree:
                if (NetworkUtils.isNetworkAvailable(this)) {
                    if (applicationId != null&&status!=null) {
                        doProcessApply(applicationId, "2");
                    }
                } else {
                    Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.btn_refuse:
                if (NetworkUtils.isNetworkAvailable(this)) {
                    if (applicationId != null&&status!=null) {
                        doProcessApply(applicationId, "3");
                    }
                } else {
                    Toast.makeText(this, "请检查网络连接", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }
    /**
     * 处理申请
     * @param applicationId 申请id
     *
     * @param status
     *            2：同意、3：拒绝
     */
    private void doProcessApply(String applicationId, final String status) {
        // Credentials are read from preferences on each call; the token goes into the request
        // query and secretKey is passed to the proxy.
        final String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);

        final String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        final String doctorUserId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        JSONObject params = new JSONObject();
        params.put("applicationId",applicationId);
        params.put("status",status);
        params.put("doctorUserId",doctorUserId);
        params.put("way", way);
        params.put("patientId",patientId);
        params.put("teamId",teamId);
        // Builds a comma-terminated list of detail ids for items that are selected and not already
        // in service. Example: items with detailIds 5 and 8 chosen anew gives "5,8,". Preselected
        // items that are already in service are skipped, so only new choices are sent.
        String Ids="";
        for (int i = 0; i <serviceTypes.size() ; i++) {
            if(serviceTypes.get(i).isState()){
                if(service==null||!service.contains(serviceTypes.get(i).getServiceCode())){
                    Ids=Ids+serviceTypes.get(i).getDetailId()+",";
                }
            }
        }
        // detailIds is only added when agreeing. For way "1" an empty value is sent without any
        // check. Otherwise at least one new service must be chosen, or a warning dialog appears
        // and no request is made.
        if("2".equals(status)){
            if(!"1".equals(way)){
                if(TextUtils.isEmpty(Ids)){
                    WarnningDialog warnningDialog=new WarnningDialog(this,"请为患者选择一个服务类型！");
                    warnningDialog.setYesOnclickListener("我知道了", new WarnningDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {

                        }
                    });
                    warnningDialog.show();
                    return;
                }
                params.put("detailIds",Ids);
            }else{
                params.put("detailIds","");
            }
        }
        // Every call in this class uses this pattern: module, action and method in the query
        // string, with the session token appended.
        String request = "module=STW&action=DoctorPatientApplication&method=processApplyNew&token=" + tokenId;
        ServiceServletProxy.getDefault().request(request, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                try {
                    // Shows only the text after the last colon of the exception string; for
                    // example "SystemException: timeout" becomes " timeout". Any exception thrown
                    // while doing this is logged instead.
                    String[] dd=e.toString().split(":");
                    Toast.makeText(PatientDetailInfoActivity.this,dd[dd.length-1],Toast.LENGTH_SHORT).show();
                } catch (Exception ex) {
                    Log.error(this, ex);
                }

            }

            @Override
            public void success(JSONObject result) {
                // Success is only the string "true" in processResult. The ApplyChanged flag is
                // stored in preferences before the screen closes; any other value toasts the
                // server's errorMessage.
                if(result==null){return;}
                String processResult = result.getString("processResult");
                if (processResult != null && processResult.equals("true")) {
                    StwPreferences.getInstance(PatientDetailInfoActivity.this).putBoolean("ApplyChanged", true);
                    finish();
                } else {
                    String msg = result.getString("errorMessage");
                    Toast.makeText(PatientDetailInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    /**
     * Binds each service's name, and mirrors its state flag into the selected state of the
     * service_state view.
     */
    public class MyAdapter extends BaseQuickAdapter<ServiceTypeName, BaseViewHolder> {
        public MyAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, ServiceTypeName item) {
            helper.setText(R.id.tv_server_name, item.getName());
            helper.getView(R.id.service_state).setSelected(item.isState());
        }
    }
    /**
     * The private initView must run before init, because init writes to views that initView looks
     * up.
     */
    @Override
    public void initView(View view) {
        initView();
        init();


    }

    @Override
    public void onBackPressed() {
        finish();
    }

    /**
     * Asks which services the patient already has in this team. On error, on a null result and on
     * success, it calls getMedicalServiceName, so the list is always requested. On success it is
     * requested only after service is stored.
     */
    private void checkMedicalService(String patientId, final String teamId) {
        String  secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("teamId", teamId);
        String request = "module=STW&action=MedicalTeamService&method=checkMedicalService&token=" + tokenId;
        ServiceServletProxy.getDefault().request(request, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                getMedicalServiceName(teamId);
            }
            @Override
            public void success(JSONObject result) {
                // When the result is null, service stays null, so no item is preselected or
                // locked.
                if(result==null || "".equals(result)){
                    getMedicalServiceName(teamId);
                }else{
                    service=result.getString("service");
                    getMedicalServiceName(teamId);
                }
            }
        });
    }
    /*
  获取团队提供的服务名称和类型
   */
    private void getMedicalServiceName(final String teamId) {
        String   secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject params = new JSONObject();
        params.put("teamId", teamId);
        String request = "module=STW&action=MedicalTeamService&method=getMedicalServiceName&token=" + tokenId;
        ServiceServletProxy.getDefault().request(request, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
            @Override
            public void success(JSONArray results) {
                if(results==null||results.size()==0){
                    return;
                }
                // Turns the array back into JSON text so fastjson can map each element to a
                // ServiceTypeName.
                List<ServiceTypeName> serviceTypeNamesTemp=JSON.parseArray(results+"",ServiceTypeName.class);
                for(int i=0;i<serviceTypeNamesTemp.size();i++){
                    ServiceTypeName temp=serviceTypeNamesTemp.get(i);
                    // A plain substring test: a code "A" counts as present in a service value
                    // "AB".
                    if(service!=null&&service.contains(temp.getServiceCode())){
                        temp.setState(true);
                    }
                    serviceTypes.add(temp);
                }
                if(myAdapter==null){
                    myAdapter = new MyAdapter(R.layout.item_service_name, serviceTypes);
                    recycler.setAdapter(myAdapter);
                    // Items already in service show a warning and cannot be toggled. Any other
                    // item flips its state, and the whole list is redrawn.
                    myAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                            ServiceTypeName sd=serviceTypes.get(position);
                            if(service!=null&&service.contains(sd.getServiceCode())){
                                WarnningDialog warnningDialog=new WarnningDialog(PatientDetailInfoActivity.this,"已经加入本院"+sd.getName()+"服务，不可重复选择！");
                                warnningDialog.show();
                                return;
                            }
                            if(sd.isState()){
                                sd.setState(false);
                            }else{
                                sd.setState(true);
                            }
                            adapter.notifyDataSetChanged();
                        }
                    });
                }else{
                    myAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Fetches the tags this doctor gave the patient and lays them out in one row, ending with
     * "..." when they do not fit.
     */
    private void doGetTagNameForPatient(final String patientId) {

        String _secretKey = StwPreferences.getInstance(PatientDetailInfoActivity.this).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(PatientDetailInfoActivity.this).getString("tokenId", null);

        final String userId = StwPreferences.getInstance(PatientDetailInfoActivity.this).getString("userId", null);

        JSONObject params = new JSONObject();
        params.put("doctorUserId", userId);
        params.put("patientId", patientId);
        String request = "module=STW&action=PatientTag&method=getTagNameForPatient&token=" + tokenId;

        ServiceServletProxy.getDefault().request(request, params, _secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONArray results) {
                if (results != null && results.size() > 0) {
                    // Only the first element's errorMessage is checked; if it is empty or absent,
                    // the whole array is treated as tag rows.
                    String errorMessage = results.getJSONObject(0).getString("errorMessage");
                    if (errorMessage == null || errorMessage.equals("")) {  //医生对患者添加的标签列表

                        // The row budget is 260dp in pixels. Each tag costs its measured text
                        // width plus 14dp. Example in dp: widths 100, 100 and 80 cost 114, 114 and
                        // 94, leaving 146, then 32, then -62. So the third tag is replaced by
                        // "..." and the loop stops.
                        int maxWidth = DensityUtils.dpToPx(PatientDetailInfoActivity.this, 260f);
                        int remainWidth = maxWidth;  //标签栏剩余宽度
                        for (int i = 0; i < results.size(); i++) {
                            String tagName = results.getJSONObject(i).getString("tagName");
                            if (!TextUtils.isEmpty(tagName)) {
                                TextView textView = new TextView(PatientDetailInfoActivity.this);
                                textView.setText(tagName);
                                textView.setTextSize(12f);
                                textView.setBackgroundResource(R.drawable.label_normal_second_frag);
                                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                                lp.rightMargin = DensityUtils.dpToPx(textView.getContext(), 4f);
                                textView.setLayoutParams(lp);

                                // A Paint with the view's text size measures the text width before
                                // the view has been laid out.
                                Paint paint = new Paint();
                                paint.setTextSize(textView.getTextSize());
                                int tagA = (int) paint.measureText(textView.getText().toString()) + DensityUtils.dpToPx(textView.getContext(), 14f);
                                remainWidth -= tagA;
                                if (remainWidth >= 0) {
                                    tagName_TextView.addView(textView);
                                } else {
                                    TextView StartTextView = new TextView(tagName_TextView.getContext());

                                    StartTextView.setText("...");
                                    StartTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    StartTextView.setTextSize(27f);

                                    tagName_TextView.addView(StartTextView);
                                    break;
                                }
                            }
                        }
                    }
                }
                // This listener is set after any successful response, even an empty one. On a
                // request error, tapping the tag row does nothing.
                rlOpenTag.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Toast.makeText(PatientDetailInfoActivity.this,"请先同意该患者的好友申请",Toast.LENGTH_SHORT).show();
                    }
                });

            }
        });

    }

    /**
     * Reads every extra needed by this screen; initView must already have run.
     */
    private void init() {
        Intent intent = getIntent();

        patientId = intent.getStringExtra("patientId");
        String teamName=intent.getStringExtra("teamName");
        String cityName = intent.getStringExtra("cityName");
        String sexName = intent.getStringExtra("sexName");
        String patientName = intent.getStringExtra("patientName");
         status = intent.getStringExtra("status");
        applicationId = intent.getStringExtra("applicationId");
        String photoUrl = intent.getStringExtra("portraitUri");
        String provinceName = intent.getStringExtra("provinceName");
        way=intent.getStringExtra("way");
        applyWay=intent.getStringExtra("applyWay");
        words=intent.getStringExtra("words");
        teamId = intent.getStringExtra("teamId");


        // With no teamId, the service list and the top-bar button are hidden and the patient's own
        // words are shown. If neither way "1" nor applyWay "2" matches, tvSource keeps the text
        // from the layout.
        if(TextUtils.isEmpty(teamId)){
            tvService.setVisibility(View.GONE);
            recycler.setVisibility(View.GONE);
            tvtopBarRight.setVisibility(View.GONE);
            tvWords.setText(words);
            if("1".equals(way)){
                tvtopBarRight.setVisibility(View.GONE);
                tvSource.setText("来自\"扫一扫\"");
                tvWords.setText(words);
            }else if("2".equals(applyWay)){
                tvSource.setText("来自\"扫一扫\"");
                tvtopBarRight.setVisibility(View.GONE);
            }
        }else{
            // With a teamId, the service list is shown. Only the "find team" case (neither way "1"
            // nor applyWay "2") shows the top-bar button; the two scan cases hide it.
            tvService.setVisibility(View.VISIBLE);
            recycler.setVisibility(View.VISIBLE);
            if("1".equals(way)){
                tvtopBarRight.setVisibility(View.GONE);
                tvSource.setText("来自\"扫一扫\"");
                tvWords.setText(words);
            }else if("2".equals(applyWay)){
                tvSource.setText("来自\"扫一扫\"");
                tvtopBarRight.setVisibility(View.GONE);
                tvWords.setText("申请成为您的"+teamName+"团队患者");
            }else{
                tvSource.setText("来自\"找团队\"");
                tvtopBarRight.setVisibility(View.VISIBLE);
                tvWords.setText("申请成为您的"+teamName+"团队患者");
            }
        }


        // Opens ApplyForMedicalRecordsActivity for this application; the button is only visible in
        // the find-team case.
        tvtopBarRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intentAdd = new Intent(PatientDetailInfoActivity.this, ApplyForMedicalRecordsActivity.class);
                intentAdd.putExtra("applicationId",applicationId);
                startActivity(intentAdd);
            }
        });
        String age = intent.getStringExtra("age");
        ImageLoader2.loadImageScaledToView(this, photoUrl, R.mipmap.icon_huanzhe_touxiang1, newPatientIcon);

        // Without patientId, no details are shown and no request starts, so serviceTypes stays
        // empty. Agreeing with a way other than "1" then always hits the warning dialog.
        if (patientId != null) {
            patientNameTextView.setText(patientName);
            // The literal text "null" is treated like a missing value. Example: sex "男" and age
            // "30" give "男，30岁"; age alone gives "30岁".
            if (age != null && !"".equals(age) && !"null".equals(age)) {
                if (sexName != null && !"".equals(sexName) && !"null".equals(sexName)) {
                    sexNameTextView.setText(sexName + "，" + age + "岁");
                } else {
                    sexNameTextView.setText(age + "岁");
                }
            } else if (sexName != null && !"".equals(sexName) && !"null".equals(sexName)) {
                sexNameTextView.setText(sexName);
            } else {
                sexNameTextView.setText("");
            }
            // A null cityName leaves the field untouched. If province equals city, it is shown
            // once. A city of "null" shows only the province, and a missing province shows only
            // the city.
            if (cityName != null) {
                if (provinceName != null && !"null".equals(provinceName)) {
                    if (provinceName.equals(cityName)) {
                        cityNameTextView.setText(provinceName);
                    } else {
                        if ("null".equals(cityName)) {
                            cityNameTextView.setText(provinceName);
                        } else {
                            cityNameTextView.setText(provinceName + cityName);
                        }
                    }
                } else {
                    cityNameTextView.setText(cityName);
                }
            }
            // The three requests run independently; getPatientInfo may later overwrite the
            // location text set just above.
            doGetTagNameForPatient(patientId);
            getPatientInfo(patientId);
            checkMedicalService(patientId,teamId);
        }
    }
    /**
     * Refreshes only the location line from the server's patient record, using the same rules as
     * init.
     */
    private void getPatientInfo(String patientId) {

        String secretKey = StwPreferences.getInstance(PatientDetailInfoActivity.this).getString("secretKey", null);
        final String tokenId = StwPreferences.getInstance(PatientDetailInfoActivity.this).getString("tokenId", null);

        final String userId = StwPreferences.getInstance(PatientDetailInfoActivity.this).getString("userId", null);

        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("doctorUserId", userId);
        String request = "module=STW&action=Patient&method=getPatientInfo&token=" + tokenId;

        ServiceServletProxy.getDefault().request(request, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject result) {

                if (result == null) {
                    return;
                }
                String provinceName = result.getString("provinceName");
                String cityName = result.getString("cityName");

                if (cityName != null) {
                    if (provinceName != null && !"null".equals(provinceName)) {
                        if (provinceName.equals(cityName)) {
                            cityNameTextView.setText(provinceName);
                        } else {
                            if ("null".equals(cityName)) {
                                cityNameTextView.setText(provinceName);
                            } else {
                                cityNameTextView.setText(provinceName + cityName);
                            }
                        }
                    } else {
                        cityNameTextView.setText(cityName);
                    }
                }
            }
        });
    }
    private void initView() {
        patientNameTextView = (TextView) findViewById(R.id.patientNameTextView);
        sexNameTextView = (TextView) findViewById(R.id.sexNameTextView);
        cityNameTextView = (TextView) findViewById(R.id.cityNameTextView);
        tvWords=(TextView)findViewById(R.id.tv_aba);
        tvSource=(TextView)findViewById(R.id.tv_abc);
        tvService=(TextView)findViewById(R.id.tv_service);
        tvtopBarRight=(TextView)findViewById(R.id.tv_add);
        newPatientIcon = (ImageView) findViewById(R.id.newPatientIcon);
        tagName_TextView = (LinearLayout) findViewById(R.id.tagName_TextView);
        recycler=(RecyclerView) findViewById(R.id.recycler);
        // The layout manager is set here so the adapter can be attached later, when the service
        // names arrive.
        recycler.setLayoutManager(new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false));
        rlOpenTag = (RelativeLayout) findViewById(R.id.rl_start_tag);

    }

    @Override
    public int getBaseView() {
        // Layout inflated by BaseActivity for this screen.
        return R.layout.activity_patient_detail_info;
    }

    @Override
    protected String getSaveName() {
        // Paired with getshowSave returning false, so there is no save action and setTopSaveonlick
        // is left empty.
        return "";
    }

    @Override
    public String getTitleName() {
        // Screen title meaning "patient application".
        return "患者申请";
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }


}
