/*
 * Drives map enemies and hazards as one scene2d actor whose behaviour is picked by the integer
 * type mType. The constructor chooses, per type, the animations, a hit box offset inside the
 * sprite (internal_bound), gravity, collision flags and any looping scripted Actions. Each frame
 * act runs those Actions, then update applies speeds, gravity and per-type timers, then aniCheck
 * turns the current STATE into the frame that draw renders. Every move, scripted or not, ends in
 * the overridden moveBy, which clamps to the map, resolves tile hits in two passes and derives the
 * STATE from the speeds. The hit methods put the actor into dying or shelled states that this same
 * loop then plays out.
 */
package com.zenlatec.myworld2;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Action;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.actions.SequenceAction;
import com.game.theflash.BezierMoveAction;
import com.game.theflash.MyUtils;

import java.util.ArrayList;

/**
 * One class covers all enemy kinds; the switch on mType in the constructor and the mType checks in
 * update, moveBy, aniCheck and the hit methods are what set the kinds apart.
 */
public class MoveActor extends BaseActor {

    /**
     * Type ids compared against mType throughout the class; isEnemy accepts every one of them
     * except goblin.
     */
    public static final int boss1 = 238;
    public static final int boss2 = 242;
    public static final int boss3 = 246;
    public static final int boss4 = 301;
    static final int dripping_plant = 10004;
    public static final int goblin = 10007;
    static final int gear = 122;
    static final int fireball = 1982;
    static final int beetle = 124;
    static final int big_beetle = 131;
    static final int spike_beetle = 128;
    static final int bird = 125;
    static final int bumble_bee = 126;
    static final int turtle_red = 127;
    static final int turtle_blue = 1983;
    static final int spider = 133;
    static final int toad = 1999;
    static final int jump_bird = 132;
    static final int bat = 130;
    static final int bee = 1987;
    static final int tree_beetle = 129;
    static final int spike = 6;
    static final int long_spike_up = 30;
    static final int long_spike_down = 29;
    static final int spikeplant = 10001;
    /**
     * ignoreCollision skips both tile collision passes in moveBy. ignoreBullet is set for gear and
     * spikes, and for bosses while they blink after a hit.
     */
    boolean ignoreCollision = false, ignoreBullet = false;
    /**
     * Once isDead is true, moveBy stops resolving collisions and update skips all per-type logic,
     * so the actor just moves by its speeds until it is removed. For turtles, isHarmful() reports
     * !inShell instead of the isHarmful field.
     */
    boolean isDead = false, inShell = false, isHarmful = true;
    /**
     * Reused list that getCollisionCells refills on every moveBy with the map cells overlapping
     * the new collision_bound.
     */
    ArrayList<MyCell> collision = new ArrayList<MyCell>();
    TextureRegion currentFrame;
    boolean renderShaper = false;
    /**
     * Seconds a turtle stays in its shell before the reversed shell animation starts.
     */
    final float REVIVE_TIME = 3;
    final float TOAD_IDLE_TIME = 2;
    /**
     * Shared countdown in seconds: turtles, toad, jump_bird and spider each count it up in their
     * own branch of update and reset it to 0 when their threshold is reached.
     */
    float timer;
    /**
     * Latched true by either collision pass whenever any tile overlaps; only the spider branch of
     * update clears it again.
     */
    boolean isColide = false;
    final float WAIT_TIME = 1.5f;
    float spider_speed = 1.3f;
    /**
     * move_down is the spider's current direction, flipped after each wait. isWaiting stays true
     * until the bee launches its one attack.
     */
    boolean move_down = true, isWaiting = true;
    /**
     * When true, act keeps running the actor off screen, so the spike grow and retract cycle does
     * not stall.
     */
    boolean alwaysRender = false;  // for spike
    /**
     * Boss hit points; bossHitByBullet decrements this and sends it to mBossHp unconditionally, so
     * a boss needs setBossHp before its first hit.
     */
    int hp_count = 5;
    BossHp mBossHp;
    /**
     * Multiplier on stateTime growth and on per-frame movement in update; boss1 adds 1 per hit and
     * takes it back 4 seconds after the blink.
     */
    float speedUPRate = 1;
    /**
     * Spike placement offsets, added to the spawn position, and the full height the spike grows
     * to.
     */
    int spike_offset_x = 0, spike_offset_y = 0, spike_height = 0;
    TiledMapActor mTiledMapActor;
    int mType;
    /**
     * Spawn position; the spider replaces startY with the top anchor of its silk thread.
     */
    float startX, startY;
    STATE state;
    Animation<TextureRegion> aniIdle, aniRight, aniLeft, aniActive, aniInActive,
            aniIdleLeft, aniIdleRight, jump_left, jump_right, fly_left, fly_right, inShellLeft, inShellRight;
    TextureRegion silk;
    TextureRegion goblin_body, goblin_head;
    /**
     * Spawn x and y become posx and posy before the per-type switch adjusts them; collision_bound
     * is set from the final values at the end.
     */
    public MoveActor (TiledMapActor tiledMapActor,int type,int x, int y){
        super(tiledMapActor);
        this.mTiledMapActor = tiledMapActor;
        this.mType = type;
        posx = x;
        posy = y;
        startX = posx;
        startY = posy;
        // Default for types whose case sets no state; walkers then switch to RUN_LEFT or RUN_RIGHT
        // from speedX in moveBy.
        state = STATE.RUN_LEFT;

        switch (mType){
            case goblin:
                state = STATE.IDEL;
                // Idle shows only arm frame 4; aniActive holds the whole arm sequence.
                aniIdle  = new Animation<TextureRegion>(0.1f, getTextureRegion(Assets.Goblin_arm[4]));
                aniActive = new Animation<TextureRegion>(0.1f, getTextureRegion(Assets.Goblin_arm));
                // internal_bound x and y are the hit box offset inside the sprite and width and
                // height its size; draw subtracts the offset so posx and posy stay at the hit box
                // corner.
                internal_bound.set(67, 25, 60, 70);
                hasGravity = false;
                ignoreCollision = true;
                goblin_body = new TextureRegion(Assets.Goblin_body);
                goblin_head = new TextureRegion(Assets.Goblin_head);
                break;
            case dripping_plant:
                state = STATE.IDEL;
                aniIdle  = new Animation<TextureRegion>(0.1f, getTextureRegion(Assets.DrippingPlant[0]));
                aniActive = new Animation<TextureRegion>(0.1f, getTextureRegion(Assets.DrippingPlant));
                aniActive.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
                internal_bound.set(67, 25, 60, 70);
                hasGravity = false;
                ignoreCollision = true;
                // Repeats a 2.8 second cycle: after 2 seconds the active animation restarts from
                // frame 0, and after 0.8 more seconds one drip is dropped and the plant goes idle
                // again.
                addAction(Actions.forever(Actions.sequence(Actions.delay(2, new Action() {
                    @Override
                    public boolean act(float delta) {
                        stateTime = 0;
                        state = STATE.ACITIVE;
                        return true;
                    }
                }),Actions.delay(0.8f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        dripping();
                        state = STATE.IDEL;
                        return true;
                    }
                }))));
                break;
            case fireball:
                state = STATE.IDEL;
                aniIdle = new Animation<>(0.1f , getTextureRegion(Assets.fire_ball));
                internal_bound.set(5,5,30,30);
                // Origin at the hit box centre, 5 + 30/2 = 20 on both axes, so the rotations below
                // spin the ball in place.
                setOrigin(internal_bound.width/2 + internal_bound.x,internal_bound.height/2+internal_bound.y);
                // The ball always starts at y 0 whatever its spawn row, and rises 400 from there.
                posy = 0;
                // A random start delay in [0, 1) seconds keeps several fireballs out of step; each
                // 4 second loop rises 400 in 1 second, falls back in 1 second, turning 90 degrees
                // on each leg, then pauses 2 seconds.
                addAction(Actions.sequence(Actions.delay(MathUtils.random()),
                        Actions.forever(Actions.sequence(
                        Actions.parallel(Actions.rotateBy(360f/4,1, Interpolation.sineIn),Actions.moveBy(0,400f,1,Interpolation.sineOut)),
                        Actions.parallel(Actions.rotateBy(360f/4,1,Interpolation.sineOut),Actions.moveBy(0,-400f,1,Interpolation.sineIn)),
                        Actions.delay(2)))
                ));
                hasGravity = false;
                ignoreCollision = true;
                break;
            case gear:
                state = STATE.IDEL;
                hasGravity = false;
                ignoreBullet = true;
                ignoreCollision = true;
                aniIdle = new Animation<TextureRegion>(0.1f, Assets.gear);
                internal_bound.set(22, 22, 116, 116);
                // Shifts the spawn by the bound offset (22, 22), matching draw which subtracts it
                // again.
                posx += internal_bound.x;
                posy += internal_bound.y;
                // Spins about (81, 81) at 180 degrees per 2 seconds, that is 90 degrees per
                // second, for as long as the actor exists.
                setOrigin(81, 81);
                addAction(Actions.forever(Actions.rotateBy(360/2, 2)));
                break;
            case turtle_red:
                // Right-facing animations are the left frames flipped; the same pattern is used
                // for every left and right pair below.
                aniLeft = new Animation<TextureRegion>(0.1f,  getTextureRegion(Assets.snail_red));
                aniRight = new Animation<TextureRegion>(0.1f,  getTextureRegionFlip(Assets.snail_red));
                inShellLeft = new Animation<>(0.1f,getTextureRegion(Assets.snail_red_intoshell));
                inShellRight = new Animation<>(0.1f, getTextureRegionFlip(Assets.snail_red_intoshell));

