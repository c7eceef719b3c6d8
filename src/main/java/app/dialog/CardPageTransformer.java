/*
 * Places each page by its offset from the current page. Pages at or left of it get no horizontal
 * shift and, until reversed is set, slide vertically. Pages up to one or two places to the right
 * go to the dialog's left and right transforms, and pages farther away are reset.
 */
package app.dialog;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class CardPageTransformer implements ViewPager.PageTransformer {
    public final CardViewDialog dialog;

    public CardPageTransformer(CardViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void transformPage(View page, float position) {
        if(position <= 0.0f) {
            page.setTranslationX(0);
            if(!dialog.reversed) {
                // With maxHeight 800 and position -0.5, the page moves up 400 pixels.
                page.setTranslationY(dialog.maxHeight * position);
            }
        }else if(position <= 1.0f) {
            CardViewDialog.transformLeft(dialog, page, position);
        }else if(position <= 2.0f) {
            CardViewDialog.transformRight(dialog, page, position);
        }else {
            page.setTranslationX(0);
            page.setTranslationY(0);
        }
    }
}
