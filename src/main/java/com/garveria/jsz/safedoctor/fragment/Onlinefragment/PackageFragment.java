/*
 * Shows a doctor's package-service patients as a paged list, where each card holds a grid of
 * service buttons. loadPackages posts the doctor id and page number to the server. It turns each
 * returned JSON row into a PackageBean with its bt buttons and hands the result to updateList,
 * which feeds JoinPatientAdapter and advances the shared page counter. JoinPatientAdapter binds
 * the patient details and builds a nested BtAdapter for each card. Tapping a button opens a
 * history activity, a chat through openPatientContact, or a web page. Pages load when the view is
 * first built, again from page 1 on every onResume, and onward when the adapter asks for more.
 */
package com.garveria.jsz.safedoctor.fragment.Onlinefragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.HistoryMessageForOrderNewActivity;
import com.garveria.jsz.safedoctor.activity.HistoryPackageActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.entity.PackageBean;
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

public class PackageFragment extends Fragment {
    /**
     * Inflated once and reused across onCreateView calls, so initViews and its adapter setup run
     * only for the first view built by this fragment instance.
     */
    private View rootView;
    private RecyclerView recyclerView;
    /**
     * Holds only the rows of page 1. Later pages go straight into the adapter, so the size of this
     * list is what decides whether the empty view shows.
     */
    private List<PackageBean> packages = new ArrayList<>();
    private JoinPatientAdapter joinAdapter;
    /**
     * Next page to request, starting at 1. loadPackages stores the page it just fetched here and
     * updateList then adds one, so after a full page 1 this reads 2.
     */
    private int page = 1;
    /**
     * Shown when page 1 fails or comes back empty, and hidden once packages has rows.
     */
    private View emptyView;

    /**
     * Binds one service button in a card's grid: a title, either a status text or a progress bar,
     * and a red dot for unread.
     */
    public class BtAdapter extends BaseQuickAdapter<PackageBean.bt,BaseViewHolder> {

        public BtAdapter(int layoutResId, @Nullable List<PackageBean.bt> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PackageBean.bt item) {
            helper.setText(R.id.tv_titlename,item.getTitleName());
            // pbGone true means the item has no count to show, so the status text replaces the
            // progress bar. loadPackages sets this for the "图文咨询" and "院内数据" buttons.
            if(item.isPbGone()){
                helper.setVisible(R.id.tv_reply,true);
                helper.setVisible(R.id.pb,false);
            }else{
                helper.setVisible(R.id.tv_reply,false);
                helper.setVisible(R.id.pb,true);
            }
            String readState = item.getReadState();
            // Only the exact string "0" counts as unread; null or any other value hides the dot.
            if("0".equals(readState)){
                helper.setVisible(R.id.iv_red,true);
            }else{
                helper.setVisible(R.id.iv_red,false);
            }
            helper.setText(R.id.tv_reply,item.getState());
            ProgressText pt = helper.getView(R.id.pb);
            int all = item.getAllCount();
            // Example: allCount 4 and count 3 draw the bar at 3 of 4. A zero or negative total
            // sets the bar to 0 of 0 instead of keeping values left by a recycled view.
            if(all>0){
                pt.setMax(item.getAllCount());
                pt.setProgress(item.getCount());
            }else{
                pt.setMax(0);
                pt.setProgress(0);
            }
        }
    }
    /**
     * Binds one patient card and builds a new grid adapter for its buttons on every bind.
     */
    public class JoinPatientAdapter extends BaseQuickAdapter<PackageBean, BaseViewHolder> {

