/*
 * Holds a result record of three strings, processResult, errorMessage and apk, each read and
 * written through a plain accessor with no checks.
 */
package com.garveria.jsz.safedoctor.entity;

public class NewestPackage {

    private String processResult;
    private String errorMessage;

    private String apk;


    public String getApk() {
        return apk;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getProcessResult() {
        return processResult;
    }

    public void setApk(String apk) {
        this.apk = apk;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public void setProcessResult(String processResult) {
        this.processResult = processResult;
    }

    /**
     * Sets only processResult and apk, so errorMessage stays null until setErrorMessage is called.
     */
    public NewestPackage(String processResult, String apk) {
        this.processResult = processResult;
        this.apk = apk;
    }

    public NewestPackage() {
    }
}
