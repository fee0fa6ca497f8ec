/*
 * Holds one in-progress consultation order as an id, a long appointment time, an int category with
 * its name, and a question text, all through plain accessors.
 */
package com.garveria.jsz.safedoctor.entity;

/**
 * 正在咨询订单信息
 */
public class OrderListInCounselling {

    private String orderId; //订单号

    private long appointmentTime; //预约时间

    private int category;   //订单分类

    private String question;    //问题描述

    private String categoryName;    //分类名称



    public long getAppointmentTime() {
        return appointmentTime;
    }

    public int getCategory() {
        return category;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getQuestion() {
        return question;
    }

    /**
     * When never set, appointmentTime reads as 0.
     */
    public void setAppointmentTime(long appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    /**
     * Changing the numeric category does not update categoryName; both have to be set together to
     * stay in step.
     */
    public void setCategory(int category) {
        this.category = category;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public void setQuestion(String question) {
        this.question = question;
    }
}
