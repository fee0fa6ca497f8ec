/*
 * Describes one advertisement entry with ten String fields behind getters and setters, and does no
 * conversion of its own. Dates, ordering and type all arrive and leave as text.
 */
package com.garveria.jsz.safedoctor.entity;

public class IndexAdvertisement {

    private String advertisementId;
    private String contentUrl;
    private String couponPubId;
    /**
     * effectiveDate and expireDate are never compared or checked here, so nothing stops an
     * expireDate earlier than the effectiveDate; any test of whether the advertisement is active
     * belongs to the caller.
     */
    private String effectiveDate;
    private String expireDate;
    private String imageUri;
    private String name;
    /**
     * ordinal is a String, so if it is sorted as text, "10" comes before "2"; convert it to a
     * number first when numeric order is meant.
     */
    private String ordinal;
    private String publishTime;
    /**
     * type is plain text, and this class enforces no fixed set of values for it.
     */
    private String type;

    public String getAdvertisementId() {
        return advertisementId;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public String getCouponPubId() {
        return couponPubId;
    }

    public String getEffectiveDate() {
        return effectiveDate;
    }

    public String getExpireDate() {
        return expireDate;
    }

    public String getImageUri() {
        return imageUri;
    }

    public String getName() {
        return name;
    }

    public String getOrdinal() {
        return ordinal;
    }

    public String getPublishTime() {
        return publishTime;
    }

    public String getType() {
        return type;
    }

    public void setAdvertisementId(String advertisementId) {
        this.advertisementId = advertisementId;
    }

    public void setContentUrl(String contentUrl) {
        this.contentUrl = contentUrl;
    }

    public void setCouponPubId(String couponPubId) {
        this.couponPubId = couponPubId;
    }

    public void setEffectiveDate(String effectiveDate) {
        this.effectiveDate = effectiveDate;
    }

    public void setExpireDate(String expireDate) {
        this.expireDate = expireDate;
    }

    public void setImageUri(String imageUri) {
        this.imageUri = imageUri;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOrdinal(String ordinal) {
        this.ordinal = ordinal;
    }

    public void setPublishTime(String publishTime) {
        this.publishTime = publishTime;
    }

    public void setType(String type) {
        this.type = type;
    }
}
