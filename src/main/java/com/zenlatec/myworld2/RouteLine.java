package com.zenlatec.myworld2;

import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * The route of MapScreen's scrolling map: a tall group, currentY being the height of the given
 * level on it.
 */
public class RouteLine extends Group {
    static final int LEVELS = 60;
    static final float LEVEL_GAP = 200;
    float currentY;

    public RouteLine(MapScreen screen, int level) {
        // 60 levels 200 apart, plus one screen height, gives 12000 + Settings.HEIGHT.
        setSize(Settings.WIDTH, LEVELS * LEVEL_GAP + Settings.HEIGHT);
        // With no level given the map starts at the first one.
        if (level < 0) {
            level = 0;
        }
        // Level 0 sits at 360; level 5 sits at 360 + 1000 = 1360.
        currentY = 360 + level * LEVEL_GAP;
    }
}
