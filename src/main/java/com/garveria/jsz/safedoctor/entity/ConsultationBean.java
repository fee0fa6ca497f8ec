/*
 * Holds one record as nine text fields, each read and written through its own getter and setter
 * with no checks, conversion or shared state. Every field starts as null until its setter runs,
 * and setters accept null and empty strings alike, so callers must handle either before using a
 * value.
 */
package com.garveria.jsz.safedoctor.entity;

public class ConsultationBean {

    /**
     * Kept as text rather than a boolean, so getAvailable returns whatever string a caller set,
     * unchanged.
     */
    private String available;
    private String itemId;
    private String itemName;
    /**
     * Price is stored as a string, so any arithmetic needs the caller to parse it; a null or
     * non-numeric value fails at that parse, not here.
     */
    private String itemPrice;
    private String itemStateCode;
    private String itemStateName;
    private String itemType;
    private String orderStateName;
    private String state;

    public String getAvailable() {
        return available;
    }

    public String getItemId() {
        return itemId;
    }

    public String getItemName() {
        return itemName;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public String getItemStateCode() {
        return itemStateCode;
    }

    public String getItemStateName() {
        return itemStateName;
    }

    public String getItemType() {
        return itemType;
    }

    public String getOrderStateName() {
        return orderStateName;
    }

    public String getState() {
        return state;
    }

    public void setAvailable(String available) {
        this.available = available;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public void setItemName(String itemName) {
        this.itemName = itemName;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public void setItemStateCode(String itemStateCode) {
        this.itemStateCode = itemStateCode;
    }

    public void setItemStateName(String itemStateName) {
        this.itemStateName = itemStateName;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public void setOrderStateName(String orderStateName) {
        this.orderStateName = orderStateName;
    }

    public void setState(String state) {
        this.state = state;
    }
}
