/*
 * Lists the conversations that the forum server returns for the current session.
 */
package com.wellaren.activity.forum;

/** The signed-in user's conversations. */
public final class ForumConversationActivity extends ForumListActivity {
	@Override
	protected Object request() {
		return forumManager.loadConversations(moduleId);
	}
}
