/*
 * Formats SDK log messages with the US locale, so output does not depend on the device language.
 */
package obneren.sdk;

import android.util.Log;

import java.util.Locale;

public class SdkLog {
    private static final String TAG = "obneRenSDK";

    static {
        Log.isLoggable(TAG, Log.VERBOSE);
    }

    public static String format(String format, Object... args) {
        // A call with no extra arguments passes an empty array, not null, so the message still
        // goes through String.format.
        if (args != null) {
            format = String.format(Locale.US, format, args);
        }
    	// Passing the text as an argument to "%s" keeps any percent signs in it from being read as
    	// format specifiers in this step.
    	return String.format(Locale.US, "%s", format);
    }

    // Only formats the message; nothing is written to logcat
    public static void log(String format, Object... args) {
        format(format, args);
    }
}
