package mobile.sdk.core.model;

import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The claims the SDK reads from a session token: its expiry ("exp", in seconds) and its settings,
 * as in {"settings":{"inactivityTimeout":{"timeout":1800}}}.
 */
public class SessionClaims {
    /** Null when the token has no "exp". */
    public final Date expiresAt;
    /**
     * Empty, never null, when the token has no "settings" object.
     */
    public final Map<String, SessionSetting> settings = new HashMap<>();

    public SessionClaims(JSONObject payload) throws JSONException {
        // "exp" is in epoch seconds and Date takes milliseconds: 1700000000 becomes 1700000000000.
        expiresAt = payload.has("exp") ? new Date(payload.getLong("exp") * 1000) : null;
        JSONObject settingsJson = payload.optJSONObject("settings");
        if (settingsJson != null) {
            Iterator<String> names = settingsJson.keys();
            while (names.hasNext()) {
                String name = names.next();
                // Each setting must be an object with a numeric "timeout". Otherwise the
                // JSONException rejects the whole token, not just that setting.
                settings.put(name, new SessionSetting(settingsJson.getJSONObject(name).getLong("timeout")));
            }
        }
    }
}
