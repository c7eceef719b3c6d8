/*
 * Horizontal, page-snapping image carousel that scrolls to the next item on a timer and mirrors
 * its position onto the indicator of the owning DiscoveryBanner. init sets up the RecyclerView, a
 * snap helper that records the page chosen by a fling, and a scroll listener that drives the
 * current item's Lottie progress from the distance scrolled. setItems installs the data and
 * restarts the timer. The timer, the snap helper and the idle-scroll handler all read and write
 * currentPosition. Touching the view pauses the timer, and lifting the finger restarts it, as do
 * attaching and detaching from the window.
 */
package com.dalbevex.app.area.ui.discovery;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RadioGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.PagerSnapHelper;
import common.util.CommonUtils;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.ElementBean;
import com.dalbevex.app.lottie.LottieView;
import com.dalbevex.djcore.ui.sliderfigure.IndicatorView;
import com.zhy.al.AutoFrameLayout;

import app.area.listeners.BannerClickListener;
import app.area.listeners.BannerLongClickListener;
import app.router.auth.RouteDispatcher;

import lib.base.image.loader.ImageLoader;
import app.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * item自动轮播推荐Bar
 */
public class DiscoveryAutoBannerBar extends AutoFrameLayout {


    /**
     * Adapter index of the page shown. The fling snap and the auto-play runnable both write it.
     * setItems resets it to 0. The idle-scroll handler reads it to find the view whose animation
     * it resets.
     */
    public int currentPosition = 0;

    /**
     * Delay in milliseconds between automatic advances; a value of 0 or less keeps the timer from
     * being posted.
     */
    public int autoPlayInterval = 4000;
    /**
     * Copy of the list size set by setItems; auto-play runs only when it is above 1.
     */
    public int itemCount = 0;
    /**
     * Handler bound to the thread that builds the view. stopAutoPlay clears every pending message
     * on it, not just the auto-play runnable.
     */
    public Handler handler = new Handler();
    /**
     * Must be a DiscoveryBanner.BannerIndicatorListener, because every use casts it to that type
     * to reach owner.indicatorView.
     */
    public IndicatorListener indicatorListener;
    public RadioGroup indicatorParent;
    /**
     * When false, startAutoPlay and stopAutoPlay both do nothing.
     */
    public boolean autoPlay = true;
    public RecyclerView recyclerView;
    public BannerAdapter adapter;
    /**
     * Lottie view whose progress follows the scroll distance. Binding position 0 sets it, and so
     * does the idle handler, using the page at currentPosition.
     */
    public LottieView currentLottie;
    public LinearLayoutManager layoutManager;

    /**
     * Runs from every constructor after the superclass constructor. It inflates banner_bar into
     * this view and wires up the list, the snap helper and the scroll listener.
     */
    public final void init(){
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.banner_bar, this);
        List<Integer> list = new ArrayList<Integer>(
                Arrays.asList(
                        R.raw.cow,
                        R.raw.car
                ));


