/*
 * Base for the Robolectric tests. Before each test it starts the hot service and points the
 * shadowed external storage at the app's root folder. Its helpers let subclasses start
 * MainActivity, reach cells in the list's rows, drive the main looper and read logs. A static
 * listener on the Director records pause, resume and end callbacks in one list that outlives each
 * test, so subclasses clear it before checking it.
 */
package com.telrara.livewallpaper;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.telrara.livewallpaper.activity.MainActivity;
import com.telrara.livewallpaper.fragment.HotFragment;
import com.telrara.livewallpaper.utils.C;
import com.telrara.lwp.R;
import com.wiyun.engine.nodes.Director;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import service.HotService;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the app's tests share: the hot service stand-in, the running app and its hot list.
 */
public abstract class AppTest {

    /** What the director tells its lifecycle listeners. */
    static final List<String> directorEvents = new ArrayList<String>();

    static {
        // Registered once when the class loads, not per test, because getInstance gives one
        // Director for the whole process.
        Director.getInstance().addLifecycleListener(new Director.IDirectorLifecycleListener() {
            public void onSurfaceCreated() {
            }

            public void onSurfaceChanged(int width, int height) {
            }

            public void onSurfaceDestroyed() {
            }

            public void onDirectorPaused() {
                directorEvents.add("paused");
            }

            public void onDirectorResumed() {
                directorEvents.add("resumed");
            }

            public void onDirectorEnded() {
                directorEvents.add("ended");
            }

            public void onDirectorScreenCaptured(String path) {
            }
        });
    }

    /**
     * Set by each test's own setup; activity and list stay null until startWithFirstPage or the
     * test assigns them.
     */
    HotService hot;
    MainActivity activity;
    ListView list;

    @Before
    public void setUp() throws Exception {
        hot = HotService.start();
        // C reads the storage root once, as a phone's never changes: each test's host keeps it.
        ShadowEnvironment.setExternalStorageDirectory(Paths.get(C.DIR.ROOT));
    }

    /**
     * Polls up to 300 times. Each round advances the main looper by 10 ms of virtual time and
     * sleeps 10 ms so background threads can answer, about 3 s in all. After that the final assert
     * fails the test.
     */
    static void waitFor(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 300 && !condition.call(); i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
            Thread.sleep(10);
        }
        assertTrue(condition.call());
    }

    /** Starts the app and waits for the hot list's first page: 20 items, two to a row. */
    MainActivity startWithFirstPage() throws Exception {
        activity = Robolectric.setupActivity(MainActivity.class);
        list = (ListView) activity.findViewById(R.id.list);
        waitFor(() -> list.getAdapter().getCount() == 10);
        return activity;
    }

    HotFragment hotFragment() {
        // FragmentPagerAdapter tags its fragments as android:switcher:<pager id>:<position>, so
        // this finds the pager's page at position 1.
        return (HotFragment) activity.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.pager + ":1");
    }

    static View cell(View row, int index) {
        // Goes from the row to its child container at index, then to that container's first child.
        return ((ViewGroup) ((ViewGroup) row).getChildAt(index)).getChildAt(0);
    }

    static String name(View row, int index) {
        return ((TextView) cell(row, index).findViewById(R.id.name)).getText().toString();
    }

    void scrollTo(int row) throws Exception {
        list.setSelection(row);
        // Idling 100 ms lets scroll callbacks and other posted work run before the caller checks
        // anything.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** Waits until the GL thread has run what was posted to it before. */
    static void syncGLThread() throws InterruptedException {
        CountDownLatch done = new CountDownLatch(1);
        // The countdown is queued on the GL thread like any other task, and await has no timeout.
        Director.getInstance().runOnGLThread(done::countDown);
        done.await();
    }

    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

}
