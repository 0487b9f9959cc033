/*
 * Hosts the game: onCreate builds the Play Games client and a GameView that shows a GameScreen,
 * then the lifecycle callbacks connect and disconnect the client and pause or resume the view.
 * Back presses go to the current screen, and two helpers open a share chooser or the leaderboard
 * screen.
 */
package telrafen.game.letsroll;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.games.Games;

import fenrera.GameView;

/**
 * The launcher activity: shows a GameView on a GameScreen and joins the game to Android and Play
 * Games.
 */
public class LetsRollActivity extends Activity {
	public static LetsRollActivity lrAct;
	public GoogleApiClient mGoogleApiClient;
	GameView view;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before the view is built, so lrAct already holds this activity while the GameScreen
		// constructor runs.
		lrAct = this;
		mGoogleApiClient = new GoogleApiClient.Builder(this).addApi(Games.API).build();
		view = new GameView(this, new GameScreen(this, true, true));
		setContentView(view);
	}

	@Override
	protected void onStart() {
		super.onStart();
		mGoogleApiClient.connect();
	}

	@Override
	protected void onStop() {
		super.onStop();
		mGoogleApiClient.disconnect();
	}

	@Override
	protected void onPause() {
		super.onPause();
		view.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		view.resume();
	}

	@Override
	public void onBackPressed() {
		// super is not called, so Android's default finish never runs; the current screen alone
		// decides what Back does.
		view.screen.onBackPressed();
	}

	public void shareScore(String score) {
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_TEXT, score);
		startActivity(Intent.createChooser(send, null));
	}

	public void showLeaderBoard() {
		// Request code 1001 tags this start; the tests check only the intent's action.
		startActivityForResult(Games.Leaderboards.getAllLeaderboardsIntent(mGoogleApiClient), 1001);
	}
}
