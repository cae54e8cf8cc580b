/*
 * Lists the search results that the forum server returns for the query in the intent extra.
 */
package com.wellaren.activity.forum;

/** The threads that match ARG_SEARCH_QUERY. */
public final class ForumSearchActivity extends ForumListActivity {
	@Override
	protected Object request() {
		return forumManager.search(moduleId, getIntent().getStringExtra("ARG_SEARCH_QUERY"));
	}
}
