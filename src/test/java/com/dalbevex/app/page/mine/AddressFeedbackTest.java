/*
 * Exercises the address book and the feedback form through their views, against each user's state
 * in the backend. Addresses are seeded as JSON records with address(), changed through the pages,
 * and then compared both in the page's list and in the user's stored records. The feedback tests
 * attach images written to the cache directory or served by a registered content provider, then
 * check what the backend received on submit. The EventBus subscriber collects posted addresses
 * only while a test has registered this object.
 */
package com.dalbevex.app.page.mine;

import static backend.Backend.o;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.FileProvider;

import com.alibaba.fastjson.JSONObject;
import com.dalbevex.app.R;
import com.dalbevex.app.bean.AddressResultBean;
import com.dalbevex.app.custom.pickerview.AddressSelectorView;
import com.dalbevex.app.page.login.ResultPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import app.ui.widget.MessageDialogFragment;
import backend.Backend;
import backend.State;

/** Addresses with the region picker, and feedback with images. */
public class AddressFeedbackTest extends MineTestBase {
    /**
     * Filled by onPicked, only while this object is registered with EventBus.
     */
    final List<AddressResultBean> posted = new ArrayList<>();

    @Subscribe
    public void onPicked(AddressResultBean a) {
        posted.add(a);
    }

    static void tapRegion(AddressSelectorView v, String name) {
        waitFor(() -> {
            // The picker loads each level asynchronously, so this waits until the named region is
            // listed.
            for (int i = 0; i < v.addresses.size(); i++) if (v.addresses.get(i).name.equals(name)) return true;
            return false;
        });
        // Clicks the row with the matching name, which loads the next level.
        for (int i = 0; i < v.addresses.size(); i++) if (v.addresses.get(i).name.equals(name)) click(row(v.recyclerView, i));
    }

    JSONObject address(int id, String name, String def) {
        // Builds a record in the shape the backend stores, with both a full and a masked contact
        // number and the given default flag, Y or N.
        return o("addrId", id, "addrIdSign", "s" + id, "contactName", name, "contactNumber", "13900000009", "contactNumberText", "139****0009",
                "provinceCode", "110000", "provinceName", "北京市", "cityCode", "110100", "cityName", "北京市", "districtCode", "110105",
                "districtName", "朝阳区", "detailAddr", "建国路88号", "fullAddr", "北京市北京市朝阳区建国路88号", "postCode", "", "defaultAddr", def);
    }

    /** Add through the form and region picker; the list reloads with it as the default. */
    @Test
    public void addAddressWithRegionPicker() {
        UserAddressPage list = (UserAddressPage) go(UserAddressPage.class, null);
        click(list.addButton);
        EditAddressPage edit = (EditAddressPage) top();
        type(R.id.name, "李四");
        // A 7-digit number is refused on save with the phone toast.
        type(R.id.number, "1390000");
        type(R.id.detail_addr, "天河路1");
        click(R.id.save_address);
        waitForToast("请输入合法手机号码");
        type(R.id.number, "13900000008");
        click(edit.selectCityLayout);
        AddressSelectorView picker = edit.addressPicker.popupWindow.getContentView().findViewById(R.id.apvAddress);
        tapRegion(picker, "广东省");
        tapRegion(picker, "广州市");
        tapRegion(picker, "天河区");
        // Province, city and district names are joined with no separators.
        assertEquals("广东省广州市天河区", text(R.id.selected_content));
        click(R.id.save_address);
        // 天河路1 is 4 characters, under the 5 minimum; 天河路100号 has 7.
        waitForToast("详细地址最少5个字符");
        type(R.id.detail_addr, "天河路100号");
        click(R.id.save_address);
        waitForPage(UserAddressPage.class);
        // The list reloads asynchronously after the page returns.
        waitFor(() -> list.addresses.size() == 1);
        State.User u = user;
        assertEquals("440106", u.addresses.get(0).getString("districtCode"));
        // The only address becomes the default.
        assertEquals("Y", list.addresses.get(0).getDefaultAddr());
    }

