/*
 * Lists one user's profile fields as "name: value" rows and titles the screen with the user name
 * passed in the intent.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;

/** The profile of the user in ARG_USER_ID, titled with ARG_USER_NAME. */
public final class ForumProfileActivity extends ForumListActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTitle(getIntent().getStringExtra("ARG_USER_NAME"));
	}

	@Override
	protected Object request() {
		return rows(forumManager.loadProfile(moduleId, getIntent().getLongExtra("ARG_USER_ID", 0)));
	}
}
