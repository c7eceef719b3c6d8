/*
 * A ScrollView that reports each scroll position change to a single listener after the normal
 * scroll handling has run.
 */
package com.dalbevex.app.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

import app.page.main.listener.HomeScrollListener;

public class CustomScrollView extends ScrollView {

    public OnScrollChangedListener listener;

    public CustomScrollView(Context context) {
        super(context);
    }

    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Only one listener is held: setOnScrollChangedListener replaces it, and null stops
        // reporting. The listener gets this view plus the new and old horizontal and vertical
        // offsets.
        if (listener != null) {
            listener.onScrollChanged(this, l, t, oldl, oldt);
        }
    }

    public interface OnScrollChangedListener{
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

}
