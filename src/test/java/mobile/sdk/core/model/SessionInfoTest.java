/*
 * Builds tokens by hand and checks that SessionInfo decodes the expiry and the settings from the
 * payload, as well as the default timeout for a token that has none.
 */
package mobile.sdk.core.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.util.Base64;

import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionInfoTest {
    private static String token(String payload) {
        int flags = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;
        // Header and payload use the same URL-safe, unpadded, single-line Base64 that SessionInfo
        // decodes with. SessionInfo never reads the third part, so any text serves there.
        return Base64.encodeToString("{\"alg\":\"HS256\"}".getBytes(), flags) + "."
                + Base64.encodeToString(payload.getBytes(), flags) + ".signature";
    }

    @Test
    public void decodesExpiryAndSettings() {
        SessionInfo info = new SessionInfo(token("{\"exp\":1700000000,\"settings\":{\"inactivityTimeout\":{\"timeout\":90}}}"));
        // exp is in seconds, so 1700000000 times 1000 gives the Date's 1700000000000 ms, and a
        // timeout of 90 s gives 90000 ms.
        assertEquals(new Date(1700000000000L), info.claims.expiresAt);
        assertEquals(90000, info.claims.settings.get("inactivityTimeout").getTimeoutMillis());
    }

    @Test
    public void tokenWithoutExpiryOrSettings() {
        SessionInfo info = new SessionInfo(token("{\"sub\":\"device\"}"));
        assertNull(info.claims.expiresAt);
        assertTrue(info.claims.settings.isEmpty());
        assertEquals(30 * 60 * 1000, new DefaultSessionSetting().getTimeoutMillis());
    }
}
