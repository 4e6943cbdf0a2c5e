package com.game.theflash;

import com.badlogic.gdx.scenes.scene2d.Actor;

/**
 * What a button does when it is pressed.
 */
public interface MyAction {
	void doSomething();

	/**
	 * Returns an action that removes the actor from its parent when run.
	 */
	static MyAction removeActor(final Actor actor) {
		return new MyAction() {
			@Override
			public void doSomething() {
				actor.remove();
			}
		};
	}
}
