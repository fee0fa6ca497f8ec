// Stand-in for the NetEase chat kit's (UIKit, not served) WatchMessagePictureActivity: the picture of
// an image message ("INTENT_EXTRA_IMAGE"), full screen.
package com.netease.nim.uikit.business.session.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.ImageView;

import com.netease.nimlib.sdk.msg.attachment.FileAttachment;
import com.netease.nimlib.sdk.msg.model.IMMessage;

/**
 * Shows only a picture that is already at the attachment's local path, with no zoom or download,
 * unlike the kit's viewer; if that file is missing, decodeFile gives null and the screen stays
 * blank.
 */
public class WatchMessagePictureActivity extends AppCompatActivity {

    public static void start(Context context, IMMessage message, String patientdpflag) {
        Intent intent = new Intent(context, WatchMessagePictureActivity.class);
        intent.putExtra("INTENT_EXTRA_IMAGE", message);
        intent.putExtra("patientdpflag", patientdpflag);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        setContentView(imageView);
        IMMessage message = (IMMessage) getIntent().getSerializableExtra("INTENT_EXTRA_IMAGE");
        if (message != null && message.getAttachment() instanceof FileAttachment) {
            imageView.setImageBitmap(BitmapFactory.decodeFile(((FileAttachment) message.getAttachment()).getPath()));
        }
    }
}
