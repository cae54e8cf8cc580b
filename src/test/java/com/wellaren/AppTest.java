/*
 * Base for Robolectric tests of the app. Before each test it starts the stub server on the port of
 * the auth server URL from the settings; after each test it waits for pending tasks and stops the
 * server. The helpers drive the UI by text: settle() waits for BaseTask work, click() presses the
 * view that shows a text, and texts() reads the visible texts in screen order.
 */
package com.wellaren;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wellaren.context.ApplicationContext;
import com.wellaren.stub.StubServer;
import com.wellaren.task.BaseTask;

import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Runs the app against the stub server, a fresh copy of its data for each test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected ApplicationContext app;
	protected StubServer server;

	@Before
	public void startServer() throws Exception {
		app = (ApplicationContext) RuntimeEnvironment.getApplication();
		server = StubServer.start(URI.create(app.settings.authServerUrl).getPort());
	}

	@After
	public void stopServer() {
		// Settled first, so that no task is still talking to the server when it stops.
		settle();
		server.stop();
	}

	/** Waits until the tasks started so far, and those that their results start, have finished. */
	public static void settle() {
		// Each round queues a no-op task behind everything already on BaseTask's single thread, so
		// when its onPostExecute runs, every earlier task has finished. Three rounds cover results
		// that start more tasks, up to that depth.
		for (int round = 0; round < 3; round++) {
			final boolean[] done = {false};
			new BaseTask() {
				@Override
				protected Object doInBackground() {
					return null;
				}

				@Override
				protected void onPostExecute(Object result) {
					done[0] = true;
				}
			}.execute();
			while (!done[0]) {
				// The main looper has to be idled by hand, or the posted onPostExecute never runs
				// and this loop never ends.
				shadowOf(Looper.getMainLooper()).idle();
				Thread.yield();
			}
			// Also runs main-thread work that is delayed by up to a second.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
		}
	}

	/** Clicks the clickable view that holds the text. */
	public static void click(View root, String text) {
		View view = null;
		List<TextView> views = new ArrayList<TextView>();
		collect(root, views);
		// The last matching view in tree order wins; with no match, view stays null and the loop
		// below throws NullPointerException.
		for (TextView each : views) {
			if (each.getText().toString().equals(text)) {
				view = each;
			}
		}
		// Climbs to the nearest clickable ancestor, since the text may sit inside a clickable row.
		while (!view.isClickable()) {
			view = (View) view.getParent();
		}
		view.performClick();
		settle();
	}

	/** The texts of the visible views, top to bottom. */
	public static List<String> texts(View root) {
		List<TextView> views = new ArrayList<TextView>();
		collect(root, views);
		// Sorted by the top coordinate on screen; List.sort is stable, so views at the same height
		// keep their tree order.
		views.sort(java.util.Comparator.comparingInt(view -> {
			int[] location = new int[2];
			view.getLocationOnScreen(location);
			return location[1];
		}));
		List<String> texts = new ArrayList<String>();
		for (TextView view : views) {
			texts.add(view.getText().toString());
		}
		return texts;
	}

	private static void collect(View view, List<TextView> views) {
		// A view that is not VISIBLE is skipped together with its whole subtree; empty TextViews
		// are skipped too.
		if (view.getVisibility() == View.VISIBLE) {
			if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
				views.add((TextView) view);
			}
			if (view instanceof ViewGroup) {
				for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
					collect(((ViewGroup) view).getChildAt(i), views);
				}
			}
		}
	}
}
