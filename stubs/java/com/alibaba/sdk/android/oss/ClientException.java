// Stand-in for the Alibaba Cloud OSS Android SDK's ClientException (not served): a failure on this
// side, such as a bad bucket name or key, or a file that can't be read or written.
package com.alibaba.sdk.android.oss;

public class ClientException extends Exception {
    public ClientException(String message, Throwable cause) {
        super(message, cause);
    }
}
