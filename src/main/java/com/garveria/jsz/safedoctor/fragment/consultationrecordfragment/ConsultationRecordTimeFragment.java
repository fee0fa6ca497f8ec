/*
 * Shows a patient's consultation order history for the signed-in doctor in a vertical list, and
 * routes taps on its rows. onCreateView inflates the layout once and calls initViews. initViews
 * reads the patient id, user id and name from the host activity's intent, ties the adapter to
 * PersonConsultList and requests the history. The history callback appends the parsed rows to that
 * shared list and refreshes the adapter. Tapping a row in state "4" asks the server for the
 * patient's client account and passes it to ActionUtils.getPatientContact; tapping any other row
 * posts a ConsultationOrderData event carrying the order id and response time.
 */
package com.garveria.jsz.safedoctor.fragment.consultationrecordfragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.ConsultationOrderData;
import com.garveria.jsz.safedoctor.entity.PersonConsult;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.action.ActionUtils;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import com.garveria.jsz.safedoctor.utils.EventBusHelper;

import java.util.ArrayList;
import java.util.List;

public class ConsultationRecordTimeFragment extends Fragment {
    private View rootView;
    private RecyclerView recyclerView;
    private PersonConsultAdapter mAdapter;
    /**
     * The adapter is built over this same list instance, so adding to it and calling
     * notifyDataSetChanged updates the rows; pointing the field at a new list would leave the
     * adapter showing the old one.
     */
    private List<PersonConsult> PersonConsultList = new ArrayList<>();
    String userId;
    String userName;
    /**
     * Holds the "patientId" intent extra; loadHistoryOrders sends it as the patientId parameter.
     */
    String userNewId;
    /**
     * Empty-state view, shown when the history request returns nothing.
     */
    private RelativeLayout nullnum_rl;

    /**
     * 开启聊天
     */
    private void startPatientChat(String accid, String patientId, String userName,String OrderID) {
        String secretKey = StwPreferences.getInstance(getActivity()).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(getActivity()).getString("tokenId", null);
        final JSONObject parameterMapGetUid = new JSONObject();
        // The accid argument here is the "patientUserId" extra passed in from the click handler,
        // sent under the key userId.
        parameterMapGetUid.put("userId", accid);
        String path = "module=STW&action=Netease&method=getClientInfoByUserId&token=" + tokenId;
        ServiceServletProxy.getDefault().request(path, parameterMapGetUid, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void success(JSONObject result) {
                // A null answer ends here silently and no contact is opened.
                if (result == null) {
                    return;
                }
                // This accid from the response shadows the method parameter of the same name; only
                // a non-empty value is passed on.
                String accid = result.getString("accid");
                if (!TextUtils.isEmpty(accid)) {
                    ActionUtils.getPatientContact(patientId, accid, getActivity(),OrderID);
                }
            }

            @Override
            public void error(SystemException exception) {
                // Failures are only logged, so nothing visible happens on the tapped row.
                Log.error(this, exception);
            }
        });

    }

    private void initViews() {
        // Views are looked up in rootView, so onCreateView must assign rootView before calling
        // this method.
        recyclerView = (RecyclerView) rootView.findViewById(R.id.rv);
        nullnum_rl = (RelativeLayout) rootView.findViewById(R.id.nullnum_rl);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        mAdapter = new PersonConsultAdapter(R.layout.item_person_consult_new, PersonConsultList);
        recyclerView.setAdapter(mAdapter);
        // masterId is captured by the click listener below; it is copied into userNewId before
        // loadHistoryOrders runs, because that request reads userNewId.
        String masterId = getActivity().getIntent().getStringExtra("patientId");
        userId = getActivity().getIntent().getStringExtra("patientUserId");
        userName = getActivity().getIntent().getStringExtra("patientName");
        userNewId = masterId;
        // The request is asynchronous, so the list stays empty until the callback fills it.
        loadHistoryOrders();
        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Example: a row with state "4" opens a chat using the row's consultationRecId as
                // the order id, while a row with state "5" posts its ordId and responseTime
                // instead.
                if (("4".equals(PersonConsultList.get(position).getState()))) {
                    startPatientChat(userId, masterId, userName,PersonConsultList.get(position).getConsultationRecId());

                } else {
                    ConsultationOrderData consultationOrderData =new ConsultationOrderData();
                    consultationOrderData.setResponseTime(PersonConsultList.get(position).getResponseTime());
                    consultationOrderData.setOrderId(PersonConsultList.get(position).getOrdId());
                    EventBusHelper.getDefault().post(consultationOrderData);
                }

            }

        });
    }

    /**
     * 获取会诊记录
     */
    public void loadHistoryOrders() {
        // Unlike startPatientChat, these reads use the Constants keys; doctorId is the signed-in
        // user's id sent as doctorUserId.
        String secretKey = StwPreferences.getInstance(getActivity()).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(getActivity()).getString(Constants.TokenId, null);
        String doctorId = StwPreferences.getInstance(getActivity()).getString(Constants.UserId, null);
        String path = "module=STW&action=ConsultationOrder&method=getPatientHistoryOrder&token=" + tokenId;
        JSONObject parameterMap = new JSONObject();
        parameterMap.put("patientId", userNewId);
        parameterMap.put("doctorUserId", doctorId);
        ServiceServletProxy.getDefault().request(path, parameterMap, secretKey, new ServiceServletProxy.Callback<JSONArray>() {

            @Override
            public void success(JSONArray param) {
                // A null or empty answer shows the empty state and leaves the list and adapter
                // untouched.
                if (param == null || param.size() == 0) {
                    nullnum_rl.setVisibility(View.VISIBLE);
                } else {
                    nullnum_rl.setVisibility(View.GONE);
                    // Serialising the JSONArray and parsing it back converts the untyped array
                    // into a typed PersonConsult list.
                    List<PersonConsult> cs = JSON.parseArray(JSON.toJSONString(param),
                            PersonConsult.class);
                    if (cs != null) {
                        // Rows are appended to whatever the list already holds; nothing clears it
                        // before the new rows are added.
                        PersonConsultList.addAll(cs);
                    }
                    mAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void error(SystemException exception) {
                Log.error(this, exception);
                // On failure the empty-state view is hidden rather than shown.
                nullnum_rl.setVisibility(View.GONE);
            }

        });
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated tree is cached. If the view is created again for the same fragment
        // instance, the cached tree is returned and initViews, with its request, does not run a
        // second time.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_consultation_record_time, container, false);
            initViews();
        }
        return rootView;
    }
    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Declared as an inner class so convert can call the fragment's getResources for the status
     * colour.
     */
    public class PersonConsultAdapter extends BaseQuickAdapter<PersonConsult, BaseViewHolder> {

        public PersonConsultAdapter(int layoutResId, List data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, PersonConsult item) {
            // Only states "4", "5" and "9" set the status text. Any other state clears the status
            // text. An exception here is printed and the row
            // keeps whatever was already set.
            try {
                // Category name and response time are filled for every row before the state is
                // checked.
                helper.setText(R.id.categoryName_TextView, item.getCategoryName());
                helper.setText(R.id.responseTime_TextView, item.getResponseTime());
                if (("4".equals(item.getState()))) {
                    helper.setText(R.id.state_TextView, "服务中");
                    helper.setTextColor(R.id.state_TextView, getResources().getColor(R.color.dqgreen));
                } else if (("5".equals(item.getState())) || ("9".equals(item.getState()))) {
                    helper.setText(R.id.state_TextView, "已结束");
                    helper.setTextColor(R.id.state_TextView, Color.parseColor("#b1b1b1"));
                } else {
                    helper.setText(R.id.state_TextView, "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
