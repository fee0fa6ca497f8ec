// Stand-in for the NetEase IM SDK's Observer (com.netease.nimlib.sdk, not served): receives the events the local services fire.
package com.netease.nimlib.sdk;

import java.io.Serializable;

public interface Observer<T> extends Serializable {
    void onEvent(T t);
}
