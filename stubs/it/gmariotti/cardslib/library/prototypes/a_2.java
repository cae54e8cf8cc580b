// Stand-in for the card library's card-with-list (not served under these names): w() builds a header and a list of items that subclasses supply.
package it.gmariotti.cardslib.library.prototypes;

import android.content.Context;
import android.view.View;
import it.gmariotti.cardslib.library.a.b_2;
import it.gmariotti.cardslib.library.a.i;
import java.util.ArrayList;
import java.util.List;

public abstract class a_2 extends b_2 {
	private i header;
	private List<c_2> items = new ArrayList<c_2>();

	public a_2(Context context) {
		super(context);
	}

	protected abstract i a();

	protected abstract void b();

	protected abstract List<c_2> c();

	public abstract int d();

	public abstract View a(c_2 item, View convertView);

	public void w() {
		header = a();
		b();
		List<c_2> list = c();
		items = list != null ? list : new ArrayList<c_2>();
	}

	/** The stand-in shows no empty view, so this changes nothing. */
	protected void a(boolean useEmptyView) {
	}

	public i getHeader() {
		return header;
	}

	public List<c_2> getItems() {
		return items;
	}

	public interface c_2 {}

	public interface d_2 {
		void a(c_2 item);
	}

	public static class a_3 implements c_2 {
		protected b_2 card;
		private d_2 listener;

		public a_3(b_2 card) {
			this.card = card;
		}

		public void a(d_2 listener) {
			this.listener = listener;
		}

		public d_2 getListener() {
			return listener;
		}
	}
}
