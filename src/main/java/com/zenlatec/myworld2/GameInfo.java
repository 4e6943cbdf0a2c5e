package com.zenlatec.myworld2;

import java.util.Arrays;

/**
 * The saved progress, written to info.txt with libGDX Json: gems, HP, the highest open level and
 * one record per level.
 */
public class GameInfo {
    public int x_gem;
    public int x_HP;
    public long x_HP_second;
    /**
     * Index of the highest open level; 0 opens level 1 only.
     */
    public int x_active_count;
    /**
     * Must be filled before use; the totals and lookups index it directly.
     */
    public LevInfo[] levs;

    public int getTotalScore() {
        int total = 0;
        for (int i = 0; i < levs.length; i++) {
            total += levs[i].score;
        }
        return total;
    }

    public int getTotalStar() {
        return getTotalStar(0, levs.length);
    }

    /**
     * Stars of the levels from "from" up to, not including, "to".
     */
    public int getTotalStar(int from, int to) {
        // from and to must lie within 0 to levs.length; e.g. getTotalStar(20, 40) counts the
        // levels of the second 20.
        int total = 0;
        for (int i = from; i < to; i++) {
            total += levs[i].starNum;
        }
        return total;
    }

    public LevInfo getLevInfo(int level) {
        return levs[level];
    }

    /**
     * Keeps the best stars and the best score of the level.
     */
    public void saveScore(int level, int score, int stars) {
        // level is a 0-based index into levs; one out of range throws.
        LevInfo lev = levs[level];
        // Stars and score are kept apart, so the best of each may come from different runs.
        if (stars > lev.starNum) {
            lev.starNum = stars;
        }
        if (score > lev.score) {
            lev.score = score;
        }
    }

    public static class LevInfo {
        public int level;
        public int starNum;
        public int score;
        public float lastX, lastY;
        /**
         * Flags (1 = taken) of the level's three star pickups and three checkpoints; GameData writes
         * into these arrays, so they are saved with the level.
         */
        int[] stars;
        int[] checkPoint;

        /**
         * For Json reading; it leaves stars and checkPoint null until their getters fill them.
         */
        public LevInfo() {
        }

        public LevInfo(int level) {
            this.level = level;
            stars = new int[3];
            checkPoint = new int[3];
        }

        public int[] getStars() {
            // A record read without this array gets an empty one on first access.
            if (stars == null) {
                stars = new int[3];
            }
            return stars;
        }

        public int[] getCheckPoint() {
            if (checkPoint == null) {
                checkPoint = new int[3];
            }
            return checkPoint;
        }

        /**
         * Forgets the run in progress (position, checkpoints, star pickups); the best stars stay.
         */
        public void clearRecord() {
            lastX = 0;
            lastY = 0;
            Arrays.fill(getStars(), 0);
            Arrays.fill(getCheckPoint(), 0);
        }
    }
}
