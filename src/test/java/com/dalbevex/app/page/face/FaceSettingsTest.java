/*
 * Drives SettingFacePage against the backend user's realName and faceStatus. In the first test, a
 * real-named user with status 0 turns face login on through liveness type 2, tries it with type 4
 * and point code FEL, and turns it off without liveness. In the second test, a user without a real
 * name is stopped by the realName dialog and opens the disclaimer web page. After being given a
 * name and faceStatus 1, that user deletes the face data, and a reopened delete page shows the
 * today_you_did text with its button disabled.
 */
package com.dalbevex.app.page.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.dalbevex.app.page.common.DemoWebPage;
import com.dalbevex.app.page.common.LivenessPage;
import com.dalbevex.app.page.login.ResultPage;
import com.dalbevex.app.page.mine.DeleteFaceDataPage;
import com.dalbevex.app.page.mine.SettingFacePage;

import org.junit.Test;

import app.ui.widget.MessageDialogFragment;

/** Face-login settings: turn on through liveness, try, turn off; real-name first, disclaimer; delete the face data. */
public class FaceSettingsTest extends FaceTestBase {

    @Test
    public void turnOnTryTurnOff() {
        login();
        user.realName = "张三";
        SettingFacePage page = (SettingFacePage) go(SettingFacePage.class, null);
        // status comes from the backend: it reaches 0 here with a real name and faceStatus 0,
        // while the second test sees -2 without a real name.
        waitFor(() -> page.status == 0);
        click(page.faceSwitchParent);
        LivenessPage live = liveness();
        assertEquals(2, live.type);
        feed(live, false, () -> top() instanceof ResultPage);
        assertEquals(1, user.faceStatus);
        assertTrue(page.faceSwitch.isChecked());
        top().GoBack();
        waitForPage(SettingFacePage.class);
        click(page.tryFaceBar);
        LivenessPage trial = liveness();
        assertEquals(4, trial.type);
        assertEquals("FEL", trial.pointCode);
        trial.GoBack();
        waitForPage(SettingFacePage.class);
        click(page.faceSwitchParent);
        // Turning off needs no liveness step: the click alone clears the switch and the backend
        // status.
        waitFor(() -> !page.faceSwitch.isChecked() && user.faceStatus == 0);
    }

    @Test
    public void realNameFirstThenDeleteData() {
        login();
        SettingFacePage page = (SettingFacePage) go(SettingFacePage.class, null);
        waitFor(() -> page.status == -2);
        click(page.faceSwitchParent);
        MessageDialogFragment d = (MessageDialogFragment) activity.getFragmentManager().findFragmentByTag("realName");
        assertEquals("去实名", d.negativeButton.getText().toString());
        click(d.positiveButton);
        click(page.disclaimerBar);
        assertEquals("免责声明", top().getArguments().getString("routeTitle"));
        assertTrue(top() instanceof DemoWebPage);
        top().GoBack();
        // The first page is closed so that a fresh one reads the new realName and faceStatus.
        page.GoBack();
        user.realName = "张三";
        user.faceStatus = 1;
        SettingFacePage on = (SettingFacePage) go(SettingFacePage.class, null);
        waitFor(() -> on.faceSwitch.isChecked());
        click(on.deleteFaceDataBar);
        DeleteFaceDataPage del = (DeleteFaceDataPage) top();
        waitFor(() -> del.deleteButton.isEnabled());
        assertEquals("删除后将无法使用刷脸登录", del.warningText.getText().toString());
        click(del.deleteButton);
        waitForPage(ResultPage.class);
        assertEquals(0, user.faceStatus);
        assertFalse(on.faceSwitch.isChecked());
        top().GoBack();
        DeleteFaceDataPage again = (DeleteFaceDataPage) go(DeleteFaceDataPage.class, null);
        // Reopening the delete page the same day shows the today_you_did text with the button
        // disabled.
        waitFor(() -> again.deleteButton.getText().toString().equals(activity.getString(com.dalbevex.app.R.string.today_you_did)));
        assertFalse(again.deleteButton.isEnabled());
    }
}
