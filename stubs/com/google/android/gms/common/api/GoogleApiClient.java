// Stand-in for Google Play services (not served): connects to the device's "com.google" account.
package com.google.android.gms.common.api;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.common.ConnectionResult;
import java.util.ArrayList;
import java.util.List;

public class GoogleApiClient {
	public interface ConnectionCallbacks {
		void onConnected(Bundle connectionHint);
		void onConnectionSuspended(int cause);
	}

	public interface OnConnectionFailedListener {
		void onConnectionFailed(ConnectionResult result);
	}

	public static class Builder {
		private final Context context;
		private final List<ConnectionCallbacks> callbacks = new ArrayList<>();
		private final List<OnConnectionFailedListener> failedListeners = new ArrayList<>();

		public Builder(Context context) {
			this.context = context;
		}

		public Builder addConnectionCallbacks(ConnectionCallbacks callback) {
			callbacks.add(callback);
			return this;
		}

		public Builder addOnConnectionFailedListener(OnConnectionFailedListener listener) {
			failedListeners.add(listener);
			return this;
		}

		/** The stand-in serves the one account whatever the APIs and scopes. */
		public Builder addApi(Object api) {
			return this;
		}

		public Builder addScope(Object scope) {
			return this;
		}

		public GoogleApiClient build() {
			return new GoogleApiClient(this);
		}
	}

	private final Context context;
	private final List<ConnectionCallbacks> callbacks;
	private final List<OnConnectionFailedListener> failedListeners;
	private volatile boolean connected;
	private volatile boolean connecting;
	private volatile Account account;

	private GoogleApiClient(Builder b) {
		context = b.context;
		callbacks = b.callbacks;
		failedListeners = b.failedListeners;
	}

	public void connect() {
		if (connected || connecting) return;
		connecting = true;
		new Handler(Looper.getMainLooper()).post(this::finishConnect);
	}

	private void finishConnect() {
		// Connecting only looks up the device's com.google accounts and takes the first, unlike
		// the real client, which connects to Google Play services. With no account, the failure's
		// resolution is the system account chooser.
		Account[] accounts = AccountManager.get(context).getAccountsByType("com.google");
		connecting = false;
		if (accounts.length > 0) {
			account = accounts[0];
			connected = true;
			for (ConnectionCallbacks c : callbacks) c.onConnected(null);
		} else {
			connected = false;
			PendingIntent resolution = PendingIntent.getActivity(context, 0,
					AccountManager.newChooseAccountIntent(null, null, new String[] {"com.google"}, null, null, null, null),
					PendingIntent.FLAG_IMMUTABLE);
			for (OnConnectionFailedListener l : failedListeners) l.onConnectionFailed(new ConnectionResult(resolution));
		}
	}

	public void reconnect() {
		connected = false;
		account = null;
		connect();
	}

	public boolean isConnected() {
		return connected;
	}

	public boolean isConnecting() {
		return connecting;
	}

	public Account getAccount() {
		return connected ? account : null;
	}
}
