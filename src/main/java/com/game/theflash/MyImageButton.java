package com.game.theflash;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.Drawable;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.zenlatec.myworld2.Assets;

/** An image that shows a pressed look while touched and runs its action when released over it. */
public class MyImageButton extends Image {
	/**
	 * Tint used while pressed. Release sets the colour back to white, so a tint set from outside
	 * does not survive a press.
	 */
	final Color GREY_COLOR = new Color(0.7f, 0.7f, 0.7f, 1f);
	MyAction action = null;
	/**
	 * Inside the listener, this is the ClickListener. This field reaches the button so the release
	 * can be hit-tested.
	 */
	MyImageButton mybutton = this;
	Drawable touchdown = null;
	Drawable beforeDown = null;

	public MyImageButton(TextureRegion region) {
		this(new TextureRegionDrawable(region), null);
	}

	/**
	 * down may be null; the button is then only greyed while pressed.
	 */
	public MyImageButton(Drawable up, Drawable down) {
		super(up);
		this.touchdown = down;
		addListener(new ClickListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				// The look before the press is kept, so a drawable set from outside (MyBuyButton)
				// comes back on release.
				beforeDown = getDrawable();
				if (touchdown != null)
					setDrawable(touchdown);
				setColor(GREY_COLOR);
				// Returning true keeps the touch focus, so touchUp comes back to this listener.
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// The old look comes back only if nothing replaced the pressed drawable during the
				// press. A drawable set meanwhile is kept.
				if (touchdown != null && getDrawable() == touchdown)
					setDrawable(beforeDown);
				setColor(Color.WHITE);
				// Runs only when released over the button; with no action set, no sound either.
				if (mybutton.hit(x, y, true) != null) {
					if (action == null)
						return;
					MyUtils.playSound(Assets.sound_btnDown);
					action.doSomething();
				}
			}
		});
	}

	public void setAction(MyAction action) {
		this.action = action;
	}
}
