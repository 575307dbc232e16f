package com.ixintui.pushsdk;

import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * Stand-in for the push SDK (the push service is not rebuilt here): logs what it is given.
 */
public class PushSdkApi {

    private static final String TAG = "ixintui";

    public static void register(Context context, int appKey, String channel, String version) {
        Log.i(TAG, "register appKey=" + appKey + " channel=" + channel + " version=" + version);
    }

    public static void addTags(Context context, List<Short> tags) {
        Log.i(TAG, "addTags " + tags);
    }
}
