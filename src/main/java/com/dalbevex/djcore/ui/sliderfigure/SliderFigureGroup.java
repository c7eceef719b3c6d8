/*
 * Hosts a ViewPager laid out as a loop, where pager positions 0 and pageCount+1 stand for the last
 * and first real pages. realPosition maps pager positions back to real indexes.
 * PageChangeDispatcher forwards the mapped page to the indicator, either on selection or while
 * scrolling, depending on indicatorChangeState. Auto-play runs autoPlayTask through `handler`, and
 * the task re-posts itself. Touch, attach, detach and visibility changes start or stop it. Nothing
 * here sets pageCount, so callers must set it before auto-play or the position mapping do
 * anything.
 */
package com.dalbevex.djcore.ui.sliderfigure;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.viewpager.widget.ViewPager;

import app.ui.scroll.FixedDurationScroller;
import app.ui.scroll.ScrollCallback;

import com.dalbevex.djcore.R;

import java.lang.reflect.Field;

public class SliderFigureGroup<T> extends LinearLayout{
	public NoScrollViewPager viewPager = null;
	public LinearLayout indicatorContainer;
	public ImageView defaultImage;

	public int autoPlayDelay = 0;
	public int pageCount = 0;
	/**
	 * Chooses which of the indicator's callbacks receives events: onPageSelected when true,
	 * onPageScrolled when false.
	 */
	public boolean indicatorChangeState = true; //指示器变化方式 true：随页面选中切换 false：随页面滑动移动 默认为true

	public ViewPager.OnPageChangeListener indicatorListener;
	public ScrollCallback pageChangeListener;

	public Handler handler = new Handler();

	public Context context;

	public Runnable autoPlayTask = new Runnable() {
		@Override
		public void run() {
			// Before advancing, jumps without animation from an edge position to the matching
			// inner one. With pageCount 3, position 3 jumps to 0 (both are real page 2) and then
			// animates to 1; position 4 jumps to 1 and then animates to 2.
			int position = viewPager.getCurrentItem();
			if(pageCount > 1) {
				if (position == pageCount) {
					viewPager.setCurrentItem(0, false);
				} else if (position == pageCount + 1) {
					viewPager.setCurrentItem(1, false);
				}
			}

			int realPosition = viewPager.getCurrentItem();
			viewPager.setCurrentItem(realPosition + 1, true);
			// Re-posts itself, so it keeps running until stopAutoPlay clears the handler.
			handler.postDelayed(autoPlayTask, autoPlayDelay);
		}
	};
	
