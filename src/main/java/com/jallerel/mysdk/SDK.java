/*
 * Drives every ad the game shows: house ads described by a JSON catalogue, plus AdNetwork
 * interstitial, rewarded, banner and app-open ads. The constructor empties the four static lists,
 * attaches AppOpenManager to a process lifecycle and fetches the catalogue and its images on a
 * worker thread, whose results are applied on the main thread through mHandler. init supplies the
 * activity and ad container, and initAd the network unit ids. addBanner runs from init, from
 * initAd's posted task and from the catalogue callback, and builds only after the catalogue is
 * done and a unit id is set. Display calls are posted to the main thread, and rewards return to
 * the game thread through Gdx.app.postRunnable.
 */
package com.jallerel.mysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.adnetwork.AdNetwork;
import com.badlogic.gdx.Gdx;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

/**
 * 广告 SDK: 自家广告 (开屏、插页、条幅、退出、更多游戏) 和广告网络 (插页、激励视频、条幅、开屏)
 */
public class SDK {
    static final String TAG = "SDK";
    /**
     * Prefix of cached image file names; cacheImage appends the path's hashCode to it.
     */
    public static final String IMAGE_PRE = "img_";
    /**
     * These four lists are filled only on the main thread by loadCatalogue's posted callback, and
     * each new SDK clears them.
     */
    public static ArrayList<AppData> fullImage = new ArrayList<AppData>();//全屏: 开屏、退出
    public static ArrayList<AppData> halfImageV = new ArrayList<AppData>();//插页
    public static ArrayList<AppData> moreiconImage = new ArrayList<AppData>();//更多游戏
    public static ArrayList<AppData> bannerImage = new ArrayList<AppData>();//条幅
    /**
     * The last SDK constructed; AppOpenManager reaches the activity through it.
     */
    private static SDK instance;
    /**
     * Application context, so the static helpers and the network ads work without an activity.
     */
    private static Context sContext;
    /**
     * Null until initAd's posted task runs; setBannerParams reads it.
     */
    private static AdBannerType sBannerType;

    /**
     * Set by init and package-visible, so AppOpenManager can show ads over this activity.
     */
    Activity mActivity;
    private RelativeLayout mAdContainer;
    /**
     * Main-looper handler; calls from other threads post their UI work through it.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * mCatalogueDone becomes true when the catalogue attempt ends, whether it succeeded or not;
     * mSplashPending remembers a showFullScreen call made before that.
     */
    private boolean mCatalogueDone, mSplashPending;
    /**
     * Set by initAd; while it is null, addBanner builds nothing.
     */
    private String mBannerUnitId;
    /**
     * The banner now in the container, house or network; while it is non-null, addBanner returns
     * at once.
     */
    private View mBannerView;
    /**
     * Set only when the banner comes from the network; the lifecycle methods forward to it.
     */
    private AdNetwork.Banner mNetworkBanner;
    /**
     * Both are null until initAd, and every method that uses them checks for that.
     */
    private AdNetwork.FullScreenAd mInterstitial, mRewarded;
    private VideoCallBack mVideoCallBack;

    /**
     * Run on the game thread when a rewarded video grants its reward.
     */
    public interface VideoCallBack {
        void onReward();
    }

    /**
     * One catalogue entry. optString gives an empty string for a missing field, so none stays
     * null. icon and imgpath are resolved against the catalogue URL, and their images are cached
     * under IMAGE_PRE plus the path's hashCode.
     */
    public static class AppData {
        String title = "", desc = "", icon = "", imgpath = "", url = "";
        float duration;
    }

    public SDK(Application application, int mode, String splashAdUnitId) {
        // Assigned first, so getInstance already works for anything the constructor starts.
        instance = this;
        sContext = application;
        // Cleared, so a position left by an earlier instance is not used before initAd sets one.
        sBannerType = null;
        // A new process has no house ads until its catalogue arrives.
        fullImage.clear();
        halfImageV.clear();
        moreiconImage.clear();
        bannerImage.clear();
        // The lifecycle is built from activity callbacks across the whole process. The manager
        // therefore gets ON_START whenever some activity starts after none were started.
        new AppLifecycle(application).getLifecycle().addObserver(new AppOpenManager(application, splashAdUnitId));
        // Starts the background fetch; the lists stay empty until its posted callback runs.
        loadCatalogue(application);
    }