                hasGravity = true;
                // Negative speedX means walking left at 2 units per frame; moveBy turns it into
                // RUN_LEFT and reverses it at walls and edges.
                speedX = -2;
                internal_bound.set(0, 8, 115, 58);
                break;
            case turtle_blue:
                aniLeft = new Animation<TextureRegion>(0.1f,  getTextureRegion(Assets.snail_green));
                aniRight = new Animation<TextureRegion>(0.1f,  getTextureRegionFlip(Assets.snail_green));
                inShellLeft = new Animation<>(0.1f,getTextureRegion(Assets.snail_green_intoshell));
                inShellRight = new Animation<>(0.1f, getTextureRegionFlip(Assets.snail_green_intoshell));

                hasGravity = true;
                speedX =  - 2;
                internal_bound.set(10, 4, 52, 40);
                break;
            case boss1:
                aniLeft = new Animation<TextureRegion>(0.15f,  getTextureRegion(Assets.dragon));
                aniRight = new Animation<TextureRegion>(0.15f,  getTextureRegionFlip(Assets.dragon));
                speedX =  - 2;
                hasGravity = true;
                // IDLE_LEFT never reaches aniCheck, which boss1 could not serve because it has no
                // idle animations: with speedX at -2 the first moveBy in update replaces it with
                // RUN_LEFT first.
                state = STATE.IDLE_LEFT;
                internal_bound.set(5, 5, 106, 81);
                break;
            case boss2:
                aniIdleLeft = new Animation<TextureRegion>(0.15f,  getTextureRegion(Assets.flydragon));
                aniIdleRight = new Animation<TextureRegion>(0.15f,  getTextureRegionFlip(Assets.flydragon));
                hasGravity = false;
                ignoreCollision = true;
                state = STATE.IDLE_LEFT;
                internal_bound.set(16, 16, 100, 74);
                // One loop: wait 3 seconds, sweep 650 left over 2 seconds while dipping 300 and
                // climbing back, face right, wait 3 seconds, sweep back, face left. Net movement
                // per loop is zero, so the boss stays over its start.
                SequenceAction action = Actions.sequence();
                action.addAction(Actions.delay(3));
                action.addAction(Actions.parallel(Actions.moveBy(-650, 0, 2), Actions.sequence(Actions.moveBy(0,-300,1,Interpolation.pow2Out), Actions.moveBy(0,300,1,Interpolation.pow2In))));
                action.addAction(new Action() {
                    @Override
                    public boolean act(float delta) {
                        state = STATE.IDLE_RIGHT;
                        return true;
                    }
                });
                action.addAction(Actions.delay(3));
                action.addAction(Actions.parallel(Actions.moveBy(650, 0, 2), Actions.sequence(Actions.moveBy(0,-300,1,Interpolation.pow2Out), Actions.moveBy(0,300,1,Interpolation.pow2In))));
                action.addAction(new Action() {
                    @Override
                    public boolean act(float delta) {
                        state = STATE.IDLE_LEFT;
                        return true;
                    }
                });

