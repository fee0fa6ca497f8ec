/*
 * Shows a product card in the chat and opens a product page in NoTabWEBActivity4 when tapped.
 * bindContentView switches between the recommend layout and the customer product layout depending
 * on whether the attachment has a shop type. For the product layout it fills in name and price and
 * asks the server for a displayable image address, tagging the image view with the bound message
 * so a late reply meant for a recycled holder is ignored. onItemClick builds the page address
 * either from the URL stored in the attachment or from its item and property ids.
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

public class ShopSessionHelper extends MsgViewHolderBase {

    private FrameLayout click_tt;
    private TextView tvTitle;
    private TextView tvContent;
    private RelativeLayout recommendShop;
    private RelativeLayout customerShop;
    private ShopGuessAttachment attachment;
    private String newsServer;
    private ImageView image;

    public ShopSessionHelper(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }


    @Override
    protected int getContentResId() {
        //气泡layout
        return R.layout.shopseesion;
    }


    @Override
    protected boolean onItemLongClick() {
        return false;
    }

    private void getNewsServer(Context mContext, String propertyId, String token) {

        ServiceServletProxy.getDefault().request(
                "module=STW&action=System&method=getNewsServer",
                null,
                null,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException ex) {
                        Log.error(this, ex);
                    }

                    @Override
                    public void success(JSONObject result) {
                        if (result == null || "".equals(result)) {
                            return;
                        }
                        newsServer = result.getString("newsServer");
                        if (newsServer != null && !"".equals(newsServer)){
                            // the address is only stored
                        }
                    }
                });
    }


    @Override
    protected void onItemClick() {
        Intent intent = new Intent(context, NoTabWEBActivity4.class);
        // Without a property id the attachment's own URL is reused; a null URL opens nothing.
        if (TextUtils.isEmpty(attachment.getPropertyId())) {
            String ur = attachment.getUrl();
            if (ur == null) {
                return;
            }
            // Everything from the first "&patientId=" on is dropped before the extra parameters
            // are added, e.g. "a?x=1&patientId=9&y=2" becomes "a?x=1&num=&type=1&userId=<user
            // id>&YHDMall=true".
            if (ur != null && ur.contains("&patientId=")) {
                String[] s = ur.split("&patientId=");
                String url = s[0] + "&num=&type=1&userId=" + MyApplication.userId + "&YHDMall=true";
                intent.putExtra("url", url);
            } else {
                // The user id and mall flag are appended with "&", so this path relies on the
                // stored URL already carrying a query string.
                intent.putExtra("url", ur + "&userId=" + MyApplication.userId + "&YHDMall=true");
            }
        } else {
            // With a property id the commodity details page is built from the item and property
            // ids plus the session token, secret key and user id.
            String url = "https://app.medical-portal.example/stw-web/mobile/mall/commodityDetails/commodityDetails.jsp?itemId=" + attachment.getItemId() + "&propertyId=" + attachment.getPropertyId()
                    + "&tokenId=" + MyApplication.tokenId + "&secretKey=" + MyApplication.secretKey + "&userId=" + MyApplication.userId + "&YHDMall=true&type=1";
            intent.putExtra("url", url);

        }
        // Both extras are set on every path that reaches this point, whichever way the url was
        // built.
        intent.putExtra("startme", "startme");
        intent.putExtra("titleName", "商品详情");
        context.startActivity(intent);

    }

    @Override
    protected int rightBackground() {
        return R.drawable.rectangle_white_radius;
    }


    @Override
    protected void inflateContentView() {
        click_tt = findViewById(R.id.click_tt);
        image = findViewById(R.id.image);
        tvTitle = findViewById(R.id.title);
        tvContent = findViewById(R.id.money);
        recommendShop = findViewById(R.id.recommendShop);
        customerShop = findViewById(R.id.customerShop);

    }

    @Override
    protected void bindContentView() {
        attachment = (ShopGuessAttachment) message.getAttachment();
        // Computed before the layout choice; it is used only in the product layout and only when
        // the logo URI is not empty.
        String  mOssImagUrl= FileCache.getKeyFromOSSURL(attachment.getLogoUri());

        // An empty shop type shows only the recommend layout, with no text set and no image
        // request.
        if (TextUtils.isEmpty(attachment.getShopType())) {
            recommendShop.setVisibility(View.VISIBLE);
            customerShop.setVisibility(View.GONE);
        } else {
            customerShop.setVisibility(View.VISIBLE);
            recommendShop.setVisibility(View.GONE);
            tvTitle.setText(attachment.getShopName());
            tvContent.setText("¥" + attachment.getPrice());
            // Without a logo URI, the attachment's image key is sent instead of the key derived
            // from the logo URI.
            if (TextUtils.isEmpty(attachment.getLogoUri())) {
                doGetImageUrl(attachment.getImageUriKey());
            }else {
                doGetImageUrl(mOssImagUrl);
            }
        }

    }

    //用key去获取OssPresentedURL
    private void doGetImageUrl(String key) {
        // The secret key and token here come from StwPreferences; the token goes into the service
        // string and the key to the proxy.
        String secretKey = StwPreferences.getInstance(context).getString(Constants.SecretKey, null);
        String service = "module=STW&action=System&method=getOssPresentedTitleImageURL&token=" + StwPreferences.getInstance(context).getString(Constants.TokenId, null);

        JSONObject object1 = new JSONObject();
        object1.put("key", key);
        // The tag is set before the request; rebinding this holder to another message overwrites
        // it, which the success check uses to discard stale replies.
        image.setTag(R.id.image, message);
        ServiceServletProxy.getDefault().request(service, object1, secretKey, new ServiceServletProxy.Callback<JSONObject>() {
            @Override
            public void error(SystemException ex) {
                Log.error(this, ex);

            }

            @Override
            public void success(JSONObject result) {
                // A null reply or a reply for a message no longer bound leaves the image as it is,
                // as does an error.
                if (result == null || image.getTag(R.id.image) != message) {
                    return;
                }

                String image1 = result.getString("ossPresentedURL");
                // The returned address is loaded scaled to the view, with icon_touxiang passed as
                // the default drawable.
                ImageLoader2.loadImageScaledToView(context, image1, R.drawable.icon_touxiang, image);
            }
        });
    }
}
