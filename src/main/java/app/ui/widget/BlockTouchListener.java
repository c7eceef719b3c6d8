/*
 * Consumes every touch on the view it is attached to, so neither that view's own touch handling
 * nor views behind it receive the touch.
 */
package app.ui.widget;

import android.view.MotionEvent;
import android.view.View;

import com.dalbevex.djcore.ui.StatePage;

public class BlockTouchListener implements View.OnTouchListener {
	public BlockTouchListener(StatePage page) {
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		return true;
	}
}
