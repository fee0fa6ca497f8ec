/*
 * Carries one message tied to an order id: sender and receiver ids, content, send and receive
 * times, portrait links for both sides, a type and a category, all as Strings, plus a boolean
 * prescription flag. Every accessor only stores or returns its field, with no validation, and the
 * only non-null default is the flag starting false.
 */
package com.garveria.jsz.safedoctor.entity;

public class MessageForOrderData {
    private String category;
    private String docPortraitUri;
    private String externalUri;
    private String messageContent;
    private String messageId;
    private String orderId;
    private String patPortraitUri;
    /**
     * Named isPrescription but exposed as isPrescription() and setPrescription(), so JavaBeans
     * tools see a property called prescription; it is false on creation.
     */
    private boolean isPrescription = false;
    private String recId;
    /**
     * receiveTime and sendTime are independent strings; nothing checks that one follows the other.
     */
    private String receiveTime;
    private String receiverId;
    private String sendTime;
    private String senderId;
    /**
     * type and category are separate free-text fields; nothing here restricts their values or
     * relates one to the other.
     */
    private String type;
    /**
     * voiceDuration is text, so any timing arithmetic needs it parsed first; it is null when never
     * set.
     */
    private String voiceDuration;

    public String getCategory() {
        return this.category;
    }

    public String getDocPortraitUri() {
        return this.docPortraitUri;
    }

    public String getExternalUri() {
        return this.externalUri;
    }

    public String getMessageContent() {
        return this.messageContent;
    }

    public String getMessageId() {
        return this.messageId;
    }

    public String getOrderId() {
        return this.orderId;
    }

    public String getPatPortraitUri() {
        return this.patPortraitUri;
    }

    public String getRecId() {
        return this.recId;
    }

    public String getReceiveTime() {
        return this.receiveTime;
    }

    public String getReceiverId() {
        return this.receiverId;
    }

    public String getSendTime() {
        return this.sendTime;
    }

    public String getSenderId() {
        return this.senderId;
    }

    public String getType() {
        return this.type;
    }

    public String getVoiceDuration() {
        return this.voiceDuration;
    }

    public boolean isPrescription() {
        return this.isPrescription;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public void setDocPortraitUri(String docPortraitUri) {
        this.docPortraitUri = docPortraitUri;
    }

    public void setExternalUri(String externalUri) {
        this.externalUri = externalUri;
    }

    public void setMessageContent(String messageContent) {
        this.messageContent = messageContent;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setPatPortraitUri(String patPortraitUri) {
        this.patPortraitUri = patPortraitUri;
    }

    public void setPrescription(boolean isPrescription) {
        this.isPrescription = isPrescription;
    }

    public void setRecId(String recId) {
        this.recId = recId;
    }

    public void setReceiveTime(String receiveTime) {
        this.receiveTime = receiveTime;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setSendTime(String sendTime) {
        this.sendTime = sendTime;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setVoiceDuration(String voiceDuration) {
        this.voiceDuration = voiceDuration;
    }
}
