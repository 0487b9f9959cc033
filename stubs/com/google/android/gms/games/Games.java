// Stand-in for Google Play Games (a sign-in service, not rebuilt here): the API token and the
// intents that open its screens. Nothing on this machine answers them.
package com.google.android.gms.games;

import android.content.Intent;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class Games {
	public static final Api API = new Api();

	public static final class Players {
		public static Intent getCompareProfileIntent(GoogleApiClient client, Player player) {
			return new Intent("com.google.android.gms.games.COMPARE_PROFILE");
		}
	}

	public static final class Leaderboards {
		public static Intent getAllLeaderboardsIntent(GoogleApiClient client) {
			return new Intent("com.google.android.gms.games.LEADERBOARDS");
		}
	}
}
