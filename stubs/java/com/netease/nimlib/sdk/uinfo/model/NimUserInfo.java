// Stand-in for the NetEase IM SDK's NimUserInfo (not served): an account's IM name and avatar.
package com.netease.nimlib.sdk.uinfo.model;

public class NimUserInfo {
    private final String account;
    private String name;
    private String avatar;

    public NimUserInfo(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }
}
