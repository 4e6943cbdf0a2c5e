/*
 * A libGDX screen that builds one level from a Tiled map and runs it on three stages drawn back to
 * front: background, map, and a front stage holding the HUD, the controls and the popups. show()
 * creates the stages and input first, then loads the map and hero, turns trigger objects, polyline
 * objects and the tiles of visible layers into triggers, platforms, props, move boxes and
 * monsters, and finally builds the effect pools, the intro overlay and the top HUD. The monsters,
 * props and platforms lists are handed by reference to the hero (and monsters to the bullet pool),
 * so actors added later are seen by them too. render advances the map only while GameData reports
 * play, and the end-of-level methods set isFinish and open a window after a delay.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.objects.PolylineMapObject;
import com.badlogic.gdx.maps.tiled.TiledMapTile;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Pool;
import com.game.theflash.ControlButton;
import com.game.theflash.ImageFont;
import com.game.theflash.MyAction;
import com.game.theflash.MyAnimation;
import com.game.theflash.MyImageButton;
import com.game.theflash.MyScreen;
import com.game.theflash.MyStage;
import com.game.theflash.MyUtils;

import java.util.ArrayList;

public class GameScreen implements MyScreen {

	/**
	 * Only mStageFront receives input (see initStage); render draws the three stages in the order
	 * back, map, front, so later stages cover earlier ones.
	 */
	MyStage mStageBack, mStageMap, mStageFront;
	
	public Hero mHero;
	public GameData mGameData;
	TiledMapActor tiledMapActor;
	
	int mapWidth;
	int mapHeight;
	
	ObjConfig objConfig;
	
	Background background;
	
	/**
	 * The same list instances are given to the hero in show() before they are filled and to the
	 * bullet pool afterwards, so entries added by initTileLayer or showCoinList become visible to
	 * both.
	 */
	ArrayList<MoveActor> monsters = new ArrayList<MoveActor>();
	ArrayList<PropActor> props = new ArrayList<PropActor>();
	ArrayList<PlatformActor> platforms = new ArrayList<PlatformActor>();
	ArrayList<Trigger> triggers = new ArrayList<Trigger>();
	/**
	 * Holds the trigger-layer objects whose type is AddItem, ShowExtra, HideExtra or ShowCoins;
	 * every other trigger object, plus spike and dead tiles, goes into triggers.
	 */
	ArrayList<Trigger> collisionTriggers = new ArrayList<Trigger>();
	
	StarGroup starGroup;
	StarGroup hpGroup;
	
	/**
	 * propGroup is not added to a stage here; show() passes it to tiledMapActor through
	 * setPropGroup, while the other groups go straight onto mStageMap.
	 */
	Group waterGroup = new Group();
	Group propGroup = new Group();
	Group blocksGroup = new Group();
	Group heroGroup = new Group();
	Group backMap = new Group();
	
	/**
	 * Only the game data is created here; stages, map and actors are built later in show().
	 */
	public GameScreen(int level) {
		mGameData = new GameData(this, level);
	}
	
	Group gameTopGroup = new Group();
	PolygonSpriteBatch polygonSpriteBatch = new PolygonSpriteBatch();
	ColdDownGroup fastIcon, jumperIcon, shieldIcon, magneticIcon;
	
	Image icon_clock, life, btn_nobullet;
	

	ControlButton btn_shoot;
	
	@Override
	public void show() {
		MyGame.inGameScreen = true;
		// Whether a banner is shown also decides the height and scale of the on-screen buttons in
		// initStage.
		if (MyGame.myRequestHandler.showBanner()) {
			MyGame.myRequestHandler.showAds();
		} else {
			MyGame.myRequestHandler.hideAds();
		}
		// Must run before anything below adds actors to mStageFront or mStageMap, because it is
		// what creates the three stages.
		initStage();
		
		MyUtils.stopMusic(Assets.music_menu);
 
		background = new Background(mGameData.level);
		mStageBack.addActor(background);

		// Map files are numbered from 1, so level 0 loads data/level1.tmx and level 4 loads
		// data/level5.tmx.
		tiledMapActor = new TiledMapActor("data/level" + (mGameData.level + 1) + ".tmx", mStageMap.getCamera(), background);
		
		mStageMap.addActor(backMap);
		mStageMap.addActor(tiledMapActor);
		mStageMap.addActor(blocksGroup);
		mStageMap.addActor(heroGroup);
		
		tiledMapActor.setPropGroup(propGroup);
		mStageMap.addActor(waterGroup);
		Settings.map_width = tiledMapActor.getMapWidth();
		Settings.map_height = tiledMapActor.getMapHeight();
		

		mHero = new Hero(tiledMapActor);
		mHero.setGameScreen(this);
		mHero.setMonsters(monsters);
		mHero.setProps(props);
		mHero.setPlatforms(platforms);
		
		if (tiledMapActor.getTriggerLayer() != null) {
			for (MapObject object : tiledMapActor.getTriggerLayer().getMapLayer().getObjects()) {
				// The type comparison ignores case, so "additem" and "AddItem" both land in
				// collisionTriggers.
				if (!"AddItem".equalsIgnoreCase(MarioUtil.getObjType(object))
						&& !"ShowExtra".equalsIgnoreCase(MarioUtil.getObjType(object))
						&& !"HideExtra".equalsIgnoreCase(MarioUtil.getObjType(object))
						&& !"ShowCoins".equalsIgnoreCase(MarioUtil.getObjType(object))
						) {
					triggers.add(new Trigger(this, object));
				} else {
					collisionTriggers.add(new Trigger(this, object));
				}
			}
		}
		
		// Each object in this layer is cast to PolylineMapObject, so any other object kind here
		// throws ClassCastException; each becomes a normal platform without a texture region whose
		// path is the polyline's vertices.
		if (tiledMapActor.objectLayer != null) {
			objConfig = new ObjConfig(tiledMapActor.objectLayer);
			for (MapObject object : tiledMapActor.objectLayer.getObjects()) {
				PlatformActor platformActor = new PlatformActor(tiledMapActor, PlatformActor.platform_normal,
						MarioUtil.getObjCol(object), MarioUtil.getObjRow(object), null);
				platformActor.setPoints(((PolylineMapObject)object).getPolyline().getVertices());
				propGroup.addActor(platformActor);
				platforms.add(platformActor);
			}
		}
		// A saved pair of (0, 0) counts as no saved position; a hero tile met later in
		// initTileLayer also calls setPosition on the hero.
		if (MyGame.info.getLevInfo(mGameData.level).lastX != 0 || MyGame.info.getLevInfo(mGameData.level).lastY != 0) {
			mHero.setPosition(MyGame.info.getLevInfo(mGameData.level).lastX, MyGame.info.getLevInfo(mGameData.level).lastY);
		}
		
		// Only layers visible in the map are spawned now; hidden ones can be spawned later through
		// initLayerWithName.
		for (int i = 0; i < tiledMapActor.mMapRenderer.getTileLayers().size(); i++) {
			MyMapLayer mapLayer = tiledMapActor.mMapRenderer.getTileLayers().get(i);
			if (mapLayer.getMapLayer().isVisible()) {
				initTileLayer(mapLayer);
			}
		}
		
		heroGroup.addActor(mHero);
		// Runs after every spawn step, so the camera centres on the hero's final start position.
		tiledMapActor.focusHeroPos();
		
		// Pools are built after the tile scan so the bullet pool receives a monsters list that
		// already holds the level's enemies.
		bulletPool = new BulletActor.BulletPool(tiledMapActor, monsters);
		coinEffectPool = new CoinEffectPool();
		smokeEffectPool = new SmokeEffectPool();
		// Shows the level intro overlay; controls check mGameData.isStart, so input is ignored
		// until the overlay's callback (or the gift popup path) starts the game.
		showRevive(true);
		
		// The map must carry a "time" property; if it is missing, get returns null and
		// Integer.parseInt throws NumberFormatException.
		mGameData.left_time = Integer.parseInt(tiledMapActor.map.getProperties().get("time", String.class));
		// Called after left_time is assigned, since the map value is read before init runs.
		mGameData.init();
		
		// Needs the labels of mGameData, which initTop adds to the HUD group.
		initTop();
		
		MyUtils.playBgMusic(Assets.music_bgmain);
	}
	
	/**
	 * Pool of coin-pickup animations at 0.1 s per frame; the pool starts with room for 5 objects
	 * and keeps at most 10 free ones.
	 */
	static class CoinEffectPool extends Pool<MyAnimation> {
		
		public CoinEffectPool() {
			super(5, 10);
		}

		@Override
		protected MyAnimation newObject() {
			MyAnimation animation = new MyAnimation(0.1f, MyUtils.getSplitTextureRegions(Assets.eff[0], 8));
			animation.setRemoveWhenFinish(true);
			return animation;
		}
		
	}
	
	CoinEffectPool coinEffectPool;
	
	/**
	 * Smoke animations run faster, 0.05 s per frame, with a smaller pool: initial capacity 2, at
	 * most 5 free objects kept.
	 */
	static class SmokeEffectPool extends Pool<MyAnimation> {
		public SmokeEffectPool() {
			super(2, 5);
		}
		
		@Override
		protected MyAnimation newObject() {
			MyAnimation animation = new MyAnimation(0.05f, Assets.smoke);
			animation.setRemoveWhenFinish(true);
			return animation;
		}
		
	}
	
	SmokeEffectPool smokeEffectPool;
	
	BulletActor.BulletPool bulletPool;
	
	/**
	 * Walks every cell row by row; getCell takes (column, row), and tile coordinates become world
	 * coordinates by multiplying by Settings.tile_size. The branch order matters: checkpoints are
	 * props too, so the first branch excludes them and they are handled further down.
	 */
	public void initTileLayer(MyMapLayer myMapLayer) {
		for (int i = 0; i < myMapLayer.getRow(); i++) {
			for (int j = 0; j < myMapLayer.getCol(); j++) {
				TiledMapTileLayer.Cell cell = ((TiledMapTileLayer)myMapLayer.getMapLayer()).getCell(j, i);
				if (cell == null) {
					continue;
				}
				TiledMapTile tile = cell.getTile();
				if (tile != null) {
					int id = tile.getId();
					// Coins add 1 and treasures 15 to total_coin even when a ground tile hides
					// them, so a layer with 10 coins and 1 treasure raises the total by 25.
					if (PropActor.isProp(id) && !PropActor.isCheckPoint(id)) {
						TiledMapTileLayer.Cell groundCell = tiledMapActor.groundLayer.getCell(j, i);
						if (PropActor.COIN == id) {
							mGameData.total_coin++;
						} else if (PropActor.TREASURE == id) {
							mGameData.total_coin += 15;
						}
						// props covered by a ground tile are not spawned
						if (groundCell == null || groundCell.getTile() == null) {
							PropActor prop = new PropActor(tiledMapActor, id, j, i);
							propGroup.addActor(prop);
							props.add(prop);
						}
					} else if (PlatformActor.isPlatform(id)) {
						PlatformActor platformActor = new PlatformActor(tiledMapActor, id, j, i, tile.getTextureRegion());
						propGroup.addActor(platformActor);
						platforms.add(platformActor);
					} else if (MarioUtil.isMoveBox(id)) {
						MoveBox moveBox = new MoveBox(tiledMapActor);
						moveBox.setPos(j, i);
						// The move box is tied to its map cell and its layer so the map can move
						// the tile with the box.
						tiledMapActor.addToMycells(cell, j, i).bindMoveBox(moveBox, (TiledMapTileLayer) myMapLayer.getMapLayer());
						propGroup.addActor(moveBox);
					} else if (MarioUtil.isSpikeTile(id) || MarioUtil.isDeadTile(id)) {
						// Spike and dead tiles are not drawn as actors; they only become
						// position-based triggers.
						Trigger trigger = new Trigger(this, j, i, id);
						triggers.add(trigger);
					} else if (PropActor.isCheckPoint(id)) {
						PropActor propActor = new PropActor(tiledMapActor, id, j, i);
						// A checkpoint already recorded in GameData is shown raised from the
						// start.
						if (mGameData.isCheck(propActor)) {
							propActor.setRaised();
						}
						if (mGameData.isCheck(propActor)) {
							propActor.setRaised();
						}
						props.add(propActor);
						propGroup.addActor(propActor);
					} else if (MarioUtil.isHeroTile(id)) {
						// The hero stands on the top edge of its tile: with a tile size of 40, the
						// tile at column 3, row 5 gives (120, 240). The same point is stored as
						// lastX/lastY, which revive() uses as the respawn point.
						mHero.setPosition(j * Settings.tile_size, (i + 1) * Settings.tile_size);
						mGameData.lastX = j * Settings.tile_size;
						mGameData.lastY = (i + 1) * Settings.tile_size;
					} else if (MoveActor.isEnemy(id)) {
						MoveActor monster = new MoveActor(tiledMapActor, id, j * Settings.tile_size, i * Settings.tile_size);
						monsters.add(monster);
						propGroup.addActor(monster);
						if (monster.isBoss()) {
							BossHp bossHp = new BossHp(monster.hp_count);
							// The boss bar is put on the front stage, horizontally centred on x =
							// 640 at y = 520, so it stays fixed on screen instead of scrolling
							// with the map.
							bossHp.setPosition(640 - bossHp.getWidth() / 2, 520);
							mStageFront.addActor(bossHp);
							monster.setBossHp(bossHp);
						}
					}
				}
			}
		}
	}
	
	
	
	
	/**
	 * Shows a hidden layer and spawns its contents; calling it twice for the same layer runs
	 * initTileLayer again and adds a second set of actors and coin totals.
	 */
	public void initLayerWithName(String name) {
		MyMapLayer myLayer = tiledMapActor.getLayerByName(name);
		myLayer.show();
		initTileLayer(myLayer);
	}
	
	/**
	 * Only hides the layer's tiles; actors already spawned from it stay in their groups and lists.
	 */
	public void hideLayer(String name) {
		MyMapLayer myMapLayer = tiledMapActor.getLayerByName(name);
		myMapLayer.hide();
	}
	
	/**
	 * Every coin is built right away but added one by one through delayed actions on propGroup:
	 * the first after 0.1 s, the second after 0.2 s, the third after 0.3 s. These coins are not
	 * counted in total_coin. Each Action returns true, so it runs once.
	 */
	public void showCoinList(String name) {
		int num = 1;
		for (MapObject object : tiledMapActor.getLayerByName(name).getMapLayer().getObjects()) {
			PropActor coin = new PropActor(tiledMapActor, PropActor.COIN, MarioUtil.getObjCol(object), MarioUtil.getObjRow(object));
			propGroup.addAction(Actions.delay(0.1f * (num++), new Action() {
				
				@Override
				public boolean act(float delta) {
					propGroup.addActor(coin);
					props.add(coin);
					return true;
				}
			}));
		}
	}
	
	/**
	 * Back and map stages act only while GameData reports play, whereas the front stage always
	 * acts and draws, so popups and buttons keep working during a pause. updateTime gets delta
	 * every frame, and GameData decides whether time passes.
	 */
	public void render(float delta) {
		if (mGameData.isGamePlaying()) {
			mStageBack.act();
			mStageMap.act();
			
		}
		mGameData.updateTime(delta);
		mStageFront.act();
		mStageBack.draw();
		mStageMap.draw();
		mStageFront.draw();
	}

	/**
	 * Like showGameSuccess, but the hero's dismissal takes 2 s and the success window appears
	 * after 3 s instead of 1 s.
	 */
	public void showBossDefeated() {
		mHero.setStopAndDismiss(2.0f);
		// Setting isFinish right away blocks the movement, jump and shoot inputs while the delayed
		// window is pending.
		mGameData.isFinish = true;
		mStageFront.addAction(Actions.delay(3.0f, new Action() {
			
			@Override
			public boolean act(float delta) {
				mStageFront.addActor(PopWindow.showSuccessWindow(GameScreen.this, mGameData));
				return true;
			}
		}));
		
		
	}
	
	public void showGameSuccess() {
		mHero.setStopAndDismiss(1);
		mGameData.isFinish = true;
		mStageFront.addAction(Actions.delay(1, new Action() {
			@Override
			public boolean act(float delta) {
				mStageFront.addActor(PopWindow.showSuccessWindow(GameScreen.this, mGameData));
				return true;
			}
		}));
	}
	
	
	
	public void showPrompt() {
		// Guards against stacking a second prompt while one is open; the close button clears
		// isPause again.
		if (mGameData.isPause) {
			return;
		}
		mGameData.isPause = true;
		final Group group = new Group();
		Image bg;
		// Level 0 uses the first tip background and every other level the second.
		if (mGameData.level == 0) {
			bg = new Image(Assets.tipBG[0]);
		} else {
			bg = new Image(Assets.tipBG[1]);
		}
		group.addActor(bg);
		group.setSize(bg.getWidth(), bg.getHeight());
		MyUtils.setScreenCenter(group);
		MyUtils.setCenterOrigin(group);
		MyImageButton closeBtn = new MyImageButton(Assets.btnClose);
		closeBtn.setPosition(784, 502);
		
		closeBtn.setAction(new MyAction() {
			
			@Override
			public void doSomething() {
				mGameData.isPause = false;
				mStageFront.removeFocus();
				group.remove();
			}
		});
		group.addActor(closeBtn);
		
		// The prompt group takes focus on the front stage until the close button removes it.
		mStageFront.setFocus(group);
		
		group.addAction(MyUtils.getScaleUpAction());
		
		mStageFront.addActor(group);
	}
	
	
	/**
	 * A revive window is offered only once per game, only while time is left, never for a TIME_OUT
	 * loss, and only when a video is available; otherwise the fail window opens. hasRevived is set
	 * before the window is added, so a second death goes to the fail window.
	 */
	public void showGameOver(final int type) {
		mGameData.isFinish = true;
		mStageFront.addAction(Actions.delay(1, new Action() {
			
			@Override
			public boolean act(float delta) {
				if (!mGameData.hasRevived && mGameData.left_time > 0 && type != Settings.TIME_OUT
						&& MyGame.myRequestHandler.isVideoAvaiable()) {
					mGameData.hasRevived = true;
					mStageFront.addActor(PopWindow.showReviveWindow(GameScreen.this, mGameData));
				} else {
					mStageFront.addActor(PopWindow.showFailWindow(GameScreen.this, mGameData));
				}
				return true;
			}
		}));
		
	}
	
	public void initStage() {
		mStageBack = new MyStage();
		mStageMap = new MyStage();
		mStageFront = new MyStage();
		// Only the front stage gets input; map and background stages never see touches or keys.
		Gdx.input.setInputProcessor(mStageFront);
		
		mStageFront.setMyKeyAction(new MyStage.MyKeyAction() {
			
			@Override
			public void keyDownAction(int keycode) {
			}
		});
		
		ControlButton btn_left = new ControlButton(Assets.btn_left);
		// Each control has a press and a release action: pressing acts only once the game has
		// started and before it finishes, but releasing always clears the flag, so the hero
		// doesn't keep moving if the level ends while a button is held.
		btn_left.setAction(new MyAction() {
			
			@Override
			public void doSomething() {
				if (!mGameData.isFinish && mGameData.isStart) {
					mHero.pressLeft = true;
				}
			}
		}, new MyAction() {
			
			@Override
			public void doSomething() {
				mHero.pressLeft = false;
			}
		});
		
		ControlButton btn_right = new ControlButton(Assets.btn_right);
		btn_right.setAction(new MyAction() {
			
			@Override
			public void doSomething() {
				if (!mGameData.isFinish && mGameData.isStart) {
					mHero.pressRight = true;
				}
			}
		}, new MyAction() {
			
			@Override
			public void doSomething() {
				mHero.pressRight = false;
			}
		});
		
		ControlButton btn_jump = new ControlButton(Assets.btn_jump);
		btn_jump.setAction(new MyAction() {
			
			@Override
			public void doSomething() {
				// Jumping also requires a living hero, unlike the left and right buttons.
				if (!mHero.isDead && !mGameData.isFinish && mGameData.isStart) {
					mHero.pressJump = true;
					mHero.jump();
				}
			}
		}, new MyAction() {
			
			@Override
			public void doSomething() {
				mHero.pressJump = false;
			}
		});
		
		btn_shoot = new ControlButton(Assets.btn_shoot);
		btn_shoot.setAction(new MyAction() {
			
			@Override
			public void doSomething() {
				// Spends one bullet per shot. When faceLeft() returns true, the bullet is placed
				// at the hero's right edge and shootRight is called; otherwise it is placed just
				// left of the hero and shootLeft is called, 10 units above posy in both cases.
				if (!mHero.isDead && mGameData.left_bullet != 0 && !mGameData.isFinish && mGameData.isStart) {
					MyUtils.playSound(Assets.sound_shoot);
					mGameData.updateBullet(-1);
					BulletActor bullet = bulletPool.obtain();
					mStageMap.addActor(bullet);
					if (mHero.faceLeft()) {
						bullet.setPosition(mHero.posx + mHero.getWidth(), mHero.posy + 10);
						bullet.shootRight();
					} else {
						bullet.setPosition(mHero.posx - bullet.getWidth(), mHero.posy + 10);
						bullet.shootLeft();
					}
				}
				
			}
		}, new MyAction() {
			
			@Override
			public void doSomething() {
			}
		});
		
		boolean isShowBanner = MyGame.myRequestHandler.showBanner();
		
		// With a banner the buttons sit at y = 120 and are scaled to 0.8, otherwise at y = 55 at
		// full size.
		btn_left.setPosition(52, isShowBanner?120:55);
		btn_right.setPosition(46 + 203, isShowBanner?120:55);
		btn_jump.setPosition(Settings.WIDTH - 173, isShowBanner?120:55);
		btn_shoot.setPosition(Settings.WIDTH - 377, isShowBanner?120:55);
		
		btn_nobullet = new Image(Assets.btn_empty);
		btn_nobullet.setVisible(false);
		// The empty-ammo image sits over the shoot button, offset by 6 on each axis, and starts
		// hidden.
		btn_nobullet.setPosition(btn_shoot.getX() + 6, btn_shoot.getY() + 6);
		if (isShowBanner) {
			btn_left.setScale(0.8f);
			btn_right.setScale(0.8f);
			btn_jump.setScale(0.8f);
			btn_shoot.setScale(0.8f);
			btn_nobullet.setScale(0.8f);
		}
		
		mStageFront.addActor(btn_left);
		mStageFront.addActor(btn_right);
		mStageFront.addActor(btn_jump);
		mStageFront.addActor(btn_shoot);
		mStageFront.addActor(btn_nobullet);
		
		// Keyboard mapping: J jumps, A and D move, K shoots with the same rules as the shoot
		// button. J, A and D form one else-if chain while K is tested separately. Both handlers
		// return false, so the event is not marked as handled.
		mStageFront.addListener(new InputListener() {
			@Override
			public boolean keyDown(InputEvent event, int keycode) {
				if (!mGameData.isFinish && mGameData.isStart) {
					if (keycode == Keys.J) {
						mHero.pressJump = true;
						mHero.jump();
					} else if (keycode == Keys.A) {
						mHero.pressLeft = true;
					} else if (keycode == Keys.D) {
						mHero.pressRight = true;
					}
					if (keycode == Keys.K) {
						if (!mHero.isDead && mGameData.left_bullet != 0 && !mGameData.isFinish) {
							mGameData.updateBullet(-1);
							MyUtils.playSound(Assets.sound_shoot);
							BulletActor bullet = bulletPool.obtain();
							mStageMap.addActor(bullet);
							if (mHero.faceLeft()) {
								bullet.setPosition(mHero.posx + mHero.getWidth(), mHero.posy + 10);
								bullet.shootRight();
							} else {
								bullet.setPosition(mHero.posx - bullet.getWidth(), mHero.posy + 10);
								bullet.shootLeft();
							}
						}
					}
				}
				return false;
			}

			@Override
			public boolean keyUp(InputEvent event, int keycode) {
				// Like the button release actions, key releases clear the flags whatever the game
				// state.
				if (keycode == Keys.J) {
					mHero.pressJump = false;
				} else if (keycode == Keys.A) {
					mHero.pressLeft = false;
				} else if (keycode == Keys.D) {
					mHero.pressRight = false;
				}
				return false;
			}
		});
	}
	
	public void updateHp() {
		// Pulses the life icon up by 0.2 over 0.1 s and back down over another 0.1 s; the label
		// text is read from mHero.currentHp, so the hero's hp must be changed before this call.
		life.addAction(Actions.sequence(Actions.scaleBy(0.2f, 0.2f, 0.1f),
				Actions.scaleBy(-0.2f, -0.2f, 0.1f)));
		mGameData.lifeLable.setText("" + mHero.currentHp);
	}
	
	public void gotFlag(PropActor propActor) {
		mGameData.checkFlag(propActor);
	}
	
	public void getStar(PropActor star) {
		mGameData.collectStar(star.star_order);
	}
	
	public void getCoin(PropActor coin) {
		mGameData.updateCoin(1);
		MyAnimation coinEffect = coinEffectPool.obtain();
		// The effect is offset by 27 on each axis from the coin's centre, and it is added to
		// propGroup so it scrolls with the map.
		coinEffect.setPosition(coin.getCenterX() - 27, coin.getCenterY() - 27);
		propGroup.addActor(coinEffect);
	}
	
	public void initTop() {
		// life is assigned here, so updateHp and the HEART case of playGetProp need initTop to
		// have run first.
		MyUtils.setCenterOrigin(life = new Image(Assets.icoProp[5]));
		life.setScale(0.7f);
		life.setPosition(2, 623);
		
		Image rectLifeNum = new Image(Assets.rectLifeNum);
		rectLifeNum.setPosition(37, 650);
		gameTopGroup.addActor(rectLifeNum);
		
		gameTopGroup.addActor(life);
		gameTopGroup.addActor(mGameData.lifeLable);
		
		Image rectGoldNum = new Image(Assets.rectGoldNum);
		rectGoldNum.setPosition(323, 650);
		
		Image gold = new Image(Assets.icoCoin);
		gold.setPosition(319, 649);

		gameTopGroup.addActor(rectGoldNum);
		gameTopGroup.addActor(gold);
		gameTopGroup.addActor(mGameData.coinLabel);
		
		
		MyUtils.setCenterOrigin(icon_clock = new Image(Assets.icoTime));
		icon_clock.setScale(0.8f);
		icon_clock.setPosition(575, 580);
		gameTopGroup.addActor(icon_clock);
		gameTopGroup.addActor(mGameData.leftTimeLabel);
		
		
		Image rectBulletNum = new Image(Assets.rectBulletNum);
		rectBulletNum.setPosition(160, 650);
		
		Image bullet = new Image(Assets.icoProp[1]);
		MyUtils.setCenterOrigin(bullet);
		bullet.setScale(0.7f);
		bullet.setPosition(140, 631);
		
		gameTopGroup.addActor(rectBulletNum);
		gameTopGroup.addActor(bullet);
		gameTopGroup.addActor(mGameData.bulletLabel);
		
		
		MyImageButton pause = new MyImageButton(Assets.btn_pause);
		// The pause button is centred on x = 640 with its top edge at y = 720; it opens the pause
		// window only when the game is not already paused.
		pause.setPosition(640-pause.getWidth() / 2, 720-pause.getHeight());
		pause.setAction(new MyAction() {
			
			@Override
			public void doSomething() {
				if (!mGameData.isPause) {
					mStageFront.addActor(PopWindow.showPauseWindow(mGameData));
				}
			}
		});
		gameTopGroup.addActor(pause);
		
		mStageFront.addActor(gameTopGroup);
		
		// The four cooldown icons share this batch, so its projection is set to the front-stage
		// camera before they are built.
		polygonSpriteBatch.setProjectionMatrix(mStageFront.getCamera().combined);
		
		jumperIcon = new ColdDownGroup(mGameData, new Image(Assets.pickup_jumphigher), 
				PropElement.getParam(PropElement.jump_shoe), polygonSpriteBatch);
		// Icons are 90 units apart from x = 770: jump at 770, fast at 860, magnet at 950, shield
		// at 1040.
		jumperIcon.setPosition(770, 625);
		fastIcon = new ColdDownGroup(mGameData, new Image(Assets.pickup_runfaster),
				PropElement.getParam(PropElement.fast_shoe), polygonSpriteBatch);
		fastIcon.setPosition(jumperIcon.getX() + 90, jumperIcon.getY());
		magneticIcon = new ColdDownGroup(mGameData, new Image(Assets.pickup_magnet),
				PropElement.getParam(PropElement.magnetic), polygonSpriteBatch);
		magneticIcon.setPosition(jumperIcon.getX() + 90 * 2, jumperIcon.getY());
		shieldIcon = new ColdDownGroup(mGameData, new Image(Assets.pickup_invincible),
				PropElement.getParam(PropElement.shield), polygonSpriteBatch);
		shieldIcon.setPosition(jumperIcon.getX() + 90 * 3, jumperIcon.getY());
		gameTopGroup.addActor(jumperIcon);
		gameTopGroup.addActor(fastIcon);
		gameTopGroup.addActor(magneticIcon);
		gameTopGroup.addActor(shieldIcon);
	}
	
	/**
	 * Builds a dimmed overlay showing the level code, current hp and collected coins. After a 2 s
	 * delay it fades out over 1 s, then the callback runs. With isStart, the gift popup opens if a
	 * video is available, otherwise the game starts directly; without it, revive() runs. In both
	 * cases the overlay removes itself.
	 */
	public void showRevive(final boolean isStart) {
		final Group group = new Group();
		Image zhezhao = new Image(Assets.zhezhao);
		zhezhao.setColor(new Color(0, 0, 0, 0.7f));
		zhezhao.setSize(Settings.WIDTH, 480);
		MyUtils.setScreenCenter(zhezhao);
		group.addActor(zhezhao);
		
		Image world = new Image(Assets.uiTextWorld);
		world.setPosition(410, 487);
		
		ImageFont level = new ImageFont(Assets.num_start, 14);
		level.setText(getFormatLevel(mGameData.level));
		level.setPosition(660, 486);
		
		Image icoLife = new Image(Assets.icoProp[5]);
		icoLife.setPosition(535, 183);
		
		Image icoCoin = new Image(Assets.icoCoin);
		icoCoin.setPosition(565, 350);
		
		ImageFont hpLabel = new ImageFont(Assets.num_shop, 13, 0.8f);
		hpLabel.setText("" + mHero.currentHp);
		hpLabel.setPosition(670, 220);
		
		ImageFont coinLabel = new ImageFont(Assets.num_shop, 13, 0.8f);
		coinLabel.setText("" + mGameData.collected_coin);
		coinLabel.setPosition(660, 361);

		group.addActor(world);
		group.addActor(level);
		group.addActor(icoLife);
		group.addActor(icoCoin);
		group.addActor(hpLabel);
		group.addActor(coinLabel);
		
		mStageFront.addActor(group);
		group.addAction(Actions.sequence(Actions.delay(2, Actions.alpha(0, 1)), new Action() {
			
			@Override
			public boolean act(float delta) {
				if (isStart) {
					if (MyGame.myRequestHandler.isVideoAvaiable()) {
						PopWindow.showGift(GameScreen.this, 3);
					} else {
						mGameData.isStart = true;
					}
				} else {
					revive();
				}
				group.remove();
				return true;
			}
		}));
	}
	
	/**
	 * The world number comes from mGameData.level and the stage from the argument: level 23 gives
	 * "0" + (23 / 20 + 1) = "02-" and stage 23 % 20 + 1 = 4, padded to "02-04"; level 0 gives
	 * "01-01".
	 */
	public String getFormatLevel(int level) {
		String str = "0" + (mGameData.level / 20 + 1) + "-";
		int stage = (level % 20) + 1;
		if (stage < 10) {
			str += "0";
		}
		str += stage;
		return str;
	}
	
	/**
	 * Ends all four power-up timers, restarts the main music, sets hp to 1 and refreshes the HUD
	 * before moving the hero to the stored respawn point lastX/lastY.
	 */
	public void revive() {
		MyUtils.playBgMusic(Assets.music_bgmain);
		shieldIcon.endColdDown();
		magneticIcon.endColdDown();
		fastIcon.endColdDown();
		jumperIcon.endColdDown();
		mHero.currentHp = 1;
		updateHp();
		mHero.revive(mGameData.lastX, mGameData.lastY);
	}
	
	public void playGetProp(final PropActor propActor) {
		// The flying copy uses the prop's current frame. Its map position is turned into a
		// front-stage position by subtracting the camera's left and bottom edges, then it travels
		// to the centre of the matching HUD icon.
		final Image propImage = new Image(propActor.currentFrame);
		propImage.setPosition(propActor.getX() - tiledMapActor.getCameraLX(), propActor.getY() - tiledMapActor.getCameraBY());
		switch (propActor.mType) {
		case PropActor.SHIELD:
			// Power-up copies fly for 0.5 s with a scale change of zero; when they arrive, the
			// icon's cooldown starts and the copy is removed.
			propImage.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(shieldIcon.getX(1) - propImage.getWidth() / 2, 
					shieldIcon.getY(1) - propImage.getHeight() / 2, 0.5f), Actions.scaleBy(-0.0f, -0.0f, 0.5f)), new Action() {
						
						@Override
						public boolean act(float delta) {
							shieldIcon.startColdDown();
							propImage.remove();
							return true;
						}
					}));
			break;
		case PropActor.SHOE:
			propImage.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(fastIcon.getX(1) - propImage.getWidth() / 2, 
					fastIcon.getY(1) - propImage.getHeight() / 2, 0.5f), Actions.scaleBy(-0.0f, -0.0f, 0.5f)), new Action() {
						
						@Override
						public boolean act(float delta) {
							fastIcon.startColdDown();
							propImage.remove();
							return true;
						}
					}));
			break;
		case PropActor.HEART:
			// The heart copy flies for 0.3 s while shrinking by 0.5; on arrival it only refreshes
			// the life label, so the hero's hp must already have been raised by the caller.
			propImage.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(life.getX(1) - propImage.getWidth() / 2, 
					life.getY(1) - propImage.getHeight() / 2, 0.3f), Actions.scaleBy(-0.5f, -0.5f, 0.3f)), new Action() {
						
						@Override
						public boolean act(float delta) {
							updateHp();
							propImage.remove();
							return true;
						}
					}));
			break;
		case PropActor.SANDYGLASS:
			// The hourglass pulses the clock icon by 0.3 and adds time only when the copy arrives,
			// not at pickup.
			propImage.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(icon_clock.getX(1) - propImage.getWidth() / 2, 
					icon_clock.getY(1) - propImage.getHeight() / 2, 0.3f), Actions.scaleBy(-0.5f, -0.5f, 0.3f)), new Action() {
						
						@Override
						public boolean act(float delta) {
							icon_clock.addAction(Actions.sequence(Actions.scaleBy(0.3f, 0.3f, 0.1f),
									Actions.scaleBy(-0.3f, -0.3f, 0.1f)));
							mGameData.addTime();
							propImage.remove();
							return true;
						}
					}));
			break;
		case PropActor.BOUNCE:
			propImage.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(jumperIcon.getX(1) - propImage.getWidth() / 2, 
					jumperIcon.getY(1) - propImage.getHeight() / 2, 0.5f), Actions.scaleBy(-0.0f, -0.0f, 0.5f)), new Action() {
						
						@Override
						public boolean act(float delta) {
							jumperIcon.startColdDown();
							propImage.remove();
							return true;
						}
					}));
			break;
		case PropActor.MAG:
			propImage.addAction(Actions.sequence(Actions.parallel(Actions.moveTo(magneticIcon.getX(1) - propImage.getWidth() / 2, 
					magneticIcon.getY(1) - propImage.getHeight() / 2, 0.5f), Actions.scaleBy(-0.0f, -0.0f, 0.5f)), new Action() {
						
						@Override
						public boolean act(float delta) {
							magneticIcon.startColdDown();
							propImage.remove();
							return true;
						}
					}));
			break;
		}
		
		gameTopGroup.addActor(propImage);
	}
	
	/**
	 * The same effects as playGetProp, but applied at once with no flying animation; ids that
	 * match no case, such as HEART, do nothing.
	 */
	public void playGetGift(int id) {
		switch (id) {
		case PropActor.SHOE:
			fastIcon.startColdDown();
			break;
		case PropActor.SHIELD:
			shieldIcon.startColdDown();
			break;
		case PropActor.BOUNCE:
			jumperIcon.startColdDown();
			break;
		case PropActor.MAG:
			magneticIcon.startColdDown();
			break;
		case PropActor.SANDYGLASS:
			icon_clock.addAction(Actions.sequence(Actions.scaleBy(0.3f, 0.3f, 0.1f),
					Actions.scaleBy(-0.3f, -0.3f, 0.1f)));
			mGameData.addTime();
			break;
		}
	}
	
	public Action getDismissAction(int dir) {
		// Waits 2 s, then moves vertically by dir * 420 over 1 s, so dir = 1 moves up 420 and dir
		// = -1 moves down 420.
		return Actions.sequence(Actions.delay(2), Actions.moveBy(0, dir * 420, 1));
	}
	
	/**
	 * Set to false by pause() and back to true by resume().
	 */
	boolean isGamePlaying = true;
	
	@Override
	public void dispose() {
		// Game info is saved before the stages, background and batch are released; hide() also
		// calls this, so hiding the screen releases all its resources.
		MyGame.saveGameinfo();
		mStageBack.dispose();
		mStageMap.dispose();
		mStageFront.dispose();
		background.dispose();
		polygonSpriteBatch.dispose();
	}

	@Override
	public void resize(int width, int height) {
		
	}

	/**
	 * When set, the next resume() clears it, starts the game and calls the hero's getGift, so a
	 * gift granted while the app was paused takes effect on return.
	 */
	public boolean pendingGift = false;
	@Override
	public void resume() {
		isGamePlaying = true;
		if (pendingGift) {
			pendingGift = false;
			mGameData.isStart = true;
			mHero.getGift();
		}
	}
	
	public void setInputAvailable(boolean inputAvailable) {
		// Passing false sets the input processor to null, so no stage gets any input until it is
		// passed true again.
		Gdx.input.setInputProcessor(inputAvailable? mStageFront : null);
	}
	
	@Override
	public void hide() {
		dispose();
	}
	
	@Override
	public void pause() {
		isGamePlaying = false;
	}

	@Override
	public Group getTopGroup() {
		return mStageFront.getRoot();
	}

}
