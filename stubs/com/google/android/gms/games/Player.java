// Stand-in for Google Play Games (a sign-in service, not rebuilt here): a player, kept and handed on.
package com.google.android.gms.games;

public interface Player {
}
