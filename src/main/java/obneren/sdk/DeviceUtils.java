/*
 * Static helpers that describe the device and produce identifiers for requests. The model string
 * joins manufacturer, brand and model, each falling back to "UNKNOWN", and ends with a comma. The
 * device id is generated once as a random UUID and then read back from the general preferences.
 * Request ids are digit strings built from random integers.
 */
package obneren.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import java.util.Random;
import java.util.UUID;

public class DeviceUtils {
    public static String getDeviceModel() {
        StringBuilder uaBuilder = new StringBuilder();
        uaBuilder.append(Build.MANUFACTURER != null ? Build.MANUFACTURER : "UNKNOWN");
        uaBuilder.append(",");
        uaBuilder.append(Build.BRAND != null ? Build.BRAND : "UNKNOWN");
        uaBuilder.append(",");
        uaBuilder.append(Build.MODEL != null ? Build.MODEL : "UNKNOWN");
        uaBuilder.append(",");
        // The trailing comma stays, so ApiClient appends the app version straight after it.
        return uaBuilder.toString();
    }

    public static String getDeviceId(Context context) {
        SharedPreferences generalPrefs = PrefsStore.getInstance(context).generalPrefs;

        String deviceId = generalPrefs.getString("deviceId", null);
        // A stored empty string counts as missing and is replaced by a fresh UUID.
        if (!TextUtils.isEmpty(deviceId)) {
            return deviceId;
        }
        deviceId = UUID.randomUUID().toString();
        SharedPreferences.Editor editor = generalPrefs.edit();
        editor.putString("deviceId", deviceId);
        // commit writes synchronously, so the id is stored before it is returned.
        editor.commit();

        return deviceId;
    }

    public static String generateRequestId() {
        Random random = new Random();
        StringBuilder stringBuilder = new StringBuilder();

        // Appends whole random ints until there are at least 20 characters, so the result can be
        // longer and can contain minus signs; e.g. ints of 10 and 11 characters give 21.
        while (stringBuilder.length() < 20) {
            stringBuilder.append(random.nextInt());
        }
        return stringBuilder.toString();
    }
}
