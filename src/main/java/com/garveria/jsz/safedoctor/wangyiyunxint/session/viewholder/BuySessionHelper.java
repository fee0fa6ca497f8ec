/*
 * Renders a chat message carrying a drug list and, when tapped, runs a short chain of server
 * queries that decides which medicine web page to open. bindContentView turns the attachment's
 * drug array into BuyShopBean rows in mBuyShopList, and MeAdapter shows them in a vertical
 * RecyclerView that inflateContentView creates. A tap calls startActivity, which looks up the
 * suggestion by the attachment's suggestion id. Depending on the reply it either opens the
 * suggestion page or goes through getSystemConfig and judgeInTheConsultation, which may open the
 * quick-prescribe page instead. Each step stops without navigating when a reply is null or empty,
 * and request failures are only logged.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nim.uikit.impl.NimUIKitImpl;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.DiagnosisWEBActivity;
import com.garveria.jsz.safedoctor.entity.BuyShopBean;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.BuyGuessAttachment;
import com.evvinix.common.Constants;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class BuySessionHelper extends MsgViewHolderBase {
    private View click_tt;
    private RecyclerView rv;
    private MeAdapter mCareAdapter;
    /**
     * Backing list of mCareAdapter. Because the adapter was built over this same object, it is
     * always refilled in place and never reassigned.
     */
    private List<BuyShopBean> mBuyShopList = new ArrayList<>();
    /**
     * Captured at bind time. The suggestion id used in every request and page URL comes from here,
     * so a tap only works after bindContentView has run.
     */
    private BuyGuessAttachment attachment;

    public BuySessionHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }
    /**
     * Requests an image URL for imageKey. On any non-null reply it replaces the rows with
     * mBuyShopBean (or empties them when that is null) and refreshes the adapter; the reply's
     * fields are not read. It relies on mCareAdapter, which exists only after inflateContentView.
     */
    private void doGetImageUrl(String imageKey, final List<BuyShopBean> mBuyShopBean) {
        String secretKey = StwPreferences.getInstance(context).getString(Constants.SecretKey, null);
        String serverUri = "module=STW&action=System&method=getOssPresentedTitleImageURL&token=" + StwPreferences.getInstance(context).getString(Constants.TokenId, null);
        JSONObject obj = new JSONObject();
        obj.put("key", imageKey);
        ServiceServletProxy.getDefault().request(serverUri, obj, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject data) {

                if (data == null) {
                    return;
                }
                mBuyShopList.clear();
                if (mBuyShopBean != null) {
                    mBuyShopList.addAll(mBuyShopBean);
                }
                mCareAdapter.notifyDataSetChanged();

            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }
        });
    }
    /**
     * Each row shows the item name and spec joined by three spaces, and the count prefixed with
     * "x". For example, Aspirin, 100mg and 2 give "Aspirin   100mg" and "x2".
     */
    public class MeAdapter extends BaseQuickAdapter<BuyShopBean, BaseViewHolder> {



        public MeAdapter(int layoutResId, List data) {
            super(layoutResId, data);


        }

        @Override
        protected void convert(BaseViewHolder helper, BuyShopBean item) {
            helper.setText(R.id.name, item.getItemName()+"   "+item.getSpec());
            helper.setText(R.id.total, "x" + item.getTotal());

        }
    }
    @Override
    protected int getContentResId() {
        return R.layout.buyseesion;
    }

    @Override
    protected void inflateContentView() {
        rv = findViewById(R.id.rv);
        click_tt = findViewById(R.id.click_tt);

        mCareAdapter = new MeAdapter(R.layout.item_medical, mBuyShopList);
        LinearLayoutManager mLinearLayoutManager = new LinearLayoutManager(context);

        mLinearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mLinearLayoutManager.setReverseLayout(false);
        rv.setLayoutManager(mLinearLayoutManager);
        rv.setAdapter(mCareAdapter);
    }

    @Override
    protected void bindContentView() {
        attachment = (BuyGuessAttachment) message.getAttachment();
        JSONArray list1 = attachment.getDrugArr();
                    try {
                        List<BuyShopBean> beans = JSON.parseArray(JSON.toJSONString(list1), BuyShopBean.class);
                        mBuyShopList.clear();
                        mBuyShopList.addAll(beans);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
    }

    @Override
    protected int leftBackground() {
       return R.drawable.icon_geren_selected;
    }

    @Override
    protected int rightBackground() {
        return R.drawable.icon_geren_selected;
    }

    @Override
    protected void onItemClick() {
        startActivity();

    }

    @Override
    protected boolean onItemLongClick() {
        return false;
    }


    /**
     * Fetches medicine_bidding_config and reads content.medicineBiddingSwitch. "1" opens the
     * suggestion page. Any other value, or a missing switch, sends the same recId to
     * judgeInTheConsultation. A null or empty reply ends the chain.
     */
    private void getSystemConfig(String recId, String suggestionId) {
        String secretKey = StwPreferences.getInstance(context).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(context).getString("tokenId", null);
        StwPreferences.getInstance(context).getString("userId", null);

        JSONObject obj = new JSONObject();
        String serverUri = "module=STW&action=SystemConfig&method=getSystemConfig" + "&token=" + tokenId;

        obj.put("configId", "medicine_bidding_config");
        ServiceServletProxy.getDefault().request(serverUri, obj, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject data) {
                if (data == null || data.size() == 0) {
                    return;
                }

                JSONObject obj = data.getJSONObject("content");
                String mark = obj.getString("medicineBiddingSwitch");
                if ("1".equals(mark)) {
                    //选择了配置项
                    gotoMedicineSuggest(recId);

                } else {
                    judgeInTheConsultation(recId, suggestionId);

                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

        });
    }
    /**
     * Queries the suggestion by the attachment's suggestion id and takes consultationRecId from
     * the reply for the next step. Reason "患者待购" with state "2" leads to getSystemConfig. State
     * "11" leads to judgeInTheConsultation regardless of reason. Any other combination, such as
     * state "2" with a different reason, opens the suggestion page.
     */
    private void startActivity() {
        String secretKey = StwPreferences.getInstance(context).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(context).getString("tokenId", null);
        StwPreferences.getInstance(context).getString("userId", null);

        JSONObject obj = new JSONObject();
        String serverUri = "module=STW&action=ConsultBuyMedicine&method=queryMedicineSuggestionBySuggestionId" + "&token=" + tokenId;
        obj.put("suggestionId",  attachment.getSuggestionId());

        ServiceServletProxy.getDefault().request(serverUri, obj, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject data) {
                if (data == null || data.size() == 0) {
                    return;
                }
                String reason = data.getString("reason");
                String state = data.getString("state");
                String recId = data.getString("consultationRecId");
                data.getString("patientId");
                // Picks the target page from the suggestion's reason and state
                if ("患者待购" .equals(reason) && "2" .equals(state)) {
                    getSystemConfig(recId, attachment.getSuggestionId());

                } else if ("11" .equals(state)) {
                    judgeInTheConsultation(recId, attachment.getSuggestionId());

                } else {
                    gotoMedicineSuggest(recId);

                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

        });
    }

    /**
     * Checks whether consultation recId is still open, sending it with the attachment's suggestion
     * id. recId is final so the callback can use it.
     */
    private void judgeInTheConsultation(final String recId, String suggestionId) {
        String secretKey = StwPreferences.getInstance(context).getString("secretKey", null);
        String tokenId = StwPreferences.getInstance(context).getString("tokenId", null);
        StwPreferences.getInstance(context).getString("userId", null);

        JSONObject obj = new JSONObject();
        String serverUri = "module=STW&action=ConsultBuyMedicine&method=judgeInTheConsultation" + "&token=" + tokenId;
        obj.put("suggestionId", attachment.getSuggestionId());
        obj.put("consultationRecId", recId);//会话id

        ServiceServletProxy.getDefault().request(serverUri, obj, secretKey, new ServiceServletProxy.Callback<JSONObject>() {

            @Override
            public void success(JSONObject data) {
                if (data == null || data.size() == 0) {
                    return;
                }
                String result = data.getString("obj");
                // The suggestion page opens only when obj equals "NotInTheConsultation" exactly.
                // Every other value, including a null from a missing field, opens the prescribe
                // page.
                if (!"NotInTheConsultation" .equals(result)) {
                    //在会话中
                    gotoPrescribe(recId);

                } else {
                    gotoMedicineSuggest(recId);

                }
            }

            @Override
            public void error(SystemException e) {
                Log.error(this, e);
            }

        });

    }

    /**
     * Opens the quick-prescribe page in DiagnosisWEBActivity, taking the patient id from the host
     * activity's intent. Uri.encode is applied to the suggestion id, patient id and recId. The
     * stored key, token, user id and NIM account are appended as they are, and the URL ends with
     * confirmMedicineFlag=true.
     */
    private void gotoPrescribe(String recId) {
        Activity mContext = getMsgAdapter().getContainer().activity;
        String patientId = getMsgAdapter().getContainer().activity.getIntent().getStringExtra("patientId");
        Intent i1;
        if (mContext != null) {
            i1 = new Intent(mContext, DiagnosisWEBActivity.class);
        } else {
            i1 = new Intent(context, DiagnosisWEBActivity.class);
        }

        String secretKey = StwPreferences.getInstance(context).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(context).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(context).getString(Constants.UserId, null);
        String url = "https://app.clinic.example/web/mobile/prescribing_medicine/new_quick_prescribe/new_quick_prescribe.html?" +
                "suggestionId=" + Uri.encode(attachment.getSuggestionId()) + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&doctorId=" + userId + "&doctorAccId=" + NimUIKitImpl.getAccount() + "&patientId=" + Uri.encode(patientId) + "&recId=" + Uri.encode(recId) + "&confirmMedicineFlag=true";
        i1.putExtra("url", url);
        i1.putExtra("titleName", "用药建议");
        i1.putExtra("type", "medical");
        // A host activity starts the page for a result with request code 1151 so it is told when
        // the page closes. Otherwise the holder's context starts it with no result.
        if (mContext != null) {
            mContext.startActivityForResult(i1, 1151);
        } else {
            context.startActivity(i1);
        }

    }

    /**
     * Identical to gotoPrescribe except for the page path: it opens the medicine-suggestion page
     * with the same query string and the same three extras.
     */
    private void gotoMedicineSuggest(String recId) {
        Activity mContext = getMsgAdapter().getContainer().activity;
        String patientId = getMsgAdapter().getContainer().activity.getIntent().getStringExtra("patientId");
        Intent i1;
        if (mContext != null) {
            i1 = new Intent(mContext, DiagnosisWEBActivity.class);
        } else {
            i1 = new Intent(context, DiagnosisWEBActivity.class);
        }

        String secretKey = StwPreferences.getInstance(context).getString(Constants.SecretKey, null);
        String tokenId = StwPreferences.getInstance(context).getString(Constants.TokenId, null);
        String userId = StwPreferences.getInstance(context).getString(Constants.UserId, null);
        String url = "https://app.clinic.example/web/mobile/myService/medicineSuggested/medicineSuggested.jsp?" +
                "suggestionId=" + Uri.encode(attachment.getSuggestionId()) + "&secretKey=" + secretKey + "&tokenId=" + tokenId + "&doctorId=" + userId + "&doctorAccId=" + NimUIKitImpl.getAccount() + "&patientId=" + Uri.encode(patientId) + "&recId=" + Uri.encode(recId) + "&confirmMedicineFlag=true";
        i1.putExtra("url", url);
        i1.putExtra("titleName", "用药建议");
        i1.putExtra("type", "medical");
        if (mContext != null) {
            mContext.startActivityForResult(i1, 1151);
        } else {
            context.startActivity(i1);
        }

    }

}
