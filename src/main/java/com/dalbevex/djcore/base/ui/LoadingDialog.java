/*
 * A full-width, undimmed and non-cancelable dialog shows a loading image. The image stays hidden
 * until the dialog has been started for 500 ms, so short loads flash nothing. onStart and onStop
 * toggle a shared started flag under the dialog's lock. The delayed task checks that flag, so a
 * dialog stopped before the delay ends never shows the image.
 */
package com.dalbevex.djcore.base.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.InflateException;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.dalbevex.djcore.R;

import app.ui.util.AppContext;
import lib.base.image.loader.ImageLoader;
import app.log.Logger;

public class LoadingDialog extends Dialog {

    public ImageView loadingImg;
    public boolean started = false;

    public LoadingDialog(Context context) {
        super(context, R.style.dialog);

        // An inflation failure is logged and construction continues.
        try {
            setContentView(R.layout.dialog_custom_progress);
            initDialog();
            loadingImg = findViewById(R.id.loadingImg);
            loadingImg.setVisibility(View.GONE);
            ImageLoader.getInstance().displayResource(getContext(), R.mipmap.loading,0,0,loadingImg);
        }catch (InflateException e){
            Logger.error("LoadingDialog", e.getMessage());
        }
    }

    private void initDialog() {
        Window window = getWindow();
        WindowManager.LayoutParams p = window.getAttributes();
        // A zero dimAmount leaves the screen behind undimmed. The height comes from AppContext's
        // visible height rather than filling the whole window.
        p.dimAmount = 0;
        p.alpha = 1;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        p.height = AppContext.getVisibleHeight();
        window.setAttributes(p);
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        synchronized (this){
            started = true;
        }
        loadingImg.postDelayed(new Runnable() {
            @Override
            public void run() {
                synchronized (LoadingDialog.this){
                    // Example: if onStop runs 200 ms after onStart, the task at 500 ms sees false
                    // and the image stays hidden.
                    if(started){
                        loadingImg.setVisibility(View.VISIBLE);
                    }
                }
            }
        },500L);
    }

    @Override
    public void onStop() {
        super.onStop();
        synchronized (this){
            started = false;
            loadingImg.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        /** 点击除dialog其它区域不消失 */
        return true;
    }
}
