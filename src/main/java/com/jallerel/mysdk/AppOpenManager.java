package com.jallerel.mysdk;

import android.app.Application;

import androidx.lifecycle.LifecycleObserver;

public class AppOpenManager implements LifecycleObserver {

    public AppOpenManager(Application application, String adUnitId) {
    }

    void onStart() {
    }
}