    public static SDK getInstance() {
        return instance;
    }

    public void init(Activity activity, RelativeLayout adContainer) {
        mActivity = activity;
        // A RelativeLayout is needed because banners are placed with RelativeLayout rules.
        mAdContainer = adContainer;
        // The banner shows when the game asks for it (showAds).
        adContainer.setVisibility(View.GONE);
        // Builds the banner now if the catalogue and initAd have already finished; otherwise a
        // later caller does it.
        addBanner();
    }

    public void initAd(String publisherId, String bannerUnitId, String interstitialUnitId, String rewardedUnitId, AdBannerType position) {
        // The ad objects are created on the calling thread, so the null checks elsewhere pass as
        // soon as initAd returns. Initialization, loading and the banner wait for the main thread.
        mInterstitial = new AdNetwork.FullScreenAd(sContext, AdNetwork.INTERSTITIAL, interstitialUnitId);
        mRewarded = new AdNetwork.FullScreenAd(sContext, AdNetwork.REWARDED, rewardedUnitId);
        mHandler.post(() -> {
            AdNetwork.initialize(sContext, publisherId);
            mInterstitial.load();
            mRewarded.load();
            // Both are set before addBanner. Its guard needs the unit id, and its network branch
            // places the banner by sBannerType.
            sBannerType = position;
            mBannerUnitId = bannerUnitId;
            addBanner();
        });
    }

    public void setVideoCallBack(VideoCallBack callBack) {
        mVideoCallBack = callBack;
    }

    // 开屏广告; 广告列表还没取到时, 取到后再开
    public void showFullScreen() {
        if (mCatalogueDone) {
            // The catalogue callback calls this again once the list arrives, if a request is
            // pending.
            new FullStartDialog(mActivity).show();
        } else {
            // Only a flag is kept, so several early calls still open a single splash.
            mSplashPending = true;
        }
    }

    // 插页: 有自家插页时用自家的, 否则用广告网络的
    public void showFullAd() {
        mHandler.post(() -> {
            // House interstitials take priority even when a network interstitial is loaded.
            if (halfImageV.size() > 0) {
                new GameAdDialog(mActivity, mActivity.getResources().getConfiguration().orientation).show();
            } else if (mInterstitial != null && mInterstitial.isLoaded()) {
                // The empty close callback does not reload the ad; gameAgain does that.
                mInterstitial.show(mActivity, () -> {
                });
            }
        });
    }

    // 继续游戏: 备好下一个插页
    public void gameAgain() {
        mHandler.post(() -> {
            // Does nothing before initAd, and does not reload an ad that is already loaded.
            if (mInterstitial != null && !mInterstitial.isLoaded()) {
                mInterstitial.load();
            }
        });
    }

    public boolean isVideoReady() {
        // False before initAd and while the rewarded ad is still loading.
        return mRewarded != null && mRewarded.isLoaded();
    }

    // 激励视频: 奖励在游戏线程上交给回调
    public boolean playVideoAd() {
        // Returns false without posting anything when no video is ready. true only means the show
        // was queued, not that a reward will follow.
        if (!isVideoReady()) {
            return false;
        }
        mHandler.post(() -> mRewarded.show(mActivity, new AdNetwork.Listener() {
            @Override
            public void onRewarded() {
                // The reward goes to the game thread so the callback can change game state.
                // mVideoCallBack is read when the reward arrives, not when the video starts.
                Gdx.app.postRunnable(mVideoCallBack::onReward);
            }

            @Override
            public void onClosed() {
                // Each close loads the next rewarded ad, so isVideoReady turns true again once
                // that load completes.
                mRewarded.load();
            }
        }));
        return true;
    }

    public void exit(OnExitListener listener) {
        mHandler.post(() -> {
            // With full-screen house ads, FullExitDialog is shown; otherwise KingExitDialog is
            // used.
            if (fullImage.size() > 0) {
                new FullExitDialog(mActivity, this, listener).show();
            } else {
                new KingExitDialog(mActivity, this, listener).show();
            }
        });
    }

    public void exitGame() {
        mActivity.finish();
    }

