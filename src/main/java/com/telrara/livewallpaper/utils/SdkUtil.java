package com.telrara.livewallpaper.utils;

import android.os.Build;

public class SdkUtil {

    /**
     * True when the running SDK is at least the given level.
     */
    public static boolean more(int level) {
        // The check is inclusive, so the given level itself counts.
        return Build.VERSION.SDK_INT >= level;
    }
}
