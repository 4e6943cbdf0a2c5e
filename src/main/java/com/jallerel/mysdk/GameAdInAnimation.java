package com.jallerel.mysdk;

import android.view.animation.AnimationSet;

public class GameAdInAnimation extends AnimationSet {
    public GameAdInAnimation() {
        super(true);
    }
}
