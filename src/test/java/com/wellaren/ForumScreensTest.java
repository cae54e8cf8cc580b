/*
 * Drives the forum Activities under Robolectric and checks what they show and what they leave in
 * app.forumManager and app.preferences. open builds any screen and settles it. submit and rows
 * both build on open: submit fills and sends a sign-in or sign-up form, and rows reads a list
 * screen's items as strings. The expected refusal toasts carry, after "The forum refused: ", the
 * error texts StubServer puts in its refusals.
 */
package com.wellaren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.islam.group.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.forum.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

public class ForumScreensTest extends AppTest {
	/**
	 * The ARG_MODULE_ID 1 given here is the same id the assertions pass to getForum.
	 */
	private <T extends Activity> T open(Class<T> screen, Intent intent) {
		T activity = Robolectric.buildActivity(screen, intent.setClass(app, screen).putExtra("ARG_MODULE_ID", 1L))
				.setup().get();
		settle();
		return activity;
	}

	private ForumSignInActivity submit(Class<? extends ForumSignInActivity> screen, String... fields) {
		ForumSignInActivity form = open(screen, new Intent());
		// Values fill these boxes in order, so a sign-in passes two and a sign-up three. A fourth
		// value would throw ArrayIndexOutOfBoundsException.
		int[] ids = {R.id.forum_user_name, R.id.forum_password, R.id.forum_email};
		for (int i = 0; i < fields.length; i++) {
			((EditText) form.findViewById(ids[i])).setText(fields[i]);
		}
		form.findViewById(R.id.forum_submit).performClick();
		settle();
		return form;
	}

	private List<String> rows(Class<? extends ForumListActivity> screen, Intent intent) {
		// The ListView must be the first view of the content frame. Rows come from the adapter's
		// items and their toString, so rows not drawn on screen are read too.
		ListView list = (ListView) ((ViewGroup) open(screen, intent).findViewById(android.R.id.content)).getChildAt(0);
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			rows.add(list.getItemAtPosition(i).toString());
		}
		return rows;
	}

	@Test
	public void signInShowsTheUserOnTheAccountScreen() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		settle();
		click(main.findViewById(R.id.fragment_container), "Sign in");
		// submit builds a new form rather than the one the click started, so its result must be
		// handed to main by hand with receiveResult.
		ForumSignInActivity form = submit(ForumSignInActivity.class, "amina", "salam123");
		assertTrue(form.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
		assertEquals(app.forumManager.sessionId, app.preferences.getForumSessionId(app.forumManager.getForum(1)));
		shadowOf(main).receiveResult(new Intent(main, ForumSignInActivity.class), Activity.RESULT_OK, null);
		settle();
		// Once signed in, the user name takes the place of Account, and Messages, Conversations,
		// Profile and Sign out take the place of Sign in and Sign up.
		assertEquals(Arrays.asList("amina", "Messages", "Conversations", "Profile", "Sign out", "Forum", "People",
				"Statistics"), texts(main.findViewById(R.id.fragment_container)));
	}

	@Test
	public void wrongPasswordIsRefused() {
		assertFalse(submit(ForumSignInActivity.class, "amina", "wrong").isFinishing());
		assertEquals("The forum refused: Wrong user name or password", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void signUpSignsTheNewUserInUnlessTheNameIsTaken() {
		assertTrue(submit(ForumSignUpActivity.class, "maryam", "secret1", "maryam@example.org").isFinishing());
		assertEquals("maryam", app.forumManager.getForum(1).user.userName);
		assertEquals(app.forumManager.sessionHash, app.preferences.getForumSessionHash(app.forumManager.getForum(1)));

		// yusuf is already among the users, so StubServer refuses with 409 and this form stays
		// open.
		assertFalse(submit(ForumSignUpActivity.class, "yusuf", "secret1", "y@example.org").isFinishing());
		assertEquals("The forum refused: The user name yusuf is taken", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listsShowTheForumsData() {
		assertEquals(Arrays.asList("amina", "yusuf", "fatima"), rows(ForumPeopleActivity.class, new Intent()));
		// users: 3 holds only while no user has been added by sign-up, since StubServer keeps
		// added users in memory.
		assertEquals(Arrays.asList("users: 3", "threads: 4", "messages: 3", "conversations: 2"),
				rows(ForumStatisticsActivity.class, new Intent()));
		// StubServer matches thread titles ignoring case, so the title starting with a capital
		// Timetable is found too.
		assertEquals(Arrays.asList("Ramadan timetable (yusuf)", "Timetable for the Eid prayer (amina)"),
				rows(ForumSearchActivity.class, new Intent().putExtra("ARG_SEARCH_QUERY", "timetable")));
		// The avatar URL is StubServer's base address plus /forum/avatar/ and the user id. It is
		// given only to users whose avatar flag is true.
		assertEquals(Arrays.asList("userId: 3", "userName: fatima", "avatarUrl: http://127.0.0.1:8765/forum/avatar/3"),
				rows(ForumProfileActivity.class, new Intent().putExtra("ARG_USER_ID", 3L)));
		assertEquals("signUpEnabled: 1", rows(ForumSettingsActivity.class, new Intent()).get(0));
	}

	@Test
	public void messagesAndConversationsAreTheUsersOwn() {
		// Signs in without a screen. The lists then hold only messages sent to amina and
		// conversations that have her among their members.
		app.forumManager.signIn(1, "amina", "salam123");
		assertEquals(Arrays.asList("Salam and welcome (yusuf)", "Book list for the circle (fatima)"),
				rows(ForumMessageActivity.class, new Intent()));
		assertEquals(Arrays.asList("Iftar plans (yusuf)"), rows(ForumConversationActivity.class, new Intent()));
	}
}
