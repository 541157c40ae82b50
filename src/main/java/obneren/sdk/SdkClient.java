/*
 * The SDK's entry point, a singleton built from a context and an app id. Construction registers
 * activity lifecycle tracking and starts the remote config fetch. 100 ms later, on the main
 * looper, it passes the sandbox flag to ApiClient and posts the one-time install event if it was
 * not yet sent and neither off switch is set. It then starts a session. The off switches read at
 * that point are the stored values, or the fetched ones if the response has already arrived.
 */
package obneren.sdk;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import org.json.JSONObject;

public class SdkClient {
    public static volatile SdkClient instance;

    public final Context context;
    public String appId;
    public boolean sandbox = true;

    public SdkClient(Context context, String appId) {
        this.context = context;
        this.appId = appId;
        // An app id that begins with "sandbox" in any case, e.g. "Sandbox-123", routes requests to
        // the sandbox host.
        sandbox = appId.toLowerCase().startsWith("sandbox");
        registerLifecycleCallbacks();

        RemoteConfig.getInstance(context).fetchConfig(context, appId);

        // Runs after the config fetch has been queued, but does not wait for its answer.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            public void run() {
                // Must come before any post, because ApiClient reads the flag when it builds each
                // URL.
                ApiClient.getInstance(context).sandbox = sandbox;
                // Reports the app install once, unless the SDK is switched off remotely
                try {
                    if (!PrefsStore.getInstance(context).installPrefs.getBoolean("sentAppInstallEvent", false)) {
                        RemoteConfig config = RemoteConfig.getInstance(context);
                        if (!config.appOff && !config.offFlag) {
                            JSONObject metadata = new JSONObject();
                            metadata.put("type", "appInstall");
                            metadata.put("clientTimestamp", String.valueOf(System.currentTimeMillis()));
                            metadata.put("clientRequestId", DeviceUtils.generateRequestId());

                            JSONObject device = new JSONObject();
                            device.put("id", DeviceUtils.getDeviceId(context));
                            device.put("type", "Android");
                            device.put("model", DeviceUtils.getDeviceModel());
                            device.put("osVersion", Build.VERSION.RELEASE);

                            JSONObject data = new JSONObject();
                            data.put("metadata", metadata);
                            data.put("device", device);

                            // The install flag is set only by InstallEventCallback on success, so
                            // a failed post is tried again on the next startup.
                            ApiClient.getInstance(context).post(data, "events", new InstallEventCallback(SdkClient.this), new InstallErrorCallback(SdkClient.this));
                        }
                    }
                } catch (Exception e) {
                    Log.e("obneRenSDK", SdkLog.format("sendInstallEventIfNeeded Exception:" + e.getMessage()));
                }
                // Runs even when the install event failed or was skipped; startSession itself
                // returns early when the SDK is switched off.
                SessionManager.getInstance(context).startSession();
            }
        }, 100);
    }

    /**
     * Once the instance exists, the context and appId of later calls are ignored.
     */
    public static SdkClient getInstance(Context context, String appId) {
        if (instance == null) {
            synchronized (SdkClient.class) {
                if (instance == null) {
                    instance = new SdkClient(context, appId);
                }
            }
        }
        return instance;
    }

    public final void registerLifecycleCallbacks() {
        // Callbacks can only be registered through an Application; otherwise no activity tracking
        // or touch listeners are installed.
        if (context.getApplicationContext() instanceof Application) {
            Application application = (Application) context.getApplicationContext();
            application.registerActivityLifecycleCallbacks(new ActivityLifecycleTracker(this));
        }
    }
}
