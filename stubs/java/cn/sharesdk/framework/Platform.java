// Stand-in for ShareSDK's Platform (cn.sharesdk.framework; ShareSDK is not served): a share target
// known by its name, and the parameters of one share. No share client is on this device, so a
// share is written to the log and goes no further.
package cn.sharesdk.framework;

import android.graphics.Bitmap;
import android.util.Log;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_IMAGE = 2;

    private final String mName;

    public Platform(String name) {
        mName = name;
    }

    public String getName() {
        return mName;
    }

    public void share(ShareParams params) {
        Log.i("ShareSDK", mName + " " + params.mValues);
    }

    public static class ShareParams {
        final HashMap<String, Object> mValues = new HashMap<>();

        public void set(String key, Object value) {
            mValues.put(key, value);
        }

        public void setImageData(Bitmap imageData) {
            set("imageData", imageData);
        }

        public void setImagePath(String imagePath) {
            set("imagePath", imagePath);
        }

        public void setImageUrl(String imageUrl) {
            set("imageUrl", imageUrl);
        }

        public void setShareType(int shareType) {
            set("shareType", shareType);
        }
    }
}
