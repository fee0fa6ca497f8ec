// Part of the NetEase IM SDK stand-in (not served): the account logged in on this device. Login has no
// server to ask, so it answers with the account it was given; observers of the online status hear
// LOGINED.
package com.netease.nimlib.sdk.auth;

import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.LocalFuture;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.StatusCode;

import java.util.ArrayList;
import java.util.List;

public class LocalAuthService implements AuthService, AuthServiceObserver {
    private static final LocalAuthService INSTANCE = new LocalAuthService();
    private final List<Observer<StatusCode>> statusObservers = new ArrayList<>();
    private String account;

    public static LocalAuthService get() {
        return INSTANCE;
    }

    /** The account logged in now, null when none is. */
    public String getAccount() {
        return account;
    }

    @Override
    public AbortableFuture<LoginInfo> login(LoginInfo info) {
        if (info == null || info.getAccount() == null || info.getAccount().isEmpty()) {
            return new LocalFuture<>(302, null);
        }
        account = info.getAccount();
        for (Observer<StatusCode> o : new ArrayList<>(statusObservers)) {
            o.onEvent(StatusCode.LOGINED);
        }
        return LocalFuture.success(info);
    }

    @Override
    public void logout() {
        account = null;
    }

    @Override
    public void observeOnlineStatus(Observer<StatusCode> observer, boolean register) {
        if (register) {
            statusObservers.add(observer);
        } else {
            statusObservers.remove(observer);
        }
    }

    @Override
    public void observeOtherClients(Observer<List<OnlineClient>> observer, boolean register) {
    }
}
