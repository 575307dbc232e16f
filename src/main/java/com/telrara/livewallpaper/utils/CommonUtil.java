/*
 * Reads facts about the running package: external storage state, package name, version name and
 * code, and values from the application's manifest meta-data. The meta-data getters share one
 * ApplicationInfo cached in a static field, fetched with GET_META_DATA on first use and reused for
 * every later context.
 */
package com.telrara.livewallpaper.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

public class CommonUtil {
    private static ApplicationInfo sAppInfo = null;
    private static final String META_PUSH_CHANNEL = "PUSH_CHANNEL";
    private static final String META_PUSH_APP_TAG = "PUSH_APP_TAG";
    private static final String AD_KEY = "AD_KEY";

    public static boolean isSdMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }

    public static String getPkgName(Context context) {
        return context.getPackageName();
    }

    /**
     * Returns the package name with its first 19 characters removed; a shorter name makes
     * substring throw StringIndexOutOfBoundsException.
     */
    public static String getPkgNameEnd(Context context) {
        String pkn = context.getPackageName();
        return pkn.substring(19, pkn.length());
    }

    public static String getUmengChannel(Context context) {
        return getMetaData(context, META_PUSH_CHANNEL);
    }

    public static int getPushTag(Context context) {
        return getMetaDataInt(context, META_PUSH_APP_TAG);
    }

    public static String getAdKey(Context context) {
        return getMetaData(context, AD_KEY);
    }

    /**
     * The first successful lookup is kept for the life of the process; if it fails, the error is
     * printed, the field stays null, and the next call tries again.
     */
    private static ApplicationInfo getApplicationInfo(Context context){
        if (sAppInfo == null) {
            try {
                sAppInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_SHARED_LIBRARY_FILES | PackageManager.GET_META_DATA);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return sAppInfo;
    }

    private static String getMetaData(Context context, String key){
        ApplicationInfo ai = getApplicationInfo(context);
        if (ai == null) {
            return "";
        }
        // Numeric manifest values are stored as integers, so getString returns null for them; the
        // fallback turns 12345 into "12345", and a missing key into "0".
        if (ai.metaData.getString(key) == null){
            return "" + ai.metaData.getInt(key);
        }
        return ai.metaData.getString(key);
    }

    /**
     * Returns 0 when the info cannot be loaded or when the key is absent or not an int.
     */
    private static int getMetaDataInt(Context context, String key){
        ApplicationInfo ai = getApplicationInfo(context);
        if (ai == null) {
            return 0;
        }
        return ai.metaData.getInt(key);

    }

    /**
     * Yields "" for an empty or null version name, but null when the package lookup throws.
     */
    public static String getVersionName(Context context) {
        String versionName = null;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (TextUtils.isEmpty(versionName)) {
                versionName = "";
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    /**
     * Falls back to 0 if the package lookup fails.
     */
    public static int getVersionCode(Context context) {
        int versionCode = 0;
        PackageManager pm = context.getPackageManager();
        try {
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }
}