    public void onResume() {
        // Forwarded from the activity so the network banner pauses and resumes with it; house
        // banners get no call.
        if (mNetworkBanner != null) {
            mNetworkBanner.resume();
        }
    }

    public void onPause() {
        if (mNetworkBanner != null) {
            mNetworkBanner.pause();
        }
    }

    public void onDestroy() {
        if (mNetworkBanner != null) {
            mNetworkBanner.destroy();
        }
        // Clearing these lets a later init or initAd build a new banner instead of keeping the
        // destroyed one, and drops any pending splash.
        mNetworkBanner = null;
        mBannerView = null;
        mSplashPending = false;
    }

    public void onEvent(String name) {
        // Events are only written to the log.
        Log.i(TAG, "event " + name);
    }

    public void onEvent(String name, String value) {
        Log.i(TAG, "event " + name + ": " + value);
    }

    public static int random(int n) {
        // Returns a value from 0 to n-1 because Math.random() is below 1; for example, random(4)
        // gives 0, 1, 2 or 3.
        return (int) (Math.random() * n);
    }

    // 每次解码一个新的 Bitmap, 用的地方自己 recycle
    public static Bitmap getBitMap(String key) {
        // key is a cache file name such as IMAGE_PRE plus a path's hashCode. A missing or
        // undecodable file gives null.
        return BitmapFactory.decodeFile(new File(sContext.getCacheDir(), key).getPath());
    }

    public static void setBannerParams(RelativeLayout.LayoutParams params) {
        String type = sBannerType.name();
        // For example, RIGHT_BOTTOM starts with RIGHT and ends with BOTTOM, so it gets
        // ALIGN_PARENT_RIGHT and ALIGN_PARENT_BOTTOM. CENTER_TOP gets CENTER_HORIZONTAL and
        // ALIGN_PARENT_TOP.
        params.addRule(type.startsWith("LEFT") ? RelativeLayout.ALIGN_PARENT_LEFT
                : type.startsWith("RIGHT") ? RelativeLayout.ALIGN_PARENT_RIGHT : RelativeLayout.CENTER_HORIZONTAL);
        params.addRule(type.endsWith("TOP") ? RelativeLayout.ALIGN_PARENT_TOP : RelativeLayout.ALIGN_PARENT_BOTTOM);
    }

    // 条幅: 自家条幅 4 个以上用组合条幅, 否则用单个; 没有自家条幅时用广告网络的
    private void addBanner() {
        // This guard lets the three callers run in any order; only the call that finds both the
        // catalogue and the unit id ready builds the banner.
        if (!mCatalogueDone || mBannerUnitId == null || mBannerView != null) {
            return;
        }
        // For example, 5 house banners give a MultiBanner, 2 give a SingleBanner and 0 fall back
        // to the network banner.
        if (bannerImage.size() >= 4) {
            mBannerView = new MultiBanner(mActivity).getBanner();
        } else if (bannerImage.size() > 0) {
            mBannerView = new SingleBanner(mActivity).getBanner();
        } else {
            mNetworkBanner = new AdNetwork.Banner(mActivity, mBannerUnitId);
            int height = (int) mActivity.getResources().getDimension(R.dimen.mybanner_height);
            // The network banner is six banner heights wide and one high.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(height * 6, height);
            setBannerParams(params);
            mNetworkBanner.setLayoutParams(params);
            mBannerView = mNetworkBanner;
        }
        mAdContainer.addView(mBannerView);
    }

