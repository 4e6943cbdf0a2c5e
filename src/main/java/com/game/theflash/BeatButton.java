package com.game.theflash;

import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.zenlatec.myworld2.Assets;

/** A button that keeps beating (growing and shrinking about its centre) and runs its action when clicked. */
public class BeatButton extends Image {
	/**
	 * Added to this button on every click. When it is null, a click still plays the sound.
	 */
	Action mAction;

	public BeatButton(TextureRegion region, Action onClick) {
		super(region);
		this.mAction = onClick;
		// The origin goes to the centre so the beat scales about the middle of the image, not its
		// lower-left corner.
		MyUtils.setCenterOrigin(this);
		// The beat scales by relative steps, so scale actions added by the caller still apply.
		addAction(MyUtils.getBeatAction());
		addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				MyUtils.playSound(Assets.sound_btnDown);
				if (mAction != null)
					addAction(mAction);
			}
		});
	}
}
