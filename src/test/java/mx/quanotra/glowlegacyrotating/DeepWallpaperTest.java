/*
 * Runs the wallpaper service under Robolectric, with GLUtils.texImage2D shadowed to log each
 * bitmap handed to it. Each test drives the engine as a host would and checks the service's public
 * fields. Every test starts from a fresh service, engine and 1080x1920 surface. Settings reach the
 * engine only through writes to MXSETTINGS, and rotation advances only as the main looper is
 * idled.
 */
package mx.quanotra.glowlegacyrotating;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.opengl.GLUtils;
import android.preference.ListPreference;
import android.view.SurfaceHolder;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import sun.misc.Unsafe;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = DeepWallpaperTest.TextureLog.class)
public class DeepWallpaperTest {

	/** Keeps each bitmap that the renderer hands to GL as a texture. */
	@Implements(GLUtils.class)
	public static class TextureLog {
		/**
		 * Static because the shadowed method is static; it outlives each test, so startWallpaper
		 * empties it first and indexes count only the current test's loads.
		 */
		static final List<Bitmap> loaded = new ArrayList<>();

		@Implementation
		protected static void texImage2D(int target, int level, Bitmap bitmap, int border) {
			loaded.add(bitmap);
		}
	}

	DeepWallpaper wallpaper;
	DeepWallpaper.DeepEngine engine;
	SurfaceHolder holder;

