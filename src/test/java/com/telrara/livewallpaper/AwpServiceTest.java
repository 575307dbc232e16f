/*
 * Checks the wallpaper service's engines against the shared Director. The first engine sets a 480
 * by 800 base size, and the script runs a single time once the GL thread is free. Touches on an
 * engine are logged as the matching touch callbacks, and visibility changes pause and resume the
 * director. Only destroying the last engine ends the director; a new engine after that runs the
 * script again.
 */
package com.telrara.livewallpaper;

import android.os.SystemClock;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;

import com.wiyun.engine.nodes.Director;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AwpServiceTest extends AppTest {

    AwpService service;

    @Before
    public void createService() {
        // ShadowAwpNative.runs and directorEvents are static, so they are cleared before each
        // test.
        service = Robolectric.setupService(AwpService.class);
        ShadowAwpNative.runs.clear();
        directorEvents.clear();
    }

    /** Creates an engine as the wallpaper host does. */
    WallpaperService.Engine engine() {
        WallpaperService.Engine engine = service.onCreateEngine();
        // The wallpaper host calls onCreate with the engine's surface holder after onCreateEngine;
        // the test does the same.
        engine.onCreate(engine.getSurfaceHolder());
        return engine;
    }

    static MotionEvent event(int action, int pointers) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[pointers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[pointers];
        for (int i = 0; i < pointers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // Pointer i sits at x = 10 + 20i, so a two-pointer event has pointers at x 10 and 30,
            // both at y 0.
            coords[i].x = 10 + 20 * i;
        }
        long now = SystemClock.uptimeMillis();
        // Meta and button state 0, precision 1 on both axes, and device id, edge flags, source and
        // flags all 0.
        return MotionEvent.obtain(now, now, action, pointers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }

    @Test
    public void enginesShareOneDirectorThatTheFirstStartsAndTheLastEnds() throws Exception {
        // The GL thread is held busy: the second engine must wait for the script to run.
        final CountDownLatch glBusy = new CountDownLatch(1);
        // Blocks the GL thread until glBusy is counted down, so nothing posted after this can run
        // yet.
        Director.getInstance().runOnGLThread(() -> {
            try {
                glBusy.await();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        WallpaperService.Engine first = engine();
        assertEquals(480, Director.getInstance().getBaseWidth());
        assertEquals(800, Director.getInstance().getBaseHeight());
        final WallpaperService.Engine[] second = new WallpaperService.Engine[1];
        Thread creating = new Thread(() -> second[0] = engine());
        creating.start();
        // After 300 ms the second engine's creation must still be blocked behind the busy GL
        // thread.
        creating.join(300);
        assertTrue(creating.isAlive());
        glBusy.countDown();
        creating.join(2000);
        // Two engines now exist, yet runs holds a single entry.
        assertEquals(Arrays.asList("GLThread"), ShadowAwpNative.runs);

        ShadowLog.clear();
        second[0].onTouchEvent(event(MotionEvent.ACTION_DOWN, 1));
        second[0].onTouchEvent(event(MotionEvent.ACTION_MOVE, 1));
        // Pointer index 1 in the action's index bits marks the second pointer going down; the next
        // event marks it going up.
        second[0].onTouchEvent(event(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2));
        second[0].onTouchEvent(event(MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2));
        second[0].onTouchEvent(event(MotionEvent.ACTION_UP, 1));
        second[0].onTouchEvent(event(MotionEvent.ACTION_CANCEL, 1));
        List<String> touches = new ArrayList<String>();
        for (String message : logs("EventDispatcher")) {
            // Keeps the first word of each EventDispatcher message, which is the callback name.
            touches.add(message.split(" ")[0]);
        }
        assertEquals(Arrays.asList("touchesBegan", "touchesMoved", "touchesPointerBegan", "touchesPointerEnded",
                "touchesEnded", "touchesCancelled"), touches);

        first.onVisibilityChanged(false);
        first.onVisibilityChanged(true);
        // Destroying one of two engines leaves the director running, so no ended event appears
        // yet.
        second[0].onDestroy();
        assertEquals(Arrays.asList("paused", "resumed"), directorEvents);
        first.onDestroy();
        assertEquals(Arrays.asList("paused", "resumed", "ended"), directorEvents);

        // The next engine created sets the director up and runs the script again.
        engine().onDestroy();
        // Syncing with the GL thread lets any run posted there finish before the count is read.
        syncGLThread();
        assertEquals(2, ShadowAwpNative.runs.size());
    }
}
