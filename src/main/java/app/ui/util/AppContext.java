/*
 * Holds process-wide helpers behind a singleton that getInstance creates on first use: the
 * Application found by reflection, a one-second click throttle, a lookup of the frame that called
 * a Logger level method, a dump of Build's static fields, and press feedback for views. The two
 * feedback setters attach touch listeners. On press, each listener either loads an image through
 * Glide and darkens it or switches to a translucent background color, and on release it restores
 * the normal look. Both listeners write the press and release points into this instance's four
 * shared coordinate fields, then compare them to tell a swipe from a tap.
 */
package app.ui.util;

import android.app.Application;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.Method;

import app.log.Logger;

public class AppContext {
    /**
     * Set by the first getInstance call. It is volatile so that the double-checked lock in
     * getInstance hands other threads a fully built object.
     */
    public volatile static AppContext instance;
    /**
     * Time in milliseconds of the last accepted click, shared by isRapidClick and allowClick. It
     * starts at zero, so the first call of either method is always accepted.
     */
    public static long lastClickTime = 0;
    public Application application;
    /**
     * The press and release points, in the touched view's pixel coordinates. Every listener made
     * by either feedback setter on this instance writes them, so a touch on one view can overwrite
     * the press point that another touch recorded.
     */
    public  float upX = 0;
    public  float downX = 0;
    public  float upY = 0;
    public  float downY = 0;

    /**
     * Walks a fresh stack trace from the top and stops at the first Logger frame whose method is
     * one of the five level names. It returns the frame just below that one, which is the code
     * that called the logger. When no such frame exists, the loop ends with index equal to the
     * length and null is returned; a Logger frame at the very bottom also gives null.
     */
    public static StackTraceElement getCallerStackTrace() {
        String className = Logger.class.getCanonicalName();
        String[] methodNames = {"v", "d", "i", "w", "e"};
        // The new Throwable captures the stack at this point, so the earliest frames belong to
        // this method and to Logger, and the caller comes after them.
        StackTraceElement[] stackTrace = new Throwable().getStackTrace();
        int index;
        for (index = 0; index < stackTrace.length; index++) {
            String methodName = stackTrace[index].getMethodName();
            if (className.equals(stackTrace[index].getClassName()) && (
                    methodName.equals(methodNames[0])
                            || methodName.equals(methodNames[1])
                            || methodName.equals(methodNames[2])
                            || methodName.equals(methodNames[3])
                            || methodName.equals(methodNames[4])
            )) {
                break;
            }
        }
        // Example: frames [getCallerStackTrace, Logger.d, caller] stop the loop at index 1, so the
        // frame at index 2, the caller, is returned.
        return stackTrace.length > (index + 1) ? stackTrace[index + 1] : null;
    }

    /**
     * Writes one "NAME = value" line per static field of Build. An IllegalAccessException ends
     * the loop, and the lines gathered so far are returned.
     */
    public static String dumpBuildInfo() {
        StringBuffer buf = new StringBuffer();
        Field[] fields = Build.class.getDeclaredFields();
        try {
            for (Field field : fields) {
                // Instance fields are skipped because get(null) can only read static fields.
                if (!Modifier.isStatic(field.getModifiers())) continue;
                // Allows non-public static fields to be read as well.
                field.setAccessible(true);
                buf.append(field.getName());
                buf.append(" = ");
                buf.append(field.get(null).toString());
                buf.append("\n");
            }
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        return buf.toString();
    }

    /**
     * Screen height in pixels minus the status bar height that StatusBarUtil reports. For example,
     * 1920 - 63 gives 1857. Nothing else is subtracted.
     */
    public static int getVisibleHeight() {
        return getInstance().getApplication().getResources().getDisplayMetrics().heightPixels - StatusBarUtil.getStatusBarHeight(getInstance().getApplication());
    }

    /**
     * Returns the cached Application. On first use it fetches it by reflectively calling the
     * static currentApplication method of the platform's ActivityThread class. Any Throwable
     * raised by the lookup is turned into a RuntimeException.
     */
    public Application getApplication() {
        if (application == null) {
            try {
                Class<?> activityThread = Class.forName("android.app.ActivityThread");
                Method method = activityThread.getMethod("currentApplication");
                method.setAccessible(true);
                application = (Application) method.invoke(null);
            } catch (Throwable throwable) {
                throw new RuntimeException("Failed to get current app!");
            }
        }
        return application;
    }

    /**
     * Double-checked locking: the outer test skips the lock once the instance exists. The inner
     * test, inside the lock, stops two threads that both saw null from creating two objects.
     */
    public static AppContext getInstance() {
        if (instance == null) {
            synchronized (AppContext.class) {
                if (instance == null) instance = new AppContext();
            }
        }
        return instance;
    }

    /**
     * Returns true when called within 1000 ms of the last accepted click, and then leaves
     * lastClickTime unchanged, so the window counts from the last accepted click and not from the
     * last attempt. Example: with a click accepted at 5000, calls at 5800 and 6001 return true and
     * then false, and 6001 becomes the new reference.
     */
    public static synchronized boolean isRapidClick() {
        boolean res = false;
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime <= 1000) {
            res = true;
        } else {
            lastClickTime = curTime;
        }
        return res;
    }

