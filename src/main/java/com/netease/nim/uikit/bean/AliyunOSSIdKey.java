/*
 * Holds the temporary OSS upload grant that ImageAction.doUcpassAccountsImage gets from
 * ServiceServletProxy.request. The access key id, secret and security token feed an STS credential
 * provider, the endpoint configures the OSSClient, and the bucket plus uuid name the uploaded
 * object. There are only plain getters and setters, so every field stays null until it is set.
 */
package com.netease.nim.uikit.bean;

public class AliyunOSSIdKey {

    private String accessKeyId;
    private String accessKeySecret;
    private String endpoint;
    /**
     * Kept as raw text. Nothing here parses it or checks it against the current time, and
     * ImageAction does not read it.
     */
    private String expiration;
    private String ossBucket;
    /**
     * Like expiration, this is not read by ImageAction, which locates the client by endpoint
     * alone.
     */
    private String ossRegion;
    private String securityToken;
    /**
     * ImageAction appends ".jpg" to this value to form the object key, so a null value gives the
     * key null.jpg.
     */
    private String uuid;

    public String getAccessKeyId() {
        return accessKeyId;
    }

    public String getAccessKeySecret() {
        return accessKeySecret;
    }

    public String getEndpoint() {
        return endpoint;
    }

    public String getExpiration() {
        return expiration;
    }

    public String getOssBucket() {
        return ossBucket;
    }

    public String getOssRegion() {
        return ossRegion;
    }

    public String getSecurityToken() {
        return securityToken;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAccessKeyId(String accessKeyId) {
        this.accessKeyId = accessKeyId;
    }

    public void setAccessKeySecret(String accessKeySecret) {
        this.accessKeySecret = accessKeySecret;
    }

    public void setEndpoint(String endpoint) {
        this.endpoint = endpoint;
    }

    public void setExpiration(String expiration) {
        this.expiration = expiration;
    }

    public void setOssBucket(String ossBucket) {
        this.ossBucket = ossBucket;
    }

    public void setOssRegion(String ossRegion) {
        this.ossRegion = ossRegion;
    }

    public void setSecurityToken(String securityToken) {
        this.securityToken = securityToken;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Lists all eight fields, the secret and token included, in an order that differs from the
        // declarations.
        return "AliyunOSSIdKey{" +
                "ossRegion='" + ossRegion + '\'' +
                ", endpoint='" + endpoint + '\'' +
                ", uuid='" + uuid + '\'' +
                ", accessKeyId='" + accessKeyId + '\'' +
                ", expiration='" + expiration + '\'' +
                ", securityToken='" + securityToken + '\'' +
                ", accessKeySecret='" + accessKeySecret + '\'' +
                ", ossBucket='" + ossBucket + '\'' +
                '}';
    }
}
