// Stand-in for the Alibaba Cloud OSS Android SDK's STS token credentials (not served): the
// temporary key the back end hands out. The local stand-in store (OSSClient) signs nothing, so
// the key isn't kept.
package com.alibaba.sdk.android.oss.common.auth;

public class OSSStsTokenCredentialProvider {
    public OSSStsTokenCredentialProvider(String accessKeyId, String secretKeyId, String securityToken) {
    }
}
