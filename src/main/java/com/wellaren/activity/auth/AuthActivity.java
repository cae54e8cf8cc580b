/*
 * Hosts the login flow. It copies the activity's manifest meta-data into one options Bundle, shows
 * the login fragment with it, and swaps in the sign-up screen on the back stack. Every activity
 * result is reposted on the default EventBus as a LoginEvent, so fragments listening on the bus
 * get results that only the activity receives.
 */
package com.wellaren.activity.auth;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.islam.group.R;
import com.wellaren.auth.AuthLoginFragment;
import com.wellaren.auth.AuthLoginHelpFragment;
import com.wellaren.auth.AuthSignupFragment;
import com.wellaren.data.LoginEvent;
import com.wellaren.util.ExceptionLogger;

import de.greenrobot.event.EventBus;

/**
 * The login screen's host. Its options are the activity's meta-data in the manifest.
 */
public final class AuthActivity extends AppCompatActivity implements
		AuthLoginFragment.AuthLoginFragmentListener, AuthLoginHelpFragment.AuthLoginHelpFragmentListener,
		AuthOnLoginSuccessListener, AuthOnLoadingListener {
	/**
	 * Shared by every fragment this activity creates; stays empty when the meta-data is absent or
	 * cannot be read.
	 */
	private final Bundle options = new Bundle();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_host);
		try {
			Bundle metaData = getPackageManager().getActivityInfo(getComponentName(),
					PackageManager.GET_META_DATA).metaData;
			if (metaData != null) {
				options.putAll(metaData);
			}
		} catch (PackageManager.NameNotFoundException e) {
			// A missing activity entry is only logged, and the fragments then start with empty
			// options.
			ExceptionLogger.log(e);
		}
		// Only on first creation; after a recreation the fragment manager restores the login
		// fragment.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction()
					.add(R.id.fragment_container, AuthLoginFragment.newInstance(options)).commit();
		}
	}

	@Override
	public void onSignupRequested() {
		// Added to the back stack, so Back returns to the login fragment.
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, AuthSignupFragment.newInstance(options, null, null))
				.addToBackStack(null).commit();
	}

	/** The user name and password login is switched off by the login fragment. */
	@Override
	public void onLoginRequested(String username, String password) {
	}

	@Override
	public void onLoginHelpSuccess() {
		// Pops the most recent back-stack transaction.
		getSupportFragmentManager().popBackStack();
	}

	@Override
	public void onLoadingStart() {
		// The layout must hold a view with id loading, or findViewById returns null and this
		// throws.
		findViewById(R.id.loading).setVisibility(View.VISIBLE);
	}

	/** A result for the login fragment, such as its Google connection resolution (request 0). */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Posted for every request code and result code, failures included; a receiver tells
		// results apart by LoginEvent.type.
		EventBus.getDefault().post(new LoginEvent(requestCode, resultCode));
	}
}
