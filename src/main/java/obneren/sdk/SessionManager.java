/*
 * Keeps the session token and an inactivity timer. startSession returns early while either remote
 * off switch is set; otherwise it loads any saved token and requests a new session when there is
 * none or it has expired. requestSession sends a GET to the session path, saves the returned token
 * and calls startSession again. resetActivityTimer, at most once every 10 seconds, reschedules a
 * SessionTimerTask that requests a session after the timeout from the token's settings. Timer
 * tasks run on the timer's own thread.
 */
package obneren.sdk;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Date;
import java.util.Timer;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import mobile.sdk.core.model.DefaultSessionSetting;
import mobile.sdk.core.model.SessionInfo;
import mobile.sdk.core.model.SessionSetting;

public class SessionManager {
    /**
     * A cancelled Timer cannot schedule again, so resetActivityTimer replaces it before
     * scheduling; ActivityLifecycleTracker cancels it when the app goes inactive.
     */
    public Timer inactivityTimer = new Timer();
    /**
     * Set at construction, so a first reset within 10 seconds of creation is skipped.
     */
    public long lastActivityTime;
    public SessionInfo sessionInfo;
    public static volatile SessionManager instance;
    public final Context context;

    public static SessionManager getInstance(Context context) {
        if (instance == null) {
            synchronized (SessionManager.class) {
                if (instance == null) {
                    instance = new SessionManager(context);
                }
            }
        }
        return instance;
    }

    public SessionManager(Context context) {
        this.context = context;
        this.lastActivityTime = System.currentTimeMillis();
    }

    public final void requestSession() {
        try {
            Uri.Builder builder = new Uri.Builder();
            builder.path("session")
                    .appendQueryParameter("clientTimestamp", String.valueOf(System.currentTimeMillis()))
                    .appendQueryParameter("clientRequestId", DeviceUtils.generateRequestId())
                    .appendQueryParameter("deviceId", DeviceUtils.getDeviceId(context));

            // With a null body ApiJsonRequest sends a GET, and the parameters travel in the path,
            // as "session?clientTimestamp=…&clientRequestId=…&deviceId=…".
            ApiClient.getInstance(context).post(null, builder.build().toString(),
                    new Response.Listener<JSONObject>() {
                        @Override
                        public void onResponse(JSONObject response) {
                            try {
                                // The plain-text body arrives wrapped under "data" by
                                // ApiJsonRequest.
                                sessionInfo = new SessionInfo(response.getString("data"));
                                SharedPreferences.Editor editor = PrefsStore.getInstance(context).jwtPrefs.edit();
                                editor.putString("token", sessionInfo.token);
                                editor.commit();
                                // startSession reloads the token just saved and requests again
                                // only if that token already counts as expired.
                                startSession();
                            } catch (Exception e) {
                                SdkLog.log(e.getLocalizedMessage());
                            }
                        }
                    },
                    new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            try {
                                SdkLog.log(error.toString());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
        } catch (Exception e) {
            SdkLog.log(e.getLocalizedMessage());
        }
    }

    // True once the token expired more than a minute ago
    public boolean isTokenExpired() {
        // Rounds now down to a whole second. With expiry at 12:00:00, the result is true from
        // 12:01:01 on; at 12:01:00.500, expiringDate equals expiresAt, so after() is false.
        long time = (long) (Math.floor(new Date().getTime() / 1000d) * 1000d);

        Date expiringDate = new Date(time - 60 * 1000);
        // Needs a non-null sessionInfo; startSession calls this only after checking that.
        Date expiresAt = sessionInfo.claims.expiresAt;

        // A token without an expiry never counts as expired.
        if (expiresAt == null) {
            return false;
        }

        if (expiringDate.after(expiresAt)) {
            return true;
        }
        return false;
    }

    public void resetActivityTimer() {
        long now = System.currentTimeMillis();
        long millisSinceLastActivity = now - lastActivityTime;

        // Calls less than 10 seconds after the last reset are dropped; e.g. one 7 s after does
        // nothing, while one 12 s after resets the timer.
        if (millisSinceLastActivity < TimeUnit.SECONDS.toMillis(10)) {
            return;
        }

        SdkLog.log("Reset activity timer");

        // Updated before the try, so even a failed reset holds off further resets for 10 seconds.
        lastActivityTime = System.currentTimeMillis();
        try {
            inactivityTimer.cancel();

            // Throws while sessionInfo is still null; the catch then calls startSession, which
            // loads or requests a token.
            SessionSetting setting = sessionInfo.claims.settings.get("inactivityTimeout");
            if (setting == null) {
                setting = new DefaultSessionSetting();
            }
            long timeoutInterval = setting.getTimeoutMillis();

            // A zero or negative timeout leaves the old timer cancelled and schedules nothing.
            if (timeoutInterval <= 0) {
                return;
            }

            inactivityTimer = new Timer();
            inactivityTimer.schedule(new SessionTimerTask(this),  timeoutInterval);

        } catch (Exception ex) {
            startSession();
        }
    }

    public void startSession() {
        SdkLog.log("Start session");
        RemoteConfig config = RemoteConfig.getInstance(context);
        if (config.appOff || config.offFlag) {
            return;
        }

        // A saved token always replaces the in-memory sessionInfo, so tokens saved by
        // requestSession take effect here.
        String savedJwtToken = PrefsStore.getInstance(context).jwtPrefs.getString("token", null);
        if (savedJwtToken != null) {
            sessionInfo = new SessionInfo(savedJwtToken);
        }

        if (sessionInfo == null) {
            // Returns after requesting, since the request's success handler calls startSession
            // again.
            requestSession();
            return;
        }

        if (isTokenExpired()) {
            requestSession();
        }
    }
}
