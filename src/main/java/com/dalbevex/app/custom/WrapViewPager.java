/*
 * ViewPager whose height wraps its content: the tallest child, or, when maxHeightChild is false,
 * the current page exposed by a PagerPageAdapter. onMeasure measures these at their natural height
 * and hands super an exact height.
 */
package com.dalbevex.app.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.adapter.PagerPageAdapter;

public class WrapViewPager extends ViewPager {

	public boolean maxHeightChild = true;// 取最高的孩子

	public WrapViewPager(Context context) {
		super(context);
	}

	public WrapViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		int height = 0;
		int newMeasureHeightSpec;

		if (maxHeightChild) {
			// 裹紧最高的子View
			for (int i = 0; i < getChildCount(); i++) {
				View child = getChildAt(i);
				// An UNSPECIFIED height lets each child report its natural height; children of 120
				// and 200 px yield 200.
				child.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
				int h = child.getMeasuredHeight();
				if (h > height)
					height = h;
			}
			newMeasureHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);

		} else {
			// 裹紧当前的View
			if (getAdapter() != null) {
				PagerAdapter adapter = getAdapter();
				View currentView = null;
				if (adapter instanceof PagerPageAdapter) {
					currentView = ((PagerPageAdapter) adapter).currentView;
					if (currentView != null) {
						currentView.measure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
						int h = currentView.getMeasuredHeight();
						if (h > height)
							height = h;
					}
				}
			}
			// With no PagerPageAdapter or no current page, height stays 0, so the pager gets an
			// exact height of 0.
			newMeasureHeightSpec = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
		}

		super.onMeasure(widthMeasureSpec, newMeasureHeightSpec);
	}

	public void setMaxHeightChild(boolean max) {
		// Does not request a layout; the new mode applies at the next measure.
		maxHeightChild = max;
	}
}