    /**
     * Runs the same test as isRapidClick with the result inverted and shares lastClickTime with
     * it, so whichever method runs first for a tap records the click. A call exactly 1000 ms after
     * the last accepted click is still refused because the comparison is <=.
     */
    public static synchronized boolean allowClick() {
        boolean res = false;
        long curTime = System.currentTimeMillis();
        if (curTime - lastClickTime <= 1000) {
            res = false;
        } else {
            res = true;
            lastClickTime = curTime;
        }
        return res;
    }

    /**
     * Replaces any touch listener already set on the view. The listener is given this instance so
     * it can record coordinates in its fields. A non-empty image URL takes precedence over
     * backgroundColor.
     */
    public void setTouchFeedback(Context context, View view, String backgroundImgUrl, String backgroundColor) {
        view.setOnTouchListener(new TouchListener(this, backgroundImgUrl, context, view, backgroundColor));
    }

    /**
     * Listener created by setTouchFeedback. With an image URL it swaps the view's background
     * between a tinted and an untinted Glide load; otherwise it swaps background colors. On
     * release it returns true when the finger moved at least 60 pixels along either axis, which
     * keeps the view's own touch handling, and so its click, from running for that event.
     */
    public class TouchListener implements View.OnTouchListener {
        private final View view;
        private final String url;
        private final Context context;
        private final String backgroundColor;
        private final AppContext appContext;

