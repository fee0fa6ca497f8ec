/*
 * Shows a doctor's past service packages as a paged, searchable list, with one card per patient
 * order and a grid of service buttons on each card. showHistoryComboServiceList posts the doctor
 * id, the page number and any search text to the server. It turns each returned record into a
 * PackageBean with its button entries and passes the page to setData, which feeds the adapter and
 * advances mNextRequestPage. initView requests the first page once, each search text change
 * requests page 1 again, and the adapter's load-more callback requests the next page. A tap on a
 * card button opens a message history screen, a web page or a contact lookup, chosen by the
 * button's title.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.entity.PackageBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.view.ProgressText;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.ActionUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

/**
 * Screen activity. The base class hooks at the end supply its layout, title and save settings, and
 * initView wires the views and starts the first load.
 */
public class HistoryPackageActivity extends BaseActivity {

   private static final String TAG = HistoryPackageActivity.class.getSimpleName();

    private RecyclerView recyclerView;
    private TextView emptyText;
    private Context mContext;
    private JoinPatientAdapter adapter;
    private EditText etSearch;
    /**
     * Cards of every page loaded since the last page-1 response. The list is cleared when page 1
     * arrives, comes back empty or fails.
     */
    private List<PackageBean> packageBeans = new ArrayList<>();
    /**
     * Page to request next, starting at 1. setData adds one after each non-empty response and a
     * search change resets it to 1, so once the first page has loaded it holds 2.
     */
    private int mNextRequestPage = 1;


