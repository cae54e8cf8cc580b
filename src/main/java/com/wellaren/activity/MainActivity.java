/*
 * Hosts the account screen of the first configured forum and, on a first start with no auth
 * session, also opens the login screen over it. A forum sign-in or sign-up that returns RESULT_OK
 * replaces the account fragment, so the screen is rebuilt for the new state.
 */
package com.wellaren.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.islam.group.R;
import com.wellaren.activity.auth.AuthActivity;
import com.wellaren.context.ApplicationContext;
import com.wellaren.forum.account.ForumAccountFragment;

/** The launcher: the forum module's account screen, and the login screen while there is no session. */
public final class MainActivity extends AppCompatActivity {
	private long moduleId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_host);
		ApplicationContext appContext = (ApplicationContext) getApplicationContext();
		// Always the first forum of the settings, so the settings must hold at least one forum or
		// this throws.
		moduleId = appContext.settings.forums.get(0).id;
		// Only on a first creation: after a recreation the fragment manager restores the fragment
		// itself, and the login screen is not opened again.
		if (savedInstanceState == null) {
			refreshNavigation();
			if (appContext.authManager.session == null) {
				startActivity(new Intent(this, AuthActivity.class));
			}
		}
	}

	/** Shows the module's account screen afresh. */
	public void refreshNavigation() {
		ForumAccountFragment fragment = new ForumAccountFragment();
		Bundle args = new Bundle();
		args.putLong("ARG_MODULE_ID", moduleId);
		fragment.setArguments(args);
		// replace rather than add, so each refresh leaves exactly one account fragment in the
		// container.
		getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, fragment).commit();
	}

	/** Forum sign-in (3) and sign-up (7) report here. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if ((requestCode == 3 || requestCode == 7) && resultCode == RESULT_OK) {
			refreshNavigation();
		}
	}
}
