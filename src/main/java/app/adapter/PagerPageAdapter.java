/*
 * Feeds a ViewPager with BasePage views. For each position it adds that page to the container and
 * returns the same view as its key, so isViewFromObject compares by identity. getItemPosition
 * returns POSITION_NONE, so each notifyDataSetChanged makes the pager destroy and recreate every
 * page. currentView tracks the page last made primary.
 */
package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

import com.dalbevex.djcore.base.BasePage;

import java.util.List;

/**
 * The type Pager page adapter.
 *
 * @param <T> the type parameter
 */
public class PagerPageAdapter<T extends BasePage> extends PagerAdapter {
    public List<T> pages;
    public View currentView;

    /**
     * Instantiates a new Pager page adapter.
     *
     * @param views the views
     */
    public PagerPageAdapter(List<T> views) {
        this.pages = views;
    }

    @Override
    public int getCount() {
        // A null or empty list counts as zero pages.
        if(pages != null && pages.size() > 0) {
            return pages.size();
        }
        return 0;
    }

    //每次刷新都重新创建页面
    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page can have only one parent, so it must have been removed by destroyItem before
        // being added again.
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        super.setPrimaryItem(container, position, object);
        // Updated every time the pager sets a primary item; it stays null until that first
        // happens.
        currentView = (View) object;
    }
}
