package com.zenlatec.myworld2;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.game.theflash.MyScreen;
import com.game.theflash.MyStage;

public class MenuScreen implements MyScreen {
    MyStage stage = new MyStage();

    @Override
    public void show() {
    }

    @Override
    public void render(float delta) {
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
    }

    @Override
    public void dispose() {
    }

    @Override
    public Group getTopGroup() {
        return stage.getRoot();
    }
}
