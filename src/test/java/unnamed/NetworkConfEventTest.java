package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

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
}
