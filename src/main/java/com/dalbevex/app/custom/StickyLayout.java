/*
 * Horizontal layout that flanks its first child with 300 px white spacers, makes that child as
 * wide as itself and rests scrolled 300 px so only the child shows. When a RecyclerView's nested
 * scroll reaches an edge, onNestedPreScroll drags the layout by part of the finger distance to
 * reveal a spacer, and scrollTo keeps the offset within 0 to 600. onStartNestedScroll cancels any
 * return animation and onStopNestedScroll starts SlideAnimation, which scrolls the layout back to
 * 300.
 */
package com.dalbevex.app.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.LinearLayout;

import androidx.core.view.NestedScrollingParent;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import com.zhy.al.AutoLinearLayout;

public class StickyLayout extends AutoLinearLayout implements NestedScrollingParent {

    public View content;
    public View leftSpacer;
    public View rightSpacer;
    public int scrollDivisor = 2;
    public SlideAnimation scrollAnimation = new SlideAnimation();

    public StickyLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        setOrientation(LinearLayout.HORIZONTAL);

        leftSpacer = new View(context);
        leftSpacer.setBackgroundColor(Color.WHITE);

        rightSpacer = new View(context);
        rightSpacer.setBackgroundColor(Color.WHITE);

    }

    @Override
    public int getNestedScrollAxes() {
        return 0;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();

        // Read before the spacers are inserted; afterwards index 0 would be the left spacer.
        content = getChildAt(0);

        //add two white spacer views, one on each side of the content.
        final LayoutParams layoutParams = new LayoutParams(300, ViewGroup.LayoutParams.MATCH_PARENT);
        addView(leftSpacer, 0, layoutParams);
        addView(rightSpacer, getChildCount(), layoutParams);

        // Hides the left spacer, making 300 the resting offset; when the content is the only
        // inflated child, an offset of 600 shows the whole right spacer.
        scrollBy(300, 0);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The content width below is written after this pass has measured, so it takes effect from
        // the next measure.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        //The content takes the full measured width of this layout.
        content.getLayoutParams().width = getMeasuredWidth();

    }

    @Override
    public boolean onNestedFling(View target, float velocityX, float velocityY, boolean consumed) {
        return false;
    }

    @Override
    public boolean onNestedPreFling(View target, float velocityX, float velocityY) {
        //Consume the fling while the layout is away from its resting offset.
        return getScrollX() != 300;
    }

    @Override
    public void onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
        getParent().requestDisallowInterceptTouchEvent(true);

        //Move the layout by a part of the distance when the target can't scroll that way.
        if ((dx > 0 && getScrollX() < 300 && !ViewCompat.canScrollHorizontally(target, -1))
                || (dx < 0 && !ViewCompat.canScrollHorizontally(target, -1))
                || (dx < 0 && getScrollX() > 300 && !ViewCompat.canScrollHorizontally(target, 1))
                || (dx > 0 && !ViewCompat.canScrollHorizontally(target, 1))) {
            // With scrollDivisor 2, dx 40 moves the layout 20 px, while dx 1 moves nothing after
            // integer division. All of dx is reported consumed so the target does not scroll as
            // well.
            scrollBy(dx / scrollDivisor, 0);
            consumed[0] = dx;
        }

        //Snap back to the resting offset once it has been passed.
        if (dx > 0 && getScrollX() > 300 && !ViewCompat.canScrollHorizontally(target, -1)) {
            // Example: at scrollX 280, dx 60 moved the layout to 310 above, and this puts it back
            // at 300.
            scrollTo(300, 0);
        }

        if (dx < 0 && getScrollX() < 300 && !ViewCompat.canScrollHorizontally(target, 1)) {
            scrollTo(300, 0);
        }
    }

    @Override
    public void onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed,
            int dyUnconsumed) {

    }

    @Override
    public void onNestedScrollAccepted(View child, View target, int axes) {

    }

    @Override
    public boolean onStartNestedScroll(View child, View target, int axes) {
        //Only nested scrolls started by a RecyclerView are handled.
        boolean translate = target instanceof RecyclerView;

        if (translate) {
            // Stops a running return animation so the new drag starts from the current offset.
            scrollAnimation.cancel();
        }

        return translate;
    }

    @Override
    public void onStopNestedScroll(View target) {
        startAnimation(scrollAnimation);
    }

    @Override
    public void scrollTo(int x, int y) {
        // View.scrollBy goes through scrollTo, so this clamp bounds every scroll of the layout,
        // including the animation's steps.
        if (x < 0) {
            x = 0;
        } else if (x > 600) {
            x = 600;
        }
        super.scrollTo(x, y);
    }

    public class SlideAnimation extends Animation {

        public float fromValue = 0;
        public float toValue = 1;

        public SlideAnimation() {
            super();
        }

        @Override
        public void applyTransformation(float interpolatedTime, Transformation t) {
            final float value = fromValue + ((toValue - fromValue) * interpolatedTime);

            // Each frame covers value times the remaining gap to 300: scrollX 400 with value 0.5
            // gives scrollBy(-50). On the last frame value is 1, so the gap closes fully; the
            // Transformation is never changed.
            StickyLayout.this.scrollBy((int) ((300 - getScrollX()) * value), 0);
        }

        @Override
        public void initialize(int width, int height, int parentWidth, int parentHeight) {
            super.initialize(width, height, parentWidth, parentHeight);

            // Set in initialize, which runs as the animation starts: 260 ms, accelerating.
            setDuration(260);
            setInterpolator(new AccelerateInterpolator());
        }
    }
}
