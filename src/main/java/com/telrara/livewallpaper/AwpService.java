/*
 * Runs a native live wallpaper inside a GL wallpaper service, with one shared Director as the
 * renderer for every engine the system creates. The first engine to be created sets up the
 * director, the event dispatcher and a gesture detector. It then queues the native run on the GL
 * thread, which sets isRunning. Later engines block until that flag is set and then reuse the same
 * director. A static reference count decides when the last engine's destruction ends the native
 * run and the director. Touch events go both to the gesture detector and, by action type, to the
 * event dispatcher.
 */
package com.telrara.livewallpaper;

import android.service.wallpaper.WallpaperService;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import com.wiyun.engine.events.EventDispatcher;
import com.wiyun.engine.nodes.Director;
import com.wiyun.engine.opengl.GLWallpaperService;

public class AwpService extends GLWallpaperService {

    static {
        AwpNative.loadLibraries();
    }

    /**
     * Counts live engines across all service instances; only the count reaching zero lets onCreate
     * rebuild the director.
     */
    static int sRefCount = 0;
    private Director director;
    private EventDispatcher eventDispatcher;
    private GestureDetector gestureDetector;
    private AwpEngine engine;
    private boolean initSurface = false;
    /**
     * Written on the GL thread and polled from engine onCreate, so volatile makes the write
     * visible to the waiting thread.
     */
    private volatile boolean isRunning = false;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public Engine onCreateEngine() {
        engine = new AwpEngine();
        return engine;
    }

    /**
     * The native run must start on the GL thread. isRunning is set only after runLwp returns
     * there, which releases any engine waiting in onCreate.
     */
    private void updateLwp() {
        director.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                runLwp();
                isRunning = true;
            }
        });
    }

    private void runLwp() {
        AwpNative.runLwp("lwp/adklwp.lwp", "main", true);
    }

    class AwpEngine extends GLWallpaperService.GLEngine implements Director.IDirectorLifecycleListener {

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);

            // The first engine sets up the shared director; later engines wait until the wallpaper runs.
            if (sRefCount == 0) {
                director = Director.getInstance();
                director.attachContext(AwpService.this);
                setRenderer(director);
                // Lays out the scene against a 480x800 base size whatever the real surface size
                // is; onSurfaceCreated applies it again once.
                director.changeBaseSize(480, 800);

                eventDispatcher = EventDispatcher.getInstance();
                gestureDetector = new GestureDetector(AwpService.this, eventDispatcher);
                gestureDetector.setIsLongpressEnabled(true);

                updateLwp();
            } else {
                // Polls every 100 ms until the first engine's GL task has run. An interrupt is
                // only logged and the wait goes on, so this thread stays blocked until isRunning
                // is true.
                while (!isRunning) {
                    try {
                        Thread.sleep(100);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
                setRenderer(director);
            }

            setTouchEventsEnabled(true);
            // Counted only after setup or waiting ends, so a second engine created during the
            // first one's setup still sees zero.
            sRefCount++;
        }

        @Override
        public void onDestroy() {
            // With two engines the count goes 2 to 1 on the first destroy, and the second destroy
            // then ends everything. Resetting the count to 0 and isRunning to false lets the next
            // engine start afresh.
            if (sRefCount <= 1) {
                AwpNative.endLwp();
                director.end();
                sRefCount = 0;
                isRunning = false;
            } else {
                sRefCount--;
            }

            super.onDestroy();
        }

        @Override
        public void onResume() {
            director.resume();
            super.onResume();
        }

        @Override
        public void onPause() {
            director.pause();
            super.onPause();
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            gestureDetector.onTouchEvent(event);

            // The dispatcher gets a copy made with obtain, while the gesture detector sees the
            // original event.
            MotionEvent e = MotionEvent.obtain(event);
            switch (e.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    eventDispatcher.touchesBegan(e);
                    break;
                case MotionEvent.ACTION_UP:
                    eventDispatcher.touchesEnded(e);
                    break;
                case MotionEvent.ACTION_CANCEL:
                case MotionEvent.ACTION_OUTSIDE:
                    eventDispatcher.touchesCancelled(e);
                    break;
                case MotionEvent.ACTION_MOVE:
                    eventDispatcher.touchesMoved(e);
                    break;
                default:
                    // Pointer actions carry the pointer index in the upper bits, so they match no
                    // case above. Masking removes the index, for example turning a second finger's
                    // down action back into ACTION_POINTER_DOWN.
                    switch (MotionEvent.ACTION_MASK & e.getAction()) {
                        case MotionEvent.ACTION_POINTER_DOWN:
                            eventDispatcher.touchesPointerBegan(e);
                            break;
                        case MotionEvent.ACTION_POINTER_UP:
                            eventDispatcher.touchesPointerEnded(e);
                            break;
                    }
                    break;
            }
        }

        @Override
        public void onOffsetsChanged(float xOffset, float yOffset, float xOffsetStep, float yOffsetStep,
                                     int xPixelOffset, int yPixelOffset) {

        }

        @Override
        public void onSurfaceCreated() {
            // director is null until the first engine's onCreate. initSurface belongs to the
            // service, so the base size is applied again at most once per service instance.
            if (director != null && !initSurface) {
                director.changeBaseSize(480, 800);
                initSurface = true;
            }
        }

        @Override
        public void onSurfaceChanged(int width, int height) {

        }

        @Override
        public void onSurfaceDestroyed() {
            director.onSurfaceDestroyed();
        }

        @Override
        public void onDirectorPaused() {
        }

        @Override
        public void onDirectorResumed() {
        }

        @Override
        public void onDirectorEnded() {
        }

        @Override
        public void onDirectorScreenCaptured(String path) {
        }
    }
}
