/*
 * Animates a 40 by 40 px water tile by scrolling the first water texture to the right and wrapping
 * it around.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class WaterTile extends Actor {
	final static int water = 17;
	final static int water_static = 18;
	
	TextureRegion water1, water2;
	int distance = 0;
	float mWidth = 40;
	int RATE = 1 * 3;
	int rate = 1 * 3;
	
	public WaterTile(int x, int y) {
		water1 = new TextureRegion();
		water2 = new TextureRegion();
		setPosition(x, y);
		updateRegion();
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		// Counts act calls, not time: distance steps once every RATE calls and wraps at 40, so a
		// full loop takes 120 calls.
		if(--rate == 0) {
			rate = RATE;
			distance++;
			if(distance == 40) {
				distance = 0;
			}
		}
		
		updateRegion();
	}

	/**
	 * At distance 10, water1 is the left 30 px drawn 10 px right, and water2 the right 10 px drawn
	 * at the left edge.
	 */
	public void updateRegion() {
		water1.setRegion(Assets.water[0], 0, 0, 40 - distance, 40);
		water2.setRegion(Assets.water[0], 40 - distance, 0, distance, 40);
	}
	
	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		batch.draw(water1, getX() + distance, getY());
		batch.draw(water2, getX(), getY());
	}
	
	public static boolean isWater(int id) {
		return (id == water || id == water_static);
	}
}
