/*
 * Becoming visible calls onResume and becoming hidden calls onPause. The hooks are empty for
 * subclasses to override, and setRenderer only stores the director.
 */
package com.wiyun.engine.opengl;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import com.wiyun.engine.nodes.Director;

/**
 * Stand-in for WiEngine's GL wallpaper service: its engine keeps the renderer it is given and
 * passes the wallpaper engine's surface and visibility callbacks on; nothing is rendered.
 */
public abstract class GLWallpaperService extends WallpaperService {

    public class GLEngine extends Engine {

        private Director mRenderer;

        public void setRenderer(Director renderer) {
            mRenderer = renderer;
        }

        @Override
        public void onSurfaceCreated(SurfaceHolder holder) {
            super.onSurfaceCreated(holder);
            onSurfaceCreated();
        }

        @Override
        public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
            super.onSurfaceChanged(holder, format, width, height);
            onSurfaceChanged(width, height);
        }

        @Override
        public void onSurfaceDestroyed(SurfaceHolder holder) {
            onSurfaceDestroyed();
            super.onSurfaceDestroyed(holder);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            if (visible) {
                onResume();
            } else {
                onPause();
            }
        }

        public void onSurfaceCreated() {
        }

        public void onSurfaceChanged(int width, int height) {
        }

        public void onSurfaceDestroyed() {
        }

        public void onResume() {
        }

        public void onPause() {
        }
    }
}
