/*
 * Lets a doctor view and edit a patient's condition summary. The screen has free-text fields,
 * several 有/无 history rows that each have an optional date, a tag list of clinical diagnoses, and
 * a grid of pathology photos, with a WebView beside them showing a records page. initData reads
 * the Intent extras and uses views that initView binds, so initView has to run first; it then
 * starts two server requests and exposes a JavaScript bridge to the page. Photos live in the
 * static SelectedPhotos list, which camera/crop results and server downloads fill and onDestroy
 * clears. save validates the form, uploads photos in the background to build fileUrl, then
 * dealData turns widget text into request fields for the add or update service.
 */
package com.garveria.jsz.safedoctor.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.text.method.KeyListener;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.garveria.jsz.safedoctor.photo.ActivityStack;
import com.garveria.jsz.safedoctor.entity.ImageItem;
import com.garveria.jsz.safedoctor.photo.ResourceUtil;
import com.garveria.jsz.safedoctor.photo.SelectedPhotos;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bigkoo.pickerview.TimePickerView;
import com.bigkoo.pickerview.listener.CustomListener;
import com.garveria.jsz.safedoctor.JsInterface.ArchiveReminderBridge;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.IcdListBean;
import com.garveria.jsz.safedoctor.photo.activity.AlbumActivity;
import com.garveria.jsz.safedoctor.photo.activity.GalleryActivity;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.HttpFileDownloader;
import com.garveria.jsz.safedoctor.utils.OssUploadHelper;
import com.garveria.jsz.safedoctor.utils.PhotoUtils;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.HeadIconDialog;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.garveria.jsz.safedoctor.view.SelectDataDialog;
import com.evvinix.common.AsyncCallBack;
import com.evvinix.common.AsyncTaskUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * Handles every row tap through the one onClick switch. A date row is enabled by attaching this
 * activity as its click listener and disabled by setting the listener to null, so the switch
 * reaches a date case only while that row is switched on.
 */
