/*
 * Carries three text fields that are set and read through plain accessors and printed together by
 * toString.
 */
package com.garveria.jsz.safedoctor.entity;

public class SendResult {

    private String processResult;
    private String errorMessage;
    private String reminder;

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getProcessResult() {
        return processResult;
    }

    public String getReminder() {
        return reminder;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setProcessResult(String processResult) {
        this.processResult = processResult;
    }

    public void setReminder(String reminder) {
        this.reminder = reminder;
    }

    /**
     * Quotes each field, so nulls show as 'null'. For example, processResult "ok" with nothing
     * else set gives SendResult{processResult='ok', errorMessage='null', reminder='null'}.
     */
    @Override
    public String toString() {
        return "SendResult{" +
                "processResult='" + processResult + '\'' +
                ", errorMessage='" + errorMessage + '\'' +
                ", reminder='" + reminder + '\'' +
                '}';
    }
}
