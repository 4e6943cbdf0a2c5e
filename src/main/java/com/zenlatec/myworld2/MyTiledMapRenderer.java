/*
 * Wraps every map layer in a MyMapLayer once, in the constructor, and keeps all of them in layers
 * and the tile layers again in tileLayers, so both lists hold the same wrappers and a show or hide
 * found through one list is seen through the other. act steps the fades of the tile layers each
 * frame, and each render pass opens and closes the batch once, drawing only the visible tile
 * layers whose mask flag matches the pass. Name lookups search every layer, object layers
 * included.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.maps.MapLayer;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;

import java.util.ArrayList;

/**
 * Draws a level map in pixels with its own batch, in two passes around the props and enemies:
 * first the tile layers, then the mask layers that cover secret areas. The "props" layer holds
 * spawn markers only and is never drawn.
 */
public class MyTiledMapRenderer extends OrthogonalTiledMapRenderer {
    /**
     * Tile layers only, in map order; act and both render passes walk this list and no other.
     */
    ArrayList<MyMapLayer> tileLayers = new ArrayList<MyMapLayer>();
    ArrayList<MyMapLayer> layers = new ArrayList<MyMapLayer>();

    public MyTiledMapRenderer(TiledMap map) {
        super(map);
        for (MapLayer layer : map.getLayers()) {
            MyMapLayer myMapLayer = new MyMapLayer(layer);
            layers.add(myMapLayer);
            if (layer instanceof TiledMapTileLayer) {
                tileLayers.add(myMapLayer);
            }
        }
    }

    public void act(float delta) {
        for (int i = 0; i < tileLayers.size(); i++) {
            tileLayers.get(i).act(delta);
        }
    }

    public void renderBackground() {
        render(false);
    }

    public void renderOthers() {
        render(true);
    }

    private void render(boolean masks) {
        beginRender();
        for (int i = 0; i < tileLayers.size(); i++) {
            MyMapLayer layer = tileLayers.get(i);
            // The props layer is left out of both passes even when it is visible.
            if (layer.isVisible() && layer.isMask() == masks && !"props".equals(layer.getMapLayer().getName())) {
                renderTileLayer((TiledMapTileLayer) layer.getMapLayer());
            }
        }
        endRender();
    }

    /**
     * Returns the first layer whose name equals name, or null; name must not be null, because
     * equals is called on it.
     */
    public MyMapLayer getLayerByName(String name) {
        for (int i = 0; i < layers.size(); i++) {
            if (name.equals(layers.get(i).getMapLayer().getName())) {
                return layers.get(i);
            }
        }
        return null;
    }

    /**
     * Builds a new list on each call, empty when nothing matches; layers with no name are skipped.
     */
    public ArrayList<MyMapLayer> getLayerStartWithName(String prefix) {
        ArrayList<MyMapLayer> result = new ArrayList<MyMapLayer>();
        for (int i = 0; i < layers.size(); i++) {
            String name = layers.get(i).getMapLayer().getName();
            if (name != null && name.startsWith(prefix)) {
                result.add(layers.get(i));
            }
        }
        return result;
    }

    public ArrayList<MyMapLayer> getTileLayers() {
        return tileLayers;
    }
}
