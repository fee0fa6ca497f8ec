// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk.onekeyshare; not served): collects what to
// share, lets the user pick WeChat friends or moments, hands the parameters to the customize
// callback for that platform and then shares them there.
package cn.sharesdk.onekeyshare;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
    private static final String[] NAMES = {Wechat.NAME, WechatMoments.NAME};

    private final Platform.ShareParams mParams = new Platform.ShareParams();
    private ShareContentCustomizeCallback mCallback;

    /** 这里没有需要授权的客户端 */
    public void disableSSOWhenAuthorize() {
    }

    public void setTitle(String title) {
        mParams.set("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        mParams.set("titleUrl", titleUrl);
    }

    public void setText(String text) {
        mParams.set("text", text);
    }

    public void setUrl(String url) {
        mParams.set("url", url);
    }

    public void setImageUrl(String imageUrl) {
        mParams.setImageUrl(imageUrl);
    }

    public void setImagePath(String imagePath) {
        mParams.setImagePath(imagePath);
    }

    public void setComment(String comment) {
        mParams.set("comment", comment);
    }

    public void setSite(String site) {
        mParams.set("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        mParams.set("siteUrl", siteUrl);
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        mCallback = callback;
    }

    public void show(Context context) {
        // This stub offers only WeChat friends and moments, while the real OnekeyShare lists every
        // platform configured for ShareSDK.
        new AlertDialog.Builder(context)
                .setItems(new String[]{"微信好友", "微信朋友圈"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Platform platform = ShareSDK.getPlatform(NAMES[which]);
                        if (mCallback != null) {
                            mCallback.onShare(platform, mParams);
                        }
                        platform.share(mParams);
                    }
                })
                .show();
    }
}
