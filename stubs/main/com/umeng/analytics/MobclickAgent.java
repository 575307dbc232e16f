package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the analytics SDK's event agent (the analytics service is not rebuilt here): logs
 * each event it is given.
 */
public class MobclickAgent {

    public static void onEvent(Context context, String eventId) {
        Log.i("umeng", "onEvent " + eventId);
    }
}