    // 广告列表从广告服务器取 (地址在 R.string.mysdk_catalogue), 图片存进缓存目录
    private void loadCatalogue(final Context context) {
        // The address and cache directory are read on the calling thread, so the worker only
        // touches the network and files.
        final String address = context.getString(R.string.mysdk_catalogue);
        final File cacheDir = context.getCacheDir();
        new Thread(() -> {
            final ArrayList<ArrayList<AppData>> lists = new ArrayList<ArrayList<AppData>>();
            try {
                URL base = new URL(address);
                JSONObject catalogue = new JSONObject(new String(download(base), "UTF-8"));
                // The lists are built in this fixed order, and the posted callback takes them back
                // by index.
                for (String name : new String[]{"full", "half", "more", "banner"}) {
                    lists.add(readList(catalogue.optJSONArray(name), base, cacheDir));
                }
            } catch (IOException | JSONException e) {
                // Any download or parse error drops every list, so house ads are applied whole or
                // not at all.
                Log.w(TAG, "no house ads: " + e);
                lists.clear();
            }
            // Applied on the main thread, where the posted tasks that read these lists also run.
            mHandler.post(() -> {
                if (lists.size() == 4) {
                    fullImage.addAll(lists.get(0));
                    halfImageV.addAll(lists.get(1));
                    moreiconImage.addAll(lists.get(2));
                    bannerImage.addAll(lists.get(3));
                }
                // Set even after a failure, so a waiting splash still opens and the banner falls
                // back to the network.
                mCatalogueDone = true;
                if (mSplashPending) {
                    mSplashPending = false;
                    showFullScreen();
                }
                addBanner();
            });
        }, "mysdk-catalogue").start();
    }

    /**
     * A missing array gives an empty list. Each item's images are cached before the item is added,
     * and one failed download throws and aborts the whole catalogue.
     */
    private static ArrayList<AppData> readList(JSONArray items, URL base, File cacheDir) throws IOException, JSONException {
        ArrayList<AppData> list = new ArrayList<AppData>();
        for (int i = 0; items != null && i < items.length(); i++) {
            JSONObject item = items.getJSONObject(i);
            AppData data = new AppData();
            data.title = item.optString("title");
            data.desc = item.optString("desc");
            data.icon = item.optString("icon");
            data.imgpath = item.optString("imgpath");
            data.url = item.optString("url");
            // Defaults to 5 when the item has no duration.
            data.duration = (float) item.optDouble("duration", 5);
            cacheImage(base, data.icon, cacheDir);
            cacheImage(base, data.imgpath, cacheDir);
            list.add(data);
        }
        return list;
    }

    // 图片按 IMAGE_PRE + 路径的 hashCode 存放, 已有的不再下载
    private static void cacheImage(URL base, String path, File cacheDir) throws IOException {
        File file = new File(cacheDir, IMAGE_PRE + path.hashCode());
        // Empty paths are skipped, and so is any image already cached by an earlier run, even if
        // the server now serves different content at that path.
        if (path.isEmpty() || file.exists()) {
            return;
        }
        // The image is written to a .part file and renamed afterwards, so an interrupted download
        // never leaves a partial image under the final name that the exists check would accept.
        File part = new File(cacheDir, file.getName() + ".part");
        try (FileOutputStream out = new FileOutputStream(part)) {
            // Relative paths resolve against the catalogue URL the way a relative link resolves
            // against its page.
            out.write(download(new URL(base, path)));
        }
        part.renameTo(file);
    }

    private static byte[] download(URL url) throws IOException {
        // The whole body is read into memory in 8192-byte chunks. An error status makes
        // getInputStream throw IOException, and the connection is disconnected either way.
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toByteArray();
        } finally {
            connection.disconnect();
        }
    }

    /**
     * 进程的生命周期, 和 androidx 的 ProcessLifecycleOwner 一样: 有 Activity 处于 started 时为 STARTED
     */
    private static class AppLifecycle implements LifecycleOwner, Application.ActivityLifecycleCallbacks {
        /**
         * The constructor moves the registry to CREATED first. An observer added next therefore
         * gets ON_START only when an activity actually starts.
         */
        private final LifecycleRegistry registry = new LifecycleRegistry(this);
        /**
         * Number of activities between onStart and onStop.
         */
        private int started;

        AppLifecycle(Application application) {
            registry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
            application.registerActivityLifecycleCallbacks(this);
        }

        @Override
        public Lifecycle getLifecycle() {
            return registry;
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Only the first started activity fires ON_START. When one activity opens another, the
            // new one starts before the old one stops, so the count goes 1, 2, 1 and no second
            // ON_START fires.
            if (++started == 1) {
                registry.handleLifecycleEvent(Lifecycle.Event.ON_START);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // ON_STOP fires only when the last started activity stops, as when the whole app
            // leaves the screen.
            if (--started == 0) {
                registry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
            }
        }

        /**
         * The remaining callbacks play no part in the start count and are left empty.
         */
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityResumed(Activity activity) {
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
        }
    }
}
