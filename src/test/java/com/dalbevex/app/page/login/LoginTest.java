/*
 * Drives login, registration, password reset, login routing and session expiry through
 * MainActivity's pages and the backend's in-memory state. start() clears static singletons and
 * flags, then opens the activity with a known user, PHONE. The small helpers (go, type, click,
 * text) all act on whatever page is on top and idle the main looper after each action. Tests
 * either poll with waitForPage or advance the looper clock with passTime to let delayed work run.
 * Codes and passwords typed in the tests come from the backend's state, so the page and the
 * backend are checked against each other.
 */
package com.dalbevex.app.page.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.dalbevex.app.MainActivity;
import com.dalbevex.app.R;
import com.dalbevex.app.bean.ResultPageBean;
import com.dalbevex.app.page.MainPage;
import com.dalbevex.app.page.home.InsuranceAnswersPage;
import com.dalbevex.app.page.mine.PolicyCertPage;
import com.dalbevex.app.page.mine.UserPolicyPage;
import com.dalbevex.djcore.base.BasePage;
import com.dalbevex.djcore.common.UserInfo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

import app.dialog.AuthorizeDialog;
import app.dialog.RegisterSuccessDialog;
import app.dialog.VerificationDialog;
import app.login.LoginRouter;
import app.login.PageNavigator;
import app.net.api.ApiClient;
import app.net.api.ResponseCallback;
import app.net.api.ResponseResult;
import app.router.auth.RouteAttribute;
import app.router.auth.RouteDispatcher;
import app.router.auth.RouteRequest;
import app.ui.util.AppContext;
import app.ui.util.CryptoUtil;
import app.ui.util.PrefsUtil;
import backend.State;
import support.AppTestBase;

/** Login, registration and account recovery, driven through the pages against the stand-in. */
public class LoginTest extends AppTestBase {
    /**
     * PHONE is registered in start(); NEW has no account, so the sign-up and registration tests
     * create one for it.
     */
    static final String PHONE = "13800000001", NEW = "13900000002";
    MainActivity activity;
    State.User user;

    @Before
    public void start() {
        // The navigator, dispatcher and dialog flags are static and outlive a test, so they are
        // cleared first; a route or showing flag left over would change where a later test lands.
        PageNavigator.instance = null;
        RouteDispatcher.instance = null;
        AppContext.lastClickTime = 0;
        VerificationDialog.foregroundShown = false;
        AuthorizeDialog.showing = false;
        AuthorizeDialog.instance = null;
        PrefsUtil.putBoolean("History_User", "firstStartUp", false);
        // Gets the backend user for PHONE and gives it a known password, which the password-login
        // and route tests type.
        user = backend.state.user(PHONE);
        user.password = "abc12345";
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs the queued main-looper work so the first page is showing before the test starts.
        idle();
    }

    BasePage top() {
        return activity.getShowingPage();
    }

    BasePage go(Class<? extends BasePage> page, Bundle args) {
        activity.Goto(page, args);
        // Idling after Goto runs any posted work, so top() returns the page the switch leaves
        // showing.
        idle();
        return top();
    }

    static Bundle args(String... kv) {
        Bundle b = new Bundle();
        // Reads keys and values in pairs; i + 1 < length drops a trailing key with no value, so
        // args("a","b","c") holds only a=b.
        for (int i = 0; i + 1 < kv.length; i += 2) b.putString(kv[i], kv[i + 1]);
        return b;
    }

    void type(int id, String text) {
        ((EditText) top().findViewById(id)).setText(text);
        // Idling lets work posted in reaction to the new text run before the next step checks the
        // page.
        idle();
    }

    void click(int id) {
        // Ids are looked up in the current top page, so they resolve against whichever page is
        // showing now.
        top().findViewById(id).performClick();
        idle();
    }

    String text(int id) {
        return ((TextView) top().findViewById(id)).getText().toString();
    }

    void waitForPage(Class<?> page) {
        // Page switches follow network replies, so the check polls until the expected page is on
        // top.
        waitFor(() -> page.isInstance(top()));
    }

