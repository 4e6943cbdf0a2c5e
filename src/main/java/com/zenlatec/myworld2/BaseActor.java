package com.zenlatec.myworld2;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BaseActor extends Image {
    TiledMapActor mTiledMapActor;
    Rectangle collision_bound = new Rectangle(), internal_bound = new Rectangle(), collision_bound_temp = new Rectangle();
    float posx, posy, speedX, speedY, stateTime, gravity = 0.675f;
    boolean hasGravity, isInScreen;
    Vector2 tempPos = new Vector2();

    public BaseActor(TiledMapActor tiledMapActor) {
        mTiledMapActor = tiledMapActor;
    }

    public void checkInScreen() {
    }

    public float getCenterX() {
        return 0;
    }

    public float getCenterY() {
        return 0;
    }

    public TextureRegion getTextureRegion(TextureRegion region) {
        return new TextureRegion(region);
    }

    public TextureRegion[] getTextureRegion(TextureRegion[] regions) {
        return regions;
    }

    public TextureRegion getTextureRegionFlip(TextureRegion region) {
        return new TextureRegion(region);
    }

    public TextureRegion[] getTextureRegionFlip(TextureRegion[] regions) {
        return regions;
    }
}
