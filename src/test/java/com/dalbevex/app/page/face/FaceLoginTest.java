/*
 * Tests face login for a user whose faceStatus is 1 and whose phone is saved, which makes
 * LoginRouter open FaceLoginPage. Frames fed to LivenessPage of type 1 go through the liveness
 * steps and the face compare. A pending agreement then shows AuthorizeDialog, and accepting it
 * finishes the login. loggedIn compares the backend user's token with the session's token, and
 * that check is how the tests tell the login went through.
 */
package com.dalbevex.app.page.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dalbevex.app.R;
import com.dalbevex.app.page.MainPage;
import com.dalbevex.app.page.common.LivenessPage;
import com.dalbevex.app.page.login.FaceLoginPage;
import com.dalbevex.app.page.login.PasswordLoginPage;
import com.dalbevex.app.page.login.SMSLoginPage;
import com.dalbevex.djcore.common.UserInfo;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.dialog.AuthorizeDialog;

import app.login.LoginRouter;
import app.ui.util.PrefsUtil;
import app.ui.widget.MessageDialogFragment;

/** Face login: the front camera's frames through the liveness steps, then the face compare and login. */
public class FaceLoginTest extends FaceTestBase {

    FaceLoginPage faceLoginPage() {
        // faceStatus 1 and the saved phone are set before loginFromActivity so that it leads to
        // the face login page.
        user.faceStatus = 1;
        PrefsUtil.putString("History_User", "user_phone", PHONE);
        LoginRouter.getInstance().loginFromActivity(activity, null);
        waitForPage(FaceLoginPage.class);
        return (FaceLoginPage) top();
    }

    boolean loggedIn() {
        // A null backend token never counts as logged in, even when the session token is also
        // null.
        return user.token != null && user.token.equals(UserInfo.getInstance().getToken());
    }

    /** The face compare passes, the pending agreement is accepted, and the user is logged in. */
    @Test
    public void faceLoginLogsIn() {
        // With the agreement at "N" the login stops at AuthorizeDialog; its OK button moves the
        // backend value to "Y".
        user.agreement = "N";
        click(faceLoginPage().faceLoginButton);
        LivenessPage page = liveness();
        assertEquals(1, page.type);
        feed(page, false, () -> ShadowDialog.getLatestDialog() instanceof AuthorizeDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.btnOK).performClick();
        waitFor(() -> loggedIn() && "Y".equals(user.agreement));
        assertEquals(PHONE, UserInfo.getInstance().getUserName());
        waitForPage(MainPage.class);
        // Once login completes, only MainPage is left on the page stack.
        assertEquals(1, activity.getPageManager().pageList.size());
    }

    /** A still picture fails as "not a video"; "再试一次" runs the steps again, and then the login goes through. */
    @Test
    public void stillFramesFailThenRetry() {
        click(faceLoginPage().faceLoginButton);
        LivenessPage page = liveness();
        // Feeding the same frame every time makes liveness fail, and the appearance of the "live"
        // dialog is the signal to stop feeding.
        feed(page, true, () -> activity.getFragmentManager().findFragmentByTag("live") != null);
        MessageDialogFragment d = (MessageDialogFragment) activity.getFragmentManager().findFragmentByTag("live");
        idle();
        assertEquals(activity.getString(R.string.liveness_detection_failed_not_video), d.messageView.getText().toString());
        assertEquals("退出", d.positiveButton.getText().toString());
        // The negative button here is the retry, and feeding moving frames after it must then end
        // in a login.
        click(d.negativeButton);
        feed(page, false, this::loggedIn);
    }

    /** "Other ways" offers SMS and password login. */
    @Test
    public void otherWays() {
        FaceLoginPage page = faceLoginPage();
        click(page.changeLoginTypeText);
        click(page.loginTypePopup.popupWindow.getContentView().findViewById(R.id.sms_login));
        assertTrue(top() instanceof SMSLoginPage);
        top().GoBack();
        click(page.changeLoginTypeText);
        click(page.loginTypePopup.popupWindow.getContentView().findViewById(R.id.pw_login));
        assertTrue(top() instanceof PasswordLoginPage);
    }
}
