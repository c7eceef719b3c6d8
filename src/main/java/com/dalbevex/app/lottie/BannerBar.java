/*
 * Shows a horizontally paging strip of two raw Lottie animations, one per page, whose progress
 * follows the swipe. init runs from each constructor. It builds the list and the adapter and
 * attaches a PagerSnapHelper that stores its snap target in currentPosition. It also adds a scroll
 * listener that sums horizontal distance in a scratch view and divides it by 922 to set
 * currentAnimation's progress. When scrolling stops, the page at currentPosition becomes
 * currentAnimation and the sum resets.
 */
package com.dalbevex.app.lottie;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.PagerSnapHelper;
import common.util.CommonUtils;

import com.dalbevex.app.R;
import com.dalbevex.app.page.order.OrderCenterPage;
import com.dalbevex.djcore.base.BaseActivity;
import com.zhy.al.AutoFrameLayout;

import app.banner.listener.BannerClickListener;
import app.banner.listener.BannerLongClickListener;

import app.log.Logger;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class BannerBar extends AutoFrameLayout {
    public BannerAdapter adapter;
    public RecyclerView recyclerView;

    public LinearLayoutManager layoutManager;
    /**
     * Animation driven by scrolling. It is set when page 0 binds and again when scrolling settles.
     */
    public LottieView currentAnimation;
    /**
     * Last snap target, read when scrolling stops to choose the next animation.
     */
    public int currentPosition = 0;

    public final void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.banner_bar, this);
        // The adapter keeps this list, so it is filled before the adapter is created.
        animationResIds = new ArrayList<>(Arrays.asList(R.raw.cow, R.raw.car));
        recyclerView = findViewById(R.id.recyclerViewBB);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);

        adapter = new BannerAdapter(this.getContext(), animationResIds);
        recyclerView.setAdapter(this.adapter);

        // Detached view whose scrollX acts as a running total of dx.
        final View scrollProxy = new View(this.getContext());
        RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    synchronized (scrollProxy) {
                        // If that page is not laid out, the old animation stays current and only
                        // the total resets.
                        View pagerItem = layoutManager.findViewByPosition(currentPosition);
                        if (pagerItem != null) {
                            BannerAdapter.BannerViewHolder holder =
                                    (BannerAdapter.BannerViewHolder) BannerBar.this.recyclerView.getChildViewHolder(pagerItem);
                            if (currentAnimation != null)
                                currentAnimation.setProgress(0f);
                            currentAnimation = holder.animationView;
                            currentAnimation.setProgress(0f);
                        }
                        // Starting the next swipe from 0 keeps progress relative to the last
                        // resting point.
                        scrollProxy.setScrollX(0);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                synchronized (scrollProxy) {
                    scrollProxy.scrollBy(dx, 0);
                    float aniProgress = scrollProxy.getScrollX();
                    // Progress is the absolute total over 922, so a 461 px swipe either way gives
                    // 0.5.
                    if (currentAnimation != null)
                        currentAnimation.setProgress(Math.abs(aniProgress)/922);
                }
            }
        };
        new PagerSnapHelper() {
            @Override
            public int findTargetSnapPosition(RecyclerView.LayoutManager layoutManager, int velocityX, int velocityY) {
                int pos = super.findTargetSnapPosition(layoutManager, velocityX, velocityY);
                // Stored at fling time so the idle handler knows which page the snap is heading
                // to.
                currentPosition = pos;
                Logger.log("BannerBar", "pos"+currentPosition);
                return pos;
            }
        }.attachToRecyclerView(recyclerView);
        recyclerView.addOnScrollListener(scrollListener);

        // Casts the context to BaseActivity, so index 1 needs the bar inside one. Index 0 and any
        // other index do nothing.
        this.adapter.clickListener = new OnBannerClickListener() {
            public void onBannerClick(int index) {
                switch (index) {
                    case 0:
                        break;
                    case 1:
                        ((BaseActivity) getContext()).Goto(OrderCenterPage.class, null);
                        break;
                }
            }
        };
    }

    public BannerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }
    
    public BannerBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Assigned in init, which every constructor runs.
     */
    public List<Integer> animationResIds;

    public class BannerAdapter  extends RecyclerView.Adapter {
        public List<Integer> animationResIds;
        public LayoutInflater inflater;

        public OnBannerClickListener clickListener;
        public BannerBar bar = BannerBar.this;
        public OnBannerLongClickListener longClickListener;

        public BannerAdapter(Context context, List<Integer> animationResIds) {
            inflater = LayoutInflater.from(context);
            this.animationResIds = animationResIds;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_banner_bar, parent, false);
            // Page width follows its content instead of the layout's value.
            view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

            BannerViewHolder holder = new BannerViewHolder(view);
            holder.animationView = view.findViewById(R.id.lottieView);
            return holder;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            BannerViewHolder viewHolder = (BannerViewHolder) holder;
            // Loads this page's raw animation resource into its LottieView.
            viewHolder.animationView.setAnimation(animationResIds.get(position));
            FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) viewHolder.animationView.getLayoutParams();
            // The last page gets a right margin of 43 design px, and the others get 30. Only page
            // 0 has its left margin set, to 43. With two pages, page 0 gets 43 left and 30 right,
            // and page 1 gets 43 right.
            lp.rightMargin = (position == animationResIds.size() - 1) ? CommonUtils.designPxToPx(BannerBar.this.getContext(), 43) : CommonUtils.designPxToPx(BannerBar.this.getContext(), 30);
            if (position == 0) {
                // Page 0 becomes current on binding, so the first swipe animates it before any
                // idle event.
                BannerBar.this.currentAnimation = viewHolder.animationView;
                BannerBar.this.currentAnimation.setProgress(0f);
                lp.leftMargin = CommonUtils.designPxToPx(BannerBar.this.getContext(), 43);
            }
            viewHolder.itemView.setOnClickListener(new BannerClickListener(this));
            viewHolder.itemView.setOnLongClickListener(new BannerLongClickListener(this));
        }

        @Override
        public int getItemCount() {
            // Counts the list passed in; init passes two resources.
            return animationResIds.size();
        }

        public class BannerViewHolder extends RecyclerView.ViewHolder {
            public LottieView animationView;

            public BannerViewHolder(View itemView) {
                super(itemView);
            }
        };
    }

    public interface OnBannerClickListener {
        void onBannerClick(int index);
    }

    public interface OnBannerLongClickListener {

    }
}
