/*
 * Makes the PopAdvertDialog's closeButton visible 1500 ms after an animation ends. The start,
 * cancel and repeat callbacks do nothing.
 */
package app.dialog;

import android.animation.Animator;
import android.view.View;

public class AnimationEndListener implements Animator.AnimatorListener {

    public final PopAdvertDialog dialog;

    public AnimationEndListener(PopAdvertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // The reveal is posted through the button itself, so it runs on that view's UI thread
        // after the 1500 ms delay.
        dialog.closeButton.postDelayed(new Runnable() {
            @Override
            public void run() {
                dialog.closeButton.setVisibility(View.VISIBLE);
            }
        }, 1500);
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
