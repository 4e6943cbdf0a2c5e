/*
 * Robolectric tests that start the whole app through GameHost, wait for the menu, and drive the
 * menu, the world pages, the level list, the reward box and the shop with taps, drags and
 * simulated seconds, then read back the scene2d tree, MyGame.info and Settings.prefs. Before each
 * test, the request handler is wrapped in a proxy that writes down every method the game calls, so
 * a test can see which activity requests a tap made. The helpers find actors by class or by the
 * TextureRegion an Image draws, and read shown numbers out of ImageFont by reflection.
 */
package com.zenlatec.myworld2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.game.theflash.IActivityRequestHandler;
import com.game.theflash.ImageFont;
import com.game.theflash.MyImageButton;
import com.game.theflash.MyScrollPane;
import com.game.theflash.MyUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import host.GameHost;

/** The menu, the level select and its dialogs, driven through MainActivity with taps and drags. */
@RunWith(RobolectricTestRunner.class)
public class LevelSelectTest {
    GameHost host;
    /**
     * Names of handler methods in the order the game called them, one entry per call, duplicates
     * kept.
     */
    final List<String> calls = new ArrayList<>();

    @Before
    public void start() {
        host = GameHost.start();
        // Allows up to 30 seconds for the app to reach its menu.
        host.waitFor(MenuScreen.class, 30);
        // Records what the game asks of MainActivity, then lets MainActivity do it.
        final IActivityRequestHandler activity = MyGame.myRequestHandler;
        MyGame.myRequestHandler = (IActivityRequestHandler) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{IActivityRequestHandler.class}, (proxy, method, args) -> {
                    calls.add(method.getName());
                    // Returns the real handler's result, so the game behaves as without the proxy.
                    return method.invoke(activity, args);
                });
    }

    @Test
    public void menuPlayOpensLevelSelectAndBackOnMenuExits() {
        // Back on the menu must ask the activity to exit, and play afterwards shows the menu still
        // works.
        host.back();
        assertTrue(calls.contains("exit"));
        play();
    }

    @Test
    public void worldPagesSettleOnAPageLockedPagesOpenNothingAndBackReturnsToMenu() {
        SceneLevelScreen s = play();
        // A 300-pixel drag to the left, after which the pane must settle on a whole page, a
        // multiple of 640.
        host.drag(900, 360, 600, 360);
        host.seconds(1);
        float scrollX = s.scrollPane.getScrollX();
        int page = Math.round(scrollX / 640);
        assertTrue(page >= 1 && page <= 4);
        assertEquals(page * 640, scrollX, 0.5f);
        // The page indicator must mark the same page the pane settled on.
        assertEquals(page, find(s.mStage.getRoot(), SceneLevelScreen.Indicator.class).current);

        // A tap in the centre lands on a locked page in a fresh game, which opens no level list.
        host.tap(640, 360);
        host.seconds(1);
        assertNull(find(s.mStage.getRoot(), LevelDialog.class));

        // The first image button found on the level select is its back button.
        host.tap(find(s.mStage.getRoot(), MyImageButton.class));
        host.waitFor(MenuScreen.class, 1);
    }

    @Test
    public void levelListShowsStarsScrollsClosesAndStartsALevel() {
        // Levels 0 and 19 lie in the first world and level 20 in the second, so the first world
        // shows 3 + 2 = 5 of 20 times 3 = 60 stars.
        MyGame.info.levs[0].starNum = 3;
        MyGame.info.levs[19].starNum = 2;
        MyGame.info.levs[20].starNum = 3;
        SceneLevelScreen s = play();
        LevelDialog d = openLevelDialog(s);
        assertEquals("5/60", text(child(d, ImageFont.class)));

        float barTop = d.uiBar.getY();
        Vector2 pane = GameHost.centre(d.scrollPane);
        // A 120-pixel vertical drag across the list must move its bar down by more than 20.
        host.drag(pane.x, pane.y - 60, pane.x, pane.y + 60);
        host.seconds(1);
        assertTrue(d.uiBar.getY() < barTop - 20);

        // The dialog's first image button closes it and takes it off the stage.
        host.tap(find(d, MyImageButton.class));
        assertNull(d.getStage());

        d = openLevelDialog(s);
        // The list's first child is level 0, which starts a GameScreen on level 0.
        host.tap(((Group) d.scrollPane.getActor()).getChild(0));
        assertEquals(0, host.waitFor(GameScreen.class, 2).mGameData.level);
    }

    @Test
    public void rewardBoxPaysWhenDueThenCountsDownAndHidesAfterTheLastBox() {
        int gems = MyGame.info.x_gem;
        SceneLevelScreen s = play();
        // On a fresh install, box 0 is due at once.
        assertTrue(s.textCollect.isVisible());
        host.tap(s.boxOpen);
        // The first box pays streak day 1, box 0.
        assertEquals(gems + RewardDefine.getDamonds(1, 0), MyGame.info.x_gem);
        assertEquals(1, Settings.prefs.getInteger("last_reward_num", 0));
        long saved = Settings.prefs.getLong("last_reward_time", 0);
        assertTrue(Math.abs(System.currentTimeMillis() - saved) < 60000);
        assertFalse(s.boxOpen.isVisible());
        // The countdown shows the wait for box 1, counted from the saved time.
        assertEquals(MyUtils.getTimeFormatHour(MyUtils.getNeedSecond(saved, 1)), text(s.num_time));

        // The countdown is checked every second; here box 1's two hours have passed.
        s.last_reward_time = System.currentTimeMillis() - RewardDefine.piggyTime[1] * 3600000L;
        host.seconds(1.2f);
        assertTrue(s.textCollect.isVisible());

        // Pretends three boxes were taken today, so this tap takes the fourth and last.
        s.last_reward_num = 3;
        host.tap(s.boxOpen);
        assertEquals(gems + RewardDefine.getDamonds(1, 0) + RewardDefine.getDamonds(1, 3), MyGame.info.x_gem);
        assertEquals(4, Settings.prefs.getInteger("last_reward_num", 0));
        // After the fourth box the whole reward group hides until the next day.
        assertFalse(s.rewardGroup.isVisible());
    }

    @Test
    public void videoButtonOffersFreeGemsByVideo() {
        SceneLevelScreen s = play();
        host.tap(findImage(s.mStage.getRoot(), Assets.btnVideo));
        host.seconds(1);
        host.tap(findImage(s.mStage.getRoot(), Assets.btnFree));
        // The free button is seen to have asked the activity for a video through the proxy.
        assertTrue(calls.contains("playVideoAd"));
    }

    @Test
    public void shopUpgradesForGemsOffersVideoWhenShortShowsHelpAndCloses() {
        MyGame.info.x_gem = 500;
        SceneLevelScreen s = play();
        Group root = s.mStage.getRoot();
        host.tap(findImage(root, Assets.btnShop));
        host.seconds(1);
        ShopDialog shop = find(root, ShopDialog.class);
        // The third card of the shop list.
        Group card = (Group) ((Group) find(shop, MyScrollPane.class).getActor()).getChild(2); // fast shoe, 500
        Group buy = findImage(card, Assets.btnBlank).getParent();
        assertEquals("500", text(find(buy, ImageFont.class)));

        // Tapping the prop's picture opens its help window, and the window's button closes it.
        host.tap(findImage(card, Assets.rectShopPropSmall));
        host.seconds(1);
        Group intro = findImage(root, Assets.rectintroduce).getParent();
        host.tap(find(intro, MyImageButton.class));
        assertNull(findImage(root, Assets.rectintroduce));

        host.tap(buy);
        // 500 gems buy exactly one level, leaving 0, and the next level's price becomes 1000.
        assertEquals(0, MyGame.info.x_gem);
        assertEquals(1, Settings.prefs.getInteger("prop3", 0));
        assertEquals("1000", text(find(buy, ImageFont.class)));
        host.seconds(3.5f);

        host.tap(buy);
        // With 0 gems a second tap upgrades nothing and offers a video instead.
        assertEquals(1, Settings.prefs.getInteger("prop3", 0));
        host.seconds(1);
        Group video = findImage(root, Assets.btnFree).getParent();
        host.tap(find(video, MyImageButton.class));
        // The shop's first image button closes it.
        host.tap(find(shop, MyImageButton.class));
        assertNull(find(root, ShopDialog.class));
    }

    @Test
    public void progressIsReadFromTheBundledFileSavedOnPauseAndReadBack() throws InterruptedException {
        assertEquals(100, MyGame.info.levs.length);
        // The save file is written only by pause, so it must not exist before.
        assertFalse(Gdx.files.external("info.txt").exists());
        MyGame.info.x_gem = 77;
        MyGame.info.x_active_count = 4;
        MyGame.info.levs[5].starNum = 3;
        MyGame.info.levs[5].getStars()[1] = 1;
        host.controller.pause();
        // The GL thread runs MyGame.pause just after the activity's pause returns.
        for (int i = 0; i < 100 && !Gdx.files.external("info.txt").exists(); i++) {
            Thread.sleep(20);
        }
        assertTrue(Gdx.files.external("info.txt").readString().contains("x_gem:77"));

        // A second start must load the saved values, not the bundled ones, and keep 100 levels.
        GameHost.start().waitFor(MenuScreen.class, 30);
        assertEquals(77, MyGame.info.x_gem);
        assertEquals(4, MyGame.info.x_active_count);
        assertEquals(3, MyGame.info.levs[5].starNum);
        assertEquals(1, MyGame.info.levs[5].getStars()[1]);
        assertEquals(100, MyGame.info.levs.length);
    }

    @Test
    public void pagesAndLevelsLockPastTheActiveCount() {
        // With x_active_count at 25, levels up to index 25 are open.
        MyGame.info.x_active_count = 25;
        SceneLevelScreen s = play();
        Group pages = (Group) s.scrollPane.getActor();
        // Page 1 holds levels 20 to 39 and opens with one listener; page 2 starts at 40, shows a
        // lock and has no listener.
        assertNull(findImage((Group) pages.getChild(1), Assets.imgLock));
        assertEquals(1, pages.getChild(1).getListeners().size);
        assertNotNull(findImage((Group) pages.getChild(2), Assets.imgLock));
        assertEquals(0, pages.getChild(2).getListeners().size);

        LevelDialog d = new LevelDialog(s.mStage.getRoot(), 1);
        Group levels = (Group) d.scrollPane.getActor();
        // Children 5 and 6 of world 1 are levels 20 + 5 = 25 and 20 + 6 = 26.
        Group open = (Group) levels.getChild(5), locked = (Group) levels.getChild(6); // levels 25, 26
        assertNotNull(findImage(open, Assets.btn_level[0]));
        assertEquals(1, open.getListeners().size);
        assertNotNull(findImage(locked, Assets.btn_level[1]));
        assertEquals(0, locked.getListeners().size);
    }

    @Test
    public void shopShowsAMaxedPropAsMaxAndFree() {
        PropElement shield = new PropElement(1);
        Settings.prefs.putInteger("prop1", 2).flush();
        // At level 2 the shield's next upgrade costs 3600.
        assertEquals(3600, shield.getPrice());
        Settings.prefs.putInteger("prop1", 5).flush();
        assertTrue(shield.isMaxLevel());
        // At the top level the price is 0 and upgrade leaves the level at 5.
        assertEquals(0, shield.getPrice());
        shield.upgrade();
        assertEquals(5, shield.getCurrentLevel());

        SceneLevelScreen s = play();
        // The shop is opened directly, with -1 as its second argument, rather than from its
        // button.
        new ShopDialog(s.mStage.getRoot(), -1);
        host.seconds(1);
        ShopDialog shop = find(s.mStage.getRoot(), ShopDialog.class);
        Group card = (Group) ((Group) find(shop, MyScrollPane.class).getActor()).getChild(0);
        Group buy = findImage(card, Assets.btnBlank).getParent();
        assertTrue(findImage(buy, Assets.textMax).isVisible());
        assertFalse(find(buy, ImageFont.class).isVisible());
        // A maxed card shows MAX instead of a price, and its buy button takes no touches.
        assertEquals(Touchable.disabled, buy.getTouchable());
    }

    @Test
    public void rewardWaitsAndLoginStreak() {
        long now = System.currentTimeMillis();
        // Box 0 waits one hour; 1800 seconds are gone, so 1800 remain, give or take 1.
        assertEquals(1800, MyUtils.getNeedSecond(now - 1800 * 1000L, 0), 1);
        // Box 7 clamps to the last box, 4 hours, which is 14400 seconds.
        assertEquals(RewardDefine.piggyTime[3] * 3600, MyUtils.getNeedSecond(now, 7), 1);
        // A day past the last collection gives 0, never a negative wait.
        assertEquals(0, MyUtils.getNeedSecond(now - 24 * 3600 * 1000L, 3));

        // A login 36 hours ago continues the streak: day 2 becomes 3 and the box count returns to
        // 0.
        Settings.prefs.putLong("last_login_time", now - 36 * 3600 * 1000L);
        Settings.prefs.putInteger("continue_login_days", 2);
        Settings.prefs.putInteger("last_reward_num", 4).flush();
        assertTrue(MyUtils.shouldUpdateLoginDays());
        assertEquals(3, MyUtils.getContinueLoginDays());
        assertEquals(0, Settings.prefs.getInteger("last_reward_num", -1));
        // After one update the same login no longer counts.
        assertFalse(MyUtils.shouldUpdateLoginDays());
        // 50 hours since the last login breaks the streak, which restarts at day 1.
        Settings.prefs.putLong("last_login_time", now - 50 * 3600 * 1000L).flush();
        assertEquals(1, MyUtils.getContinueLoginDays());
    }

    // ---- helpers ----

    SceneLevelScreen play() {
        // The menu's first image button is play.
        host.tap(find(((MenuScreen) host.screen()).stage.getRoot(), MyImageButton.class));
        return host.waitFor(SceneLevelScreen.class, 1);
    }

    LevelDialog openLevelDialog(SceneLevelScreen s) {
        // Taps the centre of the level select, then asserts that a level list opened.
        host.tap(640, 360);
        host.seconds(1);
        LevelDialog d = find(s.mStage.getRoot(), LevelDialog.class);
        assertNotNull(d);
        return d;
    }

    static <T> T find(Group group, Class<T> type) {
        // Returns the first actor of that class that PlayLevelTest.find returns, or null when
        // there is none.
        return type.cast(PlayLevelTest.find(group, type::isInstance));
    }

    /**
     * Looks at direct children only, in order, unlike find.
     */
    static <T> T child(Group group, Class<T> type) {
        for (Actor a : group.getChildren()) {
            if (type.isInstance(a)) return type.cast(a);
        }
        return null;
    }

    /**
     * Depth first: each Image is compared before its siblings' subtrees are searched, and the
     * region is matched by identity, not by equal contents.
     */
    static Image findImage(Group group, TextureRegion region) {
        for (Actor a : group.getChildren()) {
            if (a instanceof Image && ((Image) a).getDrawable() instanceof TextureRegionDrawable
                    && ((TextureRegionDrawable) ((Image) a).getDrawable()).getRegion() == region) {
                return (Image) a;
            }
            if (a instanceof Group) {
                Image i = findImage((Group) a, region);
                if (i != null) return i;
            }
        }
        return null;
    }

    static String text(ImageFont font) {
        try {
            // ImageFont keeps its shown text in the private field num, read here by reflection.
            Field num = ImageFont.class.getDeclaredField("num");
            num.setAccessible(true);
            return (String) num.get(font);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
