/*
 * Shows a horizontal strip of image items, one page at a time, with one indicator per item and a
 * timed auto-advance. A constructor must run init before setItems is called, because setItems uses
 * the views that init looks up. setItems rebuilds the indicators and adapter and restarts the
 * timer. autoPlayTask then moves currentPosition on by one, wrapping to 0, each autoPlayInterval
 * milliseconds, and touches pause and resume it. The timer, the snap helper and the scroll
 * listener all share currentPosition; at rest the listener uses it to pick currentAnimation, whose
 * progress follows the scroll distance.
 */
package com.dalbevex.app.lottie;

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
import com.zhy.al.AutoFrameLayout;

import app.banner.listener.AutoBannerClickListener;
import app.banner.listener.AutoBannerLongClickListener;
import app.router.auth.RouteDispatcher;

import lib.base.image.loader.ImageLoader;
import app.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AutoBannerBar extends AutoFrameLayout {
    public AutoBannerAdapter adapter;
    public RecyclerView recyclerView;

    public LinearLayoutManager layoutManager;
    /**
     * Its progress follows scrolling. It is set when position 0 binds and again when scrolling
     * settles.
     */
    public LottieView currentAnimation;
    /**
     * Index of the page shown. The timer, the snap helper and setItems write it; the scroll
     * listener reads it at rest.
     */
    public int currentPosition = 0;
    /**
     * Delay in milliseconds passed to Handler.postDelayed; with 0 or less, startAutoPlay posts
     * nothing.
     */
    public int autoPlayInterval = 4000;
    /**
     * Size of the last list given to setItems, or 0 for null. Both auto-advance and the indicators
     * need more than 1.
     */
    public int itemCount = 0;
    public boolean autoPlayEnabled = true;

    /**
     * Built with no arguments, so it posts to the looper of the thread that creates the view.
     */
    public Handler handler = new Handler();
    public Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            // With 0 or 1 item nothing moves, but the task still reschedules itself below.
            if (itemCount > 1) {
                // Wraps around: with 3 items the position goes 0, 1, 2, 0.
                if (currentPosition == itemCount - 1) {
                    currentPosition = 0;
                } else {
                    currentPosition++;
                }
                // The indicator switches before the scroll starts, not when it settles.
                selectIndicator(currentPosition);
                recyclerView.smoothScrollToPosition(currentPosition);
            }
            // Reposts on every run, so the loop lasts until stopAutoPlay clears the handler.
            handler.postDelayed(autoPlayTask, autoPlayInterval);
        }
    };

    public void setItems(List<ElementBean> items) {
        // Drops any pending tick so none fires while the list is being replaced.
        stopAutoPlay();
        currentPosition = 0;
        itemCount = 0;
        indicatorGroup.removeAllViews();
        if (items != null) {
            itemCount = items.size();
            // A single item gets no indicators, so selectIndicator finds no children and does
            // nothing.
            if (items.size() > 1) {
                for (int i = 0;i < items.size(); i++) {
                    View radioButton = LayoutInflater.from(getContext()).inflate(R.layout.indicator_radiobutton, null, false);
                    indicatorGroup.addView(radioButton);
                }
                selectIndicator(0);
            }
        }
        // A null list is passed through as is; getItemCount then reports 0.
        adapter = new AutoBannerAdapter(this.getContext(), items);
        recyclerView.setAdapter(adapter);
        // This listener is replaced on every call; a tap routes the item.
        adapter.listener = new OnItemClickListener() { public void onItemClick(int position) { RouteDispatcher.getInstance(getContext()).routeRequest(adapter.items.get(position)); } };
        // Resets the interval to 4000 ms, replacing any earlier setAutoPlay value, and restarts
        // the timer.
        setAutoPlay(4000);
    }

    public RadioGroup indicatorGroup;

    /**
     * Runs from each constructor and sets up the views and listeners that setItems and the timer
     * use.
     */
    public final void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.banner_bar, this);
        List<Integer> animationResIds = new ArrayList<>(Arrays.asList(R.raw.cow, R.raw.car));
        indicatorGroup = findViewById(R.id.indicator_parent);
        recyclerView = findViewById(R.id.recyclerViewBB);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        // Detached scratch view whose scrollX keeps a running total of horizontal scroll distance.
        final View scrollProxy = new View(this.getContext());
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // The animation is handed to the page at currentPosition only once scrolling has
                // fully stopped.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    synchronized (scrollProxy) {
                        // Null if that page is not laid out; currentAnimation is then kept and
                        // only the total is reset.
                        View pagerItem = AutoBannerBar.this.layoutManager.findViewByPosition(AutoBannerBar.this.currentPosition);
                        if (pagerItem != null) {
                            AutoBannerAdapter.AutoBannerViewHolder holder =
                                    (AutoBannerAdapter.AutoBannerViewHolder) AutoBannerBar.this.recyclerView.getChildViewHolder(pagerItem);
                            // The outgoing page's animation is rewound before the new one becomes
                            // current.
                            if (AutoBannerBar.this.currentAnimation != null)
                                AutoBannerBar.this.currentAnimation.setProgress(0f);
                            AutoBannerBar.this.currentAnimation = holder.animationView;
                            AutoBannerBar.this.currentAnimation.setProgress(0f);
                        }
                        // Resets the total so the next scroll starts from progress 0.
                        scrollProxy.setScrollX(0);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                synchronized (scrollProxy) {
                    // dx is signed, so scrolling back cancels forward distance and only the net
                    // sum counts.
                    scrollProxy.scrollBy(dx, 0);
                    float aniProgress = scrollProxy.getScrollX();
                    // Progress is the absolute total over 994: a 497 px scroll either way gives
                    // 0.5.
                    if (AutoBannerBar.this.currentAnimation != null)
                        AutoBannerBar.this.currentAnimation.setProgress(Math.abs(aniProgress)/994);
                }
            }
        };
        new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                // The base helper returns RecyclerView.NO_POSITION (-1) when it has no target;
                // only real positions update state.
                int pos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                if (pos >= 0) {
                    // Set at fling time, before the snap scroll runs, so the idle handler finds
                    // the page being snapped to.
                    AutoBannerBar.this.currentPosition = pos;
                    AutoBannerBar.this.selectIndicator(currentPosition);
                    Logger.log("BannerBar", "pos"+AutoBannerBar.this.currentPosition );
                }
                return pos;
            }
        }.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(scrollListener);
    }

    public AutoBannerBar(Context context) {
        super(context);
        init();
    }
    public AutoBannerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    public AutoBannerBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }
    public AutoBannerBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    public final void startAutoPlay() {
        if (autoPlayEnabled) {
            stopAutoPlay();
            // Clearing the handler first means repeated calls leave one chain; the first tick
            // comes a full interval after this call.
            if (itemCount > 1 && autoPlayInterval > 0) {
                handler.postDelayed(autoPlayTask, autoPlayInterval);
            }
        }
    }

    public final void selectIndicator(int index) {
        // An index at or past the child count, or any index when there are no indicators, leaves
        // the selection unchanged.
        if (indicatorGroup.getChildCount() > 0 && indicatorGroup.getChildCount() > index) {
            for (int j = 0;j < indicatorGroup.getChildCount(); j++) {
                indicatorGroup.getChildAt(j).setSelected(false);
            }
            indicatorGroup.getChildAt(index).setSelected(true);
        }
    }

    //停止自动播放
    public final void stopAutoPlay() {
        // Removes every callback and message on this handler, not only autoPlayTask.
        if (autoPlayEnabled && autoPlayTask != null)
            handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Down, move and any other action pause the timer. Up or cancel restarts it with a full
        // interval.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_UP://手指抬起
            case MotionEvent.ACTION_CANCEL:
                if (itemCount > 1 && autoPlayInterval > 0) {
                    startAutoPlay();
                }
                break;
            default:
                if (itemCount > 1 && autoPlayInterval > 0) {
                    stopAutoPlay();
                }
                break;
        }
        // The event is always passed on, so the list still scrolls and items still get taps.
        return super.dispatchTouchEvent(ev);
    }

    //设置自动滚动
    public void setAutoPlay(int autoPlayInterval) {
        this.autoPlayInterval = autoPlayInterval;
        startAutoPlay();
    }

    public class AutoBannerAdapter  extends RecyclerView.Adapter {
        public List<ElementBean> items;
        public LayoutInflater inflater;
        public OnItemClickListener listener;
        public AutoBannerBar bar = AutoBannerBar.this;
        public OnItemLongClickListener longClickListener;

        public AutoBannerAdapter(Context context, List<ElementBean> items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_banner_bar, parent, false);
            // Overrides the layout's width so each page is as wide as its content.
            view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            AutoBannerViewHolder holder = new AutoBannerViewHolder(view);
            holder.animationView = view.findViewById(R.id.lottieView);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            AutoBannerViewHolder viewHolder = (AutoBannerViewHolder) holder;
            String url = items.get(position).getImageUrl();
            ImageLoader.getInstance().load(getContext(), url, 0, 0,10, viewHolder.animationView);
            // Margins are in design pixels. A middle item gets 10 on both sides and the last item
            // 10 left and 43 right. The first gets 43 left and 10 right. A lone item counts as
            // first, because the position 0 block runs last and overrides the right margin.
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewHolder.animationView.getLayoutParams();
            //设置下背景图片的左右位置
            lp.rightMargin = (position == items.size() - 1) ? CommonUtils.designPxToPx(AutoBannerBar.this.getContext(), 43) : CommonUtils.designPxToPx(AutoBannerBar.this.getContext(), 10);
            lp.leftMargin = CommonUtils.designPxToPx(AutoBannerBar.this.getContext(), 10);
            if (position == 0) {
                // Binding position 0 makes its view current, so the first drag animates it before
                // any idle event.
                AutoBannerBar.this.currentAnimation = viewHolder.animationView;
                AutoBannerBar.this.currentAnimation.setProgress(0f);
                //设置最左边图片左右间距
                lp.leftMargin = CommonUtils.designPxToPx(AutoBannerBar.this.getContext(), 43);
                lp.rightMargin = CommonUtils.designPxToPx(AutoBannerBar.this.getContext(), 10);
            }
            // Fresh listeners are made on each bind and given this adapter.
            viewHolder.itemView.setOnClickListener(new AutoBannerClickListener(this));
            viewHolder.itemView.setOnLongClickListener(new AutoBannerLongClickListener(this));
        }

        @Override
        public int getItemCount() {
            return items == null ? 0 : items.size();
        }

        public class AutoBannerViewHolder extends RecyclerView.ViewHolder {
            public LottieView animationView;

            public AutoBannerViewHolder(View itemView) {
                super(itemView);
            }
        };
    }

    public interface OnItemClickListener { void onItemClick(int position); };

    public interface OnItemLongClickListener {};
}
