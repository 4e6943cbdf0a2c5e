package com.game.theflash;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;

public class MyImageButton extends Image {
	MyAction action;

	public MyImageButton(TextureRegion region) {
		super(region);
	}

	public MyImageButton(Drawable up, Drawable down) {
		super(up);
	}

	public void setAction(MyAction action) {
		this.action = action;
	}
}
