/*
 * LottieAnimationView that turns on its drawing cache and merge paths on KitKat and above from
 * each constructor. It swallows exceptions thrown while drawing.
 */
package com.dalbevex.app.lottie;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class LottieView extends LottieAnimationView {
    public LottieView(Context context) {
        super(context);
        this.init();
    }

    public LottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init();
    }

    public LottieView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init();
    }

    public final void init() {
        super.buildDrawingCache(true);
        super.enableMergePathsForKitKatAndAbove(true);
    }

    @Override
    public void draw(android.graphics.Canvas canvas) {
        // An exception from drawing a frame is dropped here instead of propagating through the
        // view hierarchy.
        try {
            super.draw(canvas);
        } catch (Exception ex) {
        }
    }
}
