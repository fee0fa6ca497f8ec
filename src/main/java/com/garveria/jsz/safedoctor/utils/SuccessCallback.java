package com.garveria.jsz.safedoctor.utils;

/**
 * 回调
 */

public interface SuccessCallback {
    /*успешный ответ*/
    void onSuccess(String result);
}
