/*
 * Serializable set of three wallet totals kept as strings. No total is derived from the others:
 * income 100 and payment 40, for example, are not turned into a balance of 60 here.
 */
package com.garveria.jsz.safedoctor.entity;

import java.io.Serializable;

/**
 * Wallet totals: income, payment and withdrawal amounts.
 */
public class PurseDetailBeanUp implements Serializable {
    private String incomeAmount;
    private String paymentAmount;
    private String withDrawAmount;

    public String getIncomeAmount() {
        return incomeAmount;
    }

    public void setIncomeAmount(String incomeAmount) {
        this.incomeAmount = incomeAmount;
    }

    public String getPaymentAmount() {
        return paymentAmount;
    }

    public void setPaymentAmount(String paymentAmount) {
        this.paymentAmount = paymentAmount;
    }

    public String getWithDrawAmount() {
        return withDrawAmount;
    }

    public void setWithDrawAmount(String withDrawAmount) {
        this.withDrawAmount = withDrawAmount;
    }
}
