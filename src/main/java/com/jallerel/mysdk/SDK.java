package com.jallerel.mysdk;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class SDK {
    public static final String IMAGE_PRE = "img_";
    public static ArrayList<AppData> fullImage = new ArrayList<AppData>();
    public static ArrayList<AppData> halfImageV = new ArrayList<AppData>();
    public static ArrayList<AppData> moreiconImage = new ArrayList<AppData>();
    public static ArrayList<AppData> bannerImage = new ArrayList<AppData>();
    private static SDK instance;

    public interface VideoCallBack {
        void onReward();
    }

    public static class AppData {
        String title = "", desc = "", icon = "", imgpath = "", url = "";
        float duration;
    }

    public SDK(Application application, int mode, String splashAdUnitId) {
        instance = this;
    }

    public static SDK getInstance() {
        return instance;
    }

    public void init(Activity activity, RelativeLayout adContainer) {
    }

    public void initAd(String publisherId, String bannerUnitId, String interstitialUnitId, String rewardedUnitId, AdBannerType position) {
    }

    public void setVideoCallBack(VideoCallBack callBack) {
    }

    public void showFullScreen() {
    }

    public void showFullAd() {
    }

    public void gameAgain() {
    }

    public boolean isVideoReady() {
        return false;
    }

    public boolean playVideoAd() {
        return false;
    }

    public void exit(OnExitListener listener) {
    }

    public void exitGame() {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onEvent(String name) {
    }

    public void onEvent(String name, String value) {
    }

    public static int random(int n) {
        return (int) (Math.random() * n);
    }

    public static Bitmap getBitMap(String key) {
        return null;
    }

    public static void setBannerParams(RelativeLayout.LayoutParams params) {
    }
}
