package com.zenlatec.myworld2;

import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;

import java.util.ArrayList;

public class MyTiledMapRenderer extends OrthogonalTiledMapRenderer {
    ArrayList<MyMapLayer> tileLayers = new ArrayList<MyMapLayer>();

    public MyTiledMapRenderer(TiledMap map) {
        super(map);
    }

    public void act(float delta) {
    }

    public void renderBackground() {
    }

    public void renderOthers() {
    }

    public MyMapLayer getLayerByName(String name) {
        return null;
    }

    public ArrayList<MyMapLayer> getLayerStartWithName(String prefix) {
        return new ArrayList<MyMapLayer>();
    }

    public ArrayList<MyMapLayer> getTileLayers() {
        return tileLayers;
    }
}
