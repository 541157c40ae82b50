// Stand-in for the Forter SDK (not served): errors are written to the log instead of being sent.
package com.forter.mobile.fortersdk.api;

import android.util.Log;

public class ForterClientProxy {
    public static final String TAG = "ForterClientProxy";
    private static final ForterClientProxy instance = new ForterClientProxy();

    public static ForterClientProxy getInstance() {
        return instance;
    }

    public void sendError(String message, String details) {
        Log.e(TAG, message + (details != null ? ": " + details : ""));
    }
}
