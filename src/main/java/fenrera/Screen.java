/*
 * Serves as the base for game screens: GameView calls the subclass hooks for update, paint, input,
 * sensors and lifecycle. Each constructed screen registers itself by simple class name, so
 * setScreen(String) switches screens by class name. The first screen creates the shared
 * SoundManager. getImage decodes resource bitmaps and downsamples large ones.
 */
package fenrera;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.hardware.SensorEvent;
import android.view.MotionEvent;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;

public abstract class Screen {

	protected abstract void update(float delta);

	protected abstract void paint(Canvas c);

	protected abstract void pressed(float x, float y, MotionEvent e);

	protected abstract void released(float x, float y, MotionEvent e);

	protected abstract void dragged(float x, float y, MotionEvent e);

	protected abstract void sensorChanged(SensorEvent event);

	public static SoundManager soundManager;

	/**
	 * A second instance of the same class replaces the earlier entry.
	 */
	public static HashMap<String, Screen> screens = new HashMap<String, Screen>();

	/**
	 * Filled by LButton constructors; the order here is both press-test and paint order.
	 */
	ArrayList<LButton> buttons = new ArrayList<LButton>();

	/**
	 * Largest width or height, in pixels, decoded without downsampling.
	 */
	int IMAGE_MAX_SIZE = 3200;

	protected Screen(Activity context) {
		ctx = context;
		if (soundManager == null)
			soundManager = new SoundManager(ctx);
		screens.put(getClass().getSimpleName(), this);
	}

	public Activity ctx;

	public Bitmap getImage(int res) {
		Bitmap b = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			// The first pass reads only the dimensions; the stream is then reset and decoded for
			// real with inSampleSize. An IOException yields null.
			options.inJustDecodeBounds = true;
			InputStream in = ctx.getResources().openRawResource(res);
			BitmapFactory.decodeStream(in, null, options);
			in.reset();
			// downsample by a power of two when the image exceeds the maximum size
			int scale = 1;
			if (options.outHeight > IMAGE_MAX_SIZE
					|| options.outWidth > IMAGE_MAX_SIZE) {
				// For example, 6400 px gives log(0.5)/log(0.5) = 1 and scale 2. For 4800 px, 0.58
				// rounds up to 1, giving scale 2 and 2400 px.
				scale = (int) Math.pow(
						2,
						Math.ceil(Math.log(IMAGE_MAX_SIZE
								/ (double) Math.max(options.outHeight,
										options.outWidth))
								/ Math.log(0.5)));
			}

			BitmapFactory.Options options2 = new BitmapFactory.Options();
			options2.inSampleSize = scale;
			options2.inPurgeable = true;
			// RGB_565 uses 2 bytes per pixel and has no alpha.
			options2.inPreferredConfig = Bitmap.Config.RGB_565;
			b = BitmapFactory.decodeStream(in, null, options2);
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return b;
	}

	public static void setScreen(String screen) {
		// An unregistered name gives null from the map, and that null is passed on as the screen.
		GameView.setScreen(screens.get(screen));
	}

	public abstract void onPause();

	public abstract void onResume();
	public abstract void onBackPressed();

	public static int loadSound(int id) {
		return soundManager.loadSound(id);
	}
	public static void playSound(int id){
		// Plays only when the sound flag is on and a manager exists.
		if(GameView.sound&&soundManager!=null)
			soundManager.playSound(id,1);
	}
}
