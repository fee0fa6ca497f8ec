/*
 * Static helpers shared by the home, me and settings tests. startBackend writes the given records
 * to a temp file and starts ServiceBackend on it. signIn writes a fixed doctor login for u1 into
 * StwPreferences and MyApplication, and waitFor runs main-looper messages until a condition holds.
 * stop undoes both the backend and the login. The backend is kept in one static field, so only one
 * can run at a time, and stop must run after each test or the next startBackend replaces a backend
 * that is still running.
 */
package com.garveria.jsz.safedoctor.activity;

import android.content.Context;
import android.os.Looper;

import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.evvinix.common.CommonUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.DigestAlgorithm;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import backend.ServiceBackend;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** 首页/我/设置测试共用：本机后端替身、登录状态、等待异步回调。 */
public final class HomeTestSupport {
    public static final String TOKEN = "home-token";
    /**
     * KEY is derived from TOKEN when the class loads, so changing TOKEN changes KEY with it.
     */
    public static final String KEY = CommonUtil.encodeHexString(DigestAlgorithm.MD5.digest("secret|" + TOKEN));

    private static ServiceBackend sBackend;

    /** records: 后端替身的初始记录（JSON）；null 时是新起的替身（只有它自带的主数据） */
    public static void startBackend(String records) throws Exception {
        DialysisTestSupport.countTasks();
        File file = File.createTempFile("home-records", ".json");
        // A null argument is written as "{}", so the backend always gets a file holding a JSON
        // object.
        Files.write(file.toPath(), (records == null ? "{}" : records).getBytes(StandardCharsets.UTF_8));
        // Port 0 lets the backend choose a free port, which getPort() reports on the next line.
        sBackend = ServiceBackend.start(0, file.getPath());
        System.setProperty("service.origin", "http://localhost:" + sBackend.getPort());
    }

    /** 停后端并清掉登录状态，免得影响后面的测试 */
    public static void stop(Context context) {
        if (sBackend != null) {
            sBackend.stop();
            sBackend = null;
        }
        System.clearProperty("service.origin");
        StwPreferences preferences = StwPreferences.getInstance(context);
        // Only StwPreferences is cleared here, matching the keys that signIn writes.
        for (String key : new String[]{Constants.TokenId, Constants.SecretKey, Constants.UserId, Constants.UserType}) {
            preferences.remove(key);
        }
        MyApplication.setTokenId(null);
        MyApplication.setSecretKey(null);
        MyApplication.setUserId(null);
    }

    /** 医生 u1 已登录（token 的密钥与后端替身按 token 推出的一致） */
    public static void signIn(Context context) {
        StwPreferences preferences = StwPreferences.getInstance(context);
        preferences.putString(Constants.TokenId, TOKEN);
        preferences.putString(Constants.SecretKey, KEY);
        preferences.putString(Constants.UserId, "u1");
        preferences.putString(Constants.UserType, "doctor");
        MyApplication.setTokenId(TOKEN);
        MyApplication.setSecretKey(KEY);
        MyApplication.setUserId("u1");
    }

    /** 跑主线程消息直到条件成立（最多约 2 分钟，忙的机器也等得到） */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Unlike FollowUpTestBase.await, this calls idle(), which runs only tasks already due and
        // never advances the looper clock. A timeout fails the test with "timed out" instead of
        // returning false.
        for (int i = 0; i < 4800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(25);
        }
        assertTrue("timed out", false);
    }
}
