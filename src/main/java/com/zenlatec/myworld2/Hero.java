/*
 * Runs the player character of a tile-map platformer. Each frame, act() calls update(), which
 * turns the held left, right and jump flags into per-frame speedX and speedY using acceleration,
 * friction and gravity. The overridden moveBy then moves a candidate collision_bound and resolves
 * it, in a fixed order, against monsters, props, platforms, mask layers, triggers, slopes and
 * tiles, before dealWithRealMove commits posx and posy and scrolls the map. A STATE value tracks
 * facing and ground or air phase, and aniCheck picks the drawn frame from it. Pickups start timed
 * Actions that switch power-up flags and raise the speed caps. setGameScreen, setMonsters,
 * setProps and setPlatforms must be called before the first act, because the collision code
 * dereferences their values without checks.
 */
package com.zenlatec.myworld2;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.theflash.MyUtils;

import java.util.ArrayList;

public class Hero extends BaseActor {

	/**
	 * Static, so it is shared by every Hero; initProp overwrites it from the addlife prop
	 * parameter when a hero is built, and that value caps HEART pickups.
	 */
	static int MAX_HP = 3;

	/**
	 * Each phase has a left and a right variant. JUMP is set by a jump input or a spring. FLY is
	 * entered by speedDownY once speedY is negative. RUN and IDLE are chosen on landing, depending
	 * on speedX.
	 */
	enum STATE {
		DEAD_LEFT, DEAD_RIGHT, RUN_LEFT, RUN_RIGHT, IDLE_LEFT, IDLE_RIGHT, JUMP_LEFT, JUMP_RIGHT, FLY_LEFT, FLY_RIGHT
	}

	Animation<TextureRegion> aniRight;
	Animation<TextureRegion> aniLeft;

	Animation<TextureRegion> aniIdleLeft;
	Animation<TextureRegion> aniIdleRight;

	TextureRegion leoJumpLeft;
	TextureRegion leoJumpRight;
	TextureRegion leoDeadLeft, leoDeadRight;
	TextureRegion leoFlyLeft, leoFlyRight;
	/**
	 * Direction parity: goLeft increments it only when it is even and goRight only when it is odd,
	 * so it changes once per change of direction, and each change pans the camera. faceLeft
	 * reports true while it is even.
	 */
	int flip_count = 0;

	/**
	 * All speeds are pixels per frame, because update passes them to moveBy without scaling by dt.
	 */
	float MAX_SPEEDX = 8.1f;

	/**
	 * From rest, running reaches the 8.1 cap on the 22nd frame: 21 frames give -7.938, and the
	 * next step passes the cap and is clamped. In the air, friction uses one fifth of
	 * speedDownRateX, which is 0.0756 per frame.
	 */
	float speedUpRateX = 0.378f;
	float speedDownRateX = 0.378f;

	float MAX_SPEEDY = 14.175f;

	boolean pressLeft = false;
	boolean pressRight = false;
	boolean pressJump = false;
	/**
	 * Jump budget: 0 on the ground, 1 while one mid-air jump is still allowed (after a first jump,
	 * a stomp, or walking off an edge), and 2 once none is left. jump() calls secondJump only when
	 * it is 1.
	 */
	int jump_time = 0;
	/**
	 * Reusable buffer that mTiledMapActor fills with the cells overlapping a rectangle; the
	 * platform and tile checks each refill it before reading it.
	 */
	ArrayList<MyCell> collision = new ArrayList<MyCell>();

	final int horizontal_diatance = 512;
	/**
	 * Seconds given to mTiledMapActor.changeDirection for the camera pan that follows each turn.
	 */
	final float cameraMoveTime = 2.0f;

	/**
	 * Long-press jump: firstJump enables it and zeroes jumpPressTime. While jump stays held,
	 * update adds dt. Between 0.25 s and 0.5 s gravity is skipped, so speedY holds steady. From
	 * 0.35 s on, jump_time becomes 2, which removes the double jump. Past 0.5 s the mode ends.
	 */
	boolean longPressEnabled = false;
	final float MAX_JUMP_PRESS_TIME = 0.5f;
	final float JUMP_PRESS_START_TIME = 0.25f;
	float jumpPressTime;
	/**
	 * While true, lostHp ignores hits. protectTemp and the shield pickup set it, and each of them
	 * clears it again when it ends.
	 */
	boolean invincible = false;
	boolean isDead = false;
	public int currentHp = MAX_HP;

	TiledMapActor mTiledMapActor;
	GameScreen mGameScreen;
	FocusActor mFocusActor;
	ArrayList<MoveActor> mMonsters;

	ArrayList<PropActor> mProps;

	ArrayList<PlatformActor> mPlatforms;

	/**
	 * Afterimage trail. update writes the current frame into shadows[shadow_index] and advances
	 * the index 0, 1, 2, 0, so the three slots hold the last three frames.
	 */
	boolean showShadow = false;
	Shadow shadows[] = new Shadow[3];
	int shadow_index = 0;
	STATE state;
	TextureRegion currentFrame;

	boolean isWeight = false;
	int WEIGHT_TIME = 2;

	boolean isShield = false;
	int SHIELD_TIME = 8;

	boolean isMagnetic = false;
	/**
	 * Power-up durations, in seconds of accumulated Action delta; initProp replaces them with
	 * PropElement parameters. The EXTRA values are added to the speed caps while a boost lasts:
	 * 14.175 rises to 16.065, and 8.1 rises to 11.475.
	 */
	float MAG_TIME = 8f;

	boolean isJumpHigh = false;
	float JUMPHIGH_TIME = 8f;
	float EXTRA_SPEEDY = 1.89f;

	boolean isSpeedUp = false;
	float SPEEDUP_TIME = 8f;
	float EXTRA_SPEEDX = 3.375f;

	/**
	 * Hint areas are 70 by 70 rectangles placed by setInfoRec. Touching one shows a hint image for
	 * 2 s, and these flags stop a second copy from appearing while the first is on screen.
	 */
	public boolean showJumpInfo = false;
	public boolean showShootInfo = false;
	Rectangle info_jump;
	Rectangle info_shoot;

    /**
     * show() has to run before currentFrame is read, because it builds aniRight. draw and the
     * shadow trail use currentFrame before the first aniCheck.
     */
    public Hero(TiledMapActor mTiledMapActor) {
        super(mTiledMapActor);
		this.mTiledMapActor = mTiledMapActor;
		mTiledMapActor.setHero(this);

		state = STATE.IDLE_RIGHT;
		show();

		// internal_bound.x and .y are the offset from the drawn frame to the 33 by 104 collision
		// box; draw and the shadows subtract them from posx and posy.
		internal_bound.set(25f, 6f, 33f, 104f);
		collision_bound.set(0, 0, 33f, 104f);
		collision_bound_temp.set(collision_bound);

		currentFrame = aniRight.getKeyFrame(stateTime, true);
		effect_shield = new Image(Assets.playerShield);
		MyUtils.setCenterOrigin(effect_shield);
		effect_mag = new Image(Assets.effect_mag);
		// Pivot for the magnet effect's endless rotation.
		effect_mag.setOrigin(95, 69);

	}

	/**
	 * Builds each left animation or frame by flipping the same asset used for the right. Run
	 * frames last 0.1 s and idle frames 0.2 s. It also loads the prop parameters and starts the
	 * spawn blink.
	 */
	private void show() {
		aniLeft = new Animation<TextureRegion>(0.1f, getTextureRegionFlip(Assets.leo_run));
		aniRight = new Animation<TextureRegion>(0.1f, getTextureRegion(Assets.leo_run));

		aniIdleLeft = new Animation<TextureRegion>(0.2f, getTextureRegionFlip(Assets.leo_idle));
		aniIdleRight = new Animation<TextureRegion>(0.2f, getTextureRegion(Assets.leo_idle));

		leoJumpRight = getTextureRegion(Assets.leo_fly);
		leoJumpLeft = getTextureRegionFlip(Assets.leo_fly);
		leoDeadRight = getTextureRegion(Assets.leo_dead);
		leoDeadLeft = getTextureRegionFlip(Assets.leo_dead);
		leoFlyLeft = getTextureRegionFlip(Assets.leo_jump);
		leoFlyRight = getTextureRegion(Assets.leo_jump);

		initProp();
		protectTemp();

		for (int i = 0; i < shadows.length; i++) {
			shadows[i] = new Shadow();
		}
	}

