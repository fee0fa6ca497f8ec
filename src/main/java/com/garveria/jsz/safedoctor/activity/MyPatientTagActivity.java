/*
 * Shows one patient's profile to the signed-in doctor. On creation it reads a patient id and a
 * diagnosis text from the launching intent, wires the screen's buttons, then asks the server for
 * the patient's profile and tags, and each callback writes directly into the views. The
 * service-message list is requested only from inside the profile callback, because that request
 * needs the patient's user id from the profile response. The comma-joined tag names live in one
 * shared field: it is sent to the tag editor, and the editor's result replaces it. onRestart
 * repeats both loads, so edits made in other screens show up on return.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.Patient;
import com.garveria.jsz.safedoctor.entity.PatientAllTag;
import com.garveria.jsz.safedoctor.entity.PatientTag;
import com.garveria.jsz.safedoctor.entity.ServiceMsg;
import com.garveria.jsz.safedoctor.utils.DensityUtils;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class MyPatientTagActivity extends AppCompatActivity {
    private ImageView mypatient_tag_iv;//返回
    private ImageView ivCaiDan;
    private ImageView topReturn_ImageView;//返回
    private ImageView myPatient_Icon_ImageView;//头像
    private TextView myPatientName_TextView;
    private TextView myPatientSex_TextView;
    private TextView myPatientAge_TextView;
    private TextView myPatientRegion_TextView;
    private LinearLayout myPatientTag_LL;
    private TextView myPatientTag_TextView; // 为患者加标签等
    private LinearLayout historical_consultation_LL;
    private LinearLayout health_Records_LL;
    private LinearLayout sendMessage_LL;
    private LinearLayout follow_up_LL;
    private List<PatientAllTag> myPatientTagCountList = new ArrayList<>();
    private PatientTag myPatientmessage;
    /**
     * Starts empty and is reset to empty when the extra is missing, so later equals checks never
     * meet null; an empty id skips all server loads and the tag-editor launch.
     */
    private String patientId = "";
    /**
     * Filled only by a successful profile response. Until then the health-record and send-message
     * screens receive an empty string.
     */
    private String patientUserId = "";
    private LinearLayout emptyView;
    private RecyclerView consult_and_message_recyclerView;
    private ConsultAndMessageAdapter mConsultAndMessageAdapter;
    /**
     * Built on the first menu tap and reused afterwards.
     */
    PopupWindow popupWindow;
    private ScrollView myScrollView;
    private PatientAllTag[] mAllMyPatientTag;
    private TextView joinTeamTextView;
    private RelativeLayout rltop;
    private LinearLayout myPatientDiagnose_LL;
    private TextView tvDiagnose;

    private static final String TAG = "MyPatientTag";

    /**
     * Tag names joined by commas, for example "a,b". Sent to AddMyPatientTagActivity under "sb"
     * and overwritten by that screen's "TabNames" result.
     */
    private String sb="";

    private String val;

    private Intent mIntent = null;

    private String portraitUri;

    private String description;
    /**
     * The adapter is given this same list instance, so clearing or filling it and then calling
     * notifyDataSetChanged is how the message rows update; assigning a new list to the field would
     * cut the adapter off from it.
     */
    private List<ServiceMsg> mServiceMsgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_patient_tag2);

        mIntent = getIntent();
        // initView and both loads run only inside this check, so without an intent no views are
        // looked up and no listeners are attached.
        if (mIntent != null) {
            patientId = mIntent.getStringExtra("patientId");
            if (patientId == null) { patientId = ""; }
            description = mIntent.getStringExtra("description");
            initView();
            // Profile and tag requests are independent and may complete in either order; the
            // message list follows the profile response.
            if (!patientId.equals("")){
                doGetPatientInfo(patientId);//从服务器获取病人信息
                doGetTagNameForPatient(patientId);//从服务器获取病人标签。
            }
        }
    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the screen comes back from the stopped state, for example after the
        // health-record or team screen. The profile reload also refreshes the message list through
        // its callback.
        if (!patientId.equals("")){
            doGetPatientInfo(patientId);//从服务器获取病人信息
            doGetTagNameForPatient(patientId);//从服务器获取病人标签。
        }
    }

    private View createContentView(String patientId) {
        View contentView = View.inflate(this, R.layout.popupwindow_yzx_chat_caidan, null);
        return contentView;
    }

    private void initView() {
        rltop = (RelativeLayout) findViewById(R.id.RL);
        mypatient_tag_iv = (ImageView) findViewById(R.id.mypatient_tag_iv);
        ivCaiDan = (ImageView) findViewById(R.id.iv_patient_info_cai_dan);
        topReturn_ImageView = (ImageView) findViewById(R.id.topReturn_ImageView);
        myPatient_Icon_ImageView = (ImageView) findViewById(R.id.myPatient_Icon_ImageView);

        myPatientName_TextView = (TextView) findViewById(R.id.myPatientName_TextView);
        myPatientSex_TextView = (TextView) findViewById(R.id.myPatientSex_TextView);
        myPatientAge_TextView = (TextView) findViewById(R.id.myPatientAge_TextView);
        myPatientRegion_TextView = (TextView) findViewById(R.id.myPatientRegion_TextView);
        myPatientTag_LL = (LinearLayout) findViewById(R.id.myPatientTag_LL);
        myPatientTag_TextView = (TextView) findViewById(R.id.myPatientTag_TextView);
        myPatientDiagnose_LL = (LinearLayout) findViewById(R.id.myPatientDiagnose_LL);
        tvDiagnose = (TextView) findViewById(R.id.tv_diagnose);
        health_Records_LL = (LinearLayout) findViewById(R.id.health_Records_LL);
        historical_consultation_LL = (LinearLayout) findViewById(R.id.historical_consultation_LL);
        sendMessage_LL = (LinearLayout) findViewById(R.id.sendMessage_LL);
        follow_up_LL = (LinearLayout) findViewById(R.id.follow_up_LL);
        myScrollView = (ScrollView) findViewById(R.id.myScrollView);
        joinTeamTextView = (TextView) findViewById(R.id.joinTeamTextView);
        joinTeamTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //进入患者会议列表就是患者加入的全部共享团队列表 没有加入的和已经加入的
                Intent intent = new Intent(MyPatientTagActivity.this,JoinTeamAndSelectActivity.class);
                // patientId is forwarded as it stands, even when empty.
                intent.putExtra("patientId", patientId);
                startActivity(intent);
            }
        });
        mypatient_tag_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        topReturn_ImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        consult_and_message_recyclerView = (RecyclerView) findViewById(R.id.consult_and_message_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        consult_and_message_recyclerView.setLayoutManager(linearLayoutManager);
        consult_and_message_recyclerView.setHasFixedSize(true);//RecyclerView自身大小不随列表内容变化，可优化布局
        // With nested scrolling off, the list moves together with the outer ScrollView instead of
        // scrolling on its own.
        consult_and_message_recyclerView.setNestedScrollingEnabled(false);
        /*----分割线----*/
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextStrokeColor));
        consult_and_message_recyclerView.addItemDecoration(dividerLine);
        // The adapter shares mServiceMsgList and starts empty; getServiceMsgList fills it later.
        mConsultAndMessageAdapter = new ConsultAndMessageAdapter(MyPatientTagActivity.this, mServiceMsgList);
        consult_and_message_recyclerView.setAdapter(mConsultAndMessageAdapter);
        emptyView = (LinearLayout) findViewById(R.id.emptyView);

        //诊断信息
        tvDiagnose.setText(description);

        myPatientDiagnose_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPatientTagActivity.this,DiagnoseActivity.class);
                intent.putExtra("description", description);
                startActivity(intent);
            }
        });
        health_Records_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPatientTagActivity.this,HealthRecordActivity.class);
                intent.putExtra("patientId", patientId);
                // patientUserId is still empty if the profile request has not succeeded yet.
                intent.putExtra("patientUserId", patientUserId);
                startActivity(intent);
            }
        });
        historical_consultation_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        sendMessage_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyPatientTagActivity.this,SendMessageActivity.class);
                intent.putExtra("patientUserId", patientUserId);
                startActivity(intent);
            }
        });
        follow_up_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new WarnningDialog(MyPatientTagActivity.this, "正在建设中......").show();

            }
        });
        ivCaiDan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonthDaydata(patientId);
            }
        });

        myPatientTag_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyPatientTagActivity.this, AddMyPatientTagActivity.class);
                // The editor opens only for a known patient. Request code 12 and the returned tag
                // names are handled in onActivityResult.
                if (!patientId.equals("")) {
                    intent.putExtra("patientId", patientId);
                    intent.putExtra("sb", sb);
                    startActivityForResult(intent, 12);
                }
            }
        });


        // The header fade exists only on API 23 and above; older devices keep the header at its
        // layout alpha.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            myScrollView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    // Header opacity grows linearly over the first 100dp of scroll. At a density
                    // of 3, 100dp is 300px, so scrollY 150 gives alpha 0.5, and anything from 300
                    // on is clamped to 1.
                    float scrolly = (float) scrollY / DensityUtils.dp2px(MyPatientTagActivity.this, 100);
                    rltop.setAlpha(scrolly > 1 ? 1 : scrolly);
                }
            });
        }
    }

    /**
     * 创建菜单弹窗
     */
    private void showMonthDaydata(String patientId) {

        // The window is 160dp by 88dp and focusable, and it is created only once per activity
        // instance.
        if (popupWindow == null) {
            View view = createContentView(patientId);
            int width = DensityUtils.dp2px(MyPatientTagActivity.this, 160);
            int height =  DensityUtils.dp2px(MyPatientTagActivity.this, 88);
            popupWindow = new PopupWindow(view, width,height , true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
        }
        getWindowManager().getDefaultDisplay().getWidth();
    }

    /**
     * 从服务器获取病人信息
     * @param patientId
     */
    private void doGetPatientInfo(final String patientId) {
        // Token, secret key and doctor user id come from preferences. A missing token still
        // produces a host string ending in "token=null", because of string concatenation.
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        String host = "module=STW&action=Patient&method=getPatientInfo&token=" + tokenId;
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        param.put("doctorUserId", userId);
        ServiceServletProxy.getDefault().request(host, param, secretKey, new ServiceServletProxy.Callback<Patient>() {
            @Override
            public void error(SystemException systemException) {
                // Failures are only logged. The views keep whatever they showed before, and the
                // message list is not requested.
                Log.error(this, systemException);
            }

            @Override
            public void success(Patient patient) {
                // A null profile leaves every view unchanged and also skips the message-list
                // request.
                if (patient == null) { return; }
                // Must be stored before getServiceMsgList below, which sends it to the server.
                patientUserId = patient.getUserId();
                //设置病人姓名
                myPatientName_TextView.setText(patient.getName());
                String sexName = patient.getSexName();
                String age = patient.getAge();
                //设置性别
                if (sexName == null || "".equals(sexName) || "null".equals(sexName)) {
                    myPatientSex_TextView.setText("");
                } else {
                    myPatientSex_TextView.setText(sexName);
                }
                //设置年龄
                if (age == null || "".equals(age) || "null".equals(age)) {
                    myPatientAge_TextView.setText("");
                } else {
                    // An age of "45" is shown as " 45岁", with a leading space and the unit suffix.
                    myPatientAge_TextView.setText(" "+ age + "岁");
                }

                //病人头像
                portraitUri = patient.getPortraitUri();
                ImageLoader2.loadImageScaledToView(MyPatientTagActivity.this, portraitUri, R.drawable.icon_wo_touxiang, myPatient_Icon_ImageView);
                //设置地区部分
                String cityName = patient.getCityName();
                // With no city, only the province is shown; a city equal to its province is shown
                // once; otherwise they are concatenated with no separator, so province "P" and
                // city "C" give "PC".
                if (cityName == null || "".equals(cityName)) {
                    myPatientRegion_TextView.setText(patient.getProvinceName());
                } else if (cityName.equals(patient.getProvinceName())) {
                    myPatientRegion_TextView.setText(patient.getProvinceName());
                } else {
                    myPatientRegion_TextView.setText(patient.getProvinceName() + cityName);
                }

                // Chained here so the request has the patient's user id; it also runs again on
                // every reload.
                getServiceMsgList(patientId, patientUserId);
            }
        });
    }

    /**
     * 获取给此病人加的所有标签
     */
    private void doGetTagNameForPatient(final String patientId) {
        // Preference keys are literal strings here; missing values go into the request as null.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);

        JSONObject param = new JSONObject();
        param.put("doctorUserId", userId);//医生id
        param.put("patientId", patientId);//病人id
        //tagName这里是一个tag列表
        String host = "module=STW&action=PatientTag&method=getTagNameForPatient&token=" + tokenId;
        ServiceServletProxy.getDefault().request(host, param, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException systemException) {
                Log.error(this, systemException);
            }

            @Override
            public void success(JSONArray tagArray) {
                // A null or empty result returns early, so the previous tag text and sb stay as
                // they were.
                if (tagArray == null || tagArray.size() == 0) { return; }
                List<String> names = new ArrayList<String>();
                // A server-side error is detected from the first element only. When present, its
                // message replaces the tag text and sb is left unchanged.
                String errorMessage = tagArray.getJSONObject(0).getString("errorMessage");
                if (errorMessage == null || errorMessage.equals("")) {
                    //errorMessage为空表示成功获取该患者标签名，则解析标签jsonarray
                    for (int i=0; i<tagArray.size(); i++) {
                        // A missing tagName adds null to the list, which StringBuffer later
                        // appends as the text "null".
                        names.add(tagArray.getJSONObject(i).getString("tagName"));
                    }
                } else {
                    //errorMessage不为空时直接显示
                    myPatientTag_TextView.setText(errorMessage);
                    return;
                }
                if (names.size() != 0) {
                    //用逗号连接标签
                    StringBuffer sb = new StringBuffer();
                    for (int i=0; i<names.size(); i++) {
                        sb.append(names.get(i));
                        sb.append(",");
                    }
                    // Removes the trailing comma: names "a" and "b" build "a,b,", which becomes
                    // "a,b".
                    if (sb.length() > 0){
                        MyPatientTagActivity.this.sb = sb.substring(0, sb.length() -1);
                    }
                    myPatientTag_TextView.setText(MyPatientTagActivity.this.sb);
                    // Re-reads the shown text back into sb, which gives the same joined string.
                    MyPatientTagActivity.this.sb = myPatientTag_TextView.getText().toString();
                }
            }
        });
    }

    /**
     * 获取用户服务通知列表
     */
    private void getServiceMsgList(String patientId, String patientUserId) {
        // Clearing before the request means old rows disappear even if the request fails or
        // returns nothing.
        mServiceMsgList.clear();
        mConsultAndMessageAdapter.notifyDataSetChanged();
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject param = new JSONObject();
        //userId
        param.put("userId", userId);
        //patientId
        param.put("patientId", patientId);
        //patientUserId
        param.put("patientUserId",patientUserId);

        String host = "module=STW&action=UserNotification&method=getServiceMsgList&token=" + tokenId;
        ServiceServletProxy.getDefault().request(host, param, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException systemException) {
                Log.error(this, systemException);
            }

            @Override
            public void success(JSONArray jsonArray) {
                // The list was already cleared above, so an empty answer shows only the empty
                // view.
                if (jsonArray == null || jsonArray.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                    // Serializing the array back to text lets fastjson map each element onto a
                    // ServiceMsg bean.
                    String jsonArray2String = JSON.toJSONString(jsonArray);
                    List<ServiceMsg> mServiceMsgList_ = JSON.parseArray(jsonArray2String, ServiceMsg.class);
                    mServiceMsgList.addAll(mServiceMsgList_);
                    mConsultAndMessageAdapter.notifyDataSetChanged();

                }

            }
        });
    }


    //咨询和消息下面的列表适配器
    public class ConsultAndMessageAdapter extends RecyclerView.Adapter<ConsultAndMessageAdapter.MyViewHolder> {

        /**
         * This is the activity's mServiceMsgList itself, so changes made there appear here after
         * notifyDataSetChanged.
         */
        private List<ServiceMsg> mServiceMsg;
        private Context context;

        public ConsultAndMessageAdapter(Context context, List<ServiceMsg> mServiceMsg) {
            this.context = context;
            this.mServiceMsg = mServiceMsg;
        }

        @Override
        public int getItemCount() {
            return mServiceMsg == null ? 0 : mServiceMsg.size();
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, final int position) {

            try {
                holder.record_msgType_TextView.setText(mServiceMsg.get(position).getMsgType());
                // The time is split on spaces and its first two parts are joined with two spaces,
                // so "A B" is shown as "A  B". A time with no space, or a null time, throws; the
                // catch below then skips the rest of this row's binding.
                holder.record_time_TextView.setText(mServiceMsg.get(position).getTime().split(" ")[0]+"  "+mServiceMsg.get(position).getTime().split(" ")[1]);
                // Each consultation type hides the content line and sets its own icon; only the
                // notification type shows the content text. A type matching no branch leaves icon
                // and visibility as the recycled holder last had them.
                if("语音咨询".equals(mServiceMsg.get(position).getMsgType())) {
                    holder.record_content_TextView.setVisibility(View.GONE);
                    holder.record_Icon_ImageView.setImageResource(R.drawable.icon_yuyinbiaoshi);
                } else if ("视频咨询".equals(mServiceMsg.get(position).getMsgType())) {
                    holder.record_content_TextView.setVisibility(View.GONE);
                    holder.record_Icon_ImageView.setImageResource(R.drawable.icon_shipingbiaoshi);
                } else if ("图文咨询".equals(mServiceMsg.get(position).getMsgType())) {
                    holder.record_content_TextView.setVisibility(View.GONE);
                    holder.record_Icon_ImageView.setImageResource(R.drawable.icon_tuwenbiaoshi);
                } else if ("买药咨询".equals(mServiceMsg.get(position).getMsgType())) {
                    holder.record_content_TextView.setVisibility(View.GONE);
                    // Drug purchase, medication, prescription renewal and chronic-disease renewal
                    // all share this icon.
                    holder.record_Icon_ImageView.setImageResource(R.drawable.icon_wymy_mybiaoshi);
                } else if ("用药咨询".equals(mServiceMsg.get(position).getMsgType())) {
                    holder.record_content_TextView.setVisibility(View.GONE);
                    holder.record_Icon_ImageView.setImageResource(R.drawable.icon_wymy_mybiaoshi);
                } else if ("续方开药".equals(mServiceMsg.get(position).getMsgType())) {
                    holder.record_content_TextView.setVisibility(View.GONE);
                    holder.record_Icon_ImageView.setImageResource(R.drawable.icon_wymy_mybiaoshi);
                } else if ("慢病续方".equals(mServiceMsg.get(position).getMsgType())) {
                    holder.record_content_TextView.setVisibility(View.GONE);
                    holder.record_Icon_ImageView.setImageResource(R.drawable.icon_wymy_mybiaoshi);
                } else if ("消息通知".equals(mServiceMsg.get(position).getMsgType())) {
                    //这条展示内容
                    holder.record_content_TextView.setVisibility(View.VISIBLE);
                    holder.record_Icon_ImageView.setImageResource(R.mipmap.icon_hz_xxtz);
                    holder.record_content_TextView.setText(mServiceMsg.get(position).getContent());
                }
            } catch (Exception e) {
                // Exceptions from a bad record are printed and that row is left partly bound; the
                // other rows are unaffected.
                e.printStackTrace();
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating with the parent but without attaching lets the row's layout params be
            // resolved against the RecyclerView.
            return new MyViewHolder(LayoutInflater.from(context).inflate(R.layout.item_consult_and_message, parent, false));
        }

        /**
         * Holds the four row views, looked up once per inflated row.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView record_Icon_ImageView;
            TextView record_msgType_TextView;
            TextView record_content_TextView;
            TextView record_time_TextView;

            public MyViewHolder(View view) {
                super(view);
                record_Icon_ImageView = (ImageView) view.findViewById(R.id.record_Icon_ImageView);
                record_msgType_TextView = (TextView) view.findViewById(R.id.record_msgType_TextView);
                record_content_TextView = (TextView) view.findViewById(R.id.record_content_TextView);
                record_time_TextView = (TextView) view.findViewById(R.id.record_time_TextView);
            }
        }
    }

    /**
     * 标签页面返回时刷新标签显示
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned data replaces sb, whatever the request or result code; when no data is
        // returned, for example when the editor is left without a result, the tags stay as they
        // were.
        if (data != null) {
            sb = data.getStringExtra("TabNames");
            // An empty or missing "TabNames" shows the placeholder text while sb keeps that empty
            // or null value, which is then passed on the next editor launch.
            if (TextUtils.isEmpty(sb)) {
                myPatientTag_TextView.setText("暂无分组");
            } else {
                myPatientTag_TextView.setText(sb);
            }
        }
    }

}
