/*
 * Robolectric tests of the engine layer, driven through a launched LetsRollActivity: each test
 * starts the activity, runs pending main-thread work and takes the GameView singleton, then checks
 * click sounds, screen switching, toasts, vibration and clip loading. Teardown takes the activity
 * through pause, stop and destroy.
 */
package fenrera;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.os.Vibrator;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowToast;

import telrafen.game.letsroll.LetsRollActivity;
import telrafen.game.letsroll.R;

@RunWith(RobolectricTestRunner.class)
public class EngineTest {
	ActivityController<LetsRollActivity> controller;
	GameView view;

	@Before
	public void launch() {
		// Gives every media source a 60000 ms duration and no preparation delay, so the
		// MediaPlayers created at launch can load under Robolectric.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		controller = Robolectric.buildActivity(LetsRollActivity.class).setup();
		// Runs work that setup posted to the main looper before GameView.instance is read.
		shadowOf(Looper.getMainLooper()).idle();
		view = GameView.instance;
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	/**
	 * Turns a base-coordinate point into screen pixels: x has transX subtracted then is scaled, y
	 * is only scaled; with transX 0 and scale 0.5, base (1750, 50) becomes (875, 25).
	 */
	void tap(float x, float y) {
		for (int action : new int[] { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP })
			view.onTouchEvent(MotionEvent.obtain(0, 0, action, (x - view.transX) * view.scaleX,
					y * view.scaleY, 0));
	}

	@Test
	public void clickSoundFollowsSoundFlag() {
		ShadowSoundPool pool = shadowOf(Screen.soundManager.pool);
		pool.clearPlayed();
		GameView.sound = false;
		// The point that opens the leaderboard in GameTest; with sound off its click must stay
		// silent.
		tap(1750, 50);
		assertFalse(pool.wasResourcePlayed(R.raw.button3));
		GameView.sound = true;
		tap(1750, 50);
		assertTrue(pool.wasResourcePlayed(R.raw.button3));
	}

	@Test
	public void setScreenMakesItCurrent() {
		// Cleared first, so the assertion can pass only if setScreen itself assigns view.screen.
		view.screen = null;
		Screen.setScreen("GameScreen");
		assertSame(Screen.screens.get("GameScreen"), view.screen);
	}

	@Test
	public void showMessageToastsFromAnyThread() throws Exception {
		// Called off the main thread; the toast text shows up only after the main looper is idled
		// below.
		Thread timer = new Thread(() -> GameView.showMessage("hello"));
		timer.start();
		timer.join();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("hello", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void vibrateRespectsFlag() {
		Vibrator vibrator = (Vibrator) view.getContext().getSystemService(Context.VIBRATOR_SERVICE);
		GameView.vibration = false;
		// Different durations, so the 100 ms check can't be met by the first, disabled call.
		GameView.vibrate(300);
		assertFalse(shadowOf(vibrator).isVibrating());
		GameView.vibration = true;
		GameView.vibrate(100);
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
	}

	@Test
	public void audioClipLoads() {
		assertNotNull(GameView.getAudioClip(R.raw.unicycle).player);
	}
}
