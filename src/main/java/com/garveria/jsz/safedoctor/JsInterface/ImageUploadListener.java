/*
 * Receives the storage id when an image upload finishes and records the matching chat message on
 * the server through the owning ImageMessageAction. It sends the message's uuid, sender account,
 * time and session id, with type "1", receive time "0", empty content, and the storage id as file
 * uri.
 */
package com.garveria.jsz.safedoctor.JsInterface;

import com.netease.nim.uikit.alibabaoss.PutObjectSamples;

class ImageUploadListener implements PutObjectSamples.OssGetImageUuidListener{
    final ImageUploadTask imageUploadTask;

    ImageUploadListener(ImageUploadTask imageUploadTask){
        this.imageUploadTask = imageUploadTask;
    }
    @Override
    public void sendOssGetImageUuid(String uuId) {
        imageUploadTask.imageMessageAction.doSaveTxtMessage(imageUploadTask.message.getUuid(), "1", "1", "0", imageUploadTask.message.getFromAccount(), String.valueOf(imageUploadTask.message.getTime()), imageUploadTask.message.getSessionId(), "0", "", uuId, "", "");
    }
}
