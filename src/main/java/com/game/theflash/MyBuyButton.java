/*
 * Wraps a MyImageButton background in a Group. While touched it swaps the background between the
 * up and down drawables and tints the group gray, and it runs the action on a release inside.
 * setDisable shows a separate icon and stops touch handling from changing the look until setEnable
 * is called. showClickDown plays the pressed look briefly with no touch, and setPrice adds an
 * ImageFont child on top of the background.
 */
package com.game.theflash;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zenlatec.myworld2.Assets;

public class MyBuyButton extends Group {
	final Color GREY_COLOR = new Color(0.9f, 0.9f, 0.9f, 1f);
	/**
	 * Lets the listener reach the group, since "this" inside it is the listener.
	 */
	MyBuyButton mybutton = this;
	Drawable touchup = null;
	Drawable touchdown = null;
	MyImageButton backButton;
	boolean enable = true;
	MyAction action = null;
	public MyBuyButton(Drawable up, Drawable down) {
		addActor(backButton = new MyImageButton(up, down));
		// The group takes the background button's size, which also bounds hit testing.
		setSize(backButton.getWidth(), backButton.getHeight());
		this.touchup = up;
		this.touchdown = down;
		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				// The click sound plays before the enable check, so disabled buttons still sound.
				MyUtils.playSound(Assets.sound_btnDown);
				if (enable) {
					setDrawable(touchdown);
					setColor(GREY_COLOR);
				}
				return true;
			}

			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				super.touchDragged(event, x, y, pointer);
				if (!enable)
					return;
				// Dragging off restores the up drawable and white. Dragging back shows the down
				// drawable again, but the gray tint does not return.
				if (mybutton.hit(x, y, true) != null) {
					setDrawable(touchdown);
				} else {
					setDrawable(touchup);
					setColor(Color.WHITE);
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				if (!enable)
					return;
				if (mybutton.hit(x, y, true) != null && action != null) {
					action.doSomething();
				}
				// Every enabled release, inside or outside, returns the button to its up look.
				setDrawable(touchup);
				setColor(Color.WHITE);
			}

		});
	}

	/**
	 * Needs at least two regions; a single AtlasRegion goes to the one-region constructor.
	 */
	public MyBuyButton(TextureAtlas.AtlasRegion... icons) {
		this(new TextureRegionDrawable(icons[0]), new TextureRegionDrawable(
				icons[1]));
	}

	public MyBuyButton(TextureRegion icon) {
		this(new TextureRegionDrawable(icon), new TextureRegionDrawable(icon));
	}

	public MyBuyButton(TextureAtlas.AtlasRegion icon) {
		this(new TextureRegionDrawable(icon), new TextureRegionDrawable(icon));
	}

	public void setAction(MyAction action) {
		this.action = action;
	}

	/**
	 * A new drawable is built on each call. touchup is kept, so setEnable can restore it.
	 */
	public void setDisable(TextureRegion disableIcon) {
		this.enable = false;
		setDrawable(new TextureRegionDrawable(disableIcon));
	}
	/**
	 * Only the background changes, while children such as the price label keep their look.
	 */
	private void setDrawable(Drawable d){
		backButton.setDrawable(d);
	}
	public void setEnable() {
		this.enable = true;
		setDrawable(touchup);
	}
	
	public void showClickDown(){
		setDrawable(touchdown);
		this.setColor(GREY_COLOR);
		// After 0.3 s the wrapped action runs once; returning true ends it on that first call.
		addAction(Actions.delay(0.3f,new Action(){

			@Override
			public boolean act(float delta) {
				setDrawable(touchup);
				MyBuyButton.this.setColor(Color.WHITE);
				return true;
			}
			
		}));
	}
	/**
	 * The position is relative to the group. Added after the background, the label draws above it.
	 */
	public void setPrice(ImageFont price,int x,int y){
		addActor(price);
		price.setPosition(x,y);
	}
}
