/*
 * Drives the My tab's pages under Robolectric against an in-process backend, checking both the
 * screen and what the backend recorded, such as user fields, tokens, SMS codes and stored files.
 * Most tests open a page with go, then act through MineTestBase's click and type helpers. Steps
 * that wait on the backend are checked with waitFor, waitForPage, waitForDialog or waitForToast
 * rather than a direct assertion. Several tests seed backend.state or user.extra first, so the
 * page's first request already sees the scenario. The habit and to-do tests start instead from the
 * home page that MainActivity shows after login.
 */
package com.dalbevex.app.page.mine;

import static backend.Backend.o;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.app.R;
import com.dalbevex.app.area.ui.ServicesTabArea;
import com.dalbevex.app.page.MainPage;
import com.dalbevex.app.page.common.ClipImagePage;
import com.dalbevex.app.page.common.DemoWebPage;
import com.dalbevex.app.page.login.ResultPage;
import com.dalbevex.app.page.main.HomePage;
import com.dalbevex.app.page.message.MessageCenterPage;
import com.dalbevex.djcore.common.UserInfo;

import backend.Backend;
import org.junit.Test;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;

import app.dialog.CardViewDialog;
import app.dialog.NoticeDialog;
import app.dialog.UpgradeDialog;
import app.net.api.ApiClient;
import app.todo.popup.TodoCardView;
import app.ui.util.AppContext;

/** Settings, account, profile, password, cancellation, policy verification and lists of the My tab. */
public class MineTest extends MineTestBase {

    /** Settings: the version row offers the upgrade, rows open their pages, logout ends the session. */
    @Test
    public void settingsRowsAndLogout() {
        // Set before the page opens so its version check sees 99.0.0, above the installed 1.0.0
        // that the About page shows, and puts the new-version text on the row that the next line
        // waits for.
        backend.state.extra.put("latestVersion", "99.0.0");
        SettingPage page = (SettingPage) go(SettingPage.class, null);
        waitFor(() -> "发现新版本".equals(page.versionBar.getRightText()));
        click(page.versionBar);
        // Dismissed so the later clicks reach the settings rows rather than the dialog.
        waitForDialog(UpgradeDialog.class).dismiss();
        click(page.accountSafetyBar);
        assertTrue(top() instanceof AccountSaftyPage);
        top().GoBack();
        click(page.feedbackBar);
        assertTrue(top() instanceof FeedbackPage);
        top().GoBack();
        click(page.privacyAgreementBar);
        assertTrue(top() instanceof DemoWebPage);
        assertEquals(activity.getString(R.string.privacy_url), top().getArguments().getString("url"));
        top().GoBack();
        // Lets the last GoBack finish so SettingPage is on top again before logout is clicked.
        idle();
        // Kept before logout because user.token becomes null; the old value is needed to check
        // that the backend dropped it.
        String token = user.token;
        click(page.logoutButton);
        waitFor(() -> user.token == null);
        assertFalse(backend.state.tokens.containsKey(token));
        // The local token may end as null or as empty; either counts as logged out.
        assertTrue(UserInfo.getInstance().getToken() == null || UserInfo.getInstance().getToken().isEmpty());
        assertFalse(top() instanceof SettingPage);
    }

    /**
     * Each row opens its own page; the first two are popped with GoBack so the next row is clicked
     * on AccountSaftyPage again.
     */
    @Test
    public void accountSafetyOpensPasswordAndCancellation() {
        AccountSaftyPage page = (AccountSaftyPage) go(AccountSaftyPage.class, null);
        click(page.modifyPasswordView);
        assertTrue(top() instanceof ModifyPasswordPage);
        top().GoBack();
        click(page.unsubscribeView);
        assertTrue(top() instanceof UnSubScribePage);
        top().GoBack();
        click(page.faceSettingView);
        assertTrue(top() instanceof SettingFacePage);
    }

