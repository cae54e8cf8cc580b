/*
 * Exercises the forum account screen that MainActivity shows, against the stub server. The tests
 * cover what the screen lists when signed in and signed out, the dark theme, toolbar search and
 * refresh, the screens its rows open, and sign-out with its confirmation dialog. Each screen check
 * compares the visible texts of the fragment container, top to bottom, with a fixed list.
 */
package com.wellaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import com.islam.group.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.ForumSearchActivity;
import com.wellaren.activity.forum.ForumStatisticsActivity;
import com.wellaren.data.model.ForumModule;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

public class ForumAccountTest extends AppTest {
	private MainActivity open() {
		// setupActivity takes the activity through create, start and resume; settle() then lets
		// any tasks started along the way finish.
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		settle();
		return main;
	}

	private static java.util.List<String> screen(MainActivity main) {
		return texts(main.findViewById(R.id.fragment_container));
	}

	/** Signs amina in on the server and stores her session, as the sign-in screen does. */
	private void storeSession() {
		ForumModule forum = app.forumManager.getForum(1);
		app.forumManager.signIn(1, "amina", "salam123");
		app.preferences.setForumSessionId(forum, app.forumManager.sessionId);
		app.preferences.setForumSessionHash(forum, app.forumManager.sessionHash);
		// Signs in on the test thread, then clears the live session and the user, so that only the
		// stored copy remains, as after a restart of the app.
		app.forumManager.setSession(null, null);
		forum.user = null;
	}

	@Test
	public void storedSessionShowsTheSignedInUser() throws Exception {
		// The screen is expected to restore the stored session on its own and show the user name
		// first, followed by the signed-in rows.
		storeSession();
		MainActivity main = open();
		assertEquals(Arrays.asList("amina", "Messages", "Conversations", "Profile", "Sign out", "Forum", "People",
				"Statistics"), screen(main));
		android.widget.ImageView avatar = (android.widget.ImageView) main.findViewById(R.id.card_header_ico);
		// Polls up to 200 times with 10 ms sleeps, about two seconds, because the avatar drawable
		// can still be null after settle().
		for (int i = 0; i < 200 && avatar.getDrawable() == null; i++) {
			Thread.sleep(10);
			shadowOf(android.os.Looper.getMainLooper()).idle();
		}
		assertEquals(48, ((android.graphics.drawable.BitmapDrawable) avatar.getDrawable()).getBitmap().getWidth());

		click(main.findViewById(R.id.fragment_container), "Profile");
		Intent profile = shadowOf(app).getNextStartedActivity();
		assertEquals("amina", profile.getStringExtra("ARG_USER_NAME"));
		assertEquals(1, profile.getLongExtra("ARG_USER_ID", 0));
	}

	@Test
	public void unreachableServerShowsTheCardsSignedOut() {
		// Set before open() and before the module's client is built, because service() reads the
		// url only once per module. With no answer from the server, Sign up and People are missing
		// compared with the signed-out screen at the end of the sign-out test.
		app.forumManager.getForum(1).url = "http://127.0.0.1:9";
		assertEquals(Arrays.asList("Account", "Sign in", "Forum", "Statistics"), screen(open()));
	}

	@Test
	public void darkThemeUsesTheDarkLayouts() {
		// Changed on the loaded settings before the activity is created, so that the layouts are
		// chosen with the dark theme.
		app.settings.theme.PrimaryBgColor = "DARK";
		MainActivity main = open();
		assertEquals(main.getResources().getColor(R.color.theme_dark_title),
				((TextView) main.findViewById(R.id.card_header_title)).getCurrentTextColor());
		assertEquals(main.getResources().getColor(R.color.theme_dark_text),
				((TextView) main.findViewById(R.id.row_label)).getCurrentTextColor());
	}

	@Test
	public void searchOpensTheSearchScreenAndRefreshReloads() {
		MainActivity main = open();
		Toolbar toolbar = main.findViewById(R.id.action_bar);
		MenuItem search = toolbar.getMenu().findItem(R.id.menu_search);
		assertTrue(search.isVisible());
		assertEquals(R.drawable.ic_search_white_24dp, shadowOf(search.getIcon()).getCreatedFromResId());
		// Submitting the query should start the search screen with the query and the module id,
		// and collapse the search view.
		search.expandActionView();
		((SearchView) search.getActionView()).setQuery("timetable", true);
		Intent intent = shadowOf(app).getNextStartedActivity();
		assertEquals(ForumSearchActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("timetable", intent.getStringExtra("ARG_SEARCH_QUERY"));
		assertEquals(1, intent.getLongExtra("ARG_MODULE_ID", 0));
		assertFalse(search.isActionViewExpanded());

		// Kept to check that a refresh replaces the card object instead of updating it.
		Object card = ((it.gmariotti.cardslib.library.view.CardViewNative) main.findViewById(R.id.card_account)).getCard();
		toolbar.getMenu().performIdentifierAction(R.id.menu_refresh, 0);
		settle();
		assertFalse(card == ((it.gmariotti.cardslib.library.view.CardViewNative) main.findViewById(R.id.card_account)).getCard());
	}

	@Test
	public void rowsOpenTheirScreens() {
		MainActivity main = open();
		click(main.findViewById(R.id.fragment_container), "Statistics");
		Intent statistics = shadowOf(app).getNextStartedActivity();
		assertEquals(ForumStatisticsActivity.class.getName(), statistics.getComponent().getClassName());
		// The row starts its screen through the application context, whose startActivity adds
		// FLAG_ACTIVITY_NEW_TASK.
		assertTrue((statistics.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
		click(main.findViewById(R.id.fragment_container), "Sign in");
		// Sign in is started for a result from the activity with request code 3, one of the codes
		// that MainActivity.onActivityResult refreshes on.
		assertEquals(3, shadowOf(main).getNextStartedActivityForResult().requestCode);
	}

	@Test
	public void signOutAsksThenEndsTheSession() {
		storeSession();
		MainActivity main = open();
		// Kept so that, after sign-out, the old session can be tried against the server again.
		String sessionId = app.forumManager.sessionId, sessionHash = app.forumManager.sessionHash;
		click(main.findViewById(R.id.fragment_container), "Sign out");
		// The negative button cancels the sign-out, so the user name must still be shown first.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		settle();
		assertEquals("amina", screen(main).get(0));

		click(main.findViewById(R.id.fragment_container), "Sign out");
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		settle();
		// After confirming, the signed-out rows appear and the stored session id is gone.
		assertEquals(Arrays.asList("Account", "Sign in", "Sign up", "Forum", "People", "Statistics"), screen(main));
		assertNull(app.preferences.getForumSessionId(app.forumManager.getForum(1)));
		app.forumManager.setSession(sessionId, sessionHash);
		// With the old session put back locally, loading the user must fail, which shows that the
		// server ended the session.
		assertThrows(retrofit.RetrofitError.class, () -> app.forumManager.loadUser(1));
	}
}
