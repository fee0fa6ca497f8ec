/*
 * Starts a local ServiceBackend on a port it picks, points the "service.origin" system property at
 * it, logs in as a doctor and copies the returned token into StwPreferences, SharedPreferencesUtil
 * and MyApplication, so activities under test send signed requests to that backend. A subclass
 * test calls start() first, seeds data with add or seedFollowUpDefaults, launches screens with
 * open, drives the main looper with idle or await, and reads stored data back with list or
 * savedRecord. The token field is shared by these helpers, so any of them called before start()
 * dereferences a null token and throws NullPointerException. stop() runs after every test to shut
 * the backend down and clear the property.
 */
package com.garveria.jsz.safedoctor.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.dto.Token;
import com.garveria.jsz.safedoctor.DialysisTestSupport;
import com.garveria.jsz.safedoctor.MyApplication;
import com.garveria.jsz.safedoctor.utils.StwPreferences;
import com.netease.nim.uikit.SharedPreferencesUtil;

import org.junit.After;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.Callable;

import backend.ServiceBackend;

import static org.robolectric.Shadows.shadowOf;

/** The back-end stand-in on a free port, signed in as a doctor; records are seeded with add. */
public abstract class FollowUpTestBase {
    protected ServiceBackend backend;
    protected Token token;

    protected void start() throws Exception {
        DialysisTestSupport.countTasks();
        // The second argument is null here, so the backend gets no records file; the data tests
        // read comes from what they add after login.
        backend = ServiceBackend.start(0, null);
        // The backend port is only known once it has started, so the origin is built from
        // getPort(); stop() clears the property so a later test never reaches a closed port.
        System.setProperty("service.origin", "http://localhost:" + backend.getPort());
        Constants.context = RuntimeEnvironment.getApplication();
        JSONObject login = new JSONObject();
        login.put("mobilePhone", "13800001234");
        login.put("password", "0123456789abcdef");
        // Login is sent with a null key because no secret exists yet; every later request passes
        // token.getSecretKey() instead.
        token = ServiceServletProxy.getDefault().request("module=STW&action=System&method=login", login, Token.class, null);
        // Both preference stores receive the same four pairs, and UserType is always "doctor"
        // whatever the login returned.
        String[][] values = {{Constants.TokenId, token.getTokenId()}, {Constants.SecretKey, token.getSecretKey()},
                {Constants.UserId, token.getUserId()}, {Constants.UserType, "doctor"}};
        for (String[] v : values) {
            StwPreferences.getInstance(RuntimeEnvironment.getApplication()).putString(v[0], v[1]);
            SharedPreferencesUtil.getInstance(RuntimeEnvironment.getApplication()).putString(v[0], v[1]);
        }
        // MyApplication keeps its own copy of the credentials, so it is set as well as the
        // preferences.
        MyApplication.setTokenId(token.getTokenId());
        MyApplication.setSecretKey(token.getSecretKey());
        MyApplication.setUserId(token.getUserId());
    }

    @After
    public void stop() {
        // Guards against start() never having run or ServiceBackend.start having thrown, either of
        // which leaves backend null.
        if (backend != null) {
            backend.stop();
        }
        System.clearProperty("service.origin");
    }

    protected <T extends Activity> T open(Class<T> type, Intent intent) {
        // Sets the component on the caller's intent itself, so an intent taken from a started
        // activity can be passed in unchanged.
        intent.setClass(RuntimeEnvironment.getApplication(), type);
        // setup() carries the activity through create, start and resume; the idle that follows
        // then runs work those steps posted.
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static void idle() {
        // Advances the paused main looper clock by 20 ms and runs every task that falls due within
        // it, including delayed posts.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
    }

    /** Runs the main looper until the condition holds (or about 2 minutes pass, so a busy machine gets there too). */
    protected static boolean await(Callable<Boolean> condition) throws Exception {
        // Each pass advances looper time 20 ms and sleeps 25 ms of real time, so 4800 passes come
        // to about 120 s of wall clock. On timeout this returns false instead of failing, so the
        // caller has to assert the result.
        for (int i = 0; i < 4800; i++) {
            idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }

    /** Stores records (a JSON object or array) in the stand-in under the action, as an add call does. */
    protected void add(String action, String records) throws Exception {
        // JSON.parse yields a JSONObject or a JSONArray depending on the text; the reply is read
        // as Object and dropped.
        ServiceServletProxy.getDefault().request("module=STW&action=" + action + "&method=addRecord&token=" + token.getTokenId(),
                com.alibaba.fastjson.JSON.parse(records), Object.class, token.getSecretKey());
    }

    /** The doctor's follow-up defaults for patient p1, as getAllDefaultFollowUp1 answers them. */
    protected void seedFollowUpDefaults() throws Exception {
        // The defaults record carries no followUpDate, which is how savedRecord later tells it
        // apart from a record the form saves.
        add("FollowUpDoseRec", "{\"patientId\":\"p1\",\"followUpTypes\":\"门诊患者随访\",\"jcArray\":[],\"fttcyArray\":[],\"nyjcArray\":[],"
                + "\"xyjcArray\":[],\"illnessModal\":{\"templateId\":\"im1\",\"content\":{\"fields\":[{},{\"items\":[{\"text\":\"水肿\",\"value\":\"1\"}]}]}}}");
    }

    /** The follow-up record saved for patient p1. */
    protected JSONObject savedRecord() throws Exception {
        JSONObject query = new JSONObject();
        query.put("patientId", "p1");
        // Returns the first record for p1 that has followUpDate, or null if none has one.
        for (Object o : list("FollowUpDoseRec", "getFollowUpDoseList", query)) {
            if (((JSONObject) o).containsKey("followUpDate")) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** What the stand-in holds under the action for the request's fields (a list read, made synchronously). */
    protected JSONArray list(String action, String method, JSONObject request) throws Exception {
        JSONArray found = ServiceServletProxy.getDefault().request("module=STW&action=" + action + "&method=" + method
                + "&token=" + token.getTokenId(), request, JSONArray.class, token.getSecretKey());
        // A null reply becomes an empty array, so callers can loop over the result without a null
        // check.
        return found == null ? new JSONArray() : found;
    }
}
