// Stand-in for the card library's card (not served under these names): a plain card that keeps its context.
package it.gmariotti.cardslib.library.a;

import android.content.Context;

public class b_2 {
	private final Context context;

	public b_2(Context context) {
		this.context = context;
	}

	public Context getContext() {
		return context;
	}
}
