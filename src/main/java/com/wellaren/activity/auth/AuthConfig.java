/*
 * Reads the auth screens' options out of a Bundle into nullable fields, so a caller can tell an
 * unset option (null) from one set to false or zero. Only emailAsUsername is a primitive and reads
 * as false when absent. The setters let code override loginEnabled and emailAsUsername after the
 * options are read.
 */
package com.wellaren.activity.auth;

import android.content.Context;
import android.os.Bundle;

/**
 * The options of the auth screens, read from the fragments' arguments. An option that the Bundle
 * does not hold stays null.
 */
public final class AuthConfig {
	public Integer appLogo;
	public Boolean loginEnabled;
	public Boolean facebookLoginEnabled;
	public Boolean twitterLoginEnabled;
	public Boolean googleLoginEnabled;
	public CharSequence loginButtonText;
	public CharSequence signupButtonText;
	public CharSequence loginHelpText;
	public CharSequence facebookLoginButtonText;
	public CharSequence twitterLoginButtonText;
	public CharSequence googleLoginButtonText;
	public CharSequence signupSubmitButtonText;
	public Integer minPasswordLength;
	private boolean emailAsUsername;

	public static AuthConfig fromBundle(Bundle bundle, Context context) {
		AuthConfig config = new AuthConfig();
		// A null Bundle gives a config with every option unset.
		if (bundle == null) {
			return config;
		}
		// bundle.get with a cast: a value of another type under the key, such as a string, throws
		// ClassCastException here.
		config.appLogo = (Integer) bundle.get("APP_LOGO");
		config.loginEnabled = (Boolean) bundle.get("LOGIN_ENABLED");
		config.facebookLoginEnabled = (Boolean) bundle.get("FACEBOOK_LOGIN_ENABLED");
		config.twitterLoginEnabled = (Boolean) bundle.get("TWITTER_LOGIN_ENABLED");
		config.googleLoginEnabled = (Boolean) bundle.get("GOOGLE_LOGIN_ENABLED");
		// getCharSequence returns null both for a missing key and for a value that is not a
		// CharSequence.
		config.loginButtonText = bundle.getCharSequence("LOGIN_BUTTON_TEXT");
		config.signupButtonText = bundle.getCharSequence("SIGNUP_BUTTON_TEXT");
		config.loginHelpText = bundle.getCharSequence("LOGIN_HELP_TEXT");
		config.facebookLoginButtonText = bundle.getCharSequence("FACEBOOK_LOGIN_BUTTON_TEXT");
		config.twitterLoginButtonText = bundle.getCharSequence("TWITTER_LOGIN_BUTTON_TEXT");
		config.googleLoginButtonText = bundle.getCharSequence("GOOGLE_LOGIN_BUTTON_TEXT");
		config.signupSubmitButtonText = bundle.getCharSequence("SIGNUP_SUBMIT_BUTTON_TEXT");
		config.minPasswordLength = (Integer) bundle.get("MIN_PASSWORD_LENGTH");
		// getBoolean yields false for a missing key, so this option is never unset.
		config.emailAsUsername = bundle.getBoolean("EMAIL_AS_USERNAME");
		return config;
	}

	public void setLoginEnabled(boolean loginEnabled) {
		this.loginEnabled = loginEnabled;
	}

	public void setEmailAsUsername(boolean emailAsUsername) {
		this.emailAsUsername = emailAsUsername;
	}

	public boolean isEmailAsUsername() {
		return emailAsUsername;
	}
}
