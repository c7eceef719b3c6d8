/*
 * Sets a BasePage's layout height from the window's visible area, recomputed on every global
 * layout pass of the page's view tree. The constructor registers the listener. detach unregisters
 * it and clears the page, after which any late callback returns at once. The page is resized only
 * when the computed height is positive and differs from the last height applied.
 */
package app.ui.util;

import android.graphics.Rect;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.dalbevex.djcore.base.BasePage;

public class KeyboardHeightListener implements ViewTreeObserver.OnGlobalLayoutListener {

    public BasePage page;
    public ViewGroup.LayoutParams layoutParams;
    public int keyboardHeight;

    @Override
    public void onGlobalLayout() {

        if (page == null)   return;

        if (layoutParams == null)    layoutParams = page.getLayoutParams();

        int keyboardHeight = 0;

        try {

            if (page.getBaseActivity() != null) {
                Rect r = new Rect();
                //View decorView是window中的最顶层view，可以从window中通过getDecorView获取到decorView。
                //通过decorView获取到程序显示的区域，包括标题栏，但不包括状态栏。
                page.getBaseActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(r);
                // The top offset of the decor view's visible frame is added back below, so the
                // content above the frame counts toward the height.
                int screenHeight = r.top;
                //获取页面的可见高度
                Rect rect = new Rect();
                page.getWindowVisibleDisplayFrame(rect);
                // Example: decor top 72 and a page frame from 72 to 1200 give 1200 - 72 + 72 =
                // 1200.
                keyboardHeight = rect.bottom - rect.top + screenHeight;
            }
        } catch (Exception ignored) {

        }

        // A failure or a missing activity leaves the height at 0, which this check ignores, so the
        // page keeps its last height.
        if (keyboardHeight > 0 && keyboardHeight != this.keyboardHeight) {
            layoutParams.height = keyboardHeight;
            page.requestLayout();
            page.invalidate();
            this.keyboardHeight = keyboardHeight;
        }

    }

    public KeyboardHeightListener(BasePage page) {
        this.page = page;
        page.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    public void detach() {
        page.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        page = null;
        layoutParams = null;
    }

}
