package fenrera;

import android.content.Context;
import android.media.SoundPool;

/**
 * Short sounds, such as button clicks, played from a SoundPool.
 */
public class SoundManager {
	Context ctx;
	SoundPool pool;

	public SoundManager(Context context) {
		ctx = context;
		pool = new SoundPool.Builder().setMaxStreams(4).build();
	}

	/**
	 * Loads a raw resource and returns the id that playSound plays.
	 */
	public int loadSound(int res) {
		return pool.load(ctx, res, 1);
	}

	public void playSound(int id, float volume) {
		pool.play(id, volume, volume, 1, 0, 1);
	}
}
