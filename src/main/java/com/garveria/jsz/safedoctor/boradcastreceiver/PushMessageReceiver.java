/*
 * Subclasses the JPush message receiver unchanged, inheriting all its callbacks.
 */
package com.garveria.jsz.safedoctor.boradcastreceiver;

import cn.jpush.android.service.JPushMessageReceiver;

public class PushMessageReceiver extends JPushMessageReceiver {}