public class IllnessSummaryActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = "IllnessSummaryActivity";
    /**
     * Request code checked in onActivityResult for an album pick; a successful result starts the
     * crop step with the returned Intent.
     */
    public static final int CODE_SETHDIMG_ALNUM = 1;
    /**
     * Request code for a camera capture; a successful result crops the file that
     * mImageUtil.cameraFile points to.
     */
    public static final int CODE_SETHDIMG_CAM = 2;  //  相机
    /**
     * Request code for the crop step; its result is decoded from mImageUtil.cropFile and appended
     * to SelectedPhotos.photos.
     */
    public static final int CROP_IMG = 100;  //  裁剪图片
    /**
     * Request code for SearchClinicalDiagnosisActivity; its "searchClinicalDiagnosisList" extra is
     * merged by name into all_label_List.
     */
    private static final int SEARCH_CLINICAL_DIAGNOSIS_REQUESTCODE =101;//搜索临床诊断
    private RelativeLayout inner_RL;
    private RelativeLayout out_RL;
    private WebView wv_webview;
    /**
     * Shown when the screen is read-only (archive extra present or a summary already exists) and
     * hidden otherwise. It is registered with this click listener, but its onClick case does
     * nothing.
     */
    private RelativeLayout cover_rl;

    /**
     * Reassigned each time the tag adapter inflates a tag, so after a redraw it refers only to the
     * close icon of the last tag built.
     */
    ImageView iv_close;
    //请求读写存储空间
    private static String[] PERMISSIONS_STORAGE = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * One instance must last across the camera, crop and result callbacks, because
     * onActivityResult reads its cameraFile and cropFile fields after those steps return.
     */
    private PhotoUtils mImageUtil = new PhotoUtils();
    private LinearLayout condition_disease_LL;
    private EditText condition_disease_EditText;
    private LinearLayout clinical_diagnosis_LL;
    private TagFlowLayout clinical_diagnosis_flowlayout;
    private TextView tv_clinical_diagnosis_add;
    private LinearLayout pathologic_diagnosis_LL;
    private RelativeLayout date_of_diagnosis_rl;
    private TextView tv_date_of_diagnosis;
    private EditText pathologic_diagnosis_EditText;
    private GridView addiamge_mv;
    private LinearLayout allergy_LL;
    private RelativeLayout allergy_rl;
    private TextView tv_allergy;
    private EditText allergy_EditText;
    private LinearLayout hemodialysis_LL;
    private RelativeLayout hemodialysis_rl;
    private TextView tv_hemodialysis;
    private RelativeLayout date_of_hemodialysis_rl;
    private TextView tv_date_of_hemodialysis;
    private TextView date_of_hemodialysis_TextView;
    private LinearLayout peritoneal_dialysis_LL;
    private RelativeLayout peritoneal_dialysis_rl;
    private TextView tv_peritoneal_dialysis;
    private TextView date_of_peritoneal_dialysis_TextView;
    private TextView tv_date_of_peritoneal_dialysis;
    private RelativeLayout date_of_peritoneal_dialysis_rl;
    private RelativeLayout kidney_transplant_rl;
    private TextView tv_kidney_transplant;
    private TextView date_of_kidney_transplant_TextView;
    private TextView tv_date_of_kidney_transplant;
    private RelativeLayout date_of_kidney_transplant_rl;
    private RelativeLayout hypertension_rl;
    private TextView tv_hypertension;

    private TextView date_of_hypertension_TextView;
    private TextView tv_date_of_hypertension;
    private RelativeLayout date_of_hypertension_rl;

    private RelativeLayout diabetes_rl;
    private TextView tv_diabetes;
    private TextView date_of_diabetes_TextView;
    private TextView tv_date_of_diabetes;

    private TimePickerView diagnosisTimePickerView;
    private TimePickerView hemodialysisPickerView;
    private TimePickerView peritoneal_dialysisPickerView;
    private TimePickerView kidney_transplantPickerView;
    private TimePickerView hypertensionPickerView;

    private TimePickerView diabetesPickerView;

    private EditText other_medical_history_EditText;
    private RelativeLayout date_of_diabetes_rl;


    /**
     * Photo grid adapter; its cell count and images come straight from the static
     * SelectedPhotos.photos.
     */
    private GridAdapter adapter;
    /**
     * Bottom dialog with take-photo, album and cancel rows; initGridView binds those rows each
     * time the add cell is tapped.
     */
    private HeadIconDialog mHeadIconDialog;
    private FrameLayout ll_progress;
    /**
     * The EditText's original key listener. It is kept so the allergy field can be made editable
     * again after setKeyListener(null) has locked it.
     */
    private KeyListener allergy_EditTextKeyListener;
    /**
     * Shows either the no-summary message or the record's modify time followed by 更新, depending on
     * the getPatientHealthRecord response.
     */
    private TextView empty_TextView;
    /**
     * URL of the page loaded into the WebView. isRecordsPage takes its host as the only host that
     * in-page navigation may load.
     */
    private String newsUri;
    /**
     * Backing list for the diagnosis tags. It is filled from the server record and from search
     * results, and tapping a tag removes that entry. save refuses to continue while it is empty,
     * and dealData joins its ICD codes.
     */
    private  List<IcdListBean> all_label_List = new ArrayList<>();
    private String teamId;
    private String patientId;
    /**
     * Passed to ArchiveReminderBridge together with the WebView.
     */
    private String patientUserId;
    /**
     * Record id from the server response; updatePatientHealthRecord sends it. It stays null if
     * getPatientHealthRecord reported no summary or failed.
     */
    private String hrId;
    /**
     * False means dealData calls addPatientHealthRecord and the form starts editable. True means
     * it calls updatePatientHealthRecord and the cover is shown.
     */
    private boolean isHaveSummary;
    /**
     * Any non-null value puts the screen in read-only mode: the add link is hidden, the cover is
     * shown and tag close icons are hidden. This takes priority over isHaveSummary.
     */
    private String archive;
    private TagAdapter<IcdListBean> tagAdapter;
    /**
     * Bridge object exposed to the page's JavaScript as "RecordIndexReminderJsInterface".
     */
    private ArchiveReminderBridge mRecordIndexReminderJsInterface;

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public String getTitleName() {
        return "病情摘要";
    }

    /**
     * 是否显示下一步提交按钮
     */
    @Override
    protected boolean getshowSave() {
        return false;
    }

    /**
     * Reads the Intent extras, sets the read-only state, builds the tag list and photo grid, and
     * starts both server loads. All of this uses views bound in initView, so that method must
     * already have run.
     */
    @Override
    protected void initData() {
        patientId = getIntent().getStringExtra("patientId");
        patientUserId = getIntent().getStringExtra("patientUserId");
        teamId = getIntent().getStringExtra("teamId");
        isHaveSummary = getIntent().getBooleanExtra("isHaveSummary", false);
        archive = getIntent().getStringExtra("archive");
        // archive is checked first, so a non-null archive makes the screen read-only whatever
        // isHaveSummary says.
        if (archive!=null){
            tv_clinical_diagnosis_add.setVisibility(View.GONE);
            cover_rl.setVisibility(View.VISIBLE);
        }else {
            // Without an existing summary the form is editable and diagnoses can be added. With
            // one, the cover is shown and adding is hidden.
            if (!isHaveSummary) {
                cover_rl.setVisibility(View.GONE);
                tv_clinical_diagnosis_add.setVisibility(View.VISIBLE);
            } else {//已有摘要，不可再次添加
                cover_rl.setVisibility(View.VISIBLE);
                tv_clinical_diagnosis_add.setVisibility(View.GONE);
            }
        }

        // Called after archive is read because each tag's getView checks archive when it inflates
        // a tag.
        initTagFlow();

        ResourceUtil.init(IllnessSummaryActivity.this);
        // Registers this activity in the shared stack; onDestroy removes it again.
        ActivityStack.activities.add(this);
        // The three ids passed here are the rows that initGridView later finds with findViewById
        // on this dialog.
        mHeadIconDialog = new HeadIconDialog(IllnessSummaryActivity.this,
                R.layout.dialog_headicon, new int[]{R.id.album_LL, R.id.cancle_LL, R.id.takePhotoLL});
        initGridView();

        // The two requests run in parallel and both show ll_progress. The first callback to
        // arrive, success or error, hides it while the other may still be pending.
        getPatientHealthRecord(teamId, patientId);
        getLastHealthRecord(patientId);
        // The bridge is added before either request returns, and the page is loaded only inside
        // the getLastHealthRecord callback, so the first page load already sees the interface.
        mRecordIndexReminderJsInterface = new ArchiveReminderBridge(IllnessSummaryActivity.this,patientUserId,wv_webview);
        wv_webview.addJavascriptInterface(mRecordIndexReminderJsInterface, "RecordIndexReminderJsInterface");

    }

    /**
     * Wraps all_label_List in a TagAdapter. Code that changes the list afterwards calls
     * notifyDataChanged so the flow layout redraws from the list.
     */
    private void initTagFlow() {
        tagAdapter = new TagAdapter<IcdListBean>(all_label_List) {
            @Override
            public View getView(FlowLayout parent, int position, IcdListBean s) {
                // Inflated with attachToRoot false because the TagFlowLayout adds the returned
                // view itself.
                FrameLayout rlv = (FrameLayout) getLayoutInflater().inflate(R.layout.item_clinicaldiagnosis_flow,
                        clinical_diagnosis_flowlayout, false);
                TextView tv_flow = rlv.findViewById(R.id.tv_text);
                iv_close = rlv.findViewById(R.id.iv_close);
                // In archive mode the close icon is hidden, so tags carry no visible remove mark.
                if (archive!=null){
                    iv_close.setVisibility(View.GONE);
                }
                tv_flow.setText(s.getName());
                return rlv;
            }
        };
        clinical_diagnosis_flowlayout.setAdapter(tagAdapter);
        tagAdapter.notifyDataChanged();

        // Tapping any tag removes the diagnosis at that position and redraws. For example, with
        // tags [A, B, C], tapping B leaves [A, C], and dealData then sends only A and C's codes.
        clinical_diagnosis_flowlayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                all_label_List.remove(position);
                tagAdapter.notifyDataChanged();
                return false;
            }
        });
    }

    @Override
    public void initView(View view) {
        initView();
    }

    /**
     * Binds every widget, wires the row listeners, sets up the WebView and finally builds the date
     * pickers. The pickers write into the date TextViews bound above, so they are built last.
     */
    private void initView() {
        inner_RL = (RelativeLayout) findViewById(R.id.inner_RL);
        out_RL = (RelativeLayout) findViewById(R.id.out_RL);
        wv_webview = (WebView) findViewById(R.id.wv_webview);
        ll_progress = (FrameLayout) findViewById(R.id.ll_progress);
        cover_rl = (RelativeLayout) findViewById(R.id.cover_rl);
        // Hidden by default; initData decides from the extras whether to show it.
        cover_rl.setVisibility(View.GONE);
        cover_rl.setOnClickListener(this);

        WebSettings settings = wv_webview.getSettings();
        settings.setTextZoom(100);  //字体不随系统字体大小变化
        // JavaScript is needed for the page to call the bridge added in initData.
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);//调整到适合webview大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        // Built-in zoom lets the user pinch the records page, which is laid out with a wide
        // viewport and scaled to fit.
        settings.setBuiltInZoomControls(true);
        settings.setUseWideViewPort(true);

        empty_TextView = (TextView) findViewById(R.id.empty_TextView);
        condition_disease_LL = (LinearLayout) findViewById(R.id.condition_disease_LL);
        condition_disease_EditText = (EditText) findViewById(R.id.condition_disease_EditText);
        clinical_diagnosis_LL = (LinearLayout) findViewById(R.id.clinical_diagnosis_LL);
        tv_clinical_diagnosis_add = (TextView) findViewById(R.id.tv_clinical_diagnosis_add);
        tv_clinical_diagnosis_add.setOnClickListener(this);
        clinical_diagnosis_flowlayout = (TagFlowLayout) findViewById(R.id.clinical_diagnosis_flowlayout);
        pathologic_diagnosis_LL = (LinearLayout) findViewById(R.id.pathologic_diagnosis_LL);
        date_of_diagnosis_rl = (RelativeLayout) findViewById(R.id.date_of_diagnosis_rl);
        date_of_diagnosis_rl.setOnClickListener(this);
        tv_date_of_diagnosis = (TextView) findViewById(R.id.tv_date_of_diagnosis);
        pathologic_diagnosis_EditText = (EditText) findViewById(R.id.pathologic_diagnosis_EditText);
        addiamge_mv = (GridView) findViewById(R.id.addiamge_mv);
        allergy_LL = (LinearLayout) findViewById(R.id.allergy_LL);
        allergy_rl = (RelativeLayout) findViewById(R.id.allergy_rl);
        allergy_rl.setOnClickListener(this);
        tv_allergy = (TextView) findViewById(R.id.tv_allergy);
        allergy_EditText = (EditText) findViewById(R.id.allergy_EditText);
        // The listener is saved before being removed, so the allergy text starts read-only. It
        // becomes editable only after 有 is chosen or the server reports allergyHistoryState "1".
        allergy_EditTextKeyListener = allergy_EditText.getKeyListener();
        allergy_EditText.setKeyListener(null);

        hemodialysis_LL = (LinearLayout) findViewById(R.id.hemodialysis_LL);
        hemodialysis_rl = (RelativeLayout) findViewById(R.id.hemodialysis_rl);
        hemodialysis_rl.setOnClickListener(this);
        tv_hemodialysis = (TextView) findViewById(R.id.tv_hemodialysis);
        date_of_hemodialysis_rl = (RelativeLayout) findViewById(R.id.date_of_hemodialysis_rl);
        // Each condition's date row starts with no click listener. createContentView, or the
        // server's state "1", attaches this activity to enable it.
        date_of_hemodialysis_rl.setOnClickListener(null);
        tv_date_of_hemodialysis = (TextView) findViewById(R.id.tv_date_of_hemodialysis);
        date_of_hemodialysis_TextView = (TextView) findViewById(R.id.date_of_hemodialysis_TextView);
        peritoneal_dialysis_LL = (LinearLayout) findViewById(R.id.peritoneal_dialysis_LL);
        peritoneal_dialysis_rl = (RelativeLayout) findViewById(R.id.peritoneal_dialysis_rl);
        peritoneal_dialysis_rl.setOnClickListener(this);
        tv_peritoneal_dialysis = (TextView) findViewById(R.id.tv_peritoneal_dialysis);
        date_of_peritoneal_dialysis_rl = (RelativeLayout) findViewById(R.id.date_of_peritoneal_dialysis_rl);
        date_of_peritoneal_dialysis_rl.setOnClickListener(null);
        date_of_peritoneal_dialysis_TextView = (TextView) findViewById(R.id.date_of_peritoneal_dialysis_TextView);
        tv_date_of_peritoneal_dialysis = (TextView) findViewById(R.id.tv_date_of_peritoneal_dialysis);
        kidney_transplant_rl = (RelativeLayout) findViewById(R.id.kidney_transplant_rl);
        kidney_transplant_rl.setOnClickListener(this);
        tv_kidney_transplant = (TextView) findViewById(R.id.tv_kidney_transplant);
        date_of_kidney_transplant_rl = (RelativeLayout) findViewById(R.id.date_of_kidney_transplant_rl);
        date_of_kidney_transplant_rl.setOnClickListener(null);
        date_of_kidney_transplant_TextView = (TextView) findViewById(R.id.date_of_kidney_transplant_TextView);
        tv_date_of_kidney_transplant = (TextView) findViewById(R.id.tv_date_of_kidney_transplant);
        hypertension_rl = (RelativeLayout) findViewById(R.id.hypertension_rl);
        hypertension_rl.setOnClickListener(this);
        tv_hypertension = (TextView) findViewById(R.id.tv_hypertension);
        date_of_hypertension_rl = (RelativeLayout) findViewById(R.id.date_of_hypertension_rl);
        date_of_hypertension_rl.setOnClickListener(null);
        date_of_hypertension_TextView = (TextView) findViewById(R.id.date_of_hypertension_TextView);
        tv_date_of_hypertension = (TextView) findViewById(R.id.tv_date_of_hypertension);
        diabetes_rl = (RelativeLayout) findViewById(R.id.diabetes_rl);
        diabetes_rl.setOnClickListener(this);
        tv_diabetes = (TextView) findViewById(R.id.tv_diabetes);
        date_of_diabetes_rl = (RelativeLayout) findViewById(R.id.date_of_diabetes_rl);
        date_of_diabetes_rl.setOnClickListener(null);
        date_of_diabetes_TextView = (TextView) findViewById(R.id.date_of_diabetes_TextView);
        tv_date_of_diabetes = (TextView) findViewById(R.id.tv_date_of_diabetes);
        other_medical_history_EditText = (EditText) findViewById(R.id.other_medical_history_EditText);

        // Run at the end so the picker callbacks can write to TextViews that are already bound.
        initTimePicker();
    }

    /**
     * Builds six year-month-day pickers that share one popup layout and differ only in title,
     * toast text and target TextView. Each rejects a date later than now with a toast and leaves
     * the old text. Otherwise it writes the date as yyyy-MM-dd, the format getCalendar parses back
     * when the picker reopens.
     */
    private void initTimePicker() {
        //时间选择器
        diagnosisTimePickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //防止选择未来日期
                long selectedTime = date.getTime();
                long currentTime = System.currentTimeMillis();
                // Comparison is in epoch milliseconds against the moment of selection. For
                // example, choosing tomorrow gives a larger value than currentTimeMillis, so the
                // toast shows and tv_date_of_diagnosis keeps its previous text.
                if (selectedTime>currentTime) {
                    Toast.makeText(getApplicationContext(), "诊断日期格式不正确！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // getTime formats with the same yyyy-MM-dd pattern getCalendar expects, so
                // reopening the picker starts on this date.
                tv_date_of_diagnosis.setText(getTime(date));
            }
        }).isCyclic(true).setOutSideCancelable(true).setLabel("年 ", "月 ", "日  ", "", "", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvTitle = (TextView) v.findViewById(R.id.tv_pop_title);
                        // The custom layout replaces the library's title bar, so the title and
                        // both buttons are wired by hand here.
                        tvTitle.setText("诊断日期");
                        final TextView cancelView = (TextView) v.findViewById(R.id.tv_cancle);
                        final TextView tv_ensure = (TextView) v.findViewById(R.id.tv_ensure);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The confirm button calls returnData to pass the wheel's date to
                                // the OnTimeSelectListener above, where the future-date check
                                // runs.
                                diagnosisTimePickerView.returnData(tv_ensure);
                            }
                        });
                        cancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Cancel only dismisses the popup; the date text is left
                                // unchanged.
                                diagnosisTimePickerView.dismiss();
                            }
                        });
                    }
                }).setType(TimePickerView.Type.YEAR_MONTH_DAY).build();

        //时间选择器
        hemodialysisPickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //防止选择未来日期
                long selectedTime = date.getTime();
                long currentTime = System.currentTimeMillis();
                // Same future-date rule for the hemodialysis start date; a rejected pick leaves
                // tv_date_of_hemodialysis unchanged.
                if (selectedTime>currentTime) {
                    Toast.makeText(getApplicationContext(), "血透开始日期不正确！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // A blank value here is what save's hemodialysis check rejects when the row is set
                // to 有.
                tv_date_of_hemodialysis.setText(getTime(date));
            }
        }).isCyclic(true).setOutSideCancelable(true).setLabel("年 ", "月 ", "日  ", "", "", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvTitle = (TextView) v.findViewById(R.id.tv_pop_title);
                        tvTitle.setText("血透开始日期");
                        final TextView cancelView = (TextView) v.findViewById(R.id.tv_cancle);
                        final TextView tv_ensure = (TextView) v.findViewById(R.id.tv_ensure);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Confirm sends the wheel date through onTimeSelect, where the
                                // future-date check is applied.
                                hemodialysisPickerView.returnData(tv_ensure);
                            }
                        });
                        cancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hemodialysisPickerView.dismiss();
                            }
                        });
                    }
                }).setType(TimePickerView.Type.YEAR_MONTH_DAY).build();

        //时间选择器
        peritoneal_dialysisPickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //防止选择未来日期
                long selectedTime = date.getTime();
                long currentTime = System.currentTimeMillis();
                // Same future-date rule for the peritoneal dialysis start date.
                if (selectedTime>currentTime) {
                    Toast.makeText(getApplicationContext(), "腹透开始日期不正确！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // dealData sends this text as peritonealDialysisDate only when the peritoneal row
                // reads 有.
                tv_date_of_peritoneal_dialysis.setText(getTime(date));
            }
        }).isCyclic(true).setOutSideCancelable(true).setLabel("年 ", "月 ", "日  ", "", "", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvTitle = (TextView) v.findViewById(R.id.tv_pop_title);
                        tvTitle.setText("腹透开始日期");
                        final TextView cancelView = (TextView) v.findViewById(R.id.tv_cancle);
                        final TextView tv_ensure = (TextView) v.findViewById(R.id.tv_ensure);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                peritoneal_dialysisPickerView.returnData(tv_ensure);
                            }
                        });
                        cancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                peritoneal_dialysisPickerView.dismiss();
                            }
                        });
                    }
                }).setType(TimePickerView.Type.YEAR_MONTH_DAY).build();

        //时间选择器
        kidney_transplantPickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //防止选择未来日期
                long selectedTime = date.getTime();
                long currentTime = System.currentTimeMillis();
                // Same future-date rule for the kidney transplant date.
                if (selectedTime>currentTime) {
                    Toast.makeText(getApplicationContext(), "肾移植开始日期不正确！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Filled only by this picker or by the server value; choosing 无 in
                // createContentView clears it.
                tv_date_of_kidney_transplant.setText(getTime(date));
            }
        }).isCyclic(true).setOutSideCancelable(true).setLabel("年 ", "月 ", "日  ", "", "", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvTitle = (TextView) v.findViewById(R.id.tv_pop_title);
                        tvTitle.setText("肾移植开始日期");
                        final TextView cancelView = (TextView) v.findViewById(R.id.tv_cancle);
                        final TextView tv_ensure = (TextView) v.findViewById(R.id.tv_ensure);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                kidney_transplantPickerView.returnData(tv_ensure);
                            }
                        });
                        cancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                kidney_transplantPickerView.dismiss();
                            }
                        });
                    }
                }).setType(TimePickerView.Type.YEAR_MONTH_DAY).build();

        //时间选择器
        hypertensionPickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //防止选择未来日期
                long selectedTime = date.getTime();
                long currentTime = System.currentTimeMillis();
                // Same future-date rule for the hypertension diagnosis date.
                if (selectedTime>currentTime) {
                    Toast.makeText(getApplicationContext(), "高血压确诊日期不正确！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // save requires this to be non-blank whenever tv_hypertension reads 有.
                tv_date_of_hypertension.setText(getTime(date));
            }
        }).isCyclic(true).setOutSideCancelable(true).setLabel("年 ", "月 ", "日  ", "", "", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvTitle = (TextView) v.findViewById(R.id.tv_pop_title);
                        tvTitle.setText("高血压确诊日期");
                        final TextView cancelView = (TextView) v.findViewById(R.id.tv_cancle);
                        final TextView tv_ensure = (TextView) v.findViewById(R.id.tv_ensure);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hypertensionPickerView.returnData(tv_ensure);
                            }
                        });
                        cancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                hypertensionPickerView.dismiss();
                            }
                        });
                    }
                }).setType(TimePickerView.Type.YEAR_MONTH_DAY).build();

        //时间选择器
        diabetesPickerView = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                //防止选择未来日期
                long selectedTime = date.getTime();
                long currentTime = System.currentTimeMillis();
                // Same future-date rule for the diabetes diagnosis date.
                if (selectedTime>currentTime) {
                    Toast.makeText(getApplicationContext(), "糖尿病确诊日期不正确！", Toast.LENGTH_SHORT).show();
                    return;
                }
                // dealData sends this as diabetesDate only when tv_diabetes reads 有.
                tv_date_of_diabetes.setText(getTime(date));
            }
        }).isCyclic(true).setOutSideCancelable(true).setLabel("年 ", "月 ", "日  ", "", "", "")
                .setLayoutRes(R.layout.birthday_date_new_popupwindow, new CustomListener() {
                    @Override
                    public void customLayout(View v) {
                        TextView tvTitle = (TextView) v.findViewById(R.id.tv_pop_title);
                        tvTitle.setText("糖尿病确诊日期");
                        final TextView cancelView = (TextView) v.findViewById(R.id.tv_cancle);
                        final TextView tv_ensure = (TextView) v.findViewById(R.id.tv_ensure);
                        tv_ensure.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                diabetesPickerView.returnData(tv_ensure);
                            }
                        });
                        cancelView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                diabetesPickerView.dismiss();
                            }
                        });
                    }
                }).setType(TimePickerView.Type.YEAR_MONTH_DAY).build();

    }

    /**
     * Formats with a new SimpleDateFormat on each call, using the device's default time zone, so
     * the text matches what getCalendar parses back.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    //获取calendar
    private Calendar getCalendar(String date) {
        //将字符串时间转成date对象
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        // Parses yyyy-MM-dd text into a Calendar for the picker's starting date. Text that does
        // not parse, such as an empty field before any date is chosen, throws, is printed, and
        // falls back to the current date, so the picker opens on today.
        Calendar calendar;
        try {
            Date date1 = sdf.parse(date);
            calendar = Calendar.getInstance();
            calendar.setTime(date1);
            return calendar;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Calendar.getInstance();
    }

    @Override
    @SuppressLint({"SetJavaScriptEnabled"})
    public int getBaseView() {
        // Layout inflated for this screen by the base activity.
        return R.layout.activity_illness_summary;
    }

    @SuppressLint({"SetTextI18n", "SetJavaScriptEnabled"})
    @Override
    public void onClick(View v) {
        // Dispatches on view id. Date-row cases fire only while that row has this listener
        // attached, which happens after its condition is set to 有.
        switch (v.getId()) {
            // The cover's case is empty, so a tap on it does nothing here.
            case R.id.cover_rl:
                break;
            case R.id.return_ImageView:
                // When isSave is true, a confirm dialog is shown: 离开 finishes the activity and 取消
                // has an empty handler, so the dialog just closes and the screen stays. When it is
                // false the activity finishes at once.
                if (isSave) {
                    QiutSelfDialog selfDialog = new QiutSelfDialog(IllnessSummaryActivity.this);
                    selfDialog.setNoOnclickListener("离开", new QiutSelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            finish();
                        }
                    });
                    selfDialog.setYesOnclickListener("取消", new QiutSelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {

                        }
                    });
                    selfDialog.setTitle("温馨提示");
                    selfDialog.setMessage("您还未保存，确定离开吗？");
                    selfDialog.show();
                } else {
                    finish();

                }
                break;
            case R.id.clinical_diagnosis_LL:

                break;
            // The current text (有, 无 or blank) is passed so the dialog opens with that option
            // preselected.
            case R.id.allergy_rl:
                String contentText = tv_allergy.getText().toString().trim();

                List<String> list = new ArrayList<>();
                list.add("有");
                list.add("无");
                createAllergyContentView(list, "有无过敏史", contentText, tv_allergy, allergy_EditText);
                break;
            case R.id.date_of_diagnosis_rl:
                // The picker is shown first and then moved to the date already displayed. A blank
                // field maps to today through getCalendar's fallback.
                diagnosisTimePickerView.show();//弹出时间选择器
                String str = tv_date_of_diagnosis.getText().toString().trim();
                //设置选中时间
                diagnosisTimePickerView.setDate(getCalendar(str));
                break;
            case R.id.hemodialysis_rl:
                String contentText0 = tv_hemodialysis.getText().toString().trim();
                List<String> list0 = new ArrayList<>();
                list0.add("有");
                list0.add("无");
                // Passes the row's answer label, its date row, the date row's label and the date
                // value, so createContentView can enable or disable and clear them together.
                createContentView(list0,"有无血透",contentText0,tv_hemodialysis,date_of_hemodialysis_rl,date_of_hemodialysis_TextView,tv_date_of_hemodialysis);

                break;
            case R.id.date_of_hemodialysis_rl:
                // Reachable only while hemodialysis reads 有, because only then does
                // date_of_hemodialysis_rl carry this listener.
                hemodialysisPickerView.show();//弹出时间选择器
                String str0 = tv_date_of_hemodialysis.getText().toString().trim();
                //设置选中时间
                hemodialysisPickerView.setDate(getCalendar(str0));
                break;
            case R.id.peritoneal_dialysis_rl:
                String contentText1 = tv_peritoneal_dialysis.getText().toString().trim();
                List<String> list1 = new ArrayList<>();
                list1.add("有");
                list1.add("无");
                // Same wiring as hemodialysis, applied to the peritoneal dialysis widgets.
                createContentView(list1,"有无腹透",contentText1,tv_peritoneal_dialysis,date_of_peritoneal_dialysis_rl,date_of_peritoneal_dialysis_TextView,tv_date_of_peritoneal_dialysis);
                break;
            case R.id.date_of_peritoneal_dialysis_rl:
                peritoneal_dialysisPickerView.show();//弹出时间选择器
                String str1 = tv_date_of_peritoneal_dialysis.getText().toString().trim();
                //设置选中时间
                peritoneal_dialysisPickerView.setDate(getCalendar(str1));
                break;
            case R.id.kidney_transplant_rl:
                String contentText2 = tv_kidney_transplant.getText().toString().trim();
                List<String> list2 = new ArrayList<>();
                list2.add("有");
                list2.add("无");
                // Same wiring, applied to the kidney transplant widgets.
                createContentView(list2,"有无肾移植",contentText2,tv_kidney_transplant,date_of_kidney_transplant_rl,date_of_kidney_transplant_TextView,tv_date_of_kidney_transplant);
                break;
            case R.id.date_of_kidney_transplant_rl:
                kidney_transplantPickerView.show();//弹出时间选择器
                String str2 = tv_date_of_kidney_transplant.getText().toString().trim();
                //设置选中时间
                kidney_transplantPickerView.setDate(getCalendar(str2));
                break;
            case R.id.hypertension_rl:
                String contentText3 = tv_hypertension.getText().toString().trim();
                List<String> list3 = new ArrayList<>();
                list3.add("有");
                list3.add("无");
                // Same wiring, applied to the hypertension widgets.
                createContentView(list3,"有无高血压",contentText3,tv_hypertension,date_of_hypertension_rl,date_of_hypertension_TextView,tv_date_of_hypertension);
                break;
            case R.id.date_of_hypertension_rl:
                hypertensionPickerView.show();//弹出时间选择器
                String str3 = tv_date_of_hypertension.getText().toString().trim();
                //设置选中时间
                hypertensionPickerView.setDate(getCalendar(str3));
                break;
            case R.id.diabetes_rl:
                String contentText4 = tv_diabetes.getText().toString().trim();
                List<String> list4 = new ArrayList<>();
                list4.add("有");
                list4.add("无");
                // Same wiring, applied to the diabetes widgets.
                createContentView(list4,"有无糖尿病",contentText4,tv_diabetes,date_of_diabetes_rl,date_of_diabetes_TextView,tv_date_of_diabetes);
                break;
            case R.id.date_of_diabetes_rl:
                diabetesPickerView.show();//弹出时间选择器
                String str4 = tv_date_of_diabetes.getText().toString().trim();
                //设置选中时间
                diabetesPickerView.setDate(getCalendar(str4));
                break;
            case R.id.tv_clinical_diagnosis_add:
                // Opened for a result; onActivityResult merges the returned diagnoses into the tag
                // list without adding duplicate names.
                startActivityForResult(new Intent(this,SearchClinicalDiagnosisActivity.class),SEARCH_CLINICAL_DIAGNOSIS_REQUESTCODE);
                break;
        }
    }

    //选择有无过敏史
    private void createAllergyContentView(List<String> list, String title, String contentText, final TextView view, final EditText editText) {
        // Single-choice dialog for the allergy answer. Choosing 有 restores the saved key listener
        // so the allergy text becomes editable. Choosing 无 clears the text and locks the field, so
        // dealData then sends allergyHistory as null. Any other text only updates the label.
        SelectDataDialog dialog = new SelectDataDialog(this,
                list,
                SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector,
                15, 10);
        dialog.show();
        // Preselection is applied after show(), using the label's current text.
        dialog.setSelected(contentText);//对话框首先选中
        dialog.setSelectListener(new SelectDataDialog.SingleSelectListener() {
            @Override
            public void sendSelectedmsg(String text) {
                view.setText(text);
                switch (text) {
                    case "有":
                        allergy_EditText.setKeyListener(allergy_EditTextKeyListener);
                        break;
                    case "无":
                        // The only caller passes allergy_EditText as editText, so the clear and
                        // the lock both act on the same field.
                        editText.getText().clear();
                        allergy_EditText.setKeyListener(null);
                        break;
                }
            }
        });
        dialog.setTitle(title);
        dialog.setTvClearISShow(false);

    }

    //选择有无血透，有无腹透,有无肾移植,有无高血压,有无糖尿病
    private void createContentView(List<String> list, String title, String contentText, final TextView view, final RelativeLayout rv_root, final TextView titlView, final TextView costomTextView) {
        // Single-choice dialog shared by the five condition rows. 有 attaches this activity to the
        // date row and darkens its label to #333333. 无 detaches the row, turns the label #b1b1b1
        // and clears the date. For example, switching hemodialysis to 无 empties
        // tv_date_of_hemodialysis, and dealData then sends state "0" with a null date.
        SelectDataDialog dialog = new SelectDataDialog(this,
                list,
                SelectDataDialog.Selection.SINGLE, R.drawable.gou_selector,
                15, 10);
        dialog.show();
        dialog.setSelected(contentText);//对话框首先选中
        dialog.setSelectListener(new SelectDataDialog.SingleSelectListener() {
            @Override
            public void sendSelectedmsg(String text) {
                view.setText(text);
                switch (text) {
                    case "有":
                        // Attaching the listener is what lets onClick reach this row's date-picker
                        // case.
                        rv_root.setOnClickListener(IllnessSummaryActivity.this);
                        titlView.setTextColor(Color.parseColor("#333333"));
                        break;
                    case "无":
                        rv_root.setOnClickListener(null);
                        titlView.setTextColor(Color.parseColor("#b1b1b1"));
                        // Clearing here keeps an old date from remaining in the view after the
                        // condition is switched off.
                        costomTextView.setText("");
                        break;
                }
            }
        });
        dialog.setTitle(title);
        dialog.setTvClearISShow(false);
    }


    private void initGridView() {
        // update() starts the background counting thread before the adapter is attached, and its
        // messages refresh the grid once they are handled.
        adapter = new GridAdapter(this);
        adapter.update();
        // A transparent selector removes the default highlight drawn over a tapped cell.
        addiamge_mv.setSelector(new ColorDrawable(Color.TRANSPARENT));
        addiamge_mv.setAdapter(adapter);
        addiamge_mv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A position equal to the photo count is the trailing add cell. Any smaller
                // position indexes SelectedPhotos.photos and is passed to GalleryActivity as "ID".
                if (position == SelectedPhotos.photos.size()) {
                    // 点击添加
                    mHeadIconDialog.show();
                    // The three rows are looked up after show() and re-bound on every tap of the
                    // add cell.
                    LinearLayout takePhotoLayout = (LinearLayout) mHeadIconDialog.findViewById(R.id.takePhotoLL);
                    LinearLayout albumLayout = (LinearLayout) mHeadIconDialog.findViewById(R.id.album_LL);
                    LinearLayout cancelLayout = (LinearLayout) mHeadIconDialog.findViewById(R.id.cancle_LL);

                    takePhotoLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mHeadIconDialog.dismiss();
                            // The dialog is dismissed before photo() so it is gone while the
                            // camera opens or the permission prompt appears.
                            photo();
                        }
                    });
                    albumLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Runtime permission checks apply only above LOLLIPOP_MR1. If read
                            // access is missing, this tap only requests it with code 1000 and
                            // leaves the dialog open, so the album opens on a later tap once
                            // access is granted.
                            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {                               //请求读写存储空间的权限
                                if (ContextCompat.checkSelfPermission(IllnessSummaryActivity.this, "android.permission.READ_EXTERNAL_STORAGE") != PackageManager.PERMISSION_GRANTED) {
                                    //申请读写存储空间权限
                                    ActivityCompat.requestPermissions(IllnessSummaryActivity.this, PERMISSIONS_STORAGE, 1000);
                                } else {
                                    // Started without a request code; the grid is refreshed from
                                    // SelectedPhotos in onRestart when this activity comes back to
                                    // the front.
                                    Intent intent = new Intent(IllnessSummaryActivity.this, AlbumActivity.class);
                                    startActivity(intent);
                                    mHeadIconDialog.dismiss();

                                }
                            } else {
                                Intent intent = new Intent(IllnessSummaryActivity.this, AlbumActivity.class);
                                startActivity(intent);
                                mHeadIconDialog.dismiss();

                            }
                        }
                    });
                    cancelLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mHeadIconDialog.dismiss();
                        }
                    });
                } else {
                    Intent intent = new Intent(IllnessSummaryActivity.this, GalleryActivity.class);
                    // Opens the preview at the tapped index into SelectedPhotos.photos under the
                    // "ID" extra.
                    intent.putExtra("ID", position);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Opens the camera, first requesting CAMERA permission above LOLLIPOP_MR1 when it is missing.
     * In that case this call only asks and the camera is not opened. Permission code 100 has the
     * same value as CROP_IMG, but permission replies and activity results arrive through different
     * callbacks.
     */
    public void photo() {
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1) {
            if (ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                //申请相机权限
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA},
                        100);
            } else {
                mImageUtil.openCamera(IllnessSummaryActivity.this);
            }
        } else {
            mImageUtil.openCamera(IllnessSummaryActivity.this);
        }
    }

    @SuppressLint("HandlerLeak")
    public class GridAdapter extends BaseAdapter {
        private LayoutInflater inflater; //视图容器
        private int selectedPosition = -1;//选中的位置
        private boolean shape;


        public boolean isShape() {
            return shape;
        }

        public void setShape(boolean shape) {
            this.shape = shape;
        }

        public GridAdapter(Context context) {
            inflater = LayoutInflater.from(context);
        }

        /**
         * One cell per photo plus the add cell, capped at nine. For example, 3 photos give 4 cells
         * with the add cell at position 3, while 9 photos give 9 cells and no add cell.
         */
        public int getCount() {
            if (SelectedPhotos.photos.size() == 9) {
                return 9;
            }
            return (SelectedPhotos.photos.size() + 1);
        }

        /**
         * Cells read straight from SelectedPhotos.photos, so this adapter keeps no item objects of
         * its own.
         */
        public Object getItem(int arg0) {
            return null;
        }

        public long getItemId(int arg0) {
            return 0;
        }

        public void setSelectedPosition(int position) {
            selectedPosition = position;
        }

        public int getSelectedPosition() {
            return selectedPosition;
        }

        /**
         * Created on the thread that constructs the adapter (the UI thread in initGridView), so
         * messages posted by the loading thread run notifyDataSetChanged on the UI thread. It
         * refers to the activity's adapter field, which is this instance.
         */
        Handler handler = new Handler() {
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        adapter.notifyDataSetChanged();
                        break;
                }
                super.handleMessage(msg);
            }
        };

        /**
         * GridView Item设置
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            // Recycles cells through a ViewHolder kept in the view's tag, so findViewById runs
            // only when a cell is first inflated.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.item_published_grida, parent, false);
                holder = new ViewHolder();
                holder.image = (ImageView) convertView.findViewById(R.id.item_grida_image);

                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The position just after the last photo is the add cell and shows the add icon
            // instead of a photo.
            if (position == SelectedPhotos.photos.size()) {
                holder.image.setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.icon_wdys_lw_blmb_tj));
                if (position == 9) {
                    holder.image.setVisibility(View.GONE);
                }
            } else {
                // Shows the bitmap already decoded into the ImageItem; no file is read here.
                holder.image.setImageBitmap(SelectedPhotos.photos.get(position).getBitmap());
            }


            return convertView;
        }

        public class ViewHolder {
            public ImageView image;
        }


        public void update() {
            // Kept as the public entry point; all the work happens in loading().
            loading();
        }

        /**
         * Counts SelectedPhotos.count up to photos.size(), posting a refresh for each step
         * and one final refresh. For example, shownCount 2 with 5 images sends three stepped
         * messages and one final message.
         */
        public void loading() {
            new Thread(new Runnable() {
                public void run() {
                    while (true) {
                        // SelectedPhotos.count is static, so it carries over between calls and is
                        // reset to 0 in onDestroy when photos are cleared.
                        if (SelectedPhotos.count < SelectedPhotos.photos.size()) {
                            SelectedPhotos.count++;
                            Message message = new Message();
                            // what = 1 is the only value the handler acts on.
                            message.what = 1;
                            handler.sendMessage(message);
                        } else {
                            Message message = new Message();
                            message.what = 1;
                            handler.sendMessage(message);
                            break;
                        }
                    }
                }
            }).start();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent imageReturnIntent) {
        super.onActivityResult(requestCode, resultCode, imageReturnIntent);
        // Any result other than RESULT_OK is ignored, so a cancelled camera, crop or search leaves
        // the screen unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == CODE_SETHDIMG_ALNUM) { //  相册
                if (mImageUtil != null) {
                    // Album result: the returned Intent is handed to the crop step, whose result
                    // comes back under CROP_IMG.
                    mImageUtil.startCrop(this, false, true, imageReturnIntent, "image_hd");
                }
            } else if (requestCode == CODE_SETHDIMG_CAM) {  //  相机
                if (mImageUtil != null) {
                    // Camera result: crops the file mImageUtil already holds, so no Intent is
                    // passed, then passes the captured file's path to scanMediaFile.
                    mImageUtil.startCrop(this, true, true, null, "image_hd");
                    mImageUtil.scanMediaFile(this, mImageUtil.cameraFile.toString());
                }
            } else if (requestCode == CROP_IMG) {
                try {
                    // 拿到剪切数据
                    Bitmap bitmap = BitmapFactory.decodeFile(mImageUtil.cropFile.toString());
                    ImageItem takePhoto = new ImageItem();
                    takePhoto.setImagePath(mImageUtil.cropFile.toString());
                    takePhoto.setBitmap(bitmap);
                    SelectedPhotos.photos.add(takePhoto);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else if (requestCode ==SEARCH_CLINICAL_DIAGNOSIS_REQUESTCODE){
                if (imageReturnIntent != null) {
                    // Unchecked cast of the Serializable extra; a missing extra yields null and
                    // the merge is skipped.
                    List<IcdListBean> searchClinicalDiagnosisList = (List<IcdListBean>) imageReturnIntent.getSerializableExtra("searchClinicalDiagnosisList");
                    if (searchClinicalDiagnosisList != null){
                        // Adds each returned diagnosis whose name is not already a tag. For
                        // example, with tags [A, B] and a result [B, C, C], B is skipped, the
                        // first C is added, and the second C matches the new tag, so the list ends
                        // as [A, B, C].
                        for (int i = 0 ;i<searchClinicalDiagnosisList.size();i++){
                            String name = searchClinicalDiagnosisList.get(i).getName();
                            boolean isSame = false;
                            for (int j = 0 ;j<all_label_List.size();j++){
                                if (all_label_List.get(j).getName().equals(name)){
                                    isSame=true;
                                }
                            }
                            if (!isSame){
                                all_label_List.add(searchClinicalDiagnosisList.get(i));
                            }
                        }
                        tagAdapter.notifyDataChanged();
                    }


                }
            }
        }

    }
    @Override
    protected void onRestart() {
        super.onRestart();
        // Re-runs the counting thread so photos added while another screen was in front show up in
        // the grid.
        adapter.update();
    }
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back uses the same leave rule as the return button and returns true, so the system's
        // default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isSave) {
                QiutSelfDialog selfDialog = new QiutSelfDialog(IllnessSummaryActivity.this);
                selfDialog.setNoOnclickListener("离开", new QiutSelfDialog.onNoOnclickListener() {
                    @Override
                    public void onNoClick() {
                        finish();
                    }
                });
                selfDialog.setYesOnclickListener("取消", new QiutSelfDialog.onYesOnclickListener() {
                    @Override
                    public void onYesClick() {

                    }
                });
                selfDialog.setTitle("温馨提示");
                selfDialog.setMessage("您还未保存，确定离开吗？");
                selfDialog.show();
            } else {
                finish();

            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onDestroy() {
        // Removes this activity from the shared stack, then empties the static photo list and
        // resets its counter so the next screen starts with an empty grid.
        ActivityStack.activities.remove(this);
        super.onDestroy();
        if (SelectedPhotos.photos.size() > 0) {
            SelectedPhotos.photos.clear();
            SelectedPhotos.count = 0;
        }
    }


    //上传数据
    private void dealData(String patientId) {
        //判空
        String summary = null;
        // An empty trimmed value becomes null instead of "", and the same rule applies to every
        // text field below.
        if (!TextUtils.isEmpty(condition_disease_EditText.getText().toString().trim())) {
            summary = condition_disease_EditText.getText().toString().trim();
        }
        String allergyHistoryState = null;
        // 有 maps to "1" and 无 to "0". A label that is still blank or has any other text leaves the
        // state null.
        if ("有".equals(tv_allergy.getText().toString().trim())) {
            allergyHistoryState = "1";
        } else if ("无".equals(tv_allergy.getText().toString().trim())) {
            allergyHistoryState = "0";
        }
        String allergyHistory = null;
        if (!TextUtils.isEmpty(allergy_EditText.getText().toString().trim())) {
            allergyHistory = allergy_EditText.getText().toString().trim();
        }
        String additionalHistory = null;
        if (!TextUtils.isEmpty(other_medical_history_EditText.getText().toString().trim())) {
            additionalHistory = other_medical_history_EditText.getText().toString().trim();
        }
        String pathologicalDiagnosisDate = null;
        // Uses an equality test with "" that has the same effect as the isEmpty checks around it.
        if (!"".equals(tv_date_of_diagnosis.getText().toString().trim())) {
            pathologicalDiagnosisDate = tv_date_of_diagnosis.getText().toString().trim();
        }
        String pathologicalDiagnosis = null;
        if (!TextUtils.isEmpty(pathologic_diagnosis_EditText.getText().toString().trim())) {
            pathologicalDiagnosis = pathologic_diagnosis_EditText.getText().toString().trim();
        }

        String hemodialysisState = null;
        String hemodialysisDate = null;
        // The date is read only when the answer is 有. With 无 the state is "0" and the date stays
        // null, even if the date view still had text.
        if ("有".equals(tv_hemodialysis.getText().toString().trim())) {
            hemodialysisState = "1";
            hemodialysisDate = tv_date_of_hemodialysis.getText().toString().trim();
        } else if ("无".equals(tv_hemodialysis.getText().toString().trim())) {
            hemodialysisState = "0";
        }

        String peritonealDialysisState = null;
        String peritonealDialysisDate = null;
        if ("有".equals(tv_peritoneal_dialysis.getText().toString().trim())) {
            peritonealDialysisState = "1";
            peritonealDialysisDate = tv_date_of_peritoneal_dialysis.getText().toString().trim();
        } else if ("无".equals(tv_peritoneal_dialysis.getText().toString().trim())) {
            peritonealDialysisState = "0";
        }

        String kidneyTransplantState = null;
        String kidneyTransplantDate = null;
        if ("有".equals(tv_kidney_transplant.getText().toString().trim())) {
            kidneyTransplantState = "1";
            kidneyTransplantDate = tv_date_of_kidney_transplant.getText().toString().trim();
        } else if ("无".equals(tv_kidney_transplant.getText().toString().trim())) {
            kidneyTransplantState = "0";
        }

        String highBloodPressureState = null;
        String highBloodPressureDate = null;
        if ("有".equals(tv_hypertension.getText().toString().trim())) {
            highBloodPressureState = "1";
            highBloodPressureDate = tv_date_of_hypertension.getText().toString().trim();
        } else if ("无".equals(tv_hypertension.getText().toString().trim())) {
            highBloodPressureState = "0";
        }

        String diabetesState = null;
        String diabetesDate = null;
        if ("有".equals(tv_diabetes.getText().toString().trim())) {
            diabetesState = "1";
            diabetesDate = tv_date_of_diabetes.getText().toString().trim();
        } else if ("无".equals(tv_diabetes.getText().toString().trim())) {
            diabetesState = "0";
        }

        // Joins the tags' ICD codes with commas, dropping the final comma. For example, codes A01
        // and B02 give "A01,B02,", trimmed to "A01,B02". An empty list leaves icdCodeList as "".
        StringBuffer sb = new StringBuffer();
        for (int i =0;i<all_label_List.size();i++){
            sb.append(all_label_List.get(i).getIcdCode()).append(",");
        }
        String icdCodeList = "";
        if (sb.length()>0){
            icdCodeList=sb.substring(0,sb.length()-1);
        }

        // fileUrl was built by save's background upload; it is "" when there were no photos.
        String imageList = fileUrl;


        // Chooses create or update from the extra read in initData; only the update sends hrId.
        if (!isHaveSummary) {
            addPatientHealthRecord(patientId, summary, allergyHistoryState, allergyHistory, additionalHistory, pathologicalDiagnosisDate, pathologicalDiagnosis, hemodialysisState, hemodialysisDate, peritonealDialysisState, peritonealDialysisDate, kidneyTransplantState, kidneyTransplantDate, highBloodPressureState, highBloodPressureDate, diabetesState, diabetesDate, icdCodeList, imageList);

        } else {
            updatePatientHealthRecord(patientId, hrId, summary, allergyHistoryState, allergyHistory, additionalHistory, pathologicalDiagnosisDate, pathologicalDiagnosis, hemodialysisState, hemodialysisDate, peritonealDialysisState, peritonealDialysisDate, kidneyTransplantState, kidneyTransplantDate, highBloodPressureState, highBloodPressureDate, diabetesState, diabetesDate, icdCodeList, imageList);
        }

    }
    /**
     * Decides whether leaving asks for confirmation; both the return button and the back key read
     * it.
     */
    boolean isSave = false;
    /**
     * Comma-joined upload results. save resets it, the background step appends to it, and dealData
     * reads it after that step finishes.
     */
    String fileUrl = "";

    //保存
    private void save(final String patientId) {
        // Reset first so a second save does not append to the previous run's URLs.
        fileUrl = "";
        // Checks run in order and the first failure wins. For example, with no tags and allergy
        // set to 有 but blank, only the clinical-diagnosis toast appears.
        if (all_label_List.size()==0){
            Toast.makeText(this, "临床诊断不能为空！" ,Toast.LENGTH_SHORT).show();;
            // Each early return hides the progress overlay, which a caller may already have shown.
            ll_progress.setVisibility(View.GONE);
            return;
        }else if (tv_allergy.getText().toString().trim().equals("有") && TextUtils.isEmpty(allergy_EditText.getText().toString().trim())){
            Toast.makeText(this, "过敏史不能为空！" ,Toast.LENGTH_SHORT).show();;
            ll_progress.setVisibility(View.GONE);
            return;
        }else if (tv_hemodialysis.getText().toString().trim().equals("有") && TextUtils.isEmpty(tv_date_of_hemodialysis.getText().toString().trim())){
            Toast.makeText(this, "血透开始日期不正确！" ,Toast.LENGTH_SHORT).show();;
            ll_progress.setVisibility(View.GONE);
            return;
        }else if (tv_peritoneal_dialysis.getText().toString().trim().equals("有") && TextUtils.isEmpty(tv_date_of_peritoneal_dialysis.getText().toString().trim())){
            Toast.makeText(this, "腹透开始日期不正确！" ,Toast.LENGTH_SHORT).show();;
            ll_progress.setVisibility(View.GONE);
            return;
        }else if (tv_kidney_transplant.getText().toString().trim().equals("有") && TextUtils.isEmpty(tv_date_of_kidney_transplant.getText().toString().trim())){
            Toast.makeText(this, "肾移植开始日期不正确！" ,Toast.LENGTH_SHORT).show();;
            ll_progress.setVisibility(View.GONE);
            return;
        }else if (tv_hypertension.getText().toString().trim().equals("有") && TextUtils.isEmpty(tv_date_of_hypertension.getText().toString().trim())){
            Toast.makeText(this, "高血压确诊日期不正确！" ,Toast.LENGTH_SHORT).show();;
            ll_progress.setVisibility(View.GONE);
            return;
        }else if (tv_diabetes.getText().toString().trim().equals("有") && TextUtils.isEmpty(tv_date_of_diabetes.getText().toString().trim())){
            Toast.makeText(this, "糖尿病确诊日期不正确！" ,Toast.LENGTH_SHORT).show();;
            ll_progress.setVisibility(View.GONE);
            return;
        }else {

            // The overlay stays up through upload and submit; the add or update callbacks hide it.
            ll_progress.setVisibility(View.VISIBLE);
            AsyncTaskUtil.doAsync(new AsyncCallBack() {
                @Override
                public Object doInBackground(Void... params) {
                    /**
                     * 耗时操作在子线程处理
                     * 上传图片
                     */
                    if (SelectedPhotos.photos.size() > 0) {
                        // Each photo's bitmap is written to a temp file and uploaded with its
                        // index. Results are joined in list order, so uploads returning u0, u1 and
                        // u2 give fileUrl "u0,u1,u2".
                        for (int i = 0; i < SelectedPhotos.photos.size(); i++) {
                            String path = PhotoUtils.saveBitmapToTempFile(SelectedPhotos.photos.get(i).getBitmap());
                            String string = OssUploadHelper.uploadFileSync(IllnessSummaryActivity.this,path, "1" , i);
                            // The first result is assigned as is; later ones are prefixed with a
                            // comma.
                            if (fileUrl!=null&&fileUrl.length()>0){
                                fileUrl = fileUrl + "," +string;
                            }else {
                                fileUrl=string;
                            }
                        }
                    }
                    return null;
                }
                @Override
                public void onPostExecute(Object o) {
                    /**
                     * 执行完耗时操作，进行UI操作
                     */
                    dealData(patientId);
                }
                @Override
                public void onCancelled() {

                }
                @Override
                public void onProgressUpdate(Integer... values) {
                }
            });
        }
    }

    /**
     * 获取医生团队为病人填写的病情摘要
     * @param teamId
     * @param patientId
     */
    private void getPatientHealthRecord(String teamId,String patientId) {
        // Loads the team's existing summary and fills every form field from it.
        ll_progress.setVisibility(View.VISIBLE);
        // secretKey and tokenId come from preferences; the token goes into the method string and
        // the key is passed to the proxy.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);

        JSONObject params = new JSONObject();
        params.put("teamId", teamId);
        params.put("patientId", patientId);
        params.put("doctorUserId", userId);
        String method = "module=STW&action=PatientHealthRecord&method=getPatientHealthRecord&token=" + tokenId;
        ServiceServletProxy.getDefault().request(method, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                ll_progress.setVisibility(View.GONE);
            }

            @Override
            public void success(JSONObject map) {
                ll_progress.setVisibility(View.GONE);
                // Any non-null "result" value is taken to mean there is no summary: the message is
                // shown and nothing below runs, so hrId stays null.
                String result = map.getString("result");
                if (result!=null){
                        empty_TextView.setVisibility(View.VISIBLE);
                        empty_TextView.setText("您的团队还未给该患者填写病情摘要！");
                        return;
                }

                JSONObject patientHealthRecord = map.getJSONObject("patientHealthRecord");
                String allergyHistory = patientHealthRecord.getString("allergyHistory");
                String hemodialysisState = patientHealthRecord.getString("hemodialysisState");
                String hemodialysisDate = patientHealthRecord.getString("hemodialysisDate");
                String kidneyTransplantState = patientHealthRecord.getString("kidneyTransplantState");
                String kidneyTransplantDate = patientHealthRecord.getString("kidneyTransplantDate");
                String diabetesDate = patientHealthRecord.getString("diabetesDate");
                String peritonealDialysisState = patientHealthRecord.getString("peritonealDialysisState");
                String peritonealDialysisDate = patientHealthRecord.getString("peritonealDialysisDate");
                // Kept for updatePatientHealthRecord, which sends it back with the edits.
                hrId = patientHealthRecord.getString("hrId");
                String pathologicalDiagnosisDate = patientHealthRecord.getString("pathologicalDiagnosisDate");
                String modifytime = patientHealthRecord.getString("modifytime");
                String allergyHistoryState = patientHealthRecord.getString("allergyHistoryState");
                String additionalHistory = patientHealthRecord.getString("additionalHistory");
                String diabetesState = patientHealthRecord.getString("diabetesState");
                String highBloodPressureDate = patientHealthRecord.getString("highBloodPressureDate");
                String summary = patientHealthRecord.getString("summary");
                String highBloodPressureState = patientHealthRecord.getString("highBloodPressureState");
                String pathologicalDiagnosis = patientHealthRecord.getString("pathologicalDiagnosis");

                JSONArray clinicalDiagnosasList = patientHealthRecord.getJSONArray("clinicalDiagnosasList");


                // modifytime is shown followed by 更新 in the same view used for the empty message.
                if (modifytime!=null){
                    empty_TextView.setText(modifytime+"更新");
                }

                //初始化临床诊断
                if (clinicalDiagnosasList!=null){
                    IcdListBean icdListBean = null;
                    for (int i = 0;i<clinicalDiagnosasList.size();i++){
                        JSONObject jsonObject = clinicalDiagnosasList.getJSONObject(i);
                        icdListBean = new IcdListBean();
                        String alphabeticName = jsonObject.getString("alphabeticName");
                        String icdCode = jsonObject.getString("icdCode");
                        String name = jsonObject.getString("name");

                        icdListBean.setAlphabeticName(alphabeticName);
                        icdListBean.setIcdCode(icdCode);
                        icdListBean.setName(name);
                        all_label_List.add(icdListBean);

                    }
                    tagAdapter.notifyDataChanged();
                }
                    if (summary!=null){
                        condition_disease_EditText.setText(summary);
                        // Moves the cursor after the loaded text; other filled EditTexts below do
                        // the same.
                        condition_disease_EditText.setSelection(condition_disease_EditText.getText().toString().length());
                    }
                    if (pathologicalDiagnosisDate!=null){
                        tv_date_of_diagnosis.setText(pathologicalDiagnosisDate);
                    }
                    if (pathologicalDiagnosis!=null){
                        pathologic_diagnosis_EditText.setText(pathologicalDiagnosis);
                        pathologic_diagnosis_EditText.setSelection(pathologic_diagnosis_EditText.getText().toString().length());
                    }

                    // "1" shows 有 and unlocks the allergy text, and "0" shows 无 and locks it. A
                    // null state also locks it. Any other value leaves the label and the field as
                    // they were.
                    if (allergyHistoryState!=null){
                       if ("1".equals(allergyHistoryState)){
                           tv_allergy.setText("有");
                           allergy_EditText.setKeyListener(allergy_EditTextKeyListener);
                       }else if("0".equals(allergyHistoryState)){
                           tv_allergy.setText("无");
                           allergy_EditText.setKeyListener(null);
                       }
                    }else {
                        allergy_EditText.setKeyListener(null);
                    }
                    if (allergyHistory!=null){
                        // The server's allergy text is shown even when the field is locked; it is
                        // then visible but not editable.
                        allergy_EditText.setText(allergyHistory);
                        allergy_EditText.setSelection(allergy_EditText.getText().toString().length());
                    }

                    // Same mapping for each of the five conditions: "1" shows 有, darkens the date
                    // label and attaches this listener to the date row, while "0" or null grey it
                    // and detach it.
                    if (hemodialysisState!=null){
                        if ("1".equals(hemodialysisState)){
                            tv_hemodialysis.setText("有");
                            date_of_hemodialysis_TextView.setTextColor(Color.parseColor("#333333"));
                            date_of_hemodialysis_rl.setOnClickListener(IllnessSummaryActivity.this);
                        }else if("0".equals(hemodialysisState)){
                            tv_hemodialysis.setText("无");
                            date_of_hemodialysis_TextView.setTextColor(Color.parseColor("#b1b1b1"));
                            date_of_hemodialysis_rl.setOnClickListener(null);
                        }
                    }else {
                        date_of_hemodialysis_TextView.setTextColor(Color.parseColor("#b1b1b1"));
                        date_of_hemodialysis_rl.setOnClickListener(null);
                    }

                    // The server date is filled whether or not the state is "1"; dealData sends it
                    // only when the label reads 有.
                    if (hemodialysisDate!=null){
                        tv_date_of_hemodialysis.setText(hemodialysisDate);
                    }

                    if (peritonealDialysisState!=null){
                        if ("1".equals(peritonealDialysisState)){
                            tv_peritoneal_dialysis.setText("有");
                            date_of_peritoneal_dialysis_TextView.setTextColor(Color.parseColor("#333333"));
                            date_of_peritoneal_dialysis_rl.setOnClickListener(IllnessSummaryActivity.this);
                        }else if("0".equals(peritonealDialysisState)){
                            tv_peritoneal_dialysis.setText("无");
                            date_of_peritoneal_dialysis_TextView.setTextColor(Color.parseColor("#b1b1b1"));
                            date_of_peritoneal_dialysis_rl.setOnClickListener(null);
                        }
                    }else {
                        date_of_peritoneal_dialysis_TextView.setTextColor(Color.parseColor("#b1b1b1"));
                        date_of_peritoneal_dialysis_rl.setOnClickListener(null);
                    }

                    if (peritonealDialysisDate!=null){
                        tv_date_of_peritoneal_dialysis.setText(peritonealDialysisDate);
                    }

                    // Kidney transplant state follows the same rule: only "1" enables its date
                    // row.
                    if (kidneyTransplantState!=null){
                        if ("1".equals(kidneyTransplantState)){
                            tv_kidney_transplant.setText("有");
                            date_of_kidney_transplant_TextView.setTextColor(Color.parseColor("#333333"));
                            date_of_kidney_transplant_rl.setOnClickListener(IllnessSummaryActivity.this);
                        }else if("0".equals(kidneyTransplantState)){
                            tv_kidney_transplant.setText("无");
                            date_of_kidney_transplant_TextView.setTextColor(Color.parseColor("#b1b1b1"));
                            date_of_kidney_transplant_rl.setOnClickListener(null);
                        }
                    }else {
                        date_of_kidney_transplant_TextView.setTextColor(Color.parseColor("#b1b1b1"));
                        date_of_kidney_transplant_rl.setOnClickListener(null);
                    }

                    if (kidneyTransplantDate!=null){
                        tv_date_of_kidney_transplant.setText(kidneyTransplantDate);
                    }

                    // Hypertension state follows the same rule: only "1" enables its date row.
                    if (highBloodPressureState!=null){
                        if ("1".equals(highBloodPressureState)){
                            tv_hypertension.setText("有");
                            date_of_hypertension_TextView.setTextColor(Color.parseColor("#333333"));
                            date_of_hypertension_rl.setOnClickListener(IllnessSummaryActivity.this);
                        }else if("0".equals(highBloodPressureState)){
                            tv_hypertension.setText("无");
                            date_of_hypertension_TextView.setTextColor(Color.parseColor("#b1b1b1"));
                            date_of_hypertension_rl.setOnClickListener(null);
                        }
                    }else {
                        date_of_hypertension_TextView.setTextColor(Color.parseColor("#b1b1b1"));
                        date_of_hypertension_rl.setOnClickListener(null);
                    }

                    if (highBloodPressureDate!=null){
                        tv_date_of_hypertension.setText(highBloodPressureDate);
                    }


                    // Diabetes state follows the same rule: only "1" enables its date row.
                    if (diabetesState!=null){
                        if ("1".equals(diabetesState)){
                            tv_diabetes.setText("有");
                            date_of_diabetes_TextView.setTextColor(Color.parseColor("#333333"));
                            date_of_diabetes_rl.setOnClickListener(IllnessSummaryActivity.this);
                        }else if("0".equals(diabetesState)){
                            tv_diabetes.setText("无");
                            date_of_diabetes_TextView.setTextColor(Color.parseColor("#b1b1b1"));
                            date_of_diabetes_rl.setOnClickListener(null);
                        }
                    }else {
                        date_of_diabetes_TextView.setTextColor(Color.parseColor("#b1b1b1"));
                        date_of_diabetes_rl.setOnClickListener(null);
                    }

                    if (diabetesDate!=null){
                        tv_date_of_diabetes.setText(diabetesDate);
                    }

                    if (additionalHistory!=null){
                        other_medical_history_EditText.setText(additionalHistory);
                        other_medical_history_EditText.setSelection(other_medical_history_EditText.getText().toString().length());
                    }

                //获取图片
                JSONArray pathologyImageList;
                // Image loading is wrapped so a missing or malformed list only prints the
                // exception, after the text fields are already filled.
                try {
                    pathologyImageList = patientHealthRecord.getJSONArray("pathologyImageList");
                    if (pathologyImageList != null && pathologyImageList.size() > 0) {
                        // The whole list is skipped when its first entry is empty.
                        if (!TextUtils.isEmpty(pathologyImageList.getString(0))) {
                            // The JSONArray's text is re-parsed into a List<String> of image URLs
                            // for the worker thread.
                            final List<String> images = JSON.parseArray("" + pathologyImageList, String.class);
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    for (int i = 0; i < images.size(); i++) {
                                        // Each URL maps to a local file under external storage in
                                        // the stwimages folder, named by
                                        // HttpFileDownloader.getFileNameFromUrl. An existing file
                                        // is reused instead of downloaded.
                                        String path = Environment.getExternalStorageDirectory().getPath() + "/stwimages/" + HttpFileDownloader.getInstance().getFileNameFromUrl(images.get(i));
                                        if (HttpFileDownloader.getInstance().fileExists(path)) {
                                            Bitmap bm = BitmapFactory.decodeFile(path);
                                            ImageItem item = new ImageItem();
                                            item.setImagePath(path);
                                            item.setBitmap(bm);
                                            // The item is added and the grid refreshed on the UI
                                            // thread, because the loop runs on a worker thread.
                                            runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    SelectedPhotos.photos.add(item);
                                                    adapter.update();
                                                }
                                            });
                                        } else {
                                            try {
                                                // i is copied into a final local so the download
                                                // callback can find its URL after the loop has moved
                                                // on.
                                                final int finalI = i;
                                                // Missing files are downloaded into stwimages, then
                                                // the same path is checked again before decoding.
                                                // Downloads finish in their own time, so downloaded
                                                // images can land in the grid after cached ones and
                                                // out of server order.
                                                HttpFileDownloader.getInstance().downloadAsync(images.get(i), "stwimages", new HttpFileDownloader.DownloadListener() {
                                                    @Override
                                                    public void onDownloadSuccess() {
                                                        String path = Environment.getExternalStorageDirectory().getPath() + "/stwimages/" + HttpFileDownloader.getInstance().getFileNameFromUrl(images.get(finalI));
                                                        if (HttpFileDownloader.getInstance().fileExists(path)) {
                                                            Bitmap bm = BitmapFactory.decodeFile(path);
                                                            ImageItem item = new ImageItem();
                                                            item.setImagePath(path);
                                                            item.setBitmap(bm);
                                                            SelectedPhotos.photos.add(item);
                                                            adapter.update();
                                                        }
                                                    }

                                                    @Override
                                                    public void onDownloadFailed() {

                                                    }

                                                    @Override
                                                    public void onDownloading(int progress) {

                                                    }
                                                });
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                }
                            }).start();
                        }

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }
    /**
     * 获取近期住院治疗记录摘要
     * @param patientId
     */
    private void getLastHealthRecord(String patientId) {
        // Chooses and loads the records page for the WebView, based on whether the server returns
        // any recent record.
        ll_progress.setVisibility(View.VISIBLE);
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        String method = "module=STW&action=HealthRecord&method=getLastHealthRecordNew&token=" + tokenId;
        ServiceServletProxy.getDefault().request(method, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                ll_progress.setVisibility(View.GONE);
            }
            @Override
            public void success(JSONObject map) {
                ll_progress.setVisibility(View.GONE);

                // A non-empty response loads the doctor page with the patientId from the response.
                // An empty or null response loads the no-data page with the patientId passed in.
                // Both URLs carry secretKey and tokenId as query parameters.
                if (map != null && map.size() > 0) {
                    newsUri = "https://app.records.example/web/mobile/health_records/health_records_doctor.jsp?patientId=" + map.getString("patientId") + "&secretKey=" + secretKey + "&tokenId=" + tokenId;
                    //添加防止html页面 跳转到手机浏览器
                    wv_webview.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            handler.cancel();   //证书校验失败时取消加载
                        }
                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            // Both overloads return true, so the WebView never navigates by
                            // itself. Only URLs that pass isRecordsPage are loaded into this
                            // WebView, and all others are dropped without opening a browser.
                            if (isRecordsPage(request.getUrl())) {
                                wv_webview.loadUrl(request.getUrl().toString());
                            }
                            return true;
                        }
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // Older platforms use this String overload; a null URL is dropped.
                            if (url != null && isRecordsPage(Uri.parse(url))) {
                                wv_webview.loadUrl(url);
                            }
                            return true;
                        }

                    });

                    // newsUri is assigned before this load, so isRecordsPage already compares
                    // against this page's host.
                    wv_webview.loadUrl(newsUri);
                } else {

                    newsUri = "https://app.records.example/web/mobile/health_records/health_records_nodata.jsp?patientId=" + patientId + "&secretKey=" + secretKey + "&tokenId=" + tokenId;
                    wv_webview.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                            handler.cancel();   //证书校验失败时取消加载
                        }
                        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                            // Same host rule as the branch above, now matched against the no-data
                            // page's host.
                            if (isRecordsPage(request.getUrl())) {
                                wv_webview.loadUrl(request.getUrl().toString());
                            }
                            return true;
                        }
                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            if (url != null && isRecordsPage(Uri.parse(url))) {
                                wv_webview.loadUrl(url);
                            }
                            return true;
                        }
                    });
                    wv_webview.loadUrl(newsUri);

                }
            }
        });

    }
    /**
     * Accepts only https URLs whose host equals newsUri's host, ignoring case; port and path are
     * not compared. For example, an http link on the same host and an https link on another host
     * both return false. A null uri, or no page loaded yet, also returns false.
     */
    private boolean isRecordsPage(Uri uri) {
        if (uri == null || newsUri == null) {
            return false;
        }
        String host = Uri.parse(newsUri).getHost();
        return "https".equalsIgnoreCase(uri.getScheme()) && host != null && host.equalsIgnoreCase(uri.getHost());
    }
    /**
     * 新增病情摘要
     */
    private void addPatientHealthRecord(String patientId,String summary,String allergyHistoryState,String allergyHistory,String additionalHistory,String pathologicalDiagnosisDate,
                                        String pathologicalDiagnosis,String hemodialysisState,String hemodialysisDate,String peritonealDialysisState,String peritonealDialysisDate,
                                        String kidneyTransplantState,String kidneyTransplantDate,String highBloodPressureState,String highBloodPressureDate,String diabetesState,String diabetesDate,
                                        String icdCodeList,String imageList) {

        // The caller's userId from preferences is sent as userId with each create or update.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);

        JSONObject params = new JSONObject();
        // Fields that dealData left null are still put into the request under their keys.
        params.put("patientId", patientId);
        params.put("userId", userId);
        params.put("summary", summary);
        params.put("allergyHistoryState", allergyHistoryState);
        params.put("allergyHistory", allergyHistory);
        params.put("additionalHistory", additionalHistory);
        params.put("pathologicalDiagnosisDate", pathologicalDiagnosisDate);
        params.put("pathologicalDiagnosis", pathologicalDiagnosis);
        params.put("hemodialysisState", hemodialysisState);
        params.put("hemodialysisDate", hemodialysisDate);
        params.put("peritonealDialysisState", peritonealDialysisState);
        params.put("peritonealDialysisDate", peritonealDialysisDate);
        params.put("kidneyTransplantState", kidneyTransplantState);
        params.put("kidneyTransplantDate", kidneyTransplantDate);
        params.put("highBloodPressureState", highBloodPressureState);
        params.put("highBloodPressureDate", highBloodPressureDate);
        params.put("diabetesState", diabetesState);
        params.put("diabetesDate", diabetesDate);
        // Comma-joined ICD codes from dealData; "" when there are no tags.
        params.put("icdCodeList", icdCodeList);
        // Comma-joined upload results from save; "" when there were no photos.
        params.put("imageList", imageList);

        String method = "module=stw&action=PatientHealthRecord&method=addPatientHealthRecord&token=" + tokenId;
        // Creates a new summary.
        ServiceServletProxy.getDefault().request(method, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                ll_progress.setVisibility(View.GONE);
            }

            @Override
            public void success(JSONObject map) {
                ll_progress.setVisibility(View.GONE);
                // Only a "true" result closes the screen. Any other result just hides the overlay
                // and stays on the form with no message.
                if ("true".equals(map.getString("result"))) {
                    finish();
                }
            }
        });

    }
    /**
     * 更新病情摘要
     */
    private void updatePatientHealthRecord(String patientId,String hrId,String summary,String allergyHistoryState,String allergyHistory,String additionalHistory,String pathologicalDiagnosisDate,
                                        String pathologicalDiagnosis,String hemodialysisState,String hemodialysisDate,String peritonealDialysisState,String peritonealDialysisDate,
                                        String kidneyTransplantState,String kidneyTransplantDate,String highBloodPressureState,String highBloodPressureDate,String diabetesState,String diabetesDate,
                                        String icdCodeList,String imageList) {

        // Same request as addPatientHealthRecord, plus the hrId loaded earlier by
        // getPatientHealthRecord.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        String userId = StwPreferences.getInstance(this).getString(Constants.UserId, null);

        JSONObject params = new JSONObject();
        params.put("patientId", patientId);
        params.put("userId", userId);
        // hrId identifies which record the server updates; it is null if the earlier load reported
        // no summary.
        params.put("hrId", hrId);
        params.put("summary", summary);
        params.put("allergyHistoryState", allergyHistoryState);
        params.put("allergyHistory", allergyHistory);
        params.put("additionalHistory", additionalHistory);
        params.put("pathologicalDiagnosisDate", pathologicalDiagnosisDate);
        params.put("pathologicalDiagnosis", pathologicalDiagnosis);
        params.put("hemodialysisState", hemodialysisState);
        params.put("hemodialysisDate", hemodialysisDate);
        params.put("peritonealDialysisState", peritonealDialysisState);
        params.put("peritonealDialysisDate", peritonealDialysisDate);
        params.put("kidneyTransplantState", kidneyTransplantState);
        params.put("kidneyTransplantDate", kidneyTransplantDate);
        params.put("highBloodPressureState", highBloodPressureState);
        params.put("highBloodPressureDate", highBloodPressureDate);
        params.put("diabetesState", diabetesState);
        params.put("diabetesDate", diabetesDate);
        params.put("icdCodeList", icdCodeList);
        params.put("imageList", imageList);
        String method = "module=STW&action=PatientHealthRecord&method=updatePatientHealthRecord&token=" + tokenId;
        ServiceServletProxy.getDefault().request(method, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                ll_progress.setVisibility(View.GONE);
            }

            @Override
            public void success(JSONObject map) {
                ll_progress.setVisibility(View.GONE);

                // A "true" result closes the screen; otherwise the form stays open with the
                // overlay hidden.
                if ("true".equals(map.getString("result"))) {
                    finish();
                }
            }
        });

    }
}
