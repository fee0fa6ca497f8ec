/*
 * Renders a chat message carrying a ShopGuessAttachment as either a recommendation card or a
 * store-order card, and opens a web page when the card is tapped. inflateContentView caches the
 * views that bindContentView later fills, so it must run first. For store orders, doGetImageUrl
 * asks the server for a displayable image URL from an image key and loads it into the image view.
 * It uses the view tag to drop answers meant for an earlier message. The tap listener reads the
 * attachment field at click time to choose between the attachment's own URL and a product-details
 * URL built from itemId and propertyId.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.viewholder;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.viewholder.MsgViewHolderBase;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.R;
import com.garveria.jsz.safedoctor.activity.webview.NoTabWEBActivity4;
import com.garveria.jsz.safedoctor.utils.ImageLoader2;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.garveria.jsz.safedoctor.wangyiyunxint.session.extension.ShopGuessAttachment;
import com.evvinix.common.Constants;
import com.evvinix.common.FileCache;
import com.evvinix.common.Log;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;

/**
 * 标记就医
 *
 */
public class AnnotateMedicalSessionHelper extends MsgViewHolderBase {
    /**
     * Clickable container; bindContentView attaches the tap handler to it.
     */
    private FrameLayout click_tt;
    /**
     * tvContent is bound to R.id.money and shows the price; tvTitle shows the shop name.
     */
    private TextView tvContent,tvTitle;
    private ImageView image;
    private RelativeLayout recommendShop;//推荐问诊的布局
    private RelativeLayout customerShop;//商城订单
    /**
     * Kept as a field so the click listener reads the attachment of the message last bound to this
     * holder.
     */
    private ShopGuessAttachment attachment;
    private String newsServer;

    public AnnotateMedicalSessionHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    /**
     * Requests newsServer with null params and a null secret key, unlike doGetImageUrl, and stores
     * the returned value in the newsServer field.
     */
    private void getNewsServer(final Context context, final String id, final String type) {
        String methodName = "getNewsServer";
        String module = "module=STW&action=System&method=" + methodName;
        JSONObject params = null;

        ServiceServletProxy.getDefault().request(
                module,
                params,
                null,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(final JSONObject entity) {
                        if (entity == null || "".equals(entity)) {
                            return;
                        }
                        newsServer = entity.getString("newsServer");
                        if (newsServer != null && !"".equals(newsServer)) {

                        }
                    }
                });
    }

    private void doGetImageUrl(String imageKey) {
        // Secret key and token come from stored preferences. The token travels in the module query
        // string, while the secret key is handed to the proxy separately.
        String secretKey = StwPreferences.getInstance(context).getString(Constants.SecretKey, null);
        String module = "module=STW&action=System&method=getOssPresentedTitleImageURL&token="
                + StwPreferences.getInstance(context).getString(Constants.TokenId, null);

        JSONObject params = new JSONObject();
        params.put("key", imageKey);
        // Tags the image view with the message being bound. Holders are reused as the list
        // scrolls, so the callback compares this tag to check whether the view still shows the
        // same message.
        image.setTag(R.id.image, message);

        ServiceServletProxy.getDefault().request(
                module,
                params,
                secretKey,
                new ServiceServletProxy.Callback<JSONObject>() {

                    @Override
                    public void error(SystemException e) {
                        Log.error(this, e);
                    }

                    @Override
                    public void success(final JSONObject entity) {
                        // Drops the answer if the view has since been rebound to another message,
                        // which would otherwise get this message's picture.
                        if (entity == null || image.getTag(R.id.image) != message) {
                            return;
                        }
                        String ossPresentedURL = entity.getString("ossPresentedURL");

                        ImageLoader2.loadImageScaledToView(context, ossPresentedURL, R.drawable.icon_touxiang, image);

                    }
                });
    }


    @Override
    protected int getContentResId() {
        return R.layout.item_annotate_medical;
    }

    @Override
    protected int rightBackground() {

        return R.drawable.rectangle_white_radius;
    }

    @Override
    protected void inflateContentView() {
        click_tt = (FrameLayout) findViewById(R.id.click_tt);
        image = (ImageView) findViewById(R.id.image);
        tvTitle = (TextView) findViewById(R.id.title);
        tvContent = (TextView) findViewById(R.id.money);
        recommendShop = (RelativeLayout) findViewById(R.id.recommendShop);
        customerShop = (RelativeLayout) findViewById(R.id.customerShop);
    }

    @Override
    protected void bindContentView() {
        // The cast requires a ShopGuessAttachment; any other attachment type throws
        // ClassCastException.
        attachment = (ShopGuessAttachment) message.getAttachment();
        String url = attachment.getLogoUri();
        // The key is extracted from the logo URI up front, but it is only used in the store-order
        // branch when that URI is non-empty.
        String imageHead2 = FileCache.getKeyFromOSSURL(url);
        // A null or empty shop type selects the recommendation layout, and none of the title,
        // price or image views are filled.
        if (TextUtils.isEmpty(attachment.getShopType())) {//推荐问诊
            recommendShop.setVisibility(View.VISIBLE);
            customerShop.setVisibility(View.GONE);
        } else {//商城订单
            customerShop.setVisibility(View.VISIBLE);
            recommendShop.setVisibility(View.GONE);
            tvTitle.setText(attachment.getShopName());
            tvContent.setText("¥" + attachment.getPrice());
            // Either way the picture comes from the server lookup. An empty logo URI falls back to
            // the attachment's image key; otherwise the key taken from the logo URL is used.
            if (TextUtils.isEmpty(attachment.getLogoUri())) {
                doGetImageUrl(attachment.getImageUriKey());
            } else {
                doGetImageUrl(imageHead2);
            }
        }
        click_tt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, NoTabWEBActivity4.class);
                // An empty property id means the attachment's own URL is opened; otherwise a
                // product-details page is built from itemId and propertyId.
                if (TextUtils.isEmpty(attachment.getPropertyId())) {
                    String url = attachment.getUrl();
                    if (url == null) {
                        // With no URL the tap does nothing and no activity starts.
                        return;
                    }
                    // The URL is cut at the first "&patientId=" and everything after it is
                    // replaced. For example, "a?x=1&patientId=7&y=2" becomes
                    // "a?x=1&num=&type=1&userId=" followed by MyApplication.userId.
                    if (url != null && url.contains("&patientId=")){
                        String[] split = url.split("&patientId=");
                        url = split[0]+"&num=&type=1&userId="+MyApplication.userId;
                        intent.putExtra("url",url);
                    }else {
                        // URLs without that marker keep all their parameters and only get userId
                        // appended.
                        intent.putExtra("url", attachment.getUrl() + "&userId=" + MyApplication.userId);
                    }

                } else {//后台商品
                    // Token, secret key and user id are read from MyApplication statics at click
                    // time, not from preferences as the image request does.
                    intent.putExtra("url", "https://app.example/stw-web/mobile/mall/commodityDetails/commodityDetails.jsp?itemId="
                            + attachment.getItemId() + "&propertyId=" + attachment.getPropertyId() + "&tokenId=" + MyApplication.tokenId
                            + "&secretKey=" + MyApplication.secretKey + "&userId=" + MyApplication.userId + "&type=1");
                }


                // These extras are set on every path that reaches startActivity, alongside the url
                // chosen above.
                intent.putExtra("startme", "startme");
                intent.putExtra("titleName", "商品详情");
                context.startActivity(intent);
            }
        });

    }

}
