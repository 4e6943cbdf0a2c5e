/*
 * Robolectric tests that start the app through AdJobsTest.menu and buy gem packs through the level
 * select's gem counter, or call the purchase callback directly, then check gems, the has_buy flag
 * in the game's preferences, the reward window and the ads that a purchase turns off. The store
 * answers unpaid unless the activity has been told with answerPaid to answer paid for a pack id.
 * The gem dialog's parts are reached by their place among the children, so a change to the order
 * in which the dialog builds its actors will break these tests.
 */
package com.zenlatec.myworld2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.theflash.IActivityRequestHandler;
import com.jallerel.mysdk.FullStartDialog;
import com.jallerel.mysdk.GameAdDialog;

import org.junit.ClassRule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.AdServer;
import host.GameHost;

/** Buying gem packs from the level select's gem counter, and what a purchase changes. */
@RunWith(RobolectricTestRunner.class)
public class BuyGemsTest {
    @ClassRule
    public static final AdServer AD_SERVER = new AdServer();

    /**
     * The game's own preference file, read directly to check has_buy.
     */
    static SharedPreferences hero() {
        return RuntimeEnvironment.getApplication().getSharedPreferences(Settings.pref_file, Context.MODE_PRIVATE);
    }

    @Test
    public void gemCounterOpensThePacksAndAPackPaysOnlyWhenTheStoreSaysPaid() {
        GameHost host = AdJobsTest.menu();
        host.tap(640, 360);
        Group root = host.waitFor(SceneLevelScreen.class, 2).getTopGroup();
        int gems = MyGame.info.x_gem;
        // Taps the centre of the gem counter, whose lower left corner is at 1000, 644.
        host.tap(1000 + Assets.rectGemBack.getRegionWidth() / 2f, 644 + Assets.rectGemBack.getRegionHeight() / 2f);
        host.seconds(1);
        // The last child of the top group is the window that just opened; its second child is the
        // dialog.
        Group dialog = (Group) ((Group) root.getChildren().peek()).getChildren().get(1);
        // The last child of the dialog's eighth child is the 2.99 pack.
        Actor pack299 = ((Group) dialog.getChildren().get(7)).getChildren().peek();

        host.tap(pack299);
        host.frames(2);
        // Without a paid answer the pack shows the failure toast and changes neither gems nor
        // has_buy.
        assertEquals("The purchase did not go through.", ShadowToast.getTextOfLatestToast());
        assertEquals(gems, MyGame.info.x_gem);
        assertFalse(hero().getBoolean("has_buy", false));
        assertNull(root.findActor("pause_window"));

        host.activity.answerPaid(IActivityRequestHandler.BUY299);
        host.tap(pack299);
        host.frames(2);
        // A paid answer adds 3500 gems, sets has_buy and shows the reward window.
        assertEquals(gems + 3500, MyGame.info.x_gem);
        assertTrue(hero().getBoolean("has_buy", false));
        assertNotNull(root.findActor("pause_window"));
    }

    @Test
    public void eachPackAddsItsGemsAndAnUnknownIdAddsAndShowsNothing() {
        GameHost host = AdJobsTest.menu();
        host.tap(640, 360);
        Group root = host.waitFor(SceneLevelScreen.class, 2).getTopGroup();
        int gems = MyGame.info.x_gem;
        // An id that is not among BUY_ITEMS adds nothing and opens no window.
        MyGame.onBuySuccess("com.sampledev.cjml3.unknown");
        assertEquals(gems, MyGame.info.x_gem);
        assertNull(root.findActor("pause_window"));
        // Gems for BUY_ITEMS[0] to [3], in that order.
        int[] amounts = {1100, 3500, 6500, 15000};
        for (int i = 0; i < amounts.length; i++) {
            // gems keeps a running total, so each step checks only the pack bought in that step.
            gems += amounts[i];
            MyGame.onBuySuccess(IActivityRequestHandler.BUY_ITEMS[i]);
            assertEquals(gems, MyGame.info.x_gem);
        }
    }

    @Test
    public void theHpDialogFillsTheHeartsFor3000Gems() {
        GameHost host = AdJobsTest.menu();
        host.tap(640, 360);
        Group root = host.waitFor(SceneLevelScreen.class, 2).getTopGroup();
        // Two hearts and 3500 gems: refilling costs 3000, leaving 500, and brings the hearts to 5.
        MyGame.info.x_HP = 2;
        MyGame.info.x_gem = 3500;
        PopWindow.showBuyHpDialog(root);
        host.seconds(1);
        Group window = (Group) root.getChildren().peek();
        // The buy button is the second child of the window's second child.
        host.tap(((Group) window.getChildren().get(1)).getChildren().get(1));
        assertEquals(500, MyGame.info.x_gem);
        assertEquals(5, MyGame.info.x_HP);
        assertNull(window.getParent());
    }

    @Test
    public void afterAPurchaseNoSplashNoInterstitialAndTheBannerStaysHidden() {
        // Written before start-up so the game reads it as it loads.
        hero().edit().putBoolean("has_buy", true).commit();
        GameHost host = AdJobsTest.menu();
        // Pause and fail calls that would otherwise bring interstitials, as counted in
        // AdRulesTest.
        for (int kind : new int[]{1, 1, 4, 4, 2}) {
            MyGame.myRequestHandler.gamePause(kind, 1);
        }
        MyGame.myRequestHandler.showAds();
        host.frames(2);
        assertTrue(ShadowDialog.getShownDialogs().stream()
                .noneMatch(dialog -> dialog instanceof FullStartDialog || dialog instanceof GameAdDialog));
        assertEquals(View.GONE, host.activity.layout.getVisibility());
    }
}
