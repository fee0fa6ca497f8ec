/*
 * A mutable data holder for an article or news entry with its author, titles, image references,
 * identifiers, times and recommendation details, plus one boolean state flag. Every value except
 * the flag is text passed through plain getters and setters, with no parsing and no link between
 * related fields. The class relies on the implicit no-argument constructor, so all text fields
 * start null and the flag starts false.
 */
package com.garveria.jsz.safedoctor.entity;

public class SearchHealthEducation {

    /**
     * recId, articleId, newsId and recommendedNewsId are four separate identifiers. None is
     * derived from another here, so a caller must read the one its source filled.
     */
    private String recId;
    private String articleId;
    private String authorName;
    private String title;
    private String titleImageUri;
    private String articleImageUri;
    /**
     * articleType accepts any string, including null.
     */
    private String articleType;
    /**
     * collectTime, time, publishTime and newsPublishDateTime are all plain strings with no format
     * checks. Comparing or sorting them needs the caller to parse them.
     */
    private String collectTime;
    private String patientId;
    private String time;
    private String doctorUserId;
    private String newsAuthorName;
    private String newsTitle;
    private String newsPublishDateTime;
    /**
     * Stored as text, not parsed into a URI object, so malformed values are kept as given.
     */
    private String newsUri;
    /**
     * Another image reference held next to titleImageUri, articleImageUri and imageKey; nothing
     * here chooses between them.
     */
    private String ossPresentedTitleImageURL;
    private String imageKey;
    private String newsId;
    private String recommendRecId;//推荐入口外键
    /**
     * recommendDateTime and recommendTime are two fields; setting one leaves the other as it was.
     */
    private String recommendDateTime;//推荐时间
    private String recommendTime;//推荐时间
    /**
     * Held as text; no set of allowed values is enforced here.
     */
    private String recommendType;//推荐分类
    private String recommendedNewsId;//推荐新闻ID
    private String publishTime;
    /**
     * teamId, doctorUserId and patientId are set independently; nothing here checks them against
     * each other.
     */
    private String teamId;
    /**
     * Explicitly false, which is also the boolean default; both getState and isState read this one
     * field.
     */
    private boolean state = false;

    public String getArticleId() {
        return articleId;
    }

    public String getArticleImageUri() {
        return articleImageUri;
    }

    public String getArticleType() {
        return articleType;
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

    public String getNewsAuthorName() {
        return newsAuthorName;
    }

    public String getNewsId() {
        return newsId;
    }

    public String getNewsPublishDateTime() {
        return newsPublishDateTime;
    }

    public String getNewsTitle() {
        return newsTitle;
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

    public String getRecId() {
        return recId;
    }

    public String getRecommendDateTime() {
        return recommendDateTime;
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

    /**
     * Returns the same value as isState. Either accessor may be used, and setState updates what
     * both return.
     */
    public boolean getState() {
        return state;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTime() {
        return time;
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

    public void setArticleType(String articleType) {
        this.articleType = articleType;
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

    public void setNewsAuthorName(String newsAuthorName) {
        this.newsAuthorName = newsAuthorName;
    }

    public void setNewsId(String newsId) {
        this.newsId = newsId;
    }

    public void setNewsPublishDateTime(String newsPublishDateTime) {
        this.newsPublishDateTime = newsPublishDateTime;
    }

    public void setNewsTitle(String newsTitle) {
        this.newsTitle = newsTitle;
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

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setRecommendDateTime(String recommendDateTime) {
        this.recommendDateTime = recommendDateTime;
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

    public void setState(boolean state) {
        this.state = state;
    }

    public void setTeamId(String teamId) {
        this.teamId = teamId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setTitleImageUri(String titleImageUri) {
        this.titleImageUri = titleImageUri;
    }
}
