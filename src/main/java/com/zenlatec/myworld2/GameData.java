/*
 * Holds the play state of one level for a GameScreen: time left, bullets, coins, collected stars,
 * checkpoints and the last flag position. It also keeps the screen's number labels in step with
 * that state. The constructor reads the bullet and add-time amounts. init must run after the
 * screen's hero exists and before any update or add method, because it builds the labels those
 * methods write to and loads the saved stars and checkpoints for the level. updateTime counts down
 * in whole seconds and asks the screen to show a time-out game over, and saveLevelData records
 * stars only on a win.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.game.theflash.ImageFont;
import com.game.theflash.MyUtils;

public class GameData {
	public int level;
	boolean hasRevived = false;
	public int highScore ;
	public int score ;
	public boolean isStart = false;
	boolean isPause = false;
	public boolean getPauseGift = false;
	boolean isFinish = false;
	GameScreen mGameScreen;
	ImageFont leftTimeLabel;
	ImageFont bulletLabel;
	ImageFont coinLabel;
	ImageFont lifeLable;
	int left_bullet;
	int left_time;
	int collected_coin;
	int total_coin;
	int[] star_num = new int[3];
	int[] check_point = new int[3];
	int MAX_BULLET_COUNT;
	int ADD_TIME_COUNT;
	float time_tick = 1.0f;
	public float lastX;
	public float lastY;

	public void checkFlag(PropActor flag) {
		lastX = flag.posx;
		lastY = flag.posy;
	}

	/**
	 * Stores the position to come back to; the PropActor overload copies the flag's posx and posy
	 * instead.
	 */
	public void checkFlag(float x, float y) {
		lastX = x;
		lastY = y;
	}

	public GameData(GameScreen screen, int level) {
		this.mGameScreen = screen;
		this.level = level;
		MAX_BULLET_COUNT = PropElement.getParam(PropElement.bullet);
		ADD_TIME_COUNT = PropElement.getParam(PropElement.addtime);
		left_bullet = MAX_BULLET_COUNT;
	}

	public void init() {

		leftTimeLabel = new ImageFont(Assets.num_gem, 13, 0.8f);
		leftTimeLabel.setText(left_time + "");
		leftTimeLabel.setPosition(620, 588);

		bulletLabel = new ImageFont(Assets.num_gem, 13, 0.8f);
		bulletLabel.setText(left_bullet + "/" + MAX_BULLET_COUNT);
		bulletLabel.setPosition(247 - bulletLabel.getWidth() / 2, 660);

		coinLabel = new ImageFont(Assets.num_bullet, 13, 0.8f);
		coinLabel.setText(collected_coin + "/" + total_coin);
		coinLabel.setPosition(435 - coinLabel.getWidth() / 2, 663);

		lifeLable = new ImageFont(Assets.num_gem, 13, 0.8f);
		lifeLable.setPosition(96, 660);
		lifeLable.setText(mGameScreen.mHero.currentHp + "");

		star_num = MyGame.info.levs[level].getStars();
		check_point = MyGame.info.levs[level].getCheckPoint();
	}

	public void saveLevelData(boolean isWin) {
		if (isWin) {
			MyGame.info.saveScore(level, 0, getStars());
		}

	}

	/**
	 * Stars come from the share of coins collected: 5 of 10 gives 0.5 and 2 stars, 10 of 10 gives
	 * 3, and anything under half gives 1. In a level with no coins the ratio is NaN or infinite,
	 * so the result is 1.
	 */
	public int getStars() {
		float ratio = collected_coin * 1.0f / total_coin;
		if (ratio >= 0.5f && ratio < 1) {
			return 2;
		} else if (ratio == 1) {
			return 3;
		} else {
			return 1;
		}

	}

	public boolean isCollected(PropActor star) {
		if (PropActor.isStar(star.mType)) {
			// star_order is 1-based, so order 1 reads slot 0; a value of 1 in the slot means the
			// star is collected.
			if (star_num[star.star_order - 1] == 1) {
				return true;
			}
		}
		return false;
	}

	public void collectStar(int order) {
		star_num[order - 1] = 1;
	}

	public boolean isCheck(PropActor check) {
		if (PropActor.isCheckPoint(check.mType)) {
			if (check_point[check.check_point_order - 1] == 1) {
				return true;
			}
		}
		return false;
	}

	public boolean isGamePlaying() {
		return isStart && !isPause;
	}

	public void addTime() {
		left_time += ADD_TIME_COUNT;
		leftTimeLabel.setText(left_time + "");
	}

	public void updateTime(float deltaTime) {
		if (isStart && !isPause && !isFinish) {
			// time_tick counts down to the next whole second. It is reset to 1.0 rather than
			// topped up, so any overshoot in the frame is dropped.
			time_tick -= deltaTime;
			if (time_tick <= 0) {

				time_tick = 1.0f;
				left_time--;
				// Once fewer than ten seconds remain, every tick plays a sound and shakes the
				// clock icon.
				if (left_time < 10) {
					MyUtils.playSound(Assets.sound_timetick);
					mGameScreen.icon_clock.addAction(Actions.sequence(
							Actions.scaleBy(0.2f, 0.2f, 0.1f),
							Actions.repeat(
									2,
									Actions.sequence(Actions.rotateBy(30, 0.05f),
											Actions.rotateBy(-60, 0.1f),
											Actions.rotateBy(30, 0.05f))), Actions.scaleBy(-0.2f,
									-0.2f, 0.1f)));
				}
				leftTimeLabel.setText(left_time + "");
				// When the time runs out, game over is shown as a time-out.
				if (left_time <= 0) {
					mGameScreen.showGameOver(Settings.TIME_OUT);
				}
			}

		}
	}

	public void updateBullet(int delta) {
		left_bullet += delta;
		// Clamps the count to 0..MAX_BULLET_COUNT. It then shows the no-bullet button at zero and
		// the shoot button again once bullets return; the visibility checks make the swap happen
		// only when the state changes.
		if (left_bullet < 0) {
			left_bullet = 0;
		} else {
			if (left_bullet > MAX_BULLET_COUNT) {
				left_bullet = MAX_BULLET_COUNT;
			}
		}
		if (left_bullet == 0) {
			if (mGameScreen.btn_shoot.isVisible()) {
				mGameScreen.btn_shoot.setVisible(false);
				mGameScreen.btn_nobullet.setVisible(true);
			}
		} else {
			if (mGameScreen.btn_nobullet.isVisible()) {
				mGameScreen.btn_shoot.setVisible(true);
				mGameScreen.btn_nobullet.setVisible(false);
			}
		}
		bulletLabel.setText(left_bullet + "/" + MAX_BULLET_COUNT);
		// The label is re-centred on x 247 because its width changes with the text.
		bulletLabel.setPosition(247 - bulletLabel.getWidth() / 2, 660);
	}

	public void updateCoin(int delta) {
		collected_coin += delta;
		coinLabel.setText(collected_coin + "/" + total_coin);
		coinLabel.setPosition(435 - coinLabel.getWidth() / 2, 663);
	}
}