    /** Captcha, SMS code, then a password the rule rejects and one it takes. */
    @Test
    public void changePassword() {
        // The code request needs a captcha first; only after solveCaptcha does the page confirm
        // the code was sent.
        go(ModifyPasswordPage.class, null);
        click(R.id.btn_verify_code);
        solveCaptcha();
        // The phone 13800000001 is shown masked: the first three and last four digits stay and the
        // middle four become stars, giving 138****0001.
        waitFor(() -> text(R.id.code_has_been_sent).equals("验证码已发送至138****0001"));
        // Types whatever code the backend generated for PHONE, so the test never relies on a fixed
        // code.
        type(R.id.edit_verify_code, backend.state.smsCodes.get(PHONE));
        // "abc" has 3 characters, below the 8 to 20 named in the tip, so confirm stops on the page
        // and shows the tip.
        type(R.id.password_input, "abc");
        click(R.id.btn_confirm);
        assertEquals("请输入8－20位数字、大小写字母密码", text(R.id.tv_tip));
        type(R.id.password_input, "newpass123");
        click(R.id.btn_confirm);
        waitForToast("密码修改成功");
        // The backend's password changes from "abc12345", set in MineTestBase, to the new one.
        assertEquals("newpass123", user.password);
    }

    /**
     * Submitting the cancellation records it on the backend before the notice is confirmed; OK
     * then leads to the result page with the masked phone.
     */
    @Test
    public void accountCancellation() {
        go(UnSubScribePage.class, null);
        click(R.id.btn_unsubscribe);
        NoticeDialog d = waitForDialog(NoticeDialog.class);
        // The application is already recorded when the dialog appears, before OK is pressed.
        assertEquals(true, user.extra.get("cancelApplied"));
        click(d.findViewById(R.id.noticeOK));
        waitForPage(UnSubscribResultPage.class);
        assertEquals("138****0001账号注销申请已提交", text(R.id.tv_notice));
    }

    /** Nickname: too short shows the hint and sends nothing; a valid one is saved and shown. */
    @Test
    public void userInfoAndNickname() {
        // With this flag the nickname row shows the placeholder "点击设置" instead of a name.
        UserInfo.getInstance().setHasNickName("N");
        UserInfoPage info = (UserInfoPage) go(UserInfoPage.class, null);
        assertEquals("点击设置", info.nicknameView.getRightText());
        assertEquals("138****0001", info.phoneView.getRightText());
        click(info.nicknameView);
        NicknamePage page = (NicknamePage) top();
        // A single character fails the format check, so the hint shows and the page stays open.
        type(R.id.input_nickname, "a");
        click(page.topBar.rightTextView);
        assertEquals("格式不正确", text(R.id.error_hint));
        type(R.id.input_nickname, "小明");
        click(page.topBar.rightTextView);
        waitForPage(UserInfoPage.class);
        assertEquals("小明", user.nickName);
        // The same UserInfoPage instance shows the new name after the nickname page closes.
        assertEquals("小明", info.nicknameView.getRightText());
    }

    /** The avatar row opens the chooser; the album pick is cropped square on the clip page and uploaded. */
    @Test
    public void avatarChooserClipAndUpload() throws Exception {
        UserInfoPage info = (UserInfoPage) go(UserInfoPage.class, null);
        click(info.photographParent);
        assertTrue(info.imagePicker.isShowing());
        click(info.imagePicker.popupWindow.getContentView().findViewById(R.id.select_from_album));
        // No picker runs; the started intent is only captured, and the result is delivered by hand
        // below.
        Intent pick = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        File f = new File(activity.getCacheDir(), "a.png");
        try (FileOutputStream os = new FileOutputStream(f)) {
            // A 300×150 image is not square, so the final width-equals-height check shows the clip
            // page cropped it.
            Bitmap.createBitmap(300, 150, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, os);
        }
        // Delivers the pick result straight to the activity with the file's URI, which brings up
        // ClipImagePage on top.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        ClipImagePage clip = (ClipImagePage) top();
        click(clip.findViewById(R.id.applyBtn));
        waitForPage(UserInfoPage.class);
        // Waits until the uploaded avatar URL is set and the local UserInfo shows the same one.
        waitFor(() -> !user.avatar.isEmpty() && user.avatar.equals(UserInfo.getInstance().getUserPic()));
        // The stored-file key is what follows "files/" (6 characters) in the URL, so
        // ".../files/x.png" looks up "x.png".
        byte[] saved = backend.state.files.get(user.avatar.substring(user.avatar.indexOf("files/") + 6));
        Bitmap avatar = BitmapFactory.decodeByteArray(saved, 0, saved.length);
        assertEquals(avatar.getWidth(), avatar.getHeight());
    }

