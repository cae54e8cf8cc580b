/*
 * Checks MainActivity's first screen: the fragment container offers sign-in and sign-up ahead of
 * the forum entries, the progress view is hidden once settled, and the first Activity the screen
 * started is AuthActivity.
 */
package com.wellaren;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.islam.group.R;
import com.wellaren.activity.MainActivity;
import com.wellaren.activity.auth.AuthActivity;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.Shadows;

public class StartTest extends AppTest {
	@Test
	public void startsOnTheForumAccountScreen() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		settle();
		assertEquals(Arrays.asList("Account", "Sign in", "Sign up", "Forum", "People", "Statistics"),
				texts(main.findViewById(R.id.fragment_container)));
		assertEquals(View.GONE, main.findViewById(R.id.progress).getVisibility());
		assertEquals(AuthActivity.class.getName(),
				Shadows.shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}
}
