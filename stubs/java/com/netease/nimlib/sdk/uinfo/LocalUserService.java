// Part of the NetEase IM SDK stand-in (not served): IM profiles and file storage on this device. The
// logged-in account's profile keeps what it is given; an "uploaded" file stays where it is and its url
// is the file's own uri.
package com.netease.nimlib.sdk.uinfo;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.InvocationFuture;
import com.netease.nimlib.sdk.LocalFuture;
import com.netease.nimlib.sdk.ResponseCode;
import com.netease.nimlib.sdk.auth.LocalAuthService;
import com.netease.nimlib.sdk.nos.NosService;
import com.netease.nimlib.sdk.uinfo.constant.UserInfoFieldEnum;
import com.netease.nimlib.sdk.uinfo.model.NimUserInfo;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class LocalUserService implements UserService, NosService {
    private static final LocalUserService INSTANCE = new LocalUserService();
    private final Map<String, NimUserInfo> users = new HashMap<>();

    public static LocalUserService get() {
        return INSTANCE;
    }

    @Override
    public synchronized InvocationFuture<Void> updateUserInfo(Map<UserInfoFieldEnum, Object> fields) {
        String account = LocalAuthService.get().getAccount();
        if (account == null) {
            return new LocalFuture<>(ResponseCode.RES_ENONEXIST, null);
        }
        NimUserInfo info = users.get(account);
        if (info == null) {
            info = new NimUserInfo(account);
            users.put(account, info);
        }
        if (fields.containsKey(UserInfoFieldEnum.Name)) {
            info.setName(String.valueOf(fields.get(UserInfoFieldEnum.Name)));
        }
        if (fields.containsKey(UserInfoFieldEnum.AVATAR)) {
            info.setAvatar(String.valueOf(fields.get(UserInfoFieldEnum.AVATAR)));
        }
        return LocalFuture.success(null);
    }

    @Override
    public synchronized NimUserInfo getUserInfo(String account) {
        return users.get(account);
    }

    @Override
    public AbortableFuture<String> upload(File file, String mimeType) {
        if (file == null || !file.exists()) {
            return new LocalFuture<>(ResponseCode.RES_ENONEXIST, null);
        }
        return LocalFuture.success(file.toURI().toString());
    }
}
