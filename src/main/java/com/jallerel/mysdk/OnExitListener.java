/*
 * Callback that SDK.exit hands to whichever exit dialog it opens.
 */
package com.jallerel.mysdk;

/**
 * 退出确认回调
 */
public interface OnExitListener {
    void onExitEvent();
}
