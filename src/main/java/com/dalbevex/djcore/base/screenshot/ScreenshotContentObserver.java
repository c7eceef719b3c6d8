/*
 * Watches the device's external image store and turns each new screenshot into a
 * ScreenshotActivity launch. The content observer's callbacks hop to the UI thread to request
 * read-storage permission. Once permission is granted, the newest matching row is queried. Paths
 * that look like screenshots and were added within the last minute are sent as a File to a handler
 * on a private background thread. That handler drops repeats of the last path, starts the activity
 * from the latest context and posts an update event for a screen that is already open.
 */
package com.dalbevex.djcore.base.screenshot;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;
import android.provider.MediaStore;
import android.widget.Toast;

import app.permission.PermissionCallback;
import app.permission.PermissionManager;

import org.greenrobot.eventbus.EventBus;

import java.io.File;

public class ScreenshotContentObserver {

    /**
     * The shared instance set by getInstance; startObserve and stopObserve use it directly.
     */
    public static ScreenshotContentObserver instance;



    /**
     * Its string form is matched as a substring of each changed URI, so item URIs under the
     * external images collection also pass.
     */
    public static final String EXTERNAL_CONTENT_URI_MATCHER = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString();

    /**
     * Only the DATA and DATE_ADDED columns are read back.
     */
    public static final String[] PROJECTION = {
            MediaStore.Images.ImageColumns.DISPLAY_NAME, MediaStore.Images.ImageColumns.DATA, MediaStore.Images.ImageColumns.DATE_ADDED};
    /**
     * With newest first, moveToFirst lands on the most recently added image.
     */
    public static final String SORT_ORDER = MediaStore.Images.ImageColumns.DATE_ADDED + " DESC";
    public static final String TAG = "screenshortcut";
    /**
     * The last path that led to a launch. Repeated change notifications for the same file are
     * ignored.
     */
    public String screenshotPathHistory = null;

    public Context mContext;
    public ContentResolver mContentResolver;

    /**
     * The background looper on which both the screenshot messages and the content observer
     * callbacks are delivered.
     */
    public HandlerThread handlerThread;
    public Handler handler;

    /**
     * Lazily creates one shared instance; a later context replaces the one it holds, so the
     * newest started activity gets the notifications. It must run before startObserve or
     * stopObserve, which use instance directly.
     */
    public static ScreenshotContentObserver getInstance(Context context) {
        if (instance == null) {
            instance = new ScreenshotContentObserver(context);
        }
        instance.mContext = context;
        return instance;
    }

    public ContentObserver mContentObserver;
    public boolean registered;


    public ScreenshotContentObserver(Context context) {
        mContext = context;
        handlerThread = new HandlerThread("content_observer");
        handlerThread.start();
        handler = new Handler(handlerThread.getLooper()) {
            @Override
            public void handleMessage(android.os.Message msg) {
                super.handleMessage(msg);
                File file = (File) msg.obj;
                String path = file.getAbsolutePath();
                if (screenshotPathHistory == null || !path.equals(screenshotPathHistory)) {
                    // Only acts while ActivityLifecycleListener.activityCount is nonzero.
                    // Otherwise the path is not recorded, so a later notification for the same
                    // file can still launch.
                    if (ActivityLifecycleListener.activityCount != 0) {
                        Intent mIntent = new Intent(mContext, ScreenshotActivity.class);
                        mIntent.putExtra("screenshotPath", path);
                        mContext.startActivity(mIntent);
                        // Posted after the launch so a screen that is already subscribed shows the
                        // new path. A newly started screen reads the extra instead.
                        EventBus.getDefault().post(new ScreenshotUpdateEvent(path));
                        screenshotPathHistory = path;
                    }
                }
            }
        };
        // Resolved through the application context rather than the activity held in mContext.
        mContentResolver = mContext.getApplicationContext().getContentResolver();
        mContentObserver = new ContentObserver(handler) {

            private void onMyChange(boolean selfChange, Uri uri) {
                /**
                 * 当媒体数据库发生改变截图时候的处理
                 */
                if (uri.toString().contains(EXTERNAL_CONTENT_URI_MATCHER)) {
                    Cursor cursor = null;
                    try {
                        // The query runs on the URI from the notification. An empty or null cursor
                        // falls through without sending anything.
                        cursor = mContentResolver.query(uri, PROJECTION, null, null, SORT_ORDER);
                        if (cursor != null && cursor.moveToFirst()) {
                            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA));
                            long addTime = cursor.getLong(cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_ADDED));
                            // For example, a lowercase path containing "screenshot" with
                            // DATE_ADDED 30 s before now passes: 30,000 ms is under 60,000.
                            if (matchPath(path) && matchAddTime(addTime)) {
                                File file = new File(path);
                                Message msg = Message.obtain();
                                msg.obj = file;
                                // Placed ahead of any pending messages on the background handler.
                                handler.sendMessageAtFrontOfQueue(msg);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        // Closed on every path, including when the query or a read throws.
                        if (cursor != null) {
                            cursor.close();
                        }
                    }
                }
                super.onChange(selfChange, uri);
            }


            // mContext is cast to Activity here, so the latest context passed to getInstance must
            // be an activity. A change is processed only after the permission request with code 10
            // reports a grant; a denial shows a short toast.
            @Override
            public void onChange(final boolean selfChange, final Uri uri) {
                ((Activity) mContext).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String[] manifestPermission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                        PermissionManager.getInstance().requestPermissions(mContext, "需要截屏意见反馈，请开启读取文件权限，否则此功能受限", manifestPermission, 10, new PermissionCallback() {
                            @Override
                            public void onPermissionGranted() {
                                onMyChange(selfChange,uri);
                            }

                            @Override
                            public void onPermissionDenied() {
                                Toast.makeText(mContext, "截屏意见反馈功能受限，请开启读取文件权限", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
            }

        };
    }

    /**
     * DATE_ADDED is in seconds and is scaled to milliseconds. Example: added at 1,000 s with the
     * clock at 1,050,000 ms gives 50,000 ms, which is under 60,000, so it matches.
     */
    private boolean matchAddTime(long addTime) {
        long currentTime = System.currentTimeMillis();
        return (currentTime - addTime * 1000 < 60 * 1000);
    }

    /**
     * Lowercasing lets "Screenshot" or "SCREENSHOT" match; the other accepted substring is the
     * Chinese term 截屏.
     */
    private boolean matchPath(String path) {
        path = path.toLowerCase();
        return (path.contains("screenshot") || path.contains("截屏"));
    }

    /**
     * The flag stops a second registration. Passing true also delivers changes to URIs under the
     * external images collection.
     */
    private void register() {
        if (registered) return;
        registered = true;
        mContentResolver.registerContentObserver(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, true, mContentObserver);
    }

    public static void startObserve() {
        instance.register();
    }

    public static void stopObserve() {
        instance.unregister();
    }

    /**
     * Clears the flag so a later startObserve registers again.
     */
    private void unregister() {
        if (mContentResolver != null) {
            registered = false;
            mContentResolver.unregisterContentObserver(mContentObserver);
        }
    }

}
