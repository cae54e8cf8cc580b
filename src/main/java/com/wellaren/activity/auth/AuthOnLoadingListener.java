/*
 * Callback through which auth fragments ask their host to show its loading indicator.
 */
package com.wellaren.activity.auth;

/** Implemented by the host of the auth fragments to show that a request is running. */
public interface AuthOnLoadingListener {
	void onLoadingStart();
}
