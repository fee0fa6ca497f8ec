/*
 * Holds a success flag, an error message and an amount, and renders all three in toString.
 */
package com.garveria.jsz.safedoctor.entity;

public class MoneyHaveBean {
    /**
     * processResult : true
     * errorMessage :
     * totalAmount : 0
     */
    private boolean processResult;
    private String errorMessage;
    /**
     * The amount is text, so no rounding happens here and callers must parse it before any
     * arithmetic.
     */
    private String totalAmount;

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getTotalAmount() {
        return totalAmount;
    }

    public boolean isProcessResult() {
        return processResult;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setProcessResult(boolean processResult) {
        this.processResult = processResult;
    }

    public void setTotalAmount(String totalAmount) {
        this.totalAmount = totalAmount;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes but null is not special-cased: processResult
        // false, errorMessage null and totalAmount "0" give MoneyHaveBean{processResult=false,
        // errorMessage='null', totalAmount='0'}, which looks the same as a literal "null" message.
        return "MoneyHaveBean{" +
                "processResult=" + processResult +
                ", errorMessage='" + errorMessage + '\'' +
                ", totalAmount='" + totalAmount + '\'' +
                '}';
    }
}
