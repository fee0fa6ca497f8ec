/*
 * Describes one health-education article as linked to a patient and a doctor: article and news
 * ids, names, author, several image references, a news link, publish, recommend and collect times,
 * a recommendation type and a boolean state. Every id and time is kept as an unparsed String. Only
 * the state is a boolean, and it can be read through either getState or isState, which return the
 * same field, so code written against either accessor style sees one value.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

public class HealthEducation implements Serializable {

    private String articleId;
    /**
     * Four image-related fields (articleImageUri, imageKey, ossPresentedTitleImageURL,
     * titleImageUri) are stored side by side; the class does not pick one, so the caller decides
     * which to display and must handle any of them being null.
     */
    private String articleImageUri;
    private String articleName;
    private String author;
    private String authorName;
    private String doctorUserId;
    /**
     * collectTime, publishTime and recommendTime are plain Strings; ordering articles by them
     * needs parsing first, since comparing the text only orders correctly when all values share
     * one fixed-width format.
     */
    private String collectTime;
    private String imageKey;
    private String newsUri;
    private String ossPresentedTitleImageURL;
    private String patientId;
    private String publishTime;
    private String recommendTime;
    private String recommendType;
    private String recommendedNewsId;
    /**
     * A primitive boolean, so an article whose state was never set reads as false.
     */
    private boolean state;
    private String title;
    private String titleImageUri;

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

    public String getCollectTime() {
        return collectTime;
    }

    public String getDoctorUserId() {
        return doctorUserId;
    }

    public String getImageKey() {
        return imageKey;
    }

    public String getNewsUri() {
        return newsUri;
    }

    public String getOssPresentedTitleImageURL() {
        return ossPresentedTitleImageURL;
    }

    public String getPatientId() {
        return patientId;
    }

    public String getPublishTime() {
        return publishTime;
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

    /**
     * Returns the same field as isState below; both must keep returning it, or code using one
     * style would see a different value.
     */
    public boolean getState() {
        return state;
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

    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }

    public void setDoctorUserId(String doctorUserId) {
        this.doctorUserId = doctorUserId;
    }

    public void setImageKey(String imageKey) {
        this.imageKey = imageKey;
    }

    public void setNewsUri(String newsUri) {
        this.newsUri = newsUri;
    }

    public void setOssPresentedTitleImageURL(String ossPresentedTitleImageURL) {
        this.ossPresentedTitleImageURL = ossPresentedTitleImageURL;
    }

    public void setPatientId(String patientId) {
        this.patientId = patientId;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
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

    /**
     * The single setter updates the value seen by both getState and isState.
     */
    public void setState(boolean state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleImageUri(String titleImageUri) {
        this.titleImageUri = titleImageUri;
    }
}
