/*
 * Builds the game's pop-up windows and animated overlays as scene2d groups: the daily login
 * reward, pause, rating prompt, gift, diamonds gained, level success, revive, failure, shortage
 * notices, HP and gem purchase, video offer and a waiting spinner. Most builders put a
 * half-transparent full-screen Image from getZhezhao under an area group sized to its background,
 * centre that area and play a pop-in scale action. Some return the root group for the caller to
 * attach, and others add it straight to a group they are given. Most buttons are MyImageButton
 * instances whose MyAction callbacks remove the window, replace the screen through MyGame.mGame,
 * or ask MyGame.myRequestHandler for ads, ratings, purchases and pause notices. Progress lives in
 * Settings.prefs and MyGame.info, and several builders change it as soon as they are called,
 * before any animation plays.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.theflash.CheckButton;
import com.game.theflash.IActivityRequestHandler;
import com.game.theflash.ImageFont;
import com.game.theflash.MyAction;
import com.game.theflash.MyImageButton;
import com.game.theflash.MyUtils;

/**
 * No fields are declared, so nothing carries over between calls except what is written to
 * Settings.prefs and MyGame.info.
 */
public class PopWindow {
    /**
     * Works out the login streak from the stored last login time, credits that day's gems and
     * saves the new time and streak before building anything visible. It returns a full-screen
     * group whose dialog slides down, shows five day slots with the current one highlighted, then
     * slides away and removes the whole group. The caller must add the result to a stage, because
     * its actions only run while it is on one.
     */
    public static Group showDailyReward(long currentTime){
        MyUtils.playSound(Assets.sound_use_prop);
        int receive_count;

        Group group = new Group();
        group.setSize(Settings.WIDTH, Settings.HEIGHT);

        // The overlay is added first so it draws beneath the dialog and catches touches meant for
        // the screen behind.
        group.addActor(getZhezhao());

        Group areaGroup = new Group();
        group.addActor(areaGroup);

        Image dialog = new Image(Assets.reward_bg);
        // The area takes the background's size first, so the centring below works from real width
        // and height.
        areaGroup.setSize(dialog.getWidth(), dialog.getHeight());

        MyUtils.setScreenCenter(areaGroup);
        areaGroup.addActor(dialog);

        Preferences prefs = Settings.prefs;

        long latestTime = prefs.getLong("last_login_time", 0);
        // Dividing by 86400 turns the gap into whole days if the timestamps are in seconds. On the
        // first ever call the stored time defaults to 0, so diff is very large and the streak
        // starts at 1.
        long diff = (currentTime - latestTime) / (1*24*60*60);

        // only a login on the following day continues the streak
        if (diff >= 2 || diff < 1){
            receive_count = 1;
        }else{
            int continue_login_days = prefs.getInteger("continue_login_days", 0);

            // A stored negative count is treated as 0, so the streak still restarts at day 1
            // rather than going lower.
            if (continue_login_days < 0){
                continue_login_days = 0;
            }

            // Example: a login exactly one day later with a stored count of 3 gives receive_count
            // 4.
            receive_count = continue_login_days + 1;
        }

        int rewardDay;

        // The day is capped at 5. A count of 8 still shows and pays the fifth slot, while the full
        // count is what gets saved.
        if (receive_count >= 5){
            rewardDay = 5;
        }else {
            rewardDay = receive_count;
        }

        // The gems are credited here, before the window is seen, so they stay credited even if the
        // window is removed early.
        int rewardGems = MyUtils.getRewardGold(rewardDay) ;

        MyGame.info.x_gem += rewardGems;

        // The login time is overwritten now, so a second call on the same day sees diff 0 and
        // restarts the count at 1.
        prefs.putLong("last_login_time",currentTime);
        prefs.putInteger("continue_login_days", receive_count);
        prefs.flush();

        Image light = new Image(Assets.light);
        // Both action sequences on the light run at once. The first hides it and spins it 360
        // degrees every 4 s forever. The second fades it in from 0.7 s to 1.2 s, then fades it out
        // from 2.2 s to 2.7 s.
        light.addAction(Actions.sequence(Actions.alpha(0), Actions.forever(Actions.rotateBy(360,4))));
        light.addAction(Actions.sequence(Actions.delay(0.7f,Actions.alpha(1,0.5f)), Actions.delay(1,Actions.alpha(0,0.5f))));
        // The rotation pivot is set by hand so the spin turns around that point of the light
        // image.
        light.setOrigin(153, 159);

        Group slot;

        // rewardDay is always 1..5, so exactly one slot (index rewardDay-1) is tagged
        // "current" and findActor below never returns null.
        for (int i = 0;i<5;i++){
            // Slots sit side by side at y 50, starting at x 25. With a slot 120 wide, index 2
            // would sit at x = 25 + 240 = 265.
            slot = getRewardGroup(rewardDay, i);

            if (i == rewardDay-1){
                slot.setName("current");
            }

            slot.setPosition(25 + slot.getWidth()*i, 50);
            areaGroup.addActor(slot);

            if (i ==  rewardDay-1){
                MyUtils.setCenterOrigin(slot);

                // Timeline for the current slot: it grows by 0.2 from 0.7 s to 1.0 s, plays the
                // gain sound at 1.0 s, waits 1.4 s and shrinks back from 2.4 s to 2.7 s. Its
                // origin is centred first so it grows around its middle.
                slot.addAction(Actions.sequence(Actions.delay(0.7f,Actions.scaleBy(0.2f,0.2f,0.3f)),
                        new Action(){
                            @Override
                            public boolean act(float v) {
                                MyUtils.playSound(Assets.sound_booster_gain);
                                return true;
                            }
                        }, Actions.delay(1.4f, Actions.scaleBy(-0.2f,-0.2f,0.3f))));
                // The light is centred over the current slot, shifted 5 to the right. This uses
                // the position set just above, so it must follow setPosition.
                light.setPosition(slot.getX() + (slot.getWidth() - light.getWidth()) / 2 + 5,
                        slot.getY() + (slot.getHeight() - light.getHeight()) / 2);
            }

        }
        //增加特效
        areaGroup.addActor(light);
        // The area holds seven children: the background, five slots and the light. Index 10 is
        // past the end, so scene2d moves the current slot to the last place and it draws over the
        // light.
        areaGroup.findActor("current").setZIndex(10);

        // The area's centred y is kept, and the area is moved above the top edge. It falls to y -
        // 80 in 0.4 s, settles back to y in 0.3 s, waits 2 s and rises 40 to y + 40, then plays a
        // sound. It then drops by y + height in 0.2 s, ending with its top at y 40. The outer
        // group, overlay included, is then removed, about 3.2 s after the start.
        float y = areaGroup.getY();
        areaGroup.setY(Settings.HEIGHT);
        areaGroup.addAction(Actions.sequence(Actions.moveBy(0, y - Settings.HEIGHT - 80, 0.4f, Interpolation.sine),
                Actions.moveBy(0, 80, 0.3f, Interpolation.sine),
                Actions.delay(2f, Actions.moveBy(0, 40, 0.3f, Interpolation.sine)),
                new Action() {
                    @Override
                    public boolean act(float v) {
                        MyUtils.playSound(Assets.sound_use_prop);
                        return true;
                    }
                }, Actions.moveBy(0, -y - areaGroup.getHeight(), 0.2f, Interpolation.sineIn), Actions.removeActor(group)));
        return group;
    }

