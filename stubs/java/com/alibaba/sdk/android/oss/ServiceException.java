// Stand-in for the Alibaba Cloud OSS Android SDK's ServiceException (not served): the store
// refused a request, e.g. NoSuchKey for an object that is not there.
package com.alibaba.sdk.android.oss;

public class ServiceException extends Exception {
    private final String mErrorCode;
    private final String mRequestId;
    private final String mHostId;

    public ServiceException(String errorCode, String message, String requestId, String hostId) {
        super(message);
        mErrorCode = errorCode;
        mRequestId = requestId;
        mHostId = hostId;
    }

    public String getErrorCode() {
        return mErrorCode;
    }

    public String getRequestId() {
        return mRequestId;
    }

    public String getHostId() {
        return mHostId;
    }

    public String getRawMessage() {
        return mErrorCode + ": " + getMessage();
    }
}
