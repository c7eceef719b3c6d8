/*
 * Slides the content up from below: the vertical offset is height at progress 0 and falls linearly
 * to 0 at progress 1.
 */
package app.ui.anim;

import android.graphics.Canvas;

import com.dalbevex.djcore.ui.anim.AnimFrameLayout;

public class SlideUpAnimation extends BaseAnimation {

    public SlideUpAnimation(AnimFrameLayout frameLayout) {
        super(frameLayout);
    }

    @Override
    public void draw(Canvas canvas, float progress) {
        canvas.translate(0, height - progress * height);
        canvas.save();
    }
}
