/*
 * Draws a live wallpaper of four textured square layers stacked at the screen centre, each spun
 * about its centre at its own per-frame speed and shifted sideways as the home screen scrolls. The
 * engine copies the user's settings into fields of the outer service (theme drawables, background
 * color, speeds, scales, how many layers show), and the renderer reads those same fields.
 * Rendering runs on demand: each frame posts a request for the next one 40 ms later, which keeps
 * the animation going. Theme drawables and background color are read only when the GL surface is
 * created, while speeds, scales, visible count and scroll offset apply on the next frame.
 */
package mx.quanotra.glowlegacyrotating;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.opengl.GLES10;
import android.opengl.GLUtils;
import android.os.Handler;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import net.rbgrn.android.glwallpaperservice.GLWallpaperService;

public class DeepWallpaper extends GLWallpaperService {

	/**
	 * Horizontal scroll position reported by the system, from 0 to 1 across home screens;
	 * onDrawFrame turns it into a sideways shift of 0.5 - xOffset.
	 */
	float xOffset;
		
	/**
	 * Fixed layer count that sizes every per-layer array, the generated textures and the draw
	 * loop; each theme array supplies exactly this many drawables.
	 */
	int particlenumber = 4;
	/**
	 * How many layers are drawn, from the particlenumber setting; layers at or above this index
	 * still rotate but are skipped when drawing.
	 */
	int displayedparticlenumber=particlenumber;

