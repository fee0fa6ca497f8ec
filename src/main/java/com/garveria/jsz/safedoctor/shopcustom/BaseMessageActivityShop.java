/*
 * Subclasses supply the message area through createMessageFragment, whose narrower return type
 * forces it to be a MessageFragmentShop, and fragment() hands that on to the parent activity.
 */
package com.garveria.jsz.safedoctor.shopcustom;

import com.netease.nim.uikit.business.session.activity.BaseMessageActivity;
import com.netease.nim.uikit.business.session.fragment.MessageFragment;

/**
 * 商城客服聊天界面的基类：消息区是子类 createMessageFragment 给出的 MessageFragmentShop。
 */
public abstract class BaseMessageActivityShop extends BaseMessageActivity {

    protected abstract MessageFragmentShop createMessageFragment();

    @Override
    protected MessageFragment fragment() {
        return createMessageFragment();
    }
}
