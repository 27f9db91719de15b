/*
 * Gives React Native the app's native parts: no native modules, no JavaScript modules, and one
 * view manager for the pull-to-refresh view.
 */
package com.duowan.react;

import com.duowan.view.refresh.RefreshLayoutManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.uimanager.ViewManager;

import java.util.Collections;
import java.util.List;

/**
 * The app's own native parts for JavaScript: the pull-to-refresh component.
 */
public class AppReactPackage implements ReactPackage {
    @Override
    public List<NativeModule> createNativeModules(ReactApplicationContext reactContext) {
        return Collections.emptyList();
    }

    @Override
    public List<Class<? extends JavaScriptModule>> createJSModules() {
        return Collections.emptyList();
    }

    @Override
    public List<ViewManager> createViewManagers(ReactApplicationContext reactContext) {
        // The only native view JavaScript can use from this package.
        return Collections.<ViewManager>singletonList(new RefreshLayoutManager());
    }
}
