/*
 * Shared setup for the dialysis and schedule tests. start installs the counting AsyncTask executor
 * and writes any seed records to a temp file for a new ServiceBackend. It then publishes the back
 * end's origin and stores doctor d1's token, derived key, id and type in both preference stores
 * and in MyApplication. stop removes the back end, the property and the MyApplication values.
 * settle and waitFor drive the main looper until background work and callbacks are done, and read
 * queries the back end directly with the same token and key.
 */
package com.garveria.jsz.safedoctor;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Looper;
import android.view.View;

import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.netease.nim.uikit.SharedPreferencesUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvinix.common.CommonUtil;
import com.evvinix.common.Constants;
import com.evvinix.common.DigestAlgorithm;
import com.evvinix.common.ServiceServletProxy;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.atomic.AtomicInteger;

import backend.ServiceBackend;

import org.robolectric.shadows.ShadowPausedAsyncTask;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** 透析、日程各测试共用：本机后端替身（带初始记录）、医生 d1 的登录状态、等异步回调。 */
public final class DialysisTestSupport {
    /**
     * Fixed token for every test; start and read both derive the secret key from it.
     */
    public static final String TOKEN = "dialysis-token";

    private static ServiceBackend sBackend;

    /** 交出还没跑完的后台请求数：线程池里刚接手、还没开跑的请求它的计数看不到，这里看得到 */
    private static final AtomicInteger sRunning = new AtomicInteger();

    /** 本测试的每个 AsyncTask 先记一笔再交给线程池，回调投到主线程后销掉（Robolectric 每个测试后清掉这设置） */
    public static void countTasks() {
        // The count goes up before the pool sees the command and down in finally. It therefore
        // includes commands still waiting in the pool's queue and stays right even when a command
        // throws.
        ShadowPausedAsyncTask.overrideExecutor(command -> {
            sRunning.incrementAndGet();
            AsyncTask.THREAD_POOL_EXECUTOR.execute(() -> {
                try {
                    command.run();
                } finally {
                    sRunning.decrementAndGet();
                }
            });
        });
    }

    public static void start(Context context, String records) throws Exception {
        countTasks();
        String path = null;
        // With null records no file is written and the back end gets a null path.
        if (records != null) {
            File file = File.createTempFile("dialysis-records", ".json");
            Files.write(file.toPath(), records.getBytes(StandardCharsets.UTF_8));
            path = file.getPath();
        }
        sBackend = ServiceBackend.start(0, path);
        System.setProperty("service.origin", "http://localhost:" + sBackend.getPort());
        Constants.context = context;
        // The key is the hex MD5 of "secret|" followed by the token. read computes it the same
        // way, so its requests carry the same key as the screens'.
        String key = CommonUtil.encodeHexString(DigestAlgorithm.MD5.digest("secret|" + TOKEN));
        String[][] values = {{Constants.TokenId, TOKEN}, {Constants.SecretKey, key}, {Constants.UserId, "d1"}, {Constants.UserType, "doctor"}};
        // Each pair goes into both preference stores, so code reading either one finds doctor d1's
        // login.
        for (String[] value : values) {
            StwPreferences.getInstance(context).putString(value[0], value[1]);
            SharedPreferencesUtil.getInstance(context).putString(value[0], value[1]);
        }
        MyApplication.setTokenId(TOKEN);
        MyApplication.setSecretKey(key);
        MyApplication.setUserId("d1");
    }

    public static void stop() {
        // The null check lets stop run from a tearDown even when start failed or was never called.
        if (sBackend != null) {
            sBackend.stop();
            sBackend = null;
        }
        System.clearProperty("service.origin");
        MyApplication.setTokenId(null);
        MyApplication.setSecretKey(null);
        MyApplication.setUserId(null);
    }

    /** 直接问后端替身（同步）：action 的 method，按 params 过滤，答一个数组 */
    public static JSONArray read(String action, String method, JSONObject params) throws Exception {
        String key = CommonUtil.encodeHexString(DigestAlgorithm.MD5.digest("secret|" + TOKEN));
        return ServiceServletProxy.getDefault().request("module=STW&action=" + action + "&method=" + method + "&token=" + TOKEN,
                params, JSONArray.class, key);
    }

    /** 点一下再跑完主线程消息（ButterKnife 的防连点要等消息跑过才放开下一次点击） */
    public static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** 等所有后台请求答完、回调在主线程跑完（页面关掉前用，免得回调落在解绑后的视图上） */
    public static void settle() throws Exception {
        // All four must hold: no counted task, no active pool thread, an empty queue and an idle
        // main looper. A finished task can still leave its callback posted on the main thread,
        // which the last check waits out.
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        waitFor(() -> sRunning.get() == 0 && pool.getActiveCount() == 0 && pool.getQueue().isEmpty()
                && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /** 跑主线程消息直到条件成立（最多约 2 分钟，忙的机器也等得到） */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 4800 rounds of 25 ms sleep give 120 s. The condition is checked right after each idle,
        // so one that is already true returns without sleeping.
        for (int i = 0; i < 4800; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            Thread.sleep(25);
        }
        fail("timed out");
    }
}
