/*
 * RecyclerView whose height grows to its full content, so an outer scrolling container does the
 * scrolling.
 */
package com.dalbevex.djcore.ui;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Description: 支持完整显示在ScrollView的RecyclerView
 */

public class NScrollRecylerView extends RecyclerView {

    public NScrollRecylerView(Context context) {
        super(context);
    }

    public NScrollRecylerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NScrollRecylerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // AT_MOST with Integer.MAX_VALUE >> 2 gives an effectively unbounded height that still
        // fits the MeasureSpec size bits; the width spec passes through unchanged.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST));
    }

}
