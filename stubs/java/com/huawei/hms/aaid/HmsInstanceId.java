// Stand-in for Huawei HMS's HmsInstanceId (com.huawei.hms.aaid; not served). There are no HMS
// services on this device, so the push token it answers is empty.
package com.huawei.hms.aaid;

import android.content.Context;

public class HmsInstanceId {
    private HmsInstanceId() {
    }

    public static HmsInstanceId getInstance(Context context) {
        return new HmsInstanceId();
    }

    public String getToken(String appId, String scope) {
        return "";
    }
}
