/*
 * Builds an Intent that opens a live wallpaper picker, preferring the stock picker activities and
 * otherwise falling back to a system chooser for ACTION_SET_WALLPAPER.
 */
package com.telrara.livewallpaper.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.telrara.lwp.R;

public class HelpUtil {


    public static Intent chooseIntent(Context ctx) {
        Intent chooser = null;
        try {
            Intent intentOld = new Intent();
            intentOld.setClassName("com.android.wallpaper.livepicker",
                    "com.android.wallpaper.livepicker.LiveWallpaperListActivity");

            chooser = new Intent();
            chooser.setClassName("com.android.wallpaper.livepicker",
                    "com.android.wallpaper.livepicker.LiveWallpaperActivity");

            // Each candidate is checked with resolveActivity, so an activity this device lacks is
            // never returned; the single-wallpaper activity is tried before the list activity.
            if (ctx.getPackageManager().resolveActivity(chooser, 0) != null) {
                return chooser;
            }

            if (ctx.getPackageManager().resolveActivity(intentOld, 0) != null) {
                return intentOld;
            }
            // On Samsung devices the chooser title comes from a different string resource. Any
            // exception on the way makes the method return null, so callers must check for it.
            Intent intentSelect = new Intent(Intent.ACTION_SET_WALLPAPER);
            if (isSamsung(ctx)) {
                chooser = Intent.createChooser(intentSelect, ctx.getResources().getString(R.string.select_livewallpaper_samsung));
            } else {
                chooser = Intent.createChooser(intentSelect, ctx.getResources().getString(R.string.select_livewallpaper));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        return chooser;
    }



    public static boolean isSamsung(Context context) {
        return Build.BRAND.equalsIgnoreCase("samsung");
    }
}
