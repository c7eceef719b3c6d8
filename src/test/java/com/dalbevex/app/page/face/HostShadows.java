/*
 * Supplies the pure-Java pieces the camera tests need on the host, registered as Robolectric
 * shadows, plus synthetic frames. Frames from nv21 feed previews. Yuv turns an NV21 crop into RGB
 * and then JPEG, and JpegCamera paints its own gradient picture. Both end in jpeg, so
 * Bitmap.compress is the only encoder used. Ocr only forwards OCRWrapper's two static calls to
 * OCRNative with the same arguments.
 */
package com.dalbevex.app.page.face;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import com.dalbevex.idscanlib.OCRNative;
import com.dalbevex.idscanlib.OCRWrapper;

import java.io.OutputStream;

/**
 * What Robolectric's host lacks for the camera jobs: YuvImage.compressToJpeg (native, absent: it writes nothing), a
 * camera whose takePicture hands over a JPEG (the plain shadow hands over no bytes; both encode through Bitmap.compress),
 * and OCRWrapper's natives bound to the engine stand-in OCRNative (needs instrumentedPackages com.dalbevex.idscanlib,
 * which also makes its System.loadLibrary a no-op).
 */
public class HostShadows {

    /** NV21 frame of w x h with a diagonal luma gradient shifted by seed (so frames differ and are not flat). */
    public static byte[] nv21(int w, int h, int seed) {
        // NV21 needs w*h luma bytes followed by w*h/2 interleaved chroma bytes; for 4x2 that is 8
        // + 4 = 12 bytes.
        byte[] f = new byte[w * h * 3 / 2];
        // Luma runs from 40 to 199 because (x+y+seed)%160 is 0..159 for non-negative seeds; e.g.
        // x=3, y=2, seed=0 gives 45.
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) f[y * w + x] = (byte) (40 + (x + y + seed) % 160);
        // Chroma bytes of 128 mean zero color offset, so these frames are gray.
        java.util.Arrays.fill(f, w * h, f.length, (byte) 128);
        return f;
    }

    static byte[] jpeg(Bitmap b, int quality) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        b.compress(Bitmap.CompressFormat.JPEG, quality, out);
        return out.toByteArray();
    }

    @Implements(YuvImage.class)
    public static class Yuv {
        @RealObject YuvImage real;

        @Implementation
        protected boolean compressToJpeg(Rect r, int quality, OutputStream out) {
            byte[] d = real.getYuvData();
            int w = real.getWidth(), h = real.getHeight();
            int[] px = new int[r.width() * r.height()];
            for (int y = r.top; y < r.bottom; y++) {
                for (int x = r.left; x < r.right; x++) {
                    // In NV21 each 2x2 pixel block shares one chroma pair stored after the luma,
                    // and (x & ~1) picks the pair's even column; e.g. w=8, h=4, x=5, y=3 gives 32
                    // + 1*8 + 4 = 44.
                    int l = d[y * w + x] & 0xff, uv = w * h + (y / 2) * w + (x & ~1);
                    // NV21 stores V before U, so d[uv] is V and d[uv+1] is U, both re-centered on
                    // 0.
                    int v = (d[uv] & 0xff) - 128, u = (d[uv + 1] & 0xff) - 128;
                    // With u = v = 0, as in nv21's frames, every channel equals the luma, e.g.
                    // l=45 gives 45,45,45.
                    int rr = clamp(l + 1.402 * v), gg = clamp(l - 0.344 * u - 0.714 * v), bb = clamp(l + 1.772 * u);
                    px[(y - r.top) * r.width() + x - r.left] = 0xff000000 | rr << 16 | gg << 8 | bb;
                }
            }
            Bitmap b = Bitmap.createBitmap(px, r.width(), r.height(), Bitmap.Config.ARGB_8888);
            try {
                out.write(jpeg(b, quality));
                return true;
            } catch (java.io.IOException e) {
                // A write failure on out is reported as false instead of being thrown.
                return false;
            }
        }

        static int clamp(double c) {
            return (int) Math.max(0, Math.min(255, c));
        }
    }

    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @RealObject Camera camera;

        @Implementation
        @Override
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            Camera.Size s = camera.getParameters().getPictureSize();
            if (s == null) s = camera.getParameters().getPreviewSize();
            int[] px = new int[s.width * s.height];
            // Red grows from left to right and green from top to bottom; for a 4x4 picture, pixel
            // i=6 (x=2, y=1) has red 127 and green 63.
            for (int i = 0; i < px.length; i++) px[i] = 0xff000000 | (i % s.width * 255 / s.width) << 16 | (i / s.width * 255 / s.height) << 8;
            Bitmap b = Bitmap.createBitmap(px, s.width, s.height, Bitmap.Config.ARGB_8888);
            // The shutter callback runs before the JPEG callback, and the raw callback is never
            // called.
            if (shutter != null) shutter.onShutter();
            if (jpeg != null) jpeg.onPictureTaken(jpeg(b, 90), camera);
        }
    }

    @Implements(OCRWrapper.class)
    public static class Ocr {
        @Implementation
        protected static String init(String workdir, int w, int h, int channel, int left) {
            // Arguments pass through unchanged, so OCRNative decides the result.
            return OCRNative.init(workdir, w, h, channel, left);
        }

        @Implementation
        protected static String detect(byte[] data, int width, int height, int format, int w, int h, int channel, boolean isRect) {
            return OCRNative.detect(data, width, height, format, w, h, channel, isRect);
        }
    }
}
