/*
 * Exposes a device identifier to JavaScript as the ObneRenSDK module, getting it from
 * DeviceIdProvider with the caller's client key and returning it through the callback.
 */
package com.evdavan.modules;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

import obneren.sdk.device.DeviceIdProvider;

public class ObneRenSDKModule extends ReactContextBaseJavaModule {

    public ObneRenSDKModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return "ObneRenSDK";
    }

    @ReactMethod
    public void getDeviceId(String clientKey, Callback callback) {
      // A provider is obtained on every call with the passed key; the module keeps no state of its
      // own.
      DeviceIdProvider deviceIdProvider = DeviceIdProvider.getInstance(getReactApplicationContext(), clientKey);
      callback.invoke(deviceIdProvider.getDeviceId());
    }
}