    /**
     * Builds the picture for slot i (0 to 4). Slots up to and including the current day use the
     * received artwork, later slots the unreceived artwork, and only the current day gets a tick.
     * The received and unreceived arrays must each hold at least five images.
     */
    public static Group getRewardGroup(int rewardDay, int i) {
        Group group = new Group();

        Image img;
        if (i <= rewardDay - 1) {
            img = new Image(Assets.received[i]);
        } else {
            img = new Image(Assets.unreceived[i]);
        }

        group.setSize(img.getWidth(), img.getHeight());
        group.addActor(img);

        if (i == rewardDay - 1){
            img = new Image(Assets.tick);
            // The tick sits flush with the slot's right edge, 15 below its top.
            img.setPosition((group.getWidth() - img.getWidth()), group.getHeight() - img.getHeight() - 15);
            group.addActor(img);
        }

        return group;
    }

    /**
     * Shows ads, reports the pause to the handler with code 1 and the one-based level, and sets
     * gameData.isPause. It then returns a window named pause_window with music and sound toggles
     * and buttons for continue, restart and menu. The caller must attach the returned window.
     */
    public static Group showPauseWindow(GameData gameData) {
        MyGame.myRequestHandler.showAds();
        MyGame.myRequestHandler.gamePause(1,gameData.level + 1);

        // isPause is set as soon as the window is built. Only the continue button clears it.
        gameData.isPause = true;

        final Group window = new Group();
        window.addActor(PopWindow.getZhezhao());
        window.setName("pause_window");

        Group area = new Group();
        window.addActor(area);

        Image dialog_bg = new Image(Assets.rectGeneralSmall);
        area.setSize(dialog_bg.getWidth(), dialog_bg.getHeight());

        MyUtils.setCenterOrigin(area);
        area.addActor(dialog_bg);
        // The area is centred on the fixed point (640, 360), not on Settings.WIDTH and HEIGHT.
        area.setPosition(640 - area.getWidth() / 2, 360 - area.getHeight() / 2);

        Image title_bg = new Image(Assets.titleRect);
        title_bg.setPosition(173, 440 - 42);
        // The scale uses the Image's default bottom-left origin, so the title bar shrinks toward
        // its lower-left corner.
        title_bg.setScale(0.8f);
        area.addActor(title_bg);

        Image title = new Image(Assets.titlePause);
        title.setPosition(208, 440 + 2);
        area.addActor(title);

        Image ring_img = new Image(Assets.widgetRing);
        ring_img.setPosition(158, 453);

        area.addActor(ring_img);

        ring_img = new Image(Assets.widgetRing);
        ring_img.setPosition(447, 453);

        area.addActor(ring_img);

        CheckButton music_chk = new CheckButton(Assets.btn_music);
        music_chk.setPosition(192, 285);
        // The music toggle is tied to the main background track, and the sound toggle to the
        // global sound setting.
        MyUtils.initMusicBtn(music_chk, Assets.music_bgmain);

        CheckButton sound_chk = new CheckButton(Assets.btn_sound);
        sound_chk.setPosition(369, 285);
        MyUtils.initSoundBtn(sound_chk);

        area.addActor(music_chk);
        area.addActor(sound_chk);

        MyImageButton btn = new MyImageButton(Assets.btnPauseContinue);
        btn.setAction(new MyAction() {
            @Override
            public void doSomething() {
                // Continue clears the pause, keeps the banner if the handler's showBanner returns
                // true and hides it otherwise, then reports the resume and removes the window.
                gameData.isPause = false;

                if (MyGame.myRequestHandler.showBanner()) {
                    MyGame.myRequestHandler.showAds();
                } else {
                    MyGame.myRequestHandler.hideAds();
                }

                MyGame.myRequestHandler.gameResume();
                window.remove();
            }
        });

        // The three buttons share y 99 and sit at x 92 (menu), 283 (restart) and 462 (continue).
        btn.setPosition(85 + 377, 71 + 28);
        area.addActor(btn);

        btn = new MyImageButton(Assets.btnPauseRestart);
        btn.setAction(new MyAction() {
            @Override
            public void doSomething() {
                // Restart builds a fresh GameScreen for the same level, so the old gameData,
                // isPause flag included, is no longer used.
                MyGame.mGame.setScreen(new GameScreen(gameData.level));
                window.remove();
            }
        });

        btn.setPosition(85 + 198, 71 + 28);
        area.addActor(btn);

        btn = new MyImageButton(Assets.btnPauseMenu);
        btn.setAction(new MyAction() {
            @Override
            public void doSomething() {
                // Menu switches to SceneLevelScreen for the same level and does not remove the
                // window itself.
                MyGame.mGame.setScreen(new SceneLevelScreen(gameData.level));
            }
        });

        btn.setPosition(85 + 7, 71 + 28);
        area.addActor(btn);

        // The pop-in uses the area's centred origin, so it grows from the middle.
        area.addAction(getWindowScaleUpAction());

        return window;
    }