	public SliderFigureGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SliderFigureGroup);
		indicatorChangeState = typedArray.getBoolean(R.styleable.SliderFigureGroup_indicatorChangeState,indicatorChangeState);
		typedArray.recycle();
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.um_carouselfigure_view, this);
		defaultImage = findViewById(R.id.img_default_image);
		viewPager = findViewById(R.id.adv_pager);
		indicatorContainer = findViewById(R.id.llayout_indicator_container);
		// Every pager event passes through this dispatcher, which translates positions before the
		// indicator sees them.
		viewPager.addOnPageChangeListener(new PageChangeDispatcher());
		defaultImage.setVisibility(VISIBLE);
	}
	
	/**
	 * 设置轮播间隔毫秒,默认0毫秒取消轮播
	 * @param dealy 轮播间隔
	 */
	public void setAutoPlay(int dealy) {
		autoPlayDelay = dealy;
		// startAutoPlay restarts the timer, so a delay of 0 only stops any running auto-play.
		startAutoPlay();
	}
	
	/**
	 * 设置轮播图的布局参数
	 * @param params 布局参数
	 */
	public void setCarouselFigureLayoutParams(ViewGroup.LayoutParams params) {
		this.setLayoutParams(params);
	}
	
	/**
	 * 设置轮播图的指示器，指示器需为View
	 * @param indicatorListener 指示器
	 */
	public void setIndicator(ViewPager.OnPageChangeListener indicatorListener) {
		this.indicatorListener = indicatorListener;
		indicatorContainer.removeAllViews();
		// The listener is cast to View, so passing a listener that is not a View throws
		// ClassCastException.
		indicatorContainer.addView((View)indicatorListener);
	}
	
	/**
	 * 页面切换监听，当前不保存传入的监听器
	 * @param pageChangeListener 监听器
	 */
	public void setPageChangeListener(ScrollCallback pageChangeListener) {
	}
	
	/**
	 * 是否可以手指滑动图片
	 * @param canSlide 是否可滑动
	 */
	public void setScroll(boolean canSlide) {
		viewPager.setScroll(canSlide);
	}

	/**
	 * 设置指示器状态
	 * @param indicatorChangeState true：随页面选中切换 false：随页面滑动移动
	 */
	public void setIndicatorChangeState(boolean indicatorChangeState) {
		this.indicatorChangeState = indicatorChangeState;
	}

	/**
	 * 设置画廊切换动画
	 * @param transformer 切换动画
	 */
	public void setPageTransformer(ViewPager.PageTransformer transformer) {
		viewPager.setPageTransformer(true, transformer);
	}

	/**
	 * 设置画廊动画切换时间，通过反射替换ViewPager内部的滚动器
	 * @param duration 切换时间
	 */
	public void setAutoPlayAnimDuration(int duration) {
		try {
			// Replaces ViewPager's private mScroller field through reflection; if that fails, the
			// error is logged and the default scroller stays.
			Field e = ViewPager.class.getDeclaredField("mScroller");
			e.setAccessible(true);
			FixedDurationScroller scroller = new FixedDurationScroller(context);
			scroller.duration = duration;
			e.set(viewPager, scroller);
		} catch (NoSuchFieldException e) {
			e.printStackTrace();
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		}
	}
	
	public final void startAutoPlay() {
		// Clears pending posts first so repeated calls never queue the task twice.
		stopAutoPlay();
		if (pageCount > 1 && autoPlayDelay > 0)
			handler.postDelayed(autoPlayTask, autoPlayDelay);
	}

	public final void stopAutoPlay() {
		// removeCallbacksAndMessages(null) drops everything pending on this handler, not only
		// autoPlayTask.
		if (autoPlayTask != null)
			handler.removeCallbacksAndMessages(null);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		int action = event.getAction();
		
		// Pauses auto-play while a finger is down and restarts the full delay when it lifts or the
		// gesture is cancelled.
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			if (pageCount > 1 && autoPlayDelay > 0) 
				startAutoPlay();
		} else {
			if (pageCount > 1 && autoPlayDelay > 0) 
				stopAutoPlay();
		}
		
		return super.dispatchTouchEvent(event);
	}

	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (pageCount > 1 && autoPlayDelay > 0)
			startAutoPlay();
	}
	
	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (pageCount > 1 && autoPlayDelay > 0)
			stopAutoPlay();
    }

	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (pageCount > 1 && autoPlayDelay > 0) {
			// Any other visibility value leaves auto-play as it is.
			if (visibility == VISIBLE)
				startAutoPlay();
			else if (visibility == INVISIBLE || visibility == GONE)
				stopAutoPlay();
		}
	}
	
	/**
	 * 获取指示器
	 * @return View
     */
	public View getIndicator() {
		// Returns null when no indicator has been set.
		return indicatorContainer.getChildAt(0);
	}
	



	public class PageChangeDispatcher implements ViewPager.OnPageChangeListener {

		@Override
		public void onPageScrollStateChanged(int state) {
			// When a drag starts on an edge position, it swaps to the inner position with the same
			// real page. With pageCount 3, position 4 becomes 1 and position 0 becomes 3.
			int realPosition = viewPager.getCurrentItem();
			if (state == ViewPager.SCROLL_STATE_DRAGGING) {
				if (pageCount > 1) {
					if (realPosition == pageCount + 1)
						viewPager.setCurrentItem(1, false);
					else if (realPosition == 0)
						viewPager.setCurrentItem(pageCount, false);
				}
			}
		}

		@Override
		public void onPageSelected(int position) {
			int realPosition = realPosition(SliderFigureGroup.this, position);
			// Only one of onPageSelected and onPageScrolled reaches the indicator, and which one
			// depends on indicatorChangeState.
			if (indicatorListener != null && indicatorChangeState) 
				indicatorListener.onPageSelected(realPosition);
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			int realPosition = realPosition(SliderFigureGroup.this, position);
			if (indicatorListener != null && !indicatorChangeState) 
				indicatorListener.onPageScrolled(realPosition, positionOffset, positionOffsetPixels);
		}
	}
	
	/**
	 * Maps a looped pager position to a real index. With pageCount 3, position 0 gives 2, position
	 * 4 gives 0, and position 2 gives 1. With pageCount of 1 or less the position is returned as
	 * is.
	 */
	public static int realPosition(SliderFigureGroup sig, int position) {
		int size = sig.pageCount;
		if (size > 1) {
			if (position == 0) {
				position = size - 1;
			} else if (position == size + 1) {
				position = 0;
			} else {
				position--;
			}
		}
				
		return position;
	}
}
