/*
 * Shows one patient's profile screen for a doctor. onCreate reads the patient, team and
 * institution extras, builds the views, and then, when a patient id is present, requests the
 * patient's details and tag names through ServiceServletProxy; onRestart repeats both requests.
 * The details callback fills the header and then chains into getTeamPatientInfo, whose rows reach
 * TeamPatientInfoAdapter through the shared teamPatientInfoList. A grid of action tiles, made from
 * fixed PatientActionBean entries plus extra entries chosen from the "service" extra, opens other
 * screens with the patient and team ids. The comma-joined tag string sb is kept in step across the
 * tag request, the tag editor launched for a result, and onActivityResult.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.Patient;
import com.garveria.jsz.safedoctor.entity.PatientActionBean;
import com.garveria.jsz.safedoctor.entity.PatientAllTag;
import com.garveria.jsz.safedoctor.entity.PatientTag;
import com.garveria.jsz.safedoctor.entity.ServiceMsg;
import com.garveria.jsz.safedoctor.entity.TeamPatientInfo;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.DensityUtils;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.view.ObservableScrollView;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * The request callbacks write straight into the view fields and the adapter lists. initView must
 * therefore have run before any request starts, because each success handler assumes those
 * TextViews and adapters already exist.
 */
public class MyPatientTag extends AppCompatActivity {
    private static final String TAG = "MyPatientTag";
    private ImageView topReturn_ImageView;
    private ImageView ivCaiDan;

    private ImageView myPatient_Icon_ImageView;
    private TextView myPatientName_TextView, tvDiagnose;
    private TextView myPatientSex_TextView;
    private TextView myPatientAge_TextView;
    private TextView myPatientRegion_TextView;
    private LinearLayout myPatientTag_LL;
    private LinearLayout myPatientDiagnose_LL;
    private ImageView mypatient_tag_iv;
    private TextView exitTeamTextView;

    private PatientAllTag[] mAllMyPatientTag;
    private List<PatientAllTag> myPatientTagCountList = new ArrayList<PatientAllTag>();
    private PatientTag myPatientmessage;

    /**
     * Holds the comma-joined tag names currently shown. doGetTagNameForPatient fills it,
     * onActivityResult replaces it, and the tag editor receives it as the "sb" extra. It starts as
     * an empty string, so a tap before the tags load sends an empty value.
     */
    private String sb = "";

    private Intent mIntent = null;
    private TextView myPatientTag_TextView;

    private ObservableScrollView myScrollView;
    private RecyclerView recycler, consult_and_message_recyclerView;
    private LinearLayout emptyView;

    private ConsultAndMessageAdapter mConsultAndMessageAdapter;
    private TeamPatientInfoAdapter mTeamPatientInfoAdapter;

