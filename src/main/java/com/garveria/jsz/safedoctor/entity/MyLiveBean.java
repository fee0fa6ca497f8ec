/*
 * Holds one live broadcast entry as twenty-three String fields, each with a getter and setter and
 * no logic of its own. Identifiers, names, timestamps, the image address and the stream and
 * playback addresses all stay raw text, so a field left unset reads back as null and any number,
 * date or URI must be parsed by the caller.
 */
package com.garveria.jsz.safedoctor.entity;

public class MyLiveBean {

    /**
     * pullFlowAddress : 拉流地址
     * pushFlowAddress : 推流地址
     */

    private String authorId;
    private String authorName;
    private String authorType;
    /**
     * broadcastId is text, so two ids match only when equals finds their exact characters equal,
     * leading zeros and case included.
     */
    private String broadcastId;
    private String categoryId;
    private String crowdOriented;
    /**
     * state and detailState are separate strings with no link enforced here; setting one never
     * updates the other.
     */
    private String detailState;
    private String forumUserId;
    private String introduction;
    /**
     * isTips is a String, not a boolean, and because its getter is getIsTips the JavaBeans
     * property name is isTips rather than tips.
     */
    private String isTips;
    private String labelId;
    private String labelName;
    private String liveBroadcastImageUri;
    private String liveBroadcastName;
    /**
     * payBackArr holds one String, not an array or list type, so any structure inside it is left
     * to the caller to split out.
     */
    private String payBackArr;
    private String platform;
    /**
     * playBackAddress and payBackArr are unrelated fields here; neither is filled from the other.
     */
    private String playBackAddress;
    private String publishBy;
    private String publishOn;
    /**
     * The pull and push addresses are stored independently, and nothing here checks that either is
     * a well-formed address.
     */
    private String pullFlowAddress;
    private String pushFlowAddress;
    /**
     * startDateTime and publishOn keep whatever text format they were set with; sorting them as
     * strings gives time order only if every value shares one fixed-width format.
     */
    private String startDateTime;
    private String state;

    /**
     * Getters return the stored reference directly; String is immutable, so callers cannot alter
     * the bean through a returned value.
     */
    public String getAuthorId() {
        return authorId;
    }

    public String getAuthorName() {
        return authorName;
    }

    public String getAuthorType() {
        return authorType;
    }

    public String getBroadcastId() {
        return broadcastId;
    }

    public String getCategoryId() {
        return categoryId;
    }

    public String getCrowdOriented() {
        return crowdOriented;
    }

    public String getDetailState() {
        return detailState;
    }

    public String getForumUserId() {
        return forumUserId;
    }

    public String getIntroduction() {
        return introduction;
    }

    public String getIsTips() {
        return isTips;
    }

    public String getLabelId() {
        return labelId;
    }

    public String getLabelName() {
        return labelName;
    }

    public String getLiveBroadcastImageUri() {
        return liveBroadcastImageUri;
    }

    public String getLiveBroadcastName() {
        return liveBroadcastName;
    }

    public String getPayBackArr() {
        return payBackArr;
    }

    public String getPlatform() {
        return platform;
    }

    public String getPlayBackAddress() {
        return playBackAddress;
    }

    public String getPublishBy() {
        return publishBy;
    }

    public String getPublishOn() {
        return publishOn;
    }

    public String getPullFlowAddress() {
        return pullFlowAddress;
    }

    public String getPushFlowAddress() {
        return pushFlowAddress;
    }

    public String getStartDateTime() {
        return startDateTime;
    }

    public String getState() {
        return state;
    }

    /**
     * Setters accept null or any text without checks, and the last call wins.
     */
    public void setAuthorId(String authorId) {
        this.authorId = authorId;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public void setAuthorType(String authorType) {
        this.authorType = authorType;
    }

    public void setBroadcastId(String broadcastId) {
        this.broadcastId = broadcastId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public void setCrowdOriented(String crowdOriented) {
        this.crowdOriented = crowdOriented;
    }

    public void setDetailState(String detailState) {
        this.detailState = detailState;
    }

    public void setForumUserId(String forumUserId) {
        this.forumUserId = forumUserId;
    }

    public void setIntroduction(String introduction) {
        this.introduction = introduction;
    }

    public void setIsTips(String isTips) {
        this.isTips = isTips;
    }

    public void setLabelId(String labelId) {
        this.labelId = labelId;
    }

    public void setLabelName(String labelName) {
        this.labelName = labelName;
    }

    public void setLiveBroadcastImageUri(String liveBroadcastImageUri) {
        this.liveBroadcastImageUri = liveBroadcastImageUri;
    }

    public void setLiveBroadcastName(String liveBroadcastName) {
        this.liveBroadcastName = liveBroadcastName;
    }

    public void setPayBackArr(String payBackArr) {
        this.payBackArr = payBackArr;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setPlayBackAddress(String playBackAddress) {
        this.playBackAddress = playBackAddress;
    }

    public void setPublishBy(String publishBy) {
        this.publishBy = publishBy;
    }

    public void setPublishOn(String publishOn) {
        this.publishOn = publishOn;
    }

    public void setPullFlowAddress(String pullFlowAddress) {
        this.pullFlowAddress = pullFlowAddress;
    }

    public void setPushFlowAddress(String pushFlowAddress) {
        this.pushFlowAddress = pushFlowAddress;
    }

    public void setStartDateTime(String startDateTime) {
        this.startDateTime = startDateTime;
    }

    public void setState(String state) {
        this.state = state;
    }
}