    /**
     * Counts qualifying calls and shows a rating prompt inside group when a counter in prefs
     * reaches 0. The prompt shows only while the comment key is unset. Calls with remain_score of
     * 5 or less do nothing and leave the counter alone.
     */
    public static void showComment(Group group, int remain_score) {
        if (remain_score <= 5) {
            return;
        }

        // The prompt shows on the first qualifying call, when left_count is missing and defaults
        // to 0. The count is then reset to 5. The next five qualifying calls bring it down 4, 3,
        // 2, 1, 0, and the sixth shows the prompt again.
        if (!Settings.prefs.getBoolean(MyGame.myRequestHandler.getCommentKey(), false)
                && Settings.prefs.getInteger("left_count", 0) == 0) {
            Settings.prefs.putInteger("left_count", 5);
            Settings.prefs.flush();

            Group comment_dialog = new Group();

            Image dialog_bg = new Image(Assets.rectGeneralSmall);
            comment_dialog.setSize(dialog_bg.getWidth(), dialog_bg.getHeight());

            comment_dialog.addActor(dialog_bg);

            Image text = new Image(Assets.word_comment);
            text.setPosition(73, 165);
            comment_dialog.addActor(text);

            MyImageButton comment_btn = new MyImageButton(Assets.btn_comment);
            comment_btn.setPosition(228, 82);
            comment_btn.setAction(new MyAction() {
                @Override
                public void doSomething() {
                    // Rating calls both commentNow and rate, then sets the comment key. After that
                    // every later call takes the else branch and the prompt never returns.
                    MyGame.myRequestHandler.commentNow();
                    MyGame.myRequestHandler.rate();
                    Settings.prefs.putBoolean(MyGame.myRequestHandler.getCommentKey(), true);
                    Settings.prefs.flush();
                    comment_dialog.remove();
                }
            });

            comment_dialog.addActor(comment_btn);

            MyImageButton close = new MyImageButton(Assets.btnClose);
            close.setAction(new MyAction() {
                @Override
                public void doSomething() {
                    // Later only closes the prompt. The key stays unset, so the five-call
                    // countdown brings it back.
                    MyGame.myRequestHandler.commentLater();
                    comment_dialog.remove();
                }
            });
            close.setPosition(592, 382);
            comment_dialog.addActor(close);

            group.addActor(comment_dialog);
            // The prompt gets no overlay, and it is centred only after being added to group.
            MyUtils.setScreenCenter(comment_dialog);
        } else {
            // This default is 5, unlike the 0 above. A missing counter reached here, which happens
            // only once the key is set, becomes 4. The count stops at 0 and never goes negative.
            int left_count = Settings.prefs.getInteger("left_count", 5);

            if (left_count > 0) {
                left_count--;
            }

            Settings.prefs.putInteger("left_count", left_count);
            Settings.prefs.flush();
        }
    }

    /**
     * Shows an offer window on the game screen's front stage. Closing it sets mGameData.isStart
     * and removes the window. The get-now button hands the screen, type and window to playVideoAd
     * and leaves removal to the handler.
     */
    public static void showGift(final GameScreen gameScreen, final int type) {
        final Group window = new Group();
        window.addActor(PopWindow.getZhezhao());
        window.setName("pause_window");

        Group area = new Group();
        window.addActor(area);

        Image dialog_bg = new Image(Assets.rectGeneralSmall);
        area.setSize(dialog_bg.getWidth(), dialog_bg.getHeight());

        MyUtils.setCenterOrigin(area);
        area.addActor(dialog_bg);

        area.setPosition(640 - area.getWidth() / 2, 360 - area.getHeight() / 2);

        area.addAction(PopWindow.getWindowScaleUpAction());

        Image image = new Image(Assets.gift);
        image.setPosition(141, 152);
        area.addActor(image);

        MyImageButton close = new MyImageButton(Assets.btnClose);
        close.setPosition(594, 377);
        close.setAction(new MyAction() {
            @Override
            public void doSomething() {
                gameScreen.mGameData.isStart = true;
                window.remove();
            }
        });
        area.addActor(close);
        PopWindow.setButtonScaleUpAction(close, 0.9f);

        MyImageButton getNow = new MyImageButton(Assets.btn_comment);
        getNow.setPosition(231, 65);
        getNow.setAction(new MyAction() {
            @Override
            public void doSomething() {
                MyGame.myRequestHandler.playVideoAd(gameScreen, type, window);
            }
        });
        area.addActor(getNow);
        // The get-now button pops in after 0.5 s and the close button after 0.9 s, so the offer is
        // visible before it can be dismissed.
        PopWindow.setButtonScaleUpAction(getNow, 0.5f);

        gameScreen.mStageFront.addActor(window);
    }

    public static void showSetting(Group group) {
    }