                addAction(Actions.forever(action));
                break;
            case boss3:
                aniIdleLeft = new Animation<TextureRegion>(0.2f,  getTextureRegion(Assets.ghost));
                aniIdleRight = new Animation<TextureRegion>(0.2f,  getTextureRegionFlip(Assets.ghost));
                hasGravity = false;
                ignoreCollision = true;
                state = STATE.IDLE_LEFT;
                internal_bound.set(21, 8, 80, 110);
                // The six legs add up to zero: x goes -700, +700, -700, +700, -700, +700 and y
                // goes +200, +200, -200, -200, so each loop ends at the start point. The state
                // actions only turn the sprite to match the next leg.
                SequenceAction ghostAction = Actions.sequence();
                ghostAction.addAction(Actions.delay(1));
                ghostAction.addAction(Actions.moveBy(-700, 0, 2, Interpolation.sineIn));
                ghostAction.addAction(new Action() {
                    @Override
                    public boolean act(float delta) {
                        state = STATE.IDLE_RIGHT;
                        return true;
                    }
                });
                ghostAction.addAction(Actions.parallel(Actions.moveBy(700, 0, 2, Interpolation.sineIn), Actions.moveBy(0,200,2)));
                ghostAction.addAction(new Action() {
                    @Override
                    public boolean act(float delta) {
                        state = STATE.IDLE_LEFT;
                        return true;
                    }
                });
                ghostAction.addAction(Actions.parallel(Actions.moveBy(-700, 0, 2, Interpolation.sineIn), Actions.moveBy(0,200,2)));
                ghostAction.addAction(new Action() {
                    @Override
                    public boolean act(float delta) {
                        state = STATE.IDLE_RIGHT;
                        return true;
                    }
                });
                ghostAction.addAction(Actions.moveBy(700, 0, 2, Interpolation.sineIn));
                ghostAction.addAction(new Action() {
                    @Override
                    public boolean act(float delta) {
                        state = STATE.IDLE_LEFT;
                        return true;
                    }
                });
                ghostAction.addAction(Actions.parallel(Actions.moveBy(-700, 0, 2, Interpolation.sineIn), Actions.moveBy(0,-200,2)));
                ghostAction.addAction(new Action() {
                    @Override
                    public boolean act(float delta) {
                        state = STATE.IDLE_RIGHT;
                        return true;
                    }
                });
                ghostAction.addAction(Actions.parallel(Actions.moveBy(700, 0, 2, Interpolation.sineIn), Actions.moveBy(0,-200,2)));
                ghostAction.addAction(new Action() {
                    @Override
                    public boolean act(float delta) {
                        state = STATE.IDLE_LEFT;
                        return true;
                    }
                });
                addAction(Actions.forever(ghostAction));
                break;
            case boss4:
                aniIdleLeft = new Animation<TextureRegion>(0.15f,  getTextureRegion(Assets.pumkin));
                aniIdleRight = new Animation<TextureRegion>(0.15f,  getTextureRegionFlip(Assets.ghost));
                hasGravity = false;
                ignoreCollision = true;
                state = STATE.IDLE_LEFT;
                internal_bound.set(8, 6, 72, 110);
                // A U-shaped loop: down-left 150 by 250, across 400, up-left 150 by 250, then the
                // mirror path back, for a net movement of zero every 10 seconds after the first 2
                // second wait.
                SequenceAction pumkinAction = Actions.sequence();
                pumkinAction.addAction(Actions.delay(2));
                pumkinAction.addAction(Actions.moveBy(-150, -250, 1.5f, Interpolation.sineIn));
                pumkinAction.addAction(Actions.moveBy(-400, 0, 1f, Interpolation.sineIn));
                pumkinAction.addAction(Actions.moveBy(-150, 250, 1.5f, Interpolation.sineIn));
                pumkinAction.addAction(Actions.moveBy(150, -250, 1.5f, Interpolation.sineIn));
                pumkinAction.addAction(Actions.moveBy(400, 0, 1f, Interpolation.sineIn));
                pumkinAction.addAction(Actions.moveBy(150, 250, 1.5f, Interpolation.sineIn));
                addAction(Actions.forever(pumkinAction));
                break;
            case long_spike_up:
            case long_spike_down:
            case spike:
                alwaysRender = true;
                state = STATE.IDEL;
                hasGravity = false;
                ignoreBullet = true;
                ignoreCollision = true;
                // Each spike starts with a hit box height of 0 and grows from there; spike_height
                // is the stop point for the grow step.
                if(mType == spike){
                    aniIdle = new Animation<TextureRegion>(0.1f, Assets.spike);
                    spike_offset_x = 4;
                    spike_offset_y = 8;
                    internal_bound.set(4,0,46,0);
                    spike_height = 52;
                }else if(mType == long_spike_down){
                    aniIdle = new Animation<TextureRegion>(0.1f, Assets.spike_down);
                    spike_offset_x = 6;
                    spike_offset_y = 2;
                    internal_bound.set(0,0, 42, 0);
                    spike_height = 218;
                }else if(mType == long_spike_up){
                    aniIdle = new Animation<TextureRegion>(0.1f, Assets.spike_down);
                    spike_offset_x = 6;
                    spike_offset_y = -170;
                    internal_bound.set(0,0,42,0);
                    spike_height = 218; // hardcode
                    // (21, 109) is the centre of the 42 by 218 frame, so a 180 degree rotation
                    // flips the spike in place to point the other way.
                    setOrigin(21, 109);
                    setRotation(180);
                }
                // Offsets move posx and posy, which collision_bound is then built from at the end
                // of the constructor.
                posx += spike_offset_x;posy+=spike_offset_y;
                // Hidden and harmless until the first grow step runs.
                setVisible(false);
                isHarmful = false;
                // grow the spike out, then pull it back in
                addAction(Actions.forever(Actions.sequence(Actions.delay(2, new Action() {
                    @Override
                    public boolean act(float delta) {
                        // A delay action keeps calling its inner action every frame after the 2
                        // seconds until it returns true, so each call is one growth step of 4. A
                        // short spike needs 52 / 4 = 13 frames; a long one reaches 220 >= 218
                        // after 55. The region height crop makes the drawn texture match the hit
                        // box.
                        if(!isHarmful){ setVisible(true); isHarmful = true;}
                        boolean result = false;
                        if(isHarmful){
                            internal_bound.height+=4;
                            collision_bound.height+=4;
                            if(internal_bound.height>= spike_height) result = true;
                            currentFrame.setRegionHeight((int)internal_bound.height);
                        }
                        return result;
                    }
                }),Actions.delay(2, new Action() {
                    @Override
                    public boolean act(float delta) {
                        // Shrinks by 4 per frame until the height is at most 10, then turns
                        // harmless; it stays visible, and the next grow step starts from that
                        // leftover height.
                        internal_bound.height-=4;
                        collision_bound.height-=4;
                        boolean result = false;
                        if(internal_bound.height<=10) {
                            isHarmful = false;
                            result = true;
                        }
                        currentFrame.setRegionHeight((int)internal_bound.height);
                        return result;
                    }
                }))));
                break;
            case bird:
                // Patrol: face right, wait 0.5 seconds, glide 324 right over 4 seconds, face left,
                // wait, glide back. Actions.moveBy calls this actor's overridden moveBy, so these
                // scripted steps still get map clamping and tile collisions.
                aniLeft =new Animation<TextureRegion>(0.1f, getTextureRegion(Assets.Bird));
                aniRight = new Animation<TextureRegion>(0.1f,  getTextureRegionFlip(Assets.Bird));
                hasGravity = false;
                internal_bound.set(5,3,95,62);
                addAction(Actions.forever(
                        Actions.sequence(Actions.delay(0.5f, new Action() {
                            @Override
                            public boolean act(float delta) {
                                state = STATE.FLY_RIGHT;
                                return true;
                            }
                        }),Actions.moveBy(324f,0,4, Interpolation.sine),Actions.delay(0.5f, new Action() {
                            @Override
                            public boolean act(float delta) {
                                state = STATE.FLY_LEFT;
                                return true;
                            }
                        }),Actions.moveBy(-324f,0,4,Interpolation.sine))
                ));
                break;
            case jump_bird:
                // One animation pair serves idle, jump and fly alike for this type.
                aniIdleLeft = new Animation<>(0.1f,getTextureRegion(Assets.Jump_bird));
                aniIdleRight = new Animation<>(0.1f, getTextureRegionFlip(Assets.Jump_bird));
                jump_left = aniIdleLeft;
                jump_right = aniIdleRight;
                fly_left = aniIdleLeft;
                fly_right = aniIdleRight;
                hasGravity = true;
                state = STATE.IDLE_LEFT;
                internal_bound.set(0, 0, 79, 70);
                break;
            case bumble_bee:
                aniLeft = new Animation<TextureRegion>(0.1f,  getTextureRegion(Assets.BumbleBee));
                // Only a left animation is built; the bee rises 324 over 5 seconds and sinks back,
                // each leg after a 0.5 second delay.
                aniLeft.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
                hasGravity = false;
                internal_bound.set(5,3,95,62);
                addAction(Actions.forever(
                        Actions.sequence(Actions.delay(0.5f, Actions.moveBy(0,324f,5, Interpolation.sine)),Actions.delay(0.5f, Actions.moveBy(0,-324f,5,Interpolation.sine)))
                ));

