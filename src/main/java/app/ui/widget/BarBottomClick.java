/*
 * Forwards a click to the bar view's listener as onBottomClick; the listener is read at click
 * time, and nothing happens while it is null.
 */
package app.ui.widget;

import android.view.View;

import com.dalbevex.djcore.ui.BarTextView;

public class BarBottomClick  implements View.OnClickListener{
	public final BarTextView view;

	public BarBottomClick(BarTextView view) {
		this.view = view;
	}

	@Override
	public void onClick(View v) {
		BarTextView.OnBarClickListener l =view.barClickListener;
		if(l!=null){
			l.onBottomClick();
		}
	}
}
