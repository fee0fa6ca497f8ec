/*
 * Holds one collected news entry as nine string fields plus a boolean selection flag, each exposed
 * through a plain getter and setter with no validation or conversion. Times such as collectTime
 * and publishTime are kept as text, so any ordering or formatting has to parse them outside this
 * class.
 */
package com.garveria.jsz.safedoctor.entity;

/**
 * 用户新闻收藏类的实体类
 */
public class NewsCollectionBean {

    private String articleId;
    private String authorName;
    private String collectTime;
    private String newsUri;
    private String ossPresentedTitleImageURL;
    private String publishTime;
    private String recommendType;
    private String title;
    private String titleImageUri;

    //是否被选择
    private boolean state = false;

    public String getArticleId() {
        return articleId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getCollectTime() {
        return collectTime;
    }

    public String getNewsUri() {
        return newsUri;
    }

    /**
     * Kept apart from titleImageUri; neither setter touches the other, so both have to be set when
     * the image changes.
     */
    public String getOssPresentedTitleImageURL() {
        return ossPresentedTitleImageURL;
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

    /**
     * The flag starts false, so a new instance is unselected until setState(true) is called; it is
     * the only field not held as a string.
     */
    public boolean isState() {
        return state;
    }

    public void setArticleId(String articleId) {
        this.articleId = articleId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setCollectTime(String collectTime) {
        this.collectTime = collectTime;
    }

    public void setNewsUri(String newsUri) {
        this.newsUri = newsUri;
    }

    public void setOssPresentedTitleImageURL(String ossPresentedTitleImageURL) {
        this.ossPresentedTitleImageURL = ossPresentedTitleImageURL;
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

    /**
     * Prints six of the ten fields and leaves out articleId, publishTime, recommendType and state;
     * the image URL is printed under the label ossPresignedTitleImageURL, and null fields print as
     * the word null.
     */
    @Override
    public String toString() {
        return "NewsCollectionBean{" +
                "title='" + title + '\'' +
                ", newsUri='" + newsUri + '\'' +
                ", titleImageUri='" + titleImageUri + '\'' +
                ", collectTime='" + collectTime + '\'' +
                ", authorName='" + authorName + '\'' +
                ", ossPresignedTitleImageURL='" + ossPresentedTitleImageURL + '\'' +
                '}';
    }
}
