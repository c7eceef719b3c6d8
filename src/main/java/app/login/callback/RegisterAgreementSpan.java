/*
 * Link span on RegisterPage. A tap opens DemoWebPage with the agreement_url resource under key
 * "url", and the link is drawn without an underline.
 */
package app.login.callback;

import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dalbevex.app.R;
import com.dalbevex.app.page.common.DemoWebPage;
import com.dalbevex.app.page.login.RegisterPage;

public class RegisterAgreementSpan extends ClickableSpan {
	public final RegisterPage page;

	public RegisterAgreementSpan(RegisterPage page) {
		this.page = page;
	}

	@Override
	public void onClick(View widget) {
		Bundle bundle = new Bundle();
		bundle.putString("url", page.getResources().getString(R.string.agreement_url));
		// Navigation goes through the page itself, so no Context or cast is needed here.
		page.Goto(DemoWebPage.class, bundle);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}
}
