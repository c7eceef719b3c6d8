/*
 * Horizontal image banner: a RecyclerView with a horizontal LinearLayoutManager shows one
 * ElementBean image per item, and a tap routes that element through RouteDispatcher. The bar and
 * BannerAdapter share the one list created in init, so setData refills that list in place and then
 * notifies the adapter. Margins are set per position during binding, which gives the first and
 * last items wider outer edges. Items snap one at a time only after a PagerSnapHelper is passed to
 * setPagerSnapHelper.
 */
package com.dalbevex.app.common.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.recyclerview.widget.PagerSnapHelper;
import common.util.CommonUtils;

import com.dalbevex.app.R;
import com.dalbevex.app.bean.ElementBean;
import com.zhy.al.AutoFrameLayout;

import lib.base.image.loader.ImageLoader;
import app.common.listeners.PicBannerClickListener;
import app.common.listeners.PicBannerLongClickListener;
import app.router.auth.RouteDispatcher;

import java.util.ArrayList;
import java.util.List;

public class PicBannerBar extends AutoFrameLayout {
    public List<ElementBean> items;
    public BannerAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;

    public final void init() {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.pic_banner_bar, this);
        items = new ArrayList<>();

        recyclerView = findViewById(R.id.recyclerViewBB);
        recyclerView.setHasFixedSize(true);//item view大小一致
        // With a cache size of zero, off-screen items go straight to the recycled pool and are
        // rebound when they return, so the margin logic runs every time.
        recyclerView.setItemViewCacheSize(0);//xml layout view缓存
        recyclerView.setNestedScrollingEnabled(false);

        layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(RecyclerView.HORIZONTAL);//设置水平滑动
        recyclerView.setLayoutManager(layoutManager);

        // The adapter gets the same list object as items, so that list must be cleared and
        // refilled, never replaced.
        adapter = new BannerAdapter(getContext(), items);
        recyclerView.setAdapter(adapter);
        RecyclerView.OnScrollListener listener = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {//recyclerView滑动状态变化
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {//recyclerView滑动过程中回调

            }
        };
        recyclerView.addOnScrollListener(listener);
        // The position is checked against the bar's own items, so a stale position after setData
        // has shrunk the list does nothing; an exception from routing is caught inside the
        // handler.
        adapter.clickListener = new OnBannerClickListener() {
            public void onBannerClick(int position) {
                try {
                    if (position < items.size()) {
                        ElementBean b = items.get(position);
                        RouteDispatcher.getInstance(getContext()).routeRequest(b);
                    }
                } catch (Exception e) {

                }
            }
        };
    }

    public PicBannerBar(Context context) {
        super(context);
        init();
    }

    public PicBannerBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public PicBannerBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public PicBannerBar(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }


    /**
     * A null list is ignored and keeps the current banners, while an empty list clears them;
     * scrolling back to the first item keeps a shorter list from leaving the bar past its end.
     */
    public void setData(List<ElementBean> items) {
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            adapter.notifyDataSetChanged();
            recyclerView.scrollToPosition(0);
        }
    }

    public class BannerAdapter extends RecyclerView.Adapter<BannerAdapter.BannerViewHolder> {
        public List<ElementBean> items;
        public LayoutInflater inflater;
        public BannerItemListener itemListener;
        public OnBannerClickListener clickListener;


        public BannerAdapter(Context context, List<ElementBean> items) {
            inflater = LayoutInflater.from(context);
            this.items = items;
        }

        @Override
        public BannerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = inflater.inflate(R.layout.item_banner_bar_pic, parent, false);
            view.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
            BannerViewHolder holder = new BannerViewHolder(view);
            holder.imageView = view.findViewById(R.id.imageView);
            // Read from the inflated item layout before any binding changes it, so recycled
            // holders can restore it.
            holder.defaultLeftMargin = ((FrameLayout.LayoutParams) holder.imageView.getLayoutParams()).leftMargin;
            return holder;
        }

        @Override
        public void onBindViewHolder(BannerViewHolder holder, int position) {
            ImageLoader.getInstance().load(getContext(), items.get(position).getImageUrl(), 0, 0, 8, holder.imageView);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.imageView.getLayoutParams();
            // For three items, position 0 gets left 43 and right 23, position 1 keeps the layout's
            // left margin with right 23, and position 2 keeps it with right 43, all in design px
            // through designPxToPx. A single item gets 43 on both sides. Both sides are set on
            // every bind because holders are reused across positions.
            if(position==items.size()-1){
                params.rightMargin = CommonUtils.designPxToPx(getContext(), 43.0F);
            }else {
                params.rightMargin = CommonUtils.designPxToPx(getContext(), 23.0F);
            }
            if(position==0){
                params.leftMargin=CommonUtils.designPxToPx(getContext(), 43.0F);
            }else {
                params.leftMargin = holder.defaultLeftMargin;
            }
            // New listeners are built on each bind with the current position, so a recycled holder
            // never keeps an earlier item's position.
            holder.itemView.setOnClickListener(new PicBannerClickListener(this, position));
            holder.itemView.setOnLongClickListener(new PicBannerLongClickListener(this, position));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class BannerViewHolder extends RecyclerView.ViewHolder {
            public ImageView imageView;
            int defaultLeftMargin;

            public BannerViewHolder(View itemView) {
                super(itemView);
            }
        }
    }

    public void setPagerSnapHelper(PagerSnapHelper pagerSnapHelper) {
        if (null != pagerSnapHelper) {
            // Attaching the helper is what makes swipes settle on one item; until then the list
            // scrolls freely.
            pagerSnapHelper.attachToRecyclerView(recyclerView);
        }
    }

    public interface BannerItemListener {

    }

    public interface OnBannerClickListener {
        void onBannerClick(int position);
    }
}
