/*
 * Builds the shop popup and shows it at once: the constructor attaches a masked root group holding
 * this dialog to the given parent. The dialog lays out seven prop cards in a horizontal scroll
 * pane. Each card has a name, an icon, a level indicator, parameter text, and an upgrade button
 * showing either a diamond price or a max label. Pressing upgrade runs upgradeProp, which spends
 * MyGame.info.x_gem, upgrades the PropElement, refreshes that card's widgets and plays a level-up
 * overlay; too few gems opens the video dialog instead. A help tile on each card opens an intro
 * popup. With a non-negative level, a button appears that starts GameScreen for that level.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.game.theflash.BeatButton;
import com.game.theflash.ImageFont;
import com.game.theflash.MyAction;
import com.game.theflash.MyImageButton;
import com.game.theflash.MyScrollPane;
import com.game.theflash.MyUtils;

/**
 * 商店 对话框
 * 
 */
public class ShopDialog extends Group {

	/**
	 * Pass a negative level to leave out the start-game button.
	 */
	public ShopDialog(Group parent, int level) {
		
		// The mask and this dialog share one root, so the close button removing root clears both
		// at once.
		Group root = new Group();
		root.addActor(PopWindow.getZhezhao()); // 遮罩
		

		Image rect = new Image(Assets.rectGeneral);
		addActor(rect);

		Image title = new Image(Assets.titleRect);
		title.setPosition(317, 474);
		addActor(title);

		// Sized from the background so that the centre origin is correct for the scale actions.
		setSize(rect.getWidth(), rect.getHeight());

		MyUtils.setCenterOrigin(this);

		Image ring1 = new Image(Assets.widgetRing);
		ring1.setPosition(289, 496);
		addActor(ring1);

		Image ring2 = new Image(Assets.widgetRing);
		ring2.setPosition(661, 496);
		addActor(ring2);

		Image titleshop = new Image(Assets.titleShop);
		titleshop.setPosition(395, 532);
		addActor(titleshop);

		MyImageButton close = new MyImageButton(Assets.btnClose);
		close.setPosition(955, 478);
		addActor(close);
		close.setAction(MyAction.removeActor(root));

		
		Group props = new Group();

		// Seven cards, with j from 0 to 6. PropElement types are 1-based (j + 1), while asset
		// arrays are indexed by j from 0.
		for (int j = 0; j < 7; j++) {

			final Group item = new Group();
			final int index = j;
			final PropElement prop = new PropElement(j + 1);

			Image background = new Image(Assets.rectShopProp);
			item.addActor(background);

			Image helpBtn = new Image(Assets.rectShopPropSmall);
			helpBtn.setPosition(26, 138);
			item.addActor(helpBtn);
			
			helpBtn.addListener(new ClickListener(){

				@Override
				public void clicked(InputEvent event, float x, float y) {
					MyUtils.playSound(Assets.sound_btnDown);
					showPropIntro(parent,index);
				}});

			Image propname = new Image(Assets.propName[j]);
			propname.setPosition(110 - propname.getWidth() / 2, 313);
			item.addActor(propname);

			Image propicon = new Image(Assets.icoProp[j]);
			propicon.setPosition(116 - propicon.getWidth() / 2, 172);
			propicon.setTouchable(Touchable.disabled);
			item.addActor(propicon);

			Image propHelp = new Image(Assets.tipPropHelp);
			propHelp.setTouchable(Touchable.disabled);
			propHelp.setPosition(159, 265);
			item.addActor(propHelp);

			// Has one slot per possible level, with the current level's slots lit.
			final Indicator indicator = new Indicator(prop.getMaxLevel());
			indicator.setTouchable(Touchable.disabled);
			indicator.setCurrentIndex(prop.getCurrentLevel());
			indicator.setPosition(112 - indicator.getWidth() / 2, 143);
			item.addActor(indicator);

			final ImageFont propDesc = new ImageFont(Assets.num_shop_up, 15,
					0.8f);
			// At max level only the current value is shown; otherwise it reads "current-next".
			if (prop.isMaxLevel()) {
				propDesc.setText(prop.getParamString());
			} else {
				propDesc.setText(prop.getParamString() + "-"
						+ prop.getNextParamString());
			}
			propDesc.setPosition(107 - propDesc.getWidth() / 2, 22);
			item.addActor(propDesc);

			Image prop_effect_desp;

			// Card 1 takes propFunc[1], card 5 takes propName[5], and every other card takes
			// propFunc[0].
			if (j == 1)
				prop_effect_desp = new Image(Assets.propFunc[1]);
			else if (j == 5)
				prop_effect_desp = new Image(Assets.propName[5]);
			else
				prop_effect_desp = new Image(Assets.propFunc[0]);

			prop_effect_desp.setPosition(
					110 - prop_effect_desp.getWidth() / 2, 68);
			item.addActor(prop_effect_desp);

			final Group buttonGroup = new Group();
			Image btn = new Image(Assets.btnBlank);
			buttonGroup.addActor(btn);
			buttonGroup.setPosition(-2, -88);
			// Sized from its image so the centre origin works for the press scaling.
			buttonGroup.setSize(btn.getWidth(), btn.getHeight());
			MyUtils.setCenterOrigin(buttonGroup);
			item.addActor(buttonGroup);

			final Image textMax = new Image(Assets.textMax);
			textMax.setPosition(46, 23);
			buttonGroup.addActor(textMax);

			final Image dollar = new Image(Assets.icoShopDiamond);
			dollar.setPosition(24, 16);
			buttonGroup.addActor(dollar);

			final ImageFont price = new ImageFont(Assets.num_shop_gem, 13, 0.8f);
			price.setText("" + prop.getPrice());
			price.setPosition(76, 23);
			buttonGroup.addActor(price);

			// Both states are set up here, and upgradeProp switches a card into the max state when
			// it is reached.
			if (prop.isMaxLevel()) {
				buttonGroup.setTouchable(Touchable.disabled);
				dollar.setVisible(false);
				price.setVisible(false);
			} else {
				textMax.setVisible(false);
			}

			buttonGroup.addListener(new InputListener() {
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					
					MyUtils.playSound(Assets.sound_btnDown);
					// The press shrinks by 0.1 over 0.1 s and the release grows by 0.1. Because
					// scaleBy is relative, the two cancel each other out.
					buttonGroup.addAction(Actions.scaleBy(-0.1f, -0.1f, 0.1f));
					return true;
				}

				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {

					buttonGroup.addAction(Actions.scaleBy(0.1f, 0.1f, 0.1f));
					// Runs on release after any press on the button, wherever the pointer ends up.
					upgradeProp(prop, buttonGroup, textMax, dollar, price, propDesc,
							indicator);
				}
			});

			props.addActor(item);
			// Cards step 233 apart from x = 40, so the seventh sits at 40 + 6 × 233 = 1438.
			item.setPosition(40 + index * 233, 124);
			item.setSize(background.getWidth(), background.getHeight());
			item.setScale(.9f);			

		}