        /**
         * Looks up the chat account id of a patient user and opens a contact with it. It posts
         * userId using the token and key held in MyApplication, not the preference values the list
         * request reads. On success the accid field and patientId go to
         * ActionUtils.getPatientContact. The consultation button calls this when its label is not
         * 去查看.
         */
        public static void getClientInfoByUserId(final String patientId, String patientUserId, final Context context) {
        JSONObject message = new JSONObject();
        message.put("userId", patientUserId);
        String url = "module=STW&action=Netease&method=getClientInfoByUserId&token=" + MyApplication.tokenId;
        ServiceServletProxy.getDefault().request(url, message, MyApplication.secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject message) {
                // A null reply leaves the screen unchanged and opens no contact.
                if (message == null) {
                    return;
                }
                String accid = message.getString("accid");
                ActionUtils.getPatientContact(patientId, accid, context);
            }

            @Override
            public void error(SystemException exception) {
                // Failures are only logged and nothing is shown to the user.
                Log.error(this, exception);
            }
        });
    }

    /**
     * Pushes one page of cards into the adapter and advances the page counter, on refresh as well.
     * On refresh the list replaces the adapter data, otherwise a non-empty list is appended. Fewer
     * than 10 items marks the last page, and loadMoreEnd receives isRefresh as its flag. With 10
     * or more, paging stays open. Example: a page of 7 cards ends paging, while a page of 10
     * allows another load.
     */
    private void setData(boolean isRefresh, List data) {

        mNextRequestPage++;
        // A null list counts as zero items, so it always takes the loadMoreEnd branch below.
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            adapter.setNewData(data);
        } else {
            if (size > 0) {
                adapter.addData(data);
            }
        }
        if (size < 10) {
            adapter.loadMoreEnd(isRefresh);
        } else {
            adapter.loadMoreComplete();
        }

    }

    /**
     * Fetches one page of history packages and updates the list. The page parameter shadows the
     * field of the same name, so every check in the callbacks uses the value passed in, not later
     * changes to the field. Token, key and doctor id are read from StwPreferences on each call.
     * Search text is sent only when non-empty, so an empty search asks for the unfiltered list.
     */
    private void showHistoryComboServiceList(final int mNextRequestPage, final String search) {
        String mSecretKey = StwPreferences.getInstance(mContext).getString(Constants.SecretKey, null);
        final String mTokenID = StwPreferences.getInstance(mContext).getString(Constants.TokenId, null);
        final String mUserID = StwPreferences.getInstance(mContext).getString(Constants.UserId, null);
        String moudl = "module=STW&action=DoctorPackage&method=showHistoryComboServiceList";
        String url = moudl + "&token=" + mTokenID;
        JSONObject message = new JSONObject();
        message.put("doctorUserId", mUserID);
        message.put("page", mNextRequestPage);
        if (!TextUtils.isEmpty(search)) {
            message.put("searchContent", search);
        }

        ServiceServletProxy.getDefault().request(url, message, mSecretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray message) {
                // A non-empty array builds cards. A null or empty reply goes to the else branch,
                // which ends paging.
                if (null != message && 0 != message.size()) {
                    JSON.toJSONString(message.get(0));


                    if (1 == mNextRequestPage) {                                        //第一页时 重新初始化数据
                        packageBeans.clear();
                    }

                    // Any non-empty page hides the no-results text left by an earlier empty
                    // search.
                    emptyText.setVisibility(View.GONE);

                    // 本页新加载的套餐
                    List<PackageBean> pageBeans = new ArrayList<>();

                    // Each record becomes one card: patient fields, a duration, and a
                    // serviceDetail string. That string is parsed again as JSON holding total and
                    // remainder objects with per-service counts.
                    for (int i = 0; i < message.size(); i++) {
                        JSONObject jsonObject2 = message.getJSONObject(i);
                        String name = jsonObject2.getString("name");
                        String age = jsonObject2.getString("age");
                        String sex = jsonObject2.getString("sex");
                        String portraitUri = jsonObject2.getString("portraitUri");
                        String diagnosisName = jsonObject2.getString("diagnosisName");
                        String duration = jsonObject2.getString("duration");
                        String state = jsonObject2.getString("state");
                        String orderId = jsonObject2.getString("orderId");
                        String patientId = jsonObject2.getString("patientId");
                        String patientUserId = jsonObject2.getString("patientUserId");
                        String accid = jsonObject2.getString("accid");
                        String serviceDetail = jsonObject2.getString("serviceDetail");
                        JSONObject jsonObject = JSON.parseObject(serviceDetail);
                        JSONObject total = jsonObject.getJSONObject("total");
                        JSONObject remainder = jsonObject.getJSONObject("remainder");

                        PackageBean packageBean = new PackageBean(name, age, sex, portraitUri, diagnosisName, duration);


                        String startTime = "";
                        String endTime = "";
                        // The duration is split at 至 into start and end times, and an empty
                        // duration leaves both as empty strings. Both times are copied onto every
                        // button so the web pages can open for that period.
                        if (!TextUtils.isEmpty(duration)) {
                            String[] split = duration.split("至");
                            startTime = split[0];
                            endTime = split[1];
                        }


                        // Button entries in display order: consultation first, then each counted
                        // service present, then in-hospital data last. The titles are also the
                        // keys that onItemClick matches, so a title changed here must be changed
                        // there as well.
                        ArrayList<PackageBean.bt> btes = new ArrayList<>();

                        //*********************************加item
                        PackageBean.bt item = new PackageBean.bt("图文咨询");
                        // pbGone true makes BtAdapter show the state label instead of a progress
                        // bar.
                        item.setPbGone(true);

                        // State 5 labels the button 去回复 and states 6 or 8 label it 去查看. Any other
                        // state sets no label here. On tap, only 去查看 opens the message history,
                        // and every other label looks up the chat account.
                        if ("5".equals(state)) {

                            item.setState("去回复");
                        } else if ("6".equals(state) || "8".equals(state)) {
                            item.setState("去查看");

                        }
                        item.setStartTime(startTime);
                        item.setEndTime(endTime);
                        item.setPatientId(patientId);
                        item.setPatientUserId(patientUserId);
                        item.setOrderId(orderId);
                        // Only this button gets accid. The other buttons carry only patient and
                        // order ids and the period.
                        item.setAccid(accid);
                        btes.add(item);


                        // A counted service button is added only when its total is present and
                        // above zero. count is the used amount, total minus remainder: a total of
                        // 5 with a remainder of 2 gives count 3, drawn as 3 of 5.
                        if (!TextUtils.isEmpty(total.getString("healthEducationCount"))) {      //健康宣教
                            int countInt = Integer.parseInt(total.getString("healthEducationCount"));
                            if (countInt > 0) {
                                item = new PackageBean.bt("健康宣教");
                                int currentInt = Integer.parseInt(remainder.getString("healthEducationCount"));
                                item.setCount(countInt - currentInt);
                                item.setAllCount(countInt);
                                item.setPbGone(false);
                                item.setStartTime(startTime);
                                item.setEndTime(endTime);
                                item.setPatientId(patientId);
                                item.setPatientUserId(patientUserId);
                                item.setOrderId(orderId);
                                btes.add(item);
                            }
                        }

                        // Same rule as health education: the button is added only for a positive
                        // total, with count set to total minus remainder.
                        if (!TextUtils.isEmpty(total.getString("evaluationAndGuidanceCount"))) {       //评估指导
                            int countInt = Integer.parseInt(total.getString("evaluationAndGuidanceCount"));
                            if (countInt > 0) {
                                item = new PackageBean.bt("评估指导");
                                int currentInt = Integer.parseInt(remainder.getString("evaluationAndGuidanceCount"));
                                item.setCount(countInt - currentInt);
                                item.setAllCount(countInt);
                                item.setPbGone(false);
                                item.setStartTime(startTime);
                                item.setEndTime(endTime);
                                item.setPatientId(patientId);
                                item.setPatientUserId(patientUserId);
                                item.setOrderId(orderId);

                                btes.add(item);
                            }
                        }
                        // This button is added when the remaining care count is positive, with
                        // count set to total minus remainder. Its title 患者关怀 is the string the
                        // click handler matches.
                        if (!TextUtils.isEmpty(total.getString("patientCareCount"))) {              //病人关怀

                            int currentInt = Integer.parseInt(remainder.getString("patientCareCount"));
                            if (currentInt > 0) {
                                item = new PackageBean.bt("患者关怀");

                                int countInt = Integer.parseInt(total.getString("patientCareCount"));
                                item.setCount(countInt - currentInt);
                                item.setAllCount(countInt);
                                item.setPbGone(false);
                                item.setStartTime(startTime);
                                item.setEndTime(endTime);
                                item.setPatientId(patientId);
                                item.setPatientUserId(patientUserId);
                                item.setOrderId(orderId);

                                btes.add(item);
                            }
                        }

                        // Added under the positive-total rule. Tapping this button does nothing.
                        if (!TextUtils.isEmpty(total.getString("registrationServiceCount"))) {      //门诊预约
                            int countInt = Integer.parseInt(total.getString("registrationServiceCount"));
                            if (countInt > 0) {
                                item = new PackageBean.bt("门诊预约");
                                int currentInt = Integer.parseInt(remainder.getString("registrationServiceCount"));
                                item.setCount(countInt - currentInt);
                                item.setAllCount(countInt);
                                item.setPbGone(false);
                                item.setStartTime(startTime);
                                item.setEndTime(endTime);
                                item.setPatientId(patientId);
                                item.setPatientUserId(patientUserId);
                                item.setOrderId(orderId);
                                btes.add(item);
                            }
                        }

                        //*********************************加item
                        item = new PackageBean.bt("院内数据");
                        // The in-hospital data button closes every card and shows the fixed label
                        // 去查看 instead of a progress bar.
                        item.setPbGone(true);
                        item.setStartTime(startTime);
                        item.setEndTime(endTime);
                        item.setPatientId(patientId);
                        item.setPatientUserId(patientUserId);
                        item.setOrderId(orderId);
                        item.setState("去查看");
                        btes.add(item);

                        packageBean.setBt(btes);
                        pageBeans.add(packageBean);


                    }


                    // Page 1 rebuilds packageBeans from this page and replaces the adapter data
                    // with it. Later pages hand only their own cards to setData, and either way
                    // the page counter advances.
                    if (1 == mNextRequestPage) {                                        //第一页时 重新初始化数据

                        packageBeans.addAll(pageBeans);
                        setData(true, packageBeans);

                    } else {

                        setData(false, pageBeans);
                    }


                } else {
                    // An empty or null page ends paging without advancing the page number.
                    adapter.loadMoreEnd(false);
                    // On page 1 the list is cleared. The no-results text appears only when a
                    // search term was used, so an empty unfiltered history shows a blank list.
                    if (1 == mNextRequestPage) {
                        packageBeans.clear();
                        adapter.notifyDataSetChanged();
                        if (!TextUtils.isEmpty(search)) {

                            emptyText.setVisibility(View.VISIBLE);
                        }
                    }
                }


            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
                // A failed request also ends paging, and on page 1 it clears the list just as an
                // empty reply does.
                adapter.loadMoreEnd(false);
                if (1 == mNextRequestPage) {
                    packageBeans.clear();
                    if (!TextUtils.isEmpty(search)) {

                        emptyText.setVisibility(View.VISIBLE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

        });

    }

    /**
     * Binds the views, then starts the first request for page 1 with no search. Search edits
     * refetch from page 1, and load-more requests use the current field value and search text.
     */
    @Override
    public void initView(View view) {
        // Kept for the preference reads and the intents built in the click handlers.
        mContext = this;


        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        emptyText = (TextView) findViewById(R.id.empty_text);
        // The text is set once here. The request callbacks control only its visibility.
        emptyText.setText("未搜索到符合添加的套餐记录");
        etSearch = (EditText) findViewById(R.id.et_search);

        //搜索输入改变监听
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Every change, including clearing all text, reloads from page 1 with the trimmed
                // text, so each keystroke sends its own request.
                String trim = etSearch.getText().toString().trim();
                mNextRequestPage = 1;
                showHistoryComboServiceList(mNextRequestPage, trim);

            }
        });

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        // The adapter starts with no data, and the first response supplies the list.
        adapter = new JoinPatientAdapter(R.layout.item_page, null);


        recyclerView.setAdapter(adapter);


        showHistoryComboServiceList(mNextRequestPage, "");


        // mNextRequestPage is read at call time, after setData has already advanced it past the
        // previous page.
        adapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                showHistoryComboServiceList(mNextRequestPage, etSearch.getText().toString().trim());


            }
        });

    }

    @Override
    public int getBaseView() {
        // Layout that holds the list, the search box and the no-results text looked up in
        // initView.
        return R.layout.activity_history_package;
    }

    @Override
    protected void initData() {

    }

    @Override
    public String getTitleName() {
        // Screen title, meaning history packages.
        return "历史套餐";
    }

    @Override
    protected String getSaveName() {
        // No save button: the base class gets no label here and false from getshowSave.
        return null;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }


    /**
     * Binds one card per PackageBean: patient header, diagnosis, service time and a nested
     * three-column grid of service buttons.
     */
    public class JoinPatientAdapter extends BaseQuickAdapter<PackageBean, BaseViewHolder> {


        public JoinPatientAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }


        @Override
        protected void convert(BaseViewHolder helper, PackageBean item) {

            helper.setText(R.id.tv_name, item.getName());

            // Age is cut at the decimal point, so "34.5" shows as 34. An empty age shows nothing
            // before 岁.
            String age = item.getAge();
            if (!TextUtils.isEmpty(age)) {
                if (age.contains(".")) {
                    age = age.split("\\.")[0];
                }
            } else {
                age = "";
            }

            helper.setText(R.id.tv_sex, item.getSex() + " " + age + "岁");
            helper.setText(R.id.tv_diagnosis, "诊　　断：" + item.getDiagnosisName());
            helper.setText(R.id.tv_service_time, "服务时间：" + item.getDuration());

            ImageView imageView = (ImageView) helper.getView(R.id.iv_head);

            ImageLoader2.loadImage(imageView.getContext(), item.getPortraitUri(), R.drawable.icon_wo_touxiang, imageView, 100, 100);


            RecyclerView rvBt = (RecyclerView) helper.getView(R.id.rv);
            // A new grid manager and button adapter are made on every bind, so a recycled card
            // always shows the buttons of its current item.
            GridLayoutManager layoutManager = new GridLayoutManager(rvBt.getContext(), 3);
            rvBt.setLayoutManager(layoutManager);
            rvBt.setHasFixedSize(true);
            final List<PackageBean.bt> items = item.getBt();
            // A card with no button list leaves the grid as it was.
            if (items != null) {

                BaseQuickAdapter adapter = new BtAdapter(R.layout.item_page_bt, items);
                rvBt.setAdapter(adapter);

                // Dispatches by button title. The labels must match the ones set while the page
                // was parsed.
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int i) {


                        PackageBean.bt item1 = items.get(i);
                        // Consultation: 去查看 opens the order's message history with patientId and
                        // ordId extras. Any other label looks up the chat account and opens a
                        // contact.
                        if ("图文咨询".equals(item1.getTitleName())) {
                            if ("去查看".equals(item1.getState())) {
                                Intent intent = new Intent(mContext, HistoryMessageForOrderNewActivity.class);
                                intent.putExtra("patientId", item1.getPatientId());
                                intent.putExtra("ordId", item1.getOrderId());
                                startActivity(intent);

                            } else {

                                getClientInfoByUserId(item1.getPatientId(), item1.getPatientUserId(), mContext);
                            }

                        } else if ("健康宣教".equals(item1.getTitleName())) {
                            // Each web button builds a page URL from the session token, key and
                            // doctor id in MyApplication, the service period, the patient and
                            // historyFlag set to true. It then opens that URL in NoTabWEBActivity.
                            String url = "https://app.service.example/stw-web/mobile/discountPackage/doctor/packageImplementDetail/healthEducation.html" +
                                    "?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId +
                                    "&startTime=" + item1.getStartTime() + "&endTime=" + item1.getEndTime() + "&patientId=" + item1.getPatientId()+ "&historyFlag="+true;//历史套餐标识
                            Intent intent = new Intent(mContext, NoTabWEBActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);

                        } else if ("评估指导".equals(item1.getTitleName())) {
                            String url = "https://app.service.example/stw-web/mobile/discountPackage/doctor/packageImplementDetail/evaluationAndGuidance.html" +
                                    "?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId +
                                    "&startTime=" + item1.getStartTime() + "&endTime=" + item1.getEndTime() + "&patientId=" + item1.getPatientId()+ "&historyFlag="+true;//历史套餐标识
                            Intent intent = new Intent(mContext, NoTabWEBActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);

                        } else if ("患者关怀".equals(item1.getTitleName())) {
                            // The care page also receives patientUserId, which the other service
                            // pages do not.
                            String url = "https://app.service.example/stw-web/mobile/discountPackage/doctor/packageImplementDetail/patientCare.html" +
                                    "?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId +
                                    "&startTime=" + item1.getStartTime() + "&endTime=" + item1.getEndTime()
                                    + "&patientUserId=" + item1.getPatientUserId() + "&patientId=" + item1.getPatientId()+ "&historyFlag="+true;//历史套餐标识
                            Intent intent = new Intent(mContext, NoTabWEBActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);

                        } else if ("门诊预约".equals(item1.getTitleName())) {
                            // 门诊预约不跳转
                        }
                        else if("院内数据".equals(item1.getTitleName())){
                            // In-hospital data sends the patient ids and session values with an
                            // empty teamId, and no period or history flag.
                            String url = "https://app.service.example/stw-web/mobile/stw_new_patient/patientNewRecord/patientNewRecord.html?" +
                                    "patientId=" + item1.getPatientId() +
                                    "&patientUserId=" + item1.getPatientUserId() +
                                    "&tokenId=" + MyApplication.tokenId +
                                    "&secretKey=" + MyApplication.secretKey +
                                    "&doctorUserId=" + MyApplication.userId +
                                    "&teamId=";
                            Intent intent = new Intent(mContext, NoTabWEBActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);


                        }


                    }
                });

            }


        }
    }

    /**
     * Draws one service button: its title, then either the state label or a progress bar.
     */
    public class BtAdapter extends BaseQuickAdapter<PackageBean.bt, BaseViewHolder> {

        public BtAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PackageBean.bt item) {
            helper.setText(R.id.tv_titlename, item.getTitleName());

            // Only one of the two widgets is visible, chosen by pbGone.
            if (item.isPbGone()) {
                helper.setVisible(R.id.tv_reply, true);
                helper.setVisible(R.id.pb, false);
            } else {
                helper.setVisible(R.id.tv_reply, false);
                helper.setVisible(R.id.pb, true);
            }
            helper.setText(R.id.tv_reply, item.getState());
            ProgressText progressBar = (ProgressText) helper.getView(R.id.pb);
            // A positive total sets max to the total and progress to the used count. Otherwise
            // both are zeroed, so a recycled view shows no leftover progress.
            if (item.getAllCount() > 0) {
                progressBar.setMax(item.getAllCount());
                progressBar.setProgress(item.getCount());
            } else {
                progressBar.setMax(0);
                progressBar.setProgress(0);
            }

        }
    }
}
