// Stand-in for Google Play services (not served): thrown when no auth token is available.
package com.google.android.gms.auth;

public class GoogleAuthException extends Exception {
	public GoogleAuthException(String message) {
		super(message);
	}
}
