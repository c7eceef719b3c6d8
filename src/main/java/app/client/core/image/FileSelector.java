/*
 * Compresses picked image files off the main thread and reports each result back on the main
 * thread. Builder collects the context, paths, KB threshold and callback, then start copies the
 * paths and runs compress on them one by one on a new thread. Each outcome is posted to the main
 * looper, after an onStart post. compress returns the source unchanged when it is small enough;
 * otherwise it downsamples by powers of two and lowers JPEG quality, then writes the bytes to a
 * new file in the cache directory.
 */
package app.client.core.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import app.file.FileSelectCallback;

/**
 * Compresses picked images before upload: each image larger than limitSize KB is re-encoded to a
 * new JPEG in the cache directory; smaller ones are handed on as they are.
 */
public class FileSelector {
    /** Longest side of a compressed image. */
    public static final int MAX_SIDE = 1920;

    public static Builder builder(Context context) {
        return new Builder(context);
    }

    public static final class Builder {
        public final Context context;
        public List<String> paths = new ArrayList<>();
        /** Size threshold in KB. */
        public int limitSize = 100;
        public FileSelectCallback callback;

        Builder(Context context) {
            // Holds the application context when there is one, so a pending compression does not
            // keep an Activity alive.
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        /** Works on a background thread; the callback gets onStart, then onSuccess/onError per image. */
        public void start() {
            final Handler main = new Handler(Looper.getMainLooper());
            // A snapshot of the paths, so paths added or removed after start do not affect the
            // running thread.
            final List<String> files = new ArrayList<>(paths);
            // Posted before the worker starts, and the main looper runs posts in order, so onStart
            // comes before any result.
            main.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) callback.onStart();
                }
            });
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Results are posted in path order, one per path.
                    for (String path : files) {
                        File result = null;
                        Throwable error = null;
                        try {
                            result = compress(new File(path));
                        } catch (Throwable e) {
                            error = e;
                        }
                        final File file = result;
                        final Throwable failure = error;
                        main.post(new Runnable() {
                            @Override
                            public void run() {
                                // The callback is read when the result is delivered, so one set or
                                // replaced after start still gets it.
                                if (callback == null) return;
                                if (failure != null) callback.onError(failure);
                                else callback.onSuccess(file);
                            }
                        });
                    }
                }
            }, "FileSelector").start();
        }

        File compress(File source) throws IOException {
            // A missing path or a directory ends in onError for that image.
            if (!source.isFile()) throw new IOException("文件不存在: " + source.getPath());
            // With the default of 100 this is 102400 bytes, and a file of exactly that size is
            // returned as it is.
            long limitBytes = limitSize * 1024L;
            if (source.length() <= limitBytes) return source;
            BitmapFactory.Options options = new BitmapFactory.Options();
            // A bounds-only decode reads outWidth and outHeight without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(source.getPath(), options);
            int sample = 1;
            while (Math.max(options.outWidth, options.outHeight) / sample > MAX_SIDE) sample *= 2;
            options.inJustDecodeBounds = false;
            options.inSampleSize = sample;
            Bitmap bitmap = BitmapFactory.decodeFile(source.getPath(), options);
            if (bitmap == null) throw new IOException("无法读取图片: " + source.getPath());
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int quality = 90;
            bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            // Quality goes 90, 80, down to 30 at most; at 30 the bytes are kept even if they are
            // still over the limit.
            while (out.size() > limitBytes && quality > 30) {
                quality -= 10;
                out.reset();
                bitmap.compress(Bitmap.CompressFormat.JPEG, quality, out);
            }
            // The encoded bytes are already in out, so the bitmap's memory can be freed before the
            // file is written.
            bitmap.recycle();
            File dir = new File(context.getCacheDir(), "compress");
            dir.mkdirs();
            // The millisecond prefix keeps repeated runs apart, and the last extension is dropped:
            // IMG_1.png becomes <millis>_IMG_1.jpg.
            File target = new File(dir, System.currentTimeMillis() + "_" + source.getName().replaceAll("\\.[^.]*$", "") + ".jpg");
            try (FileOutputStream fos = new FileOutputStream(target)) {
                out.writeTo(fos);
            }
            return target;
        }
    }
}