	/**
	 * Eight fades of 0.2 s each give 1.6 s of blinking. The closing action clears invincible only
	 * when no shield is active, so the blink cannot end a shield's protection early.
	 */
	public void protectTemp() {
		invincible = true;
		addAction(sequence(repeat(8, sequence(alpha(0.2f, 0.1f), alpha(1f, 0.1f))), new Action() {

			@Override
			public boolean act(float delta) {
				if (!isShield)
					invincible = false;
				return true;
			}
		}));
	}

	public void setMonsters(ArrayList<MoveActor> monsters) {
		mMonsters = monsters;
	}

	public void setProps(ArrayList<PropActor> props) {
		mProps = props;
	}

	public void setPlatforms(ArrayList<PlatformActor> platforms) {
		mPlatforms = platforms;
	}

	public void setFocusActor(FocusActor focusActor) {
		mFocusActor = focusActor;
	}

	/**
	 * Order per frame: sync the shadow trail, apply horizontal input, apply vertical forces, move
	 * and collide, then record a shadow. Left wins when both directions are held.
	 */
	public void update(float dt) {
		stateTime += dt;

		// The trail follows the speed-up or high-jump flags. The unconditional call below
		// re-disables all shadows on every frame while the trail is off.
		if (showShadow != (isSpeedUp || isJumpHigh)) {
			setShowShadow(isSpeedUp || isJumpHigh);
		}
		setShowShadow(showShadow);

		if (pressLeft) {
			goLeft();
		} else if (pressRight) {
			goRight();
		} else {
			// While airborne, with no direction held, the hero keeps most of its momentum because
			// friction is cut to one fifth.
			if (state == STATE.JUMP_LEFT || state == STATE.JUMP_RIGHT || state == STATE.FLY_LEFT || state == STATE.FLY_RIGHT) {
				speedDownX(speedDownRateX / 5);
			} else {
				speedDownX(speedDownRateX);
			}
		}

		// Example of a 0.4 s hold after a first jump. Until 0.25 s gravity applies normally. From
		// 0.25 s to 0.4 s speedY is held, and from 0.35 s jump_time is set to 2. When the button
		// is released, the first branch turns the mode off for good.
		if (!pressJump || !longPressEnabled) {
			longPressEnabled = false;
			speedDownY(gravity);
		} else {
			jumpPressTime += dt;
			if (jumpPressTime >= JUMP_PRESS_START_TIME && jumpPressTime <= MAX_JUMP_PRESS_TIME) {
				if (jumpPressTime >= JUMP_PRESS_START_TIME + 0.1f) {
					jump_time = 2;
				}
			} else {
				speedDownY(gravity);
				if (jumpPressTime > MAX_JUMP_PRESS_TIME)
					longPressEnabled = false;
			}
		}
		moveBy(speedX, speedY);

		// The stored frame is the one aniCheck chose on the previous act, because act calls
		// aniCheck only after update.
		if (showShadow) {
			shadows[shadow_index].setTextureRegion(currentFrame);
			shadows[shadow_index].setPosition(posx - internal_bound.x, posy - internal_bound.y);
			shadow_index = (shadow_index + 1) % shadows.length;
		}
	}

	public void setShowShadow(boolean show) {
		showShadow = show;
		if (!showShadow) {
			for (int i = 0; i < shadows.length; i++) {
				shadows[i].setEnable(false);
			}
		}
	}

	/**
	 * Runs once per hero from show(). Because MAX_HP is static, the value loaded here is the one
	 * every later cap check uses, and currentHp starts full.
	 */
	private void initProp() {
		SHIELD_TIME = PropElement.getParam(PropElement.shield);
		JUMPHIGH_TIME = PropElement.getParam(PropElement.jump_shoe);
		SPEEDUP_TIME = PropElement.getParam(PropElement.fast_shoe);
		MAG_TIME = PropElement.getParam(PropElement.magnetic);
		MAX_HP = PropElement.getParam(PropElement.addlife);
		currentHp = MAX_HP;
	}

	/**
	 * Used by revive to end every power-up at once. The speed caps are lowered only when their
	 * flag is set, and the pending timer Actions check the same flags, so each boost is taken off
	 * once.
	 */
	private void resetPropState() {
		effect_shield.remove();
		if (isShield) {
			isShield = false;
			invincible = false;
			effect_shield.clearActions();
			effect_shield.remove();
		}
		if (isMagnetic) {
			isMagnetic = false;
			effect_mag.clearActions();
			effect_mag.remove();
		}
		isWeight = false;
		if (isJumpHigh) {
			isJumpHigh = false;
			MAX_SPEEDY -= EXTRA_SPEEDY;
		}
		if (isSpeedUp) {
			isSpeedUp = false;
			MAX_SPEEDX -= EXTRA_SPEEDX;
		}
	}

	/**
	 * Gives the speed-up and magnet together, without a PropActor, on the same terms as the SHOE
	 * and MAG pickups. A boost that is already running is not extended.
	 */
	public void getGift() {
		MyUtils.playSound(Assets.sound_getnewbee);
		MyUtils.stopMusic(Assets.music_bgmain);
		mGameScreen.playGetGift(PropActor.SHOE);
		mGameScreen.playGetGift(PropActor.MAG);
		if (!isSpeedUp) {
			isSpeedUp = true;
			MAX_SPEEDX += EXTRA_SPEEDX;
			// Counts delta until SPEEDUP_TIME, then restores the music and the cap. Returning true
			// removes the Action; returning false keeps it running.
			addAction(new Action() {
				float time;
				@Override
				public boolean act(float delta) {
					time += delta;
					if (time >= SPEEDUP_TIME) {
						MyUtils.stopSound(Assets.sound_getnewbee);
						MyUtils.playBgMusic(Assets.music_bgmain);
						if (isSpeedUp) {
							isSpeedUp = false;
							MAX_SPEEDX -= EXTRA_SPEEDX;
						}
						return true;
					} else return false;
				}
			});
		}
		if (!isMagnetic) {
			isMagnetic = true;
			// Inserting the effect before the hero in its parent puts it behind the hero in draw
			// order.
			getParent().addActorBefore(this, effect_mag);
			effect_mag.setPosition(posx - internal_bound.x - 50, posy - internal_bound.y - 40);
			// A parallel action finishes only when all of its children finish, and forever never
			// finishes. So the spin runs until the timer's clearActions stops it.
			effect_mag.addAction(parallel(forever(Actions.rotateBy(180, 0.3f)), new Action() {
				float time = 0;

				@Override
				public boolean act(float delta) {
					time += delta;
					if (time > MAG_TIME) {
						if (isMagnetic) {
							MyUtils.stopSound(Assets.sound_getnewbee);
							MyUtils.playBgMusic(Assets.music_bgmain);
							isMagnetic = false;
							effect_mag.clearActions();
							effect_mag.remove();
						}
						return true;
					} else
						return false;
				}
			}));
			
		}
	}