		// A Group does not size itself from its children, so the row's size is set by hand. The
		// row is 1671 wide against a 965-wide pane, so part of it is reached only by scrolling.
		props.setSize(1671, 450);
		MyScrollPane propsPane = new MyScrollPane(props);
		propsPane.setupOverscroll(200, 2000, 2000);
		propsPane.setSize(965, 470);
		propsPane.setScrollSpeedRate(2f);
		propsPane.setFlingTime(0.2f);
		propsPane.setFlingStopTime(0.1f);
		propsPane.setPosition(28, 8);
		addActor(propsPane);

		// Added after the pane, so the shades draw over its edges.
		Image leftshade = new Image(Assets.effectShadeLeft);
		leftshade.setPosition(24, 13);
		Image rightshade = new Image(Assets.effectShadeRight);
		rightshade.setPosition(933, 11);
		addActor(leftshade);
		addActor(rightshade);

		// Centred across the 1280-pixel screen at y = 90. It starts hidden at 0.9 scale before the
		// scale-up action is attached.
		setPosition((Settings.WIDTH - getWidth()) / 2, 90);
		setVisible(false);
		setScale(.9f);
		root.addActor(this);
		addAction(MyUtils.getScaleUpAction());

		if (level>=0) {
			
			BeatButton btnNewGame = new BeatButton(Assets.btnPauseContinue,
					new Action() {
						 

						// Returning true ends the action after its single run.
						public boolean act(float delta) {
							MyGame.mGame.setScreen(new GameScreen(level));
							return true;
						}

						
					});
			
			btnNewGame.setVisible(false);
			btnNewGame.setPosition(1044, 10);
			addActor(btnNewGame);
			
			// The button scales from 1 to 0 at once, waits 0.6 s, turns visible, grows to 1.2 over
			// 0.2 s, then settles to 1.0 over another 0.2 s.
			btnNewGame.addAction(Actions.sequence(Actions.scaleBy(-1, -1),Actions.delay(.6f),Actions.visible(true),Actions.scaleBy(1.2f, 1.2f,0.2f),Actions.scaleBy(-.2f,-.2f,0.2f)));

		}

