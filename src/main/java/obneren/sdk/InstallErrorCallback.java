/*
 * Logs a failed install event with the HTTP status code, or "unknown" when the error is null, as
 * ApiClient passes for failures without a response.
 */
package obneren.sdk;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

public class InstallErrorCallback implements Response.ErrorListener {
    public InstallErrorCallback(SdkClient client) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        Log.e("obneRenSDK", SdkLog.format("sendInstallEventIfNeeded error:" + (error != null ? String.valueOf(error.networkResponse.statusCode) : "unknown")));
    }
}
