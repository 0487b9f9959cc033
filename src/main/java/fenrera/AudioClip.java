package fenrera;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * A raw sound resource loaded into a MediaPlayer.
 */
public class AudioClip {
	MediaPlayer player;

	public AudioClip(Context ctx, int res) {
		player = MediaPlayer.create(ctx, res);
	}
}
