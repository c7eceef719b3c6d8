/*
 * Runnable that, when run, builds a SlideUpAnimation over the held AnimFrameLayout and starts it
 * with 150, half the value SlowFadeRunnable uses.
 */
package app.todo.popup;

import com.dalbevex.djcore.ui.anim.AnimFrameLayout;

import app.ui.anim.SlideUpAnimation;

public class FastFadeRunnable implements Runnable{

    public final AnimFrameLayout layout;
    public FastFadeRunnable(UserTagPopup outer,AnimFrameLayout layout){
        this.layout=layout;
    }
    @Override
    public void run() {
        SlideUpAnimation popupSpringAnimation = new SlideUpAnimation(layout);
        popupSpringAnimation.start(150);
    }
}
