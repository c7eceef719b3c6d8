/*
 * Static helpers that share no state except loadingDialog, which dismissLoading closes and clears.
 * The file helpers funnel through readBytes, md5 and copyFile, each of which closes the stream it
 * is given. Read failures come back as null or "" instead of exceptions, except in copyFile, unzip
 * and downloadFile, which throw IOException. The image helpers rotate raw NV21 camera frames and
 * shrink bitmaps to fit a JPEG size limit.
 */
package common.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.fastjson.JSON;
import com.dalbevex.djcore.base.ui.LoadingDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import app.ui.util.AppContext;

/**
 * The app's shared static helpers: text checks, size conversion, files, Base64/MD5, preferences and
 * the shared loading dialog.
 */
public class CommonUtils {
    /** Width of the design the layout sizes in code are written for (1080 x 1920). */
    public static final float DESIGN_WIDTH = 1080f;

    /** Loading dialog shown while a share thumbnail downloads. */
    public static LoadingDialog loadingDialog;

    public static boolean isEmpty(CharSequence text) {
        return TextUtils.isEmpty(text);
    }

    /** A size of the 1080-wide design in px of this screen (the shorter side is the width). */
    public static int designPxToPx(Context context, float size) {
        android.util.DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Using the shorter side keeps sizes the same in landscape. For example, a size of 100 on
        // a 720x1280 screen gives 100 * 720 / 1080 = 66.7, which rounds to 67.
        int width = Math.min(metrics.widthPixels, metrics.heightPixels);
        return Math.round(size * width / DESIGN_WIDTH);
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** 0..n-1 in random order. */
    public static int[] randomIndexes(int n) {
        // An n of 0 gives an empty array, and a negative n makes new int[n] throw
        // NegativeArraySizeException.
        List<Integer> list = new ArrayList<>();
        for (int i = 0; i < n; i++) list.add(i);
        Collections.shuffle(list);
        int[] result = new int[n];
        for (int i = 0; i < n; i++) result[i] = list.get(i);
        return result;
    }

    /** "a=1&amp;b=2", or the query part of a URL, as a map of decoded values. */
    public static Map<String, String> parseQuery(String query) {
        Map<String, String> map = new HashMap<>();
        if (isEmpty(query)) return map;
        int start = query.indexOf('?');
        if (start >= 0) query = query.substring(start + 1);
        for (String pair : query.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String key = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                // URLDecoder also turns '+' into a space. If decoding fails, for example on a
                // stray '%', the raw value is kept.
                value = URLDecoder.decode(value, "UTF-8");
            } catch (Exception e) {
            }
            map.put(key, value);
        }
        return map;
    }

