/*
 * Robolectric tests that boot the whole app through GameHost against the AdServer rule, drive it
 * with frames and taps, and then read what Android was asked to do: dialogs through ShadowDialog,
 * opened links through the application's queue of started activities, log lines, toasts and
 * preferences. Most tests begin with menu, which waits for the menu screen and for
 * SDK.moreiconImage to fill. until polls between frames with short real-time sleeps. nextUrl takes
 * one intent off the queue on each call, so a test reads links in the order they were opened.
 */
package com.zenlatec.myworld2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.jallerel.mysdk.FullExitDialog;
import com.jallerel.mysdk.FullStartDialog;
import com.jallerel.mysdk.GameAdDialog;
import com.jallerel.mysdk.GameAdOutAnimation;
import com.jallerel.mysdk.MoreGamesDialog;
import com.jallerel.mysdk.R;
import com.jallerel.mysdk.SDK;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.function.BooleanSupplier;

import host.AdServer;
import host.GameHost;

/** The house-ad SDK's jobs, each started as the app starts it (calls from the game run on its thread, as here). */
@RunWith(RobolectricTestRunner.class)
public class AdJobsTest {
    /**
     * As a JUnit class rule, one AdServer is set up before the first test of the class and torn
     * down after the last, so every test shares it.
     */
    @ClassRule
    public static final AdServer AD_SERVER = new AdServer();

