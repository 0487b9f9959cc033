/*
 * Robolectric tests of Let's Roll through its real activity: setup launches LetsRollActivity and
 * takes its GameScreen, and helpers turn base-coordinate points into MotionEvents sent to the
 * GameView. Tests that step physics first cancel the shared frame timer under GameView.lock, then
 * call gs.update with a fixed 0.05 s step, so results do not depend on wall time. They cover help,
 * pushing, falling each way, share and restart, a balancing controller, sound, leaderboard,
 * lifecycle and friends' photos.
 */
package telrafen.game.letsroll;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import fenrera.GameView;

@RunWith(RobolectricTestRunner.class)
public class GameTest {
	ActivityController<LetsRollActivity> controller;
	LetsRollActivity act;
	GameScreen gs;

	@Before
	public void launch() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		controller = Robolectric.buildActivity(LetsRollActivity.class).setup();
		shadowOf(Looper.getMainLooper()).idle();
		act = controller.get();
		gs = (GameScreen) act.view.screen;
	}

	@After
	public void close() {
		controller.pause().stop().destroy();
	}

	/** A touch at base coordinates, through the GameView as Android delivers it. */
	void touch(int action, float x, float y) {
		GameView v = act.view;
		// Subtracting transX and then scaling maps base coordinates to screen pixels, the inverse
		// of what the view applies to incoming touches.
		v.onTouchEvent(MotionEvent.obtain(0, 0, action, (x - v.transX) * v.scaleX, y * v.scaleY, 0));
	}

	void tap(float x, float y) {
		touch(MotionEvent.ACTION_DOWN, x, y);
		touch(MotionEvent.ACTION_UP, x, y);
	}

	/** Stops the frame timer, so that frames run only from the test. */
	void stopTimer() {
		// Holding the lock keeps the cancel from interleaving with any code that synchronizes on
		// GameView.lock.
		synchronized (GameView.lock) {
			GameView.mUpdateTimer.cancel();
		}
	}

	/** Runs the frames that the timer would, until the run ends. */
	void play() {
		stopTimer();
		// At most 400 steps of 0.05 s, 20 simulated seconds; the loop ends as soon as a fall
		// clears running.
		for (int i = 0; i < 400 && gs.running; i++)
			gs.update(0.05f);
	}

	@Test
	public void startShowsHelpAndPlaysTheme() {
		Intent launcher = act.getPackageManager().getLaunchIntentForPackage(act.getPackageName());
		assertEquals(LetsRollActivity.class.getName(), launcher.getComponent().getClassName());
		assertSame(act.view, GameView.instance);
		assertTrue(gs.initialScreen);
		assertTrue(GameScreen.theme.isPlaying());
		assertNotNull(GameView.mUpdateTimer);
	}

	@Test
	public void onlyStartAreaClosesHelp() {
		// Inside the tap square and then outside the start area: neither leaves help nor sets a
		// push.
		tap(1670, 640);
		tap(700, 850);
		assertTrue(gs.initialScreen);
		assertEquals(0, gs.stick.dir);
		tap(780, 770);
		assertFalse(gs.initialScreen);
	}

	@Test
	public void holdingTheSquarePushesBack() {
		stopTimer();
		// The point the other tests use to leave the help screen and begin a run.
		tap(960, 850);
		touch(MotionEvent.ACTION_DOWN, 1670, 640);
		assertEquals(-1, gs.stick.dir);
		assertFalse(gs.press);
		touch(MotionEvent.ACTION_UP, 1670, 640);
		assertEquals(0, gs.stick.dir);
	}

	@Test
	public void leftAloneItFallsForwardThenShareAndRestart() {
		tap(960, 850);
		// Alone, gravity grows the 0.05 rad start lean: the first step gives angularSpeed
		// 3·sin(0.05)·0.05 ≈ 0.0075, angle ≈ 0.050375 and pos.x ≈ 1500·0.050375·0.05 ≈ 3.78, so
		// the wheel rolls forward until the lean passes 1 rad.
		play();
		assertFalse(gs.running);
		assertTrue(gs.stick.angle > 0);
		assertTrue(gs.stick.dist > 500);
		// Stick.update copies dist into maxDist when it beats the old best.
		assertEquals(gs.stick.dist, gs.maxDist);
		int best = gs.maxDist;
		tap(870, 650);
		// The chooser carries the ACTION_SEND intent in EXTRA_INTENT.
		Intent chooser = shadowOf(act).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(GameScreen.getDist(best) + "m", send.getStringExtra(Intent.EXTRA_TEXT));
		tap(1470, 645);
		assertTrue(gs.running);
		assertEquals(0, gs.stick.dist);
		// init resets dist to 0, while maxDist is kept across runs.
		assertEquals(best, gs.maxDist);
		// restart and share are inactive again, so the press reaches the tap square
		touch(MotionEvent.ACTION_DOWN, 1520, 600);
		assertEquals(-1, gs.stick.dir);
		tap(870, 650);
		// Share was deactivated by the restart, so this tap starts no activity.
		assertNull(shadowOf(act).getNextStartedActivity());
	}

	@Test
	public void heldDownItFallsBackward() {
		tap(960, 850);
		// Holding sets dir to -1, a push of -3 that outweighs gravity's 3·sin(0.05) ≈ 0.15, so the
		// lean goes negative and the wheel rolls back; dist ends below 0 and never beats maxDist.
		touch(MotionEvent.ACTION_DOWN, 1670, 640);
		play();
		assertFalse(gs.running);
		assertTrue(gs.stick.angle < 0);
		assertEquals(0, gs.maxDist);
	}

	@Test
	public void aPlayerWhoBalancesKeepsRolling() {
		tap(960, 850);
		stopTimer();
		for (int i = 0; i < 1200; i++) {
			Stick st = gs.stick;
			// Presses when the lean passes 0.35 rad or tips forward faster than 0.6 rad/s,
			// releases below 0.15 rad or when tipping back faster than 0.4 rad/s; this band keeps
			// the lean well under fallAngle 1 for 1200 steps, 60 simulated seconds.
			if (st.dir == 0 && (st.angle > 0.35f || st.angularSpeed > 0.6f))
				touch(MotionEvent.ACTION_DOWN, 1670, 640);
			else if (st.dir == -1 && (st.angle < 0.15f || st.angularSpeed < -0.4f))
				touch(MotionEvent.ACTION_UP, 1670, 640);
			gs.update(0.05f);
		}
		assertTrue(gs.running);
		// The run must have rolled more than 20 × GameScreen.resolution base px forward.
		assertTrue(gs.stick.dist > 20 * GameScreen.resolution);
	}

	@Test
	public void soundButtonTogglesMusic() {
		// Each tap on this point flips GameView.sound and starts or stops the theme with it.
		tap(1600, 50);
		assertFalse(GameView.sound);
		assertFalse(GameScreen.theme.isPlaying());
		tap(1600, 50);
		assertTrue(GameView.sound);
		assertTrue(GameScreen.theme.isPlaying());
	}

	@Test
	public void scoreboardOpensLeaderboard() {
		tap(1750, 50);
		ShadowActivity.IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
		assertEquals("com.google.android.gms.games.LEADERBOARDS", started.intent.getAction());
	}

	@Test
	public void backIsSwallowed() {
		act.onBackPressed();
		// The activity must not be finishing after Back.
		assertFalse(act.isFinishing());
	}

	@Test
	public void pauseAndResumeStopAndStartTimerAndMusic() {
		controller.pause();
		// Pause must clear the shared timer and stop the theme; resume must bring both back.
		assertNull(GameView.mUpdateTimer);
		assertFalse(GameScreen.theme.isPlaying());
		controller.resume();
		assertNotNull(GameView.mUpdateTimer);
		assertTrue(GameScreen.theme.isPlaying());
	}

	@Test
	public void friendJoinsOnlyWithPhotoAndOpensPlayerCard() throws Exception {
		// friends is static, so entries from earlier tests are cleared first.
		Friend.friends.clear();
		File png = File.createTempFile("photo", ".png");
		try (FileOutputStream out = new FileOutputStream(png)) {
			// The flag bitmap written as PNG gives a photo that decodes, while the text file below
			// does not.
			gs.flag.compress(android.graphics.Bitmap.CompressFormat.PNG, 100, out);
		}
		File text = File.createTempFile("photo", ".txt");
		Files.writeString(text.toPath(), "not an image");
		Friend friend = new Friend(null, "a", 12, Uri.fromFile(png), act);
		new Friend(null, "b", 3, Uri.fromFile(text), act);
		// Only the Friend whose photo decodes joins the list, and its picture keeps the flag's
		// width.
		assertEquals(1, Friend.friends.size());
		assertSame(friend, Friend.friends.get(0));
		assertEquals(gs.flag.getWidth(), friend.picture.getWidth());
		friend.openPlayerCard();
		// The player card is started for a result with request code 1002.
		assertEquals(1002, shadowOf(act).getNextStartedActivityForResult().requestCode);
	}
}
