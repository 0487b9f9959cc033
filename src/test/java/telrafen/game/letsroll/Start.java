package telrafen.game.letsroll;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;

import java.io.FileOutputStream;

/**
 * The start (README): Robolectric stands in for Android and launches the game, its timer runs for
 * about two seconds, and what the GameView shows goes to target/screen.png. The test run leaves it
 * out.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
	@Test
	public void start() throws Exception {
		// The host's part: Android knows the theme's media.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
		LetsRollActivity act = Robolectric.buildActivity(LetsRollActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		Thread.sleep(2000);
		Bitmap shot = Bitmap.createBitmap(act.view.getWidth(), act.view.getHeight(),
				Bitmap.Config.ARGB_8888);
		act.view.draw(new Canvas(shot));
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			shot.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("The game's screen is in target/screen.png");
	}
}
