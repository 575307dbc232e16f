/*
 * Holds app-wide constants: the debug switch that gates all LogUtil output, the hot-list service
 * endpoints, a download directory on external storage, and request parameters; getHotUrl combines
 * them into a paged list query.
 */
package com.telrara.livewallpaper.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class C {
    public static final boolean DEBUG = false;
    public static final int PUSH_ID = 1968314653;

    public static class URL{
        public static final String HOT_TEST = "http://test.service.live.appco.example:8888/live/singleapk/new?package=";
        public static final String HOT = "http://service.live.appco.example/live/singleapk/new?package=";
    }

    public static class DIR{
        /**
         * Resolved once, when DIR is first loaded, so later changes to external storage are not
         * picked up.
         */
        public static final String ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();
        public static final String DOWNLOAD_PATH = ROOT + File.separator + "appco_sapk";
    }

    public static class PARAM{
        public static final String APKSUFFIX = ".apk";
        public static final String UserAgent = "appco-sapk";
        public static final int LIST_LIMIT = 20;
    }

    /**
     * For skip 40 this yields HOT, then the package name, then "&skip=40&limit=20"; only the
     * production endpoint is used here.
     */
    public static String getHotUrl(Context context, int skip){
            return URL.HOT + CommonUtil.getPkgName(context) + "&skip=" + skip + "&limit=" + PARAM.LIST_LIMIT;
    }
}
