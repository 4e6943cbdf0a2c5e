/*
 * Six banner anchor positions, read by name in SDK.setBannerParams.
 */
package com.jallerel.mysdk;

/**
 * 条幅广告位置
 */
public enum AdBannerType {
    LEFT_TOP, CENTER_TOP, RIGHT_TOP, LEFT_BOTTOM, CENTER_BOTTOM, RIGHT_BOTTOM
}
