/*
 * Animation subclass that so far only declares a listener type for interpolated times.
 */
package com.jallerel.mysdk;

import android.view.animation.Animation;

public class RotateAnimation extends Animation {

    public interface InterpolatedTimeListener {
        void interpolatedTime(float interpolatedTime);
    }
}
