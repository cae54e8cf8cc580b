// Stand-in for the card library's card view (not served under these names): a vertical layout showing a card's header and item rows.
package it.gmariotti.cardslib.library.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import it.gmariotti.cardslib.library.a.b_2;
import it.gmariotti.cardslib.library.a.i;
import it.gmariotti.cardslib.library.prototypes.a_2;

public class CardViewNative extends LinearLayout {
	private b_2 card;

	public CardViewNative(Context context) {
		this(context, null);
	}

	public CardViewNative(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
	}

	public b_2 getCard() {
		return card;
	}

	public void setCard(b_2 card) {
		this.card = card;
		removeAllViews();
		// Cards that are not lists show nothing in this stub, unlike the library's card view,
		// which draws any card.
		if (!(card instanceof a_2)) return;
		final a_2 list = (a_2) card;
		LayoutInflater inflater = LayoutInflater.from(getContext());
		i header = list.getHeader();
		if (header != null && header.getInnerLayout() != 0) {
			View headerView = inflater.inflate(header.getInnerLayout(), this, false);
			header.a(headerView);
			addView(headerView);
		}
		for (final a_2.c_2 item : list.getItems()) {
			View row = list.a(item, inflater.inflate(list.d(), this, false));
			if (row == null) continue;
			final a_2.d_2 listener = item instanceof a_2.a_3 ? ((a_2.a_3) item).getListener() : null;
			if (listener != null) {
				row.setClickable(true);
				row.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View view) {
						listener.a(item);
					}
				});
			}
			addView(row);
		}
	}

	public void a(b_2 card) {
		setCard(card);
	}
}
