/*
 * Hosts the current Screen in a custom View: a fixed-period timer calls the screen's update with
 * elapsed seconds, then the view redraws by painting the screen and its buttons into an offscreen
 * bitmap. That bitmap is drawn through a canvas scaled to a 1920x1080 base space, and touches are
 * mapped back into the same space. The static lock serializes timer updates, touch handling and
 * drawing. Static fields let other code switch screens, show toasts and vibrate. Scaling and the
 * first timer start happen in onLayout.
 */
package fenrera;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import java.util.Timer;
import java.util.TimerTask;

public class GameView extends View {
	/**
	 * Static so that the static helpers getAudioClip and showMessage can reach a context; each new
	 * view overwrites it.
	 */
	protected static Context ctx;
	public static GameView instance;
	public static Handler handler;
	public static Timer mUpdateTimer;
	public static boolean sound = true, vibration = true;
	public SensorManager sm;
	/**
	 * Timer period in milliseconds; 50 gives about 20 updates per second.
	 */
	protected long mPeriod = 50;
	public float scaleX = 1, scaleY = 1, transX = 1, baseWid = 1920,
			baseHeg = 1080;// abolutochnyi razmeri okna upravleniya
	public Screen screen;
	/**
	 * Forwards each reading to whichever screen is current when the event arrives; accuracy
	 * changes are ignored.
	 */
	final SensorEventListener sensorListener = new SensorEventListener() {
		public void onSensorChanged(SensorEvent event) {
			screen.sensorChanged(event);
		}

		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};

	public GameView(Context context, Screen screen) {
		super(context);
		// The newest view becomes the target of the static setScreen.
		instance = this;
		System.out.println("lgm instance recreated");
		ctx = context;
		this.screen = screen;
		vibrator = (Vibrator) ctx
				.getSystemService(Context.VIBRATOR_SERVICE);
		setFocusable(true);
		// Created on the constructing thread; a message with what 0 shows its String obj as a long
		// toast.
		handler = new Handler() {
			@Override
			public void handleMessage(Message m) {
				String string = (String) m.obj;
				if (m.what == 0) {
					Toast.makeText(ctx, string, Toast.LENGTH_LONG).show();
				}
			}
		};
		DisplayMetrics metrics = new DisplayMetrics();
		((Activity) context).getWindowManager().getDefaultDisplay()
				.getMetrics(metrics);
		// Before layout getWidth returns 0, so a 1x1 placeholder bitmap is made; onLayout replaces
		// it.
		width = getWidth() != 0 ? getWidth() : 1;
		height = getHeight() != 0 ? getHeight() : 1;
		bufferedImage = Bitmap.createBitmap(width, height,
				Bitmap.Config.RGB_565);
		screenRect = new Rect(0, 0, width, height);
		c = new Canvas();
	}

	public int width, height;

	Bitmap bufferedImage;
	Rect screenRect;
	Canvas c;
	static Vibrator vibrator;

	public static void vibrate(long milis) {
        if(vibration)
		vibrator.vibrate(milis);
	}

	/**
	 * Posting through the handler lets code on the timer thread show a toast on the handler's
	 * thread.
	 */
	public static void showMessage(String msg) {
		handler.obtainMessage(0, msg).sendToTarget();
	}

