// Stand-in for the TrustDefender profiling library (not served): checks the configuration and
// posts a small device profile as JSON to the profiling URL.
package com.threatmetrix.TrustDefender;

import android.os.Build;
import android.text.TextUtils;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONObject;

public class h {
    public static h instance;
    public f initStatus = f.THM_Not_Initialised;
    public a_2 config;

    public static synchronized h B() {
        if (instance == null) {
            instance = new h();
        }
        return instance;
    }

    public synchronized f F(a_2 config) {
        if (initStatus == f.THM_OK) {
            return f.THM_Already_Initialised;
        }
        if (TextUtils.isEmpty(config.orgId)) {
            initStatus = f.THM_Invalid_Org_ID;
        } else if (config.context == null) {
            initStatus = f.THM_Invalid_Context;
        } else if (!isValidUrl(config.profilingUrl)) {
            initStatus = f.THM_Invalid_Profiling_URL;
        } else {
            this.config = config;
            initStatus = f.THM_OK;
        }
        return initStatus;
    }

    private static boolean isValidUrl(String url) {
        try {
            String protocol = new URL(url).getProtocol();
            return protocol.equals("http") || protocol.equals("https");
        } catch (Exception e) {
            return false;
        }
    }

    public synchronized f u(final d request) {
        if (initStatus != f.THM_OK) {
            return initStatus;
        }
        final a_2 config = this.config;
        new Thread(new Runnable() {
            public void run() {
                f status = f.THM_Connection_Error;
                try {
                    JSONObject device = new JSONObject();
                    device.put("manufacturer", Build.MANUFACTURER);
                    device.put("model", Build.MODEL);
                    device.put("sdk", Build.VERSION.SDK_INT);
                    device.put("package", config.context.getPackageName());
                    JSONObject profile = new JSONObject();
                    profile.put("org_id", config.orgId);
                    profile.put("session_id", request.sessionId);
                    profile.put("attributes", new JSONArray(request.customAttributes));
                    profile.put("device", device);

                    HttpURLConnection connection = (HttpURLConnection) new URL(config.profilingUrl).openConnection();
                    connection.setConnectTimeout(config.timeoutSeconds * 1000);
                    connection.setReadTimeout(config.timeoutSeconds * 1000);
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/json");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(profile.toString().getBytes("UTF-8"));
                    }
                    int code = connection.getResponseCode();
                    connection.disconnect();
                    if (code >= 200 && code < 300) {
                        status = f.THM_OK;
                    }
                } catch (Exception ignored) {
                }
                if (request.callback != null) {
                    request.callback.a(new e(status));
                }
            }
        }).start();
        return f.THM_OK;
    }

    // Called after each result; the stand-in holds nothing to release.
    public void t(int value) {
    }
}
