/*
 * Checks on the plain JVM how MarioUtil names the side of a mover that a 54-unit cell touches,
 * using the overlap from MyUtils.Intersect, what that overlap is, and that the tile-id predicates
 * never claim the same ids.
 */
package com.zenlatec.myworld2;

import static com.zenlatec.myworld2.MarioUtil.HIT_POSITION.BOTTOM;
import static com.zenlatec.myworld2.MarioUtil.HIT_POSITION.BOTTOM_LEFT;
import static com.zenlatec.myworld2.MarioUtil.HIT_POSITION.BOTTOM_RIGHT;
import static com.zenlatec.myworld2.MarioUtil.HIT_POSITION.LEFT;
import static com.zenlatec.myworld2.MarioUtil.HIT_POSITION.RIGHT;
import static com.zenlatec.myworld2.MarioUtil.HIT_POSITION.TOP;
import static com.zenlatec.myworld2.MarioUtil.HIT_POSITION.TOP_RIGHT;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Rectangle;
import com.game.theflash.MyUtils;

import org.junit.Test;

/** The hit sides and tile-id sets the world's collisions rest on (plain JVM, no GL). */
public class TileRulesTest {

    static MarioUtil.HIT_POSITION hit(Rectangle self, float x, float y) {
        Rectangle cell = new Rectangle(x, y, 54, 54);
        // The side comes from the overlap of the two rectangles, so the cell's position alone
        // picks it.
        return MarioUtil.getHitPosition(MyUtils.Intersect(self, cell), self, cell);
    }

    @Test
    public void theHitSideIsTheSideOfTheMoverThatTouches() {
        Rectangle hero = new Rectangle(60, 107, 33, 104);
        // The hero spans y 107 to 211 and the cell y 54 to 108, so the overlap is a 1-unit strip
        // across the hero's bottom, giving BOTTOM.
        assertEquals(BOTTOM, hit(hero, 54, 54));
        assertEquals(BOTTOM_LEFT, hit(hero, 30, 54));
        assertEquals(BOTTOM_RIGHT, hit(hero, 80, 54));
        assertEquals(TOP, hit(hero, 54, 200));
        assertEquals(TOP_RIGHT, hit(hero, 80, 200));
        assertEquals(RIGHT, hit(hero, 90, 140));
        assertEquals(LEFT, hit(hero, 10, 140));
        // a short walker running into a wall block that stands on its floor
        assertEquals(RIGHT, hit(new Rectangle(100, 54, 86, 45), 162, 54));
        // The hero's right edge is 60 + 33 = 93, so a cell starting at 93 only touches it and
        // Intersect returns null.
        assertNull(MyUtils.Intersect(hero, new Rectangle(93, 107, 54, 54)));
    }

    @Test
    public void theOverlapStaysInsideBothRectangles() {
        Rectangle cell = new Rectangle(0, 0, 54, 54);
        // x ranges 0 to 20 and 10 to 64 share 10 to 20, and y ranges 20 to 30 and 0 to 54 share 20
        // to 30, giving (10, 20, 10, 10).
        assertEquals(new Rectangle(10, 20, 10, 10), MyUtils.Intersect(new Rectangle(0, 20, 20, 10), new Rectangle(10, 0, 54, 54)));
        assertEquals(new Rectangle(20, 0, 10, 54), MyUtils.Intersect(new Rectangle(20, -10, 10, 100), cell));
        assertEquals(new Rectangle(20, 20, 10, 10), MyUtils.Intersect(new Rectangle(20, 20, 10, 10), cell));
    }

    @Test
    public void theTileSetsKeepToTheIdsTheCodeFixes() {
        assertTrue(MarioUtil.isNormalBrickTile(MyCell.POWERUP_BLOCK) && MarioUtil.isNormalBrickTile(MyCell.RANDOM_BLOCK));
        assertFalse(MarioUtil.isSwitchTile(MyCell.DISABLE_SWITCH));
        assertTrue(MarioUtil.isCubeRoadTile(MyCell.DROPING_BLOCK));
        assertTrue(MarioUtil.isDeadTile(17) && MarioUtil.isDeadTile(18));
        assertTrue(MarioUtil.isHeroTile(134));
        // For ids 1 to 11000, ids that spawn props, platforms or enemies belong to no tile set,
        // and solid ids are never hazards, platforms, hero tiles or slopes.
        for (int id = 1; id <= 11000; id++) {
            boolean solid = MarioUtil.isCubeRoadTile(id) || MarioUtil.isNormalBrickTile(id) || MarioUtil.isQuesTile(id)
                    || MarioUtil.isSwitchTile(id) || MarioUtil.isMoveBox(id) || MarioUtil.isCubeSpikeTile(id);
            boolean hazard = MarioUtil.isSpikeTile(id) || MarioUtil.isDeadTile(id);
            boolean other = MarioUtil.isSinglePlatformTile(id) || MarioUtil.isHeroTile(id);
            boolean spawned = PropActor.isProp(id) || PlatformActor.isPlatform(id) || MoveActor.isEnemy(id);
            assertFalse("id " + id, spawned && (solid || hazard || other));
            assertFalse("id " + id, solid && (hazard || other || MarioUtil.isSlopRoadTile(id)));
        }
    }
}
