/*
 * Builds the login screen from the configuration bundle passed to newInstance and runs a Google
 * sign-in flow against the app's own login service. The Google button calls signIn, which sets
 * signInRequested and connects googleApiClient if needed. onConnected then starts GoogleLoginTask,
 * which gets a Google ID token in the background, sends it in a LoginRequest, and on a "SUCCESS"
 * status stores the session and finishes the host activity. Connection failures launch the Play
 * services resolution intent, guarded by connectionResolving. A type 0 LoginEvent from EventBus
 * clears that flag and reconnects.
 */
package com.wellaren.auth;

import android.accounts.Account;
import android.app.Activity;
import android.content.IntentSender;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellaren.activity.auth.AuthConfig;
import com.wellaren.activity.auth.AuthOnLoadingListener;
import com.wellaren.activity.auth.AuthOnLoginSuccessListener;
import com.wellaren.context.ApplicationContext;
import com.wellaren.data.LoginEvent;
import com.wellaren.data.login.LoginRequest;
import com.wellaren.data.login.LoginResponse;
import com.wellaren.task.BaseTask;
import com.google.android.gms.auth.GoogleAuthException;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.Plus;
import com.google.android.gms.plus.model.people.Person;
import com.islam.group.R;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.util.UUID;

/**
 * Shows the user login screen. Activities using this fragment must implement
 * the {@link AuthLoginFragment.AuthLoginFragmentListener} interface.
 */
