/*
 * One article row in a knowledge-base author list. It stores the id, publish time, title, author,
 * link and the content-type and recommend-type codes as strings, plus a boolean state. It is
 * Serializable and reports item type 1 to a multi-type adapter.
 */
package com.garveria.jsz.safedoctor.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 注释(知识库-作者列表)
 */

public class ArticleList implements MultiItemEntity,Serializable {
    private String articleId;//文章id
    /**
     * The publish time is raw text with no format check.
     */
    private String publishTime;//发布时间
    private String title;//标题
    private String authorName;//作者
    private String articleHref;//文章链接
    private String contentType;//文章类型：  1 发布页面；2 发布连接
    private String recommendType;//推荐类型：  1 推荐 2 正常 3 过期
    /**
     * A primitive boolean, so it is false until setState is called; its getter is named getState,
     * not isState.
     */
    private boolean  state;

    public String getArticleHref() {
        return articleHref;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getContentType() {
        return contentType;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getRecommendType() {
        return recommendType;
    }

    public boolean getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public void setArticleHref(String articleHref) {
        this.articleHref = articleHref;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    public void setState(boolean state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getItemType() {
        // Type 1 matches BeanClinicalKnowledgeList.getItemType, so an adapter keyed on item type
        // treats both classes as the same row kind.
        return 1;
    }
}
