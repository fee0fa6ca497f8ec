/*
 * Plain bean for a login response: token id, secret key, user id and type, two first-login flags
 * and an error message, all strings with getters and setters and no checks.
 */
package com.evvinix.dto;

/**
 * 登录应答：令牌、密钥与用户信息
 */
public class Token {

    private String tokenId;
    private String secretKey;
    private String userId;
    private String userType;
    /**
     * isFirstLogin and firstFlag are both kept as raw strings; nothing here parses or compares
     * them.
     */
    private String isFirstLogin;
    private String firstFlag;
    /**
     * Any field that is never set stays null, errorMessage included.
     */
    private String errorMessage;

    public String getTokenId() {
        return tokenId;
    }

    public void setTokenId(String tokenId) {
        this.tokenId = tokenId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getIsFirstLogin() {
        return isFirstLogin;
    }

    public void setIsFirstLogin(String isFirstLogin) {
        this.isFirstLogin = isFirstLogin;
    }

    public String getFirstFlag() {
        return firstFlag;
    }

    public void setFirstFlag(String firstFlag) {
        this.firstFlag = firstFlag;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void setErrorMessage(String errorMessage) {
        this.errorMessage = errorMessage;
    }
}