	/**
	 * Fires any collision trigger at the prop's tile (its position divided by 54) before applying
	 * the prop's effect by type. dealPropCollision then marks the prop as eaten.
	 */
	public void eatProp(PropActor prop) {
		int type = prop.mType;
		doTrigger((int) prop.getX() / 54, (int) prop.getY() / 54);
		switch (type) {
		case PropActor.SANDYGLASS: // extra time
			MyUtils.playSound(Assets.sound_getTime);
			mGameScreen.playGetProp(prop);
			break;
		case PropActor.END_POINT: // level goal
			// isFinish stops the success screen from being shown twice if the goal is touched
			// again.
			if (!mGameScreen.mGameData.isFinish)
				mGameScreen.showGameSuccess();
			break;
		case PropActor.PROMPT:
			mGameScreen.showPrompt();
			break;
		case PropActor.CHECK_POINT:
			mGameScreen.gotFlag(prop);
			break;
		case PropActor.WEIGHT: // weight
			MyUtils.playSound(Assets.sound_getnewbee);
			MyUtils.stopMusic(Assets.music_bgmain);
			isWeight = true;
			// Weight lasts WEIGHT_TIME seconds, counted the same way as the other power-up timers.
			addAction(new Action() {
				float time;

				@Override
				public boolean act(float delta) {
					time += delta;
					if (time >= WEIGHT_TIME) {
						MyUtils.stopSound(Assets.sound_getnewbee);
						MyUtils.playBgMusic(Assets.music_bgmain);
						isWeight = false;
						return true;
					} else return false;
				}
			});
			break;
		case PropActor.STAR: // star
			MyUtils.playSound(Assets.sound_getstar);
			mGameScreen.getStar(prop);
			break;
		case PropActor.TREASURE:
			MyUtils.playSound(Assets.sound_collectprop);
			break;
		case PropActor.BULLET: // bullet
			MyUtils.playSound(Assets.sound_collectprop);
			mGameScreen.mGameData.updateBullet(1);
			break;
		case PropActor.SHIELD: // shield
			MyUtils.playSound(Assets.sound_getnewbee);
			MyUtils.stopMusic(Assets.music_bgmain);
			mGameScreen.playGetProp(prop);
			// A shield that is already active is not refreshed by a second pickup.
			if (!isShield) {
				isShield = true;
				invincible = true;
				getParent().addActor(effect_shield);
				effect_shield.setScale(1.0f);
				effect_shield.setColor(Color.WHITE);
				effect_shield.setPosition(posx - internal_bound.x - 40, posy - internal_bound.y - 40);
				// The pulse alternates scale by plus or minus 0.1 every 0.5 s. The second branch
				// waits SHIELD_TIME - 2 seconds and then blinks four times at 0.5 s each, so with
				// SHIELD_TIME 8 the shield ends after 6 + 2 = 8 s.
				effect_shield.addAction(
						parallel(forever(sequence(Actions.scaleBy(0.1f, 0.1f, 0.5f), Actions.scaleBy(-0.1f, -0.1f, 0.5f))),
		                sequence(delay(SHIELD_TIME - 2),
								repeat(4, sequence(alpha(1f, 0.25f), alpha(0.5f, 0.25f))), new Action() {
					@Override
					public boolean act(float delta) {

						if (isShield) {
							MyUtils.stopSound(Assets.sound_getnewbee);
							MyUtils.playBgMusic(Assets.music_bgmain);
							isShield = false;
							invincible = false;
							effect_shield.remove();
						}
						return true;
					}
				})));
			}
			break;
		case PropActor.MAG: // magnet
			MyUtils.playSound(Assets.sound_getnewbee);
			MyUtils.stopMusic(Assets.music_bgmain);
			mGameScreen.playGetProp(prop);
			if (!isMagnetic) {
				isMagnetic = true;
				getParent().addActorBefore(this, effect_mag);
				effect_mag.setPosition(posx - internal_bound.x - 50, posy - internal_bound.y - 40);
				effect_mag.addAction(parallel(forever(Actions.rotateBy(180, 0.3f)), new Action() {
					float time = 0;

					@Override
					public boolean act(float delta) {
						time += delta;
						if (time > MAG_TIME) {
							if (isMagnetic) {
								MyUtils.stopSound(Assets.sound_getnewbee);
								MyUtils.playBgMusic(Assets.music_bgmain);
								isMagnetic = false;
								effect_mag.clearActions();
								effect_mag.remove();
							}
							return true;
						} else
							return false;
					}
				}));
			}
			break;
		case PropActor.BOUNCE: // high jump
			MyUtils.playSound(Assets.sound_getnewbee);
			MyUtils.stopMusic(Assets.music_bgmain);
			mGameScreen.playGetProp(prop);
			if (!isJumpHigh) {
				isJumpHigh = true;
				// The raised cap lifts firstJump, secondJump and threadMonster, which all read
				// MAX_SPEEDY. It also allows a faster fall, since speedDownY clamps to the same
				// cap.
				MAX_SPEEDY += EXTRA_SPEEDY;
				addAction(new Action() {
					float time;

					@Override
					public boolean act(float delta) {
						time += delta;
						if (time >= JUMPHIGH_TIME) {
							MyUtils.stopSound(Assets.sound_getnewbee);
							MyUtils.playBgMusic(Assets.music_bgmain);
							if (isJumpHigh) {
								isJumpHigh = false;
								MAX_SPEEDY -= EXTRA_SPEEDY;
							}
							return true;
						} else
							return false;
					}
				});
			}
			break;
		case PropActor.SHOE: // speed up
			MyUtils.playSound(Assets.sound_getnewbee);
			MyUtils.stopMusic(Assets.music_bgmain);
			mGameScreen.playGetProp(prop);
			if (!isSpeedUp) {
				isSpeedUp = true;
				MAX_SPEEDX += EXTRA_SPEEDX;
				addAction(new Action() {
					float time;

					@Override
					public boolean act(float delta) {
						time += delta;
						if (time >= SPEEDUP_TIME) {
							MyUtils.stopSound(Assets.sound_getnewbee);
							MyUtils.playBgMusic(Assets.music_bgmain);
							if (isSpeedUp) {
								isSpeedUp = false;
								MAX_SPEEDX -= EXTRA_SPEEDX;
							}
							return true;
						} else
							return false;
					}
				});
			}
			break;
		case PropActor.COIN: // coin
			MyUtils.playSound(Assets.sound_coin);
			mGameScreen.getCoin(prop);
			break;
		case PropActor.HEART: // extra life
			MyUtils.playSound(Assets.sound_getLife);
			// Pre-increments and then clamps, so collecting a heart at full health leaves
			// currentHp at MAX_HP.
			if (++currentHp > MAX_HP)
				currentHp = MAX_HP;
			mGameScreen.playGetProp(prop);
			break;
		}
	}

	/**
	 * Removing the trigger from collisionTriggers makes it fire only once, unlike the area
	 * triggers that dealWithTrigger runs on every overlapping frame.
	 */
	public void doTrigger(int col, int row) {
		Trigger trigger = MarioUtil.getTrigger(col, row, mGameScreen.collisionTriggers);
		if (trigger != null) {
			trigger.react();
			mGameScreen.collisionTriggers.remove(trigger);
		}
	}

	/**
	 * A change of direction first flips the parity and asks the map to pan. Any rightward speed is
	 * then zeroed so the turn is instant. In the air the speed cap is halved to 4.05, or to 5.7375
	 * with the speed-up.
	 */
	public void goLeft() {
		if (flip_count % 2 == 0) {
			flipAnim();
			mTiledMapActor.changeDirection(posx + collision_bound.width - (getCameraRX() - Settings.CENTERX), cameraMoveTime);
		}

		if (state == STATE.FLY_LEFT || state == STATE.FLY_RIGHT) {
			state = STATE.FLY_LEFT;
			if (speedX > 0)
				speedX = 0;
			if (speedX > -MAX_SPEEDX / 2) {
				speedX -= speedUpRateX;
				if (speedX <= -MAX_SPEEDX / 2)
					speedX = -MAX_SPEEDX / 2;
			}
		} else if (state == STATE.JUMP_LEFT || state == STATE.JUMP_RIGHT) {
			state = STATE.JUMP_LEFT;
			if (speedX > 0)
				speedX = 0;
			if (speedX > -MAX_SPEEDX / 2) {
				speedX -= speedUpRateX;
				if (speedX <= -MAX_SPEEDX / 2)
					speedX = -MAX_SPEEDX / 2;
			}
		} else {
			// Only the IDLE states switch to RUN here; a running state is left as it is.
			if (state == STATE.IDLE_LEFT || state == STATE.IDLE_RIGHT)
				state = STATE.RUN_LEFT;
			if (speedX > 0)
				speedX = 0;
			if (speedX > -MAX_SPEEDX) {
				speedX -= speedUpRateX;
				if (speedX <= -MAX_SPEEDX)
					speedX = -MAX_SPEEDX;
			}
		}
	}

	/**
	 * Mirror of goLeft, with the signs reversed, and a pan toward the left edge of the view.
	 */
	public void goRight() {
		if (flip_count % 2 == 1) {
			flipAnim();
			mTiledMapActor.changeDirection(collision_bound.x - (getCameraLX() + Settings.CENTERX), cameraMoveTime);
		}

		if (state == STATE.FLY_LEFT || state == STATE.FLY_RIGHT) {
			state = STATE.FLY_RIGHT;
			if (speedX < 0)
				speedX = 0;
			if (speedX < MAX_SPEEDX / 2) {
				speedX += speedUpRateX;
				if (speedX >= MAX_SPEEDX / 2)
					speedX = MAX_SPEEDX / 2;
			}
		} else if (state == STATE.JUMP_LEFT || state == STATE.JUMP_RIGHT) {
			state = STATE.JUMP_RIGHT;
			if (speedX < 0)
				speedX = 0;
			if (speedX < MAX_SPEEDX / 2) {
				speedX += speedUpRateX;
				if (speedX >= MAX_SPEEDX / 2)
					speedX = MAX_SPEEDX / 2;
			}
		} else {
			if (state == STATE.IDLE_LEFT || state == STATE.IDLE_RIGHT)
				state = STATE.RUN_RIGHT;
			if (speedX < 0)
				speedX = 0;
			if (speedX < MAX_SPEEDX) {
				speedX += speedUpRateX;
				if (speedX >= MAX_SPEEDX)
					speedX = MAX_SPEEDX;
			}
		}
	}

