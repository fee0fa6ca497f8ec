// Stand-in for the NetEase IM SDK's ResponseCode (not served): the result codes the local services answer with.
package com.netease.nimlib.sdk;

public interface ResponseCode {
    int RES_SUCCESS = 200;
    int RES_ENONEXIST = 404;
    int RES_EXCEPTION = 1000;
}