    /** Policy-holder verification: a wrong code shows its tip, then success opens the result page. */
    @Test
    public void policyCert() {
        // Marks the user as holding a policy; policyCertNoPolicy sets false to reach the failed
        // page instead.
        user.extra.put("policyHolder", true);
        PolicyCertPage page = (PolicyCertPage) go(PolicyCertPage.class, args("indicator", "POL"));
        waitFor(() -> page.descriptionText.getText().toString().startsWith("请验证保单预留手机号\n"));
        click(R.id.btn_verify_code);
        solveCaptcha();
        // Waits for the backend to issue the code so that the wrong code typed next can be chosen
        // to differ from it.
        waitFor(() -> backend.state.smsCodes.containsKey(PHONE));
        // Picks a code sure to be wrong: if the real one is "000000" it types "111111", otherwise
        // "000000".
        type(R.id.edit_verify_code, "000000".equals(backend.state.smsCodes.get(PHONE)) ? "111111" : "000000");
        click(R.id.btn_commit);
        waitFor(() -> "验证码错误，请重新输入".equals(text(R.id.tv_tip)));
        // Overrides the issued code so that the retry with "123456" matches.
        backend.state.smsCodes.put(PHONE, "123456");
        type(R.id.edit_verify_code, "123456");
        click(R.id.btn_commit);
        waitForPage(ResultPage.class);
        assertEquals(true, user.extra.get("policyAuth"));
    }

    /** I00010: no policy found goes to the failed page with its notice. */
    @Test
    public void policyCertNoPolicy() {
        // No captcha or SMS request is made here; the code is seeded directly so commit goes
        // straight to the backend's no-policy answer.
        user.extra.put("policyHolder", false);
        PolicyCertPage page = (PolicyCertPage) go(PolicyCertPage.class, args("indicator", "POL"));
        backend.state.smsCodes.put(PHONE, "123456");
        type(R.id.edit_verify_code, "123456");
        click(R.id.btn_commit);
        waitForPage(PolicyCertFailedPage.class);
        assertEquals(View.VISIBLE, top().findViewById(R.id.noOrderFailed).getVisibility());
        // The verification page is no longer showing once the failed page is on top.
        assertFalse(page.isShowing());
    }

    /** The claim center shows the policy tabs and turns to the second; the service grid opens its pages. */
    @Test
    public void claimCenterAndServiceGrid() {
        ClaimCenterPage claims = (ClaimCenterPage) go(ClaimCenterPage.class, null);
        waitFor(() -> claims.adapter != null && claims.adapter.getItemCount() == 1);
        ServicesTabArea tabs = (ServicesTabArea) row(claims.policyList, 0);
        // Moves the main looper clock on by 200 ms so delayed work posted while the row was built
        // has run before the pager's current item is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(1, tabs.viewPager.getCurrentItem());
        // Loading the claim center also writes the policy data to the page cache under
        // "UserPolicyPage".
        assertTrue(claims.getCache().getAsObject("UserPolicyPage") != null);
        ServiceCenterPage s = (ServiceCenterPage) go(ServiceCenterPage.class, null);
        waitFor(() -> s.adapter != null && s.adapter.getItemCount() == 1);
        // The first pager child of the service row is the ServicesAreaPage grid.
        ServicesAreaPage grid = (ServicesAreaPage) ((ServicesTabArea) row(s.servicesList, 0)).viewPager.getChildAt(0);
        assertEquals("常用地址", grid.elements.get(1).getTitle());
        // Position 1 is the "常用地址" item checked above, which opens UserAddressPage.
        click(row(grid.servicesRecycler, 1));
        waitForPage(UserAddressPage.class);
    }

