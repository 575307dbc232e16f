/*
 * Lifecycle methods call each listener on the caller's thread, in the order the listeners were
 * added. runOnGLThread queues tasks on one daemon thread named GLThread, which runs them one at a
 * time. setScaleMode and setMinFrameRate keep nothing.
 */
package com.wiyun.engine.nodes;

import android.content.Context;

import com.wiyun.engine.opengl.WYGLSurfaceView;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * Stand-in for WiEngine's Director (the engine is not rebuilt here): one shared instance that keeps
 * its settings, runs GL tasks on a thread of its own and tells its lifecycle listeners; it renders
 * nothing.
 */
public class Director {

    public interface IDirectorLifecycleListener {
        void onSurfaceCreated();

        void onSurfaceChanged(int width, int height);

        void onSurfaceDestroyed();

        void onDirectorPaused();

        void onDirectorResumed();

        void onDirectorEnded();

        void onDirectorScreenCaptured(String path);
    }

    private static final Director sInstance = new Director();

    private final List<IDirectorLifecycleListener> mListeners = new CopyOnWriteArrayList<IDirectorLifecycleListener>();
    private final ExecutorService mGLThread = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "GLThread");
            thread.setDaemon(true);
            return thread;
        }
    });
    private WYGLSurfaceView mGLView;
    private Context mContext;
    private int mBaseWidth;
    private int mBaseHeight;

    public static Director getInstance() {
        return sInstance;
    }

    public void attachContext(Context context) {
        mContext = context;
    }

    public void attachGLView(WYGLSurfaceView view) {
        mGLView = view;
    }

    public WYGLSurfaceView getOpenGLView() {
        return mGLView;
    }

    public void setScaleMode(int mode) {
    }

    public void setMinFrameRate(int frameRate) {
    }

    public void setBaseSize(int width, int height) {
        mBaseWidth = width;
        mBaseHeight = height;
    }

    public void changeBaseSize(int width, int height) {
        setBaseSize(width, height);
    }

    public int getBaseWidth() {
        return mBaseWidth;
    }

    public int getBaseHeight() {
        return mBaseHeight;
    }

    public void addLifecycleListener(IDirectorLifecycleListener listener) {
        mListeners.add(listener);
    }

    public void runOnGLThread(Runnable task) {
        mGLThread.execute(task);
    }

    public void onSurfaceCreated() {
        for (IDirectorLifecycleListener l : mListeners) {
            l.onSurfaceCreated();
        }
    }

    public void onSurfaceChanged(int width, int height) {
        for (IDirectorLifecycleListener l : mListeners) {
            l.onSurfaceChanged(width, height);
        }
    }

    public void onSurfaceDestroyed() {
        for (IDirectorLifecycleListener l : mListeners) {
            l.onSurfaceDestroyed();
        }
    }

    public void pause() {
        for (IDirectorLifecycleListener l : mListeners) {
            l.onDirectorPaused();
        }
    }

    public void resume() {
        for (IDirectorLifecycleListener l : mListeners) {
            l.onDirectorResumed();
        }
    }

    public void end() {
        for (IDirectorLifecycleListener l : mListeners) {
            l.onDirectorEnded();
        }
    }
}
