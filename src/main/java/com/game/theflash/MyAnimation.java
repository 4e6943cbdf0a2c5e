/*
 * Plays an Animation by changing the region inside its own drawable on every draw. stateTime
 * advances by frame delta unless the animation is stopped. An optional Action is added on a
 * release over the image, and a clickable flag adds a grow-and-shrink press effect. With removal
 * enabled, the actor detaches itself once the animation reports finished.
 */
package com.game.theflash;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.zenlatec.myworld2.Assets;

public class MyAnimation extends Image {
	Animation<TextureRegion> animation;
	TextureRegionDrawable drawable;
	float stateTime;
	/**
	 * When true, stateTime stops advancing and the current frame stays on screen.
	 */
	boolean STOP_ANIMATION=false;
	Action mAction;
	/**
	 * Set by setRemoveWhenFinish and checked after every draw.
	 */
	boolean mRemove=false;
	boolean isClickable=false;
	public MyAnimation(float frameDuration, Array<TextureRegion> keyFrames) {
		animation = new Animation<TextureRegion>(frameDuration, keyFrames);
		stateTime = 0f;
		init(animation.getKeyFrame(stateTime));
	}
	public MyAnimation(float frameDuration, TextureRegion... keyFrames) {
		animation = new Animation<TextureRegion>(frameDuration, keyFrames);
		stateTime = 0f;
		init(keyFrames[0]);
	}
 
	/**
	 * The temporary Image only supplies the first frame's width and height.
	 */
	private void init(TextureRegion region){
		Image image=new Image(region);
		drawable=new TextureRegionDrawable(region);
		this.setDrawable(drawable);
		setSize(image.getWidth(), image.getHeight());
		MyUtils.setCenterOrigin(this);
		// LOOP wraps the frames, but isAnimationFinished only compares stateTime with the frame
		// count. Removal on finish therefore still triggers after one full pass.
		setPlayMode(Animation.PlayMode.LOOP);
		addListener(new ClickListener(){
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchDown(event, x, y, pointer, button);
				if(isClickable){
					// Grows the button on press only when it is clickable; touchUp shrinks it back
					// under the same condition.
					addAction(Actions.scaleBy(0.1f, 0.1f, 0.1f));
				}
				// Returning true makes this listener receive the matching touchUp.
				return true;
			}
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
				// mAction runs only when the release lands on the image, and the sound plays only
				// when an action is set.
				if(hit(x, y, true)!=null && mAction!=null){
					MyUtils.playSound(Assets.sound_btnDown);
					addAction(mAction);
				}
				if(isClickable){
					addAction(Actions.scaleBy(-0.1f, -0.1f, 0.1f));
				}
			}
		});
	}
	@Override
	public void setSize(float width, float height) {
		setWidth(width);
		setHeight(height);
	}
	public void setPlayMode(Animation.PlayMode mode){
		animation.setPlayMode(mode);
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		// The image is drawn before the region is updated, so each draw shows the frame chosen in
		// the previous call.
		super.draw(batch, parentAlpha);
		// Get current frame of animation for the current stateTime
		if(!STOP_ANIMATION){
			// Timing is in seconds, so 5 frames of 0.1 s cycle every 0.5 s.
			stateTime += Gdx.graphics.getDeltaTime();
			drawable.setRegion(animation.getKeyFrame(stateTime));
		}
		// clear also drops the actor's actions and listeners after it is removed.
		if (mRemove && isFinish()) {
			this.remove();
			this.clear();
		}
	}
	
	public void setClickable(boolean isClickable){
		this.isClickable=isClickable;
	}
	
	public void setAction(Action action){
		mAction=action;
	}
	
	/**
	 * Rewinds to the first frame without changing the stop flag.
	 */
	public void reset(){
		stateTime=0f;
		drawable.setRegion(animation.getKeyFrame(0f));
	}
	
	/**
	 * Uses the actor's own stateTime, while the overloads below take the caller's time.
	 */
	public boolean isFinish(){
		return animation.isAnimationFinished(stateTime);
	}
	public boolean isAnimationFinished(float stateTime){
		return animation.isAnimationFinished(stateTime);
	}
	public TextureRegion getKeyFrame(float stateTime) {
		return animation.getKeyFrame(stateTime);
	}
	public int getKeyFrameIndex(float stateTime){
		return animation.getKeyFrameIndex(stateTime);
	}
	/**
	 * Stopping keeps stateTime, so playback resumes from the same point.
	 */
	public void setStop(boolean stop){
		this.STOP_ANIMATION=stop;
	}
	public boolean isStop(){
		return STOP_ANIMATION;
	}
	/**动画完成后移除*/
	public void setRemoveWhenFinish(boolean isRemove){
		this.mRemove=isRemove;
	}
}