		parent.addActor(root);
	}

	/**
	 * Opens a separate masked popup with the title, icon and intro for card index 0 to 6. Its
	 * close button removes only that popup's root.
	 */
	private void showPropIntro(Group parent, int index) {
		
		Group root = new Group();
		root.addActor(PopWindow.getZhezhao()); // 遮罩
		
		Group group=new Group();
		Image rect=new Image(Assets.rectintroduce);
		group.addActor(rect);
		group.setSize(rect.getWidth(), rect.getHeight());
		MyUtils.setCenterOrigin(group);
		
		MyImageButton close = new MyImageButton(Assets.btnClose);
		close.setPosition(387, 410);
		group.addActor(close);
		close.setAction(MyAction.removeActor(root));
		
		Image title=new Image(Assets.propTitle[index]);
		title.setPosition(220-title.getWidth()/2, 388);
		group.addActor(title);
		
		Image icon=new Image(Assets.icoProp[index]);
		icon.setPosition(220-icon.getWidth()/2, 262);
		group.addActor(icon);
		
		Image introduce=new Image(Assets.introduce[index]);
		introduce.setPosition(39,45);
		group.addActor(introduce);
		
		group.addAction(MyUtils.getScaleUpAction());
		root.addActor(group);
		group.setPosition((Settings.WIDTH - group.getWidth()) / 2, 120);
		parent.addActor(root);
		
		
	}

	/**
	 * The price is read for both the check and the deduction before prop.upgrade() runs. With 1200
	 * gems and a price of 1000, 200 gems remain. Without enough gems, nothing changes and the
	 * video dialog opens on this dialog's parent.
	 */
	public void upgradeProp(PropElement prop, Group btn, Image textMax,
			Image dollar, ImageFont price, ImageFont propDesc, Indicator indic) {
		if (MyGame.info.x_gem >= prop.getPrice()) {
			MyGame.info.x_gem -= prop.getPrice();
			prop.upgrade();
			indic.setCurrentIndex(prop.getCurrentLevel());

			if (prop.isMaxLevel()) {
				textMax.setVisible(true);
				dollar.setVisible(false);
				price.setVisible(false);
				btn.setTouchable(Touchable.disabled);
				propDesc.setText(prop.getParamString());
				propDesc.setPosition(107 - propDesc.getWidth() / 2, 22);
			} else {
				// Read after the upgrade, so the button shows the cost of the next level.
				price.setText("" + prop.getPrice());
				propDesc.setText(prop.getParamString() + "-"
						+ prop.getNextParamString());
				propDesc.setPosition(107 - propDesc.getWidth() / 2, 22);
			}

			showUpgradeEffect(prop);

		} else {

			PopWindow.showVideoDialog(this.getParent(), null);

		}
	}

	/**
	 * Shows a masked level-up overlay on this dialog's parent, and it removes itself after 3
	 * seconds. The ring grows from scale 0.5 to 3.5 in 0.3 s, then spins 180 degrees every 3 s
	 * until it is removed.
	 */
	public void showUpgradeEffect(PropElement prop) {

		MyUtils.playSound(Assets.sound_propunlock);
		Group effectarea = new Group();

		effectarea.addActor(PopWindow.getZhezhao());
		Image effRound = new Image(Assets.effRound);
		MyUtils.setCenterOrigin(effRound);
		effRound.setPosition(640 - effRound.getWidth() / 2, 400);
		effRound.setScale(0.5f);
		effRound.addAction(Actions.sequence(Actions.scaleBy(3, 3, 0.3f),
				Actions.forever(Actions.rotateBy(180, 3))));

		Image background = new Image(Assets.lvrectUp);
		background.setPosition(561, 430);
		// mType is 1-based, so subtracting 1 gives the 0-based asset index.
		Image propIcon = new Image(Assets.icoProp[prop.mType - 1]);
		propIcon.setPosition(592, 454);

		Image levelupword = new Image(Assets.word_levelup);
		levelupword.setPosition(474, 345);

		Image upgrade = new Image(Assets.lvupgrade);
		upgrade.setPosition(461, 160);

		ImageFont levelnow = new ImageFont(Assets.num_shop_up, 15, 0.8f);
		levelnow.setPosition(663, 162);
		levelnow.setText(prop.getParamString());

		Image upgraderaw = new Image(Assets.lvuparraw);
		upgraderaw.setPosition(723, 153);
		// The arrow rises 50 over 0.5 s, then jumps straight back, and this repeats.
		upgraderaw.addAction(Actions.forever(Actions.sequence(
				Actions.moveBy(0, 50, 0.5f), Actions.moveBy(0, -50))));

		effectarea.addActor(effRound);
		effectarea.addActor(background);
		effectarea.addActor(propIcon);
		effectarea.addActor(levelupword);
		effectarea.addActor(upgrade);
		effectarea.addActor(levelnow);
		effectarea.addActor(upgraderaw);
		effectarea.addAction(Actions.delay(3, Actions.removeActor()));

		this.getParent().addActor(effectarea);

	}

	/**
	 * Draws total_count slots from left to right with no gap; the first `current` slots use the
	 * active texture. With 5 slots and current 2, two active slots are followed by three inactive
	 * ones.
	 */
	class Indicator extends Actor {

		TextureRegion[] actived;
		TextureRegion[] inactived;
		int current;
		final int space = 0;
		int total_count;

		public Indicator(int count) {

			current = 0;
			actived = new TextureRegion[count];
			inactived = new TextureRegion[count];

			for (int i = 0; i < count; i++) {
				actived[i] = new TextureRegion(Assets.shop_indicator[0]);
				inactived[i] = new TextureRegion(Assets.shop_indicator[1]);
			}

			setSize((inactived[0].getRegionWidth() + space) * count,
					inactived[0].getRegionHeight());
			total_count = count;
		}

		@Override
		public void draw(Batch batch, float parentAlpha) {
			super.draw(batch, parentAlpha);
			for (int i = 0; i < total_count; i++) {

				if (i < current)
					batch.draw(actived[i], getX() + (actived[i].getRegionWidth() + space) * i, getY());
				else
					batch.draw(inactived[i], getX()	+ (actived[i].getRegionWidth() + space) * i, getY());

			}
		}

		/**
		 * Not clamped: any value at or above total_count lights every slot, and 0 or less lights
		 * none.
		 */
		public void setCurrentIndex(int level) {

			current = level;

		}
	}

}
