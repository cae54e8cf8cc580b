/*
 * Shared helpers for the auth fragments: long toasts from a string resource or text, and a loading
 * callback to the host.
 */
package com.wellaren.auth;

import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.wellaren.activity.auth.AuthOnLoadingListener;

/**
 * Base of the auth fragments: toasts and the loading indicator of the host activity.
 */
public abstract class AuthFragment extends Fragment {
	protected AuthOnLoadingListener onLoadingListener;

	protected void showToast(int id) {
		showToast(getString(id));
	}

	protected void showToast(CharSequence message) {
		Toast.makeText(getActivity(), message, Toast.LENGTH_LONG).show();
	}

	protected void loadingStart() {
		// onLoadingListener stays null until a subclass sets it, and until then no loading
		// indicator is shown.
		if (onLoadingListener != null) {
			onLoadingListener.onLoadingStart();
		}
	}
}
