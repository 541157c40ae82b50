// Stand-in for the Forter SDK (not served): an event that the SDK can cache and send.
package com.forter.mobile.fortersdk.interfaces;

import org.json.JSONObject;

public interface IForterCacheableEvent {
    JSONObject getEventDataJSON();

    String getEventType();

    long getTimestamp();

    JSONObject toCacheableJSON();

    JSONObject toJSON();
}
