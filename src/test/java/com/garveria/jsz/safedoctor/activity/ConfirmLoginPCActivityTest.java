package com.garveria.jsz.safedoctor.activity;

import android.content.Intent;

import com.garveria.jsz.safedoctor.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** 扫码登录电脑端：确认存着的登录请求后服务端答复成功，页面关闭。 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmLoginPCActivityTest {

    @After
    public void tearDown() {
        HomeTestSupport.stop(RuntimeEnvironment.getApplication());
    }

    @Test
    public void confirmClosesThePage() throws Exception {
        HomeTestSupport.startBackend("{\"System\":[{\"loginReqId\":\"r1\",\"status\":\"1\"}]}");
        HomeTestSupport.signIn(RuntimeEnvironment.getApplication());
        final ConfirmLoginPCActivity activity = Robolectric.buildActivity(ConfirmLoginPCActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ConfirmLoginPCActivity.class).putExtra("loginReqId", "r1")).setup().get();
        activity.findViewById(R.id.confirmLoginBtn).performClick();
        HomeTestSupport.waitFor(activity::isFinishing);
    }
}
