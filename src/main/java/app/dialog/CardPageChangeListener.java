/*
 * Keeps a card dialog's page counter in step with the ViewPager and plays an entrance effect once.
 * The first time page 0 is selected while reversed is false, it sets reversed, hides the mask,
 * places the next two cards with the dialog's side transforms and springs the first card into
 * place. It calls resetScroller when the horizontal spring ends. The scroll callbacks are left
 * empty.
 */
package app.dialog;

import android.view.View;

import androidx.dynamicanimation.animation.DynamicAnimation;
import androidx.dynamicanimation.animation.SpringAnimation;
import androidx.dynamicanimation.animation.SpringForce;
import androidx.viewpager.widget.ViewPager;

import app.log.Logger;

public class CardPageChangeListener implements ViewPager.OnPageChangeListener {
    public final CardViewDialog dialog;

    public CardPageChangeListener(CardViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Shows a one-based counter: with five cards, position 2 reads 3/5.
        dialog.pageIndexText.setText((position+1)+"/"+dialog.cards.size());
        Logger.debug("CardViewDialog", "onPageSelected--position:" + position);

        // Setting reversed first makes this block run only once, and it also stops
        // CardPageTransformer from shifting pages vertically afterwards.
        if(!dialog.reversed && position == 0) {
            View view = dialog.cards.get(0);
            dialog.reversed = true;
            dialog.maskView.setVisibility(View.GONE);
            if(dialog.cards.size() > 1) {
                View view2 = dialog.cards.get(1);
                dialog.applyLeftTransform(view2, 1f);
            }
            if(dialog.cards.size() > 2) {
                View view3 = dialog.cards.get(2);
                dialog.applyRightTransform(view3, 2f);
            }
            view.setTranslationY(0);

            SpringForce spring = new SpringForce(0.0f);
            spring.setDampingRatio(0.2f);
            spring.setStiffness(200);
            SpringAnimation moveX = new SpringAnimation(view, DynamicAnimation.TRANSLATION_X);
            moveX.setSpring(spring);
            SpringAnimation moveY = new SpringAnimation(view, DynamicAnimation.TRANSLATION_Y);
            moveY.setSpring(spring);
            // Both springs start at -100 pixels and settle at the spring's final position of 0. A
            // damping ratio of 0.2 lets the card overshoot and bounce before it rests.
            moveX.setStartValue(-100);
            moveY.setStartValue(-100);
            DynamicAnimation.OnAnimationEndListener end = new DynamicAnimation.OnAnimationEndListener() {
                @Override
                public void onAnimationEnd(DynamicAnimation animation, boolean canceled, float value, float velocity) {
                    CardViewDialog.resetScroller(dialog);
                }
            };
            // Only the X spring has the end listener, so resetScroller runs once even though two
            // springs run.
            moveX.addEndListener(end);
            moveX.start();
            moveY.start();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
