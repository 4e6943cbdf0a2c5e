/*
 * An image that stays still until fly gives it a velocity. After that, each frame it moves by that
 * velocity under a constant downward pull, turns 10 degrees one way when moving right or straight
 * up and the other way when moving left, and removes itself once it falls below y = 0.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.theflash.MyUtils;

public class FlyStone extends Image {
	float speedX;
	float speedY;
	final float gravity = 0.675f;
	boolean start = false;

	public FlyStone(TextureRegion region) {
		super(region);
		setSize(region.getRegionWidth(), region.getRegionHeight());
		MyUtils.setCenterOrigin(this);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		if (start) {
			// Speeds are per frame, not per second, because delta is not used here: a stone thrown
			// with vy 6.75 rises for ten frames.
			speedY -= gravity;
			moveBy(speedX, speedY);
			if (speedX >= 0) {
				rotateCounter();
			} else {
				rotateClock();
			}
			if (getY() < 0) {
				remove();
			}
		}

	}

	private void rotateCounter() {
		rotateBy(-10);

	}

	private void rotateClock() {
		rotateBy(10);

	}

	public void fly(float vx, float vy) {
		start = true;
		this.speedX = vx;
		this.speedY = vy;
	}

}