        indicatorParent = findViewById(R.id.indicator_parent);
        recyclerView =  findViewById(R.id.recyclerViewBB);

        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        layoutManager = new LinearLayoutManager(getContext());
        // A horizontal layout is needed so that PagerSnapHelper snaps page by page sideways and
        // onScrolled reports movement in dx.
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        //通过监听的efectView方式来触发主要控件的进度
        View scrollProxy = new View(getContext());
        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Once scrolling settles, the old animation and the new page's animation both
                // restart at 0, and the distance count is cleared for the next swipe.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    //滚动停止后重置动画进度和累计位移
                    synchronized (scrollProxy) {
                        // Returns null when the page at currentPosition is not laid out; in that
                        // case only the distance counter is reset.
                        View view = layoutManager.findViewByPosition(currentPosition);

                        if(view != null) {
                            BannerAdapter.BannerViewHolder holder = (BannerAdapter.BannerViewHolder) recyclerView.getChildViewHolder(view);
                            if (currentLottie != null) {
                                currentLottie.setProgress(0);
                            }
                            currentLottie = holder.lottieView;
                            currentLottie.setProgress(0);
                        }

                        // Without this reset, distance from earlier swipes would add to the next
                        // one, and the next swipe's progress would start above 0.
                        scrollProxy.setScrollX(0);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

                synchronized (scrollProxy) {
                    // The detached proxy view holds the running total of horizontal scroll.
                    // Example: three onScrolled calls of dx 200, 150 and 147 give a scrollX of
                    // 497, so progress becomes 497 / 994 = 0.5.
                    scrollProxy.scrollBy(dx, 0);
                    float currentX = scrollProxy.getScrollX();
                    if(currentLottie != null){
                        currentLottie.setProgress(Math.abs(currentX) / 994.0F);
                    }
                }
            }
        };
        // The snap target is used as the new page, so the indicator changes as soon as a fling is
        // released rather than when scrolling stops.
        PagerSnapHelper snapHelper = new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {

                int pos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                // A negative value means the helper found no target, and the current page and
                // indicator stay as they are.
                if (pos >= 0) {
                    currentPosition = pos;
                    IndicatorListener listener = indicatorListener;
                    if (listener != null) {
                        DiscoveryBanner.BannerIndicatorListener bannerIndicatorListener = (DiscoveryBanner.BannerIndicatorListener) indicatorListener;
                        bannerIndicatorListener.owner.indicatorView.onPageSelected(currentPosition);
                    }
                    Logger.log("BannerBar","pos"+currentPosition);
                }

                return pos;
            }
        };
        snapHelper.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(listener);
    }

    public DiscoveryAutoBannerBar(Context context) {
        super(context);
        init();
    }

    public DiscoveryAutoBannerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DiscoveryAutoBannerBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public DiscoveryAutoBannerBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    /**
     * Replaces the content. The timer is stopped and currentPosition and itemCount are cleared
     * first, so no queued advance runs against the old count. A null list leaves itemCount at 0
     * and yields an empty adapter. The indicator is sized to the list and set to page 0.
     */
    public void setItems(List<ElementBean> colors) {
        stopAutoPlay();
        currentPosition = 0;
        itemCount = 0;
        indicatorParent.removeAllViews();
        if(colors != null){
            itemCount = colors.size();
            IndicatorListener listener = this.indicatorListener;
            if(listener != null) {
                DiscoveryBanner.BannerIndicatorListener  bannerIndicatorListener = (DiscoveryBanner.BannerIndicatorListener) listener;
                IndicatorView indicatorView = bannerIndicatorListener.owner.indicatorView;
                if(indicatorView != null) {
                    indicatorView.setCount(colors.size());
                    bannerIndicatorListener.owner.indicatorView.onPageSelected(0);
                }
            }
        }
        // A new adapter is built on every call instead of updating the old one, so all item views
        // are rebound and position 0 becomes currentLottie again.
        adapter = new BannerAdapter(getContext(),colors );
        recyclerView.setAdapter(adapter);
        final List<ElementBean> items = colors;
        adapter.itemClickListener = new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Routes to the element at the clicked adapter position, taken from the list
                // passed to this setItems call.
                RouteDispatcher.getInstance(getContext()).routeRequest(items.get(position));
            }
        };
        // Restarts the timer at 4000 ms, replacing any interval set earlier.
        setAutoPlay(4000);
    }

    /**
     * Stores the interval and reschedules at once. With 0 items, 1 item or an interval of 0 or
     * less, nothing is posted.
     */
    public void setAutoPlay(int i) {
        autoPlayInterval = i;
        startAutoPlay();
    }

    public void setIndiatorListener(IndicatorListener  l){
        this.indicatorListener = l;
    }

    public interface IndicatorListener{


    }

    public class BannerAdapter extends RecyclerView.Adapter {

        public List<ElementBean> items;
        public LayoutInflater inflater;
        public ItemClickListener itemClickListener;
        public ItemLongClickListener itemLongClickListener;
        public DiscoveryAutoBannerBar banner = DiscoveryAutoBannerBar.this;

        public BannerAdapter(Context context, List<ElementBean> data) {
            this.inflater = LayoutInflater.from(context);
            this.items = data;

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_banner_bar_autopic, parent, false);
            // Overrides the width from the layout file, so each page is only as wide as its
            // content.
            view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            BannerViewHolder holder = new BannerViewHolder(view);
            holder.lottieView = view.findViewById(R.id.lottieView);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int p) {
            BannerViewHolder holder = (BannerViewHolder) viewHolder;
            final Context context = DiscoveryAutoBannerBar.this.getContext();

            String url = items.get(p).getImageUrl();
            ImageLoader.getInstance().load(context,url,0,0,8,holder.lottieView);

            FrameLayout.LayoutParams p1 = (FrameLayout.LayoutParams) holder.lottieView.getLayoutParams();
            // Every item gets 10 design px on its left and right, except that the last item gets
            // 43 on the right and the first gets 43 on the left. For a one-item list, position 0
            // is also the last, and the block below changes its right margin back to 10.
            if (p == items.size() - 1) {
                p1.rightMargin = CommonUtils.designPxToPx(context, 43);
            } else {
                p1.rightMargin = CommonUtils.designPxToPx(context, 10);
            }

            p1.leftMargin = CommonUtils.designPxToPx(context, 10);
            // Binding the first item also makes it the animation target, with progress reset, so
            // that the first swipe animates it.
            if (p == 0) {
                currentLottie = holder.lottieView;
                currentLottie.setProgress(0);
                p1.leftMargin = CommonUtils.designPxToPx(context, 43);
                p1.rightMargin = CommonUtils.designPxToPx(context, 10);
            }
            holder.itemView.setOnClickListener(new BannerClickListener(BannerAdapter.this));
            holder.itemView.setOnLongClickListener(new BannerLongClickListener(BannerAdapter.this));
        }


        @Override
        public int getItemCount() {
            // A null list from setItems(null) yields an empty list here instead of a
            // NullPointerException.
            return items == null ? 0 : items.size();
        }

        public class BannerViewHolder extends RecyclerView.ViewHolder {

            public LottieView lottieView;

            public BannerViewHolder(View itemView) {
                super(itemView);

            }
        }
    }

    /**
     * Stopping first makes sure at most one advance is pending, however many times this is called
     * (attach, touch release, setItems).
     */
    public final void startAutoPlay() {
        if(autoPlay) {
            //先停止自动播放
            stopAutoPlay();
            if (itemCount > 1 && autoPlayInterval > 0) {
                handler.postDelayed(autoPlayRunnable, autoPlayInterval);
            }
        }
    }

    /**
     * Clears every callback and message on the handler, not only autoPlayRunnable.
     */
    public final void stopAutoPlay() {
        if(autoPlay) {
            if (autoPlayRunnable != null) {
                handler.removeCallbacksAndMessages(null);
            }
        }
    }

    /**
     * Moves to the next page and wraps around. Example: with itemCount 3, positions go 0, 1, 2, 0.
     * It updates the indicator before starting the smooth scroll.
     */
    public Runnable autoPlayRunnable = new Runnable() {
        @Override
        public void run() {
            if (itemCount > 1) {
                if (currentPosition == itemCount - 1) {
                    currentPosition = 0;
                } else {
                    currentPosition = currentPosition + 1;
                }

                IndicatorListener listener = indicatorListener;
                if(listener != null) {
                    DiscoveryBanner.BannerIndicatorListener bannerIndicatorListener = (DiscoveryBanner.BannerIndicatorListener) indicatorListener;
                    bannerIndicatorListener.owner.indicatorView.onPageSelected(currentPosition);
                }
                recyclerView.smoothScrollToPosition(currentPosition);
            }

            // Posts itself again even when itemCount is 1 or less; only startAutoPlay applies that
            // check before the first post.
            handler.postDelayed(autoPlayRunnable, autoPlayInterval);
        }
    };

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAutoPlay();
    }

    /**
     * Removes only the runnable, which stops the loop while the view is off screen;
     * onAttachedToWindow starts it again.
     */
    @Override
    protected void onDetachedFromWindow() {
        handler.removeCallbacks(autoPlayRunnable);
        super.onDetachedFromWindow();
    }

    /**
     * Actions other than up and cancel, such as down or move, stop the timer, so it cannot scroll
     * away from under a finger. Up or cancel starts it again, so the next advance comes a full
     * interval after release. The event is always passed on.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (itemCount > 1 && autoPlayInterval > 0) {
                startAutoPlay();
            }
        } else {
            if (itemCount > 1 && autoPlayInterval > 0) {
                stopAutoPlay();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Empty marker type stored by the adapter.
     */
    public interface ItemLongClickListener {
    }


    /**
     * Receives the adapter position of the clicked item; setItems supplies the listener that
     * routes the matching element.
     */
    public interface ItemClickListener {
        void onItemClick(int position);
    }
}
