/*
 * Shows the signed-in doctor a list of items waiting for confirmation and opens a different page
 * for each item's category when it is tapped. Each time the fragment resumes, loadConfirmList
 * reads the session values from StwPreferences, requests the list from the server, and refills the
 * shared confirmItems list in place. ConfirmAdapter draws that same list, so each load ends with
 * notifyDataSetChanged. The view, adapter and click routing are built once, the first time
 * onCreateView runs; later loads only change the list contents and whether the empty view is
 * visible.
 */
package com.garveria.jsz.safedoctor.diet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.AddPatientRelateDoctorActivity;
import com.garveria.jsz.safedoctor.activity.webview.InspectionWEBActivity;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

import com.garveria.jsz.safedoctor.entity.ScheduleMainContactBean;

public class ConfirmListFragment extends Fragment {

    private View rootView;

    private RecyclerView recyclerView;
    private ConfirmAdapter adapter;
    /**
     * Backs the adapter. Loads clear and refill this one instance and then notify the adapter, so
     * it must stay the list handed to ConfirmAdapter in initView.
     */
    private List<ScheduleMainContactBean> confirmItems = new ArrayList<>();

    /**
     * Shown when a load returns no rows and hidden otherwise. The RecyclerView is never hidden
     * here, so an empty load shows this view over an emptied list.
     */
    private LinearLayout emptyView;

    /**
     * Reads secretKey, tokenId and userId from preferences, with null when a key is missing. The
     * token goes into the action string and the doctor id into the JSON body. The callback
     * rebuilds confirmItems from the response. On failure it only logs, so the previous rows and
     * the empty view stay as they were.
     */
    private void loadConfirmList() {
        String secretKey = StwPreferences.getInstance(getContext()).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(getContext()).getString("tokenId", null);
        String userId = StwPreferences.getInstance(getContext()).getString("userId", null);

        JSONObject params = new JSONObject();
        String url = "module=STW&action=Doctor&method=getConfirmedList&token=" + tokenId;
        params.put("doctorUserId", userId);
        ServiceServletProxy.getDefault().request(url, params, secretKey, new ServiceServletProxy.Callback<JSONArray>() {
            @Override
            public void success(JSONArray result) {
                // Cleared before the empty check so a new result replaces the previous items
                // rather than appending to them; an empty result redraws the list empty.
                confirmItems.clear();
                // A null result and an empty array are handled the same way.
                if (result == null || result.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                    // Still notifies, so the rows just cleared disappear from the list.
                    adapter.notifyDataSetChanged();
                    return;
                }
                emptyView.setVisibility(View.GONE);
                // Concatenating with "" turns the array into its JSON text, which is then parsed
                // into ScheduleMainContactBean objects.
                List<ScheduleMainContactBean> items = JSON.parseArray(result + "", ScheduleMainContactBean.class);
                confirmItems.addAll(items);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(SystemException systemException) {
                Log.error(this, systemException);
            }
        });
    }

    /**
     * Runs once for the cached root view. It sets a vertical layout manager, binds ConfirmAdapter
     * to confirmItems and installs the click routing by category.
     */
    private void initView() {
        emptyView = rootView.findViewById(R.id.ll_empty_view);

        recyclerView = rootView.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayout.VERTICAL, false));  //设置线性布局

