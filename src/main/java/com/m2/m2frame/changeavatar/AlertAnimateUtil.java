/*
 * Maps an alert's gravity to a slide animation for bottom alerts or a fade animation for centered
 * alerts, choosing in or out.
 */
package com.m2.m2frame.changeavatar;

import android.view.Gravity;

import com.m2.m2frame.R;

/**
 * @功能描述 AlertView动画工具类
 */
public class AlertAnimateUtil {

    private static final int INVALID = -1;

    public static int getAnimationResource(int gravity, boolean isInAnimation) {
        switch (gravity) {
            case Gravity.BOTTOM:
                return isInAnimation ? R.anim.slide_in_bottom : R.anim.slide_out_bottom;

            case Gravity.CENTER:
                return isInAnimation ? R.anim.fade_in_center : R.anim.fade_out_center;

        }
        // Any other gravity, such as TOP, returns -1 instead of an animation resource.
        return INVALID;
    }

}
