/*
 * Observes the process lifecycle that SDK builds and, on each ON_START, shows the app-open ad over
 * SDK.getInstance().mActivity or starts loading one. isShowingAd blocks a second show while one is
 * open. The close callback clears it and loads the next ad, so a later ON_START can find one
 * ready.
 */
package com.jallerel.mysdk;

import android.app.Application;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.adnetwork.AdNetwork;

/**
 * 开屏广告: 应用回到前台时展示 (ON_START 经 AppOpenManager_LifecycleAdapter 送来)
 */
public class AppOpenManager implements LifecycleObserver {
    private final AdNetwork.FullScreenAd appOpenAd;
    private boolean isShowingAd;

    public AppOpenManager(Application application, String adUnitId) {
        appOpenAd = new AdNetwork.FullScreenAd(application, AdNetwork.APP_OPEN, adUnitId);
    }

    // 有已加载的广告就展示, 否则先加载, 下次回到前台时展示
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    void onStart() {
        if (isShowingAd) {
            return;
        }
        if (appOpenAd.isLoaded()) {
            isShowingAd = true;
            appOpenAd.show(SDK.getInstance().mActivity, () -> {
                isShowingAd = false;
                appOpenAd.load();
            });
        } else {
            appOpenAd.load();
        }
    }
}
