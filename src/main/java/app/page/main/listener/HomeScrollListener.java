/*
 * Restyles the home page's top area as it scrolls. Near the top, the top bar is transparent with
 * white icons and text; far enough down, it turns opaque with dark icons and text. The page's
 * pageIndex field is used both as the scroll band and as the bar's alpha. barHidden records that
 * the opaque style is already applied, so this state lives on the page and is shared with it.
 */
package app.page.main.listener;

import android.widget.ScrollView;

import com.dalbevex.app.R;
import com.dalbevex.app.custom.CustomScrollView;
import com.dalbevex.app.page.main.HomePage;

import app.ui.util.StatusBarUtil;

public class HomeScrollListener implements CustomScrollView.OnScrollChangedListener {

    public final HomePage page;

    public HomeScrollListener(HomePage page) {
        this.page = page;
    }

    public void onScrollChanged(ScrollView who, int l, int t, int oldl,
                                int oldt) {
        // Between 51 and 200 pixels pageIndex keeps its last value, so the bar holds its style;
        // scrolling from 300 back to 120 leaves it opaque until 50 or less is reached.
        if (who.getScrollY() <= 50) {
            page.pageIndex = 0;
        } else if (who.getScrollY() > 200) {
            page.pageIndex = 255;
        }

        if (page.pageIndex <= 0) {
            page.barHidden = false;
            if (page.isShowing()) {
                // enabled is switched on only around the setLightStatusBar call and set back to
                // false right after it.
                StatusBarUtil.enabled = true;
                StatusBarUtil.setLightStatusBar(false, page.getBaseActivity());
                StatusBarUtil.enabled = false;
            }
            page.setViewAlpha(page.topBar, 0);

            page.customerService
                    .setImageDrawable(page.getResources().getDrawable(R.mipmap.customer_service_white));
            page.messagePoint.setDrawable(page.getResources().getDrawable(R.mipmap.message_white));
            page.noted.setTextColor(page.getResources().getColor(R.color.text_white));
            // The selected state is read before the drawable swap and reapplied after it, so the
            // swap leaves it as it was.
            boolean isSelected = page.noted.isSelected();
            page.noted.setCompoundDrawables(null, null, page.notedDrawableWhite, null);
            page.noted.setSelected(isSelected);
        } else if (page.pageIndex < 255) {
            page.setViewAlpha(page.topBar, page.pageIndex);
            if (t < oldt && page.pageIndex < 120)
                page.setViewAlpha(page.topBar, 0);
        } else {
            // barHidden makes the opaque styling run once per descent past 200; the top branch
            // resets it to false.
            if (page.barHidden)
                return;
            StatusBarUtil.enabled= true;
            page.barHidden = true;
            StatusBarUtil.setLightStatusBar(true, page.getBaseActivity());
            StatusBarUtil.enabled = false;
            page.setViewAlpha(page.topBar, 255);

            page.customerService.setImageDrawable(page.getResources().getDrawable(R.mipmap.customer_service));
            page.messagePoint.setDrawable(page.getResources().getDrawable(R.mipmap.message));
            page.noted.setTextColor(page.getResources().getColor(R.color.text_black));
            boolean isSelected = page.noted.isSelected();
            page.noted.setCompoundDrawables(null, null, page.notedDrawable, null);
            page.noted.setSelected(isSelected);
        }
    }
}
