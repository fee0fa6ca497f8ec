package com.garveria.jsz.safedoctor.custom;

import com.netease.nim.uikit.business.session.activity.BaseMessageActivity;

/**
 * 客服聊天界面（CustomActivity）的基类，行为与 BaseMessageActivity 相同。
 */
public abstract class BaseMessageActivityCustom extends BaseMessageActivity {
}
