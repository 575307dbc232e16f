/*
 * Static helpers that read the density and the screen width and height in pixels from the
 * context's current display metrics.
 */
package com.telrara.livewallpaper.utils;

import android.content.Context;

public class ScreenUtil {

    public static float getDeviceDensity(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }
}