    /** Runs frames, letting real time pass for the catalogue download and the splash timer, until done holds. */
    static long until(GameHost host, float maxSeconds, BooleanSupplier done) {
        // Wall-clock time, not frame count, is measured, since the download and the splash timer
        // run on real time.
        long start = System.currentTimeMillis();
        // done is checked before each frame, so a condition that already holds returns about 0 ms
        // and runs no frame.
        while (!done.getAsBoolean()) {
            // Fails the test once maxSeconds of real time have passed without done holding.
            assertTrue("timed out", System.currentTimeMillis() - start < maxSeconds * 1000);
            host.frames(1);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt becomes an unchecked exception, so callers need no throws clause.
                throw new IllegalStateException(e);
            }
        }
        // Elapsed milliseconds; the splash test uses this to bound how long the dialog stayed
        // open.
        return System.currentTimeMillis() - start;
    }

    /** The app at its menu, with the house-ad catalogue loaded. */
    static GameHost menu() {
        GameHost host = GameHost.start();
        // Allows up to 20 seconds for the app to reach its menu.
        host.waitFor(MenuScreen.class, 20);
        // Allows up to 10 more seconds for the icon list to fill, which tests that open the
        // banner, the more-games list or a video need.
        until(host, 10, () -> !SDK.moreiconImage.isEmpty());
        return host;
    }

    static Dialog latest() {
        // The dialog Robolectric last recorded as shown.
        return ShadowDialog.getLatestDialog();
    }

    static String nextUrl() {
        // Removes the next started activity from the queue, so the same intent is never read
        // twice.
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        return intent.getDataString();
    }

    static boolean logged(String tag, String message) {
        // Needs an exact match on the whole message among the entries for that tag.
        return ShadowLog.getLogsForTag(tag).stream().anyMatch(item -> item.msg.equals(message));
    }

    @Test
    public void splashShowsAtStartOpensItsLinkAndClosesAfterItsDuration() {
        // Uses GameHost.start rather than menu, because the splash opens while the app starts and
        // before the catalogue wait would end.
        GameHost host = GameHost.start();
        until(host, 10, () -> latest() instanceof FullStartDialog);
        Dialog splash = latest();
        splash.findViewById(R.id.fullimg).performClick();
        assertTrue(nextUrl().startsWith("market://details?id=com.example."));
        // Counted from the click, not from when the splash opened, which is why the window of 1500
        // to 4500 ms is wide.
        long shown = until(host, 6, () -> !splash.isShowing());
        assertTrue("closed after 2.5 s, not " + shown + " ms", shown > 1500 && shown < 4500);
    }

    @Test
    public void aSplashWithNoImageClosesAtOnce() {
        GameHost host = menu();
        // With the splash image list emptied, a splash shown by hand must close by the next frame.
        SDK.fullImage.clear();
        SDK.getInstance().showFullScreen();
        Dialog splash = latest();
        host.frames(1);
        assertFalse(splash.isShowing());
    }

    @Test
    public void secondPauseShowsInterstitialWithMoreGamesAndAnimatesItOut() {
        GameHost host = menu();
        // The first tap at the centre leaves the menu for the level select and the second opens
        // the level list; the tap that follows starts a level.
        host.tap(640, 360);
        host.seconds(1);
        host.tap(640, 360);
        host.seconds(1);
        host.tap(532, 402);
        host.seconds(5);
        GameScreen level = (GameScreen) host.screen();
        // Each button is found by the region it draws and tapped in this order, so only one pause
        // has happened when the next assertion runs.
        for (TextureRegion button : new TextureRegion[]{Assets.btnClose, Assets.btn_pause, Assets.btnPauseContinue}) {
            host.tap(PlayLevelTest.find(level.mStageFront.getRoot(), button));
        }
        assertFalse(latest() instanceof GameAdDialog);
        // The second pause, and the one that must bring the interstitial.
        host.tap(640, 685);
        Dialog ad = latest();
        assertTrue(ad instanceof GameAdDialog);
        View box = ad.findViewById(R.id.gamead);
        ad.findViewById(R.id.more).performClick();
        assertTrue(latest() instanceof MoreGamesDialog);
        latest().dismiss();
        ad.findViewById(R.id.close).performClick();
        assertTrue(box.getAnimation() instanceof GameAdOutAnimation);
        // The close click only starts the out animation, and the dialog stays open until a frame
        // has passed.
        assertTrue("waits for the out animation", ad.isShowing());
        host.frames(1);
        assertFalse(ad.isShowing());
    }

    @Test
    public void bannerSitsCentreBottomInTheAdLayoutAndShowsOnRequest() {
        GameHost host = menu();
        RelativeLayout ads = host.activity.layout;
        // The ad layout stays hidden until the game asks for ads.
        assertEquals(View.GONE, ads.getVisibility());
        View banner = ads.getChildAt(0);
        // The child view image4 exists only in the four-entry banner layout.
        assertNotNull("four banner entries make a MultiBanner", banner.findViewById(R.id.image4));
        // getRules gives the verb array of RelativeLayout; TRUE there means the rule is set.
        int[] rules = ((RelativeLayout.LayoutParams) banner.getLayoutParams()).getRules();
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.CENTER_HORIZONTAL]);
        assertEquals(RelativeLayout.TRUE, rules[RelativeLayout.ALIGN_PARENT_BOTTOM]);
        MyGame.myRequestHandler.showAds();
        // Visibility is checked only after a frame.
        host.frames(1);
        assertEquals(View.VISIBLE, ads.getVisibility());
        banner.findViewById(R.id.image1).performClick();
        assertTrue(nextUrl().startsWith("market://details?id=com.example."));
        MyGame.myRequestHandler.hideAds();
        host.frames(1);
        assertEquals(View.GONE, ads.getVisibility());
    }

    @Test
    public void backOnTheMenuOpensTheExitDialogWhoseNoClosesItAndYesFinishes() {
        GameHost host = menu();
        // The first back opens the exit dialog, and its no button must dismiss it without
        // finishing the activity.
        host.back();
        Dialog exit = latest();
        assertTrue(exit instanceof FullExitDialog);
        exit.findViewById(R.id.no).performClick();
        assertFalse(exit.isShowing());
        assertFalse(host.activity.isFinishing());
        // The second back must open a fresh exit dialog, which latest then returns.
        host.back();
        latest().findViewById(R.id.yes).performClick();
        assertTrue(host.activity.isFinishing());
    }

    @Test
    public void moreGamesListsTheEntriesAndARowOpensItsLink() {
        GameHost host = menu();
        // The more-games list opens from the exit dialog's more button.
        host.back();
        latest().findViewById(R.id.more).performClick();
        host.frames(1);
        ListView list = latest().findViewById(R.id.gamelist);
        // Five rows, one for each catalogue entry.
        assertEquals(5, list.getAdapter().getCount());
        // The second row's click must launch that entry's market link.
        list.getChildAt(1).performClick();
        assertEquals("market://details?id=com.example.rocketrun", nextUrl());
    }

    @Test
    public void rewardedVideoPaysFiftyGemsOnTheGameThread() {
        GameHost host = menu();
        // Gem count before the reward, so only the 50 from this video are measured.
        int gems = MyGame.info.x_gem;
        assertTrue(MyGame.myRequestHandler.isVideoAvaiable());
        assertTrue(MyGame.myRequestHandler.playVideoAd(null, 1, null));
        // Two frames let the reward land on the game thread before the checks.
        host.frames(2);
        assertEquals(gems + 50, MyGame.info.x_gem);
        assertNotNull(((MenuScreen) host.screen()).getTopGroup().findActor("pause_window"));
        assertEquals("You got 50 Gems!", ShadowToast.getTextOfLatestToast());
        assertTrue(logged("SDK", "event video: diamon"));
    }

    @Test
    public void appOpenAdLoadsAtStartAndShowsWhenTheAppComesBack() {
        GameHost host = menu();
        // The app-open ad is loaded at start but not shown.
        assertFalse(logged("AdNetwork", "app open shown: YOUR_SPLASH_AD_UNIT_ID"));
        // Driving the activity controller through pause and stop, then restart, start and resume,
        // stands for the app going to the background and back.
        host.controller.pause().stop();
        host.frames(1);
        host.controller.restart().start().resume();
        host.frames(1);
        assertTrue(logged("AdNetwork", "app open shown: YOUR_SPLASH_AD_UNIT_ID"));
    }

    @Test
    public void installBroadcastIsRecordedAndPassedOnOrNotedOnceForThisApp() {
        GameHost host = menu();
        String self = host.activity.getPackageName();
        // One broadcast names another app as its target and the next names this app, so both
        // branches run.
        host.activity.sendBroadcast(new Intent("com.jallerel.appinstalled")
                .putExtra("from_package", "com.example.other").putExtra("target_package", "com.example.starkart"));
        host.activity.sendBroadcast(new Intent("com.jallerel.appinstalled")
                .putExtra("from_package", "com.example.other").putExtra("target_package", self));
        host.frames(1);
        // The record preference file sets a flag for the other app's package, and receive_notify
        // for this app.
        SharedPreferences recorded = host.activity.getSharedPreferences("mysdk_recored", 0);
        assertTrue(recorded.getBoolean("com.example.starkart", false));
        assertTrue(recorded.getBoolean("receive_notify", false));
        List<Intent> sent = shadowOf((Application) RuntimeEnvironment.getApplication()).getBroadcastIntents();
        // The last broadcast sent must be the relay of the first install, so it comes after the
        // two the test sent itself.
        Intent passedOn = sent.get(sent.size() - 1);
        assertEquals(self, passedOn.getStringExtra("from_package"));
        assertEquals("com.example.starkart", passedOn.getStringExtra("target_package"));
    }

    @Test
    public void rateOpensTheStorePageOnTheWebOrInTheMarketApp() {
        GameHost host = menu();
        String self = host.activity.getPackageName();
        // With no market app installed, rating opens the store page on the web.
        MyGame.myRequestHandler.rate();
        host.frames(1);
        assertEquals("https://play.google.com/store/apps/details?id=" + self, nextUrl());
        PackageInfo market = new PackageInfo();
        market.packageName = "com.android.vending";
        // Installing the platform store's package makes the next rate call target the market app
        // directly.
        shadowOf(host.activity.getPackageManager()).installPackage(market);
        MyGame.myRequestHandler.rate();
        host.frames(1);
        Intent intent = shadowOf((Application) RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=" + self, intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
    }
}
