/*
 * Runs the libGDX game in two phases: a loading phase drawn by its own stage until the asset
 * manager finishes, then normal screen rendering. Screen changes between map and game go through
 * mapToGame and gameToMap. These drop the current screen and mark a target, and render switches to
 * that target once loading completes again. Player progress lives in the static GameInfo, which is
 * read from external storage or the bundled default and written back on pause. Purchases add gems,
 * and submitScore reports a new best total to the platform handler.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.Game;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.files.FileHandle;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Json;
import com.game.theflash.IActivityRequestHandler;
import com.game.theflash.MyScreen;
import com.game.theflash.MyStage;
import com.game.theflash.MyUtils;

public class MyGame extends Game {

    /**
     * Static handles used by the static helpers below. mGame is set in create, so those helpers
     * need create to have run.
     */
    public static MyGame mGame;

    public static IActivityRequestHandler myRequestHandler;

    public static GameInfo info;

    /**
     * While false, render only draws the loading stage and pumps the asset manager. The
     * screen-change helpers set it back to false, and resume may too.
     */
    static boolean isLoaded;

    static boolean inGameScreen;

    boolean showProgress = false;

    ProgressBar progressBar;

    Texture background;

    MyStage stage;

    /**
     * Set together with target_screen by mapToGame and gameToMap. render consumes it when a load
     * after the first one finishes.
     */
    static boolean change_screen;

    static Screen target_screen;

    public MyGame(IActivityRequestHandler requestHandler) {
        myRequestHandler = requestHandler;
    }

    @Override
    public void create() {
        // Set before init so the static helpers can reach the game during startup.
        mGame = this;

        // 拦截返回键
        Gdx.input.setCatchBackKey(true);

        init();

        myRequestHandler.initAd();

        MarioUtil.renderer.setColor(Color.RED);

        // Kept as the loading backdrop. render disposes it once the first load completes.
        background = MyUtils.getBgTexture("background.png");
    }

    public void init() {
        Assets.load();

        stage = new MyStage();

        // info is static, so a second init keeps the progress already in memory instead of
        // rereading the file.
        if (info == null)
            info = getGameinfo();

        if (!myRequestHandler.isChinese())
            Settings.after_fix = "_en";
    }

    public static void onBuySuccess(String product_id) {

        // The purchase flag is written only once, and later purchases skip the flush.
        if (!Settings.prefs.getBoolean("has_buy", false)) {
            Settings.prefs.putBoolean("has_buy", true);
            Settings.prefs.flush();
        }

        // Maps known product ids to gem counts. An unknown id gives 0, adds nothing and shows no
        // popup. The popup casts the current screen to MyScreen, so a purchase must arrive while
        // such a screen is showing.
        int value = 0;
        if (product_id.equals("com.sampledev.cjml3.buy99"))
            value = 1100;
        else if (product_id.equals("com.sampledev.cjml3.buy299"))
            value = 3500;
        else if (product_id.equals("com.sampledev.cjml3.buy499"))
            value = 6500;
        else if (product_id.equals("com.sampledev.cjml3.buy999"))
            value = 15000;

        info.x_gem += value;
        if (value > 0)
            PopWindow.showGetDiamonds(
                    ((MyScreen) mGame.getScreen()).getTopGroup(),
                    value);

    }

    boolean firstTimeCreate = true;

    @Override
    public void render() {

        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        if (!isLoaded) {
            stage.act();
            stage.draw();

            // update() loads a little more each frame and returns true once the queue is empty.
            // The atlas and music getters run only after that.
            if (Assets.assetManager.update()) {
                isLoaded = true;

                Assets.getGameAtlas();
                Assets.getMusic();

                // The first load ends in the menu. Later loads, started by mapToGame or gameToMap,
                // end in target_screen.
                if (firstTimeCreate) {
                    firstTimeCreate = false;

                    mGame.setScreen(new MenuScreen());

                    if (background != null) {
                        background.dispose();
                        background = null;
                        // later loading phases draw the stage again: its picture of the background goes too
                        if (showProgress) stage.getActors().first().remove();
                    }

                } else if (change_screen) {
                    change_screen = false;

                    mGame.setScreen(target_screen);
                }


            } else {
                // Builds the loading screen once, and only after the level atlas has loaded,
                // before calling Assets.getLoading. It holds the background, the loading word at y
                // 200 and a tip centred at y 150.
                if (Assets.assetManager.isLoaded("atlas/level.txt", TextureAtlas.class)) {
                    if (!showProgress) {
                        showProgress = true;
                        Assets.getLoading();

                        stage.addActor(new Image(background));

                        Image image = new Image(Assets.word_loading);
                        image.setPosition((Settings.WIDTH - image.getWidth()) / 2, 200);
                        stage.addActor(image);

                        // MathUtils.random(n) is inclusive, so any tip index from 0 to length-1
                        // can be picked.
                        Image image2 = new Image(Assets.tips[MathUtils.random(Assets.tips.length - 1)]);
                        image2.setPosition((Settings.WIDTH - image2.getWidth()) / 2, 150);
                        stage.addActor(image2);
                    }

                    return;
                }
            }

            return;
        }

        super.render();
    }

    /**
     * setScreen(null) calls hide on the current screen. render switches to the given screen after
     * the next load pass finishes.
     */
    public static void mapToGame(Screen screen) {
        isLoaded = false;

        mGame.setScreen(null);

        change_screen = true;

        target_screen = screen;

    }

    public static void gameToMap(Screen screen) {
        isLoaded = false;

        change_screen = true;

        mGame.setScreen(null);

        target_screen = screen;
    }

    @Override
    public void resume() {

        // Rechecks load state on resume, so render() goes back to the loading branch if assets are
        // still pending; a load still under way is left for render() to finish.
        isLoaded = isLoaded && Assets.assetManager.update();

        // inGameScreen decides which track resumes here and which one pause stops.
        if (inGameScreen) {
            MyUtils.playBgMusic(Assets.music_bgmain);
        } else
            MyUtils.playBgMusic(Assets.music_menu);

        super.resume();
    }

    @Override
    public void pause() {
        super.pause();

        // Progress is saved on every pause, where the app may be killed.
        saveGameinfo();

        if (inGameScreen) {
            MyUtils.stopMusic(Assets.music_bgmain);
        } else
            MyUtils.stopMusic(Assets.music_menu);
    }

    @Override
    public void dispose() {
        super.dispose();
    }

    /**
     * Prefers the saved copy in external storage and falls back to the bundled file. The level
     * array is padded to 100 entries: with 60 saved levels, entries 0-59 are kept and 60-99 become
     * new LevInfo(i). A missing array gets 100 new entries, and a longer one is left as it is.
     */
    public GameInfo getGameinfo() {
        FileHandle fileHandle = Gdx.files.external("info.txt");

        if (!fileHandle.exists()) {
            fileHandle = Gdx.files.internal("info.txt");
        }

        String jsonString = fileHandle.readString();

        GameInfo info = new Json().fromJson(GameInfo.class, jsonString);

        int max_count = 100;

        if (info.levs == null) {
            GameInfo.LevInfo[] levInfos = new GameInfo.LevInfo[max_count];
            for (int i = 0; i < levInfos.length; i++) {
                levInfos[i] = new GameInfo.LevInfo(i);
            }
            info.levs = levInfos;

        } else if (info.levs.length < max_count) {
            GameInfo.LevInfo[] levInfos = new GameInfo.LevInfo[max_count];
            for (int i = 0; i < levInfos.length; i++) {
                if (i < info.levs.length) {
                    levInfos[i] = info.levs[i];
                } else {
                    levInfos[i] = new GameInfo.LevInfo(i);
                }
            }
            info.levs = levInfos;
        }

        return info;
    }

    public static void saveGameinfo() {
        // Writes the whole GameInfo as JSON and replaces the file. Nothing is written before info
        // has been loaded.
        Json json = new Json();
        FileHandle fileHandle = Gdx.files.external("info.txt");
        if (info != null)
            fileHandle.writeString(json.toJson(info), false);
    }

    /**
     * Reports a total only when it beats the stored best, after first storing it. info must
     * already be loaded.
     */
    public static void submitScore() {

        int bestScore = Settings.prefs.getInteger("best_score", 0);
        int cur_score = info.getTotalScore();
        if (cur_score > bestScore) {

            Settings.prefs.putInteger("best_score", cur_score);
            Settings.prefs.flush();

            myRequestHandler.submitScore(cur_score);
        }
    }

    /**
     * Draws a frame, a fill bar and a light. act sets the fill region width to width times
     * progress, so a width of 400 at progress 0.25 draws 100 pixels.
     */
    public class ProgressBar extends Actor {
        TextureRegion kuang, jindutiao, light;
        float width, height;

        float mProgress;

        public ProgressBar() {
            setSize(kuang.getRegionWidth(), kuang.getRegionHeight());
            setBounds(jindutiao.getRegionWidth(), jindutiao.getRegionHeight());
        }

        @Override
        public void draw(Batch batch, float parentAlpha) {
            batch.draw(kuang, getX(), getY());

            batch.draw(jindutiao, getX() + 1, getY() + 3,
                    jindutiao.getRegionWidth(), jindutiao.getRegionHeight());

            batch.draw(light, getX() + jindutiao.getRegionWidth() - 70, getY() - 13);
        }

        @Override
        public void act(float delta) {
            super.act(delta);

            jindutiao.setRegionWidth((int) (width * mProgress));
        }

        public void setProgress(float progress) {
            this.mProgress = progress;
        }

        public void setBounds(float width, float height) {
            this.width = width;
            this.height = height;
        }
    }

}
