/*
 * An in-layout loading overlay that inflates the same progress layout into this frame. show sets a
 * started flag and reveals the overlay either at once or after 500 ms. dismiss clears the flag and
 * hides the overlay, so a pending reveal from an earlier show does nothing.
 */
package com.dalbevex.djcore.base.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;

import com.dalbevex.djcore.R;
import com.zhy.al.AutoFrameLayout;

public class LoadingView extends AutoFrameLayout {

    public LottieView loadingImg;
    public boolean started = false;

    public LoadingView(Context context) {
        super(context);
        init();
    }

    private void init(){
        LayoutInflater layoutInflater = (LayoutInflater)getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.dialog_custom_progress,this);
        loadingImg = findViewById(R.id.loadingImg);
        loadingImg.setVisibility(View.GONE);
        // Swallow touches while loading is shown
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true while started consumes touches, blocking the views behind the
                // overlay.
                return started;
            }
        });
    }

    /**
     * A delay of 0 still posts the reveal, so it runs on a later pass of the view's message queue,
     * not within this call.
     */
    public void show(boolean isDelay){
        long delay = 0;
        synchronized (this){
            started = true;
            delay = isDelay ? 500L : 0;
        }
        loadingImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (LoadingView.this){
                    if(started){
                        setVisibility(View.VISIBLE);
                        loadingImg.setVisibility(View.VISIBLE);
                    }
                }
            }
        },delay);
    }

    public void dismiss(){
        synchronized (this){
            // Example: show(true) followed by dismiss at 200 ms leaves started false, so the
            // reveal at 500 ms is skipped.
            started = false;
            setVisibility(View.GONE);
            loadingImg.setVisibility(View.GONE);
        }
    }

    public void onBackPressed(){

    }
}
