/*
 * Builds a level-select screen from a full-screen background and a horizontally paged scroll pane
 * whose pages each hold a fan of level buttons hidden behind a central entry bar. When a pan, drag
 * or fling ends, the pane snaps to a page and marks that page alone as active. Clicking the active
 * page's entry bar disables scrolling and spreads its buttons out, and a later click on the pane
 * closes them again. The outer flags disableScroll and hasSelectLevel are shared by the pane, page
 * and button listeners to keep these clicks apart. Boss levels need a star total from unlock_star
 * before a button starts a GameScreen.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.Array;
import com.game.theflash.ImageFont;
import com.game.theflash.MyScrollPane;
import com.game.theflash.MyStage;
import com.game.theflash.MyUtils;

import java.util.ArrayList;

public class LevelScreen implements Screen {

	/**
	 * Created in show and released in dispose, so each show builds a fresh stage.
	 */
	MyStage mStage;

	PagedScrollPane scrollPane;

	int lastLevel = -1;

	boolean isShowStart = false;

	/**
	 * True while a page is spread; the entry-bar listener and the pane listener flip it, and
	 * onScrollChanged reads it to choose spread or close.
	 */
	boolean disableScroll = false;

	/**
	 * Set by a level button's click, which then bubbles up to the pane's listener; that listener
	 * clears it and returns, so the same click does not also close the page.
	 */
	boolean hasSelectLevel = false;

	Texture bgTexture;


	public LevelScreen(int level) {
		this(level, false);
	}

	public LevelScreen() {
		this(0, false);
	}

	public LevelScreen(int level, boolean isShow) {
		lastLevel = level;
		isShowStart = isShow;
	}

	public void render(float delta) {
		mStage.act();
		mStage.draw();
	}

	public void show() {

        MyGame.myRequestHandler.showAds();
        MyGame.myRequestHandler.gameResume();

		mStage = new MyStage();

		// Kept in a field so dispose can release the texture; show reloads it each time.
		Image bg = new Image(bgTexture = new Texture(Gdx.files.local("bg.png")));
		bg.setSize(Settings.WIDTH, Settings.HEIGHT);
		mStage.addActor(bg);

		scrollPane = new PagedScrollPane();
		scrollPane.setupOverscroll(200, 2000, 2000);

		// Level ranges [0,3), [3,8), [8,15) and [15,22) give 3, 5, 7 and 7 buttons, and each type
		// matches its count so initOrgPos centres the fan. The trailing no-arg page is a 64-wide
		// spacer with no entry bar.
		scrollPane.addPage(new Page(0, 3, Page.LevelButton.TYPE3));
		scrollPane.addPage(new Page(3, 8, Page.LevelButton.TYPE5));
		scrollPane.addPage(new Page(8, 15, Page.LevelButton.TYPE7));
		scrollPane.addPage(new Page(15, 22, Page.LevelButton.TYPE7));
		scrollPane.addPage(new Page());
		// Installs the container that addPage has been filling as the pane's widget.
		scrollPane.setup();
		scrollPane.setSize(Settings.WIDTH, Settings.HEIGHT);
		scrollPane.setScrollSpeedRate(2);
		scrollPane.setFlingTime(0.2f);
		scrollPane.setFlingStopTime(0.1f);
		mStage.addActor(scrollPane);
		// Activates the first page so its entry bar answers clicks before any scroll.
		scrollPane.updatePagesActive(0);

		Gdx.input.setInputProcessor(mStage);

		scrollPane.validate();
		
		scrollPane.addListener(new ClickListener() {
			
			@Override
			public void clicked(InputEvent event, float x, float y) {
				
				// A click that selected a level must not also close the spread page
				if (hasSelectLevel){
					hasSelectLevel = false;
					return;
				}

				
				// The click that spreads a page also reaches this listener, but isSpreaded only
				// turns true when the spread animation finishes, so that click does not close it.
				// Clicks during either animation are ignored for the same reason.
				if(disableScroll) {
					if(scrollPane.isSpreaded) {
						disableScroll = !disableScroll;
						
						scrollPane.setDisableScroll(disableScroll);
						scrollPane.onScrollChanged();
					}
				}
			
			}
		});
		
		MyUtils.playBgMusic(Assets.music_bgmain);
		
	}
	
	/**
	 * Indexed by (level + 1) / 8 - 1: boss level 7 needs 15 stars, 15 needs 40, 23 needs 65 and 31
	 * needs 90.
	 */
	public static final int[] unlock_star = {15, 40, 65, 90};
	
	public static boolean isBossLev(int level){
		// True for levels 7, 15, 23 and so on, the last of each block of eight.
		return (level + 1) % 8 == 0;
	}
	
	public boolean isBossLevelUnlocked(int level){
		return MyGame.info.getTotalStar() >= getNeedStar(level);
	}
	
	public int getNeedStar(int level){
		// Only boss levels up to 31 map to an index from 0 to 3. For example, level 15 gives 16 /
		// 8 - 1 = 1, which needs 40 stars.
		return unlock_star[(level + 1) / 8 - 1];
	}

	public void hide() {
		// Releases the stage and texture. A later show recreates both, so the screen can be shown
		// again.
		dispose();
	}

	public void pause() {
	}

	public void resume() {
	}

	public void dispose() {
		mStage.dispose();
		bgTexture.dispose();
	}

	public void resize(int width, int height) {

	}

	public float getOverDistance(float distance) {
		// Returns a fifth of the distance, so 100 becomes 20.
		return distance * 0.2f;
	}

	/**
	 * A 640 by 720 group holding one entry bar and the level buttons stacked behind it. addPage
	 * places it so its centre falls on a multiple of 640.
	 */
	class Page extends Group {

		final int pageWidth = 640;

		final static int pageHeight = 720;

		Group level_entry;

		Image level_name;

		boolean active = false;

		boolean isSpreaded = false; // 层是否被撑开

		ArrayList<LevelButton> buttons = new ArrayList<LevelButton>();

		public Page() {
			// Spacer page: level_entry stays null, so setActived returns early and act skips
			// scaling.
			setSize(pageWidth / 10, pageHeight);

		}

		public Page(int initLevel, int endLevel, int type) {
			setSize(pageWidth, pageHeight);
			setup(initLevel, endLevel, type);
		}


		public void setup(int initLevel, int endLevel, int type) {
			level_entry = new Group();

			Image entryBar = new Image(Assets.level_entry);
			level_entry.setSize(entryBar.getWidth(), entryBar.getHeight());
			level_entry.addActor(entryBar);

			ImageFont text = new ImageFont(Assets.num_levelprogress, 11, 0.6f);
			// The progress text is fixed rather than computed.
			text.setText("86%");
			text.setPosition(level_entry.getWidth() / 2 - text.getWidth() / 2, 30);
			level_entry.addActor(text);

			level_name = new Image(Assets.level_name);
			level_name.setPosition(level_entry.getWidth() / 2
					- level_name.getWidth() / 2, 350);
			level_entry.addActor(level_name);
			
			level_entry.setPosition(pageWidth/2 - level_entry.getWidth() / 2, 150);
			MyUtils.setCenterOrigin(level_entry);

			
			int index = 0;
			while(initLevel < endLevel){
				LevelButton button = new LevelButton(initLevel, index, type);
				buttons.add(button);
				// Buttons are added before level_entry, so the bar is drawn over them and hides
				// them at its vertical centre until they come out.
				addActor(button);
				button.setPosition(pageWidth / 2 - button.getWidth() / 2
						, level_entry.getY() + level_entry.getHeight() / 2  - button.getHeight() / 2);
				
				// Must follow setPosition, because initOrgPos reads the startX and startY recorded
				// there.
				button.initOrgPos();
				
				initLevel++;
				index++;
			}
			addActor(level_entry);
			
			// Attached here. setActived later removes it when the page goes inactive and re-adds
			// it when the page becomes active.
			level_entry.addListener(spreadListener);

		}
		
		ClickListener spreadListener = new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				// Spreads only the active page, and only when no page is open or opening.
				if (active && !scrollPane.isSpreaded && !disableScroll) {
					disableScroll = !disableScroll;

					scrollPane.setDisableScroll(disableScroll);
					scrollPane.onScrollChanged();
				}
			}
		};

		public void spread() { // 撑开
			// The bar drops 160 in 0.3 s, rises 30 (a net drop of 130), and only then sets the
			// pane's isSpreaded flag.
			level_entry.addAction(Actions.sequence(Actions.moveBy(0, -160, 0.3f),
					Actions.moveBy(0, 30, 0.1f, Interpolation.sine), new Action() {
						public boolean act(float delta) {
							scrollPane.isSpreaded = true;
							return true;
						}
					}));
			level_name.addAction(Actions.alpha(0, 0.2f));
			
			for(int i = 0; i < buttons.size(); i++){
				buttons.get(i).comeOut();
			}
		}

		public void close() { // 合起
			// Mirrors spread with a net rise of 130, back to the bar's original height. The name
			// fades back in only after the 0.3 s move.
			level_entry.addAction(Actions.sequence(Actions.moveBy(0, 160, 0.3f,
					Interpolation.sine), Actions.moveBy(0, -30, 0.1f,
							Interpolation.sine), new Action() {
						public boolean act(float delta) {
							scrollPane.isSpreaded = false;
							return true;
						}
					}));
			level_name.addAction(Actions.delay(0.3f, Actions.alpha(1, 0.2f)));
			
			for(int i = 0; i < buttons.size(); i++){
				buttons.get(i).comeIn();
			}
		}

		/**
		 * The listener change is keyed on the old active value, so a false-to-true change re-adds
		 * it and a true-to-false change removes it.
		 */
		public void setActived(boolean selected) {
			if(level_entry == null) return;
			if(this.active == selected) return;

			if(active) {
				level_entry.removeListener(spreadListener);
			}else {
				level_entry.addListener(spreadListener);
			}
			
			
			this.active = selected;
		}

		public void act(float delta) {
			super.act(delta);

			// 处理缩放
			if (level_entry != null) {
				// Horizontal distance of the page centre from x = 640, after adding the
				// container's own x. The bar scales to 0.7 + (640 - distance) / 1280 * 0.6: 1.0
				// when centred, 0.85 when 320 away, and 0.7 at 640 or more.
				float dis = Math.abs(getX(Align.center) + getParent().getX() - 640);
				dis = 640 - MathUtils.clamp(dis, 0, 640);
				float scale = (dis / 1280);
				scale *= 2;
				scale *= 0.3f;


				level_entry.setScale(scale + 0.7f);
			}
		}
		
		
		/**
		 * A button that flies from behind the entry bar to a spot in a two-row fan, overshooting
		 * by 50 and settling back.
		 */
		public class LevelButton extends Group{
			
			static final int TYPE3 = 1;
			
			static final int TYPE5 = 2;
			
			/**
			 * The type gives the index of the middle button (1, 2 or 3 for fans of 3, 5 or 7),
			 * which initOrgPos uses to centre the row.
			 */
			static final int TYPE7 = 3;
			
			final float GAP = 150;
			
			int mIndex;
			
			int mLevel;
			
			int mType;
			
			
			
			float orgX;
			
			float orgY;
			
			float startX;
			
			float startY;
			
			final float overDistance = 50;
			
			float overX;
			
			float overY;
			
			float deltax;
			
			float deltay;
			
			float time;
			
			
			public LevelButton(int level, int index, int type){
				mIndex = index;
				mType = type;

				// Computed once for the label and star layout; unlock status is checked again at
				// click time.
				boolean isBossLev = isBossLev(level);
				
				
				Group buttonGroup = new Group();
				addActor(buttonGroup);
				
				Image btnImg = new Image(Assets.btn_level[0]);
				buttonGroup.setSize(btnImg.getWidth(), btnImg.getHeight());

				setSize(btnImg.getWidth(), btnImg.getHeight());
				
				buttonGroup.addActor(btnImg);
				MyUtils.setCenterOrigin(buttonGroup);
				
				// 关卡数字
				if(!isBossLev){
					ImageFont fntLev = new ImageFont(Assets.num_maplevel, 0.6f);
					fntLev.setText("" + (level + 1));
					fntLev.setTouchable(Touchable.disabled);
					fntLev.setPosition((getWidth() - fntLev.getWidth()) / 2 - 8, 20);
					buttonGroup.addActor(fntLev);
				}
				
				// 所需星数显示
				if(!isBossLev || isBossLevelUnlocked(level)){
					// Shows starNum filled stars out of three. A locked boss level instead shows
					// the stars it needs beside one star icon.
					int starNum = MyGame.info.levs[level].starNum;
					for(int i = 0; i < 3; i++){
						Image img;
						if(i < starNum){
							img = new Image(Assets.level_star[0]);
						}else{
							img = new Image(Assets.level_star[1]);
						}
						img.setPosition(22 + i * img.getWidth(), 75);
						buttonGroup.addActor(img);
					}
				}else{
					ImageFont needStarFont = new ImageFont(Assets.gold_num, 0.8f);
					needStarFont.setText(getNeedStar(level) + "");
					needStarFont.setPosition(50, 75);
					buttonGroup.addActor(needStarFont);
					Image star = new Image(Assets.level_star[0]);
					star.setPosition(25, 75);
					buttonGroup.addActor(star);
				}

				addListener(new ClickListener(){

					@Override
					public void clicked(InputEvent event,
							float x, float y) {
						
						hasSelectLevel = true;
						// The outcome waits for a 0.2 s pulse: the final action plays the sound,
						// then shows a popup if the boss level is still locked, otherwise switches
						// to the game.
						buttonGroup.addAction(Actions.sequence(Actions.scaleBy(0.1f, 0.1f, 0.1f, Interpolation.sine),  
								Actions.scaleBy(-0.1f, -0.1f, 0.1f, Interpolation.sine), new Action() {

									@Override
									public boolean act(float delta) {

										MyUtils.playSound(Assets.sound_btnDown);

										if(isBossLev && !isBossLevelUnlocked(level)){
											PopWindow.showNoEnoughStars(mStage.getRoot());
										}else{
											MyGame.mGame.setScreen(new GameScreen(level));
										}
										
										return true;
									}
							
						}));
					}
					
				});
				
			}
			
			
			
			@Override
			public void setPosition(float x, float y) {
				// Records the resting, collapsed spot. moveBy actions call Actor.moveBy, which
				// does not pass through this method, so animations leave startX and startY
				// unchanged.
				super.setPosition(x, y);
				startX = x;
				startY = y;
			}
			
			
			public void initOrgPos(){
				float sqrt3 = (float) Math.sqrt(3);
				// 1 for even indices and 0 for odd ones, so even buttons sit one row higher.
				float toward = (mIndex + 1) % 2;
				
				
				float tempX = 0;
				
				switch(mType){
				case LevelButton.TYPE3:
					
					// Each index steps 75 sideways from the middle one. For TYPE3, indices 0, 1
					// and 2 land at -75, 0 and +75; any other type leaves tempX at 0.
					tempX = getX() + (mIndex - 1) * GAP / 2;
					
					break;
				case LevelButton.TYPE5:
					
					tempX = getX() + (mIndex - 2) * GAP / 2;
					
					break;
				case LevelButton.TYPE7:
					
					tempX = getX() + (mIndex - 3) * GAP / 2;
					
					break;
				}
				
				orgX = tempX;
				// The target is 120 above the start, plus about 129.9 (150·√3/2) for even indices,
				// which forms triangles. The distance is therefore at least 120, so the divisions
				// below are defined.
				orgY = getY() + pageHeight - 600 + GAP * sqrt3 / 2 * toward;
				
				float distance = MyUtils.getDistance(0, 0, startX - orgX, startY - orgY);
				
				deltax = startX - orgX;
				deltay = startY - orgY;
				
				// Overshoot of length 50 along the start-to-target line. For index 1 of TYPE3,
				// delta is (0, -120), the overshoot is (0, -50) and the time is 170 / 800 ≈ 0.21
				// s.
				overX = overDistance * deltax / distance;
				overY = overDistance * deltay / distance;
				
				time = (distance + overDistance) / 800;
			}
			
			
			public void comeOut(){
				// Moves 50 past the target, then back by the overshoot, ending exactly at orgX,
				// orgY.
				addAction(Actions.sequence(Actions.moveBy(-deltax - overX, -deltay - overY, time, Interpolation.sine)
						, Actions.moveBy(overX, overY, 0.1f, Interpolation.sine)));
			}
			
			public void comeIn(){
				// Reverses comeOut, passing 50 beyond the resting spot before settling on it.
				addAction(Actions.sequence(Actions.moveBy(deltax + overX, deltay + overY, time, Interpolation.sine)
						, Actions.moveBy(-overX, -overY, 1 / 16f, Interpolation.sine)));
			}
			
			
		}

	}



	class PagedScrollPane extends MyScrollPane {

		/**
		 * Records that a gesture was in progress, so that scrollToPage runs once in the first
		 * frame after all gestures stop.
		 */
		private boolean wasPanDragFling = false;
		private Indicator mIndicator;
		private Group container;

		private int childrenCount = 0;
		
		boolean isSpreaded = false;

		public PagedScrollPane() {
			// No widget yet; setup installs the container later.
			super(null);

			container = new Group();

		}

		public void setIndicator(Indicator indicator) {
			mIndicator = indicator;
		}

		public void setup() {
			setWidget(container);
		}
		
		public void addPages(Actor ... pageArray) {
			for (int i = 0; i < pageArray.length; i++){
				addPage(pageArray[i]);
			}
		}

		public void addPage(Actor actor) {
			// Page n is centred at (n + 1) · 640. Full pages start at 320, 960, 1600 and 2240, and
			// the 64-wide spacer starts at 3168, which makes the container 3232 wide.
			actor.setX((childrenCount + 1) * 640
					- actor.getWidth() / 2);

			childrenCount ++;

			container.addActor(actor);
			container.setSize(actor.getX() + actor.getWidth(), actor.getHeight());

		}

		@Override
		public void act(float delta) {
			super.act(delta);
			if(mIndicator != null)
				mIndicator.setPosition(getIndex());

			if (wasPanDragFling && !isPanning() && !isDragging() && !isFlinging()) {
				wasPanDragFling = false;
				scrollToPage();
			} else if (isPanning() || isDragging() || isFlinging()) {
				wasPanDragFling = true;
			}
		}

		
		public int getIndex() {
			final float scrollX = MathUtils.clamp(getScrollX(), 0, getMaxX());
			
			if(childrenCount > 0){
						
				for(int i = 0; i < childrenCount; i++){
					// Chooses the first page whose threshold i·640 + 320 exceeds the clamped
					// scroll, so a scroll of 700 gives page 1. Past every threshold it falls back
					// to 0.
					if(scrollX < i * 640 + 320){
						return i;
					}
				}
				
				return 0;
			}

			return 0;
		}

		private void scrollToPage() {
			final float scrollX = getScrollX();
			final float maxX = getMaxX();

			if (scrollX >= maxX || scrollX <= 0f) { // 超过边沿
				// At the right edge this activates size - 2, the last full page before the spacer;
				// at the left edge it activates page 0.
				updatePagesActive(scrollX >= maxX ? container.getChildren().size - 2 : 0);

			} else { // 一般情况
				Array<Actor> children = container.getChildren();
				int index = 0;
				if (children.size > 0) {
					float lastX = 0;
					
					// Find the page to scroll to.
					for (Actor child : children) {
						// Stops at the first page whose centre lies beyond scrollX + 320. For a
						// scroll of 700, page 1 (centre 1280) stops the loop, the scroll snaps to
						// 960 - 320 = 640, and index becomes 1. Without a break, it snaps to the
						// last child.
						index++;
						lastX = child.getX();
						
						float childWidth = child.getWidth();

						if (scrollX + 320f
								< child.getX() + childWidth * .5f){ // 如果是超过当前一半就滚到下一页
							break;
						}						
					}
					setScrollX(lastX - 320f);
				}

				index--;
				updatePagesActive(index);
			}
		}

		public void updatePagesActive(int index) {
			Array<Actor> children = container.getChildren();
			for (int i = 0; i < children.size; i++) {
				((Page) children.get(i)).setActived(i == index);
			}
		}

		public void onScrollChanged() {
			Array<Actor> children = container.getChildren();
			for (int i = 0; i < children.size; i++) {
				Page page = (Page) children.get(i);
				// Only the active page is spread or closed. If no index matched, nothing moves.
				if(page.active) {
					if(disableScroll) 
						page.spread();
					else
						page.close();
				}
			}

		}

	}

	class Indicator extends Group {
		final int space = 0;

		TextureRegion actived, inactived;

		ArrayList<Image> dots = new ArrayList<Image>();

		int current = 0;

		/**
		 * Dots sit side by side, one region width apart with space 0, and dot 0 starts
		 * highlighted.
		 */
		public Indicator(int childrenCount) {
			actived = new TextureRegion(Assets.indicator[0]);
			inactived = new TextureRegion(Assets.indicator[1]);
			setSize((inactived.getRegionWidth() + space) * childrenCount,
					inactived.getRegionHeight());

			for (int i = 0; i < childrenCount; i++) {
				Image dot;
				if (i == current) {
					dot = new Image(actived);
				} else {
					dot = new Image(inactived);
				}
				dot.setX((inactived.getRegionWidth() + space) * i);
				dots.add(dot);
			
				addActor(dot);
			}
		}

		/**
		 * Overloads, not overrides, Actor.setPosition. It swaps the highlight from the old dot to
		 * the new one, so the index must be below the dot count.
		 */
		public void setPosition(int index) {
			if(index == current) return;
		
			dots.get(current).setDrawable(new TextureRegionDrawable(inactived));
			current = index;
			dots.get(current).setDrawable(new TextureRegionDrawable(actived));
		}
	}
}