	public static AudioClip getAudioClip(int res) {
		return new AudioClip(ctx, res);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Example for a 2340x1080 view: scaleY = 1, nWid = 2340, transX = -(2340-1920)/2 = -210,
		// and the canvas shifts right by 210 px to centre the base width. For a 1280x720 view:
		// scale 0.667, nWid = 1920, transX = 0.
		width = getWidth() != 0 ? getWidth() : 1;
		height = getHeight() != 0 ? getHeight() : 1;
		// scale to the base height and center the base width horizontally
		scaleY = height / baseHeg;
		scaleX = scaleY;
		float nWid = baseHeg * width / height;
		transX = -(nWid - baseWid) / 2;
		// A fresh canvas is built so that this layout's scale and translate are not stacked on the
		// previous one's.
		c = new Canvas();
		c.scale(scaleX, scaleY);
		c.translate(-transX, 0);
		screenRect = new Rect(0, 0, width, height);
		// The bitmap is sized to the view in pixels and uses RGB_565, with no alpha; onDraw copies
		// it unscaled at 0,0.
		bufferedImage = Bitmap.createBitmap(width, height,
				Bitmap.Config.RGB_565);
		c.setBitmap(bufferedImage);
		try {
			// Only the first layout with no running timer starts one; the timer field is static
			// and shared across views.
			if (mUpdateTimer == null) {
				startUpdateTimer();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Changes which screen receives updates, input and drawing; if no view exists yet, the screen
	 * is not stored and only a message is printed.
	 */
	static void setScreen(Screen screen) {
		if (instance != null) {
			instance.screen = screen;
		} else
			System.out.println("problem: instance not created "
					+ screen.getClass().getSimpleName());
	}

	public static final Object lock = new Object();

	/**
	 * Cancels any existing timer first so that only one update task runs. last is set 1 ms back so
	 * the first delta is non-zero, and the first run has no delay.
	 */
	protected void startUpdateTimer() {
		System.out.println("lgm timer started");
		stopUpdateTimer();
		mUpdateTimer = new Timer();

		last = System.currentTimeMillis() - 1;
		mUpdateTimer.schedule(new UpdateTask(), 0, mPeriod);
	}

	protected void stopUpdateTimer() {
		synchronized (lock) {
			if (mUpdateTimer != null) {
				mUpdateTimer.cancel();
				mUpdateTimer = null;
				System.out.println("lgm timer cancelled");
			}
		}
	}

	public void pause() {
		// Holding the lock makes the cancel wait for any update in progress.
		synchronized (lock) {
			stopUpdateTimer();
		}
		screen.onPause();
	}

	public void resume() {
		// The timer restarts before the screen's onResume runs.
		startUpdateTimer();
		screen.onResume();
	}

	private class UpdateTask extends TimerTask {
		@Override
		public void run() {
			synchronized (lock) {
				long c = System.currentTimeMillis();
				// Example: last = 1000 and c = 1050 give dif = 50, so update receives 0.05 s.
				float dif = c - last;
				screen.update(dif / 1000f);
				last = c;
			}
			// Requests the redraw from the timer thread, outside the lock.
			postInvalidate();
		}
	};

	long last;

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		synchronized (lock) {
			int action = e.getAction();
			switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN:
			case MotionEvent.ACTION_POINTER_2_DOWN:
				pressed(e);
				break;
			case MotionEvent.ACTION_POINTER_UP:
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				released(e);
				break;
			case MotionEvent.ACTION_MOVE:
				dragged(e);
				break;
			}
			// Always consuming the event keeps the rest of the gesture coming to this view.
			return true;
		}
	}

	public void pressed(MotionEvent e) {
		synchronized (lock) {
			// Pixel to base space: divide by scale, then add transX. With the 2340-wide example,
			// pixel 210 maps to 210 - 210 = 0.
			float x = e.getX() / scaleX, y = e.getY() / scaleY;
			x += transX;
			// Buttons are tested in list order; the first one that accepts the press fires and
			// consumes it, so screen.pressed is skipped. Release and drag go only to the screen.
			for (LButton lb : screen.buttons)
				if (lb.checkPress(x, y)) {
					return;
				}
			screen.pressed(x, y, e);
		}
	}

	public void released(MotionEvent e) {
		synchronized (lock) {
			float x = e.getX() / scaleX, y = e.getY() / scaleY;
			x += transX;
			screen.released(x, y, e);
		}
	}

	public void dragged(MotionEvent e) {
		synchronized (lock) {
			float x = e.getX() / scaleX, y = e.getY() / scaleY;
			x += transX;
			screen.dragged(x, y, e);
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		synchronized (lock) {
			// Screen first, then buttons, all in base coordinates on the offscreen canvas, so
			// buttons appear on top.
			screen.paint(c);
			for (LButton lb : screen.buttons)
				lb.paint(c);
			canvas.drawBitmap(bufferedImage, 0f, 0f, null);
		}
	}
}
