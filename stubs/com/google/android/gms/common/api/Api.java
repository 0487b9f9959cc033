// Stand-in for Google Play services (a sign-in service, not rebuilt here): the type of Games.API.
package com.google.android.gms.common.api;

public final class Api {
}
