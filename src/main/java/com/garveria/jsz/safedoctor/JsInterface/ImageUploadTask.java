/*
 * Background job that uploads one picked image file to object storage through an uploader from
 * OssUploadHelper. It attaches an ImageUploadListener so the server record is written once the
 * storage id comes back. The three fields are set once and read by that listener after the upload.
 */
package com.garveria.jsz.safedoctor.JsInterface;

import com.netease.nim.uikit.alibabaoss.PutObjectSamples;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.garveria.jsz.safedoctor.utils.OssUploadHelper;

class ImageUploadTask implements Runnable{
    final ImageMessageAction imageMessageAction;
    final String imagePath;
    final IMMessage message;


    ImageUploadTask(ImageMessageAction ima, String filePath, IMMessage message){
        imageMessageAction = ima;
        imagePath = filePath;
        this.message = message;
    }
    @Override
    public void run() {
        String oosType = "1";
        PutObjectSamples pos = OssUploadHelper.buildUploader(imageMessageAction.getActivity(), imagePath, oosType);
        // The listener is attached before the upload starts, so the id callback has a receiver
        // when the upload reports back.
        pos.setOssGetImageUuidListener(new ImageUploadListener(this));
        pos.putObjectFromLocalFile();//上传本地图片到图片的阿里oss
    }
}
