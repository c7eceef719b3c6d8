package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import b.v.a.a_2;

import com.dalbevex.djcore.base.BasePage;

import java.util.List;

/**
 * The type Pager page adapter.
 *
 * @param <T> the type parameter
 */
public class PagerPageAdapter<T extends BasePage> extends a_2 {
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
    public int a() {
        // Zero for a null or empty list.
        if(pages != null && pages.size() > 0) {
            return pages.size();
        }
        return 0;
    }

    //每次刷新都重新创建页面
    @Override
    public int a(Object object) {
        return -2;
    }

    @Override
    public boolean a(View view, Object object) {
        return view == object;
    }

    /**
     * The page itself is added and returned, so the view/object check is an identity compare.
     * Pages must be views, because removal casts back to View.
     */
    @Override
    public Object a(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void a(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public void b(ViewGroup container, int position, Object object) {
        super.b(container, position, object);
        // Set after the super call, so currentView holds the last object passed in here.
        currentView = (View) object;
    }
}
