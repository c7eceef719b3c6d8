/*
 * Base for animations played inside an AnimFrameLayout: the constructor attaches the animation to
 * the layout, start records the start time and shows the layout, and each subclass paints a frame
 * in draw from the progress value it is given.
 */
package app.ui.anim;

import android.graphics.Canvas;
import android.view.View;

import com.dalbevex.djcore.ui.anim.AnimFrameLayout;

public abstract class BaseAnimation {

    public AnimFrameLayout frameLayout;

    public float width, height;

    public float duration = 2000;

    public BaseAnimation(AnimFrameLayout frameLayout) {
        this.frameLayout = frameLayout;
        this.frameLayout.setAnim(this);
        // Width and height are captured once, at construction; a layout that has not been measured
        // yet reports 0 for both.
        width = frameLayout.getWidth();
        height = frameLayout.getHeight();
    }

    public void start(long duration) {
        this.duration = duration;
        frameLayout.setIsAnimationRun(true);
            frameLayout.setStartTime(System.currentTimeMillis());
            frameLayout.setVisibility(View.VISIBLE);
        frameLayout.invalidate();

    }

    public abstract void draw(Canvas canvas, float progress);
}
