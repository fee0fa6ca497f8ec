// Stand-in for the NetEase IM SDK's FileAttachment (not served): a file kept on this device. The url is
// the file's own uri, as no upload server exists here.
package com.netease.nimlib.sdk.msg.attachment;

import com.alibaba.fastjson.JSONObject;

import java.io.File;

public class FileAttachment implements MsgAttachment {
    protected String path;
    protected String md5;
    protected String url;
    protected long size;
    protected String displayName;

    public FileAttachment() {
    }

    public FileAttachment(File file, String displayName) {
        path = file.getAbsolutePath();
        url = file.toURI().toString();
        size = file.length();
        this.displayName = displayName;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String toJson(boolean send) {
        JSONObject json = new JSONObject();
        if (!send) {
            json.put("path", path);
        }
        json.put("md5", md5);
        json.put("url", url);
        json.put("size", size);
        json.put("name", displayName);
        return json.toJSONString();
    }
}
