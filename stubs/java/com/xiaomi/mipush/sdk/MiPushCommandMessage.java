// Stand-in for Xiaomi push's MiPushCommandMessage (com.xiaomi.mipush.sdk; not served): the result
// of a command such as register, handed to the receiver's callbacks. None is made here.
package com.xiaomi.mipush.sdk;

public class MiPushCommandMessage {
}
