/*
 * Reuses the sign-in form with the email field shown and the button relabelled. request() calls
 * signUp instead of signIn, and the inherited show() stores the new session and closes the screen
 * with RESULT_OK.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.islam.group.R;

/** Makes a new user with user name, email and password, and signs it in. */
public final class ForumSignUpActivity extends ForumSignInActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		email.setVisibility(View.VISIBLE);
		((Button) findViewById(R.id.forum_submit)).setText(R.string.sign_up);
	}

	@Override
	protected Object request() {
		forumManager.signUp(moduleId, userName.getText().toString(), email.getText().toString(),
				password.getText().toString());
		return forum.user;
	}
}
