/*
 * Each touches method only logs its name and the pointer count, and every gesture callback returns
 * false, so no gesture is handled.
 */
package com.wiyun.engine.events;

import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;

/**
 * Stand-in for WiEngine's event dispatcher: one shared instance that takes the touches as the
 * engine's input and logs which one each was.
 */
public class EventDispatcher implements GestureDetector.OnGestureListener {

    private static final String TAG = "EventDispatcher";
    private static final EventDispatcher sInstance = new EventDispatcher();

    public static EventDispatcher getInstance() {
        return sInstance;
    }

    public void touchesBegan(MotionEvent event) {
        log("touchesBegan", event);
    }

    public void touchesMoved(MotionEvent event) {
        log("touchesMoved", event);
    }

    public void touchesEnded(MotionEvent event) {
        log("touchesEnded", event);
    }

    public void touchesCancelled(MotionEvent event) {
        log("touchesCancelled", event);
    }

    public void touchesPointerBegan(MotionEvent event) {
        log("touchesPointerBegan", event);
    }

    public void touchesPointerEnded(MotionEvent event) {
        log("touchesPointerEnded", event);
    }

    private void log(String name, MotionEvent event) {
        Log.i(TAG, name + " pointers=" + event.getPointerCount());
    }

    @Override
    public boolean onDown(MotionEvent e) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }
}
