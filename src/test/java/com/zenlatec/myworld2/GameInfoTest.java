/*
 * Plain JUnit tests on a GameInfo built in memory, needing neither Android nor the running game
 * apart from the heart test, which sets MyGame.info because MapScreen.scheduleHpTime reads it.
 * They cover star totals over level ranges, best-result saving, heart refill over time and
 * RewardDefine's clamped gem table.
 */
package com.zenlatec.myworld2;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The save game's sums and best results, and the reward box's gem table. */
public class GameInfoTest {

    static GameInfo info() {
        GameInfo info = new GameInfo();
        // 100 levels, indexes 0 to 99.
        info.levs = new GameInfo.LevInfo[100];
        for (int i = 0; i < 100; i++) {
            info.levs[i] = new GameInfo.LevInfo(i);
        }
        return info;
    }

    @Test
    public void starSumsLeaveOutTheEndLevel() {
        GameInfo info = info();
        info.levs[19].starNum = 2;
        info.levs[20].starNum = 3;
        info.levs[99].starNum = 1;
        // The end is exclusive: 0 to 20 counts level 19 but not 20, and 20 to 40 counts level 20;
        // the full total, 2 + 3 + 1 = 6, includes level 99.
        assertEquals(2, info.getTotalStar(0, 20));
        assertEquals(3, info.getTotalStar(20, 40));
        assertEquals(6, info.getTotalStar());
    }

    @Test
    public void saveScoreKeepsTheBest() {
        GameInfo info = info();
        info.saveScore(3, 0, 2);
        // A worse result after a better one leaves the stars at 2.
        info.saveScore(3, 0, 1);
        assertEquals(2, info.levs[3].starNum);
        info.saveScore(3, 0, 3);
        assertEquals(3, info.getLevInfo(3).starNum);
    }

    @Test
    public void aHeartComesBackEveryFifteenMinutesUpToFive() {
        MyGame.info = info();
        long now = System.currentTimeMillis() / 1000;
        MyGame.info.x_HP = 2;
        // 1000 seconds since the last heart: one 900-second step adds a heart, and scheduleHpTime
        // must return 100, give or take 2.
        MyGame.info.x_HP_second = now - 900 - 100;
        assertEquals(100, MapScreen.scheduleHpTime(), 2);
        assertEquals(3, MyGame.info.x_HP);
        // 2700 seconds is three steps, but 3 + 3 is capped at 5, and with the hearts full the
        // timer returns HIDE_TIME.
        MyGame.info.x_HP_second = now - 3 * 900;
        assertEquals(MapScreen.HIDE_TIME, MapScreen.scheduleHpTime());
        assertEquals(5, MyGame.info.x_HP);
    }

    @Test
    public void rewardBoxGemsGrowWithStreakAndBoxAndAreClamped() {
        assertEquals(10, RewardDefine.getDamonds(1, 0));
        // Streak day 2 is row 1, and box 3 in that row is 60.
        assertEquals(60, RewardDefine.getDamonds(2, 3));
        // A streak of 30 clamps to day 5 and box 4 to box 3, so both calls give 100.
        assertEquals(RewardDefine.getDamonds(5, 3), RewardDefine.getDamonds(30, 4));
        // Day 0 clamps up to day 1 and box -1 to box 0, which gives 10.
        assertEquals(RewardDefine.getDamonds(1, 0), RewardDefine.getDamonds(0, -1));
    }
}
