/*
 * Shows a forum request's result as a plain text list. The activity's whole content is one
 * ListView, and the request starts as soon as the activity is created.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A forum screen that lists what its request returns, a row each. */
public abstract class ForumListActivity extends ForumActivity {
	private ListView list;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		list = new ListView(this);
		setContentView(list);
		send();
	}

	@Override
	protected void show(Object rows) {
		// Each row shows its element's toString(); the result must be a List, or the cast throws.
		list.setAdapter(new ArrayAdapter<Object>(this, android.R.layout.simple_list_item_1, ((List<?>) rows).toArray()));
	}

	/** A "name: value" row for each field of the object. */
	static List<String> rows(JsonObject object) {
		List<String> rows = new ArrayList<String>();
		for (Map.Entry<String, JsonElement> field : object.entrySet()) {
			// getAsString throws for a nested object and for JSON null, so the object must hold
			// only primitive values.
			rows.add(field.getKey() + ": " + field.getValue().getAsString());
		}
		return rows;
	}
}
