/*
 * Moves a box that fills one tile, tracking it by integer col and row on the TiledMapActor grid
 * while it is drawn at col and row times tile_size. hitFrom pushes it one tile away from the side
 * it was hit, unless hasBoxAt reports a box on the target tile; moves slide over 0.1 s.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

public class MoveBox extends BaseActor {
    static final int LEFT = 1;
    static final int RIGHT = 2;
    static final int TOP = 3;
    static final int BOTTOM = 4;
    int col;
    int row;

    public MoveBox(TiledMapActor tiledMapActor) {
        super(tiledMapActor);
    }

    public void init(TextureRegion region) {
        setDrawable(new TextureRegionDrawable(region));
        this.setSize(region.getRegionWidth(), region.getRegionHeight());
    }

    /**
     * Sets the grid cell and snaps there without animation; moveToTarget moves relative to this
     * cell, so the box must be placed here first.
     */
    public void setPos(int col, int row) {
        this.col = col;
        this.row = row;
        this.setPosition(col * Settings.tile_size, row * Settings.tile_size);
    }

    /**
     * Animates by the cell difference, then updates col and row at once, so grid checks see the
     * target before the slide ends.
     */
    public void moveToTarget(int col, int row) {
        addAction(Actions.moveBy((col - this.col) * Settings.tile_size,
                (row - this.row) * Settings.tile_size, 0.1f));
        this.col = col;
        this.row = row;
    }

    /**
     * The box moves opposite the hit side: hit from LEFT gives col + 1, from TOP row - 1, which is
     * downward since y grows up. Unknown directions and occupied targets return false and leave
     * the box where it is.
     */
    public boolean hitFrom(int dir) {
        boolean canHit = true;
        int dx = 0, dy = 0;
        switch (dir) {
            case LEFT: {
                //判断此方格可以移动
                if (!mTiledMapActor.hasBoxAt(col + 1, row)) {
                    dx = 1;
                } else {
                    canHit = false;
                }
            }
            break;
            case RIGHT: {
                //判断此方格可以移动
                if (!mTiledMapActor.hasBoxAt(col - 1, row)) {
                    dx = -1;
                } else {
                    canHit = false;
                }
            }
            break;
            case TOP: {
                //判断此方格可以移动
                if (!mTiledMapActor.hasBoxAt(col, row - 1)) {
                    dy = -1;
                } else {
                    canHit = false;
                }
            }
            break;
            case BOTTOM: {
                //判断此方格可以移动

                if (!mTiledMapActor.hasBoxAt(col, row + 1)) {
                    dy = 1;

                } else {
                    canHit = false;
                }
            }
            break;
            default:
                canHit = false;
                break;
        }
        if (canHit) {
            addAction(Actions.moveBy(dx * Settings.tile_size,
                    dy * Settings.tile_size, 0.1f));
            col += dx;
            row += dy;
        }
        return canHit;

    }
}
