/*
 * Subclasses the JPush common service unchanged, so only inherited behaviour runs.
 */
package com.garveria.jsz.safedoctor.boradcastreceiver;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