    /** Default and delete go out with the address's id and sign; delete asks first. */
    @Test
    public void setDefaultAndDelete() {
        user.addresses.add(address(1, "甲", "Y"));
        user.addresses.add(address(2, "乙", "N"));
        UserAddressPage list = (UserAddressPage) go(UserAddressPage.class, null);
        waitFor(() -> list.addresses.size() == 2);
        // Tapping default on the second row moves the flag, both on the page and in the backend.
        click(row(list.addressList, 1).findViewById(R.id.default_address_parent));
        waitFor(() -> "Y".equals(list.addresses.get(1).getDefaultAddr()));
        assertEquals("N", list.addresses.get(0).getDefaultAddr());
        assertEquals("Y", user.addresses.get(1).getString("defaultAddr"));
        // Delete first opens a confirmation dialog; nothing is removed yet.
        click(row(list.addressList, 0).findViewById(R.id.delete_parent));
        MessageDialogFragment confirm = (MessageDialogFragment) activity.getFragmentManager().findFragmentByTag("delete_address");
        assertEquals(2, user.addresses.size());
        // In this dialog, the negative button is the one that confirms the delete.
        click(confirm.negativeButton);
        waitFor(() -> list.addresses.size() == 1);
        assertEquals("乙", user.addresses.get(0).getString("contactName"));
    }

    /** Edit keeps the address's id; the masked phone the form shows is accepted unchanged. */
    @Test
    public void editAddressKeepsMaskedPhone() {
        user.addresses.add(address(1, "甲", "Y"));
        UserAddressPage list = (UserAddressPage) go(UserAddressPage.class, null);
        waitFor(() -> list.addresses.size() == 1);
        click(row(list.addressList, 0).findViewById(R.id.edit_address_parent));
        assertTrue(top() instanceof EditAddressPage);
        // The form shows the masked number.
        assertEquals("139****0009", text(R.id.number));
        type(R.id.detail_addr, "建国路99号");
        click(R.id.save_address);
        waitForPage(UserAddressPage.class);
        waitFor(() -> "北京市北京市朝阳区建国路99号".equals(list.addresses.get(0).getFullAddr()));
        assertEquals(1, user.addresses.size());
        // Saving with the masked number unchanged keeps the full number in the backend, and the
        // kept id leaves it a single record.
        assertEquals("13900000009", user.addresses.get(0).getString("contactNumber"));
    }

    /** Pick mode (callAddressAction): the tapped address becomes the default and is posted back. */
    @Test
    public void pickAddressPostsItBack() {
        user.addresses.add(address(1, "甲", "Y"));
        user.addresses.add(address(2, "乙", "N"));
        EventBus.getDefault().register(this);
        try {
            // The callAddressAction action turns a row tap into a pick.
            UserAddressPage list = (UserAddressPage) go(UserAddressPage.class, args("action", "callAddressAction"));
            waitFor(() -> list.addresses.size() == 2);
            click(row(list.addressList, 1));
            waitFor(() -> posted.size() == 1);
            assertEquals("乙", posted.get(0).getContactName());
            assertEquals("Y", user.addresses.get(1).getString("defaultAddr"));
            // The page closes after the pick.
            assertFalse(top() instanceof UserAddressPage);
        } finally {
            // Unregistered in finally, so a failed assert does not leave this object subscribed.
            EventBus.getDefault().unregister(this);
        }
    }

    File image(String name) throws Exception {
        File f = new File(activity.getCacheDir(), name);
        try (FileOutputStream os = new FileOutputStream(f)) {
            // Writes the shared PNG bytes so the page can read a real image file.
            os.write(State.PNG);
        }
        return f;
    }

    void tapGridItem(ViewGroup grid, int i, int id) {
        // Lays out the grid first so its child views exist before one is looked up.
        layout(grid);
        click(grid.getChildAt(i).findViewById(id));
    }

