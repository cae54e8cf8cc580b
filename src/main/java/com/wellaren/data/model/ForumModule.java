/*
 * One forum from the settings. Its id and url come from settings.json, while config and user are
 * set later by ForumManager on the task thread and read on the main thread, hence volatile.
 */
package com.wellaren.data.model;

/** A forum of the settings, with its loaded config and signed-in user. */
public final class ForumModule {
	public long id;
	public String url;
	public volatile Config config;
	public volatile User user;

	/** The forum's settings; "1" means yes. */
	public static final class Config {
		public String signUpEnabled;
		public String guestPeopleVisible;
		public String guestSearchEnabled;
		public String messageEnabled;
		public String conversationEnabled;
		public String peopleDisabled;
	}

	public static final class User {
		public long userId;
		public String userName;
		public String avatarUrl;
	}

	public boolean isSignedIn() {
		return user != null;
	}

	public boolean isGuestSearchEnabled() {
		// Each flag check returns false while the config is not loaded, and only the exact string
		// "1" counts as yes.
		return config != null && "1".equals(config.guestSearchEnabled);
	}

	public boolean isMessageEnabled() {
		return config != null && "1".equals(config.messageEnabled);
	}

	public boolean isConversationEnabled() {
		return config != null && "1".equals(config.conversationEnabled);
	}

	public boolean isPeopleDisabled() {
		return config != null && "1".equals(config.peopleDisabled);
	}
}
