/*
 * Asserts nothing; it prints the texts of the whole decor view, not only the fragment container
 * the other tests check, one per line.
 */
package com.wellaren;

import com.wellaren.activity.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The app's start under Robolectric, with the stub server: prints what MainActivity's screen shows. */
public class Start extends AppTest {
	@Test
	public void start() {
		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		settle();
		for (String text : texts(main.getWindow().getDecorView())) {
			System.out.println(text);
		}
	}
}
