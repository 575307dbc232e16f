/*
 * Asserts nothing, so it fails only on an exception; its output is the printed texts and the PNG
 * files. The wallpaper part drives the engine callbacks by hand and judges whether the script
 * started by how much the shared ShadowAwpNative.runs list grew.
 */
package com.telrara.livewallpaper;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.support.v4.view.PagerTabStrip;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.telrara.livewallpaper.activity.MainActivity;
import com.telrara.lwp.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import service.HotService;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The start: launches MainActivity as the launcher does, prints what each tab shows and saves a
 * screenshot of each under target/, with the hot service stand-in serving the Hot tab; then starts
 * the live wallpaper as the wallpaper picker does. Run with mvn -q test -Dtest=Start.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

    @Test
    public void start() throws Exception {
        // Started before the activity so that a hot-list request made during setup finds the
        // server; a later call in the same JVM reuses it.
        HotService.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        for (int tab = 0; tab < pager.getAdapter().getCount(); tab++) {
            // Without smooth scrolling the pager jumps at once, so its scrollX already equals the
            // selected page's left edge for the check below.
            pager.setCurrentItem(tab, false);
            // Lets the hot list and its images arrive.
            for (int i = 0; i < 100; i++) {
                // Each of the 100 rounds advances the main looper 20 ms and also sleeps 20 ms of
                // real time, about two seconds of each, so posted callbacks and background loads
                // can finish.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(20));
                Thread.sleep(20);
            }
            View decor = activity.getWindow().getDecorView();
            System.out.println("== Tab " + tab + ": " + pager.getAdapter().getPageTitle(tab));
            StringBuilder texts = new StringBuilder();
            // ViewPager also keeps neighbouring pages laid out beside the current one as children;
            // the check below drops them.
            for (int i = 0; i < pager.getChildCount(); i++) {
                View child = pager.getChildAt(i);
                // The tab strip, then the page now on screen.
                if (child instanceof PagerTabStrip || child.getLeft() == pager.getScrollX()) {
                    collectTexts(child, texts);
                }
            }
            System.out.println(texts);
            File png = new File("target/start-tab" + tab + ".png");
            Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
            decor.draw(new Canvas(bitmap));
            FileOutputStream out = new FileOutputStream(png);
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("screenshot: " + png.getAbsolutePath());
        }

        // The live wallpaper, started as the wallpaper picker does.
        int scriptRuns = ShadowAwpNative.runs.size();
        // setupService creates the service and calls its onCreate; the engine callbacks then
        // follow the system's order: create, surface created, surface changed, visible.
        AwpService service = Robolectric.setupService(AwpService.class);
        WallpaperService.Engine engine = service.onCreateEngine();
        engine.onCreate(engine.getSurfaceHolder());
        engine.onSurfaceCreated(engine.getSurfaceHolder());
        engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBX_8888, 480, 800);
        engine.onVisibilityChanged(true);
        // Called before runs is read, so that a script run queued on the GL thread can be recorded
        // first.
        AppTest.syncGLThread();
        // runs is static and keeps entries from earlier tests, so only growth past the count taken
        // beforehand counts as a start.
        System.out.println("== Live wallpaper: AwpService engine visible on a 480x800 surface, wallpaper script "
                + (ShadowAwpNative.runs.size() > scriptRuns ? "running on the GL thread" : "not started"));
    }

    /**
     * Walks depth first. A view that isShown reports as hidden, itself or through an ancestor, is
     * skipped with its subtree, and each non-empty TextView adds one bracketed line.
     */
    private static void collectTexts(View view, StringBuilder texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("  [").append(((TextView) view).getText()).append("]\n");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
