/*
 * Link span on SMSRegisterPage. A tap puts the agreement_url resource under key "url" and opens
 * DemoWebPage through the page's Goto. Drawing keeps the default link styling minus the underline.
 */
package app.login.callback;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dalbevex.app.R;
import com.dalbevex.app.page.common.DemoWebPage;
import com.dalbevex.app.page.login.SMSRegisterPage;

public class SmsRegisterAgreementSpan extends ClickableSpan {
    public final SMSRegisterPage page;

    public SmsRegisterAgreementSpan(SMSRegisterPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View widget) {
        Bundle bundle = new Bundle();
        bundle.putString("url", page.getResources().getString(R.string.agreement_url));
        page.Goto(DemoWebPage.class, bundle);
    }

    @Override
    public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Applied after super, so only the underline is overridden.
        ds.setUnderlineText(false);
    }
}
