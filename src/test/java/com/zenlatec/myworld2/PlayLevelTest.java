/*
 * Plays levels end to end under Robolectric through the GameHost harness. Each test first calls
 * play or open, which seed the unlock file, launch the app and click through the menu and level
 * picker to a GameScreen, keeping that screen, its GameData and its Hero in fields. Tests then
 * send key events, taps and timed frame runs, and assert on the game state or on actors found in
 * the front stage. The find helpers search actor trees depth first, either by the exact
 * TextureRegion an Image draws or by a predicate. Every helper that reads game, data or hero needs
 * open or play to have run first.
 */
package com.zenlatec.myworld2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import host.GameHost;

/** Plays the levels through the host: keys A/D/J/K, the on-screen buttons and frames. */
@RunWith(RobolectricTestRunner.class)
public class PlayLevelTest {
    /**
     * Replaced by each open call; game, data and hero are taken from the GameScreen that open
     * waits for, so they stay null until then.
     */
    GameHost host;
    GameScreen game;
    GameData data;
    Hero hero;

    /**
     * Starts the app, with the levels up to this one open, and opens the level as a player does:
     * Play on the menu, the world page, the level's button; then waits out the intro card and
     * closes the gift offer, which starts play.
     */
    void play(int level) {
        open(level);
        // Closing the offer without the video is what sets isStart, which the next line checks.
        host.tap(find(Assets.btnClose));
        assertTrue(data.isStart);
    }

    /** Opens the level up to the gift offer that a ready video brings after the intro card. */
    void open(int level) {
        try {
            // Must be written before GameHost.start so the app reads it at launch; for level 1 the
            // file holds {x_active_count:1}.
            Files.write(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "info.txt").toPath(),
                    ("{x_active_count:" + level + "}").getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // Wrapped unchecked so the tests need no throws clause.
            throw new IllegalStateException(e);
        }
        host = GameHost.start();
        // The wide limit is needed because the menu appears only once loading ends.
        MenuScreen menu = host.waitFor(MenuScreen.class, 30);
        // The menu's Play button draws the btnPauseContinue picture, so it is found in the menu's
        // own stage, since no game stage exists yet.
        host.tap(find(menu.stage.getRoot(), Assets.btnPauseContinue));
        host.waitFor(SceneLevelScreen.class, 1);
        host.tap(640, 360);
        host.seconds(1);
        // The dialog is found by type anywhere under the scene root; its scroll pane's group holds
        // one button per level indexed from 0, so getChild(level) picks this level.
        LevelDialog dialog = (LevelDialog) find(((SceneLevelScreen) host.screen()).mStage.getRoot(), a -> a instanceof LevelDialog);
        Group levels = (Group) dialog.scrollPane.getActor();
        host.tap(levels.getChild(level));
        game = host.waitFor(GameScreen.class, 2);
        data = game.mGameData;
        hero = game.mHero;
        // After 4.5 s the intro card is gone but play has not started, because the gift offer
        // still waits.
        host.seconds(4.5f);
        assertFalse(data.isStart);
    }

