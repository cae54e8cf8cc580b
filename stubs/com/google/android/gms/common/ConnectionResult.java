// Stand-in for Google Play services (not served): a failed connection with an optional resolution.
package com.google.android.gms.common;

import android.app.PendingIntent;

public class ConnectionResult {
	private final PendingIntent resolution;

	public ConnectionResult(PendingIntent resolution) {
		this.resolution = resolution;
	}

	public boolean hasResolution() {
		return resolution != null;
	}

	public PendingIntent getResolution() {
		return resolution;
	}
}
