package obneren.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import obneren.sdk.device.DeviceIdProvider;
import obneren.service.SdkServiceStandIn;

/** Starts the SDK against the service stand-in and resets its singletons, as an app restart would. */
public class SdkTestSupport {
    public static void start(Context context, SdkServiceStandIn server, String appId) {
        pointAt(context, server);
        // The app id serves as the client key. Only the first call after a restart takes effect.
        DeviceIdProvider.getInstance(context, appId);
    }

    public static void pointAt(Context context, SdkServiceStandIn server) {
        // These getInstance calls create the singletons. restart discards them, so this must run
        // again after every restart.
        RemoteConfig.getInstance(context).configUrl = server.url() + "/mobile-config/config.json";
        ApiClient.getInstance(context).baseUrl = server.url();
        ApiClient.getInstance(context).sandboxUrl = server.url() + "/sandbox";
    }

    public static void restart() {
        // Queues are stopped before the references are dropped, so an old instance's pending
        // requests do not reach the next test. RemoteConfig's queue may not exist yet.
        if (ApiClient.instance != null) {
            ApiClient.instance.requestQueue.stop();
        }
        if (RemoteConfig.instance != null && RemoteConfig.instance.requestQueue != null) {
            RemoteConfig.instance.requestQueue.stop();
        }
        if (SessionManager.instance != null) {
            SessionManager.instance.inactivityTimer.cancel();
        }
        // The saved preferences survive, which is what the "saved switch" checks rely on.
        DeviceIdProvider.instance = null;
        SdkClient.instance = null;
        ApiClient.instance = null;
        RemoteConfig.instance = null;
        SessionManager.instance = null;
        PrefsStore.instance = null;
    }

    /** Runs the main looper's due tasks, without moving its clock, until the condition holds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 tries 10 ms apart, roughly 5 s, before failing.
        for (int i = 0; i < 500; i++) {
            // Runs only tasks already due; delayed ones need advance.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out");
    }

    /** Moves the main looper's clock, so the SDK's delayed start (100 ms) or inactivity check (500 ms) runs. */
    public static void advance(long millis) {
        // Runs every task that falls due within the moved time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
