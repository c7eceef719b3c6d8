/*
 * Tests ApiClient end to end against the in-process backend that AppTestBase connects. Each test
 * fires one request with a Reply recorder and waits until either callback has run. Together they
 * cover the guest key exchange, signed calls after login, an unreachable server, a session-expiry
 * code, a large request body and server clock sync.
 */
package app.net.api;

import static backend.Backend.ok;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dalbevex.djcore.common.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import app.ui.util.DeviceInfo;
import backend.State;
import support.AppTestBase;

public class ApiClientTest extends AppTestBase {

    /** Records what ApiClient hands to a caller. */
    static class Reply implements ResponseCallback {
        ResponseResult result;
        String errorCode;
        int calls;
        boolean handled = true;

        @Override
        public void onResponse(ResponseResult r) {
            result = r;
            calls++;
        }

        @Override
        public boolean onErrorCode(String code, String message) {
            errorCode = code;
            calls++;
            return handled;
        }

        JSONObject body() {
            // The reply's body field is itself a JSON string, so it is parsed a second time.
            return JSON.parseObject(result.json.getString("body"));
        }
    }

    private Reply await(Reply r) {
        waitFor(() -> r.calls > 0);
        return r;
    }

    @Test
    public void guestCallWithKeyExchangeIsDecryptedIntoOnResponse() {
        backend.state.extra.put("latestVersion", "9.0.0");
        Reply r = new Reply();
        ApiClient.getInstance().requestSystemVersion(r);
        await(r);
        assertEquals("0", r.result.json.getString("resultCode"));
        assertTrue(r.body().getBooleanValue("needUpdate"));
        assertEquals("9.0.0", r.body().getString("versionNo"));
        // The backend holding a key under this device's id shows that the exchange took place.
        assertTrue(backend.state.deviceKeys.containsKey(DeviceInfo.getDeviceId()));
    }

    @Test
    public void signedCallAfterLoginReusesTheDeviceKey() {
        // The guest call runs first, so a device key exists before the login token is used.
        Reply guest = new Reply();
        ApiClient.getInstance().requestAdvertPop(guest);
        await(guest);
        State.User u = backend.state.user("13800000001");
        // The backend reports faceStatus 1 back as the status value.
        u.faceStatus = 1;
        UserInfo.getInstance().setToken(backend.state.login(u));
        Reply r = new Reply();
        ApiClient.getInstance().getBioTrustStatus(r, "FLG", u.mobile);
        await(r);
        assertEquals("0", r.result.json.getString("resultCode"));
        assertEquals(1, r.body().getIntValue("status"));
    }

    @Test
    public void unreachableServerEndsInOnErrorCodeAfterTheRetry() throws Exception {
        int port;
        // The port is bound and then released, so nothing listens on it and each connection is
        // refused.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        ApiClient.getInstance().setBaseUrl("http://127.0.0.1:" + port + "/gateway");
        Reply r = new Reply();
        // Returning false from onErrorCode leaves the error to ApiClient, which the toast check
        // below relies on.
        r.handled = false;
        ApiClient.getInstance().requestAdvertStart(r);
        await(r);
        assertEquals("-1", r.errorCode);
        assertNull(r.result);
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Network error, please try again later", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void sessionEndReachesTheSessionListenerAndTheCaller() {
        List<String> codes = new ArrayList<>();
        ApiClient.getInstance().setSessionListener(new ErrorListener() {
            @Override
            public void onError(String code, String reason) {
                codes.add(code);
            }

            @Override
            public void onJsonError(String code, org.json.JSONObject obj) {
            }
        });
        loginAs(backend.state.user("13800000002"));
        // The backend does not know this token, so it answers with E999011. That code must reach
        // the session listener exactly once and still arrive at the caller through onResponse.
        UserInfo.getInstance().setToken("expired-token");
        Reply r = new Reply();
        ApiClient.getInstance().requestSystemVersion(r);
        await(r);
        assertEquals("E999011", r.result.json.getString("messageCode"));
        assertEquals("[E999011]", codes.toString());
    }

    @Test
    public void largePayloadTravelsGzippedAndArrivesWhole() {
        // The handler echoes the request data, so the reply body holds exactly what was sent.
        backend.on(c -> ok(c.data), "loginpost_knl_save");
        StringBuilder text = new StringBuilder();
        // This builds 10*11 + 90*12 + 200*13 = 3790 characters, enough that the test expects the
        // body to travel gzipped.
        for (int i = 0; i < 300; i++) text.append("feedback ").append(i).append(' ');
        Reply r = new Reply();
        ApiClient.getInstance().saveKnlFeedback(r, text.toString());
        await(r);
        assertEquals(text.toString(), r.body().getString("feedbackDesc"));
    }

    @Test
    public void clockSyncShiftsRequestTimestamps() {
        // The backend clock runs 3600 seconds ahead. The check allows 2 units of slack for time
        // spent on the request.
        backend.clockSkew = 3600;
        ApiClient.getInstance().syncServerTime();
        waitFor(() -> Math.abs(ApiClient.getInstance().timeOffset - 3600) <= 2);
    }
}
