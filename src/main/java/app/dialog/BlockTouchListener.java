/*
 * Consumes every touch event by returning true, so touches on the view it is attached to go no
 * further.
 */
package app.dialog;

import android.view.MotionEvent;
import android.view.View;

public class BlockTouchListener implements View.OnTouchListener {
    public BlockTouchListener(CardViewDialog listener) {
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return true;
    }
}
