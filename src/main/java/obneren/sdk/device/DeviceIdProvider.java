package obneren.sdk.device;

import android.content.Context;

import obneren.sdk.DeviceUtils;
import obneren.sdk.SdkClient;

/**
 * Starts the SDK with the first client key it is given and hands out this device's id.
 */
public class DeviceIdProvider {
    /**
     * Public and not final so that SdkTestSupport.restart can clear it.
     */
    public static volatile DeviceIdProvider instance;
    public final Context context;

    public DeviceIdProvider(Context context, String clientKey) {
        this.context = context;
        // Called only to create SdkClient's instance; the result is not kept.
        SdkClient.getInstance(context, clientKey);
    }

    public static DeviceIdProvider getInstance(Context context, String clientKey) {
        // Double-checked locking; the volatile field publishes the finished instance. Once it
        // exists, later context and clientKey arguments are ignored.
        if (instance == null) {
            synchronized (DeviceIdProvider.class) {
                if (instance == null) {
                    instance = new DeviceIdProvider(context, clientKey);
                }
            }
        }
        return instance;
    }

    public String getDeviceId() {
        return DeviceUtils.getDeviceId(context);
    }
}
