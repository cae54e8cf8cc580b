/*
 * Lists the forum config as rows, fetching it from the server only while the module has none
 * cached.
 */
package com.wellaren.activity.forum;

import com.google.gson.Gson;

/** The forum's settings, loaded once per forum. */
public final class ForumSettingsActivity extends ForumListActivity {
	@Override
	protected Object request() {
		if (forum.config == null) {
			forumManager.loadConfig(moduleId);
		}
		// Gson's toJsonTree leaves out fields that are null, so unset settings give no row.
		return rows(new Gson().toJsonTree(forum.config).getAsJsonObject());
	}
}
