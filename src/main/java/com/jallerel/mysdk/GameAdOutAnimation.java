/*
 * Reverse of the opening animation: the view shrinks to its own centre and fades out over 250 ms,
 * speeding up as it goes.
 */
package com.jallerel.mysdk;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

/**
 * 插页广告关闭动画: 缩回中心并淡出; 结束后对话框才关闭
 */
public class GameAdOutAnimation extends AnimationSet {
    public GameAdOutAnimation() {
        super(true);
        addAnimation(new ScaleAnimation(1f, 0f, 1f, 0f,
                RELATIVE_TO_SELF, 0.5f, RELATIVE_TO_SELF, 0.5f));
        addAnimation(new AlphaAnimation(1f, 0f));
        setInterpolator(new AccelerateInterpolator());
        setDuration(250);
        // Holds the last frame, so the view stays invisible rather than snapping back to full size
        // when the animation ends.
        setFillAfter(true);
    }
}