    /**
     * Both ids default to empty strings, and onCreate and onRestart compare patientId with "" to
     * decide whether to fetch. patientUserId is set only when getPatientInfo succeeds, so a tile
     * tapped before that passes an empty string.
     */
    private String patientId = "", patientUserId = "";
    /**
     * The team and institution values come straight from intent extras. Each is null when its
     * extra is missing, and that null is forwarded as is to requests and to the screens the tiles
     * open.
     */
    private String teamId;
    private String teamName;
    private String portraitUri;
    private String institutionName;
    private String institutionCode;
    private String description;
    /**
     * These lists are shared by reference with the adapters built in initView. The requests clear
     * and append to them in place, so each adapter sees the change after notifyDataSetChanged
     * without being rebuilt.
     */
    private List<ServiceMsg> mServiceMsgList = new ArrayList<ServiceMsg>();
    private List<TeamPatientInfo> teamPatientInfoList = new ArrayList<TeamPatientInfo>();
    private String userType = StwPreferences.getInstance(this).getString(Constants.UserType, null);
    private String val;
    private RelativeLayout rltop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_patient_tag3);
        mIntent = getIntent();
        if (mIntent != null) {
            patientId = mIntent.getStringExtra("patientId");
            // getStringExtra returns null for a missing extra. Turning that into "" lets the later
            // patientId.equals("") checks here, in onRestart and in the tag-row click run without
            // a separate null check.
            if (patientId == null) { patientId = ""; }
            teamId = mIntent.getStringExtra("teamId");
            teamName = mIntent.getStringExtra("teamName");
            institutionName = mIntent.getStringExtra("institutionName");
            institutionCode = mIntent.getStringExtra("institutionCode");
            description = mIntent.getStringExtra("description");
            // initView runs before the requests so that their asynchronous callbacks find the
            // views and adapters already assigned.
            initView();
            if (!patientId.equals("")) {
                doGetPatientInfo(patientId);
                doGetTagNameForPatient(patientId);
            }
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Runs when the activity comes back after being stopped, for example when a tile's screen
        // or the tag editor closes. Refetching both here lets the header, the tags and the team
        // rows show changes made on those screens.
        if (!patientId.equals("")) {
            doGetPatientInfo(patientId);
            doGetTagNameForPatient(patientId);
        }
    }

    /**
     * Built lazily on the first menu tap by showMonthDaydata, then kept for later taps.
     */
    PopupWindow popupWindow;

    /**
     * Inflates the menu layout and replaces the images of its two icons with the ones this screen
     * uses.
     */
    private View createContentView(String patientId) {
        View view = View.inflate(MyPatientTag.this, R.layout.popupwindow_yzx_chat_caidan, null);
        ImageView ivHuanZheHeZuo = (ImageView) view.findViewById(R.id.iv_huan_zhe_dangan);
        ivHuanZheHeZuo.setImageResource(R.drawable.icon_huanzhe_hhxq_jkda);
        ImageView ivTuYaGuanLi = (ImageView) view.findViewById(R.id.iv_lishi_zixun);
        ivTuYaGuanLi.setImageResource(R.drawable.icon_huanzhe_hhxx_zxjl);

        return view;
    }


    /**
     * 获取患者详细信息
     *
     * @param patientId
     */
    private void doGetPatientInfo(String patientId) {
        // Reads the stored key, token and doctor user id from preferences. The token goes into the
        // query string; the secretKey value is handed to the proxy together with the JSON body.
        String secretKey = StwPreferences.getInstance(this).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(this).getString(Constants.TokenId, null);
        String doctorUserId = StwPreferences.getInstance(this).getString("userId", null);
        String methodAndToken = "module=STW&action=Patient&method=getPatientInfo&token=" + tokenId;
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("patientId", patientId);
        jsonParams.put("doctorUserId", doctorUserId);
        ServiceServletProxy.getDefault().request(methodAndToken, jsonParams, secretKey, new ServiceServletProxy.Callback<Patient>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(Patient targetObject) {
                // A null result leaves the header unchanged and also skips the team-info request,
                // because that call sits at the end of this handler.
                if (targetObject == null) return;
                // Stored so the action tiles can forward it as the "patientUserId" extra.
                patientUserId = targetObject.getUserId();
                myPatientName_TextView.setText(targetObject.getName());
                String sexName = targetObject.getSexName();
                String age = targetObject.getAge();
                // A missing value, an empty string and the literal text "null" all count as no
                // value. Setting "" instead of skipping the call clears text left over from an
                // earlier load after a restart.
                if (sexName == null || "".equals(sexName) || "null".equals(sexName)) {
                    myPatientSex_TextView.setText("");
                } else {
                    myPatientSex_TextView.setText(sexName);

                }
                if (age == null || "".equals(age) || "null".equals(age)) {
                    myPatientAge_TextView.setText("");
                } else {
                    // For example, age "35" is shown as " 35岁", with a leading space and the
                    // suffix added.
                    myPatientAge_TextView.setText(" " + age + "岁");
                }

                portraitUri = targetObject.getPortraitUri();
                // Passes a default portrait drawable id together with the uri to the image loader.
                ImageLoader2.loadThumbnail(MyPatientTag.this, portraitUri, R.drawable.icon_wo_touxiang, myPatient_Icon_ImageView);
                String cityName = targetObject.getCityName();
                // Builds the region text. If the city is missing or equals the province, only the
                // province is shown; otherwise the two are joined with no separator, so province
                // "A" and city "B" show "AB". A null province with a missing city sets null, which
                // a TextView shows as empty.
                if (cityName == null || "".equals(cityName)) {
                    myPatientRegion_TextView.setText(targetObject.getProvinceName());
                } else {
                    if (cityName.equals(targetObject.getProvinceName())) {
                        myPatientRegion_TextView.setText(targetObject.getProvinceName());
                    } else {
                        myPatientRegion_TextView.setText(targetObject.getProvinceName() + cityName);
                    }

                }
                // Team info is requested only after the patient info succeeds, so the two calls
                // run in sequence. patientId here is the method argument, and teamId is the intent
                // extra, which may be null.
                getTeamPatientInfo(patientId, teamId);
            }
        });
    }


    /**
     * 获取病人的标签
     *
     * @param patientId
     */
    private void doGetTagNameForPatient(String patientId) {
        // Uses the same preference keys as the other requests. The doctor id and patient id make
        // up the JSON body.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String doctorUserId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("doctorUserId", doctorUserId);
        jsonParams.put("patientId", patientId);
        String methodAndToken = "module=STW&action=PatientTag&method=getTagNameForPatient&token=" + tokenId;
        ServiceServletProxy.getDefault().request(methodAndToken, jsonParams, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONArray targetObject) {
                // A null or empty array returns early and leaves both the previous tag text and sb
                // unchanged.
                if (targetObject == null || targetObject.size() == 0) {
                    return;
                }
                List<String> itemNames = new ArrayList<>();
                // Failure is reported inside the array itself: the first object's errorMessage
                // picks the branch. When that message is non-empty, its text replaces the tag line
                // and sb is left as it was.
                String errorMsg = targetObject.getJSONObject(0).getString("errorMessage");
                if (errorMsg == null || errorMsg.equals("")) {
                    for (int i = 0; i < targetObject.size(); i++) {
                        String tagName = targetObject.getJSONObject(i).getString("tagName");
                        itemNames.add(tagName);
                    }
                    if (itemNames.size() != 0) {
                        // Joins the names with commas and then drops the trailing comma. For tags
                        // "A", "B", "C" the buffer becomes "A,B,C," and sb becomes "A,B,C".
                        StringBuffer sb1 = new StringBuffer();
                        for (int j = 0; j < itemNames.size(); j++) {
                            sb1.append(itemNames.get(j));
                            sb1.append(",");
                        }
                        if (sb1.length() > 0) {
                            sb = sb1.substring(0, sb1.length() - 1);
                        }
                        myPatientTag_TextView.setText(sb);
                        // Reading sb back from the view makes it match exactly what is displayed,
                        // and that is the value the tag editor receives.
                        sb = myPatientTag_TextView.getText().toString();
                    }

                } else {
                    myPatientTag_TextView.setText(errorMsg);
                }
            }
        });
    }

    /**
     * 获取最近的订单
     *
     * @param patientId
     * @param patientUserId
     */
    private void getServiceMsgList(String patientId, String patientUserId) {
        // Empties the shared list before the request starts; it is refilled only in the success
        // branch below.
        mServiceMsgList.clear();
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("userId", userId);
        jsonParams.put("patientId", patientId);
        jsonParams.put("patientUserId", patientUserId);
        String methodAndToken = "module=STW&action=UserNotification&method=getServiceMsgList&token=" + tokenId;
        ServiceServletProxy.getDefault().request(methodAndToken, jsonParams, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONArray targetObject) {
                // A null or empty result shows the empty-state view and leaves the list empty
                // after the clear above.
                if (targetObject == null || targetObject.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    return;
                }
                emptyView.setVisibility(View.GONE);
                // Round-trips the fastjson array through a JSON string so that each element is
                // mapped onto ServiceMsg by field name.
                List<ServiceMsg> serviceMsgs = JSON.parseArray(JSON.toJSONString(targetObject), ServiceMsg.class);
                mServiceMsgList.addAll(serviceMsgs);
                mConsultAndMessageAdapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * 获取患者消息区
     *
     * @param patientId
     * @param teamId
     */
    private void getTeamPatientInfo(String patientId, String teamId) {
        // Clearing and notifying before the request makes rows from an earlier load disappear at
        // once. On a restart the flow reaches here again through doGetPatientInfo.
        teamPatientInfoList.clear();
        mTeamPatientInfoAdapter.notifyDataSetChanged();
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("teamId", teamId);
        jsonParams.put("patientId", patientId);
        // Asks for the first page of up to 100 rows. No further page is ever requested, so only
        // those rows can appear.
        jsonParams.put("pageIndex", "1");
        jsonParams.put("pageSize", "100");
        String methodAndToken = "module=STW&action=MedicalTeam&method=getTeamPatientInfo&token=" + tokenId;
        ServiceServletProxy.getDefault().request(methodAndToken, jsonParams, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONArray targetObject) {
                // A null or empty result leaves the list empty after the clear above, so the
                // adapter shows no rows.
                if (targetObject == null || targetObject.size() == 0) {
                    return;
                }
                // Uses the same string round-trip as the service messages to map each element onto
                // TeamPatientInfo.
                List<TeamPatientInfo> teamPatientInfos = JSON.parseArray(JSON.toJSONString(targetObject), TeamPatientInfo.class);
                teamPatientInfoList.addAll(teamPatientInfos);
                mTeamPatientInfoAdapter.notifyDataSetChanged();
                // After new rows are added, the outer scroll view jumps back to the top.
                if (myScrollView != null) {
                    myScrollView.scrollTo(0, 0);
                }
            }
        });

    }

    /**
     * Binds ServiceMsg rows. Every row shows the message type and the time; the icon, and whether
     * the content line is visible, depend on the exact type string.
     */
    public class ConsultAndMessageAdapter extends RecyclerView.Adapter<ConsultAndMessageAdapter.MyViewHolder> {
        /**
         * Keeps the list passed in by reference, so changes the activity makes to mServiceMsgList
         * show up after a notify call.
         */
        private Context context = null;
        private List<ServiceMsg> mServiceMsg = null;

        public ConsultAndMessageAdapter(Context context, List<ServiceMsg> mServiceMsg) {
            this.context = context;
            this.mServiceMsg = mServiceMsg;
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new MyViewHolder(
                    LayoutInflater.from(this.context).inflate(R.layout.item_consult_and_message, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(MyViewHolder myViewHolder, int i) {
            try {
                myViewHolder.record_msgType_TextView.setText(mServiceMsg.get(i).getMsgType());
                // The time is split on spaces, and the first two parts are rejoined with two
                // spaces, so "D T" is shown as "D  T". A time without a space throws in the
                // indexing; the catch below prints the trace and leaves the rest of that holder as
                // it was last bound.
                myViewHolder.record_time_TextView.setText(mServiceMsg.get(i).getTime().split(" ")[0] + "  " + mServiceMsg.get(i).getTime().split(" ")[1]);
                // The consultation and medicine types hide the content line and differ only by
                // icon, and several of them share one icon. Only the notification type shows
                // content. A type that matches no branch keeps the icon and visibility from
                // whatever row the recycled holder showed before.
                if ("语音咨询".equals(mServiceMsg.get(i).getMsgType())) {
                    myViewHolder.record_content_TextView.setVisibility(View.GONE);
                    myViewHolder.record_Icon_ImageView.setImageResource(R.drawable.icon_yuyinbiaoshi);
                } else if ("视频咨询".equals(mServiceMsg.get(i).getMsgType())) {
                    myViewHolder.record_content_TextView.setVisibility(View.GONE);
                    myViewHolder.record_Icon_ImageView.setImageResource(R.drawable.icon_shipingbiaoshi);
                } else if ("图文咨询".equals(mServiceMsg.get(i).getMsgType())) {
                    myViewHolder.record_content_TextView.setVisibility(View.GONE);
                    myViewHolder.record_Icon_ImageView.setImageResource(R.drawable.icon_tuwenbiaoshi);
                } else if ("买药咨询".equals(mServiceMsg.get(i).getMsgType())) {
                    myViewHolder.record_content_TextView.setVisibility(View.GONE);
                    myViewHolder.record_Icon_ImageView.setImageResource(R.drawable.icon_wymy_mybiaoshi);
                } else if ("用药咨询".equals(mServiceMsg.get(i).getMsgType())) {
                    myViewHolder.record_content_TextView.setVisibility(View.GONE);
                    myViewHolder.record_Icon_ImageView.setImageResource(R.drawable.icon_wymy_mybiaoshi);
                } else if ("续方开药".equals(mServiceMsg.get(i).getMsgType())) {
                    myViewHolder.record_content_TextView.setVisibility(View.GONE);
                    myViewHolder.record_Icon_ImageView.setImageResource(R.drawable.icon_wymy_mybiaoshi);
                } else if ("慢病续方".equals(mServiceMsg.get(i).getMsgType())) {
                    myViewHolder.record_content_TextView.setVisibility(View.GONE);
                    myViewHolder.record_Icon_ImageView.setImageResource(R.drawable.icon_wymy_mybiaoshi);
                } else if ("消息通知".equals(mServiceMsg.get(i).getMsgType())) {
                    myViewHolder.record_content_TextView.setVisibility(View.VISIBLE);
                    myViewHolder.record_Icon_ImageView.setImageResource(R.mipmap.icon_hz_xxtz);
                    myViewHolder.record_content_TextView.setText(mServiceMsg.get(i).getContent());
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 instead of failing when no list was given.
            return mServiceMsg == null ? 0 : mServiceMsg.size();
        }

        /**
         * Looks up the four child views once per inflated row, so binding does not search the view
         * tree again.
         */
        class MyViewHolder extends RecyclerView.ViewHolder {
            ImageView record_Icon_ImageView;
            TextView record_msgType_TextView;
            TextView record_content_TextView;
            TextView record_time_TextView;

            public MyViewHolder(View itemView) {
                super(itemView);
                record_Icon_ImageView = (ImageView) itemView.findViewById(R.id.record_Icon_ImageView);
                record_msgType_TextView = (TextView) itemView.findViewById(R.id.record_msgType_TextView);
                record_content_TextView = (TextView) itemView.findViewById(R.id.record_content_TextView);
                record_time_TextView = (TextView) itemView.findViewById(R.id.record_time_TextView);
            }
        }
    }

    /**
     * Binds the team rows as a timeline. Each row gets a date, the content text, a label and two
     * icons chosen by its kind code, and a reminder label chosen by its count.
     */
    public class TeamPatientInfoAdapter extends RecyclerView.Adapter<TeamPatientInfoAdapter.TeamPatientInfoAdapterViewHolder> {
        private Context context = null;
        private List<TeamPatientInfo> mTeamPatientInfos = null;

        public TeamPatientInfoAdapter(Context context, List<TeamPatientInfo> mTeamPatientInfos) {
            this.context = context;
            this.mTeamPatientInfos = mTeamPatientInfos;
        }

        @Override
        public TeamPatientInfoAdapter.TeamPatientInfoAdapterViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new TeamPatientInfoAdapterViewHolder(
                    LayoutInflater.from(this.context).inflate(R.layout.item_teampatientinfo, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(TeamPatientInfoAdapterViewHolder myViewHolder, int i) {
            try {
                // The first row hides its top connector line. INVISIBLE still keeps the line's
                // space in the layout, unlike GONE, and the other rows show the line.
                if (i == 0) {
                    myViewHolder.top_line.setVisibility(View.INVISIBLE);
                } else {
                    myViewHolder.top_line.setVisibility(View.VISIBLE);
                }
                myViewHolder.createDateTime_TextView.setText(mTeamPatientInfos.get(i).getCreateDateTime());
                myViewHolder.content_TextView.setText(mTeamPatientInfos.get(i).getContent());
                // Kind codes "1", "2" and "3" each set a label, a dot icon and a kind icon. Any
                // other kind, including null, clears all three so a recycled holder does not keep
                // another row's images.
                if ("1".equals(mTeamPatientInfos.get(i).getKind())) {
                    myViewHolder.kind_TextView.setText("每周小结:");
                    myViewHolder.point_Icon_ImageView.setImageResource(R.drawable.icon_hz_xinx_orn);
                    myViewHolder.kind_ImageView.setImageResource(R.mipmap.icon_tdfw_sfjl);
                } else if ("2".equals(mTeamPatientInfos.get(i).getKind())) {
                    myViewHolder.kind_TextView.setText("团队咨询:");
                    myViewHolder.point_Icon_ImageView.setImageResource(R.mipmap.icon_hz_xinx_gre);
                    myViewHolder.kind_ImageView.setImageResource(R.mipmap.icon_hz_xinx_tz);
                } else if ("3".equals(mTeamPatientInfos.get(i).getKind())) {
                    myViewHolder.kind_TextView.setText("腹透评估:");
                    myViewHolder.point_Icon_ImageView.setImageResource(R.mipmap.icon_hz_xinx_bule);
                    myViewHolder.kind_ImageView.setImageResource(R.mipmap.icon_hz_xinx_ft);
                } else {
                    myViewHolder.kind_TextView.setText("");
                    myViewHolder.point_Icon_ImageView.setImageDrawable(null);
                    myViewHolder.kind_ImageView.setImageDrawable(null);
                }
                // Only a count equal to the string "0" shows the reminder label. Any other value,
                // null included, hides it.
                if ("0".equals(mTeamPatientInfos.get(i).getCount())) {
                    myViewHolder.remind_TextView.setVisibility(View.VISIBLE);
                } else {
                    myViewHolder.remind_TextView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            // Returns 0 instead of failing when no list was given.
            return mTeamPatientInfos == null ? 0 : mTeamPatientInfos.size();
        }

        class TeamPatientInfoAdapterViewHolder extends RecyclerView.ViewHolder {
            ImageView point_Icon_ImageView;
            TextView createDateTime_TextView;
            TextView remind_TextView;
            ImageView kind_ImageView;
            TextView kind_TextView;
            TextView content_TextView;
            View top_line;

            /**
             * Finds the row's seven child views once, when the holder is created.
             */
            public TeamPatientInfoAdapterViewHolder(View itemView) {
                super(itemView);
                point_Icon_ImageView = (ImageView) itemView.findViewById(R.id.point_Icon_ImageView);
                createDateTime_TextView = (TextView) itemView.findViewById(R.id.createDateTime_TextView);
                remind_TextView = (TextView) itemView.findViewById(R.id.remind_TextView);
                kind_ImageView = (ImageView) itemView.findViewById(R.id.kind_ImageView);
                kind_TextView = (TextView) itemView.findViewById(R.id.kind_TextView);
                content_TextView = (TextView) itemView.findViewById(R.id.content_TextView);
                top_line = itemView.findViewById(R.id.top_line);
            }
        }
    }

    /**
     * Looks up the views, wires the click handlers and builds both recycler views. It must run
     * after setContentView, since every findViewById call here depends on that layout.
     */
    private void initView() {

        rltop = (RelativeLayout) this.findViewById(R.id.RL);
        mypatient_tag_iv = (ImageView) this.findViewById(R.id.mypatient_tag_iv);

        ivCaiDan = (ImageView) this.findViewById(R.id.iv_patient_info_cai_dan);
        exitTeamTextView = (TextView) this.findViewById(R.id.exitTeamTextView);
        // Confirming in the dialog calls quitMedicalTeam with the current patient and team ids.
        // Cancel only dismisses the dialog.
        exitTeamTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(MyPatientTag.this);
                qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        qiutSelfDialog.dismiss();
                    }
                });
                qiutSelfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {
                        quitMedicalTeam(patientId, teamId);
                    }
                });
                qiutSelfDialog.setTitle("温馨提示");
                qiutSelfDialog.setMessage("患者将退出您的所有服务团队，请确认。退出团队的患者可以在已归档患者中找到。");
                qiutSelfDialog.show();
            }
        });
        topReturn_ImageView = (ImageView) this.findViewById(R.id.topReturn_ImageView);
        myPatient_Icon_ImageView = (ImageView) this.findViewById(R.id.myPatient_Icon_ImageView);
        myPatientName_TextView = (TextView) this.findViewById(R.id.myPatientName_TextView);
        myPatientSex_TextView = (TextView) this.findViewById(R.id.myPatientSex_TextView);
        myPatientAge_TextView = (TextView) this.findViewById(R.id.myPatientAge_TextView);
        myPatientRegion_TextView = (TextView) this.findViewById(R.id.myPatientRegion_TextView);
        myPatientTag_LL = (LinearLayout) this.findViewById(R.id.myPatientTag_LL);
        myPatientTag_TextView = (TextView) this.findViewById(R.id.myPatientTag_TextView);

        myPatientDiagnose_LL = (LinearLayout) this.findViewById(R.id.myPatientDiagnose_LL);
        tvDiagnose = (TextView) this.findViewById(R.id.tv_diagnose);

        myScrollView = (ObservableScrollView) this.findViewById(R.id.myScrollView);
        recycler = (RecyclerView) this.findViewById(R.id.recycler);
        // Tiles are laid out four per row. The six base actions fill one row and a half, and the
        // two extra dialysis tiles complete the second row, giving eight.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 4);
        recycler.setLayoutManager(gridLayoutManager);
        recycler.setHasFixedSize(true);
        recycler.setNestedScrollingEnabled(true);

        // Both the tag icon and the top return icon simply close this screen.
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

        consult_and_message_recyclerView = (RecyclerView) this.findViewById(R.id.consult_and_message_recyclerView);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        consult_and_message_recyclerView.setLayoutManager(linearLayoutManager);
        consult_and_message_recyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off so this list moves with the enclosing
        // ObservableScrollView instead of scrolling on its own.
        consult_and_message_recyclerView.setNestedScrollingEnabled(false);

        // Both adapters wrap the activity's lists by reference. The vertical recycler is given the
        // team-info adapter.
        mConsultAndMessageAdapter = new ConsultAndMessageAdapter(this, mServiceMsgList);
        mTeamPatientInfoAdapter = new TeamPatientInfoAdapter(this, teamPatientInfoList);
        consult_and_message_recyclerView.setAdapter(mTeamPatientInfoAdapter);

        emptyView = (LinearLayout) this.findViewById(R.id.emptyView);

        // description comes from the intent and may be null, in which case the TextView shows
        // nothing. The same value is passed on when the diagnosis row opens DiagnoseActivity.
        tvDiagnose.setText(description);
        myPatientDiagnose_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MyPatientTag.this, DiagnoseActivity.class);
                intent.putExtra("description", description);
                startActivity(intent);
            }
        });

        // Six fixed actions, each with a label, an icon resource and the activity class its tile
        // opens. The order of the adds below is the order of the tiles in the grid.
        PatientActionBean patientActionBean1 = new PatientActionBean("健康记录", R.mipmap.icon_hz_jkda, HealthRecordActivity.class);
        PatientActionBean patientActionBean2 = new PatientActionBean("评估指导", R.mipmap.icon_tdfw_shfszd, Follow_up_guideActivity.class);
        PatientActionBean patientActionBean3 = new PatientActionBean("患者咨询", R.mipmap.icon_hz_xinx_tz, ConsultingQuestionsListActivity.class);
        PatientActionBean patientActionBean4 = new PatientActionBean("发送消息", R.mipmap.icon_hz_xinx_fs, SendMessageActivity.class);
        PatientActionBean patientActionBean5 = new PatientActionBean("健康宣教", R.mipmap.icon_tdfw_jkxj, HHealthEducationActivity.class);
        PatientActionBean patientActionBean6 = new PatientActionBean("随访记录", R.mipmap.icon_sy_suif, FollowUpRecordsListActivity.class);

        pActions.add(patientActionBean1);
        pActions.add(patientActionBean2);
        pActions.add(patientActionBean3);
        pActions.add(patientActionBean4);
        pActions.add(patientActionBean5);
        pActions.add(patientActionBean6);

        // Service code "3" adds the peritoneal dialysis actions
        String serviceVal = getIntent().getStringExtra("service");
        // Remembers the count of fixed tiles so the fallback in the catch can tell whether the
        // dialysis tiles were already added before parsing failed.
        final int baseActionCount = pActions.size();
        if (serviceVal != null) {
            try {
                // The extra is expected to be a JSON array of objects that carry a serviceCode.
                // Text that parses to anything other than an array fails the cast and lands in the
                // catch.
                JSONArray serviceJson = (JSONArray) JSON.parse(serviceVal);
                if (serviceJson != null) {
                    for (int i = 0; i < serviceJson.size(); i++) {
                        String serviceCode = serviceJson.getJSONObject(i).getString("serviceCode");
                        if ("1".equals(serviceCode)) {
                        }
                        if ("2".equals(serviceCode)) {
                        }
                        // Each element with code "3" adds both tiles, so a "3" that appears twice
                        // in the array adds them twice.
                        if ("3".equals(serviceCode)) {
                            PatientActionBean patientActionBean1_F = new PatientActionBean("腹透评估", R.drawable.icon_hz_xinx_ft, PeritonealDiaAssessActivity.class);
                            PatientActionBean patientActionBean2_F_F_F = new PatientActionBean("腹透处方", R.mipmap.icon_hz_xinx_pg, PeritonealDialysisActivity.class);
                            pActions.add(patientActionBean1_F);
                            pActions.add(patientActionBean2_F_F_F);
                        }
                        if ("5".contains(serviceCode)) {
                        }
                        if ("4".contains(serviceCode)) {
                        }


                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // This fallback runs when parsing fails partway or completely. If the raw text
                // contains the character 3 anywhere and no tiles were added yet, it adds both
                // tiles, so a code like "13" also qualifies here.
                if (serviceVal.contains("3") && pActions.size() == baseActionCount) {
                    PatientActionBean patientActionBean1_F = new PatientActionBean("腹透评估", R.drawable.icon_hz_xinx_ft, PeritonealDiaAssessActivity.class);
                    PatientActionBean patientActionBean2_F_F_F = new PatientActionBean("腹透处方", R.mipmap.icon_hz_xinx_pg, PeritonealDialysisActivity.class);
                    pActions.add(patientActionBean1_F);
                    pActions.add(patientActionBean2_F_F_F);
                }
            }
        }
        // The grid adapter is created once, over the finished action list, so the tile set stays
        // fixed until the activity is recreated.
        recycler.setAdapter(new MyAdapter(R.layout.item_patient_action, pActions));

        ivCaiDan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMonthDaydata(patientId);
            }
        });
        // Opens the tag editor with request code 12 and the current sb. When patientId is empty
        // the tap does nothing; the result is handled in onActivityResult.
        myPatientTag_LL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Intent intent = new Intent(MyPatientTag.this, AddMyPatientTagActivity.class);
                if (!patientId.equals("")) {
                    intent.putExtra("patientId", patientId);
                    intent.putExtra("sb", sb);
                    startActivityForResult(intent, 12);
                }
            }
        });
    }


    /**
     * This field is declared after initView but is initialised when the instance is built, so the
     * list already exists when onCreate calls initView.
     */
    private List<PatientActionBean> pActions = new ArrayList<>();

    private void quitMedicalTeam(String patientId, final String teamId) {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String doctorUserId = StwPreferences.getInstance(this).getString("userId", null);
        JSONObject jsonParams = new JSONObject();
        jsonParams.put("teamId", teamId);
        jsonParams.put("patientId", patientId);
        String methodAndToken = "module=STW&action=MedicalTeam&method=quitMedicalTeam&token=" + tokenId;
        // The team id and patient id form the body. The server's reply is read as a single JSON
        // object rather than an array.
        ServiceServletProxy.getDefault().request(methodAndToken, jsonParams, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject targetObject) {
                // Only a processResult equal to the string "true" closes the screen. An empty
                // object, any other result or an error keeps it open and shows no message.
                if (targetObject == null || targetObject.size() == 0) {
                    return;
                } else {
                    if ("true".equals(targetObject.getString("processResult"))) {
                        finish();
                    }
                }
            }
        });
    }

    /**
     * Builds the popup once, at 160 by 88 dp passed through DensityUtils.dpToPx, with the menu
     * view from createContentView and focusable set. Later taps reuse the same instance because
     * popupWindow is checked for null.
     */
    private void showMonthDaydata(final String patientId) {
        if (popupWindow == null) {
            View contentView = createContentView(patientId);
            int width = DensityUtils.dpToPx(this, 160f);
            int height = DensityUtils.dpToPx(this, 88f);
            popupWindow = new PopupWindow(contentView, width, height, true);
            popupWindow.setBackgroundDrawable(new ColorDrawable());
        }
        getWindowManager().getDefaultDisplay().getWidth();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (intent != null) {
            String TabNames = intent.getStringExtra("TabNames");
            sb = TabNames;
            if (TextUtils.isEmpty(sb)) {
                myPatientTag_TextView.setText("暂无分组");
            } else {
                myPatientTag_TextView.setText(sb);
            }
        }
    }

    /**
     * Tile adapter for the action grid. BaseQuickAdapter calls convert for each PatientActionBean
     * to set the name, the icon and the click target.
     */
    public class MyAdapter extends BaseQuickAdapter<PatientActionBean, BaseViewHolder> {


        public MyAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, final PatientActionBean item) {
            helper.setText(R.id.tv_name, item.getName());
            helper.setImageResource(R.id.iv_head, item.getImageid());
            // Each tile opens its bean's activity with the patient, user, institution and team
            // ids. These are read from the activity fields at tap time, so values loaded later,
            // such as patientUserId, are picked up.
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(MyPatientTag.this, item.getaClass());
                    intent.putExtra("patientId", patientId);
                    intent.putExtra("patientUserId", patientUserId);
                    intent.putExtra("institutionName", institutionName);
                    intent.putExtra("institutionCode", institutionCode);
                    intent.putExtra("teamId", teamId);
                    startActivity(intent);
                }
            });
        }

    }
}
