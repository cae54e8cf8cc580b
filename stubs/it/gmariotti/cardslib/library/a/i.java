// Stand-in for the card library's card header (not served under these names): a title and a layout id; a(View) fills the inflated view.
package it.gmariotti.cardslib.library.a;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

public class i {
	public String A;
	private final int innerLayout;

	/**
	 * The context argument is ignored here, unlike the library's card header, which keeps it.
	 */
	public i(Context context, int innerLayout) {
		this.innerLayout = innerLayout;
	}

	public int getInnerLayout() {
		return innerLayout;
	}

	public void a(View view) {
		if (view instanceof TextView) ((TextView) view).setText(A);
	}
}
