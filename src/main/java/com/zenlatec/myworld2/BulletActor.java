/*
 * Bullets come from BulletPool, which builds each one with the shared map and monster list. A
 * bullet moves only after shootLeft or shootRight sets speedX. Each act then moves it and tests it
 * against the monsters first, then the tiles and the view. finish takes it off the stage and frees
 * it to the pool, whose reset zeroes speedX so a reused bullet waits to be shot again.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;

/**
 * The hero's shot, drawn with the ammo pickup's picture at half size. It flies straight until it
 * hits a monster that takes bullets, a solid tile or the edge of the view, then goes back to its
 * pool.
 */
public class BulletActor extends BaseActor implements Pool.Poolable {
    /**
     * Pixels per frame: act moves by this amount without scaling by delta.
     */
    static final float SPEED = 13.5f;
    ArrayList<MoveActor> mMonsters;
    BulletPool mPool;
    TextureRegion region;
    /**
     * Reused on every act; getCollisionCells fills it with the cells the bound touches.
     */
    ArrayList<MyCell> collision = new ArrayList<MyCell>();

    public BulletActor(TiledMapActor tiledMapActor, ArrayList<MoveActor> monsters, BulletPool pool) {
        super(tiledMapActor);
        mMonsters = monsters;
        mPool = pool;
        region = new TextureRegion(Assets.pickup_pinecone);
        // Integer halving: a region 45 pixels wide gives a bullet 22 wide.
        setSize(region.getRegionWidth() / 2, region.getRegionHeight() / 2);
        internal_bound.set(0, 0, getWidth(), getHeight());
        collision_bound.set(0, 0, getWidth(), getHeight());
    }

    public void shootLeft() {
        speedX = -SPEED;
    }

    public void shootRight() {
        speedX = SPEED;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // The bullet moves first, so the hit tests use its new place.
        moveBy(speedX, 0);
        // The first matching monster takes the hit and the bullet ends, so one bullet hits at most
        // one monster.
        for (int i = 0; i < mMonsters.size(); i++) {
            MoveActor monster = mMonsters.get(i);
            if (!monster.isDead && monster.isInScreen && !monster.ignoreBullet
                    && monster.collision_bound.overlaps(collision_bound)) {
                monster.hitByBullet();
                finish();
                // Returning here stops the tile test from calling finish a second time and freeing
                // the bullet to the pool twice.
                return;
            }
        }
        mTiledMapActor.getCollisionCells(collision, collision_bound);
        // Touching any listed cell, or leaving the view, ends the bullet.
        if (collision.size() > 0 || !mTiledMapActor.isInViewPort(collision_bound)) {
            finish();
        }
    }

    void finish() {
        remove();
        mPool.free(this);
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        batch.setColor(1, 1, 1, parentAlpha);
        batch.draw(region, posx, posy, getWidth(), getHeight());
    }

    @Override
    public void reset() {
        speedX = 0;
    }

    public static class BulletPool extends Pool<BulletActor> {
        TiledMapActor mTiledMapActor;
        ArrayList<MoveActor> mMonsters;

        public BulletPool(TiledMapActor tiledMapActor, ArrayList<MoveActor> monsters) {
            mTiledMapActor = tiledMapActor;
            mMonsters = monsters;
        }

        @Override
        protected BulletActor newObject() {
            // Each new bullet gets this pool, so finish returns it here.
            return new BulletActor(mTiledMapActor, mMonsters, this);
        }
    }
}