	public boolean faceLeft() {
		return flip_count % 2 == 0;
	}

	/**
	 * Moves speedX toward zero without overshooting. For example, 0.2 with a rate of 0.378 becomes
	 * 0, not -0.178.
	 */
	public void speedDownX(float rate) {
		if (speedX < 0) {
			if (speedX + rate >= 0) {
				speedX = 0;
			} else
				speedX += rate;
		} else if (speedX > 0) {
			if (speedX - rate <= 0) {
				speedX = 0;
			} else
				speedX -= rate;
		}
	}

	/**
	 * Also drives the state machine. A negative speedY while in a ground state means the hero
	 * walked off an edge; FLY is set and jump_time becomes 1, so one mid-air jump remains. A
	 * speedY of exactly 0 means the collision code landed the hero, so the jump state is reset and
	 * RUN or IDLE is chosen from speedX.
	 */
	public void speedDownY(float rate) {
		if (speedY < 0) {
			if (state == STATE.IDLE_LEFT || state == STATE.JUMP_LEFT || state == STATE.RUN_LEFT) {
				if (state != STATE.JUMP_LEFT)
					jump_time = 1;
				state = STATE.FLY_LEFT;
			} else if (state == STATE.IDLE_RIGHT || state == STATE.JUMP_RIGHT || state == STATE.RUN_RIGHT) {
				if (state != STATE.JUMP_RIGHT)
					jump_time = 1;
				state = STATE.FLY_RIGHT;
			}
		} else if (speedY == 0) {
			longPressEnabled = false;
			jump_time = 0;
			if (speedX > 0)
				state = STATE.RUN_RIGHT;
			else if (speedX < 0)
				state = STATE.RUN_LEFT;
			else {
				if (state == STATE.RUN_LEFT || state == STATE.FLY_LEFT || state == STATE.JUMP_LEFT)
					state = STATE.IDLE_LEFT;
				else if (state == STATE.RUN_RIGHT || state == STATE.FLY_RIGHT || state == STATE.JUMP_RIGHT) {
					state = STATE.IDLE_RIGHT;
				}
			}
		}

		// speedY is never left at 0. A resting hero gets -0.1, not full gravity, so the floor
		// check keeps touching ground and setting it back to 0 each frame. The -0.1 tests in
		// dealBottomSlopCollision depend on this value.
		if (speedY == 0) {
			speedY -= 0.1f;
		} else {
			speedY -= rate;
			if (speedY == 0) {
				speedY -= 0.1f;
			}
		}

		// Terminal fall speed: 14.175 normally, and 16.065 with high jump.
		if (speedY < -MAX_SPEEDY)
			speedY = -MAX_SPEEDY;
	}

	/**
	 * A first jump is allowed only from the ground states. From JUMP or FLY, only the single
	 * mid-air jump is allowed, while jump_time is 1.
	 */
	public void jump() {
		if (state == STATE.IDLE_LEFT || state == STATE.RUN_LEFT) {
			firstJump(STATE.JUMP_LEFT);
		} else if (state == STATE.IDLE_RIGHT || state == STATE.RUN_RIGHT) {
			firstJump(STATE.JUMP_RIGHT);
		} else if (state == STATE.JUMP_LEFT || state == STATE.FLY_LEFT) {
			if (jump_time == 1)
				secondJump(STATE.JUMP_LEFT);
		} else if (state == STATE.JUMP_RIGHT || state == STATE.FLY_RIGHT) {
			if (jump_time == 1)
				secondJump(STATE.JUMP_RIGHT);
		}
	}

	private void firstJump(STATE direction) {
		if (direction == STATE.JUMP_LEFT || direction == STATE.JUMP_RIGHT) {
			if (isJumpHigh)
				MyUtils.playSound(Assets.sound_jumphigh);
			else
				MyUtils.playSound(Assets.sound_jump);
			longPressEnabled = true;
			jumpPressTime = 0;
			jump_time = 1;
			state = direction;
			// Running toward the jump direction adds a tenth of the run speed. For example, a jump
			// to the right at speedX 8.1 gives 14.175 + 0.81 = 14.985, and speedX then drops to
			// 6.48.
			if (state == STATE.JUMP_LEFT)
				speedY = MAX_SPEEDY + (speedX < 0 ? -speedX / 10 : 0);
			else if (state == STATE.JUMP_RIGHT)
				speedY = MAX_SPEEDY + (speedX > 0 ? speedX / 10 : 0);
			speedX *= 0.8f;
			// Clearing onSlop stops the next moveBy from turning this upward dy into motion along
			// the slope.
			onSlop = false;
		}
	}

	/**
	 * The mid-air jump always uses the plain cap, gets no long-press hold, and uses up the budget.
	 */
	private void secondJump(STATE direction) {
		if (direction == STATE.JUMP_LEFT || direction == STATE.JUMP_RIGHT) {
			if (isJumpHigh)
				MyUtils.playSound(Assets.sound_jumphigh);
			else
				MyUtils.playSound(Assets.sound_jump);
			longPressEnabled = false;
			jump_time = 2;
			state = direction;
			speedY = MAX_SPEEDY;
		}
	}

	/**
	 * Overrides the actor move. The animations in setDead and setFallDead also come through here,
	 * because libGDX move-by actions call moveBy. Only collision_bound is moved. The handlers
	 * below adjust it in turn, so the ones later in the list override the earlier ones, and
	 * dealWithRealMove commits the result to posx and posy.
	 */
	@Override
	public void moveBy(float dx, float dy) {
		tempPos.x = posx;
		tempPos.y = posy;
		// For an angle of 30 degrees and dx 8, this gives dx 6.93 and dy 4. For 150 degrees the
		// signs are flipped: dy = -4, so moving right goes downhill, and dx stays 6.93 because the
		// cosine is negative.
		if (onSlop) {
			// follow the slope: split the horizontal step along the slope angle
			dy = dx * MathUtils.sin(currentSlopAngle) * (currentSlopAngle < MathUtils.PI / 2 ? 1 : -1);
			dx = MathUtils.cos(currentSlopAngle) * dx * (currentSlopAngle < MathUtils.PI / 2 ? 1 : -1);
		}

		// Keeps the box inside the map horizontally, between 0 and map_width minus the box width;
		// vertical movement is not clamped here.
		if (tempPos.x + dx < 0)
			tempPos.x = 0;
		else if (tempPos.x + dx > Settings.map_width - internal_bound.getWidth())
			tempPos.x = Settings.map_width - internal_bound.getWidth();
		else
			tempPos.x += dx;

		tempPos.y += dy;

		collision_bound.x = tempPos.x;
		collision_bound.y = tempPos.y;

		// While dead, the fall animation passes through everything: position is committed directly
		// and no collisions or map scrolling happen.
		if (isDead) {
			posx = collision_bound.x;
			posy = collision_bound.y;
			return;
		}
		
		dealMonsterCollision();
		dealPropCollision();
		dealSinglePlatformCollision();
		dealPlatformCollision();
		dealWithMask();
		dealWithTrigger();
		dealTopSlopCollision(dx, dy);
		dealBottomSlopCollision(dx, dy);
		dealTileCollision(dx, dy);

		// The hint appears beside the hero on the back map and removes itself after 2 s, which
		// also clears the flag so the hint can show again.
		if (info_jump != null && !showJumpInfo && MyUtils.Intersect(collision_bound, info_jump) != null) {
			showJumpInfo = true;
			final Image jump_info = new Image(Assets.info_double_jump);
			jump_info.setPosition(getRight(), getTop());
			mGameScreen.backMap.addActor(jump_info);
			jump_info.addAction(sequence(delay(2, new Action() {
				@Override
				public boolean act(float delta) {
					showJumpInfo = false;
					jump_info.remove();
					return true;
				}
			})));
		}
		if (info_shoot != null && !showShootInfo && MyUtils.Intersect(collision_bound, info_shoot) != null) {
			showShootInfo = true;
			final Image shoot_info = new Image(Assets.info_shoot);
			shoot_info.setPosition(getRight(), getTop());
			mGameScreen.backMap.addActor(shoot_info);
			shoot_info.addAction(sequence(delay(2, new Action() {
				@Override
				public boolean act(float delta) {
					showShootInfo = false;
					shoot_info.remove();
					return true;
				}
			})));
		}
	}

