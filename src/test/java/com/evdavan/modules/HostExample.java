package com.evdavan.modules;

import static obneren.sdk.SdkTestSupport.advance;
import static obneren.sdk.SdkTestSupport.waitFor;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.PromiseImpl;
import com.facebook.react.bridge.ReactApplicationContext;
import com.zopim.android.sdk.prechat.ZopimChatActivity;

import java.util.HashMap;
import java.util.Map;

import obneren.sdk.SdkTestSupport;
import obneren.service.SdkServiceStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Plays React Native's part: registers the package, then calls each module as JavaScript would. */
@RunWith(RobolectricTestRunner.class)
public class HostExample {
    @Test
    public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        SdkServiceStandIn server = new SdkServiceStandIn(0);
        SdkTestSupport.pointAt(app, server);
        ReactApplicationContext context = new ReactApplicationContext(app);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Gives the context a current activity, which startChat needs in order to launch the chat.
        context.onResume(activity);
        Map<String, NativeModule> modules = new HashMap<>();
        for (NativeModule module : new ModulesPackage().createNativeModules(context)) {
            // The keys are getName() values, the same names JavaScript would use for the lookups
            // below.
            modules.put(module.getName(), module);
        }
        System.out.println("Registered modules: " + modules.keySet());

        ((ObneRenSDKModule) modules.get("ObneRenSDK")).getDeviceId("example-app",
                args -> System.out.println("ObneRenSDK.getDeviceId -> " + args[0]));
        ((ManageDeviceInfoModule) modules.get("ManageDeviceInfo")).getVersionString(new PromiseImpl(
                args -> System.out.println("ManageDeviceInfo.getVersionString -> " + args[0]),
                args -> System.out.println("ManageDeviceInfo.getVersionString rejected: " + args[0])));
        ((DeviceFingerPrintModule) modules.get("DeviceFingerPrint")).getDeviceFingerPrint("example-session",
                "example-org", server.url() + "/fp/clientscan",
                args -> System.out.println("DeviceFingerPrint.getDeviceFingerPrint -> " + args[0]));

        ZenDeskModule zenDesk = (ZenDeskModule) modules.get("ZenDesk");
        zenDesk.init("example-key");
        zenDesk.startChat(new ProfileMap().put("name", "Ann Example").put("email", "ann@example.com"));
        // Robolectric records started intents instead of running them, so the chat activity is
        // built here from that recorded intent.
        ZopimChatActivity chat = Robolectric.buildActivity(ZopimChatActivity.class,
                shadowOf(activity).getNextStartedActivity()).setup().get();
        System.out.println("ZenDesk.startChat opened " + chat.getClass().getSimpleName() + ":");
        ViewGroup form = (ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        // The form's children are read as label and value pairs, so i steps by two: child 0 is the
        // label for child 1.
        for (int i = 0; i < form.getChildCount(); i += 2) {
            System.out.println("  " + ((TextView) form.getChildAt(i)).getText() + ": "
                    + ((TextView) form.getChildAt(i + 1)).getText());
        }

        // Moving the clock 100 ms lets the SDK's delayed start run. waitFor then idles until one
        // session request, one events request and one fingerprint request have arrived.
        advance(100);
        waitFor(() -> server.received("/session").size() == 1 && server.received("/events").size() == 1
                && server.received("/fp").size() == 1);
        System.out.println("The SDK service stand-in received:");
        for (SdkServiceStandIn.Received request : server.received("/")) {
            System.out.println("  " + request);
        }
        // Drops the SDK singletons so that later runs start fresh.
        SdkTestSupport.restart();
        server.stop();
    }
}