    void passTime(int seconds) {
        // Advances the main looper's clock, which runs delayed work such as countdown ticks and
        // the ResultPage's timed move without real waiting.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    /** SMS login of a registered number whose agreement is pending: captcha, code, consent, home. */
    @Test
    public void smsLoginWithAgreementConsent() {
        // A pending agreement makes the login stop at the consent dialog.
        user.agreement = "N";
        // jumpSrc "mine" sets the destination, the user tab, which is checked at the end.
        go(SMSLoginPage.class, args("jumpSrc", "mine"));
        type(R.id.edit_phonenumber, PHONE);
        click(R.id.get_ver_code_btn);
        solveCaptcha();
        waitForPage(SMSVerificationPage.class);
        // The masked number keeps the first 3 and last 4 digits: 13800000001 shows as 138****0001.
        assertEquals("验证码已发送至138****0001", text(R.id.code_has_been_sent));
        assertTrue(text(R.id.btn_verify_code).endsWith("秒"));
        // Types the code the backend actually issued for this number.
        type(R.id.edit_verify_code, backend.state.smsCodes.get(PHONE));
        click(R.id.sms_login_btn);
        AuthorizeDialog consent = waitForDialog(AuthorizeDialog.class);
        consent.findViewById(R.id.btnOK).performClick();
        // Consent counts only once the backend records "Y"; the token and the stored phone are
        // checked after that.
        waitFor(() -> "Y".equals(user.agreement));
        assertEquals(user.token, UserInfo.getInstance().getToken());
        assertEquals(PHONE, PrefsUtil.getString("History_User", "user_phone", ""));
        waitForPage(MainPage.class);
        assertTrue(((MainPage) top()).currentPage == ((MainPage) top()).userPage);
        // The tab request is cleared once the destination is shown.
        assertEquals("", PageNavigator.getInstance().tabName);
    }

    /** A wrong or used SMS code ("72") stops the countdown; resend goes through the captcha and counts down again. */
    @Test
    public void smsLoginWrongCodeResetsCountdownAndResends() {
        go(SMSVerificationPage.class, args("phone", PHONE));
        type(R.id.edit_verify_code, "000000");
        click(R.id.sms_login_btn);
        waitForToast("验证码错误或已失效");
        // The wrong code stops the countdown at once.
        assertEquals("重新获取", text(R.id.btn_verify_code));
        passTime(30);
        // The text is unchanged after 30 s, so no timer is left running.
        assertEquals("重新获取", text(R.id.btn_verify_code));
        click(R.id.btn_verify_code);
        solveCaptcha();
        // A new code is issued and the button counts down again.
        waitFor(() -> backend.state.smsCodes.containsKey(PHONE) && text(R.id.btn_verify_code).endsWith("秒"));
        // 61 s is past the end of the new countdown, so the button shows its resend text again.
        passTime(61);
        assertEquals("重新获取", text(R.id.btn_verify_code));
    }

    /** A new number signs up by SMS code, then sets a password with the secretKey. */
    @Test
    public void smsSignUpThenSetPassword() {
        go(SMSLoginPage.class, null);
        type(R.id.edit_phonenumber, NEW);
        click(R.id.get_ver_code_btn);
        solveCaptcha();
        waitForPage(SMSRegisterPage.class);
        type(R.id.edit_verify_code, backend.state.smsCodes.get(NEW));
        // The agreement box must be checked before signing up; smsSignUpNotNow shows that a click
        // without it creates nothing.
        click(R.id.cb_agree_proxy);
        click(R.id.sms_regist_btn);
        RegisterSuccessDialog done = waitForDialog(RegisterSuccessDialog.class);
        // Signing up logs in at once with the new account's token.
        assertEquals(backend.state.users.get(NEW).token, UserInfo.getInstance().getToken());
        done.findViewById(R.id.setPass).performClick();
        waitForPage(SetPasswordPage.class);
        type(R.id.password_input, "abcdefgh");
        click(R.id.reset_password_commit_btn);
        // abcdefgh has no digit, so the 8–20 digits-and-letters rule refuses it; abcd1234 passes.
        assertEquals("请输入8－20位数字、大小写字母密码", text(R.id.tv_tip));
        type(R.id.password_input, "abcd1234");
        click(R.id.reset_password_commit_btn);
        waitForPage(MainPage.class);
        assertEquals("abcd1234", backend.state.users.get(NEW).password);
    }

    /** "Not now" in the sign-up dialog goes straight to the destination. */
    @Test
    public void smsSignUpNotNow() {
        go(SMSRegisterPage.class, args("phone", NEW));
        // Puts a code in place directly, without the captcha step.
        backend.state.smsCodes.put(NEW, "123456");
        type(R.id.edit_verify_code, "123456");
        click(R.id.sms_regist_btn);
        // With the agreement box unchecked, the first click creates no account.
        assertFalse(backend.state.users.containsKey(NEW));
        click(R.id.cb_agree_proxy);
        click(R.id.sms_regist_btn);
        waitForDialog(RegisterSuccessDialog.class).findViewById(R.id.notSetPass).performClick();
        waitForPage(MainPage.class);
        // With no jumpSrc, the destination is the home tab.
        assertTrue(((MainPage) top()).currentPage == ((MainPage) top()).homePage);
    }

    /** Password login from the SMS page: its two links, show/hide, the server's message on a wrong password, login. */
    @Test
    public void passwordLogin() {
        // The stored phone is prefilled, masked, both on the password page and on the
        // forgot-password page.
        PrefsUtil.putString("History_User", "user_phone", PHONE);
        go(SMSLoginPage.class, null);
        click(R.id.goto_common_login_btn);
        waitForPage(PasswordLoginPage.class);
        assertEquals("138****0001", text(R.id.edit_phonenumber));
        click(R.id.foget_pwd_text);
        waitForPage(ForgetPasswordPage.class);
        assertEquals("138****0001", text(R.id.edit_phonenumber));
        // Back from forgot-password returns to the password page, whose SMS link leads back to SMS
        // login.
        top().GoBack();
        idle();
        click(R.id.sms_login_text);
        waitForPage(SMSLoginPage.class);
        click(R.id.goto_common_login_btn);
        waitForPage(PasswordLoginPage.class);
        Login_Pwd pwd = top().findViewById(R.id.pwd_login_pwd);
        // The password field starts hidden; the visibility toggle changes its input type.
        assertEquals(129, pwd.passwordInput.getInputType());
        click(R.id.password_visible);
        assertEquals(144, pwd.passwordInput.getInputType());
        type(R.id.password_input, "wrong1234");
        click(R.id.login_btn);
        waitForToast("账号或密码错误");
        // The failed login leaves no token.
        assertTrue(UserInfo.getInstance().getToken().isEmpty());
        type(R.id.password_input, "abc12345");
        click(R.id.login_btn);
        waitForPage(MainPage.class);
        assertEquals(user.token, UserInfo.getInstance().getToken());
    }

    /** Full registration: code through the captcha, password rule, agreement, ResultPage, home. */
    @Test
    public void fullRegistration() {
        go(RegisterPage.class, null);
        type(R.id.edit_phonenumber, NEW);
        click(R.id.btn_verify_code);
        solveCaptcha();
        waitFor(() -> backend.state.smsCodes.containsKey(NEW));
        // The countdown text shows that the code request went through.
        waitFor(() -> text(R.id.btn_verify_code).endsWith("秒"));
        type(R.id.edit_verify_code, backend.state.smsCodes.get(NEW));
        type(R.id.password_input, "abc12345");
        click(R.id.cb_agree_proxy);
        click(R.id.btn_register);
        waitForPage(ResultPage.class);
        assertEquals("注册成功", text(R.id.result_text));
        // Back is ignored on the ResultPage; it moves on by itself after a delay.
        activity.onBackPressed();
        assertTrue(top() instanceof ResultPage);
        // 6 s is enough for the ResultPage's timed move to the home page to run.
        passTime(6);
        waitForPage(MainPage.class);
        assertEquals("abc12345", backend.state.users.get(NEW).password);
        assertEquals(NEW, PrefsUtil.getString("History_User", "user_phone", ""));
    }

    /** Registration: a registered number is refused; a wrong code ("99") resets the countdown. */
    @Test
    public void registrationErrors() {
        go(RegisterPage.class, null);
        type(R.id.edit_phonenumber, PHONE);
        // A registered number is refused at the code request, before any captcha.
        click(R.id.btn_verify_code);
        waitForToast("手机号已被注册");
        type(R.id.edit_phonenumber, NEW);
        type(R.id.edit_verify_code, "000000");
        type(R.id.password_input, "abc12345");
        click(R.id.cb_agree_proxy);
        click(R.id.btn_register);
        waitForToast("验证码错误或已失效");
        assertEquals("重新获取", text(R.id.btn_verify_code));
        // The failed registration creates no account.
        assertFalse(backend.state.users.containsKey(NEW));
    }

    /** Forgotten password: unknown number, then captcha, code, new password, ResultPage, SMS login. */
    @Test
    public void forgottenPassword() {
        go(ForgetPasswordPage.class, null);
        type(R.id.edit_phonenumber, NEW);
        // An unknown number is refused before the captcha.
        click(R.id.reset_password_commit_btn);
        waitForToast("账号不存在");
        type(R.id.edit_phonenumber, PHONE);
        click(R.id.reset_password_commit_btn);
        solveCaptcha();
        waitForPage(ResetPasswordPage.class);
        type(R.id.edit_verify_code, backend.state.smsCodes.get(PHONE));
        type(R.id.password_input, "Newpass99");
        click(R.id.btn_confirm);
        waitForPage(ResultPage.class);
        assertEquals("新密码设置成功", text(R.id.result_text));
        // After its delay the ResultPage goes to SMS login, and the backend holds the new
        // password.
        passTime(6);
        waitForPage(SMSLoginPage.class);
        assertEquals("Newpass99", user.password);
    }

    /** Login entry from the My tab: face status 1 → face login (its SMS switch keeps the destination); else SMS. */
    @Test
    public void loginEntryChoosesFaceOrSms() {
        PrefsUtil.putString("History_User", "user_phone", PHONE);
        user.faceStatus = 1;
        // Tapping the My tab indicator while logged out opens the login entry page.
        click(R.id.id_indicator_three);
        LoginPage entry = (LoginPage) top();
        // The entry page loads the face status from the backend, so the button is clicked only
        // after it has arrived.
        waitFor(() -> entry.faceStatus != null);
        click(R.id.btnLogin);
        waitForPage(FaceLoginPage.class);
        assertEquals("138****0001", text(R.id.phone_number));
        // Switching from face login to SMS goes through the login-type popup.
        click(R.id.change_login_type_tv);
        ((FaceLoginPage) top()).loginTypePopup.popupWindow.getContentView().findViewById(R.id.sms_login).performClick();
        waitForPage(SMSLoginPage.class);
        // The tab name "mine" survives the switch, so the destination is kept.
        assertEquals("mine", PageNavigator.getInstance().tabName);
        // Three backs unwind the pages opened above before the entry page is opened a second time.
        top().GoBack();
        top().GoBack();
        top().GoBack();
        idle();
        // With face status 0, the same button opens SMS login instead.
        user.faceStatus = 0;
        LoginPage again = (LoginPage) go(LoginPage.class, null);
        waitFor(() -> again.faceStatus != null);
        click(R.id.btnLogin);
        waitForPage(SMSLoginPage.class);
        top().GoBack();
        idle();
        // The entry page's register link opens registration.
        click(R.id.registerText);
        waitForPage(RegisterPage.class);
    }

    /** LoginRouter: no stored phone opens SMS login at once; face status 1 opens face login with the 4 keys. */
    @Test
    public void loginRouterChoice() {
        // With no stored phone, the router opens SMS login without waiting for the backend.
        LoginRouter.getInstance().loginFromActivity(activity, args("jumpSrc", "mine"));
        idle();
        assertTrue(top() instanceof SMSLoginPage);
        top().GoBack();
        PrefsUtil.putString("History_User", "user_phone", PHONE);
        user.faceStatus = 1;
        Bundle b = new Bundle();
        // The router writes its face-login keys into the bundle it was given, so b is checked
        // after the call.
        LoginRouter.getInstance().loginFromPage(top(), b);
        waitForPage(FaceLoginPage.class);
        assertEquals(PHONE, b.getString("trustLogIdTag"));
        assertEquals("FLG", b.getString("pointCode"));
        assertEquals(1, b.getInt("type"));
    }

    /** What a tap on a Home element asks the router (the stand-in maps businessCode to a page). */
    void tapRoute(String businessCode) {
        // Category and sub-category are fixed; only the business code varies between callers.
        RouteRequest tap = new RouteRequest();
        RouteAttribute attribute = new RouteAttribute();
        attribute.setCategory("home");
        attribute.setSubCategory("c_1");
        attribute.setBusinessCode(businessCode);
        tap.setAttribute(attribute);
        RouteDispatcher.getInstance(activity).routeRequest(tap);
    }

    /** A guest's route that needs login is stored, replayed after login, and then forgotten. */
    @Test
    public void routeReplayedAfterLogin() {
        // The tap is made as a guest, so the route sends the user to SMS login first.
        tapRoute("Questions");
        waitForPage(SMSLoginPage.class);
        click(R.id.goto_common_login_btn);
        waitForPage(PasswordLoginPage.class);
        type(R.id.edit_phonenumber, PHONE);
        type(R.id.password_input, "abc12345");
        // Cleared, as in start(), so the time of the click before it has no effect on this one.
        AppContext.lastClickTime = 0;
        click(R.id.login_btn);
        waitForPage(InsuranceAnswersPage.class);
        assertEquals("", PageNavigator.getInstance().tabName);
        // The stored route is cleared once replayed, so a later login does not repeat it.
        assertTrue(PageNavigator.getInstance().route == null);
    }

    /** ResultPage "nextAuth": once an auth step is done, the route that asked for it goes on. */
    @Test
    public void resultPageContinuesTheRoute() {
        // Logged in already, so the route goes straight to its first page.
        loginAs(user);
        tapRoute("Policies");
        waitForPage(PolicyCertPage.class);
        Bundle b = new Bundle();
        // With action "nextAuth", the ResultPage's timed move continues the pending Policies
        // route, landing on UserPolicyPage.
        b.putSerializable("resultPageInfo", new ResultPageBean("认证成功", "nextAuth", "上级页面"));
        go(ResultPage.class, b);
        AppContext.lastClickTime = 0;
        passTime(6);
        waitForPage(UserPolicyPage.class);
    }

    /** Input rules: empty keeps the button off, wrong phone / code / password show their messages. */
    @Test
    public void inputRules() {
        go(RegisterPage.class, null);
        // Asking for a code with an empty phone shows the tip at once.
        click(R.id.btn_verify_code);
        assertEquals("手机号不能为空", text(R.id.tv_tip));
        type(R.id.edit_phonenumber, "1380000");
        // The register button stays off while any field is empty.
        assertFalse(top().findViewById(R.id.btn_register).isClickable());
        type(R.id.edit_verify_code, "12345");
        type(R.id.password_input, "abc");
        click(R.id.cb_agree_proxy);
        // Filling all fields and checking the box turns it on, even though every value here is
        // invalid.
        assertTrue(top().findViewById(R.id.btn_register).isClickable());
        click(R.id.btn_register);
        // Values are checked in the order phone, code, password: 7 digits fails the phone, 5
        // digits the code, and abc the password rule.
        assertEquals("请输入正确的手机号", text(R.id.tv_tip));
        assertEquals(View.VISIBLE, top().findViewById(R.id.ll_tip).getVisibility());
        type(R.id.edit_phonenumber, NEW);
        click(R.id.btn_register);
        assertEquals("请输入正确的验证码", text(R.id.tv_tip));
        type(R.id.edit_verify_code, "123456");
        click(R.id.btn_register);
        assertEquals("请输入8－20位数字、大小写字母密码", text(R.id.tv_tip));
        click(R.id.cb_agree_proxy);
        // Unchecking the agreement turns the button off again.
        assertFalse(top().findViewById(R.id.btn_register).isClickable());
    }

    /** Session end: a reply with E999011 toasts, logs out (token and AES key gone, stored phone kept), opens login. */
    @Test
    public void sessionEndLogsOutAndOpensLogin() {
        PrefsUtil.putString("History_User", "user_phone", PHONE);
        loginAs(user);
        // The cached key is kept so the test can show that logout replaces it.
        String key = CryptoUtil.getCachedKey();
        // The backend ends the session, so the next call is answered with the session-end code.
        backend.state.logout(user);
        // Any request will do; the callback shows nothing itself, so the toast, logout and SMS
        // page below come from the app's shared handling of that code.
        ApiClient.getInstance().confirmAgreement(new ResponseCallback() {
            public void onResponse(ResponseResult result) {
            }

            public boolean onErrorCode(String code, String message) {
                return true;
            }
        });
        waitForToast("login expired");
        waitForPage(SMSLoginPage.class);
        assertEquals("", UserInfo.getInstance().getToken());
        assertFalse(key.equals(CryptoUtil.getCachedKey()));
        // The stored phone survives logout and is prefilled, masked.
        assertEquals("138****0001", text(R.id.edit_phonenumber));
    }
}
