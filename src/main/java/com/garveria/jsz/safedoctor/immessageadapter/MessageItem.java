/*
 * Mutable holder for one chat record, filled field by field through setters with no checks. name
 * and isNew have setters but no getters, so they cannot be read back through this class.
 */
package com.garveria.jsz.safedoctor.immessageadapter;

/**
 * 聊天记录列表的一条：谁（comMeg 为 true 是对方发的）、何时、什么类型（msgType，见各适配器的
 * MESSAGE_TYPE_*）、内容，语音的时长（秒），图片是否标成了处方截图。
 */
public class MessageItem {
    private String name;
    /**
     * Boxed Long, so it stays null until setDate runs, and unboxing getDate() into a long would
     * then throw NullPointerException.
     */
    private Long date;
    private int isNew;
    private boolean comMeg;
    private String headImg;
    private String message;
    private int msgType;
    /**
     * Primitive int, so an item whose voice length was never set reads 0.
     */
    private int voiceTime;
    /**
     * False until setPrescription(true) is called.
     */
    private boolean prescription;

    public void setName(String name) {
        this.name = name;
    }

    public Long getDate() {
        return date;
    }

    public void setDate(Long date) {
        this.date = date;
    }

    public void setIsNew(int isNew) {
        this.isNew = isNew;
    }

    public boolean isComMeg() {
        return comMeg;
    }

    public void setComMeg(boolean comMeg) {
        this.comMeg = comMeg;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getVoiceTime() {
        return voiceTime;
    }

    public void setVoiceTime(int voiceTime) {
        this.voiceTime = voiceTime;
    }

    public boolean isPrescription() {
        return prescription;
    }

    public void setPrescription(boolean prescription) {
        this.prescription = prescription;
    }
}
