package com.zenlatec.myworld2;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.math.Rectangle;

public class Trigger {
    String mName = "";

    public Trigger(GameScreen screen, MapObject object) {
    }

    public Trigger(GameScreen screen, int col, int row, int tileId) {
    }

    public void react() {
    }

    public boolean overlaps(Rectangle rectangle) {
        return false;
    }

    public boolean isHideMask() {
        return false;
    }

    public boolean isShowMask() {
        return false;
    }
}
