package com.zenlatec.myworld2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;

public class DripActor extends Actor {

    public static class DripPool extends Pool<DripActor> {
        public DripPool(TiledMapActor tiledMapActor) {
        }

        @Override
        protected DripActor newObject() {
            return new DripActor();
        }
    }
}
