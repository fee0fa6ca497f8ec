package com.garveria.jsz.safedoctor.shopcustom;

import com.netease.nim.uikit.business.session.fragment.MessageFragment;

/**
 * 商城客服聊天的消息区，与 MessageFragment 相同。
 */
public class MessageFragmentShop extends MessageFragment {
}
