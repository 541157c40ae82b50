/*
 * Contract for an event that supplies its name and a React Native map payload.
 */
package app.react.bridge;

import com.facebook.react.bridge.WritableMap;

public interface EventPayload {
    String getEventName();
    WritableMap getEventPayload();
}