	/**
	 * Background color as 0 to 255 components; the defaults match the values set for theme 1.
	 */
	float[] RGB = {11f,16f,22f};
	/**
	 * Rotation of each layer in degrees, advanced by rotvel every frame.
	 */
	float[] angle = new float[particlenumber];
	/**
	 * Degrees added to each layer's angle per frame; the sign picks the direction.
	 */
	float[] rotvel = new float[particlenumber];
	float[] scale = new float[particlenumber];
	/**
	 * Drawable ids for the active theme, indexed by layer; replaced by one of the theme arrays
	 * below when settings change.
	 */
	int  [] bitmaps = {R.drawable.circle0,R.drawable.circle1,R.drawable.circle2,R.drawable.circle3};
	int [] bitmaps_glowlegacy = {R.drawable.circle0,R.drawable.circle1,R.drawable.circle2,R.drawable.circle3};
	int [] bitmaps_glowlegacy_evil = {R.drawable.evil_circle0,R.drawable.evil_circle1,R.drawable.evil_circle2,R.drawable.evil_circle3};
	int [] bitmaps_glowlegacy_red = {R.drawable.red_circle0,R.drawable.red_circle1,R.drawable.red_circle2,R.drawable.red_circle3};	
	int [] bitmaps_glowlegacy_green = {R.drawable.green_circle0,R.drawable.green_circle1,R.drawable.green_circle2,R.drawable.green_circle3};	
	int [] bitmaps_glowlegacy_pink = {R.drawable.pink_circle0,R.drawable.pink_circle1,R.drawable.pink_circle2,R.drawable.pink_circle3};	

	
	@Override
	public Engine onCreateEngine() {
		return new DeepEngine(this);
	}

	
	/**
	 * Engine that attaches the renderer to the GL surface and keeps the outer fields in step with
	 * the MXSETTINGS preferences.
	 */
	class DeepEngine extends GLEngine implements
			SharedPreferences.OnSharedPreferenceChangeListener {

		private SharedPreferences mPrefs;
		DeepRenderer renderer;
		public DeepEngine(GLWallpaperService glws) {
			super();
	

			renderer = new DeepRenderer(glws,this);
			setRenderer(renderer);
			// Frames are drawn only when requested; the renderer's own handler loop issues those
			// requests.
			setRenderMode(RENDERMODE_WHEN_DIRTY);

			// WE WILL MAKE USE OF PREFERENCES
			mPrefs = getSharedPreferences("MXSETTINGS",Context.MODE_PRIVATE);
			mPrefs.registerOnSharedPreferenceChangeListener(this);
			// Calling the listener once with a null key loads every setting before the first
			// frame, since the listener reads all keys whatever the key argument.
			onSharedPreferenceChanged(mPrefs, null);

		}

		@Override
		public void onDestroy() {
			super.onDestroy();
			mPrefs.unregisterOnSharedPreferenceChangeListener(this);
			// Drops the pending frame request so the handler stops asking this engine's surface
			// for frames.
			renderer.draw_handler.removeCallbacks(renderer.draw_run);
			if (renderer != null) {
				renderer.release();
			}
			renderer = null;
		}

		

		@Override
		public void onOffsetsChanged(float xOffset, float yOffset,
				float xOffsetStep, float yOffsetStep, int xPixelOffset,
				int yPixelOffset) {
			// Preview has no scrolling, so 0.5 centres the layers: 0.5 - 0.5 gives no shift.
			if(isPreview()) {
				DeepWallpaper.this.xOffset = 0.5f;
			}
			else{
				DeepWallpaper.this.xOffset = xOffset;
			}
		}


		@Override
		public void onSharedPreferenceChanged(SharedPreferences sharedPreferences,	String key) {
			
			Log.e("APERTE PREF", "APERTE PREFERENZE");
			// Settings are stored as strings; a non-numeric value makes parseInt throw
			// NumberFormatException.
			displayedparticlenumber = 	Integer.parseInt(sharedPreferences.getString("particlenumber", "4" ));
			
			int theme = Integer.parseInt( sharedPreferences.getString("theme", "1"));
			// Themes 1 to 5 pick a drawable set; any other value leaves bitmaps as it was. The new
			// set reaches the screen only when onSurfaceCreated uploads textures again.
			if(theme==1) bitmaps = bitmaps_glowlegacy;
			if(theme==2) bitmaps = bitmaps_glowlegacy_red;
			if(theme==3) bitmaps = bitmaps_glowlegacy_evil;
			if(theme==4) bitmaps = bitmaps_glowlegacy_green;
			if(theme==5) bitmaps = bitmaps_glowlegacy_pink;
	
			// Themes 2, 4 and 5 get a black background; 1, 3 and any other value get 11, 16, 22.
			if(theme==1 || theme==3){
				 RGB[0] = 11f;
				 RGB[1] = 16f;
				 RGB[2] = 22f;
			}
			else if(theme==2 || theme==4 || theme==5){
				 RGB[0] = 0f;
				 RGB[1] = 0f;
				 RGB[2] = 0f;
			}
			else{
				 RGB[0] = 11f;
				 RGB[1] = 16f;
				 RGB[2] = 22f;
			}
			
			
			// With particlenumber at 4 the loop covers indices 0 to 3. Float.parseFloat accepts
			// the trailing f in defaults such as "-1f". A speed of 0 also resets that layer's
			// angle, so a stopped layer rests at 0 degrees.
			for (int i = 0; i < particlenumber; i++) {	
				
				if(i==0 ) 	rotvel[0]=Float.parseFloat(sharedPreferences.getString("speed0", "-1f"));
				if(i==1 ) 	rotvel[1]=Float.parseFloat(sharedPreferences.getString("speed1", "1f"));
				if(i==2 ) 	rotvel[2]=Float.parseFloat(sharedPreferences.getString("speed2", "-1f"));
				if(i==3 ) 	rotvel[3]=Float.parseFloat(sharedPreferences.getString("speed3", "1f"));
				if(i==4 ) 	rotvel[4]=Float.parseFloat(sharedPreferences.getString("speed4", "-1f"));
				if(i==5 ) 	rotvel[5]=Float.parseFloat(sharedPreferences.getString("speed5", "1f"));
				if(i==6 ) 	rotvel[6]=Float.parseFloat(sharedPreferences.getString("speed6", "-1f"));
				if(i==7 ) 	rotvel[7]=Float.parseFloat(sharedPreferences.getString("speed7", "1f"));
				if(rotvel[i]==0){
					angle[i] = 0.0f;
				}
			}
			
			

			for (int i = 0; i < particlenumber; i++) {
				// Every layer gets basescale except index 3, which gets twice it: with the default
				// 0.8, layers 0 to 2 are 0.8 and layer 3 is 1.6.
				float base_scale = Float.parseFloat(sharedPreferences.getString("basescale", "0.8f"));
				if (i == 0 ) {
					scale[i] = base_scale;
				} else if (i==1) {
					scale[i] = base_scale;
					
				} else if (i==2) {
					scale[i] = base_scale;
				} else if (i==3) {
					scale[i] = base_scale*2.0f;
				}else if (i==4) {
					scale[i] = base_scale;
				} else if (i == 5) {
					scale[i] = base_scale;
				} else if (i == 6) {
					scale[i] = base_scale;
				}else if (i == 7) {
					scale[i] = base_scale;
				} else {
					scale[i] = base_scale;
					
				}	

			}
		}
	}

	/**
	 * Renderer that uploads one texture per layer and draws each as a rotated, scaled quad from
	 * the outer class's state.
	 */
	public class DeepRenderer implements Renderer {
			
		Context mContext;
		float [] angle = new float[particlenumber];
		float [] rotvel = new float[particlenumber];
		float [] scale = new float[particlenumber];
		int[] textures = new int[particlenumber];
		public DeepRenderer(Context context,GLEngine glsv) {
			
			// Zeros the outer angle array, not this class's own arrays, so each new renderer
			// starts with all layers unrotated.
			for (int i = 0; i < DeepWallpaper.this.angle.length; i++) {
				DeepWallpaper.this.angle[i] = 0.0f;
			}
			
			gl_surface_view = glsv;
			mContext = context;
		}

