// Stand-in for the NetEase IM SDK's SystemMessageObserver (not served): unread count of system messages
// (friend and team requests). None arrive on this device, so the count stays 0.
package com.netease.nimlib.sdk.msg;

import com.netease.nimlib.sdk.Observer;

public interface SystemMessageObserver {
    void observeUnreadCountChange(Observer<Integer> observer, boolean register);
}
