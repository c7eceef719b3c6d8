/*
 * Registers itself on the content view's tree observer and, on each layout pass, compares the
 * visible window frame with the root view height; a gap above a quarter of that height counts as a
 * keyboard. Callers add the observer to start watching and remove it to stop. The listener is told
 * only when the shown state flips.
 */
package com.dalbevex.djcore.base.ui;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

import com.dalbevex.djcore.base.BaseActivity;

/**
 * Watches the activity's content for a change of its visible height and reports the soft keyboard showing or hiding.
 */
public class KeyboardChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public interface KeyBoardListener {
        void onKeyboardChange(boolean isShow, int keyboardHeight);
    }

    private final View contentView;
    private KeyBoardListener keyBoardListener;
    /**
     * The last reported state. It starts false, so a keyboard that is hidden at the start produces
     * no callback.
     */
    private boolean showing = false;

    public KeyboardChangeListener(BaseActivity activity) {
        contentView = activity.findViewById(android.R.id.content);
    }

    public void setKeyBoardListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    public void addContentTreeObserver() {
        if (contentView != null) {
            contentView.getViewTreeObserver().addOnGlobalLayoutListener(this);
        }
    }

    public void removeContentTreeObserver() {
        if (contentView != null) {
            contentView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        }
    }

    @Override
    public void onGlobalLayout() {
        Rect visible = new Rect();
        contentView.getWindowVisibleDisplayFrame(visible);
        int screenHeight = contentView.getRootView().getHeight();
        // Example: a root height of 2000 and a visible bottom of 1200 give 800, which is above
        // 500, so the keyboard counts as shown.
        int keyboardHeight = screenHeight - visible.bottom;
        boolean show = keyboardHeight > screenHeight / 4;
        if (show != showing) {
            showing = show;
            if (keyBoardListener != null) {
                // A hide is reported with height 0.
                keyBoardListener.onKeyboardChange(show, show ? keyboardHeight : 0);
            }
        }
    }
}
