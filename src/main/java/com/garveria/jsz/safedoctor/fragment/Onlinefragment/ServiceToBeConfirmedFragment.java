/*
 * Shows the doctor's orders that await service confirmation in a list and opens a web page chosen
 * by the tapped order's category. initViews builds the adapter over the shared unconfirmedOrders
 * list and starts the first load, and onResume loads again, so the list is fetched at creation and
 * on every resume. loadUnconfirmedOrders posts a confirmedPatientList request with the stored
 * session values; its callback refills unconfirmedOrders in place, shows or hides the empty
 * placeholder, and writes the row count into page 0's title on the hosting
 * OnlineConsultingRoomActivity. UnConfirmedAdapter draws each order as one row.
 */
package com.garveria.jsz.safedoctor.fragment.Onlinefragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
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
import com.garveria.jsz.safedoctor.activity.OnlineConsultingRoomActivity;
import com.garveria.jsz.safedoctor.activity.webview.InspectionWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.entity.UnconfirmOrderBean;
import com.garveria.jsz.safedoctor.utils.BehaviorReporter;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class ServiceToBeConfirmedFragment extends Fragment{

    /**
     * Inflated once and kept; onCreateView returns this same view on later calls instead of
     * inflating again.
     */
    private View rootView;

    private RecyclerView recyclerView;

    /**
     * Placeholder shown when a load returns no rows or fails, and hidden when rows arrive.
     */
    private View emptyView;

    /**
     * Created in initViews; the load callbacks call notifyDataSetChanged on it, so initViews must
     * run before any load.
     */
    private UnConfirmedAdapter adapter;

    /**
     * Backing list given to the adapter. Each load clears and refills this same instance rather
     * than assigning a new list, so the adapter keeps showing current rows and click positions
     * index into it.
     */
    List<UnconfirmOrderBean> unconfirmedOrders=new ArrayList<UnconfirmOrderBean>();


    /**
     * Fetches the pending orders for the signed-in doctor and applies them to the list, the
     * placeholder and the pager title; each call replaces the rows rather than appending to them.
     */
    private void loadUnconfirmedOrders(){

        // Read again on every load; the token goes into the request URL and the secret key is
        // handed to the proxy with the request.
        String tokenId = StwPreferences.getInstance(getActivity()).getString("tokenId", null);
        String secretKey = StwPreferences.getInstance(getActivity()).getString("secretKey", null);
        String doctorId = StwPreferences.getInstance(getActivity()).getString(Constants.UserId, null);


        String url = "module=STW&action=Doctor&method=confirmedPatientList&token=" + tokenId;
        JSONObject params = new JSONObject();


        // The doctor is sent twice: as the stored doctorId and as the user id held on
        // MyApplication.
        params.put("doctorId", doctorId);
        params.put("doctorUserId", MyApplication.userId);


        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {

            @Override
            public void success(JSONArray result) {
                // A null result and an empty array are handled alike: old rows are cleared, the
                // placeholder shows and the title count is 0.
                if (result == null || result.size() == 0) {

                    unconfirmedOrders.clear();
                    adapter.notifyDataSetChanged();
                    emptyView.setVisibility(View.VISIBLE);
                    // getActivity is null once the fragment is detached, so a late response skips
                    // the title update; the cast expects OnlineConsultingRoomActivity as the host.
                    OnlineConsultingRoomActivity onlineConsultingRoomActivity = (OnlineConsultingRoomActivity) getActivity();
                    if (onlineConsultingRoomActivity != null) {
                        onlineConsultingRoomActivity.setPagerTitle(0, "服务待确认(" + 0 + ")");
                    }

                } else {
                    unconfirmedOrders.clear();
                    emptyView.setVisibility(View.GONE);
                    // The array is turned back into JSON text and parsed by fastjson into
                    // UnconfirmOrderBean objects.
                    String json = "" + result;
                    List list = JSON.parseArray(json, UnconfirmOrderBean.class);

                    if(list != null) {
                        unconfirmedOrders.addAll(list);
                    }
                    adapter.notifyDataSetChanged();


                    OnlineConsultingRoomActivity onlineConsultingRoomActivity = (OnlineConsultingRoomActivity) getActivity();
                    if (onlineConsultingRoomActivity != null) {
                        // The count comes from the parsed list, so three orders give a title
                        // ending in (3).
                        onlineConsultingRoomActivity.setPagerTitle(0, "服务待确认(" + list.size() + ")");
                    }

                }
            }

            // On failure the error is logged and the screen falls back to the empty state, so rows
            // from an earlier load are not left showing.
            @Override
            public void error(SystemException e) {
                Log.error(this, e);
                unconfirmedOrders.clear();
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(View.VISIBLE);
                OnlineConsultingRoomActivity onlineConsultingRoomActivity = (OnlineConsultingRoomActivity) getActivity();
                if (onlineConsultingRoomActivity != null) {
                    onlineConsultingRoomActivity.setPagerTitle(0, "服务待确认(" + 0 + ")");
                }
            }

        });

    }



    /**
     * Finds the views, builds the adapter, sets the click routing, attaches the adapter, then
     * starts the first load; runs once per inflated rootView.
     */
    private void initViews(){



        recyclerView=rootView.findViewById(R.id.recyclerView);
        emptyView=rootView.findViewById(R.id.emptybg);
        TextView empty_text=rootView.findViewById(R.id.empty_text);

        empty_text.setText("暂无服务待确认患者");


        // The adapter holds unconfirmedOrders by reference, which is why loads change the list's
        // contents instead of replacing it.
        adapter = new UnConfirmedAdapter(R.layout.item_patient_person_new, unconfirmedOrders);

        LinearLayoutManager linearLayoutManager=new LinearLayoutManager(getActivity(),RecyclerView.VERTICAL,false);
        recyclerView.setLayoutManager(linearLayoutManager);

        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {


            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                // position indexes straight into unconfirmedOrders because the adapter was built
                // over that same list.
                UnconfirmOrderBean bean=unconfirmedOrders.get(position);
                BehaviorReporter.recordBehavior(getActivity(), "01000405");//服务待确认患者点击

                // Category "5" opens the package confirmation page in InspectionWEBActivity with
                // the patient's name as title; "6" opens the appointment confirmation page; any
                // other category opens the consultation page; the last two use NoTabWEBActivity.
                if ("5".equals(bean.getCategory())) {
                    String url = "https://app.clinic.example/stw-web/mobile/discountPackage/doctor/packageConfirm/packageConfirm.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&doctorUserId=" + MyApplication.userId + "&patientId=" + bean.getPatientId();
                    Intent intent = new Intent(getActivity(), InspectionWEBActivity.class);
                    intent.putExtra("url", url);
                    intent.putExtra("titleName", bean.getName());
                    startActivity(intent);
                } else if ("6".equals(bean.getCategory())) {
                    String url = "https://app.clinic.example/stw-web/mobile/discountPackage/doctor/restSetting/appointmentConfirm.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&patientUserId=" + bean.getPatientUserId() + "&doctorUserId=" + MyApplication.userId + "&patientId=" + bean.getPatientId()+ "&recId=" + bean.getRecId();
                    Intent intent = new Intent(getActivity(), NoTabWEBActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else {

                    // When recId is empty the consultation record id is sent as recId; for example
                    // an empty recId with consultationRecId C1 sends recId=C1.
                    String consultId = bean.getConsultationRecId();
                    String orderId = bean.getRecId();
                    if (TextUtils.isEmpty(bean.getRecId())) {
                        orderId = consultId;
                    }

                    // orderId is always the bean's own orderId, whatever the fallback above chose;
                    // consultationStateFlag is fixed at 1.
                    String url = "https://app.clinic.example/stw-web/mobile/consultation/consultBuyMedicine/index.html?tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&recId=" + orderId + "&orderId=" + bean.getOrderId() + "&doctorUserId=" + MyApplication.userId + "&consultationStateFlag=1&deviceId=" + Constants.mdeviceId + "&patientUserId=" + bean.getPatientUserId();
                    Intent intent = new Intent(getActivity(), NoTabWEBActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }

            }
        });


        recyclerView.setAdapter(adapter);


        // onResume also calls loadUnconfirmedOrders, so on first display the request is made from
        // both places.
        loadUnconfirmedOrders();


        BehaviorReporter.recordBehavior(getActivity(), "01000401");//进入待确认页面


    }



    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Reuses the inflated view when the fragment's view is recreated, so initViews and its
        // first load run only once per instance.
        if(rootView==null){

            rootView=inflater.inflate(R.layout.fragment_service_tobeconfirmed_layout,container,false);

            initViews();

        }

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the list each time the fragment comes back to the foreground.
        loadUnconfirmedOrders();
    }


    /**
     * Binds one UnconfirmOrderBean to each row of item_patient_person_new.
     */
    public class UnConfirmedAdapter extends BaseQuickAdapter<UnconfirmOrderBean,BaseViewHolder> {

        public UnConfirmedAdapter(int layoutResId, List data) {
            super(layoutResId, data);

        }

        @Override
        protected void convert(BaseViewHolder helper,UnconfirmOrderBean item) {

            helper.setText(R.id.tv_name,item.getName());

            helper.setText(R.id.tv_sex,item.getSex());

            View VIP = helper.getView(R.id.ivVIP);
            // The VIP badge shows only when count is exactly "1"; any other value, null included,
            // hides it. Both branches are needed because row views are recycled.
            if ("1".equals(item.getCount())) {
                VIP.setVisibility(View.VISIBLE);
            } else {
                VIP.setVisibility(View.GONE);
            }

            // Age text prefers age and falls back to birth, each with the age suffix; if both are
            // empty the field is cleared so a recycled row keeps no earlier value.
            if (!TextUtils.isEmpty(item.getAge())) {

                helper.setText(R.id.tv_age,item.getAge() + "岁");
            } else {
                if (TextUtils.isEmpty(item.getBirth())) {
                    helper.setText(R.id.tv_age, "");
                } else {
                    helper.setText(R.id.tv_age, item.getBirth()+ "岁");
                }
            }

            ImageView category = helper.getView(R.id.biaoshi);
            ImageView consultationTypeName = helper.getView(R.id.contype);
            // The category badge is always hidden and the type label always shown; only their
            // images change, and any category other than 1, 2, 3, 4 or 6 (including 5 and null)
            // gets the package images.
            category.setVisibility(View.GONE);
            consultationTypeName.setVisibility(View.VISIBLE);
            if ("1".equals(item.getCategory())) {

                category.setImageResource(R.drawable.icon_yuyinbiaoshi);
                consultationTypeName.setImageResource(R.drawable.icon_hzgl_yyzx);

            } else if ("4".equals(item.getCategory())) {
                category.setImageResource(R.drawable.icon_wymy_mybiaoshi);
                consultationTypeName.setImageResource(R.drawable.icon_hzgl_mbxf);
            } else if ("2".equals(item.getCategory())) {
                category.setImageResource(R.drawable.icon_shipingbiaoshi);
                consultationTypeName.setImageResource(R.drawable.icon_hzgl_spzx);
            } else if ("3".equals(item.getCategory())) {
                category.setImageResource(R.drawable.icon_tuwenbiaoshi);
                consultationTypeName.setImageResource(R.drawable.icon_hzgl_twzx);
            } else if ("6".equals(item.getCategory()) ) {
                category.setImageResource(R.drawable.icon_hzgl_mzyy);
                consultationTypeName.setImageResource(R.drawable.icon_hzgl_mzyy_text);
            } else {
                category.setImageResource(R.drawable.icon_ysgrfwtcb_tcfwz);
                consultationTypeName.setImageResource(R.drawable.icon_hzgl_tcfw);
            }

            ImageView ivAvatar = helper.getView(R.id.iv_touxiang);
            Context context = ivAvatar.getContext();

            ImageLoader2.loadImage(context, item.getPortraitUri(), R.drawable.icon_huanzhe_touxiang, ivAvatar, 50, 50);

            TextView time=helper.getView(R.id.time);
            time.setText(item.getCreateTime());
            // The time field shows createTime unless payOn is non-empty, in which case payOn
            // replaces it.
            if(!TextUtils.isEmpty(item.getPayOn())){

                time.setText(item.getPayOn());
            }

        }
    }

}
