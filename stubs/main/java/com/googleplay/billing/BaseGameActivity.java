package com.googleplay.billing;

import com.badlogic.gdx.backends.android.AndroidApplication;

import java.util.List;

/**
 * Stand-in for the Play billing library (not rebuilt here).
 */
public class BaseGameActivity extends AndroidApplication {

    public interface ResultListener {
        void onPurchased(String productId);
    }

    public void initIAP(List<String> productIds) {
    }

    public void setResultListener(ResultListener listener) {
    }

    public void startPurchase(String productId) {
    }
}