	/**
	 * Walks backward so that removing props that have left the stage does not skip the next entry.
	 * Only props that are on screen and not yet activated are tested.
	 */
	public void dealPropCollision() {
		for (int i = mProps.size() - 1; i >= 0; i--) {
			PropActor prop = mProps.get(i);
			if (prop.getParent() == null) {
				mProps.remove(i);
			} else if (prop.isInScreen && !prop.hasBeenActived) {
				if (collision_bound.overlaps(prop.collision_bound)) {
					eatProp(prop);
					prop.beEat();
				}
			}
		}
	}

	/**
	 * One-way platforms are checked only while falling or at rest. If the last committed box
	 * (collision_bound_temp) already overlaps a platform, the hero is inside it and passes
	 * through. Otherwise the hero lands only on a cell whose top is at or below the previous
	 * bottom, so a platform can only be landed on from above.
	 */
	public void dealSinglePlatformCollision() {
		if (speedY > 0)
			return;
		Rectangle rec_intersertion;
		mTiledMapActor.getCollisionPlatform(collision, collision_bound_temp);
		if (collision.size() == 0) {
			mTiledMapActor.getCollisionPlatform(collision, collision_bound);
			for (int i = 0; i < collision.size(); i++) {
				MyCell cell = collision.get(i);
				rec_intersertion = MyUtils.Intersect(collision_bound, cell.getBound());
				if (rec_intersertion != null && cell.getTop() <= collision_bound_temp.getY()) {
					switch (MarioUtil.getHitPosition(rec_intersertion, collision_bound, cell.getBound())) {
					case BOTTOM_LEFT:
					case BOTTOM_RIGHT:
					case BOTTOM:
						speedY = 0;
						// Sets posy directly instead of going through dealWithRealMove. The map is
						// shifted by the same vertical correction so the view follows the snap.
						float deltaY = cell.getTop() - getY();
						posy = cell.getTop();
						collision_bound.y = posy;
						mTiledMapActor.moveBy(0, deltaY);
						break;
					default:
						break;
					}
				}
			}
		}
	}

	/**
	 * Backward walk for the same removal reason as the prop loop. The rising check is inside the
	 * loop, so a jump leaves the method at once. A landing requires the platform top, shifted by
	 * the hero's speedY (and by the platform's own speed when it rises), to be below getY().
	 */
	public void dealPlatformCollision() {
		for (int i = mPlatforms.size() - 1; i >= 0; i--) {
			if (speedY > 0)
				return;
			PlatformActor platform = mPlatforms.get(i);
			if (platform.getParent() == null) {
				mPlatforms.remove(i);
			} else if (platform.isInScreen) {
				if (platform.canStand) {
					if (collision_bound.overlaps(platform.collision_bound)) {
						if (platform.speedY > 0 && platform.getTop() + speedY - platform.speedY < getY() || platform.getTop() + speedY < getY()) {
							platform.setHeroStanding(true);
							speedY = 0;
							float deltaY = platform.getTop() - getY();
							posy = platform.getTop();
							collision_bound.y = posy;
							mTiledMapActor.moveBy(0, deltaY);
						}
					}
				}
			}
		}
	}

	/**
	 * A fixed 29.7 launch, roughly twice a normal jump, with no long-press and no double jump.
	 * State changes only when the hero was on the ground.
	 */
	public void springUp() {
		MyUtils.playSound(Assets.sound_spring);
		speedY = 29.7f;
		if (state == STATE.IDLE_LEFT || state == STATE.RUN_LEFT) {
			longPressEnabled = false;
			jumpPressTime = 0;
			jump_time = 2;
			state = STATE.JUMP_LEFT;
		} else if (state == STATE.IDLE_RIGHT || state == STATE.RUN_RIGHT) {
			longPressEnabled = false;
			jumpPressTime = 0;
			jump_time = 2;
			state = STATE.JUMP_RIGHT;
		}
	}

	/**
	 * The hit position is read from the hero's side. A BOTTOM hit is a stomp. A BOTTOM corner
	 * counts as a stomp only while falling and when the overlap is wider than it is tall;
	 * otherwise it is a side hit. A stomp on a monster whose isHarmful field is false returns at
	 * once, which skips every remaining monster this frame.
	 */
	public void dealMonsterCollision() {
		if (mGameScreen.mGameData.isFinish)
			return;
		MoveActor monster;
		Rectangle rec_intersertion;
		for (int i = mMonsters.size() - 1; i >= 0; i--) {
			monster = mMonsters.get(i);
			if (monster.getParent() == null) {
				mMonsters.remove(i);
			} else if (!monster.isDead && monster.isInScreen) {
				rec_intersertion = MyUtils.Intersect(collision_bound, monster.collision_bound);
				if (rec_intersertion != null) {
					switch (MarioUtil.getHitPosition(rec_intersertion, collision_bound, monster.collision_bound)) {
					case BOTTOM_LEFT:
						if (rec_intersertion.width > rec_intersertion.height && speedY < 0) {
							if (!monster.isHarmful)
								return;
							if (monster.cantBeTreaded()) {
								lostHp();
							} else
								threadMonster(monster);
						} else {
							if (monster.isHarmful()) {
								lostHp();
							}
						}

						break;
					case BOTTOM:
						if (!monster.isHarmful)
							return;
						if (monster.cantBeTreaded()) {
							lostHp();
						} else
							threadMonster(monster);
						break;
					case BOTTOM_RIGHT:
						if (rec_intersertion.width > rec_intersertion.height && speedY < 0) {
							if (!monster.isHarmful)
								return;
							if (monster.cantBeTreaded()) {
								lostHp();
							} else
								threadMonster(monster);
						} else {
							if (monster.isHarmful()) {
								lostHp();
							}
						}

						break;
					case TOP_LEFT:
					case TOP_RIGHT:
					case TOP:
					case LEFT:
					case RIGHT:
						if (monster.isHarmful()) {
							lostHp();
						}
						break;
					default:
						break;
					}
				}
			}
		}

	}

	public void LogI(String msg) {
		Gdx.app.log("Hero", msg);
	}

	/**
	 * The name "info1" places the jump hint; any other name replaces the shoot hint.
	 */
	public void setInfoRec(float x, float y, String name) {
		if (name.equals("info1")) {
			info_jump = new Rectangle(x, y, 70f, 70f);
		} else {
			info_shoot = new Rectangle(x, y, 70f, 70f);
		}
	}

	/**
	 * Ignored while invincible, which covers the post-hit blink and the shield, and once dead, so a
	 * second hit in the frame of death costs nothing. Reaching exactly 0 HP triggers death. Any
	 * other loss grants about 1.6 s of blinking invincibility.
	 */
	public void lostHp() {
		if (invincible || isDead)
			return;
		currentHp--;
		mGameScreen.mGameData.checkFlag(getX(), getY());
		if (currentHp == 0) {
			MyUtils.stopMusic(Assets.music_bgmain);
			MyUtils.playSound(Assets.sound_fail);
			setDead();

		} else {
			MyUtils.playSound(Assets.sound_losthp);
			protectTemp();
		}
		mGameScreen.updateHp();
	}

	/**
	 * Death by falling ends the level at once through isFinish. The hero hops up 75.6 px in 0.16
	 * s, then drops until its top is 100 px below the camera bottom, at 472.5 px/s. For example, a
	 * top 400 px above the camera bottom gives height 500 and a 575.6 px drop lasting about 1.22
	 * s.
	 */
	public void setFallDead() {
		if (isDead)
			return;
		mGameScreen.mGameData.isFinish = true;
		MyUtils.stopMusic(Assets.music_bgmain);
		MyUtils.playSound(Assets.sound_fail);
		isDead = true;
		currentHp = 0;
		mGameScreen.updateHp();
		if (state == STATE.IDLE_LEFT || state == STATE.RUN_LEFT || state == STATE.JUMP_LEFT || state == STATE.FLY_LEFT) {
			state = STATE.DEAD_LEFT;
		} else {
			state = STATE.DEAD_RIGHT;
		}
		aniCheck();
		float height = getTop() - mTiledMapActor.getCameraBY() + 100;
		addAction(sequence(Actions.moveBy(0, 75.6f, 0.16f, Interpolation.sine), Actions.moveBy(0, -height - 75.6f, (height + 75.6f) / 472.5f, Interpolation.sineIn),
				delay(0.1f, new Action() {
					@Override
					public boolean act(float delta) {
						// Picks the revive prompt if currentHp is above zero when the animation
						// ends, and game over otherwise.
						if (currentHp > 0) {
							mGameScreen.showRevive(false);
						} else
							mGameScreen.showGameOver(Settings.HP_OUT);
						return true;
					}
				})));
	}

