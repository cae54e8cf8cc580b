/*
 * Builds the shared state once at process start: the settings from the raw resource, then the auth
 * and forum managers configured from them, then the stored preferences. Screens reach all of it by
 * casting getApplicationContext().
 */
package com.wellaren.context;

import android.app.Application;
import android.content.Intent;

/** The application: its settings and the managers that the screens share. */
public class ApplicationContext extends Application {
	public AuthManager authManager;
	public Settings settings;
	public ForumManager forumManager;
	public Preferences preferences;

	@Override
	public void onCreate() {
		super.onCreate();
		settings = Settings.load(this);
		authManager = new AuthManager(settings.authServerUrl);
		forumManager = new ForumManager(settings.forums);
		preferences = new Preferences(this);
	}

	/** Activities started on the application context need a task of their own. */
	@Override
	public void startActivity(Intent intent) {
		// addFlags changes the passed Intent itself, so a caller sees the flag on its own intent
		// afterwards.
		super.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
	}
}
