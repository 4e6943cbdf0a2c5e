package com.game.theflash;

import com.badlogic.gdx.Screen;
import com.badlogic.gdx.scenes.scene2d.Group;

/**
 * A screen whose top group takes popups such as the gem reward.
 */
public interface MyScreen extends Screen {
	/**
	 * Popups added to this group draw above the other actors only if the group is drawn last.
	 */
	Group getTopGroup();
}
