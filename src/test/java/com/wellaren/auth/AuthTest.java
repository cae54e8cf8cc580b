/*
 * Tests AuthActivity's login, sign-up and login-help screens under Robolectric. googleAccount puts
 * an account and, optionally, a token into Robolectric's AccountManager. The stub GoogleApiClient
 * finds that account there, and the stub GoogleAuthUtil peeks the token there. googleLogin opens
 * the screen and clicks the Google button. Outcomes are read from the latest toast, from whether
 * the Activity is finishing, and from app.authManager.session.
 */
package com.wellaren.auth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.islam.group.R;
import com.wellaren.AppTest;
import com.wellaren.activity.auth.AuthActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class AuthTest extends AppTest {
	/**
	 * Tokens are stored under this scope, so it must match the scope the login asks for, or
	 * peekAuthToken finds nothing.
	 */
	private static final String SCOPE = "audience:server:client_id:YOUR_CLIENT_ID.apps.googleusercontent.com";
	private final Account account = new Account("amina@example.org", "com.google");

	private AuthActivity open() {
		AuthActivity activity = Robolectric.setupActivity(AuthActivity.class);
		settle();
		return activity;
	}

	/** The device's Google account, with a token for the login's scope unless token is null. */
	private void googleAccount(String token) {
		shadowOf(AccountManager.get(app)).addAccount(account);
		if (token != null) {
			// An empty token is still stored and peeked as "" rather than null, so it reaches
			// StubServer's /auth/login, which answers REFUSED. With null, no token is stored and
			// getToken throws GoogleAuthException.
			AccountManager.get(app).setAuthToken(account, SCOPE, token);
		}
	}

	private AuthActivity googleLogin() {
		AuthActivity activity = open();
		activity.findViewById(R.id.google_login).performClick();
		settle();
		return activity;
	}

	@Test
	public void loginScreenShowsTheLogoAndGoogleOnly() {
		AuthActivity activity = open();
		assertEquals(R.drawable.app_logo,
				shadowOf(((ImageView) activity.findViewById(R.id.app_logo)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.google_login).getVisibility());
		for (int id : new int[] {R.id.auth_login, R.id.facebook_login, R.id.twitter_login}) {
			assertEquals(View.GONE, activity.findViewById(id).getVisibility());
		}
	}

	@Test
	public void googleLoginGetsASessionFromTheAuthServer() {
		googleAccount("google-token");
		AuthActivity activity = googleLogin();
		// SUCCESS is the status StubServer's /auth/login gives for any non-empty token.
		assertEquals("SUCCESS", ShadowToast.getTextOfLatestToast());
		assertNotNull(app.authManager.session);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refusedOrMissingTokenFails() {
		googleAccount("");
		AuthActivity refused = googleLogin();
		assertEquals("failed", ShadowToast.getTextOfLatestToast());
		assertFalse(refused.isFinishing());
		// Clears the first failed toast, so the next assertion can pass only on a new one.
		ShadowToast.reset();
		// Dropping the cached "" leaves no token, so this attempt fails in getToken instead of at
		// the server. Both ways must leave no session.
		AccountManager.get(app).invalidateAuthToken("com.google", "");
		assertFalse(googleLogin().isFinishing());
		assertEquals("failed", ShadowToast.getTextOfLatestToast());
		assertNull(app.authManager.session);
	}

	@Test
	public void withoutAccountTheResolutionIsStartedAndItsResultReconnects() {
		AuthActivity activity = googleLogin();
		// With no account the stub client fails to connect, and the screen starts the failure's
		// resolution with request code 0, the code the results below use.
		assertEquals(0, shadowOf(activity).getLastIntentSenderRequest().requestCode);
		AuthLoginFragment login = (AuthLoginFragment) activity.getSupportFragmentManager()
				.findFragmentById(R.id.fragment_container);
		shadowOf(activity).callOnActivityResult(0, Activity.RESULT_CANCELED, null);
		settle();
		assertFalse(login.signInRequested);

		googleAccount("google-token");
		// After the account is added, RESULT_OK for request 0 lets the screen connect again, so
		// the next click signs in.
		shadowOf(activity).callOnActivityResult(0, Activity.RESULT_OK, null);
		settle();
		activity.findViewById(R.id.google_login).performClick();
		settle();
		assertEquals("SUCCESS", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.isFinishing());
	}

	@Test
	public void signupChecksEachFieldInTurn() {
		AuthActivity activity = open();
		activity.onSignupRequested();
		settle();
		// Each step names the input to fill (null for none), its text, and the toast expected
		// after the click. Inputs stay filled, so each step gets one check further: "abc" has 3
		// characters, under 6, and "salam124" differs from "salam123".
		String[][] steps = {{null, null, "Please enter a username."},
				{"signup_username_input", "amina", "Please enter a password."},
				{"signup_password_input", "abc", "The password must be at least 6 characters long."},
				{"signup_password_input", "salam123", "Please enter your password again."},
				{"signup_confirm_password_input", "salam124", "The passwords do not match."},
				{"signup_confirm_password_input", "salam123", "Please enter your email address."},
				{"signup_email_input", "amina@example.org", "Please enter your name."}};
		for (String[] step : steps) {
			if (step[0] != null) {
				((EditText) activity.findViewById(activity.getResources().getIdentifier(step[0], "id",
						activity.getPackageName()))).setText(step[1]);
			}
			activity.findViewById(R.id.create_account).performClick();
			assertEquals(step[2], ShadowToast.getTextOfLatestToast());
		}
	}

	@Test
	public void loginHelpNeedsAnEmailThenShowsLoading() {
		AuthActivity activity = open();
		// commitNow puts the help fragment in place at once, so its views can be found straight
		// away.
		activity.getSupportFragmentManager().beginTransaction()
				.replace(R.id.fragment_container, AuthLoginHelpFragment.newInstance(new android.os.Bundle())).commitNow();
		activity.findViewById(R.id.login_help_submit).performClick();
		assertEquals("Please enter your email address.", ShadowToast.getTextOfLatestToast());
		// An empty email stops at the check, so loading is never shown.
		assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
		((EditText) activity.findViewById(R.id.login_help_email_input)).setText("amina@example.org");
		activity.findViewById(R.id.login_help_submit).performClick();
		assertEquals(View.VISIBLE, activity.findViewById(R.id.loading).getVisibility());
	}
}
