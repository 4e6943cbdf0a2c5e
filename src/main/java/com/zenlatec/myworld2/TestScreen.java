/*
 * Runs a Box2D sandbox. show builds the camera, a world with one falling circle and a static
 * U-shaped container, and binds the J key to createBody for spawning more circles. render steps
 * and draws this shared world, so show must run first. Collision filters decide which circles hit
 * each other, and a listener logs each contact phase.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.physics.box2d.Body;
import com.badlogic.gdx.physics.box2d.BodyDef;
import com.badlogic.gdx.physics.box2d.BodyDef.BodyType;
import com.badlogic.gdx.physics.box2d.Box2DDebugRenderer;
import com.badlogic.gdx.physics.box2d.ChainShape;
import com.badlogic.gdx.physics.box2d.CircleShape;
import com.badlogic.gdx.physics.box2d.Contact;
import com.badlogic.gdx.physics.box2d.ContactImpulse;
import com.badlogic.gdx.physics.box2d.ContactListener;
import com.badlogic.gdx.physics.box2d.FixtureDef;
import com.badlogic.gdx.physics.box2d.Manifold;
import com.badlogic.gdx.physics.box2d.World;
import com.game.theflash.MyStage;
import com.game.theflash.MyStage.MyKeyAction;

public class TestScreen implements Screen{
	protected OrthographicCamera camera;
	Box2DDebugRenderer debugRenderer;
	World world;
	MyStage mStage;
	
	@Override
	public void resize(int width, int height) {
	}

	@Override
	public void render(float delta) {
		camera.update();
		// The step uses the raw frame delta with 6 velocity and 2 position iterations, so
		// simulation speed follows the frame rate.
		world.step(delta, 6, 2);
		debugRenderer.render(world, camera.combined);
	}

	@Override
	public void show() {
		// The view is 71 by 40 world units, and centring it at (-5, 20) shows x from -40.5 to 30.5
		// and y from 0 to 40, the whole ground below.
		camera = new OrthographicCamera(71, 40);
		camera.position.set(-5, 20, 0);
		
		mStage = new MyStage();
		
		world = new World(new Vector2(0, -9.8f), true);
		debugRenderer = new Box2DDebugRenderer();
		
		{
			BodyDef bodyDef = new BodyDef();
			bodyDef.position.set(0, 20);
			bodyDef.type = BodyType.DynamicBody;
			Body body = world.createBody(bodyDef);
			
			FixtureDef fixtureDef = new FixtureDef();
			fixtureDef.shape = new CircleShape();
			fixtureDef.shape.setRadius(1);
			
			fixtureDef.density = 1;
			fixtureDef.restitution = 0.5f;
			fixtureDef.friction = 0.5f;
			// Groups 1 and 2 differ, so the category test applies against spawned circles. Their
			// mask 3 & category 1 gives 1, but this mask 1 & category 2 gives 0, so the two kinds
			// pass through each other.
			fixtureDef.filter.groupIndex = 1;
			fixtureDef.filter.categoryBits = 0x0001;
			fixtureDef.filter.maskBits = 0x0001;
			body.createFixture(fixtureDef);
			// The fixture keeps its own copy of the shape, so the native shape can be freed here.
			fixtureDef.shape.dispose();
		}
		
		
		{
			BodyDef bodyDef = new BodyDef();
			bodyDef.position.set(-5, 5);
			bodyDef.type = BodyType.StaticBody;
			Body body = world.createBody(bodyDef);
			
			FixtureDef fixtureDef = new FixtureDef();
			
			ChainShape shape = new ChainShape();

			// Vertices are relative to the body at (-5, 5), so the walls stand at x -25 and 15 and
			// the floor at y 5, with the top open.
			shape.createChain(new Vector2[]{
					new Vector2(-20, 20),
					new Vector2(-20, 0),
					new Vector2(20, 0),
					new Vector2(20, 20),
					});
			fixtureDef.shape = shape;
			
			fixtureDef.density = 1;
			fixtureDef.restitution = 0.5f;
			fixtureDef.friction = 0.5f;
			fixtureDef.filter.groupIndex = 3;
			// The mask keeps its all-bits default, and both circle masks share a bit with category
			// 3, so every circle lands on the ground.
			fixtureDef.filter.categoryBits = 0x0003;
			
			body.createFixture(fixtureDef);
			shape.dispose();
		}

			Gdx.input.setInputProcessor(mStage);
			mStage.setMyKeyAction(new MyKeyAction() {
				@Override
				public void keyDownAction(int keycode) {
					if(keycode == Keys.J){
						createBody();
					}
				}
			});
			
			// 碰撞
			world.setContactListener(new ContactListener() {
				@Override
				public void preSolve(Contact contact, Manifold old) {
					Gdx.app.log("1", "22");
				}
				
				@Override
				public void postSolve(Contact contact, ContactImpulse i) {
					Gdx.app.log("1", "33");
				}
				
				@Override
				public void endContact(Contact contact) {
					Gdx.app.log("1", "44");
				}
				
				@Override
				public void beginContact(Contact contact) {
					Gdx.app.log("1", "11");
				}
			});
	}
	
	public void createBody(){
		BodyDef bodyDef = new BodyDef();
		// The int form of random includes both ends, giving a whole x from -10 to 10 inside the
		// cup.
		bodyDef.position.set(MathUtils.random(-10, 10), 20);
		bodyDef.type = BodyType.DynamicBody;
		Body body = world.createBody(bodyDef);
		
		FixtureDef fixtureDef = new FixtureDef();
		fixtureDef.shape = new CircleShape();
		fixtureDef.shape.setRadius(1);
		
		fixtureDef.density = 1;
		fixtureDef.restitution = 0.9f;
		fixtureDef.friction = 0.5f;
		// All spawned circles share positive group 2, so they always collide with each other
		// whatever their masks say.
		fixtureDef.filter.groupIndex = 2;
		fixtureDef.filter.categoryBits = 0x0002;
		fixtureDef.filter.maskBits = 0x0003;
		body.createFixture(fixtureDef);
		fixtureDef.shape.dispose();
	}

	@Override
	public void hide() {
		// After this, show must build new objects before render runs again.
		dispose();
	}

	@Override
	public void pause() {
	}

	@Override
	public void resume() {
	}

	@Override
	public void dispose() {
		mStage.dispose();
		world.dispose();
		debugRenderer.dispose();
	}
}
