/*
 * Runnable that, when run, builds a SlideUpAnimation over the held AnimFrameLayout and starts it
 * with 300; showTagPopup posts it after hiding that layout.
 */
package app.todo.popup;

import com.dalbevex.djcore.ui.anim.AnimFrameLayout;

import app.ui.anim.SlideUpAnimation;

public class SlowFadeRunnable implements Runnable{

    public final AnimFrameLayout layout;
    public SlowFadeRunnable(UserTagPopup outer,AnimFrameLayout layout){
        this.layout=layout;
    }
    @Override
    public void run() {
        SlideUpAnimation popupSpringAnimation = new SlideUpAnimation(layout);
        popupSpringAnimation.start(300);
    }
}
