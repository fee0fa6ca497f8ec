/*
 * Shows a paged list of peritoneal dialysis review records from a remote service in a
 * RecyclerView, and opens a detail screen when a row is tapped. Intent extras pick one of three
 * loading modes. A non-empty messagecenter pages through the logged-in doctor's review messages.
 * Otherwise a non-null archive loads all of a patient's reviews before a quit time in one request,
 * and without it the patient's reviews are paged. Page-1 responses clear and refill the illness
 * list, and setData or setNewData advance mPageNum after each parsed page. onRestart resets
 * mPageNum to 1 and reloads in the same mode.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.PatientIllnessSummary;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class PeritonealDiaAssessActivity extends BaseActivity {
    private RecyclerView recycler;
    private MyAdapter myAdapter;
    private LinearLayout tvWarning;
    private TextView tvContent;
    private FrameLayout mFlProgress;
    private static final String TAG = "PeritonealDia";
    private String patientId;
    /**
     * Read from the "mIsPeritonealDialysis" extra and passed on unchanged to the detail screen in
     * the patient and archive modes.
     */
    private String mIsOnlyLook;
    /**
     * Next page to request; it starts at 1, goes up by one in setData or setNewData after each
     * parsed page, and onRestart sets it back to 1.
     */
    private int mPageNum = 1;
    /**
     * Sent as pageSize only in message-center requests; setData also compares each page's row
     * count against it to decide whether more pages remain.
     */
    private int PAGE_SIZE = 15;
    /**
     * Rows gathered across pages; page-1 responses clear it before adding, and it is the list
     * handed to the adapter's constructor.
     */
    List<PatientIllnessSummary> illness = new ArrayList<>();
    private LinearLayout ll;
    @Override
    public int getBaseView() {
        return R.layout.activity_peritoneal_dia_assess;
    }

    @Override
    public String getTitleName() {
        return "腹透评估";
    }

    @Override
    protected String getSaveName() {
        return "";
    }

    @Override
    protected boolean getshowSave() {
        return true;
    }
    @Override
    public void initTopName() {
        super.initTopName();
        // archive is set here rather than in initData; whether it is null chooses archive mode in
        // initData, onRestart and the load-more listener, and it is passed on to the detail
        // screen.
        archive = getIntent().getStringExtra("archive");
    }

    @Override
    public void initView(View view) {
        recycler = (RecyclerView) findViewById(R.id.recycler);
        ll = (LinearLayout) findViewById(R.id.ll);
        recycler.setLayoutManager(new LinearLayoutManager(this));
        tvWarning = (LinearLayout) findViewById(R.id.tv_warning);
        tvContent = (TextView) findViewById(R.id.tv_content);
        mFlProgress = (FrameLayout) findViewById(R.id.fl_progress);
        mTvGraphicView = (TextView) findViewById(R.id.tv_graphic_view);
        mTvGraphicView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Credentials are read from preferences at click time, so the chart page gets
                // whatever secret key and token are stored at that moment, appended to its query
                // string.
                String secretKey = StwPreferences.getInstance(PeritonealDiaAssessActivity.this).getString("secretKey", null);
                String token = StwPreferences.getInstance(PeritonealDiaAssessActivity.this).getString("tokenId", null);
                String url = "https://app.clinic-portal.example/stw-web/mobile/measure/dialysischart2.jsp?patientId="
                        +patientId +"&secretKey="+secretKey +
                        "&tokenId=" + token + "";
                // The web view screen receives the built address and a title through the "url" and
                // "titleName" extras.
                Intent intent = new Intent(PeritonealDiaAssessActivity.this, WebViewWatchActivity.class);
                intent.putExtra("url", url);
                intent.putExtra("titleName", "图形查看");
                startActivity(intent);
            }
        });
    }

    private TextView mTvGraphicView;
    private String quitDateTime;
    private String archive;
    private String teamId;
    private String messagecenter;

    /**
     * Coming back to this screen reloads from page 1 with the same mode choice as initData;
     * because page-1 responses clear illness, rows are not duplicated.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        mPageNum =1;
        if (TextUtils.isEmpty(messagecenter)) {
            if (archive != null) {
                getPdReviewListBeforeQuitTime();
            } else {
                getPdReviewList(mPageNum);
            }
        }
        else {
            getDoctorMessageByType(mPageNum);
        }
    }

    /**
     * Uses the views that initView looked up (mFlProgress, ll, recycler), so it needs initView to
     * have run first; it reads the remaining extras and picks the loading mode.
     */
    @Override
    protected void initData() {
        patientId = getIntent().getStringExtra("patientId");
        teamId = getIntent().getStringExtra("teamId");
        quitDateTime = getIntent().getStringExtra("quitDateTime");
        mIsOnlyLook = getIntent().getStringExtra("mIsPeritonealDialysis");
        messagecenter = getIntent().getStringExtra("messagecenter");
        // The progress overlay is shown only in message-center mode, where the ll container is
        // hidden; both callbacks of getDoctorMessageByType hide it again.
        if (TextUtils.isEmpty(messagecenter)) {
            mFlProgress.setVisibility(View.GONE);
            if (archive != null) {
                getPdReviewListBeforeQuitTime();
            } else {
                getPdReviewList(mPageNum);
            }
        } else {
            mFlProgress.setVisibility(View.VISIBLE);
            ll.setVisibility(View.GONE);
            getDoctorMessageByType(mPageNum);
        }
        if(TextUtils.isEmpty(messagecenter)) {
            // The patient and archive modes share the item_weekly_evaluation layout, and the first
            // branch of convert fills only its time and state fields.
            myAdapter = new MyAdapter(R.layout.item_weekly_evaluation, illness);
            myAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
                @Override
                public void onLoadMoreRequested() {
                    if (TextUtils.isEmpty(messagecenter)) {
                        if (archive != null) {
                            // Archive mode gets every row in one response, so load-more ends at
                            // once; passing true hides the "no more data" footer.
                            myAdapter.loadMoreEnd(true);
                        } else {
                            getPdReviewList(mPageNum);
                        }
                    }
                }
            });
        }else{
            // Message-center mode uses item_peritoneal_dialysis, whose dialysis count and fluid
            // totals are filled by the second branch of convert.
            myAdapter = new MyAdapter(R.layout.item_peritoneal_dialysis, illness);
            myAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                if (!TextUtils.isEmpty(messagecenter)) {
                    getDoctorMessageByType(mPageNum);
                }
            }
        });
        }
        recycler.setAdapter(myAdapter);
    }



    /**
     * Posts the patient id and page number with no page size, parses the response's "ret" array
     * into PatientIllnessSummary rows, and hands them to setNewData, which replaces the list on
     * page 1, appends on later pages, and advances mPageNum.
     */
    private void getPdReviewList(final int nextPag) {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        param.put("pageNum", nextPag);
        // The token goes into the service string, while the parameters and the secret key are
        // passed separately to the proxy.
        String service = "module=STW&action=PdReviewRec&method=getPdReviewList&token=" + tokenId ;
        ServiceServletProxy.getDefault().request(service, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject obj) {
                // A null or empty response on page 1 clears the list and shows the warning; on any
                // page it stops load-more and keeps the "no more data" footer visible, because
                // false is passed.
                if (obj == null || obj.size() == 0) {
                    if (nextPag == 1) {
                        illness.clear();
                        myAdapter.setNewData(new ArrayList<PatientIllnessSummary>());
                        tvWarning.setVisibility(View.VISIBLE);
                    }
                    myAdapter.loadMoreEnd(false);
                } else {
                    tvWarning.setVisibility(View.GONE);
                    if (nextPag == 1) {
                        illness.clear();
                    }
                    JSONArray jsonArray = obj.getJSONArray("ret");
                    // The array is turned back into JSON text so fastjson can parse it into typed
                    // entity objects.
                    String PatientIllnessSummary = "" + jsonArray;
                    List<PatientIllnessSummary> rows = JSON.parseArray(PatientIllnessSummary, com.garveria.jsz.safedoctor.entity.PatientIllnessSummary.class);
                    String str = obj + "";
                    List<PatientIllnessSummary> list = new ArrayList<>();
                    if (rows != null) {
                        illness.addAll(rows);
                        list.addAll(rows);
                    }
                    // Example: the first call has nextPag 1 and replaces the adapter's data;
                    // setNewData then sets mPageNum to 2, so the next load-more request asks for
                    // page 2 and its rows are appended.
                    if (1 == nextPag) {
                        setNewData(true, list);
                    } else {
                        setNewData(false, list);
                    }

                }
            }

            // A failed first page shows the warning view; a failed later page puts the load-more
            // footer into its failed state and leaves the rows already shown in place.
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                if (nextPag == 1) {
                    tvWarning.setVisibility(View.VISIBLE);
                } else {
                    myAdapter.loadMoreFail();
                }
            }
        });
    }


    /**
     * The parameter hides the field of the same name, so the callbacks compare the page this
     * request asked for, while setData still increments the field. Requests "pdReview" messages
     * for the doctor id stored in preferences, PAGE_SIZE at a time.
     */
    private void getDoctorMessageByType(final int mPageNum) {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        final String mToken = StwPreferences.getInstance(this).getString("tokenId", null);
        final String stringDoctorId = StwPreferences.getInstance(this).getString(Constants.UserId, null);
        JSONObject param = new JSONObject();
        param.put("doctorUserId", stringDoctorId);
        param.put("type", "pdReview");
        param.put("pageNum", mPageNum);
        param.put("pageSize", PAGE_SIZE);
        String service = "module=STW&action=UserNotification&method=getDoctorMessageByType&token=" + mToken;
        ServiceServletProxy.getDefault().request(service, param, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject obj) {
                // Any response, empty or not, ends the first-load progress overlay.
                mFlProgress.setVisibility(View.GONE);
                if (obj == null || obj.size() == 0) {
                    myAdapter.loadMoreEnd(false);
                    if (mPageNum == 1) {
                        myAdapter.setNewData(new ArrayList<PatientIllnessSummary>());
                        tvWarning.setVisibility(View.VISIBLE);
                        tvContent.setText("您还未给患者进行腹透评估哦！");
                    }
                } else {
                    if (mPageNum == 1) {
                        illness.clear();
                    }
                    // Message responses carry their rows under "pdReviewArray", not under "ret" as
                    // in the patient list.
                    JSONArray jsonArray = obj.getJSONArray("pdReviewArray");
                    if (jsonArray != null && jsonArray.size() > 0) {
                        tvWarning.setVisibility(View.GONE);
                        String str = "" + jsonArray;
                        List<PatientIllnessSummary> rows = JSON.parseArray(str, com.garveria.jsz.safedoctor.entity.PatientIllnessSummary.class);
                        // Each raw element's optional paramObj (the size plus the water, urine and
                        // filtration total arrays) is wrapped in one Paramobj and attached to the
                        // parsed row at the same index. This works because rows were parsed from
                        // this same array, so the indexes line up. Example: if element 2 has a
                        // paramObj, rows.get(2) gets a one-item paramobj list; an element without
                        // one keeps whatever list came out of parsing.
                        for (int i = 0; i < jsonArray.size(); i++) {
                            JSONObject jsonObject = (JSONObject) jsonArray.get(i);
                            JSONObject paramObj = jsonObject.getJSONObject("paramObj");
                            if (paramObj != null) {
                                JSONArray jsonArray1 = paramObj.getJSONArray("waterTotal");
                                JSONArray jsonArray2 = paramObj.getJSONArray("urineTotal");
                                JSONArray jsonArray3 = paramObj.getJSONArray("filtrationTotal");
                                String size = paramObj.getString("size");
                                List<PatientIllnessSummary.WaterTotal> rows1 = JSON.parseArray("" + jsonArray1, com.garveria.jsz.safedoctor.entity.PatientIllnessSummary.WaterTotal.class);
                                List<PatientIllnessSummary.WaterTotal> rows2 = JSON.parseArray("" + jsonArray2, com.garveria.jsz.safedoctor.entity.PatientIllnessSummary.WaterTotal.class);
                                List<PatientIllnessSummary.WaterTotal> rows3 = JSON.parseArray("" + jsonArray3, PatientIllnessSummary.WaterTotal.class);
                                List<PatientIllnessSummary.Paramobj> paramobjList = new ArrayList<>();
                                PatientIllnessSummary.Paramobj paramobj = new PatientIllnessSummary.Paramobj();
                                paramobj.setSize(size);
                                paramobj.setFiltrationTotal(rows3);
                                paramobj.setWaterTotal(rows1);
                                paramobj.setUrineTotal(rows2);
                                // convert reads only get(0), so each row's list holds exactly this
                                // one entry.
                                paramobjList.add(0, paramobj);
                                rows.get(i).setParamobjList(paramobjList);
                            }
                        }
                        List<PatientIllnessSummary> list1 = new ArrayList<>();
                        if (rows != null) {
                            illness.addAll(rows);
                        }
                        list1.addAll(rows);
                        // Page 1 replaces the adapter's data and later pages append; setData uses
                        // PAGE_SIZE to decide whether another page may follow.
                        if (1 == mPageNum) {
                            setData(true, list1);
                        } else {
                            setData(false, list1);
                        }
                    } else {
                        // An array that is missing or empty is handled like an empty response:
                        // load-more ends, and on page 1 the list is emptied and the empty-state
                        // text is shown.
                        myAdapter.loadMoreEnd(false);
                        if (mPageNum == 1) {
                            myAdapter.setNewData(new ArrayList<PatientIllnessSummary>());
                            tvWarning.setVisibility(View.VISIBLE);
                            tvContent.setText("您还未给患者进行腹透评估哦！");
                        }
                    }
                }
            }

            @Override
            public void error(SystemException e) {
                mFlProgress.setVisibility(View.GONE);
                Log.error(this, e);
                if (mPageNum == 1) {
                    tvWarning.setVisibility(View.VISIBLE);
                    // A failed first page shows the same empty-state text as an empty result.
                    tvContent.setText("您还未给患者进行腹透评估哦！");
                } else {
                    myAdapter.loadMoreFail();
                }
            }
        });
    }

    /**
     * Used in message-center mode. It bumps mPageNum even for a short page, then treats any page
     * with fewer rows than PAGE_SIZE as the last one. Example: 15 rows gives loadMoreComplete, so
     * another page can be asked for; 7 rows gives loadMoreEnd. On page 1 the "no more data" footer
     * is hidden, and on later pages it stays visible.
     */
    private void setData(boolean isRefresh, List<PatientIllnessSummary> data) {
        mPageNum++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            myAdapter.setNewData(data);
        } else {
            if (size > 0) {
                myAdapter.addData(data);
            }
        }
        if (size < PAGE_SIZE) {
            //第一页如果不够一页就不显示没有更多数据布局
            myAdapter.loadMoreEnd(isRefresh);
        } else {
            myAdapter.loadMoreComplete();
        }
    }

    /**
     * Used in patient mode, and works like setData except that the last-page cutoff is 20 rows.
     * Example: 20 rows keeps load-more open, while 19 rows ends it, with the footer hidden only on
     * the first page.
     */
    private void setNewData(boolean isRefresh, List<PatientIllnessSummary> data) {
        mPageNum++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            myAdapter.setNewData(data);
        } else {
            if (size > 0) {
                myAdapter.addData(data);
            }
        }
        if (size < 20) {
            //第一页如果不够一页就不显示没有更多数据布局
            myAdapter.loadMoreEnd(isRefresh);
        } else {
            myAdapter.loadMoreComplete();
        }
    }

