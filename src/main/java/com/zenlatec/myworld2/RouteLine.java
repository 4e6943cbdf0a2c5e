package com.zenlatec.myworld2;

import com.badlogic.gdx.scenes.scene2d.Group;

public class RouteLine extends Group {
    float currentY;

    public RouteLine(MapScreen screen, int level) {
    }
}
