package com.adnetwork;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad network's library (not rebuilt here; there is no network to ask). Every ad
 * loads at once; a full-screen ad (interstitial, rewarded video, app open) only logs that it was
 * shown and then closes; the rewarded video grants its reward when shown; the banner is a grey
 * view saying "Ad". As with a real network, callbacks come on the main thread and a shown
 * full-screen ad is used up until it is loaded again.
 */
public class AdNetwork {
    public static final String TAG = "AdNetwork";
    public static final String INTERSTITIAL = "interstitial", REWARDED = "rewarded", APP_OPEN = "app open";

    public static void initialize(Context context, String publisherId) {
        Log.i(TAG, "initialized for " + publisherId);
    }

    public interface Listener {
        default void onRewarded() {
        }

        void onClosed();
    }

    public static class FullScreenAd {
        private final String format, unitId;
        private volatile boolean loaded;

        public FullScreenAd(Context context, String format, String unitId) {
            this.format = format;
            this.unitId = unitId;
        }

        public void load() {
            loaded = true;
        }

        public boolean isLoaded() {
            return loaded;
        }

        public void show(Activity activity, Listener listener) {
            loaded = false;
            Log.i(TAG, format + " shown: " + unitId);
            new Handler(Looper.getMainLooper()).post(() -> {
                if (REWARDED.equals(format)) {
                    listener.onRewarded();
                }
                listener.onClosed();
            });
        }
    }

    public static class Banner extends TextView {
        public Banner(Context context, String unitId) {
            super(context);
            setText("Ad");
            setGravity(Gravity.CENTER);
            setTextColor(Color.WHITE);
            setBackgroundColor(Color.GRAY);
        }

        public void resume() {
        }

        public void pause() {
        }

        public void destroy() {
        }
    }
}
