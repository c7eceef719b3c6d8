/*
 * Drives the online photo exam through Router, the card camera page and the preview page, with
 * pictures coming from HostShadows' JPEG camera. exam opens the page, waits for its config and
 * lays out the grid by hand; shoot taps one grid cell, takes a picture and waits for the processed
 * file. The first test uploads one photo, saves after the incomplete-set prompt, then checks the
 * result URL through copy, the view intent and the history link. The second retakes a shot and
 * then sends an upload that the backend answers as expired.
 */
package com.dalbevex.app.page.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.dalbevex.app.R;
import com.dalbevex.app.page.vertifycardonline.DJCameraPage;
import com.dalbevex.app.page.vertifycardonline.DJCameraPicShowPage;
import com.dalbevex.app.page.vertifycardonline.SavedCardPicsPage;
import com.dalbevex.app.page.vertifycardonline.VertifyCardOnlinePage;

import org.junit.Test;

import java.io.File;
import java.util.List;

import app.ui.util.Router;
import app.ui.widget.MessageDialogFragment;

/** Vehicle photo exam: config, the card camera, compress + watermark, upload, save, result URL, history. */
public class FaceExamTest extends FaceTestBase {

    VertifyCardOnlinePage exam() {
        Router.getInstance().navigate("N://VertifyCardOnline", null);
        waitForPage(VertifyCardOnlinePage.class);
        VertifyCardOnlinePage page = (VertifyCardOnlinePage) top();
        // Waits for pageBean, after which the exam code text and the grid hold the config.
        waitFor(() -> page.pageBean != null);
        // Robolectric runs no layout pass for the grid, so it is measured and laid out at 320x400;
        // without a layout the RecyclerView has no children and findViewHolderForAdapterPosition
        // returns null.
        page.picsGrid.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY));
        page.picsGrid.layout(0, 0, 320, 400);
        return page;
    }

    /** Taps photo `item`, shoots it and waits for the watermarked result. */
    DJCameraPicShowPage shoot(VertifyCardOnlinePage page, int item) {
        RecyclerView.ViewHolder h = page.picsGrid.findViewHolderForAdapterPosition(item);
        click(h.itemView.findViewById(R.id.vertify_card_item_iv));
        DJCameraPage camera = (DJCameraPage) top();
        assertTrue(camera.cameraView.isCameraOpened());
        click(camera.takePicButton);
        waitForPage(DJCameraPicShowPage.class);
        DJCameraPicShowPage show = (DJCameraPicShowPage) top();
        // resultPath is set only after the compress and watermark work finishes, so it is polled
        // rather than read at once.
        waitFor(() -> show.resultPath != null);
        return show;
    }

    @Test
    public void photosUploadSaveAndHistory() {
        login();
        VertifyCardOnlinePage page = exam();
        assertEquals("EX01", page.examCodeText.getText().toString());
        assertEquals("拍照说明", page.contentTitle.getText().toString());
        assertFalse(page.saveButton.isEnabled());
        DJCameraPicShowPage show = shoot(page, 0);
        // The compressed file must stay within 200 KB, that is 204800 bytes.
        assertTrue(new File(show.resultPath).length() <= 200 * 1024);
        assertEquals(View.VISIBLE, show.imageView.getVisibility());
        click(show.useButton);
        waitFor(() -> page.selectedPictures.contains(0) && page.saveButton.isEnabled());
        assertTrue(top() instanceof VertifyCardOnlinePage);
        // The backend keeps uploaded photos under examPhotos in extra; one entry means one upload
        // for the one shot that was used.
        @SuppressWarnings("unchecked") List<Object> photos = (List<Object>) backend.state.extra.get("examPhotos");
        assertEquals(1, photos.size());
        click(page.saveButton);
        MessageDialogFragment ask = (MessageDialogFragment) activity.getFragmentManager().findFragmentByTag("save_card_pics");
        // Only item 0 was shot, so saving asks first; in this dialog the negative button is the
        // one that goes on to save.
        assertEquals("未完成全部照片的拍摄，是否保存", ask.messageView.getText().toString());
        click(ask.negativeButton);
        waitForPage(SavedCardPicsPage.class);
        SavedCardPicsPage saved = (SavedCardPicsPage) top();
        String url = (String) backend.state.extra.get("examUrl");
        assertEquals(url, saved.urlText.getText().toString());
        click(saved.copyButton);
        ClipboardManager clip = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clip.getPrimaryClip().getItemAt(0).getText().toString());
        click(saved.urlText);
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(url, view.getDataString());
        // Going back and reopening the exam checks that the same URL is reached again through the
        // history link.
        saved.GoBack();
        VertifyCardOnlinePage again = exam();
        click(again.historyLink);
        waitForPage(SavedCardPicsPage.class);
        assertEquals(url, ((SavedCardPicsPage) top()).urlText.getText().toString());
    }

    /** Retake drops the shot; an expired exam ("91") closes the page on upload. */
    @Test
    public void retakeThenExpired() {
        login();
        VertifyCardOnlinePage page = exam();
        DJCameraPicShowPage show = shoot(page, 1);
        String raw = show.imagePath;
        click(show.restartButton);
        // Retake must remove the unused raw shot from disk before returning to the camera.
        assertFalse(new File(raw).exists());
        assertTrue(top() instanceof DJCameraPage);
        DJCameraPage camera = (DJCameraPage) top();
        assertTrue(camera.cameraView.isCameraOpened());
        // Set before the second shot so the next upload is answered as expired, which shows the
        // token toast and closes the exam page.
        backend.state.extra.put("examExpired", true);
        click(camera.takePicButton);
        waitForPage(DJCameraPicShowPage.class);
        DJCameraPicShowPage again = (DJCameraPicShowPage) top();
        waitFor(() -> again.resultPath != null);
        click(again.useButton);
        waitForToast("令牌已过期");
        waitFor(() -> !activity.getPageManager().pageList.contains(page));
    }
}
