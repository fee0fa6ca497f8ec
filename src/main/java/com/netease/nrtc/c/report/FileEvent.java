/*
 * Base for report items that carry files: the files are zipped and uploaded first, and the item
 * joins a report only once the upload has returned a file name. retryCount counts failed zip or
 * upload attempts and drives both the retry interval and the point at which the item is given up.
 */
package com.netease.nrtc.c.report;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.util.List;

public abstract class FileEvent extends ReportEvent {

    private File file;
    private String fileName;
    private int retryCount = 0;

    /**
     * 文件上传失败，允许重传的最大次数
     */
    private int getMaxRetry() {
        return getRetryLimit();
    }

    /**
     * 文件存储路径
     */
    protected abstract List<String> getFilePaths();

    /**
     * 上传成功后是否删除原始文件
     */
    protected boolean shouldDeleteFiles() {
        return false;
    }

    @Override
    public JSONObject toJson() throws JSONException {
        JSONObject json = new JSONObject();
        // putOpt leaves filename out while no upload has named the file.
        json.putOpt("filename", fileName);
        fillJson(json);
        return json;
    }

    /**
     * 填充事件自身的数据
     */
    protected abstract void fillJson(JSONObject json) throws JSONException;


    boolean hasFileName() {
        return this.fileName != null;
    }

    boolean isFileReady() {
        return file != null && file.exists();
    }

    File getFile() {
        return file;
    }

    void incrementRetry() {
        retryCount++;
    }

    boolean isRetryExhausted() {
        // The check is strictly greater, so a limit of 3 is exhausted only after the fourth
        // failure.
        return retryCount > getMaxRetry();
    }

    int getFileRetryInterval(){
        return computeRetryInterval(retryCount);
    }

    void setFile(File f) {
        this.file = f;
    }

    void setFileName(String uploadFileName) {
        this.fileName = uploadFileName;
    }
}
