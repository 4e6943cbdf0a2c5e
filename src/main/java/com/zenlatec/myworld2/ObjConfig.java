/*
 * Takes an object layer in its constructor and keeps nothing from it.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.maps.MapLayer;

public class ObjConfig {

    public ObjConfig(MapLayer objectLayer) {
    }
}