        adapter = new ConfirmAdapter(R.layout.item_confirm_list, confirmItems);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The click position is used directly as an index into confirmItems; this adapter
                // adds no header.
                ScheduleMainContactBean item = confirmItems.get(position);
                if (item == null) {
                    return;
                }
                // Category is compared as a string. Values 1 to 4 share one page; a category
                // outside 1 to 9, or null, matches no branch and the click does nothing.
                if ("1".equals(item.getCategory()) || "2".equals(item.getCategory())
                        || "3".equals(item.getCategory()) || "4".equals(item.getCategory())) {
                    // Session values for these URLs come from MyApplication's static fields, not
                    // from StwPreferences as in loadConfirmList, so both must hold the same
                    // session.
                    String url = "https://app.clinic-portal.example/clinic-web/mobile/consultation/consultBuyMedicine/index.html" +
                            "?tokenId=" + MyApplication.tokenId +
                            "&secretKey=" + MyApplication.secretKey +
                            "&recId=" + item.getRecId() +
                            "&orderId=" + item.getOrderId() +
                            "&doctorUserId=" + MyApplication.userId +
                            "&consultationStateFlag=1" +
                            "&patientUserId=" + item.getPatientUserId();
                    Intent intent = new Intent(getContext(), NoTabWEBActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if ("5".equals(item.getCategory())) {
                    String url = "https://app.clinic-portal.example/clinic-web/mobile/discountPackage/doctor/packageConfirm/packageConfirm.html?tokenId=" + MyApplication.tokenId +
                            "&secretKey=" + MyApplication.secretKey +
                            "&doctorUserId=" + MyApplication.userId +
                            "&patientId=" + item.getPatientId();
                    // Only category 5 opens in InspectionWEBActivity; the other web pages use
                    // NoTabWEBActivity.
                    Intent intent = new Intent(getContext(), InspectionWEBActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if ("6".equals(item.getCategory())) {
                    final String URL = "https://app.clinic-portal.example/clinic-web/mobile/discountPackage/doctor/restSetting/appointmentConfirm.html";
                    String url = URL + "?tokenId=" + MyApplication.tokenId
                            + "&secretKey=" + MyApplication.secretKey
                            + "&patientUserId=" + item.getPatientUserId()
                            + "&doctorUserId=" + MyApplication.userId
                            + "&patientId=" + item.getPatientId()
                            + "&recId=" + item.getRecId();

                    // Uses getActivity() as the intent context, while the other branches use
                    // getContext(); in a fragment attached to an activity both are that host.
                    Intent intent = new Intent(getActivity(), NoTabWEBActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);

                } else if ("7".equals(item.getCategory())) {
                    final String URL = "https://app.clinic-portal.example/clinic-web/mobile/referralApplication/applicationDetail_doctor.html?";
                    String url = URL + "tokenId=" + MyApplication.tokenId
                            + "&secretKey=" + MyApplication.secretKey
                            + "&doctorId=" + MyApplication.userId
                            + "&type=schedule"
                            + "&referralRecId=" + item.getRecId();
                    Intent intent = new Intent(getContext(), NoTabWEBActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                } else if ("8".equals(item.getCategory())) {
                    // Category 8 stays in the app: recId is passed as applicationId, together with
                    // the patient id and a fixed way of "1".
                    Intent intent = new Intent(getContext(), AddPatientRelateDoctorActivity.class);
                    intent.putExtra("patientId", item.getPatientId());
                    intent.putExtra("applicationId", item.getRecId());
                    intent.putExtra("way", "1");
                    startActivity(intent);
                } else if ("9".equals(item.getCategory())) {
                    // Here the item's patientUserId is sent as targetId rather than as a patient
                    // parameter.
                    final String UR = "https://app.clinic-portal.example/clinic-web/mobile/doctorCommunication/doctorInfo/doctorInfo.html";

                    String url = UR + "?tokenId=" + MyApplication.tokenId
                            + "&secretKey=" + MyApplication.secretKey
                            + "&doctorUserId=" + MyApplication.userId
                            + "&fromSchedule=true" +
                            "&pageType=agree"
                            + "&targetId=" + item.getPatientUserId();
                    Intent intent = new Intent(getContext(), NoTabWEBActivity.class);
                    intent.putExtra("url", url);
                    startActivity(intent);
                }
            }
        });
    }

    /**
     * Draws one row per ScheduleMainContactBean; the list passed to the constructor is the
     * fragment's confirmItems.
     */
    public class ConfirmAdapter extends BaseQuickAdapter<ScheduleMainContactBean, BaseViewHolder> {

        public ConfirmAdapter(int i, List<ScheduleMainContactBean> datas) {
            super(i, datas);
        }

        @Override
        protected void convert(BaseViewHolder holder, ScheduleMainContactBean item) {
            holder.setText(R.id.tv_name, item.getName());

            holder.setText(R.id.tv_time, item.getPayOn());

            // setGone(id, false) removes the view from the layout, so a row with a null or empty
            // msg collapses its content line instead of leaving a blank one.
            if (TextUtils.isEmpty(item.getMsg())) {
                holder.setGone(R.id.tv_content, false);
            } else {
                holder.setGone(R.id.tv_content, true);
                holder.setText(R.id.tv_content, item.getMsg());
            }

            // Loads the portrait into the avatar view at 50 by 50, with a drawable placeholder.
            ImageLoader2.loadImage(holder.getView(R.id.iv_touxiang).getContext(), item.getPortraitUri(),R.drawable.icon_huanzhe_touxiang, (ImageView) holder.getView(R.id.iv_touxiang), 50, 50);
            // Picks the type icon by category. Category 9, and any unknown or null value, falls to
            // the final else and gets the last icon.
            if ("1".equals(item.getCategory())) {
                holder.setImageResource(R.id.contype, R.drawable.icon_hzgl_yyzx);
            } else if ("2".equals(item.getCategory())) {
                holder.setImageResource(R.id.contype, R.drawable.icon_hzgl_spzx);
            } else if ("3".equals(item.getCategory())) {
                holder.setImageResource(R.id.contype, R.drawable.icon_hzgl_twzx);
            } else if ("4".equals(item.getCategory())) {
                holder.setImageResource(R.id.contype, R.drawable.icon_hzgl_mbxf);
            } else if ("5".equals(item.getCategory())) {
                holder.setImageResource(R.id.contype, R.drawable.icon_hzgl_tcfw);
            } else if ("6".equals(item.getCategory())) {
                holder.setImageResource(R.id.contype, R.drawable.icon_mzbq);
            }else if ("7".equals(item.getCategory())) {
                holder.setImageResource(R.id.contype, R.drawable.icon_zzbq);
            }else if ("8".equals(item.getCategory())) {
                holder.setImageResource(R.id.contype, R.drawable.icon_glsqbq);
            }else {
                holder.setImageResource(R.id.contype, R.drawable.icon_hysqbq);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation, for example when returning from the back stack,
        // so initView and its listeners run only once per fragment instance.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_confirm_list, container, false);  //加载布局
            initView();
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so after returning from a page opened by a click the list
        // reflects the server's current state.
        loadConfirmList();
    }
}
