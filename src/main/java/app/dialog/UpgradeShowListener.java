/*
 * Keeps a reference to the dialog it was made for and gives each of the four Animator callbacks an
 * empty body.
 */
package app.dialog;

import android.animation.Animator;

/**
 * Listener of UpgradeDialog's zoom-in; nothing follows the animation.
 */
public class UpgradeShowListener implements Animator.AnimatorListener {

    public final UpgradeDialog dialog;

    public UpgradeShowListener(UpgradeDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animator animation) {
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {
    }

    @Override
    public void onAnimationRepeat(Animator animation) {
    }
}