    /** The file's text, or null when it cannot be read. */
    public static String readFile(String path) {
        try {
            // Any failure, a missing file included, gives null, and the bytes are read as UTF-8.
            return new String(readBytes(new FileInputStream(path)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return null;
        }
    }

    public static boolean isJson(String text) {
        if (isEmpty(text)) return false;
        try {
            // Any text that JSON.parse accepts without throwing counts as JSON.
            JSON.parse(text);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isExternalStorageAvailable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static void saveMap(Context context, String prefsName, Map<String, String> data) {
        // Only the given keys are written and other keys stay. apply() saves to disk
        // asynchronously.
        SharedPreferences.Editor editor = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE).edit();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            editor.putString(entry.getKey(), entry.getValue());
        }
        editor.apply();
    }

    /** A sub-directory of the app's own external files (internal files when there is none), created. */
    public static File getStorageDir(Context context, String sub) {
        File base = context.getExternalFilesDir(null);
        // getExternalFilesDir returns null when shared storage is unavailable.
        if (base == null) base = context.getFilesDir();
        File dir = new File(base, sub);
        dir.mkdirs();
        return dir;
    }

    /** The cache directory, the external one first when preferExternal and it is there. */
    public static File getCacheDir(Context context, boolean preferExternal) {
        // getExternalCacheDir can also return null, and that case falls back to the internal
        // cache.
        File dir = preferExternal && isExternalStorageAvailable() ? context.getExternalCacheDir() : null;
        if (dir == null) dir = context.getCacheDir();
        dir.mkdirs();
        return dir;
    }

    /** Downloads url into getStorageDir(context, "share")/fileName (blocking). */
    public static File downloadFile(Context context, String url, String fileName) throws IOException {
        // An existing file with the same name is overwritten, because copyFile truncates its
        // target.
        File file = new File(getStorageDir(context, "share"), fileName);
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // Any status outside 200..299, a 3xx or a 404 for example, throws "HTTP <code>" before
            // a file is written. The connection is disconnected in both outcomes.
            if (connection.getResponseCode() / 100 != 2) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            copyFile(connection.getInputStream(), file);
        } finally {
            connection.disconnect();
        }
        return file;
    }

    public static void dismissLoading() {
        if (loadingDialog != null) {
            try {
                // A failing dismiss, for example after the dialog's window has gone, is ignored.
                // The field is still cleared, so a second call does nothing.
                loadingDialog.dismiss();
            } catch (Exception e) {
            }
            loadingDialog = null;
        }
    }

    /** Base64 (no line breaks) of the file's bytes; "" when it cannot be read. */
    public static String fileToBase64(File file) {
        try {
            // NO_WRAP keeps the whole encoding on one line.
            return Base64.encodeToString(readBytes(new FileInputStream(file)), Base64.NO_WRAP);
        } catch (Exception e) {
            return "";
        }
    }

    public static String toBase64(String path) {
        return fileToBase64(new File(path));
    }

    /** Lower-case hex MD5 of the file; "" when it cannot be read. */
    public static String fileMd5(File file) {
        try {
            return md5(new FileInputStream(file));
        } catch (Exception e) {
            return "";
        }
    }

    public static String getAssetMd5(String assetName) {
        try {
            // A missing asset gives "".
            return md5(AppContext.getInstance().getApplication().getAssets().open(assetName));
        } catch (Exception e) {
            return "";
        }
    }

    /** Copies in to dest (replacing it) and closes in. */
    public static void copyFile(InputStream in, File dest) throws IOException {
        File parent = dest.getParentFile();
        if (parent != null) parent.mkdirs();
        // try-with-resources closes both streams even when a read or write throws, and
        // FileOutputStream truncates dest first.
        try (InputStream input = in; OutputStream out = new FileOutputStream(dest)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) out.write(buffer, 0, n);
        }
    }

