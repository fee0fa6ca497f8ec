/*
 * Holds six string fields of an article-style chat message as a custom attachment. packData copies
 * each field into a JSON object under a key equal to its field name, and parseData reads the same
 * six keys back, so packing and then parsing gives the same values. Every field starts as an empty
 * string, so an object packed without any setter calls sends empty strings rather than nulls.
 */
package com.garveria.jsz.safedoctor.wangyiyunxint.session.extension;

import com.alibaba.fastjson.JSONObject;
import com.netease.nim.uikit.business.session.helper.CustomAttachment;

// 猜你喜欢文章消息
public class FghGuessAttachment extends CustomAttachment {


    protected int type;
    private String post_content = "";
    private String post_topic = "";
    private String post_helathUrl = "";
    private String post_img= "";
    private String articleId = "";
    private String recommendType = "";

    /**
     * Passes the SHARE type to the superclass; the empty-string field defaults are already in
     * place when this runs.
     */
    public FghGuessAttachment() {
        super(CustomAttachmentType.SHARE);
    }

    /**
     * Delegates to the no-argument constructor, so the result is the same as new
     * FghGuessAttachment().
     */
    public FghGuessAttachment(String s) {
        this();
    }

    public String getArticleId() {
        return articleId;
    }

    public String getPost_content() {
        return post_content;
    }

    public String getPost_helathUrl() {
        return post_helathUrl;
    }

    public String getPost_img() {
        return post_img;
    }

    public String getPost_topic() {
        return post_topic;
    }

    public String getRecommendType() {
        return recommendType;
    }


    @Override
    public JSONObject packData() {
        JSONObject data = new JSONObject();
        // These keys must stay identical to the ones read in parseData, including post_helathUrl
        // as written, or a packed message will not parse back into the same fields.
        data.put("post_content",post_content);
        data.put("post_topic",post_topic);
        data.put("post_helathUrl",post_helathUrl);
        data.put("post_img",post_img);
        data.put("articleId",articleId);
        data.put("recommendType",recommendType);
        return data;
    }

    @Override
    protected void parseData(JSONObject data) {
        // Every field is overwritten; a key missing from data makes fastjson's getString return
        // null, which replaces the empty-string default, so getters can return null after parsing.
        post_content = data.getString("post_content");
        post_topic = data.getString("post_topic");
        post_helathUrl = data.getString("post_helathUrl");
        post_img = data.getString("post_img");
        articleId = data.getString("articleId");
        recommendType = data.getString("recommendType");
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setPost_content(String post_content) {
        this.post_content = post_content;
    }

    public void setPost_helathUrl(String post_helathUrl) {
        this.post_helathUrl = post_helathUrl;
    }

    public void setPost_img(String post_img) {
        this.post_img = post_img;
    }

    public void setPost_topic(String post_topic) {
        this.post_topic = post_topic;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

}
