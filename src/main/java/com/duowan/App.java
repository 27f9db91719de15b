package com.duowan;

import android.app.Application;

import com.facebook.drawee.backends.pipeline.Fresco;

/**
 * Runs once per process, before any activity or fragment of the app is created.
 */
public class App extends Application {
    @Override
    public void onCreate() {
        super.onCreate();
        // Image views inflated by any screen need Fresco set up first.
        Fresco.initialize(this);
    }
}
