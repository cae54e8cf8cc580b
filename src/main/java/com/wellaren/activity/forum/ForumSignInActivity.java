/*
 * Sign-in form for one forum. The submit button runs send(), and request() signs in on the task
 * thread. On success, show() stores the session for this forum in Preferences and closes the
 * screen with RESULT_OK.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;
import android.widget.EditText;

import com.islam.group.R;

/**
 * Signs a user in with user name and password. The session goes to the ForumManager and the
 * Preferences, and the screen closes with RESULT_OK.
 */
public class ForumSignInActivity extends ForumActivity {
	protected EditText userName;
	protected EditText email;
	protected EditText password;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.forum_sign_in);
		userName = findViewById(R.id.forum_user_name);
		email = findViewById(R.id.forum_email);
		password = findViewById(R.id.forum_password);
		findViewById(R.id.forum_submit).setOnClickListener(v -> send());
	}

	@Override
	protected Object request() {
		forumManager.signIn(moduleId, userName.getText().toString(), password.getText().toString());
		// signIn has already set forum.user from the server's answer; a refused sign-in throws
		// before this line, and send() shows the reason.
		return forum.user;
	}

	@Override
	protected void show(Object user) {
		appContext.preferences.setForumSessionId(forum, forumManager.sessionId);
		appContext.preferences.setForumSessionHash(forum, forumManager.sessionHash);
		setResult(RESULT_OK);
		finish();
	}
}
