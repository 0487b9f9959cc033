// Stand-in for Google Play services (a sign-in service, not rebuilt here): a client that only
// remembers whether it was connected; no account is signed in.
package com.google.android.gms.common.api;

import android.content.Context;

public class GoogleApiClient {
	boolean connected;

	public void connect() {
		connected = true;
	}

	public void disconnect() {
		connected = false;
	}

	public static class Builder {
		public Builder(Context context) {
		}

		public Builder addApi(Api api) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient();
		}
	}
}
