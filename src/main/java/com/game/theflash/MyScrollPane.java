package com.game.theflash;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;

public class MyScrollPane extends ScrollPane {

	public MyScrollPane(Actor widget) {
		super(widget);
	}

	public void setScrollSpeedRate(float rate) {
	}

	public void setFlingStopTime(float time) {
	}

	public void setDisableScroll(boolean disable) {
	}
}