    /** Unpacks zip into destDir; entries leaving destDir are skipped. */
    public static void unzip(String destDir, File zip) throws IOException {
        File dir = new File(destDir);
        // The trailing separator stops a sibling such as "out2" from passing as inside "out".
        // Canonical paths resolve "..", so an entry "../x" lands outside root and is skipped.
        String root = dir.getCanonicalPath() + File.separator;
        try (ZipInputStream in = new ZipInputStream(new FileInputStream(zip))) {
            ZipEntry entry;
            while ((entry = in.getNextEntry()) != null) {
                File out = new File(dir, entry.getName());
                if (!out.getCanonicalPath().startsWith(root)) continue;
                if (entry.isDirectory()) {
                    out.mkdirs();
                    continue;
                }
                // Parent folders are made here because a file entry can come before its directory
                // entry or without one.
                out.getParentFile().mkdirs();
                // in.read stops at the end of the current entry, so each file gets only its own
                // bytes.
                try (OutputStream os = new FileOutputStream(out)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) > 0) os.write(buffer, 0, n);
                }
            }
        }
    }

    /** Rotates an NV21 frame of width x height clockwise by degrees (0, 90, 180 or 270). */
    public static byte[] rotateYuv(byte[] data, int width, int height, int degrees) {
        // Brings any angle into 0..359, for example -90 becomes 270. Callers are expected to pass
        // multiples of 90.
        degrees = ((degrees % 360) + 360) % 360;
        // At 0 degrees the input array itself is returned, not a copy.
        if (degrees == 0) return data;
        byte[] out = new byte[data.length];
        int frame = width * height;
        // At 90 and 270 degrees the output is height pixels wide.
        boolean swap = degrees % 180 != 0;
        int outWidth = swap ? height : width;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                // The Y plane has one byte per pixel, and each pixel is moved to its rotated
                // position.
                int[] p = rotatePoint(x, y, width, height, degrees);
                out[p[1] * outWidth + p[0]] = data[y * width + x];
            }
        }
        // After the width*height Y bytes, NV21 stores height/2 rows of width bytes, made of V,U
        // pairs that each serve a 2x2 block. Those pairs are rotated as a (width/2)x(height/2)
        // grid and moved together. For example, at width 4, height 2 and 90 degrees, the pair at
        // (1,0) maps to (0,1) and lands at frame + 1*2 + 0.
        for (int y = 0; y < height / 2; y++) {
            for (int x = 0; x < width / 2; x++) {
                int[] p = rotatePoint(x, y, width / 2, height / 2, degrees);
                int src = frame + y * width + 2 * x;
                int dst = frame + p[1] * outWidth + 2 * p[0];
                out[dst] = data[src];
                out[dst + 1] = data[src + 1];
            }
        }
        return out;
    }

    private static int[] rotatePoint(int x, int y, int w, int h, int degrees) {
        // Rotates clockwise inside a w x h grid. At 90 degrees on a 4x2 grid, the top-left (0,0)
        // becomes (1,0), which is the top-right of the 2-wide result.
        if (degrees == 90) return new int[]{h - 1 - y, x};
        if (degrees == 180) return new int[]{w - 1 - x, h - 1 - y};
        // Any angle other than 90 or 180 takes this 270-degree mapping.
        return new int[]{y, w - 1 - x};
    }

    /** The bitmap re-encoded as JPEG of at most maxKb kilobytes (lower quality, then smaller). */
    public static Bitmap compressBitmap(Bitmap bitmap, int maxKb) {
        if (bitmap == null) return null;
        // Quality steps 90, 70, 50, 30. Once it is 30 or less, each further pass halves both sides
        // instead. The loop stops when the JPEG fits or a side reaches 1, so a maxKb of 0 or less
        // shrinks the bitmap down to that point.
        int quality = 90;
        Bitmap current = bitmap;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        current.compress(Bitmap.CompressFormat.JPEG, quality, out);
        while (out.size() > maxKb * 1024 && current.getWidth() > 1 && current.getHeight() > 1) {
            if (quality > 30) {
                quality -= 20;
            } else {
                current = Bitmap.createScaledBitmap(current, Math.max(1, current.getWidth() / 2), Math.max(1, current.getHeight() / 2), true);
            }
            out.reset();
            current.compress(Bitmap.CompressFormat.JPEG, quality, out);
        }
        byte[] bytes = out.toByteArray();
        // Decoding the final JPEG bytes makes the returned bitmap carry the compression loss. If
        // decoding fails, the last scaled bitmap is returned.
        Bitmap result = android.graphics.BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return result != null ? result : current;
    }

    private static String md5(InputStream in) throws Exception {
        MessageDigest digest = MessageDigest.getInstance("MD5");
        try (InputStream input = in) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) digest.update(buffer, 0, n);
        }
        StringBuilder hex = new StringBuilder();
        // For a byte, %02x formats negative values unsigned, for example -1 gives "ff", so the
        // result is always 32 hex characters.
        for (byte b : digest.digest()) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    private static byte[] readBytes(InputStream in) throws IOException {
        // The whole stream is held in memory before it is returned.
        try (InputStream input = in) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int n;
            while ((n = input.read(buffer)) > 0) out.write(buffer, 0, n);
            return out.toByteArray();
        }
    }
}
