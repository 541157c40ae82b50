/*
 * Checks how NetworkConfEvent serialises: its timestamp and type, that getEventDataJSON returns a
 * copy that can change without touching the event, and the cached and full JSON forms. The second
 * test uses data whose text is not JSON. It expects a null data copy, a full form without data,
 * and an error logged through the Forter proxy, which in the stubs writes to the log instead of
 * sending.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.forter.mobile.fortersdk.api.ForterClientProxy;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class NetworkConfEventTest {
    @Test
    public void serializesACopyOfItsData() throws Exception {
        long before = System.currentTimeMillis();
        NetworkConfEvent event = new NetworkConfEvent();
        assertTrue(event.getTimestamp() >= before && event.getTimestamp() <= System.currentTimeMillis());
        assertEquals("app/network_conf", event.getEventType());
        event.eventData.put("wifi", true);

        JSONObject copy = event.getEventDataJSON();
        copy.put("cellular", true);
        assertFalse(event.eventData.has("cellular"));
        assertEquals("{\"wifi\":true}", event.toCacheableJSON().toString());
        assertEquals("{\"type\":\"app\\/network_conf\",\"data\":{\"wifi\":true}}", event.toJSON().toString());
    }

    @Test
    public void unreadableDataIsReportedToForter() {
        NetworkConfEvent event = new NetworkConfEvent();
        // An anonymous JSONObject whose toString is not JSON makes any parse of its text fail, so
        // the event takes its error path.
        event.eventData = new JSONObject() {
            @Override
            public String toString() {
                return "not json";
            }
        };
        assertNull(event.getEventDataJSON());
        assertEquals("{\"type\":\"app\\/network_conf\"}", event.toJSON().toString());
        assertTrue(ShadowLog.getLogsForTag(ForterClientProxy.TAG).get(0).msg.startsWith("Failed converting to JSON event app/network_conf"));
    }
}
