package com.zenlatec.myworld2;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Pool;

import java.util.ArrayList;

public class BulletActor extends Actor {

    public void shootLeft() {
    }

    public void shootRight() {
    }

    public static class BulletPool extends Pool<BulletActor> {
        public BulletPool(TiledMapActor tiledMapActor, ArrayList<MoveActor> monsters) {
        }

        @Override
        protected BulletActor newObject() {
            return new BulletActor();
        }
    }
}
