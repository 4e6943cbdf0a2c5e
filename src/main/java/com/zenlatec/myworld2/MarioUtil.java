package com.zenlatec.myworld2;

import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Rectangle;

import java.util.ArrayList;

public class MarioUtil {
    public enum HIT_POSITION {TOP, BOTTOM, LEFT, RIGHT, TOP_LEFT, TOP_RIGHT, BOTTOM_LEFT, BOTTOM_RIGHT}

    public static ShapeRenderer renderer = new ShapeRenderer();

    public static HIT_POSITION getHitPosition(Rectangle intersection, Rectangle self, Rectangle other) {
        return HIT_POSITION.BOTTOM;
    }

    public static String getObjType(MapObject object) {
        return null;
    }

    public static int getObjCol(MapObject object) {
        return 0;
    }

    public static int getObjRow(MapObject object) {
        return 0;
    }

    public static Trigger getTrigger(int col, int row, ArrayList<Trigger> triggers) {
        return null;
    }

    public static boolean isCubeRoadTile(int id) { return false; }
    public static boolean isCubeSpikeTile(int id) { return false; }
    public static boolean isDeadTile(int id) { return false; }
    public static boolean isHeroTile(int id) { return false; }
    public static boolean isMoveBox(int id) { return false; }
    public static boolean isNormalBrickTile(int id) { return false; }
    public static boolean isQuesTile(int id) { return false; }
    public static boolean isSinglePlatformTile(int id) { return false; }
    public static boolean isSlopRoadTile(int id) { return false; }
    public static boolean isSpikeTile(int id) { return false; }
    public static boolean isSwitchTile(int id) { return false; }
}