    /** A load that does not reach the server shows the error state; reload fetches again. */
    @Test
    public void policiesReloadAfterError() {
        // Points the client at port 1 on loopback, so the request fails without reaching the
        // backend.
        ApiClient.getInstance().setBaseUrl("http://127.0.0.1:1/gateway");
        UserPolicyPage p = (UserPolicyPage) go(UserPolicyPage.class, null);
        waitFor(() -> p.statePage.errorView.getVisibility() == View.VISIBLE);
        // Restored before reload so the second fetch reaches the backend and fills the list.
        ApiClient.getInstance().setBaseUrl(backend.baseUrl());
        click(p.statePage.errorView.findViewById(R.id.btn_reload));
        waitFor(() -> p.policyList.getAdapter() != null && p.policyList.getAdapter().getItemCount() == 1);
    }

    /** A load that the server refuses shows the error state, not an empty page. */
    @Test
    public void refusedPoliciesShowTheErrorState() {
        // The backend answers MyPolicy with code "1" and a message; the page both toasts the
        // message and keeps the error view visible.
        backend.page("MyPolicy", c -> Backend.fail("1", "系统繁忙"));
        UserPolicyPage p = (UserPolicyPage) go(UserPolicyPage.class, null);
        waitForToast("系统繁忙");
        assertEquals(View.VISIBLE, p.statePage.errorView.getVisibility());
    }

    /** Real name: details from memberuserinfo; an expired certificate shows the closable notice. */
    @Test
    public void realNameExpiredNotice() {
        // The page reads the name and certificate number from the backend's memberuserinfo data
        // for this user.
        user.realName = "张三";
        user.certNo = "110101199001011234";
        // The page takes this bean from its "elementBean" argument; its certFlag "04" is the case
        // the test expects to show "已过期" and the notice.
        com.dalbevex.app.bean.ElementBean el = com.alibaba.fastjson.JSON.parseObject(
                o("title", "实名", "attribute", o("certFlag", "04")).toJSONString(), com.dalbevex.app.bean.ElementBean.class);
        Bundle b = new Bundle();
        b.putSerializable("elementBean", el);
        SimpleRealName page = (SimpleRealName) go(SimpleRealName.class, b);
        waitFor(() -> "张三".equals(page.nameView.getText().toString()));
        // The 18-character number keeps its first 4 and last 4 characters, with the middle 10
        // replaced by stars.
        assertEquals("1101**********1234", page.idNoView.getText().toString());
        assertEquals("已过期", page.certStatusView.getText().toString());
        assertEquals(View.VISIBLE, page.expiredNoticeLayout.getVisibility());
        click(page.closeNoticeButton);
        assertEquals(View.GONE, page.expiredNoticeLayout.getVisibility());
    }

