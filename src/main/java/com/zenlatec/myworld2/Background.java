package com.zenlatec.myworld2;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class Background extends Actor {

    public Background(int level) {
    }

    public void translateBy(float dx, float dy) {
    }

    public void dispose() {
    }
}
