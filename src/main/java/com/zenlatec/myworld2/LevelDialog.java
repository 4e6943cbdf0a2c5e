/*
 * Builds a modal level-select window for one chapter of 20 levels. A dimming layer and this panel
 * go into a wrapper group that is added to the given root, and the close button removes that
 * wrapper. The panel shows the chapter's star total out of 60, an animated trophy star and a
 * scrollable 4-by-5 grid of LevelButtons. Each frame, act places the scroll bar image from the
 * pane's vertical scroll percent. A LevelButton shows a locked look for levels past the unlocked
 * count; otherwise it shows stars and a number, and a click pulses the button and then starts that
 * level.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.theflash.ImageFont;
import com.game.theflash.MyAction;
import com.game.theflash.MyImageButton;
import com.game.theflash.MyScrollPane;
import com.game.theflash.MyUtils;

public class LevelDialog extends Group {
	int upPos = 410;
	int downPos = 77;
	Image uiBar;
	MyScrollPane scrollPane;

	@Override
	public void act(float delta) {
		super.act(delta);
		// At 0% scroll the bar sits at 410 and at 100% at 77; halfway gives 410 - 333 * 0.5 =
		// 243.5.
		uiBar.setPosition(905, upPos - (upPos - downPos) * scrollPane.getVisualScrollPercentY());
	}

	public LevelDialog(final Group root, final int lvIndex) {
		final Group win = new Group();
		win.addActor(PopWindow.getZhezhao());
		Image bg = new Image(Assets.rectGeneral);
		addActor(bg);
		setSize(bg.getWidth(), bg.getHeight());

		MyUtils.setCenterOrigin(this);
		setPosition(640 - getWidth() / 2, 90);

		final MyImageButton btnClose = new MyImageButton(Assets.btnClose);
		btnClose.setPosition(950, 465);
		addActor(btnClose);
		btnClose.setAction(MyAction.removeActor(win));

		Image icoChooseLev = new Image(Assets.titleChooseLv);
		icoChooseLev.setPosition(50, 317);
		addActor(icoChooseLev);
		Image icoTrophy = new Image(Assets.icoTrophy);
		icoTrophy.setPosition(94, 137);
		addActor(icoTrophy);

		Image icoStar = new Image(Assets.icoStar);
		icoStar.setPosition(50, 52);
		addActor(icoStar);

		Image rectTotal = new Image(Assets.rectTotal);
		rectTotal.setPosition(117, 52);
		addActor(rectTotal);

		ImageFont totalText = new ImageFont(Assets.num_shop, 13, 0.8f);
		GameInfo info = MyGame.info;
		// The chapter spans lvIndex * 20 to (lvIndex + 1) * 20, so chapter 1 passes bounds 20 and
		// 40. The 60 is 20 levels times 3 stars.
		int cur_total_star = info.getTotalStar(lvIndex * 20, (lvIndex + 1) * 20);
		totalText.setText(cur_total_star + "/" + 60);
		totalText.setPosition(196 - totalText.getWidth() / 2, 59);
		addActor(totalText);
		final Image star = new Image(Assets.trophyStar);
		star.setPosition(97, 221);
		MyUtils.setCenterOrigin(star);
		addActor(star);

		// The star starts at scale 0. After each 2-second pause it turns half a circle while
		// growing to full size and shrinking back over 3 seconds, and this repeats forever.
		star.setScale(0);
		star.addAction(Actions.forever(Actions.sequence(Actions.delay(2),
				Actions.parallel(Actions.rotateBy(180, 3),
				Actions.sequence(Actions.scaleBy(1f, 1f, 1.5f), Actions.scaleBy(-1f, -1f, 1.5f))))));

		Group levelMapGroup = new Group();
		float levelBtnWidth = 0;
		float levelBtnHeight = 0;
		for (int i = 0; i < 5; i++) {
			for (int j = 0; j < 4; j++) {
				// Row i and column j give level j + i * 4 + lvIndex * 20, so row 0 of chapter 0
				// holds levels 0 to 3. Rows are placed at height (4 - i), which puts row 0 at the
				// top of the group.
				LevelButton levelBtn = new LevelButton(root, j + i * 4 + lvIndex * 20);
				levelBtnWidth = levelBtn.getWidth();
				levelBtnHeight = levelBtn.getHeight();
				levelBtn.setPosition((levelBtnWidth + 10) * j + 10,
						(levelBtnHeight + 10) * (4 - i));
				levelMapGroup.addActor(levelBtn);
			}
		}
		// The group is four columns with 10-pixel gaps plus a left margin, by five rows. The pane
		// is only three rows tall less 50 pixels, so the rest is reached by scrolling.
		float width = (levelBtnWidth + 10) * 4 + 10;
		float height = (levelBtnHeight + 10) * 5;
		levelMapGroup.setSize(width, height);
		scrollPane = new MyScrollPane(levelMapGroup);
		scrollPane.setupOverscroll(200, 2000, 2000);
		scrollPane.setSize(width, (levelBtnHeight + 10) * 3 - 50);
		scrollPane.setScrollSpeedRate(2);
		scrollPane.setFlingTime(0.2f);
		scrollPane.setFlingStopTime(0.1f);

		scrollPane.setPosition(308, 46);

		addActor(scrollPane);
		Image arrowUp = new Image(Assets.widgetArrowUp);
		arrowUp.setPosition(912, 459);
		addActor(arrowUp);
		Image arrowDown = new Image(Assets.widgetArrowDown);
		arrowDown.setPosition(912, 48);
		addActor(arrowDown);

		Image ubrace = new Image(Assets.uiBrace);
		ubrace.setPosition(920, 78);
		addActor(ubrace);

		uiBar = new Image(Assets.uiBar);
		addActor(uiBar);

		win.addActor(this);

		root.addActor(win);
		setScale(0.9f);
		addAction(MyUtils.getScaleUpAction());

	}

	public class LevelButton extends Group {
		public LevelButton(final Group root, final int level) {
			// index 1 shows the locked button look
			int btnIndex = 0;
			GameInfo info = MyGame.info;
			// Levels above x_active_count are locked; the test is strict, so the level equal to
			// the count is still playable.
			if (level > info.x_active_count) {
				btnIndex = 1;
			} else {
				btnIndex = 0;
			}
			final Group buttonGroup = new Group();
			addActor(buttonGroup);
			Image boderImage = new Image(Assets.btn_level[btnIndex]);
			buttonGroup.setSize(boderImage.getWidth(), boderImage.getHeight());
			setSize(boderImage.getWidth(), boderImage.getHeight());
			buttonGroup.addActor(boderImage);
			MyUtils.setCenterOrigin(buttonGroup);

			if (btnIndex == 0) {

				// Three empty stars are drawn first, then filled stars over the first starNum of
				// them, shifted 2 pixels right.
				int starNum = MyGame.info.levs[level].starNum;
				for (int i = 0; i < 3; i++) {
					Image emptyStar = new Image(Assets.level_star[1]);
					emptyStar.setPosition(i * emptyStar.getWidth() + 8, 86);
					buttonGroup.addActor(emptyStar);

					if (i < starNum) {
						Image fullStar = new Image(Assets.level_star[0]);
						fullStar.setPosition(i * fullStar.getWidth() + 10, 86);
						buttonGroup.addActor(fullStar);
					}
				}
				ImageFont levelText = new ImageFont(Assets.num_select_level, 10, 0.7f);
				// The number shown is 1-based within the chapter, so level 25 shows 6.
				levelText.setText((level % 20 + 1) + "");
				levelText.setPosition(62 - levelText.getWidth() / 2, 30);
				buttonGroup.addActor(levelText);

			}

			// Only unlocked buttons get a click listener, so taps on locked ones do nothing.
			if (btnIndex == 0) {
				addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {

						buttonGroup.addAction(Actions.sequence(
								Actions.scaleBy(0.1f, 0.1f, 0.1f, Interpolation.sine),
								Actions.scaleBy(-0.1f, -0.1f, 0.1f, Interpolation.sine),
								new Action() {

									// This step runs after the pulse finishes and returns true so
									// it runs only once; it plays the click sound and switches to
									// a new GameScreen for this level.
									@Override
									public boolean act(float delta) {

										MyUtils.playSound(Assets.sound_btnDown);
										MyGame.mGame.setScreen(new GameScreen(level));
										return true;
									}
								}));

					}
				});

			}
		}
	}
}
