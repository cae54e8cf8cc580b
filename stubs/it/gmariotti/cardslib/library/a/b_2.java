// Stand-in for the card library's card (not served under these names): a plain card that keeps its context in v.
package it.gmariotti.cardslib.library.a;

import android.content.Context;

public class b_2 {
	protected final Context v;

	public b_2(Context context) {
		v = context;
	}
}
