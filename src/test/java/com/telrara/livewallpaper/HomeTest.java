/*
 * Tests the home tab of MainActivity. Its preview surface runs the wallpaper script once, when a
 * portrait surface appears. The tests also cover the banner ad's show and click events, keeping
 * the same preview when the pager rebuilds the page, and pausing the Director while another tab is
 * shown. Other checks are the set button's fallbacks, where the pager may start a swipe, and the
 * selectors exposed to the script.
 */
package com.telrara.livewallpaper;

import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.SystemClock;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.telrara.livewallpaper.activity.MainActivity;
import com.telrara.lwp.R;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.WYGLSurfaceView;
import com.wiyun.engine.utils.SelectorManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeTest extends AppTest {

    static boolean intercepts(ViewPager pager, int action, float x) {
        long now = SystemClock.uptimeMillis();
        // A single-pointer event at x and y 300 with no meta state; the result says whether the
        // pager claims the gesture.
        return pager.onInterceptTouchEvent(MotionEvent.obtain(now, now, action, x, 300, 0));
    }

    @Test
    public void homePlaysTheWallpaperStartedOnceOnAPortraitSurfaceUnderABannerAd() throws Exception {
        ShadowAwpNative.runs.clear();
        ShadowLog.clear();
        // The device starts in landscape, so the first surface is landscape.
        RuntimeEnvironment.setQualifiers("land");
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewGroup root = (ViewGroup) activity.findViewById(R.id.root_home);
        assertTrue(root.getChildAt(0) instanceof WYGLSurfaceView);
        assertEquals(480, Director.getInstance().getBaseWidth());
        assertEquals(800, Director.getInstance().getBaseHeight());
        // A landscape surface while portrait is requested starts nothing; a portrait one, once.
        syncGLThread();
        assertEquals(Collections.emptyList(), ShadowAwpNative.runs);
        Director.getInstance().onSurfaceChanged(480, 800);
        // A repeated portrait change must not run the script a second time.
        Director.getInstance().onSurfaceChanged(480, 800);
        syncGLThread();
        assertEquals(Arrays.asList("GLThread"), ShadowAwpNative.runs);

        shadowOf(getMainLooper()).idle();
        // Idling runs posted work before the umeng log is searched for the banner's show event.
        assertTrue(logs("umeng").contains("onEvent ad_banner_show"));
        ((ViewGroup) activity.findViewById(R.id.home_ad)).getChildAt(0).performClick();
        assertTrue(logs("umeng").contains("onEvent ad_banner_click"));
    }

    @Test
    public void aHomeViewRebuiltByThePagerShowsTheSamePreview() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        View preview = ((ViewGroup) activity.findViewById(R.id.root_home)).getChildAt(0);
        PagerAdapter adapter = pager.getAdapter();
        // Destroying and then re-instantiating page 0, each committed by finishUpdate, makes the
        // pager build the home view again.
        adapter.destroyItem(pager, 0, adapter.instantiateItem(pager, 0));
        adapter.finishUpdate(pager);
        Fragment home = (Fragment) adapter.instantiateItem(pager, 0);
        adapter.finishUpdate(pager);
        // The rebuilt view must hold the very same preview instance, not a new surface.
        assertSame(preview, ((ViewGroup) home.getView().findViewById(R.id.root_home)).getChildAt(0));
    }

    @Test
    public void leavingTheHomeTabPausesTheDirectorAndReturningResumesIt() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        // Cleared after setup, so only the tab switches below are recorded.
        directorEvents.clear();
        pager.setCurrentItem(1);
        pager.setCurrentItem(0);
        assertEquals(Arrays.asList("paused", "resumed"), directorEvents);
    }

    @Test
    public void setOpensThePreviewElseTheChooserElseThePicker() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // With checkActivities on, starting an intent that no registered activity resolves fails,
        // so each handler added below makes one more action reachable.
        shadowOf(activity.getApplication()).checkActivities(true);
        ShadowPackageManager packages = shadowOf(activity.getPackageManager());
        String[] actions = {Intent.ACTION_CHOOSER, WallpaperManager.ACTION_LIVE_WALLPAPER_CHOOSER,
                WallpaperManager.ACTION_CHANGE_LIVE_WALLPAPER};
        Intent started = null;
        // Handlers are added for the chooser, then the live wallpaper chooser, then the change
        // action. Each click must start the newest one, so the change preview is preferred to the
        // live wallpaper chooser, which is preferred to the plain chooser.
        for (String action : actions) {
            ComponentName handler = new ComponentName("android", action);
            IntentFilter filter = new IntentFilter(action);
            filter.addCategory(Intent.CATEGORY_DEFAULT);
            packages.addActivityIfNotPresent(handler);
            packages.addIntentFilterForActivity(handler, filter);
            activity.findViewById(R.id.set).performClick();
            started = shadowOf(activity).getNextStartedActivity();
            assertEquals(action, started.getAction());
        }
        // The last intent started, the preview, names AwpService as the wallpaper to show.
        ComponentName preview = started.getParcelableExtra(WallpaperManager.EXTRA_LIVE_WALLPAPER_COMPONENT);
        assertEquals(AwpService.class.getName(), preview.getClassName());
        // At least one of the clicks showed a toast.
        assertNotNull(ShadowToast.getLatestToast());
    }

    @Test
    public void pagerSwipesOnHomeOnlyFromTheRightEdgeAndOnHotAsUsual() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
        int width = activity.getResources().getDisplayMetrics().widthPixels;
        // On home, a touch-down 5 px from the right edge is claimed by the pager; a mid-screen
        // down is left to the page, and so is the move after it.
        assertTrue(intercepts(pager, MotionEvent.ACTION_DOWN, width - 5));
        assertFalse(intercepts(pager, MotionEvent.ACTION_DOWN, width / 2));
        assertFalse(intercepts(pager, MotionEvent.ACTION_MOVE, width / 4));

        // On the hot tab a mid-screen down is not claimed, but dragging it to a quarter of the
        // width is, as in a normal swipe.
        pager.setCurrentItem(1, false);
        assertFalse(intercepts(pager, MotionEvent.ACTION_DOWN, width / 2));
        assertTrue(intercepts(pager, MotionEvent.ACTION_MOVE, width / 4));
    }

    @Test
    public void selectorsGiveTheVersionAndVibrate() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        assertEquals("1.0", SelectorManager.getInstance().invoke("version"));
        // vibrate's argument reaches the Vibrator as the duration in milliseconds.
        SelectorManager.getInstance().invoke("vibrate", 50);
        assertEquals(50, shadowOf((Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE)).getMilliseconds());
    }
}
