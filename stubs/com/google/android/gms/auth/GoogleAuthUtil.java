// Stand-in for Google Play services (not served): reads cached auth tokens from AccountManager.
package com.google.android.gms.auth;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.Context;
import java.io.IOException;

public final class GoogleAuthUtil {
	public static final String GOOGLE_ACCOUNT_TYPE = "com.google";

	private GoogleAuthUtil() {}

	public static String getToken(Context context, Account account, String scope) throws IOException, GoogleAuthException {
		// Reads only cached tokens; the real getToken can fetch new ones.
		String token = AccountManager.get(context).peekAuthToken(account, scope);
		if (token == null) throw new GoogleAuthException("No token for " + scope);
		return token;
	}
}
