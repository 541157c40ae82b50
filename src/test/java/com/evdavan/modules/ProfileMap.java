/*
 * Stands in for the JavaScript map that startChat receives, and holds string values only. put
 * returns the map, so a profile can be built in one expression. Every typed getter other than
 * getString, and key iteration, throws UnsupportedOperationException, so a module that reads
 * anything but strings fails at once in a test.
 */
package com.evdavan.modules;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;

import java.util.HashMap;
import java.util.Map;

/** Plays the map that React Native hands over from JavaScript; React Native 0.20.1 has none in plain Java. */
public class ProfileMap implements ReadableMap {
    private final Map<String, String> values = new HashMap<>();

    public ProfileMap put(String key, String value) {
        values.put(key, value);
        return this;
    }

    public boolean hasKey(String name) {
        return values.containsKey(name);
    }

    public boolean isNull(String name) {
        // A missing key and a key stored with a null value both count as null, so getType reports
        // Null for either; only hasKey tells them apart.
        return values.get(name) == null;
    }

    public String getString(String name) {
        return values.get(name);
    }

    public ReadableType getType(String name) {
        return isNull(name) ? ReadableType.Null : ReadableType.String;
    }

    public boolean getBoolean(String name) {
        throw new UnsupportedOperationException();
    }

    public double getDouble(String name) {
        throw new UnsupportedOperationException();
    }

    public int getInt(String name) {
        throw new UnsupportedOperationException();
    }

    public ReadableArray getArray(String name) {
        throw new UnsupportedOperationException();
    }

    public ReadableMap getMap(String name) {
        throw new UnsupportedOperationException();
    }

    public ReadableMapKeySetIterator keySetIterator() {
        throw new UnsupportedOperationException();
    }
}
