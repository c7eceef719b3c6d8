package com.dalbevex.app.page.mine;

import static backend.Backend.o;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.dalbevex.app.R;
import com.dalbevex.app.page.login.ResultPage;
import com.dalbevex.djcore.common.UserInfo;
import com.dalbevex.djcore.ui.BarTextView;

import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;

import app.dialog.NoticeDialog;
import app.dialog.UpgradeDialog;
import backend.Backend;
import backend.State;

/** Settings, account, profile, password, cancellation, policy verification and lists of the My tab (issue 8). */
public class MineTest extends MineTestBase {

    /** Settings: the version row offers the upgrade, rows open their pages, logout ends the session. */
    @Test
    public void settingsRowsAndLogout() {
        backend.state.extra.put("latestVersion", "99.0.0");
        SettingPage page = (SettingPage) go(SettingPage.class, null);
        waitFor(() -> "发现新版本".equals(page.versionBar.getRightText()));
        click(page.versionBar);
        waitForDialog(UpgradeDialog.class).dismiss();
        click(page.accountSafetyBar);
        assertTrue(top() instanceof AccountSaftyPage);
        top().GoBack();
        idle();
        String token = user.token;
        click(page.logoutButton);
        waitFor(() -> user.token == null);
        assertFalse(backend.state.tokens.containsKey(token));
        assertTrue(UserInfo.getInstance().getToken() == null || UserInfo.getInstance().getToken().isEmpty());
        assertFalse(top() instanceof SettingPage);
    }

    @Test
    public void accountSafetyOpensPasswordAndCancellation() {
        AccountSaftyPage page = (AccountSaftyPage) go(AccountSaftyPage.class, null);
        click(page.modifyPasswordView);
        assertTrue(top() instanceof ModifyPasswordPage);
        top().GoBack();
        click(page.unsubscribeView);
        assertTrue(top() instanceof UnSubScribePage);
    }

    /** Captcha, SMS code, then a password the rule rejects and one it takes. */
    @Test
    public void changePassword() {
        go(ModifyPasswordPage.class, null);
        click(R.id.btn_verify_code);
        solveCaptcha();
        waitFor(() -> text(R.id.code_has_been_sent).equals("验证码已发送至138****0001"));
        type(R.id.edit_verify_code, backend.state.smsCodes.get(PHONE));
        type(R.id.password_input, "abc");
        click(R.id.btn_confirm);
        assertEquals("请输入8－20位数字、大小写字母密码", text(R.id.tv_tip));
        type(R.id.password_input, "newpass123");
        click(R.id.btn_confirm);
        waitForToast("密码修改成功");
        assertEquals("newpass123", user.password);
    }

    @Test
    public void accountCancellation() {
        go(UnSubScribePage.class, null);
        click(R.id.btn_unsubscribe);
        NoticeDialog d = waitForDialog(NoticeDialog.class);
        assertEquals(true, user.extra.get("cancelApplied"));
        click(d.findViewById(R.id.noticeOK));
        waitForPage(UnSubscribResultPage.class);
        assertEquals("138****0001账号注销申请已提交", text(R.id.tv_notice));
    }

    /** Nickname: too short shows the hint and sends nothing; a valid one is saved and shown. */
    @Test
    public void userInfoAndNickname() {
        UserInfo.getInstance().setHasNickName("N");
        UserInfoPage info = (UserInfoPage) go(UserInfoPage.class, null);
        assertEquals("点击设置", info.nicknameView.getRightText());
        assertEquals("138****0001", info.phoneView.getRightText());
        click(info.nicknameView);
        NicknamePage page = (NicknamePage) top();
        type(R.id.input_nickname, "a");
        click(page.topBar.rightTextView);
        assertEquals("格式不正确", text(R.id.error_hint));
        type(R.id.input_nickname, "小明");
        click(page.topBar.rightTextView);
        waitForPage(UserInfoPage.class);
        assertEquals("小明", user.nickName);
        assertEquals("小明", info.nicknameView.getRightText());
    }

    /** The avatar row opens the chooser; the album pick goes on to the clip page. */
    @Test
    public void avatarChooserToClip() throws Exception {
        UserInfoPage info = (UserInfoPage) go(UserInfoPage.class, null);
        click(info.photographParent);
        assertTrue(info.imagePicker.isShowing());
        click(info.imagePicker.popupWindow.getContentView().findViewById(R.id.select_from_album));
        Intent pick = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File f = new File(activity.getCacheDir(), "a.png");
        try (FileOutputStream os = new FileOutputStream(f)) {
            os.write(State.PNG);
        }
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        idle();
        assertEquals("ClipImagePage", top().getClass().getSimpleName());
    }

