/*
 * Draws a boss health bar: a back frame with a fill image drawn over it at offset (12, 26). setHp
 * shrinks the fill's width in proportion to the health it is given.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;

public class BossHp extends Actor {
	TextureRegion backRegion;
	TextureRegion frontRegion;
	int length;
	int total_hp;
	int current_hp;
	float progress = 1.0f;

	public BossHp(int hp) {
		this.total_hp = hp;
		backRegion = new TextureRegion(Assets.boss_hp[0]);
		frontRegion = new TextureRegion(Assets.boss_hp[1]);
		length = frontRegion.getRegionWidth();
		setSize(backRegion.getRegionWidth(), backRegion.getRegionHeight());
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		batch.draw(backRegion, getX(), getY());
		batch.draw(frontRegion, getX() + 12, getY() + 26);
	}

	public void setHp(int hp) {
		progress = hp * 1.0f / total_hp;
		// The width is cut from the full fill width saved at construction. For example, 50 of 200
		// hp on a 400-pixel fill leaves 100 pixels.
		frontRegion.setRegionWidth((int) (length * progress));
	}

}
