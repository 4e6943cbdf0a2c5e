/*
 * Groups the Assets.piece frames into five-frame animations. show then spawns many looping
 * animated pieces across a strip of given width, and each one drifts downward, fades out and
 * removes itself.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.theflash.MyAnimation;

public class PieceActor {

    /**
     * One row per five frames. The integer division leaves out any frames past the last full group
     * of five.
     */
    TextureAtlas.AtlasRegion[][] pieces = new TextureAtlas.AtlasRegion[Assets.piece.length / 5][5];

    int max_count = 100;

    int distance = -200;

    int mWidth = 300;

    public void setWidth(int width) {
        mWidth = width;
    }

    public PieceActor() {
        init();
    }

    public void init() {
        for (int j = 0; j < Assets.piece.length / 5; j++) {
            TextureAtlas.AtlasRegion[] rs = new TextureAtlas.AtlasRegion[5];
            for (int i = 0; i < 5; i++) {
                rs[i] = Assets.piece[j * 5 + i];
            }
            pieces[j] = rs;
        }

    }

    /**
     * Spawns max_count pieces at x plus 0 to mWidth, all at height y. Each moves dx -50 to 50 and
     * dy -200 to -300 over duration + fadeTime, fading during the last fadeTime. With duration 1.4
     * and fadeTime 0.3, a piece moves for 1.7 s, starts fading at 1.4 s, then removes itself.
     */
    public void show(final Group parent, int x, int y) {
        for (int i = 0; i < max_count; i++) {
            MyAnimation piece = new MyAnimation(0.1f, pieces[MathUtils.random(pieces.length - 1)]);
            piece.setTouchable(Touchable.disabled);
            piece.setPlayMode(Animation.PlayMode.LOOP);
            piece.setPosition(MathUtils.random(mWidth) + x, y);
            int dx = MathUtils.random(-50, 50);
            int dy = distance - MathUtils.random(100);
            float duration = MathUtils.random() + 1;
            float fadeTime = MathUtils.random();
            piece.addAction(
                    Actions.sequence(
                            Actions.parallel(
                                    Actions.moveBy(dx, dy, duration+fadeTime),
                                    Actions.delay(duration, Actions.alpha(0, fadeTime))
                            ),
                            Actions.removeActor()
                    )
            );
            parent.addActor(piece);
        }
    }
}
