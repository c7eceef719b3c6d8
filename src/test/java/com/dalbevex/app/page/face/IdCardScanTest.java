package com.dalbevex.app.page.face;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.util.Base64;

import com.dalbevex.idscanlib.R;
import com.dalbevex.idscanlib.idcard.IDCardPreviewActivity;
import com.dalbevex.idscanlib.idcard.IDCardScanActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import app.jsbridge.JsBridge;

/** ID-card scan (issue 12 job 6): the H5 bridge's implicit intent, back-camera frames judged by the engine, the preview's result. */
@Config(instrumentedPackages = "com.dalbevex.idscanlib", shadows = {HostShadows.Ocr.class})
public class IdCardScanTest extends FaceTestBase {

    IDCardScanActivity scan(String side) {
        JsBridge.startIDCARDScanActivity(activity, "{\"Auth\":\"a\",\"Side\":\"" + side + "\"}");
        Intent intent = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(IDCardScanActivity.class.getName(), activity.getPackageManager().resolveActivity(intent, 0).activityInfo.name);
        return Robolectric.buildActivity(IDCardScanActivity.class, intent).setup().get();
    }

    /** Feeds frames until done holds; sharp = an 8 px checkerboard (a card in focus), else a soft gradient. */
    static void feed(IDCardScanActivity scan, boolean sharp, java.util.function.BooleanSupplier done) {
        Camera.Size s = scan.previewSize;
        byte[] f = new byte[s.width * s.height * 3 / 2];
        for (int i = 0; i < s.width * s.height; i++) {
            int x = i % s.width, y = i / s.width;
            f[i] = (byte) (sharp ? ((x / 8 + y / 8) % 2 == 0 ? 60 : 200) : 40 + (x + y) % 160);
        }
        java.util.Arrays.fill(f, s.width * s.height, f.length, (byte) 128);
        for (int k = 0; k < 200 && !done.getAsBoolean(); k++) {
            if (scan.camera != null) shadowOf(scan.camera).invokePreviewCallback(f);
            sleep(15);
        }
        assertTrue(done.getAsBoolean());
    }

    IDCardPreviewActivity preview(IDCardScanActivity scan) {
        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(IDCardPreviewActivity.class.getName(), next.getComponent().getClassName());
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);
        return Robolectric.buildActivity(IDCardPreviewActivity.class, next).setup().get();
    }

    @Test
    public void frontSideScannedAndReturned() {
        IDCardScanActivity scan = scan("0");
        assertEquals(scan.getString(R.string.front_side_hint), scan.titleView.getText().toString());
        feed(scan, false, () -> "图像模糊，请对准身份证".equals(scan.errorMsgView.getText().toString()));
        feed(scan, true, scan::isFinishing);
        IDCardPreviewActivity p = preview(scan);
        p.findViewById(R.id.nextButton).performClick();
        assertEquals(666, shadowOf(p).getResultCode());
        Intent data = shadowOf(p).getResultIntent();
        assertTrue(data.getBooleanExtra("Side", false));
        byte[] jpeg = Base64.decode(data.getStringExtra("IDCARD_BASE64"), Base64.DEFAULT);
        Bitmap card = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        assertTrue(card.getWidth() > card.getHeight());
    }

    @Test
    public void backSideRedoAsksForAnotherScan() {
        IDCardScanActivity scan = scan("1");
        assertEquals(scan.getString(R.string.back_side_hint), scan.titleView.getText().toString());
        feed(scan, true, scan::isFinishing);
        IDCardPreviewActivity p = preview(scan);
        p.findViewById(R.id.redoButton).performClick();
        assertEquals(667, shadowOf(p).getResultCode());
        assertEquals("{\"Auth\":\"a\",\"Side\":\"1\"}", shadowOf(p).getResultIntent().getStringExtra("jsonParameters"));
        assertTrue(p.isFinishing());
    }
}
