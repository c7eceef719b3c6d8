/*
 * Bridges VerifyCallback to SMSVerificationPage: the verified code goes to the static verifyCodeOf
 * with the page, and the phone argument is not used.
 */
package app.login.callback;

import app.dialog.VerifyCallback;

import com.dalbevex.app.page.login.SMSVerificationPage;

public class SmsCodeListener implements VerifyCallback {
	public final SMSVerificationPage page;

	public SmsCodeListener(SMSVerificationPage page) {this.page = page;}

	@Override
	public void onVerified(String phone, String code) {
		SMSVerificationPage.verifyCodeOf(page, code);
	}
}
