/*
 * A clickable span in the announcement page's text that opens the privacy URL, read from string
 * resources, in the web page under the "url" key. It keeps the base link styling except for the
 * underline.
 */
package app.splash.privacy;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dalbevex.app.R;
import com.dalbevex.app.page.common.DemoWebPage;
import com.dalbevex.app.page.splash.AnnouncePage;

/**
 *隐私 span
 */
public class PrivacyLinkSpan extends ClickableSpan {

    public final AnnouncePage page;

    public PrivacyLinkSpan(AnnouncePage page) {
        this.page = page;
    }

    @Override
    public void onClick(View widget) {
        Bundle descriptionBundle = new Bundle();
        descriptionBundle.putString("url", page.getResources().getString(R.string.privacy_url));
        page.Goto(DemoWebPage.class, descriptionBundle);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setUnderlineText(false);
    }
}
