/*
 * Stand-in for the GLWallpaperService library, which no package registry here serves: only the
 * members that the wallpaper calls. It builds no EGL context and no GL thread: the engine hands
 * the host's surface callbacks to its renderer on the calling thread, with no GL10 or EGLConfig,
 * and the renderer's own GLES10 calls do the drawing.
 */
package net.rbgrn.android.glwallpaperservice;

import android.service.wallpaper.WallpaperService;
import android.view.SurfaceHolder;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public abstract class GLWallpaperService extends WallpaperService {

	public interface Renderer {
		void onSurfaceCreated(GL10 gl, EGLConfig config);

		void onSurfaceChanged(GL10 gl, int width, int height);

		void onDrawFrame(GL10 gl);
	}

	public class GLEngine extends Engine {
		// Frames are drawn only on requestRender(), the one mode this stand-in has.
		public static final int RENDERMODE_WHEN_DIRTY = 0;

		private Renderer renderer;
		private boolean hasSurface;

		public void setRenderer(Renderer renderer) {
			this.renderer = renderer;
		}

		/**
		 * Ignores the mode, unlike the library's GLEngine, which passes it to its GL thread so
		 * that continuous mode redraws without requestRender.
		 */
		public void setRenderMode(int renderMode) {
		}

		@Override
		public void onSurfaceCreated(SurfaceHolder holder) {
			super.onSurfaceCreated(holder);
			hasSurface = true;
			renderer.onSurfaceCreated(null, null);
			requestRender();
		}

		@Override
		public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
			super.onSurfaceChanged(holder, format, width, height);
			renderer.onSurfaceChanged(null, width, height);
			requestRender();
		}

		@Override
		public void onSurfaceDestroyed(SurfaceHolder holder) {
			hasSurface = false;
			super.onSurfaceDestroyed(holder);
		}

		public void requestRender() {
			if (hasSurface) {
				renderer.onDrawFrame(null);
			}
		}
	}
}
