package com.zenlatec.myworld2;

public class RewardDefine {
    public static final int[] piggyTime = {0, 1, 2, 3};

    public static int getDamonds(int continueLoginDay, int rewardNum) {
        return 0;
    }
}
