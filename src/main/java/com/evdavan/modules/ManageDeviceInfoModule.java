/*
 * Exposes the app's own version name to JavaScript as the ManageDeviceInfo module, reading the
 * package info once when the module is built.
 */
package com.evdavan.modules;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.uimanager.IllegalViewOperationException;

public class ManageDeviceInfoModule extends ReactContextBaseJavaModule {

    private PackageInfo pInfo;

    public ManageDeviceInfoModule(ReactApplicationContext reactContext) {

        super(reactContext);
        try {
          // Flag 0 asks for no extra package details; if the lookup throws, pInfo stays null.
          this.pInfo = reactContext.getPackageManager().getPackageInfo(reactContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return "ManageDeviceInfo";
    }

    @ReactMethod
    public void getVersionString(Promise promise) {
        // When pInfo is null the promise is neither resolved nor rejected.
        if (pInfo != null) {
            try {
                promise.resolve(this.pInfo.versionName);
            } catch(IllegalViewOperationException e) {
                promise.reject("Error", e);
            }
        }
    }
}
