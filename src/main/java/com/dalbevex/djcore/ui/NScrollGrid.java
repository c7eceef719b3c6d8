/*
 * GridView that measures to its full content height instead of scrolling, for use inside an outer
 * scrolling container.
 */
package com.dalbevex.djcore.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * Description: 支持完整显示在ScrollView的GridView
 */

public class NScrollGrid extends GridView {

    public NScrollGrid(Context context) {
        super(context);
    }

    public NScrollGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A huge AT_MOST height still fits the spec's size bits and lets every row be measured.
        super.onMeasure(widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST));
    }
}
