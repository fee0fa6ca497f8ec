/*
 * Carries a shop item card in a chat message under the CustomAttachmentType.SHOPURL code. Callers
 * set the shop name, logo, price, item id, property id, image key, url and shop type through the
 * setters. packData writes those eight values under keys with the same names, and parseData copies
 * them back from a received object. Both packData and parseData are public here, so code outside
 * this class hierarchy can build the JSON or load it directly.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.helper.CustomAttachment;

/**
 * 自定义消息
 *    type = 8
 */

public class ShopGuessAttachment extends CustomAttachment {
    /**
     * shopName and logoUri start as empty strings, so a freshly built card packs "" for them. The
     * other fields start null until a setter or parseData fills them.
     */
    private String shopName = "";
    private String logoUri = "";
    private String price;
    private String itemId;
    private String propertyId;
    private String imageUriKey;
    private String url;
    private String shopType;
    private String url1;
    private String imageUriKey1;
    private String itemName;

    /**
     * Unlike some of the other attachments, this constructor is public, so code outside the
     * package can build a card before sending it.
     */
    public ShopGuessAttachment() {
        super(CustomAttachmentType.SHOPURL);

    }

    public String getImageUriKey() {
        return imageUriKey;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getLogoUri() {
        return logoUri;
    }

    public String getPrice() {
        return price;
    }

    public String getPropertyId() {
        return propertyId;
    }

    public String getShopName() {
        return shopName;
    }

    public String getShopType() {
        return shopType;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        data.put("shopName", shopName);
        data.put("logoUri", logoUri);
        data.put("price", price);
        data.put("itemId", itemId);
        data.put("propertyId", propertyId);
        data.put("imageUriKey", imageUriKey);
        data.put("url", url);
        data.put("shopType", shopType);
        return data;
    }

    @Override
    public void parseData(JSONObject data) {
        // Every packed field is overwritten, including the empty-string defaults, and a key
        // missing from data sets its field to null.
        shopName = data.getString("shopName");
        logoUri = data.getString("logoUri");
        price = data.getString("price");
        itemId = data.getString("itemId");
        propertyId = data.getString("propertyId");
        imageUriKey = data.getString("imageUriKey");
        url = data.getString("url");
        shopType = data.getString("shopType");

    }


    public void setImageUriKey(String imageUriKey) {
        this.imageUriKey = imageUriKey;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setLogoUri(String logoUri) {
        this.logoUri = logoUri;
    }


    public void setPrice(String price) {
        this.price = price;
    }

    public void setPropertyId(String propertyId) {
        this.propertyId = propertyId;
    }

    public void setShopName(String shopName) {
        this.shopName = shopName;
    }

    public void setShopType(String shopType) {
        this.shopType = shopType;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    // the argument is ignored
    public ShopGuessAttachment(String s) {
        this();
    }
}
