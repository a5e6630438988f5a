/*
 * Runs the scene as a live wallpaper. Each engine owns a GL view that draws into the engine's own
 * surface. The engine starts and stops that view with the wallpaper's visibility, forwards touches
 * to it, and tears it down when the engine is destroyed.
 */
package pelbetia.mars3d;

import android.content.Context;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

/**
 * The live wallpaper: its engine draws the scene through a SkyGLSurfaceView that renders into the
 * engine's surface instead of a window of its own.
 */
public class MarsWallpaperService extends WallpaperService {

    @Override
    public Engine onCreateEngine() {
        return new MarsEngine();
    }

    class MarsEngine extends Engine {
        WallpaperGLView glView;

        @Override
        public void onCreate(SurfaceHolder surfaceHolder) {
            super.onCreate(surfaceHolder);
            // One view per engine, created after the engine's own setup.
            glView = new WallpaperGLView(MarsWallpaperService.this);
            setTouchEventsEnabled(true);
        }

        @Override
        public void onVisibilityChanged(boolean visible) {
            super.onVisibilityChanged(visible);
            // Showing resumes rendering and registers the motion sensor; hiding pauses both.
            if (visible) {
                glView.onResume();
            } else {
                glView.onPause();
            }
        }

        @Override
        public void onTouchEvent(MotionEvent event) {
            super.onTouchEvent(event);
            // The engine's touch coordinates already belong to the wallpaper surface, so no offset
            // is added.
            glView.handleTouch(event, 0, 0);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            // The sensor and the renderer's resources are freed first, and only then is the view
            // detached.
            glView.release();
            glView.onDetachedFromWindow();
        }

        /**
         * Draws into the engine's surface holder.
         */
        class WallpaperGLView extends SkyGLSurfaceView {
            WallpaperGLView(Context context) {
                super(context, null);
            }

            @Override
            public SurfaceHolder getHolder() {
                // Returning the engine's holder in place of the view's own makes the GL surface
                // get created on the wallpaper.
                return getSurfaceHolder();
            }

            @Override
            public void onDetachedFromWindow() {
                // Widened to public so the engine's onDestroy can call it; GLSurfaceView ends its
                // render thread here.
                super.onDetachedFromWindow();
            }
        }
    }
}
