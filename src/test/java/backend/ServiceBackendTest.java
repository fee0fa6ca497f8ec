/*
 * Exercises ServiceServletProxy against a local ServiceBackend started fresh for each test. Its
 * origin is published in the service.origin system property and cleared afterwards. Synchronous
 * requests return the decoded reply directly. Asynchronous ones deliver to a Callback, which drops
 * its result into the one-slot box; await then collects it while running the main looper. The call
 * helper sends a module STW request with no token or key and decodes to Object, so each test can
 * cast the answer to whatever shape the back end returned.
 */
package backend;

import android.app.Application;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.evvinix.common.Constants;
import com.evvinix.common.ServiceServletProxy;
import com.evvinix.common.SystemException;
import com.evvinix.dto.Token;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The proxy's envelope against the back-end stand-in, in both directions. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceBackendTest {

    /**
     * Target type for the list reply: fastjson fills each object's id and tagName from the JSON
     * keys of the same names.
     */
    public static class Tag {
        public String id;
        public String tagName;
    }

    private ServiceBackend backend;
    /**
     * One-slot mailbox shared by each callback and await. A callback stores either its data or the
     * SystemException, and await stops as soon as the slot is non-null.
     */
    private final Object[] box = new Object[1];

    @Before
    public void setUp() throws Exception {
        backend = ServiceBackend.start(0, null);
        // The port is read back with getPort, so the origin can only be built after start returns.
        System.setProperty("service.origin", "http://localhost:" + backend.getPort());
        Constants.context = RuntimeEnvironment.getApplication();
    }

    @After
    public void tearDown() {
        backend.stop();
        System.clearProperty("service.origin");
    }

    private Object await() throws InterruptedException {
        // Polls up to 4800 times with a 25 ms sleep, about 120 s in all. Each round idles the main
        // looper so callbacks posted to the main thread get to run. Returns box[0] as it stands
        // when the loop ends.
        for (int i = 0; i < 4800 && box[0] == null; i++) {
            Thread.sleep(25);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return box[0];
    }

    @Test
    public void envelopeRoundTrip() throws Exception {
        JSONObject login = new JSONObject();
        login.put("mobilePhone", "13800001234");
        login.put("password", "0123456789abcdef");
        // Synchronous overload: the login reply is decoded straight into a Token, whose user id,
        // token id and secret key feed the two later requests.
        Token token = ServiceServletProxy.getDefault().request("module=STW&action=System&method=login", login, Token.class, null);

        JSONObject tag = new JSONObject();
        tag.put("tagName", "高血压");
        tag.put("userId", token.getUserId());
        String query = "&token=" + token.getTokenId();
        // This write has to finish before the list query below, which expects to find exactly this
        // one tag.
        ServiceServletProxy.getDefault().request("module=STW&action=PatientTag&method=addPatientTag" + query, tag, JSONObject.class, token.getSecretKey());

        JSONObject request = new JSONObject();
        request.put("userId", token.getUserId());
        // Asynchronous overload: the key comes before the callback, and the result type is taken
        // from the Callback's type argument, here an array of Tag.
        ServiceServletProxy.getDefault().request("module=STW&action=PatientTag&method=getPatientTagList" + query, request, token.getSecretKey(),
                new ServiceServletProxy.Callback<Tag[]>() {
                    @Override
                    public void error(SystemException exception) {
                        box[0] = exception;
                    }

                    @Override
                    public void success(Tag[] data) {
                        box[0] = data;
                    }
                });
        Tag[] tags = (Tag[]) await();
        assertEquals(1, tags.length);
        assertEquals("高血压", tags[0].tagName);
    }

    @Test
    public void serverErrorReachesCallbackError() throws Exception {
        ServiceServletProxy.getDefault().request("module=STW&action=System&method=frobnicate", new JSONObject(), null,
                new ServiceServletProxy.Callback<JSONObject>() {
                    @Override
                    public void error(SystemException exception) {
                        box[0] = exception;
                    }

                    @Override
                    public void success(JSONObject data) {
                        // success stores a String, so if the request succeeds the cast to
                        // SystemException below fails instead of the test passing.
                        box[0] = "success";
                    }
                });
        assertEquals(1404, ((SystemException) await()).getCode());
    }

    /**
     * fields are read as key, value pairs, so ("userId", "u1") becomes {"userId":"u1"}. An odd
     * count throws ArrayIndexOutOfBoundsException on the last key.
     */
    private static Object call(String action, String method, String... fields) throws SystemException {
        JSONObject data = new JSONObject();
        for (int i = 0; i < fields.length; i += 2) {
            data.put(fields[i], fields[i + 1]);
        }
        // Object.class leaves the decoded shape to the reply, which is why callers cast to
        // JSONArray or JSONObject.
        return ServiceServletProxy.getDefault().request("module=STW&action=" + action + "&method=" + method, data, Object.class, null);
    }

    @Test
    public void readsAnswerInTheShapeTheirCallersWant() throws Exception {
        call("PatientTag", "addPatientTag", "userId", "u1", "tagName", "高血压");
        // 调用处 Callback<JSONArray>（名字像单条）；Callback<JSONObject>（名字像列表）；读 getJSONArray("sex") 的对象
        assertEquals("高血压", ((JSONArray) call("PatientTag", "getPatientInfoByTagName", "userId", "u1")).getJSONObject(0).getString("tagName"));
        assertEquals(new JSONObject(), call("DoctorPatient", "getDoctorPtientAll", "doctorUserId", "u1"));
        assertTrue(((JSONObject) call("DoctorPatient", "getDoctorPatientForStatistics", "userId", "u1")).get("sex") instanceof JSONArray);
    }

    @Test
    public void searchMatchesFreeTextInAnyValue() throws Exception {
        call("MedicalTeam", "addTeamPatient", "userId", "u1", "name", "王五", "mobilePhone", "13900001111");
        call("MedicalTeam", "addTeamPatient", "userId", "u1", "name", "赵六", "mobilePhone", "13900002222");
        // Only the second patient's phone contains 2222, so exactly one match is expected: the
        // patient added second.
        JSONArray found = (JSONArray) call("MedicalTeam", "searchMedicalTeamPatientById", "userId", "u1", "searchString", "2222");
        assertEquals(1, found.size());
        assertEquals("赵六", found.getJSONObject(0).getString("name"));
    }
}