        public JoinPatientAdapter(int layoutResId, @Nullable List<PackageBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PackageBean item) {
            helper.setText(R.id.tv_name, item.getName());
            String age = item.getAge();
            if(!TextUtils.isEmpty(age)){
                // Keeps the whole-number part of a decimal age, so "45.5" becomes "45". An empty
                // or null age prints nothing before the unit.
                if(age.contains(".")){
                    String[] a = age.split("\\.");
                    age = a[0];
                }
            }else {
                age = "";
            }
            helper.setText(R.id.tv_sex, item.getSex()+" "+age +"岁");
            String duraton = item.getDuration();
            if (TextUtils.isEmpty(duraton)) {
                helper.setText(R.id.tv_service_time, "服务时间：");
            } else {
                helper.setText(R.id.tv_service_time, "服务时间：" +duraton);
            }

            helper.setText(R.id.tv_diagnosis, "诊　　断：" + item.getDiagnosisName());
            // Loads the portrait at 100 by 100, with the default head icon as the placeholder.
            ImageLoader2.loadImage(helper.getView(R.id.iv_head).getContext(), item.getPortraitUri(), R.drawable.icon_wo_touxiang, (ImageView) helper.getView(R.id.iv_head), 100, 100);

            RecyclerView rv = helper.getView(R.id.rv);
            // Three columns. A new layout manager is set each time the holder is bound, replacing
            // any left on the recycled view.
            GridLayoutManager glm = new GridLayoutManager(getActivity(), 3);
            rv.setLayoutManager(glm);
            rv.setHasFixedSize(true);
            final List<PackageBean.bt> packageItems = item.getBt();
            // With no bt list, the grid gets no new adapter and no click handling.
            if (packageItems != null) {
                BaseQuickAdapter btAdapter = new BtAdapter(R.layout.item_page_bt, packageItems);
                rv.setAdapter(btAdapter);
                btAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // position indexes the same list the BtAdapter was built from, so the item
                        // matches the tapped cell.
                        final PackageBean.bt packageItem = packageItems.get(position);
                        // Dispatch is by the button's title text, which loadPackages sets; a title
                        // that matches no branch does nothing.
                        if("图文咨询".equals(packageItem.getTitleName())){
                            // loadPackages sets "去查看" when the order state is "6" or "8"; those
                            // states open the message history and mark the order read. Any other
                            // state opens a chat with the patient.
                            if("去查看".equals(packageItem.getState())){
                                Intent searchIntent=new Intent(getActivity(),HistoryMessageForOrderNewActivity.class);
                                searchIntent.putExtra("patientId",packageItem.getPatientId());
                                searchIntent.putExtra("ordId", packageItem.getOrderId());
                                // The read request is sent without waiting for its result, and the
                                // activity starts right away.
                                markRead(packageItem.getOrderId());
                                startActivity(searchIntent);
                            }else{
                                openPatientContact(packageItem.getPatientId(),packageItem.getPatientUserId(),getActivity());

                            }
                        }else if("健康宣教".equals(packageItem.getTitleName())){
                            // The page URL carries the session token, secret key and doctor id
                            // from MyApplication, plus the service window split from the duration,
                            // so the page covers the card's period.
                            String url = "https://app.example/stw-web/mobile/discountPackage/doctor/packageImplementDetail/healthEducation.html?tokenId="
                                    + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId + "&startTime=" + packageItem.getStartTime() + "&endTime=" + packageItem.getEndTime() + "&patientId=" + packageItem.getPatientId();
                            Intent intent = new Intent(getActivity(), NoTabWEBActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }else if("评估指导".equals(packageItem.getTitleName())){
                            String url =  "https://app.example/stw-web/mobile/discountPackage/doctor/packageImplementDetail/evaluationAndGuidance.html?tokenId="
                                    + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId + "&startTime=" + packageItem.getStartTime() + "&endTime=" + packageItem.getEndTime() + "&patientId=" + packageItem.getPatientId();
                            Intent intent = new Intent(getActivity(), NoTabWEBActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }else if("患者关怀".equals(packageItem.getTitleName())){
                            // Unlike the two pages above, this one also passes patientUserId.
                            String url =  "https://app.example/stw-web/mobile/discountPackage/doctor/packageImplementDetail/patientCare.html?tokenId="
                                    + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId + "&startTime=" + packageItem.getStartTime() + "&endTime=" + packageItem.getEndTime() + "&patientUserId=" +packageItem.getPatientUserId()+ "&patientId=" +packageItem.getPatientId();
                            Intent intent = new Intent(getActivity(), NoTabWEBActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }else if("门诊预约".equals(packageItem.getTitleName())){
                            // outpatient appointments open no page
                        }else if("院内数据".equals(packageItem.getTitleName())){
                            // teamId is sent with no value.
                            String url =  "https://app.example/stw-web/mobile/stw_new_patient/patientNewRecord/patientNewRecord.html?patientId="
                                      +packageItem.getPatientId() + "&patientUserId=" +packageItem.getPatientUserId()+ "&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId + "&teamId=";
                            Intent intent = new Intent(getActivity(), NoTabWEBActivity.class);
                            intent.putExtra("url", url);
                            startActivity(intent);
                        }
                    }
                });
            }

        }
    }