                break;
            case bee:
                aniLeft = new Animation<TextureRegion>(0.15f, getTextureRegion(Assets.bee));
                aniRight = new Animation<TextureRegion>(0.15f, getTextureRegionFlip(Assets.bee));
                internal_bound.set(20,22,32, 25);
                hasGravity = false;
                // Starts 80 below its spawn and hangs there until update sees the hero pass;
                // ignoreCollision lets its attack curves pass through tiles.
                posy-=80;
                ignoreCollision = true;
                break;
            case bat:
                aniLeft = new Animation<TextureRegion>(0.1f,  getTextureRegion(Assets.bat));
                aniRight = new Animation<TextureRegion>(0.1f,  getTextureRegionFlip(Assets.bat));
                // With no gravity and ignoreCollision set, moveBy skips both the edge turn and
                // tile checks, so the bat flies straight at 2 units per frame until it leaves the
                // map.
                speedX =  - 2;
                internal_bound.set(0, 25, 104, 72);
                hasGravity = false;
                ignoreCollision = true;
                break;
            case tree_beetle:
                state = STATE.IDEL;
                // Cycle: harmless for 2 seconds, then harmful while rising by
                // internal_bound.height * 2, computed once here as 60 * 2 = 120, over 1 second. It
                // animates 2 seconds, switches to the inactive frame, sinks 120 and becomes
                // harmless again.
                aniIdle = new Animation<TextureRegion>(0.15f,getTextureRegion(Assets.cactus[1]));
                aniActive = new Animation<TextureRegion>(0.15f, getTextureRegion(Assets.cactus));
                aniInActive = new Animation<TextureRegion>(0.15f,getTextureRegion(Assets.cactus[1]));
                aniActive.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
                hasGravity = false;
                ignoreCollision = true;
                // Nudges the sprite 17 right and 10 down from the tile spawn point.
                posx = posx + 17;
                posy = posy - 10;
                internal_bound.set(15,0,81,60);
                isHarmful = false;
                addAction(Actions.forever(Actions.sequence(Actions.delay(2.0f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        isHarmful = true;
                        return true;
                    }
                }),Actions.moveBy(0,internal_bound.height*2,1),new Action() {
                    @Override
                    public boolean act(float delta) {
                        stateTime = 0;
                        state = STATE.ACITIVE;
                        return true;
                    }
                },Actions.delay(2.0f, new Action() {
                    @Override
                    public boolean act(float delta) {
                        state = STATE.INACTIVITE;
                        return true;
                    }
                }),Actions.moveBy(0,-internal_bound.height*2,1),new Action() {
                    @Override
                    public boolean act(float delta) {
                        state = STATE.IDEL;
                        isHarmful = false;
                        return true;
                    }
                })));
                break;
            case beetle:
                aniLeft = new Animation<TextureRegion>(0.1f, getTextureRegion(Assets.beetle));
                aniRight = new Animation<TextureRegion>(0.1f,  getTextureRegionFlip(Assets.beetle));
                hasGravity = true;
                internal_bound.set(8,4,86,45);
                speedX = -2;
                break;
            case big_beetle:
                aniLeft = new Animation<TextureRegion>(0.1f, getTextureRegion(Assets.big_beetle));
                aniRight = new Animation<TextureRegion>(0.1f,  getTextureRegionFlip(Assets.big_beetle));
                hasGravity = true;
                internal_bound.set(4,4,156,53);
                speedX = -2;
                break;
            case spike_beetle:
                aniLeft = new Animation<TextureRegion>(0.1f, getTextureRegion(Assets.spike_beetle));
                aniRight = new Animation<TextureRegion>(0.1f,  getTextureRegionFlip(Assets.spike_beetle));
                hasGravity = true;
                internal_bound.set(0,8,136,70);
                speedX = -2;
                break;
            case spider:
                aniIdle = new Animation<TextureRegion>(0.5f,getTextureRegion(Assets.spider));
                aniIdle.setPlayMode(Animation.PlayMode.LOOP_PINGPONG);
                // A plain white region, stretched in draw into a 3 pixel wide thread.
                silk = new TextureRegion(Assets.white);
                internal_bound.set(16,3,90,107);
                posy-=50;
                posx+=10;
                // posy was just lowered by 50, so startY ends up 18 above the spawn: a spawn y of
                // 300 gives posy 250 and startY 318.
                startY = posy + 50 + 18;
                // Starts descending at 1.3 units per frame; update flips direction after each tile
                // contact.
                speedY = -spider_speed;
                state = STATE.IDEL;
                hasGravity = false;
                break;
            case toad:
                aniIdleLeft = new Animation<TextureRegion>(0.1f, getTextureRegion(Assets.Toad));
                aniIdleRight = new Animation<TextureRegion>(0.1f,  getTextureRegionFlip(Assets.Toad));
                // Unlike the others, the left jump frame is taken straight from the texture
                // instead of through getTextureRegion.
                jump_left= new Animation<TextureRegion>(0.1f, new TextureRegion(Assets.Toad_Jump));
                jump_right= new Animation<TextureRegion>(0.1f,  getTextureRegionFlip(Assets.Toad_Jump));
                fly_left= new Animation<TextureRegion>(0.1f,  new TextureRegion(getTextureRegion(Assets.Toad_Fly)));
                fly_right= new Animation<TextureRegion>(0.1f,  getTextureRegionFlip(Assets.Toad_Fly));
                hasGravity = true;
                state = STATE.IDLE_LEFT;
                internal_bound.set(65,37,63,56);
                break;
            case spikeplant:
                state = STATE.IDEL;
                aniIdle=  new Animation<TextureRegion>(0.1f, getTextureRegion(Assets.spikeplant));
                hasGravity = false;
                internal_bound.set(0,0,54,54);
                break;
        }
        // Final hit box at the adjusted position; spikes start with height 0 here.
        collision_bound.set(posx, posy, internal_bound.width, internal_bound.height);
    }

    public void setBossHp(BossHp bossHp){
        this.mBossHp = bossHp;
    }
    @Override
    public void act(float delta) {
        checkInScreen();
        if(!isInScreen && !alwaysRender){
            if(isDead)
                remove();
            return;
        }
        super.act(delta);
        update(delta);  // state update
        aniCheck();  // current Frame update

    }

    @Override
    public void draw(Batch batch, float parentAlpha) {
        // isInScreen comes from the checkInScreen call in act.
        if(!isInScreen) return;
        super.draw(batch, parentAlpha);
        if(mType ==  goblin){
            batch.draw(goblin_body, posx, posy);
            // The goblin is drawn in three parts: the body at posx, posy, then the head and the
            // current arm frame, each rotated -30 degrees about its own origin at fixed offsets.
            batch.draw(goblin_head,posx - 8, posy + 50,  39, 0, goblin_head.getRegionWidth(), goblin_head.getRegionHeight(), 1, 1, -30);
            batch.draw(currentFrame, posx - 90, posy - 30, 140, 69, currentFrame.getRegionWidth(), currentFrame.getRegionHeight(), 1, 1, -30);
        }else{
            if(mType == spider){
                if(state != STATE.DEAD_FLIP)
                    batch.draw(silk, posx + 42, posy + 100, 0,0,3,startY- posy, 1,1,0);
            }
            // Subtracting the bound offset puts the hit box corner at posx, posy. Origin and
            // rotation come from the actor, which is what makes the gear, the fireball and the
            // flipped long spike turn.
            batch.draw(currentFrame, posx - internal_bound.x  , posy - internal_bound.y,
                    getOriginX(),getOriginY(), currentFrame.getRegionWidth(), currentFrame.getRegionHeight(),1,1, getRotation());
        }
        batch.flush();

        // Debug outline of collision_bound with the shared ShapeRenderer. The batch must be ended
        // first, since both cannot draw at once, and begun again for the actors drawn after this
        // one.
        if(renderShaper){
            batch.end();
            MarioUtil.renderer.setProjectionMatrix(mTiledMapActor.getCamera().combined);
            MarioUtil.renderer.begin(ShapeRenderer.ShapeType.Line);
            MarioUtil.renderer.rect(collision_bound.x,collision_bound.y,
                    internal_bound.width, internal_bound.height);
            MarioUtil.renderer.end();
            batch.begin();
        }
    }

    public void update (float delta){
        // Speeds are per-frame units, not scaled by delta; only speedUPRate scales them, so a boss
        // at rate 2 moves and animates twice as fast.
        stateTime += delta*speedUPRate;
        moveBy(speedX*speedUPRate,speedY*speedUPRate);
        // Gravity is applied after the move, so the new speedY takes effect on the next frame's
        // moveBy.
        speedDownY();

        // Dead actors keep moving and falling above but skip all per-type behaviour below.
        if(isDead)
            return;
        if(( mType == turtle_blue || mType == turtle_red) &&
                (state == STATE.INSHELL_LEFT || state == STATE.INSHELL_RIGHT)){
            // After 3 seconds in the shell the shell animation is set to play in reverse and the
            // state becomes OUTSHELL; aniCheck resumes walking when that reversed animation
            // finishes.
            timer+=delta;
            if(timer>=REVIVE_TIME){
                stateTime = 0;
                timer = 0;
                if(state == STATE.INSHELL_LEFT){
                    inShellLeft.setPlayMode(Animation.PlayMode.REVERSED);
                    state = STATE.OUTSHELL_LEFT;
                } else{
                    inShellRight.setPlayMode(Animation.PlayMode.REVERSED);
                    state = STATE.OUTSHELL_RIGHT;
                }
            }

        }
        else if(mType == toad && (state == STATE.IDLE_LEFT || state == STATE.IDLE_RIGHT)){
            timer+=delta;
            // After 2 idle seconds the toad jumps up at 8 and 4 sideways in the direction it
            // faces; moveBy puts it back to idle when a landing zeroes speedY.
            if(timer>=TOAD_IDLE_TIME){
                timer = 0;
                if(state == STATE.IDLE_LEFT){
                    state = STATE.JUMP_LEFT;
                    speedY = 8;
                    speedX = -4;
                } else{
                    state = STATE.JUMP_RIGHT;
                    speedY = 8;
                    speedX = 4;
                }
            }
        }
        else if(mType == jump_bird && (state == STATE.IDLE_LEFT || state == STATE.IDLE_RIGHT)){
            timer+=delta;
            // The 0.01 second threshold makes the bird jump again almost as soon as it lands, and
            // higher than the toad at speedY 16.
            if(timer>=0.01f){
                timer = 0;
                if(state == STATE.IDLE_LEFT){
                    state = STATE.JUMP_LEFT;
                    speedY = 16;
                    speedX = -4;
                } else{
                    state = STATE.JUMP_RIGHT;
                    speedY = 16;
                    speedX = 4;
                }
            }
        }
        else if(mType == spider && isColide){
            // The spider stops on any tile contact, waits 1.5 seconds, then reverses. For example,
            // starting downward it lands, waits, and climbs at +1.3 until its next contact.
            speedY = 0;
            timer += delta;
            if(timer >= WAIT_TIME){
                isColide = false;
                move_down = !move_down;
                timer = 0;
                speedY = (move_down ? -1 : 1)*spider_speed;
            }
        }
        else if(mType == bee){
            timer += delta;
            // Fires once, when the hero is more than 150 to the right of the bee, and launches two
            // chained Bezier curves.
            if(isWaiting && mTiledMapActor.getHero().posx > posx+ 150){
                float hero_x =mTiledMapActor.getHero().posx,hero_y =mTiledMapActor.getHero().posy, length = MyUtils.getDistance(posx,posy,hero_x,hero_y);
                isWaiting = false;
                state = STATE.RUN_RIGHT;
                BezierMoveAction bezier1 = new BezierMoveAction();
                ArrayList<Vector2> vertex = new ArrayList<>();
                vertex.add(new Vector2(posx,posy));
                // With the bee at (0, 0) and the hero at (400, 100), the first curve runs (0, 0),
                // (200, 150), (550, 300), (750, 150). The second runs from (750, 150) through
                // (1050, 0) to (1250, -200), below the map bottom.
                vertex.add(new Vector2((posx+hero_x)/2,(posy+hero_y)/2+100));
                vertex.add(new Vector2(hero_x+150,hero_y+200));
                vertex.add(new Vector2((hero_x*3 - posx)/2+150,(posy+hero_y)/2+100));
                // Each curve lasts the measured distance divided by 100, so a distance of 412
                // gives 4.12 seconds.
                bezier1.setDuration(length/100);
                bezier1.setBezierPoints(vertex);
                BezierMoveAction bezier2 = new BezierMoveAction();
                ArrayList<Vector2> vertex2 = new ArrayList<>();
                vertex2.add(new Vector2((hero_x*3 - posx)/2+150, (posy+hero_y)/2 + 100));
                vertex2.add(new Vector2((hero_x*2 - posx)+250,0));
                vertex2.add(new Vector2((hero_x*2 - posx)+450,-200));
                bezier2.setBezierPoints(vertex2);
                bezier2.setDuration(length/100);
                SequenceAction attack = Actions.sequence(bezier1,bezier2);
                addAction(attack);
            }
        }
        else if( mType == long_spike_up){
            // moveBy has just reset collision_bound.y to posy, so this puts the box's top at posy
            // + spike_height while it grows downward. At a height of 40 the box spans posy + 178
            // to posy + 218, matching the rotated sprite.
            collision_bound.y  += spike_height - collision_bound.height;
        }
    }

    public void speedDownY(){
        if(hasGravity)
            speedY -= gravity;
        // Falling actors, including dead ones, are removed once their top is 100 below the map
        // bottom.
        if(getTop()<= -100){
            remove();
        }
    }

    @Override
    public void moveBy(float delta_x, float delta_y) {
        // Dead actors skip clamping and collisions, so a flipped corpse falls through floors until
        // speedDownY removes it.
        if(isDead){
            posx += delta_x; posy += delta_y;collision_bound.x = posx; collision_bound.y = posy;
            return;
        }
        // cal collision bound position
        tempPos.x = posx;
        tempPos.y = posy;
        tempPos.x +=delta_x;
        // Caps y so the hit box top never passes map_height; with a map height of 720 and a box
        // height of 58, y stops at 662.
        if (tempPos.y+delta_y >Settings.map_height - internal_bound.getHeight()) {
            tempPos.y = Settings.map_height - internal_bound.getHeight();
        }else tempPos.y += delta_y;
        // new POSx & POSy
        collision_bound.x = tempPos.x;
        collision_bound.y = tempPos.y;
        // Leaving the map horizontally removes the actor and skips the collision work.
        if(collision_bound.x+collision_bound.width<0 ||
                collision_bound.x >Settings.map_width){
            remove();
            return;
        }
        mTiledMapActor.getCollisionCells(collision,collision_bound); // get collision_cell_list

        // turn around in front of a cliff or a slope bottom
            if(hasGravity || !ignoreCollision){
                if(mType != toad && mType != jump_bird && (mTiledMapActor.frontIsNull(collision_bound, speedX<0) || mTiledMapActor.frontIsSlopBottom(collision_bound,speedX<0) )){
                    speedX*=-1;
                }
            }

        // basic collision
        if(!ignoreCollision) {
            // The second pass re-tests the cells after the first pass's adjustments and also
            // pushes corner hits sideways.
            collision_check1();
            collision_check2();
        }

        // posx and posy take the resolved position only now, so during both passes posx still
        // holds last frame's x.
        posx = collision_bound.x;
        posy = collision_bound.y;
        // state change
        if(speedX > 0){
            state = STATE.RUN_RIGHT;
        }
        else if(speedX < 0 ){
            state = STATE.RUN_LEFT;
        }
        if(mType == toad|| mType == jump_bird){
            // A landing zeroes speedY through the BOTTOM case, which stops sideways motion and
            // turns the last direction into an idle state. In the air, rising shows the jump
            // frames and falling the fly frames.
            if( speedY == 0 ){
                speedX = 0;
                if(state == STATE.FLY_LEFT || state == STATE.RUN_LEFT || state == STATE.JUMP_LEFT)
                    state = STATE.IDLE_LEFT;
                else if(state == STATE.FLY_RIGHT || state == STATE.RUN_RIGHT|| state == STATE.JUMP_RIGHT)
                    state = STATE.IDLE_RIGHT;
            }else if(speedX > 0){
                if(speedY>0) state = STATE.JUMP_RIGHT;
                else state = STATE.FLY_RIGHT;
            }else if(speedX < 0){
                if(speedY>0) state = STATE.JUMP_LEFT;
                else state = STATE.FLY_LEFT;
            }
        }
    }

    /**
     * First resolution pass. Corner hits here only adjust y.
     */
    public void collision_check1(){
        // Each overlapping cell is resolved in list order against the already adjusted
        // collision_bound, so an earlier cell can move the box clear of a later one.
        for(int i = 0;i < collision.size();i++){
            MyCell c = collision.get(i);
            Rectangle inter = MyUtils.Intersect(collision_bound,c.getBound());
            if(inter == null) continue;  // no collision between the two rects
            isColide = true;
            // TOP bounces off a ceiling and BOTTOM lands on the cell. Sides reverse only when the
            // actor is moving into that side, placing it flush against the cell.
            switch (MarioUtil.getHitPosition(inter, collision_bound, c.getBound())){
                case TOP:
                    speedY*=-1;
                    collision_bound.y = c.getY() - collision_bound.height;
                    break;
                case BOTTOM:
                    speedY = 0;
                    collision_bound.y = c.getTop();
                    break;
                case LEFT:
                    if(speedX < 0) {
                        speedX *= -1;
                        collision_bound.x = c.getRight();
                    }
                    break;
                case RIGHT:
                    if(speedX > 0){
                        speedX*=-1;
                        collision_bound.x = c.getX() - collision_bound.width;
                    }
                    break;
                case TOP_RIGHT:
                case TOP_LEFT:
                    // A top corner counts as a ceiling only when the overlap is wider than half
                    // the actor and the actor is rising.
                    if (inter.width > collision_bound.width / 2 && speedY > 0) {
                        speedY *= -1;collision_bound.y = c.getY() - collision_bound.height;
                    }
                    break;
                case BOTTOM_RIGHT:
                case BOTTOM_LEFT:
                    // A bottom corner counts as floor when the overlap is no taller than it is
                    // wide; for example 20 wide by 6 tall lands the actor on the cell.
                    if(inter.height<=inter.width) {
                        collision_bound.y = c.getTop();speedY = 0;
                    }
                    break;
            }
        }
    }

    /**
     * Same as the first pass except at corners: a corner that is not treated as ceiling or floor
     * pushes the actor sideways out of the cell, and its horizontal direction is corrected.
     */
    public void collision_check2(){
        for(int i = 0;i < collision.size();i++){
            MyCell c = collision.get(i);
            Rectangle inter = MyUtils.Intersect(collision_bound,c.getBound());
            if(inter == null) continue;  // no collision between the two rects
            isColide = true;
            switch (MarioUtil.getHitPosition(inter, collision_bound, c.getBound())){
                case TOP:
                    speedY*=-1;
                    collision_bound.y = c.getY() - collision_bound.height;
                    break;
                case BOTTOM:
                    speedY = 0;
                    collision_bound.y = c.getTop();
                    break;
                case LEFT:
                    if(speedX < 0) {
                        speedX *= -1;
                        collision_bound.x = c.getRight();
                    }
                    break;
                case RIGHT:
                    if(speedX > 0){
                        speedX*=-1;
                        collision_bound.x = c.getX() - collision_bound.width;
                    }
                    break;
                case TOP_RIGHT:
                    if (inter.width > collision_bound.width / 2 && speedY > 0) {
                        speedY *= -1;collision_bound.y = c.getY() - collision_bound.height;
                    }else{collision_bound.x = c.getX() - collision_bound.width;}
                    // After a top-right hit the actor is made to head left, away from the cell.
                    if(speedX > 0)speedX*= -1;
                    break;
                case BOTTOM_RIGHT:
                    if(inter.height<=inter.width) {
                        collision_bound.y = c.getTop();speedY = 0;
                    }else{collision_bound.x = c.getX() - collision_bound.width;}
                    // posx still holds last frame's x, so equality means the push put the actor
                    // back where it was, against the wall, and it turns around.
                    if(collision_bound.x == posx)speedX *= -1;
                    break;
                case TOP_LEFT:
                    if (inter.width > collision_bound.width / 2 && speedY > 0) {
                        speedY *= -1;collision_bound.y = c.getY() - collision_bound.height;
                    }else{collision_bound.x = c.getRight();
                    }
                    if(speedX < 0)speedX*= -1;
                    break;
                case BOTTOM_LEFT:
                    if(inter.height<=inter.width) {
                        collision_bound.y = c.getTop();speedY = 0;
                    }else{collision_bound.x = c.getRight();
                    }
                    // Same stuck test as the bottom-right case, for the mirrored side.
                    if(collision_bound.x == posx)speedX *= -1;
                    break;
            }
        }
    }

    /**
     * Each branch reads the animation the constructor built for that state, so a type may only
     * reach states whose animations it has. The true flag loops.
     */
    public void aniCheck(){
        switch (state){
            case IDEL:
                currentFrame = aniIdle.getKeyFrame(stateTime,true);
                break;
            case ACITIVE:
                currentFrame = aniActive.getKeyFrame(stateTime,true);
                break;
            case INACTIVITE:
                currentFrame = aniInActive.getKeyFrame(stateTime,true);
                break;
            case IDLE_LEFT:
                currentFrame = aniIdleLeft.getKeyFrame(stateTime,true);
                break;
            case IDLE_RIGHT:
                currentFrame = aniIdleRight.getKeyFrame(stateTime,true);
                break;
            case RUN_RIGHT:
            case FLY_RIGHT:
                if(mType == toad || mType == jump_bird)
                    currentFrame = fly_right.getKeyFrame(stateTime,true);
                else currentFrame = aniRight.getKeyFrame(stateTime,true);
                break;
            case JUMP_LEFT:
                currentFrame = jump_left.getKeyFrame(stateTime,true);
                break;
            case JUMP_RIGHT:
                currentFrame = jump_right.getKeyFrame(stateTime,true);
                break;

            case RUN_LEFT:
            case FLY_LEFT:
                if(mType == toad || mType == jump_bird)
                    currentFrame = fly_left.getKeyFrame(stateTime,true);
                else currentFrame = aniLeft.getKeyFrame(stateTime,true);
                break;
            case DEAD_RIGHT:
                // Beetle corpses get a fresh dead frame, flipped for right-facing; any other type
                // in a DEAD state keeps its last frame.
                if(mType == MoveActor.beetle){
                    currentFrame = new TextureRegion(Assets.beetle_dead);
                    currentFrame.flip(true,false);
                }
                else if(mType == MoveActor.big_beetle){
                    currentFrame = new TextureRegion(Assets.big_beetle_dead);
                    currentFrame.flip(true,false);
                }
                break;
            case DEAD_LEFT:
                if(mType == MoveActor.beetle){
                    currentFrame = new TextureRegion(Assets.beetle_dead);
                }
                else if(mType == MoveActor.big_beetle){
                    currentFrame = new TextureRegion(Assets.big_beetle_dead);
                }
                break;
            case INSHELL_LEFT:
                if(mType == turtle_blue || mType == turtle_red){
                    // The shell animation plays once. When it ends, the hit box shrinks to the
                    // shell and posx shifts by the change in x offset so the drawn sprite stays
                    // put. For a red turtle this is 36 - 0 = 36, and later calls add 36 - 36 = 0.
                    currentFrame = inShellLeft.getKeyFrame(stateTime,false);
                    if(inShellLeft.isAnimationFinished(stateTime)){
                        posx += 36 - internal_bound.x;
                        internal_bound.set(36, 8, 68, 56);
                        collision_bound.setSize(internal_bound.width,internal_bound.height);
                    }
                }
                break;
            case INSHELL_RIGHT:
                if(mType == turtle_blue || mType == turtle_red){
                    currentFrame = inShellRight.getKeyFrame(stateTime,false);
                    if(inShellRight.isAnimationFinished(stateTime)){
                        // The right-facing shell uses offset 10, so a red turtle shifts by 10 - 0
                        // = 10.
                        posx += 10- internal_bound.x;
                        internal_bound.set(10, 0, 68, 56);
                        collision_bound.setSize(internal_bound.width,internal_bound.height);
                    }
                }
                break;
            case OUTSHELL_LEFT:
                // The play mode was set to REVERSED in update, so this runs the shell animation
                // backwards and finishes when the turtle is fully out.
                currentFrame = inShellLeft.getKeyFrame(stateTime);
                if(inShellLeft.isAnimationFinished(stateTime)){
                    state = STATE.RUN_LEFT;
                    speedX = -2;
                    inShell = false;
                    // Undoes the shell offset so the sprite doesn't jump when the bound x returns
                    // to its walking offset.
                    posx += (mType == turtle_blue ? 10 : 0)- internal_bound.x;
                    // A red turtle coming out of a left shell shifts by 0 - 36 = -36; a blue one
                    // coming out of a right shell shifts by 10 - 10 = 0.
                    if(mType == turtle_blue) internal_bound.set(10, 4, 52, 40);
                    else internal_bound.set(0,8,115,58);
                    collision_bound.setSize(internal_bound.width,internal_bound.height);
                }
                break;
            case OUTSHELL_RIGHT:
                currentFrame = inShellRight.getKeyFrame(stateTime);
                if(inShellRight.isAnimationFinished(stateTime )){
                    state = STATE.RUN_RIGHT;
                    speedX = 2;
                    inShell = false;
                    posx += (mType == turtle_blue ? 10 : 0)- internal_bound.x;
                    if(mType == turtle_blue) internal_bound.set(10, 4, 52, 40);
                    else internal_bound.set(0,8,115,58);
                    collision_bound.setSize(internal_bound.width,internal_bound.height);
                }
                break;
        }
    }

    public void hitByBullet() {
        // Only the short spike is excluded here; long spikes and every other non-boss type die
        // from a bullet.
        if(mType == spike)
            return;
        if(isBoss()){
            bossHitByBullet();
            return;
        }
        // Death pops the actor up at 5 with gravity on and its scripted actions cleared. Because
        // isDead makes moveBy skip collisions, it then falls off the map and is removed.
        MyUtils.playSound(Assets.sound_hitbybullet);
        isDead = true;
        clearActions();
        state = STATE.DEAD_FLIP;
        currentFrame.flip(false,true);
        speedX = 0;speedY = 5;hasGravity = true;
    }

    public void bossHitByBullet(){
        switch (mType){
            case boss1:
                MyUtils.playSound(Assets.sound_hitbybullet);
                // A boss1 with 5 hit points dies on the fifth hit; every hit, including the last,
                // raises speedUPRate by 1.
                int remaining = --hp_count;
                speedUPRate+=1;
                if(remaining > 0) {
                    ignoreBullet = true;
                    // Reverses boss1 so it heads toward the hero: the hero is at or to its left
                    // while it moves right, or to its right while it moves left.
                    if((mTiledMapActor.getHero().posx <= posx && speedX > 0) || (mTiledMapActor.getHero().posx > posx && speedX < 0))
                        speedX*=-1;
                    // Four fades to 0.2 alpha and back take 0.8 seconds, during which ignoreBullet
                    // is set. The speed-up is taken back 4 seconds after that.
                    addAction(Actions.sequence(Actions.repeat(4, Actions.sequence(Actions.alpha(0.2f, 0.1f), Actions.alpha(1f, 0.1f))),
                            new Action() {
                        @Override
                        public boolean act(float delta) {
                            ignoreBullet = false;
                            return true;
                        }
                    }, Actions.delay(4, new Action() {
                        @Override
                        public boolean act(float delta) {
                            speedUPRate -= 1;
                            return true;
                        }
                    })));
                }else{
                    MyUtils.playSound(Assets.sound_lasthit);
                    isDead = true; clearActions(); state = STATE.DEAD_FLIP; currentFrame.flip(false, true);
                    speedX = 0; speedY = 6; hasGravity = true;
                    mTiledMapActor.getHero().mGameScreen.showBossDefeated();
                }
                break;
            case boss2:
            case boss3:
            case boss4:
                MyUtils.playSound(Assets.sound_hitbybullet);
                // Other bosses blink and lose a hit point the same way, without the speed change
                // or the turn.
                if(--hp_count > 0){
                    ignoreBullet = true;
                    addAction(Actions.sequence(Actions.repeat(4, Actions.sequence(Actions.alpha(0.2f, 0.1f), Actions.alpha(1f, 0.1f))),
                            new Action() {
                                @Override
                                public boolean act(float delta) {
                                    ignoreBullet = false;
                                    return true;
                                }
                            }));
                }else{
                    MyUtils.playSound(Assets.sound_lasthit);
                    isDead = true; clearActions(); state = STATE.DEAD_FLIP; currentFrame.flip(false, true);
                    speedX = 0; speedY = 6; hasGravity = true;
                    mTiledMapActor.getHero().mGameScreen.showBossDefeated();
                }
                break;
        }
        // Sends the remaining hit points to the boss bar, 0 included on the killing hit.
        mBossHp.setHp(hp_count);
    }
    public boolean isBoss(){
        return mType == boss1 || mType == boss2 || mType == boss3 || mType == boss4;
    }

    public void hitFromBottom() {
        // Flying types and the spike plant do not react to a hit from below. Other types flip and
        // pop up at 8, keeping their actions and gravity setting.
        if(mType == MoveActor.bat|| mType == MoveActor.bird|| mType == MoveActor.bumble_bee || mType == spikeplant )return;
        isDead = true;
        state= STATE.DEAD_FLIP;
        currentFrame.flip(false,true);
        speedX = 0;
        speedY = 8;
    }
    /**
     * Types that cannot be stomped: spikes and spike plants, the gear, the tree beetle, the
     * fireball, the spike beetle and every boss.
     */
    public boolean cantBeTreaded(){
        return mType == gear ||mType == spikeplant || mType == spike
                ||mType == MoveActor.long_spike_down|| mType == MoveActor.long_spike_up || mType == tree_beetle || mType == fireball || isBoss() || mType == spike_beetle;
    }
    public void treaded(){
        MyUtils.playSound(Assets.sound_treat);
        switch (mType){
            case beetle:
                isDead = true;
                // Beetles die facing their walking direction, freeze in place, fade over 1 second
                // and remove themselves.
                if(state == STATE.RUN_RIGHT) state = STATE.DEAD_RIGHT;
                else state = STATE.DEAD_LEFT;
                speedX = 0; speedY = 0; hasGravity = false;
                addAction(Actions.sequence(Actions.alpha(0,1),Actions.removeActor()));
                break;
            case big_beetle:
                isDead = true;
                if(state == STATE.RUN_RIGHT) state = STATE.DEAD_RIGHT;
                else state = STATE.DEAD_LEFT;
                speedX = 0; speedY = 0; hasGravity = false;
                addAction(Actions.sequence(Actions.alpha(0,1),Actions.removeActor()));
                break;
            case turtle_blue:
            case turtle_red:
                // A walking turtle stomped goes into its shell and stops; a stomp while shelled or
                // coming out only sets isDead, leaving state and speeds unchanged.
                if(state == STATE.RUN_LEFT || state == STATE.RUN_RIGHT){   // enter the shell
                    inShell = true; stateTime = 0 ;speedX = 0;
                    if(state == STATE.RUN_LEFT) {
                        inShellLeft.setPlayMode(Animation.PlayMode.NORMAL);
                        state = STATE.INSHELL_LEFT;
                    }else {inShellRight.setPlayMode(Animation.PlayMode.NORMAL);
                        state = STATE.INSHELL_RIGHT;}
                }else{
                    isDead = true;
                }
                break;
            case MoveActor.bird:
            case MoveActor.bat:
            case MoveActor.bumble_bee:
            case MoveActor.spider:
            case MoveActor.toad:
            case MoveActor.bee:
            case MoveActor.jump_bird:
                // These types drop with gravity and their scripted movement cleared. Types without
                // a case, such as the spike beetle, only play the sound.
                isDead = true; clearActions();
                hasGravity = true;
                state= STATE.DEAD_FLIP;
                break;
        }
    }
    public boolean isHarmful(){
        if(mType == turtle_blue || mType == turtle_red){
                // Turtles are harmless from the moment they start entering the shell until the
                // coming-out animation has finished.
                return !inShell;
        }
        return isHarmful;
    }

    public void dripping() {
        // The drip comes from the map's pool, is placed 20 right and 20 below the actor, and joins
        // the actor's own parent, so the actor must be on the stage when this runs.
        DripActor drip = mTiledMapActor.dripPool.obtain();
        drip.setPosition(posx + 20 ,posy - 20);
        getParent().addActor(drip);
    }
    public void shoot() {
        // Places a pooled drip exactly as dripping does.
        DripActor drip = mTiledMapActor.dripPool.obtain();
        drip.setPosition(posx + 20,posy - 20);
        getParent().addActor(drip);
    }

    enum STATE{
        /**
         * Idle, active and inactive serve stationary types; the directional states serve walkers,
         * jumpers and fliers; DEAD_FLIP is the upside-down fall shared by every death except
         * stomped beetles.
         */
        IDEL,ACITIVE,INACTIVITE,
        RUN_LEFT,RUN_RIGHT,IDLE_LEFT,IDLE_RIGHT,JUMP_LEFT,JUMP_RIGHT,FLY_LEFT,FLY_RIGHT,DEAD_LEFT,DEAD_RIGHT,
        INSHELL_LEFT,INSHELL_RIGHT,OUTSHELL_LEFT,OUTSHELL_RIGHT,DEAD_FLIP
    }

    public static boolean isEnemy(int id) {
        // Lists every type id declared in this class except goblin.
        if (id == gear || id == spike || id == long_spike_down
                || id == long_spike_up || id == spikeplant|| id == beetle || id == big_beetle
                || id == spike_beetle || id == bird|| id ==  bumble_bee || id == dripping_plant
                || id == fireball || id == turtle_blue || id == turtle_red|| id == spider
                || id == toad || id == jump_bird || id == bat || id == bee || id == tree_beetle
                || id == boss1 || id == boss2 || id == boss3 || id == boss4)
            return true;
        return false;
    }

    public void logI(String msg) {
        // Logs under the "Monster" tag through the libGDX application logger.
        Gdx.app.log("Monster", msg);
    }
}
