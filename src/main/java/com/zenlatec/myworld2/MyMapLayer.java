package com.zenlatec.myworld2;

import com.badlogic.gdx.maps.MapLayer;

public class MyMapLayer {
    MapLayer mapLayer;

    public MapLayer getMapLayer() {
        return mapLayer;
    }

    public void show() {
    }

    public void hide() {
    }

    public boolean isVisible() {
        return mapLayer.isVisible();
    }

    public boolean isMask() {
        return false;
    }

    public int getRow() {
        return 0;
    }

    public int getCol() {
        return 0;
    }
}
