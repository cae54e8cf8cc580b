/*
 * Lists the forum's statistics object as "name: value" rows.
 */
package com.wellaren.activity.forum;

/** The forum's counts. */
public final class ForumStatisticsActivity extends ForumListActivity {
	@Override
	protected Object request() {
		return rows(forumManager.loadStatistics(moduleId));
	}
}
