// Stand-in for the ID-card engine libidscan.so (the vendor's native code, which no registry serves): what its JNI
// functions for OCRWrapper.init / OCRWrapper.detect do, in Java (the test host binds OCRWrapper's two natives to it).
// init reads the engine's defaults from idscan.cfg, which OCRWrapper.prepareAndInit unpacks from assets/config.zip
// (without it the engine stays uninitialised). detect judges the card area of an NV21 frame: flat = no card, mean luma
// against the brightness threshold, mean neighbour difference against the blur thresholds; after MAX_CMP_COUNT good
// frames in a row it writes the card area as output_front.jpg / output_back.jpg beside idscan.cfg and answers success.
package com.dalbevex.idscanlib;

import android.graphics.Bitmap;
import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

public final class OCRNative {
    static boolean ready;
    static int brightness, blurLow, blurHigh, maxCmp, good;

    public static File dir() {
        return new File(Environment.getExternalStorageDirectory() + "/DJBXAPP/IDScan");
    }

    /** (auth token, brightness threshold, blur high, blur low, frames to compare); -1 takes the config's value. */
    public static synchronized String init(String auth, int brightnessThresh, int blurThreshHigh, int blurThreshLow, int maxCmpCount) {
        Properties cfg = new Properties();
        try (InputStream in = new FileInputStream(new File(dir(), "idscan.cfg"))) {
            cfg.load(in);
        } catch (IOException e) {
            ready = false;
            return "{\"Code\":7}";
        }
        brightness = brightnessThresh >= 0 ? brightnessThresh : Integer.parseInt(cfg.getProperty("BrightnessThresh", "50"));
        blurHigh = blurThreshHigh >= 0 ? blurThreshHigh : Integer.parseInt(cfg.getProperty("BlurThreshHigh", "6"));
        blurLow = blurThreshLow >= 0 ? blurThreshLow : Integer.parseInt(cfg.getProperty("BlurThreshLow", "3"));
        maxCmp = maxCmpCount > 0 ? maxCmpCount : Integer.parseInt(cfg.getProperty("MAX_CMP_COUNT", "1"));
        ready = true;
        good = 0;
        return "{\"Code\":0}";
    }

    /** Judges the card area (left, top, right, bottom) of a width x height NV21 frame; {"Quality":{"Code","Desc"}}. */
    public static synchronized String detect(byte[] nv21, int width, int height, int left, int top, int right, int bottom, boolean front) {
        if (!ready) return quality(7, "识别引擎未初始化");
        left = Math.max(0, left);
        top = Math.max(0, top);
        right = Math.min(width, right);
        bottom = Math.min(height, bottom);
        if (right - left < 2 || bottom - top < 2) return quality(4, "请将身份证放入框内");
        long sum = 0, diff = 0;
        int min = 255, max = 0, n = 0;
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int l = nv21[y * width + x] & 0xff;
                sum += l;
                min = Math.min(min, l);
                max = Math.max(max, l);
                if (x > left) diff += Math.abs(l - (nv21[y * width + x - 1] & 0xff));
                n++;
            }
        }
        long mean = sum / n;
        float sharpness = (float) diff / n;
        String failed = max - min < 24 ? "4请将身份证放入框内" : mean < brightness ? "5光线太暗，请到明亮处扫描"
                : mean > 255 - brightness / 2 ? "6光线太亮，请避免反光" : sharpness < blurLow ? "1图像模糊，请对准身份证"
                : sharpness < blurHigh ? "2正在对焦，请保持稳定" : ++good < maxCmp ? "3请保持手机稳定" : null;
        if (failed != null) {
            if (!failed.startsWith("3")) good = 0;
            return quality(failed.charAt(0) - '0', failed.substring(1));
        }
        good = 0;
        Bitmap card = Bitmap.createBitmap(right - left, bottom - top, Bitmap.Config.ARGB_8888);
        int[] row = new int[right - left];
        for (int y = top; y < bottom; y++) {
            for (int x = left; x < right; x++) {
                int l = nv21[y * width + x] & 0xff, uv = width * height + (y / 2) * width + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128, u = (nv21[uv + 1] & 0xff) - 128;
                row[x - left] = 0xff000000 | clamp(l + 1.402 * v) << 16 | clamp(l - 0.344 * u - 0.714 * v) << 8 | clamp(l + 1.772 * u);
            }
            card.setPixels(row, 0, row.length, 0, y - top, row.length, 1);
        }
        File out = new File(dir(), front ? "output_front.jpg" : "output_back.jpg");
        out.getParentFile().mkdirs();
        try (OutputStream os = new FileOutputStream(out)) {
            card.compress(Bitmap.CompressFormat.JPEG, 90, os);
        } catch (IOException e) {
            return quality(7, "识别结果无法保存");
        }
        return quality(0, "");
    }

    static String quality(int code, String desc) {
        return "{\"Quality\":{\"Code\":" + code + ",\"Desc\":\"" + desc + "\"}}";
    }

    static int clamp(double c) {
        return (int) Math.max(0, Math.min(255, c));
    }
}
