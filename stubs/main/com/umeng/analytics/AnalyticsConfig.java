package com.umeng.analytics;

import android.util.Log;

/**
 * Stand-in for the analytics SDK's configuration (the analytics service is not rebuilt here): logs
 * what it is given.
 */
public class AnalyticsConfig {

    public static void setChannel(String channel) {
        Log.i("umeng", "setChannel " + channel);
    }
}
