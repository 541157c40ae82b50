package mobile.sdk.core.model;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A session token (a JWT) and the claims of its payload; the signature is not checked here.
 */
public class SessionInfo {
    public final String token;
    public final SessionClaims claims;

    public SessionInfo(String token) {
        this.token = token;
        // The dot is escaped because split takes a regex. split drops trailing empty strings, so
        // "a." gives one part and is rejected.
        String[] parts = token.split("\\.");
        if (parts.length < 2) {
            throw new IllegalArgumentException("Not a JWT: " + token);
        }
        // JWT parts are unpadded base64url, hence these flags. Malformed base64 throws
        // IllegalArgumentException here.
        byte[] payload = Base64.decode(parts[1], Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING);
        try {
            claims = new SessionClaims(new JSONObject(new String(payload, StandardCharsets.UTF_8)));
        } catch (JSONException e) {
            // A payload that is not JSON surfaces as IllegalArgumentException, the same as a bad
            // shape.
            throw new IllegalArgumentException("Unreadable JWT payload", e);
        }
    }
}
