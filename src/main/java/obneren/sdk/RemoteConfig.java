/*
 * Holds the remote off switches: a global flag and one for this app id. Both start from values
 * saved in general preferences, so a switch saved in an earlier run takes effect before the
 * network answers. fetchConfig issues a GET with no headers for the config file. applyRemoteConfig
 * then copies any top-level "off" value and the entry under "configurations" for the app id into
 * the fields and preferences.
 */
package obneren.sdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class RemoteConfig {
    public static RemoteConfig instance;
    public RequestQueue requestQueue;

    public boolean offFlag = false;
    public boolean appOff = false;
    /**
     * Set by fetchConfig before the request is queued; applyRemoteConfig uses it to pick this
     * app's entry under "configurations".
     */
    public String appId = "";
    public String configUrl = "https://sdk.sdkapi.example/mobile-config/config.json";

    public RemoteConfig(Context context) {
        offFlag = PrefsStore.getInstance(context).isOff();
        appOff = PrefsStore.getInstance(context).isAppOff();
    }

    public static RemoteConfig getInstance(Context context) {
        if (instance == null) {
            instance = new RemoteConfig(context);
        }
        return instance;
    }

    /**
     * Uses a GET with no headers to configUrl, independent of sandbox mode.
     */
    public void fetchConfig(final Context context, String appId) {
        this.appId = appId;
        VolleyLog.DEBUG = true;//enable log of requests

        HashMap<String, Object> headers = new HashMap();
        // A null body makes ApiJsonRequest send a GET.
        ApiJsonRequest request = new ApiJsonRequest(configUrl, headers, null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(final JSONObject response) {
                        try {
                            applyRemoteConfig(RemoteConfig.this, context, response);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(final VolleyError error) {
                    }
                }
        );

        // This queue is separate from ApiClient's and is created on the first fetch.
        if (requestQueue == null) {
            // getApplicationContext() is important, as it avoids leaking the
            // Activity or BroadcastReceiver if someone passes one in.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        requestQueue.add(request);
    }

    public static void applyRemoteConfig(RemoteConfig config, Context context, JSONObject response) throws JSONException {
        // Keys absent from the response keep their current value; e.g. {"off":true} only sets and
        // saves the global flag.
        if (response.has("off")) {
            config.offFlag = response.getBoolean("off");
            SharedPreferences.Editor editor = PrefsStore.getInstance(context).generalPrefs.edit();
            editor.putBoolean("off", config.offFlag);
            editor.commit();
        }

        if (response.has("configurations")) {
            JSONObject configurations = response.getJSONObject("configurations");
            // With appId "abc", {"configurations":{"abc":{"off":true}}} switches this app off. An
            // entry without "off" makes getBoolean throw; the caller prints the exception, and a
            // global flag saved just before stays saved.
            if (configurations != null && configurations.has(config.appId)) {
                JSONObject appIdConfig = configurations.getJSONObject(config.appId);
                config.appOff = appIdConfig.getBoolean("off");
                SharedPreferences.Editor editor = PrefsStore.getInstance(context).generalPrefs.edit();
                editor.putBoolean("appOff", config.appOff);
                editor.commit();
            }
        }
    }

}
