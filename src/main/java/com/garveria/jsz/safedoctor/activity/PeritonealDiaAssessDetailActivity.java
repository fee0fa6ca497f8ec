/*
 * Shows one day's peritoneal dialysis review for a patient and lets the doctor read it or write an
 * assessment. initData takes the record id, patient id and date from the intent, sends a read mark
 * through readOrAssessPdReview(null), then fetches the detail. The detail callback fills the
 * totals, binds four adapters (dialysis records, measurements, daily symptoms, photos) and decides
 * whether the assessment input and send button appear. Sending reuses readOrAssessPdReview with
 * the typed text and closes the screen once the server reports success. The isGo flag, shared by
 * both requests, keeps a second submission from starting while one is pending.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.PdReviewRecListDetail;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.netease.nim.uikit.common.ui.dialog.WarnningDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PeritonealDiaAssessDetailActivity extends BaseActivity {
    private TextView tvDate;
    private TextView tvDrinking;
    private TextView tvTotal;
    private TextView tv_urine;
    private TextView tvNumber;
    private TextView tvNewTemplate;
    /**
     * Read from the "mIsPeritonealDialysis" extra; the exact string "false" hides the assessment
     * input even when no assessment exists yet.
     */
    private String mIsOnlyLook;
    private RecyclerView recyclerRecord;
    private RecyclerView recyclerMeasure;
    private RecyclerView recyclerEveryday;
    private RecyclerView recyclerMedicalRecord;
    private TextView tvRecord;
    private TextView tvMeasure;
    private TextView tvEveryday;

    private EditText et_new_template;
    private TextView tvSend;
    /**
     * Both come from intent extras in initTopName: a non-null archive hides the assessment input,
     * and an empty messagecenter selects the fill-in title.
     */
    private String archive, messagecenter;
    private String recId;
    private String patientId;
    private String state;
    /**
     * True while a readOrAssessPdReview request is in flight. A send tap during that time,
     * including while the initial read mark is pending, is silently dropped.
     */
    private boolean isGo = false;
    /**
     * Sent as a request parameter and also shown unchanged in tvDate.
     */
    private String pdDate;
    private static final String TAG = "PeritonealDia";

    //获取腹透评估详情
    private void getPdReviewRecListDetail() {
        // The secret key goes to the proxy with the request body, while the token is appended to
        // the URL query string.
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(PeritonealDiaAssessDetailActivity.this).getString("tokenId", null);
        JSONObject params = new JSONObject();
        params.put("pdDate", pdDate);
        params.put("patientId", patientId);
        params.put("type", "1");
        params.put("recId", recId);
        String url = "module=STW" + "&action=" + "PdReviewRec" + "&method=getPdReviewRecListDetail" + "&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject obj) {
                // A null response leaves every view as initView left it, and no send listener is
                // attached.
                if (obj == null) {
                    return;
                } else {
                    String json = obj + "";
                    // The response is parsed again from its string form into the entity, which
                    // exposes the four lists and the totals used below.
                    PdReviewRecListDetail pdReviewRecListDetail = JSON.parseObject(obj + "", PdReviewRecListDetail.class);
                    List<PdReviewRecListDetail.PdRecBean> pdRec = pdReviewRecListDetail.getPdRec();
                    List<PdReviewRecListDetail.MeasureListBean> measureList = pdReviewRecListDetail.getMeasureList();
                    List<PdReviewRecListDetail.PdDailySymptomBean> pdDailySymptom = pdReviewRecListDetail.getPdDailySymptom();
                    List<PdReviewRecListDetail.uriBean> uri = pdReviewRecListDetail.getUriArr();

                    // A synthetic header row holding the column titles is inserted at index 0, so
                    // RecordAdapter renders it as the first row and tints it. When the server
                    // sends no records, a new list holding only that header is built.
                    if (pdRec != null) {
                        PdReviewRecListDetail.PdRecBean pdRecBean = new PdReviewRecListDetail.PdRecBean();
                        pdRecBean.setPdDateTime("时间");
                        pdRecBean.setFluidConcentration("浓度");
                        pdRecBean.setInfusionAmount("灌入");
                        pdRecBean.setDrainageAmount("引流");
                        pdRecBean.setFiltrationAmount("超滤");
                        pdRec.add(0, pdRecBean);


                    } else {
                        pdRec = new ArrayList<>();
                        PdReviewRecListDetail.PdRecBean pdRecBean = new PdReviewRecListDetail.PdRecBean();
                        pdRecBean.setPdDateTime("时间");
                        pdRecBean.setFluidConcentration("浓度");
                        pdRecBean.setInfusionAmount("灌入");
                        pdRecBean.setDrainageAmount("引流");
                        pdRecBean.setFiltrationAmount("超滤");
                        pdRec.add(0, pdRecBean);
                    }

                    // Because the header row is always added above, the list holds at least one
                    // entry here, so the record section title is shown.
                    if (pdRec.size() == 0) {
                        tvRecord.setVisibility(View.GONE);
                    } else {
                        tvRecord.setVisibility(View.VISIBLE);
                    }
                    // The measurement and symptom section titles are hidden when their list is
                    // null or empty, but the adapters below still receive those lists as they are.
                    if (measureList == null || measureList.size() == 0) {
                        tvMeasure.setVisibility(View.GONE);
                    } else {
                        tvMeasure.setVisibility(View.VISIBLE);
                    }
                    if (pdDailySymptom == null || pdDailySymptom.size() == 0) {
                        tvEveryday.setVisibility(View.GONE);
                    } else {
                        tvEveryday.setVisibility(View.VISIBLE);
                    }
                    //显示透析记录
                    RecordAdapter recordAdapter = new RecordAdapter(R.layout.item_dis_data, pdRec);
                    //显示透析测量信息
                    MeasureAdapter measureAdapter = new MeasureAdapter(R.layout.item_dia_measure, measureList);
                    //显示自觉症状
                    EverydayAdapter everydayAdapter = new EverydayAdapter(R.layout.item_evaluat, pdDailySymptom);
                    //显示照片
                    ImageAdapter imageAdapter = new ImageAdapter(R.layout.item_pd_image, uri);


                    //显示透析记录
                    recyclerRecord.setAdapter(recordAdapter);
                    //显示透析测量信息
                    recyclerMeasure.setAdapter(measureAdapter);
                    recyclerMeasure.setAdapter(measureAdapter);
                    //自觉症状
                    recyclerEveryday.setAdapter(everydayAdapter);
                    //显示照片
                    recyclerMedicalRecord.setAdapter(imageAdapter);
                    tvDate.setText(pdDate);
                    tvDrinking.setText("总饮水量" + pdReviewRecListDetail.getWaterTotal() + "ml");
                    tvNumber.setText("腹透" + pdReviewRecListDetail.getSize() + "次");
                    tvTotal.setText("总超滤量" + pdReviewRecListDetail.getFiltrationTotal() + "ml");
                    tv_urine.setText("24小时尿量" + pdReviewRecListDetail.getUrineTotal() + "ml");

                    final List<PdReviewRecListDetail.assessment> assessmentContent = pdReviewRecListDetail.getAssessmentContent();
                    // With no saved assessment, the send button is shown and the read-only text is
                    // hidden. Archive mode or the "false" extra then hides the input and send
                    // button as well. With a saved assessment, the input is hidden and the
                    // read-only text is filled instead.
                    if (assessmentContent == null || assessmentContent.isEmpty()) {
                        tvSend.setVisibility(View.VISIBLE);
                        tvNewTemplate.setVisibility(View.GONE);
                        if (archive != null || "false".equals(mIsOnlyLook)) {
                            tvSend.setVisibility(View.INVISIBLE);
                            et_new_template.setVisibility(View.GONE);
                        }
                    } else {
                        tvSend.setVisibility(View.INVISIBLE);
                        et_new_template.setVisibility(View.GONE);
                        // Only the first assessment is shown.
                        tvNewTemplate.setText(assessmentContent.get(0).getAssessmentContent());
                    }

                    // The listener is attached again on each successful load and replaces the
                    // previous one.
                    tvSend.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            String trim = et_new_template.getText().toString().trim();
                            // The trimmed text must be at least 10 characters. For example, "  ok
                            // fine  " trims to 7 characters and only shows the warning dialog.
                            if (TextUtils.isEmpty(trim) || trim.length() < 10) {
                                new WarnningDialog(PeritonealDiaAssessDetailActivity.this, "请至少输入10个字！").show();
                                return;
                            }
                            readOrAssessPdReview(trim);
                        }
                    });


                }
            }
        });
    }

    /**
     * Formats the current device time as a 19-character "yyyy-MM-dd HH:mm:ss" string. A new
     * formatter is created on every call.
     */
    private String getTime() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return simpleDateFormat.format(date);
    }

    //标记为已阅，填写评估
    private void readOrAssessPdReview(final String content) {
        // Guards against overlapping requests. The flag is cleared in both callbacks, so a failed
        // request does not block later ones.
        if (isGo) return;
        isGo = true;
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(PeritonealDiaAssessDetailActivity.this).getString("tokenId", null);
        String userid = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        JSONObject params = new JSONObject();
        // An empty or null content sends a read mark (readDateTime, readerId). Any other content
        // sends an assessment (assessDateTime, assessorId, content). Both use the same endpoint
        // and recId.
        if (TextUtils.isEmpty(content)) {
            params.put("recId", recId);
            params.put("readDateTime", getTime());
            params.put("readerId", userid);
        } else {
            params.put("recId", recId);
            params.put("assessDateTime", getTime());
            params.put("assessorId", userid);
            params.put("content", content);
        }

        String url = "module=STW" + "&action=" + "PdReviewRec" + "&method=readOrAssessPdReview" + "&token=" + tokenId;
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException e) {
                // Cleared before logging so the user can retry the send after an error.
                isGo = false;
                Log.error(this, e);
            }

            @Override
            public void success(JSONObject obj) {
                isGo = false;
                if (obj == null) {
                    return;
                }
                // Only a successful assessment closes the screen. A successful read mark, sent
                // with empty content, keeps it open.
                if ("true".equals(obj.getString("processResult")) && !TextUtils.isEmpty(content)) {
                    finish();
                }
            }
        });
    }


    @Override
    public String getTitleName() {
        // An empty or null messagecenter extra selects the fill-in title; any other value selects
        // the detail title.
        return TextUtils.isEmpty(messagecenter) ? "填写腹透评估" : "腹透评估详情";
    }

    @Override
    protected void initData() {
        recId = getIntent().getStringExtra("recId");
        patientId = getIntent().getStringExtra("patientId");
        state = getIntent().getStringExtra("state");
        pdDate = getIntent().getStringExtra("pdDate");
        mIsOnlyLook = getIntent().getStringExtra("mIsPeritonealDialysis");
        // The read mark is sent before the detail fetch. Both requests are asynchronous, so their
        // responses may arrive in either order.
        readOrAssessPdReview(null);
        getPdReviewRecListDetail();
    }

    @Override
    public void initTopName() {
        super.initTopName();
        archive = getIntent().getStringExtra("archive");
        messagecenter = getIntent().getStringExtra("messagecenter");
    }

    @Override
    public void initView(View view) {
        tvDate = findViewById(R.id.tv_date);
        tvDrinking = findViewById(R.id.tv_drinking);
        tvNumber = findViewById(R.id.tv_number);
        tvTotal = findViewById(R.id.tv_total);
        tv_urine = findViewById(R.id.tv_urine);
        tvNewTemplate = findViewById(R.id.tv_new_template);
        recyclerRecord = findViewById(R.id.recycler_record);
        recyclerMeasure = findViewById(R.id.recycler_measure);
        recyclerEveryday = findViewById(R.id.recycler_everyday);
        recyclerMedicalRecord = findViewById(R.id.recycler_medical_record);
        tvRecord = findViewById(R.id.tv_record);
        tvMeasure = findViewById(R.id.tv_measure);
        tvEveryday = findViewById(R.id.tv_everyday);
        et_new_template = findViewById(R.id.et_new_template);
        tvSend = findViewById(R.id.tv_send);

        // Only the record list gets a divider, of size 2 in the E9E9E9 colour; the other three
        // lists use plain vertical layouts.
        recyclerRecord.setLayoutManager(new LinearLayoutManager(this));
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerLine.setSize(2);
        dividerLine.setColor(getResources().getColor(R.color.text_color_E9E9E9));
        recyclerRecord.addItemDecoration(dividerLine);
        recyclerMeasure.setLayoutManager(new LinearLayoutManager(this));
        recyclerEveryday.setLayoutManager(new LinearLayoutManager(this));
        recyclerMedicalRecord.setLayoutManager(new LinearLayoutManager(this));

    }

    @Override
    protected String getSaveName() {
        return null;
    }

    @Override
    public int getBaseView() {
        return R.layout.activity_peritioneal_dia_assessdetail;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    //透析记录
    public class RecordAdapter extends BaseQuickAdapter<PdReviewRecListDetail.PdRecBean, BaseViewHolder> {
        public RecordAdapter(int layoutResId, List<PdReviewRecListDetail.PdRecBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PdReviewRecListDetail.PdRecBean item) {
            // Position 0 is the header row that getPdReviewRecListDetail inserts, so it gets the
            // light blue background.
            if (helper.getPosition() == 0) {
                helper.itemView.setBackgroundColor(Color.parseColor("#E7F5FE"));
            }
            helper.setText(R.id.tv_data1, item.getPdDateTime());
            helper.setText(R.id.tv_data2, item.getFluidConcentration());
            helper.setText(R.id.tv_data3, item.getInfusionAmount());
            helper.setText(R.id.tv_data4, item.getDrainageAmount());
            helper.setText(R.id.tv_data5, item.getFiltrationAmount());
        }
    }

    //测量信息
    public class MeasureAdapter extends BaseQuickAdapter<PdReviewRecListDetail.MeasureListBean, BaseViewHolder> {
        public MeasureAdapter(int layoutResId, List<PdReviewRecListDetail.MeasureListBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PdReviewRecListDetail.MeasureListBean item) {
            try {
                // Each known item code picks its own icon, label and value format. A code not
                // listed here leaves the row's views untouched.
                if ("water_intake".equals(item.getMeasureItemCode())) {
                    helper.setImageResource(R.id.iv_measure, R.drawable.icon_hz_ys);
                    helper.setText(R.id.tv_measure_name, "饮水量");
                    helper.setText(R.id.tv_measure_time, item.getMeasureTime());
                    // Floor truncates the decimal part, so "250.7" shows as "250ml". A null or
                    // non-numeric value throws and is caught below.
                    int value = (int) Math.floor(Double.valueOf(item.getMeasureValue()));
                    helper.setText(R.id.tv_measure_data, value + "ml");
                } else if ("weight".equals(item.getMeasureItemCode())) {
                    helper.setImageResource(R.id.iv_measure, R.drawable.icon_ftrz_tz);
                    helper.setText(R.id.tv_measure_name, "体重");
                    helper.setText(R.id.tv_measure_time, item.getMeasureTime());
                    String value = item.getMeasureValue();
                    // Trailing zeros are stripped only when a dot appears after the first
                    // character. For example, "65.50" becomes "65.5", and "70.00" becomes "70."
                    // and then "70". A value such as ".5" is left as it is.
                    if (value.indexOf(".") > 0) {
                        value = value.replaceAll("0+?$", "");//去掉多余的0
                        value = value.replaceAll("[.]$", "");//如最后一位是.则去掉
                    }
                    helper.setText(R.id.tv_measure_data, value+"kg");
                } else if ("urine_output".equals(item.getMeasureItemCode())) {
                    helper.setImageResource(R.id.iv_measure, R.mipmap.icon_hz_nli);
                    helper.setText(R.id.tv_measure_name, "尿量");
                    helper.setText(R.id.tv_measure_time, item.getMeasureTime());
                    int value = (int) Math.floor(Double.valueOf(item.getMeasureValue()));
                    helper.setText(R.id.tv_measure_data, value + "ml");
                } else if ("blood_presure".equals(item.getMeasureItemCode())) {
                    helper.setImageResource(R.id.iv_measure, R.mipmap.icon_clzb_xyss);
                    helper.setText(R.id.tv_measure_name, "血压");
                    helper.setText(R.id.tv_measure_time, item.getMeasureTime());
                    // The second value is printed before the first. For example, measureValue "80"
                    // and measureValue2 "120" show as "120/80mmHg".
                    int value1 = (int) Math.floor(Double.valueOf(item.getMeasureValue()));
                    int value2 = (int) Math.floor(Double.valueOf(item.getMeasureValue2()));
                    helper.setText(R.id.tv_measure_data, value2 + "/" + value1 + "mmHg");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //自觉症状
    public class EverydayAdapter extends BaseQuickAdapter<PdReviewRecListDetail.PdDailySymptomBean, BaseViewHolder> {
        public EverydayAdapter(int layoutResId, List<PdReviewRecListDetail.PdDailySymptomBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PdReviewRecListDetail.PdDailySymptomBean item) {
            // Joins the texts of the selected items with "、" and drops the trailing separator. For
            // example, with A and C selected, "A、C、" becomes "A、C". With nothing selected, the
            // context is empty.
            String name = item.getTitle();
            String context = "";
            String check = "";
            List<PdReviewRecListDetail.PdDailySymptomBean.ItemsBean> items = item.getItems();
            if (items != null) {
                for (int i = 0; i < items.size(); i++) {
                    PdReviewRecListDetail.PdDailySymptomBean.ItemsBean itemsBean = items.get(i);
                    if (itemsBean.getSelect()) {
                        check += itemsBean.getText() + "、";
                    }
                }
            }
            // The length check covers a lone separator, which would otherwise leave an empty
            // substring anyway.
            if (!TextUtils.isEmpty(check) && check.length() > 1) {
                context = check.substring(0, check.length() - 1);
            }
            helper.setText(R.id.tv_name, name);
            helper.setText(R.id.tv_context, context);
        }
    }

    //病历照片
    public class ImageAdapter extends BaseQuickAdapter<PdReviewRecListDetail.uriBean, BaseViewHolder> {
        /**
         * A separate copy of the photo list is kept so the click handler can pass every URI to the
         * viewer.
         */
        List<PdReviewRecListDetail.uriBean> uriArr = new ArrayList<>();

        public ImageAdapter(int layoutResId, List<PdReviewRecListDetail.uriBean> data) {
            super(layoutResId, data);
            if (data != null) {
                uriArr.addAll(data);
            }
        }

        @Override
        protected void convert(final BaseViewHolder helper, PdReviewRecListDetail.uriBean item) {
            ImageView imageView = helper.getView(R.id.iv);
            // The default image is shown while loading and when the URI cannot be loaded.
            ImageLoader2.loadImageScaledToView(mContext, item.getUri(), R.drawable.default_img, imageView);
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The full URI list is rebuilt on each tap, and the tapped row's adapter
                    // position is passed as "current" so the viewer opens at that photo.
                    ArrayList<String> imageGroup = new ArrayList<>();  //要查看的图片,还是将数据转换为imageUrl
                    for (int i = 0; i < uriArr.size(); i++) {
                        imageGroup.add(uriArr.get(i).getUri());
                    }
                    Intent intent = new Intent(mContext, ShowImageGroupUtilsActivity.class);
                    intent.putExtra("imageGroup", imageGroup);
                    intent.putExtra("current", helper.getAdapterPosition());
                    startActivity(intent);

                }
            });
        }
    }
}
