/*
 * Describes one order in a counselling list: its id, its question text, a numeric category with a
 * separately set name, and an appointment time.
 */
package com.netease.nim.uikit.bean;

public class OrderListInCounselling {

    /**
     * A primitive long, so when left unset it reads 0 rather than null; its unit is not fixed
     * here.
     */
    private long appointmentTime;
    /**
     * A primitive int, so an absent value reads 0. categoryName is not derived from it.
     */
    private int category;
    private String categoryName;
    private String orderId;
    private String question;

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

    public void setAppointmentTime(long appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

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
