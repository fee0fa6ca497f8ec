/*
 * Describes one health-education article together with read figures: the same article, author,
 * image, link, timing and recommendation fields as the patient-linked article record, plus newsId,
 * readCount, unReadCount, readName, unReadName and total. Here state is a String rather than a
 * boolean, and every count is a String as well, so any arithmetic or comparison needs parsing
 * first. It can be written with Java serialization, which works because each field is a String.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

public class HealthEducationForState implements Serializable {
    private String articleId;
    private String articleImageUri;
    private String articleName;
    private String author;
    private String authorName;
    private String collectTime;
    private String doctorUserId;
    private String imageKey;
    /**
     * newsId sits beside recommendedNewsId as an independent field; nothing here keeps the two
     * equal.
     */
    private String newsId;
    private String newsUri;
    private String ossPresentedTitleImageURL;
    private String patientId;
    private String publishTime;
    /**
     * Counts are text: compared as Strings, "12" sorts before "3", so convert with
     * Integer.parseInt before comparing or summing, and guard against null, which makes parseInt
     * throw NumberFormatException.
     */
    private String readCount;
    /**
     * readName and unReadName are single Strings, so any list of names inside them stays in
     * whatever text form was supplied and is not split here.
     */
    private String readName;
    private String recommendTime;
    private String recommendType;
    private String recommendedNewsId;
    /**
     * State is a String here, so a test for a given state must compare text and handle null,
     * unlike the boolean state of the other article record.
     */
    private String state;
    private String title;
    private String titleImageUri;
    /**
     * total is text too; "5" parses to 5, while a null or non-numeric value makes Integer.parseInt
     * throw, so check before converting.
     */
    private String total;
    private String unReadCount;
    private String unReadName;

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

    public String getNewsId() {
        return newsId;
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

    public String getReadCount() {
        return readCount;
    }

    public String getReadName() {
        return readName;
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
     * Returns the raw text; no conversion to a boolean is done.
     */
    public String getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }

    public String getTitleImageUri() {
        return titleImageUri;
    }

    public String getTotal() {
        return total;
    }

    public String getUnReadCount() {
        return unReadCount;
    }

    public String getUnReadName() {
        return unReadName;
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

    public void setNewsId(String newsId) {
        this.newsId = newsId;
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

    public void setReadCount(String readCount) {
        this.readCount = readCount;
    }

    public void setReadName(String readName) {
        this.readName = readName;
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

    public void setState(String state) {
        this.state = state;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleImageUri(String titleImageUri) {
        this.titleImageUri = titleImageUri;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    public void setUnReadCount(String unReadCount) {
        this.unReadCount = unReadCount;
    }

    public void setUnReadName(String unReadName) {
        this.unReadName = unReadName;
    }
}
