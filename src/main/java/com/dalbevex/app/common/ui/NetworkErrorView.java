/*
 * Error placeholder that inflates view_network_error and hooks its reload button to a
 * NetworkErrorRetryListener built with this view. A caller registers an OnReloadListener through
 * setOnReloadListener, which stores it in the public reloadListener field. That field is null
 * until it is set, so any code that reads it must handle the unset case.
 */
package com.dalbevex.app.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.dalbevex.app.R;
import com.zhy.al.AutoLinearLayout;

import app.common.listeners.NetworkErrorRetryListener;

public class NetworkErrorView extends AutoLinearLayout {
    public OnReloadListener reloadListener = null;


    public NetworkErrorView(Context context) {
        super(context);
        initView();
    }

    public NetworkErrorView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public NetworkErrorView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public NetworkErrorView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initView();
    }

    public final void initView() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.view_network_error, this);
        TextView retryButton = findViewById(R.id.btnReload);

        // The retry listener gets the view itself rather than the callback, so a callback set
        // later through setOnReloadListener can still be reached through it.
        NetworkErrorRetryListener retryListener = new NetworkErrorRetryListener(this);
        retryButton.setOnClickListener(retryListener);

    }


    public void setOnReloadListener(OnReloadListener onReloadListener) {
        this.reloadListener = onReloadListener;
    }

    public interface OnReloadListener {
        void onReload();
    }
}
