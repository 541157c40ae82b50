/*
 * A singleton that opens the three private preference files the SDK uses: one for the session
 * token, one for the install flag, and one for general values such as the device id and the two
 * remote off switches. The first context passed in is the one used. Both off getters return false
 * when nothing is stored.
 */
package obneren.sdk;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsStore {
    public static volatile PrefsStore instance;
    public SharedPreferences jwtPrefs;
    public SharedPreferences installPrefs;
    public SharedPreferences generalPrefs;

    public PrefsStore(Context context) {
        jwtPrefs = context.getSharedPreferences("obneren_jwtPref", Context.MODE_PRIVATE);
        installPrefs = context.getSharedPreferences("obneren_appInstall", Context.MODE_PRIVATE);
        generalPrefs = context.getSharedPreferences("obneren_generalStorage", Context.MODE_PRIVATE);
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls still share one
     * store.
     */
    public static PrefsStore getInstance(Context context) {
        if (instance == null) {
            synchronized (PrefsStore.class) {
                if (instance == null) {
                    instance = new PrefsStore(context);
                }
            }
        }
        return instance;
    }

    public boolean isOff() {
        return  generalPrefs.getBoolean("off", false);
    }

    public boolean isAppOff() {
        return  generalPrefs.getBoolean("appOff", false);
    }
}
