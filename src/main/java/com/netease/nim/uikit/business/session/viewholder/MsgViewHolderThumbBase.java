/*
 * Image-style message row. It finds its thumbnail view, and on bind maps the attachment's local
 * path through the subclass's thumbFromSourceFile and decodes that file downsampled.
 */
package com.netease.nim.uikit.business.session.viewholder;

import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.ImageView;

import com.netease.nim.uikit.R;
import com.netease.nim.uikit.common.ui.recyclerview.adapter.BaseMultiItemFetchLoadAdapter;
import com.netease.nimlib.sdk.msg.attachment.FileAttachment;

/**
 * 带缩略图的消息（图片）：缩略图取自附件的本地文件，经 thumbFromSourceFile 换成缩略图路径。
 */
public abstract class MsgViewHolderThumbBase extends MsgViewHolderBase {

    protected ImageView thumbnail;

    public MsgViewHolderThumbBase(BaseMultiItemFetchLoadAdapter adapter) {
        super(adapter);
    }

    protected abstract String thumbFromSourceFile(String path);

    @Override
    protected void inflateContentView() {
        thumbnail = findViewById(R.id.message_item_thumb_thumbnail);
    }

    @Override
    protected void bindContentView() {
        FileAttachment attachment = (FileAttachment) message.getAttachment();
        // No attachment, an empty path or a null mapping each clear the image, so a recycled row
        // never keeps an earlier picture.
        String thumb = attachment == null || TextUtils.isEmpty(attachment.getPath()) ? null : thumbFromSourceFile(attachment.getPath());
        if (thumb == null) {
            thumbnail.setImageDrawable(null);
            return;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 4 decodes a quarter of the width and height, one sixteenth of the
        // pixels: a 4000 by 3000 file becomes 1000 by 750.
        options.inSampleSize = 4;
        thumbnail.setImageBitmap(BitmapFactory.decodeFile(thumb, options));
    }
}
