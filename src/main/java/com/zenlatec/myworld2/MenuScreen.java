/*
 * Each call to show builds a new stage with a full-view background, a centred Play button and a
 * key handler. show then makes that stage the input processor and starts the menu music. render
 * only acts and draws the stage and ignores delta. hide disposes both the stage and the background
 * texture, so show must run again before the next render.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.theflash.MyAction;
import com.game.theflash.MyImageButton;
import com.game.theflash.MyScreen;
import com.game.theflash.MyStage;
import com.game.theflash.MyUtils;

/**
 * The menu the game opens on: Play leads to the level select, BACK leaves the app.
 */
public class MenuScreen implements MyScreen {
    MyStage stage;
    Texture background;

    @Override
    public void show() {
        MyGame.inGameScreen = false;
        // The in-game track is stopped before show ends by starting the menu track.
        MyUtils.stopMusic(Assets.music_bgmain);

        stage = new MyStage();

        background = MyUtils.getBgTexture("background.png");
        Image img_bg = new Image(background);
        // The picture is stretched to the view size, whatever its own size.
        img_bg.setSize(Settings.WIDTH, Settings.HEIGHT);
        stage.addActor(img_bg);

        MyImageButton btnPlay = new MyImageButton(Assets.btnPauseContinue);
        btnPlay.setAction(new MyAction() {
            @Override
            public void doSomething() {
                MyGame.mGame.setScreen(new SceneLevelScreen());
            }
        });
        // Centring example: a button 200 wide in a view 800 wide sits at x 300.
        btnPlay.setPosition((Settings.WIDTH - btnPlay.getWidth()) / 2, (Settings.HEIGHT - btnPlay.getHeight()) / 2);
        stage.addActor(btnPlay);

        stage.setMyKeyAction(new MyStage.MyKeyAction() {
            @Override
            public void keyDownAction(int keyCode) {
                if (keyCode == Input.Keys.BACK) {
                    MyGame.myRequestHandler.exit();
                }
            }
        });

        // Without this, touches and the BACK key never reach the stage or its handler.
        Gdx.input.setInputProcessor(stage);

        MyUtils.playBgMusic(Assets.music_menu);
    }

    @Override
    public void render(float delta) {
        stage.act();
        stage.draw();
    }

    @Override
    public void resize(int width, int height) {
    }

    @Override
    public void pause() {
    }

    @Override
    public void resume() {
    }

    @Override
    public void hide() {
        // Everything is freed here, so this instance cannot render until show rebuilds the stage.
        dispose();
    }

    @Override
    public void dispose() {
        stage.dispose();
        background.dispose();
    }

    @Override
    public Group getTopGroup() {
        return stage.getRoot();
    }
}
