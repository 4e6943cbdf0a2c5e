/*
 * Builds the level map screen: a scrollable RouteLine opened at the current level, under a top bar
 * with hearts, a refill countdown or a "full" image, the gem count, and buttons for buying hearts,
 * the shop and returning to the menu. Each frame the stage acts and draws, the displayed gem
 * number steps toward MyGame.info.x_gem, and the heart display is refreshed. scheduleHpTime is
 * static and writes to MyGame.info: for each whole refill interval elapsed since x_HP_second it
 * adds one heart, so reading the countdown also regenerates hearts. hide disposes the stage, and
 * show builds a new one each time the screen is set.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.game.theflash.ImageFont;
import com.game.theflash.MyAction;
import com.game.theflash.MyImageButton;
import com.game.theflash.MyStage;
import com.game.theflash.MyUtils;

public class MapScreen implements Screen {
    /**
     * Sentinel returned by scheduleHpTime when hearts are full, telling the bar to show the "full"
     * image.
     */
    static final int HIDE_TIME = -1;
    static final int INVALID = -1;//关卡的无效数
    static final int[] Level_Type = {1, 1, 1, 1, 2, 1, 1, 0, 2, 2,
            1, 0, 1, 0, 0, 2, 2, 2, 2, 1,
            1, 1, 1, 2, 0, 0, 1, 1, 2, 2,
            1, 1, 2, 2, 0, 0, 1, 0, 0, 1,
            0, 2, 2, 1, 1, 2, 0, 2, 0, 2,
            1, 2, 0, 2, 0, 1, 0, 2, 1, 2};

    final int COLLECT_STAR = 0;
    final int COLLECT_FRUIT = 1;
    final int COLLECT_BRICK = 2;
    Image word_full;
    ImageFont goldCount;   //钻石数量
    ImageFont hpCount;   //体力数量
    ImageFont hpTimeLabel;  //体力恢复倒计时
    MyImageButton btn_mapback;
    boolean mSuccess;
    Group group;
    MyStage stage;
    float timeProgress = 0;
    int current_display_gold;
    /**
     * INVALID is the default when no level is given; the value is passed to RouteLine as is.
     */
    int mLevel = INVALID;
    MapScreen mMapScreen;
    /**
     * When true, show leaves input off until setInputEnable(true) is called.
     */
    boolean mShowStartDialog;

    public MapScreen() {
        this(INVALID, false);
    }

    public MapScreen(int level) {
        this(level, false);
    }

    public MapScreen(int level, boolean showStartDialog) {
        mLevel = level;
        mMapScreen = this;
        mShowStartDialog = showStartDialog;
    }

    @Override
    public void render(float delta) {
        MyUtils.MEM_LOG();
        // The stage acts and draws before the labels update, so the new text appears on the next
        // frame.
        stage.act();
        stage.draw();
        updateGoldLabel();
        updateTimeLabel();
    }

    /**
     * Counts the shown gems up in steps of 10000, 1000, 100 or 1 toward the real value, and drops
     * to it at once if it is lower. Going from 0 to 12345: 10000, 11000, 12000, then 12100 to
     * 12300, then 45 single steps.
     */
    private void updateGoldLabel() {
        if (current_display_gold >= MyGame.info.x_gem) {
            current_display_gold = MyGame.info.x_gem;
        } else if (current_display_gold <= MyGame.info.x_gem - 10000) {
            current_display_gold += 10000;
        } else if (current_display_gold <= MyGame.info.x_gem - 1000) {
            current_display_gold += 1000;
        } else if (current_display_gold <= MyGame.info.x_gem - 100) {
            current_display_gold += 100;
        } else {
            current_display_gold += 1;
        }
        goldCount.setText(current_display_gold + "");
        // Centered on x = 380 by subtracting half the text width, which changes with the digit
        // count.
        goldCount.setPosition(380 - goldCount.getWidth() / 2, 751);
    }

    public void updateTimeLabel() {
        // Adds 0.1 per frame, so the countdown is recomputed about every tenth frame, while the
        // heart count below updates every frame.
        timeProgress += 0.1f;
        if (timeProgress >= 1) {
            timeProgress = 0;
            int hpTime = scheduleHpTime();
            if (hpTime == HIDE_TIME) {
                hpTimeLabel.setVisible(false);
                word_full.setVisible(true);
            } else {
                hpTimeLabel.setVisible(true);
                word_full.setVisible(false);
                hpTimeLabel.setText(MyUtils.convertTime(hpTime));
            }
        }
        hpCount.setText(MyGame.info.x_HP + "");
    }

    /**
     * Returns HIDE_TIME at MAX_HP, otherwise the seconds gathered toward the next heart. With
     * hpNeedTimes 600, 2 hearts and 1500 s elapsed, the loop adds 2 hearts, moves x_HP_second
     * forward 1200 s and returns 300.
     */
    public static int scheduleHpTime() {
        if (MyGame.info.x_HP == Settings.MAX_HP) {//最大5颗心
            return HIDE_TIME;
        }
        long curSecond = System.currentTimeMillis() / 1000;
        // If the clock is earlier than the stored base, the base moves to now so the elapsed time
        // is never negative.
        if (curSecond < MyGame.info.x_HP_second) {
            MyGame.info.x_HP_second = curSecond;
        }
        int holdTime = (int) (curSecond - MyGame.info.x_HP_second);
        while (holdTime - Settings.hpNeedTimes >= 0) {
            holdTime -= Settings.hpNeedTimes;
            MyGame.info.x_HP++;
            // The base moves by whole intervals, not to now, so leftover seconds carry over to the
            // next heart.
            MyGame.info.x_HP_second += Settings.hpNeedTimes;
            if (MyGame.info.x_HP == Settings.MAX_HP) {
                return HIDE_TIME;
            }
        }
        return holdTime;
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void show() {

        MyGame.myRequestHandler.gameResume();
        MyGame.myRequestHandler.hideAds();
        stage = new MyStage();
        group = new Group();
        stage.addActor(group);

        RouteLine routLine = new RouteLine(this, mLevel);
        // The pane is validated before setScrollY so its scroll limits come from the content size,
        // and updateVisualScroll jumps straight to that offset without animating.
        float offsetY = routLine.currentY - Settings.HEIGHT + 400f;
        ScrollPane pane = new ScrollPane(routLine);
        pane.setOverscroll(false, false);
        pane.setScrollbarsOnTop(true);
        pane.setSize(Settings.WIDTH, Settings.HEIGHT);
        pane.validate();
        pane.setScrollY(offsetY);
        pane.updateVisualScroll();
        group.addActor(pane);

        Image headtop = new Image(Assets.temp);
        headtop.setPosition(0, Settings.HEIGHT - headtop.getHeight());
        stage.addActor(headtop);
        Image addPowerIcon = new Image(Assets.temp);
        addPowerIcon.setPosition(89, 741);
        stage.addActor(addPowerIcon);
        MyImageButton addPowerBtn = new MyImageButton(Assets.temp);
        // The buttons sit at fixed offsets from their icons, 117 to the right and 2 up.
        addPowerBtn.setPosition(addPowerIcon.getX() + 117, addPowerIcon.getY() + 2);
        addPowerBtn.setAction(new MyAction() {
            @Override
            public void doSomething() {
                PopWindow.showBuyHpDialog(stage.getRoot());
            }
        });
        stage.addActor(addPowerBtn);
        hpCount = new ImageFont(Assets.level_num);
        hpCount.setPosition(105, 753);
        hpTimeLabel = new ImageFont(Assets.level_num);
        hpTimeLabel.setPosition(137, 751);
        word_full = new Image(Assets.temp);
        word_full.setPosition(141, 752);
        stage.addActor(hpTimeLabel);
        stage.addActor(hpCount);
        stage.addActor(word_full);

        Image addGemIcon = new Image(Assets.temp);
        addGemIcon.setPosition(296, 741);
        stage.addActor(addGemIcon);
        goldCount = new ImageFont(Assets.level_num);
        // Positioned every frame in updateGoldLabel, because its centering depends on the text
        // width.
        stage.addActor(goldCount);
        MyImageButton addGemBtn = new MyImageButton(Assets.temp);
        addGemBtn.setPosition(addGemIcon.getX() + 117, addGemIcon.getY() + 2);
        addGemBtn.setAction(new MyAction() {
            @Override
            public void doSomething() {
                PopWindow.showShopDialog(stage.getRoot());
            }
        });
        stage.addActor(addGemBtn);

        btn_mapback = new MyImageButton(Assets.temp);
        btn_mapback.setPosition(4, 728);
        btn_mapback.setAction(new MyAction() {
            @Override
            public void doSomething() {
                MyGame.mGame.setScreen(new MenuScreen());
            }
        });
        stage.addActor(btn_mapback);

        stage.setMyKeyAction(new MyStage.MyKeyAction() {
            @Override
            public void keyDownAction(int keyCode) {
                if (keyCode == Input.Keys.BACK || keyCode == Input.Keys.DEL) {
                    MyGame.mGame.setScreen(new MenuScreen());
                }
            }
        });

        // A null input processor means the stage gets no touches or keys until input is turned
        // back on.
        setInputEnable(!mShowStartDialog);

        MyUtils.playBgMusic(Assets.music_bgmain);
    }

    public void setInputEnable(boolean inputEnable) {
        if (inputEnable) {
            Gdx.input.setInputProcessor(stage);
        } else {
            Gdx.input.setInputProcessor(null);
        }
    }

    @Override
    public void hide() {
        // The stage is disposed on every hide, and show builds a new one, so this screen can be
        // shown again.
        dispose();
    }

    @Override
    public void pause() {
        MyUtils.stopMusic(Assets.music_bgmain);
    }

    @Override
    public void resume() {
        MyUtils.playBgMusic(Assets.music_bgmain);
    }

    @Override
    public void dispose() {
        stage.dispose();
    }
}
