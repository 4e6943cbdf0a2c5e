/*
 * Creates the SDK with the splash ad unit id when the process starts, before any activity.
 */
package com.zenlatec.myworld2;

import android.app.Application;

import com.jallerel.mysdk.SDK;

public class MyApplication extends Application {

    String splashId = "YOUR_SPLASH_AD_UNIT_ID";

    @Override
    public void onCreate() {
        super.onCreate();
        new SDK(this, 1, splashId);
    }
}
