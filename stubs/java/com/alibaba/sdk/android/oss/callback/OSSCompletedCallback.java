// Stand-in for the Alibaba Cloud OSS Android SDK's completion callback (not served): the answer to
// an async request, a result or the exception that stopped it.
package com.alibaba.sdk.android.oss.callback;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

public interface OSSCompletedCallback<Q, R> {
    void onSuccess(Q request, R result);

    void onFailure(Q request, ClientException clientException, ServiceException serviceException);
}
