/*
 * Animation listener bound to one LivenessPage that hides the page's tips layout when the
 * animation ends; start and repeat events are ignored.
 */
package com.dalbevex.app.page.callback;

import android.view.View;
import android.view.animation.Animation;

import com.dalbevex.app.page.common.LivenessPage;

/**
 * 提示面板滑出后隐藏
 */
public class HintAnimationListener implements Animation.AnimationListener {
    public final LivenessPage page;

    public HintAnimationListener(LivenessPage page) {
        this.page = page;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The layout is set to GONE only at the end, so it stays visible and keeps its space while
        // the animation plays.
        page.tipsLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
