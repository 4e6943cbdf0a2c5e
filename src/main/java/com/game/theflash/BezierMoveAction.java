package com.game.theflash;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.actions.TemporalAction;

import java.util.ArrayList;

public class BezierMoveAction extends TemporalAction {

	public void setBezierPoints(ArrayList<Vector2> points) {
	}

	@Override
	protected void update(float percent) {
	}
}
