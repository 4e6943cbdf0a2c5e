package com.zenlatec.myworld2;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.game.theflash.MyUtils;

/**
 * The backdrop of a level, one picture per world of 20 levels (bg/world1.png ...). It sits on
 * the back stage, whose camera never moves, so it scrolls by drawing itself offset: half as far
 * as the map moves, repeated sideways.
 */
public class Background extends Actor {
    static final float PARALLAX = 0.5f;
    Texture texture;
    float offsetX, offsetY;

    public Background(int level) {
        // Levels go 20 to a picture over five pictures, then repeat; e.g. level 45 gives 45 / 20 =
        // 2, 2 % 5 = 2, so world3.png, and level 100 is back to world1.png.
        texture = MyUtils.getBgTexture("world" + (level / 20 % 5 + 1) + ".png");
        setSize(texture.getWidth(), texture.getHeight());
    }

    public void translateBy(float dx, float dy) {
        offsetX += dx * PARALLAX;
        offsetY += dy * PARALLAX;
    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // Java's % keeps the sign of offsetX; e.g. offsetX -30 with width 800 gives x 30.
        float x = -(offsetX % getWidth());
        if (x > 0) {
            // Moves the first copy left so no gap shows at the view's left edge; x 30 becomes
            // -770.
            x -= getWidth();
        }
        // the picture is taller than the view; its spare top part is what vertical scrolling shows
        float y = -Math.max(0, Math.min(offsetY, getHeight() - Settings.HEIGHT));
        batch.setColor(1, 1, 1, parentAlpha);
        // Copies are drawn side by side until the whole view width is covered.
        for (; x < Settings.WIDTH; x += getWidth()) {
            batch.draw(texture, x, y);
        }
    }

    public void dispose() {
        texture.dispose();
    }
}
