/*
 * Marks the install event as sent when the server answers with success, by committing a flag in
 * the install preferences. SdkClient checks that flag at startup, so the event is posted on each
 * startup until one post succeeds.
 */
package obneren.sdk;

import android.content.SharedPreferences;

import com.android.volley.Response;

import org.json.JSONObject;

public class InstallEventCallback implements Response.Listener<JSONObject> {
    public final SdkClient client;

    public InstallEventCallback(SdkClient client) {
        this.client = client;
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        SharedPreferences sharedPreferences = PrefsStore.getInstance(client.context).installPrefs;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("sentAppInstallEvent", true);
        editor.commit();
    }
}
