/*
 * Lists the messages that the forum server returns for the current session.
 */
package com.wellaren.activity.forum;

/** The signed-in user's messages. */
public final class ForumMessageActivity extends ForumListActivity {
	@Override
	protected Object request() {
		return forumManager.loadMessages(moduleId);
	}
}
