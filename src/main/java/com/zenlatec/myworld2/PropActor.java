/*
 * Runs one pickup or map marker placed on the tile grid: the constructor turns tile coordinates
 * into pixels and picks an animation and bound size from the type id. Each frame, act checks
 * visibility, turns on gravity and tile collision once the hero is weighted, and runs the scene2d
 * actions. It then calls update, which moves the prop by magnet pull, forced pull or free fall,
 * and aniCheck, which picks the frame that draw renders. With collision on, moveBy clamps to the
 * map, gathers nearby cells into a reused list and runs two passes that push the bound out of them
 * and bounce the speeds. beEat reacts to a pickup by type.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.theflash.MyUtils;

import java.util.ArrayList;

public class PropActor extends BaseActor {
	/**
	 * Most pixels a magnet pull moves the prop in one update; the forced pull uses twice this.
	 */
	static float mag_step = 13.5f;
	/**
	 * Pull radius in pixels, measured between the prop's and the hero's centres.
	 */
	static final int mag_diatance = 283;
	public static final int STAR = 999;
	public static final int COIN = 71;
	public static final int SANDYGLASS = 73;
	public static final int WEIGHT = 75;
	public static final int SHIELD = 77;
	public static final int BOUNCE = 80;
	public static final int MAG = 76;
	public static final int BULLET = 72;
	public static final int SHOE = 78;
	public static final int HEART = 79;
	public static final int HEAD = 999;
	public static final int KEY = 999;
	public static final int CHECK_POINT = 135;
	public static final int END_POINT = 121;
	public static final int TREASURE = 83;
	public static final int PROMPT = 123;
	static final int NULL = 999;

	int check_point_order = 1;
	int star_order;
	boolean renderShaper = false;
	/**
	 * Scratch position, reused so that moveBy allocates nothing per frame.
	 */
	Vector2 tempPos = new Vector2();
	TextureRegion currentFrame;
	/**
	 * Reused list, refilled by getCollisionCells on each checked move and read by both collision
	 * passes.
	 */
	ArrayList<MyCell> collision = new ArrayList<>();
	/**
	 * Ids accepted by isProp; the ids valued 999 are not in it.
	 */
	static final int[] PROPS = { COIN, SANDYGLASS, WEIGHT, SHIELD, BOUNCE,
			MAG, BULLET, SHOE, HEART, CHECK_POINT, TREASURE, END_POINT,
			PROMPT };
	/**
	 * Fall speed cap for speedDownY: 0.135 * 90 = 12.15 pixels per update.
	 */
	float MAX_SPEEDY = 0.135f * 90;
	TiledMapActor mTiledMapActor;
	boolean checkCollision = false;
	int mType;
	float startX, startY;
	Animation<TextureRegion> animation;
	Hero mHero;
	TextureRegion flagPole;
	/**
	 * Set on the first in-range pull; it keeps the prop following while it stays within
	 * mag_diatance, even if the hero's isMagnetic turns off.
	 */
	boolean isMaginetic = false;
	/**
	 * Set by a treasure coin once its rise ends; it pulls the prop toward the hero at any
	 * distance.
	 */
	boolean forceAttract = false;
	boolean hasBeenActived = false;

	/**
	 * x and y are tile indices. The hero is read once here, so the map must already hold it when
	 * props are built.
	 */
	public PropActor(TiledMapActor tiledMapActor, int propId, int x, int y) {
		super(tiledMapActor);
		mTiledMapActor = tiledMapActor;
		mType = propId;
		posx = x * Settings.tile_size;
		posy = y * Settings.tile_size;
		startX = posx;
		startY = posy;
		mHero = mTiledMapActor.getHero();
		this.hasGravity = false;
		switch (mType) {
		case COIN:
			animation = new Animation<TextureRegion>(0.15f,
					MyUtils.getSplitTextureRegions(Assets.coins, 6));
			this.internal_bound.set(0, 0, 54, 54);
			this.collision_bound.set(0, 0, 54, 54);

			// Places the bound's centre 27 pixels in from the tile corner; with width 54 the shift
			// is 27 - 27 = 0.
			posx += 27 - internal_bound.width / 2;
			posy += 27 - internal_bound.height / 2;
			break;
		case BOUNCE:
			animation = new Animation<TextureRegion>(0.1f,
					Assets.pickup_jumphigher);
			this.internal_bound.set(0, 0, 54, 54);
			this.collision_bound.set(0, 0, 54, 54);
			break;
		case END_POINT:
			this.hasGravity = false;
			this.checkCollision = false;
			animation = new Animation<TextureRegion>(0.2f, Assets.flag);
			// Ping-pong makes the flag wave back and forth instead of jumping from the last frame
			// to the first.
			animation.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
			flagPole = new TextureRegion(Assets.flagpole);
			this.internal_bound.set(0, 0, 130, 165);
			this.collision_bound.set(0, 0, 130, 165);
			break;
		case STAR:
			animation = new Animation<TextureRegion>(0.1f, Assets.pickup_star);
			this.internal_bound.set(0, 0, 54, 54);
			this.collision_bound.set(0, 0, 54, 54);
			break;
		case TREASURE:
			animation = new Animation<TextureRegion>(0.1f,
					Assets.pickup_treasure);
			this.internal_bound.set(0, 0, 54, 54);
			this.collision_bound.set(0, 0, 54, 54);
			break;
		case CHECK_POINT:
			this.hasGravity = false;
			this.checkCollision = false;
			// An unraised checkpoint shows only the first save frame; setRaised swaps in the whole
			// sequence.
			animation = new Animation<TextureRegion>(0.1f, Assets.save[0]);
			flagPole = new TextureRegion(Assets.flagpole);
			this.internal_bound.set(0, 0, 54, 66);
			this.collision_bound.set(0, 0, 54, 66);
			break;
		case HEART:
			animation = new Animation<TextureRegion>(0.1f, Assets.pickup_hp);
			this.internal_bound.set(0, 0, 54, 54);
			this.collision_bound.set(0, 0, 54, 54);
			break;
		case SHIELD:
			animation = new Animation<TextureRegion>(0.1f,
					Assets.pickup_invincible);
			this.internal_bound.set(0, 0, 54, 54);
			this.collision_bound.set(0, 0, 54, 54);
			break;
		case SANDYGLASS:
			animation = new Animation<TextureRegion>(0.1f,
					Assets.pickup_extratime);
			this.internal_bound.set(0, 0, 54, 54);
			this.collision_bound.set(0, 0, 54, 54);
			break;
		case BULLET:
			animation = new Animation<TextureRegion>(0.1f,
					Assets.pickup_pinecone);
			this.internal_bound.set(0, 0, 54, 54);
			this.collision_bound.set(0, 0, 54, 54);
			break;
		case SHOE:
			animation = new Animation<TextureRegion>(0.1f,
					Assets.pickup_runfaster);
			this.internal_bound.set(0, 0, 54, 54);
			this.collision_bound.set(0, 0, 54, 54);
			break;
		case WEIGHT:
			animation = new Animation<TextureRegion>(0.1f,
					Assets.pickup_gravity);
			this.internal_bound.set(0, 0, 54, 54);
			this.collision_bound.set(0, 0, 54, 54);
			break;
		case MAG:
			animation = new Animation<TextureRegion>(0.1f,
					Assets.pickup_magnet);
			this.internal_bound.set(0, 0, 54, 54);
			this.collision_bound.set(0, 0, 54, 54);
			break;
		case PROMPT:
			this.hasGravity = false;
			this.checkCollision = false;
			animation = new Animation<TextureRegion>(0.2f, Assets.info);
			this.internal_bound.set(0, 0, 54, 67);
			this.collision_bound.set(0, 0, 54, 67);
			break;
		default:
			break;
		}

	}

	/**
	 * Called when the hero picks the prop up. Checkpoints, end points and prompts stay on the map;
	 * all other types leave it.
	 */
	public void beEat() {
		if (isCheckPoint(mType)) {
			this.setRaised();
		} else if (isEndPoint(mType)) {
			hasBeenActived = true;
		} else if (isPrompt(mType)) {
			hasBeenActived = true;
		} else if (mType == TREASURE) {
			// The parent is read before remove(), because scene2d clears it on removal and the
			// chest and coins still need it.
			final Group parent = getParent();
			this.remove();
			// The chest image takes the current frame, so it looks like the treasure it replaces.
			final Image chest = new Image(currentFrame);
			chest.setPosition(this.getX(), this.getY());
			parent.addActor(chest);
			// the chest rises, blinks and spits out a coin every 0.1s, 15 in total
			chest.addAction(Actions.sequence(
					Actions.moveBy(0, Settings.tile_size * 2, 0.3f),
					Actions.parallel(Actions.forever(Actions.sequence(
							Actions.alpha(0.5f, 0.1f),
							Actions.alpha(1, 0.1f))), new Action() {
						int count = 0;
						float time = 0f;

						@Override
						public boolean act(float delta) {
							time += delta;
							// Only one coin is made per tick, even if a frame's delta passes 0.1
							// s, because time resets to 0 rather than keeping the leftover.
							if (time >= 0.1f) {
								time = 0f;
								count++;
							} else {
								return false;
							}

							// Coins start two tiles above the treasure's tile, which matches the
							// chest's two-tile rise; the pixel position is truncated to whole
							// tiles.
							final PropActor coinActor = new PropActor(
									mTiledMapActor, COIN,
									(int) (posx / Settings.tile_size), (int) (posy / Settings.tile_size) + 2);
							parent.addActor(coinActor);
							// 54 * 80 / 54 is 80 pixels of rise over 0.3 s. The action after it
							// returns true, so forceAttract is set only once.
							coinActor.addAction(Actions.sequence(Actions.moveBy(0, 54 * 80
									/ 54, 0.3f), new Action() {

								@Override
								public boolean act(float delta) {
									coinActor.forceAttract = true;
									return true;
								}
							}));

							// Registers the coin in the hero's mProps list.
							mHero.mProps.add(coinActor);
							if (count >= 15) {
								// Removing the chest also stops the endless blink running beside
								// this action.
								chest.remove();
								return true;
							}
							return false;
						}
					})));

		} else {
			hasBeenActived = true;
			this.remove();
		}

	}

	/**
	 * The hasBeenActived guard makes the sound and the frame swap happen only once for each
	 * checkpoint.
	 */
	public void setRaised() {
		if (!hasBeenActived) {
			MyUtils.playSound(Assets.sound_checkpoints);
			hasBeenActived = true;
			animation = new Animation<TextureRegion>(0.1f, Assets.save);
		}
	}

	public void setStarOrder(int pos) {
		this.star_order = pos;
	}

	public void setCheckPointOrder(int pos) {
		this.check_point_order = pos;
	}

	/**
	 * Checkpoints and any prop with id 999 stay weightless whatever is asked.
	 */
	public void setGravity(boolean set) {
		if (!isCheckPoint(mType) && !isStar(mType)) {
			this.hasGravity = set;
		}
	}

	@Override
	public void act(float delta) {

		// When the hero is weighted, visible props start falling. checkCollision then stays on,
		// since nothing here clears it.
		checkInScreen();
		if (isInScreen) {
			if (!this.hasGravity && this.mHero.isWeight) {
				this.setGravity(true);
				this.checkCollision = true;
			}
		}
		// super.act runs the scene2d actions first, then update moves the prop, then aniCheck sets
		// currentFrame so draw has it.
		super.act(delta);
		this.update(delta);
		aniCheck();
	}

	@Override
	public void draw(Batch batch, float parentAlpha) {
		if (!isInScreen) {
			return;
		}
		super.draw(batch, parentAlpha);
		// An end point draws the pole at its start position and the flag 30 right and 55 up from
		// posx/posy.
		if (isEndPoint(mType)) {
			batch.draw(flagPole, startX - this.internal_bound.x, startY
					- this.internal_bound.y);
			batch.draw(currentFrame, posx + 30, posy + 55);
		} else {
			batch.draw(currentFrame, posx - this.internal_bound.x, posy
					- this.internal_bound.y);
		}
		// Flushing here means the sprites are drawn before the shape renderer's output. The batch
		// must end before the ShapeRenderer begins and start again after it.
		batch.flush();
		if (renderShaper) {
			batch.end();
			MarioUtil.renderer.setProjectionMatrix(mTiledMapActor.getCamera().combined);
			MarioUtil.renderer.begin(ShapeRenderer.ShapeType.Line);
			MarioUtil.renderer.rect(posx, posy, internal_bound.width, internal_bound.height);
			MarioUtil.renderer.end();
			batch.begin();
		}
	}

	public void aniCheck() {

		// Loops over stateTime, which update advances.
		currentFrame = animation.getKeyFrame(stateTime, true);

	}

	public void update(float delta) {
		stateTime += delta;
		checkInScreen();
		if (!isInScreen) {
			// A prompt is re-armed once it leaves the screen, so it can fire again when the player
			// returns.
			if (hasBeenActived && isPrompt(mType)) {
				hasBeenActived = false;
			}
		}
		// attractable props within range are pulled toward the hero by at most mag_step per frame
		if ((mHero.isMagnetic || isMaginetic) && canBeAttract() && isInScreen) {

			float distance = MyUtils.getDistance(this.getCenterX(),
					this.getCenterY(), mHero.getCenterX(),
					mHero.getCenterY());
			// distance > 0 keeps the acos call from dividing by zero when the centers overlap. Once
			// isMaginetic is set, it stays true for this prop.
			if (distance <= mag_diatance && distance > 0) {
				isMaginetic = true;
				// The angle is measured from vertical: acos(dy/d) lies in [0, pi], so sin gives a
				// non-negative horizontal share, signed by comparing left edges, and cos gives a
				// signed vertical share. Example: hero 100 px to the right at the same height
				// gives angle pi/2, so the prop moves 13.5 right and 0 up.
				float angle = (float) Math.acos((mHero.getCenterY() - this
						.getCenterY()) / distance);
				if (distance > mag_step) {
					distance = mag_step;
				}
				posx += (posx < mHero.getX() ? 1 : -1) * (distance)
						* (Math.sin(angle));
				posy += (distance) * (Math.cos(angle));
				// Positions are set directly, skipping moveBy, so the pull ignores tiles.
				collision_bound.x = posx;
				collision_bound.y = posy;
			} else {
				// A magnetic hero out of range leaves the prop on normal motion.
				moveBy(speedX, speedY);
				speedDownY();
			}
		} else {
			if (this.forceAttract) {
				// A forced pull moves twice mag_step, 27 pixels per step, for this prop only.
				float force_step = mag_step * 2;
				float distance = MyUtils.getDistance(this.getCenterX(),
						this.getCenterY(), mHero.getCenterX(),
						mHero.getCenterY());
				if (distance > 0) {
					float angle = (float) Math.acos((mHero.getCenterY() - this
							.getCenterY()) / distance);
					if (distance > force_step) {
						distance = force_step;
					}
					posx += (posx < mHero.getX() ? 1 : -1) * (distance)
							* (Math.sin(angle));
					posy += (distance) * (Math.cos(angle));
					collision_bound.x = posx;
					collision_bound.y = posy;
				}
			} else {
				moveBy(speedX, speedY);
				speedDownY();
			}

		}

	}

	/**
	 * A speed of exactly 0 first gets -0.1, and gravity applies from the next call. Downward speed
	 * is clamped at -12.15.
	 */
	public void speedDownY() {
		if (this.hasGravity) {
			if (this.speedY == 0) {
				this.speedY -= 0.1f;
			} else {
				this.speedY -= gravity;
				if (this.speedY < -MAX_SPEEDY) {
					this.speedY = -MAX_SPEEDY;
				}
			}
		}

		// The prop is dropped once its top reaches y = 0 or below.
		if (this.getTop() <= 0) {
			this.remove();
		}

	}

	/**
	 * Bounces at 60% of the impact speed, with random whole speedX -1, 0 or 1. Example: landing at
	 * -5 gives 3 and it keeps bouncing; landing at -0.5 gives 0.3, below 0.35, so it stops.
	 */
	public void dropOnGround() {
		speedY *= -0.6f;
		speedX = MathUtils.random(-1, 1);
		if (speedY < 0.35f) {
			speedX = speedY = 0.0f;
		}
	}

	@Override
	public void moveBy(float x, float y) {
		// Without collision the move is applied raw and the bound just follows.
		if (!checkCollision) {
			posx += x;
			posy += y;
			collision_bound.x = posx;
			collision_bound.y = posy;
			return;
		}
		tempPos.x = posx;
		tempPos.y = posy;

		// x is clamped to [0, map_width - width]; y is only capped at the top, so a prop can sink
		// below 0 and be removed by speedDownY.
		if (tempPos.x + x < 0) {
			tempPos.x = 0;
		} else if (tempPos.x + x > Settings.map_width
				- internal_bound.getWidth()) {
			tempPos.x = Settings.map_width - internal_bound.getWidth();
		} else {
			tempPos.x += x;
		}

		if (tempPos.y + y > Settings.map_height - internal_bound.getHeight()) {
			tempPos.y = Settings.map_height - internal_bound.getHeight();
		} else {
			tempPos.y += y;
		}

		collision_bound.x = tempPos.x;
		collision_bound.y = tempPos.y;
		mTiledMapActor.getCollisionCells(collision, collision_bound);
		// The second pass tests again against the bound the first pass corrected, so corner hits
		// the first pass skipped are handled.
		collision_check1();
		collision_check2();
		// The corrected bound is the source of truth for the new position.
		posx = collision_bound.x;
		posy = collision_bound.y;
	}

	/**
	 * First pass: it resolves straight hits, takes top corners only as ceilings and bottom corners
	 * only as floors.
	 */
	public void collision_check1() {

		Rectangle intersection;
		MyCell cell;

		for (int index = 0; index < collision.size(); index++) {
			cell = collision.get(index);
			intersection = MyUtils.Intersect(collision_bound, cell.getBound());
			if (intersection == null) {
				continue;
			}
			switch (MarioUtil.getHitPosition(intersection,
					collision_bound, cell.getBound())) {
			case TOP:
				speedY *= -1;
				collision_bound.y = cell.getY() - collision_bound.height;
				break;
			case BOTTOM:
				this.dropOnGround();
				collision_bound.y = cell.getTop();
				break;
			case LEFT:
				speedX *= -1;
				collision_bound.x = cell.getRight();
				break;
			case RIGHT:
				speedX *= -1;
				collision_bound.x = cell.getX() - collision_bound.width;
				break;
			case TOP_LEFT:
			case TOP_RIGHT:
				// A top corner counts as a ceiling only if the overlap is wider than half the prop
				// (over 27 of 54) and the prop is rising.
				if (intersection.width > collision_bound.width / 2
						&& this.speedY > 0) {
					this.speedY *= -1;
					collision_bound.y = cell.getY() - this.collision_bound.height;
				}
				break;
			case BOTTOM_LEFT:
			case BOTTOM_RIGHT:
				// A bottom corner lands the prop only if the overlap is no taller than it is wide.
				if (intersection.height <= intersection.width) {
					collision_bound.y = cell.getTop();
					this.dropOnGround();
				}
				break;
			default:
				break;
			}

		}

	}
	/**
	 * Second pass: corner hits that are not vertical are pushed out sideways, and speedX is turned
	 * away from the cell.
	 */
	public void collision_check2() {

		Rectangle intersection;
		MyCell cell;

		for (int index = 0; index < collision.size(); index++) {
			cell = collision.get(index);
			intersection = MyUtils.Intersect(collision_bound, cell.getBound());
			if (intersection == null) {
				continue;
			}
			switch (MarioUtil.getHitPosition(intersection,
					collision_bound, cell.getBound())) {
			case TOP:
				this.speedY *= -1;
				collision_bound.y = cell.getY() - this.collision_bound.height;
				break;
			case TOP_LEFT:
				if (intersection.width > collision_bound.width / 2
						&& this.speedY > 0) {
					this.speedY *= -1;
					collision_bound.y = cell.getY() - this.collision_bound.height;		
				} else {
					collision_bound.x = cell.getRight();
				}
				if (this.speedX < 0) {
					this.speedX *= -1;
				}
				break;

			case TOP_RIGHT:
				if (intersection.width > collision_bound.width / 2
						&& this.speedY > 0) {
					this.speedY *= -1;
					collision_bound.y = cell.getY() - this.collision_bound.height;		
				} else {
					collision_bound.x = cell.getX() - collision_bound.width;
				}
				
				if (this.speedX > 0) {
					this.speedX *= -1;
				}
				break;
				
			case BOTTOM_LEFT:
				if (intersection.height > intersection.width) {
					collision_bound.x = cell.getRight();					
				} else {
					collision_bound.y = cell.getTop();
					this.dropOnGround();
				}
				// posx still holds the position from before the move, so an unchanged x means the
				// prop is wedged, and it turns round.
				if (collision_bound.x == posx) {
					speedX *= -1;
				}
				break;
			case BOTTOM_RIGHT:
				if (intersection.height > intersection.width) {
					collision_bound.x = cell.getX() - collision_bound.width;					
				} else {
					collision_bound.y = cell.getTop();
					this.dropOnGround();
				}
				if (collision_bound.x == posx) {
					speedX *= -1;
				}
				break;
			case BOTTOM:
				this.dropOnGround();
				collision_bound.y = cell.getTop();
				break;
			case LEFT:
				speedX *= -1;
				collision_bound.x = cell.getRight();
				break;
			case RIGHT:
				speedX *= -1;
				collision_bound.x = cell.getX() - collision_bound.width;
				break;
			default:
				break;
			}

		}

	}

	/**
	 * Linear scan of PROPS.
	 */
	public static boolean isProp(int propId) {

		for (int index = 0; index < PROPS.length; index++) {
			if (propId == PROPS[index]) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Only coins and bullets respond to a magnet.
	 */
	public boolean canBeAttract() {
		return mType == PropActor.COIN || mType == PropActor.BULLET;
	}

	public static int getRandomProp() {
		// MathUtils.random(5) is inclusive, giving 0 to 5, one index for each of the six ids.
		int id = MathUtils.random(5);
		int[] ids = { SANDYGLASS, SHIELD, BOUNCE, MAG, SHOE, HEART };
		return ids[id];
	}

	public static boolean isCheckPoint(int propId) {
		return propId == CHECK_POINT;
	}

	public static boolean isEndPoint(int propId) {
		return propId == END_POINT;
	}

	public static boolean isPrompt(int propId) {
		return propId == PROMPT;
	}

	/**
	 * Any id equal to 999 matches, whichever constant supplied it.
	 */
	public static boolean isStar(int propId) {
		return propId == STAR;
	}
}
