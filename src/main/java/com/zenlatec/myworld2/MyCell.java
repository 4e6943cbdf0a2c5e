/*
 * Wraps one tile cell of a tiled map layer at a column and row, gives its pixel bounds, and sorts
 * its tile id into bottom, top and bridge slope groups, each with a slope angle. Collision code
 * can read getBound and getAngle, while smash and beStandOn change the map when the player hits or
 * stands on the cell. Brick and question tiles shatter into four flying pieces and lose their
 * tile. A falling block crumbles over four delayed steps. A move box shifts one cell, once
 * bindMoveBox has given it a MoveBox and a layer.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.tiles.StaticTiledMapTile;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.theflash.MyUtils;

public class MyCell {

    /**
     * Tile ids for the slope groups. getAngle maps each group to an angle, and isBottomSlop and
     * isTopSlop test membership. They are compared against the map tile's own id, so they must
     * match the tileset.
     */
    static final int TOP_SLOP_30A = 53;

    static final int TOP_SLOP_30B = 54;

    static final int TOP_SLOP_45 = 33;

    static final int TOP_SLOP_60A = 2999;

    static final int TOP_SLOP_60B = 3999;

    static final int TOP_SLOP_120A = 4999;

    static final int TOP_SLOP_120B = 5999;

    static final int TOP_SLOP_150A = 5 * 10 + 2;

    static final int TOP_SLOP_150B = 1992;

    static final int SLOP_30A = 2;

    static final int SLOP_30B = 3;

    static final int SLOP_150A = 5;

    static final int SLOP_150B = 4;

    static final int SLOP_45 = 11;

    static final int SLOP_135 = 16;

    static final int TOP_SLOP_135 = 34;

    static final int SLOP_120A = 9993;

    static final int SLOP_120B = 9994;

    static final int SLOP_60A = 9991;

    static final int SLOP_60B = 9992;

    static final int DISABLE_SWITCH = 1109;

    public static final int DROPING_BLOCK = 19;

    public static final int POWERUP_BLOCK = 10;

    public static final int RANDOM_BLOCK = 20;

    /**
     * Number of crumble steps before a falling block vanishes. drop_time counts the steps done and
     * picks piece drop_time-1 of the split brick sheet, so it has to stay within the 6 split
     * pieces.
     */
    final int MAX_DROP_TIME = 4;

    int drop_time = 0;

    /**
     * Pixel rectangle of the cell, set from col and row. getX and getY do not recompute it, so
     * anything that moves the cell must reset it, as smash does.
     */
    Rectangle bound = new Rectangle();

    TiledMapTileLayer.Cell cell;

    int col, row;

    /**
     * True while a crumble step is scheduled, so repeated beStandOn calls during the 0.5 s delay
     * add no second step.
     */
    boolean isDroping = false;



    public MyCell(TiledMapTileLayer.Cell cell, int col, int row) {
        this.cell = cell;
        this.col = col;
        this.row = row;

        bound.set(getX(), getY(), Settings.tile_size, Settings.tile_size);
    }

    public float getRight() {
        return (col + 1) * Settings.tile_size;
    }

    public float getX() {
        return col * Settings.tile_size;
    }

    public float getY() {
        return row * Settings.tile_size;
    }

    public float getTop() {
        return (row + 1) * Settings.tile_size;
    }

    @Override
    public String toString() {
        return (getX() + "," + getY() + "," + Settings.tile_size + "," + Settings.tile_size);
    }


    public float getCenterX() {
        return getX() + Settings.tile_size / 2;
    }

    public float getCenterY() {
        return getY() + Settings.tile_size / 2;
    }

    public Rectangle getBound() {

        return bound;
    }

    /**
     * Needs the cell to still hold a tile. smash and the final crumble step set it to null, and
     * calling this afterwards throws a NullPointerException.
     */
    public int getId() {
        return cell.getTile().getId();
    }

    public boolean isBottomSlop() {
        return isBottomSlop(getId());
    }

    /**
     * Bridge slopes count as bottom slopes but not as top slopes, since isTopSlop has no bridge
     * check.
     */
    public static boolean isBottomSlop(int id) {
        return id == SLOP_30A || id == SLOP_30B
                || id == SLOP_45
                || id == SLOP_60A || id == SLOP_60B
                || id == SLOP_120A || id == SLOP_120B
                || id == SLOP_135
                || id == SLOP_150A || id == SLOP_150B
                || isBridgeSlop(id)


                ;
    }

    public boolean isTopSlop() {
        return isTopSlop(getId());
    }

    public static boolean isTopSlop(int id) {
        return id == TOP_SLOP_30A || id == TOP_SLOP_30B
                || id == TOP_SLOP_45
                || id == TOP_SLOP_60A || id == TOP_SLOP_60B
                || id == TOP_SLOP_120A || id == TOP_SLOP_120B
                || id == TOP_SLOP_135
                || id == TOP_SLOP_150A || id == TOP_SLOP_150B
                ;
    }

    /**
     * Returns the slope angle in radians for the tile id, or 0 for ids outside every slope group.
     * DEG_30 is atan(0.5), about 0.4636. A 150 id therefore gives PI - 0.4636, about 2.678, and a
     * 60 id gives PI/2 - 0.4636, about 1.107.
     */
    public double getAngle() {
        int id = getId();
        if (id == SLOP_30A || id == SLOP_30B)
            return DEG_30;
        if (id == SLOP_150A || id == SLOP_150B)
            return Math.PI - DEG_30;
        if (id == SLOP_45 || id == BRIDGE_SLOP_45)
            return Math.PI / 4;
        if (id == SLOP_135 || id == BRIDGE_SLOP_135)
            return Math.PI - Math.PI / 4;
        if (id == TOP_SLOP_45)
            return Math.PI / 4;
        if (id == TOP_SLOP_135)
            return Math.PI - Math.PI / 4;
        if (id == TOP_SLOP_60A || id == TOP_SLOP_60B)
            return Math.PI / 2 - DEG_30;
        if (id == TOP_SLOP_120A || id == TOP_SLOP_120B)
            return Math.PI / 2 + DEG_30;
        if (id == SLOP_120A || id == SLOP_120B)
            return Math.PI / 2 + DEG_30;
        if (id == SLOP_60A || id == SLOP_60B)
            return Math.PI / 2 - DEG_30;
        if (id == BRIDGE_SLOP_30A || id == BRIDGE_SLOP_30B)
            return DEG_30;
        if (id == BRIDGE_SLOP_150A || id == BRIDGE_SLOP_150B)
            return Math.PI - DEG_30;
        if (id == TOP_SLOP_150A)
            return Math.PI - DEG_30;
        if (id == TOP_SLOP_30A || id == TOP_SLOP_30B)
            return DEG_30;
        if (id == TOP_SLOP_150B) {
            return Math.PI - DEG_30;
        }

        return 0;
    }

    /**
     * Gives 27 only for the B variants of the bottom 60/120 slopes and the A variants of the top
     * ones, and 0 otherwise. getBaseHight does the same for its own set of 30/150 ids.
     */
    public int getBaseWidth() {
        if (getId() == SLOP_60B || getId() == SLOP_120B)
            return 27;
        if (getId() == TOP_SLOP_60A || getId() == TOP_SLOP_120A)
            return 27;
        return 0;
    }

    public int getBaseHight() {
        if (getId() == SLOP_30B || getId() == BRIDGE_SLOP_30B)
            return 27;
        if (getId() == SLOP_150B || getId() == BRIDGE_SLOP_150A)
            return 27;
        if (getId() == TOP_SLOP_30A)
            return 27;
        if (getId() == TOP_SLOP_150A)
            return 27;
        return 0;
    }

    /**
     * Lists the tile kinds that count as smashable. smash itself reacts only to brick, question
     * and move box ids, so a smashable id that is none of those three passes through smash with no
     * change.
     */
    public boolean isSmashable() {
        return getId() == DROPING_BLOCK
                || MarioUtil.isNormalBrickTile(getId())
                || MarioUtil.isSwitchTile(getId())
                || getId() == POWERUP_BLOCK
                || MarioUtil.isMoveBox(getId())
                || MarioUtil.isQuesTile(getId())
                ;
    }

    public void smash(final Group layer, MarioUtil.HIT_POSITION position) {
        if (MarioUtil.isNormalBrickTile(getId()) || MarioUtil.isQuesTile(getId())) {
            MyUtils.playSound(Assets.sound_break_brick);
            // send particles
            for (int i = 0; i < 4; i++) {
                FlyStone flyStone;
                // Picks the piece sheet by id: index 2 for RANDOM_BLOCK, 1 for POWERUP_BLOCK, 0
                // otherwise. Each sheet is split into 6 regions, and pieces 0 to 3 are used.
                if (getId() == RANDOM_BLOCK)
                    flyStone = new FlyStone(
                            MyUtils.getSplitTextureRegions(Assets.brick_pieces[2], 6)[i]);
                else if (getId() == POWERUP_BLOCK)
                    flyStone = new FlyStone(
                            MyUtils.getSplitTextureRegions(Assets.brick_pieces[1], 6)[i]);
                else
                    flyStone = new FlyStone(
                            MyUtils.getSplitTextureRegions(Assets.brick_pieces[0], 6)[i]);
                flyStone.setPosition(getCenterX(), getCenterY());
                layer.addActor(flyStone);
                // i*180 degrees gives cosines of 1, -1, 1, -1, so vx alternates 2 and -2. i/2 is
                // integer division, so pieces 0 and 1 start with vy 10 and pieces 2 and 3 with
                // 6.5.
                int angle = i * 180;
                float vx = MathUtils.cosDeg(angle) * 2;
                float vy = 10 - (i / 2) * 3.5f;
                flyStone.fly(vx, vy);

            }
            // The Cell stays in the layer with no tile. A pending crumble step checks for this
            // null and stops.
            cell.setTile(null);
        } else if (MarioUtil.isMoveBox(getId())) {
            // Any position but left or right is a hit from below, which pushes the box up one row.
            int dx = 0, dy = 0;
            int hitSide = MoveBox.LEFT;
            if (position == MarioUtil.HIT_POSITION.LEFT) {
                hitSide = MoveBox.LEFT;
                dx = 1;
            } else if (position == MarioUtil.HIT_POSITION.RIGHT) {
                hitSide = MoveBox.RIGHT;
                dx = -1;
            } else {
                dy = 1;
                hitSide = MoveBox.BOTTOM;
            }
            // The box decides whether the push succeeds. Only then is the same Cell object written
            // at the target slot and cleared from the old one. The actor gets the old and new
            // coordinates before col and row change, and bound is reset so collisions use the new
            // place. mMoveBox and mMapLayer are set only by bindMoveBox, which must have run
            // first.
            if (mMoveBox.hitFrom(hitSide)) {
                mMapLayer.setCell(col + dx, row + dy, cell);
                mMapLayer.setCell(col, row, null);
                mMoveBox.mTiledMapActor.moveMycell(col, row, col + dx, row + dy);
                col += dx;
                row += dy;
                bound.set(getX(), getY(), Settings.tile_size, Settings.tile_size);
            }
        }

    }

    TiledMapTileLayer mMapLayer;

    MoveBox mMoveBox;

    /**
     * Must be called for a move box cell before smash can push it. It hands the box the tile's
     * texture region.
     */
    public void bindMoveBox(MoveBox box, TiledMapTileLayer mapLayer) {
        mMoveBox = box;
        mMapLayer = mapLayer;
        mMoveBox.init(cell.getTile().getTextureRegion());

    }

    static final int BRIDGE_SLOP_45 = 103;

    static final int BRIDGE_SLOP_135 = 109;

    static final int BRIDGE_SLOP_30A = 9 * 10 + 4;

    static final int BRIDGE_SLOP_30B = 9 * 10 + 5;

    static final int BRIDGE_SLOP_150A = 9 * 10 + 7;

    static final int BRIDGE_SLOP_150B = 9 * 10 + 8;

    /**
     * atan(0.5) is about 26.57 degrees, the angle of a rise of one over a run of two.
     */
    final float DEG_30 = (float) Math.atan(0.5);

    private static boolean isBridgeSlop(int id) {
        return id == BRIDGE_SLOP_30A || id == BRIDGE_SLOP_30B
                || id == BRIDGE_SLOP_45
                || id == BRIDGE_SLOP_135
                || id == BRIDGE_SLOP_150A || id == BRIDGE_SLOP_150B
                ;
    }

    public void beStandOn(final Group layer) {
        if (getId() == DROPING_BLOCK && !isDroping) {

            isDroping = true;

            // Runs one crumble step 0.5 s later through the layer's action queue. The action
            // returns true, so it runs only once.
            layer.addAction(Actions.delay(0.5f, new Action() {
                @Override
                public boolean act(float delta) {
                    if (cell.getTile() == null) {
                        //stone has been broke
                        return true;
                    }
                    // drop_time goes 1, 2, 3, and each step launches piece drop_time-1 from the
                    // cell's bottom centre with fly(0, 2).
                    drop_time++;
                    FlyStone flyStone = new FlyStone(
                            MyUtils.getSplitTextureRegions(Assets.brick_pieces[0], 6)[drop_time - 1]);
                    flyStone.setPosition(getCenterX(), getY());
                    layer.addActor(flyStone);
                    flyStone.fly(0, 2);

                    // On the fourth step the tile is removed and isDroping stays true, so no
                    // further step is scheduled.
                    if (drop_time >= MAX_DROP_TIME) {
                        cell.setTile(null);
                        return true;
                    }

                    // Otherwise the tile is swapped for a piece image that keeps the DROPING_BLOCK
                    // id and the offsets, so the next beStandOn still recognises it. isDroping is
                    // then cleared to allow that next step.
                    TiledMapTile tiledMapTile = new StaticTiledMapTile(
                            MyUtils.getSplitTextureRegions(Assets.brick_pieces[0], 6)[drop_time - 1]
                    );
                    tiledMapTile.setId(getId());
                    tiledMapTile.setOffsetX(cell.getTile().getOffsetX());
                    tiledMapTile.setOffsetY(cell.getTile().getOffsetY());
                    cell.setTile(tiledMapTile);
                    isDroping = false;
                    return true;
                }
            }));
        }

    }

    public void setTile(TiledMapTile mapTile) {
        cell.setTile(mapTile);
    }
}
