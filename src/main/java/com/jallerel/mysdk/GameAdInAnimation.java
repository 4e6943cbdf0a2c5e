/*
 * Animation set that grows a view from nothing to full size about its own centre while fading it
 * in, over 300 ms, overshooting a little past full size.
 */
package com.jallerel.mysdk;

import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.OvershootInterpolator;
import android.view.animation.ScaleAnimation;

/**
 * 插页广告弹出动画: 从中心放大并淡入
 */
public class GameAdInAnimation extends AnimationSet {
    public GameAdInAnimation() {
        // true makes every child animation share the set's interpolator, so the scale and the fade
        // overshoot together.
        super(true);
        addAnimation(new ScaleAnimation(0f, 1f, 0f, 1f,
                RELATIVE_TO_SELF, 0.5f, RELATIVE_TO_SELF, 0.5f));
        addAnimation(new AlphaAnimation(0f, 1f));
        setInterpolator(new OvershootInterpolator());
        setDuration(300);
    }
}