    /** Policy-holder verification: a wrong code shows its tip, then success opens the result page. */
    @Test
    public void policyCert() {
        user.extra.put("policyHolder", true);
        PolicyCertPage page = (PolicyCertPage) go(PolicyCertPage.class, args("indicator", "POL"));
        waitFor(() -> page.descriptionText.getText().toString().startsWith("请验证保单预留手机号\n"));
        click(R.id.btn_verify_code);
        solveCaptcha();
        waitFor(() -> backend.state.smsCodes.containsKey(PHONE));
        type(R.id.edit_verify_code, "000000".equals(backend.state.smsCodes.get(PHONE)) ? "111111" : "000000");
        click(R.id.btn_commit);
        waitFor(() -> "验证码错误，请重新输入".equals(text(R.id.tv_tip)));
        backend.state.smsCodes.put(PHONE, "123456");
        type(R.id.edit_verify_code, "123456");
        click(R.id.btn_commit);
        waitForPage(ResultPage.class);
        assertEquals(true, user.extra.get("policyAuth"));
    }

    /** I00010: no policy found goes to the failed page with its notice. */
    @Test
    public void policyCertNoPolicy() {
        user.extra.put("policyHolder", false);
        PolicyCertPage page = (PolicyCertPage) go(PolicyCertPage.class, args("indicator", "POL"));
        backend.state.smsCodes.put(PHONE, "123456");
        type(R.id.edit_verify_code, "123456");
        click(R.id.btn_commit);
        waitForPage(PolicyCertFailedPage.class);
        assertEquals(View.VISIBLE, top().findViewById(R.id.noOrderFailed).getVisibility());
        assertFalse(page.isShowing());
    }

    @Test
    public void myPoliciesAndServiceCenter() {
        UserPolicyPage p = (UserPolicyPage) go(UserPolicyPage.class, null);
        waitFor(() -> p.policyList.getAdapter() != null && p.policyList.getAdapter().getItemCount() == 1);
        ServiceCenterPage s = (ServiceCenterPage) go(ServiceCenterPage.class, null);
        waitFor(() -> s.servicesList.getAdapter() != null && s.servicesList.getAdapter().getItemCount() == 1);
        assertTrue(s.getCache().getAsObject("ServiceCenterPage") != null);
    }

    /** A failed page load shows the error state; reload fetches again. */
    @Test
    public void policiesReloadAfterError() {
        backend.on(c -> Backend.fail("99", "busy"), "page", "loginpost_page");
        UserPolicyPage p = (UserPolicyPage) go(UserPolicyPage.class, null);
        waitFor(() -> p.statePage.errorView.getVisibility() == View.VISIBLE);
        backend.reset();
        loginAs(user);
        click(p.statePage.errorView.findViewById(R.id.btn_reload));
        waitFor(() -> p.policyList.getAdapter() != null && p.policyList.getAdapter().getItemCount() == 1);
    }

    /** Real name: details from memberuserinfo; an expired certificate shows the closable notice. */
    @Test
    public void realNameExpiredNotice() {
        user.realName = "张三";
        user.certNo = "110101199001011234";
        com.dalbevex.app.bean.ElementBean el = com.alibaba.fastjson.JSON.parseObject(
                o("title", "实名", "attribute", o("certFlag", "04")).toJSONString(), com.dalbevex.app.bean.ElementBean.class);
        Bundle b = new Bundle();
        b.putSerializable("elementBean", el);
        SimpleRealName page = (SimpleRealName) go(SimpleRealName.class, b);
        waitFor(() -> "张三".equals(page.nameView.getText().toString()));
        assertEquals("1101**********1234", page.idNoView.getText().toString());
        assertEquals("已过期", page.certStatusView.getText().toString());
        assertEquals(View.VISIBLE, page.expiredNoticeLayout.getVisibility());
        click(page.closeNoticeButton);
        assertEquals(View.GONE, page.expiredNoticeLayout.getVisibility());
    }

    @Test
    public void aboutUsShowsVersionAndDials() {
        AboutUsPage page = (AboutUsPage) go(AboutUsPage.class, null);
        assertEquals("版本号 V1.0.0", text(R.id.appversion));
        click(page.hotlineInfoLayout);
        Intent dial = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
    }

    /** The bar widget: value text, hidden arrow, close icon with its listener. */
    @Test
    public void barTextViewParts() {
        BarTextView bar = new BarTextView(activity);
        bar.setValue("v");
        assertEquals("v", bar.getRightTV().getText().toString());
        bar.setRightDrawable(null);
        assertEquals(View.GONE, bar.rightIconView.getVisibility());
        boolean[] closed = {false};
        bar.setCloseVisible(true);
        bar.setOnCloseListener(() -> closed[0] = true);
        click(bar.closeView);
        assertTrue(closed[0]);
    }
}
