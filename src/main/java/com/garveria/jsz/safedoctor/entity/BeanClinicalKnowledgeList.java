/*
 * One article entry in the clinical knowledge base, used as the child row under
 * BeanClinicalKnowledgeBase. It keeps article and news ids, names, titles, author fields, image
 * links, counts, type codes and a favourite flag. Every field except the flag is a string stored
 * and returned with no checks.
 */
package com.garveria.jsz.safedoctor.entity;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.io.Serializable;

/**
 * 注释(知识库实体类)
 */

public class BeanClinicalKnowledgeList implements MultiItemEntity,Serializable {
    /**
     * articleName and title are separate fields, and nothing here copies one into the other, so
     * code that displays one must read the same one that was filled.
     */
    private String articleName;//	文章名称
    /**
     * The click count is text, so it must be parsed before any arithmetic or numeric comparison.
     */
    private String clickCount;//	点击量
    private String articleHref;//	文章链接
    private String articleId;//	文章ID
    /**
     * author and authorName are independent, and setting one leaves the other null.
     */
    private String author;//	作者
    private String authorName;//	作者名称
    /**
     * The label count is a string and is not checked against any list.
     */
    private String labelCount;//	标签数量
    private String newsId;//	资讯id
    private String publishTime;//	发布时间
    private String title;//	题目名称
    /**
     * The title image and the article image are separate links, and either may be null when unset.
     */
    private String titleImageUri;//	题目图片
    private String articleImageUri;//文章图片
    private String contentType;//文章类型：  1 发布页面；2 发布连接
    private String recommendType;//推荐类型：  1 推荐 2 正常 3 过期
    /**
     * A primitive, so an article reads as not favourited until setState(true); the getter here is
     * isState, while ArticleList uses getState.
     */
    private boolean state;//是否被收藏

    public String getArticleHref() {
        return articleHref;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getArticleImageUri() {
        return articleImageUri;
    }

    public String getArticleName() {
        return articleName;
    }

    public String getAuthor() {
        return author;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getClickCount() {
        return clickCount;
    }

    public String getContentType() {
        return contentType;
    }

    public String getLabelCount() {
        return labelCount;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getRecommendType() {
        return recommendType;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleImageUri() {
        return titleImageUri;
    }

    public boolean isState() {
        return state;
    }

    public void setArticleHref(String articleHref) {
        this.articleHref = articleHref;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setArticleImageUri(String articleImageUri) {
        this.articleImageUri = articleImageUri;
    }

    public void setArticleName(String articleName) {
        this.articleName = articleName;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setClickCount(String clickCount) {
        this.clickCount = clickCount;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setLabelCount(String labelCount) {
        this.labelCount = labelCount;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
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

    public void setTitleImageUri(String titleImageUri) {
        this.titleImageUri = titleImageUri;
    }

    @Override
    public int getItemType() {
        // Type 1 is the child row kind; the parent BeanClinicalKnowledgeBase returns 0.
        return 1;
    }
}
