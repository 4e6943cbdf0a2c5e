/*
 * Adds nothing to the scene2d Actor it extends beyond its own type name.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.scenes.scene2d.Actor;

public class FocusActor extends Actor {
}
