package com.zenlatec.myworld2;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class ColdDownIcon extends Actor {

    public ColdDownIcon(TextureRegion mask, TextureRegion icon, PolygonSpriteBatch batch, Runnable onEnd, float seconds) {
    }

    public void startColdDown() {
    }

    public void endColdDown() {
    }
}
