package com.zenlatec.myworld2;

import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;

/**
 * One layer of a level map. A "mask..." layer covers a secret area: show and hide fade it in and
 * out (MyTiledMapRenderer.act) and may be called every frame; other layers just turn visible or
 * invisible.
 */
public class MyMapLayer {
    static final float FADE_TIME = 0.3f;
    MapLayer mapLayer;
    float targetOpacity = 1;

    public MyMapLayer(MapLayer mapLayer) {
        this.mapLayer = mapLayer;
    }

    public MapLayer getMapLayer() {
        return mapLayer;
    }

    /**
     * Non-mask layers jump to full opacity. A mask keeps its current opacity and fades up in act,
     * so calling this every frame never restarts the fade.
     */
    public void show() {
        mapLayer.setVisible(true);
        targetOpacity = 1;
        if (!isMask()) {
            mapLayer.setOpacity(1);
        }
    }

    /**
     * A mask stays visible and only fades to 0. Other layers vanish at once.
     */
    public void hide() {
        if (isMask()) {
            targetOpacity = 0;
        } else {
            mapLayer.setVisible(false);
        }
    }

    /**
     * Moves opacity toward targetOpacity by delta / FADE_TIME per call and clamps at the target,
     * so a full fade takes 0.3 s. For example, a delta of 0.1 moves it by about 0.33.
     */
    public void act(float delta) {
        float opacity = mapLayer.getOpacity();
        if (opacity < targetOpacity) {
            mapLayer.setOpacity(Math.min(targetOpacity, opacity + delta / FADE_TIME));
        } else if (opacity > targetOpacity) {
            mapLayer.setOpacity(Math.max(targetOpacity, opacity - delta / FADE_TIME));
        }
    }

    public boolean isVisible() {
        return mapLayer.isVisible();
    }

    /**
     * A layer with no name is never a mask.
     */
    public boolean isMask() {
        return mapLayer.getName() != null && mapLayer.getName().startsWith("mask");
    }

    /**
     * Only valid for tile layers; any other layer type throws ClassCastException. The value is the
     * layer height in tiles.
     */
    public int getRow() {
        return ((TiledMapTileLayer) mapLayer).getHeight();
    }

    public int getCol() {
        return ((TiledMapTileLayer) mapLayer).getWidth();
    }
}
