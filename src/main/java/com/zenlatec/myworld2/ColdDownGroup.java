/*
 * Stacks a yellow frame, a caller-supplied icon at (15, 15) and a cooldown mask into one group,
 * and passes start and end calls on to the mask. Child actors only advance while the shared game
 * data is not paused, so pausing the game freezes the cooldown.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class ColdDownGroup extends Group {
	GameData mGameData;
	ColdDownIcon coldDownIcon;

	public ColdDownGroup(GameData gameData, Image icon, float coldDownTime,
			PolygonSpriteBatch batch) {
		Image upImage = new Image(Assets.rectYellow);
		setSize(upImage.getWidth(), upImage.getHeight());
		addActor(upImage);
		addActor(icon);
		mGameData = gameData;
		icon.setPosition(15, 15);
		coldDownIcon = new ColdDownIcon(Assets.rectMask, null, batch, null,
				coldDownTime);
		coldDownIcon.setPosition(0, 3);
		addActor(coldDownIcon);
	}

	@Override
	public void act(float delta) {
		if (!mGameData.isPause) {
			super.act(delta);
		}
	}

	public void startColdDown() {
		coldDownIcon.startColdDown();
	}

	public void endColdDown() {
		coldDownIcon.endColdDown();
	}

}
