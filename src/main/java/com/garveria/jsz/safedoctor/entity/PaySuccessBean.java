/*
 * Holds one payment outcome flag, set at construction and later changed through setSuccess.
 */
package com.garveria.jsz.safedoctor.entity;

public class PaySuccessBean {
    public boolean isSuccess() {
        return Success;
    }

    public void setSuccess(boolean success) {
        Success = success;
    }

    private boolean Success;

    public PaySuccessBean(boolean success) {
        Success = success;
    }
}
