/*
 * Base of the forum screens: resolves the ForumModule named by the ARG_MODULE_ID extra, and lets
 * subclasses supply a blocking request and a display step. send() runs request() on BaseTask's
 * single background thread. It then hands the result to show() on the main thread, or, for an
 * exception, shows a toast with the server's reason.
 */
package com.wellaren.activity.forum;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.islam.group.R;
import com.wellaren.context.ApplicationContext;
import com.wellaren.context.ForumManager;
import com.wellaren.data.model.ForumModule;
import com.wellaren.task.BaseTask;

/** A forum screen for the module in ARG_MODULE_ID, doing one request to its server at a time. */
public abstract class ForumActivity extends AppCompatActivity {
	protected ApplicationContext appContext;
	protected ForumManager forumManager;
	protected long moduleId;
	protected ForumModule forum;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		appContext = (ApplicationContext) getApplicationContext();
		forumManager = appContext.forumManager;
		// A missing extra gives 0; getForum returns null for an id that no forum has, and forum
		// then stays null.
		moduleId = getIntent().getLongExtra("ARG_MODULE_ID", 0);
		forum = forumManager.getForum(moduleId);
	}

	/** The screen's request, run on the task thread. */
	protected abstract Object request() throws Exception;

	/** Shows what the request returned. */
	protected abstract void show(Object result);

	/** Runs the request; a refusal shows the server's reason. */
	protected final void send() {
		new BaseTask() {
			@Override
			protected Object doInBackground() {
				try {
					return request();
				} catch (Exception e) {
					// Returning the exception instead of throwing it lets onPostExecute report it
					// on the main thread.
					return e;
				}
			}

			@Override
			protected void onPostExecute(Object result) {
				if (result instanceof Exception) {
					Toast.makeText(ForumActivity.this, getString(R.string.forum_request_failed,
							ForumManager.reason((Exception) result)), Toast.LENGTH_LONG).show();
				} else {
					show(result);
				}
			}
		}.execute();
	}
}
