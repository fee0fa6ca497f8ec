/*
 * Uploads a local file to OSS in two steps: buildUploader gets an uploader for the file type from
 * ImageAction, and its putFromLocalFile does the upload and yields the object name. uploadImage
 * and uploadFileSync give the same result; uploadFile runs the upload on a new thread and passes
 * the name to PutObjectSamples.doUploadUserPortrait.
 */
package com.garveria.jsz.safedoctor.utils;

import android.content.Context;

import com.netease.nim.uikit.alibabaoss.PutObjectSamples;
import com.netease.nim.uikit.business.session.actions.ImageAction;

/**
 * 上传文件到 OSS。上传凭证由服务端按 fileType 发放，上传结果为 OSS 对象名。
 * 同步方法会访问网络，只能在子线程调用。
 */
public class OssUploadHelper {

    /** 取凭证并建好上传器；失败返回 null */
    public static PutObjectSamples buildUploader(Context context, String filePath, String fileType) {
        return ImageAction.doUcpassAccountsImage(context, filePath, fileType);
    }

    /** 同步上传，返回对象名；失败返回 null。index 为该文件在本批中的序号 */
    public static String uploadFileSync(Context context, String filePath, String fileType, int index) {
        PutObjectSamples uploader = buildUploader(context, filePath, fileType);
        // A null uploader short-circuits to null without trying the upload.
        return uploader == null ? null : uploader.putFromLocalFile();
    }

    public static String uploadImage(Context context, String filePath, String fileType, int index) {
        return uploadFileSync(context, filePath, fileType, index);
    }

    /** 后台上传头像，成功后把对象名提交为用户头像 */
    public static void uploadFile(final Context context, final String filePath, final String tokenId, final String userId) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Uploads the file as a single-file batch with fileType "1" and index 0.
                String objectName = uploadFileSync(context, filePath, "1", 0);
                // A failed upload ends here with no callback or message to the caller.
                if (objectName != null) {
                    PutObjectSamples.doUploadUserPortrait(context, objectName, tokenId, userId);
                }
            }
        }).start();
    }
}
