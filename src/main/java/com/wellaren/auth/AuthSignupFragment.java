/*
 * Shows a sign-up form whose username and password fields can be prefilled from values that
 * newInstance stores in the arguments next to the configuration. Configuration decides the minimum
 * password length, whether the username doubles as the email, and the submit button text. Clicking
 * submit reads every field and checks them in a fixed order, showing one toast for the first
 * problem found. The host activity must implement AuthOnLoginSuccessListener and
 * AuthOnLoadingListener, checked in onAttach.
 */
package com.wellaren.auth;

import android.app.Activity;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.wellaren.activity.auth.AuthConfig;
import com.wellaren.activity.auth.AuthOnLoadingListener;
import com.wellaren.activity.auth.AuthOnLoginSuccessListener;
import com.islam.group.R;

/**
 * Shows the user sign up screen. Activities using this fragment must implement
 * {@link AuthOnLoginSuccessListener} and {@link AuthOnLoadingListener}.
 */
public final class AuthSignupFragment extends AuthFragment implements View.OnClickListener {

	private EditText usernameInput;
	private EditText passwordInput;
	private EditText confirmPasswordInput;
	private EditText emailInput;
	private EditText nameInput;
	/**
	 * Set in onCreateView: 6 unless the configuration supplies a value.
	 */
	private int minPasswordLength;
	private Button createAccountButton;
	private AuthConfig authConfig;
    private AuthOnLoginSuccessListener successListener;

	/**
	 * Creates a new instance of the fragment with the app-customized
	 * configuration options.
	 * 
	 * @param configOptions
	 *            global config options for use the auth fragments
	 * @param username
	 *            the username to set if already entered
	 * @param password
	 *            the password to set if already entered
	 */
	public static AuthSignupFragment newInstance(Bundle configOptions,
			String username, String password) {
		AuthSignupFragment signupFragment = new AuthSignupFragment();
		// Copying into a new Bundle leaves the caller's configOptions unchanged when the two extra
		// keys are added.
		Bundle args = new Bundle(configOptions);
		// These keys must match the ones read in onCreateView.
		args.putString("com.parse.ui.AuthSignupFragment.USERNAME", username);
		args.putString("com.parse.ui.AuthSignupFragment.PASSWORD", password);
		signupFragment.setArguments(args);
		return signupFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		Bundle configOptions = getArguments();
		authConfig = AuthConfig.fromBundle(configOptions, getActivity());

		minPasswordLength = 6;
		if (authConfig.minPasswordLength != null) {
			minPasswordLength = authConfig.minPasswordLength;
		}

		// Null when the key is absent; setText then shows an empty field.
		String username = configOptions
				.getString("com.parse.ui.AuthSignupFragment.USERNAME");
		String password = configOptions
				.getString("com.parse.ui.AuthSignupFragment.PASSWORD");

		View v = inflater.inflate(R.layout.auth_signup_fragment, container,
				false);
		ImageView logo = v.findViewById(R.id.app_logo);
		usernameInput = v.findViewById(R.id.signup_username_input);
		passwordInput = v.findViewById(R.id.signup_password_input);
		confirmPasswordInput = v
				.findViewById(R.id.signup_confirm_password_input);
		emailInput = v.findViewById(R.id.signup_email_input);
		nameInput = v.findViewById(R.id.signup_name_input);
		createAccountButton = v.findViewById(R.id.create_account);

		usernameInput.setText(username);
		passwordInput.setText(password);

		if (logo != null && authConfig.appLogo != null) {
			logo.setImageResource(authConfig.appLogo);
		}

		// When the username is the email, the separate email field is hidden, and onClick reads
		// the email from the username field.
		if (authConfig.isEmailAsUsername()) {
			usernameInput.setHint(R.string.auth_email_input_hint);
			usernameInput.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			// The email and name fields are optional in the layout; the null checks here and in
			// onClick allow for that.
			if (emailInput != null) {
				emailInput.setVisibility(View.GONE);
			}
		}

		if (authConfig.signupSubmitButtonText != null) {
			createAccountButton.setText(authConfig.signupSubmitButtonText);
		}
		createAccountButton.setOnClickListener(this);

		return v;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
        // Checked in order, so the first missing interface throws IllegalArgumentException before
        // the later cast.
        if (!(activity instanceof AuthOnLoginSuccessListener)) {
            throw new IllegalArgumentException(
                    "Activity must implemement AuthOnLoginSuccessListener");
        }
        successListener = (AuthOnLoginSuccessListener) activity;

        if (!(activity instanceof AuthOnLoadingListener)) {
            throw new IllegalArgumentException(
                    "Activity must implemement AuthOnLoadingListener");
        }
        onLoadingListener = (AuthOnLoadingListener) activity;
	}


	@Override
	public void onClick(View v) {
		// Stays null when the email field is absent and the username is not the email, which skips
		// the email check below.
		String email = null;

		String name = null;
		String username = usernameInput.getText().toString();
		String password = passwordInput.getText().toString();
		String passwordAgain = confirmPasswordInput.getText().toString();

		if (authConfig.isEmailAsUsername()) {
			email = usernameInput.getText().toString();
		} else if (emailInput != null) {
			email = emailInput.getText().toString();
		}

		if (nameInput != null) {
			name = nameInput.getText().toString();
		}

		// Validate the sign up data
		boolean validationError = false;

		// Initial value only; every branch that sets validationError overwrites it.
		int validationErrorMessage = R.string.auth_no_email_toast;

		// Check if the username is not empty
		if (username.length() == 0) {
			validationError = true;
			if (authConfig.isEmailAsUsername()) {
				validationErrorMessage = R.string.auth_no_email_toast;
			} else {
				validationErrorMessage = R.string.auth_no_username_toast;
			}

			// Check if the password is not empty
		} else if (password.length() == 0) {
			validationError = true;
			validationErrorMessage = R.string.auth_no_password_toast;

			// Check the minimum password length
		} else if (password.length() < minPasswordLength) {
			showToast(getResources().getQuantityString(
					R.plurals.auth_password_too_short_toast, minPasswordLength,
					minPasswordLength));
			return;

			// Check if the user has reentered his password
		} else if (passwordAgain.length() == 0) {
			validationError = true;
			validationErrorMessage = R.string.auth_reenter_password_toast;

			// Check if the passwords match
		} else if (!password.equals(passwordAgain)) {
			validationError = true;
			validationErrorMessage = R.string.auth_mismatch_confirm_password_toast;
			confirmPasswordInput.selectAll();
			confirmPasswordInput.requestFocus();

		} else if (email != null && email.length() == 0) {
			validationError = true;
			validationErrorMessage = R.string.auth_no_email_toast;

		} else if (name != null && name.length() == 0) {
			validationError = true;
			validationErrorMessage = R.string.auth_no_name_toast;
		}

		if (validationError) {
			showToast(validationErrorMessage);
			return;
		}

	}

}