	/**
	 * Same hop-and-drop animation as setFallDead but always ends in game over. Unlike setFallDead,
	 * it does not set isFinish.
	 */
	public void setDead() {
		isDead = true;
		currentHp = 0;
		if (state == STATE.IDLE_LEFT || state == STATE.RUN_LEFT || state == STATE.JUMP_LEFT || state == STATE.FLY_LEFT) {
			state = STATE.DEAD_LEFT;
		} else {
			state = STATE.DEAD_RIGHT;
		}
		aniCheck();
		float height = getTop() - mTiledMapActor.getCameraBY() + 100;
		addAction(sequence(Actions.moveBy(0, 75.6f, 0.16f, Interpolation.sine), Actions.moveBy(0, -height - 75.6f, (height + 75.6f) / 472.5f, Interpolation.sineIn),
				delay(0.1f, new Action() {
					@Override
					public boolean act(float delta) {
						mGameScreen.showGameOver(Settings.HP_OUT);
						return true;
					}
				})));
	}

	/**
	 * Order matters here. Power-ups are cleared before the position reset. The setPosition
	 * override moves both collision boxes, so the next moveBy starts from the revive point. The
	 * map is then re-centered and a fresh 1.6 s blink protects the hero.
	 */
	public void revive(float posx, float posy) {
		resetPropState();
		mGameScreen.mGameData.isFinish = false;
		setPosition(posx, posy);
		speedX = 0;
		speedY = 0;
		isDead = false;
		state = STATE.IDLE_RIGHT;
		aniCheck();
		mTiledMapActor.focusHeroPos();
		protectTemp();
	}

	/**
	 * clearActions also drops any pending power-up timers, so their flags stay as they are. The
	 * hero stays visible for duration seconds and then fades out over the same time.
	 */
	public void setStopAndDismiss(float duration) {
		speedX = 0;
		speedY = 0;
		pressLeft = false;
		pressRight = false;
		pressJump = false;
		clearActions();
		addAction(sequence(delay(duration), alpha(0, duration)));
	}

	public void setGameScreen(GameScreen gameScreen) {
		mGameScreen = gameScreen;
	}

	/**
	 * After a stomp the hero bounces at full jump speed. jump_time is set to 1, so one more
	 * mid-air jump is available.
	 */
	public void threadMonster(MoveActor monster) {
		monster.treaded();
		longPressEnabled = false;
		jumpPressTime = 0;
		jump_time = 1;
		speedY = MAX_SPEEDY;
	}

	/**
	 * Resolves tile overlaps in two passes over the same cell list. The first pass charges spike
	 * tiles and fixes floors, ceilings and plain walls; for corners it only corrects vertically.
	 * The second pass recomputes each overlap against the already corrected box and also pushes
	 * out sideways at corners. The move is then committed.
	 */
	public void dealTileCollision(float dx, float dy) {
		Rectangle rec_intersertion;
		mTiledMapActor.getCollisionCells(collision, collision_bound);

		for (int i = 0; i < collision.size(); i++) {
			MyCell cell = collision.get(i);
			rec_intersertion = MyUtils.Intersect(collision_bound, cell.getBound());
			if (rec_intersertion != null) {
				if (MarioUtil.isCubeSpikeTile(cell.getId())) {
					lostHp();
				} else {
					switch (MarioUtil.getHitPosition(rec_intersertion, collision_bound, cell.getBound())) {
					case BOTTOM_LEFT:
						// A corner overlap no taller than it is wide is treated as landing; a
						// taller one is left for the second pass to push out sideways.
						if (rec_intersertion.height <= rec_intersertion.width) {
							collision_bound.y = cell.getTop();
							speedY = 0;
						}
						if (state == STATE.IDLE_LEFT || state == STATE.IDLE_RIGHT || state == STATE.RUN_LEFT || state == STATE.RUN_RIGHT) {
							// Only a hero in a ground state counts as standing on the cell.
							cell.beStandOn(getParent());
						}
						break;
					case BOTTOM_RIGHT:
						if (rec_intersertion.height <= rec_intersertion.width) {
							collision_bound.y = cell.getTop();
							speedY = 0;
						}
						if (state == STATE.IDLE_LEFT || state == STATE.IDLE_RIGHT || state == STATE.RUN_LEFT || state == STATE.RUN_RIGHT) {
							cell.beStandOn(getParent());
						}
						break;
					case BOTTOM:
						speedY = 0;
						collision_bound.y = cell.getTop();
						if (state == STATE.IDLE_LEFT || state == STATE.IDLE_RIGHT || state == STATE.RUN_LEFT || state == STATE.RUN_RIGHT) {
							cell.beStandOn(getParent());
						}
						break;
					case TOP_LEFT:
						// A ceiling corner stops the jump only if more than a third of the box
						// width (11 px for the 33 px box) is under the tile while rising.
						// revertSpeedY turns 10 into -3.
						if (rec_intersertion.width > collision_bound.width / 3 && speedY > 0) {
							revertSpeedY();
							longPressEnabled = false;
							collision_bound.y = cell.getY() - collision_bound.height;
							if (cell.isSmashable())
								smashTile(cell, MarioUtil.HIT_POSITION.BOTTOM);
						}
						break;
					case TOP_RIGHT:
						if (rec_intersertion.width > collision_bound.width / 3 && speedY > 0) {
							revertSpeedY();
							longPressEnabled = false;
							collision_bound.y = cell.getY() - collision_bound.height;
							if (cell.isSmashable())
								smashTile(cell, MarioUtil.HIT_POSITION.BOTTOM);
						}
						break;
					case TOP:
						revertSpeedY();
						longPressEnabled = false;
						collision_bound.y = cell.getY() - collision_bound.height;
						if (cell.isSmashable())
							smashTile(cell, MarioUtil.HIT_POSITION.BOTTOM);
						break;
					case LEFT:
						speedX = 0;
						collision_bound.x = cell.getRight();
						break;
					case RIGHT:
						speedX = 0;
						collision_bound.x = cell.getX() - collision_bound.width;
						break;
					default:
						MyUtils.log("unknow=first rec:" + rec_intersertion.toString() + "  collosion_bound:" + collision_bound.toString() + "  cell:"
								+ cell.toString());
						break;
					}
				}
			}
		}

		for (int i = 0; i < collision.size(); i++) {
			MyCell cell = collision.get(i);
			rec_intersertion = MyUtils.Intersect(collision_bound, cell.getBound());
			if (rec_intersertion != null) {
				switch (MarioUtil.getHitPosition(rec_intersertion, collision_bound, cell.getBound())) {
				case BOTTOM_LEFT:
					if (rec_intersertion.height <= rec_intersertion.width) {
						collision_bound.y = cell.getTop();
						speedY = 0;
					} else {
						collision_bound.x = cell.getRight();
					}
					// If the corrected x equals the committed posx, the hero made no horizontal
					// progress and speedX is cleared.
					if (collision_bound.x == posx) {
						speedX = 0;
					}
					if (state == STATE.IDLE_LEFT || state == STATE.IDLE_RIGHT || state == STATE.RUN_LEFT || state == STATE.RUN_RIGHT) {
						cell.beStandOn(getParent());
					}
					break;
				case BOTTOM_RIGHT:
					if (rec_intersertion.height <= rec_intersertion.width) {
						collision_bound.y = cell.getTop();
						speedY = 0;
					} else {
						collision_bound.x = cell.getX() - collision_bound.width;
					}
					if (collision_bound.x == posx) {
						speedX = 0;
					}
					if (state == STATE.IDLE_LEFT || state == STATE.IDLE_RIGHT || state == STATE.RUN_LEFT || state == STATE.RUN_RIGHT) {
						cell.beStandOn(getParent());
					}
					break;
				case BOTTOM:
					speedY = 0;
					collision_bound.y = cell.getTop();
					if (state == STATE.IDLE_LEFT || state == STATE.IDLE_RIGHT || state == STATE.RUN_LEFT || state == STATE.RUN_RIGHT) {
						cell.beStandOn(getParent());
					}
					break;
				case TOP_LEFT:
					if (rec_intersertion.width > collision_bound.width / 3 && speedY > 0) {
						revertSpeedY();
						longPressEnabled = false;
						collision_bound.y = cell.getY() - collision_bound.height;
						if (cell.isSmashable())
							smashTile(cell, MarioUtil.HIT_POSITION.BOTTOM);
					} else {
						collision_bound.x = cell.getRight();
					}
					if (speedX < 0)
						speedX = 0;
					break;
				case TOP_RIGHT:
					if (rec_intersertion.width > collision_bound.width / 3 && speedY > 0) {
						revertSpeedY();
						longPressEnabled = false;
						collision_bound.y = cell.getY() - collision_bound.height;
						if (cell.isSmashable())
							smashTile(cell, MarioUtil.HIT_POSITION.BOTTOM);
					} else {
						collision_bound.x = cell.getX() - collision_bound.width;
					}
					if (speedX > 0)
						speedX = 0;
					break;
				case TOP:
					revertSpeedY();
					longPressEnabled = false;
					collision_bound.y = cell.getY() - collision_bound.height;
					if (cell.isSmashable())
						smashTile(cell, MarioUtil.HIT_POSITION.BOTTOM);
					break;
				case LEFT:
					speedX = 0;
					collision_bound.x = cell.getRight();
					break;
				case RIGHT:
					speedX = 0;
					collision_bound.x = cell.getX() - collision_bound.width;
					break;
				default:
					MyUtils.log("unknow=first rec:" + rec_intersertion.toString() + "  collosion_bound:" + collision_bound.toString() + "  cell:"
							+ cell.toString());
					break;
				}
			}
		}
		dealWithRealMove(dx, dy);

	}

