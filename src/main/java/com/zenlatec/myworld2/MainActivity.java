/*
 * Hosts the libGDX game view and a transparent overlay layout that the SDK uses for banner ads,
 * and serves the game's requests for ads, ratings, purchases and rewarded videos. View work
 * (showing or hiding the overlay, rating, toasts, purchases) is posted as a message code to
 * MyHandler, which runs it on the main thread; other requests call the SDK directly. Interstitials
 * are skipped once the "has_buy" preference is set, and are spaced out by static per-event
 * counters. playVideoAd stores the screen, reward type and popup in fields that the video callback
 * registered in initAd reads when the reward arrives, so those fields hold the most recent
 * request.
 */
package com.zenlatec.myworld2;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.theflash.IActivityRequestHandler;
import com.game.theflash.MyScreen;
import com.googleplay.billing.BaseGameActivity;
import com.jallerel.mysdk.AdBannerType;
import com.jallerel.mysdk.SDK;
import com.jallerel.mysdk.Util;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;

public class MainActivity extends BaseGameActivity implements IActivityRequestHandler {

    /**
     * Message codes for MyHandler; each game-side request maps to one of these and is handled in
     * handleMessage.
     */
    private static final int SHOW_ADS = 1;
    private static final int HIDE_ADS = 2;
    private static final int RATE = 3;
    private static final int SHOW_LEADERBOARD = 4;
    private static final int PURCHAS = 5;
    private static final int SHOW_MSG = 6;
    private static final int SHARE = 7;
    public final static String publishId = "YOUR_PUBLISHER_ID";
    public final static String bannerAd = "YOUR_BANNER_AD_UNIT_ID";
    public final static String fullAd = "YOUR_INTERSTITIAL_AD_UNIT_ID";
    public final static String rewardAd = "YOUR_REWARDED_AD_UNIT_ID";

    /**
     * The no-argument Handler constructor binds to the looper of the constructing thread, which
     * for an activity's field initializer is the main thread.
     */
    protected Handler handler = new MyHandler(this);
    long nowTime = -1;
    SharedPreferences sharedPreferences;
    SharedPreferences.Editor editor;
    GameScreen mGameScreen;
    Actor window;
    String TAG;
    String app_name;
    int type;
    RelativeLayout layout;
    static int pause_count, pass_count, fail_count;
    Context mContext;
    SDK sdk;

    /**
     * Limit for the pause and fail counters: at 1, the first event only counts and the second
     * shows an ad, so every second event shows one.
     */
    public final int COUNT_2 = 1;//多少次起弹一次push广告

    /**
     * Limit for the pass counter: at 0 the counter never advances, so each passed level shows an
     * ad.
     */
    public final int COUNT_3 = 0;//多少次起弹一次push广告

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        TAG = app_name = getResources().getString(R.string.app_name);
        // The game view is added first and the overlay layout second, so the overlay draws above
        // the game.
        RelativeLayout rootLayout = new RelativeLayout(mContext);
        setContentView(rootLayout);
        View gameView = initializeForView(new MyGame(this));
        rootLayout.addView(gameView);
        this.layout = new RelativeLayout(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        rootLayout.addView(layout, params);
        sdk = SDK.getInstance();
        // The SDK gets the overlay layout as the container for its ad views.
        sdk.init(this, this.layout);
        sharedPreferences = this.getSharedPreferences("hero", Context.MODE_PRIVATE);//存储数据
        editor = sharedPreferences.edit();
        // A launch interstitial is shown only while nothing has been bought.
        if (!Settings.prefs.getBoolean("has_buy", false)) {
            sdk.showFullScreen();
        }
        // Sets nowTime when at least one day has passed since the stored login day.
        getDate();

        ArrayList<String> skuList = new ArrayList<String>();
        // The item ids are copied into a list because initIAP takes a list.
        for (int i = 0; i < BUY_ITEMS.length; i++) {
            skuList.add(BUY_ITEMS[i]);
        }
        initIAP(skuList);
        // On a successful purchase the SDK logs the event and MyGame applies the item.
        this.setResultListener(item -> {
            sdk.onEvent("buy_success", item);
            MyGame.onBuySuccess(item);
        });
    }

    @Override
    public void purchase(String item, Actor view) {
        sdk.onEvent("click_buy_item", item);
        // Posted to the handler so startPurchase runs on the main thread; the item id travels in
        // msg.obj.
        Message msg = new Message();
        msg.what = PURCHAS;
        msg.obj = item;
        handler.sendMessage(msg);
    }

