package com.zenlatec.myworld2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

/**
 * Static helpers of the game world: hit sides, map object reading and the tile-id sets of the
 * level tileset (data/tiles.png, 54 px tiles, first id 1). Ids fixed elsewhere (props, enemies,
 * platforms, slopes, blocks 10/19/20 and 1109) are listed in PropActor, MoveActor, PlatformActor
 * and MyCell.
 */
public class MarioUtil {
    /**
     * Side of the moving rect that touches the other rect. BOTTOM means it stands on it, TOP that
     * it hits it with its head, LEFT that the other rect is on its left; a corner is an overlap at
     * that corner of the mover.
     */
    public enum HIT_POSITION {TOP, BOTTOM, LEFT, RIGHT, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT}

    /**
     * Debug outline renderer. A ShapeRenderer needs GL, so it is made only once GL exists; the
     * class is first used by MyGame.create, where it does.
     */
    public static ShapeRenderer renderer = Gdx.gl20 != null ? new ShapeRenderer() : null;

    static final int GROUND = 1, GROUND_TOP = 7, STONE = 8, BRICK = 9, QUESTION = 21, SWITCH = 22,
            MOVE_BOX = 23, ONE_WAY = 24, SPIKE_BLOCK = 25, SPIKE_TILE = 26, HERO = 134;

    /**
     * Classifies the overlap intersection = MyUtils.Intersect(self, other) by the sides of self
     * that it reaches.
     */
    public static HIT_POSITION getHitPosition(Rectangle intersection, Rectangle self, Rectangle other) {
        // Each flag says the overlap reaches that edge of self; touching counts because of <= and
        // >=.
        boolean bottom = intersection.y <= self.y;
        boolean top = intersection.y + intersection.height >= self.y + self.height;
        boolean left = intersection.x <= self.x;
        boolean right = intersection.x + intersection.width >= self.x + self.width;
        // Exactly one of bottom and top is reached: a vertical hit, or a corner if exactly one
        // side is also reached. E.g. self (0,0,50,50) and overlap (40,0,10,10) give BOTTOM_RIGHT.
        if (bottom != top) {
            if (left && !right) {
                return bottom ? HIT_POSITION.BOTTOM_LEFT : HIT_POSITION.TOP_LEFT;
            } else if (right && !left) {
                return bottom ? HIT_POSITION.BOTTOM_RIGHT : HIT_POSITION.TOP_RIGHT;
            }
            return bottom ? HIT_POSITION.BOTTOM : HIT_POSITION.TOP;
        }
        // Here the overlap reaches both or neither of top and bottom, so the sides decide.
        if (left != right) {
            return left ? HIT_POSITION.LEFT : HIT_POSITION.RIGHT;
        }
        // self spans the other rect (or lies in it) both ways: the centres decide
        if (top) {
            // top also means bottom here: the overlap runs self's full height.
            return other.x + other.width / 2 < self.x + self.width / 2 ? HIT_POSITION.LEFT : HIT_POSITION.RIGHT;
        }
        // The overlap reaches no edge of self, so the other rect lies inside it.
        return other.y + other.height / 2 < self.y + self.height / 2 ? HIT_POSITION.BOTTOM : HIT_POSITION.TOP;
    }

    public static String getObjType(MapObject object) {
        // null when the object has no type property.
        return object.getProperties().get("type", String.class);
    }

    public static int getObjCol(MapObject object) {
        // Map pixels to a tile index by truncation; e.g. x 130 with 54 px tiles gives column 2. An
        // object without x fails when the null is unboxed.
        return (int) (object.getProperties().get("x", Float.class) / Settings.tile_size);
    }

    public static int getObjRow(MapObject object) {
        return (int) (object.getProperties().get("y", Float.class) / Settings.tile_size);
    }

    /**
     * The first trigger on that cell in list order, or null when there is none.
     */
    public static Trigger getTrigger(int col, int row, ArrayList<Trigger> triggers) {
        for (Trigger trigger : triggers) {
            if (trigger.col == col && trigger.row == row) {
                return trigger;
            }
        }
        return null;
    }

    public static boolean isCubeRoadTile(int id) {
        return id == GROUND || id == GROUND_TOP || id == STONE || id == MyCell.DROPING_BLOCK;
    }

    public static boolean isCubeSpikeTile(int id) {
        return id == SPIKE_BLOCK;
    }

    /** Water (WaterTile's ids) kills at once. */
    public static boolean isDeadTile(int id) {
        return WaterTile.isWater(id);
    }

    public static boolean isHeroTile(int id) {
        return id == HERO;
    }

    public static boolean isMoveBox(int id) {
        return id == MOVE_BOX;
    }

    public static boolean isNormalBrickTile(int id) {
        return id == BRICK || id == MyCell.POWERUP_BLOCK || id == MyCell.RANDOM_BLOCK;
    }

    public static boolean isQuesTile(int id) {
        return id == QUESTION;
    }

    public static boolean isSinglePlatformTile(int id) {
        return id == ONE_WAY;
    }

    public static boolean isSlopRoadTile(int id) {
        return MyCell.isBottomSlop(id) || MyCell.isTopSlop(id);
    }

    public static boolean isSpikeTile(int id) {
        return id == SPIKE_TILE;
    }

    public static boolean isSwitchTile(int id) {
        return id == SWITCH;
    }
}
