/*
 * Serializable record of one wallet transaction with seven string fields filled through setters.
 * Nothing here interprets the type or reason codes, or parses the amount and time.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * One wallet transaction.
 */
public class PursrDetailBeanDown implements Serializable {
    /**
     * Free-text kind code; this class sets no allowed values.
     */
    private String type;
    /**
     * Amount as text; its sign or direction is not derived from type here.
     */
    private String amount;
    private String categoryName;
    private String serviceType;
    /**
     * reasonType and otherReason are independent; nothing clears otherReason when reasonType
     * changes.
     */
    private String reasonType;
    private String otherReason;
    /**
     * Time kept as the string received, not parsed.
     */
    private String transactionTime;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getReasonType() {
        return reasonType;
    }

    public void setReasonType(String reasonType) {
        this.reasonType = reasonType;
    }

    public String getOtherReason() {
        return otherReason;
    }

    public void setOtherReason(String otherReason) {
        this.otherReason = otherReason;
    }

    public String getTransactionTime() {
        return transactionTime;
    }

    public void setTransactionTime(String transactionTime) {
        this.transactionTime = transactionTime;
    }
}