    @Override
    public void gamePause(int type, int level) {

        // Type 2 is a passed level, 1 a pause and 4 a failed level; other types do nothing. The
        // counters are static, so they persist while the process lives.
        switch (type) {
            case 2:
                sdk.onEvent("pass_level", level + "");
                // The counter counts up to its limit; on the next event an ad is shown (unless
                // bought) and the count starts over at 0.
                if (pass_count < COUNT_3) {
                    pass_count++;
                } else {
                    if (!Settings.prefs.getBoolean("has_buy", false)) {
                        showFullAd();
                    }
                    pass_count = 0;
                }
                break;
            case 1:
                if (pause_count < COUNT_2) {
                    pause_count++;
                } else {
                    if (!Settings.prefs.getBoolean("has_buy", false)) {
                        showFullAd();
                    }
                    pause_count = 0;
                }
                break;
            case 4:
                sdk.onEvent("fail_level", level + "");
                if (fail_count < COUNT_2) {
                    fail_count++;
                } else {
                    if (!Settings.prefs.getBoolean("has_buy", false)) {
                        showFullAd();
                    }
                    fail_count = 0;
                }
                break;
        }
    }

    public void showFullAd() {
        sdk.showFullAd();
    }

    @Override
    public void gameResume() {
        sdk.gameAgain();
    }

    @Override
    public void onResume() {
        super.onResume();
        sdk.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        sdk.onPause();
    }

    @Override
    public void onDestroy() {
        sdk.onDestroy();
        super.onDestroy();
    }

    @Override
    public void showAds() {
        handler.sendEmptyMessage(SHOW_ADS);
    }

    @Override
    public void hideAds() {
        handler.sendEmptyMessage(HIDE_ADS);
    }

    @Override
    public void rate() {
        handler.sendEmptyMessage(RATE);
    }

    @Override
    public void exit() {
        // The callback disposes the game before calling exitGame; when it runs is up to sdk.exit.
        sdk.exit(() -> {
            MyGame.mGame.dispose();
            sdk.exitGame();
        });
    }

    @Override
    public boolean isVideoAvaiable() {
        return sdk.isVideoReady();
    }

    @Override
    public boolean playVideoAd(GameScreen gameScreen, int type, Actor window) {
        // The fields are stored before the play attempt and remain set even when the SDK reports
        // no video, in which case this returns false.
        boolean isVideoAvailable = false;
        mGameScreen = gameScreen;
        this.type = type;
        this.window = window;
        if (sdk.playVideoAd()) {
            sdk.onEvent("play_video");
            isVideoAvailable = true;
        }
        return isVideoAvailable;
    }

    @Override
    public void signIn(boolean silentSignIn) {
    }

    @Override
    public void submitScore(int score) {
    }

    @Override
    public void commentNow() {
    }

    @Override
    public void commentLater() {
    }

    @Override
    public String getCommentKey() {
        return "comment";
    }

    /**
     * Computes local midnight of today in epoch seconds by removing the hours, minutes and seconds
     * already elapsed: at 14:30:15, 52215 s are subtracted. It then counts whole days since
     * "last_login_time", which defaults to 0 so a first run counts as many days.
     */
    public void getDate() {
        long time = System.currentTimeMillis();
        @SuppressWarnings("deprecation")
        Date date = new Date(time);
        long now = time / 1000 - date.getHours() * 3600 - date.getMinutes() * 60 - date.getSeconds();
        long last = sharedPreferences.getLong("last_login_time", 0);
        long days = (now - last) / 24 / 3600;
        // With less than one day elapsed, nowTime keeps its initial -1.
        if (days >= 1) {
            nowTime = now;
        }
    }

    /**
     * Holds the activity only weakly, so queued messages do not keep a destroyed activity in
     * memory.
     */
    static class MyHandler extends Handler {
        private WeakReference<MainActivity> reference;

