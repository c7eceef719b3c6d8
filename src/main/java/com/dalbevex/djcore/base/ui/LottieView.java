/*
 * A Lottie animation view that enables the drawing cache and merge paths in every constructor. Its
 * draw discards any exception thrown by the base rendering, so a failing frame is skipped rather
 * than propagated.
 */
package com.dalbevex.djcore.base.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import com.airbnb.lottie.LottieAnimationView;

public class LottieView extends LottieAnimationView {

    public LottieView(Context context) {
        super(context);
        init();
    }

    public LottieView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LottieView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init(){
        buildDrawingCache(true);
        enableMergePathsForKitKatAndAbove(true);
    }

    @Override
    public void draw(Canvas canvas) {
        // A frame whose rendering throws is left undrawn and the exception is dropped.
        try {
            super.draw(canvas);
        } catch (Exception e) {
        }
    }
}