    /** Category, text, an album image through the "+" tile; a failed upload, then a submit that goes through. */
    @Test
    public void feedbackWithImage() throws Exception {
        FeedbackPage page = (FeedbackPage) go(FeedbackPage.class, new Bundle());
        // Waits for the four categories to load.
        waitFor(() -> page.questionGrid.getAdapter().getCount() == 4);
        click(page.commitButton);
        waitForToast("请选择问题分类");
        tapGridItem(page.questionGrid, 1, R.id.item_btn);
        // The second category carries the tag POS.
        assertEquals("POS", page.selectedTag);
        type(R.id.content, "闪退");
        // The counter counts characters: 闪退 is 2 of 500.
        assertEquals("2/500", text(R.id.textCount));
        click(page.commitButton);
        // Fewer than 5 characters is refused; the next text has 9.
        waitForToast("问题描述不能少于5个字");
        type(R.id.content, "打开保单页面就闪退");
        // While no image is added, cell 0 is the + tile, which opens the photo dialog.
        tapGridItem(page.imageGrid, 0, R.id.image);
        assertTrue(page.photoDialog.isShowing());
        click(page.photoDialog.popupWindow.getContentView().findViewById(R.id.select_from_album));
        Intent pick = org.robolectric.Shadows.shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The pick's result is delivered straight to the activity, as the picker would return it.
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(image("shot.png"))));
        idle();
        // Two entries: the picked image plus the + tile, which stays at the end.
        assertEquals(2, page.imageBeans.size());
        // Only the resource upload fails, and only until reset, so nothing reaches the feedback
        // list.
        backend.on(c -> Backend.fail("99", "上传失败"), "suggest-feedback.uploadResource");
        click(page.commitButton);
        waitFor(() -> !activity.isProgressDialogShow());
        assertTrue(user.feedback.isEmpty());
        backend.reset();
        // After reset, the user is logged in again before resubmitting.
        loginAs(user);
        click(page.commitButton);
        waitForPage(ResultPage.class);
        assertEquals(1, user.feedback.size());
        // One uploaded resource for the one image.
        assertEquals(1, user.feedback.get(0).getJSONArray("resources").size());
        assertEquals("POS", user.feedback.get(0).getString("category"));
    }

    /** A documents-provider picture (its query gives no DATA path) is copied with its MIME type's extension and added. */
    @Test
    public void documentsProviderPictureIsAdded() throws Exception {
        // %3A decodes to a colon, so the document id is image:78.
        Uri uri = Uri.parse("content://com.android.providers.media.documents/document/image%3A78");
        // The provider registered for this authority only reports a MIME type, so the page has to
        // take the file extension from it.
        ShadowContentResolver.registerProviderInternal(uri.getAuthority(), new FileProvider() {
            @Override
            public String getType(Uri u) {
                return "image/png";
            }
        });
        // The content bytes are served through the resolver's shadow.
        shadowOf(activity.getContentResolver()).registerInputStream(uri, new ByteArrayInputStream(State.PNG));
        FeedbackPage page = (FeedbackPage) go(FeedbackPage.class, new Bundle());
        tapGridItem(page.imageGrid, 0, R.id.image);
        click(page.photoDialog.popupWindow.getContentView().findViewById(R.id.select_from_album));
        activity.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(uri));
        idle();
        assertEquals(2, page.imageBeans.size());
        // The copy's name ends with the document id, with the colon turned into an underscore,
        // plus the png extension from image/png.
        assertTrue(page.imageBeans.get(0).getImagePath().endsWith("_image_78.png"));
    }

    /** ImagesPage deletes the shown image and hands the rest back to the form. */
    @Test
    public void previewDeletesImage() throws Exception {
        // A screenshot path plus one added image gives 3 entries, counting the + tile.
        FeedbackPage page = (FeedbackPage) go(FeedbackPage.class, args("screenshotPath", image("s1.png").getPath()));
        page.addImage(image("s2.png").getPath());
        assertEquals(3, page.imageBeans.size());
        // Cell 1 is s2.png, so the preview opens on it.
        tapGridItem(page.imageGrid, 1, R.id.image);
        ImagesPage preview = (ImagesPage) top();
        click(preview.topBar.rightTextView);
        click(preview.topBar.leftIconView);
        waitForPage(FeedbackPage.class);
        assertEquals(2, page.imageBeans.size());
        // Index 1 is now the + tile, which has no image path.
        assertEquals(null, page.imageBeans.get(1).getImagePath());
    }

    /** Deleting every image leaves the preview open, and a further tap on delete does nothing. */
    @Test
    public void previewDeletesAllImages() throws Exception {
        FeedbackPage page = (FeedbackPage) go(FeedbackPage.class, args("screenshotPath", image("s1.png").getPath()));
        tapGridItem(page.imageGrid, 0, R.id.image);
        ImagesPage preview = (ImagesPage) top();
        click(preview.topBar.rightTextView);
        // The second delete finds no image left and does nothing.
        click(preview.topBar.rightTextView);
        // The preview stays open with an empty list.
        assertSame(preview, top());
        assertTrue(preview.pagerAdapter.imagePaths.isEmpty());
    }
}