        public MyHandler(MainActivity activity) {
            reference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            MainActivity activity = reference.get();
            switch (msg.what) {
                case SHOW_ADS:
                    // Hiding is unconditional, but the banner overlay is shown again only while
                    // nothing has been bought.
                    if (!Settings.prefs.getBoolean("has_buy", false)) {
                        activity.layout.setVisibility(View.VISIBLE);
                    }
                    break;
                case HIDE_ADS:
                    activity.layout.setVisibility(View.GONE);
                    break;
                case SHARE:
                    activity.sdk.onEvent("share");
                    Intent shareIntent = new Intent();
                    StringBuffer stringBuffer = new StringBuffer();
                    stringBuffer.append("I Love This Game:");
                    stringBuffer.append(activity.app_name);
                    stringBuffer.append(".\nSearch \"");
                    stringBuffer.append(activity.app_name);
                    stringBuffer.append("\" on Google Play.\nmarket://details?id=");
                    stringBuffer.append(activity.getPackageName());
                    shareIntent.setAction(Intent.ACTION_SEND);
                    shareIntent.putExtra(Intent.EXTRA_TEXT, stringBuffer.toString());
                    shareIntent.setType("text/plain");
                    break;
                case RATE:
                    // Opens the store app when it is installed, otherwise the web page, in both
                    // cases for this package.
                    if (Util.isGoogleMarketExisted(activity)) {
                        Util.invokeURLOnMarket(activity, activity.getPackageName());
                    } else {
                        Util.invokeURLOnWeb(activity, activity.getPackageName());
                    }
                    break;
                case SHOW_MSG:
                    Toast.makeText(activity, (String) msg.obj, Toast.LENGTH_SHORT).show();
                    break;
                case PURCHAS:
                    activity.startPurchase(msg.obj.toString());
                    break;
            }
        }
    }

    @Override
    public void initAd() {
        // Registers the ad unit ids with the banner placed at the bottom center; the video
        // callback below reads type, mGameScreen and window from the last playVideoAd call.
        sdk.initAd(publishId, bannerAd, fullAd, rewardAd, AdBannerType.CENTER_BOTTOM);
        sdk.setVideoCallBack(() -> {
            switch (type) {
                case Settings.VIDEO_DIAMOND:
                    sdk.onEvent("video", "diamon");
                    // Gems are added to MyGame.info directly, and the toast is routed through the
                    // handler as a SHOW_MSG message to reach the main thread.
                    PopWindow.showGetDiamonds(((MyScreen) MyGame.mGame.getScreen()).getTopGroup(), 50);
                    MyGame.info.x_gem += 50;
                    Message msg = new Message();
                    msg.what = SHOW_MSG;
                    msg.obj = "You got 50 Gems!";
                    handler.sendMessage(msg);
                    break;
                case Settings.VIDEO_REVIVE:
                    sdk.onEvent("video", "revive");
                    // HP is set to 1 before revive, removing the popup that offered the video; the
                    // banner returns because showBanner always returns true.
                    mGameScreen.mHero.currentHp = 1;
                    mGameScreen.revive();
                    window.remove();
                    if (MyGame.myRequestHandler.showBanner()) {
                        MyGame.myRequestHandler.showAds();
                    }
                    // runOnUiThread posts the toast to the main thread if the callback runs
                    // elsewhere.
                    runOnUiThread(() -> Toast.makeText(MainActivity.this, "You have revived!", Toast.LENGTH_SHORT).show());
                    break;
                case Settings.VIDEO_REWARD_START:
                    sdk.onEvent("video", "start");
                    mGameScreen.mGameData.isStart = true;
                    mGameScreen.mHero.getGift();
                    // The start and pause rewards allow for a null popup, unlike the revive case.
                    if (window != null) {
                        window.remove();
                    }
                    runOnUiThread(() -> Toast.makeText(MainActivity.this, "You get a gift!", Toast.LENGTH_SHORT).show());
                    break;
                case Settings.VIDEO_REWARD_PAUSE:
                    sdk.onEvent("video", "pause");
                    mGameScreen.mHero.getGift();
                    mGameScreen.mGameData.getPauseGift = true;
                    if (window != null) {
                        window.remove();
                    }
                    runOnUiThread(() -> Toast.makeText(MainActivity.this, "You get a gift!", Toast.LENGTH_SHORT).show());
                    break;
            }
        });
    }

    @Override
    public boolean showBanner() {
        // Constant; callers such as the revive reward use it to decide whether to re-show the
        // banner overlay.
        return true;
    }

    @Override
    public boolean isChinese() {
        return false;
    }

    /**
     * Left empty so the system back press does not finish the activity; screens read the BACK key
     * themselves, as MapScreen does.
     */
    @Override
    public void onBackPressed() {
    }
}
