/*
 * Stores Serializable values as files in an ACache folder under the app cache directory, with one
 * shared instance per folder path handed out by get. Keys become file names through their hash
 * code. put writes with Java serialization and getAsObject reads back, and the methods are
 * synchronized on the instance so that calls through it do not interleave.
 */
package com.dalbevex.djcore.base.util;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * Object cache kept as serialized files under the app's cache directory, one file per key.
 */
public class ACache {

    private static final Map<String, ACache> instances = new HashMap<>();
    private final File dir;

    private ACache(File dir) {
        this.dir = dir;
        // The mkdirs result is ignored; put calls it again in case the folder was removed.
        dir.mkdirs();
    }

    /**
     * Static and synchronized, so two threads asking at once still get one instance per path.
     */
    public static synchronized ACache get(Context context) {
        File dir = new File(context.getCacheDir(), "ACache");
        ACache cache = instances.get(dir.getAbsolutePath());
        if (cache == null) {
            cache = new ACache(dir);
            instances.put(dir.getAbsolutePath(), cache);
        }
        return cache;
    }

    private File file(String key) {
        return new File(dir, String.valueOf(key.hashCode()));
    }

    public synchronized void put(String key, Serializable value) {
        dir.mkdirs();
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(file(key)))) {
            out.writeObject(value);
        } catch (Exception e) {
            // A failed write deletes the file so that partial data is not read later; the error
            // itself is dropped.
            file(key).delete();
        }
    }

    /**
     * A missing file, unreadable data or a class that no longer matches all return null, the same
     * as an absent key.
     */
    public synchronized Object getAsObject(String key) {
        File f = file(key);
        if (!f.exists()) {
            return null;
        }
        try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(f))) {
            return in.readObject();
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void clear() {
        // listFiles gives null when the folder is missing or cannot be read, and then nothing is
        // deleted.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                f.delete();
            }
        }
    }
}
