/*
 * Parses the bundled settings.json into this object with Gson. JSON keys must match the field
 * names exactly as written, the capitalized Theme fields included.
 */
package com.wellaren.context;

import android.content.Context;

import com.google.gson.Gson;
import com.islam.group.R;
import com.wellaren.data.model.ForumModule;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.List;

/** The app's settings, read from res/raw/settings.json. */
public final class Settings {
	public Theme theme;
	public String authServerUrl;
	public List<ForumModule> forums;

	public static final class Theme {
		/** "DARK" picks the dark layouts, anything else the light ones. */
		public String PrimaryBgColor;
		/** "#rrggbb" */
		public String ActionBarBgColor;
	}

	static Settings load(Context context) {
		try (Reader reader = new InputStreamReader(context.getResources().openRawResource(R.raw.settings), "UTF-8")) {
			return new Gson().fromJson(reader, Settings.class);
		} catch (IOException e) {
			// An unreadable resource stops the application at startup, because ApplicationContext
			// loads the settings in its onCreate.
			throw new IllegalStateException(e);
		}
	}
}
