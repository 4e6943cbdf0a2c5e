/*
 * Builds the level-selection screen on a scene2d stage. It holds a horizontally paged scroll pane
 * of scene pages with a dot indicator, plus a gem counter, a shop button, a timed reward box, a
 * video button and a back button. show() first loads the login streak and reward counters from
 * preferences, then builds every actor, and render() only acts and draws the stage. While the pane
 * is moving, each frame sets the indicator to the current page, and once panning, dragging and
 * flinging all stop it snaps to the nearest page. hide() disposes the stage and background, and
 * show() rebuilds both.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Array;
import com.game.theflash.ImageFont;
import com.game.theflash.MyAction;
import com.game.theflash.MyImageButton;
import com.game.theflash.MyScreen;
import com.game.theflash.MyScrollPane;
import com.game.theflash.MyStage;
import com.game.theflash.MyUtils;

import java.util.ArrayList;

public class SceneLevelScreen implements MyScreen {
	int lastLevel = -1;
	MyStage mStage;
	Texture background;
	PagedScrollPane scrollPane;
	boolean isShowStart = false;
	/**
	 * Read by onScrollChanged to choose between spreading and closing the active pages; the pane's
	 * click listener only ever sets it back to false, and only once a spread has finished.
	 */
	boolean disableScroll = false;
	// 关卡需要的攻击星数
	public static final int[] unlock_star = { 15, 40, 65, 90 };
	/**
	 * Holds the closed and open box, the reward amount, the countdown and the collect label; it is
	 * hidden once last_reward_num passes 3.
	 */
	Group rewardGroup;

	ImageFont num_reward;
	ImageFont num_time;
	/**
	 * Time in milliseconds of the last collection, stored under "last_reward_time"; together with
	 * last_reward_num it drives MyUtils.getNeedSecond.
	 */
	long last_reward_time;
	/**
	 * Count of rewards collected. Collection is allowed while it is 0 to 3, so four collections in
	 * all before the box hides for good.
	 */
	int last_reward_num;
	Image boxOpen;
	Image boxClose;
	Image textCollect;
	/**
	 * Set by a level button's click so that the pane's own ClickListener, which sees the same
	 * click, skips it once.
	 */
	boolean hasSelectLevel = false;
	final Color GREY_COLOR = new Color(0.9f, 0.9f, 0.9f, 1f);

	public SceneLevelScreen(int lastLevel, boolean isShowStart) {
		this.lastLevel = lastLevel;
		this.isShowStart = isShowStart;
	}

	public SceneLevelScreen() {
		this(0, false);
	}

	public SceneLevelScreen(int lastLevel) {
		this(lastLevel, false);
	}

	@Override
	public void render(float delta) {
		mStage.act();
		mStage.draw();
	}


	@Override
	public void show() {
		MyGame.myRequestHandler.showAds();
		MyGame.myRequestHandler.gameResume();
		MyGame.inGameScreen = false;
		MyUtils.stopMusic(Assets.music_bgmain);
		// When the login record is due for an update, MyUtils computes the streak; otherwise the
		// stored streak is reused, and it defaults to 1.
		if (MyUtils.shouldUpdateLoginDays()) {
			continueLoginDay = MyUtils.getContinueLoginDays();
		} else {
			continueLoginDay = Settings.prefs.getInteger("continue_login_days",
					1);
		}
		last_reward_time = Settings.prefs.getLong("last_reward_time", 0);
		last_reward_num = Settings.prefs.getInteger("last_reward_num", 0);

		mStage = new MyStage();

		background = MyUtils.getBgTexture("level_bg.png");
		Image img_bg = new Image(background);
		img_bg.setSize(Settings.WIDTH, Settings.HEIGHT);
		mStage.addActor(img_bg);

		// Five scene pages of 20 levels each (types 0 to 4) come first, then an empty 64-wide
		// Page. addPage centres page k at (k+1)*640, so the first spans 320 to 960 and the spacer
		// ends at 3872.
		scrollPane = new PagedScrollPane();
		scrollPane.setupOverscroll(200, 2000, 2000);
		scrollPane.addPage(new Page(0, 19, 0));
		scrollPane.addPage(new Page(20, 39, 1));
		scrollPane.addPage(new Page(40, 59, 2));
		scrollPane.addPage(new Page(60, 79, 3));
		scrollPane.addPage(new Page(80, 99, 4));
		scrollPane.addPage(new Page());
		// The container becomes the pane's widget only after all pages are in, so it already has
		// its full 3872 width.
		scrollPane.setup();
		scrollPane.setSize(Settings.WIDTH, Settings.HEIGHT);
		scrollPane.setScrollSpeedRate(2f);
		scrollPane.setFlingTime(0.2f);
		scrollPane.setFlingStopTime(0.1f);

		mStage.addActor(scrollPane);

		Gdx.input.setInputProcessor(mStage);
		scrollPane.validate();
		// A tap on the pane is ignored if it came from a level button. Otherwise, if scrolling is
		// disabled and a page has finished spreading, scrolling is re-enabled and the active pages
		// close.
		scrollPane.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// 点击关卡按钮后的这次点击不处理
				if (hasSelectLevel) {
					hasSelectLevel = false;
					return;
				}
				if (disableScroll) {
					if (scrollPane.isSpreaded) {
						disableScroll = !disableScroll;
						scrollPane
								.setDisableScroll(disableScroll);
						scrollPane.onScrollChanged();
					}
				}
			}
		});

		// Indicator
		Indicator indicator = new Indicator(Settings.GAME_SCENES);
		// The pane's act moves the indicator's active dot every frame, using getIndex.
		scrollPane.setIndicator(indicator);
		mStage.addActor(indicator);
		indicator.setPosition(640 - 63, 120);

		// 钻石数量
		Group group = new Group();
		Image rectGemBack = new Image(Assets.rectGemBack);
		group.addActor(rectGemBack);
		// The group takes the size of its back plate, so the centre origin and the tap area match
		// it; a tap opens the buy-gem dialog.
		group.setSize(rectGemBack.getWidth(), rectGemBack.getHeight());
		MyUtils.setCenterOrigin(group);
		Image gem = new Image(Assets.diamond);
		group.addActor(gem);
		gem.setPosition(-10, 1);

		Image icoPlus = new Image(Assets.icoPlus);
		icoPlus.setPosition(204 - 10, -6); // 194
		group.addActor(icoPlus);
		group.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				PopWindow.showBuyGemDialog(mStage.getRoot());
			}
		});
		{
			final ImageFont gem_num = new ImageFont(Assets.num_gem, 13, 0.8f);
			gem_num.setText("" + MyGame.info.x_gem);
			gem_num.setPosition(101 + 10 - gem_num.getWidth() / 2, 10);
			group.addActor(gem_num);
			// This Action returns false, so it never finishes. Each frame it re-reads
			// MyGame.info.x_gem and recentres the text on x 111 as the digit count changes.
			gem_num.addAction(new Action() {
				@Override
				public boolean act(float delta) {
					gem_num.setText("" + MyGame.info.x_gem);
					gem_num.setPosition(
							101 + 10 - gem_num.getWidth() / 2, 10);
					return false;
				}
			});
		}
		group.setPosition(1000, 644);
		{
			mStage.addActor(group);
		}

		// Shop
		final Image btn_shop = new Image(Assets.btnShop);
		// The centre origin makes the press scaling and the shake pivot around the button's
		// middle.
		MyUtils.setCenterOrigin(btn_shop);
		btn_shop.addAction(Actions.forever(Actions.sequence(
				Actions.delay(5), MyUtils.getShakeAction(),
				MyUtils.getShakeAction())));
		// The shop dialog opens on touchDown, while touchUp undoes the 0.1 shrink; the two scaleBy
		// steps cancel because touchUp follows each touchDown that returned true.
		btn_shop.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				MyUtils.playSound(Assets.sound_btnDown);
				btn_shop.addAction(Actions.scaleBy(-0.1f, -0.1f, 0.1f));
				PopWindow.showShopDialog(mStage.getRoot());
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				btn_shop.addAction(Actions.scaleBy(0.1f, 0.1f, 0.1f));
			}
		});
		btn_shop.setPosition(11, 122);
		mStage.addActor(btn_shop);

		// RewardGroup
		rewardGroup = new Group();
		boxClose = new Image(Assets.imgClose);
		boxOpen = new Image(Assets.imgOpen);
		boxOpen.setVisible(false);
		rewardGroup.setSize(boxClose.getWidth(), rewardGroup.getHeight());

		MyUtils.setCenterOrigin(rewardGroup);
		rewardGroup.addActor(boxClose);
		rewardGroup.addActor(boxOpen);
		Image rectGreenDiamond = new Image(Assets.rectGreenDiamond);
		rectGreenDiamond.setPosition(29, -5);
		rewardGroup.setPosition(547, 600);
		rewardGroup.addActor(rectGreenDiamond);
		// Shows the diamonds RewardDefine grants for the current streak and collection count.
		num_reward = new ImageFont(Assets.num_reward, 13, 0.8f);
		num_reward.setText("" + RewardDefine.getDamonds(continueLoginDay,
				last_reward_num));
		num_reward.setPosition(87, 24);
		textCollect = new Image(Assets.textCollect);
		textCollect.setPosition(58, 9);
		textCollect.setVisible(false);
		rewardGroup.addActor(num_reward);
		rewardGroup.addActor(textCollect);
		num_time = new ImageFont(Assets.num_time, 13, 0.8f);
		// Called once here so the box state and countdown are correct before the first one-second
		// tick.
		updateRewardGroup();

		// delay(1, action) waits a second and then runs the inner action, which returns true and
		// ends; forever restarts it, so updateRewardGroup runs about once per second.
		num_time.addAction(Actions.forever(Actions.delay(1, new Action() {

			@Override
			public boolean act(float delta) {
				updateRewardGroup();
				return true;
			}
		})));
		rewardGroup.addActor(num_time);

		rewardGroup.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				MyUtils.playSound(Assets.sound_btnDown);
				rewardGroup.addAction(Actions.scaleBy(-0.1f, -0.1f, 0.1f));
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				rewardGroup.addAction(Actions.scaleBy(0.1f, 0.1f, 0.1f));
				// textCollect becomes visible only when updateRewardGroup finds no seconds left,
				// so this check gates collection.
				if (textCollect.isVisible()) {
					MyUtils.playSound(Assets.sound_getDiamond);
					// The amount uses the count before the increment. With last_reward_num 0, the
					// reward for 0 is added and the label then shows the reward for 1.
					MyGame.info.x_gem += RewardDefine.getDamonds(
							continueLoginDay, last_reward_num);
					last_reward_time = System.currentTimeMillis();
					last_reward_num++;
					Settings.prefs.putLong("last_reward_time", last_reward_time);
					Settings.prefs.putInteger("last_reward_num", last_reward_num);
					// Flushing both values lets the next show() resume the countdown and the
					// count.
					Settings.prefs.flush();
					if (last_reward_num > 3) {
						rewardGroup.setVisible(false);
					} else {
						boxClose.setVisible(true);
						boxOpen.setVisible(false);
						textCollect.setVisible(false);
						num_time.setVisible(true);
						num_reward.setText(""
								+ RewardDefine.getDamonds(continueLoginDay,
										last_reward_num));
						updateRewardGroup();
					}
				}
			}
		});
		mStage.addActor(rewardGroup);
		// Covers rewards already used up in earlier sessions, so the box is hidden from the start.
		if (last_reward_num > 3) {
			rewardGroup.setVisible(false);
		}

		// video
		final Group btnVideo = new Group();
		final Image btnVideoImage = new Image(Assets.btnVideo);
		btnVideo.setSize(btnVideoImage.getWidth(), btnVideoImage.getHeight());
		MyUtils.setCenterOrigin(btnVideo);
		btnVideo.addActor(btnVideoImage);
		final Image textFreeImage = new Image(Assets.textFree);
		MyUtils.setCenterOrigin(textFreeImage);
		textFreeImage.setPosition(27, -7);
		btnVideo.addActor(textFreeImage);
		textFreeImage.addAction(Actions.forever(Actions.sequence(
				Actions.delay(3), MyUtils.getShakeAction(),
				MyUtils.getShakeAction())));
		btnVideo.setPosition(11, 240);
		// Unlike the shop button, this one opens its dialog on touchUp, after the scale is
		// restored.
		btnVideo.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				MyUtils.playSound(Assets.sound_btnDown);
				btnVideo.addAction(Actions.scaleBy(-0.1f, -0.1f, 0.1f));
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				btnVideo.addAction(Actions.scaleBy(0.1f, 0.1f, 0.1f));
				PopWindow.showVideoDialog(mStage.getRoot(), btnVideo);
			}
		});
		mStage.addActor(btnVideo);

		MyImageButton btnBack = new MyImageButton(Assets.btnBack);
		// Replaces this screen with a new MenuScreen.
		btnBack.setAction(new MyAction() {
			@Override
			public void doSomething() {
				MyGame.mGame.setScreen(new MenuScreen());
			}
		});
		btnBack.setPosition(10, 591);
		mStage.addActor(btnBack);

		MyUtils.playBgMusic(Assets.music_menu);
	}

	/**
	 * Returns early once all rewards are taken or the group is hidden. Otherwise it asks
	 * MyUtils.getNeedSecond for the seconds left; at zero or below it swaps to the open box and
	 * collect label, else it shows the formatted time centred on x 92.
	 */
	public void updateRewardGroup() {
		if (last_reward_num > 3) {
			return;
		}
		if (!rewardGroup.isVisible()) {
			return;
		}
		int time = MyUtils.getNeedSecond(last_reward_time, last_reward_num);
		if (time <= 0) {
			boxClose.setVisible(false);
			boxOpen.setVisible(true);
			textCollect.setVisible(true);
			num_time.setVisible(false);
		} else {
			num_time.setText(MyUtils.getTimeFormatHour(time) + "");
			num_time.setPosition(17 + 75 - num_time.getWidth() / 2, 5);
		}
	}

	/**
	 * Every eighth level counting from zero is a boss level. For example, level 7 gives 8 % 8 ==
	 * 0, and level 15 also qualifies.
	 */
	public static boolean isBossLev(int level) {
		return (level + 1) % 8 == 0;
	}

	public boolean isBossLevelUnlocked(int lev) {
		return MyGame.info.getTotalStar() >= getNeedStar(lev);
	}

	/**
	 * Maps a boss level to its star threshold: level 7 gives (8 / 8) - 1 = 0, so 15 stars, and
	 * level 31 gives index 3, so 90 stars. Only boss levels 7, 15, 23 and 31 give an index within
	 * the array.
	 */
	public int getNeedStar(int level) {
		return unlock_star[(level + 1) / 8 - 1];
	}

	@Override
	public void resize(int width, int height) {

	}

	@Override
	public void pause() {

	}

	@Override
	public void resume() {

	}

	@Override
	public void hide() {
		dispose();
	}

	@Override
	public void dispose() {
		mStage.dispose();
		background.dispose();
	}

	@Override
	public Group getTopGroup() {
		return mStage.getRoot();
	}

	/**
	 * Scrolls one wide container whose pages sit side by side, 640 apart; act() snaps to a page
	 * once a gesture ends.
	 */
	class PagedScrollPane extends MyScrollPane {

		private Indicator mIndicator;

		public PagedScrollPane() {
			// No widget is passed here; setup() installs the container after all pages have been
			// added.
			super(null);
		}

		public void setIndicator(Indicator indicator) {
			this.mIndicator = indicator;
		}

		public void setup() {
			setWidget(container);
		}

		public void addPages(Actor... actors) {
			for (int i = 0; i < actors.length; i++) {
				addPage(actors[i]);
			}
		}

		public void addPage(Actor actor) {
			// Centres each page on the next multiple of 640. The first 640-wide page lands at x
			// 320, the second at 960, and the container then grows to the new page's right edge
			// and height.
			actor.setX((childrenCount + 1) * 640 - actor.getWidth() / 2);
			childrenCount++;
			container.addActor(actor);
			container.setSize(actor.getX() + actor.getWidth(),
					actor.getHeight());
		}

		private int childrenCount = 0;
		private Group container = new Group();

		@Override
		public void act(float delta) {
			super.act(delta);
			if (mIndicator != null)
				mIndicator.setPosition(getIndex());

			// wasPanDragFling records that a gesture was under way, so scrollToPage runs exactly
			// once, on the first frame when all three have stopped.
			if (wasPanDragFling && !isPanning() && !isDragging()
					&& !isFlinging()) {
				wasPanDragFling = false;
				scrollToPage();
			} else if (isPanning() || isDragging() || isFlinging()) {
				wasPanDragFling = true;
			}
		}

		/**
		 * Pages sit 640 apart, so a page is current while scrollX is below its start plus half a
		 * page. Example: scrollX 900 is not below 320 but is below 960, so index 1. Past the last
		 * threshold the index stays 0.
		 */
		public int getIndex() {
			int index = 0;
			float scrollX = getScrollX();
			scrollX = MathUtils.clamp(scrollX, 0, getMaxX());
			if (childrenCount > 0) {
				for (int i = 0; i < childrenCount; i++) {
					if (scrollX < i * 640
							+ 320) {
						index = i;
						break;
					}
				}
			}
			return index;
		}

		private boolean wasPanDragFling = false;

		// 停止滚动后对齐到最近的一页（两端不处理）
		private void scrollToPage() {
			final float scrollX = getScrollX();
			final float maxX = getMaxX();
			// At either end no snapping is done, so the edge or overscroll position stays as it
			// is.
			if (scrollX >= maxX) {
				// Scrolled to the last.
				return;
			}
			if (scrollX <= 0) {
				// Scrolled to the first.
				return;
			}
			// Current scroll position plus width of half a page
			final float pointToCheck = scrollX + 320;
			// Walks the pages left to right and stops at the first whose midpoint lies right of
			// scrollX+320, then scrolls to that page's left edge minus 320. For example, scrollX
			// 500 gives 820, which passes the 640 midpoint and stops at 1280, so scrollX becomes
			// 640. If no page matches, the last page is used.
			final Array<Actor> children = container.getChildren();
			if (children.size > 0) {
				float pageLeft = 0;

				for (Actor actor : children) {
					pageLeft = actor.getX();
					// Add half a width for previous/subsequent pages
					if (pointToCheck < pageLeft
							+ actor.getWidth() * 0.5) {
						break;
					}
				}
				setScrollX(pageLeft - 320);
			}
		}

		/**
		 * 对处于激活状态的页面，根据 disableScroll 展开或收起。
		 */
		public void onScrollChanged() {
			Array<Actor> actors = container.getChildren();
			for (int i = 0; i < actors.size; i++) {
				// The cast holds because show() adds only Page objects to the container.
				Page p = ((Page) actors.get(i));
				if (p.active) {
					if (disableScroll) {
						p.spread();
					} else {
						p.close();
					}
				}
			}
		}
		/**
		 * Set true by the last step of Page.spread's sequence and false by close's, so the stage
		 * tap re-enables scrolling only after the spread has finished.
		 */
		boolean isSpreaded = false;
	}

	/**
	 * A 640x720 page with a scene image, or the 64-wide empty spacer built by the no-argument
	 * constructor.
	 */
	class Page extends Group {
		final int pageWidth = 640;
		static final int pageHeight = 720;
		boolean active = false;
		boolean isSpreaded = false;
		Group level_entry;
		Image level_name;
		ArrayList<LevelButton> buttons;
		public Page() {
			buttons = new ArrayList<LevelButton>();
			setSize(64, pageHeight);
		}
		public Page(int startLevel, int endLevel, final int type) {
			buttons = new ArrayList<LevelButton>();
			setSize(pageWidth, pageHeight);
			setup(startLevel, endLevel, type);
		}

		final float MAX_SCALE = 0.5f;
		/**
		 * Places the scene image at y 150, centred in the page. A page that starts beyond
		 * x_active_count gets a lock image and no listener; otherwise a tap anywhere on the page
		 * opens the level dialog for its type.
		 */
		public void setup(final int startLevel, final int endLevel, final int type) {
			level_entry = new Group();
			Image back = new Image(Assets.scene[type]);
			level_entry.setSize(back.getWidth(), back.getHeight());
			level_entry.addActor(back);
			level_entry.setPosition(
					320 - level_entry.getWidth() / 2, 150);
			MyUtils.setCenterOrigin(level_entry);
			addActor(level_entry);
			// For example, the page for levels 20 to 39 stays locked while
			// MyGame.info.x_active_count is below 20.
			if (startLevel > MyGame.info.x_active_count) {
				Image lockImage = new Image(Assets.imgLock);
				lockImage.setPosition(3, 40); // 还没玩到才会显示
				level_entry.addActor(lockImage);
			} else {
				addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						MyUtils.playSound(Assets.sound_btnDown);
						PopWindow.showLevelDialog(mStage.getRoot(),  type);
					}
				});
			}
		}

		/**
		 * Moves the entry down 160 and back up 30 (a net 130 down), then sets the pane's flag;
		 * close() moves it the same way in reverse.
		 */
		public void spread() {
			level_entry.addAction(Actions.sequence(
					Actions.moveBy(0, -160, 0.3f),
					Actions.moveBy(0, 30, 0.1f, Interpolation.sine),
					new Action() {
						@Override
						public boolean act(float delta) {
							scrollPane.isSpreaded = true;
							return true;
						}
					}
					));
			level_name.addAction(Actions.alpha(0, 0.2f));
			for (int i = 0; i < buttons.size(); i++) {
				buttons.get(i).comeOut();
			}
		}

		public void close() {
			level_entry.addAction(Actions.sequence(
					Actions.moveBy(0, 160, 0.3f, Interpolation.sine),
					Actions.moveBy(0, -30, 0.1f, Interpolation.sine),
					new Action() {
						@Override
						public boolean act(float delta) {
							scrollPane.isSpreaded = false;
							return true;
						}
					}
					));
			level_name.addAction(Actions.delay(0.3f,
					Actions.alpha(1, 0.2f)));
			for (int i = 0; i < buttons.size(); i++) {
				buttons.get(i).comeIn();
			}
		}

		@Override
		public void act(float delta) {
			super.act(delta);
			if (level_entry != null) {
				// getX(1) is the page's centre in container coordinates, and the container's x is
				// the negative scroll offset, so this is the page's distance from screen x 640.
				float distance = Math.abs(getX(1) + getParent().getX()
						- 640);
				distance = MathUtils.clamp(distance, 0, pageWidth);
				// This reduces to 1 - distance / 1280. At 0 the scale is 1, at 320 it is 0.75, and
				// at 640 or more it is 0.5; alpha follows the same value.
				float scale = (pageWidth - distance) / pageWidth / 2 * (MAX_SCALE * 2) + 0.5f;
				level_entry.setScale(scale);
				Color cl = level_entry.getColor();
				cl.a = scale;
				level_entry.setColor(cl);
			}
		}

		/**
		 * Shows either a level number with up to three stars, or, for a locked boss, the needed
		 * star count. A click pulses the button, then starts GameScreen or shows the
		 * not-enough-stars popup.
		 */
		public class LevelButton extends Group {
			int mType;
			int mIndex;
			int mLevel;
			final float GAP = 150;
			final float overDistance = 50;
			public LevelButton(int level, int index, final int type) {
				this.mIndex = index;
				this.mType = type;
				final boolean isBOSS = isBossLev(level);
				Group buttonGroup = new Group();
				addActor(buttonGroup);
				Image btnImage = new Image(Assets.btn_level[0]);
				buttonGroup.setSize(btnImage.getWidth(), btnImage.getHeight());
				setSize(btnImage.getWidth(), btnImage.getHeight());
				buttonGroup.addActor(btnImage);
				MyUtils.setCenterOrigin(buttonGroup);

				if (!isBOSS) {
					ImageFont textNum = new ImageFont(Assets.num_maplevel, 0.6f);
					textNum.setText((level + 1) + "");
					textNum.setTouchable(Touchable.disabled);
					textNum.setPosition(
							(getWidth() - textNum.getWidth()) / 2 - 8, 20);
					buttonGroup.addActor(textNum);
				}
				// A locked boss shows its required stars beside a filled star. Any other button
				// shows three stars, filling the first starNum of them.
				if (isBOSS && !isBossLevelUnlocked(level)) {
					ImageFont nStarNumber = new ImageFont(Assets.gold_num, 0.8f);
					nStarNumber.setText(getNeedStar(level) + "");
					nStarNumber.setPosition(50, 75);
					buttonGroup.addActor(nStarNumber);
					Image lockStar = new Image(Assets.level_star[0]);
					lockStar.setPosition(25, 75);
					buttonGroup.addActor(lockStar);
				} else {
					int starNumber = MyGame.info.levs[level].starNum;
					Image star;
					for (int i = 0; i < 3; i++) {
						if (i < starNumber) {
							star = new Image(Assets.level_star[0]);
						} else {
							star = new Image(Assets.level_star[1]);
						}
						star.setPosition(
								22 + i * (star.getWidth()), 75);
						buttonGroup.addActor(star);
					}
				}

				addListener(new ClickListener() {
					@Override
					public void clicked(InputEvent event, float x, float y) {
						hasSelectLevel = true;

						// The decision runs as the last step of the 0.2-second pulse, so the
						// screen changes only after the animation.
						buttonGroup.addAction(Actions.sequence(Actions
								.scaleBy(0.1f, 0.1f, 0.1f, Interpolation.sine),
								Actions.scaleBy(-0.1f, -0.1f, 0.1f,
										Interpolation.sine), new Action() {
									@Override
									public boolean act(float delta) {
										MyUtils.playSound(Assets.sound_btnDown);
										if (isBOSS && !isBossLevelUnlocked(level)) {
											PopWindow.showNoEnoughStars(mStage.getRoot());
										} else {
											MyGame.mGame
											.setScreen(new GameScreen(level));
										}
										return true;
									}
								}));
					}

				});
			}
			@Override
			public void setPosition(float x, float y) {
				super.setPosition(x, y);
				startX = x;
				startY = y;
			}

			float deltax;
			float deltay;

			float overX;
			float overY;
			float orgX;
			float orgY;

			float startX;
			float startY;

			float time;
			/**
			 * Offsets x by 75 per index from the middle button of a 3-, 5- or 7-button fan, and
			 * raises y by 120, plus about 129.9 for even indices. For TYPE3 index 0 the delta is
			 * (75, -249.9), the distance about 260.9, and the time (260.9+50)/800, about 0.39
			 * seconds.
			 */
			public void initOrgPos() {
				switch (mType) {
				case TYPE3:
					orgX = getX() + (mIndex - 1) * GAP / 2;
					break;
				case TYPE5:
					orgX = getX() + (mIndex - 2) * GAP / 2;
					break;
				case TYPE7:
					orgX = getX() + (mIndex - 3) * GAP / 2;
					break;
				}
				orgY = getY() + 120 + GAP * (float) Math.sqrt(3) / 2 * ((mIndex + 1) % 2);
				deltax = startX - orgX;
				deltay = startY - orgY;
				float dis = MyUtils.getDistance(0, 0, deltax, deltay);
				overX = deltax * overDistance / dis;
				overY = deltay * overDistance / dis;
				time = (dis + overDistance) / 800;
			}

			/**
			 * Overshoots the fanned position by 50 units along the path, then settles back in 0.1
			 * seconds. Moves are relative, so comeOut and comeIn must alternate.
			 */
			public void comeOut() {
				addAction(Actions.sequence(Actions.moveBy(-deltax - overX,
						-deltay - overY, time, Interpolation.sine), Actions
						.moveBy(overX, overY, 0.1f, Interpolation.sine)));
			}

			/**
			 * Reverses comeOut, overshooting the resting spot and settling in 0.0625 seconds.
			 */
			public void comeIn() {
				addAction(Actions.sequence(Actions.moveBy(deltax + overX,
						deltay + overY, time, Interpolation.sine), Actions
						.moveBy(-overX, -overY, 0.125f / 2, Interpolation.sine)));
			}

			final static int TYPE3 = 1;
			final static int TYPE5 = 2;
			final static int TYPE7 = 3;

		}
	}

	/**
	 * A row of dots, each one region wide with no spacing; the dot at current uses the actived
	 * region.
	 */
	class Indicator extends Group {
		final int space = 0;
		ArrayList<Image> dots;
		TextureRegion actived;
		TextureRegion inactived;
		int current = 0;
		public Indicator(int size) {
			dots = new ArrayList<Image>();
			actived = new TextureRegion(Assets.scenePoint);
			inactived = new TextureRegion(Assets.scenePointH);
			setSize((inactived.getRegionWidth() + space) * size,
					inactived.getRegionHeight());
			Image image;
			for (int i = 0; i < size; i++) {
				if (i == current) {
					image = new Image(actived);
				} else {
					image = new Image(inactived);
				}
				image.setX((inactived.getRegionWidth() + space)
						* i);
				dots.add(image);
				addActor(image);
			}
		}
		/**
		 * This is an int overload, separate from Actor.setPosition. It swaps the drawables of the
		 * old and new dot, and does nothing when the index is unchanged.
		 */
		public void setPosition(int newIndex) {
			if (newIndex == current)
				return;
			dots.get(current).setDrawable(
					new TextureRegionDrawable(inactived));
			current = newIndex;
			dots.get(current).setDrawable(
					new TextureRegionDrawable(actived));
		}
	}
	/**
	 * Returns 20 percent of the distance; for example, 100 gives 20.
	 */
	public float getOverDistance(float distance) {
		return distance * 0.2f;
	}

	/**
	 * Set in show() before the reward group is built, and passed to RewardDefine.getDamonds with
	 * last_reward_num.
	 */
	int continueLoginDay = 1;
}
