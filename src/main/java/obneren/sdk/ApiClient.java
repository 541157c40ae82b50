/*
 * Sends JSON requests to the SDK service through one shared Volley queue. A lazily created
 * singleton holds the queue and a sandbox flag. post builds the URL from the sandbox or base host
 * plus the path, and adds fixed SDK headers, the app id of the client singleton and a user agent.
 * It then wraps the listeners and queues an ApiJsonRequest. SdkClient must exist before post is
 * called, since its app id is read from the static instance.
 */
package obneren.sdk;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;

import org.json.JSONObject;

public class ApiClient {
    public static volatile ApiClient instance;
    public RequestQueue requestQueue;
    public String baseUrl = "https://sdk-service.sdkapi.example";
    public String sandboxUrl = "https://sdk-sandbox.sdkapi.example";
    public final Context context;
    /**
     * Set by SdkClient's delayed startup runnable; until then requests go to baseUrl.
     */
    public boolean sandbox;

    public ApiClient(Context context) {
        requestQueue = getRequestQueue(context);
        this.context = context;
    }

    /**
     * Double-checked locking on the volatile field; the context from the first caller is the one
     * kept, and later contexts are ignored.
     */
    public static ApiClient getInstance(Context context) {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient(context);
                }
            }
        }
        return instance;
    }

    public final RequestQueue getRequestQueue(Context context) {
        // The constructor calls this before context is assigned, so the queue is created there and
        // later calls return the same queue.
        if (requestQueue == null) {
            // getApplicationContext() is important, as it avoids leaking the
            // Activity or BroadcastReceiver if someone passes one in.
            requestQueue = Volley.newRequestQueue(context.getApplicationContext());
        }
        return requestQueue;
    }

    public void post(JSONObject data, String path, final Response.Listener<JSONObject> listener, final Response.ErrorListener errorListener) {
        // For example, path "events" with sandbox true gives the sandbox host followed by
        // "/events".
        String url = (this.sandbox ? this.sandboxUrl : this.baseUrl) + "/" + path;
        VolleyLog.DEBUG = true; //enable log of requests

        HashMap<String, Object> headers = new HashMap();
        headers.put("x-obneren-sdk-api-version", "0.1.0");
        headers.put("x-obneren-sdk-client-type", "android-mobile");
        headers.put("x-obneren-sdk-client-version", "1.1.3");
        // Read from the static client instance, so SdkClient must have been created first.
        headers.put("x-obneren-app-id", SdkClient.instance.appId);
        headers.put("Content-Type", "application/json;charset=UTF-8");
        headers.put("Accept", "application/json");

        // Custom user agent: platform, SDK level, device model and app version
        StringBuilder uaBuilder = new StringBuilder();
        // Yields "Android, <sdk
        // level>,<manufacturer>,<brand>,<model>,<versionName>(<versionCode>)". The device model
        // part ends with its own comma, so no separator is added before the version name.
        uaBuilder.append("Android, ");
        uaBuilder.append(android.os.Build.VERSION.SDK_INT);
        uaBuilder.append(",");
        uaBuilder.append(DeviceUtils.getDeviceModel());

        // If the package lookup fails, the agent simply ends after the device model.
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            uaBuilder.append(packageInfo.versionName);
            uaBuilder.append('(');
            uaBuilder.append(packageInfo.versionCode);
            uaBuilder.append(')');
        } catch(Exception ignore) {
        }
        headers.put("User-Agent", uaBuilder.toString());

        Response.Listener successListener = new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(final JSONObject response) {
                listener.onResponse(response);
            }
        };
        Response.ErrorListener failureListener = new Response.ErrorListener() {
            @Override
            public void onErrorResponse(final VolleyError error) {
                // Errors that carry an HTTP response are passed on as they are. Failures without
                // one, such as timeouts, reach the caller as null, so error listeners must accept
                // null.
                if (error != null && error.networkResponse != null) {
                    if (errorListener != null) {
                        errorListener.onErrorResponse(error);
                    }
                } else {
                    if (errorListener != null) {
                        errorListener.onErrorResponse(null);
                    }
                }
            }
        };

        // A null data makes ApiJsonRequest send a GET instead of a POST.
        ApiJsonRequest request = new ApiJsonRequest(url, headers, data,
                successListener,
                failureListener
        );
        
        getRequestQueue(this.context).add(request);
    }
}
