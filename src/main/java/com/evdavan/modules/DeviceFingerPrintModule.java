/*
 * Exposes the device profiler to JavaScript as the DeviceFingerPrint native module. Each
 * getDeviceFingerPrint call runs init and then profile, and sends either the profile status string
 * or the exception text through the same callback.
 */
package com.evdavan.modules;

import android.content.Context;
import android.widget.Toast;

import com.evdavan.fingerprint.DeviceProfiler;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.threatmetrix.TrustDefender.f;

public class DeviceFingerPrintModule extends ReactContextBaseJavaModule {
  private Context mCtx;
 private DeviceProfiler deviceFingerPrint;

  public DeviceFingerPrintModule(ReactApplicationContext reactContext) {
    super(reactContext);
    mCtx = reactContext;
    deviceFingerPrint = new DeviceProfiler(reactContext);
  }

  @Override
  public String getName() {
    return "DeviceFingerPrint";
  }

  @ReactMethod
  public void getDeviceFingerPrint(String sessionID, String orgId,
                               String profilingURL, Callback callback) {

    try {
      // Runs on every call, but only the first orgId and profilingURL take effect, because
      // DeviceProfiler keeps its first configuration.
      deviceFingerPrint.init(orgId, profilingURL);
      f result = deviceFingerPrint.profile(sessionID);
      if (callback != null)
        callback.invoke(result.toString());
    } catch (Exception e) {
      if (callback != null)
        callback.invoke(e.toString());
      // Shown on any exception, even after the callback has received the error text.
      Toast.makeText(mCtx, "Callback Failed!", Toast.LENGTH_LONG).show();
    }

  }
}
