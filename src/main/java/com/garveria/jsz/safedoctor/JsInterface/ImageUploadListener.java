package com.garveria.jsz.safedoctor.JsInterface;

import com.netease.nim.uikit.alibabaoss.PutObjectSamples;

class ImageUploadListener implements PutObjectSamples.OssGetImageUuidListener{
    final ImageUploadTask imageUploadTask;

    ImageUploadListener(ImageUploadTask imageUploadTask){
        this.imageUploadTask = imageUploadTask;
    }
    @Override
    public void sendOssGetImageUuid(String uuId) {
        ImageUploadTask t = imageUploadTask;
        t.imageMessageAction.doSaveTxtMessage(t.message.getUuid(), "1", "1", "0", t.message.getFromAccount(), String.valueOf(t.message.getTime()), t.message.getSessionId(), "0", "", uuId, "", "");
    }
}