		/**
		 * Built with the no-argument constructor, so it posts to the Looper of the thread that
		 * constructs the renderer.
		 */
		private final Handler draw_handler = new Handler();

		private final Runnable draw_run = new Runnable() {
			public void run() {
				// Under RENDERMODE_WHEN_DIRTY this asks for one more onDrawFrame call.
				gl_surface_view.requestRender();
			}
		};
		GLEngine gl_surface_view;
		/**
		 * Per-layer record that onDrawFrame rebuilds each frame and fills with the layer's texture
		 * id t before binding it.
		 */
		class FLARE {
			float[] pos;
			float rotvel;
			float angle;
			float initsize;
			float finsize;
			float scale;
			long ttl;
			int t;
		};

		int TTL = 150;
		int SPAWNINTERVAL = 25;

		float MAXROTVEL = 0.9f;

		/**
		 * Four corners of the quad, drawn as one triangle strip.
		 */
		final static int VERTS = 4;
		FloatBuffer mTexBuffer;
		FloatBuffer mFVertexBuffer;

		int spawn_i = 0;

		int fnum = 0;

		// loads texture set for stock effect
		public void onSurfaceCreated(GL10 gl, EGLConfig config) {
			
			
			GLES10.glDisable(GL10.GL_DEPTH_TEST);
			GLES10.glDisable(GL10.GL_DITHER);

			GLES10.glEnable(GL10.GL_TEXTURE_2D);
			GLES10.glHint(GL10.GL_PERSPECTIVE_CORRECTION_HINT, GL10.GL_FASTEST);

			// Dividing by 255 maps to GL's 0 to 1 range, e.g. 11/255 ≈ 0.043.
			GLES10.glClearColor(RGB[0]/255.0f, RGB[1]/255.0f, RGB[2]/255.0f, 1);
			GLES10.glShadeModel(GL10.GL_SMOOTH);

			GLES10.glDisable(GL10.GL_FOG);
			GLES10.glDisable(GL10.GL_LIGHTING);

			// Turn on alpha blending
			GLES10.glEnable(GL10.GL_BLEND);
			
			// Standard alpha blending; with depth testing off, later layers are painted over
			// earlier ones in index order.
			GLES10.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE_MINUS_SRC_ALPHA);
			

			GLES10.glFrontFace(GL10.GL_CCW);

			GLES10.glEnableClientState(GL10.GL_VERTEX_ARRAY); // Vertex Buffer
			GLES10.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY); // Texture Buffer

			GLES10.glActiveTexture(GL10.GL_TEXTURE0);
			// One texture name per layer; textures[i] receives the image of bitmaps[i] for the
			// theme active at this moment.
			GLES10.glGenTextures(particlenumber, textures, 0);

			for (int i = 0; i < particlenumber; i++) {
				// Create Linear Filtered Texture
				GLES10.glBindTexture(GL10.GL_TEXTURE_2D, textures[i]);
				GLES10.glTexParameterx(GL10.GL_TEXTURE_2D,
						GL10.GL_TEXTURE_WRAP_S, GL10.GL_REPEAT);
				GLES10.glTexParameterx(GL10.GL_TEXTURE_2D,
						GL10.GL_TEXTURE_WRAP_T, GL10.GL_REPEAT);
				// MODULATE multiplies each texel by the current color.
				GLES10.glTexEnvf(GL10.GL_TEXTURE_ENV, GL10.GL_TEXTURE_ENV_MODE,
						GL10.GL_MODULATE);

				GLES10.glTexParameterf(GL10.GL_TEXTURE_2D,
						GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
				GLES10.glTexParameterf(GL10.GL_TEXTURE_2D,
						GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);

				// Use Android GLUtils to specify a two-dimensional texture image
				// from our bitmap
				GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, 
						BitmapFactory.decodeResource(mContext.getResources(),bitmaps[i]), 
						 
						0);
			}

			// 4 vertices × 4 bytes per float × 3 components = 48 bytes; native byte order lets GL
			// read the floats as written.
			ByteBuffer vbb = ByteBuffer.allocateDirect(VERTS * 4 * 3); // 3 floats per vertex: X, Y, Z
			vbb.order(ByteOrder.nativeOrder());

			// float vertex buffer
			mFVertexBuffer = vbb.asFloatBuffer();

			ByteBuffer tbb = ByteBuffer.allocateDirect(VERTS * 4 * 2); // 2 floats per vertex: S, T
			tbb.order(ByteOrder.nativeOrder());

			mTexBuffer = tbb.asFloatBuffer();

