/*
 * Shows a just-taken screenshot over the current screen. The observer starts it with the image
 * path as an extra, and later screenshots arrive as update events that swap the image in place.
 * Tapping the background closes it. Tapping the suggestion area posts the path on to subscribers
 * and then closes it. While isOpenTimer is true, a background timer closes the screen after five
 * seconds, and each new screenshot restarts that timer.
 */
package com.dalbevex.djcore.base.screenshot;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.dalbevex.djcore.R;
import com.dalbevex.djcore.base.BaseActivity;

import app.common.support.helper.StringResources;
import lib.base.image.loader.ImageLoader;
import app.log.Logger;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class ScreenshotActivity extends BaseActivity {


    public String screenshotPath;
    public boolean isOpenTimer = true;
    public Thread timerThead;

    public ImageView screenShotImg;
    public LinearLayout parent;
    public RelativeLayout suggestion;

    // Closes the screen after a fixed delay unless the timer is restarted.
    private void timer() {
        // Only one timer thread is held at a time. screenShot clears this field before calling, so
        // a fresh five-second count starts.
        if (timerThead == null) {
            timerThead = new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // An interrupt during the sleep jumps to the catch block, so an
                        // interrupted timer ends without calling finish.
                        Thread.sleep(5000L);
                        finish();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            });
            timerThead.start();
        }

    }

    /**
     * Called from onDestroy to drop every image reference the view holds for the screenshot.
     */
    public void clearImageView() {
        screenShotImg.setBackground(null);
        screenShotImg.setImageBitmap(null);
        screenShotImg.setImageDrawable(null);
        System.gc();
    }

    @Override
    public void initData() {
        // In guest mode the screen closes at once, and the return skips the listeners and the
        // timer.
        if (StringResources.isGuestMode()) {
            finish();
            return;
        }
        ImageLoader.getInstance().displayImage(screenShotImg, screenshotPath);
        // The same path is loaded twice: once now and again 300 ms later.
        screenShotImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().displayImage(screenShotImg, screenshotPath);
            }
        }, 300L);
        parent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        suggestion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Logger.debug("screenshotPath", "---------screenshotPath------111-----:" + screenshotPath);
                // The path goes to subscribers of ScreenShotEvent before the screen closes.
                EventBus.getDefault().post(new ScreenShotEvent(screenshotPath));
                finish();
            }
        });
        if (isOpenTimer) {
            timer();
        }

    }

    @Override
    public void initView(Bundle savedInstanceState) {
        // Registered here and unregistered in onDestroy, so update events reach only a live
        // screen.
        EventBus.getDefault().register(this);
        // The intent must carry extras with this key, which the observer sets when it starts this
        // activity.
        screenshotPath = getIntent().getExtras().getString("screenshotPath");
        setContentView(R.layout.pop_suggestion);
        screenShotImg = findViewById(R.id.screenShot);
        parent = findViewById(R.id.parent);
        suggestion = findViewById(R.id.suggestion);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        clearImageView();
        EventBus.getDefault().unregister(this);
    }


    /**
     * Runs on the main thread for each update event. This lets an already open screen show a newer
     * screenshot instead of a second screen being stacked.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void screenShot(ScreenshotUpdateEvent event) {

        ImageLoader.getInstance().displayImage(screenShotImg, event.getScreenshotPath());
        screenShotImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                ImageLoader.getInstance().displayImage(screenShotImg, event.getScreenshotPath());
            }
        }, 300L);
        if (isOpenTimer) {
            // Restart the auto-close timer for the new screenshot.
            if (timerThead != null) {
                // Wakes the old timer out of its sleep so it exits without closing the screen,
                // then starts a new five-second count.
                timerThead.interrupt();
                timerThead = null;
                timer();
            }
        }
    }

}
