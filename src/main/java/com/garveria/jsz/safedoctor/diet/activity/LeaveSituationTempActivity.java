/*
 * Lists leave applications. initView sets up the RecyclerView with an adapter over applyList and
 * starts the list request. initData attaches the row click handler, and the request callback
 * replaces the list contents and refreshes the adapter. Tapping a row opens
 * LeaveSituationDetailActivity with that row's record id. The adapter and the click handler share
 * applyList, so adapter positions match list indexes only while the list is changed in place.
 */
package com.garveria.jsz.safedoctor.diet.activity;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.entity.BeanHdLeaveApplyBase;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class LeaveSituationTempActivity extends BaseActivity {
    @BindView(R.id.rv_list)
    RecyclerView mRvList;
    @BindView(R.id.ll_empty_view)
    LinearLayout mLlEmptyView;
    /**
     * Created in initView; initData dereferences it, so initView must already have run.
     */
    private LeaveSituationAdapter adapter;
    /**
     * Passed to the adapter as its data, then cleared and refilled in place rather than
     * reassigned.
     */
    private List<BeanHdLeaveApplyBase> applyList = new ArrayList<>();


    private void loadList() {
        // Read from shared preferences, giving null when not stored; the token goes into the query
        // string and the key goes to the proxy.
        String tokenId = SharedPreferencesUtil.getInstance(this).getString(Constants.TokenId, null);
        String secretKey = SharedPreferencesUtil.getInstance(this).getString("secretKey", null);
        String method = "module=STW&action=Patient&method=getHdLeaveApplyList&token=" + tokenId;
        JSONObject parmar = new JSONObject();
        // All three filters are sent as empty strings.
        parmar.put("centerName", "");
        parmar.put("wardName", "");//病区
        parmar.put("date", "");

        ServiceServletProxy.getDefault().request(method, parmar, secretKey, new ServiceServletProxy.Callback<JSONArray>() {


            @Override
            public void success(JSONArray jsonObject) {
                // Cleared before the empty check, so old rows are dropped whether or not new ones
                // arrive.
                applyList.clear();
                if (jsonObject == null || jsonObject.size() == 0) {
                    mLlEmptyView.setVisibility(View.VISIBLE);
                    mRvList.setVisibility(View.VISIBLE);

                    return;
                }
                mLlEmptyView.setVisibility(View.GONE);
                // The array is serialised back to text and parsed again to produce typed beans
                // whose getters the adapter reads.
                String s = JSON.toJSONString(jsonObject);
                List<BeanHdLeaveApplyBase> beanHemodialysisListBases = JSON.parseArray(s, BeanHdLeaveApplyBase.class);
                applyList.addAll(beanHemodialysisListBases);

                // Required because the adapter's list was changed in place; without it the
                // RecyclerView keeps drawing the old rows.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void error(SystemException exception) {
                mLlEmptyView.setVisibility(View.VISIBLE);
                mRvList.setVisibility(View.VISIBLE);
                Log.error(this, exception);
            }
        });
    }

    @Override
    protected void initData() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes applyList directly, which works because that list is the
                // adapter's data.
                BeanHdLeaveApplyBase base = applyList.get(position);
                if (base == null) {
                    return;
                }
                Intent intent = new Intent(LeaveSituationTempActivity.this, LeaveSituationDetailActivity.class);
                // "recId" is the key LeaveSituationDetailActivity reads when it builds its
                // request.
                intent.putExtra("recId",base.getRecId());
                intent.putExtra("createdBy",base.getCreatedBy());
                startActivity(intent);
            }
        });
    }

    @Override
    public void initView(final View view) {


        mRvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new LeaveSituationAdapter(R.layout.item_leave_situation_item, applyList);
        mRvList.setAdapter(adapter);

        loadList();

    }

    @Override
    public int getBaseView() {
        return R.layout.activity_leave_situation_temp;
    }

    @Override
    protected boolean getshowSave() {
        return false;
    }

    @Override
    public String getTitleName() {
        return "请假情况";
    }

    @Override
    protected String getSaveName() {
        return null;
    }


    private class LeaveSituationAdapter extends BaseQuickAdapter<BeanHdLeaveApplyBase, BaseViewHolder> {

        public LeaveSituationAdapter(final int layoutResId, @Nullable final List<BeanHdLeaveApplyBase> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder baseViewHolder, final BeanHdLeaveApplyBase bean) {
            // Empty room, ward or bed values show "暂无", while the name is set exactly as received.
            baseViewHolder.setText(R.id.tv_room, "血透室:" + (TextUtils.isEmpty(bean.getHdRoom())?"暂无":bean.getHdRoom()));
            baseViewHolder.setText(R.id.tv_inpatient_area, "病区:" + (TextUtils.isEmpty(bean.getWardName()) ? "暂无" : bean.getWardName()));
            baseViewHolder.setText(R.id.tv_inpatient_bed, "病床:" + (TextUtils.isEmpty(bean.getBedNumber()) ? "暂无" : bean.getBedNumber()));
            baseViewHolder.setText(R.id.tv_name, bean.getName());

            // The session is appended after a space only when a date exists; for example, date D
            // and session S give "血透时间:D S".
            if (TextUtils.isEmpty(bean.getHdDate())) {
                baseViewHolder.setText(R.id.tv_hemodialysis_time, "血透时间:暂无");
            } else {

                baseViewHolder.setText(R.id.tv_hemodialysis_time, "血透时间:" + bean.getHdDate() + " " + (TextUtils.isEmpty(bean.getHdSession())?"":bean.getHdSession()));
            }

            if (TextUtils.isEmpty(bean.getChangeDate())) {
                baseViewHolder.setText(R.id.tv_time, "请假申请时间:暂无");
            } else {
                // Here the change date and session are joined with no space; for example, D and S
                // give "请假申请时间:DS".
                baseViewHolder.setText(R.id.tv_time, "请假申请时间:" + bean.getChangeDate() + (TextUtils.isEmpty(bean.getChangeDateSession()) ? "" : bean.getChangeDateSession()));
            }


        }
    }
}