    /**
     * Adds a window to mRootUI2 showing a diamond icon and the count, over a glow that bursts out
     * and spins. Only the close button removes it.
     */
    public static void showGetDiamonds(Group mRootUI2, int count) {
        Group window = new Group();
        window.addActor(PopWindow.getZhezhao());
        window.setName("pause_window");

        Group area = new Group();
        window.addActor(area);

        Image dialog_bg = new Image(Assets.rectGeneralSmall);
        area.setSize(dialog_bg.getWidth(), dialog_bg.getHeight());

        MyUtils.setCenterOrigin(area);
        area.addActor(dialog_bg);

        Image image = new Image(Assets.effRound);
        image.setPosition(239, 157);
        MyUtils.setCenterOrigin(image);
        area.addActor(image);
        image.setScale(0.5f);
        // The glow starts at scale 0.5. After 0.3 s it plays the gain sound and grows by 3 to 3.5
        // over 0.3 s, then rotates 180 degrees every 3 s forever.
        image.addAction(Actions.sequence(Actions.delay(0.3f), new Action(){
            @Override
            public boolean act(float v) {
                MyUtils.playSound(Assets.sound_booster_gain);
                return true;
            }
        }, Actions.scaleBy(3, 3, 0.3f), Actions.forever(Actions.rotateBy(180, 3))));

        image = new Image(Assets.icoDiamond[0]);
        image.setPosition(163, 203);
        area.addActor(image);

        ImageFont font = new ImageFont(Assets.num_get_diamond, 11, 0.7f);
        font.setText(":" + count);
        font.setPosition(317, 213);
        area.addActor(font);

        MyImageButton close = new MyImageButton(Assets.btnClose);
        close.setAction(new MyAction() {
            @Override
            public void doSomething() {
                window.remove();
            }
        });
        close.setPosition(592, 382);

        area.addActor(close);
        // The pop-in only changes scale and runs on later frames, so positioning the area after
        // adding it is fine.
        area.addAction(PopWindow.getWindowScaleUpAction());

        area.setPosition(640 - area.getWidth() / 2, 360 - area.getHeight() / 2);

        mRootUI2.addActor(window);
    }

