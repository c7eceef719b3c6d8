/*
 * Drives the ID-card scan from the demo web page, one step at a time: scan() sends the bridge call
 * and steps the device until a live scan activity is on top. feed() then pushes made-up camera
 * frames through the shadow camera until a condition holds, and preview() checks the activity that
 * follows the scan. Both tests call these in that order, because feed reads the scan activity's
 * preview size and camera, and preview() expects the scan to have finished.
 */
package com.dalbevex.app.page.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.Base64;

import com.dalbevex.app.page.common.DemoWebPage;
import com.dalbevex.idscanlib.R;
import com.dalbevex.idscanlib.idcard.IDCardPreviewActivity;
import com.dalbevex.idscanlib.idcard.IDCardScanActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;


/** ID-card scan: the H5 bridge's implicit intent, back-camera frames judged by the engine, the preview's result back to the page. */
@Config(instrumentedPackages = "com.dalbevex.idscanlib", shadows = {HostShadows.Ocr.class})
public class IdCardScanTest extends FaceTestBase {

    /** The H5 page asks for a scan: the device resolves the implicit IDCARD intent through the manifest. */
    IDCardScanActivity scan(DemoWebPage page, String side) {
        // The Side value is spliced in without escaping, so callers pass plain "0" or "1"; the
        // redo test later expects this exact JSON back.
        bridge(page).idcardScan("{\"Auth\":\"a\",\"Side\":\"" + side + "\"}");
        waitFor(() -> {
            device.step();
            // A scan activity that is already finishing does not count, so the loop waits for a
            // live one.
            return device.top instanceof IDCardScanActivity && !device.top.isFinishing();
        });
        return (IDCardScanActivity) device.top;
    }

    /** Feeds frames until done holds; sharp = an 8 px checkerboard (a card in focus), else a soft gradient. */
    static void feed(IDCardScanActivity scan, boolean sharp, java.util.function.BooleanSupplier done) {
        Camera.Size s = scan.previewSize;
        // The buffer holds a YUV 4:2:0 frame: one luma byte per pixel plus half as many chroma
        // bytes, e.g. 640×480 gives 307200 + 153600 = 460800 bytes.
        byte[] f = new byte[s.width * s.height * 3 / 2];
        for (int i = 0; i < s.width * s.height; i++) {
            int x = i % s.width, y = i / s.width;
            // Sharp frames use 8×8 blocks that alternate between 60 and 200, so pixel (0,0) is 60
            // and (8,0) is 200; soft frames rise by 1 per step of x+y and wrap from 199 back to
            // 40, leaving no hard edges.
            f[i] = (byte) (sharp ? ((x / 8 + y / 8) % 2 == 0 ? 60 : 200) : 40 + (x + y) % 160);
        }
        // Every chroma byte is set to 128, so only the luma pattern differs between sharp and soft
        // frames.
        java.util.Arrays.fill(f, s.width * s.height, f.length, (byte) 128);
        // At most 200 frames with 15 ms sleeps, about 3 s, before the assertion below fails the
        // test.
        for (int k = 0; k < 200 && !done.getAsBoolean(); k++) {
            // The camera can be null while it is opening or after release; those rounds skip the
            // frame.
            if (scan.camera != null) shadowOf(scan.camera).invokePreviewCallback(f);
            sleep(15);
        }
        assertTrue(done.getAsBoolean());
    }

    /** The scan finishes and starts the preview, which answers the page in the scan's place. */
    IDCardPreviewActivity preview() {
        device.step();
        assertTrue(device.top instanceof IDCardPreviewActivity);
        // With FORWARD_RESULT the preview's result goes to whoever started the scan, which is how
        // the page gets its answer after the scan is gone.
        assertTrue((device.top.getIntent().getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        return (IDCardPreviewActivity) device.top;
    }

    @Test
    public void frontSideScannedAndReturnedToThePage() {
        DemoWebPage page = open();
        IDCardScanActivity scan = scan(page, "0");
        assertEquals(scan.getString(R.string.front_side_hint), scan.titleView.getText().toString());
        // Blurry frames must first bring up the blur message, showing the engine rejects them,
        // before any sharp frames are fed.
        feed(scan, false, () -> "图像模糊，请对准身份证".equals(scan.errorMsgView.getText().toString()));
        feed(scan, true, scan::isFinishing);
        IDCardPreviewActivity p = preview();
        p.findViewById(R.id.nextButton).performClick();
        device.step();
        assertSame(activity, device.top);
        String js = web(page).getLastEvaluatedJavascript();
        assertTrue(js, js.startsWith("ABOCRCallback('{") && js.contains("\"Side\":\"0\""));
        // 15 is the length of the checked prefix ABOCRCallback(' and the final 2 drops the closing
        // '), leaving only the JSON object to parse.
        String base64 = com.alibaba.fastjson.JSON.parseObject(js.substring(15, js.length() - 2)).getString("IDCARD_BASE64");
        byte[] jpeg = Base64.decode(base64, Base64.DEFAULT);
        Bitmap card = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        // The decoded card image must be landscape.
        assertTrue(card.getWidth() > card.getHeight());
    }

    @Test
    public void backSideRedoAsksForAnotherScan() {
        DemoWebPage page = open();
        IDCardScanActivity scan = scan(page, "1");
        assertEquals(scan.getString(R.string.back_side_hint), scan.titleView.getText().toString());
        feed(scan, true, scan::isFinishing);
        IDCardPreviewActivity p = preview();
        p.findViewById(R.id.redoButton).performClick();
        waitFor(() -> {
            device.step();
            // Waits for a new scan activity, not the finished one still held in scan.
            return device.top instanceof IDCardScanActivity && device.top != scan;
        });
        assertTrue(p.isDestroyed());
        // The redo starts the scan with the same jsonParameters the page sent the first time.
        assertEquals("{\"Auth\":\"a\",\"Side\":\"1\"}", device.top.getIntent().getStringExtra("jsonParameters"));
    }
}
