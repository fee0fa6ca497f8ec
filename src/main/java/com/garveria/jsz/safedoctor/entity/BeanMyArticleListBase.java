/*
 * Serializable holder of many String fields, three int fields, a selection flag and a list of
 * nested detail items, each reached through its own getter and setter. No method reads or changes
 * any field but its own, so every value stays exactly as the caller set it. Serializing an
 * instance also writes the detail list and its items, which is why the nested class implements
 * Serializable as well. No serialVersionUID is declared, so Java derives one from the class
 * structure, and adding, removing or retyping fields makes earlier serialized forms unreadable.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;
import java.util.List;

/**
 * 文章列表实体类
 */
public class BeanMyArticleListBase implements Serializable {
    /**
     * forwardCount, likeCount and patientTotalCount are Strings while clickCount is an int, so
     * arithmetic on the String ones needs parsing and handling of null or non-numeric text.
     */
    private String articleContent,articleId,articleType,authorName,contentType,coverImageUrl,
        createdBy,createdOn,forwardCount,keywords,
        noName,no,patientTotalCount,publishTime,publishedOn,recommendRecId,recommendTime,
        recommendType,recommendedNewsId,recommendedType,state,title,titleImageUri,yesName,yes,articleHref,likeCount;
    /**
     * Unset ints default to 0, so a stateCode or stick of 0 cannot be told apart from one that was
     * never assigned.
     */
    private int clickCount,stateCode,stick;
    /**
     * Starts null; when serializing, the list's runtime class and every element must be
     * serializable, or writing throws NotSerializableException.
     */
    private List<detail> detail;
    /**
     * Defaults to false; its accessors are isSelect() and setSelect(), so by bean naming rules the
     * property is select rather than isSelect.
     */
    private boolean isSelect;

    public String getArticleContent() {
        return articleContent;
    }

    public String getArticleHref() {
        return articleHref;
    }

    public String getArticleId() {
        return articleId;
    }

    public String getArticleType() {
        return articleType;
    }

    public String getAuthorName() {
        return authorName;
    }

    public int getClickCount() {
        return clickCount;
    }

    public String getContentType() {
        return contentType;
    }

    public String getCoverImageUrl() {
        return coverImageUrl;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getCreatedOn() {
        return createdOn;
    }

    /**
     * Returns the stored list itself, possibly null; adding to or removing from it changes this
     * object's contents directly.
     */
    public List<detail> getDetail() {
        return detail;
    }

    public String getForwardCount() {
        return forwardCount;
    }

    public String getKeywords() {
        return keywords;
    }

    public String getLikeCount() {
        return likeCount;
    }

    public String getNo() {
        return no;
    }

    public String getNoName() {
        return noName;
    }

    public String getPatientTotalCount() {
        return patientTotalCount;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getPublishedOn() {
        return publishedOn;
    }

    public String getRecommendRecId() {
        return recommendRecId;
    }

    public String getRecommendTime() {
        return recommendTime;
    }

    public String getRecommendType() {
        return recommendType;
    }

    public String getRecommendedNewsId() {
        return recommendedNewsId;
    }

    public String getRecommendedType() {
        return recommendedType;
    }

    public String getState() {
        return state;
    }

    /**
     * Returns the int as set; setStateCode accepts any value, including negatives, and nothing
     * maps it to the String state field.
     */
    public int getStateCode() {
        return stateCode;
    }

    public int getStick() {
        return stick;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleImageUri() {
        return titleImageUri;
    }

    public String getYes() {
        return yes;
    }

    public String getYesName() {
        return yesName;
    }

    public boolean isSelect() {
        return isSelect;
    }

    public void setArticleContent(String articleContent) {
        this.articleContent = articleContent;
    }

    public void setArticleHref(String articleHref) {
        this.articleHref = articleHref;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setArticleType(String articleType) {
        this.articleType = articleType;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setClickCount(int clickCount) {
        this.clickCount = clickCount;
    }

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setCoverImageUrl(String coverImageUrl) {
        this.coverImageUrl = coverImageUrl;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setCreatedOn(String createdOn) {
        this.createdOn = createdOn;
    }

    /**
     * Stores the caller's list by reference, not a copy, so later changes the caller makes to that
     * list show up here; the qualified element type is the same nested detail class as the
     * field's.
     */
    public void setDetail(List<BeanMyArticleListBase.detail> detail) {
        this.detail = detail;
    }

    public void setForwardCount(String forwardCount) {
        this.forwardCount = forwardCount;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setLikeCount(String likeCount) {
        this.likeCount = likeCount;
    }

    public void setNo(String no) {
        this.no = no;
    }

    public void setNoName(String noName) {
        this.noName = noName;
    }

    public void setPatientTotalCount(String patientTotalCount) {
        this.patientTotalCount = patientTotalCount;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setPublishedOn(String publishedOn) {
        this.publishedOn = publishedOn;
    }

    public void setRecommendRecId(String recommendRecId) {
        this.recommendRecId = recommendRecId;
    }

    public void setRecommendTime(String recommendTime) {
        this.recommendTime = recommendTime;
    }

    public void setRecommendType(String recommendType) {
        this.recommendType = recommendType;
    }

    public void setRecommendedNewsId(String recommendedNewsId) {
        this.recommendedNewsId = recommendedNewsId;
    }

    public void setRecommendedType(String recommendedType) {
        this.recommendedType = recommendedType;
    }

    /**
     * Assigns the flag with no side effects; nothing else in the class reads it.
     */
    public void setSelect(boolean select) {
        isSelect = select;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setStateCode(int stateCode) {
        this.stateCode = stateCode;
    }

    public void setStick(int stick) {
        this.stick = stick;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleImageUri(String titleImageUri) {
        this.titleImageUri = titleImageUri;
    }

    public void setYes(String yes) {
        this.yes = yes;
    }

    public void setYesName(String yesName) {
        this.yesName = yesName;
    }

    /**
     * Static nested, so an item holds no hidden reference to an enclosing instance and can be
     * created and serialized alone; its noName and yesName are separate from the outer fields of
     * the same names and nothing copies between them.
     */
    public static class detail implements Serializable {
        private String noName,yesName;

        public String getNoName() {
            return noName;
        }

        public String getYesName() {
            return yesName;
        }

        public void setNoName(String noName) {
            this.noName = noName;
        }

        public void setYesName(String yesName) {
            this.yesName = yesName;
        }
    }
}