	/**
	 * Unlike doTrigger, area triggers react on every frame of overlap and are not removed. A hide
	 * request wins over a show request, and the name of the last matching trigger is used.
	 */
	public void dealWithTrigger() {
		Trigger trigger;
		boolean isHideMask = false, isShowMask = false;
		String maskName = "";
		for (int i = 0; i < mGameScreen.triggers.size(); i++) {
			trigger = mGameScreen.triggers.get(i);
			if (trigger.overlaps(collision_bound)) {
				trigger.react();
				if (trigger.isHideMask()) {
					isHideMask = true;
					maskName = trigger.mName;
				} else if (trigger.isShowMask()) {
					isShowMask = true;
					maskName = trigger.mName;
				}
			}
		}
		if (isHideMask) {
			mGameScreen.tiledMapActor.getMaskLayer(maskName).hide();
		} else if (isShowMask) {
			mGameScreen.tiledMapActor.showMask();
		}
	}

	/**
	 * Runs before dealWithTrigger in moveBy, so a trigger's mask decision overrides this one in
	 * the same frame.
	 */
	public void dealWithMask() {
		if (mTiledMapActor.isCollisionMask(collision_bound)) {
			mGameScreen.tiledMapActor.getMaskLayer("").hide();
		} else {
			mGameScreen.tiledMapActor.showMask();
		}
	}

	public void revertSpeedY() {
		speedY = -speedY * 0.3f;
	}

	/**
	 * Sloped ceiling. When rising, the hero bounces down and the box is placed so its top follows
	 * the slope line, using the tangent of the angle and the slope's base offsets. Otherwise the
	 * hero is pushed sideways off the slope and speedX is cleared. The result is then committed.
	 */
	public void dealTopSlopCollision(float dx, float dy) {
		MyCell slop = mTiledMapActor.getCollisionTopSlopCells(collision_bound);
		if (slop != null) {
			if (speedY > 0) {
				revertSpeedY();
				longPressEnabled = false;
				if (slop.getAngle() < Math.PI / 2) {
					collision_bound.y = (float) (Math.tan(slop.getAngle())
							* (slop.getRight() - collision_bound.x - collision_bound.width - slop.getBaseWidth()) - collision_bound.height
							+ slop.getY() + slop.getBaseHight());
				} else {
					collision_bound.y = (float) (Math.tan(Math.PI - slop.getAngle())
							* (collision_bound.x - slop.getX() - slop.getBaseWidth()) - collision_bound.height + slop.getY() + slop.getBaseHight());
				}
			} else {
				speedX = 0;
				if (slop.getAngle() < Math.PI / 2) {
					collision_bound.x = (float) ((slop.getRight() - collision_bound.width - slop.getBaseWidth()) - (collision_bound.y
							+ collision_bound.height - slop.getY() - slop.getBaseHight())
							* Math.tan(Math.PI / 2 - slop.getAngle()));
				} else {
					collision_bound.x = (float) (slop.getX() + slop.getBaseWidth() + (collision_bound.y + collision_bound.height - slop.getY() - slop
							.getBaseHight()) * Math.tan(slop.getAngle() - Math.PI / 2));
				}
			}
			dealWithRealMove(dx, dy);
		}
	}

	/**
	 * Set by dealBottomSlopCollision and read by the next moveBy to turn horizontal motion into
	 * motion along the slope; firstJump clears it.
	 */
	boolean onSlop;
	float currentSlopAngle;

	/**
	 * Angles below pi/2 rise to the right and are measured at the box's right edge; larger angles
	 * use the left edge, measured from the slope's right side. Example at 45 degrees: slope at x 0
	 * and y 0 with no base and a right edge at x 20 gives a surface height of 20. At 135 degrees,
	 * with the slope's right edge at 54 and the box's left edge at 44, tan(-1) times -10 gives 10.
	 */
	public void dealBottomSlopCollision(float dx, float dy) {
		if (speedY > 0)
			return;
		MyCell slop = mTiledMapActor.getCollisionSlopCells(collision_bound);
		if (slop != null) {
			currentSlopAngle = (float) slop.getAngle();
			int baseHeight = slop.getBaseHight();
			int baseWidth = slop.getBaseWidth();
			// The hero snaps to the surface when its bottom is no more than 0.1 above the line, or
			// when it is resting with speedY between -0.1 and 0, so walking downhill does not lift
			// it off the slope.
			if ((Math.tan(currentSlopAngle) * (collision_bound.x + collision_bound.width - slop.getX() - baseWidth) + 0.1f >= (collision_bound.y
					- slop.getY() - baseHeight)
					|| (speedY <= 0 && speedY >= -0.1f)) && currentSlopAngle < MathUtils.PI / 2) {
				onSlop = true;
				collision_bound.y = (float) (slop.getY() + baseHeight + Math.tan(currentSlopAngle)
						* (collision_bound.x + collision_bound.width - slop.getX() - baseWidth));
				speedY = 0;
				dealWithRealMove(dx, dy);
			} else if ((Math.tan(currentSlopAngle) * (collision_bound.x - slop.getRight() + baseWidth) + 0.1f >= (collision_bound.y - slop.getY() - baseHeight)
					|| (speedY <= 0 && speedY >= -0.1f)) && currentSlopAngle > MathUtils.PI / 2) {
				onSlop = true;
				collision_bound.y = (float) (slop.getY() + baseHeight + Math.tan(currentSlopAngle) * (collision_bound.x - slop.getRight() + baseWidth));
				speedY = 0;
				dealWithRealMove(dx, dy);
			} else {
				onSlop = false;
			}
		} else {
			if (onSlop) {
				// leaving a slope onto empty ground: snap to the tile grid
				if (mTiledMapActor.isNullTile((int) ((collision_bound.x + collision_bound.getWidth()) / Settings.tile_size),
						(int) collision_bound.y / Settings.tile_size) && dx > 0) {
					// Integer division truncates y to the bottom of its tile row, and the resting
					// -0.1 nudge is cleared.
					collision_bound.y = (int) collision_bound.y / Settings.tile_size * Settings.tile_size;
					if (speedY == -0.1f)
						speedY = 0;
				} else if (mTiledMapActor.isNullTile((int) (collision_bound.x / Settings.tile_size), (int) collision_bound.y / Settings.tile_size) && dx < 0) {
					collision_bound.y = (int) collision_bound.y / Settings.tile_size * Settings.tile_size;
					if (speedY == -0.1f)
						speedY = 0;
				}
			}
			onSlop = false;
		}
	}

	/**
	 * Reused on every commit to avoid allocating a vector each frame.
	 */
	Vector2 delta = new Vector2();

