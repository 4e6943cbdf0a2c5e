package com.zenlatec.myworld2;

/**
 * The level select's reward box: four boxes a day, each opening some hours after the one before.
 */
public class RewardDefine {
    /**
     * Hours to wait for box n of the day (n = boxes already collected today, 0..3), counted from
     * the last collection.
     */
    public static final int[] piggyTime = {1, 2, 3, 4};

    /**
     * Gems in box n (rows: login streak day 1..5, columns: box 0..3).
     */
    static final int[][] diamonds = {
            {10, 20, 30, 50},
            {20, 30, 40, 60},
            {30, 40, 50, 70},
            {40, 50, 60, 80},
            {50, 60, 80, 100}};

    /**
     * Streaks past five days pay as day five; a box number past the last pays as the last one.
     */
    public static int getDamonds(int continueLoginDay, int rewardNum) {
        // Both indexes are clamped. Day 0 pays as day 1 and day 30 as day 5; box -1 pays as box 0
        // and box 4 as box 3. So getDamonds(2, 3) is 60, and getDamonds(30, 4) equals
        // getDamonds(5, 3). The box index is clamped by piggyTime's length, so each diamonds row
        // must be that long.
        int day = Math.max(1, Math.min(continueLoginDay, diamonds.length));
        int num = Math.max(0, Math.min(rewardNum, piggyTime.length - 1));
        return diamonds[day - 1][num];
    }
}
