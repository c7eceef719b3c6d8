/*
 * A text view that counts up from 0 to a target number. An ObjectAnimator drives the number
 * property over duration milliseconds with an accelerate-decelerate curve, and each setNumber call
 * writes the value as text.
 */
package com.dalbevex.app.custom;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.AccelerateDecelerateInterpolator;

import androidx.annotation.Keep;
import androidx.appcompat.widget.AppCompatTextView;

public class NumberAnimTextView extends AppCompatTextView {
    public int number;
    public int duration =  600;
    private ObjectAnimator mAnimator;
    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Each call cancels any running count and starts again from 0. For example, a target of 100
     * shows 0 up to 100 over 600 ms by default.
     */
    public void startNumberAnimation(int targetNumber, Animator.AnimatorListener listener)
    {
        clearAnimation();
        if (mAnimator != null) {
            mAnimator.cancel();
        }
        mAnimator = ObjectAnimator.ofInt(this, "number", 0, targetNumber);
        mAnimator.setDuration(duration);
        mAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mAnimator.addListener(listener);
        mAnimator.start();
    }

    @Keep
    public float getNumber() {
        return number;
    }

    @Keep
    public void setNumber(int number) {
        this.number  = number;
        setText(String.format("%d", number));
    }
}