        public TouchListener(AppContext appContext, String url, Context context, View view, String backgroundColor) {
            this.appContext = appContext;
            this.url = url;
            this.context = context;
            this.view = view;
            this.backgroundColor = backgroundColor;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // A new default options object for each event, so the background image is loaded
            // without any transformation.
            com.bumptech.glide.request.RequestOptions options = new com.bumptech.glide.request.RequestOptions();
            if (url != null && !"".equals(url)) {
                // Every DOWN and every MOVE starts a new load of the same URL into a new tint
                // target, so the tinted image is requested again and again while the finger stays
                // down.
                if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                    // Only DOWN records the start point, and MOVE leaves it as it is, so the swipe
                    // test compares the release with the original press.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        appContext.downX = event.getX();
                        appContext.downY = event.getY();
                    }
                    com.bumptech.glide.Glide.with(context).load(url)
                            .apply(options)
                            .into(new TintLoadCallback(this));
                }
                // The untinted reload starts before the swipe test, so the background is restored
                // whether or not the gesture counts as a swipe. The load completes asynchronously,
                // after onTouch has returned.
                if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    com.bumptech.glide.Glide.with(context).load(url)
                            .apply(options)
                            .into(new ClearTintLoadCallback(this));
                    appContext.upX = event.getX();
                    appContext.upY = event.getY();
                    // Example: a press at (100, 200) and a release at (130, 265) give a vertical
                    // distance of 65, which reaches 60, so true is returned. A release at (150,
                    // 240) moves at most 50 on either axis and returns false. Diagonal distance is
                    // not used, so 50 right plus 50 down still counts as a tap.
                    if ((appContext.upY - appContext.downY >= 60) || (appContext.downY - appContext.upY >= 60) || (appContext.downX - appContext.upX >= 60) || (appContext.upX - appContext.downX >= 60)) {//移动超过60视为滑动
                        return true;
                    } else {
                        return false;
                    }
                }
            } else {
                // Color path: pressing shows backgroundColor with dd alpha, and releasing sets
                // backgroundColor exactly as given.
                if(backgroundColor!=null&&!"".equals(backgroundColor)){
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        try {
                            // Inserts dd after the first character, turning #RRGGBB into
                            // #AARRGGBB, so #3366ff becomes #dd3366ff. A color that already has
                            // eight digits, such as #ff3366ff, becomes ten digits; parseColor then
                            // throws, and the catch uses the fixed translucent grey instead.
                            view.setBackgroundColor(Color.parseColor(backgroundColor.substring(0,1)+"dd"+backgroundColor.substring(1)));
                        } catch (Exception e) {
                            view.setBackgroundColor(Color.parseColor("#55ededed"));
                            e.printStackTrace();
                        }
                        appContext.downX = event.getX();
                        appContext.downY = event.getY();
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        appContext.upX = event.getX();
                        appContext.upY = event.getY();
                        try {
                            // If backgroundColor cannot be parsed, the exception is dropped and
                            // the pressed color set on DOWN stays on the view.
                            view.setBackgroundColor(Color.parseColor(backgroundColor));
                        } catch (Exception e) {
                        }
                        if ((appContext.upY - appContext.downY >= 60) || (appContext.downY - appContext.upY >= 60) || (appContext.downX - appContext.upX >= 60) || (appContext.upX - appContext.downX >= 60)) {//移动超过60视为滑动
                            return true;
                        } else {
                            return false;
                        }
                    }
                }else{
                    // With neither a URL nor a color: translucent grey on press and opaque white
                    // on release, whatever background the view had before.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        view.setBackgroundColor(Color.parseColor("#55ededed"));
                        appContext.downX = event.getX();
                        appContext.downY = event.getY();
                    }
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        view.setBackgroundColor(Color.parseColor("#ffffff"));
                        appContext.upX = event.getX();
                        appContext.upY = event.getY();
                        if ((appContext.upY - appContext.downY >= 60) || (appContext.downY - appContext.upY >= 60) || (appContext.downX - appContext.upX >= 60) || (appContext.upX - appContext.downX >= 60)) {//移动超过60视为滑动
                            return true;
                        } else {
                            return false;
                        }
                    }
                }

            }
            // Reached for MOVE in the two color paths and for any action other than DOWN, MOVE, UP
            // and CANCEL. Returning false here leaves the view's own touch handling in charge of
            // the event.
            return false;
        }

        /**
         * Glide target started on release: it removes any color filter from the loaded drawable
         * and sets the drawable as the view's background.
         */
        public class ClearTintLoadCallback extends com.bumptech.glide.request.target.CustomTarget<Drawable> {
            private final TouchListener touchListener;

            public ClearTintLoadCallback(TouchListener touchListener) {
                this.touchListener = touchListener;
            }

            @Override
            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                resource.clearColorFilter();
                touchListener.view.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        }

        /**
         * Glide target started on press: a MULTIPLY filter with #cccccc scales each color channel
         * to about 80 percent (255 becomes 204) before the drawable is set as the background.
         */
        public class TintLoadCallback extends com.bumptech.glide.request.target.CustomTarget<Drawable> {
            private final TouchListener touchListener;

            public TintLoadCallback(TouchListener touchListener) {
                this.touchListener = touchListener;
            }

            @Override
            public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                resource.setColorFilter(Color.parseColor("#cccccc"), PorterDuff.Mode.MULTIPLY);
                touchListener.view.setBackground(resource);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
            }
        }
    }


    /**
     * Gives an ImageView the same press feedback as TouchListener, with three differences. The
     * loaded image goes into the image content through setImageDrawable instead of the background,
     * the fallback grey is #55b3b3b3, and coordinates are written straight into this instance's
     * fields. isNeedTint only controls circle cropping; the darkening on press happens in every
     * case.
     */
    public void setImageTouchFeedback(Context context, ImageView imageView, String backgroundImgUrl, String backgroundColor, boolean isNeedTint) {
        imageView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {
                // Built for each event. With isNeedTint, the options gain circleCrop, so the
                // pressed and released images are cropped the same way.
                com.bumptech.glide.request.BaseRequestOptions<com.bumptech.glide.request.RequestOptions> options = new com.bumptech.glide.request.RequestOptions();
                if(isNeedTint) {
                    options.circleCrop();
                }
                if (backgroundImgUrl != null && !"".equals(backgroundImgUrl)) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN || event.getAction() == MotionEvent.ACTION_MOVE) {
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            downX = event.getX();
                            downY = event.getY();
                        }
                        // As in TouchListener, DOWN and each MOVE start a new load, and only DOWN
                        // records the start point.
                        com.bumptech.glide.Glide.with(context).load(backgroundImgUrl)
                                .apply(options)
                                .into(new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                                        resource.setColorFilter(Color.parseColor("#cccccc"), PorterDuff.Mode.MULTIPLY);
                                        imageView.setImageDrawable(resource);
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {
                                    }
                                });

                    }
                    if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                        com.bumptech.glide.Glide.with(context).load(backgroundImgUrl)
                                .apply(options)
                                .into(new com.bumptech.glide.request.target.CustomTarget<Drawable>() {
                                    @Override
                                    public void onResourceReady(Drawable resource, com.bumptech.glide.request.transition.Transition<? super Drawable> transition) {
                                        resource.clearColorFilter();
                                        imageView.setImageDrawable(resource);
                                    }

                                    @Override
                                    public void onLoadCleared(Drawable placeholder) {
                                    }
                                });

                        // The release point is recorded after the untinted load starts, so the
                        // image is restored even when the gesture counts as a swipe.
                        upX = event.getX();
                        upY = event.getY();
                        // The same per-axis 60-pixel swipe test as TouchListener; true keeps the
                        // view's own handling from running for the release.
                        if ((upY - downY >= 60) || (downY - upY >= 60) || (downX - upX >= 60) || (upX - downX >= 60)) {//移动超过60视为滑动
                            return true;
                        } else {
                            return false;
                        }
                    }
                } else {
                    if(backgroundColor!=null&&!"".equals(backgroundColor)){
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            try {
                                // Same alpha insertion as TouchListener; a failed parse falls back
                                // to #55b3b3b3.
                                imageView.setBackgroundColor(Color.parseColor(backgroundColor.substring(0,1)+"dd"+backgroundColor.substring(1)));
                            } catch (Exception e) {
                                imageView.setBackgroundColor(Color.parseColor("#55b3b3b3"));
                                e.printStackTrace();
                            }
                            downX = event.getX();
                            downY = event.getY();
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            upX = event.getX();
                            upY = event.getY();
                            try {
                                // An unparsable color is ignored here, so the pressed color stays.
                                imageView.setBackgroundColor(Color.parseColor(backgroundColor));
                            } catch (Exception e) {
                            }
                            if ((upY - downY >= 60) || (downY - upY >= 60) || (downX - upX >= 60) || (upX - downX >= 60)) {//移动超过60视为滑动
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }else{
                        if (event.getAction() == MotionEvent.ACTION_DOWN) {
                            imageView.setBackgroundColor(Color.parseColor("#55b3b3b3"));
                            downX = event.getX();
                            downY = event.getY();
                        }
                        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                            // Release always sets opaque white, whatever the image view's earlier
                            // background was.
                            imageView.setBackgroundColor(Color.parseColor("#ffffff"));
                            upX = event.getX();
                            upY = event.getY();
                            if ((upY - downY >= 60) || (downY - upY >= 60) || (downX - upX >= 60) || (upX - downX >= 60)) {//移动超过60视为滑动
                                return true;
                            } else {
                                return false;
                            }
                        }
                    }

                }
                return false;
            }
        });
    }
}
