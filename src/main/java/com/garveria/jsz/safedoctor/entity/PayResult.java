/*
 * Wraps the raw key-value map of a payment result. The constructor only stores the map, and the
 * three fields stay null until parseFields copies them out.
 */
package com.garveria.jsz.safedoctor.entity;

import java.util.Map;

/**
 * Result of an Alipay payment; parseFields reads resultStatus, result and memo from the raw map.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public String getResultStatus() {
        return resultStatus;
    }

    public void setResultStatus(String resultStatus) {
        this.resultStatus = resultStatus;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getMemo() {
        return memo;
    }

    public void setMemo(String memo) {
        this.memo = memo;
    }

    private Map<String, String> rawResult;

    public PayResult(Map<String, String> rawResult) {
        this.rawResult = rawResult;
    }

    public void parseFields() {
        // A null map leaves every field null instead of throwing.
        if (rawResult == null) {
            return;
        }
        // Map.get gives null for a missing key, so each field is filled independently and one
        // absent key does not affect the others.
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }
}
