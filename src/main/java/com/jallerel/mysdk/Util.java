package com.jallerel.mysdk;

import android.content.Context;

public class Util {

    public static void invokeURL(Context context, String url) {
    }

    public static boolean isGoogleMarketExisted(Context context) {
        return false;
    }

    public static void invokeURLOnMarket(Context context, String packageName) {
    }

    public static void invokeURLOnWeb(Context context, String packageName) {
    }
}
