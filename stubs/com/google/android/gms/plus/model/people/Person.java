// Stand-in for Google Play services (not served): a person built from a device account.
package com.google.android.gms.plus.model.people;

import android.accounts.Account;

public class Person {
	private final Account account;

	public Person(Account account) {
		this.account = account;
	}

	/**
	 * Account name here, not a profile's display name.
	 */
	public String getDisplayName() {
		return account.name;
	}
}
