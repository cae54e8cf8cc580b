/*
 * Lists the forum's members by user name; each returned User is mapped to its userName on the task
 * thread.
 */
package com.wellaren.activity.forum;

import com.wellaren.data.model.ForumModule;

import java.util.ArrayList;
import java.util.List;

/** The forum's members. */
public final class ForumPeopleActivity extends ForumListActivity {
	@Override
	protected Object request() {
		List<String> names = new ArrayList<String>();
		for (ForumModule.User user : forumManager.loadPeople(moduleId)) {
			names.add(user.userName);
		}
		return names;
	}
}