/**
 * As a non-static inner class it reads the activity's messagecenter, patientId, archive and
 * mIsOnlyLook at bind and click time; its two binding branches match the two layouts chosen in
 * initData.
 */
public class MyAdapter extends BaseQuickAdapter<PatientIllnessSummary, BaseViewHolder> {
    public MyAdapter(int layoutResId, List<PatientIllnessSummary> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final PatientIllnessSummary item) {
        // Patient and archive binding: one title line and a state line, with a tap opening the
        // detail screen.
        if(TextUtils.isEmpty(messagecenter)) {
            if (TextUtils.isEmpty(item.getName())) {
                // The title is the review date plus the diary label, with the item's name added
                // after it only when the name is not empty.
                helper.setText(R.id.tv_time, item.getPdDate() + "  腹透日志");
            } else {
                helper.setText(R.id.tv_time, item.getPdDate() + "  " + "腹透日志" + "  " + item.getName());
            }
            helper.setText(R.id.tv_state, item.getState());
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The detail screen receives the record id and state; patientId falls back to
                    // the item's own id when the activity was started without one.
                    Intent intent = new Intent(getApplicationContext(), PeritonealDiaAssessDetailActivity.class);
                    intent.putExtra("recId", item.getRecId());
                    if (TextUtils.isEmpty(patientId)) {
                        intent.putExtra("patientId", item.getPatientId());
                    } else {
                        intent.putExtra("patientId", patientId);
                    }
                    intent.putExtra("state", item.getState());
                    intent.putExtra("pdDate", item.getPdDate());
                    intent.putExtra("archive", archive);
                    if (!TextUtils.isEmpty(messagecenter)) {
                        intent.putExtra("mIsPeritonealDialysis", "false");
                        intent.putExtra("messagecenter", messagecenter);
                    } else {
                        intent.putExtra("mIsPeritonealDialysis", mIsOnlyLook);
                    }

                    startActivity(intent);
                }
            });
        }else {
            // The two listed states are shown in the darker text color, and any other state,
            // including null, is shown in the blue highlight color.
            if("已评估".equals(item.getState())||"已查看".equals(item.getState())){
                helper.setText(R.id.tv_state, item.getState());
                helper.setTextColor(R.id.tv_state,getResources().getColor( R.color.text_color_222222));
            }else{
                helper.setText(R.id.tv_state, item.getState());
                helper.setTextColor(R.id.tv_state,getResources().getColor( R.color.text_color_4DA1FF));
            }
            helper.setText(R.id.tv_name, item.getName());
            helper.setText(R.id.tv_time, item.getPdDate());
            // Only the first Paramobj is read; rows without one show zeros for all four fields.
            if (item.getParamobjList() != null && item.getParamobjList().size() > 0) {
                // An empty size string is shown as zero dialysis sessions.
                if (TextUtils.isEmpty(item.getParamobjList().get(0).getSize())) {
                    helper.setText(R.id.tv_dialysis, "腹透:0次");
                } else {
                    helper.setText(R.id.tv_dialysis, "腹透:" + item.getParamobjList().get(0).getSize() + "次");
                }
                // Each total uses only the first measurement in its list.
                if (TextUtils.isEmpty(item.getParamobjList().get(0).getWaterTotal().get(0).getMeasureValue())) {
                    helper.setText(R.id.tv_drink, "总饮水量: 0ml");
                } else {
                    // Decimal values are cut to their whole-number part: "1500.5" splits on the
                    // escaped literal dot into "1500", and parseInt gives 1500. The dot must be
                    // escaped because split takes a regular expression.
                    if (item.getParamobjList().get(0).getWaterTotal().get(0).getMeasureValue().contains(".")) {
                        String str = item.getParamobjList().get(0).getWaterTotal().get(0).getMeasureValue();
                        try {
                            String[] split = str.split("\\.");
                            if (split.length >= 2) {
                                str = split[0];
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        helper.setText(R.id.tv_drink, "总饮水量: " + Integer.parseInt(str) + "ml");
                    } else {
                        helper.setText(R.id.tv_drink, "总饮水量: " + item.getParamobjList().get(0).getWaterTotal().get(0).getMeasureValue() + "ml");
                    }
                }
                // The filtration total is shown as received, decimals included, with no cutting.
                if (TextUtils.isEmpty(item.getParamobjList().get(0).getFiltrationTotal().get(0).getMeasureValue())) {
                    helper.setText(R.id.tv_ultrafiltration, "总超滤量:0ml");
                } else {
                    helper.setText(R.id.tv_ultrafiltration, "总超滤量:" + item.getParamobjList().get(0).getFiltrationTotal().get(0).getMeasureValue() + "ml");
                }
                if (TextUtils.isEmpty(item.getParamobjList().get(0).getUrineTotal().get(0).getMeasureValue())) {
                    helper.setText(R.id.tv_volume, "24小时尿量:0ml");
                } else {
                    // Urine volume is cut to a whole number in the same way as the water total.
                    if (item.getParamobjList().get(0).getUrineTotal().get(0).getMeasureValue().contains(".")) {
                        String str = item.getParamobjList().get(0).getUrineTotal().get(0).getMeasureValue();
                        try {
                            String[] split = str.split("\\.");
                            if (split.length >= 2) {
                                str = split[0];
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        helper.setText(R.id.tv_volume, "24小时尿量:" + Integer.parseInt(str) + "ml");
                    } else {
                        helper.setText(R.id.tv_volume, "24小时尿量:" + item.getParamobjList().get(0).getUrineTotal().get(0).getMeasureValue() + "ml");
                    }
                }

            } else {
                // With no attached parameters, every fluid field shows its zero text.
                helper.setText(R.id.tv_dialysis, "腹透:0次");
                helper.setText(R.id.tv_drink, "总饮水量: 0ml");
                helper.setText(R.id.tv_ultrafiltration, "总超滤量:0ml");
                helper.setText(R.id.tv_volume, "24小时尿量:0ml");
            }
            helper.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Same detail launch as the patient branch; because messagecenter is non-empty
                    // here, a fixed "false" and messagecenter are sent instead of mIsOnlyLook.
                    Intent intent = new Intent(getApplicationContext(), PeritonealDiaAssessDetailActivity.class);
                    intent.putExtra("recId", item.getRecId());
                    if (TextUtils.isEmpty(patientId)) {
                        intent.putExtra("patientId", item.getPatientId());
                    } else {
                        intent.putExtra("patientId", patientId);
                    }
                    intent.putExtra("state", item.getState());
                    intent.putExtra("pdDate", item.getPdDate());
                    intent.putExtra("archive", archive);
                    if (!TextUtils.isEmpty(messagecenter)) {
                        intent.putExtra("mIsPeritonealDialysis", "false");
                        intent.putExtra("messagecenter", messagecenter);
                    } else {
                        intent.putExtra("mIsPeritonealDialysis", mIsOnlyLook);
                    }


                    startActivity(intent);
                }
            });
        }

    }


}


    /**
     * Archive mode makes one request with no paging, using the patient id and quitDateTime. The
     * response is a bare JSON array, so the callback is typed on JSONArray.
     */
    private void getPdReviewListBeforeQuitTime() {
        String secretKey = StwPreferences.getInstance(this).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).getString("tokenId", null);
        JSONObject param = new JSONObject();
        param.put("patientId", patientId);
        param.put("quitDateTime", quitDateTime);
        String service = "module=STW&action=PdReviewRec&method=getPdReviewListBeforeQuitTime&token=" + tokenId ;
        ServiceServletProxy.getDefault().request(service, param, secretKey, new ServiceServletProxy.Callback<JSONArray>() {

            @Override
            public void success(JSONArray obj) {
                // Clearing first makes every response fully replace the list, so calls from
                // onRestart never duplicate rows.
                illness.clear();
                if (obj == null || obj.size() == 0) {
                    tvWarning.setVisibility(View.VISIBLE);
                } else {
                    tvWarning.setVisibility(View.GONE);
                    String jsonArray = "" + obj;
                    List<PatientIllnessSummary> rows = JSON.parseArray(jsonArray, com.garveria.jsz.safedoctor.entity.PatientIllnessSummary.class);


                    // This string is not used afterwards; the parsed rows are what go into
                    // illness.
                    String str = obj + "";
                    if (rows != null) {
                        illness.addAll(rows);
                    }
                }
                // initData calls this before the adapter is created, so the guard covers a
                // response arriving before then. The adapter is built on illness, so refilling or
                // clearing illness and notifying is enough here.
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                }
            }

            // Errors are only logged; the list and the warning view keep their previous state.
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }
}
