// Stand-in for Google Play services (not served): receives a Result on the main thread.
package com.google.android.gms.common.api;

public interface ResultCallback {
	void onResult(Result result);
}
