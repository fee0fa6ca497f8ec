// Stand-in for Xiaomi push's MiPushMessage (com.xiaomi.mipush.sdk; not served): a message handed
// to the receiver's callbacks. No Xiaomi push server is reached here, so none is ever made.
package com.xiaomi.mipush.sdk;

public class MiPushMessage {
}
