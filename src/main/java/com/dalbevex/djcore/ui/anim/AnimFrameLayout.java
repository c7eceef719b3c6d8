/*
 * Frame layout that paints a BaseAnimation beneath its children while a running flag is set. A
 * caller sets the animation, the start time and the flag. Each draw then computes progress from
 * the wall clock, draws the animation and the children, and invalidates until progress reaches 1.
 * A touch down during the animation ends it at once.
 */
package com.dalbevex.djcore.ui.anim;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.zhy.al.AutoFrameLayout;

import app.ui.anim.BaseAnimation;

/**
 * FrameLayout有扩展性。可以加载动画效果
 *
 */
public class AnimFrameLayout extends AutoFrameLayout {

    public AnimFrameLayout(Context context) {
        super(context);
        init();
    }

    public AnimFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AnimFrameLayout(Context context, AttributeSet attrs,
                           int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void init() {

    }

    /**
     * 是否正在播放动画
     */
    public boolean animationRunning = false;

    public long startTime = 0;

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * 是否显示内容
     */
    public boolean showContent = true;

    public BaseAnimation animation;

    public void setAnim(BaseAnimation _animation) {

        animation = _animation;
    }

    @Override
    public void dispatchDraw(Canvas canvas) {

        // With showContent false and nothing running, nothing is drawn, children included.
        if (showContent && !animationRunning) {
            /**没有动画，直接绘制*/
            super.dispatchDraw(canvas);

        } else if (animationRunning) {
            long time = System.currentTimeMillis();

            // Elapsed milliseconds since startTime over the duration, so startTime must be set
            // before the flag; capped at 1 below.
            float progress = (time - startTime) / animation.duration;

            progress = progress > 1 ? 1 : progress;

            // The animation is drawn first, so children appear on top.
            animation.draw(canvas, progress);
            super.dispatchDraw(canvas);

            if (progress < 1) {

                // Each frame requests the next; at 1 the flags return to plain drawing.
                invalidate();

            } else {

                animationRunning = false;
                showContent = true;
            }
        }
    }

    public void setIsAnimationRun(boolean _flag) {

        animationRunning = _flag;

    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {

        int action = event.getAction();
        //正在做动画时,不允许点击到FrameLayout下的view
        if (action == MotionEvent.ACTION_DOWN && animationRunning) {

            animationRunning = false;
            showContent = true;
            invalidate();
            // Returning true intercepts the gesture, so children do not receive it.
            return true;
        }
        return super.onInterceptTouchEvent(event);
    }
}