	/** Starts the wallpaper as its host does: service, engine, then a surface sized 1080x1920. */
	@Before
	public void startWallpaper() {
		TextureLog.loaded.clear();
		wallpaper = Robolectric.setupService(DeepWallpaper.class);
		engine = (DeepWallpaper.DeepEngine) wallpaper.onCreateEngine();
		holder = engine.getSurfaceHolder();
		engine.onSurfaceCreated(holder);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1080, 1920);
	}

	SharedPreferences prefs() {
		return wallpaper.getSharedPreferences("MXSETTINGS", Context.MODE_PRIVATE);
	}

	/** Gives the engine the preview flag that the host's attach would give it. */
	void attach(boolean preview) throws Exception {
		Field unsafe = Unsafe.class.getDeclaredField("theUnsafe");
		unsafe.setAccessible(true);
		// allocateInstance builds the wrapper without running a constructor, so every field but
		// mIsPreview stays at its default.
		Object wrapper = ((Unsafe) unsafe.get(null)).allocateInstance(
				Class.forName("android.service.wallpaper.WallpaperService$IWallpaperEngineWrapper"));
		ReflectionHelpers.setField(wrapper, "mIsPreview", preview);
		// Engine.isPreview reads mIsPreview through this field, which is how the flag reaches the
		// engine.
		ReflectionHelpers.setField(engine, "mIWallpaperEngine", wrapper);
	}

	/** The colour of the ring in the layer-0 texture last loaded. */
	int loadedRingColour() {
		// Each surface load adds four bitmaps with layer 0 first, so size minus 4 is the newest
		// layer-0 texture: index 0 after setup, index 4 after one reload.
		return TextureLog.loaded.get(TextureLog.loaded.size() - 4).getPixel(40, 32);
	}

	@Test
	public void wallpaperTurnsItsLayersUntilDestroyed() {
		assertEquals(4, TextureLog.loaded.size());
		assertEquals(0xff3c78ff, loadedRingColour());
		assertEquals(1.0f, engine.renderer.fw, 0);
		// The shorter side scales to 1: portrait 1080x1920 gives fw 1 and fh about 1.778, and the
		// landscape call below swaps them.
		assertEquals(1920f / 1080f, engine.renderer.fh, 1e-6f);
		engine.onSurfaceChanged(holder, PixelFormat.RGBA_8888, 1920, 1080);
		assertEquals(1920f / 1080f, engine.renderer.fw, 1e-6f);
		assertEquals(1.0f, engine.renderer.fh, 0);

		float[] before = wallpaper.angle.clone();
		ShadowLooper.idleMainLooper(400, MILLISECONDS);
		float[] speeds = {-1f, 1f, -1f, 1f};
		for (int i = 0; i < 4; i++) {
			// Over 400 ms of looper time each layer turns by ten times its default speed, which
			// alternates -1 and 1: layer 0 at 5 ends at -5.
			assertEquals(before[i] + 10 * speeds[i], wallpaper.angle[i], 0);
		}

		engine.onDestroy();
		before = wallpaper.angle.clone();
		ShadowLooper.idleMainLooper(400, MILLISECONDS);
		// After onDestroy, idling the looper changes no angle.
		assertArrayEquals(before, wallpaper.angle, 0);
	}

	@Test
	public void scrollingMovesLayersOnHomeScreenAndPreviewStaysCentred() throws Exception {
		attach(false);
		engine.onOffsetsChanged(0.25f, 0, 0.25f, 0, 270, 0);
		assertEquals(0.25f, wallpaper.xOffset, 0);
		attach(true);
		engine.onOffsetsChanged(0.75f, 0, 0.25f, 0, 810, 0);
		// In preview the offset is held at 0.5 whatever the host sends, here 0.75; on the home
		// screen 0.25 passes straight through.
		assertEquals(0.5f, wallpaper.xOffset, 0);
	}

	@Test
	public void themeSettingPicksBitmapsAndBackground() {
		int[][] sets = {wallpaper.bitmaps_glowlegacy, wallpaper.bitmaps_glowlegacy_red,
				wallpaper.bitmaps_glowlegacy_evil, wallpaper.bitmaps_glowlegacy_green,
				wallpaper.bitmaps_glowlegacy_pink};
		float[] dark = {11f, 16f, 22f};
		float[] black = {0f, 0f, 0f};
		float[][] colours = {dark, black, dark, black, black};
		for (int theme = 1; theme <= 5; theme++) {
			prefs().edit().putString("theme", "" + theme).commit();
			assertSame(sets[theme - 1], wallpaper.bitmaps);
			assertArrayEquals(colours[theme - 1], wallpaper.RGB, 0);
		}
		// Outside 1-5: the pink bitmaps stay and the colour falls back to the default.
		prefs().edit().putString("theme", "9").commit();
		assertSame(wallpaper.bitmaps_glowlegacy_pink, wallpaper.bitmaps);
		assertArrayEquals(dark, wallpaper.RGB, 0);
	}

	@Test
	public void stoppedLayerRestsAndTheOthersKeepTheirAngles() {
		ShadowLooper.idleMainLooper(400, MILLISECONDS);
		float[] before = wallpaper.angle.clone();
		// A speed of 0 puts that layer's angle at 0 at once, with no looper step, while the others
		// keep the angles they reached.
		prefs().edit().putString("speed2", "0").commit();
		assertArrayEquals(new float[] {before[0], before[1], 0f, before[3]}, wallpaper.angle, 0);

		prefs().edit().putString("speed0", "0").commit();
		assertArrayEquals(new float[] {0f, before[1], 0f, before[3]}, wallpaper.angle, 0);
	}

	@Test
	public void settingsScreenReachesTheRunningEngine() {
		// Each setValue saves to MXSETTINGS, since the screen points its manager there, and the
		// running engine picks the change up with no restart.
		DeepWallpaperSettings settings = Robolectric.setupActivity(DeepWallpaperSettings.class);
		((ListPreference) settings.findPreference("theme")).setValue("2");
		((ListPreference) settings.findPreference("speed1")).setValue("-0.5");
		((ListPreference) settings.findPreference("particlenumber")).setValue("2");
		((ListPreference) settings.findPreference("basescale")).setValue("0.4");

		assertSame(wallpaper.bitmaps_glowlegacy_red, wallpaper.bitmaps);
		assertArrayEquals(new float[] {0f, 0f, 0f}, wallpaper.RGB, 0);
		assertEquals(-0.5f, wallpaper.rotvel[1], 0);
		assertEquals(2, wallpaper.displayedparticlenumber);
		// Every layer takes the base scale except layer 3, which takes twice it: 0.4 gives 0.8.
		assertArrayEquals(new float[] {0.4f, 0.4f, 0.4f, 0.8f}, wallpaper.scale, 0);

		engine.onSurfaceDestroyed(holder);
		// Recreating the surface reloads all four textures, taking the total from 4 to 8, and the
		// new layer-0 ring has the theme 2 colour instead of the default 0xff3c78ff.
		engine.onSurfaceCreated(holder);
		assertEquals(8, TextureLog.loaded.size());
		assertEquals(0xffe62828, loadedRingColour());
	}
}