			// quad corners, used for both vertex and texture coords
			float[] texCoords = { 0.5f, -0.5f, 0.0f, 0.5f, 0.5f, 0.0f, -0.5f,
					-0.5f, 0.0f, -0.5f, 0.5f, 0.0f };

			// Doubling the ±0.5 corners gives a 2×2 square from -1 to 1, which at scale 1 fills
			// the short side of the ortho view.
			for (int i = 0; i < VERTS; i++) {
				for (int j = 0; j < 3; j++) {
					mFVertexBuffer.put(texCoords[i * 3 + j] * 2.0f);
				}
			}
			// Adding 0.5 to x and y maps each corner to texture coordinates of 0 or 1, e.g. (0.5,
			// -0.5) becomes (1, 0); z is skipped.
			for (int i = 0; i < VERTS; i++) {
				for (int j = 0; j < 2; j++) {
					mTexBuffer.put(texCoords[i * 3 + j] + 0.5f);
				}
			}

			// The puts left both buffers at their end; rewinding lets the pointer calls read from
			// the first vertex.
			mFVertexBuffer.position(0);
			mTexBuffer.position(0);
			random = new Random();
		};

	

		// is called to draw each frame
		public void onDrawFrame(GL10 gl) {

			// Removing any pending request before posting keeps at most one queued; the 40 ms
			// delay gives about 25 frames a second, fewer if drawing is slow.
			draw_handler.removeCallbacks(draw_run);
			draw_handler.postDelayed(draw_run, 40); // schedule the next frame in 40 ms

			// clear screen
			GLES10.glClear(GL10.GL_COLOR_BUFFER_BIT);

			// set-up modelview matrix
			GLES10.glMatrixMode(GL10.GL_MODELVIEW);
			GLES10.glLoadIdentity();
			GLES10.glVertexPointer(3, GL10.GL_FLOAT, 0, mFVertexBuffer);
			GLES10.glTexCoordPointer(2, GL10.GL_FLOAT, 0, mTexBuffer);

			
			for (int i = 0; i < mxflare.length; i++) {
				
				mxflare[i] = new FLARE();
				mxflare[i].pos = new float[2];
				mxflare[i].ttl = TTL;
				mxflare[i].angle = 0;
				mxflare[i].t = textures[i];

				GLES10.glLoadIdentity();

				
			
				// As xOffset runs from 0 to 1 the shift runs from +0.5 to -0.5 view units, so the
				// layers move left as the home screen scrolls right.
				GLES10.glTranslatef(0.5f - DeepWallpaper.this.xOffset,-off_y, 0.0f);
	
				DeepWallpaper.this.angle[i]+=DeepWallpaper.this.rotvel[i];
				// Java's % keeps the sign, so 360.5 becomes 0.5 and -361 becomes -1; at speed 1 a
				// layer turns about 25 degrees a second.
				if(DeepWallpaper.this.angle[i]>=360.0f || DeepWallpaper.this.angle[i] <=-360.0f ) DeepWallpaper.this.angle[i]%=360.0f;
			
				GLES10.glRotatef(DeepWallpaper.this.angle[i], 0.0f, 0.0f, 1.0f);

				GLES10.glScalef(DeepWallpaper.this.scale[i], DeepWallpaper.this.scale[i], DeepWallpaper.this.scale[i]);
				
				GLES10.glBindTexture(GL10.GL_TEXTURE_2D, mxflare[i].t);
			
				// Hidden layers still had their angle advanced above, so they reappear at their
				// current rotation when the count is raised.
				if(i<displayedparticlenumber)GLES10.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, VERTS);
				
				
				
			}
			

		}

		public void release() {
		};

		// DIMENTIONS and CENTER OF THE SCREEN
		float fw = 1.0f;
		float fh = 1.0f;

		public float off_x = 0.0f;
		public float off_y = 0.0f;

		// NORMALIZATION AND CALIBRATION
		public void onSurfaceChanged(GL10 gl, int width, int height) {
			
			
			
			
			
			
			GLES10.glViewport(0, 0, width, height);

			// make adjustments for screen ratio
			
			
			if (width > height) {
			
				// Keeps the short side at -1 to 1 so the quads stay square: a 1920×1080 surface
				// gives fw ≈ 1.78 and fh = 1.
				fw = (float) width / height;
				fh = 1.0f;
			} else {
			
				fw = 1.0f;
				fh = (float) height / width;
				
			
			}
			
			GLES10.glMatrixMode(GL10.GL_PROJECTION);
			
			GLES10.glLoadIdentity();
			GLES10.glOrthof(-fw, fw, -fh, fh, -1, 1);
			// Leaves modelview current for the transforms in onDrawFrame.
			GLES10.glMatrixMode(GL10.GL_MODELVIEW);
			
			
			
		}

		FLARE[] mxflare = new FLARE[particlenumber];

		Random random;
	}

}
