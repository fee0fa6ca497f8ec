/*
 * Shows a doctor's saved herbal prescription templates in a scrolling list and lets the user add,
 * open or delete them. initView wires the layout and initData sets up the adapter and divider.
 * getTMCByDoctorUserId then fills the shared tcmUseBeens list from the server and redraws it.
 * Adding or editing opens NoTabWEBActivity with a page address built from MyApplication session
 * values, and onRestart reloads the list on return. Deleting asks for confirmation in a dialog,
 * calls the server through deleteTcmTemplate, and reloads the list only on a non-empty reply.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity;
import com.garveria.jsz.safedoctor.entity.TCMBean;
import com.garveria.jsz.safedoctor.entity.TCMUseWayBean;
import com.garveria.jsz.safedoctor.utils.BaseActivity;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.view.DividerLine;
import com.garveria.jsz.safedoctor.view.QiutSelfDialog;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class TCMTemplateListActivity extends BaseActivity {

    private static final String TAG = "TCMTemplateList";
    private TextView tvShowNone;
    private RecyclerView recycler;
    private TCMAdapter tcmAdapter;
    /**
     * Backing rows for the adapter. Each load clears and refills this same list instance, so the
     * adapter and the click handlers read whatever the latest load put here.
     */
    private List<TCMUseWayBean> tcmUseBeens = new ArrayList<>();
    private TextView mTvAdd;
    private LinearLayout mLLEmptyView;


    /**
     * Uses recycler, which initView assigns, so initView must have run first or the calls below
     * throw a NullPointerException.
     */
    @Override
    protected void initData() {
        // 获取中药列表数据
        tcmAdapter = new TCMAdapter(R.layout.item_tcm_template, tcmUseBeens);
        // Divider between rows with size 1, colored from the app's edit-text background color.
        DividerLine dividerLine = new DividerLine(LinearLayoutManager.VERTICAL);
        dividerLine.setSize(1);
        dividerLine.setColor(getResources().getColor(R.color.editTextBackColorNew));
        recycler.addItemDecoration(dividerLine);
        recycler.setAdapter(tcmAdapter);

        // First load. Later loads come from onRestart and after a successful delete.
        getTMCByDoctorUserId();
    }

    @Override
    public void initView(View baseView) {

        tvShowNone = (TextView) findViewById(R.id.tv_show_none);
        recycler = (RecyclerView) findViewById(R.id.recycler);
        mTvAdd = (TextView) findViewById(R.id.tv_add_tag);
        mLLEmptyView = (LinearLayout) findViewById(R.id.ll_empty_view);
        // Vertical and not reversed, so the first template in the server reply appears at the top.
        recycler.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        mTvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Add mode: the page gets pageType=add and no templateId, unlike the edit link
                // built in the adapter.
                Intent intent = new Intent(
                        TCMTemplateListActivity.this, NoTabWEBActivity.class);
                intent.putExtra(
                        "url",
                        "https://app.example/stw-web/mobile/stw_new_doctor/template/templateOfChineseMedicine.html?tokenId="
                                + MyApplication.tokenId
                                + "&secretKey="
                                + MyApplication.secretKey
                                + "&doctorUserId="
                                + MyApplication.userId
                                + "&pageType=add");
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads when the user returns from the web page, so templates added or edited there
        // appear without a manual refresh.
        getTMCByDoctorUserId();
    }

    @Override
    public int getBaseView() {
        return R.layout.acitivity_tcm_template_list;
    }

    @Override
    protected String getSaveName() {
        return "";
    }

    @Override
    public String getTitleName() {
        return "中药模板";
    }

    @Override
    protected boolean getshowSave() {
        return true;
    }

    // 获取中药模板
    private void getTMCByDoctorUserId() {
        // Session values come from preferences here, while the web links use MyApplication fields.
        // A missing key yields null, and string concatenation then puts the text "null" into the
        // path.
        String skey = StwPreferences.getInstance(this).
                getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).
                getString("tokenId", null);

        String uId = StwPreferences.getInstance(this).
                getString(Constants.UserId, null);

        JSONObject params = new JSONObject();

        params.put("userId", uId);

        // The token travels inside the query-style path, while the key read above is passed to the
        // request call as a separate argument.
        String path = "module=STW&action=TcmPrescriptionTemplate&method=getTcmPrescriptionTemplateList&token=" +
                tokenId;


        ServiceServletProxy.getDefault().request(
                path,
                params,
                skey,
                new ServiceServletProxy.Callback<JSONArray>() {

                    @Override
                    public void success(JSONArray result) {
                        // Clears first so that a null or empty reply removes stale rows instead of
                        // leaving the previous list on screen.
                        tcmUseBeens.clear();
                        if (result == null || result.size() == 0) {
                            mLLEmptyView.setVisibility(View.VISIBLE);
                            tcmAdapter.notifyDataSetChanged();
                            return;
                        }

                        // result + "" turns the array back into JSON text so fastjson can bind
                        // each element to a TCMUseWayBean.
                        List<TCMUseWayBean> list =
                                JSON.parseArray(
                                        result + "",
                                        TCMUseWayBean.class);
                        tcmUseBeens.addAll(list);
                        // The empty view is hidden only when at least one bean was added after
                        // parsing.
                        if (tcmUseBeens.size() == 0) {
                            mLLEmptyView.setVisibility(View.VISIBLE);
                        } else {
                            mLLEmptyView.setVisibility(View.GONE);
                        }
                        tcmAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void error(SystemException ex) {
                        // Failures are only logged; the list and the empty view keep their
                        // previous state.
                        Log.error(this, ex);

                    }
                });
    }


    /**
     * Binds one TCMUseWayBean per row: the prescription name, a one-line herb summary, and the
     * edit and delete taps.
     */
    public class TCMAdapter extends BaseQuickAdapter<TCMUseWayBean, BaseViewHolder> {


        public TCMAdapter(int layoutResId, List<TCMUseWayBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final TCMUseWayBean item) {
            // Builds the summary by appending " name dose unit" for each herb. For example, herbs
            // (A, 10, g) and (B, 5, null) give " A 10g B 5". The text starts with a space whenever
            // detail has entries and stays empty when detail is null.
            List<TCMBean> detail = item.getDetail();
            String toString = "";
            if (detail != null) {
                for (int i = 0; i < detail.size(); i++) {
                    TCMBean tcmBean = detail.get(i);
                    // A null unit is left out rather than printed as "null".
                    if (tcmBean.getUnitName() != null) {
                        toString = toString + " " + tcmBean.getName() + " " +
                                tcmBean.getDoseage() + tcmBean.getUnitName();
                    } else {
                        toString = toString + " " + tcmBean.getName() + " " +
                                tcmBean.getDoseage();

                    }


                }

            }


            helper.setText(R.id.tv_TCM_name, item.getPrescriptionName());
            helper.setText(R.id.tv_TCMs, toString);

            // The template id is read from tcmUseBeens at the holder's position at tap time, not
            // from the bound item, so it follows whatever row the holder shows when tapped.
            helper.getView(R.id.content).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(
                            TCMTemplateListActivity.this, NoTabWEBActivity.class);
                    intent.putExtra(
                            "url",
                            "https://app.example/stw-web/mobile/stw_new_doctor/template/templateOfChineseMedicine.html?tokenId="
                                    + MyApplication.tokenId
                                    + "&secretKey="
                                    + MyApplication.secretKey
                                    + "&doctorUserId="
                                    + MyApplication.userId
                                    + "&pageType=edit"
                                    + "&templateId="
                                    + tcmUseBeens.get(helper.getPosition()).getTemplateId());
                    startActivity(intent);
                }
            });

            // Delete uses the item captured at bind time. Nothing is removed locally; the row
            // disappears only after the server reply triggers a reload.
            helper.getView(R.id.delete).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final QiutSelfDialog qiutSelfDialog = new QiutSelfDialog(TCMTemplateListActivity.this);
                    qiutSelfDialog.setNoOnclickListener("取消", new QiutSelfDialog.onNoOnclickListener() {
                        @Override
                        public void onNoClick() {
                            qiutSelfDialog.dismiss();
                        }
                    });

                    qiutSelfDialog.setYesOnclickListener("确定", new QiutSelfDialog.onYesOnclickListener() {
                        @Override
                        public void onYesClick() {
                            qiutSelfDialog.dismiss();
                            // The dialog is dismissed before the request, so it closes even if the
                            // request later fails.
                            deleteTcmTemplate(item.getTemplateId());
                        }
                    });

                    qiutSelfDialog.setTitle("温馨提示");
                    qiutSelfDialog.setMessage("确定删除该记录吗？");
                    qiutSelfDialog.show();


                }
            });

        }
    }

    /**
     * Sends one template id to the delete action; the callback decides whether the list is
     * reloaded.
     */
    private void deleteTcmTemplate(final String templateId) {

        String skey = StwPreferences.getInstance(this).
                getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(this).
                getString("tokenId", null);

        JSONObject params = new JSONObject();

        params.put("templateId", templateId);


        String path = "module=STW&action=FollowUpTcmPrescription&method=deleteTcmTemplate&token=" +
                tokenId;

        ServiceServletProxy.getDefault().request(
                path,
                params,
                skey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void success(JSONObject params) {

                        // A null or empty reply object is treated as no confirmation, and the list
                        // is not refreshed.
                        if (params == null || params.size() == 0) {
                            return;
                        }

                        // Reloading, rather than removing the row locally, keeps the list equal to
                        // the server's copy.
                        getTMCByDoctorUserId();

                    }

                    @Override
                    public void error(SystemException ex) {
                        // Errors are only logged, so the row stays visible.
                        Log.error(this, ex);

                    }
                });
    }
}
