/*
 * Supplies React Native with the four native modules of this package, each built on the
 * application context it is given. It adds no JavaScript modules and no view managers.
 */
package com.evdavan.modules;

import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Registers this package's native modules with React Native.
 */
public class ModulesPackage implements ReactPackage {

    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        // Each call makes a new list and new module objects, so every context passed in gets its
        // own instances. The order of adding sets only the list order.
        List<NativeModule> modules = new ArrayList<>();
        modules.add(new DeviceFingerPrintModule(reactContext));
        modules.add(new ManageDeviceInfoModule(reactContext));
        modules.add(new ObneRenSDKModule(reactContext));
        modules.add(new ZenDeskModule(reactContext));
        return modules;
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }
}
