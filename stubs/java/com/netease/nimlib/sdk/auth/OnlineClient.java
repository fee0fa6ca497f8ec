// Stand-in for the NetEase IM SDK's OnlineClient (not served): another device logged in to the same
// account. Only this device exists here, so none is ever reported.
package com.netease.nimlib.sdk.auth;

import java.io.Serializable;

public interface OnlineClient extends Serializable {
}
