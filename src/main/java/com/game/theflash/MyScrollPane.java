package com.game.theflash;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Event;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;

/**
 * A ScrollPane without a skin whose drags and flings move it rate times as far, whose fling
 * stops within flingStopTime once a finger lands on it, and whose scrolling can be switched off
 * without changing its layout.
 */
public class MyScrollPane extends ScrollPane {
	/**
	 * Scales drag distance and fling velocity. 1 keeps the stock speed; 2 doubles both.
	 */
	float scrollSpeedRate = 1;
	/**
	 * With the default 0, a touch on a flinging pane stops the fling at once.
	 */
	float flingStopTime = 0;

	public MyScrollPane(Actor widget) {
		super(widget);
	}

	/**
	 * Called by the ScrollPane constructor; the rates are read when a gesture comes, not here.
	 */
	@Override
	protected ActorGestureListener getFlickScrollListener() {
		// The stock listener still does the scrolling. This wrapper only scales the deltas and
		// velocities before passing them on.
		final ActorGestureListener flick = super.getFlickScrollListener();
		return new ActorGestureListener() {
			@Override
			public void pan(InputEvent event, float x, float y, float deltaX,
					float deltaY) {
				flick.pan(event, x, y, deltaX * scrollSpeedRate, deltaY
						* scrollSpeedRate);
			}

			@Override
			public void fling(InputEvent event, float velocityX,
					float velocityY, int button) {
				flick.fling(event, velocityX * scrollSpeedRate, velocityY
						* scrollSpeedRate, button);
			}

			@Override
			public boolean handle(Event event) {
				// super.handle returns true only for input events, so the cast below holds. If the
				// event is not handled and it cancels the touch focus, any drag in progress is
				// cancelled.
				if (super.handle(event)) {
					// A touch on a flinging pane lets the fling run out over flingStopTime
					// instead of the rest of the fling time.
					if (((InputEvent) event).getType() == InputEvent.Type.touchDown) {
						if (isFlinging())
							MyScrollPane.this.fling(flingStopTime, getVelocityX(),
									getVelocityY());
					}
					return true;
				} else if (event instanceof InputEvent
						&& ((InputEvent) event).isTouchFocusCancel())
					MyScrollPane.this.cancel();
				return false;
			}
		};
	}

	public void setScrollSpeedRate(float rate) {
		this.scrollSpeedRate = rate;
	}

	public void setFlingStopTime(float time) {
		this.flingStopTime = time;
	}

	/**
	 * Stops or restarts drags and flings only; setScrollingDisabled would resize the widget to the
	 * pane and jump back to the start.
	 */
	public void setDisableScroll(boolean disable) {
		setFlickScroll(!disable);
	}
}
