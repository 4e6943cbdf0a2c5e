/*
 * Holds the position, hitbox and motion state shared by map actors. setPosition and moveBy write
 * posx/posy into three places: the Actor position, posx/posy, and the collision rectangle's
 * origin. The edge and centre getters read posx/posy back and take their size from internal_bound.
 * checkInScreen asks the tiled map whether the collision rectangle is in view and caches the
 * answer. The getTextureRegion helpers return new region copies, optionally mirrored, so flipping
 * a copy leaves the source region as it was.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

/**
 * A map actor that keeps its own position in posx/posy, the bottom-left of its hitbox in map
 * pixels, the way PlatformActor does; getX/getY and the edges follow it. Speeds are pixels per
 * frame. Subclasses draw their frame at posx - internal_bound.x, posy - internal_bound.y.
 */
public class BaseActor extends Image {
    TiledMapActor mTiledMapActor;
    /**
     * setPosition moves collision_bound's origin, but subclasses set its size and internal_bound's
     * size themselves.
     */
    Rectangle collision_bound = new Rectangle(), internal_bound = new Rectangle(), collision_bound_temp = new Rectangle();
    /**
     * Falling actors such as DripActor subtract gravity from speedY once per act.
     */
    float posx, posy, speedX, speedY, stateTime, gravity = 0.675f;
    boolean hasGravity, isInScreen;
    Vector2 tempPos = new Vector2();

    public BaseActor(TiledMapActor tiledMapActor) {
        mTiledMapActor = tiledMapActor;
    }

    public void checkInScreen() {
        // isInScreen only changes when this is called; BulletActor ignores monsters whose flag is
        // false.
        isInScreen = mTiledMapActor.isInViewPort(collision_bound);
    }

    @Override
    public float getX() {
        return posx;
    }

    @Override
    public float getY() {
        return posy;
    }

    @Override
    public float getRight() {
        // Right, top and centre use internal_bound's size, not the Actor's width and height.
        return getX() + internal_bound.width;
    }

    @Override
    public float getTop() {
        return getY() + internal_bound.height;
    }

    public float getCenterX() {
        return getX() + internal_bound.width / 2;
    }

    public float getCenterY() {
        return getY() + internal_bound.height / 2;
    }

    @Override
    public void setPosition(float x, float y) {
        // Setting all three together means a hit test right after a move already sees the new
        // place.
        super.setPosition(x, y);
        posx = x;
        posy = y;
        collision_bound.setPosition(x, y);
    }

    @Override
    public void moveBy(float x, float y) {
        // Going through setPosition keeps the bound in step: with posx 100, moveBy(13.5, 0) sets
        // posx, getX and collision_bound.x to 113.5.
        setPosition(posx + x, posy + y);
    }

    public TextureRegion getTextureRegion(TextureRegion region) {
        return new TextureRegion(region);
    }

    public TextureRegion[] getTextureRegion(TextureRegion[] regions) {
        TextureRegion[] copies = new TextureRegion[regions.length];
        for (int i = 0; i < regions.length; i++) {
            copies[i] = getTextureRegion(regions[i]);
        }
        return copies;
    }

    public TextureRegion getTextureRegionFlip(TextureRegion region) {
        TextureRegion copy = new TextureRegion(region);
        copy.flip(true, false);
        return copy;
    }

    public TextureRegion[] getTextureRegionFlip(TextureRegion[] regions) {
        TextureRegion[] copies = new TextureRegion[regions.length];
        for (int i = 0; i < regions.length; i++) {
            copies[i] = getTextureRegionFlip(regions[i]);
        }
        return copies;
    }
}
