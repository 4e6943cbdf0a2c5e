package com.googleplay.billing;

import android.util.Log;
import android.widget.Toast;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.android.AndroidApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Play billing library (not rebuilt here; there is no store to ask). initIAP
 * connects and knows the products; startPurchase answers as the store does for a purchase that
 * does not go through: the result listener is not called and the player is told so. Only a
 * test's own call to answerPaid makes the store answer paid, once, for that product; the
 * listener then gets the product id on the game's thread.
 */
public class BaseGameActivity extends AndroidApplication {

    public interface ResultListener {
        void onPurchased(String productId);
    }

    private final List<String> products = new ArrayList<String>();
    private ResultListener resultListener;
    private String paidProduct;

    public void initIAP(List<String> productIds) {
        products.addAll(productIds);
        Log.i("Billing", "connected; products " + productIds);
    }

    public void setResultListener(ResultListener listener) {
        resultListener = listener;
    }

    public void startPurchase(String productId) {
        if (products.contains(productId) && productId.equals(paidProduct)) {
            paidProduct = null;
            Gdx.app.postRunnable(() -> resultListener.onPurchased(productId));
        } else {
            Toast.makeText(this, "The purchase did not go through.", Toast.LENGTH_SHORT).show();
        }
    }

    /** For tests only: the store answers the next purchase of this product as paid. */
    public void answerPaid(String productId) {
        paidProduct = productId;
    }
}
