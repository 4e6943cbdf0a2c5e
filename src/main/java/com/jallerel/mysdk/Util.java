/*
 * Opens ad links through an ACTION_VIEW intent. market links go to the store app when it is
 * installed, and package names are turned into market or web store links. A link that no app can
 * open is logged, not thrown.
 */
package com.jallerel.mysdk;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

/**
 * 打开链接、商店页
 */
public class Util {
    static final String MARKET_PACKAGE = "com.android.vending";

    // 打开广告链接; market 链接在有 Google Play 时交给它
    public static void invokeURL(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // Web links, and market links on devices without the store app, go to whichever app
        // handles them.
        if (url.startsWith("market://") && isGoogleMarketExisted(context)) {
            intent.setPackage(MARKET_PACKAGE);
        }
        // Banners may be built with a context that is not an activity.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("SDK", "nothing opens " + url);
        }
    }

    public static boolean isGoogleMarketExisted(Context context) {
        try {
            // Asking the package manager for the package is the presence test;
            // NameNotFoundException means it is absent.
            context.getPackageManager().getPackageInfo(MARKET_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    // 参数是包名, 不是链接
    public static void invokeURLOnMarket(Context context, String packageName) {
        invokeURL(context, "market://details?id=" + packageName);
    }

    public static void invokeURLOnWeb(Context context, String packageName) {
        // Same as invokeURLOnMarket, but uses the web store page, which a browser can open.
        invokeURL(context, "https://play.google.com/store/apps/details?id=" + packageName);
    }
}
