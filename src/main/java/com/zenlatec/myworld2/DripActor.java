package com.zenlatec.myworld2;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;

/**
 * A drop from a dripping plant: a small blue drop that falls under gravity, costs the hero a hp
 * when it touches him, and goes back to its pool when it hits a solid tile or leaves the view.
 */
public class DripActor extends BaseActor implements Pool.Poolable {
    static final Color DRIP_COLOR = new Color(0.3f, 0.6f, 1f, 1f);
    DripPool mPool;
    ArrayList<MyCell> collision = new ArrayList<MyCell>();

    public DripActor(TiledMapActor tiledMapActor, DripPool pool) {
        super(tiledMapActor);
        mPool = pool;
        // A 12 by 18 px drop, drawn as the white asset tinted blue.
        internal_bound.set(0, 0, 12, 18);
        collision_bound.set(0, 0, 12, 18);
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        // Gravity is applied before the move; e.g. after 10 frames the drop falls 6.75 px a frame.
        speedY -= gravity;
        moveBy(0, speedY);
        Hero hero = mTiledMapActor.getHero();
        // A dead hero is not hit, and the return keeps a freed drop from being tested against
        // tiles.
        if (!hero.isDead && hero.collision_bound.overlaps(collision_bound)) {
            hero.lostHp();
            finish();
            return;
        }
        mTiledMapActor.getCollisionCells(collision, collision_bound);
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
        batch.setColor(DRIP_COLOR.r, DRIP_COLOR.g, DRIP_COLOR.b, parentAlpha);
        batch.draw(Assets.white, posx, posy, internal_bound.width, internal_bound.height);
        // Puts the batch tint back so later draws are not blue.
        batch.setColor(Color.WHITE);
    }

    @Override
    public void reset() {
        // Only the speed is cleared; whoever spawns the drop sets its position.
        speedY = 0;
    }

    public static class DripPool extends Pool<DripActor> {
        TiledMapActor mTiledMapActor;

        public DripPool(TiledMapActor tiledMapActor) {
            mTiledMapActor = tiledMapActor;
        }

        @Override
        protected DripActor newObject() {
            return new DripActor(mTiledMapActor, this);
        }
    }
}