    /**
     * Looks up views inside rootView, so it must run after rootView is inflated.
     */
    private void initViews() {
        recyclerView = rootView.findViewById(R.id.recyclerView);
        View emptybg = rootView.findViewById(R.id.emptybg);
        emptyView = emptybg;
        TextView tvEmpty = rootView.findViewById(R.id.empty_text);
        TextView tv_history = rootView.findViewById(R.id.tv_history);
        tv_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),HistoryPackageActivity.class);
                startActivity(intent);
            }
        });
        tvEmpty.setText("暂无套餐服务");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setNestedScrollingEnabled(true);
        // Starts with no data; the first successful page 1 load supplies the list through
        // setNewData.
        joinAdapter = new JoinPatientAdapter(R.layout.item_page, null);
        recyclerView.setAdapter(joinAdapter);


        //第一次加载
        loadPackages(page);


        // Each load-more request fetches the current page field, which updateList has already
        // moved one past the last loaded page.
        joinAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                loadPackages(page);
            }
        });
    }

    /**
     * Applies one fetched page to the adapter and advances page by one, whether or not the page
     * had rows.
     */
    private void updateList(boolean isRefresh, List data) {

        page++;
        final int size = data == null ? 0 : data.size();
        if (isRefresh) {
            // On refresh the given list replaces the adapter data. loadPackages passes packages
            // here, so page 1 shows the fragment's own list.
            joinAdapter.setNewData(data);
        } else {
            if (size > 0) {
                joinAdapter.addData(data);
            }
        }

        // Twenty is taken as the page size, and fewer rows means there are no more pages. Example:
        // page 1 with 12 rows calls loadMoreEnd(true), which hides the end footer; a later page
        // with 7 rows shows it; exactly 20 rows keeps load-more enabled.
        if (size < 20) {
            //第一页如果不够一页就不显示没有更多数据布局
            joinAdapter.loadMoreEnd(isRefresh);
        } else {
            joinAdapter.loadMoreComplete();
        }
    }

    /**
     * This parameter shadows the page field. The callbacks test this captured value, so a late
     * reply is still handled as the page it asked for.
     */
    private void loadPackages(final int page) {

        // Credentials come from StwPreferences here, while the button handlers and the other
        // requests read MyApplication fields.
        String secretKey = StwPreferences.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String token = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
        String doctorId = StwPreferences.getInstance(getActivity()).getString(Constants.UserId, null);
        String url = "module=STW&action=DoctorPackage&method=showAllComboServiceList&token=" + token;
        JSONObject jQuery = new JSONObject();
        jQuery.put("doctorUserId", doctorId);
        jQuery.put("page", page);
        ServiceServletProxy.getDefault().request(url, jQuery, secretKey, new ServiceServletProxy.Callback<JSONArray>() {

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
                // Any failure stops further load-more requests for this list.
                joinAdapter.loadMoreEnd(false);
                // Only a failed first page clears the list and shows the empty view; a failed
                // later page leaves the loaded rows in place.
                if (page == 1) {
                    packages.clear();
                    joinAdapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void success(final JSONArray jar) {
                // A null or empty reply is treated as the end of the data, with the same page 1
                // handling as an error.
                if (jar == null || jar.size() == 0) {

                    joinAdapter.loadMoreEnd(false);
                    if (page == 1) {
                        packages.clear();
                        joinAdapter.notifyDataSetChanged();
                        emptyView.setVisibility(View.VISIBLE);
                    }

                    return;
                }
                JSON.toJSONString(jar.get(0));
                // A first-page reply replaces the old rows instead of appending, so refreshes from
                // onResume do not duplicate cards.
                if (page == 1) {
                    packages.clear();
                }
                final List<PackageBean> rows = new ArrayList<>();
                for (int i = 0; i < jar.size(); i++) {
                    JSONObject jObj = jar.getJSONObject(i);
                    String name = jObj.getString("name");
                    String age = jObj.getString("age");
                    String sex = jObj.getString("sex");
                    String portraitUri = jObj.getString("portraitUri");
                    String diagnosisName = jObj.getString("diagnosisName");
                    String duration = jObj.getString("duration");

                    String state = jObj.getString("state");
                    String orderNo = jObj.getString("orderId");
                    String patientId = jObj.getString("patientId");
                    String patientUserId = jObj.getString("patientUserId");
                    String accid = jObj.getString("accid");
                    String readState = jObj.getString("readState");

                    String serviceDetail = jObj.getString("serviceDetail");
                    // serviceDetail arrives as a JSON string holding two objects, total and
                    // remainder, keyed by the same count names.
                    JSONObject serviceDetailJson = JSON.parseObject(serviceDetail);
                    JSONObject total = serviceDetailJson.getJSONObject("total");
                    JSONObject remainder = serviceDetailJson.getJSONObject("remainder");

                    List<PackageBean.bt> bt = new ArrayList<>();
                    PackageBean bean = new PackageBean(name, age, sex, portraitUri, diagnosisName,duration);
                    String startTime = "";
                    String endTime = "";

                    // duration is taken as a start and an end joined by "至". The two halves become
                    // each button's start and end times, and an empty duration leaves both empty.
                    if (!TextUtils.isEmpty(duration)) {
                        String[] durationArray = duration.split("至");
                        startTime = durationArray[0];
                        endTime = durationArray[1];
                    }
                    // The chat button is always first in the grid and shows status text instead of
                    // a bar.
                    PackageBean.bt btItem = new PackageBean.bt("图文咨询");
                    btItem.setPbGone(true);
                    // State "5" gives "去回复", and "6" or "8" give "去查看". Any other state leaves the
                    // button's state as PackageBean.bt starts it.
                    if ("5".equals(state)) {
                        btItem.setState("去回复");
                    } else if ("6".equals(state) || "8".equals(state)) {
                        btItem.setState("去查看");
                    }
                    btItem.setStartTime(startTime);
                    btItem.setEndTime(endTime);
                    btItem.setPatientId(patientId);
                    btItem.setPatientUserId(patientUserId);
                    btItem.setOrderId(orderNo);
                    btItem.setAccid(accid);
                    btItem.setReadState(readState);
                    bt.add(btItem);

                    // Each counted service appears only when its total parses to a positive
                    // number, and count is the total minus the remainder. Example: total "4" and
                    // remainder "1" give count 3 of allCount 4.
                    String item1total = total.getString("healthEducationCount");
                    if (!TextUtils.isEmpty(item1total)) {
                        int count1 = Integer.parseInt(item1total);
                        if (count1 > 0) {
                            PackageBean.bt btItem1 = new PackageBean.bt("健康宣教");
                            btItem1.setCount(count1 - Integer.parseInt(remainder.getString("healthEducationCount")));
                            btItem1.setAllCount(count1);
                            btItem1.setPbGone(false);
                            btItem1.setStartTime(startTime);
                            btItem1.setEndTime(endTime);
                            btItem1.setPatientId(patientId);
                            btItem1.setPatientUserId(patientUserId);
                            btItem1.setOrderId(orderNo);
                            bt.add(btItem1);
                        }
                    }

                    if (!TextUtils.isEmpty(total.getString("evaluationAndGuidanceCount"))) {
                        int count2 = Integer.parseInt(total.getString("evaluationAndGuidanceCount"));
                        if (count2 > 0) {
                            PackageBean.bt btItem2 = new PackageBean.bt("评估指导");
                            btItem2.setCount(count2 - Integer.parseInt(remainder.getString("evaluationAndGuidanceCount")));
                            btItem2.setAllCount(count2);
                            btItem2.setPbGone(false);
                            btItem2.setStartTime(startTime);
                            btItem2.setEndTime(endTime);
                            btItem2.setPatientId(patientId);
                            btItem2.setPatientUserId(patientUserId);
                            btItem2.setOrderId(orderNo);
                            bt.add(btItem2);
                        }
                    }

                    if (!TextUtils.isEmpty(total.getString("patientCareCount"))) {
                        // This button is gated on the remaining count rather than the total, so it
                        // is left out once no care sessions remain. Example: total "3" with
                        // remainder "2" shows 1 of 3.
                        int remainderCount = Integer.parseInt(remainder.getString("patientCareCount"));
                        if (remainderCount > 0) {
                            PackageBean.bt btItem3 = new PackageBean.bt("患者关怀");
                            int allCount = Integer.parseInt(total.getString("patientCareCount"));
                            btItem3.setCount(allCount - remainderCount);
                            btItem3.setAllCount(allCount);
                            btItem3.setPbGone(false);
                            btItem3.setStartTime(startTime);
                            btItem3.setEndTime(endTime);
                            btItem3.setPatientId(patientId);
                            btItem3.setPatientUserId(patientUserId);
                            btItem3.setOrderId(orderNo);
                            bt.add(btItem3);
                        }
                    }

                    if (!TextUtils.isEmpty(total.getString("registrationServiceCount"))) {
                        int count3 = Integer.parseInt(total.getString("registrationServiceCount"));
                        if (count3 > 0) {
                            PackageBean.bt btItem4 = new PackageBean.bt("门诊预约");
                            btItem4.setCount(count3 - Integer.parseInt(remainder.getString("registrationServiceCount")));
                            btItem4.setAllCount(count3);
                            btItem4.setPbGone(false);
                            btItem4.setStartTime(startTime);
                            btItem4.setEndTime(endTime);
                            btItem4.setPatientId(patientId);
                            btItem4.setPatientUserId(patientUserId);
                            btItem4.setOrderId(orderNo);
                            bt.add(btItem4);
                        }
                    }

                    // The hospital data button is always last and always shows "去查看".
                    PackageBean.bt btItem5 = new PackageBean.bt("院内数据");
                    btItem5.setPbGone(true);
                    btItem5.setStartTime(startTime);
                    btItem5.setEndTime(endTime);
                    btItem5.setPatientId(patientId);
                    btItem5.setPatientUserId(patientUserId);
                    btItem5.setOrderId(orderNo);
                    btItem5.setState("去查看");
                    bt.add(btItem5);

                    bean.setBt(bt);
                    rows.add(bean);
                }
                // Only page 1 rows are kept in packages; later rows reach the adapter through
                // updateList.
                if (page == 1) {
                    packages.addAll(rows);
                }
                if (packages.size() > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                // Records the page just loaded before updateList increments it.
                PackageFragment.this.page = page;
                if (1 == page) {
                    updateList(true, packages);
                } else {
                    updateList(false, rows);
                }
            }
        });


    }

    /**
     * 打开聊天界面
     */
    public static void openPatientContact(final String patientId, String patientUserId, final Context context) {

        // Resolves the patient's chat account from their user id, then opens the chat with that
        // accid and the patient id. Being static, it needs no fragment instance.
        JSONObject data = new JSONObject();
        data.put("userId", patientUserId);
        String url = "module=STW&action=Netease&method=getClientInfoByUserId&token="
                + MyApplication.tokenId;
        ServiceServletProxy.getDefault().request(url, data, MyApplication.secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(final JSONObject jObj) {
                // A null reply ends quietly, and no chat is opened.
                if (jObj == null) {
                    return;
                }
                final String neteaseAccid = jObj.getString("accid");
                ActionUtils.getPatientContact(patientId, neteaseAccid, context);
            }

            @Override
            public void error(final SystemException ex) {
                Log.error(this, ex);
            }
        });
    }

    /**
     * Tells the server that the consultation with this order id has been read. The reply is
     * ignored, and errors are only logged.
     */
    private void markRead(String ordId) {
        String url = "module=STW&action=ConsultationOrder&method=updateReadState&token=" + MyApplication.tokenId;
        JSONObject jQuery = new JSONObject();
        jQuery.put("consultationRecId", ordId);
        // The patientId field is filled with MyApplication.userId, not with the patient id of the
        // order.
        jQuery.put("patientId", MyApplication.userId);
        ServiceServletProxy.getDefault().request(url, jQuery, MyApplication.secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject object) {

            }

            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);
            }
        });
    }


    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The view is built once per fragment instance and returned again on later calls, so the
        // loaded list survives.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.package_layout, container, false);

            initViews();
        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Every resume restarts from page 1, so the list reloads after returning from any activity
        // opened here. On first show, this load follows the one started in initViews.
        page = 1;
        loadPackages(page);
    }
}
