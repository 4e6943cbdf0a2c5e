package com.zenlatec.myworld2;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.RectangleMapObject;
import com.badlogic.gdx.math.Rectangle;

/**
 * A map event. From the triggerConfig layer, the object's type says what it does and its name
 * what it acts on: ShowExtra, HideExtra and ShowCoins show or hide a tile layer or drop the coins
 * of an object layer, and AddItem puts the prop whose id is the name at its tile; these fire once,
 * when the hero eats a prop or hits a block on that tile. HideMask and ShowMask are areas that
 * uncover or cover a "mask" layer while the hero is in them. Spike and water tiles become area
 * triggers that cost a hp or kill.
 */
public class Trigger {
    /**
     * mName stays "" for unnamed objects, so react never passes null on.
     */
    String mName = "";
    String mType;
    int col, row;
    Rectangle area;
    GameScreen mGameScreen;

    public Trigger(GameScreen screen, MapObject object) {
        mGameScreen = screen;
        mType = MarioUtil.getObjType(object);
        if (object.getName() != null) {
            mName = object.getName();
        }
        col = MarioUtil.getObjCol(object);
        row = MarioUtil.getObjRow(object);
        // A rectangle object keeps its own bounds, copied so they are separate from the map
        // object. Any other object covers the one tile at its col and row.
        if (object instanceof RectangleMapObject) {
            area = new Rectangle(((RectangleMapObject) object).getRectangle());
        } else {
            area = new Rectangle(col * Settings.tile_size, row * Settings.tile_size, Settings.tile_size, Settings.tile_size);
        }
    }

    public Trigger(GameScreen screen, int col, int row, int tileId) {
        mGameScreen = screen;
        // Tile triggers: a dead tile kills, and every other tile passed here costs a hp.
        mType = MarioUtil.isDeadTile(tileId) ? "Dead" : "Spike";
        this.col = col;
        this.row = row;
        area = new Rectangle(col * Settings.tile_size, row * Settings.tile_size, Settings.tile_size, Settings.tile_size);
    }

    /**
     * Map types match ignoring case. "Spike" and "Dead" are set only by the tile constructor and
     * match exactly. HideMask and ShowMask do nothing here.
     */
    public void react() {
        if ("ShowExtra".equalsIgnoreCase(mType)) {
            mGameScreen.initLayerWithName(mName);
        } else if ("HideExtra".equalsIgnoreCase(mType)) {
            mGameScreen.hideLayer(mName);
        } else if ("ShowCoins".equalsIgnoreCase(mType)) {
            mGameScreen.showCoinList(mName);
        } else if ("AddItem".equalsIgnoreCase(mType)) {
            // The name must be a decimal prop id; an unnamed object's "" makes parseInt throw
            // NumberFormatException.
            PropActor prop = new PropActor(mGameScreen.tiledMapActor, Integer.parseInt(mName), col, row);
            mGameScreen.propGroup.addActor(prop);
            mGameScreen.props.add(prop);
        } else if ("Spike".equals(mType)) {
            mGameScreen.mHero.lostHp();
        } else if ("Dead".equals(mType)) {
            mGameScreen.mHero.setFallDead();
        }
    }

    public boolean overlaps(Rectangle rectangle) {
        return area.overlaps(rectangle);
    }

    public boolean isHideMask() {
        return "HideMask".equalsIgnoreCase(mType);
    }

    public boolean isShowMask() {
        return "ShowMask".equalsIgnoreCase(mType);
    }
}
