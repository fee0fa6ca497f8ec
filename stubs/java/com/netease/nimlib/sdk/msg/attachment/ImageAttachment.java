// Stand-in for the NetEase IM SDK's ImageAttachment (not served): a picture file.
package com.netease.nimlib.sdk.msg.attachment;

import java.io.File;

public class ImageAttachment extends FileAttachment {
    public ImageAttachment(File file, String displayName) {
        super(file, displayName);
    }
}