    /**
     * Scales to 1.2 in 0.2 s, then down by 0.2 to 1.0 in 0.1 s. Unlike getWindowScaleUpAction it
     * does not first shrink the actor, so the pop starts from whatever scale the actor already
     * has.
     */
    public static Action getWindowShowAction() {
        return Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sineIn), Actions.scaleBy(-0.2f, -0.2f, 0.1f, Interpolation.sineOut));
    }

    /**
     * Hides the actor at scale 0.1 around its centre. After delay it shows the actor, grows it to
     * 1.2 in 0.2 s and settles it at 1.0 in 0.1 s. The actor needs its size before this call,
     * since a centre origin depends on width and height.
     */
    public static void setButtonScaleUpAction(Actor actor, float delay) {
        MyUtils.setCenterOrigin(actor);
        actor.setScale(0.1f);
        actor.setVisible(false);
        actor.addAction(Actions.sequence(Actions.delay(delay), Actions.visible(true),
                Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sine),
                Actions.scaleBy(-0.2f, -0.2f, 0.1f, Interpolation.sine)));

    }

    /**
     * Snaps to 0.1 at once, then grows to 1.2 and back to 1.0, taking 0.3 s in total.
     */
    public static Action getWindowScaleUpAction() {
        return Actions.sequence(Actions.scaleTo(0.1f, 0.1f),
                Actions.scaleTo(1.2f, 1.2f, 0.2f, Interpolation.sine),
                Actions.scaleBy(-0.2f, -0.2f, 0.1f, Interpolation.sine));
    }

    /**
     * Overshoots to 1.2 in 0.1 s, then shrinks by 1.2 to scale 0 in 0.25 s. The actor is not
     * hidden or removed afterward.
     */
    public static Action getWindowScaleDownAction() {
        return Actions.sequence(Actions.scaleTo(1.2f, 1.2f, 0.1f, Interpolation.sineOut),
                Actions.scaleBy(-1.2f, -1.2f, 0.25f, Interpolation.sineIn));
    }

    /**
     * Submits only a new record. A total equal to the stored best is neither saved nor sent.
     */
    public static void submitScore() {
        int bestScore = Settings.prefs.getInteger("best_score", 0);

        int total_score = MyGame.info.getTotalScore();

        if (total_score > bestScore) {
            Settings.prefs.putInteger("best_score", total_score);
            Settings.prefs.flush();
            MyGame.myRequestHandler.submitScore(total_score);
        }
    }

    /**
     * Reports the win with code 2, hides ads, stops the music, saves the level as passed and
     * unlocks the next level. It then returns the win window with coins collected, up to three
     * animated stars, a diamond bonus for three stars, menu and continue buttons, and the
     * free-coin offer.
     */
    public static Group showSuccessWindow(final GameScreen mGameScreen, final GameData gameData) {
        MyGame.myRequestHandler.gamePause(2,gameData.level + 1);
        MyGame.myRequestHandler.hideAds();

        MyUtils.stopMusic(Assets.music_bgmain);

        // Stars are read before saveLevelData(true), so the window shows this run's result.
        final int stars = gameData.getStars();

        gameData.saveLevelData(true);

        // Only clearing the newest unlocked level raises x_active_count, and it stops at 100.
        // Example: clearing level 4 with a count of 4 raises it to 5, while replaying level 2
        // leaves it alone.
        if (gameData.level == MyGame.info.x_active_count){
            if (MyGame.info.x_active_count < 100){
                MyGame.info.x_active_count++;
            }
        }

        MyUtils.playSound(Assets.sound_success);

        final Group window = new Group();
        window.addActor(PopWindow.getZhezhao());

        Group area = new Group();
        window.addActor(area);

        Image dialog_bg = new Image(Assets.rectGeneralSmall);
        area.setSize(dialog_bg.getWidth(), dialog_bg.getHeight());

        MyUtils.setCenterOrigin(area);
        area.addActor(dialog_bg);

        area.setPosition(640 - area.getWidth() / 2, 360 - area.getHeight() / 2);

        Image text = new Image(Assets.titleWin);
        text.setPosition((area.getWidth() - text.getWidth()) / 2f, 381);
        area.addActor(text);

        Image image = new Image(Assets.icoCoin);
        image.setPosition(228, 332+ 18);
        area.addActor(image);

        ImageFont collect_font = new ImageFont(Assets.num_shop, 13, 0.8f);
        collect_font.setPosition(300, 332 + 28);
        collect_font.setText(gameData.collected_coin + "/" + gameData.total_coin);
        area.addActor(collect_font);

        // Three empty stars are always drawn. The filled stars earned are animated over them.
        for (int i = 0; i < 3; i++) {
            image = new Image(Assets.dialog_star[1]);
            image.setPosition(130 + i * (image.getWidth() + 33), 213);
            area.addActor(image);
        }

        // Each earned star starts hidden at y 721, eight times larger and upside down. At 0.5 s +
        // 0.3 s × i it appears, and over 0.3 s it turns upright, shrinks to 1 and drops 500 to y
        // 221. The hit sound plays when it lands.
        for (int i = 0; i < stars; i++) {
            image = new Image(Assets.dialog_star[0]);
            image.setPosition(142 + i * (image.getWidth() + 53), 721);
            MyUtils.setCenterOrigin(image);
            image.setScale(8f);
            image.setRotation(180);

            image.setVisible(false);
            image.addAction(Actions.sequence(
                    Actions.delay(0.5f + 0.3f * i),
                    Actions.visible(true),
                    Actions.parallel(
                            Actions.rotateBy(-180, 0.3f),
                            Actions.scaleTo(1, 1, 0.3f),
                            Actions.moveBy(0,-500,0.3f)
                    ),
                    new Action(){
                        @Override
                        public boolean act(float v) {
                            MyUtils.playSound(Assets.sound_starHit);
                            return true;
                        }
                    }
            ));
            area.addActor(image);
        }

        // next is when the last star lands. With 3 stars it is 0.5 + 0.9 = 1.4 s, and with 0 stars
        // 0.5 s. The later pieces are timed from it.
        float next = 0.5f + stars * 0.3f;

        if (stars == 3){
            Group get_diamond_group = new Group();
            // The bonus grows with the level. Level 4 gives 150 + 60 = 210 diamonds, and they are
            // credited at once.
            int diamonds = 150 + gameData.level * 15;

            MyGame.info.x_gem += diamonds;

            image = new Image(Assets.rectNumDiamond);
            image.setScaleX(1.3f);
            get_diamond_group.addActor(image);

            get_diamond_group.setSize(image.getWidth(), image.getHeight());

            image = new Image(Assets.diamond);
            image.setPosition(9, 5);

            get_diamond_group.addActor(image);

            ImageFont diamond_font = new ImageFont(Assets.num_shop, 13, 0.8f);
            diamond_font.setText("x" + diamonds);
            diamond_font.setPosition(54, 11);

            get_diamond_group.addActor(diamond_font);

            get_diamond_group.setPosition(229, 147);
            area.addActor(get_diamond_group);

            MyUtils.setCenterOrigin(get_diamond_group);
            get_diamond_group.setVisible(false);
            get_diamond_group.setScale(0);
            // The bonus appears at next with its sound, grows from scale 0 to 1.2 in 0.2 s and
            // settles at 1.0 in 0.1 s. next then moves 0.3 s later.
            get_diamond_group.addAction(Actions.sequence(Actions.delay(next),
                    Actions.visible(true),
                    new Action(){
                @Override
                public boolean act(float v) {
                    MyUtils.playSound(Assets.sound_getDiamond);
                    return true;
                }
            }, Actions.scaleBy(1.2f,1.2f, 0.2f), Actions.scaleBy(-0.2f,-0.2f,0.1f)));
            next += 0.3f;
        }

        MyImageButton btn = new MyImageButton(Assets.btnContinue);
        btn.setAction(new MyAction() {
            @Override
            public void doSomething() {
                // Continue opens the following level while one exists. Otherwise it returns to the
                // level scene.
                if (gameData.level < 100 - 1){
                    //下一关
                    MyGame.mGame.setScreen(new GameScreen(gameData.level + 1));
                }else {
                    MyGame.mGame.setScreen(new SceneLevelScreen(gameData.level));
                }
            }
        });

        btn.setPosition(350, 48);

        // The continue button pops in 0.3 s after the menu button.
        PopWindow.setButtonScaleUpAction(btn, 0.3f + next);

        // From level 99 on, the continue button is built but not added, so only the menu button
        // shows.
        if (gameData.level < 100 - 1 ){
            area.addActor(btn);
        }

        btn = new MyImageButton(Assets.btnMenu);
        btn.setAction(new MyAction() {
            @Override
            public void doSomething() {
                MyGame.mGame.setScreen(new SceneLevelScreen(gameData.level));
            }
        });
        PopWindow.setButtonScaleUpAction(btn, next);

        btn.setPosition(67, 48);
        area.addActor(btn);

        area.addAction(PopWindow.getWindowScaleUpAction());

        // The free-coin offer goes under the dialog only when a video is available.
        addFreeCoinBtn(area, window);

        return window;
    }

    /**
     * Adds a free-diamond offer with a Go button below group. It is added only if the handler
     * reports a video available when the window is built, and nothing is added otherwise.
     */
    public static void addFreeCoinBtn(Group group, Group parent) {
        MyImageButton btn;
        //增加免费金币
        btn = new MyImageButton(Assets.btnGo);
        btn.setPosition(490, 13);

        if (MyGame.myRequestHandler.isVideoAvaiable()) {
            Group free_coin_group = new Group();

            group.addActor(free_coin_group);

            Image image = new Image(Assets.getFreeDiamondsMing);

            free_coin_group.setSize(image.getWidth(), image.getHeight());
            free_coin_group.addActor(image);

            btn.setAction(new MyAction() {
                @Override
                public void doSomething() {
                    // The video is requested with type 1 and no screen or window. The offer is
                    // removed right away, whatever the request returns.
                    MyGame.myRequestHandler.playVideoAd(null, 1, null);
                    free_coin_group.remove();
                }
            });

            // The offer is centred under the dialog, with its bottom 104 below the dialog's bottom
            // edge.
            free_coin_group.setPosition(group.getWidth() / 2 - free_coin_group.getWidth() / 2,
                    -104);

            free_coin_group.addActor(btn);

            group.addActor(free_coin_group);
        }
    }

    /**
     * Reports the loss with code 4, hides ads, marks the run finished and saves the level as not
     * passed. It returns a window offering to continue by watching a video. Closing it replaces it
     * with the fail window.
     */
    public static Group showReviveWindow(final GameScreen gameScreen, final GameData gameData) {
        MyGame.myRequestHandler.gamePause(4,gameData.level + 1);
        MyGame.myRequestHandler.hideAds();

        gameData.isFinish = true;

        final Group revive_group = new Group();
        gameData.saveLevelData(false);

        revive_group.addActor(PopWindow.getZhezhao());

        Group area = new Group();

        revive_group.addActor(area);

        Image dialog_bg = new Image(Assets.rectGeneralSmall);
        area.setSize(dialog_bg.getWidth(), dialog_bg.getHeight());
        area.addActor(dialog_bg);

        MyUtils.setCenterOrigin(area);
        MyUtils.setScreenCenter(area);

        // these decorations and the gem counter are built but not shown
        Image image = new Image(Assets.titleRect);
        image.setPosition(102, 482);
        image.setScale(0.8f);

        Image ring = new Image(Assets.widgetRing);
        ring.setPosition(158, 453);

        ring = new Image(Assets.widgetRing);
        ring.setPosition(447, 453);

        image = new Image(Assets.rectRevive);
        image.setPosition(238, 209);

        image = new Image(Assets.diamond);
        image.setPosition(226, 203);

        final ImageFont gem_count = new ImageFont(Assets.num_shop_gem, 13, 0.8f);
        // Returning false keeps the action attached, so on every frame the label acts it would
        // reload the gem count and re-centre on x 347.
        gem_count.addAction(new Action(){
            @Override
            public boolean act(float v) {
                gem_count.setText("" + MyGame.info.x_gem);
                gem_count.setPosition(347 - gem_count.getWidth()/2, 207);
                return false;
            }
        });
        gem_count.setText("" + MyGame.info.x_gem);
        gem_count.setPosition(347 - gem_count.getWidth()/2, 207);

        image = new Image(Assets.textContinue);
        image.setPosition(178, 289);
        area.addActor(image);

        MyImageButton close_btn = new MyImageButton(Assets.btnClose);

        close_btn.setPosition(594, 377);
        close_btn.setAction(new MyAction() {
            @Override
            public void doSomething() {
                // Close adds the fail window to the front stage first, then removes the revive
                // window, so the overlay stays up throughout.
                gameScreen.mStageFront.addActor(showFailWindow(gameScreen, gameData));
                revive_group.remove();
            }
        });

        area.addActor(close_btn);
        setButtonScaleUpAction(close_btn, 0.9f);

        MyImageButton btn = new MyImageButton(Assets.btnYes);

        btn.setAction(new MyAction() {
            @Override
            public void doSomething() {
                // Yes requests video type 2 with the screen and revive window, and leaves the
                // revive and the window's removal to the handler.
                MyGame.myRequestHandler.playVideoAd(gameScreen, 2, revive_group);
            }
        });

        btn.setPosition(200, 73);
        area.addActor(btn);

        // Yes pops in after 0.5 s and close after 0.9 s.
        setButtonScaleUpAction(btn, 0.5f);

        area.addAction(PopWindow.getWindowScaleUpAction());

        return revive_group;
    }

    /**
     * Stops the music, reports the loss, marks the run finished, saves it as not passed and
     * returns the game-over window. It has coins collected, restart and menu buttons, and the
     * free-coin offer.
     */
    public static Group showFailWindow(final GameScreen gameScreen, final GameData gameData) {
        //音乐暂停
        MyUtils.stopMusic(Assets.music_bgmain);
        MyGame.myRequestHandler.gamePause(4,gameData.level + 1);
        MyGame.myRequestHandler.hideAds();

        gameData.isFinish = true;
        // When reached through the revive window's close button, the loss report, isFinish and
        // saveLevelData(false) run a second time.
        gameData.saveLevelData(false);

        final Group fail_group = new Group();
        fail_group.addActor(PopWindow.getZhezhao());

        Group area = new Group();
        fail_group.addActor(area);

        Image dialog_bg = new Image(Assets.rectGeneralSmall);
        area.setSize(dialog_bg.getWidth(), dialog_bg.getHeight());
        area.addActor(dialog_bg);

        MyUtils.setCenterOrigin(area);
        MyUtils.setScreenCenter(area);

        Image image = new Image(Assets.titleOver);
        image.setPosition((area.getWidth() - image.getWidth()) / 2, 383);
        area.addActor(image);

        image = new Image(Assets.icoCoin);
        image.setPosition(222, 330);
        area.addActor(image);

        ImageFont collect_font = new ImageFont(Assets.num_shop, 13, 0.8f);
        collect_font.setText(gameData.collected_coin + "/" + gameData.total_coin);
        collect_font.setPosition(298, 332 + 7);

        area.addActor(collect_font);

        MyImageButton btn = new MyImageButton(Assets.btnRestart);
        btn.setPosition(area.getWidth() / 2 - btn.getWidth() / 2, 59);

        btn.setAction(new MyAction() {
            @Override
            public void doSomething() {
                // Restart clears the level's stored record before building a fresh GameScreen for
                // the same level.
                MyGame.info.getLevInfo(gameData.level).clearRecord();
                MyGame.mGame.setScreen(new GameScreen(gameData.level));
            }
        });
        area.addActor(btn);

        setButtonScaleUpAction(btn, 0.5f);

        btn = new MyImageButton(Assets.btnMenu);
        // The menu button sits above restart, at y 188 against 59, and pops in later, at 0.9 s
        // against 0.5 s.
        btn.setPosition(area.getWidth() / 2 - btn.getWidth() / 2, 188);

        btn.setAction(new MyAction() {
            @Override
            public void doSomething() {
                MyGame.mGame.setScreen(new SceneLevelScreen(gameData.level));
            }
        });
        area.addActor(btn);

        setButtonScaleUpAction(btn, 0.9f);

        addFreeCoinBtn(area, fail_group);

        area.addAction(PopWindow.getWindowScaleUpAction());

        return fail_group;
    }

    /**
     * Adds a notice to rootUI2 saying there are not enough stars, with a single OK button.
     */
    public static void showNoEnoughStars(Group rootUI2) {
        final Group window = new Group();
        window.addActor(PopWindow.getZhezhao());

        Group area = new Group();
        window.addActor(area);

        Image dialog_bg = new Image(Assets.dialog_bg);
        area.setSize(dialog_bg.getWidth(), dialog_bg.getHeight());

        MyUtils.setCenterOrigin(area);
        MyUtils.setScreenCenter(area);

        area.addActor(dialog_bg);

        Image image = new Image(Assets.word_nostar);
        image.setPosition((area.getWidth() - image.getWidth()) / 2, 355);
        area.addActor(image);

        image = new Image(Assets.word_prompt);
        image.setPosition(92, 172);
        area.addActor(image);

        MyImageButton btn = new MyImageButton(Assets.btn_ok);
        // The OK button's action comes from MyAction.removeActor(window).
        btn.setAction(MyAction.removeActor(window));
        btn.setPosition(area.getWidth() / 2 - btn.getWidth() / 2, 74);
        area.addActor(btn);

        rootUI2.addActor(window);
    }

    /**
     * Adds a notice to rootUI2 with cancel and watch-video buttons. A type of 0 shows the no-gold
     * title, and any other value shows the free title.
     */
    public static void showNoEnoughGold(Group rootUI2, int type){
        final Group window = new Group();
        window.addActor(PopWindow.getZhezhao());

        Group area = new Group();
        window.addActor(area);

        Image image = new Image(Assets.dialog_bg);
        area.setSize(image.getWidth(), image.getHeight());

        MyUtils.setCenterOrigin(area);
        MyUtils.setScreenCenter(area);

        area.addActor(image);

        image = new Image(type == 0 ? Assets.word_nogold : Assets.word_free);
        image.setPosition((area.getWidth() - image.getWidth()) / 2, 355);
        area.addActor(image);

        image = new Image(Assets.word_watch);
        image.setPosition(74, 181);
        area.addActor(image);

        MyImageButton btn = new MyImageButton(Assets.btn_cancel);
        btn.setAction(MyAction.removeActor(window));
        btn.setPosition(80, 64);
        area.addActor(btn);

        btn = new MyImageButton(Assets.btn_watch);
        btn.setAction(new MyAction() {
            @Override
            public void doSomething() {
                // The notice closes only if a video is available, but playVideoAd is requested
                // either way.
                if (MyGame.myRequestHandler.isVideoAvaiable()){
                    window.remove();
                }

                MyGame.myRequestHandler.playVideoAd(null, 1, null);
            }
        });
        btn.setPosition(308, 64);
        area.addActor(btn);

        rootUI2.addActor(window);
    }

    /**
     * Adds an HP purchase window to group, with a buy button and a close button. Both buttons and
     * the background use the Assets.temp texture.
     */
    public static void showBuyHpDialog(final Group group) {
        final Group window = new Group();

        window.addActor(PopWindow.getZhezhao());

        Group area = new Group();
        window.addActor(area);

        Image image = new Image(Assets.temp);
        area.setSize(image.getWidth(), image.getHeight());
        area.setPosition((Settings.WIDTH - area.getWidth()) / 2, 140);
        area.addActor(image);

        MyImageButton btn = new MyImageButton(Assets.temp);
        btn.setPosition((area.getWidth() - btn.getWidth()) / 2, 40);
        area.addActor(btn);
        btn.setAction(new MyAction() {
            @Override
            public void doSomething() {
                // A purchase is allowed only below 5 HP, costs 3000 gems and fills the hearts. Too
                // few gems opens the shop instead.
                if (MyGame.info.x_HP < Settings.MAX_HP){
                    // A balance of exactly 3000 passes and ends at 0. With 2999 the shop opens and
                    // nothing is charged.
                    if (MyGame.info.x_gem - 3000 >= 0) {
                        MyGame.info.x_gem -= 3000;
                        MyGame.info.x_HP = Settings.MAX_HP;
                        window.remove();
                    } else {
                        // The shop is added to group after this window, so it draws on top and the
                        // purchase window stays open beneath it.
                        PopWindow.showShopDialog(group);
                    }
                }
            }
        });

        btn = new MyImageButton(Assets.temp);
        btn.setPosition(368, 406);
        btn.setAction(new MyAction() {
            @Override
            public void doSomething() {
                // The window's children are cleared before the window is detached.
                window.clear();
                window.remove();
            }
        });
        area.addActor(btn);

        group.addActor(window);
    }

    public static void showLevelDialog(Group rootUI2, final int level) {
        // The new LevelDialog is neither stored nor added here. It only receives rootUI2 and
        // level.
        new LevelDialog(rootUI2, level);
    }

    public static void showShopDialog(Group rootUI2) {
        // The shop is opened with -1 as its second argument.
        new ShopDialog(rootUI2, -1);
    }

    /**
     * Adds a free-diamonds video offer to rootUI2. The close button removes it.
     */
    public static void showVideoDialog(Group rootUI2, final Group btnVideo) {
        final Group root = new Group();
        root.addActor(PopWindow.getZhezhao());

        Group dialog = new Group();

        Image image = new Image(Assets.rectGeneralSmall);
        dialog.addActor(image);

        dialog.setSize(image.getWidth(), image.getHeight());

        MyUtils.setCenterOrigin(dialog);

        MyImageButton btn = new MyImageButton(Assets.btnClose);
        btn.setPosition(596, 379);

        dialog.addActor(btn);

        btn.setAction(MyAction.removeActor(root));
        dialog.setPosition((Settings.WIDTH - dialog.getWidth()) / 2, 120);

        root.addActor(dialog);

        image = new Image(Assets.imText);
        image.setPosition(60, 204);
        dialog.addActor(image);

        btn = new MyImageButton(Assets.btnFree);
        btn.setAction(new MyAction() {
            @Override
            public void doSomething() {
                // btnVideo is removed only when playVideoAd returns true and btnVideo is not null.
                // The dialog stays open in either case.
                if (MyGame.myRequestHandler.playVideoAd(null, 1, null)){
                    if (btnVideo != null) {
                        btnVideo.remove();
                    }
                }
            }
        });
        btn.setPosition(221, 65);
        dialog.addActor(btn);

        image = new Image(Assets.icoDiamond[1]);
        image.setPosition(139, 302);
        dialog.addActor(image);

        image = new Image(Assets.plusDiamond);
        image.setPosition(332, 330);
        dialog.addActor(image);

        dialog.addAction(MyUtils.getScaleUpAction());

        rootUI2.addActor(root);
    }

    /**
     * Adds a gem shop to rootUI2 with four packs, each showing its amount, price artwork and a buy
     * button.
     */
    public static void showBuyGemDialog(Group rootUI2) {
        final Group window = new Group();
        window.addActor(PopWindow.getZhezhao());

        Group dialog = new Group();

        Image image = new Image(Assets.rectGeneral);
        dialog.addActor(image);

        dialog.setSize(image.getWidth(), image.getHeight());

        image = new Image(Assets.titleRect);
        image.setPosition(317, 474);
        dialog.addActor(image);

        MyUtils.setCenterOrigin(dialog);

        Image ring = new Image(Assets.widgetRing);
        ring.setPosition(289, 496);
        dialog.addActor(ring);

        ring = new Image(Assets.widgetRing);
        ring.setPosition(661, 496);
        dialog.addActor(ring);

        image = new Image(Assets.titleGems);
        image.setPosition(395, 532);
        dialog.addActor(image);

        MyImageButton btn = new MyImageButton(Assets.btnClose);
        btn.setPosition(955, 478);
        dialog.addActor(btn);

        btn.setAction(MyAction.removeActor(window));

        // Packs are 233 apart, at x 63, 296, 529 and 762, each scaled to 0.9.
        for (int i = 0; i < 4; i++) {
            Group diamond_group = new Group();

            image = new Image(Assets.rectDiamondSmall);
            diamond_group.addActor(image);

            image = new Image(Assets.icoDiamond[i]);
            image.setPosition(38, 148);
            diamond_group.addActor(image);

            ImageFont font = new ImageFont(Assets.num_shop, 13, 0.8f);
            font.setText("" + IActivityRequestHandler.ADD_GEM_NUM[i]);
            font.setPosition(107 - font.getWidth()/2, 58);

            diamond_group.addActor(font);

            // Only packs 1 to 3 get a discount badge, read from discountValue[i - 1], so that
            // array needs three entries.
            if (i >= 1) {
                image = new Image(Assets.discountRect);
                image.setPosition(2, 249);
                diamond_group.addActor(image);

                image = new Image(Assets.discountValue[i - 1]);
                image.setPosition(33, 315);
                diamond_group.addActor(image);
            }

            // i is copied to a final local so the listener can read this pack's index.
            final int index = i;
            final Group buy_group = new Group();
            image = new Image(Assets.btnBlank);
            buy_group.addActor(image);

            buy_group.setPosition(-2, -88);
            buy_group.setSize(image.getWidth(), image.getHeight());
            MyUtils.setCenterOrigin(buy_group);

            image = new Image(Assets.dollar);
            image.setPosition(33, 17);
            buy_group.addActor(image);
            image = new Image(Assets.textDiamondPrice[i]);
            image.setPosition(82, 26);
            buy_group.addActor(image);

            diamond_group.addActor(buy_group);
            // touchDown returns true so the listener also gets touchUp. The button shrinks by 0.1
            // on press and grows back on release, when the purchase of BUY_ITEMS[index] is
            // requested with null.
            buy_group.addListener(new InputListener(){
                @Override
                public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                    MyUtils.playSound(Assets.sound_btnDown);
                    buy_group.addAction(Actions.scaleBy(-0.1f, -0.1f, 0.1f));
                    return true;
                }

                @Override
                public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
                    buy_group.addAction(Actions.scaleBy(0.1f, 0.1f, 0.1f));
                    MyGame.myRequestHandler.purchase(IActivityRequestHandler.BUY_ITEMS[index], null);
                }
            });

            dialog.addActor(diamond_group);

            diamond_group.setPosition(63 + i*233, 124);
            diamond_group.setScale(0.9f);
        }

        // The dialog is centred horizontally at y 90, scaled to 0.9 and then given the shared
        // scale-up action.
        dialog.setPosition((Settings.WIDTH - dialog.getWidth()) / 2, 90);
        dialog.setScale(0.9f);

        window.addActor(dialog);

        dialog.addAction(MyUtils.getScaleUpAction());

        rootUI2.addActor(window);
    }

    /**
     * Returns a full-screen group with the overlay and a spinner at screen centre that turns 360
     * degrees every 2 s forever. Nothing in it removes itself.
     */
    public static Group getWaiting() {
        Group group = new Group();
        group.setSize(Settings.WIDTH, Settings.HEIGHT);
        group.addActor(getZhezhao());

        Image image = new Image(Assets.waiting);
        MyUtils.setCenterOrigin(image);
        MyUtils.setScreenCenter(image);
        image.addAction(Actions.forever(Actions.rotateBy(360, 2)));
        group.addActor(image);

        return group;
    }

    /**
     * Returns a new full-screen Image tinted black at half opacity. Images are touchable by
     * default, so it catches touches that would otherwise reach actors drawn beneath it.
     */
    public static Image getZhezhao() {
        Image zhezhao = new Image(Assets.zhezhao);
        zhezhao.setSize(Settings.WIDTH, Settings.HEIGHT);
        zhezhao.setColor(new Color(0,0,0,0.5f));

        return zhezhao;
    }

}
