/*
 * A scene2d group that adds nothing to Group.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.scenes.scene2d.Group;

public class StarGroup extends Group {
}
