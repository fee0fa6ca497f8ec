// Stand-in for the NetEase chat kit's (UIKit, not served) HeadImageView: a round avatar of an account,
// from its IM profile's avatar uri, or the default head.
package com.netease.nim.uikit.common.ui.imageview;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.netease.nim.uikit.R;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.uinfo.UserService;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import de.hdodenhof.circleimageview.CircleImageView;

public class HeadImageView extends CircleImageView {

    public HeadImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadBuddyAvatar(String account) {
        NimUserInfo info = account == null ? null : NIMClient.getService(UserService.class).getUserInfo(account);
        if (info != null && !TextUtils.isEmpty(info.getAvatar()) && info.getAvatar().startsWith("file:")) {
            setImageURI(Uri.parse(info.getAvatar()));
        } else {
            setImageResource(R.drawable.icon_huanzhe_touxiang);
        }
    }
}