public final class AuthLoginFragment extends AuthFragment implements
		GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener,
		ResultCallback {
    /**
     * Application object cast to ApplicationContext in onCreate; GoogleLoginTask reaches
     * authManager through it for both the service call and the session.
     */
    private ApplicationContext applicationContext;
	/**
	 * Created in onCreate but not connected there; connection starts in signIn or after a
	 * LoginEvent.
	 */
	GoogleApiClient googleApiClient;
    /**
     * True from launching a resolution intent until a type 0 LoginEvent or a failed launch, so
     * repeated onConnectionFailed calls in between launch nothing.
     */
    private boolean connectionResolving;
    
    /**
     * Set as soon as Google sign-in is requested, and cleared when the login task starts for it or
     * by a type 0 LoginEvent whose result code is not RESULT_OK.
     */
    boolean signInRequested;

	EditText usernameInput;
	EditText passwordInput;
	private View loginButtonContainer;
	private Button loginButton;
	private Button signupButton;
	private TextView loginHelpButton;
	private Button facebookButton;
	private Button twitterButton;
	private Button googleButton;
	AuthConfig authConfig;
	/**
	 * Host activity, assigned in onAttach; the signup button calls it.
	 */
	AuthLoginFragmentListener listener;
    private AuthOnLoginSuccessListener onLoginSuccessListener;

	/**
	 * The AuthLoginFragmentListener interface must be implemented by activities
	 * that reference this Fragment.
	 */
	public interface AuthLoginFragmentListener {
		void onSignupRequested();

		void onLoginRequested(String username, String password);

	}

	/**
	 * Creates a new instance of the fragment with the app-customized
	 * configuration options.
	 * 
	 * @param configOptions
	 *            app-customized configuration options
	 */
	public static AuthLoginFragment newInstance(Bundle configOptions) {
		// Arguments are only read later, by AuthConfig.fromBundle in onCreateView.
		AuthLoginFragment loginFragment = new AuthLoginFragment();
		loginFragment.setArguments(configOptions);

		return loginFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Throws ClassCastException unless the application class is ApplicationContext.
		applicationContext = (ApplicationContext) getActivity().getApplicationContext();

		// This fragment is both the connection and the failure callback, so onConnected and
		// onConnectionFailed drive the sign-in state below.
		googleApiClient = new GoogleApiClient.Builder(getActivity())
				.addConnectionCallbacks(this)
				.addOnConnectionFailedListener(this)
				.addApi(Plus.API)
				.addScope(Plus.SCOPE_PLUS_PROFILE)
				.addScope(Plus.SCOPE_PLUS_LOGIN).build();

		// EventBus throws when a subscriber registers twice, so the check keeps a repeated
		// onCreate from failing.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Rebuilt on every view creation, then two options are overridden before any of them is
		// read.
		authConfig = AuthConfig.fromBundle(getArguments(), getActivity());
		authConfig.setEmailAsUsername(false);
		authConfig.setLoginEnabled(false);
		View v = inflater.inflate(R.layout.auth_login_fragment, container,
				false);
		ImageView logo = v.findViewById(R.id.app_logo);

		loginButtonContainer = v.findViewById(R.id.auth_login);

		usernameInput = v.findViewById(R.id.login_username_input);
		passwordInput = v.findViewById(R.id.login_password_input);
		loginHelpButton = v.findViewById(R.id.auth_login_help);
		loginButton = v.findViewById(R.id.auth_login_button);
		signupButton = v.findViewById(R.id.auth_signup_button);
		facebookButton = v.findViewById(R.id.facebook_login);
		twitterButton = v.findViewById(R.id.twitter_login);
		googleButton = v.findViewById(R.id.google_login);

		if (logo != null && authConfig.appLogo != null) {
			logo.setImageResource(authConfig.appLogo);
		}

		boolean buttonsEnabled = authConfig.loginEnabled != null && authConfig.loginEnabled;

		if (buttonsEnabled) {
			if (usernameInput == null) {
				getString(R.string.auth_login_warning_layout_missing_username_field);
			}
			if (passwordInput == null) {
				getString(R.string.auth_login_warning_layout_missing_password_field);
			}
			if (loginButton == null) {
				getString(R.string.auth_login_warning_layout_missing_login_button);
			}
			if (signupButton == null) {
				getString(R.string.auth_login_warning_layout_missing_signup_button);
			}
			if (loginHelpButton == null) {
				getString(R.string.auth_login_warning_layout_missing_login_help_button);
			}

			// The username/password section is shown only when all five views exist in the
			// inflated layout.
			boolean buttonsLayoutEnabled = usernameInput != null && passwordInput != null
					&& loginButton != null && signupButton != null
					&& loginHelpButton != null;

			if (!buttonsLayoutEnabled) {
				getString(R.string.auth_login_warning_disabled_username_password_login);
			}
			buttonsEnabled = buttonsLayoutEnabled;
		}

		if (buttonsEnabled) {
			loginButtonContainer.setVisibility(View.VISIBLE);

			
			if (authConfig.isEmailAsUsername()) {
				usernameInput.setHint(R.string.auth_email_input_hint);
				usernameInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			}

			if (authConfig.loginButtonText != null) {
				loginButton.setText(authConfig.loginButtonText);
			}
			// Fields are checked in order: an empty username wins over an empty password. For
			// example, both empty shows only the username or email toast.
			loginButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					String username = usernameInput.getText().toString();
					String password = passwordInput.getText().toString();

					// Validate the login data
					boolean validationError = false;
					// Placeholder only; it is replaced on every path that sets validationError.
					int validationErrorMessage = 0;
					if (username.length() == 0) {
						validationError = true;
						if (authConfig.isEmailAsUsername()) {
							validationErrorMessage = R.string.auth_no_email_toast;
						} else {
							validationErrorMessage = R.string.auth_no_username_toast;
						}
					} else if (password.length() == 0) {
						validationError = true;
						validationErrorMessage = R.string.auth_no_password_toast;
					}
					if (validationError) {
						showToast(validationErrorMessage);
						return;
					}
				}
			});

			if (authConfig.signupButtonText != null) {
				signupButton.setText(authConfig.signupButtonText);
			}
			signupButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View w) {
					listener.onSignupRequested();
				}
			});

			if (authConfig.loginHelpText != null) {
				loginHelpButton.setText(authConfig.loginHelpText);
			}
			loginHelpButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View w) {
				}
			});
		}

		// Same pattern as above: a null flag or a missing button in the layout leaves Facebook
		// login hidden.
		boolean isFacebookLoginEnabled = authConfig.facebookLoginEnabled != null
				&& authConfig.facebookLoginEnabled;

		if (isFacebookLoginEnabled) {
			if (facebookButton == null) {
				isFacebookLoginEnabled = false;
				getString(R.string.auth_login_warning_disabled_facebook_login);
			}
		}

		if (isFacebookLoginEnabled) {
			facebookButton.setVisibility(View.VISIBLE);

			if (authConfig.facebookLoginButtonText != null) {
				facebookButton.setText(authConfig.facebookLoginButtonText);
			}

			facebookButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View w) {
				}

			});
		}

		boolean isTwitterEnabled = authConfig.twitterLoginEnabled != null
				&& authConfig.twitterLoginEnabled;
		if (isTwitterEnabled) {
			if (twitterButton == null) {
				isTwitterEnabled = false;
				getString(R.string.auth_login_warning_disabled_twitter_login);
			}
		}

		if (isTwitterEnabled) {
			twitterButton.setVisibility(View.VISIBLE);

			if (authConfig.twitterLoginButtonText != null) {
				twitterButton.setText(authConfig.twitterLoginButtonText);
			}
			twitterButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View w) {
				}

			});
		}

		// A null flag or a missing googleButton leaves Google login hidden; otherwise a click
		// enters signIn.
		boolean isGoogleLoginEnabled = authConfig.googleLoginEnabled != null
				&& authConfig.googleLoginEnabled;

		if (isGoogleLoginEnabled) {
			if (googleButton == null) {
				isGoogleLoginEnabled = false;
				getString(R.string.auth_login_warning_disabled_google_login);
			}
		}

		if (isGoogleLoginEnabled) {
			googleButton.setVisibility(View.VISIBLE);

			if (authConfig.googleLoginButtonText != null) {
				googleButton.setText(authConfig.googleLoginButtonText);
			}

			googleButton.setOnClickListener(new View.OnClickListener() {
				public void onClick(View w) {
					signIn();
				}

			});
		}

		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Checked in a fixed order; the first missing interface throws IllegalArgumentException
		// and later listeners stay unassigned.
		if (!(activity instanceof AuthLoginFragmentListener)) {
			throw new IllegalArgumentException(
					"Activity must implemement AuthLoginFragmentListener");
		}
		listener = (AuthLoginFragmentListener) activity;
		
		if (!(activity instanceof AuthOnLoginSuccessListener)) {
			throw new IllegalArgumentException(
					"Activity must implemement AuthOnLoginSuccessListener");
		}
		onLoginSuccessListener = (AuthOnLoginSuccessListener) activity;

		if (!(activity instanceof AuthOnLoadingListener)) {
			throw new IllegalArgumentException(
					"Activity must implemement AuthOnLoadingListener");
		}
		// onLoadingListener is not declared in this class; the assignment fills the inherited
		// field.
		onLoadingListener = (AuthOnLoadingListener) activity;
	}
    
    //--------------------------------------
    // Google Sign In
    //--------------------------------------
	@Override
	public void onConnected(Bundle bundle) {
		// Loads visible people with this fragment as the result callback, then starts the token
		// fetch if sign-in was requested. The fetch reads the current person, which requires a
		// connected client.
		Plus.PeopleApi.loadVisible(googleApiClient, null).setResultCallback(
				this);

		// Clearing the flag before starting the task keeps a later reconnect from running a second
		// login for the same request.
		if (signInRequested) {
			signInRequested = false;
			new GoogleLoginTask().execute();
		}
	}

	@Override
	public void onConnectionSuspended(int cause) {
		// Reconnects at once after a suspension; onConnected then runs again and checks
		// signInRequested.
		googleApiClient.connect();
	}

	@Override
	public void onConnectionFailed(ConnectionResult connectionResult) {
		// Without a resolution nothing is done and the client stays disconnected until another
		// connect call.
		if (!connectionResolving && connectionResult.hasResolution()) {
			try {
				connectionResolving = true;

				// Launched from the activity with request code 0 and no fill-in intent or flags.
				getActivity().startIntentSenderForResult(
						connectionResult.getResolution().getIntentSender(), 0,
						null, 0, 0, 0);
			} catch (IntentSender.SendIntentException e) {
				// The intent could not be sent, so the guard is reset and a plain connect is
				// retried.
				connectionResolving = false;

				googleApiClient.connect();
			}
		}

	}

	@Override
	public void onResult(Result plusResult) {

	}
	
	@Override
	public void onDestroy() {
		// Mirrors the registration in onCreate so a destroyed fragment receives no further
		// LoginEvents.
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Three cases: while connecting it only records the request for onConnected; when disconnected
	 * it connects and lets onConnected start the task; when already connected it runs the task
	 * immediately and clears the flag.
	 */
	private void signIn() {
		signInRequested = true;

		if (googleApiClient.isConnecting()) {
			return;
		}

		if (!googleApiClient.isConnected()) {
			googleApiClient.connect();
		} else {
			signInRequested = false;
			new GoogleLoginTask().execute();
		}
	}

    private final class GoogleLoginTask extends
			BaseTask {
		/**
		 * Written by fetchGoogleToken on the background thread and read in onPostExecute; it stays
		 * null if no login call returned.
		 */
		private LoginResponse response;
		private String clientId = "YOUR_CLIENT_ID.apps.googleusercontent.com";
		private String serverClientId = "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com";

		@Override
		protected final Object doInBackground() {
			// The token is returned as the task result, but onPostExecute uses only response.
			return fetchGoogleToken();
		}
		@Override
		protected final void onPostExecute(Object result) {
			// Any exception here, including a null response, ends in the same "failed" toast.
			try {
				Toast.makeText(getActivity(), response.status, Toast.LENGTH_LONG)
						.show();
				// The status must equal "SUCCESS" exactly. The session then goes to authManager
				// and the host activity is closed.
				if (response.status.equals("SUCCESS")) {
					applicationContext.authManager.session = response.session;
					getActivity().finish();
				} else
					Toast.makeText(getActivity(), "failed", Toast.LENGTH_LONG)
							.show();
			} catch (Exception ex) {
				Toast.makeText(getActivity(), "failed", Toast.LENGTH_LONG)
						.show();
			}
		}
		
		/**
		 * Returns null when there is no current person, an empty string when the token call
		 * throws, and otherwise the token.
		 */
		private String fetchGoogleToken() {
			String token = null;

			final Person currentPerson = Plus.PeopleApi
					.getCurrentPerson(googleApiClient);
			if (currentPerson != null) {
	            final String name = currentPerson.getDisplayName();
				final String email = Plus.AccountApi.getAccountName(googleApiClient);
				final String username = Plus.AccountApi.getAccountName(googleApiClient);
	            final Account account = new Account(username, GoogleAuthUtil.GOOGLE_ACCOUNT_TYPE);
	            // GoogleAuthUtil treats an "audience:server:client_id:" scope as a request for an
	            // ID token issued for that client ID instead of an OAuth access token.
	            final String scopes = "audience:server:client_id:" + clientId;
				token = "";
				try {
					// getToken blocks on the network, which is why this runs inside the task and
					// not on the main thread.
					token = GoogleAuthUtil.getToken(getActivity(), account, scopes);
					
					LoginRequest request = new LoginRequest();
					request.applicationId = UUID.fromString("00000000-0000-0000-0000-000000000000");
					request.provider = "GOOGLE";
					request.token = token;
					request.name = name;
					request.email = email;
					request.clientId = serverClientId;
	                
					// Synchronous call to the app's login service, made on the same background
					// thread.
					response = applicationContext.authManager.service.login(request);

				} catch (IOException e) {
					// All three handlers log and continue. A token obtained before a later failure
					// is still returned, while response keeps its previous value.
					Log.e("Wellaren", "Error retrieving ID token.", e);
				} catch (GoogleAuthException e) {
					Log.e("Wellaren", "Error retrieving ID token.", e);
				} catch (Exception ex) {
					Log.e("Wellaren", "Error retrieving ID token.", ex);
				}
			}

			return token;
		}
		
	}	
	
	/**
	 * Named for greenrobot EventBus, which delivers events to this method on the main thread. Only
	 * type 0 events are handled.
	 */
	public void onEventMainThread(LoginEvent event) {
		if (event.type == 0) {
			// A non-OK result cancels the pending sign-in. With RESULT_OK the flag stays set, so
			// the next onConnected starts the login task.
			if (event.resultCode != Activity.RESULT_OK) {
				signInRequested = false;
			}

			connectionResolving = false;

			// Retries the connection after a resolution attempt ends.
			if (!googleApiClient.isConnected()) {
				googleApiClient.reconnect();
			}
		}
	}
}
