package com.game.theflash;

import com.badlogic.gdx.math.Bezier;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import java.util.ArrayList;

/**
 * Moves the actor along the Bezier curve through 2 to 4 points, from the first to the last, over
 * the duration. The position is set, not added, so the first point should be where the actor is.
 */
public class BezierMoveAction extends TemporalAction {
	Bezier<Vector2> bezier = new Bezier<Vector2>();
	Vector2 point = new Vector2();

	/**
	 * Call before the action starts. The curve takes 2, 3 or 4 points, in travel order.
	 */
	public void setBezierPoints(ArrayList<Vector2> points) {
		bezier.set(points.toArray(new Vector2[points.size()]));
	}

	@Override
	protected void update(float percent) {
		bezier.valueAt(point, percent);
		target.setPosition(point.x, point.y);
	}
}
