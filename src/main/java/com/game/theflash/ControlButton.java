/*
 * Draws a texture region and tints itself gray for as long as it is held. It runs downAction on
 * touch-down and upAction on touch-up. The up action fires wherever the pointer is released,
 * because there is no hit test.
 */
package com.game.theflash;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public class ControlButton extends Actor {
	final Color GREY_COLOR = new Color(1f,1f,1f, 0.9f);
	TextureRegion mRegion;

	MyAction downAction=null;
	MyAction upAction=null;
	public ControlButton(TextureRegion region) {
		mRegion=region;
		// The height is three times the region's height while draw uses the region's own size. The
		// touchable bounds therefore reach two region heights above the drawn image.
		setSize(mRegion.getRegionWidth(), mRegion.getRegionHeight()*3);
		
		addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				setColor(Color.GRAY);
				if(downAction!=null)
					downAction.doSomething();
				// Returning true keeps this listener receiving the touchUp for the same pointer.
				return true;
			}

	
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				super.touchDragged(event, x, y, pointer);
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				
				setColor(Color.WHITE);
				if(upAction!=null)
					upAction.doSomething();

			}

		});
	}
	public void setAction(MyAction downAction,MyAction upAction){
		this.downAction=downAction;
		this.upAction=upAction;
	}
	@Override
	public void draw(Batch batch, float parentAlpha) {
		final Color color = getColor();
		// Multiplying by the actor color makes the gray press tint show, and parentAlpha lets
		// fading parents fade the button too.
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		
		// The region is drawn at its pixel size rather than at the actor's width and height.
		batch.draw(mRegion, getX(),getY(),
				getOriginX(),
				getOriginY(),
				mRegion.getRegionWidth(),
				mRegion.getRegionHeight(), getScaleX(), getScaleY(),getRotation());
				
	}

}