    /** Holds a key until the condition holds (at most 20 s). */
    void hold(int key, BooleanSupplier until) {
        host.graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, key));
        // The condition is checked before each frame, so one that already holds costs no frames;
        // 1200 frames at 60 per second is the 20 s limit.
        for (int i = 0; i < 1200 && !until.getAsBoolean(); i++) {
            host.frames(1);
        }
        // Key up is sent even when the limit ran out, so the hero stops before the assertion
        // fails.
        host.graphics.getView().dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, key));
        assertTrue("condition not reached", until.getAsBoolean());
    }

    /**
     * Holds D until posx reaches x; tests pass tile multiples such as 10 * 54 = 540.
     */
    void runTo(float x) {
        hold(KeyEvent.KEYCODE_D, () -> hero.posx >= x);
    }

    /** The front-stage actor showing this picture, or null. */
    Actor find(TextureRegion region) {
        return find(game.mStageFront.getRoot(), region);
    }

    static Actor find(Group group, TextureRegion region) {
        // The region is compared by reference, so only an Image drawing this exact TextureRegion
        // instance matches, not one with equal bounds.
        return find(group, actor -> actor instanceof Image && ((Image) actor).getDrawable() instanceof TextureRegionDrawable
                && ((TextureRegionDrawable) ((Image) actor).getDrawable()).getRegion() == region);
    }

    static Actor find(Group group, Predicate<Actor> test) {
        for (Actor actor : group.getChildren()) {
            // Depth first in child order: a group that matches is returned before its children are
            // searched; the result is null for an empty group or when nothing matches.
            Actor found = test.test(actor) ? actor : actor instanceof Group ? find((Group) actor, test) : null;
            if (found != null) return found;
        }
        return null;
    }

    MoveActor monster() {
        // Takes the first monster in the list, so these tests rely on the level placing the enemy
        // they aim at first.
        return game.monsters.get(0);
    }

    @Test
    public void coinsAndTheChestCount() {
        play(1);
        // Level index 1 counts 18 coins; running to x = 540 and waiting 3 s must bring
        // collected_coin up to that total.
        assertEquals(18, data.total_coin);
        runTo(10 * 54);
        host.seconds(3);
        assertEquals(18, data.collected_coin);
    }

    @Test
    public void aPowerUpFliesToTheTopBarAndStartsItsCooldown() {
        play(1);
        runTo(12 * 54);
        assertTrue(hero.isJumpHigh);
        assertFalse(game.jumperIcon.coldDownIcon.isColdDown);
        // The icon flies to the top bar first; its cooldown starts only after about 0.6 s and then
        // lasts the jump shoe's getParam value in seconds.
        host.seconds(0.6f);
        assertTrue(game.jumperIcon.coldDownIcon.isColdDown);
        host.seconds(PropElement.getParam(PropElement.jump_shoe));
        assertFalse(game.jumperIcon.coldDownIcon.isColdDown);
    }

    @Test
    public void ammoTimeAndLifePropsAddTheirThing() {
        play(1);
        // A K press with no hold fires one bullet, leaving one below the maximum before the ammo
        // prop refills it.
        host.key(KeyEvent.KEYCODE_K, 0);
        host.seconds(2);
        assertEquals(data.MAX_BULLET_COUNT - 1, data.left_bullet);
        runTo(13 * 54);
        int time = data.left_time;
        runTo(17 * 54);
        host.seconds(0.3f);
        assertEquals(data.MAX_BULLET_COUNT, data.left_bullet);
        // The clock ticks while the hero runs from tile 13 to tile 17, so the time bonus is
        // checked with a tolerance of 1.
        assertEquals(time + data.ADD_TIME_COUNT, data.left_time, 1);
        // The hero first takes damage so that the life prop before tile 36 has something to
        // restore.
        hold(KeyEvent.KEYCODE_D, () -> hero.currentHp < Hero.MAX_HP);
        runTo(36 * 54);
        assertEquals(Hero.MAX_HP, hero.currentHp);
    }

    @Test
    public void aBulletFromTheShootButtonKillsAnEnemy() {
        play(0);
        // Stopping 600 units short means the bullet makes the kill, not contact.
        runTo(monster().posx - 600);
        host.seconds(0.5f);
        host.tap(game.btn_shoot);
        host.seconds(1);
        assertTrue(monster().isDead);
        assertEquals(data.MAX_BULLET_COUNT - 1, data.left_bullet);
    }

    @Test
    public void stompingKillsAnEnemy() {
        play(0);
        MoveActor beetle = monster();
        // J is pressed once the gap from the hero's right edge to the beetle is under 120, then
        // the hero keeps running until the beetle dies or hp drops; the test requires the kill
        // with no hp lost.
        hold(KeyEvent.KEYCODE_D, () -> beetle.posx - hero.getRight() < 120);
        host.key(KeyEvent.KEYCODE_J, 0);
        hold(KeyEvent.KEYCODE_D, () -> beetle.isDead || hero.currentHp < Hero.MAX_HP);
        assertTrue(beetle.isDead);
        assertEquals(Hero.MAX_HP, hero.currentHp);
    }

    @Test
    public void sideContactCostsHp() {
        play(0);
        // Walking into the first monster without jumping is the side contact.
        hold(KeyEvent.KEYCODE_D, () -> hero.currentHp < Hero.MAX_HP);
        assertFalse(monster().isDead);
        assertEquals(Hero.MAX_HP - 1, hero.currentHp);
        assertTrue(hero.invincible);
    }

    @Test
    public void theBackdropScrollsWithTheCameraUpToTheMapEdges() {
        play(0);
        Background backdrop = game.tiledMapActor.mBackground;
        runTo(12 * 54);
        // A jump held 0.5 s followed by a tap jump lifts the camera to where the map actor sits at
        // y 360 and the backdrop's vertical offset is 0.
        host.key(KeyEvent.KEYCODE_J, 0.5f);
        host.key(KeyEvent.KEYCODE_J, 0);
        host.seconds(3);
        assertEquals(360, game.tiledMapActor.getY(), 0);
        assertEquals(0, backdrop.offsetY, 0.01f);
        hold(KeyEvent.KEYCODE_A, () -> hero.posx <= 54);
        host.seconds(3);
        // At the map's left edge the map actor sits at x 640, so offsetX = (640 - 640) * PARALLAX
        // = 0.
        assertEquals(640, game.tiledMapActor.getX(), 0);
        assertEquals(0, backdrop.offsetX, 0.01f);
    }

    @Test
    public void aDraggedPropIsDroppedWhereItsIndicatorIs() {
        play(0);
        // Slots 0 and 1 keep the last drag point and slots 2 and 3 the release point; equal pairs
        // show the drop lands where the indicator last was.
        final float[] at = new float[4];
        PropGroup slot = new PropGroup(1, new PropGroup.PropHandMove() {
            public void HandDown(int type, float x, float y) {
            }

            public void HandDragged(int type, float x, float y) {
                at[0] = x;
                at[1] = y;
            }

            public boolean HandUp(int type, float x, float y) {
                at[2] = x;
                at[3] = y;
                return false;
            }

            public void NoEnoughGold() {
            }
        });
        slot.stock_state = PropGroup.stock;
        slot.setPosition(500, 300);
        game.mStageFront.addActor(slot);
        Vector2 icon = GameHost.centre(slot.propImage);
        // Drags from the icon's centre 200 right and 100 up.
        host.drag(icon.x, icon.y, icon.x + 200, icon.y + 100);
        assertEquals(at[0], at[2], 0.01f);
        assertEquals(at[1], at[3], 0.01f);
    }

    @Test
    public void aHeadHitBreaksABrick() {
        play(0);
        // The cell at column 16, row 3 exists before the hit; afterwards the cell stays but its
        // tile is null.
        assertNotNull(game.tiledMapActor.groundLayer.getCell(16, 3));
        // Stopping at x = 864 - 8 puts the hero under that column before the jump.
        runTo(16 * 54 - 8);
        host.key(KeyEvent.KEYCODE_J, 0);
        host.seconds(0.5f);
        assertNull(game.tiledMapActor.groundLayer.getCell(16, 3).getTile());
    }

    @Test
    public void aCheckpointSetsTheRevivePoint() {
        play(0);
        // The revive point starts at x = 2 * 54 = 108; passing tile 27 moves it to 26 * 54 = 1404
        // with y = 54.
        assertEquals(2 * 54, data.lastX, 0);
        runTo(27 * 54);
        assertEquals(26 * 54, data.lastX, 0);
        assertEquals(54, data.lastY, 0);
    }

    @Test
    public void theTimerCountsDown() {
        play(0);
        host.seconds(5);
        // Level index 0 starts with 150 s, so after 5 s the clock reads 145.
        assertEquals(150 - 5, data.left_time);
    }

    @Test
    public void theBossLosesAPointPerBulletAndItsDefeatWinsTheLevel() {
        play(7);
        MoveActor boss = monster();
        assertEquals(game.mStageFront.getRoot(), boss.mBossHp.getParent());
        for (int i = 0; i < 3; i++) {
            host.key(KeyEvent.KEYCODE_K, 0);
            host.seconds(1.5f);
        }
        // Three hits leave hp_count at 2 and the bar at 0.4, which is 2 of 5 points; two more hits
        // kill the boss.
        assertEquals(2, boss.hp_count);
        assertEquals(0.4f, boss.mBossHp.progress, 0.01f);
        runTo(4 * 54);
        host.seconds(1);
        for (int i = 0; i < 2; i++) {
            host.key(KeyEvent.KEYCODE_K, 0);
            host.seconds(1.5f);
        }
        assertTrue(boss.isDead);
        // The win title appears only after a delay, not in the frame of the boss's death.
        assertNull(find(Assets.titleWin));
        host.seconds(3);
        assertNotNull(find(Assets.titleWin));
    }

    /** The on-screen control buttons, in the order left, right, jump, shoot. */
    Actor button(int index) {
        int i = 0;
        for (Actor actor : game.mStageFront.getActors()) {
            // The i++ == index test compares before incrementing, so index 0 is the first
            // ControlButton; the result is null when there are fewer buttons.
            if (actor instanceof com.game.theflash.ControlButton && i++ == index) return actor;
        }
        return null;
    }

    @Test
    public void theGoalFlagWinsWithStarsAndUnlocksTheNextLevel() {
        play(0);
        Actor right = button(1);
        // Point (20, 20) inside the right button is turned into stage coordinates so that press
        // can hold it there.
        Vector2 at = right.localToStageCoordinates(new Vector2(20, 20));
        // At most three rounds of holding right and tapping jump, stopping as soon as the flag
        // finishes the level.
        for (int i = 0; i < 3 && !data.isFinish; i++) {
            host.press(at.x, at.y, 2);
            host.tap(button(2));
        }
        assertTrue(data.isFinish);
        host.seconds(1.5f);
        assertNotNull(find(Assets.titleWin));
        assertEquals(2, data.getStars());
        // Winning level index 0 raises the unlock count to 1, and Continue opens level index 1.
        assertEquals(1, MyGame.info.x_active_count);
        host.seconds(2);
        host.tap(find(Assets.btnContinue));
        assertEquals(1, ((GameScreen) host.screen()).mGameData.level);
    }

    @Test
    public void theStartGiftIsPaidByVideo() {
        open(0);
        // Uses open, not play, so the gift offer is still up and btn_comment pays for it by video;
        // one frame later the gift is applied and play starts.
        host.tap(find(Assets.btn_comment));
        host.frames(1);
        assertTrue(data.isStart && hero.isSpeedUp && hero.isMagnetic);
        assertNull(find(Assets.gift));
        assertEquals("You get a gift!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void hpAtZeroOffersOneRevivalByVideoThenTheFailWindow() {
        play(1);
        hold(KeyEvent.KEYCODE_A, () -> hero.isDead);
        MarioUtil.getTrigger(0, 1, game.triggers).react(); // a second spike in the frame of death
        // The second spike must not push hp below 0.
        assertEquals(0, hero.currentHp);
        host.seconds(2.5f);
        // After a first death the revival offer shows instead of the fail title.
        assertNull(find(Assets.titleOver));
        host.tap(find(Assets.btnYes));
        host.seconds(0.5f);
        assertFalse(hero.isDead || data.isFinish);
        assertEquals(1, hero.currentHp);
        // A revival restores 1 hp and puts the hero back at the revive point lastX.
        assertEquals(data.lastX, hero.posx, 0);
        hold(KeyEvent.KEYCODE_A, () -> hero.isDead);
        host.seconds(2.5f);
        // A second death offers no revival, and Restart builds a new GameScreen.
        assertNull(find(Assets.btnYes));
        host.tap(find(Assets.btnRestart));
        assertTrue(host.screen() instanceof GameScreen && host.screen() != game);
    }

    @Test
    public void aDeadTileEndsTheLevel() {
        play(1);
        hold(KeyEvent.KEYCODE_D, () -> hero.isDead);
        // The dead tile lies past x = 39 * 54 = 2106.
        assertTrue(hero.posx > 39 * 54);
        host.seconds(3);
        assertNotNull(find(Assets.textContinue));
        host.tap(find(Assets.btnClose));
        // Closing the revival offer, shown by textContinue, brings the fail window.
        assertNotNull(find(Assets.titleOver));
    }

    @Test
    public void aRevivalAfterTheDeadTileKeepsTheBackdropInStepWithTheCamera() {
        play(1);
        hold(KeyEvent.KEYCODE_D, () -> hero.isDead);
        host.seconds(3);
        host.tap(find(Assets.btnYes));
        host.seconds(0.5f);
        // After a revival the backdrop must match the camera: offsetX = (map x - 640) * PARALLAX.
        assertEquals((game.tiledMapActor.getX() - 640) * Background.PARALLAX, game.tiledMapActor.mBackground.offsetX, 0.01f);
    }

    @Test
    public void timeOutShowsTheFailWindow() {
        play(1);
        // 200 s runs past the clock, which stops at 0; the fail window follows 1.1 s later, and
        // its menu button is tapped 1.5 s after that.
        host.seconds(200);
        assertEquals(0, data.left_time);
        host.seconds(1.1f);
        assertNotNull(find(Assets.titleOver));
        host.seconds(1.5f);
        host.tap(find(Assets.btnMenu));
        assertTrue(host.screen() instanceof SceneLevelScreen);
    }

    @Test
    public void thePauseWindowStopsPlayAndItsButtonsWork() {
        play(0);
        host.tap(find(Assets.btn_pause));
        assertTrue(data.isPause);
        int time = data.left_time;
        float x = hero.posx;
        // Holding D for 2 s while paused moves neither the clock nor the hero.
        host.key(KeyEvent.KEYCODE_D, 2);
        assertEquals(time, data.left_time);
        assertEquals(x, hero.posx, 0);
        Group window = game.mStageFront.getRoot().findActor("pause_window");
        // Index 0 of each button picture is the one shown while the setting is on; tapping both
        // turns off the music and sound prefs and stops the main music.
        host.tap(find(window, Assets.btn_music[0]));
        host.tap(find(window, Assets.btn_sound[0]));
        assertFalse(Settings.prefs.getBoolean("music_on", true) || Settings.prefs.getBoolean("sound_on", true));
        assertFalse(Assets.music_bgmain.isPlaying());
        host.tap(find(Assets.btnPauseContinue));
        assertFalse(data.isPause);
        // Continue removes the pause window from the stage.
        assertNull(window.getParent());
        host.tap(find(Assets.btn_pause));
        host.tap(find(Assets.btnPauseRestart));
        assertTrue(host.screen() instanceof GameScreen && host.screen() != game);
        // Restart made a new screen, so game is reassigned and the later finds look in the new
        // front stage.
        game = (GameScreen) host.screen();
        host.tap(find(Assets.btn_pause));
        host.tap(find(Assets.btnPauseMenu));
        assertTrue(host.screen() instanceof SceneLevelScreen);
    }

    @Test
    public void starsBulletsAndTheClockKeepTheirRules() {
        play(0);
        data.total_coin = 4;
        // With 4 coins in total, 0 to 4 collected coins give 1, 1, 2, 2 and 3 stars.
        int[] stars = {1, 1, 2, 2, 3};
        for (int coins = 0; coins <= 4; coins++) {
            data.collected_coin = coins;
            assertEquals(stars[coins], data.getStars());
        }
        // updateBullet clamps to 0..MAX_BULLET_COUNT, adding 10 at full ammo or taking 10 from it.
        data.updateBullet(10);
        assertEquals(data.MAX_BULLET_COUNT, data.left_bullet);
        data.updateBullet(-10);
        assertEquals(0, data.left_bullet);
        // At 0 bullets the shoot button is swapped for the no-bullet one, and K fires nothing.
        assertTrue(game.btn_nobullet.isVisible() && !game.btn_shoot.isVisible());
        host.key(KeyEvent.KEYCODE_K, 0);
        assertEquals(0, data.left_bullet);
        int time = data.left_time;
        data.updateTime(2.5f);
        // updateTime(2.5f) lowers left_time by 1, and a paused game does not count down.
        assertEquals(time - 1, data.left_time);
        data.isPause = true;
        host.seconds(2);
        assertEquals(time - 1, data.left_time);
    }

    static RectangleMapObject object(String type, String name, int col, int row) {
        // Builds a one-tile map object in 54-unit cells; column 3, row 4 gives (162, 216), stored
        // both as the rectangle and as float x/y properties.
        RectangleMapObject object = new RectangleMapObject(col * 54, row * 54, 54, 54);
        object.setName(name);
        object.getProperties().put("type", type);
        object.getProperties().put("x", col * 54f);
        object.getProperties().put("y", row * 54f);
        return object;
    }

    @Test
    public void triggersActByKind() {
        play(1);
        // Level index 1 has 4 triggers; the one at column 0, row 1 is a spike that reaches the
        // rectangle at (40, 54) but not the hero's starting bounds.
        assertEquals(4, game.triggers.size());
        Trigger spike = MarioUtil.getTrigger(0, 1, game.triggers);
        assertTrue(spike.overlaps(new Rectangle(40, 54, 33, 104)) && !spike.overlaps(hero.collision_bound));
        host.seconds(1.7f);
        spike.react();
        assertEquals(Hero.MAX_HP - 1, hero.currentHp);
        Trigger mask = new Trigger(game, object("HideMask", "", 5, 1));
        assertTrue(mask.isHideMask() && !mask.isShowMask());
        // An AddItem trigger named "72" spawns prop type 72 at x = 3 * 54 = 162 and is removed
        // from collisionTriggers once it fires.
        game.collisionTriggers.add(new Trigger(game, object("AddItem", "72", 3, 4)));
        hero.doTrigger(3, 4);
        PropActor item = game.props.get(game.props.size() - 1);
        assertEquals(72, item.mType);
        assertEquals(3 * 54, item.posx, 0);
        assertTrue(game.collisionTriggers.isEmpty());
        // The trigger at column 41, row 0 kills the hero and finishes the level.
        MarioUtil.getTrigger(41, 0, game.triggers).react();
        assertTrue(hero.isDead && data.isFinish);
    }
}