    @Test
    public void aboutUsShowsVersionAndDials() {
        AboutUsPage page = (AboutUsPage) go(AboutUsPage.class, null);
        // Shows the installed version name with a "版本号 V" prefix.
        assertEquals("版本号 V1.0.0", text(R.id.appversion));
        click(page.hotlineInfoLayout);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The dial intent carries the hotline string from resources behind "tel:"; the mail row
        // does the same with "mailto:".
        assertEquals("tel:" + activity.getString(R.string.about_hotline_info), dial.getDataString());
        click(page.emailInfoLayout);
        assertEquals("mailto:" + activity.getString(R.string.about_mail_info), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    /** Habit tags from the home page: the choices, and the closed hint, are saved when the sheet closes. */
    @Test
    public void habitTagsSavedOnClose() {
        // The home page is taken from the MainPage that MainActivity shows after login.
        HomePage home = (HomePage) ((MainPage) top()).homePage;
        click(home.noted);
        waitFor(() -> home.notedPopup != null && home.notedPopup.isShowing());
        View sheet = home.notedPopup.popupWindow.getContentView();
        // Lays the sheet out at 1080 wide so the hint has real bounds for the touch coordinates
        // below.
        layout(sheet);
        TextView hint = sheet.findViewById(R.id.hint_bar);
        // A down event 5 px in from the hint's right edge and 5 px below its top; the next
        // assertion expects this touch to hide the hint.
        hint.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, hint.getRight() - 5, hint.getTop() + 5, 0));
        assertEquals(View.GONE, hint.getVisibility());
        RecyclerView sections = sheet.findViewById(R.id.recyclerView);
        // In these picks a tag's saved value is its section key plus its index plus one: index 1
        // of FAMILY gives FAMILY2, and indices 0 and 2 of WHO_INSURED give WHO_INSURED1 and
        // WHO_INSURED3.
        tapTag(row(sections, 0), 1);
        tapTag(row(sections, 2), 0);
        tapTag(row(sections, 2), 2);
        // Clicking the home entry again closes the sheet, and closing is what sends the choices to
        // the backend.
        click(home.notedView);
        waitFor(() -> user.habits != null);
        assertFalse(home.notedPopup.isShowing());
        assertEquals("Y", user.habits.getString("tagClose"));
        assertEquals("FAMILY2", user.habits.getString("FAMILY"));
        // Compared as sets, because the order of the comma-separated values is not asserted.
        assertEquals(new HashSet<>(Arrays.asList("WHO_INSURED1", "WHO_INSURED3")),
                new HashSet<>(Arrays.asList(user.habits.getString("WHO_INSURED").split(","))));
    }

    /** A tag picked over the preset one is the one saved, also after its grid is laid out again. */
    @Test
    public void pickedTagOutlastsThePresetOneOnRelayout() {
        // Starts with FAMILY1 already saved, so the sheet opens with that tag preset.
        user.habits = o("FAMILY", "FAMILY1");
        Object preset = user.habits;
        HomePage home = (HomePage) ((MainPage) top()).homePage;
        click(home.noted);
        waitFor(() -> home.notedPopup != null && home.notedPopup.isShowing());
        View sheet = home.notedPopup.popupWindow.getContentView();
        layout(sheet);
        View family = row(sheet.findViewById(R.id.recyclerView), 0);
        tapTag(family, 1);
        ViewGroup grid = family.findViewById(R.id.tags);
        // Forces the tag grid to lay out again after the tap; the saved value must still be the
        // picked tag.
        grid.requestLayout();
        layout(grid);
        click(home.notedView);
        // Compares by reference: the wait ends once the backend has replaced the habits object,
        // whatever its content.
        waitFor(() -> user.habits != preset);
        assertEquals("FAMILY2", user.habits.getString("FAMILY"));
    }

    /**
     * Lays the section's tag grid out at the fixed test width, then clicks the item_btn inside its
     * i-th child.
     */
    static void tapTag(View section, int i) {
        ViewGroup grid = section.findViewById(R.id.tags);
        layout(grid);
        click(grid.getChildAt(i).findViewById(R.id.item_btn));
    }

    /** The to-do area on the home page opens the cards (msgInner_popmsg); a card's button routes its message. */
    @Test
    public void todoCardButtonRoutesMessage() {
        HomePage home = (HomePage) ((MainPage) top()).homePage;
        // Waits for the home areas to load, then lays out the whole window so areaList has view
        // holders to look up.
        waitFor(() -> home.adapter != null && home.adapter.getItemCount() > 0);
        layout(activity.getWindow().getDecorView());
        View todo = null;
        for (int i = 0; i < home.adapter.areas.size(); i++)
            if ("h_2".equals(home.adapter.areas.get(i).getLayoutType())) todo = home.areaList.findViewHolderForAdapterPosition(i).itemView;
        click(todo);
        CardViewDialog cards = waitForDialog(CardViewDialog.class);
        // The backend supplies two to-do cards; the first is the one with the pay button.
        assertEquals(2, cards.cards.size());
        TodoCardView card = cards.cards.get(0);
        assertEquals("立即支付", card.actionButton.getText().toString());
        click(card.actionButton);
        // The dialog closes before the message is routed to MessageCenterPage.
        assertFalse(cards.isShowing());
        waitForPage(MessageCenterPage.class);
    }
}
