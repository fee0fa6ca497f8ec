/*
 * Shows a consultation-template chat message as labelled text lines, a 3-column grid of picture
 * keys and a list of additional-info rows, each row with its own 2-column image grid. Image cells
 * hold storage keys rather than URLs. Each cell asks the backend for a presented URL through
 * doGetImageUrl, and the view tag discards replies that arrive after the cell was rebound. The two
 * backing lists live as long as the holder and are refilled on every bind, while their adapters
 * are created in inflateContentView, which therefore has to run before bindContentView. Tapping an
 * image opens a gallery activity over that grid's list, starting at the tapped position.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.ShowImageGroupUtilsActivity;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.MedicalTemplatesAttachment;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

import java.util.ArrayList;
import java.util.List;

public class MedicalTemplatesHelper extends MsgViewHolderBase {
    private TextView tvTitle;

    private TextView huanzhezhengzhuang;
    private TextView zixunwenti;
    private TextView jianyanjiacha;
    private TextView xueya;
    private TextView yaowu;
    private TextView buchongshuoming;
    private TextView buchongziliao;
    private RecyclerView recycler1;
    private RecyclerView recycler2;

    private MeAdapter mCareAdapter;
    /**
     * The adapter holds this same list instance, so bindContentView clears and refills it in place
     * instead of replacing the adapter.
     */
    private List<String> mBuyShopList1 = new ArrayList<>();

    private MeAdapter2 mCareAdapter2;
    private List<MedicalTemplatesAttachment.AddlInfoBean> mBuyShopList2 = new ArrayList<>();

    private MedicalTemplatesAttachment attachment;

    public MedicalTemplatesHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    @Override
    protected void inflateContentView() {
        huanzhezhengzhuang = (TextView) findViewById(R.id.huanzhezhengzhuang);
        zixunwenti = (TextView) findViewById(R.id.zixunwenti);
        jianyanjiacha = (TextView) findViewById(R.id.jianyanjiacha);
        xueya = (TextView) findViewById(R.id.xueya);
        yaowu = (TextView) findViewById(R.id.yaowu);
        buchongshuoming = (TextView) findViewById(R.id.buchongshuoming);
        buchongziliao = (TextView) findViewById(R.id.buchongziliao);
        recycler1 = (RecyclerView) findViewById(R.id.recycler1);
        recycler2 = (RecyclerView) findViewById(R.id.recycler2);

        // MeAdapter casts this list to ArrayList for the gallery intent; that works because the
        // field is created as an ArrayList.
        mCareAdapter = new MeAdapter(R.layout.item_published_grida60, mBuyShopList1);
        GridLayoutManager mGroupLayoutManager1 = new GridLayoutManager(context, 3, LinearLayoutManager.VERTICAL, false);
        recycler1.setLayoutManager(mGroupLayoutManager1);
        recycler1.setAdapter(mCareAdapter);


        mCareAdapter2 = new MeAdapter2(R.layout.item_buchong, mBuyShopList2);
        // A span count of 1 makes this grid behave as a single-column vertical list.
        GridLayoutManager mGroupLayoutManager2 = new GridLayoutManager(context, 1, LinearLayoutManager.VERTICAL, false);
        recycler2.setLayoutManager(mGroupLayoutManager2);
        recycler2.setAdapter(mCareAdapter2);
    }

    @Override
    protected void bindContentView() {

        attachment = (MedicalTemplatesAttachment) message.getAttachment();
        huanzhezhengzhuang.setText("患者的症状：" + attachment.getSymptom());
        zixunwenti.setText("需要咨询的问题：" + attachment.getQuestion());
        jianyanjiacha.setText("检验检查：" + attachment.getClinical());
        xueya.setText("血压：" + attachment.getBloodPress());
        yaowu.setText("当前正在使用的药物：" + attachment.getUseMedicine());
        // A null or empty note is shown as "无" rather than an empty label.
        buchongshuoming.setText("补充说明：" + (TextUtils.isEmpty(attachment.getNotes()) ? "无" : attachment.getNotes()));
        JSONArray jsonArray = attachment.getPictures();
        mBuyShopList1.clear();
        if (jsonArray != null) {
            // Entries without a pictureUri are skipped, and the label is shown only if at least
            // one key remains; for example, three entries with one empty URI give two cells and a
            // visible label.
            for (int c = 0; c < jsonArray.size(); c++) {
                String pictureUri = jsonArray.getJSONObject(c).getString("pictureUri");
                if (!TextUtils.isEmpty(pictureUri)) {
                    mBuyShopList1.add(pictureUri);
                }
            }
            if (mBuyShopList1.size() > 0) {
                buchongziliao.setVisibility(View.VISIBLE);
            } else {
                buchongziliao.setVisibility(View.GONE);
            }
        } else {
            buchongziliao.setVisibility(View.GONE);

        }
        // The adapter is notified even when the message has no pictures, so cells from a
        // previously bound message are cleared.
        mCareAdapter.notifyDataSetChanged();


        // A null addlInfo leaves the list empty, so no additional-info rows are drawn.
        List<MedicalTemplatesAttachment.AddlInfoBean> addlInfo = attachment.getAddlInfo();
        mBuyShopList2.clear();
        if (addlInfo != null) {
            mBuyShopList2.addAll(addlInfo);
        }
        mCareAdapter2.notifyDataSetChanged();
    }

    @Override
    protected int getContentResId() {
        return R.layout.medicaltemplates;
    }

    @Override
    protected int leftBackground() {
        return R.drawable.icon_geren_selected;
    }


    @Override
    protected int rightBackground() {
        return R.drawable.icon_geren_selected;
    }

    private void doGetImageUrl(final String key, final ImageView iv_file) {
        // The tag records which key this view was last asked to show; the success callback
        // compares against it so that a recycled view ignores a late reply for its old key.
        iv_file.setTag(R.id.item_grida_image, key);
        String url = "module=STW&action=System&method=getOssPresentedTitleImageURL&token=" + MyApplication.tokenId;
        JSONObject objectA = new JSONObject();
        objectA.put("key", key);
        // The key goes in the body and the token in the query; on error the ImageView is left
        // unchanged.
        ServiceServletProxy.getDefault().request(url, objectA, MyApplication.secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException exception) {
                com.evvinix.common.Log.error(this, exception);
            }

            @Override
            public void success(JSONObject result) {
                // Example: a view is bound to key A and then rebound to key B before A's reply
                // arrives; the tag now reads B, so A's URL is dropped.
                if (result == null || !TextUtils.equals((CharSequence) iv_file.getTag(R.id.item_grida_image), key)) {
                    return;
                }
                String ossurl = result.getString("ossPresentedURL");
                // The presented URL is loaded scaled to the view, with the given drawable resource
                // passed as the default image.
                ImageLoader2.loadImageScaledToView(context, ossurl, R.drawable.icon_shenqing_baogao, iv_file);
            }
        });
    }

    public class MeAdapter extends BaseQuickAdapter<String, BaseViewHolder> {
        /**
         * This is the same list instance as the adapter data, and it is sent whole to the gallery
         * as the image group.
         */
        private ArrayList<String> imageList = null;

        public MeAdapter(int layoutResId, List<String> data) {
            super(layoutResId, data);
            imageList = (ArrayList<String>) data;
        }

        @Override
        protected void convert(final BaseViewHolder helper, final String item) {
            ImageView iv_Photo = (ImageView) helper.getView(R.id.item_grida_image);
            iv_Photo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, ShowImageGroupUtilsActivity.class);
                    intent.putExtra("imageGroup", imageList);
                    intent.putExtra("type", "duan");
                    // The cell's position in this adapter becomes the gallery's starting index.
                    intent.putExtra("current", helper.getPosition());
                    context.startActivity(intent);
                }
            });
            // Every convert call starts a new URL request, so a cell that is scrolled back into
            // view requests its URL again.
            doGetImageUrl(item, iv_Photo);
        }
    }


    /**
     * Each row builds a new nested MeAdapter and layout manager every time it is bound, so the
     * nested grid always reflects the current item's images.
     */
    public class MeAdapter2 extends BaseQuickAdapter<MedicalTemplatesAttachment.AddlInfoBean, BaseViewHolder> {

        public MeAdapter2(int layoutResId, List<MedicalTemplatesAttachment.AddlInfoBean> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(final BaseViewHolder helper, final MedicalTemplatesAttachment.AddlInfoBean item) {
            helper.setText(R.id.bingqingmiaoshu, "病情描述：" + item.getIllnessDesc());
            RecyclerView recyclermx = (RecyclerView) helper.getView(R.id.recycler);
            JSONArray jsonArray = item.getImages();
            List<String> mBuyShopList = new ArrayList<>();
            if (jsonArray != null) {
                for (int c = 0; c < jsonArray.size(); c++) {
                    // Each image entry contributes its imageUri as a storage key, which the nested
                    // MeAdapter resolves to a URL in the same way as the main grid.
                    mBuyShopList.add(jsonArray.getJSONObject(c).getString("imageUri"));
                }
            }
            MeAdapter mCareAdapter = new MeAdapter(R.layout.item_published_grida60, mBuyShopList);
            // The nested grids use two columns, while the main picture grid uses three.
            GridLayoutManager mGroupLayoutManager = new GridLayoutManager(context, 2, LinearLayoutManager.VERTICAL, false);
            recyclermx.setLayoutManager(mGroupLayoutManager);
            recyclermx.setAdapter(mCareAdapter);
        }


    }

}
