/*
 * A cacheable event of type "app/network_conf" whose timestamp is fixed at construction and whose
 * JSON data callers fill through the public eventData object. Each serialization method works from
 * a fresh copy of that object, built by reparsing its string form. The cached form holds only that
 * copy, while toJSON wraps it with the event type.
 */
package unnamed;

import com.forter.mobile.fortersdk.api.ForterClientProxy;
import com.forter.mobile.fortersdk.interfaces.IForterCacheableEvent;

import org.json.JSONException;
import org.json.JSONObject;

public final class NetworkConfEvent implements IForterCacheableEvent {

    // ---------------------------------------------
    // region Data members
    // ---------------------------------------------

    private long timestamp = -1L;
    /**
     * Public and mutable, so callers can add fields at any point before serialization; reads never
     * hand this instance out directly.
     */
    public JSONObject eventData;

    // ---------------------------------------------
    // endregion
    // ---------------------------------------------

    // ---------------------------------------------
    // region Construction and Initialization
    // ---------------------------------------------

    public NetworkConfEvent() {
        // Stamps the event with the wall-clock time in milliseconds at creation.
        this(System.currentTimeMillis());
    }

    private NetworkConfEvent(long timestamp) {
        this(timestamp, new JSONObject());
    }

    private NetworkConfEvent(long timestamp, JSONObject eventData) {
        this.timestamp = timestamp;
        this.eventData = eventData;
    }

    // ---------------------------------------------
    // endregion
    // ---------------------------------------------

    // ---------------------------------------------
    // region Constants
    // ---------------------------------------------

    static final String EVENT_TYPE = "app/network_conf";

    // ---------------------------------------------
    // endregion
    // ---------------------------------------------

    // ---------------------------------------------
    // region Overriden methods
    // ---------------------------------------------

    @Override
    public final JSONObject getEventDataJSON() {
        JSONObject eventDataJson;

        try {
            // Reparsing the string form yields an independent copy, so later edits to eventData do
            // not change an object already returned.
            eventDataJson = new JSONObject(eventData.toString());
        } catch (JSONException e) {
            ForterClientProxy.getInstance().sendError(
                    String.format("Failed converting to JSON event %s", EVENT_TYPE),
                    e.toString());
            // On a parse failure the error goes through the proxy and callers receive null.
            eventDataJson = null;
        }

        return eventDataJson;
    }

    @Override
    public final String getEventType() {
        return EVENT_TYPE;
    }

    @Override
    public final long getTimestamp() {
        return timestamp;
    }

    @Override
    public final JSONObject toCacheableJSON() {
        // The cached form carries only the data copy, without the type or timestamp.
        return getEventDataJSON();
    }

    @Override
    public final JSONObject toJSON() {
        JSONObject asJSON = new JSONObject();

        try {
            asJSON.put("type", this.getEventType());
            // A null copy from a failed parse makes org.json drop the "data" key, leaving only
            // "type".
            asJSON.put("data", this.getEventDataJSON());
        } catch (JSONException e) {
            // Whatever was put before the failure is still returned.
            ErrorReporter.report();
        }

        return asJSON;
    }

    // ---------------------------------------------
    // endregion
    // ---------------------------------------------

}
