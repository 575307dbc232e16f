package com.wiyun.engine.opengl;

import android.content.Context;
import android.view.View;

import com.wiyun.engine.nodes.Director;

/**
 * Stand-in for WiEngine's GL view: a plain view that draws nothing and tells the director's
 * lifecycle listeners when its surface is created, sized and destroyed.
 */
public class WYGLSurfaceView extends View {

    public WYGLSurfaceView(Context context, boolean translucent) {
        super(context);
    }

    public Director getDirector() {
        Director director = Director.getInstance();
        director.attachGLView(this);
        return director;
    }

    public void enableSystemHandleBackKey() {
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Director.getInstance().onSurfaceCreated();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        Director.getInstance().onSurfaceChanged(w, h);
    }

    @Override
    protected void onDetachedFromWindow() {
        Director.getInstance().onSurfaceDestroyed();
        super.onDetachedFromWindow();
    }
}
