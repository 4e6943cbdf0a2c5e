/*
 * Shows one of two drawables and runs an optional action when a touch is released over it. Every
 * constructor ends in the two-drawable constructor, so the enabled drawable is shown first.
 * setCheck later picks which drawable is shown.
 */
package com.game.theflash;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zenlatec.myworld2.Assets;

/** An image that switches between an enabled and a disabled drawable and runs an action when clicked. */
public  class CheckButton extends Image {
	MyAction action=null;
	boolean isActivited=false;
	/**
	 * Gives the click listener a reference to the button, because inside the anonymous listener
	 * "this" means the listener.
	 */
	CheckButton mybutton=this;
	Drawable enableDrawable=null;
	Drawable disableDrawable=null;
	public CheckButton (final Drawable enableDrawable,final Drawable disableDrawable) {
		super(enableDrawable);
		this.enableDrawable=enableDrawable;
		this.disableDrawable=disableDrawable;
		addListener(new ClickListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// The hit test in local coordinates ignores a press that was dragged off the
				// button and released outside it.
				if(mybutton.hit(x, y, true)!=null){
					// With no action set, the click sound is not played either.
					if(action==null)
						return;
					MyUtils.playSound(Assets.sound_btnDown);
					action.doSomething();
				}
			}
		});
	}
	public CheckButton (TextureAtlas.AtlasRegion icon) {
		this(new TextureRegionDrawable(icon),new TextureRegionDrawable(icon));
	}

	/**
	 * Needs at least two regions, and any beyond the second are ignored. Calls with exactly one or
	 * two regions go to the fixed-arity constructors instead.
	 */
	public CheckButton (TextureAtlas.AtlasRegion... icons) {
		this(new TextureRegionDrawable(icons[0]),new TextureRegionDrawable(icons[1]));
	}
	public CheckButton (TextureAtlas.AtlasRegion up,TextureAtlas.AtlasRegion down) {
		this(new TextureRegionDrawable(up),new TextureRegionDrawable(down));
	}
	public void setAction(MyAction action){
		this.action=action;
	}
	/**
	 * A true argument shows enableDrawable and a false one shows disableDrawable.
	 */
	public void setCheck(boolean isActive) {
		this.isActivited=isActive;
		setDrawable(isActive?enableDrawable:disableDrawable);
	}

}
