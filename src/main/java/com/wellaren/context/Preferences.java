/*
 * Stores each forum's session id and hash in the private "forum" SharedPreferences, under keys
 * that end in the module id; module 1 uses "sessionId.1" and "sessionHash.1". The getters return
 * null when nothing is stored. The setters write asynchronously with apply(), and storing null
 * removes the key.
 */
package com.wellaren.context;

import android.content.Context;
import android.content.SharedPreferences;

import com.wellaren.data.model.ForumModule;

/** The stored forum sessions, one per forum module. */
public final class Preferences {
	private final SharedPreferences preferences;

	Preferences(Context context) {
		preferences = context.getSharedPreferences("forum", Context.MODE_PRIVATE);
	}

	public String getForumSessionId(ForumModule forum) {
		return preferences.getString("sessionId." + forum.id, null);
	}

	public void setForumSessionId(ForumModule forum, String sessionId) {
		preferences.edit().putString("sessionId." + forum.id, sessionId).apply();
	}

	public String getForumSessionHash(ForumModule forum) {
		return preferences.getString("sessionHash." + forum.id, null);
	}

	public void setForumSessionHash(ForumModule forum, String sessionHash) {
		preferences.edit().putString("sessionHash." + forum.id, sessionHash).apply();
	}
}
