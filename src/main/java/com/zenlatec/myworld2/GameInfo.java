package com.zenlatec.myworld2;

public class GameInfo {
    public int x_gem;
    public int x_HP;
    public long x_HP_second;
    public int x_active_count;
    public LevInfo[] levs;

    public int getTotalScore() {
        return 0;
    }

    public int getTotalStar() {
        return 0;
    }

    public int getTotalStar(int from, int to) {
        return 0;
    }

    public LevInfo getLevInfo(int level) {
        return levs[level];
    }

    public void saveScore(int level, int score, int stars) {
    }

    public static class LevInfo {
        public int starNum;
        public float lastX, lastY;

        public LevInfo() {
        }

        public LevInfo(int level) {
        }

        public int[] getStars() {
            return new int[3];
        }

        public int[] getCheckPoint() {
            return new int[3];
        }

        public void clearRecord() {
        }
    }
}
