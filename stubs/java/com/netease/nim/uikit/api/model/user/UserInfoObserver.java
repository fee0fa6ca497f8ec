// Stand-in for the NetEase chat kit's (UIKit, not served) UserInfoObserver.
package com.netease.nim.uikit.api.model.user;

import java.util.List;

public interface UserInfoObserver {
    void onUserInfoChanged(List<String> accounts);
}
