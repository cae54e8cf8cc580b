// Stand-in for Google Play services (not served): Plus people and account name from the connected account.
package com.google.android.gms.plus;

import android.accounts.Account;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.plus.model.people.Person;
import java.util.ArrayList;
import java.util.List;

public final class Plus {
	public static final Object API = "Plus.API";
	public static final String SCOPE_PLUS_PROFILE = "https://www.googleapis.com/auth/plus.me";
	public static final String SCOPE_PLUS_LOGIN = "https://www.googleapis.com/auth/plus.login";
	public static final People PeopleApi = new People();
	public static final Accounts AccountApi = new Accounts();

	private Plus() {}

	public static final class People {
		/**
		 * Lists only the connected account's own person. Plus's loadVisible, by contrast, gives
		 * the people visible in the user's circles.
		 */
		public PendingResult loadVisible(GoogleApiClient client, String pageToken) {
			PeopleResult result = new PeopleResult();
			Person me = getCurrentPerson(client);
			if (me != null) result.people.add(me);
			return new PendingResult(result);
		}

		public Person getCurrentPerson(GoogleApiClient client) {
			Account account = client.getAccount();
			return account == null ? null : new Person(account);
		}
	}

	public static final class PeopleResult implements Result {
		public List<Person> people = new ArrayList<>();
	}

	public static final class PendingResult {
		private final Result result;

		PendingResult(Result result) {
			this.result = result;
		}

		public void setResultCallback(ResultCallback callback) {
			new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
		}
	}

	public static final class Accounts {
		public String getAccountName(GoogleApiClient client) {
			Account account = client.getAccount();
			return account == null ? null : account.name;
		}
	}
}
