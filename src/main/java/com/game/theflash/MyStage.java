/*
 * Gives a stage a StretchViewport of the configured game size. It passes every key-down to an
 * optional MyKeyAction after normal dispatch. setFocus leaves only one top-level actor touchable,
 * and removeFocus makes them all touchable again.
 */
package com.game.theflash;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.zenlatec.myworld2.Settings;

import java.util.Iterator;

public class MyStage extends Stage{
	private MyKeyAction myKeyAction;
	public MyStage() {
		super(new StretchViewport(Settings.WIDTH, Settings.HEIGHT));
	}
	
	public void setMyKeyAction(MyKeyAction myKeyAction){
		this.myKeyAction=myKeyAction;
	}
	@Override
	public boolean keyDown(int keyCode) {
		// The listener runs whether or not an actor handled the key, and only the stage's result
		// is returned.
		boolean handled=super.keyDown(keyCode);
		if(myKeyAction!=null)myKeyAction.keyDownAction(keyCode);
		return handled;
	}

	public interface MyKeyAction{
		public void keyDownAction(int keyCode);
	}
	public void setFocus(Actor actor){
		Iterator<Actor> it=getActors().iterator();
		while(it.hasNext()){
			it.next().setTouchable(Touchable.disabled);
		}
		// A null actor leaves every top-level actor untouchable. Otherwise addActor moves the
		// actor to the end of the root, so it draws last and is hit first.
		if(actor!=null){
			actor.setTouchable(Touchable.enabled);
			addActor(actor);
		}
	}
	
	public void removeFocus(){
		// Re-enables every top-level actor, including any that were disabled before setFocus.
		Iterator<Actor> it=getActors().iterator();
		while(it.hasNext()){
			it.next().setTouchable(Touchable.enabled);
		}
	}
}
