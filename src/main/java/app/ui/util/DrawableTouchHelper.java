/*
 * Detects ACTION_DOWN touches on the left or right compound drawable of a TextView and reports
 * them to a DrawableClickListener. The constructor installs touchListener, which replaces any
 * touch listener already on the view. A touch counts as a hit when its x lies within the
 * drawable's width plus padding at that edge, and a hit consumes the event.
 */
package app.ui.util;

import android.annotation.SuppressLint;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

public class DrawableTouchHelper {

    public DrawableClickListener listener;
    public TextView textView;

    @SuppressLint("ClickableViewAccessibility")
    public View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            if (event.getAction() == MotionEvent.ACTION_DOWN && listener != null) {
                // getCompoundDrawables returns left, top, right, bottom, so index 0 is the left
                // drawable and index 2 the right; the left test runs first and wins if the zones
                // overlap.
                Drawable drawableLeft = textView.getCompoundDrawables()[0];
                if (drawableLeft != null && (event.getX() <= drawableLeft.getBounds().width() + textView.getPaddingLeft())) {
                    listener.onLeftDrawableClick(view, drawableLeft);
                    return true;
                }

                Drawable drawableRight = textView.getCompoundDrawables()[2];
                // Example: view width 300, drawable width 40, right padding 10 means touches at x
                // >= 250 count as right-drawable taps.
                if (drawableRight != null && (event.getX() >= textView.getWidth() - drawableRight.getBounds().width() - textView.getPaddingRight())) {
                    listener.onRightDrawableClick(view, drawableRight);
                    return true;
                }
            }
            // Other actions and misses return false so the TextView still handles them.
            return false;
        }
    };

    public DrawableTouchHelper(TextView textView, DrawableClickListener listener) {
        this.textView = textView;
        this.textView.setOnTouchListener(touchListener);
        this.listener = listener;
    }

    public interface DrawableClickListener {
        void onLeftDrawableClick(View view, Drawable drawable);

        void onRightDrawableClick(View view, Drawable drawable);
    }

}