	/**
	 * May run several times in one moveBy, from the slope and tile handlers. After the first call
	 * posx already equals collision_bound, so later calls scroll only by the further correction.
	 */
	private void dealWithRealMove(float dx, float dy) {
		delta.x = collision_bound.x - posx;
		delta.y = collision_bound.y - posy;
		// the map only scrolls while the hero is outside the central camera area
		if (posx < getCameraLX() + Settings.CENTERX && dx > 0) {
			if (collision_bound.x < getCameraLX() + Settings.CENTERX) {
				delta.x = 0;
			} else
				delta.x = collision_bound.x - (getCameraLX() + Settings.CENTERX);
		} else if (posx + collision_bound.width > getCameraRX() - Settings.CENTERX && dx < 0) {
			if (collision_bound.x + collision_bound.width > getCameraRX() - Settings.CENTERX) {
				delta.x = 0;
			} else
				delta.x = collision_bound.x - (getCameraRX() - Settings.CENTERX);
		}
		if (posy < getCameraBY() + Settings.CENTERY && dy > 0) {
			if (collision_bound.y < getCameraBY() + Settings.CENTERY) {
				delta.y = 0;
			} else
				delta.y = collision_bound.y - (getCameraBY() + Settings.CENTERY);
		} else if (posy + collision_bound.height > getCameraTY() - Settings.CENTERY && dy < 0) {
			if (collision_bound.y + collision_bound.height > getCameraTY() - Settings.CENTERY) {
				delta.y = 0;
			} else
				delta.y = collision_bound.y - (getCameraTY() - Settings.CENTERY);
		}
		// The scroll is capped at this frame's intended movement, so a large collision snap does
		// not jump the view more than the hero tried to move.
		if (Math.abs(delta.x) > Math.abs(dx)) {
			delta.x = dx;
		}
		if (Math.abs(delta.y) > Math.abs(dy)) {
			delta.y = dy;
		}
		posx = collision_bound.x;
		posy = collision_bound.y;
		collision_bound_temp.x = posx;
		collision_bound_temp.y = posy;
		mTiledMapActor.moveBy(delta.x, delta.y);
	}

	/**
	 * Fires the tile's trigger and may spawn a prop. A RANDOM_BLOCK gives a random prop. Otherwise
	 * a prop tile on the props layer at the same cell is used. A POWERUP_BLOCK is used only when
	 * that layer has no tile there. A switch tile becomes a disabled switch. boundTop is the tile
	 * moved up one tile, and monsters standing in it are hit from below.
	 */
	public void smashTile(MyCell cell, MarioUtil.HIT_POSITION hit_position) {
		MyUtils.playSound(Assets.sound_btnDown);
		Rectangle boundTop = new Rectangle(cell.getBound());
		boundTop.setY(boundTop.getY() + Settings.tile_size);
		doTrigger(cell.col, cell.row);
		if (MarioUtil.isNormalBrickTile(cell.getId())) {
			PropActor propActor = null;
			TiledMapTileLayer.Cell propCell = mTiledMapActor.propsLayer.getCell(cell.col, cell.row);
			if (cell.getId() == MyCell.RANDOM_BLOCK) {
				propActor = new PropActor(mTiledMapActor, PropActor.getRandomProp(), cell.col, cell.row);
			} else if (propCell != null && propCell.getTile() != null) {
				if (PropActor.isProp(propCell.getTile().getId())) {
					propActor = new PropActor(mTiledMapActor, propCell.getTile().getId(), cell.col, cell.row);
				}
			} else if (cell.getId() == MyCell.POWERUP_BLOCK) {
				propActor = new PropActor(mTiledMapActor, PropActor.getRandomProp(), cell.col, cell.row);
			}
			if (propActor != null) {
				getParent().addActor(propActor);
				mProps.add(propActor);
			}
		} else if (MarioUtil.isSwitchTile(cell.getId())) {
			cell.setTile(mTiledMapActor.getTile(MyCell.DISABLE_SWITCH));
		}
		cell.smash(getParent(), hit_position);
		for (int i = mMonsters.size() - 1; i >= 0; i--) {
			MoveActor monster = mMonsters.get(i);
			if (monster.getParent() == null) {
				mMonsters.remove(i);
			} else if (!monster.isDead && monster.isInScreen) {
				if (boundTop.overlaps(monster.collision_bound)) {
					// Only monsters whose top reaches above boundTop are knocked.
					if (monster.collision_bound.y + monster.collision_bound.getHeight() > boundTop.y + boundTop.height) {
						monster.hitFromBottom();
					}
				}
			}
		}
	}

	public void flipAnim() {
		flip_count++;
	}

	/**
	 * Run and idle loop on stateTime; the other states show a single frame.
	 */
	public void aniCheck() {
		switch (state) {
		case DEAD_LEFT:
			currentFrame = leoDeadLeft;
			break;
		case DEAD_RIGHT:
			currentFrame = leoDeadRight;
			break;
		case RUN_LEFT:
			currentFrame = aniLeft.getKeyFrame(stateTime, true);
			break;
		case RUN_RIGHT:
			currentFrame = aniRight.getKeyFrame(stateTime, true);
			break;

		case IDLE_LEFT:
			currentFrame = aniIdleLeft.getKeyFrame(stateTime, true);
			break;
		case IDLE_RIGHT:
			currentFrame = aniIdleRight.getKeyFrame(stateTime, true);
			break;
		case JUMP_LEFT:
			currentFrame = leoJumpLeft;
			break;
		case JUMP_RIGHT:
			currentFrame = leoJumpRight;
			break;
		case FLY_LEFT:
			currentFrame = leoFlyLeft;
			break;
		case FLY_RIGHT:
			currentFrame = leoFlyRight;
			break;
		}
	}

	/**
	 * The camera edges treat the map actor's position as the center of a 1280 by 720 view.
	 */
	public float getCameraLX() {
		return mTiledMapActor.getX() - 640f;
	}

	public float getCameraRX() {
		return mTiledMapActor.getX() + 640f;
	}

	public float getCameraBY() {
		return mTiledMapActor.getY() - 360f;
	}

	public float getCameraTY() {
		return mTiledMapActor.getY() + 360f;
	}

	/**
	 * super.act runs first, so timers and the death animation keep running when update and
	 * aniCheck stop for a dead hero or a finished level.
	 */
	@Override
	public void act(float dt) {
		super.act(dt);
		if (isDead || mGameScreen.mGameData.isFinish)
			return;
		update(dt);
		aniCheck();

		if (mFocusActor != null) {
			mFocusActor.setPosition(getCenterX(), getCenterY());
		}
	}

	/**
	 * Both collision boxes are moved too, so the next moveBy and the one-way platform check start
	 * from the new spot.
	 */
	@Override
	public void setPosition(float x, float y) {
		super.setPosition(x, y);
		collision_bound.setPosition(x, y);
		collision_bound_temp.setPosition(x, y);
		if (mFocusActor != null) {
			mFocusActor.setPosition(getCenterX(), getCenterY());
		}
	}

	Image effect_shield, effect_mag;

	@Override
	public void draw(Batch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		if (!isDead) {
			// && binds tighter than ||, so the trail draws during speed-up, or during high jump
			// only while rising.
			if (isSpeedUp || isJumpHigh && speedY > 0) {
				for (int i = 0; i < shadows.length; i++) {
					shadows[i].draw(batch, 0.5f);
				}
			}
		}
		Color color = getColor();
		batch.setColor(color.r, color.g, color.b, color.a * parentAlpha);
		// Drawn at posx and posy minus the internal offset; the actor tint and parent alpha give
		// the spawn blink.
		batch.draw(currentFrame, posx - internal_bound.x, posy - internal_bound.y);
		if (isMagnetic) {
			effect_mag.setPosition(posx - internal_bound.x - 50, posy - internal_bound.y - 16);
		}
		if (isShield) {
			effect_shield.setPosition(posx - internal_bound.x - 60, posy - internal_bound.y - 40);
		}
	}

	/**
	 * A lightweight afterimage holding a region and a position; it is drawn by the hero, not by
	 * the stage.
	 */
	class Shadow {
		TextureRegion region;

		float x, y;

		boolean enable = false;

		Color color = Color.WHITE;

		public Shadow() {
		}

		public void setPosition(float x, float y) {
			this.x = x;
			this.y = y;
		}

		public void setTextureRegion(TextureRegion region) {
			this.region = region;
			enable = true;
		}

		public void draw(Batch batch, float parentAlpha) {
			if (enable && region != null) {
				color.a = parentAlpha;
				batch.setColor(color);
				batch.draw(region, x, y);
			}
			// Alpha is set back to 1 and re-applied to the batch so draws that follow are not left
			// half transparent.
			color.a = 1f;
			batch.setColor(color);
		}

		public void setEnable(boolean b) {
			enable = b;
		}
	}

}
