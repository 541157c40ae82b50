package obneren.sdk;

import static obneren.sdk.SdkTestSupport.advance;
import static obneren.sdk.SdkTestSupport.restart;
import static obneren.sdk.SdkTestSupport.start;
import static obneren.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.view.MotionEvent;

import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;

import java.util.HashMap;

import obneren.service.SdkServiceStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SdkTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private SdkServiceStandIn server;

    @Before
    public void setUp() throws Exception {
        server = new SdkServiceStandIn(0);
    }

    @After
    public void tearDown() {
        restart();
        server.stop();
    }

    private SharedPreferences prefs() {
        return PrefsStore.getInstance(app).generalPrefs;
    }

    private String token() {
        return PrefsStore.getInstance(app).jwtPrefs.getString("token", null);
    }

    /**
     * The token is made with a lifetime of -120 s. The lifetime then goes back to 3600, so tokens
     * issued later are not affected. commit writes synchronously, so the SDK reads this token on
     * its next check.
     */
    private String storeExpiredToken() throws Exception {
        server.tokenLifetimeSeconds = -120;
        String expired = server.newToken("expired");
        server.tokenLifetimeSeconds = 3600;
        PrefsStore.getInstance(app).jwtPrefs.edit().putString("token", expired).commit();
        return expired;
    }

    /** Gives a request that the SDK would send the time to arrive. */
    private void settle() throws InterruptedException {
        // The sleep lets background network threads finish, and the final idle runs any main
        // looper callbacks they posted. This is used where the test expects nothing new to arrive,
        // so there is no condition to wait on.
        Thread.sleep(300);
        waitFor(() -> true);
    }

    @Test
    public void remoteOffSwitchesAreSavedAndStopEventsAndSessions() throws Exception {
        // Two payloads are tried: the first turns off only this app's configuration, and the
        // second turns off everything. Either switch must be saved and must survive a restart
        // while offline.
        for (String config : new String[] {"{\"off\":false,\"configurations\":{\"app\":{\"off\":true}}}", "{\"off\":true}"}) {
            server.config = config;
            start(app, server, "app");
            waitFor(() -> RemoteConfig.instance.appOff || RemoteConfig.instance.offFlag);
            advance(100);
            settle();
            // Offline on the next start, the saved switch still holds.
            restart();
            // A 503 makes the config fetch fail, so on this start the off state can come only from
            // the saved preferences.
            server.status = 503;
            start(app, server, "app");
            advance(100);
            settle();
            assertTrue(RemoteConfig.instance.appOff || RemoteConfig.instance.offFlag);
            // While the SDK is off, neither an event nor a session may be requested.
            assertEquals(0, server.received("/events").size() + server.received("/session").size());
            restart();
            server.status = 200;
            // Clearing the general preferences removes the saved switches before the next payload
            // is tried.
            prefs().edit().clear().commit();
        }

        // Both switches start saved as on. A config with off false and an app entry must clear the
        // saved off flag, while appOff is still expected to be true.
        prefs().edit().putBoolean("off", true).putBoolean("appOff", true).commit();
        server.config = "{\"off\":false,\"configurations\":{\"app\":{}}}";
        start(app, server, "app");
        waitFor(() -> !RemoteConfig.instance.offFlag);
        assertTrue(RemoteConfig.instance.appOff);
        assertFalse(prefs().getBoolean("off", true));
    }

    @Test
    public void installEventIsSentOnceAndRetriedAfterAnError() throws Exception {
        // With every reply a 500, the install event is sent once and its sent flag must stay
        // false, so the next start tries again.
        server.status = 500;
        start(app, server, "app");
        advance(100);
        waitFor(() -> server.received("/events").size() == 1);
        settle();
        assertFalse(PrefsStore.getInstance(app).installPrefs.getBoolean("sentAppInstallEvent", false));

        restart();
        server.status = 200;
        start(app, server, "app");
        advance(100);
        waitFor(() -> PrefsStore.getInstance(app).installPrefs.getBoolean("sentAppInstallEvent", false));
        // Index 1 is the retry after the failed first attempt. It must carry the app id, the
        // appInstall type and this device's id.
        SdkServiceStandIn.Received sent = server.received("/events").get(1);
        JSONObject event = new JSONObject(sent.body);
        assertEquals("app", sent.appId);
        assertEquals("appInstall", event.getJSONObject("metadata").getString("type"));
        assertEquals(DeviceUtils.getDeviceId(app), event.getJSONObject("device").getString("id"));

        restart();
        start(app, server, "app");
        advance(100);
        settle();
        // A third start finds the flag set and sends no further event, so the count stays at 2.
        assertEquals(2, server.received("/events").size());
    }

    @Test
    public void sessionTokenIsStoredReusedAndRenewedOnceExpired() throws Exception {
        start(app, server, "app");
        advance(100);
        waitFor(() -> token() != null);
        // The first start must ask for a session once, with a client timestamp first and the
        // device id as the last query parameter.
        assertEquals(1, server.received("/session?clientTimestamp=").size());
        assertTrue(server.received("/session?").get(0).path.endsWith("&deviceId=" + DeviceUtils.getDeviceId(app)));

        // A stored token that has not expired is reused, so starting a session again makes no
        // request.
        SessionManager.getInstance(app).startSession();
        settle();
        assertEquals(1, server.received("/session").size());

        // Once the stored token has expired, startSession must fetch a new one, which shows up as
        // a change in the stored token.
        String expired = storeExpiredToken();
        SessionManager.getInstance(app).startSession();
        waitFor(() -> !expired.equals(token()));
        assertEquals(2, server.received("/session").size());
    }

    @Test
    public void returningOrTouchingRestartsTheSessionClock() throws Exception {
        server.inactivityTimeoutSeconds = 1;
        start(app, server, "app");
        advance(100);
        waitFor(() -> token() != null);
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();

        controller.pause();
        // A 600 ms advance while paused lets the SDK's 500 ms inactivity check run. With an
        // expired token stored, resuming must ask for a second session.
        advance(600);
        storeExpiredToken();
        controller.resume();
        waitFor(() -> server.received("/session").size() == 2);

        // Resets within 10 s of the last one are ignored.
        SessionManager.getInstance(app).lastActivityTime -= 11000;
        // Moving lastActivityTime back by 11 s puts it outside that window, so this touch-up on
        // the decor view is expected to bring a third session request.
        controller.get().getWindow().getDecorView().dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        waitFor(() -> server.received("/session").size() == 3);
    }

    @Test
    public void sandboxAppIdsGoToTheSandboxHost() throws Exception {
        // An app id of SandboxApp must send both its session and events requests under /sandbox.
        start(app, server, "SandboxApp");
        advance(100);
        waitFor(() -> token() != null);
        assertEquals(1, server.received("/sandbox/session?").size());
        assertEquals("SandboxApp", server.received("/sandbox/events").get(0).appId);

        restart();
        // Clearing the stored token makes the next start, with an ordinary app id, ask for a
        // session again, this time on the main host path.
        PrefsStore.getInstance(app).jwtPrefs.edit().clear().commit();
        start(app, server, "app");
        advance(100);
        waitFor(() -> server.received("/session?").size() == 1);
    }

    @Test
    public void plainTextRepliesAreWrappedAndEmptyOnesFail() throws Exception {
        // The request is parsed directly, with no network. A body that is not JSON comes back as
        // an object whose data field holds the text, and an empty body gives a ParseError.
        ApiJsonRequest request = new ApiJsonRequest("http://127.0.0.1/", new HashMap<>(), null, null, null);
        assertEquals("ok", request.parseNetworkResponse(new NetworkResponse("ok".getBytes())).result.getString("data"));
        assertTrue(request.parseNetworkResponse(new NetworkResponse(new byte[0])).error instanceof ParseError);
    }
}
