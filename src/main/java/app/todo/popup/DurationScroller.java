package app.todo.popup;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * A Scroller that ignores any requested duration and always animates over the duration field.
 */
public class DurationScroller extends Scroller {

    // custom duration
    public int duration = 200;

    public DurationScroller(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    /**
     * Starts scrolling over the given distance using {@link #duration}.
     *
     * @param startX Starting point of the scroll (X)
     * @param startY Starting point of the scroll (Y)
     * @param dx     Horizontal distance of the scroll in pixels
     * @param dy     Vertical distance of the scroll in pixels
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy) {
        // Routed through the five-argument overload, so Scroller's default duration is never used.
        super.startScroll(startX, startY, dx, dy, duration);
    }

    /**
     * Starts scrolling over the given distance; the passed duration is ignored
     * and {@link #duration} is used instead.
     *
     * @param startX   Starting point of the scroll (X)
     * @param startY   Starting point of the scroll (Y)
     * @param dx       Horizontal distance of the scroll in pixels
     * @param dy       Vertical distance of the scroll in pixels
     * @param duration ignored
     */
    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        super.startScroll(startX, startY, dx, dy, this.duration);
    }
}
