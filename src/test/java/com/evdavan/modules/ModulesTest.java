package com.evdavan.modules;

import static obneren.sdk.SdkTestSupport.advance;
import static obneren.sdk.SdkTestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.threatmetrix.TrustDefender.h;
import com.zopim.android.sdk.api.ZopimChat;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import obneren.sdk.SdkTestSupport;
import obneren.service.SdkServiceStandIn;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ModulesTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<Object> results = new ArrayList<>();
    private SdkServiceStandIn server;
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        server = new SdkServiceStandIn(0);
        SdkTestSupport.pointAt(app, server);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        SdkTestSupport.restart();
        server.stop();
    }

    /**
     * With withActivity false, the context has no current activity; this is how startChat is
     * checked when nothing can host the chat.
     */
    private Map<String, NativeModule> modules(boolean withActivity) {
        ReactApplicationContext context = new ReactApplicationContext(app);
        if (withActivity) {
            context.onResume(activity);
        }
        Map<String, NativeModule> modules = new HashMap<>();
        for (NativeModule module : new ModulesPackage().createNativeModules(context)) {
            modules.put(module.getName(), module);
        }
        return modules;
    }

    @Test
    public void packageRegistersTheFourModules() {
        // Sorting the names keeps the check independent of HashMap order.
        assertEquals("[DeviceFingerPrint, ManageDeviceInfo, ObneRenSDK, ZenDesk]",
                new java.util.TreeSet<>(modules(true).keySet()).toString());
    }

    @Test
    public void getDeviceIdStartsTheSdkAndKeepsTheId() throws Exception {
        ObneRenSDKModule sdk = (ObneRenSDKModule) modules(true).get("ObneRenSDK");
        sdk.getDeviceId("app", args -> results.add(args[0]));
        sdk.getDeviceId("app", args -> results.add(args[0]));
        // Both calls must give the same id, and it must parse as a UUID, or fromString throws and
        // fails the test.
        assertEquals(results.get(0), results.get(1));
        UUID.fromString((String) results.get(0));

        // The 100 ms advance lets the SDK's delayed start send its requests. The config is
        // expected to be fetched once even though getDeviceId ran twice.
        advance(100);
        waitFor(() -> server.received("/session?").size() == 1 && server.received("/events").size() == 1);
        assertEquals(1, server.received("/mobile-config/config.json").size());
        assertEquals("app", server.received("/events").get(0).appId);
    }

    @Test
    public void getDeviceFingerPrintStartsProfilingOrReportsTheInitFailure() throws Exception {
        // Clearing the TrustDefender singleton makes the first call initialise it afresh, and with
        // an empty org id the status is THM_Invalid_Org_ID. Only a THM_OK status blocks a later
        // initialisation, so the second call, with org-1, can still get THM_OK.
        h.instance = null;
        String url = server.url() + "/fp/clientscan";
        ((DeviceFingerPrintModule) modules(true).get("DeviceFingerPrint")).getDeviceFingerPrint("session-1", "", url, args -> results.add(args[0]));
        assertEquals("THM_Invalid_Org_ID", results.get(0));

        ((DeviceFingerPrintModule) modules(true).get("DeviceFingerPrint")).getDeviceFingerPrint("session-1", "org-1", url, args -> results.add(args[0]));
        assertEquals("THM_OK", results.get(1));
        // Profiling posts from its own thread, so the test waits for the request before reading
        // the org and session ids from its JSON body.
        waitFor(() -> server.received("/fp/clientscan").size() == 1);
        JSONObject profile = new JSONObject(server.received("/fp/clientscan").get(0).body);
        assertEquals("org-1", profile.getString("org_id"));
        assertEquals("session-1", profile.getString("session_id"));
    }

    @Test
    public void getVersionStringResolvesTheVersionName() {
        ((ManageDeviceInfoModule) modules(true).get("ManageDeviceInfo"))
                .getVersionString(new PromiseImpl(args -> results.add(args[0]), args -> results.add("rejected")));
        // The reject callback adds "rejected", so a failed lookup would show up here in place of
        // the version name.
        assertEquals("[1.0]", results.toString());
    }

    @Test
    public void startChatSetsTheVisitorAndOpensTheChatWhenThereIsAnActivity() {
        ZenDeskModule zenDesk = (ZenDeskModule) modules(true).get("ZenDesk");
        zenDesk.init("key");
        zenDesk.startChat(new ProfileMap().put("name", "Ann").put("email", "ann@example.com"));
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ZopimChatActivity.class.getName(), intent.getComponent().getClassName());
        ZopimChatActivity chat = Robolectric.buildActivity(ZopimChatActivity.class, intent).setup().get();
        // The pre-chat fields are found by their view tags, name and email, and must show the
        // profile values. No phone was given, so the visitor's phone stays null.
        assertEquals("Ann", ((EditText) chat.getWindow().getDecorView().findViewWithTag("name")).getText().toString());
        assertEquals("ann@example.com", ((EditText) chat.getWindow().getDecorView().findViewWithTag("email")).getText().toString());
        assertNull(ZopimChat.visitorInfo.phoneNumber);

        ((ZenDeskModule) modules(false).get("ZenDesk")).startChat(new ProfileMap().put("name", "Bob"));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("Bob", ZopimChat.visitorInfo.name);
    }
}
