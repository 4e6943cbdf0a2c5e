/*
 * Drag-and-drop slot for one prop: a fixed icon, plus a hidden indicator (a copy of the icon with
 * a finger image) that follows the finger while the prop is dragged. A touch is taken only if the
 * prop is in stock, or is used up and MyGame.info.x_gem covers price[prop_type]. While the touch
 * lasts, each step reports prop_type and a position to the PropHandMove callback. On release the
 * slot is reset, and gems are charged only if HandUp accepts the drop while the prop is used up.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.game.theflash.ImageFont;

public class PropGroup extends Group{
	
	boolean enabled=true;
	Image propImage;
	public int prop_count;
	Group propIndicator=new Group();
	PropHandMove propHandMove;
	ImageFont propNumFont;
	Group price_group=new Group();
	Group propnum_group=new Group();
	
	static final int stock = 1;  //拥有道具的状态：(商店内已买)
	static final int locked = 2; 
	static final int useup = 0;
	
	static final int type_hummer = 0; //四种道具类型
	static final int type_bomb = 1;
	static final int type_rocket = 2; 
	static final int type_colorpen = 3;
	
	/**
	 * Indexed by prop_type, so a bomb (type 1) costs 1000 gems.
	 */
	static final int[] price = { 1, 1000, 1500, 2000 }; //每种道具在商店里的价格
	
	int prop_type = type_hummer; 
	/**
	 * Starts as useup, so each use is paid for until the state is changed.
	 */
	int stock_state = useup;
	
	/**
	 * The handler must be set before any touch, because every listener branch calls it.
	 */
	public PropGroup(int prop_count,PropHandMove propHandMove){
	
		this.prop_count = prop_count;
		this.propHandMove = propHandMove;
		init();
	}
	public void init(){	
		
		propImage = new Image(Assets.hummer);
		addActor(propImage);
		propImage.setPosition(22,18);
		
		// The indicator starts exactly over the icon, and putBack returns it there.
		propIndicator.setPosition(propImage.getX(), propImage.getY());
		propIndicator.addActor(new Image(Assets.hummer));
		Image finger=new Image(Assets.prop_finger);
		finger.setPosition(-3, 26);
		propIndicator.addActor(finger);
		addActor(propIndicator);
		propIndicator.setVisible(false);
		
		addListener(new InputListener() {
			float startX, startY;

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {

				// A locked prop fails both tests and is refused without the NoEnoughGold prompt.
				// With useup, 999 gems and a bomb costing 1000, the else branch prompts and
				// returns false, so this touch gets no drag or up events.
				if (stock_state == stock
						|| stock_state == useup && MyGame.info.x_gem >= price[prop_type]) {
					
					startX = x;
					startY = y;
					propIndicator.setVisible(true);
					// This halves the alpha, and putBack doubles it again, so the two must stay
					// paired.
					propImage.setColor(propImage.getColor().r,
							propImage.getColor().g, propImage.getColor().b,
							propImage.getColor().a * .5f);
					// Positions sent to the handler are the indicator's place in this group, plus
					// the group's own position, plus an offset of (5, 70).
					propHandMove.HandDown(prop_type, propIndicator.getX() +getX()+5,
							propIndicator.getY() +getY()+70);
					// Brought to front so the dragged indicator draws above sibling slots.
					PropGroup.this.toFront();
					return true;
				}
				else {
					
					if (stock_state == useup && MyGame.info.x_gem < price[prop_type]) 
						
						propHandMove.NoEnoughGold();
					
					return false;
				}
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				
				// Takes the drop point from the indicator, moved by this last step, before
				// putBack resets it; the icon is then restored before asking the handler, so the
				// slot looks normal whether or not the drop is accepted.
				float upX = propIndicator.getX() + x - startX, upY = propIndicator.getY() + y - startY;
				putBack();
				if (propHandMove.HandUp(prop_type, upX +getX()+5, upY
						+getY()+70)) {
					
					// Stock props are never charged; only used-up ones pay on an accepted drop.
					if (stock_state == useup) MyGame.info.x_gem -= price[prop_type];
				}
				
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				
				// Moves by the change since the last event, then makes this point the new base. A
				// start of 10 and a drag to 25 moves the indicator 15.
				propIndicator.moveBy(x - startX, y - startY);
				startX = x;
				startY = y;
				propHandMove.HandDragged(prop_type, propIndicator.getX() +getX()+5,
						propIndicator.getY() +getY()+70);
			}
		});

	}
	
	public void putBack(){
		
		propImage.setColor(propImage.getColor().r,
				propImage.getColor().g, propImage.getColor().b,
				propImage.getColor().a * 2f);
		propIndicator.setPosition(propImage.getX(), propImage.getY());
		propIndicator.setVisible(false);
	}
	
	/**
	 * Callbacks for a drag. HandUp returns whether the drop is accepted, and only that return
	 * triggers the gem charge.
	 */
	public interface PropHandMove {
		public void HandDown(int prop_type, float x, float y);

		public void HandDragged(int prop_type, float x, float y);

		public boolean HandUp(int prop_type, float x, float y);
		
		public void NoEnoughGold();
	}
}
