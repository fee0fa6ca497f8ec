// Stand-in for the NetEase chat kit's (UIKit, not served) ModuleProxy: what the chat parts (actions,
// rows) may ask of the chat screen.
package com.netease.nim.uikit.business.session.module;

import com.netease.nimlib.sdk.msg.model.IMMessage;

public interface ModuleProxy {
    boolean sendMessage(IMMessage message);
}
