package com.jallerel.mysdk;

import android.view.animation.AnimationSet;

public class GameAdOutAnimation extends AnimationSet {
    public GameAdOutAnimation() {
        super(true);
    }
}
