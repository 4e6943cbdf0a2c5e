package com.zenlatec.myworld2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * The mask over a power-up icon in the top bar. While the power-up is off the mask covers the
 * whole icon; startColdDown uncovers it, and the mask then sweeps back clockwise from twelve
 * o'clock over the power-up's seconds, drawn as a pie with the given polygon batch. Time only
 * runs in act, so a parent that skips act freezes it.
 */
public class ColdDownIcon extends Actor {
    TextureRegion mMask;
    PolygonSpriteBatch mBatch;
    Runnable mOnEnd;
    float mSeconds, time;
    boolean isColdDown = false;
    Vector2 stagePos = new Vector2();

    public ColdDownIcon(TextureRegion mask, TextureRegion icon, PolygonSpriteBatch batch, Runnable onEnd, float seconds) {
        mMask = mask;
        mBatch = batch;
        mOnEnd = onEnd;
        mSeconds = seconds;
        setSize(mask.getRegionWidth(), mask.getRegionHeight());
    }

    public void startColdDown() {
        isColdDown = true;
        time = 0;
    }

    public void endColdDown() {
        isColdDown = false;
        time = 0;
    }

    @Override
    public void act(float delta) {
        super.act(delta);
        if (isColdDown) {
            time += delta;
            // endColdDown runs before onEnd, so a callback that calls startColdDown again is not
            // undone.
            if (time >= mSeconds) {
                endColdDown();
                if (mOnEnd != null) {
                    mOnEnd.run();
                }
            }
        }
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        if (!isColdDown) {
            batch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
            batch.draw(mMask, getX(), getY());
            return;
        }
        // Right after startColdDown nothing of the mask is drawn yet, so the icon shows fully.
        if (time <= 0) {
            return;
        }
        // The stage's batch and the polygon batch can't draw at once, so one is ended before the
        // other begins, and the stage batch is begun again afterwards.
        batch.end();
        // The polygon batch gets no parent group transform, so the bottom-left is turned into
        // stage coordinates first.
        localToStageCoordinates(stagePos.set(0, 0));
        mBatch.begin();
        mBatch.setColor(getColor().r, getColor().g, getColor().b, getColor().a * parentAlpha);
        mBatch.draw(getPie(time / mSeconds), stagePos.x, stagePos.y);
        mBatch.end();
        batch.begin();
    }

    /**
     * The part of the mask swept so far: a fan from the centre, starting straight up and turning
     * clockwise through the fraction of a full turn, with its rim on the mask's edges.
     */
    PolygonRegion getPie(float fraction) {
        float w = getWidth(), h = getHeight();
        // 36 segments per full turn, 10 degrees each; e.g. a fraction of 0.25 gives 9 segments,
        // and never fewer than 1.
        int steps = Math.max(1, MathUtils.ceil(fraction * 36));
        // The centre plus steps + 1 rim points, two floats each.
        float[] vertices = new float[(steps + 2) * 2];
        vertices[0] = w / 2;
        vertices[1] = h / 2;
        for (int i = 0; i <= steps; i++) {
            float angle = MathUtils.PI2 * fraction * i / steps;
            // Sine for x and cosine for y make angle 0 point straight up and the sweep run
            // clockwise.
            float dx = MathUtils.sin(angle), dy = MathUtils.cos(angle);
            // Stretches the unit direction out to the nearer edge of the mask; e.g. a 100x100 mask
            // at 45 degrees gives 50 / 0.707, about 70.7, which lands on the corner. The 0.0001
            // floor avoids dividing by zero along the axes.
            float scale = Math.min(w / 2 / Math.max(Math.abs(dx), 0.0001f), h / 2 / Math.max(Math.abs(dy), 0.0001f));
            vertices[2 + i * 2] = w / 2 + dx * scale;
            vertices[3 + i * 2] = h / 2 + dy * scale;
        }
        // A fan: each triangle joins the centre with two rim points next to each other.
        short[] triangles = new short[steps * 3];
        for (int i = 0; i < steps; i++) {
            triangles[i * 3] = 0;
            triangles[i * 3 + 1] = (short) (i + 1);
            triangles[i * 3 + 2] = (short) (i + 2);
        }
        return new PolygonRegion(mMask, vertices, triangles);
    }
}
