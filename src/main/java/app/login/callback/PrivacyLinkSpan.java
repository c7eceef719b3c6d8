/*
 * Link span for the privacy text on Login_Agree. A tap puts the privacy_url string resource under
 * key "url" and hands it to DemoWebPage through the context's Goto. Drawing drops the underline.
 */
package app.login.callback;

import android.content.Context;
import android.os.Bundle;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import com.dalbevex.app.R;
import com.dalbevex.app.page.common.DemoWebPage;
import com.dalbevex.app.page.login.Login_Agree;
import com.dalbevex.djcore.base.BaseActivity;

public class PrivacyLinkSpan extends ClickableSpan {
	public final Login_Agree page;
	public final Context context;

	public PrivacyLinkSpan(Login_Agree page, Context context) {
		this.page = page;
		this.context = context;
	}

	@Override
	public void onClick(View widget) {
		Bundle bundle = new Bundle();
		// Resources come from the page, while navigation needs the context to be a BaseActivity;
		// any other context fails the cast.
		bundle.putString("url", page.getResources().getString(R.string.privacy_url));
		((BaseActivity) context).Goto(DemoWebPage.class, bundle);
	}

	@Override
	public void updateDrawState(TextPaint ds) {
		super.updateDrawState(ds);
		ds.setUnderlineText(false);
	}
}
