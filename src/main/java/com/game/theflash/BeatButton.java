package com.game.theflash;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class BeatButton extends Image {

	public BeatButton(TextureRegion region, Action onClick) {
		super(region);
	}
}
