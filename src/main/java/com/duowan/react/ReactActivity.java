package com.duowan.react;

import android.support.v4.app.FragmentActivity;

import com.facebook.react.LifecycleState;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.facebook.react.shell.MainReactPackage;

/**
 * Activity that holds the React instance manager of its screen and keeps it in step with its own
 * life cycle and back key.
 */
public class ReactActivity extends FragmentActivity implements DefaultHardwareBackBtnHandler {
    /**
     * Stays null until getReactInstanceManager is called; each life cycle hook and the back key
     * check for that.
     */
    private ReactInstanceManager reactInstanceManager;

    /**
     * Built on first use, so a screen that shows no React view starts no engine.
     */
    public ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            // Starts before resume, so the next onResume brings the new manager into the resumed
            // state.
            reactInstanceManager = ReactInstanceManager.builder()
                    .setApplication(getApplication())
                    .setBundleAssetName("index.android.bundle")
                    .setJSMainModuleName("index.android")
                    .addPackage(new MainReactPackage())
                    .addPackage(new AppReactPackage())
                    .setUseDeveloperSupport(false)
                    .setInitialLifecycleState(LifecycleState.BEFORE_RESUME)
                    .build();
        }
        return reactInstanceManager;
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reactInstanceManager != null) {
            // This activity is also passed as the back handler, so React can hand the key back
            // through invokeDefaultOnBackPressed.
            reactInstanceManager.onResume(this, this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (reactInstanceManager != null) {
            reactInstanceManager.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (reactInstanceManager != null) {
            reactInstanceManager.onDestroy();
        }
    }

    /**
     * React gets the back key first and hands it back through invokeDefaultOnBackPressed.
     */
    @Override
    public void onBackPressed() {
        if (reactInstanceManager != null) {
            reactInstanceManager.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        // Calls the super method directly; calling onBackPressed here would send the key to React
        // again.
        super.onBackPressed();
    }
}
